/*
 * Hosts the dictionary as a popup activity: on creation it applies the theme and window flags,
 * inflates the layout, builds the UI and loads the dictionary fragment, and on every configuration
 * change it calls setSize again.
 */
package com.calderix.japaneseguru.ui.dictionary

import android.content.res.Configuration
import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class DictionaryPopupActivity : CustomActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.AppTheme)
        Utils.applyWindowFlags(this, true)
        setContentView(R.layout.activity_dictionary_popup)

        buildUI()

        val intent = intent
        var useCurrentLanguage = false
        if (intent != null) {
            useCurrentLanguage =
                intent.getBooleanExtra("antonymsSynonyms", false)
        }

        // A missing intent or extra leaves the flag false, so only a true "antonymsSynonyms" extra
        // turns on useCurrentLanguage.
        loadDictionaryFragment(false, useCurrentLanguage)
    }
}
