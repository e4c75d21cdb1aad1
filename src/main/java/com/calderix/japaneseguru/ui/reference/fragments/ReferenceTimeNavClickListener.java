/*
 * Runs one of four unrelated tap actions chosen by a code given at construction. It holds no
 * fragment or other state, so each target is a static call or a companion lambda that works from
 * the tapped view alone. Codes 0 and 1 go to ReferenceTimeFragment's playZeroHourSpeech and
 * playNoonSpeech. Code 2 invokes a lambda from StudyContentsFragment's companion. Any other code
 * calls StudyListsItemAdapter.onHeaderClick.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;

import com.calderix.japaneseguru.ui.study.StudyContentsFragment;
import com.calderix.japaneseguru.ui.study.StudyListsFragment;

public final class ReferenceTimeNavClickListener implements View.OnClickListener {
    // Chooses which handler the click is forwarded to
    public final int action;

    public ReferenceTimeNavClickListener(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ReferenceTimeFragment.playZeroHourSpeech(view);
                return;
            case 1:
                ReferenceTimeFragment.playNoonSpeech(view);
                return;
            case 2:
                StudyContentsFragment.Companion.getOnCreateViewLambda9().invoke(view);
                return;
            default:
                StudyListsFragment.StudyListsItemAdapter.onHeaderClick(view);
                return;
        }
    }
}
