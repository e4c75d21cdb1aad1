/*
 * Puts pairs whose list holds an entry with frequency 1 first: the parameters are swapped, so true
 * sorts before false.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

internal class ItemDetailsFragmentSetTranslationsCompareByDescending1 : Comparator<Pair<*, List<WordEntry>>> {
    override fun compare(b: Pair<*, List<WordEntry>>, a: Pair<*, List<WordEntry>>): Int = compareValues(a.second.any { it.frequency == 1 }, b.second.any { it.frequency == 1 })
}
