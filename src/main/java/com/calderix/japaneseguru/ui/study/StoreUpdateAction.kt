/*
 * Update callback that opens the store through the fragment, then finishes MainActivity and ends
 * the process with exit code 0.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.MainActivity
import kotlin.system.exitProcess

internal class StoreUpdateAction(private val fragment: StudyListsFragment) : Function0<Unit> {
	override fun invoke() {
		openStoreAndExit()
	}

	private fun openStoreAndExit() {
		fragment.openStore()
		MainActivity.instance!!.finish()
		exitProcess(0)
	}
}
