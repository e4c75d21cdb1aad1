/*
 * Orders WordEntry items by dateGroup, with nulls first; any other item type makes the cast throw.
 */
package com.calderix.japaneseguru.ui.dictionary

import app.database.WordEntry
import java.util.Comparator

class SearchDictionaryDateGroupComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as WordEntry).dateGroup,(o2 as WordEntry).dateGroup)
}
