/*
 * Orders WordEntry items by spelling, with nulls first; any other item type makes the cast throw.
 */
package com.calderix.japaneseguru.ui.dictionary

import app.database.WordEntry
import java.util.Comparator

class HomonymsSpellingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as WordEntry).spelling,(o2 as WordEntry).spelling)
}
