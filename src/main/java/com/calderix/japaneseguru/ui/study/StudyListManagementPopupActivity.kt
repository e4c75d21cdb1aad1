/*
 * Dialog-styled activity that hosts the study list management screen. It reapplies its size
 * whenever the configuration changes.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class StudyListManagementPopupActivity : CustomActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        this.setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView, so the inflated layout picks it up.
        this.setTheme(R.style.Theme_Dialog_Study)
        Utils.configureActivity(this, false)
        this.setContentView(R.layout.activity_popup)
        // The UI is built before the management fragment is loaded into it.
        buildUI()
        loadStudyListManagementFragment()
    }
}
