/*
 * Loads the radical list off the main thread through loadRadicalsData, then binds it to the
 * radicals recycler view with a fresh adapter and header decoration. The list is passed through
 * the Ref.ObjectRef. The binding is posted to the current view and is skipped when there is none.
 */
package com.calderix.japaneseguru.ui.dictionary

import android.view.View
import app.database.SearchOptions
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DictionaryFragment.loadRadicals(
    radicals: Ref.ObjectRef<List<SearchOptions>>,
    dictionaryFragment: DictionaryFragment
) {
    // load the data in the background, then update the views on the UI thread
    withContext(Dispatchers.Default) {
        loadRadicalsData(radicals)
    }
    getCurrentView()?.post {
        applyRadicalsToView(dictionaryFragment, radicals)
    }
}

fun DictionaryFragment.applyRadicalsToView(
    dictionaryFragment: DictionaryFragment,
    radicals: Ref.ObjectRef<List<SearchOptions>>
) {
    // The recycler view is set up here if it is missing, because the adapter below dereferences it
    // with !!.
    if (recyclerViewRadicals == null) setRadicalsRecycleView()

    // initialize the item adapter
    adapterRadicals = DictionaryFragment.RadicalItemAdapter(
        dictionaryFragment,
        recyclerViewRadicals!!,
        radicals.element
    )

    // The old header decoration is removed before the new one is added, so headers are not drawn
    // twice.
    if (headerItemDecorationRadicals != null)
        recyclerViewRadicals?.removeItemDecoration(headerItemDecorationRadicals!!)

    if (recyclerViewRadicals != null) {
        headerItemDecorationRadicals = DictionaryFragment.RadicalHeaderItemDecoration(
            recyclerViewRadicals!!,
            adapterRadicals!!,
            adapterRadicals!!
        )
        //add header decoration
        recyclerViewRadicals?.addItemDecoration(headerItemDecorationRadicals!!)

        recyclerViewRadicals?.adapter = adapterRadicals
        progressBarRadicals?.visibility = View.GONE
        searchView?.clearFocus()
    }
}
