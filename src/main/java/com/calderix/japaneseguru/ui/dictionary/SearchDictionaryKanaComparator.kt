/*
 * Compares with thenBy first and uses kana only to break its ties, with nulls first, so thenBy is
 * the primary key.
 */
package com.calderix.japaneseguru.ui.dictionary

import app.database.WordEntry
import java.util.Comparator

class SearchDictionaryKanaComparator<T>(private val thenBy: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val c = thenBy.compare(o1, o2)
        return if (c == 0)
            compareValues((o1 as WordEntry).kana,(o2 as WordEntry).kana)
        else c
    }
}
