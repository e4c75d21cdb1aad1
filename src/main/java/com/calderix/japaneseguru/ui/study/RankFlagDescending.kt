/*
 * Puts entries whose rank2 equals 1 first; all other values tie.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

class RankFlagDescending : Comparator<WordEntry> {
    override fun compare(o1: WordEntry, o2: WordEntry): Int {
        return (if (o2.rank2 == 1) 1 else 0).compareTo(if (o1.rank2 == 1) 1 else 0)
    }
}
