/*
 * Sends a click on a drawing-study row to one of four adapter handlers, each given the row's
 * WordEntry, its ItemViewHolder and the clicked view.
 */
package com.calderix.japaneseguru.ui.study;

import app.database.WordEntry;

import android.view.View;

public final class DrawingStudyItemClickListener implements View.OnClickListener {
    public final int mode;
    public final DrawingStudyItemAdapter adapter;
    public final DrawingStudyItemAdapter.ItemViewHolder holder;
    public final WordEntry request;

    /**
     * Both constructors store the same three references and take the mode explicitly; only the
     * parameter order differs, so either one can be used for any mode.
     */
    public DrawingStudyItemClickListener(DrawingStudyItemAdapter adapter, WordEntry request, DrawingStudyItemAdapter.ItemViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.request = request;
        this.holder = holder;
    }

    public DrawingStudyItemClickListener(DrawingStudyItemAdapter adapter, DrawingStudyItemAdapter.ItemViewHolder holder, WordEntry request, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        // 0 calls onIntensiveWritingClick, 1 onEditCheckChanged and 2 onItemClick; 3 and any other
        // value go to onAssociationsClick.
        switch (mode) {
            case 0:
                adapter.onIntensiveWritingClick(request, holder, view);
                break;
            case 1:
                adapter.onEditCheckChanged(request, holder, view);
                break;
            case 2:
                adapter.onItemClick(request, holder, view);
                break;
            default:
                adapter.onAssociationsClick(request, holder, view);
                break;
        }
    }
}
