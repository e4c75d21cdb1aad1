package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

/**
 * One listener class serves all of the fragment's click targets. Kind picks the handler, and the
 * clicked view is passed on unchanged.
 */
public final class PronunciationClickListener implements View.OnClickListener {
    // Selects which of the fragment's click handlers runs.
    public final int kind;
    public final PronunciationFragment fragment;

    public PronunciationClickListener(PronunciationFragment pronunciationFragment, int i) {
        this.kind = i;
        this.fragment = pronunciationFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 to 11 map to distinct handlers. 12 and any unlisted value, negatives included,
        // run initListeners$lambda$3. Kinds 2 to 5 and 9 to 10 come from onORCCompleted, and 6 and
        // 7 from onORCError. Renumbering breaks every place that builds this listener with a
        // literal kind.
        switch (this.kind) {
            case 0:
                PronunciationFragment.initListeners$lambda$5(this.fragment, view);
                return;
            case 1:
                PronunciationFragment.initListeners$lambda$8(this.fragment, view);
                return;
            case 2:
                PronunciationFragment.onORCCompleted$lambda$69(this.fragment, view);
                return;
            case 3:
                PronunciationFragment.onORCCompleted$lambda$70(this.fragment, view);
                return;
            case 4:
                PronunciationFragment.onORCCompleted$lambda$71(this.fragment, view);
                return;
            case 5:
                PronunciationFragment.onORCCompleted$lambda$72(this.fragment, view);
                return;
            case 6:
                PronunciationFragment.onORCError$lambda$75(this.fragment, view);
                return;
            case 7:
                PronunciationFragment.onORCError$lambda$77(this.fragment, view);
                return;
            case 8:
                PronunciationFragment.promptFlashcard$lambda$27(this.fragment, view);
                return;
            case 9:
                PronunciationFragment.onORCCompleted$lambda$66$lambda$42(this.fragment, view);
                return;
            case 10:
                PronunciationFragment.onORCCompleted$lambda$66$lambda$43(this.fragment, view);
                return;
            case 11:
                PronunciationFragment.promptWriting$lambda$18(this.fragment, view);
                return;
            default:
                PronunciationFragment.initListeners$lambda$3(this.fragment, view);
                return;
        }
    }
}
