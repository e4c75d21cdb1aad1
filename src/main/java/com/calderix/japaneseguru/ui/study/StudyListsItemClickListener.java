/*
 * Runs a navigation helper of StudyListsItemAdapter that needs only a Context and the clicked
 * view, with no adapter instance.
 */
package com.calderix.japaneseguru.ui.study;

import android.content.Context;
import android.view.View;

public final class StudyListsItemClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;

    public StudyListsItemClickListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // 0 opens subscriptions, 1 opens item details by title and 2 opens help; 3 and any other
        // value open item details.
        switch (mode) {
            case 0:
                StudyListsFragment.StudyListsItemAdapter.openSubscriptions(context, view);
                break;
            case 1:
                StudyListsFragment.StudyListsItemAdapter.openItemDetailsByTitle(context, view);
                break;
            case 2:
                StudyListsFragment.StudyListsItemAdapter.openHelp(context, view);
                break;
            default:
                StudyListsFragment.StudyListsItemAdapter.openItemDetails(context, view);
                break;
        }
    }
}
