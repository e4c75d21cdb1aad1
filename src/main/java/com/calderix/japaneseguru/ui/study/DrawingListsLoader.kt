/*
 * Computes streak data on a background dispatcher, then posts a UI step that copies the current
 * streak into the fragment's header settings and redraws the first adapter item. The shared Ref
 * carries the result from the background step to the posted step.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.Utils
import app.database.StreakData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DrawingListsLoader(
	private val fragment: StudyListsFragment,
	private val streakData: Ref.ObjectRef<Any?>,
) {
	suspend fun load() {
		withContext(Dispatchers.Default) {
			streakData.element = Utils.computeStreakData()
		}
		// Posting to the view runs the header update on the UI thread, and it is skipped when the
		// fragment has no current view.
		fragment.currentView?.post { updateStreakHeader(fragment, streakData) }
	}

	companion object {
		private fun updateStreakHeader(fragment: StudyListsFragment, streakData: Ref.ObjectRef<Any?>) {
			val informationHeader = fragment.informationHeader
			val headerSettings = informationHeader?.headerSettings
			if (headerSettings != null) {
				headerSettings.currentStreak = (streakData.element as StreakData).currentStreak
			}
			fragment.adapter?.notifyItemChanged(0)
		}
	}
}
