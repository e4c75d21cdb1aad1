/*
 * Notes popup hosting the same fragment as UserNotesActivity, but it never locks orientation and
 * passes true to Utils.setupWindow. It also recomputes its size on configuration changes.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class UserNotesPopupActivity : CustomActivity() {
    @Override
    override fun onConfigurationChanged(
        newConfig: Configuration
    ) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the wrapper inflates with the dialog style.
        setTheme(R.style.FT_DialogTheme2)
        Utils.setupWindow(
            this, true
        )
        setContentView(R.layout.popup_wrapper)
        buildUI()
        loadUserNotesFragment()
    }
}
