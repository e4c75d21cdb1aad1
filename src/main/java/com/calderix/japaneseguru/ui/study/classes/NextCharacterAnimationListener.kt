/*
 * When the animation ends, posts a reset of the DrawingView to its message queue with zero delay,
 * so the reset runs after the current callback returns instead of inside it.
 */
package com.calderix.japaneseguru.ui.study.classes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class NextCharacterAnimationListener(private val drawingView: DrawingView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        drawingView.postDelayed({ resetAfterAnimation(drawingView) }, 0)
    }

    companion object {
        fun resetAfterAnimation(view: DrawingView) {
            view.reset()
        }
    }
}
