/*
 * Popup activity that applies a dark theme, inflates the popup layout, builds its UI and loads the
 * session study plan fragment; it resizes itself on configuration changes.
 */
package com.calderix.japaneseguru.ui.study.session

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class SessionStudyPlanPopupActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so that the inflated views use it.
        setTheme(R.style.AppThemeDarkLegacy)

        Utils.prepareActivity(this, false);
        setContentView(R.layout.activity_popup);

        buildUI();

        loadSessionStudyPlanFragment();
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }
}
