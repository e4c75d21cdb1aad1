/*
 * Posts to the activity's current view a step that animates the score and then sets it, both with
 * fixed flags.
 */
package com.calderix.japaneseguru.ui.study.session

internal class OnCreateScoreAction(private val activity: IntensiveWritingActivity) : () -> Unit {
    override fun invoke() {
        activity.currentView?.post { animateAndSetScore(activity) }
    }

    companion object {
        internal fun animateAndSetScore(activity: IntensiveWritingActivity) {
            activity.animateScore(false, false)
            activity.setScore(true, false)
        }
    }
}
