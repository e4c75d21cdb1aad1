/*
 * Chains a base comparator with a rank2 tiebreak: a nonzero base result is returned as is, and
 * only a zero lets ascending rank2 decide.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

internal class ItemDetailsFragmentSetTranslationsThenBy1(private val baseComparator: Comparator<WordEntry>) : Comparator<WordEntry> {
    override fun compare(a: WordEntry, b: WordEntry): Int {
        val previousCompare = baseComparator.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(a.rank2, b.rank2)
    }
}
