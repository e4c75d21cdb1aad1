/*
 * Base touch listener that feeds each touch event to a GestureDetector wired with a
 * SwipeGestureListener, which calls back the swipe and tap methods here. Subclasses must supply
 * left and right swipes; top, bottom and the no-argument onTouch tap hook do nothing unless
 * overridden.
 */
package app.database;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calderix.japaneseguru.classes.CustomActivity;

public abstract class SwipeTouchListener implements View.OnTouchListener {

    public static final SwipeTouchCompanion Companion = new SwipeTouchCompanion();
    private static final int SWIPE_DISTANCE = 50;
    private static final int SWIPE_THRESHOLD = 50;
    private static final int SWIPE_VELOCITY_THRESHOLD = 50;
    private final GestureDetector gestureDetector;

    public SwipeTouchListener(CustomActivity activity) {
        // The detector is built once per listener, so one SwipeTouchListener should serve one
        // stream of touch events.
        this.gestureDetector = new GestureDetector(activity, new SwipeGestureListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector's result becomes the touch result, so the view treats the event as consumed
        // whenever the detector handles it.
        return this.gestureDetector.onTouchEvent(event);
    }

    public void onSwipeBottom() {
    }

    public void onSwipeTop() {
    }

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();

    public void onTouch() {
    }

    /** The class of Companion, which holds no members: the swipe thresholds above are its constants. */
    public static final class SwipeTouchCompanion {
        private SwipeTouchCompanion() {
        }
    }
}
