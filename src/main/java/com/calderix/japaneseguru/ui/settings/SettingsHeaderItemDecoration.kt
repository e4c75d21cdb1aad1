/*
 * Draws a sticky section header over a RecyclerView. On each frame, onDrawOver asks the listener
 * which header covers the first visible row, inflates and binds that header, measures it to the
 * list's width, and paints it at the top. When the next header row reaches the sticky header's
 * bottom edge, the sticky header shifts up so the incoming header pushes it off. The measured
 * header height is shared with a touch listener that swallows touches inside the header band.
 */
package com.calderix.japaneseguru.ui.settings

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SettingsHeaderItemDecoration(
    recyclerView: RecyclerView,
    private val mListener: StickyHeaderInterface
) : RecyclerView.ItemDecoration() {
    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayout(headerPosition: Int): Int
        fun bindHeaderData(header: View?, headerPosition: Int)
        fun isHeader(itemPosition: Int): Boolean
    }

    /**
     * Set in fixLayoutSize on each draw. It stays 0 until the first header is drawn, so before
     * that only touches at y <= 0 are intercepted.
     */
    private var mStickyHeaderHeight = 0
    private var mCurrentHeader: View? = null
    private var mCurrentHeaderIndex = -1

    init {
        // Intercept touches that land on the sticky header
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Returning true sends the gesture to onTouchEvent, which does nothing, so rows
                // under the header receive no touch.
                return e.y <= mStickyHeaderHeight
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Get current header view and fix its layout size
        val topChildPosition = parent
            .getChildAt(0) ?: return
        val topChildAdapterPosition = parent.getChildAdapterPosition(topChildPosition)
        // -1 is RecyclerView.NO_POSITION, which occurs for example when a row is being removed.
        // Nothing is drawn for that frame.
        if (topChildAdapterPosition == -1) {
            return
        }
        // A fresh header view is inflated and bound on every frame.
        val currentHeader = getHeaderViewForItem(topChildAdapterPosition, parent)
        fixLayoutSize(parent, currentHeader)
        // The header is laid out at y 0, so its bottom edge in list coordinates equals its
        // measured height.
        val childInContact = getChildInContact(parent, currentHeader.bottom)
        if (childInContact == null) {
            drawHeader(c, currentHeader)
            return
        }
        // If the child at that edge is not a header, the header is drawn at the top.
        if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            // A header row touches the sticky header's bottom edge, so the sticky header is pushed
            // up instead of being drawn at rest.
            moveHeader(c, currentHeader, childInContact)
        } else {
            drawHeader(c, currentHeader)
        }
    }

    /**
     * The argument goes through getHeaderPositionForItem again. getHeaderViewForItem passes a
     * header position here, so the result is that header only when a header maps to itself.
     */
    private fun createHeaderView(itemPosition: Int, parent: RecyclerView): View {
        val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
        val layoutResId = mListener.getHeaderLayout(headerPosition)
        val header = LayoutInflater.from(parent.context)
            .inflate(layoutResId, parent, false)
        mListener.bindHeaderData(header, headerPosition)
        // Only the first header inflated is stored on SettingsFragment; later ones don't replace
        // it.
        if (SettingsFragment.getInstance()?.headerView == null) {
            SettingsFragment.getInstance()?.headerView = header
        }
        return header
    }

    private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View {
        val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
        val header = createHeaderView(headerPosition, parent)
        mCurrentHeader = header
        mCurrentHeaderIndex = headerPosition
        return header
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View?) {
        c.save()
        // Example: a header 48 px high and a next header with top 30 give a translation of -18, so
        // 30 px of the old header stay visible above the new one.
        c.translate(0f, (nextHeader!!.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        var childInContact: View? = null
        // Children are scanned in order and the first whose span [top, bottom) holds contactPoint
        // wins. The result is null when the point falls in a gap or below the last child.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.bottom > contactPoint && child.top <= contactPoint) {
                childInContact = child
                break
            }
        }
        return childInContact
    }

    /**
     * The width is exactly the list's width minus horizontal padding. The height is unspecified,
     * so the header takes its own layout height.
     */
    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        // Specs for parent (RecyclerView)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            parent.width,
            View.MeasureSpec.EXACTLY
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            parent.height,
            View.MeasureSpec.UNSPECIFIED
        )

        // Specs for children (headers)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )
        view.measure(childWidthSpec, childHeightSpec)
        mStickyHeaderHeight = view.measuredHeight
        // The header is laid out at the origin; its on-screen position comes only from the canvas
        // translation in drawHeader or moveHeader.
        view.layout(0, 0, view.measuredWidth, mStickyHeaderHeight)
    }
}
