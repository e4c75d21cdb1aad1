/*
 * A portrait-locked screen hosts the writing fragment. onCreate applies the theme and the layout,
 * then calls buildUI and loadDrawingFragment in that order.
 */
package com.calderix.japaneseguru.ui.study

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.session.WritingFragment

class DrawingActivity : CustomActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        // A WritingFragment updates its action bar for the new configuration; the size is
        // recomputed only on screens that are not large.
        super.onConfigurationChanged(newConfig)

        (fragment as? WritingFragment)?.setActionBarVisibility(newConfig)

        if (!Utils.isLargeScreen)
            setSize()
    }
    override fun  onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The theme is set before setContentView so the inflated layout uses its attributes.
        setTheme(R.style.DictionaryTheme_NoActionBar)

        Utils.applyStatusBarMode(this, false)
        setContentView(R.layout.layout_simple_drawing_activity)

        buildUI(false)

        loadDrawingFragment()
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }
}
