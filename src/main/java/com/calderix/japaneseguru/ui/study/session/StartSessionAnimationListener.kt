/*
 * Animation listener that hides the given layout once the animation ends; start and repeat events
 * are ignored.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

class StartSessionAnimationListener(val layout: FrameLayout?) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // A null layout is skipped without error.
        layout?.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
