/*
 * Marks every single tap-up as handled by returning true, and leaves every other gesture at its
 * default handling.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.GestureDetector
import android.view.MotionEvent

class GestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }
}
