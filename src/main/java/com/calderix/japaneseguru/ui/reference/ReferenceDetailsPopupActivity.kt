/*
 * Runs the same setup as the reference details screen and uses the same layout, but passes true to
 * Utils.setupActivity; unlike that class, it cannot be subclassed.
 */
package com.calderix.japaneseguru.ui.reference

import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

class ReferenceDetailsPopupActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_JapaneseGuru_MainNoActionBar)
        Utils.setupActivity(this, true)
        setContentView(R.layout.activity_reference_details)
        buildUI()
        loadReferenceDetailsFragment()
    }
}
