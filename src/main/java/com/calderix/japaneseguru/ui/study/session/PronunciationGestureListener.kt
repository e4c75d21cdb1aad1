/*
 * Gesture listener that reports every single tap-up as handled and keeps the other default
 * callbacks.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.GestureDetector
import android.view.MotionEvent

class PronunciationGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean = true
}
