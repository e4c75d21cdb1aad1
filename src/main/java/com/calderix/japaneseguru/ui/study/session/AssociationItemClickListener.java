/*
 * Handles taps on a row of the association list by sending the row's ProgressState, its position
 * and the view to one of four adapter handlers. Each of the left and right sides has an item click
 * and an audio click, and the id picks among them.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

import app.database.ProgressState;

public final class AssociationItemClickListener implements View.OnClickListener {

    public final AssociationActivity.AssociationItemAdapter adapter;
    public final ProgressState item;
    /**
     * Captured when the listener is built, so if rows move afterwards, the handler still receives
     * the position the row had when it was bound.
     */
    public final int position;

    public final int actionId;

    public AssociationItemClickListener(AssociationActivity.AssociationItemAdapter associationItemAdapter, ProgressState progressState, int position, int i2) {
        this.actionId = i2;
        this.adapter = associationItemAdapter;
        this.item = progressState;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                AssociationActivity.AssociationItemAdapter.onLeftItemClick(this.adapter, this.item, this.position, view);
                return;
            case 1:
                AssociationActivity.AssociationItemAdapter.onRightItemClick(this.adapter, this.item, this.position, view);
                return;
            case 2:
                AssociationActivity.AssociationItemAdapter.onLeftAudioClick(this.adapter, this.item, this.position, view);
                return;
            default:
                AssociationActivity.AssociationItemAdapter.onRightAudioClick(this.adapter, this.item, this.position, view);
                return;
        }
    }
}
