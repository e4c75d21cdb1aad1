/*
 * Callback that opens data management: it sets a launch flag on SettingsFragment, then switches
 * the bottom navigation to the settings tab.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.ui.settings.SettingsFragment

internal object OpenDataManagementAction : Function0<Unit> {
	override fun invoke() {
		openDataManagement()
	}

	private fun openDataManagement() {
		SettingsFragment.setLaunchDataManagement(true)
		MainActivity.instance!!.bottomNavigationView.selectedItemId = R.id.navigation_settings
	}
}
