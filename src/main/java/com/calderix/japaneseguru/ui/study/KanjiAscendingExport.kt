/*
 * Sorts entries by kanji in ascending order, with null first.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

class KanjiAscendingExport : Comparator<WordEntry> {
    override fun compare(o1: WordEntry, o2: WordEntry): Int {
        return compareValues(o1.kanji, o2.kanji)
    }
}
