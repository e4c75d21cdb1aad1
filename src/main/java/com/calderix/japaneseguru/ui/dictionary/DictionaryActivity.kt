/*
 * Hosts the dictionary screen. On creation it locks phones to portrait, applies the theme and
 * window setup, inflates the layout, then builds the UI and loads the dictionary fragment. Each
 * configuration change reapplies sizing through setSize.
 */
package com.calderix.japaneseguru.ui.dictionary

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class DictionaryActivity : CustomActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Phones are locked to portrait
        if (!Utils.isTablet()) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The theme is set before setContentView so that the inflated views pick up its
        // attributes.
        setTheme(R.style.AppTheme2)
        Utils.setupWindow(this, false)

        setContentView(R.layout.activity_dictionary)
        buildUI()
        loadDictionaryFragment()
    }

}
