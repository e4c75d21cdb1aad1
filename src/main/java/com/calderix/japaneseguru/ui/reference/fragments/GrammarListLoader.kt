/*
 * The database query runs on Dispatchers.Default, while labelling and sorting run back in the
 * caller's context before the cache or view sees the entries. The returned list is the same sorted
 * list that may be added to items, so callers that skip the cache still get the result.
 */
package com.calderix.japaneseguru.ui.reference.fragments

import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import app.database.StudyCategory
import app.database.WordEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads grammar list rows from the database, decorates the word entries with
 * display labels (level group, quasi-adjective / Godan flags), sorts them,
 * adds them to [items] when the fragment uses its cache and posts [fillList]
 * to the current view.
 */
internal suspend fun ReferenceListFragment.loadGrammarList(
    items: MutableList<WordEntry>,
    sql: String,
    fillList: () -> Unit = {}
): List<WordEntry> {
    var queryAllCounts = true

    var list = withContext(Dispatchers.Default) {
        val db = ApplicationController.getInstance().studyDatabase
        db.getStudyListByQuery(sql, 9, 3, 11, 3, true, true, 1, 0).toMutableList()
    }

    // Entries are split into groups only when at least one entry, or one of its siblings, has a
    // positive countMax; otherwise maxLevel and dateGroup keep their loaded values.
    queryAllCounts = list.any { it.countMax > 0 || it.siblings.values.any { ss -> (ss as WordEntry).countMax > 0 } }

    for (s in list) {
        // A null titleLabel leaves the group label empty.
        s.meaningEn2 = titleLabel ?: ""
        if (queryAllCounts) {
            // maxOf throws on an empty collection, so every entry reaching here must have at least
            // one sibling.
            val maxCount = s.siblings.values.maxOf { (it as WordEntry).countMax }
            if (maxCount > 0)
            {
                s.maxLevel = 0
                s.dateGroup = Utils.getResourceString(context, R.string.drill_readmode)
            }
            else
            {
                s.maxLevel = 1
                s.dateGroup = Utils.getResourceString(context, R.string.drill_itemization)
            }
        }
        if (referenceType == StudyCategory.Adjectives){
            if(s.comment.contains("quasi-adjective"))
            {
                s.extraFlag = Utils.getResourceString(context, R.string.ckcategory_name_9_00005)
            }
            else
            {
                s.extraFlag = Utils.getResourceString(context, R.string.ckcategory_name_9_00004)
            }
        }
        else if(referenceType == StudyCategory.Verbs){
            if(s.comment.contains("Godan"))
            {
                s.extraFlag = "GODAN (五段)"
            }
            else {
                s.extraFlag = "ICHIDAN (一段)"
            }
        }
    }

    // Entries with maxLevel 0 come before those with level 1, and ties sort by kana, so read-mode
    // items are listed first.
    list = list.sortedWith(compareBy<WordEntry>(
        { it.maxLevel }, { it.kana })).toMutableList()
    if (useCache) items.addAll(list)

    // fillList runs on the view's UI thread; if currentView is null it is never called, but the
    // list is still returned.
    currentView?.post { fillList() }

    return list
}
