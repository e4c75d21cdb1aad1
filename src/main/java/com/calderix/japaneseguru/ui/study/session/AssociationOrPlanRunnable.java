/*
 * Runs deferred layout work for either AssociationActivity or SessionStudyPlanFragment, chosen by
 * id.
 */
package com.calderix.japaneseguru.ui.study.session;

public final class AssociationOrPlanRunnable implements Runnable {

    public final int actionId;
    public final Object target;

    public AssociationOrPlanRunnable(Object obj, int actionId) {
        this.actionId = actionId;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                AssociationActivity.onLayoutPosted((AssociationActivity) this.target);
                return;
            // Every id except 0 casts the target to SessionStudyPlanFragment, so the id must agree
            // with the object passed in, or run throws ClassCastException.
            default:
                SessionStudyPlanFragment.onLayoutPosted((SessionStudyPlanFragment) this.target);
                return;
        }
    }
}
