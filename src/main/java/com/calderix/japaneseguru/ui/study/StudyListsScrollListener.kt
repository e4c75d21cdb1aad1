/*
 * Keeps the fragment's scrollOffset in step with the list and calls checkStudyButton on every
 * scroll. When a drag begins, it clears focus from the search view.
 */
package com.calderix.japaneseguru.ui.study

import androidx.recyclerview.widget.RecyclerView

class StudyListsScrollListener(
    private val fragment: StudyListsFragment,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        // The offset is stored before checkStudyButton runs, so that check sees the new position.
        fragment.scrollOffset = recyclerView.computeVerticalScrollOffset()
        fragment.checkStudyButton()
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.searchView?.clearFocus()
        }
    }
}
