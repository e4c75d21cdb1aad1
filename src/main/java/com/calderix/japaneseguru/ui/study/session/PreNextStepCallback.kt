/*
 * Posts a handler to the current view that hides the buttons, then animates and sets the score for
 * the step result.
 */
package com.calderix.japaneseguru.ui.study.session

internal class PreNextStepCallback(private val activity: IntensiveWritingActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        activity.currentView?.post { handlePreNextStep(activity, success) }
    }

    companion object {
        @JvmStatic fun handlePreNextStep(activity: IntensiveWritingActivity, success: Boolean) {
            activity.setButtonsVisibility(false)
            activity.animateScore(success, true)
            // Example: success false with scoreCancelled true passes false as the second argument.
            activity.setScore(success, !activity.scoreCancelled || success, false)
        }
    }
}
