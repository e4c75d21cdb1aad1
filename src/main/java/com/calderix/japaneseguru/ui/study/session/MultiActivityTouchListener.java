/*
 * Routes touch events on flashcards to the association activity or to the pronunciation or
 * translation fragment by id, and returns that handler's answer.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.view.MotionEvent;
import android.view.View;

public final class MultiActivityTouchListener implements View.OnTouchListener {

    public final int actionId;
    public final Object target;

    public MultiActivityTouchListener(Object obj, int actionId) {
        this.actionId = actionId;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (actionId) {
            case 0:
                return AssociationActivity.onFlashcardTouch((AssociationActivity) this.target, view, motionEvent);
            case 1:
                return ((PronunciationFragment) this.target).onFlashcardTouch(view, motionEvent);
            default:
                return ((TranslationFragment) this.target).onTouchMulti(view, motionEvent);
        }
    }
}
