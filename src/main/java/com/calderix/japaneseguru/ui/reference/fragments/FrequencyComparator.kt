/*
 * Orders word entries by ascending indexC, casting each argument to WordEntry, so any other
 * element type throws ClassCastException.
 */
package com.calderix.japaneseguru.ui.reference.fragments

import app.database.WordEntry
import java.util.Comparator

/** Compare two WordEntry by indexC. */
class FrequencyComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val d1 = (o1 as WordEntry).indexC
        val d2 = (o2 as WordEntry).indexC
        return if (d1 < d2) -1 else (if (d1 == d2) 0 else 1)
    }
}
