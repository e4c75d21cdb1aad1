/*
 * Hosts the study list management layout and fragment in a window styled as a slide dialog.
 * onCreate applies the theme and window setup before inflating the layout, then builds the UI and
 * loads the fragment.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class StudyListManagementActivity : CustomActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests a fixed orientation only when Utils.isTablet() is false; tablets keep the
        // default.
        if (!Utils.isTablet()) {
            setRequestedOrientation(1)
        }
        setTheme(R.style.SlideDialogActivity)
        Utils.setupWindow(this, false)
        setContentView(R.layout.activity_study_list_management)
        buildUI()
        loadStudyListManagementFragment()
    }

    /**
     * A configuration change only calls setSize again; the fragment is not reloaded here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }
}
