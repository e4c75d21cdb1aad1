/*
 * An animation listener whose start, end and repeat callbacks all do nothing, so attaching it
 * changes no behaviour.
 */
package com.calderix.japaneseguru.ui.reading

import android.view.animation.Animation

internal class AnimateViewsListener4 : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
