/*
 * Builds the section rows for one drawingList on the IO dispatcher, then posts showSections to set
 * up the RecyclerView. Each distinct non-blank tagPrimary among the studies whose levelIndex
 * matches the list's tertiary becomes one DrawingList row, numbered from 1 in the order first
 * seen. A row starts active and is made inactive when its key appears in the filter keys from
 * Utils.getStudyPlanKeys. sections is reset before the IO work, and showSections derives maxIndex
 * and excludedSectionsCount from it.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import app.database.Verb as DrawingList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SessionStudyPlanFragment.loadSections(
    fragment: SessionStudyPlanFragment
) {
    sections = ArrayList()
    withContext(Dispatchers.IO) {
        val filterKeys = Utils.getStudyPlanKeys(drawingList, fromStudyPlan)
        val availableSections: MutableList<String> = ArrayList()
        // Level 4 lists use availableWordsWithSections; other levels query the database and pass
        // the result through Utils.prepareWords.
        val studies = (if ((drawingList?.level == 4))
            availableWordsWithSections
        else
            Utils.prepareWords(
                ApplicationController.instance.database
                    .getDrawingStudiesForSessions2(drawingList, null, true)
                    .toMutableList()
            ))
        var _index = 1
        for (study in studies) {
            if (study.levelIndex == drawingList?.tertiary) {
                val section: String = study.tagPrimary.trim()
                if (section.length > 0 && !availableSections.contains(section)) {
                    // The section is marked seen before the level 4 check, so a skipped section is
                    // never reconsidered for a later study.
                    availableSections.add(section)

                    // lists of level 4 leave out sections of type "2"
                    val subType: String = section.split("#").firstOrNull() ?: "-1"
                    // subType is the text before the first '#': "2#Verbs" gives "2", which level 4
                    // lists skip.
                    if ((drawingList?.level == 4) && subType == "2") continue

                    // Key shape checked against filterKeys: levelIndex 3 and section "5#Nouns"
                    // give "3@@5".
                    val keyBase: String = study.levelIndex.toString() + "@@" + subType

                    val obj = DrawingList()
                    obj.isCorrect = section // display name
                    obj.isKanaThird = true // active
                    // _index only advances for added rows, so orders run 1..n without gaps.
                    obj.order = _index++
                    obj.icon = 2131558655

                    // determine if active based on filter keys
                    if (filterKeys.contains(keyBase)) {
                        obj.isKanaThird = false
                    }

                    sections.add(obj)
                }
            }
        }
    }
    val view = currentView
    if (view != null) {
        view.post { showSections(fragment) }
    }
}

private fun SessionStudyPlanFragment.showSections(fragment: SessionStudyPlanFragment) {
    // One past the highest order assigned in loadSections, since orders run from 1 to
    // sections.size.
    maxIndex = sections.size + 1
    val drawSections: MutableList<DrawingList> = ArrayList()
    for (section in sections) {
        if (!section.isKanaThird) drawSections.add(section)
    }
    // Counts the rows made inactive by filter keys.
    excludedSectionsCount = drawSections.size

    recyclerView = currentView!!.findViewById<RecyclerView>(R.id.recyclerView)
    adapter = SessionStudyPlanFragment.SessionStudyPlanItemAdapter(fragment, drawingList, ArrayList())
    recyclerView?.setAdapter(adapter)
    recyclerView?.setHasFixedSize(true)
    val currentAdapter = adapter
    if (currentAdapter != null) {
        val callback = SessionStudyPlanFragment.ItemMoveCallback(currentAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)
    }
    progressBar.visibility = View.GONE
}
