/*
 * Shows the same layout and fragment as ItemProgressActivity, but passes true to Utils.setupWindow
 * and sets no orientation lock, so it can rotate on any device.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

// --- Pop-up variant of ItemProgressActivity. ---
class ItemProgressPopupActivity : CustomActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Utils)
        Utils.setupWindow(this, true)
        setContentView(R.layout.activity_item_progress)
        buildUI()
        loadItemProgressFragment()
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reruns setSize for the new configuration without recreating the activity.
        setSize()
    }
}
