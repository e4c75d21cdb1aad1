/*
 * Runs a dictionary search for the given text off the main thread, then posts a step that swaps in
 * a new adapter and header decoration and shows the result count on the first tab. loadSearch must
 * set drawingStudies before applySearchView runs, because the apply step dereferences it with !!.
 */
package com.calderix.japaneseguru.ui.dictionary

import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DictionarySelectionFragment.loadSearch(search: String,
                                                   dictionaryFragment: DictionarySelectionFragment) {
    withContext(Dispatchers.Default) {
        drawingStudies = searchDictionary(search)
    }
    currentView?.post { applySearchView(this, dictionaryFragment) }
}

fun applySearchView(fragment: DictionarySelectionFragment, dictionaryFragment: DictionarySelectionFragment) {
    fragment.adapter = DictionarySelectionFragment.DictionaryItemAdapter(dictionaryFragment, fragment.recyclerView!!, fragment.drawingStudies!!)
    // Removing the previous decoration keeps repeated searches from stacking header decorations.
    if (fragment.headerItemDecoration != null) {
        fragment.recyclerView?.removeItemDecoration(fragment.headerItemDecoration!!)
    }
    fragment.headerItemDecoration = DictionarySelectionFragment.DictionaryHeaderItemDecoration(
        fragment.recyclerView!!, fragment.adapter!!, fragment.adapter!!
    )
    fragment.recyclerView?.addItemDecoration(fragment.headerItemDecoration!!)
    fragment.recyclerView?.adapter = fragment.adapter

    // Badge on the search tab showing the number of results
    fragment.navigationView?.getTabAt(0)?.let {
        // This is read only to create the badge if it is missing, so the badge calls below find a
        // badge.
        it.orCreateBadge
        it.badge?.setVisible(true)
        it.badge?.number = fragment.adapter?.dataset?.size ?: 0
        // Caps the badge text at five characters when the result count is large.
        it.badge?.maxCharacterCount = 5
        it.badge?.backgroundColor = Utils.getCurrentAttrColor(fragment.context, 2131100593)
        it.badge?.badgeTextColor = Utils.getCurrentAttrColor(fragment.context, 2131100642)
    }
}
