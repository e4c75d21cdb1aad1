/*
 * Reloads drawing-list progress from the database with arguments -1 and true, then posts the list
 * onto the fragment's view. The UI-thread step copies the icon and correct count onto matching
 * adapter items, refreshes overall progress and hides the spinner.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import com.calderix.japaneseguru.classes.ApplicationController
import app.database.Verb as DrawingList

internal class UpdateDataCoroutine(private val fragment: StudyListsFragment) {

    fun run() {
        val list = ApplicationController.instance.db.queryDrawingLists(
            -1,
            true
        ) as MutableList<DrawingList>

        // If currentView is null, nothing is posted and the progress bar stays visible.
        fragment.currentView?.post { applyResults(list, fragment) }
    }

    companion object {
        // Copies the reloaded progress onto the matching items already held by the adapter.
        fun applyResults(results: List<DrawingList>, fragment: StudyListsFragment) {
            for (i in results) {
                // Matching is by key; reloaded items with no adapter counterpart are skipped.
                val list = fragment.adapter?.dataset?.firstOrNull { it.key == i.key }
                if (list != null) {
                    list.iconRes = i.iconRes
                    list.correctCount = i.correctCount
                }
            }
            fragment.updateProgress()
            fragment.progressBar?.visibility = View.GONE
        }
    }
}
