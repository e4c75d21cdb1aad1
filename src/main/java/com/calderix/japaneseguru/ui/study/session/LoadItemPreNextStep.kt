/*
 * Posts onPreNextStep to currentView to hide buttons, animate and set the score; setScore's second
 * argument is false only for a wrong answer while scoreCancelled.
 */
package com.calderix.japaneseguru.ui.study.session

class LoadItemPreNextStep (
    private val activity: SessionActivity
) : (Boolean) -> Unit {

    override fun invoke(correct: Boolean) {
        activity.currentView?.post { onPreNextStep(activity, correct) }
    }
}

internal fun onPreNextStep(activity: SessionActivity, correct: Boolean) {
    activity.setButtonsVisibility(false)
    activity.animateScore(correct, true)
    activity.setScore(correct, !activity.scoreCancelled || correct, false)
}
