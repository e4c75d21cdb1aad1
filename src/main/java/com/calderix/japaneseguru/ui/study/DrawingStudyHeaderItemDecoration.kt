package com.calderix.japaneseguru.ui.study

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment

/**
 * Pins the header of the topmost visible section over the list and pushes it up when the next
 * section's header arrives. A touch on the pinned header opens the character picker.
 */
class DrawingStudyHeaderItemDecoration(
    recyclerView: RecyclerView,
    _adapter: DrawingStudyItemAdapter,
    private val mListener: StickyHeaderInterface
) : RecyclerView.ItemDecoration() {
    /**
     * Currently sticky header, which represents item, which header is touching top of RecyclerView
     */
    private var mCurrentHeader: View? = null
    /**
     * Adapter position of the current sticky header
     */
    private var mCurrentHeaderIndex = RecyclerView.NO_POSITION
    private var adapter: DrawingStudyItemAdapter
    /**
     * Height of the current sticky header; touches above it are treated as touches on the header
     */
    private var mStickyHeaderHeight: Int = 0

    /**
     * Initializes sticky header effect; a touch on the header opens the character picker
     */
    init {
        adapter = _adapter
        val headerTouchListener = object :
            RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                // mStickyHeaderHeight stays 0 until fixLayoutSize measures a header. Until then
                // only touches at y <= 0 count as header touches.
                val isOnHeader: Boolean = motionEvent.y <= mStickyHeaderHeight
                if (isOnHeader) {
                     // Falls back to MainActivity.instance when the fragment has no activity. The
                     // !! throws if that is null too.
                     Utils.showCharacterPicker(
                          adapter.fragment.context,
                          (adapter.fragment.activity
                               ?: MainActivity.instance!!),
                          adapter.recyclerView,
                          adapter.filteredCharacters
                    )
                }
                //Ignore all subsequent events if this one was on our header
                return isOnHeader
            }
            override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(b: Boolean) {}
        }


        recyclerView.addOnItemTouchListener(headerTouchListener)
    }

    /**
     * Creates new sticky header view and binds its data
     * @param itemAdapterPosition adapter position of this data in associated adapter
     * @param parent RecyclerView which will be using this header
     * @return created new header view
     */
    private fun createHeaderView(itemAdapterPosition: Int, parent: RecyclerView): View {
        val headerPosition = mListener.getHeaderPositionForItem(itemAdapterPosition)
        val layoutResId = mListener.getHeaderLayout(headerPosition)
        val header = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        mListener.bindHeaderData(header, headerPosition)
        // Only the first header created is handed to DictionaryFragment. Later headers never
        // replace it.
        if(DictionaryFragment.instance?.headerView == null)
            DictionaryFragment.instance?.headerView = header
        return header
    }

    /**
     * Draws parts of header, which are currently bound to the top of the screen
     * @param c canvas to draw header content on
     * @param header view to draw on canvas
     */
    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0F, 0F)
        header.draw(c)
        c.restore()
    }

    /**
     * Measures and layouts all header views
     * @param parent Recycler View containing first header
     * @param header first header view
     */
    private fun fixLayoutSize(parent: ViewGroup, header: View) {

        // Specs for parent (RecyclerView)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // An UNSPECIFIED height lets the header take its natural height instead of being clamped
        // to the list.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // Specs for children (headers)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            header.layoutParams.width
        )
        // The list's padding is subtracted so the header measures within the padded area.
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            header.layoutParams.height
        )

        header.measure(childWidthSpec, childHeightSpec)

        // The header is laid out at the top-left corner. Its measured height is kept for the touch
        // test.
        header.layout(0, 0, header.measuredWidth, header.measuredHeight.also {
            mStickyHeaderHeight = it
        })
    }

    /**
     * Returns header of the next closest item to the top of RecyclerView
     * @param parent RecyclerView containing all the list items
     * @param headerHeight height of a header, which should be our anchor for finding correct view
     * @return view that is closest to the top of RecyclerView
     */
    private fun getChildInContact(parent: RecyclerView, headerHeight: Int): View? {
        var childInContact: View? = null
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Takes the first child that straddles the header's bottom edge. With a 100 px header,
            // a child spanning 100–200 matches because top <= 100, while one spanning 20–100 does
            // not.
            if (child.bottom > headerHeight && child.top <= headerHeight) {
                childInContact = child
                break
            }
        }
        return childInContact
    }

    /**
     * Creates the sticky header for the given position and remembers it as the current one
     * @param itemPosition position whose sticky header we want to retrieve
     * @param parent RecyclerView to which current sticky header will be attached to
     * @return new header for given position in list
     */
    private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View {
        val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
        // The header position is mapped again inside createHeaderView. So getHeaderPositionForItem
        // must return a header's own position when given that position.
        val header = createHeaderView(headerPosition, parent)
        mCurrentHeader = header
        mCurrentHeaderIndex = headerPosition
        return header
    }

    /**
     * Draws next header, which is currently coming to the top or has just left the top bound of RecyclerView
     */
    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View?) {
        c.save()
        // Shifts the header up by the overlap. If the next header's top is 60 and this header is
        // 100 tall, it draws at -40, with 40 px off-screen.
        c.translate(0F, (nextHeader!!.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        onDrawOver(c, parent)

        // With no children there is nothing to draw.
        val topChild = parent.getChildAt(0) ?: return

        val topChildPosition = parent.getChildAdapterPosition(topChild)

        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        // A header view is inflated and bound again on every draw pass, not cached.
        val currentHeader = getHeaderViewForItem(topChildPosition, parent)
        fixLayoutSize(parent, currentHeader)
        // The header was laid out at y 0, so its bottom equals its measured height.
        val childInContact = getChildInContact(parent, currentHeader.bottom)
        // No child touches the header's bottom edge, so the header is drawn fixed at the top.
        if (childInContact == null) {
            drawHeader(c, currentHeader)
            return
        }
        // When the next section's header reaches the edge, the current one is pushed up instead of
        // drawn in place.
        if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, currentHeader, childInContact)
            return
        }
        // Otherwise the pinned header is drawn only after more than 30 px of scroll. At smaller
        // offsets nothing is drawn over the list.
        if(parent.computeVerticalScrollOffset() > 30){
            drawHeader(c, currentHeader)
        }
    }

    /**
     * Supplies section data. getHeaderPositionForItem must answer for every item, headers
     * included.
     */
    interface StickyHeaderInterface {
        /**
         * This method gets called by [DrawingStudyHeaderItemDecoration] to fetch the position of the header item in the adapter
         * that is used for (represents) item at specified position.
         * @param itemPosition int. Adapter's position of the item for which to do the search of the position of the header item.
         * @return int. Position of the header item in the adapter.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        /**
         * This method gets called by [DrawingStudyHeaderItemDecoration] to get layout resource id for the header item at specified adapter's position.
         * @param headerPosition int. Position of the header item in the adapter.
         * @return int. Layout resource id.
         */
        fun getHeaderLayout(headerPosition: Int): Int

        /**
         * This method gets called by [DrawingStudyHeaderItemDecoration] to setup the header View.
         * @param header View. Header to set the data on.
         * @param headerPosition int. Position of the header item in the adapter.
         */
        fun bindHeaderData(header: View, headerPosition: Int)

        /**
         * This method gets called by [DrawingStudyHeaderItemDecoration] to verify whether the item represents a header.
         * @param itemPosition int.
         * @return true, if item at the specified adapter's position represents a header.
         */
        fun isHeader(itemPosition: Int): Boolean
    }
}
