/*
 * Loads the session's item list off the main thread and then sets up the welcome screen. run calls
 * loadItemsList on Dispatchers.Default; on failure it may retry through buildItemsList, otherwise
 * it posts initWelcomeState to the current view. initWelcomeState fills the welcome screen,
 * enables the writing and tone switches, sizes the progress bar to the items the learning and
 * review settings count, then invokes completed.
 */
package com.calderix.japaneseguru.ui.study.session

import com.calderix.japaneseguru.classes.ApplicationController
import app.database.StudyModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BuildItemsListCoroutine(private val activity: IntensiveWritingActivity,
                                       private val error: Boolean,
                                       private val completed: (() -> Unit)?) {

    suspend fun run() {
        var hasError = false
        withContext(Dispatchers.Default) {
            try {
                activity.loadItemsList()
            } catch (ex: Exception) {
                hasError = true
                // The error flag marks a retry, so a second failure gives up instead of looping;
                // completed is handed on to the retry.
                if (!error) activity.buildItemsList(completed, true)
            }
        }
        if (hasError) return
        // If currentView is null nothing is posted and completed is never invoked.
        activity.currentView?.post { initWelcomeState(activity, completed) }
    }

    companion object {
        @JvmStatic fun initWelcomeState(activity: IntensiveWritingActivity, completed: (() -> Unit)?) {
            activity.fillWelcomeScreen()
            activity.switchWriting?.isEnabled = true
            activity.switchTone?.isEnabled = true

            // Only the items kept by the learning and review settings count towards the progress bar
            var enabledSessionItems = activity.sessionItems.size
            // Example: 10 items, 3 of them learning with 1 reviewed. Both settings give 10, only
            // learning gives 9, only reviewed gives 8, neither gives 7.
            if (ApplicationController.getInstance().settings.showLearning || ApplicationController.getInstance().settings.showReviewed) {
                if (ApplicationController.getInstance().settings.showLearning && ApplicationController.getInstance().settings.showReviewed) {
                    enabledSessionItems = activity.sessionItems.size
                } else if (ApplicationController.getInstance().settings.showLearning) {
                    enabledSessionItems = activity.sessionItems.filter {
                        !(it.module == StudyModule.Learning && it.reviewed)
                    }.size
                } else if (ApplicationController.getInstance().settings.showReviewed) {
                    // Only reviewed shown: keeps every other item, learning items only once
                    // reviewed.
                    enabledSessionItems = activity.sessionItems.filter {
                        it.module != StudyModule.Learning || it.reviewed
                    }.size
                }
            } else {
                enabledSessionItems = activity.sessionItems.filter {
                    it.module != StudyModule.Learning
                }.size
            }
            activity.progressBar?.progress = 0F
            activity.progressBar?.max = enabledSessionItems.toFloat()
            completed?.invoke()
        }
    }
}
