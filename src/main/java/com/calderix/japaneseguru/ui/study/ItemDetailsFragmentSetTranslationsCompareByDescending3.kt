/*
 * Orders WordEntry items by countMax, largest first, because the parameter names are swapped
 * relative to compareValues.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

internal class ItemDetailsFragmentSetTranslationsCompareByDescending3 : Comparator<WordEntry> {
    override fun compare(b: WordEntry, a: WordEntry): Int = compareValues(a.countMax, b.countMax)
}
