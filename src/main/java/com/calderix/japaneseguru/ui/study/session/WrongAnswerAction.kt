package com.calderix.japaneseguru.ui.study.session

internal class WrongAnswerAction(private val activity: SessionActivity) : () -> Unit {
    /**
     * Re-enables all three answer buttons at full opacity, then queues the score feedback on the
     * view. Nothing is queued if currentView is null.
     */
    override fun invoke() {
        val host = activity
        host.buttonEasy?.isEnabled = true
        host.buttonEasy?.alpha = 1.0f
        host.buttonNext?.isEnabled = true
        host.buttonNext?.alpha = 1.0f
        host.buttonHard?.isEnabled = true
        host.buttonHard?.alpha = 1.0f
        host.currentView?.post { scoreFeedback(activity) }
    }

    companion object {
        @JvmStatic
        fun scoreFeedback(instance: SessionActivity) {
            // A true first argument (an error) marks a wrong answer. This is the only difference from
            // RightAnswerAction.
            instance.animateScore(true, true, true)
            instance.setScore(true, false, false, true)
        }
    }
}
