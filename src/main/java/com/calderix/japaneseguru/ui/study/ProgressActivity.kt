/*
 * Hosts the progress fragment with the activity_progress layout. On phones it locks to portrait
 * before the layout is set. setSize runs again after each delivered configuration change.
 */
package com.calderix.japaneseguru.ui.study

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

// --- Activity that hosts the progress fragment. ---
class ProgressActivity : CustomActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Utils.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setTheme(R.style.Theme_Utils)
        Utils.setupWindow(this, false)
        setContentView(R.layout.activity_progress)
        buildUI()
        loadProgressFragment()
    }

    /**
     * Android calls this only for changes the manifest marks as handled by the activity. Other
     * changes recreate the activity and run onCreate again.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }
}
