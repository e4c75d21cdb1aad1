package com.calderix.japaneseguru.ui.study

import androidx.recyclerview.widget.GridLayoutManager
import com.calderix.japaneseguru.R

class ListSpanSizeLookup(
    private val adapter: DrawingStudyItemAdapter?,
    private val fragment: StudyContentsFragment
) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Header layouts take the whole row (listSpanCount) and every other row one span. A null
     * adapter yields 1, and an exception yields 1.
     */
    override fun getSpanSize(position: Int): Int {
        return try {
            val item = adapter?.getItemViewType(position)
            if (item == R.layout.study_item_sticky_header || item == R.layout.study_item_header) {
                fragment.getListSpanCount()
            } else {
                1
            }
        } catch (e: Exception) {
            1
        }
    }
}
