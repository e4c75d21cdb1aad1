/*
 * Posts the next PronunciationRunnable to the fragment's current view. With auto-continue on and
 * no error it posts code 2 after a delay, otherwise code 3 after 150 ms.
 */
package com.calderix.japaneseguru.ui.study.session

import com.calderix.japaneseguru.classes.ApplicationController

class OnCompletedAction(private val fragment: PronunciationFragment) : () -> Unit {
    override fun invoke() {
        if (ApplicationController.instance().preferences.autoContinue && !fragment.error) {
            // Settings 0, 1 and 2 give 500, 1000 and 1500 ms, and any other value gives 1000. With
            // the 300 ms added below, setting 1 waits 1300 ms in total.
            val preInDelay = when (ApplicationController.instance().preferences.autoContinueDelay) {
                0 -> 500L
                1 -> 1000L
                2 -> 1500L
                else -> 1000L
            }
            val preInDelaySec = if (ApplicationController.instance().preferences.autoContinue) 300L else 0L
            fragment.currentView?.postDelayed(
                PronunciationRunnable(fragment, 2),
                preInDelay + preInDelaySec
            )
        } else {
            fragment.currentView?.postDelayed(PronunciationRunnable(fragment, 3), 150)
        }
    }
}
