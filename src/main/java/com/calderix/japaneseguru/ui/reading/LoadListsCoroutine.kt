/*
 * Downloads the reading lists off the main thread, then rebuilds the fragment's list screen from
 * the outcome. run sends the request through LoadListsRequest on the IO dispatcher. That request
 * appends to fragment.readingLists and reports failure through a shared IntRef. Once it returns,
 * the UI work is posted to the fragment's view so it runs on the main thread. Code 0 shows the
 * loaded lists with a header decoration, while codes 1 and 2 leave an empty adapter; badges are
 * refreshed whenever the posted block runs.
 */
package com.calderix.japaneseguru.ui.reading

import android.view.View
import com.calderix.japaneseguru.classes.ApplicationController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

class LoadListsCoroutine(
    private val fragment: ReadingFragment,
    private val connection: HttpURLConnection,
    private val json: String,
    private val fragment1: ReadingFragment
) {
    suspend fun run() {
        // The IntRef starts at 0, and LoadListsRequest writes to it only on failure, so 0 means
        // success.
        val error = Ref.IntRef()
        withContext(Dispatchers.IO) { LoadListsRequest(connection, error, json, fragment).load() }
        // If currentView is null nothing is posted, so the progress bar stays visible and refresh
        // stays disabled.
        fragment.currentView?.post {
            fragment.progressBarLists?.visibility = View.GONE
            fragment.floatingActionButtonRefresh?.isEnabled = true
            when (error.element) {
                0 -> {
                    for (v in fragment.readingLists) {
                        if (v.uuid != "6527ed60-4105-44da-9e69-6d63b774f4aa") {
                            val myApp =
                                ApplicationController.instance
                            if (myApp.settings.listUuids
                                    .contains(" " + v.uuid + " ")
                            ) {
                            }
                        }
                    }
                    // The adapter wraps fragment.readingLists itself, the list LoadListsRequest
                    // just appended to.
                    fragment.adapterLists =
                        ReadingFragment.ReadingListsItemAdapter(
                            fragment1,
                            fragment.currentView!!,
                            fragment.readingLists
                        )
                    fragment.recyclerViewLists?.setHasFixedSize(true)
                    fragment.recyclerViewLists?.adapter = fragment.adapterLists
                    // Removing the previous decoration before adding a new one stops repeated
                    // loads from stacking several headers on the list.
                    if (fragment.headerItemDecoration != null) {
                        fragment.recyclerViewLists?.removeItemDecoration(fragment.headerItemDecoration!!)
                    }
                    fragment.headerItemDecoration =
                        ReadingFragment.ReadingListsHeaderItemDecoration(
                            fragment.recyclerViewLists!!,
                            fragment.adapterLists!!,
                            fragment.adapterLists!!
                        )
                    fragment.recyclerViewLists?.addItemDecoration(fragment.headerItemDecoration!!)
                }
                1 -> {
                    fragment.adapterLists = ReadingFragment.ReadingListsItemAdapter(
                        fragment1,
                        fragment.currentView!!,
                        ArrayList()
                    )
                    fragment.recyclerViewLists?.adapter = fragment.adapterLists
                    fragment.floatingActionButtonRefresh?.isEnabled = true
                }
                2 -> {
                    // This second post queues the empty-adapter swap behind the current block, so
                    // it runs after setBadges below.
                    fragment.currentView?.post { updateListsAdapter(fragment, fragment1) }
                }
            }
            fragment.setBadges()
        }
    }

    companion object {
        /**
         * Installs an empty list adapter and re-enables refresh; currentView must be non-null
         * here, or the !! throws.
         */
        fun updateListsAdapter(fragment: ReadingFragment, fragment1: ReadingFragment) {
            fragment.adapterLists = ReadingFragment.ReadingListsItemAdapter(
                fragment1,
                fragment.currentView!!,
                ArrayList()
            )
            fragment.recyclerViewLists?.adapter = fragment.adapterLists
            fragment.floatingActionButtonRefresh?.isEnabled = true
        }
    }
}
