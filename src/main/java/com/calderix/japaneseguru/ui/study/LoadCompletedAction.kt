/*
 * Callback run after the study lists load. It sets up the fragment's search view, data, progress
 * and online lists in that order, shows the list buttons only when this is not a refresh, and then
 * checks for an update.
 */
package com.calderix.japaneseguru.ui.study

internal class LoadCompletedAction(
	private val listsFragment: StudyListsFragment,
	private val refresh: Boolean,
) : Function0<Unit> {
	override fun invoke() {
		updateLists()
	}

	private fun updateLists() {
		listsFragment.setSearchView(listsFragment.currentView!!)
		listsFragment.setData()
		listsFragment.updateProgress()
		listsFragment.loadOnlineLists(listsFragment.currentView!!)
		if (!refresh) listsFragment.showStudyListsButtons()
		listsFragment.checkUpdate()
	}
}
