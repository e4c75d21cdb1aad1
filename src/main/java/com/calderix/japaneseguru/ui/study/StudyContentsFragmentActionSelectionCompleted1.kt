/*
 * After a selection action, clears hasAnyTag on all word and character items and asks the study
 * lists screen to update its progress. It then redraws both adapters, empties the shared selection
 * list and reloads the current drawing list on the view's thread.
 */
package com.calderix.japaneseguru.ui.study

internal class StudyContentsFragmentActionSelectionCompleted1(private val fragment: StudyContentsFragment) : () -> Unit {

    companion object {
        fun refreshAfterSelectionChange(fragment: StudyContentsFragment) {
            fragment.adapterWords?.notifyDataSetChanged()
            fragment.adapterCharacters?.notifyDataSetChanged()
            StudyContentsFragment.selectionList.clear()
            // The reload is skipped when no drawing list is set.
            StudyContentsFragment.drawingList?.let {
                fragment.refresh(it)
            }
        }
    }

    override fun invoke() {
        fragment.itemsWords.forEach { it.hasAnyTag = false }
        fragment.itemsCharacters.forEach { it.hasAnyTag = false }
        StudyListsFragment.instance?.updateProgress()
        fragment.currentView?.post { refreshAfterSelectionChange(fragment) }
    }
}
