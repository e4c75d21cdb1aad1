package com.calderix.japaneseguru.ui.study

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Gives header items and some list levels a span of two
 */
class StudyListsSpanSizeLookup(private val fragment: StudyListsFragment)
    : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Headers and levels 2, 10 and 13 span two columns; a missing item or level spans one.
        val dl = fragment.adapter?.getItem(position)
        return if (dl?.isHeader == true || (dl?.level
                ?: 0) == 2 || (dl?.level
                ?: 0) == 10 || (dl?.level
                ?: 0) == 13
        ) 2 else 1
    }
}
