package com.calderix.japaneseguru.ui.reference

import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceListFragment

/**
 * The screen that hosts a searchable reference list. Its list fragment registers itself here when
 * it pauses, and brings the toolbar back that the search may have hidden.
 */
class ReferenceListActivity : CustomActivity() {

    fun showToolbar() {
        supportActionBar?.show()
    }

    companion object {
        var referenceSearchListFragment: ReferenceListFragment? = null
    }
}
