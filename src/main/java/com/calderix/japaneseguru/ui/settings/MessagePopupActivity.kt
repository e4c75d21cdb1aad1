/*
 * Shows the same message layout and fragment as MessageActivity with the same false window
 * setting, but never requests portrait orientation. setSize reruns whenever the configuration
 * changes.
 */
package com.calderix.japaneseguru.ui.settings

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class MessagePopupActivity : CustomActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(2132083305)
        Utils.applyWindowSettings(this, false)
        setContentView(2131558438)

        buildUI()
        loadMessageFragment()
    }
}
