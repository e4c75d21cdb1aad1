/*
 * Sorts entries by kana in ascending order, with null first.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

class KanaAscendingExport : Comparator<WordEntry> {
    override fun compare(o1: WordEntry, o2: WordEntry): Int {
        return compareValues(o1.kana, o2.kana)
    }
}
