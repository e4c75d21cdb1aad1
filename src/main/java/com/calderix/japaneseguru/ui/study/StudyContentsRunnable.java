/*
 * Wraps ten single-step refreshes of the study contents screen in a Runnable bound to one
 * StudyContentsFragment. Depending on the code, it calls an instance method such as updateData or
 * updateInformation, a static helper on the fragment, or a companion lambda that takes the
 * fragment. Codes 2 and 6 both call updateInformation.
 */
package com.calderix.japaneseguru.ui.study;

public final class StudyContentsRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final StudyContentsFragment fragment;

    public StudyContentsRunnable(StudyContentsFragment studyContentsFragment, int action) {
        this.action = action;
        this.fragment = studyContentsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                StudyContentsFragmentActionSelectionCompleted1.Companion.refreshAfterSelectionChange(this.fragment);
                return;
            case 1:
                this.fragment.updateData(false);
                return;
            case 2:
                this.fragment.updateInformation();
                return;
            case 3:
                // Lambda 13 gets null as its second argument here, the same as
                // StudyContentsClickListener's code 7, rather than a menu item.
                StudyContentsFragment.Companion.getOnCreateViewLambda13().invoke(this.fragment, null);
                return;
            case 4:
                StudyContentsFragment.refreshWords(this.fragment);
                return;
            case 5:
                StudyContentsFragment.Companion.getOnCreateViewLambda6Lambda5().invoke(this.fragment);
                return;
            case 6:
                this.fragment.updateInformation();
                return;
            case 7:
                StudyContentsFragment.resetOnlineViews(this.fragment);
                return;
            case 8:
                StudyContentsFragment.showNoResultsOnline(this.fragment);
                return;
            // Codes 9 and above, and any negative code, end up invoking this lambda.
            default:
                StudyContentsFragment.Companion.getOnCreateViewLambda8Lambda7().invoke(this.fragment);
                return;
        }
    }
}
