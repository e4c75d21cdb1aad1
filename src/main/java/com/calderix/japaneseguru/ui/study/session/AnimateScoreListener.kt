/*
 * Hides the session activity's score text when an animation it listens to ends; the start and
 * repeat callbacks do nothing.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.View
import android.view.animation.Animation

class AnimateScoreListener(
    private val activity: SessionActivity
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        activity.textViewScore?.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
