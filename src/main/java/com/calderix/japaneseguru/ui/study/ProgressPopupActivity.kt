/*
 * Hosts the progress screen as a popup activity. onCreate applies the theme and window setup
 * before inflating the layout, then builds the UI and loads the progress fragment last. Each
 * configuration change re-runs setSize so the window matches the new configuration.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.os.Bundle

import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class ProgressPopupActivity : CustomActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_JapaneseGuru_NoActionBar)
        Utils.setupWindow(this, true)
        setContentView(R.layout.activity_progress)
        buildUI()

        loadProgressFragment()
    }
}
