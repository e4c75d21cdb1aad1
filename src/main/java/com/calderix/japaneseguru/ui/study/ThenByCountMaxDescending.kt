/*
 * Applies the base comparator and, only when it returns 0, orders by countMax highest first, so 5
 * precedes 3.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

class ThenByCountMaxDescending(private val base: Comparator<WordEntry>) : Comparator<WordEntry> {
    override fun compare(o1: WordEntry, o2: WordEntry): Int {
        val result = base.compare(o1, o2)
        return if (result == 0) {
            o2.countMax.compareTo(o1.countMax)
        } else {
            result
        }
    }
}
