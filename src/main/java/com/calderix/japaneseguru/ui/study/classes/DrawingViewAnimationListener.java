/*
 * Routes ValueAnimator frame updates to one of several DrawingView handlers, picked by an id fixed
 * in the constructor, so one listener class serves both the stroke color animations and the layout
 * background animations of a DrawingView. Each frame passes the animator through unchanged, and
 * the handler reads the current value from it.
 */
package com.calderix.japaneseguru.ui.study.classes;

import android.animation.ValueAnimator;

public final class DrawingViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final int updateId;
    public final DrawingView drawingView;

    public DrawingViewAnimationListener(int updateId, DrawingView drawingView) {
        this.updateId = updateId;
        this.drawingView = drawingView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The id never changes after construction, so every frame of a given animation reaches the
        // same handler.
        switch (updateId) {
            case 0:
                DrawingView.updateStrokeColorForNext(this.drawingView, animation);
                return;
            case 1:
                DrawingView.animateLayoutBackgroundForCheck(this.drawingView, animation);
                return;
            case 2:
                DrawingView.updateStrokeColorFromAnimator(this.drawingView, animation);
                return;
            case 3:
                DrawingView.animateLayoutBackgroundOnError(this.drawingView, animation);
                return;
            case 4:
                DrawingView.updateCurrentColorFromAnimator(this.drawingView, animation);
                return;
            case 5:
                DrawingView.animateLayoutBackgroundForCharacter(this.drawingView, animation);
                return;
            case 6:
                DrawingView.updateCompletedStrokeColor(this.drawingView, animation);
                return;
            // Every id outside 0 to 6, including negative ids, goes to the path-check color update
            // rather than to a DrawingView method.
            default:
                CheckPathAnimatorListener.Companion.updateColor(this.drawingView, animation);
                return;
        }
    }
}
