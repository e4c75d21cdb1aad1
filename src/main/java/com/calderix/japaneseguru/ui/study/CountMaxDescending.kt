/*
 * Orders word entries by countMax, from highest to lowest.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

class CountMaxDescending : Comparator<WordEntry> {
    override fun compare(o1: WordEntry, o2: WordEntry): Int {
        return o2.countMax.compareTo(o1.countMax)
    }
}
