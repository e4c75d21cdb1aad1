/*
 * Posts to the activity's current view a step that starts the session and then hides the loading
 * bar; run itself does no background work.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.View

internal class PreStartSessionCoroutine(private val activity: IntensiveWritingActivity) {
    fun run() {
        activity.currentView?.post { startSessionAndHideLoading(activity) }
    }

    companion object {
        @JvmStatic fun startSessionAndHideLoading(activity: IntensiveWritingActivity) {
            activity.startSession()
            activity.progressBarLoading?.visibility = View.GONE
        }
    }
}
