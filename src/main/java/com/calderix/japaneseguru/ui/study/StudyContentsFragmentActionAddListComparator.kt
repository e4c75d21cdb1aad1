/*
 * Orders items by their defaultText, cast to DrawingList, with a null defaultText sorting before
 * any non-null one.
 */
package com.calderix.japaneseguru.ui.study

import app.database.Verb as DrawingList

class StudyContentsFragmentActionAddListComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as DrawingList).defaultText, (o2 as DrawingList).defaultText)
}
