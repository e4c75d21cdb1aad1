/*
 * Builds the study-plan screen's list data off the main thread and then shows it. loadLists reads
 * drawing lists from the database and sorts them. It appends a special list from StudyListFactory
 * that carries completed and total counts. It then splits every list into activeLists or
 * inactiveLists by isKanaThird and applies saved orders from preferences. The fragment's
 * collection fields are replaced with empty lists first and filled on the IO dispatcher, so
 * nothing should read them until the posted showLists runs. showLists then wires the RecyclerView,
 * its adapter and an ItemTouchHelper, and hides the progress bar.
 */
package com.calderix.japaneseguru.ui.study.session

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import app.database.Verb as DrawingList
import app.database.StudyDatabaseHelper
import app.database.WordEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lists.StudyListFactory

internal suspend fun SessionStudyPlanFragment.loadLists(
    context: Context,
    fragment: SessionStudyPlanFragment
) {
    // Fresh empty collections on every call, so a reload never appends to lists from an earlier
    // run.
    dataset = ArrayList()
    allLists = ArrayList()
    activeLists = ArrayList()
    inactiveLists = ArrayList()
    withContext(Dispatchers.IO)
    {
        Utils.logStep("TEST 1")
        val controller = ApplicationController.instance
        val database: StudyDatabaseHelper = controller.database
        val queriedLists = database.queryDrawingLists(-1, true).toMutableList()
        val comparator = compareBy<DrawingList>(
            { it.kanaDisplay }, { it.sortIndex },
            { it.defaultText })
        // Sorts by kanaDisplay, then sortIndex, then defaultText, with compareValues putting nulls
        // first; two lists with equal kanaDisplay and sortIndex 3 and 1 come out as 1, then 3.
        val lists = queriedLists.toList().sortedWith(comparator).toMutableList()

        //add default list
        val listAll = StudyListFactory.createSpecialList(context, 12)
        var studies: Iterable<WordEntry> = database.buildQuery(listAll, false)
        //Remove duplicates by kanji
        val kanjiSeen: HashSet<Any?> = HashSet()
        val uniqueStudies: MutableList<WordEntry> =
            ArrayList()
        for (study in studies) {
            // HashSet.add returns false for a kanji already seen, so only the first entry per
            // kanji survives and query order is kept; all null kanji count as one key.
            if (kanjiSeen.add(study.kanji)) {
                uniqueStudies.add(study)
            }
        }
        studies = uniqueStudies
        var completedLevels = 0
        var levels = 0
        // Counts run over the deduplicated entries: five unique entries, two with hasTestData,
        // give correctCount 2 and totalCount 5.
        for (study in studies) {
            if (study.hasTestData) {
                completedLevels++
            }
            levels++
        }
        val controller1 = ApplicationController.instance
        val enabled: Boolean = controller1.preferences.isStudyPlanEnabled
        // The preference decides whether this special list lands in activeLists or inactiveLists
        // below.
        listAll.isKanaThird = enabled
        // Gives it the largest possible order unless a saved order for its tertiary value replaces
        // it below.
        listAll.order = Int.MAX_VALUE
        listAll.correctCount = completedLevels
        listAll.totalCount = levels
        // Appended after sorting, so it is always the last element of lists.
        lists.add(listAll)

        Utils.logStep("TEST 2")
        for (list in lists) {
            list.icon = 2131558655
            if (list.isKanaThird) {
                // Lists at level 12 skip the database check and keep their existing isCustomG and
                // excludedSections.
                if (list.level != 12) {
                    val controller2 = ApplicationController.instance
                    val database1: StudyDatabaseHelper = controller2.database
                    val studies: MutableList<WordEntry> =
                        database1.getDrawingStudiesForSessions2(list, null, true).toMutableList()
                    var hasTags = false
                    // The scan stops at the first study at the list's tertiary level index with a
                    // non-blank tagPrimary, which is enough to set isCustomG.
                    for (study in studies) {
                        if (study.levelIndex == list.tertiary &&
                            study.tagPrimary.trim().length > 0
                        ) {
                            hasTags = true
                            break
                        }
                    }
                    list.isCustomG = (hasTags)
                    if (hasTags) {
                        // excludedSections is only refreshed when tags exist; otherwise its
                        // earlier value stays.
                        list.excludedSections = Utils.getStudyPlanKeys(list, true).size
                    }
                }
                activeLists.add(list)
            } else {
                inactiveLists.add(list)
            }
        }
        Utils.logStep("TEST 3")
        // saved order of the active lists, stored as "id#order|id#order|..."
        val drawingLists = activeLists
        val orders = LinkedHashMap<String, Int>()
        val controller3 = ApplicationController.instance
        // Entries that are empty or lack '#' are skipped, a non-numeric order becomes 0, and a
        // repeated id keeps its last value; "7#2|9#x|" yields 7→2 and 9→0.
        for (entry in controller3.preferences.studyPlanListOrder.split("|")) {
            if (entry.length > 0 && entry.contains("#")) {
                val parts = entry.split("#")
                val key = parts[0]
                val order = parts[1].toIntOrNull()
                orders[key] = order ?: 0
            }
        }
        for (list in drawingLists) {
            // Matched by tertiary as text; lists without a saved entry keep their current order.
            val order = orders[list.tertiary.toString()]
            if (order != null) {
                list.order = order
            }
        }
        Utils.logStep("TEST 4")
    }
    val view = currentView
    // After withContext returns, post queues showLists on the view's UI thread; with no view,
    // nothing is shown and the progress bar stays visible.
    if (view != null) {
        view.post { showLists(fragment) }
    }
}

private fun SessionStudyPlanFragment.showLists(fragment: SessionStudyPlanFragment) {
    val list = dataset
    // With a null dataset the adapter setup is skipped, but the progress bar is still hidden.
    if (list != null) {
        recyclerView = currentView!!.findViewById<RecyclerView>(R.id.recyclerView)
        adapter = SessionStudyPlanFragment.SessionStudyPlanItemAdapter(fragment, drawingList, list)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setHasFixedSize(true)
        val currentAdapter = adapter
        if (currentAdapter != null) {
            // ItemTouchHelper routes touch gestures on rows to ItemMoveCallback, which is built
            // around the same adapter.
            val callback = SessionStudyPlanFragment.ItemMoveCallback(currentAdapter)
            val touchHelper = ItemTouchHelper(callback)
            touchHelper.attachToRecyclerView(recyclerView)
        }

        Utils.logStep("TEST 5")
    }
    progressBar.visibility = View.GONE
}
