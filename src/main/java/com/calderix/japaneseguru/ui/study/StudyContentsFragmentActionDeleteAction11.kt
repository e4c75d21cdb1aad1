/*
 * Deletes the selected entries from a drawing list through the database on the IO dispatcher. It
 * then posts the UI cleanup and the completion callback to the fragment's view.
 */
package com.calderix.japaneseguru.ui.study

import android.util.Log
import com.calderix.japaneseguru.classes.ApplicationController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.database.Verb as DrawingList
import app.database.WordEntry as DrawingStudy

internal object StudyContentsFragmentActionDeleteAction11 {
    suspend fun execute(fragment: StudyContentsFragment, selection: List<DrawingStudy>, drawingList: DrawingList, completed: () -> Unit) {
        // The database work runs off the main thread
        withContext(Dispatchers.IO) {
            try {
                ApplicationController.instance.dataBase.removeDrawingStudies(drawingList.id, selection)
            } catch (e: Exception) {
                // The error is only logged, so execution continues and the UI is still restored
                // below.
                Log.e("StudyContents", "Failed to remove drawing studies", e)
            }
        }
        // Posting returns to the view's thread for UI changes. If currentView is null, nothing is
        // posted and completed is not called.
        fragment.currentView?.post { StudyContentsFragmentActionDeleteAction111.finish(fragment, completed) }
    }
}
