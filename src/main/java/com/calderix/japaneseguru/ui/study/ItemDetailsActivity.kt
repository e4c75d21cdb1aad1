package com.calderix.japaneseguru.ui.study

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

// --- Activity that hosts the item details fragment on its own screen. ---
class ItemDetailsActivity : CustomActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait, while tablets keep free rotation.
        if (!Utils.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The theme is applied before setContentView so the inflated layout uses it.
        setTheme(R.style.Theme_Utils)
        Utils.setupWindow(this, false)
        setContentView(R.layout.activity_item_details)
        buildUI()
        loadCharactersDetailsFragment(false)
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }
}
