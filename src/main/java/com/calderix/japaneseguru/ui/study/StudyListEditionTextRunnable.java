/*
 * Runs a keyboard call on StudyListEditionFragment, with a single EditText serving as both the
 * view and the text argument.
 */
package com.calderix.japaneseguru.ui.study;

import android.widget.EditText;

public final class StudyListEditionTextRunnable implements Runnable {
    public final int mode;
    public final StudyListEditionFragment fragment;
    public final EditText text;

    public StudyListEditionTextRunnable(StudyListEditionFragment fragment, EditText text, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The same EditText is passed twice, so the view and the field are one object;
                // mode 0 picks the first variant and any other value the second.
                fragment.showKeyboardFirst(text, text);
                break;
            default:
                fragment.showKeyboardSecond(text, text);
                break;
        }
    }
}
