/*
 * Ranks pairs by each list's greatest countMax in descending order; the swapped parameters reverse
 * compareValues, so maxima 9 and 4 yield 9 first.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

internal class ItemDetailsFragmentSetTranslationsSortedByDescending2 : Comparator<Pair<*, List<WordEntry>>> {
    override fun compare(b: Pair<*, List<WordEntry>>, a: Pair<*, List<WordEntry>>): Int = compareValues(a.second.map { it.countMax }.max(), b.second.map { it.countMax }.max())
}
