/*
 * Fills the study list screen by loading entries on the IO dispatcher and then finishing on the
 * view's UI thread. The UI step reconciles the entries with the online adapter's dataset and
 * prunes the saved section selections to lists that still exist. It then appends the fixed header
 * and category entries and installs a fresh StudyListsItemAdapter. On first load it also looks up
 * views, records screen size, and configures the grid and scroll listener. onCompleted runs last,
 * inside the posted block; if currentView is null, neither that work nor the callback happens.
 */
package com.calderix.japaneseguru.ui.study

import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import app.database.Verb as ListEntry
import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lists.StudyListFactory

/**
 * Returns once the UI block is queued, not once it has run; the fragment and view it uses come
 * from the caller.
 */
suspend fun StudyListsFragment.setAdapterData(
    view: View,
    fragment: StudyListsFragment,
    onCompleted: (() -> Unit)?
) {

    var items = ArrayList<ListEntry>()
    // withContext waits for the load to finish, so items is fully filled before the post is
    // queued.
    withContext(Dispatchers.IO) { loadDrawingItems(items) }

    currentView?.post {

        // For each online entry, the first local entry with the same non-empty uuid is matched.
        // Equal scores hide both entries. Different scores (e.g. local 3, online 5) lock both and
        // keep them visible. When the online dataset is null or empty, the elvis branch instead
        // hides every local entry that has a uuid.
        adapterOnline?.dataset?.takeIf { it.size > 0 }?.forEach { onlineEntry ->
            items.firstOrNull { it.uuid.isNotEmpty() && it.uuid == onlineEntry.uuid }?.also { entry ->
                onlineEntry.isHidden = true
                entry.isHidden = true
                entry.isLocked = entry.score != onlineEntry.score
                if (entry.isLocked) {
                    onlineEntry.isLocked = true
                    onlineEntry.isHidden = false
                    entry.isHidden = false
                }

                // indexOf relies on equality; the refresh is posted only when the entry is
                // currently in the filtered list.
                val index = adapter?.filteredCharacters?.indexOf(entry) ?: -1
                if (index != -1)
                    view.post { adapter?.notifyItemChanged(index) }

                val onlineIndex = adapterOnline?.filteredCharacters?.indexOf(onlineEntry) ?: -1
                if (onlineIndex != -1)
                    view.post { adapterOnline?.notifyItemChanged(onlineIndex) }
            }
        } ?:
        items.forEach { if (it.uuid.isNotEmpty()) it.isHidden = true }

        // The entry with this fixed uuid has its isCorrect and textEnglish replaced with resource
        // strings.
        items.forEach {
            if (it.uuid == "6527ed60-4105-44da-9e69-6d63b774f4aa") {
                it.isCorrect = Utils.getString(context, 2132017213)
                it.textEnglish = Utils.getString(context, 2132017214)
            }
        }

        // Configure custom list selection
        val currentListSelection = items
        var newStudyListSelection = ""
        var newStudyListSelectionSession = ""

        // Tokens look like "listId#rest" separated by "|". A token is kept when its prefix is
        // "-100000" or matches a loaded entry's listId. For example, "12#a|99#b|" with only list
        // 12 loaded becomes "12#a|", keeping the trailing pipe.
        ApplicationController.instance.settings.sessionSectionsSelection.split("|").forEach { id ->
            if (id.isNotEmpty() && id.contains("#")) {
                val listId = id.split("#")[0]
                if (listId == "-100000" ||
                    currentListSelection.any { it.listId.toString() == listId }
                )
                    newStudyListSelection += "$id|"
            }
        }
        ApplicationController.instance.settings.sessionSectionsSelection = newStudyListSelection
        ApplicationController.instance.settings.saveSettings()

        // Same pruning, applied to the per-session selection string.
        ApplicationController.instance.settings.sessionSectionsSelectionSession.split("|").forEach { id ->
            if (id.isNotEmpty() && id.contains("#")) {
                val listId = id.split("#")[0]
                if (listId == "-100000" ||
                    currentListSelection.any { it.listId.toString() == listId }
                )
                    newStudyListSelectionSession += "$id|"
            }
        }
        ApplicationController.instance.settings.sessionSectionsSelectionSession = newStudyListSelectionSession
        ApplicationController.instance.settings.saveSettings()

        // Kana lists are removed only after pruning, because currentListSelection is this same
        // list; a selection pointing at a kana list therefore survives.
        if (!ApplicationController.instance.settings.learnKanas) {
            items.removeAll { entry: ListEntry -> entry.isKanaList }
        }

        // The header entries are created once and reused on later calls while both of these fields
        // are set.
        if (informationHeader == null || allElements == null) {

            // Create information headers
            informationHeader = StudyListFactory.create(context, 2)
            allElements =       StudyListFactory.create(context, 4)
            currentElements =   StudyListFactory.create(context, 5)
            comingElements =    StudyListFactory.create(context, 6)
            todayElements =     StudyListFactory.create(context, 11)
            knownElements =     StudyListFactory.create(context, 7)
            difficultElements = StudyListFactory.create(context, 8)
            errorElements =     StudyListFactory.create(context, 9)
            favoriteElements =  StudyListFactory.create(context, 12)
            // The favorites list is copied from settings only when the entries are created, not on
            // reuse.
            favoriteElements?.favoriteList = ApplicationController.instance.settings.studyFavoriteList
        }

        // Set daily word
        setDailyWord()

        // Add everything together and create adapter view
        items.apply {
            // Seven fixed entries are appended after the loaded lists, in this order; the `!!`
            // relies on the creation block above.
            add(informationHeader!!)
            add(allElements!!)
            add(comingElements!!)
            add(knownElements!!)
            add(difficultElements!!)
            add(errorElements!!)
            add(favoriteElements!!)
        }.also { newList ->
            val firstLoad = recyclerView == null
            if (firstLoad) {
                recyclerView = view.findViewById(R.id.recyclerView)
                emptyView = view.findViewById(R.id.empty_view)
            }
            // A new adapter replaces the previous one on every call, using the combined list.
            adapter = StudyListsFragment.StudyListsItemAdapter(fragment, view, newList, false)
            recyclerView?.adapter = adapter
            recyclerView?.setHasFixedSize(true) // Improves layout performance when data changes

            if (firstLoad) {

                // In landscape the values are swapped so they match portrait orientation. For
                // example, an 800x400 dp landscape screen stores screenWidth 400 and screenHeight
                // 800; a missing container yields 0.
                if (Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {

                    screenWidth = container?.context?.resources?.configuration?.screenWidthDp ?: 0
                    screenHeight = container?.context?.resources?.configuration?.screenHeightDp ?: 0
                } else {

                    screenHeight = container?.context?.resources?.configuration?.screenWidthDp ?: 0
                    screenWidth = container?.context?.resources?.configuration?.screenHeightDp ?: 0
                }

                // Set span count and spanSizeLookup of the GridLayoutManager
                (recyclerView?.layoutManager as GridLayoutManager).apply {
                    spanCount = 2
                    spanSizeLookup = StudyListsSpanSizeLookup(this@setAdapterData)
                }
                // The listener is added only on first load, so repeated calls do not stack
                // listeners.
                recyclerView?.addOnScrollListener(StudyListsScrollListener(this@setAdapterData))

                progressBar = currentView?.findViewById(R.id.progressBar)
            }
        }

        emptyView?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        navigationView?.isEnabled = true

        // Invoke callback
        onCompleted?.invoke()
    }
}
