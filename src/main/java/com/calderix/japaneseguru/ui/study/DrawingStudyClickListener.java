/*
 * Forwards a click to the adapter's check-all or uncheck-all handler for the captured WordEntry,
 * choosing by the mode given at construction.
 */
package com.calderix.japaneseguru.ui.study;

import app.database.WordEntry;

import android.view.View;

public final class DrawingStudyClickListener implements View.OnClickListener {
    public final int mode;
    public final DrawingStudyItemAdapter adapter;
    public final WordEntry request;

    public DrawingStudyClickListener(DrawingStudyItemAdapter adapter, WordEntry request, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 checks all; any other value unchecks all, with the same entry and view passed to
        // either handler.
        switch (mode) {
            case 0:
                adapter.onCheckAllClick(request, view);
                break;
            default:
                adapter.onUncheckAllClick(request, view);
                break;
        }
    }
}
