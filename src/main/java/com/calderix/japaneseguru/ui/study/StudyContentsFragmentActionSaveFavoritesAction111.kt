/*
 * Ends a favorites update on the view's thread: hides the progress bar, re-enables the view, then
 * runs the caller's callback.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View

internal object StudyContentsFragmentActionSaveFavoritesAction111 {
    fun finish(fragment: StudyContentsFragment, completed: () -> Unit) {
        fragment.progressBar?.visibility = View.GONE
        fragment.currentView?.isEnabled = true
        completed.invoke()
    }
}
