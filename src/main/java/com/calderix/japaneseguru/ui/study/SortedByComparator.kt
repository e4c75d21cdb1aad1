/*
 * Compares two values with ComparatorUtils.compareStrings. Both must be Strings, or the cast
 * throws.
 */
package com.calderix.japaneseguru.ui.study

import app.util.ComparatorUtils

class SortedByComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return ComparatorUtils.compareStrings(first as String, second as String)
    }
}
