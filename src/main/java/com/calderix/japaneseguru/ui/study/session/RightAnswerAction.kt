package com.calderix.japaneseguru.ui.study.session

internal class RightAnswerAction(private val activity: SessionActivity) : () -> Unit {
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
            // A false first argument (no error) marks a right answer. This is the only difference from
            // WrongAnswerAction.
            instance.animateScore(false, true, true)
            instance.setScore(false, false, false, true)
        }
    }
}
