/*
 * Hosts the subscriptions screen in a transparent, dialog-styled activity. The activity builds its
 * UI and loads the subscriptions fragment at creation, and calls setSize again on each
 * configuration change it handles.
 */
package com.calderix.japaneseguru.ui.settings

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class SubscriptionsPopupActivity : CustomActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView, so the layout inflates with it.
        setTheme(R.style.AppThemeTransparentDialog)
        Utils.setupActivity(this, false)
        setContentView(R.layout.activity_features_layout)
        buildUI()
        loadSubscriptionsFragment()
    }
}
