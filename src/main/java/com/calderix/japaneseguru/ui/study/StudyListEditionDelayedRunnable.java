/*
 * Runs a keyboard-showing call on StudyListEditionFragment for a view and EditText captured at
 * construction.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;
import android.widget.EditText;

public final class StudyListEditionDelayedRunnable implements Runnable {
    public final int mode;
    public final EditText text;
    public final View view;
    public final StudyListEditionFragment fragment;

    /**
     * The mode comes first in this signature, and view precedes text here just as in the handler
     * calls.
     */
    public StudyListEditionDelayedRunnable(int mode, View view, EditText text, StudyListEditionFragment fragment) {
        this.mode = mode;
        this.text = text;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Mode 0 calls showKeyboardFirst; any other value calls showKeyboardSecond, both with the
        // same view and text.
        switch (mode) {
            case 0:
                fragment.showKeyboardFirst(view, text);
                break;
            default:
                fragment.showKeyboardSecond(view, text);
                break;
        }
    }
}
