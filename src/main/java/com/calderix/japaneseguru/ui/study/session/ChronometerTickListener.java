/*
 * Relays each chronometer tick to the session screen that owns the timer. The target is kept as
 * Object and cast per id, so the id and the target type must agree: 0 association, 1 intensive
 * writing, 2 pronunciation, 3 session, 4 tone, 5 translation, and any other id writing.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.widget.Chronometer;

public final class ChronometerTickListener implements Chronometer.OnChronometerTickListener {

    public final int actionId;
    public final Object target;

    public ChronometerTickListener(Object obj, int actionId) {
        this.actionId = actionId;
        this.target = obj;
    }

    @Override
    public final void onChronometerTick(Chronometer chronometer) {
        switch (actionId) {
            case 0:
                AssociationActivity.onChronometerTick((AssociationActivity) this.target, chronometer);
                return;
            case 1:
                IntensiveWritingActivity.onChronometerTick((IntensiveWritingActivity) this.target, chronometer);
                return;
            case 2:
                ((PronunciationFragment) this.target).onChronometerTick(chronometer);
                return;
            case 3:
                ((SessionActivity) this.target).onChronometerTick(chronometer);
                return;
            case 4:
                ToneFragment.onChronometerTick((ToneFragment) this.target, chronometer);
                return;
            case 5:
                ((TranslationFragment) this.target).onChronometerTick(chronometer);
                return;
            // The writing handler takes no argument, so this branch does not pass the chronometer
            // on.
            default:
                ((WritingFragment) this.target).onChronometerTickHandler();
                return;
        }
    }
}
