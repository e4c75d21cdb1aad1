/*
 * Dialog-styled activity that hosts the user notes screen. On creation it may lock portrait,
 * applies the dialog theme and window setup, inflates the popup wrapper, then builds the UI and
 * loads the notes fragment.
 */
package com.calderix.japaneseguru.ui.study

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class UserNotesActivity : CustomActivity() {
    @Override
    override fun onConfigurationChanged(
        newConfig: Configuration
    ) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the window size after rotation or other configuration changes.
        setSize()
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced only when Utils.canRotate() returns false.
        if (!Utils.canRotate()) {
            setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            )
        }
        setTheme(R.style.FT_DialogTheme2)
        Utils.setupWindow(
            this, false
        )
        setContentView(R.layout.popup_wrapper)
        buildUI()
        loadUserNotesFragment()
    }
}
