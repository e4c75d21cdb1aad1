/*
 * On click, asks StudyListEditionFragment to show the keyboard for a view and EditText captured
 * when the listener was built.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;
import android.widget.EditText;

public final class StudyListEditionViewClickListener implements View.OnClickListener {
    public final int mode;
    public final StudyListEditionFragment fragment;
    public final View view;
    public final EditText text;

    public StudyListEditionViewClickListener(int mode, View view, EditText text, StudyListEditionFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
        this.view = view;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // this.view is the captured view, not the clicked one that the parameter shadows,
                // so the clicked view is ignored; mode 0 picks the first variant and any other the
                // second.
                fragment.showKeyboardFirst(this.view, this.text);
                break;
            default:
                fragment.showKeyboardSecond(this.view, this.text);
                break;
        }
    }
}
