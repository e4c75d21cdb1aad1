/*
 * Shows the help screen as a full activity. onCreate locks non-tablets to portrait, applies the
 * theme and window settings, sets the help layout, then builds the UI and loads the help fragment.
 * setSize reruns on every configuration change.
 */
package com.calderix.japaneseguru.ui.settings

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class HelpActivity : CustomActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only tablets may rotate; everything else stays in portrait
        if (!Utils.isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // The theme is set before setContentView so the inflated views pick it up.
        setTheme(2132083305)
        Utils.applyWindowSettings(this, false)
        setContentView(2131558433)

        buildUI()
        loadHelpFragment()
    }
}
