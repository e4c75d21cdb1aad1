/*
 * Loads the characters that belong to one radical off the main thread, then binds them to the
 * characters recycler view. The loaded list is passed through a Ref.ObjectRef that
 * loadCharactersFromRadicalData fills and applyCharactersToView later reads. The binding is posted
 * to the current view, and it happens only if getCurrentView returns one.
 */
package com.calderix.japaneseguru.ui.dictionary

import android.view.View
import app.database.SearchOptions
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DictionaryFragment.loadCharactersFromRadical(
    characters: Ref.ObjectRef<List<SearchOptions>>,
    item: SearchOptions,
    dictionaryFragment: DictionaryFragment
) {
    // load the data in the background, then update the views on the UI thread
    withContext(Dispatchers.Default) {
        loadCharactersFromRadicalData(characters, item)
    }
    // With no current view, the loaded list is dropped and no view is updated.
    getCurrentView()?.post {
        applyCharactersToView(dictionaryFragment, characters)
    }
}

fun DictionaryFragment.applyCharactersToView(
    dictionaryFragment: DictionaryFragment,
    characters: Ref.ObjectRef<List<SearchOptions>>
) {
    if (recyclerViewCharacters == null) setRadicalsRecycleView()

    // initialize the item adapter
    adapterCharacters = DictionaryFragment.RadicalItemAdapter(
        dictionaryFragment,
        recyclerViewCharacters!!,
        characters.element
    )

    // The previous decoration and its touch listener are removed before a new one is added, so
    // repeated loads do not stack headers or touch handlers.
    if (headerItemDecorationCharacters != null) {
        recyclerViewCharacters?.removeItemDecoration(headerItemDecorationCharacters!!)
        headerItemDecorationCharacters!!.touchListener?.let { recyclerViewCharacters?.removeOnItemTouchListener(it) }
    }

    if (recyclerViewCharacters != null) {
        headerItemDecorationCharacters = DictionaryFragment.RadicalHeaderItemDecoration(
            recyclerViewCharacters!!,
            adapterCharacters!!,
            adapterCharacters!!
        )
        //add header decoration
        recyclerViewCharacters?.addItemDecoration(headerItemDecorationCharacters!!)

        recyclerViewCharacters?.adapter = adapterCharacters
        progressBarRadicals?.visibility = View.GONE
        searchView?.clearFocus()
    }

    // Called even when the recycler view is still null.
    setRadicalsButtonVisibility()
}
