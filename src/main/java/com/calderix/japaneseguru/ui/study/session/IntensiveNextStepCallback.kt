package com.calderix.japaneseguru.ui.study.session

import com.calderix.japaneseguru.classes.ApplicationController
import app.database.StudyModule

internal class IntensiveNextStepCallback(private val activity: IntensiveWritingActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // Posted so the step runs on the view's thread.
        activity.currentView?.post { handleNextStep(activity, success) }
    }

    companion object {
        @JvmStatic fun handleNextStep(activity: IntensiveWritingActivity, success: Boolean) {
            // Anything but a successful writing item with the writing prompt on moves to the next
            // item.
            if (!success || activity.currentSessionItem.module != StudyModule.Writing ||
                    !ApplicationController.getInstance().settings.promptWriting) {
                // A cancelled score puts the item back at the session's end, disabled.
                if (activity.scoreCancelled) {
                    activity.currentSessionItem.enabled = false
                    activity.sessionItems.add(activity.currentSessionItem)
                }
                activity.loadItem(true)
            } else {
                activity.loadItem(false)
            }
        }
    }
}
