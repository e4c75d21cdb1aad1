package com.calderix.japaneseguru.ui.study

import androidx.recyclerview.widget.GridLayoutManager
import com.calderix.japaneseguru.R

class ListSpanSizeLookup(
    private val adapter: DrawingStudyItemAdapter?,
    private val fragment: StudyContentsFragment
) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Header layouts take one span and every other row takes listSpanCount. A null adapter yields
     * listSpanCount, and an exception yields 1.
     */
    override fun getSpanSize(position: Int): Int {
        return try {
            val item = adapter?.getItemViewType(position)
            if (item == R.layout.study_drawing_header || item == R.layout.study_word_header) {
                1
            } else {
                fragment.listSpanCount
            }
        } catch (e: Exception) {
            1
        }
    }
}
