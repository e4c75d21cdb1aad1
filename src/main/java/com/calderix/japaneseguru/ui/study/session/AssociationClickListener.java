/*
 * Dispatches clicks on AssociationActivity's buttons to the activity's static handlers, picking
 * the handler from the id fixed at construction and passing the clicked view on.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

public final class AssociationClickListener implements View.OnClickListener {

    public final int actionId;
    public final AssociationActivity activity;

    public AssociationClickListener(AssociationActivity associationActivity, int actionId) {
        this.actionId = actionId;
        this.activity = associationActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                AssociationActivity.onHelpClick(this.activity, view);
                return;
            case 1:
                AssociationActivity.onCancelPendingClick(this.activity, view);
                return;
            case 2:
                AssociationActivity.onStartClick(this.activity, view);
                return;
            case 3:
                AssociationActivity.onTopClick(this.activity, view);
                return;
            // Every id other than 0 to 3 goes to onCloseClick, so an id outside that range acts as
            // the close button rather than being ignored.
            default:
                AssociationActivity.onCloseClick(this.activity, view);
                return;
        }
    }
}
