/*
 * Prepares session elements on a background dispatcher, then hands control back by posting to the
 * view; a helper starts the session and hides the loading bar.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startPreSession(activity: SessionActivity) {
    // Prepare the session elements off the main thread
    withContext(Dispatchers.Default) {
        if(activity.isSession && activity.isNewSessionNotStarted)
            activity.setCurrentElements()
    }
    // Posting returns to the UI thread; nothing is queued if currentView is null.
    activity.currentView?.post(
        SessionActivityRunnable(
            activity, 3
        )
    )
}
fun startSessionAndHideProgress(activity: SessionActivity ){
    activity.startSession()
    activity.progressBarLoading?.visibility = View.GONE
}
