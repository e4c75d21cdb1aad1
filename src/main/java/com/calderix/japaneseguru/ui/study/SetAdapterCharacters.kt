/*
 * Fills the fragment's characters list on the IO dispatcher, either by loading it or by copying
 * the shared drawingList items, and then posts StudyContentsActionRunnable to the view.
 * populateCharacters runs the completion callback and drops the first marked entry. It then puts a
 * freshly built marked header entry at index 0 and attaches a new DrawingStudyItemAdapter and
 * header decoration to the recycler view. Finally it re-enables the controls and updates the
 * badge. Any exception during that rebuild is logged and only hides the progress bar.
 */
package com.calderix.japaneseguru.ui.study

import android.util.Log
import android.view.View
import app.database.HeaderInfo
import app.database.WordEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun CoroutineScope.loadAndSetAdapterCharacters(view: View, fragment: StudyContentsFragment, online: Boolean, completed: (() -> Unit)?) {
    // The post below runs only after this block returns, back in the caller's context.
    withContext(Dispatchers.IO) {
        // When drawingList or its items is null, the characters are loaded with the online flag.
        // Otherwise the items are copied into a new mutable list, so later header removal and
        // insertion leave drawingList.items unchanged.
        if (StudyContentsFragment.drawingList?.items == null) {
            fragment.loadCharacters(online)
        } else {
            fragment.characters = StudyContentsFragment.drawingList?.items?.toMutableList() ?: ArrayList()
        }
    }
    // View.post queues the runnable on the UI thread, where view changes must happen.
    view.post(StudyContentsActionRunnable(fragment, completed))
}

/**
 * This function touches views, so it belongs on the UI thread. The callback runs before any list
 * change, so it still runs even if the rebuild then fails.
 */
fun populateCharacters(fragment: StudyContentsFragment, completed: (() -> Unit)?) {
    completed?.invoke()

    try {
        // Find the element to remove using the 'marked' field
        val elementToRemove = fragment.characters.firstOrNull { it.marked }

        // The header added below is marked, so removing the first marked entry keeps a rerun from
        // stacking a second header, as long as no earlier entry is marked.
        if (elementToRemove != null) {
            fragment.characters.remove(elementToRemove)
        }

        // Header setup

        fragment.studyCharactersHeader = WordEntry()

        fragment.studyCharactersHeader?.marked = true
        fragment.studyCharactersHeader?.glossM = "0"

        fragment.studyCharactersHeader?.tagSet = HeaderInfo()

        // Mutate HeaderInfo fields

        fragment.studyCharactersHeader?.tagSet?.defaultText = StudyContentsFragment.drawingList?.defaultText ?: ""

        // Missing drawingList texts become empty strings.
        fragment.studyCharactersHeader?.tagSet?.displayText = StudyContentsFragment.drawingList?.displayText ?: ""

        fragment.studyCharactersHeader?.sortOrder = 2131558643

        // Add the new header to the list's head
        fragment.characters.add(0, fragment.studyCharactersHeader!!)

        // Set up the RecyclerView
        fragment.adapterCharacters = DrawingStudyItemAdapter(StudyContentsFragment.instance!!, fragment.recyclerViewCharacters!!, fragment.characters)

        fragment.recyclerViewCharacters?.setHasFixedSize(true)
        fragment.recyclerViewCharacters?.setAdapter(fragment.adapterCharacters)

        // Set up the HeaderItemDecoration
        if (fragment.headerItemDecorationCharacters != null) {
            // The previous decoration is removed first, because otherwise each rebuild would add
            // one more on top.
            fragment.recyclerViewCharacters?.removeItemDecoration(fragment.headerItemDecorationCharacters!!)
        }

        fragment.headerItemDecorationCharacters = DrawingStudyHeaderItemDecoration(fragment.recyclerViewCharacters!!, fragment.adapterCharacters!!, fragment.adapterCharacters!!)
        fragment.recyclerViewCharacters?.addItemDecoration(fragment.headerItemDecorationCharacters!!)

        // Final setup steps
        fragment.setSpans()

        // With the rebuild done, the empty and progress views are hidden and the controls are
        // re-enabled, while the scroll-to-top button stays hidden.
        fragment.emptyView?.visibility = View.GONE
        fragment.progressBar?.setVisibility(View.GONE)
        fragment.navigationView?.isEnabled = true
        fragment.recyclerViewCharacters?.isEnabled = true
        fragment.floatingActionButtonEdit.isEnabled = true
        fragment.floatingActionButtonTop.setVisibility(View.GONE)
        fragment.toolbar?.isEnabled = true

        fragment.updateBadge()
    } catch (e: Exception) {
        // Failures while rebuilding the list are logged and the progress bar is hidden
        Log.e("StudyContents", "Failed to rebuild the characters list", e)
        // The enable calls above are skipped, so the controls keep whatever state they had.
        fragment.progressBar?.setVisibility(View.GONE)
    }
}
