package com.calderix.japaneseguru.ui.study.session

import android.view.View
import android.view.animation.Animation

/**
 * Hides the score label once its animation ends; start and repeat events are ignored.
 */
internal class IntensiveAnimateScoreListener(private val activity: IntensiveWritingActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {
        if (activity.textViewScore != null) activity.textViewScore!!.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
