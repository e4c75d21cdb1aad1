/*
 * Builds and displays the contents of one study list in a RecyclerView: the list's information
 * card, its words, and generated group headers that also feed a sticky-header decoration. The full
 * input is kept in dataset, and updateData turns it, or a filter result, into filteredCharacters.
 * It does so by dropping old headers, sorting by the user's preferences and list level, and
 * inserting a titled header with an item count before each group. Every RecyclerView callback
 * reads from filteredCharacters. The view type of a row is a layout resource id, so
 * onCreateViewHolder inflates it directly and ItemViewHolder picks its views by the same id. Click
 * handlers share one 1000 ms debounce timestamp, toggle edit or study selection flags on items, or
 * start other activities with list copies as extras.
 */
package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Build
import android.os.SystemClock
import android.view.ContextMenu
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import app.database.WordEntry as DrawingStudy
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.session.SessionActivity
import kana.KanaConverter
import textutils.verbCount
import java.util.Locale

/**
 * Adapter for the list contents screen, and also the source of sticky headers and of the search
 * filter. It reads the currently shown list through StudyContentsFragment.drawingList and reports
 * counts back through StudyContentsFragment.instance.
 */
class DrawingStudyItemAdapter(val fragment: StudyContentsFragment, val recyclerView: RecyclerView, dataset: List<DrawingStudy>) : RecyclerView.Adapter<DrawingStudyItemAdapter.ItemViewHolder>(), DrawingStudyHeaderItemDecoration.StickyHeaderInterface, Filterable {

    /**
     * Position of the last long-pressed word row. The long-click listener sets it, and
     * ItemViewHolder.onCreateContextMenu reads it through the fragment's adapter to find the item
     * for the menu title.
     */
    var itemPosition = 0
        private set
    /**
     * One timestamp shared by onItemClick, onStartClick, onUpdateClick, onEditListClick,
     * onAssociationsClick and onIntensiveWritingClick. A click accepted by any of them blocks the
     * rest for 1000 ms of elapsed realtime.
     */
    private var lastClickTime: Long = 0 // Debouncer
    /**
     * Full unfiltered list, used for filtering, association counts and intensive writing checks.
     * Because the initializer on the next line runs updateData, which reads this property, this
     * declaration must stay above it.
     */
    var dataset: List<DrawingStudy> = dataset // To hold all data
    /**
     * Rows actually shown, with generated headers included. getItemCount, getItemViewType, binding
     * and the header decoration all index into this list, so any change to it must be followed by
     * a notify call for the RecyclerView.
     */
    var filteredCharacters: List<DrawingStudy> = updateData()

    /**
     * Rebuilds the displayed rows from source, or from dataset when source is null. It removes
     * stale header rows, decides whether to group, sorts, then inserts one header before each run
     * of equal group keys. Headers receive their item count in rank. The cast and removal steps
     * act on the passed list object itself, so calling it without a source changes the contents of
     * dataset.
     */
    private fun updateData(source: List<DrawingStudy>? = null): List<DrawingStudy> {
        val result: MutableList<DrawingStudy> = ArrayList()
        var lastHeader: DrawingStudy? = null
        // The as-cast does not copy, so the remove calls below change the caller's list. With a
        // filter result, that is the new list made by the filter. With no source, it is dataset
        // itself.
        var sourceData: MutableList<DrawingStudy> = (source as? MutableList<DrawingStudy>) ?: (dataset as MutableList<DrawingStudy>)

        //Collect header items to remove from the source
        val filteredData = sourceData.filter {
            // Gathers the rows to strip before regrouping: generated headers (isHeader) and items
            // carrying headerInfo, which are bound as the list's information card.
            it.isHeader || it.headerInfo != null
        }.toMutableList()

        // Counts information-card items. The branch below decides which of them stay in the
        // source, so they are not removed with the old headers.
        val count = filteredData.count {
            it.headerInfo != null
        }
        // With more than one information item, only the element at index 1 of the collected list
        // is spared from removal. Which row that is depends on the order of the source.
        if (count > 1) {
            filteredData.removeAt(1)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // With at most one information item, all of them are spared, so the card stays in the
            // list while old headers are removed. removeIf needs API 24, so older devices take the
            // manual path in the else branch.
            filteredData.removeIf { it.headerInfo != null }
        } else {
            // Manual equivalent of removeIf for API levels below 24. Matches are collected first
            // and removed in a second loop, so the list is not changed while it is being iterated.
            val tmp: MutableList<DrawingStudy> = mutableListOf()

            //Filter headerInfo item
            for (item in filteredData) {
                if (item.headerInfo != null) {
                    tmp.add(item)
                }
            }
            for (item in tmp) {
                filteredData.remove(item)
            }
        }

        //Remove items from source
        for (item in filteredData) {
            // Deletes old headers, and any unspared information items, from the source. New
            // headers are regenerated further down, so repeated calls never stack up duplicate
            // headers.
            sourceData.remove(item)
        }

        // Trimmed tag text of every remaining row. It is used only to decide whether grouping by
        // tag is useful.
        val ungroupedWords = sourceData.map {
            it.getTagText().trim()
        }
        // Keeps the tag texts for which verbCount() is positive, so entries that count as empty do
        // not add a group.
        val listF = ungroupedWords.filter {
            it.verbCount() > 0
        }

        // With at most one distinct usable tag, rows are grouped only for levels 9, 5 and 4, and
        // only when no row is custom. With two or more distinct tags, grouping is always on.
        // Example: tags "A", "A", "B" give two distinct values, so grouping is on.
        val isGrouping = if (listF.toList().distinct().size <= 1) {
            ((StudyContentsFragment.drawingList?.level ?: 0) == 9 || (StudyContentsFragment.drawingList?.level ?: 0) == 5 || (StudyContentsFragment.drawingList?.level ?: 0) == 4) && sourceData.none {
                it.isCustom
            }
        } else {
            true
        }

        // Set when grouping is on and any tag contains "#". Sorting then uses only the text after
        // the first "#", which matches the header key built in the loop below.
        val hasHash = isGrouping && sourceData.any {
            it.getTagText().contains("#")
        }

        // Sort
        if (StudyContentsFragment.drawingList?.uuid != "6527ed60-4105-44da-9e69-6d63b774f4aa") {
            // A missing list counts as level 0, which takes the general level branches of the
            // comparators.
            val level = StudyContentsFragment.drawingList?.level ?: 0
            // Each comparator starts with headerInfo == null. Since false sorts before true, the
            // information card always comes first and words follow it. The remaining keys depend
            // on grouping, the sortByMeaning preference and the level.
            val sort: Comparator<DrawingStudy> = if (!isGrouping) {
                when (ApplicationController.instance.preferences.sortByMeaning) {
                    // Without grouping, the order is card first, then the meaning or romaji text
                    // only.
                    true -> compareBy({ it.headerInfo == null }, { it.meaning })
                    false -> compareBy({ it.headerInfo == null }, { it.romaji })
                }
            } else {
                when (ApplicationController.instance.preferences.sortByMeaning) {
                    true -> {
                        if (level != 9 && level != 12) {
                            // For tags such as "x#Verbs", sorting by the part after "#" keeps rows
                            // in the same order as the header keys derived below. If sort order
                            // and key differed, equal keys could be split into several headers.
                            if (!hasHash) compareBy({ it.headerInfo == null }, { it.getTagText() }, { it.meaning }, { it.word })
                            else compareBy({ it.headerInfo == null }, { it.getTagText().substringAfter("#") }, { it.meaning }, { it.word })
                        } else if (level == 9) {
                            // Level 9 groups by getGroupText instead of tags, and the header loop
                            // below also reads getGroupText for that level.
                            compareBy({ it.headerInfo == null }, { it.getGroupText() }, { it.meaning }, { it.word })
                        } else {
                            compareBy({ it.headerInfo == null }, { it.getTagText() }, { it.meaning })
                        }
                    }
                    false -> {
                        if (level != 9 && level != 12) {
                            if (!hasHash) compareBy({ it.headerInfo == null }, { it.getTagText() }, { it.romaji })
                            else compareBy({ it.headerInfo == null }, { it.getTagText().substringAfter("#") }, { it.romaji })
                        } else if (level == 9) {
                            compareBy({ it.headerInfo == null }, { it.getGroupText() }, { it.romaji })
                        } else {
                            compareBy({ it.headerInfo == null }, { it.getTagText() }, { it.romaji })
                        }
                    }
                }
            }
            // The list is re-created because sortedWith returns a new list. Kotlin's sortedWith is
            // stable, so rows with equal keys keep their relative order. For the one list id
            // tested above, this whole step is skipped and the source order is kept.
            sourceData = sourceData.toList().sortedWith(sort).toMutableList()
        }

        Utils.logDebug("GROUPING: $isGrouping")
        //Add header + grouping
        var key = ""
        // Number of word rows since the last header. It is written into that header's rank when
        // the next header starts, and after the loop for the final header.
        var rank = 0
        for (item in sourceData) {
            if (isGrouping) {
                // Group key for this row. At level 9 the information card gets an empty key, so it
                // never opens a group. At other levels, the card's tag text is used like any other
                // row's.
                var tmp = if ((StudyContentsFragment.drawingList?.level ?: 0) == 9) {
                    if (item.headerInfo == null) item.getGroupText() else ""
                } else {
                    item.getTagText()
                }

                // Keeps the segment between the first and second "#". Example: "n#Food#x" becomes
                // "Food".
                if (tmp.contains("#")) tmp = tmp.split("#")[1]
                // Applied after the "#" step, this keeps the segment after the first "|". Example:
                // "a#b|c" becomes "b|c", then "c".
                if (tmp.contains("|")) tmp = tmp.split("|")[1]
                // Stores the final key on the item, so the key shown in the header is also kept on
                // each of its rows.
                item.setSortKey(tmp)

                // A new header is opened when the key is non-empty and differs from the previous
                // one. Rows with an empty key join whatever group came before them. Because the
                // list is sorted, each key normally yields one header.
                if (tmp.isNotEmpty() && (key.isEmpty() || key != tmp)) {
                    // Closes the previous group. Example: keys A, A, B give header A with rank 2
                    // when B starts, then header B with rank 1 after the loop.
                    if (lastHeader != null) {
                        lastHeader.rank = rank
                        rank = 0
                    }

                    val header = DrawingStudy()
                    // sortOrder doubles as the row's view type, and that value is the layout
                    // inflated in onCreateViewHolder. Headers therefore get the header layout, and
                    // ItemViewHolder falls into its header branch.
                    header.sortOrder = 2131558644
                    header.isHeader = true
                    header.title = tmp

                    result.add(header)
                    lastHeader = header
                    key = tmp
                }
                // Only word rows are counted, so the information card never raises a header's
                // count.
                if (item.headerInfo == null) rank++
            }
            result.add(item)
        }
        // Gives the last group its count, because no later header triggers the close step for it.
        lastHeader?.rank = rank

        // Refreshes the fragment's badge after each rebuild, including the one in the constructor,
        // when instance may still be null.
        StudyContentsFragment.instance?.updateBadge()
        return result
    }

    // View holder for word rows, list cards and group headers
    class ItemViewHolder(private val view: View, viewType: Int) : RecyclerView.ViewHolder(view), View.OnCreateContextMenuListener {

        /**
         * Views of a group header row. They are only set in the else branch of init, and reading
         * them on another row type throws, since they are lateinit.
         */
        lateinit var textViewHeader: TextView
        lateinit var textViewHeaderCount: TextView

        lateinit var checkLayout: LinearLayout
        lateinit var headerLayout: LinearLayout
        lateinit var checkAllButton: MaterialButton
        lateinit var uncheckAllButton: MaterialButton

        /**
         * Views of a word row. They are set for the two word layouts only.
         */
        lateinit var favoriteIndicator: ImageView
        lateinit var layoutInformation: LinearLayout
        lateinit var itemLayout: CardView
        lateinit var textViewWord: TextView
        lateinit var textViewTranscription: TextView
        lateinit var textViewTranslations: TextView

        lateinit var itemProgressLayout: FrameLayout
        lateinit var itemProgressWriting: CircularProgressBar
        lateinit var itemProgressOral: CircularProgressBar
        lateinit var itemCheck: CheckBox

        lateinit var stateIcon: ImageView

        /**
         * Nullable, unlike the other card views, so clearAnimation can be called from
         * onViewDetachedFromWindow on any holder type without a lateinit exception.
         */
        var contentLayout: FrameLayout? = null
        var cardBackground: FrameLayout? = null
        lateinit var cardBottomLayout: LinearLayout
        lateinit var layoutInfo: LinearLayout
        lateinit var layoutHelp: LinearLayout
        lateinit var textViewHelp: TextView
        lateinit var listIcon: ImageView
        lateinit var titleLayout: FrameLayout
        lateinit var textViewTitle: TextView
        lateinit var textViewDescription: TextView
        lateinit var imageDownloaded: ImageView

        lateinit var progressLayout: FrameLayout
        lateinit var progressTotal: CircularProgressBar
        lateinit var progressTotalValue: TextView
        lateinit var separator1: View
        lateinit var separator3: View
        lateinit var separator5: View
        lateinit var progressWriting: ContentLoadingProgressBar
        lateinit var progressWritingValue: TextView
        lateinit var progressOral: ContentLoadingProgressBar
        lateinit var progressOralValue: TextView
        lateinit var separatorProgress: View
        lateinit var frameWriting: LinearLayout
        lateinit var frameOral: LinearLayout

        lateinit var enableLayout: FrameLayout
        lateinit var buttonEnable: MaterialButton
        lateinit var buttonUpdate: MaterialButton
        lateinit var buttonDownload: MaterialButton

        lateinit var buttonStart: LinearLayout
        lateinit var textViewStudyDescription: TextView
        lateinit var buttonAssociations: LinearLayout
        lateinit var textViewAssociations: TextView
        lateinit var separatorAssociations: View

        lateinit var layoutButtons: FlexboxLayout
        lateinit var buttonStartIcon: ImageView
        lateinit var buttonStartTextView: TextView
        lateinit var buttonIntensiveWriting: LinearLayout
        lateinit var textViewIntensiveWriting: TextView
        lateinit var textViewAssociationsDescriptions: TextView
        lateinit var textViewIntensiveWritingDescriptions: TextView

        /**
         * Looks up only the views that exist in the inflated layout. Every lateinit field outside
         * the matched branch stays unset, so binding code must check the row type before touching
         * them.
         */
        init {
            when (viewType) {
                // The two word-row layouts share one set of view ids.
                2131558642, 2131558646 -> {
                    favoriteIndicator = view.findViewById(R.id.favorite_indicator)
                    layoutInformation = view.findViewById(R.id.layout_information)
                    itemLayout = view.findViewById(R.id.itemLayout)
                    textViewWord = view.findViewById(R.id.item_word)
                    textViewTranscription = view.findViewById(R.id.item_transcription)
                    textViewTranslations = view.findViewById(R.id.item_translations)
                    itemProgressLayout = view.findViewById(R.id.progress_layout)
                    itemProgressWriting = view.findViewById(R.id.progress_writing)
                    itemProgressOral = view.findViewById(R.id.progress_oral)
                    stateIcon = view.findViewById(R.id.list_state)
                    itemCheck = view.findViewById(R.id.study_check)

                    // Registers the word row for the fragment's context menu. A long press then
                    // opens the menu handled by onCreateContextMenu, after the adapter's
                    // long-click listener has stored itemPosition.
                    StudyContentsFragment.instance?.registerForContextMenu(view)
                }
                // The list information card layout. Two of its views are looked up by raw id
                // values instead of R.id names.
                2131558643 -> {
                    contentLayout = view.findViewById(2131362243)
                    cardBottomLayout = view.findViewById(R.id.study_list_card_bottom)
                    cardBackground = view.findViewById(2131362064)
                    listIcon = view.findViewById(R.id.study_list_icon)
                    titleLayout = view.findViewById(R.id.layout_title)
                    layoutInfo = view.findViewById(R.id.layout_info)
                    layoutHelp = view.findViewById(R.id.layout_help)
                    textViewHelp = view.findViewById(R.id.textView_help)
                    textViewTitle = view.findViewById(R.id.study_list_title)
                    textViewDescription = view.findViewById(R.id.study_list_description)
                    enableLayout = view.findViewById(R.id.study_list_enable_layout)
                    buttonEnable = view.findViewById(R.id.study_list_button_enable)
                    buttonUpdate = view.findViewById(R.id.study_list_button_update)
                    buttonDownload = view.findViewById(R.id.study_list_button_download)
                    buttonStart = view.findViewById(R.id.study_list_button_start)
                    buttonEnable = view.findViewById(R.id.study_list_button_enable)
                    imageDownloaded = view.findViewById(R.id.study_list_downloaded)
                    progressLayout = view.findViewById(R.id.study_list_progress)
                    progressTotal = view.findViewById(R.id.study_list_total_progress)
                    progressTotalValue = view.findViewById(R.id.study_list_total_progress_value)
                    progressWriting = view.findViewById(R.id.study_list_progress_writing)
                    progressWritingValue = view.findViewById(R.id.study_list_progress_writing_value)
                    progressOral = view.findViewById(R.id.study_list_progress_oral)
                    progressOralValue = view.findViewById(R.id.study_list_progress_oral_value)
                    separatorProgress = view.findViewById(R.id.study_list_separator_progress)
                    frameWriting = view.findViewById(R.id.frame_writing)
                    frameOral = view.findViewById(R.id.frame_oral)
                    textViewStudyDescription = view.findViewById(R.id.textview_study_description)
                    separator1 = view.findViewById(R.id.study_list_separator1)
                    separator5 = view.findViewById(R.id.study_list_separator5)
                    separator3 = view.findViewById(R.id.study_list_separator3)
                    buttonAssociations = view.findViewById(R.id.study_list_button_start_association)
                    textViewAssociations = view.findViewById(R.id.textview_associations)
                    separatorAssociations = view.findViewById(R.id.study_list_separator5)
                    layoutButtons = view.findViewById(R.id.layout_buttons)
                    buttonStartIcon = view.findViewById(R.id.study_list_button_start_icon)
                    buttonStartTextView = view.findViewById(R.id.textview_session)
                    buttonIntensiveWriting = view.findViewById(R.id.study_list_button_start_intensive_writing)
                    textViewIntensiveWriting = view.findViewById(R.id.textview_intensive_writing)
                    textViewAssociationsDescriptions = view.findViewById(R.id.textview_associations_description)
                    textViewIntensiveWritingDescriptions = view.findViewById(R.id.textview_intensive_writing_description)
                }
                else -> {
                    // Any other view type is bound as a group header, which includes the header
                    // layout set in updateData.
                    textViewHeader = view.findViewById(R.id.characterHeaderTextView)
                    textViewHeaderCount = view.findViewById(R.id.characterCountHeaderTextView)
                    headerLayout = view.findViewById(R.id.layout_header)
                    checkLayout = view.findViewById(R.id.layout_check)
                    checkAllButton = view.findViewById(R.id.button_check_all)
                    uncheckAllButton = view.findViewById(R.id.button_uncheck_all)
                }
            }
        }

        /**
         * Called on detach, so any running animation on the card content is stopped before the
         * view is reused.
         */
        fun clearAnimation() {
            contentLayout?.clearAnimation()
        }

        /**
         * Reads the item from the fragment's adapter at itemPosition. That field is set by the
         * row's long-click listener, which runs before the menu is built. If itemPosition was
         * never set, position 0 is used.
         */
        override fun onCreateContextMenu(
            menu: ContextMenu?, view: View?, menuInfo: ContextMenu.ContextMenuInfo?
        ) {
            //Get item information
            val item = StudyContentsFragment.instance?.adapterWords?.getItem(StudyContentsFragment.instance?.adapterWords?.itemPosition ?: 0) as DrawingStudy
            menu?.setHeaderTitle(item.word)

            // A menu item is shown and enabled only when the item's key has no "$" in it.
            val menuItem = menu?.findItem(2131363356)
            menuItem?.isVisible = !item.key.contains("$")
            menuItem?.isEnabled = !item.key.contains("$")
        }
    }

    /**
     * Search filter. performFiltering runs on a worker thread per the Filter contract and only
     * reads dataset. publishResults runs on the main thread and rebuilds the displayed rows.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                // The query is lowercased with the device locale, passed through Utils.normalize
                // and trimmed. A null query is treated as empty.
                val query = Utils.normalize(charSequence?.toString()?.lowercase(Locale.getDefault()) ?: "").trim()
                val results = FilterResults()

                // An empty query keeps every item. Otherwise the word is searched for the raw
                // query, while keyA, keyB, keyC and romaji are normalized before the substring
                // check.
                val list = dataset.filter { item ->
                    query.isEmpty() || item.word.contains(query) || Utils.normalize(item.keyA).contains(query) || Utils.normalize(item.keyB).contains(query) || Utils.normalize(item.keyC).contains(query) || Utils.normalize(item.romaji).contains(query)
                }
                results.values = list
                return results
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                // The filter result is a new list, so the removals in updateData act on it and
                // leave dataset untouched. Headers and rank counts are regenerated for the matches
                // only.
                filteredCharacters = updateData(filterResults.values as List<DrawingStudy>)
                // The whole list is refreshed, because headers may appear, vanish or move after
                // regrouping.
                notifyDataSetChanged()

                StudyContentsFragment.instance?.updateBadge()

                //Scroll to item
                if (StudyContentsFragment.instance?.scrollPosition != -1) {
                    // Restores the fragment's saved scroll offset. A value of -1 means no offset
                    // was saved.
                    StudyContentsFragment.instance?.getRecyclerView()?.scrollTo(0, StudyContentsFragment.instance?.scrollPosition ?: 0)
                }
            }
        }
    }

    /**
     * Counts generated headers and the information card as well as words.
     */
    override fun getItemCount(): Int = filteredCharacters.size

    /**
     * On an empty list it returns a new blank item instead of indexing, so callers such as the
     * context menu get an object rather than an exception. A non-empty list still throws for an
     * out-of-range position.
     */
    fun getItem(position: Int): DrawingStudy? {
        return if (filteredCharacters.isNotEmpty()) filteredCharacters[position] else DrawingStudy()
    }

    /**
     * A row with a glyph whose word is one character long once "$" is removed uses a fixed layout
     * id. All other rows use their sortOrder as the layout id, which for headers is the value set
     * in updateData.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            // Example: a word "$x" has length 1 after stripping "$", so with a glyph it gets the
            // single-character layout.
            filteredCharacters[position].hasGlyph() && filteredCharacters[position].word.replace("$", "").length == 1 -> 2131558642
            else -> filteredCharacters[position].sortOrder
        }
    }

    /**
     * Walks backwards from itemPosition to the nearest header. If none is found before index 0, it
     * returns 0, so rows above the first header use row 0 as their sticky header. Example: headers
     * at 1 and 5, item 7 gives 5.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var headerPosition = itemPosition
        while (!isHeader(headerPosition)) {
            headerPosition -= 1
            if (headerPosition < 0) {
                headerPosition = 0
                break
            }
        }
        return headerPosition
    }

    /**
     * The sticky header always uses one fixed layout, whatever kind of row is at headerPosition.
     */
    override fun getHeaderLayout(headerPosition: Int): Int {
        return 2131558645
    }

    @SuppressLint("SetTextI18n")
    override fun bindHeaderData(header: View, headerPosition: Int) {
        // Binding is skipped while the list is empty, because headerPosition would then index past
        // its end.
        if (header != null && filteredCharacters.isNotEmpty()) {
            val card = header.findViewById<CardView>(2131362079)
            // Tablets get twice the elevation of phones on the header card.
            ViewCompat.setElevation(card, if (Utils.isTablet(header.context)) 14f else 7f)

            val title = filteredCharacters[headerPosition].title
            val rank = filteredCharacters[headerPosition].rank
            val textViewTitle = header.findViewById<View>(R.id.characterHeaderTextView) as TextView
            // Shows the group title followed by its count in smaller text, for example "Food (3)",
            // using the rank stored by updateData.
            textViewTitle.text = Utils.fromHtml(title + "<small> (" + rank + ")</small>")

            // The whole sticky card is hidden when the title counts as empty. This covers row 0
            // when it is the information card rather than a header.
            if (title.verbCount() == 0) {
                card.visibility = View.GONE
            } else {
                card.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Out-of-range positions, including negative ones, count as not a header. The upward search in
     * getHeaderPositionForItem relies on this.
     */
    override fun isHeader(itemPosition: Int): Boolean {
        return if (filteredCharacters.isNotEmpty() && itemPosition >= 0 && itemPosition < filteredCharacters.size) filteredCharacters[itemPosition].isHeader else false
    }

    /**
     * Extension helper that routes a click on itemView to a callback with the holder's adapter
     * position and view type. Nothing in this adapter calls it.
     */
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        // Set the click listener for the itemView
        itemView.setOnClickListener {
            // Invoke the event with the adapter position and item view type
            event.invoke(getAdapterPosition(), getItemViewType())
        }
        return this
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // viewType is itself a layout resource id, as set by getItemViewType, so it is inflated
        // directly without a mapping table.
        val layoutView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ItemViewHolder(layoutView, viewType)
    }

    private fun setAnimation(viewToAnimate: View) {
    }

    // Bind data to the view holder
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Get the current item
        val item = filteredCharacters[position]

        // Three kinds of row are bound here: word rows (no headerInfo), the list information card
        // (headerInfo set), and group headers in the outer else branch.
        if (!item.isHeader) {
            val context = holder.itemView.context

            // Word row. Every visibility below is set in both branches, because recycled holders
            // keep the state of the item they showed last.
            if (item.headerInfo == null) {
                //Show word
                //Favorites
                if (item.favorite) {
                    // The favorite marker needs both the item's flag and the showFavorites
                    // preference.
                    if (ApplicationController.instance.preferences.showFavorites) {
                        holder.favoriteIndicator.visibility = View.VISIBLE
                    } else {
                        holder.favoriteIndicator.visibility = View.GONE
                    }
                } else {
                    holder.favoriteIndicator.visibility = View.GONE
                }

                // "$" is display markup in words and romaji, so it is stripped before showing
                // either.
                val word = item.word.replace("$", "")
                holder.textViewWord.text = word

                var romaji1 = item.romaji.replace("$", "")
                var meaning = item.meaning

                // Single-character words may have extra reading and translation data in llPolish,
                // keyed by the unstripped word.
                if (item.word.length == 1) {
                    if (ApplicationController.instance.database.llPolish.containsKey(item.word)) {
                        val cs = ApplicationController.instance.database.llPolish[item.word]

                        // The entry is split on "|". Index 0 holds the first readings, index 2
                        // holds the translations, and index 1 or 3 holds the second readings.
                        val kanjiReadings = cs!!.split("|")
                        val onKun = kanjiReadings[0].trim()
                        // The isFlagged preference chooses whether the second readings come from
                        // index 1 or from index 3.
                        val nanori = kanjiReadings[if (!ApplicationController.instance.preferences.isFlagged) 1 else 3].trim()

                        // If either reading field has content, the item's own romaji is dropped,
                        // so only the readings from the entry are shown.
                        if (onKun.isNotEmpty() || nanori.isNotEmpty()) romaji1 = ""

                        if (onKun.isNotEmpty()) {
                            // With romajiStyle 0 the readings are shown as stored, with ";" turned
                            // into ", ". Otherwise they are converted by KanaConverter(4) and
                            // uppercased. The second readings below are converted but not
                            // uppercased.
                            romaji1 = if (ApplicationController.instance.preferences.romajiStyle == 0) onKun.replace(";", ", ") else KanaConverter(4).convert(onKun.replace(";", ", "), false).uppercase()
                        }

                        if (nanori.isNotEmpty()) {
                            // Adds a separator only when the first readings produced text.
                            // Example: "a;b" plus "c" gives "a, b, c".
                            if (romaji1.verbCount() > 0) romaji1 += ", "
                            romaji1 = if (ApplicationController.instance.preferences.romajiStyle == 0) romaji1 + nanori.replace(";", ", ") else romaji1 + KanaConverter(4).convert(nanori.replace(";", ", "), false)
                        }

                        //Translation
                        val translation = kanjiReadings[2].trim().split("$")
                        // Translations are "$"-separated. With more than three parts, the part is
                        // chosen by the app language code. With one to three parts, the first part
                        // is used.
                        if (translation.size > 3) {
                            // Language codes not listed here keep the item's own meaning.
                            meaning = when (ApplicationController.instance.language) {
                                2 -> translation[1]
                                4 -> translation[2]
                                6 -> translation[3]
                                7 -> translation[4]
                                17 -> translation[5]
                                14 -> translation[6]
                                15 -> translation[7]
                                9 -> translation[8]
                                10 -> translation[9]
                                1 -> translation[0]
                                else -> meaning
                            }
                        } else if (translation.isNotEmpty()) {
                            meaning = translation[0]
                        }

                        // When the entry has no readings at all, the romaji is restored, so the
                        // row does not show an empty transcription.
                        if (onKun.isEmpty() && nanori.isEmpty()) {
                            romaji1 = item.romaji.replace("$", "")
                        }
                    }
                }

                if (ApplicationController.instance.preferences.showTranscription) {
                    // The transcription is hidden when it would only repeat the word, with <b>
                    // tags ignored in the comparison.
                    if ((item.romaji.replace("<b>", "").replace("</b>", "")) != word) {
                        holder.textViewTranscription.visibility = View.VISIBLE
                        holder.textViewTranscription.alpha = 1f
                        holder.textViewTranscription.text = romaji1
                    } else {
                        // Alpha 0 hides the text but keeps its space, so rows with and without a
                        // visible transcription keep the same height.
                        holder.textViewTranscription.alpha = 0f
                    }
                } else {
                    holder.textViewTranscription.visibility = View.GONE
                }

                if (ApplicationController.instance.preferences.showTranslations) {
                    holder.textViewTranslations.visibility = View.VISIBLE
                    holder.textViewTranslations.text = meaning
                } else {
                    holder.textViewTranslations.visibility = View.GONE
                }

                // Flagged items get a different word color. Both branches set the color so
                // recycled rows do not keep the old one.
                if (item.flagged) {
                    holder.textViewWord.setTextColor(Utils.getColorWrapper(context, 2131100639))
                } else {
                    holder.textViewWord.setTextColor(Utils.getColorWrapper(context, 2131099816))
                }

                //Progress
                holder.itemProgressWriting.backgroundProgressBarColor = Utils.getColorWrapper(context, 2131099848)
                // Both rings get their base background color first. The branches below then choose
                // between two background colors, depending on whether any progress exists.
                holder.itemProgressOral.backgroundProgressBarColor = Utils.getColorWrapper(context, 2131099848)
                // With showProgress off, both rings are hidden whatever the more specific
                // preferences say.
                if (ApplicationController.instance.preferences.showProgress) {
                    // Either of the two writing preferences shows the writing ring.
                    if (!ApplicationController.instance.preferences.showWritingProgress && !ApplicationController.instance.preferences.showWritingProgressAlt) {
                        holder.itemProgressWriting.visibility = View.GONE
                    } else {
                        holder.itemProgressWriting.visibility = View.VISIBLE
                        holder.itemProgressWriting.progress = item.writingProgress.toFloat()
                        holder.itemProgressWriting.progressBarColor = Utils.getColorWrapper(context, 2131100643)
                        if (item.writingProgress > 0.0) {
                            holder.itemProgressWriting.backgroundProgressBarColor = Utils.getColorWrapper(context, 2131099848)
                        } else {
                            holder.itemProgressWriting.backgroundProgressBarColor = Utils.getColorWrapper(context, 2131099946)
                        }
                    }

                    // If the writing ring is visible, oral progress goes to the second ring.
                    // Otherwise the first ring is reused for oral progress with a different bar
                    // color, so a single ring still shows in the first slot.
                    if (ApplicationController.instance.preferences.showOralProgress) {
                        if (holder.itemProgressWriting.isVisible) {
                            holder.itemProgressOral.visibility = View.VISIBLE
                            holder.itemProgressOral.progress = item.oralProgress.toFloat()
                            if (item.oralProgress > 0.0) {
                                holder.itemProgressOral.backgroundProgressBarColor = Utils.getColorWrapper(context, 2131099848)
                            } else {
                                holder.itemProgressOral.backgroundProgressBarColor = Utils.getColorWrapper(context, 2131099946)
                            }
                        } else {
                            // In this path itemProgressOral's visibility is not set here, so it
                            // keeps whatever state the recycled holder had.
                            holder.itemProgressWriting.visibility = View.VISIBLE
                            holder.itemProgressWriting.progress = item.oralProgress.toFloat()
                            holder.itemProgressWriting.progressBarColor = Utils.getColorWrapper(context, 2131100597)
                            if (item.oralProgress > 0.0) {
                                holder.itemProgressWriting.backgroundProgressBarColor = Utils.getColorWrapper(context, 2131099848)
                            } else {
                                holder.itemProgressWriting.backgroundProgressBarColor = Utils.getColorWrapper(context, 2131099946)
                            }
                        }
                    } else {
                        holder.itemProgressOral.visibility = View.GONE
                    }
                } else {
                    holder.itemProgressWriting.visibility = View.GONE
                    holder.itemProgressOral.visibility = View.GONE
                }

                // The whole information strip is hidden only when favorites, progress and status
                // are all turned off.
                if (!ApplicationController.instance.preferences.showFavorites && !ApplicationController.instance.preferences.showProgress && !ApplicationController.instance.preferences.showStatus) {
                    holder.layoutInformation.visibility = View.GONE
                } else {
                    holder.layoutInformation.visibility = View.VISIBLE
                }

                // The status icon needs a status, a non-zero color resource other than one
                // excluded color, and the showStatus preference. It is tinted with that color and
                // uses the item's icon.
                if (item.hasStatus && item.getColorRes() != 0 && item.getColorRes() != 2131100641 && ApplicationController.instance.preferences.showStatus) {
                    holder.stateIcon.visibility = View.VISIBLE
                    holder.stateIcon.setColorFilter(Utils.getColorWrapper(context, item.getColorRes()))
                    holder.stateIcon.setImageResource(item.getIconRes())
                } else {
                    holder.stateIcon.visibility = View.GONE
                }

                // In edit or study-selection mode the checkbox replaces the status icon and
                // progress. Its state comes from checkedForEdit or checkedForStudy, depending on
                // the mode.
                if ((fragment.isEditing) || (fragment.isSelection)) {
                    holder.itemCheck.isVisible = true
                    holder.stateIcon.isVisible = false
                    holder.itemProgressLayout.isVisible = false
                    if (fragment.isEditing) {
                        //Edit mode
                        holder.itemCheck.isChecked = item.checkedForEdit
                    } else {
                        //Selection from study mode
                        holder.itemCheck.isChecked = item.checkedForStudy
                    }
                    // The listener is set again on every bind, so it always refers to the item now
                    // bound to the recycled holder.
                    holder.itemCheck.setOnClickListener { onEditCheckChanged(item, holder, it) }
                } else {
                    holder.itemCheck.isVisible = false
                }

                holder.itemLayout.setOnClickListener { onItemClick(item, holder, it) }
                // Stores this row's position for the context menu, then returns false so the long
                // press is not consumed and the registered context menu still opens.
                holder.itemLayout.setOnLongClickListener {
                    itemPosition = holder.position
                    false
                }

                // The dimmed look follows checkedForEdit in every mode, so unchecked items appear
                // at half opacity outside edit mode as well.
                if (item.checkedForEdit) {
                    holder.itemLayout.alpha = 1.0f
                } else {
                    holder.itemLayout.alpha = 0.5f
                }
            } else if (!fragment.isEditing && !fragment.isSelection) {
                //Normal
                try {
                    // On a holder not built from the card layout, layoutInfo is an unset lateinit
                    // and throws. Binding then stops here for this row.
                    holder.layoutInfo.visibility = View.VISIBLE
                } catch (_: Exception) {
                    return
                }
                holder.layoutHelp.visibility = View.GONE

                // Levels 10 and 13 use fixed card colors with opaque separators. All other levels
                // take the list's theme color, icon and a per-level title background, with faint
                // separators.
                when (StudyContentsFragment.drawingList?.level) {
                    10, 13 -> {
                        holder.cardBackground?.setBackgroundColor(Utils.getColorWrapper(context, 2131100641))
                        holder.titleLayout.setBackgroundResource(2131231064)
                        holder.textViewTitle.setTextColor(Utils.getColorWrapper(context, 2131099882))
                        holder.separator1.setBackgroundColor(Utils.getColorWrapper(context, 2131100624))
                        holder.separator3.setBackgroundColor(Utils.getColorWrapper(context, 2131100624))
                        holder.separator5.setBackgroundColor(Utils.getColorWrapper(context, 2131100624))
                        holder.separatorProgress.setBackgroundColor(Utils.getColorWrapper(context, 2131100624))

                        holder.separator1.alpha = 1f
                        holder.separator3.alpha = 1f
                        holder.separator5.alpha = 1f
                        holder.separatorProgress.alpha = 1f
                    }
                    else -> {
                        // Each theme lookup falls back to a fixed color or icon when no list is
                        // loaded.
                        holder.cardBackground?.setBackgroundColor(Utils.getColorWrapper(context, StudyContentsFragment.drawingList?.themeColor() ?: 2131100641))
                        holder.listIcon.setImageResource(StudyContentsFragment.drawingList?.getIconRes() ?: 2131230843)
                        holder.titleLayout.setBackgroundResource(
                            when (StudyContentsFragment.drawingList?.level) {
                                4 -> 2131231077
                                6 -> 2131231072
                                7 -> 2131231043
                                8, 11 -> 2131231049
                                9 -> 2131231059
                                12 -> 2131231051
                                else -> 2131231034
                            })
                        holder.textViewTitle.setTextColor(Utils.getColorWrapper(context, 2131099882))
                        holder.separator1.setBackgroundColor(Utils.getColorWrapper(context, StudyContentsFragment.drawingList?.themeColor() ?: 2131100624))
                        holder.separator3.setBackgroundColor(Utils.getColorWrapper(context, StudyContentsFragment.drawingList?.themeColor() ?: 2131100624))
                        holder.separator5.setBackgroundColor(Utils.getColorWrapper(context, StudyContentsFragment.drawingList?.themeColor() ?: 2131100624))
                        holder.separatorProgress.setBackgroundColor(Utils.getColorWrapper(context, StudyContentsFragment.drawingList?.themeColor() ?: 2131100624))

                        // At 0.1 alpha, the theme-colored separators show only as faint lines.
                        holder.separator1.alpha = 0.1f
                        holder.separator3.alpha = 0.1f
                        holder.separator5.alpha = 0.1f
                        holder.separatorProgress.alpha = 0.1f
                    }
                }

                //Associations
                holder.separatorAssociations.isVisible = false
                // Both are hidden first, so a recycled card never keeps a button that no longer
                // applies.
                holder.buttonAssociations.isVisible = false
                if (StudyContentsFragment.drawingList?.level != 13) {
                    // The associations button needs more than two items checked for edit in the
                    // full dataset, not only in the filtered rows. It is never shown for level 13.
                    val associations = dataset.filter { it.checkedForEdit && !it.isHeader }
                    if (associations.size > 2) {
                        holder.textViewAssociations.setPaintFlags(holder.textViewAssociations.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
                        holder.buttonAssociations.isVisible = true
                        holder.buttonAssociations.setOnClickListener { onAssociationsClick(item, holder, it) }
                    }
                }

                //Intensive Writing
                holder.buttonIntensiveWriting.isVisible = false
                if (StudyContentsFragment.drawingList?.level != 13) {
                    // The intensive writing button appears when any non-header item in the full
                    // dataset has intensive content, except on level 13.
                    val intensive = dataset.filter { it.hasIntensive() && !it.isHeader }
                    if (intensive.isNotEmpty()) {
                        holder.textViewIntensiveWriting.setPaintFlags(holder.textViewIntensiveWriting.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
                        holder.buttonIntensiveWriting.isVisible = true
                        holder.buttonIntensiveWriting.setOnClickListener { onIntensiveWritingClick(item, holder, it) }
                    }
                }

                // Put each dash-separated part of the description on its own line
                val descriptionsPadding = Utils.getString(context, 2132018406).replace(" - ", "\n").replace("- ", "\n").replace(" -", "\n")
                // Each dash separator in the string (" - ", "- " or " -") becomes a line break, so
                // "a - b" shows as two lines.
                holder.textViewAssociationsDescriptions.text = descriptionsPadding
                holder.textViewIntensiveWritingDescriptions.text = descriptionsPadding

                // The underline is added with a bitwise OR on the paint flags, which keeps the
                // flags already set.
                holder.buttonStartTextView.setPaintFlags(holder.buttonStartTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG)

                // Title and description come from the item's info(). A null info gives empty text,
                // which hides the description below.
                holder.textViewTitle.text = item.info()?.title
                holder.textViewDescription.text = item.info()?.description?.trim()
                // The description view is removed from layout when it has no text, so the card has
                // no empty gap.
                if (holder.textViewDescription.text.isEmpty()) {
                    holder.textViewDescription.visibility = View.GONE
                } else {
                    holder.textViewDescription.visibility = View.VISIBLE
                }

                // Non-custom lists show the bottom section with progress, enable, update and
                // download controls. Custom lists hide it in the else branch.
                if (!item.isCustom) {
                    holder.cardBottomLayout.visibility = View.VISIBLE
                    holder.separatorProgress.visibility = View.GONE
                    // Progress rings and values are shown only for list types 4, 12, 10 and 13. A
                    // missing list counts as type 0 and hides them.
                    if ((StudyContentsFragment.drawingList?.getTypeId() ?: 0) == 4 || (StudyContentsFragment.drawingList?.getTypeId() ?: 0) == 12 || (StudyContentsFragment.drawingList?.getTypeId() ?: 0) == 10 || (StudyContentsFragment.drawingList?.getTypeId() ?: 0) == 13) {
                        holder.progressLayout.visibility = View.VISIBLE
                        holder.separator3.visibility = View.VISIBLE

                        // Missing info gives 0, so the ring is empty and the label reads "0%".
                        holder.progressTotal.progress = (item.info()?.progressTotal ?: 0).toFloat()
                        holder.progressTotalValue.text = "${item.info()?.progressTotal ?: 0}%"

                        holder.progressWriting.progress = item.info()?.progressWriting ?: 0
                        holder.progressWritingValue.text = "${item.info()?.progressWriting ?: 0}%"

                        holder.progressOral.progress = item.info()?.progressOral ?: 0
                        holder.progressOralValue.text = "${item.info()?.progressOral ?: 0}%"

                        if (ApplicationController.instance.preferences.showWritingProgress || ApplicationController.instance.preferences.showWritingProgressAlt) {
                            holder.frameWriting.visibility = View.VISIBLE
                        } else {
                            holder.frameWriting.visibility = View.GONE
                        }

                        if (ApplicationController.instance.preferences.showOralProgress) {
                            holder.frameOral.visibility = View.VISIBLE
                        } else {
                            holder.frameOral.visibility = View.GONE
                        }

                        // The separator between the writing and oral frames appears only when both
                        // are visible. It was hidden just above, at the start of this branch.
                        if (holder.frameWriting.isVisible && holder.frameOral.isVisible) {
                            holder.separatorProgress.visibility = View.VISIBLE
                        }
                    } else {
                        holder.progressLayout.visibility = View.GONE
                        holder.separator3.visibility = View.GONE
                    }

                    if (item.info()?.isDownloaded == true) {
                        holder.imageDownloaded.visibility = View.VISIBLE
                    } else {
                        holder.imageDownloaded.visibility = View.GONE
                    }

                    // The enable toggle is offered only for list types 10 and 12.
                    if ((StudyContentsFragment.drawingList?.getTypeId() ?: 0) == 10 || (StudyContentsFragment.drawingList?.getTypeId() ?: 0) == 12) {
                        holder.enableLayout.visibility = View.VISIBLE
                    } else {
                        holder.enableLayout.visibility = View.GONE
                    }

                    // Define the color states
                    val states = arrayOf(intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked), intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked))

                    // Enabled lists get one label and stroke color on the toggle and show the
                    // start button. Disabled lists get the other label and color and hide the
                    // start button. Both states in the color list use the same color.
                    if (item.info()?.isEnabled == true) {
                        // Create a ColorStateList
                        holder.buttonEnable.text = Utils.getString(context, 2132018781)
                        holder.buttonEnable.setTextColor(Utils.getColorWrapper(context, 2131100610))
                        val colors = intArrayOf(
                            Utils.getColorWrapper(context, 2131100610), Utils.getColorWrapper(context, 2131100610)
                        )
                        holder.buttonEnable.setStrokeColor(ColorStateList(states, colors))

                        // For list type 5 the start button gets a different icon and text. Other
                        // types keep the layout's defaults, which a recycled holder does not reset
                        // here.
                        holder.buttonStart.isVisible = true
                        if ((StudyContentsFragment.drawingList?.getTypeId() ?: 0) == 5) {
                            holder.buttonStartIcon.setImageResource(2131230960)
                            holder.buttonStartTextView.text = Utils.getString(context, 2132018856)
                        }
                    } else {
                        // Create a ColorStateList
                        holder.buttonEnable.text = Utils.getString(context, 2132018780)
                        holder.buttonEnable.setTextColor(Utils.getColorWrapper(context, 2131099947))
                        val colors = intArrayOf(
                            Utils.getColorWrapper(context, 2131099947), Utils.getColorWrapper(context, 2131099947)
                        )
                        holder.buttonEnable.setStrokeColor(ColorStateList(states, colors))

                        holder.buttonStart.isVisible = false
                    }

                    holder.textViewStudyDescription.isVisible = false
                    // The study description shows under a visible start button, except for type 5.
                    // The click handler is attached only while the button is visible.
                    if (holder.buttonStart.isVisible) {
                        if ((StudyContentsFragment.drawingList?.getTypeId() ?: 0) != 5) holder.textViewStudyDescription.isVisible = true
                        holder.buttonStart.setOnClickListener { onStartClick(holder, context, it) }
                    }

                    if (item.info()?.hasUpdate == true) {
                        holder.buttonUpdate.isVisible = true
                        holder.buttonUpdate.text = Utils.getString(context, 2132018784)
                    } else {
                        holder.buttonUpdate.isVisible = false
                    }

                    // The download button is shown only for list type 13.
                    if ((StudyContentsFragment.drawingList?.getTypeId() ?: 0) == 13) {
                        holder.buttonDownload.isVisible = true
                    } else {
                        holder.buttonDownload.isVisible = false
                    }

                    holder.buttonUpdate.setOnClickListener { onUpdateClick(context, it) }

                    //Download
                    holder.buttonDownload.setOnClickListener { onEditListClick(item, context, it) }
                    // separator1 takes the update button's visibility when that button is visible,
                    // and otherwise the download button's. It therefore shows when either button
                    // is visible.
                    holder.separator1.visibility = (if (holder.buttonUpdate.visibility == View.VISIBLE) holder.buttonUpdate else holder.buttonDownload).visibility

                    holder.buttonEnable.setOnClickListener { onEnableClick(item, context, it) }

                    if (fragment.isEditing || fragment.isSelection) {
                        holder.buttonEnable.isEnabled = false
                        holder.buttonUpdate.isEnabled = false
                        holder.buttonDownload.isEnabled = false
                        holder.buttonStart.isEnabled = false

                        holder.buttonEnable.alpha = 0.6f
                        holder.buttonUpdate.alpha = 0.6f
                        holder.buttonDownload.alpha = 0.6f
                        holder.buttonStart.alpha = 0.6f
                    } else {
                        holder.buttonEnable.isEnabled = true
                        holder.buttonUpdate.isEnabled = true
                        holder.buttonDownload.isEnabled = true
                        holder.buttonStart.isEnabled = true

                        holder.buttonEnable.alpha = 1f
                        holder.buttonUpdate.alpha = 1f
                        holder.buttonDownload.alpha = 1f
                        holder.buttonStart.alpha = 1f
                    }

                    holder.separatorAssociations.visibility = View.VISIBLE
                } else {
                    // Custom lists hide the bottom section and the start button, but keep the
                    // associations separator.
                    holder.cardBottomLayout.visibility = View.GONE
                    holder.buttonStart.isVisible = false
                    holder.separatorAssociations.visibility = View.VISIBLE
                }

                if (holder.contentLayout != null) {
                    setAnimation(holder.contentLayout!!)
                }
            } else {
                //Edit and selector mode
                holder.layoutInfo.visibility = View.GONE
                // In edit and selection modes the info area is hidden. Edit mode also shows help
                // text built from an HTML string.
                if (fragment.isEditing) {
                    holder.layoutHelp.visibility = View.VISIBLE
                    holder.textViewHelp.text = Utils.fromHtml(Utils.getString(context, 2132018777))
                }
            }
        } else {
            // Same title and count format as the sticky header in bindHeaderData, for example
            // "Food (3)".
            holder.textViewHeader.text = Utils.fromHtml(item.title + "<small> (" + item.rank + ")</small>")
            // Outside edit and selection, the header wraps its content and hides the bulk check
            // buttons. In those modes it fills the width and shows them.
            if (!fragment.isEditing && !fragment.isSelection) {
                (holder.headerLayout.layoutParams as LinearLayout.LayoutParams).width = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.checkLayout.isVisible = false
            } else {
                (holder.headerLayout.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.FILL
                (holder.headerLayout.layoutParams as LinearLayout.LayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
                // Check all and uncheck all apply to the rows that share this header's title.
                holder.checkLayout.isVisible = true

                holder.checkAllButton.setOnClickListener { onCheckAllClick(item, it) } //Add selection to all items with same key
                holder.uncheckAllButton.setOnClickListener { onUncheckAllClick(item, it) } //Remove selection from all items with same key
            }

            // A tap on a header opens the sort menu for the displayed rows.
            holder.headerLayout.setOnClickListener { onSortClick(it) }
        }
    }

    /**
     * Removes any long-click listener on the root view before the holder goes back to the pool.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        holder.itemView.setOnLongClickListener(null)
        super.onViewRecycled(holder)
    }

    /**
     * Stops any running animation on the card content once the row leaves the screen.
     */
    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.clearAnimation()
    }

    /**
     * Outside edit and selection, a tap opens the item's details, at most once per 1000 ms across
     * all debounced buttons. In edit mode it toggles checkedForEdit and the dimming. In selection
     * mode it toggles checkedForStudy.
     */
    fun onItemClick(item: DrawingStudy, holder: ItemViewHolder, view: View) {
        if (!fragment.isEditing && !fragment.isSelection) {
            // Debouncer
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                // The timestamp is set before any other work, so a second tap during activity
                // start is dropped.
                lastClickTime = SystemClock.elapsedRealtime()
                try {
                    // A failure while recording the recent item is ignored, so the details screen
                    // still opens.
                    ApplicationController.instance.database.addToRecent(item)
                } catch (_: Exception) {
                }

                holder.itemLayout.isEnabled = false
                // Falls back to the static MainActivity instance when the fragment is not
                // attached. That static reference must be set, or the !! throws.
                val context: Context = fragment.activity ?: MainActivity.instance!!
                // Utils.usePopup chooses between the full-screen and the popup details activity.
                // Both receive the item as the "source" extra.
                val intent = if (!Utils.usePopup()) {
                    Intent(context, ItemDetailsActivity::class.java)
                } else {
                    Intent(context, ItemDetailsPopupActivity::class.java)
                }
                intent.putExtra("source", item)
                context.startActivity(intent)
            }
            // This also runs for taps dropped by the debounce, so the row is enabled again in
            // every case.
            holder.itemLayout.isEnabled = true
        } else if (fragment.isEditing) {
            //Edit mode
            val wasChecked = item.checkedForEdit
            // The new state is the opposite of the old one, and the alpha and checkbox are updated
            // to match it without a rebind.
            item.checkedForEdit = !wasChecked
            if (!wasChecked) {
                holder.itemLayout.alpha = 1.0f
            } else {
                holder.itemLayout.alpha = 0.5f
            }
            holder.itemCheck.isChecked = item.checkedForEdit
        } else {
            //Selection from study mode
            item.checkedForStudy = !item.checkedForStudy
            // Selection mode changes only the checkbox, without the alpha change used in edit
            // mode.
            holder.itemCheck.isChecked = item.checkedForStudy
        }
    }

    /**
     * Passes the displayed rows and the RecyclerView to the shared sort menu helper, with the
     * MainActivity fallback when the fragment has no activity.
     */
    fun onSortClick(view: View) {
        Utils.showSortMenu(fragment.context, fragment.activity ?: MainActivity.instance!!, recyclerView, filteredCharacters)
    }

    /**
     * Marks every non-header row whose title equals this header's title, using checkedForEdit in
     * edit mode and checkedForStudy otherwise.
     */
    fun onCheckAllClick(item: DrawingStudy, view: View) {
        val sameKeyItems = filteredCharacters.filter { !it.isHeader && it.title == item.title }
        for (sameKeyItem in sameKeyItems) {
            if (fragment.isEditing) {
                sameKeyItem.checkedForEdit = true
            } else {
                sameKeyItem.checkedForStudy = true
            }
        }
        // The first argument is the index of the first match. The second argument is the index of
        // the last match, which notifyItemRangeChanged reads as a count of items.
        notifyItemRangeChanged(filteredCharacters.indexOf(sameKeyItems.first()), filteredCharacters.indexOf(sameKeyItems.last()))
    }

    /**
     * Mirror of onCheckAllClick that clears the same flag on the rows sharing this header's title.
     */
    fun onUncheckAllClick(item: DrawingStudy, view: View) {
        val sameKeyItems = filteredCharacters.filter { !it.isHeader && it.title == item.title }
        for (sameKeyItem in sameKeyItems) {
            if (fragment.isEditing) {
                sameKeyItem.checkedForEdit = false
            } else {
                sameKeyItem.checkedForStudy = false
            }
        }
        notifyItemRangeChanged(filteredCharacters.indexOf(sameKeyItems.first()), filteredCharacters.indexOf(sameKeyItems.last()))
    }

    fun onEditCheckChanged(item: DrawingStudy, holder: ItemViewHolder, view: View) {
        if (fragment.isEditing) {
            // The CheckBox has already changed its state when the click listener runs, so its
            // current value is copied into the item.
            item.checkedForEdit = (view as CheckBox).isChecked
            if (item.checkedForEdit) {
                holder.itemLayout.alpha = 1.0f
            } else {
                holder.itemLayout.alpha = 0.5f
            }
        } else {
            item.checkedForStudy = (view as CheckBox).isChecked
            if (item.checkedForStudy) {
                holder.itemLayout.alpha = 1.0f
            } else {
                holder.itemLayout.alpha = 0.5f
            }
        }
    }

    /**
     * Starts a learning session for the whole list. It needs a 1000 ms gap since the last accepted
     * click and a non-empty word list in the fragment.
     */
    private fun onStartClick(holder: ItemViewHolder, context: Context, view: View) {
        //Start study
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000 && fragment.words.isNotEmpty()) {
            // The timestamp and the disabled button block repeated taps while the session activity
            // starts.
            lastClickTime = SystemClock.elapsedRealtime()
            holder.buttonStart.isEnabled = false
            //Drawing
            if (ApplicationController.instance.preferences.hasPremium || StudyContentsFragment.drawingList?.uuid == "6527ed60-4105-44da-9e69-6d63b774f4aa" || StudyContentsFragment.drawingList?.uuid == "7770e634-bbf5-4ce4-a722-e8bb63414a4a") {
                // Premium users, and the two list ids named in the condition above, may start a
                // session. Everyone else gets a message instead.
                val activity = fragment.activity ?: MainActivity.instance!!
                val intent = Intent(activity, SessionActivity::class.java)
                // The copy has its itemsA and itemsB collections cleared before it is put into the
                // intent, so the extra carries the list itself without those collections.
                val drawing = StudyContentsFragment.drawingList?.copy()
                if (drawing != null) {
                    drawing.itemsA?.clear()
                    drawing.itemsB?.clear()
                    intent.putExtra("drawingList", drawing)

                    intent.putExtra("learn", true)
                    activity.startActivity(intent)
                }
            } else {
                Utils.showMessage(fragment.activity ?: MainActivity.instance!!, Utils.getString(context, 2132018651))
            }
            // The start button is enabled again right after startActivity returns, or after the
            // message is shown.
            holder.buttonStart.isEnabled = true
        }
    }

    /**
     * Asks the fragment to update the list. Only premium users pass, and only they update the
     * shared debounce timestamp, so a refused tap does not block other buttons.
     */
    fun onUpdateClick(context: Context, view: View) {
        //Update
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            if (ApplicationController.instance.preferences.hasPremium) {
                lastClickTime = SystemClock.elapsedRealtime()
                fragment.updateList()
            } else {
                Utils.showMessage(fragment.activity ?: MainActivity.instance!!, Utils.getString(context, 2132018651))
            }
        }
    }

    /**
     * Adds an item whose word is not already present, then rebuilds the displayed rows. No notify
     * call is made here, and any exception is swallowed.
     */
    fun insertItem(drawingStudy: DrawingStudy) {
        try {
            // Duplicates are detected by word text alone, so a different item with the same word
            // is skipped.
            if (dataset.any { it.word == drawingStudy.word }) return
            dataset = dataset.toMutableList().apply { add(drawingStudy) }.toList()
            // updateData with no source works on the new dataset list made one line above.
            filteredCharacters = updateData()
        } catch (_: Exception) {
        }
    }

    /**
     * Removes the first item with the same word and rebuilds the displayed rows. No notify call is
     * made here, and exceptions are swallowed.
     */
    fun deleteItem(drawingStudy: DrawingStudy) {
        try {
            val dataItem = dataset.firstOrNull { it.word == drawingStudy.word }
            if (dataItem != null) {
                dataset = dataset.toMutableList().apply { remove(dataItem) }.toList()
                filteredCharacters = updateData()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Removes by index from dataset and by equality from the displayed rows, without re-running
     * updateData. Header ranks stay as they were until the next rebuild.
     */
    fun deleteItem(position: Int, drawingStudy: DrawingStudy) {
        dataset = dataset.toMutableList().apply { removeAt(position) }.toList()
        filteredCharacters = filteredCharacters.toMutableList().apply { remove(drawingStudy) }.toList()
    }

    /**
     * Opens the list editor for premium users, with the shared 1000 ms debounce. Non-premium users
     * get the upgrade message.
     */
    fun onEditListClick(item: DrawingStudy, context: Context, view: View) {
        //Edit
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            if (ApplicationController.instance.preferences.hasPremium) {
                lastClickTime = SystemClock.elapsedRealtime()
                val activity = fragment.activity ?: MainActivity.instance!!
                val intent = if (!Utils.usePopup()) {
                    Intent(activity, StudyListEditionActivity::class.java)
                } else {
                    Intent(activity, StudyListEditionPopupActivity::class.java)
                }
                // Like onStartClick, the list is copied and its item collections cleared before
                // being sent as the "source" extra.
                val l = StudyContentsFragment.drawingList?.copy()
                if (l != null) {
                    l.itemsA?.clear()
                    l.itemsB?.clear()
                    intent.putExtra("source", l)
                    // The "download" extra is true only when the card item's headerInfo says the
                    // list is downloaded. A null headerInfo gives false.
                    intent.putExtra("download", item.headerInfo?.isDownloaded == true)
                    intent.putExtra("from", "contents")
                    activity.startActivity(intent)
                }
            } else {
                Utils.showMessage(fragment.activity ?: MainActivity.instance!!, Utils.getString(context, 2132018651))
            }
        }
    }

    /**
     * Toggles whether the current list is enabled for study. It uses the same premium and list-id
     * gate as onStartClick, but has no debounce.
     */
    fun onEnableClick(item: DrawingStudy, context: Context, view: View) {
        if (!ApplicationController.instance.preferences.hasPremium && StudyContentsFragment.drawingList?.uuid != "6527ed60-4105-44da-9e69-6d63b774f4aa" && StudyContentsFragment.drawingList?.uuid != "7770e634-bbf5-4ce4-a722-e8bb63414a4a") {
            Utils.showMessage(fragment.activity ?: MainActivity.instance!!, Utils.getString(context, 2132018651))
            return
        }

        if (StudyContentsFragment.drawingList != null) {
            // Level 12 stores its enabled state in a saved preference and copies it into
            // isChecked. Every other level flips isChecked and writes the list to the database.
            if ((StudyContentsFragment.drawingList?.level ?: 0) != 12) {
                StudyContentsFragment.drawingList?.isChecked = !(StudyContentsFragment.drawingList?.isChecked ?: false)
                ApplicationController.instance.database.updateDrawingList(StudyContentsFragment.drawingList!!)
            } else {
                ApplicationController.instance.preferences.customListEnabled = !ApplicationController.instance.preferences.customListEnabled
                ApplicationController.instance.preferences.save()
                StudyContentsFragment.drawingList?.isChecked = ApplicationController.instance.preferences.customListEnabled
            }

            // The new state is copied into the fragment's header item and into this card's
            // headerInfo, so the next bind shows the right button label.
            fragment.studyWordsHeader?.headerInfo?.isEnabled = StudyContentsFragment.drawingList?.isChecked ?: false
            item.headerInfo?.isEnabled = StudyContentsFragment.drawingList?.isChecked ?: false

            // The fragment refreshes its information and progress button from the new state.
            fragment.updateInformation()
            fragment.checkProgressButton()
            // The list overview screen is told about the change, if it exists.
            StudyListsFragment.instance?.setDrawingListChecked(StudyContentsFragment.drawingList!!)
        }
    }

    /**
     * Opens associations with the shared 1000 ms debounce. The button is disabled around the call
     * and enabled again right after.
     */
    fun onAssociationsClick(item: DrawingStudy, holder: ItemViewHolder, view: View) {
        // Debouncer
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            holder.buttonAssociations.isEnabled = false
            fragment.openAssociations(item.isCustom)
            holder.buttonAssociations.isEnabled = true
        }
    }

    /**
     * Same pattern as onAssociationsClick, for the intensive writing screen.
     */
    fun onIntensiveWritingClick(item: DrawingStudy, holder: ItemViewHolder, view: View) {
        // Debouncer
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            holder.buttonIntensiveWriting.isEnabled = false
            fragment.openIntensiveWriting(item.isCustom)
            holder.buttonIntensiveWriting.isEnabled = true
        }
    }

    /**
     * Static entry points for code that holds a holder or adapter but not this adapter's private
     * members.
     */
    companion object {
        /** A click on a row that listen() set up: the event gets the row's position and view type. */
        @JvmStatic
        fun onListenClick(event: (Int, Int) -> Unit, holder: RecyclerView.ViewHolder, view: View) {
            event.invoke(holder.adapterPosition, holder.itemViewType)
        }

        /**
         * Static wrapper that lets callers outside the class reach the private onStartClick, with
         * the same debounce and premium checks.
         */
        @JvmStatic
        fun onStartClick(adapter: DrawingStudyItemAdapter, holder: ItemViewHolder, context: Context, view: View) =
            adapter.onStartClick(holder, context, view)
    }
}
