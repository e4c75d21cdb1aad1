/*
 * Forwards checkbox changes in the study plan list to the adapter's list handler or section
 * handler, along with the stored Verb.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.widget.CompoundButton;

import app.database.Verb;

public final class StudyPlanCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int actionId;
    public final Verb owner;
    public final SessionStudyPlanFragment.SessionStudyPlanItemAdapter adapter;

    /**
     * Takes the Verb first and sets id 1, the section handler. The other constructor reverses the
     * arguments and sets id 0, so argument order alone picks the handler.
     */
    public StudyPlanCheckedListener(Verb verb, SessionStudyPlanFragment.SessionStudyPlanItemAdapter sessionStudyPlanItemAdapter) {
        this.actionId = 1;
        this.owner = verb;
        this.adapter = sessionStudyPlanItemAdapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (actionId) {
            case 0:
                SessionStudyPlanFragment.SessionStudyPlanItemAdapter.onListChecked(this.owner, this.adapter, buttonView, isChecked);
                return;
            // Only id 1 can reach this branch, since the two constructors set no value other than
            // 0 or 1.
            default:
                SessionStudyPlanFragment.SessionStudyPlanItemAdapter.onSectionChecked(this.owner, this.adapter, buttonView, isChecked);
                return;
        }
    }

    public StudyPlanCheckedListener(SessionStudyPlanFragment.SessionStudyPlanItemAdapter sessionStudyPlanItemAdapter, Verb verb) {
        this.actionId = 0;
        this.adapter = sessionStudyPlanItemAdapter;
        this.owner = verb;
    }
}
