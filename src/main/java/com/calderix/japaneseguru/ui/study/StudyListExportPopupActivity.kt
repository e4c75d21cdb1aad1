/*
 * Opens the study list export layout and fragment in a slide-dialog window without requesting any
 * orientation. Unlike the other study list activities here, it passes true to Utils.setupWindow.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class StudyListExportPopupActivity : CustomActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.SlideDialogActivity)
        Utils.setupWindow(this, true)
        setContentView(R.layout.activity_study_list_export)
        buildUI()
        loadStudyListExportFragment()
    }

    /**
     * A configuration change only calls setSize again; the fragment is not reloaded here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }
}
