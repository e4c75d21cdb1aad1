/*
 * Opens the reference details screen: after the base onCreate it applies the no-action-bar theme,
 * calls Utils.setupActivity with false, sets the layout, and then runs buildUI before
 * loadReferenceDetailsFragment.
 */
package com.calderix.japaneseguru.ui.reference

import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

open class ReferenceDetailsActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_JapaneseGuru_MainNoActionBar)
        Utils.setupActivity(this, false)
        setContentView(R.layout.activity_reference_details)
        buildUI()
        loadReferenceDetailsFragment()
    }
}
