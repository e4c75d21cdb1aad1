/*
 * Passes the selected entries and the reset flag to setAdded on the IO dispatcher. It then posts
 * the UI cleanup and the completion callback to the fragment's view.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.database.WordEntry as DrawingStudy

internal object StudyContentsFragmentActionSaveProgressAction11 {
    suspend fun execute(fragment: StudyContentsFragment, selection: List<DrawingStudy>, reset: Boolean, completed: () -> Unit) {
        // The database work runs off the main thread
        withContext(Dispatchers.IO) {
            try {
                ApplicationController.instance.dataBase.setAdded(selection, reset)
            } catch (e: Exception) {
                fragment.currentView?.post { StudyContentsFragmentActionSaveProgressAction111.finish(fragment, completed) }
            }
        }
        // Runs once the IO block returns. If currentView is null, nothing is posted and completed
        // is not called.
        fragment.currentView?.post { StudyContentsFragmentActionSaveProgressAction111.finish(fragment, completed) }
    }
}
