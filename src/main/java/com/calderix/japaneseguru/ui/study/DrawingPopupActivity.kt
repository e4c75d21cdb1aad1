/*
 * Hosts the writing fragment like the full-screen screen does. Orientation is not locked and the
 * status bar mode is left alone. setSize runs on every configuration change.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.ui.study.session.WritingFragment

class DrawingPopupActivity : CustomActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        (fragment as? WritingFragment)?.setActionBarVisibility(newConfig)

        setSize()
    }
    override fun  onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme comes before setContentView so the layout is inflated with it.
        setTheme(R.style.DictionaryTheme_NoActionBar)
        setContentView(R.layout.layout_simple_drawing_activity)

        buildUI()

        loadDrawingFragment()
    }
}
