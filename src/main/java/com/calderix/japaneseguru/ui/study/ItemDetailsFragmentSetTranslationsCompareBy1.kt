/*
 * A comparator that orders WordEntry items by ascending rank2 using compareValues, so smaller
 * ranks come first.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

internal class ItemDetailsFragmentSetTranslationsCompareBy1 : Comparator<WordEntry> {
    override fun compare(a: WordEntry, b: WordEntry): Int = compareValues(a.rank2, b.rank2)
}
