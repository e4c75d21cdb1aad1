package com.calderix.japaneseguru.ui.reference

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calderix.japaneseguru.classes.CustomFragment

// Sticky Header Item Decorator
class ReferenceHeaderItemDecoration(recyclerView: RecyclerView, private val mListener: StickyHeaderInterface) :
    RecyclerView.ItemDecoration() {

    // Height of the sticky header
    // (must be updated every draw in case the header height changes)
    private var mStickyHeaderHeight: Int = 0
    /**
     * -1 means no header has been built yet.
     */
    private var mCurrentHeaderIndex: Int = 0

    // The header currently being shown (or at position 0 in the list)
    private var mCurrentHeader: View? = null

    init {
        mCurrentHeaderIndex = -1

        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {

            // Handle header view clicks
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                // If we have a sticky header, and the touch happened in its area, don't pass the event down
                return motionEvent.y <= mStickyHeaderHeight
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

            override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
            }
        })
    }

    /**
     * Returns a new header view with necessary updates for the given item position
     *
     * @param itemPosition The header's position within the recycler view
     * @param parent The RecyclerView containing the list
     */
    private fun createHeaderView(itemPosition: Int, parent: RecyclerView): View {
        // Create a new view using the adapter and bind it with data
        val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
        val headerLayout = mListener.getHeaderLayout(headerPosition)
        val inflater = LayoutInflater.from(parent.context)
        // The header is never attached to the RecyclerView. It is only drawn on the canvas, so it
        // must be measured and laid out by hand.
        val header = inflater.inflate(headerLayout, parent, false)
        mListener.bindHeaderData(/* header = */ header, /* headerPosition = */ headerPosition)
        // Remember the first header view on the reference fragment
        if (ReferenceFragment.instance?.headerView == null)
            // Only the first header built is kept; later ones do not replace it.
            ReferenceFragment.instance?.headerView = header
        return header
    }

    /**
     * Draws the passed header to the screen
     *
     * @param c The Canvas to draw to
     * @param header The View (pre-prepared) to draw
     */
    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    /**
     * Updates layout properties of the passed header (must do on every draw call as new headers may be stacked)
     *
     * @param parent The RecyclerView containing the list
     * @param header The View (pre-prepared) to layout and update
     */
    private fun fixLayoutSize(parent: ViewGroup, header: View) {
        // Specs for parent (RecyclerView)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // Width is exact (parent width minus padding). Height is unspecified so the header takes
        // its own wrap height.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // Specs for children (headers)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec, parent.paddingLeft + parent.paddingRight, header.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec, parent.paddingTop + parent.paddingBottom, header.layoutParams.height
        )
        header.measure(childWidthSpec, childHeightSpec)
        // This height is what the touch interceptor compares against.
        mStickyHeaderHeight = header.measuredHeight
        // It is laid out at 0,0 so drawing without translation pins it to the top.
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }

    /**
     * Returns the first item currently in the RecyclerView to intersect with the view exactly under the RecyclerView's
     * top.
     *
     * @param parent The RecyclerView containing the list
     * @param contactPoint The point at which to find an intersect (always directly beneath the RecyclerView's top inset)
     */
    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        var childInContact: View? = null
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // A child whose bottom equals contactPoint only touches it and is not chosen. The
            // first overlapping child in child order wins.
            if (child.bottom > contactPoint) {
                if (child.top <= contactPoint) {
                    // This child overlaps the contactPoint
                    childInContact = child
                    break
                }
            }
        }
        return childInContact
    }

    /**
     * Returns a new header view for the given position,
     * prepared with new data but not yet measured/laid out
     *
     * @param itemPosition The position of an item in the list for which we want a header view
     * @param parent The RecyclerView containing the list
     */
    private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View {
        val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
        val header = createHeaderView(headerPosition, parent)
        mCurrentHeader = header
        mCurrentHeaderIndex = headerPosition
        return header
    }

    /**
     * Draws the current header pushed up by the next one if they are adjacent to allow a smooth transition
     *
     * @param c The Canvas to draw to
     * @param currentHeader The view currently pinned to the top of the list
     * @param nextHeader An upcoming header view already overlapping the RecyclerView's top inset
     */
    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        // Translate canvas for next header
        c.save()
        // Example: header height 40 and next header top at 25 draw the current header at -15, so
        // it slides up as the next one arrives.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent)

        // Try to find top item (always the most-top item according to the calculations)
        val topChild = parent.getChildAt(0)

        topChild ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)

        // The top child can have no adapter position, for example while it is being removed.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }

        // A fresh header view is inflated and bound on every draw.
        val currentHeader = getHeaderViewForItem(topChildPosition, parent)
        fixLayoutSize(parent, currentHeader)
        // The contact point is the pinned header's bottom, which equals its measured height
        // because it is laid out at 0.
        val childInContact = getChildInContact(parent, currentHeader.bottom)

        if (childInContact == null) {
            // Header is fine alone
            drawHeader(c, currentHeader)
            return
        }
        // The current header is drawn pushed up only when the item under its bottom edge is itself
        // a header.
        if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, currentHeader, childInContact)
        } else {
            drawHeader(c, currentHeader)
        }
    }


    interface StickyHeaderInterface {
        /**
         * This method gets called by [ReferenceHeaderItemDecoration] to fetch the position of the header item in the
         * adapter that is used for (represents) item at specified position.
         *
         * @param itemPosition int. Adapter's position of the item for which to do the search of the position of the header
         * item.
         *
         * @return int. Position of the header item in the adapter.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        /**
         * This method gets called by [ReferenceHeaderItemDecoration] to get layout resource id for the header item at
         * specified adapter's position.
         *
         * @param headerPosition int. Position of the header item in the adapter.
         *
         * @return int. Layout resource id.
         */
        fun getHeaderLayout(headerPosition: Int): Int

        /**
         * This method gets called by [ReferenceHeaderItemDecoration] to setup the header View.
         *
         * @param header         View. Header to set the data on.
         * @param headerPosition int. Position of the header item in the adapter.
         */
        fun bindHeaderData(header: View?, headerPosition: Int)

        /**
         * Decides whether the item under the pinned header pushes it up.
         */
        fun isHeader(itemPosition: Int): Boolean
    }

}
