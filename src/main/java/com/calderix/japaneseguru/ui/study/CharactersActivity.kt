/*
 * Sets up the characters study screen: phones are locked to portrait, then the theme, shared
 * setup, layout, UI and radicals components load in order, and every configuration change
 * recalculates sizes through setSize.
 */
package com.calderix.japaneseguru.ui.study

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class CharactersActivity : CustomActivity() {

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		setSize()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		if (!Utils.isTablet()) {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		}
		
		// The theme has to be applied before setContentView inflates the layout, or the views
		// would not pick up its attributes.
		setTheme(R.style.AppTheme_NoActionBar_Home)
		Utils.setupActivity(this, false)
		setContentView(R.layout.activity_character)
		buildUI()

		loadRadicalsComponents()
	}
}
