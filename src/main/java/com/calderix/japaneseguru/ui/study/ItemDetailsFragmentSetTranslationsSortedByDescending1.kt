/*
 * Orders pairs by the largest countMax in each list, highest first; lists with maxima 7 and 3 put
 * the 7 first.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

internal class ItemDetailsFragmentSetTranslationsSortedByDescending1 : Comparator<Pair<*, List<WordEntry>>> {
    override fun compare(b: Pair<*, List<WordEntry>>, a: Pair<*, List<WordEntry>>): Int = compareValues(a.second.map { it.countMax }.max(), b.second.map { it.countMax }.max())
}
