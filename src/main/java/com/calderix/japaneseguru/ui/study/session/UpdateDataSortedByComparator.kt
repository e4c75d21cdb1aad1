/*
 * Orders lists by their default property alone, with compareValues placing a null value before any
 * non-null one.
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.Verb as DrawingList
import java.util.Comparator

class UpdateDataSortedByComparator<T> : Comparator<DrawingList> {
    override fun compare(first: DrawingList, second: DrawingList): Int {
        return compareValues(first.default, second.default)
    }
}
