/*
 * Shows the characters details fragment in a popup, passing true to Utils.setupWindow, then
 * building the UI.
 */
package com.calderix.japaneseguru.ui.study

import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

// --- Popup activity that hosts the characters details fragment. ---
class ItemDetailsPopupActivity : CustomActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.Theme_Utils)
        Utils.setupWindow(this, true)
        setContentView(R.layout.activity_item_details_popup)
        buildUI()
        loadCharactersDetailsFragment(false)
    }
}
