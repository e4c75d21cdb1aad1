/*
 * Callback that re-enables the Easy, Next and Hard buttons at full opacity, then queues a
 * SessionActivityRunnable with code 2; a companion helper animates and sets the score.
 */
package com.calderix.japaneseguru.ui.study.session

class EnableButtonsAction(val activity: SessionActivity) : () -> Unit {
    override fun invoke() {
        // Each button is checked on its own, so a missing one is skipped without blocking the
        // others.
        if(activity.buttonEasy != null){
            activity.buttonEasy!!.isEnabled = true
            activity.buttonEasy!!.alpha = 1f
        }
        if (activity.buttonNext != null) {
            activity.buttonNext!!.isEnabled = true
            activity.buttonNext!!.alpha = 1f
        }
        if (activity.buttonHard != null) {
            activity.buttonHard!!.isEnabled = true
            activity.buttonHard!!.alpha = 1f
        }
        activity.currentView?.post(
            SessionActivityRunnable( activity, 2 )
        )
    }

    companion object{

        @JvmStatic
        fun animateAndSetScore(activity: SessionActivity) {
            activity.animateScore(false, false)
            activity.setScore(true, false)
        }
    }

}
