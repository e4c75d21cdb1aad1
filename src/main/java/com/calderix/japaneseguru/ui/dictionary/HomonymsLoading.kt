/*
 * Computes homonym results off the main thread, then rebuilds the homonyms list's adapter and
 * header decoration and updates the second tab's badge count. loadHomonyms stores the results in
 * drawingStudiesHomonyms before applyHomonymsView reads them, and the apply step throws if that
 * field or recyclerViewHomonyms is null.
 */
package com.calderix.japaneseguru.ui.dictionary

import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DictionarySelectionFragment.loadHomonyms(dictionaryFragment: DictionarySelectionFragment) {
    // searchHomonyms runs on the Default dispatcher so the calling thread is not blocked while
    // results are computed.
    withContext(Dispatchers.Default) {
        drawingStudiesHomonyms = searchHomonyms()
    }
    // If currentView is null, the results are stored but the list and badge are never updated.
    currentView?.post { applyHomonymsView(this, dictionaryFragment) }
}

fun applyHomonymsView(fragment: DictionarySelectionFragment, dictionaryFragment: DictionarySelectionFragment) {
    fragment.adapterHomonyms = DictionarySelectionFragment.DictionaryItemAdapter(dictionaryFragment, fragment.recyclerViewHomonyms!!, fragment.drawingStudiesHomonyms!!)
    // The old decoration is removed first so that headers are not drawn twice after a reload.
    if (fragment.headerItemDecorationHomonyms != null) {
        fragment.recyclerViewHomonyms?.removeItemDecoration(fragment.headerItemDecorationHomonyms!!)
    }
    fragment.headerItemDecorationHomonyms = DictionarySelectionFragment.DictionaryHeaderItemDecoration(
        fragment.recyclerViewHomonyms!!, fragment.adapterHomonyms!!, fragment.adapterHomonyms!!
    )
    fragment.recyclerViewHomonyms?.addItemDecoration(fragment.headerItemDecorationHomonyms!!)
    fragment.recyclerViewHomonyms?.adapter = fragment.adapterHomonyms

    // Badge on the homonyms tab showing the number of results
    fragment.navigationView?.getTabAt(1)?.let {
        it.orCreateBadge
        it.badge?.setVisible(true)
        it.badge?.number = fragment.adapterHomonyms?.dataset?.size ?: 0
        it.badge?.backgroundColor = Utils.getCurrentAttrColor(fragment.context, 2131100593)
        it.badge?.badgeTextColor = Utils.getCurrentAttrColor(fragment.context, 2131100642)
    }
}
