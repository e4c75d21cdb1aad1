/*
 * Screen that hosts the session study plan: on creation it sets orientation, theme and layout,
 * builds the UI and loads the plan fragment; configuration changes recompute its size.
 */
package com.calderix.japaneseguru.ui.study.session

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class SessionStudyPlanActivity : CustomActivity(){

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!Utils.isTablet())
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The theme is set before setContentView so the inflated layout uses its styles.
        setTheme(R.style.AppTheme_Dark)
        Utils.applyTheme(this, isOnlyGlobalTheme = false)
        setContentView(R.layout.study_plan_container)

        buildUI()

        loadSessionStudyPlanFragment()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }
}
