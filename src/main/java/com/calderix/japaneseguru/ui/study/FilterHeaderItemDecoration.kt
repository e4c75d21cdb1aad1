/*
 * Draws the header of the group that owns the first visible RecyclerView row on top of the list,
 * and claims touches that fall in the header's band. On every draw pass onDrawOver asks the
 * listener which header position owns the top child, inflates and binds a fresh header view, and
 * sizes it with fixLayoutSize. fixLayoutSize also stores the header's height, which the touch
 * listener registered in init reads, so that band is only as tall as the last drawn header. When
 * the child at the header's bottom edge is itself a header, the drawn header is shifted up so the
 * incoming one pushes it out.
 */
package com.calderix.japaneseguru.ui.study

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header of the topmost visible group of the character filters drawn over the list, and
 * pushes it up when the next group's header reaches it. Touches on the drawn header go nowhere.
 */
class FilterHeaderItemDecoration(
    recyclerView: RecyclerView,
    private val listener: StickyHeaderInterface
) : RecyclerView.ItemDecoration() {
    /**
     * The adapter side of the decoration: it maps an item position to the position of its group
     * header, gives the header's layout resource, binds the inflated header view, and tells which
     * positions are headers.
     */
    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayout(headerPosition: Int): Int
        fun bindHeaderData(header: View?, headerPosition: Int)
        fun isHeader(itemPosition: Int): Boolean
    }

    /**
     * Height in pixels of the last measured header. It stays 0 until the first draw pass.
     */
    private var stickyHeaderHeight = 0

    init {
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // Any touch at or above the bottom of the drawn header is taken by this listener and
            // never reaches the rows beneath.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = e.y <= stickyHeaderHeight

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // An empty list has no child at index 0, so nothing is drawn.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // A child that is animating out has no adapter position, so this frame draws no header.
        if (topChildPosition == RecyclerView.NO_POSITION) return
        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        // The header is inflated and bound again on every frame, so it always shows the group of
        // the current top child.
        val header = LayoutInflater.from(parent.context).inflate(listener.getHeaderLayout(headerPosition), parent, false)
        listener.bindHeaderData(header, headerPosition)
        fixLayoutSize(parent, header)
        // Finds the row that sits across the header's bottom edge. Only a row that is itself a
        // header pushes the drawn header.
        val childInContact = getChildInContact(parent, header.bottom)
        c.save()
        if (childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            // For example, with a header 48 px tall and the next header's top at 30, the offset is
            // 30 − 48 = −18. The drawn header then ends exactly where the next one begins.
            c.translate(0f, (childInContact.top - header.height).toFloat())
        }
        header.draw(c)
        c.restore()
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Returns the first child whose span, from its top inclusive to its bottom exclusive,
            // holds the point. With a contact point of 48, a child from 48 to 96 matches, and a
            // child ending at 48 does not.
            if (child.bottom > contactPoint && child.top <= contactPoint) return child
        }
        return null
    }

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        // The width is pinned to the list, and the height is left unspecified so the header takes
        // the height its content asks for.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
        view.measure(childWidthSpec, childHeightSpec)
        stickyHeaderHeight = view.measuredHeight
        // Laying the header out at the origin makes draw start at the canvas top. Any shift comes
        // only from the translate in onDrawOver.
        view.layout(0, 0, view.measuredWidth, stickyHeaderHeight)
    }
}
