/*
 * Fills the study screen's word list and then rebuilds its words tab. The list is copied from the
 * shared drawingList cache when there is one, and otherwise comes from loadItems, on a background
 * dispatcher. After that finishes, a task posted to the view does the UI work: it sets tab and
 * edit-button visibility, prepends a fresh header entry, swaps in a new adapter and header
 * decoration, stores the screen size, recalculates spans and clears the loading state. The words
 * field links the two phases, so the posted work sees whatever list the load left behind.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.util.Log
import android.view.View
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.database.HeaderInfo
import app.database.WordEntry

/**
 * Loads the word list off the main thread, then rebuilds the words tab on the view's UI thread.
 * A failed load is swallowed, so it leaves the earlier state; a failed rebuild is logged and hides
 * the progress bar.
 */
internal suspend fun StudyContentsFragment.loadAdapterWords(view: View, online: Boolean) {
    // The function suspends here until loading ends, so the posted rebuild below never runs on a
    // half-filled list.
    withContext(Dispatchers.Default) {
        try {
            if (StudyContentsFragment.drawingList?.cachedWords == null) {
                loadItems(online)
            } else {
                // toMutableList makes a new list, so inserting the header later does not change
                // the cached list.
                words =
                    StudyContentsFragment.drawingList?.cachedWords?.toMutableList() ?: mutableListOf()
            }
        } catch (_: Exception) {
        }
    }
    // Adapter, decoration and visibility changes are queued onto the view's UI thread.
    view.post {
        try {
            // The words tab shows only when charactersOnly is false and getKanaDisplay matches
            // neither identifier.
            if (!charactersOnly && StudyContentsFragment.drawingList?.getKanaDisplay != "7770e634-bbf5-4ce4-a722-e8bb63414a4a" && StudyContentsFragment.drawingList?.getKanaDisplay != "2d14d83f-2a1d-4349-8c36-093cc0d9ded2") {
                navigationView?.getTabAt(1)?.view?.visibility =
                    View.VISIBLE
                navigationView?.setSelectedTabIndicatorColor(Utils.getColorCompat(context, R.color.study_words_indicator))
                charactersBadgeLayout?.visibility = View.GONE
                navigationView?.visibility = View.VISIBLE
            } else {
                navigationView?.getTabAt(1)?.view?.visibility =
                    View.GONE
                // If the now-hidden words tab was selected, selection moves to tab 0 so a hidden
                // tab never stays selected.
                if (navigationView?.selectedTabPosition == 1) {
                    navigationView?.selectTab(navigationView?.getTabAt(0))
                }
                navigationView?.setSelectedTabIndicatorColor(Utils.getColorCompat(context, R.color.primary_dark_blue))
                charactersBadgeLayout?.visibility = View.VISIBLE
                navigationView?.visibility = View.GONE
            }

            // The edit button needs level 10 and the same two getKanaDisplay values excluded.
            if (StudyContentsFragment.drawingList?.level == 10 && StudyContentsFragment.drawingList?.getKanaDisplay != "7770e634-bbf5-4ce4-a722-e8bb63414a4a" && StudyContentsFragment.drawingList?.getKanaDisplay != "2d14d83f-2a1d-4349-8c36-093cc0d9ded2") {
                floatingActionButtonEdit.visibility =
                    View.VISIBLE
            } else {
                floatingActionButtonEdit.visibility =
                    View.GONE
            }
            // Drop a previous header before inserting a fresh one at the top
            for (item in words) {
                if (item.marked) {
                    words.remove(item)
                    // Iteration stops right after the removal, so only the first marked entry is
                    // dropped.
                    break
                }
            }
            studyWordsHeader = WordEntry()
            studyWordsHeader?.glossM = "0"
            studyWordsHeader?.tagSet = HeaderInfo()
            studyWordsHeader?.sortOrder = 2131558643
            // updateProgress runs after the new header exists but before it joins the list.
            updateProgress()
            words.add(0, studyWordsHeader!!)
            adapterWords =
                DrawingStudyItemAdapter(
                    StudyContentsFragment.instance!!,
                    recyclerViewWords!!,
                    words
                )
            recyclerViewWords?.setHasFixedSize(true)
            recyclerViewWords?.adapter = adapterWords
            // The old decoration is removed first; otherwise each rebuild would stack another
            // header decoration on the RecyclerView.
            headerItemDecorationWords?.let {
                recyclerViewWords?.removeItemDecoration(it)
            }
            headerItemDecorationWords =
                DrawingStudyHeaderItemDecoration(
                    recyclerViewWords!!,
                    adapterWords!!,
                    adapterWords!!
                )
            headerItemDecorationWords?.let {
                recyclerViewWords?.addItemDecoration(it)
            }

            if (Utils.getOrientation(context) ==
                Configuration.ORIENTATION_PORTRAIT
            ) {
                screenWidth = view.width
                screenHeight = view.height
            } else {
                // In landscape the sizes are swapped, so a 1920x1080 view stores screenWidth 1080
                // and screenHeight 1920.
                screenHeight = view.width
                screenWidth = view.height
            }

            setSpans()

            // This clears the loading state: it hides the empty view, progress bar and
            // scroll-to-top button and enables the controls.
            emptyView?.visibility = View.GONE
            progressBar?.visibility = View.GONE
            navigationView?.isEnabled = true
            recyclerViewWords?.isEnabled = true
            floatingActionButtonEdit.isEnabled = true
            floatingActionButtonTop.visibility = View.GONE
            floatingActionButtonProgress.isEnabled = true
            toolbar?.isEnabled = true
            updateBadge()
        } catch (e: Exception) {
            Log.e("StudyContents", "Failed to rebuild the words list", e)
            progressBar?.visibility = View.GONE
        }
    }
}
