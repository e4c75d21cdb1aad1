package com.calderix.japaneseguru.ui.settings

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

/**
 * The subscriptions screen on phones, full screen and in portrait; tablets open
 * SubscriptionsPopupActivity instead.
 */
class SubscriptionsActivity : CustomActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Utils.isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // The theme must be set before setContentView so the layout is inflated with it.
        setTheme(2132083305)
        Utils.applyWindowSettings(this, false)
        setContentView(R.layout.activity_features_layout)

        buildUI()
        loadSubscriptionsFragment()
    }
}
