/*
 * Routes a click to one of two static handlers on CharactersFilterFragment, chosen by the mode
 * fixed at construction; the fragment and the clicked view are passed through unchanged.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class CharactersFilterClickListener implements View.OnClickListener {
    public final int mode;
    public final CharactersFilterFragment fragment;

    public CharactersFilterClickListener(CharactersFilterFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only mode 0 reaches dismissOnSecondClick; every other value, including negatives, falls
        // to dismissOnClick.
        switch (mode) {
            case 0:
                CharactersFilterFragment.dismissOnSecondClick(fragment, view);
                break;
            default:
                CharactersFilterFragment.dismissOnClick(fragment, view);
                break;
        }
    }
}
