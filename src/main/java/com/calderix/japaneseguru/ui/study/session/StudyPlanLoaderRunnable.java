/*
 * Starts the study plan fragment's list or section loading as posted work, passing both stored
 * fragment references on in the order the constructor received them.
 */
package com.calderix.japaneseguru.ui.study.session;

public final class StudyPlanLoaderRunnable implements Runnable {

    public final int actionId;
    public final SessionStudyPlanFragment firstFragment;
    public final SessionStudyPlanFragment secondFragment;

    /**
     * This class reads neither fragment itself; both go unchanged to the static loader.
     */
    public StudyPlanLoaderRunnable(SessionStudyPlanFragment sessionStudyPlanFragment, SessionStudyPlanFragment sessionStudyPlanFragment2, int actionId) {
        this.actionId = actionId;
        this.firstFragment = sessionStudyPlanFragment;
        this.secondFragment = sessionStudyPlanFragment2;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                SessionStudyPlanFragment.startLoadLists(this.firstFragment, this.secondFragment);
                return;
            // Every id except 0 loads sections, so a wrong id loads sections rather than lists.
            default:
                SessionStudyPlanFragment.startLoadSections(this.firstFragment, this.secondFragment);
                return;
        }
    }
}
