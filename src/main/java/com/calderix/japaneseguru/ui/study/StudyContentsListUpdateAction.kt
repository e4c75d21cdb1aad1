/*
 * Saves an edited study list and, when it has words, rebuilds its items on a worker thread before
 * refreshing the screens. The worker parses the entries, sets meanings on the matching loaded
 * items, saves them in one transaction and resets the list's counts and caches. Only then does it
 * post a block to the fragment's view that refreshes the lists screen, loads the contents screen
 * and dismisses the dialog.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController
import app.database.StudyDatabaseHelper
import app.database.Verb
import app.dialog.OptionDialog

internal class StudyContentsListUpdateAction(
    private val fragment: StudyContentsFragment,
    private val dialog: OptionDialog
) : Function1<Verb, Unit> {
    /**
     * The list row and its cleared drawing study are written on the caller's thread, before the
     * worker starts rewriting items.
     */
    override fun invoke(list: Verb) {
        ApplicationController.Companion.instance().database.updateList(list)
        StudyDatabaseHelper.clearDrawingStudy2(
            ApplicationController.Companion.instance().database,
            list.tertiary
        )
        // When words is null, nothing beyond the list save happens.
        if (list.words != null) {
            val r = Runnable {
                // An entry is either a plain word or "word|value|value|..." carrying custom values
                val map = LinkedHashMap<String, String>()
                // Empty entries are skipped; "ta beru|to eat|food" gives key "taberu" and value
                // "to eat|food", and a later entry with the same key overwrites the earlier value.
                for (entry in list.words!!) {
                    var word: String = entry
                    if (word.length > 0) {
                        var value = ""
                        if (word.contains("|")) {
                            val key = word.split("|")[0].replace(" ", "")
                            value = word.split("|").drop(1).joinToString("|")
                            word = key
                        }
                        map[word] = value
                    }
                }
                val studyItems = ApplicationController.Companion.instance().database.loadItems(map)
                for (item in studyItems) {
                    // Items whose word is not a key keep their meanings; a plain entry maps to "",
                    // which sets all five meanings of its item to "".
                    if (map[item.word] != null) {
                        val value = map[item.word]!!
                        // A value containing "|" is read as five separate meanings, parts[0] to
                        // parts[4]; missing parts are empty.
                        if (value.contains("|")) {
                            // Traced for "to eat|food": updateMeaning gets "to eat" and meaning2
                            // gets "food".
                            val parts = map[item.word]!!.split("|")
                            item.updateMeaning(parts[0])
                            item.meaning2 = parts.getOrElse(1) { "" }
                            item.meaning3 = parts.getOrElse(2) { "" }
                            item.meaning4 = parts.getOrElse(3) { "" }
                            item.meaning5 = parts.getOrElse(4) { "" }
                            continue
                        }
                        item.meaning1 = value
                        item.meaning2 = value
                        item.meaning3 = value
                        item.meaning4 = value
                        item.meaning5 = value
                    }
                }
                val writableDatabase = ApplicationController.Companion.instance().database.writableDatabase
                // All saves share one transaction; setTransactionSuccessful must come before
                // endTransaction or the writes are rolled back.
                writableDatabase.beginTransaction()
                for (item in studyItems) {
                    ApplicationController.Companion.instance().database.saveItem(
                        list.tertiary,
                        item.word,
                        item.meaningToSave(),
                        item.meaning2,
                        item.meaning3,
                        item.meaning4,
                        item.meaning5,
                        writableDatabase
                    )
                }
                writableDatabase.setTransactionSuccessful()
                writableDatabase.endTransaction()
                list.flaggedCount = studyItems.count { it.flagged }
                // Duplicate words count once, so three items for two distinct words give wordCount
                // 2.
                list.wordCount = studyItems.map { it.word }.distinct().size
                list.cachedItems?.clear()
                list.cachedItems = null
                list.cachedFilteredItems?.clear()
                list.cachedFilteredItems = null
                list.mode = 10
                list.dirty = true
                list.loaded = false
                val drawingList = StudyContentsFragment.drawingList
                // Copies drawingEnabled from whichever list the contents screen currently holds,
                // or false when it holds none.
                list.drawingEnabled = drawingList?.drawingEnabled ?: false
                val currentView = fragment.currentView!!
                // View.post runs this block on the UI thread, after every save and count update
                // above has finished.
                currentView.post {
                    val instance = StudyListsFragment.instance
                    if (instance != null) {
                        instance.updateItem(list)
                    }
                    val currentDrawingList = StudyContentsFragment.drawingList
                    // A null shared list reads as mode 0 and is replaced by this list; a list in
                    // mode 13 is kept and only marked, with its drawing study, for reload.
                    if ((currentDrawingList?.mode ?: 0) != 13) {
                        StudyContentsFragment.drawingList = list
                        fragment.load()
                    } else {
                        StudyContentsFragment.drawingList?.dirty = true
                        StudyContentsFragment.drawingList?.loaded = false
                        val drawingStudy = StudyContentsFragment.drawingList?.drawingStudy
                        if (drawingStudy != null) {
                            drawingStudy.loaded = false
                        }
                        fragment.load()
                    }
                    dialog.dismiss()
                }
            }
            val thread = Thread(r)
            thread.start()
        }
    }
}
