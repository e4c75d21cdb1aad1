package com.calderix.japaneseguru.ui.reference.fragments

import androidx.core.view.ViewCompat as Q_2
import android.app.Activity
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import app.database.ReferenceItem
import app.database.WordEntry

class ReferenceListFragment : CustomFragment() {

    private var recyclerView: RecyclerView? = null
    private var activity: CustomActivity? = null
    private var adapter: ReferenceListItemAdapter? = null

    class DictionaryItemAdapter : RecyclerView.Adapter<DictionaryItemAdapter.ItemViewHolder>(), DictionaryHeaderItemDecoration.StickyHeaderInterface, Filterable {

        class ItemViewHolder : RecyclerView.ViewHolder {

            /**
             * Each row type fills only its own lateinit fields. Reading another type's field
             * throws UninitializedPropertyAccessException.
             */
            lateinit var layout: FrameLayout
            lateinit var layoutRank: FrameLayout

            lateinit var textViewChinese: TextView

            lateinit var textViewDefinition: TextView
            /**
             * This is nullable because only reference-list rows set it.
             */
            var textViewRank: TextView? = null

            lateinit var progressOral: CircularProgressBar
            lateinit var progressWriting: CircularProgressBar

            lateinit var textViewHeader: TextView
            lateinit var textViewHeaderCount: TextView

            lateinit var favoriteIndicator: CardView
            lateinit var separator: View
            lateinit var lockedFrame: FrameLayout

            /**
             * These are set only for dictionary rows.
             */
            var frameHSK: FrameLayout? = null
            var textViewHSK: TextView? = null

            constructor(view: View, viewType: Int) : super(view) {

                // viewType is a layout resource id. Any layout other than the two item layouts is
                // bound as a header row.
                if (viewType != R.layout.ref_2_note && viewType != R.layout.ref_3_reference_list_item) {
                    //items dictionary header
                    textViewHeader = view.findViewById(R.id.characterHeaderTextView)
                    textViewHeaderCount = view.findViewById(R.id.characterCountHeaderTextView)

                    layout = view.findViewById(R.id.list_layout)

                } else {
                    //items dictionary

                    layout = view.findViewById(R.id.itemLayout)
                    Q_2.setElevation(layout, if (Utils.useHighElevation(view.context)) 14f else 7f)

                    textViewChinese = view.findViewById(R.id.textview_chinese)
                    textViewDefinition = view.findViewById(R.id.textview_definition)
                    progressWriting = view.findViewById(R.id.progress_writing)
                    progressOral = view.findViewById(R.id.progress_oral)
                    favoriteIndicator = view.findViewById(R.id.favorite_indicator)
                    separator = view.findViewById(R.id.item_separator)
                    lockedFrame = view.findViewById(R.id.frame_locked)

                    if (viewType == R.layout.ref_3_reference_list_item) {
                        //items reference list
                        layoutRank = view.findViewById(R.id.layout_rank)
                        Q_2.setElevation(layoutRank, if (Utils.useHighElevation(view.context)) 14f else 7f)
                        textViewRank = view.findViewById(R.id.rank)
                    } else {
                        //items dictionary
                        frameHSK = view.findViewById(R.id.frameHSK)
                        textViewHSK = view.findViewById(R.id.textViewHSK)

                        // The safe call allows layouts without rankHolder, since findViewById
                        // returns null for them.
                        val textViewRankHolder = view.findViewById<TextView>(R.id.rankHolder)
                        textViewRankHolder?.visibility = View.GONE
                    }
                }
            }


        }


    }

    class DictionaryHeaderItemDecoration(recyclerView: RecyclerView, _adapter: DictionaryItemAdapter,
                                         private val mListener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

        private var mStickyHeaderHeight: Int = 0
        private var adapter: DictionaryItemAdapter
        private var mCurrentHeader: View? = null
        private var mCurrentHeaderIndex = -1

        init {
            adapter = _adapter
            //on click header
            recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {

                    // Touches within the measured header height count as header taps. Until the
                    // first draw the height is 0, so only y <= 0 matches. Returning true takes the
                    // gesture from the rows beneath.
                    val isHeader = motionEvent.y <= mStickyHeaderHeight
                    if (isHeader) {

                        Utils.onHeaderClicked(adapter.dictionaryFragment.getContext(), adapter.dictionaryFragment.activity as Activity, adapter.dictionaryFragment.recyclerView!!, adapter.filteredCharacters)
                    }

                    return isHeader
                }

                override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {

                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

                }
            })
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

        private fun createHeaderView(itemPosition: Int, parent: RecyclerView): View {
            // The position is resolved again here, so getHeaderPositionForItem must return a
            // header's own position unchanged.
            val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
            val layoutResId = mListener.getHeaderLayout(headerPosition)
            // The parent is passed only for layout params, and the view is not attached.
            // fixLayoutSize reads view.layoutParams.
            val header = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
            mListener.bindHeaderData(header, headerPosition)
            return header
        }

        private fun fixLayoutSize(parent: ViewGroup, view: View) {

            // Specs for parent (RecyclerView)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

            // Specs for children (headers)
            val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
            val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)

            view.measure(childWidthSpec, childHeightSpec)

            mStickyHeaderHeight = view.measuredHeight
            // The header is laid out at the origin because drawHeader draws it untranslated.
            view.layout(0, 0, view.measuredWidth, mStickyHeaderHeight)
        }

        private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
            var childInContact: View? = null
            // Finds the first visible child with top <= contactPoint < bottom.
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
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

        private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View?) {
            c.save()
            // Aligns the pinned header's bottom with the next header's top. For example, a next
            // header at top 30 with height 48 draws at -18, so 30 px stay visible. nextHeader must
            // be non-null here.
            c.translate(0f, (nextHeader!!.top - currentHeader.height).toFloat())
            currentHeader.draw(c)
            c.restore()
        }

        /**
         * Draws the current section header pinned over the list top, pushing it up when the next
         * section's header scrolls against it.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            // Lists without sections draw nothing and leave touch height at its last value.
            if (!adapter.hasHeaders)
                return

            // An empty list has no child to derive a header from.
            val topChild = parent.getChildAt(0) ?: return

            val topChildPosition = parent.getChildAdapterPosition(topChild)
            if (topChildPosition == RecyclerView.NO_POSITION) {
                return
            }

            val currentHeader = getHeaderViewForItem(topChildPosition, parent)

            // This must run before reading currentHeader.bottom, because a freshly inflated header
            // has no size. It also updates mStickyHeaderHeight, which the touch listener uses.
            fixLayoutSize(parent, currentHeader)

            val contactPoint = currentHeader.bottom
            val childInContact = getChildInContact(parent, contactPoint)

            // No child spans the contact point, so the header stays fixed at the top.
            if (childInContact == null) {
                drawHeader(c, currentHeader)
                return
            }

            // When the child under the header's bottom edge is itself a header, the pinned header
            // slides up with it instead of overlapping it.
            if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
                moveHeader(c, currentHeader, childInContact)
                return
            }

            // Draw the header only once the list has been scrolled
            if (parent.computeVerticalScrollOffset() > 0) {
                drawHeader(c, currentHeader)
            }
        }

        interface StickyHeaderInterface {

            fun getHeaderPositionForItem(itemPosition: Int): Int

            fun getHeaderLayout(headerPosition: Int): Int

            fun bindHeaderData(header: View, headerPosition: Int)

            fun isHeader(itemPosition: Int): Boolean
        }


    }

    /**
     * These lists are shared by all instances and stay null until assigned.
     */
    companion object {
        var conjunctions: List<WordEntry>? = null
        var interjections: List<WordEntry>? = null
        var adverbs: List<WordEntry>? = null
        var adjectives: List<WordEntry>? = null
        var pronouns: List<WordEntry>? = null
        var auxiliaries: List<WordEntry>? = null
        var expressions: List<WordEntry>? = null
        var verbs: List<WordEntry>? = null
        var linkingWords: List<WordEntry>? = null
        var particles: List<WordEntry>? = null
        var examples: List<ReferenceItem>? = null
        var grammar: List<ReferenceItem>? = null
        var frequency: List<WordEntry>? = null
        var classifiers: List<WordEntry>? = null
        var standard: List<WordEntry>? = null
    }
}
