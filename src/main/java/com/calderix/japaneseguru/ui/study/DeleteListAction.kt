/*
 * Deletes a study list from the database, then removes it from the open screens through a block
 * posted to the fragment's view. invoke does the database work at once and marks the fragment as
 * needing an update, while runDelete does the UI removal later on the view's message queue.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import com.calderix.japaneseguru.classes.ApplicationController as AppContainer
import app.database.Verb
import com.calderix.japaneseguru.classes.Utils

internal class DeleteListAction(
    private val fragment: StudyListManagementFragment, private val drawingList: Verb
) : () -> Unit {
    override fun invoke() {
        this.fragment.progressBar.visibility = View.VISIBLE
        AppContainer.get().database.deleteList(this.drawingList)
        this.fragment.needsUpdate = true
        val drawingList = this.drawingList
        val fragment = this.fragment
        // The UI removal is queued behind pending view work, so it runs after invoke has already
        // returned.
        this.fragment.currentView!!.post {
            runDelete(drawingList, fragment)
        }
        this.fragment.progressBar.visibility = View.GONE
    }

    companion object {
        fun runDelete(drawingList: Verb, fragment: StudyListManagementFragment) {
            StudyListsFragment.instance?.deleteItem(drawingList)
            fragment.deleteItem(drawingList)
            // In single-pane layout, a contents screen showing the deleted list (matched by id)
            // has its activity finished.
            if (!Utils.isTwoPane()) {
                val contentsList = StudyContentsFragment.drawingList
                if (contentsList != null && contentsList.id == drawingList.id) {
                    val instance = StudyContentsFragment.instance
                    if (instance != null) {
                        instance.activity?.finish()
                    }
                }
            }
        }
    }
}
