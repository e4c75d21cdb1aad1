/*
 * Click listener shared by the association list headers and the character filter list, told apart
 * by id. Ids 0 and 1 treat target as a StudyState and adapter as the association adapter, and id 2
 * treats target as the filter adapter and adapter as its view holder. The fields are typed Object
 * so that both pairs fit, and each constructor fixes which pair is stored.
 */
package com.calderix.japaneseguru.ui.study.session;

import app.database.StudyState;

import android.view.View;

import com.calderix.japaneseguru.ui.study.CharactersFilterFragment;

public final class FilterItemClickListener implements View.OnClickListener {

    public final int actionId;
    public final Object target;
    public final Object adapter;
    public final int position;

    /**
     * Meant for ids 0 and 1. Any other id reaches the default branch, whose casts expect the other
     * constructor's types.
     */
    public FilterItemClickListener(StudyState studyState, AssociationActivity.AssociationItemAdapter associationItemAdapter, int position, int i2) {
        this.actionId = i2;
        this.target = studyState;
        this.adapter = associationItemAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                AssociationActivity.AssociationItemAdapter.onHeaderClick(
                        (StudyState) this.target, ((AssociationActivity.AssociationItemAdapter) this.adapter), this.position, view);
                return;
            case 1:
                AssociationActivity.AssociationItemAdapter.onHeaderInfoClick(
                        (StudyState) this.target, ((AssociationActivity.AssociationItemAdapter) this.adapter), this.position, view);
                return;
            default:
                CharactersFilterFragment.FilterItemAdapter.handleItemClick(
                        (CharactersFilterFragment.FilterItemAdapter) this.target,
                        this.position,
                        (CharactersFilterFragment.FilterItemAdapter.ItemViewHolder) this.adapter,
                        view
                );
        }
    }

    /**
     * Always sets id 2, and it stores the view holder in the adapter field, which the default
     * branch casts back to ItemViewHolder.
     */
    public FilterItemClickListener(CharactersFilterFragment.FilterItemAdapter filterItemAdapter, int position, CharactersFilterFragment.FilterItemAdapter.ItemViewHolder itemViewHolder) {
        this.actionId = 2;
        this.target = filterItemAdapter;
        this.position = position;
        this.adapter = itemViewHolder;
    }
}
