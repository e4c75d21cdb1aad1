/*
 * Turns GestureDetector callbacks into swipe and tap calls on a SwipeTouchListener. onDown clears
 * the swiped flag at the start of each gesture, onFling sets it when a fling counts as a swipe,
 * and onSingleTapUp calls the listener's onTouch() only when no swipe was recorded. The shown
 * constructor always builds kind 0; other kinds fall back to the default SimpleOnGestureListener
 * behaviour.
 */
package app.database;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calderix.japaneseguru.classes.Utils;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    // 0: swipe detection for a SwipeTouchListener
    public final int kind;
    public final Object target;
    public boolean swiped;

    public SwipeGestureListener(SwipeTouchListener onSwipeListener) {
        this.kind = 0;
        this.target = onSwipeListener;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        switch (this.kind) {
            case 0:
                this.swiped = false;
                // Returning true from onDown is what makes GestureDetector go on to deliver fling
                // and single-tap events for this gesture.
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        switch (this.kind) {
            default:
                super.onLongPress(motionEvent);
                return;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (this.kind) {
            case 0:
                if (this.swiped) {
                    return true;
                }
                ((SwipeTouchListener) this.target).onTouch();
                return false;
            default:
                return super.onSingleTapUp(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.kind) {
            case 0:
                // When e1 is null the fling is ignored and false is returned.
                if (e1 != null) {
                    try {
                        // Both deltas are signed: positive dx means movement to the right,
                        // positive dy means movement down, since screen y grows downward.
                        float dy = e2.getY() - e1.getY();
                        float dx = e2.getX() - e1.getX();
                        float absDx = Math.abs(dx);
                        float absDy = Math.abs(dy);
                        SwipeTouchListener onSwipeListener = (SwipeTouchListener) this.target;
                        // The larger distance picks the axis; a tie goes to the vertical branch.
                        if(absDx > absDy) {
                            // Distance and velocity must both exceed 50 in magnitude; e.g. dx =
                            // -120 with velocityX = -800 passes, and since -120 is not above 50 it
                            // is a left swipe.
                            if (Math.abs(dx) > 50.0f && Math.abs(velocityX) > 50.0f) {
                                if (dx > 50.0f) {
                                    this.swiped = true;
                                    onSwipeListener.onSwipeRight();
                                } else {
                                    this.swiped = true;
                                    onSwipeListener.onSwipeLeft();
                                }
                                return true;
                            }
                        } else if (Math.abs(dy) > 50.0f && Math.abs(velocityY) > 50.0f) {
                            if (dy > 50.0f) {
                                this.swiped = true;
                                onSwipeListener.onSwipeBottom();
                            } else {
                                this.swiped = true;
                                onSwipeListener.onSwipeTop();
                            }
                            return true;
                        }
                        // A fling under the thresholds returns false and leaves swiped unchanged,
                        // so a following tap can still reach onTouch().
                        return false;
                    } catch (Exception exception) {
                        // Any exception thrown in this block, including from the swipe callbacks,
                        // is passed to Utils.Companion.d0, and the fling then returns false.
                        Utils.Companion.d0(exception);
                    }
                }
                return false;
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
