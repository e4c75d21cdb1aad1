/*
 * Forwards a click, together with a captured WordEntry and Context, to either the adapter's
 * edit-list handler or its enable handler.
 */
package com.calderix.japaneseguru.ui.study;

import app.database.WordEntry;

import android.content.Context;
import android.view.View;

public final class DrawingStudyContextClickListener implements View.OnClickListener {
    public final int mode;
    public final DrawingStudyItemAdapter adapter;
    public final WordEntry request;
    public final Context context;

    /**
     * The mode is not passed in but set by which constructor is used; putting the context before
     * the entry gives mode 0, which calls onEnableClick.
     */
    public DrawingStudyContextClickListener(DrawingStudyItemAdapter adapter, Context context, WordEntry request) {
        this.mode = 0;
        this.adapter = adapter;
        this.context = context;
        this.request = request;
    }

    /**
     * Putting the entry before the context gives mode 1, which calls onEditListClick; since the
     * overloads differ only by parameter order, swapping the arguments switches the action.
     */
    public DrawingStudyContextClickListener(DrawingStudyItemAdapter adapter, WordEntry request, Context context) {
        this.mode = 1;
        this.adapter = adapter;
        this.request = request;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 1:
                adapter.onEditListClick(request, context, view);
                break;
            default:
                adapter.onEnableClick(request, context, view);
                break;
        }
    }
}
