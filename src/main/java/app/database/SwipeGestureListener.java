package app.database;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.s0_2;

import com.calderix.japaneseguru.classes.Utils;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    // 0: swipe detection for a SwipeTouchListener, 1: long-press drag for a recycler item touch helper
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
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        switch (this.kind) {
            case 1:
                if (this.swiped) {
                    androidx.recyclerview.widget.A_2 helper = (androidx.recyclerview.widget.A_2) this.target;
                    View view = helper.f(motionEvent);
                    if (view != null) {
                        s0_2 viewHolder = helper.r.N(view);
                        if (viewHolder != null && helper.m.hasDragFlag(helper.r, viewHolder)) {
                            int pointerId = motionEvent.getPointerId(0);
                            int activePointerId = helper.l;
                            // Start dragging only for the pointer the helper is tracking
                            if (pointerId == activePointerId) {
                                int pointerIndex = motionEvent.findPointerIndex(activePointerId);
                                float x = motionEvent.getX(pointerIndex);
                                float y = motionEvent.getY(pointerIndex);
                                helper.d = x;
                                helper.e = y;
                                helper.i = 0.0f;
                                helper.h = 0.0f;
                                if (helper.m.isLongPressDragEnabled()) {
                                    helper.k(viewHolder, 2);
                                }
                            }
                        }
                    }
                }
                return;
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
                if (e1 != null) {
                    try {
                        float dy = e2.getY() - e1.getY();
                        float dx = e2.getX() - e1.getX();
                        float absDx = Math.abs(dx);
                        float absDy = Math.abs(dy);
                        SwipeTouchListener onSwipeListener = (SwipeTouchListener) this.target;
                        if(absDx > absDy) {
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
                        return false;
                    } catch (Exception exception) {
                        Utils.Companion utils = UtilsHolder.utils;
                        Utils.Companion.d0(exception);
                    }
                }
                return false;
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    public SwipeGestureListener(androidx.recyclerview.widget.A_2 itemTouchHelper) {
        this.kind = 1;
        this.target = itemTouchHelper;
        this.swiped = true;
    }
}
