/*
 * Runs a callback when an animation ends, first unhooking this listener so one listener never runs
 * the callback twice.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.animation.Animation

class AnimationEndListener(
    private val animation: Animation,
    private val completed: () -> Unit
) : Animation.AnimationListener {
    override fun onAnimationEnd(p0: Animation?) {
        // The ended animation may differ from the one stored here, so both lose this listener.
        p0?.setAnimationListener(null)
        animation.setAnimationListener(null)
        completed()
    }

    override fun onAnimationRepeat(p0: Animation?) {
    }

    override fun onAnimationStart(p0: Animation?) {
    }
}
