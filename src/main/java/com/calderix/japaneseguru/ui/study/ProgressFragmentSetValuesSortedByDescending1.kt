/*
 * Orders WordEntry items by getCountSum from highest to lowest; for example, sums 9 and 5 give 9
 * first.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

import java.util.Comparator

class ProgressFragmentSetValuesSortedByDescending1 : Comparator<WordEntry> {
    override fun compare(p1: WordEntry, p2: WordEntry): Int {
        return compareValues(p2.getCountSum(), p1.getCountSum())
    }
}
