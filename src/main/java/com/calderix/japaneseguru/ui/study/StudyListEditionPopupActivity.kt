/*
 * Opens the same study list editing layout and fragment in a slide-dialog window, following the
 * edition activity's steps except that it never requests a fixed orientation, on any device.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class StudyListEditionPopupActivity : CustomActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.SlideDialogActivity)
        Utils.setupWindow(this, false)
        setContentView(R.layout.activity_study_list_edition)
        buildUI()
        loadStudyListEditionFragment()
    }

    /**
     * A configuration change only calls setSize again; the fragment is not reloaded here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }
}
