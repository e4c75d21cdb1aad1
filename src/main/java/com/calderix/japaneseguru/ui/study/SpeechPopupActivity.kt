/*
 * Shows the speech layout through the inherited CustomActivity steps: onCreate sets the theme and
 * content view, then calls buildUI and loadSpeechFragment in that order. On configuration changes,
 * a hosted PronunciationFragment gets the new configuration for its action bar before setSize
 * runs.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.ui.study.session.PronunciationFragment

class SpeechPopupActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the layout is inflated with its
        // attributes.
        setTheme(2132083305)
        setContentView(R.layout.activity_speech)
        buildUI()
        loadSpeechFragment()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (fragment as? PronunciationFragment)?.setActionBarVisibility(newConfig)
        setSize()
    }
}
