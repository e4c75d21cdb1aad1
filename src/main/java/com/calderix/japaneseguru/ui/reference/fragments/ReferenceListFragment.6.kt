/*
 * Provides a reference list for a RecyclerView. A filterable adapter groups ReferenceItem rows
 * under generated header rows, and an item decoration pins the current section header to the top
 * of the list. The adapter builds its display list once from the dataset at construction and
 * rebuilds it whenever a filter result is published. The decoration asks the adapter, through
 * StickyHeaderInterface, which position heads each section, then inflates, binds, measures and
 * draws that header on every draw pass. Touches that land on the pinned header open the header
 * list, using the fragment's activity and RecyclerView.
 */
package com.calderix.japaneseguru.ui.reference.fragments

import U.Q_2
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsPopupActivity
import app.database.ReferenceItem
import model.ReferenceType
import app.database.WordEntry
import java.util.Locale

/**
 * Both constructor values default, so the fragment can be created without arguments; a null
 * referenceType or false hideTabs are the fallback values.
 */
class ReferenceListFragment(
    private val referenceType: ReferenceType? = null,
    private val hideTabs: Boolean = false
) : CustomFragment() {

    /**
     * Read by the adapter and decoration, and cast to Activity when launching screens or showing
     * the header list.
     */
    private var activity: CustomActivity? = null
    /**
     * The adapter and decoration both check this for null before passing it to
     * Utils.showHeaderList.
     */
    private var recyclerView: RecyclerView? = null

    private var adapter: ReferenceListItemAdapter? = null
    /**
     * Raised in steps of 999 through setExamples each time a row's load-more button is used.
     */
    private var examplesLimit = 0
    private var lastClickTime: Long = 0

    private fun setData() {
    }

    /**
     * Draws the header of the section containing the top visible row over the list. When the next
     * header scrolls up to it, the drawn header is pushed up instead.
     */
    class ReferenceListItemHeaderItemDecoration(
        var referenceListFragment: ReferenceListFragment,
        recyclerView: RecyclerView,
        _adapter: ReferenceListItemAdapter,
        private val mListener: StickyHeaderInterface
    ) :
        RecyclerView.ItemDecoration() {
        /**
         * Set by fixLayoutSize on each draw and read by the touch listener. It stays 0 until the
         * first header is drawn, so only touches at y <= 0 are intercepted before then.
         */
        private var mStickyHeaderHeight = 0
        private var mCurrentHeader: View? = null
        private var adapter: ReferenceListItemAdapter
        private var mCurrentHeaderIndex = -1

        interface StickyHeaderInterface {
            fun getHeaderPositionForItem(itemPosition: Int): Int
            fun getHeaderLayout(headerPosition: Int): Int
            fun bindHeaderData(header: View?, headerPosition: Int)
            fun isHeader(itemPosition: Int): Boolean
        }

        /**
         * Inflates a new view each call with no recycling. The first view created is also stored
         * on the fragment, and later ones never replace it.
         */
        private fun createHeaderView(itemPosition: Int, parent: RecyclerView): View {
            val headerPositionForItem = mListener.getHeaderPositionForItem(itemPosition)
            val headerLayout = mListener.getHeaderLayout(headerPositionForItem)
            val headerView = LayoutInflater.from(parent.context).inflate(headerLayout, parent, false)
            mListener.bindHeaderData(headerView, headerPositionForItem)
            if (referenceListFragment.headerView == null) {
                referenceListFragment.headerView = headerView
            }
            return headerView
        }

        /**
         * Steps: find the top child, build and lay out its section header, then find the child
         * under the header's bottom edge. If that child is itself a header, the pinned header is
         * pushed up; otherwise the header is drawn at the top, unless the list is at its very top.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent)
            if (!adapter.hasHeaders) return
            val topChild = parent.getChildAt(0) ?: return
            val topChildPosition = RecyclerView.M(topChild)
            // -1 from RecyclerView.M means there is no usable position for the top child, so
            // nothing is drawn this frame.
            if (topChildPosition == -1) {
                return
            }
            val currentHeader = getHeaderViewForItem(topChildPosition, parent)
            fixLayoutSize(parent, currentHeader)
            val contactPoint = currentHeader.bottom
            val childInContact = getChildInContact(parent, contactPoint)
            if (childInContact == null) {
                drawHeader(c, currentHeader)
                return
            }
            if (mListener.isHeader(RecyclerView.M(childInContact))) {
                moveHeader(c, currentHeader, childInContact)
                return
            }
            // At scroll offset 0 the real header row is already in place at the top, so drawing a
            // copy is skipped.
            if (parent.computeVerticalScrollOffset() > 0) {
                drawHeader(c, currentHeader)
            }
        }

        private fun drawHeader(c: Canvas, header: View) {
            c.save()
            c.translate(0f, 0f)
            header.draw(c)
            c.restore()
        }

        /**
         * Offsets the header so its bottom meets the next header's top. For example, a header 60
         * px tall with the next header at top 40 is drawn at y = -20, so 20 px of it are hidden
         * above the list.
         */
        private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View?) {
            c.save()
            c.translate(0f, (nextHeader!!.top - currentHeader.height).toFloat())
            currentHeader.draw(c)
            c.restore()
        }

        /**
         * Returns the first child whose span holds the point (top <= point < bottom), or null when
         * none does, for example in a gap between rows.
         */
        private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
            var childInContact: View? = null
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child.bottom > contactPoint) {
                    if (child.top <= contactPoint) {
                        childInContact = child
                        break
                    }
                }
            }
            return childInContact
        }

        /**
         * Properly measures and layouts the top sticky header.
         * @param parent ViewGroup: RecyclerView in this case.
         */
        private fun fixLayoutSize(parent: ViewGroup, view: View) {
            // Width is the parent width minus horizontal padding when the header layout uses
            // MATCH_PARENT. For example, 1080 with 16 + 16 padding gives exactly 1048. Height is
            // unconstrained, so the header takes its wrapped height.
            val widthSpec =
                View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightSpec =
                View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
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
            // The view must be laid out by hand because it is never attached to the RecyclerView.
            // Without this, draw would render at zero size.
            view.layout(0, 0, view.measuredWidth, mStickyHeaderHeight)
        }

        /**
         * The item position is reduced to its section's header position before inflating. Because
         * that value is already a header, resolving it again inside createHeaderView returns the
         * same position.
         */
        private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View {
            val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
            val header: View = createHeaderView(headerPosition, parent)
            mCurrentHeader = header
            mCurrentHeaderIndex = headerPosition
            return header
        }

        init {
            adapter = _adapter
            // Touches on the sticky header are consumed and open the header list
            recyclerView.j(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    var interceptEvent = false
                    if (e.y <= mStickyHeaderHeight) {
                        interceptEvent = true
                    }

                    if (interceptEvent) {
                        if (adapter.fragment.recyclerView == null) {
                            return interceptEvent
                        }
                        Utils.showHeaderList(
                            adapter.fragment.context, adapter.fragment.activity as Activity,
                            adapter.fragment.recyclerView!!, null,
                            adapter.filteredCharacters
                        )
                    }

                    return interceptEvent
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            })
        }
    }

    /**
     * Serves filteredCharacters, not dataset, to the RecyclerView. Header rows are told apart by
     * enabled == true.
     */
    class ReferenceListItemAdapter(
        val fragment: ReferenceListFragment,
        val dataset: List<ReferenceItem>
    ) :
        RecyclerView.Adapter<ItemViewHolder>(),
        ReferenceListItemHeaderItemDecoration.StickyHeaderInterface,
        Filterable {

        /**
         * The display list: dataset rows plus generated header rows. It is rebuilt on construction
         * and on every published filter result.
         */
        var filteredCharacters: List<ReferenceItem>
        /**
         * Only updateData changes this. It is true when at least one non-empty sort key produced a
         * header, and the decoration draws nothing while it is false.
         */
        var hasHeaders = false
            private set
        private var lastClickTime: Long = 0

        init {
            this.filteredCharacters = updateData()
        }

        companion object {
            /**
             * When text-to-speech is ready, speaks the item's speechText and drops any queued
             * speech. Otherwise it shows a warning dialog, at most once while the AppContainer
             * flag stays set.
             */
            private fun speakItem(item: ReferenceItem, holder: ItemViewHolder, view: View) {
                if (settings.AppContainer.instance().ttsReady) {
                    settings.AppContainer.instance().tts?.speak(
                        item.speechText,
                        TextToSpeech.QUEUE_FLUSH, null, ""
                    )
                } else {
                    if (!settings.AppContainer.instance().ttsWarningShown) {
                        settings.AppContainer.instance().ttsWarningShown = true
                        Utils.showDialog(
                            Utils.buildDialog(
                                holder.itemView.context,
                                2132017303
                            ), 2131230862
                        )
                    }
                }
            }

            private fun showCharacterList(
                adapter: ReferenceListItemAdapter,
                holder: ItemViewHolder,
                view: View
            ) {
                if (adapter.fragment.recyclerView == null) return
                Utils.showHeaderList(
                    holder.textViewHeader.context, adapter.fragment.activity as Activity,
                    adapter.fragment.recyclerView!!, null,
                    adapter.filteredCharacters
                )
            }

            private fun openItemDetails(
                adapter: ReferenceListItemAdapter,
                button: MaterialButton,
                text: String,
                view: View
            ) {
                // Ignores clicks within 1000 ms of the last accepted one. For example, clicks at
                // 5000 ms and 5600 ms launch only once, since 600 < 1000.
                if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 1000) {
                    adapter.lastClickTime = SystemClock.elapsedRealtime()
                    button.setEnabled(false)
                    try {
                        val context = adapter.fragment.activity
                        context?.let { context ->
                            var intent: Intent
                            // Utils.usePopupDetails() chooses between the popup screen and the
                            // full details screen.
                            if (!Utils.usePopupDetails())
                                intent = Intent(context, ItemDetailsActivity::class.java)
                            else
                                intent = Intent(context, ItemDetailsPopupActivity::class.java)

                            // The same text goes into both reading and kanji, so the details
                            // screen receives a minimal entry built only from the tapped text.
                            val entry = WordEntry()
                            entry.reading = text
                            entry.kanji = text
                            intent.putExtra("source", entry)
                            intent.putExtra("session", false)
                            context.startActivity(intent)
                        }
                    } catch (ex: Exception) {
                        Utils.showError(text)
                    }
                }
                // Runs whether or not the click passed the debounce, so the button always ends
                // enabled.
                button.setEnabled(true)
            }

            private fun loadMore(holder: ItemViewHolder, adapter: ReferenceListItemAdapter, view: View) {
                holder.buttonLoadMore?.let { it.setVisibility(View.GONE) }
                holder.progressBar?.let { it.setVisibility(View.VISIBLE) }
                // Posting defers the limit increase to a later message on the UI thread, so the
                // progress bar can appear before that work runs.
                holder.itemView.post { increaseLimit(adapter) }
            }

            private fun increaseLimit(adapter: ReferenceListItemAdapter) {
                // Passes the current limit plus 999 to setExamples. For example, 0 becomes 999,
                // then 1998 on the next tap.
                adapter.fragment.setExamples(adapter.fragment.examplesLimit + 999)
            }

            private fun showDetails(
                adapter: ReferenceListItemAdapter,
                item: ReferenceItem,
                view: View
            ) {
                adapter.fragment.showChineseDetails(item.chineseText)
            }

            private fun showWords(
                adapter: ReferenceListItemAdapter,
                item: ReferenceItem,
                view: View
            ) {
                adapter.fragment.showChineseWords(item)
            }

            private fun showReadingDetails(adapter: ReferenceListItemAdapter, item: ReferenceItem, view: View) {
                adapter.fragment.showChineseDetails(item.chineseText)
            }
        }

        // Drops old header rows from the source list and inserts a header row before each new sort key
        private fun updateData(data: List<ReferenceItem>? = null): List<ReferenceItem> {
            var result = mutableListOf<ReferenceItem>()
            var sublist: ReferenceItem? = null

            // With no argument, or a list that cannot be cast, the adapter's own dataset is used
            // and has its header rows removed.
            var filteredList = data as? MutableList<ReferenceItem>

            if (filteredList == null) {
                filteredList = dataset as MutableList<ReferenceItem>
            }

            val menuItems = filteredList.filter { it.enabled == true }
            menuItems.forEach { filteredList.remove(it) }

            hasHeaders = false
            var headerText = ""
            // Counts rows since the last header. The count is written to the previous header when
            // a new one starts, and to the last header after the loop.
            var rank = 0
            filteredList.forEach { item ->
                var sortKey = item.sortKey

                // Only the text before the first "|" is used for grouping and as the row title.
                if(sortKey.contains("|")) {
                    sortKey = sortKey.split("|").first()
                }

                item.setTitle(sortKey.trim())
                if (sortKey.isNotEmpty()) {
                    // Headers compare the untrimmed key, while titles use the trimmed one, so keys
                    // differing only in spaces start separate sections.
                    if (headerText.isEmpty() || headerText != sortKey) {
                        // add header
                        if (sublist != null) {
                            sublist?.rank = rank
                            rank = 0
                        }

                        headerText = sortKey
                        sublist = ReferenceItem()
                        sublist?.sortOrder = 2131558481
                        sublist?.enabled = true
                        sublist?.title = sortKey
                        result.add(sublist!!)
                        hasHeaders = true
                    }
                }

                // Rows with an empty sort key get no header of their own but still count toward
                // the current section's rank.
                rank++
                result.add(item)
            }
            if (sublist != null)
                sublist?.rank = rank

            return result
        }

        override fun getItemCount(): Int = filteredCharacters.size

        /**
         * Header rows, and positions past the end, use the same view type value that updateData
         * stores as a header's sortOrder. Other rows use their own sortOrder.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position < filteredCharacters.size)
                if (filteredCharacters[position].enabled) 2131558481
                else filteredCharacters[position].sortOrder
            else 2131558481
        }

        override fun getFilter(): Filter {
            // The Android framework runs performFiltering on a worker thread and publishResults on
            // the UI thread, so only the UI-thread side touches filteredCharacters.
            return object : Filter() {
                public override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    // The query is lowercased with the default locale, passed through
                    // Utils.normalizeSearchText and trimmed. A query of only spaces therefore
                    // matches everything.
                    val searchString = Utils.normalizeSearchText(charSequence?.toString()?.lowercase(Locale.getDefault()) ?: "")
                        .trim()
                    val filterResults = FilterResults()
                    // Always filters the full dataset, not the current display list, so each query
                    // starts from all rows. Types not listed below always match.
                    val filteredList = dataset.filter { it ->
                        when(it.type) {
                            ReferenceType.JlptGrammar ->
                                searchString.isEmpty() || (searchString.isNotEmpty() &&
                                        (it.sortKey?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.glossText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.meaningText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.kanaText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.pinyinText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.extraText?.lowercase(Locale.getDefault())?.contains(searchString) == true))
                            ReferenceType.Sentences ->
                                searchString.isEmpty() || (searchString.isNotEmpty() &&
                                        (it.sortKey?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.chineseText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.hanziText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.kanaText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.pinyinText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.extraText?.lowercase(Locale.getDefault())?.contains(searchString) == true))
                            ReferenceType.Adverbs, ReferenceType.Classifiers, ReferenceType.Pronouns,
                            ReferenceType.Prepositions, ReferenceType.AuxiliaryVerbs, ReferenceType.Conjunctions ->
                                searchString.isEmpty() || (searchString.isNotEmpty() &&
                                        (it.chineseText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.hanziText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.kanaText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.pinyinText?.lowercase(Locale.getDefault())?.contains(searchString) == true ||
                                                it.extraText?.lowercase(Locale.getDefault())?.contains(searchString) == true))
                            else -> true
                        }
                    }

                    filterResults.values = filteredList
                    return filterResults
                }

                @SuppressLint("NotifyDataSetChanged")
                public override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                    // Rebuilds headers and ranks for the matching rows, so section counts reflect
                    // the filtered result.
                    filteredCharacters = updateData(filterResults.values as List<ReferenceItem>)
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Positions outside the list, including negative ones, and any position in an empty list
         * report false.
         */
        override fun isHeader(itemPosition: Int): Boolean {
            return if (filteredCharacters.isNotEmpty() && itemPosition >= 0 && itemPosition < filteredCharacters.size)
                filteredCharacters[itemPosition].enabled
            else
                false
        }

        /**
         * Walks backward to the nearest header at or before the position. For rows [H0, i1, i2,
         * H3, i4], position 4 gives 3 and position 2 gives 0. If no header is found, it returns 0.
         */
        override fun getHeaderPositionForItem(itemPosition: Int): Int {
            var itemPosition = itemPosition
            var headerPosition = 0
            do {
                if (isHeader(itemPosition)) {
                    headerPosition = itemPosition
                    break
                }
                itemPosition -= 1
            } while (itemPosition >= 0)
            return headerPosition
        }

        @SuppressLint("SetTextI18n")
        override fun bindHeaderData(header: View?, headerPosition: Int) {
            if (header == null || filteredCharacters.isEmpty())
                return

            val cardView = header.findViewById<CardView>(R.id.floating_header_container)
            // Uses 14 on large screens and 7 otherwise, and passes it with the card to Q_2.s.
            val elevation = if(Utils.isLargeScreen(header.context)) 14.0f else 7.0f
            Q_2.s(cardView, elevation)

            val textViewHeader = header.findViewById<TextView>(R.id.header_text)
            textViewHeader.text = filteredCharacters[headerPosition].title

            val rank = header.findViewById<TextView>(R.id.rank)
            rank.visibility = View.VISIBLE
            // Shows the section's row count in brackets; rank 2 displays as " (2)".
            rank.text = " (" + filteredCharacters[headerPosition].rank + ")"
        }
    }
}
