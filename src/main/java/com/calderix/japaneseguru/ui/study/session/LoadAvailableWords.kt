/*
 * Fills the shared SessionActivity.availableWords with enabled drawing studies, either for the
 * current list or for all enabled lists. It then applies saved level orders, removes duplicates,
 * excludes sections and drops words with empty kanji, in that order. It also sets instance state
 * that other code reads: onlyFreeList, listCount, hasSections and excludedSectionsCount.
 * availableWordsWithSections keeps the list as it stood before sections were excluded.
 */
package com.calderix.japaneseguru.ui.study.session

import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils

internal fun SessionActivity.loadAvailableWords() {
    val builder: StringBuilder
    if (drawingList.defaultText.isEmpty() || drawingList.level == 10) {
        // -1 stands for all lists, and a list with empty defaultText is treated that way, while a
        // level 10 list that has text queries only its own id.
        val drawingListId = if (drawingList.defaultText.isEmpty()) -1 else drawingList.id
        val lists = ApplicationController.instance.appDatabase.queryDrawingLists(drawingListId, false)
        onlyFreeList = lists.size == 1 && lists.first().uuid == "6527ed60-4105-44da-9e69-6d63b774f4aa"
        val filteredLists = if (drawingListId == -1) {
            // Disabled lists are dropped and listCount is updated only in the all-lists case;
            // otherwise listCount keeps its earlier value.
            val filtered = lists.filterTo(ArrayList()) { it.enabled }
            listCount = filtered.size
            filtered
        } else lists
        builder = StringBuilder("(")
        for (list in filteredLists) {
            // Builds an id set such as "(3,7)" for ids 3 and 7, and with no lists it stays "()".
            builder.append(if (builder.toString() == "(") "" else ",")
            builder.append(list.id)
        }
        builder.append(")")
        SessionActivity.availableWords = ApplicationController.instance.appDatabase
            .getDrawingStudiesForSessions2(null, builder.toString(), drawingListId != -1)
            .filterTo(ArrayList()) { it.enabled2 && it.kanji != "\u3005" }
            .toMutableList()
    } else {
        SessionActivity.availableWords = ApplicationController.instance.appDatabase.queryDrawingStudies(
            drawingList,
            false
        ).filterTo(ArrayList()) { it.enabled2 && it.kanji != "\u3005" }.toMutableList()
    }
    if (isSession && ApplicationController.instance.preferences.sessionSections) {
        // Setting entries look like "key#value", separated by "|"
        val levels = LinkedHashMap<String, Int>()
        for (entry in ApplicationController.instance.preferences.levelOrderSetting.split("|")) {
            if (entry.isNotEmpty() && entry.contains("#")) {
                val parts = entry.split("#")
                // For "12#3|15#x" this maps 12 to 3 and 15 to 0; a repeated key keeps its last
                // value, and words missing from the map keep their levelOrder.
                levels[parts[0]] = parts[1].toIntOrNull() ?: 0
            }
        }
        for (word in SessionActivity.availableWords) {
            val level = levels[word.wordId.toString()]
            if (level != null) {
                word.levelOrder = level
            }
        }
    }
    SessionActivity.availableWords = Utils.distinctWords(SessionActivity.availableWords)
    SessionActivity.availableWordsWithSections = SessionActivity.availableWords.toMutableList()
    var excludedSections: List<String> = ArrayList()
    hasSections = SessionActivity.availableWords.any { it.tagPrimary.trim().isNotEmpty() }
    if ((isSession && ApplicationController.instance.preferences.sessionSections) || (!isSession && ApplicationController.instance.preferences.drawingSections)) {
        if (hasSections) {
            val excluded = Utils.getSections(if (isSession) null else drawingList, isSession)
            excludedSections = excluded
            val backup = SessionActivity.availableWords.toMutableList()
            for (section in excluded) {
                // Matches tagPrimary exactly, without the trim that is used for hasSections.
                SessionActivity.availableWords.removeIf { it.tagPrimary == section }
            }
            // Every word was excluded: fall back to the full list
            val target = SessionActivity
            if (target.availableWords.isEmpty()) {
                target.availableWords = backup.toMutableList()
                backup.clear()
            }
        }
    }
    // Counts the configured exclusions even when the fallback restored every word, and is 0 when
    // sections are not applied.
    excludedSectionsCount = excludedSections.size
    if ((drawingList?.level ?: 0) == 4) {
        excludedSectionsCount--
    }
    if (!ApplicationController.instance.preferences.skipCleanup) {
        try {
            SessionActivity.availableWords.removeAll { it.kanji.isEmpty() }
        } catch (ignored: Exception) {
        }
    }
}
