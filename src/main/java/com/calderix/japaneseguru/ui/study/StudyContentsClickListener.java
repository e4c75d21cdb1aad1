/*
 * Forwards taps on the study contents screen to lambdas exposed by StudyContentsFragment's
 * companion. Each lambda is invoked with the captured fragment and the tapped view. Codes 5 and 6
 * reach the same lambda, and code 7 passes null in place of the view. Any code above 7 or below 0
 * calls the static onProgressButtonClick.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class StudyContentsClickListener implements View.OnClickListener {
    // Chooses which handler the click is forwarded to
    public final int action;
    public final StudyContentsFragment fragment;

    public StudyContentsClickListener(StudyContentsFragment studyContentsFragment, int action) {
        this.action = action;
        this.fragment = studyContentsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                StudyContentsFragment.Companion.getOnCreateViewLambda3().invoke(this.fragment, view);
                return;
            case 1:
                StudyContentsFragment.Companion.getOnCreateViewLambda4().invoke(this.fragment, view);
                return;
            case 2:
                StudyContentsFragment.Companion.getOnCreateViewLambda6().invoke(this.fragment, view);
                return;
            case 3:
                StudyContentsFragment.Companion.getOnCreateViewLambda8().invoke(this.fragment, view);
                return;
            case 4:
                StudyContentsFragment.Companion.getOnCreateViewLambda10().invoke(this.fragment, view);
                return;
            case 5:
                StudyContentsFragment.Companion.getOnCreateViewLambda11().invoke(this.fragment, view);
                return;
            case 6:
                StudyContentsFragment.Companion.getOnCreateViewLambda11().invoke(this.fragment, view);
                return;
            case 7:
                // The same lambda receives the MenuItem in StudyContentsMenuItemListener and null
                // in StudyContentsRunnable, so its second argument is not the view, and the tapped
                // view is dropped here.
                StudyContentsFragment.Companion.getOnCreateViewLambda13().invoke(this.fragment, null);
                return;
            default:
                StudyContentsFragment.onProgressButtonClick(this.fragment, view);
                return;
        }
    }
}
