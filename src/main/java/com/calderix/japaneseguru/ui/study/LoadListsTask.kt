/*
 * Loads the study lists for the management screen in two phases. A background phase on
 * Dispatchers.Default queries the lists, marks pending ones and drops excluded keys. A UI phase
 * posted to the fragment's view reconciles them with the online lists, appends the favorites list
 * and installs a fresh adapter. fragment.dataset is shared state, written in the first phase and
 * read in the second. Exceptions in either phase are swallowed, leaving whatever state was
 * reached.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calderix.japaneseguru.classes.ApplicationController as AppContainer
import app.database.Verb
import app.database.WordEntry
import lists.StudyListFactory
import com.calderix.japaneseguru.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadListsTask(fragment: StudyListManagementFragment, fragment1: StudyListManagementFragment) {
    var pendingEntries: List<WordEntry> = emptyList()
    // Reset first, so a failed query leaves an empty list rather than the previous one.
    fragment.dataset = ArrayList()
    withContext(Dispatchers.Default, {
        try {
            val database = AppContainer.get().database
            // drawingStudy must be set. Otherwise the throw is caught and the dataset stays empty.
            pendingEntries = database.getStudyEntries(fragment.drawingStudy!!.kanji)
            // The cast to a mutable list is what allows the removeAll below and the later add of
            // the favorites list.
            fragment.dataset = AppContainer.get().database.queryDrawingLists(-1, true) as MutableList<Verb>
            if (fragment.dataset != null) {
                for (study in fragment.dataset!!) {
                    // A list is pending when any pending entry's levelIndex equals its id. For
                    // example, entries with levelIndex 3 and 7 mark lists 3 and 7.
                    val find: Boolean = pendingEntries.any {
                        it.levelIndex == study.id
                    }
                    study.isPending = find
                    study.sortOrder = 2131558654
                }
            }
            // The lists with these keys are not offered here
            fragment.dataset?.removeAll {
                it.key == "6527ed60-4105-44da-9e69-6d63b774f4aa" ||
                        it.key == "7770e634-bbf5-4ce4-a722-e8bb63414a4a" ||
                        it.key == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2"
            }
        } catch (ignored: Exception) {
        }
    })
    // Runs on the UI thread. With no currentView nothing here runs, and the progress bar keeps its
    // state.
    fragment.currentView?.post{
        try {
            if ((StudyListsFragment.instance?.adapterOnline?.dataset?.size ?: 0) > 0) {
                val onlineDataset = StudyListsFragment.instance?.adapterOnline?.dataset
                for (studyList in onlineDataset!!) {
                    // Only local lists with a non-empty key equal to the online key match.
                    // Unmatched online lists are skipped.
                    val execute: Verb = fragment.dataset?.firstOrNull{
                        it.key.isNotEmpty() && it.key == studyList.key
                    } ?: continue

                    studyList.isHidden = true
                    execute.isHidden = true
                    // Equal revisions keep both copies hidden. For example, local revision 2
                    // against online 3 locks the local list and un-hides both, and the online one
                    // is locked too.
                    execute.isLocked = execute.revision != studyList.revision
                    if (execute.isLocked) {
                        studyList.isLocked = true
                        studyList.isHidden = false
                        execute.isHidden = false
                    }
                    val filteredCharacters: List<Verb>? =
                        fragment.adapter?.filteredCharacters
                    // Only a row currently in the adapter's filtered list is refreshed.
                    val indexOf = filteredCharacters?.indexOf(execute) ?: -1
                    if (indexOf != -1) {
                        fragment.view?.post{
                            fragment.adapter?.notifyItemChanged(indexOf)
                        }
                    }
                }
            } else {
                // Without online data, every list that carries a key is hidden.
                fragment.dataset?.forEach {
                    if (it.key.isNotEmpty()) {
                        it.isHidden = true
                    }
                }
            }
            if (!fragment.managementOnly) {
                // The favorites list is created once and then reused on later reloads. It stores
                // the study's kanji, or an empty string.
                if (fragment.favoriteElements == null) {
                    fragment.favoriteElements =
                        StudyListFactory.createList(fragment.context, 12)
                    fragment.favoriteElements?.sortOrder = 2131558649
                    fragment.favoriteElements?.isCorrect =
                        if (fragment.drawingStudy == null || fragment.drawingStudy!!.kanji == null) {
                            ""
                        } else {
                            fragment.drawingStudy!!.kanji!!
                        }
                }
                if (fragment.dataset != null) {
                    // It is appended after the reconciliation, so it never takes part in the key
                    // matching.
                    fragment.dataset!!.add(fragment.favoriteElements!!)
                }
            }
            if (fragment.dataset != null && fragment.drawingStudy != null) {
                fragment.recyclerView = fragment.currentView!!
                    .findViewById<RecyclerView>(R.id.card_recycler_view)
                // Each load builds a new adapter over the dataset, owned by fragment1.
                fragment.adapter =
                    StudyListManagementFragment.StudyListManagementItemAdapter(
                        fragment1,
                        fragment.drawingStudy!!,
                        fragment.dataset!!
                    )
                fragment.recyclerView?.adapter = fragment.adapter
                fragment.recyclerView?.setHasFixedSize(true)
            }
            fragment.progressBar.visibility = View.GONE
            fragment.showButtons(fragment.currentView!!)
        } catch (ignored: Exception) {
        }
    }

}
