package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

/**
 * Applies a base comparator to pairs and, only when it returns zero, breaks the tie by each list's
 * largest countMax, highest first. The base receives its arguments in the order this method got
 * them, so its own direction is kept.
 */
internal class ItemDetailsFragmentSetTranslationsThenByDescending1(private val baseComparator: Comparator<Pair<*, List<WordEntry>>>) : Comparator<Pair<*, List<WordEntry>>> {
    override fun compare(b: Pair<*, List<WordEntry>>, a: Pair<*, List<WordEntry>>): Int {
        val previousCompare = baseComparator.compare(b, a)
        return if (previousCompare != 0) previousCompare else compareValues(a.second.map { it.countMax }.max(), b.second.map { it.countMax }.max())
    }
}
