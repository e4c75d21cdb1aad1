/*
 * Touch handling for session settings controls and a gesture tracker, chosen by an integer kind,
 * with the target object cast to the type that kind expects. Kinds 0 and 1 treat the target as a
 * SettingsSession. For them, a press stops the parent from intercepting the gesture, a release
 * hands the gesture back and redraws the drawing view of the active host, and each event is passed
 * on to the view itself. Any other kind casts the target to GestureTracker and times successive
 * releases to flag quick taps.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.calderix.japaneseguru.ui.study.session.SessionActivity;
import com.calderix.japaneseguru.ui.study.session.WritingFragment;
import com.calderix.japaneseguru.views.SettingsSession;

import gesture.GestureTracker;

public final class SessionTouchListener implements View.OnTouchListener {
    public final int kind;
    /**
     * Typed as Object because its class depends on kind; a mismatched pair fails with
     * ClassCastException at the first touch.
     */
    public final Object target;

    public SessionTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent ev) {
        switch (this.kind) {
            case 0: {
                int screenId = SettingsSession.screenId;
                SettingsSession settingsSession = (SettingsSession) this.target;
                int action = ev.getAction();
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP; move and other actions reach only
                // view.onTouchEvent below.
                if (action != 0) {
                    if (action == 1) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        // 0: hosted by the session activity, 1: by the writing fragment
                        int hostType = settingsSession.hostType;
                        if (hostType == 0) {
                            SessionActivity activity = SessionActivity.Companion.getInstance();
                            if (activity != null) {
                                activity.invalidateDrawingView();
                            }
                        } else if (hostType == 1) {
                            WritingFragment fragment = WritingFragment.Companion.getInstance();
                            if (fragment != null) {
                                fragment.invalidateDrawingView();
                            }
                        }
                    }
                } else {
                    // From the press on, the parent, such as a scrolling container, may not take
                    // over the following moves, so a drag inside the control is not turned into a
                    // scroll.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Forwarding keeps the view's own touch behavior, and returning true marks the
                // event as consumed.
                view.onTouchEvent(ev);
                return true;
            }
            case 1: {
                int screenId = SettingsSession.screenId;
                SettingsSession settingsSession = (SettingsSession) this.target;
                int action = ev.getAction();
                if (action != 0) {
                    if (action == 1) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        int hostType = settingsSession.hostType;
                        if (hostType == 0) {
                            SessionActivity activity = SessionActivity.Companion.getInstance();
                            if (activity != null) {
                                activity.invalidateDrawingView();
                            }
                        } else if (hostType == 1) {
                            WritingFragment fragment = WritingFragment.Companion.getInstance();
                            if (fragment != null) {
                                fragment.invalidateDrawingView();
                            }
                        }
                    }
                } else {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                view.onTouchEvent(ev);
                return true;
            }
            default: {
                GestureTracker tracker = (GestureTracker) this.target;
                int action = ev.getAction();
                if (action == 1) {
                    long elapsed = System.currentTimeMillis() - tracker.lastReleaseTime;
                    // a release more than 300 ms after the previous one is not a quick tap
                    boolean resetQuickTap = true;
                    // Elapsed time is measured from the previous release. Releases at 1000 and
                    // 1250 ms give 250, so quickTap stays true from the last release. A gap of 400
                    // ms, or a negative gap after a clock change, clears it.
                    if (elapsed <= 300 && elapsed >= 0) {
                        resetQuickTap = false;
                    }
                    if (resetQuickTap) {
                        tracker.quickTap = false;
                    }
                    // quickTap is set true only after handleTap returns, so the value handleTap
                    // sees reflects the gap to the previous release, not this one.
                    tracker.handleTap();
                    tracker.quickTap = true;
                    tracker.lastReleaseTime = System.currentTimeMillis();
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs.
                return false;
            }
        }
    }
}
