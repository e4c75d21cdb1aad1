/*
 * A popup-style activity: it applies a translucent action-bar theme, sets up its window and
 * layout, then calls buildUI and loadRadicalsComponents in that order. It recalculates its size on
 * every configuration change.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class CharactersPopupActivity : CustomActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so that the inflated layout picks up its
        // attributes.
        setTheme(R.style.AppTheme_ActionBar_TranslucentDecor)
        Utils.setupWindow(this, true)
        setContentView(R.layout.activity_dictionary)
        buildUI()
        loadRadicalsComponents()
    }
}
