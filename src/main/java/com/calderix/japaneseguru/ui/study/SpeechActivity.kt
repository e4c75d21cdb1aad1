/*
 * Hosts the speech screen locked to portrait. Its fragment is loaded after the layout and UI are
 * built.
 */
package com.calderix.japaneseguru.ui.study

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle

import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.session.PronunciationFragment

class SpeechActivity : CustomActivity() {
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The safe cast means action-bar handling runs only when the current fragment is a
        // PronunciationFragment; any other fragment is skipped.
        val fragment = fragment as? PronunciationFragment
        fragment?.setActionBarVisibility(newConfig)

        // The window is resized only on screens that are not compact.
        if(!Utils.isCompactScreen()) setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The orientation is fixed before the theme and content are set, so the layout is inflated
        // for portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setTheme(R.style.Theme_JapaneseGuru_NoActionBar)
        Utils.setupWindow(this, false)
        setContentView(R.layout.activity_speech)
        buildUI(false)

        loadSpeechFragment()
    }
}
