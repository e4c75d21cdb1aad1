package com.calderix.japaneseguru.ui.reference.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsPopupActivity
import helpers.ConjugationTextHelper
import kana.KanaConverter as RomajiConverter
import app.database.StudyCategory
import app.database.WordEntry
import java.util.Locale
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

class ReferenceListFragment : CustomFragment() {
    private var activity: CustomActivity? = null
    private var adapter: ReferenceListItemAdapter? = null
    private var lastClickTime: Long = 0
    private var recyclerView: RecyclerView? = null

    /**
     * Shows entries grouped under label headers, with a sticky header and text filtering.
     * filteredCharacters is the shown list, with header rows mixed in among the entries.
     */
    class DictionaryItemAdapter(val dictionaryFragment: ReferenceListFragment, val recyclerView: RecyclerView, var dataset: List<WordEntry>) : RecyclerView.Adapter<ItemViewHolder>(), DictionaryHeaderItemDecoration.StickyHeaderInterface, Filterable {
        var filteredCharacters: List<WordEntry>
        private var lastClickTime = 0L
        var hasHeaders = false

        init {
            filteredCharacters = updateData()
        }

        /**
         * Builds the shown list. Each labelled group gets a header row placed in front of it, and
         * the entries keep their order.
         */
        private fun updateData(data: List<WordEntry>? = null): List<WordEntry> {
            val newEntries: MutableList<WordEntry> = mutableListOf()
            // without a mutable source list, the dataset itself is regrouped
            val clone = data as? MutableList<WordEntry> ?: dataset as MutableList<WordEntry>

            var currentHeader: WordEntry? = null

            // Header rows from an earlier grouping are dropped before regrouping so they are not
            // counted or shown twice. Filtering first makes a copy, so removing from the list
            // during the loop is allowed.
            clone.filter { i -> i.enabled }.forEach { r -> clone.remove(r) }

            //add headers, make headers appear above corresponding entries
            var currentDate = ""
            var entryCounter = 0
            hasHeaders = false
            for (entry in clone) {
                // Every regroup clears lockedFlag, so rows are unlocked after any rebuild.
                entry.lockedFlag = false
                var dateHeader = entry.dateGroup
                // Only the text before the first "|" is the group label. For example, "X|Y" groups
                // under "X".
                if (dateHeader.contains("|")) {
                    dateHeader = dateHeader.split("|").first()
                }
                entry.setGroupLabel(dateHeader.trim())
                if (dateHeader.isNotEmpty()) {
                    // A new header starts whenever the label changes from the previous labelled
                    // entry. For labels A, A, B the result is [A header (rank 2), e1, e2, B header
                    // (rank 1), e3]. A label that comes back later gets a second header.
                    if (currentDate.isEmpty() || currentDate != dateHeader) {
                        if (currentHeader !== null) {
                            // The header's rank holds how many entries fall under it, and the
                            // header text shows it as " (2)".
                            currentHeader.rank = entryCounter
                            entryCounter = 0
                        }
                        currentHeader = WordEntry()
                        currentHeader.sortingValue = R.layout.item_date_header
                        // enabled marks a header row. isHeader, getItemViewType and the binding
                        // branches all rely on it, and regular entries are expected to have it
                        // false.
                        currentHeader.enabled = true
                        currentHeader.title = dateHeader
                        newEntries.add(currentHeader)
                        hasHeaders = true
                        currentDate = dateHeader
                    }
                }
                entryCounter++
                newEntries.add(entry)
            }
            //add counter to last header
            if (currentHeader !== null) {
                currentHeader.rank = entryCounter
            }
            return newEntries
        }

        @SuppressLint("SetTextI18n")
        override fun bindHeaderData(header: View?, headerPosition: Int) {
            if (header == null) { return }
            // Nothing is bound while a filter leaves no rows.
            if (filteredCharacters.isEmpty()) { return }
            val cardView = header.findViewById<CardView>(R.id.cardHeader)
            ViewCompat.setElevation(cardView, if (Utils.isTablet(header.context)) 14f else 7f)
            header.findViewById<TextView>(R.id.textHeader).text = Utils.fromHtml(filteredCharacters[headerPosition].title)
            val headerCount = header.findViewById<TextView>(R.id.textHeaderCount)
            headerCount.text = " (${filteredCharacters[headerPosition].rank})"
            headerCount.visibility = View.VISIBLE
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * Android's Filter calls this off the main thread, so it only reads dataset and
                 * leaves the shown list alone.
                 */
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    var filterString = (charSequence?.toString()?.lowercase(Locale.getDefault()) ?: "")
                    filterString = Utils.normalizeText(filterString).trim()
                    val results = FilterResults()

                    // Filtering always starts from the full dataset, not the current filtered
                    // list, so widening a query brings entries back. An empty query keeps every
                    // entry. The query is normalized, but the fields are only lower-cased.
                    val filterList = dataset.filter {
                        filterString.isEmpty() || filterString.isNotEmpty() && (
                            it.translationText().lowercase(Locale.getDefault()).contains(filterString) ||
                                it.hiragana.lowercase(Locale.getDefault()).contains(filterString) ||
                                it.katakana.lowercase(Locale.getDefault()).contains(filterString) ||
                                it.meaningFr.lowercase(Locale.getDefault()).contains(filterString) ||
                                it.romaji.lowercase(Locale.getDefault()).contains(filterString) ||
                                it.onReadings().lowercase(Locale.getDefault()).contains(filterString) ||
                                it.kunReadings().lowercase(Locale.getDefault()).contains(filterString) ||
                                it.meaningText().lowercase(Locale.getDefault()).contains(filterString) ||
                                it.indexC.toString().lowercase(Locale.getDefault()).contains(filterString) ||
                                it.kanji.lowercase(Locale.getDefault()).contains(filterString) ||
                                it.keywords.lowercase(Locale.getDefault()).contains(filterString) ||
                                it.notes.lowercase(Locale.getDefault()).contains(filterString)
                            )
                    }
                    results.values = filterList
                    return results
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                    // This runs on the main thread. Headers and counts are rebuilt from the
                    // matches, so each section count reflects the filter.
                    filteredCharacters = updateData(filterResults.values as List<WordEntry>)
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Walks back to the nearest header at or before the position. It returns 0 when none is
         * found, including for an ungrouped list.
         */
        override fun getHeaderPositionForItem(itemPosition: Int): Int {
            var i = itemPosition
            while (true) {
                if (this.isHeader(i)) {
                    return i
                }
                --i
                if (i < 0) {
                    break
                }
            }
            return 0
        }

        override fun getItemCount(): Int {
            return filteredCharacters.size
        }

        /**
         * The view type is a layout id, which onCreateViewHolder inflates directly.
         */
        override fun getItemViewType(position: Int): Int {
            val item = filteredCharacters[position]
            return when (position < filteredCharacters.size) {
                true -> {
                    when {
                        item.enabled -> {
                            R.layout.item_section
                        }

                        else -> {
                            if (item.sortingValue == R.layout.item_close) {
                                R.layout.item_close
                            } else {
                                R.layout.item_detail
                            }
                        }
                    }
                }
                else -> {
                    R.layout.item_section
                }
            }
        }

        override fun getHeaderLayout(headerPosition: Int): Int {
            // The sticky header always uses item_fav_header, while inline header rows use
            // item_section.
            return R.layout.item_fav_header
        }

        override fun isHeader(itemPosition: Int): Boolean {
            // Out-of-range positions answer false instead of throwing.
            if (filteredCharacters.isNotEmpty() && itemPosition >= 0 && itemPosition < filteredCharacters.size) {
                return filteredCharacters[itemPosition].enabled
            } else {
                return false
            }
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val character: WordEntry = filteredCharacters[position]
            if (!character.enabled) {
                val context = holder.itemView.context
                // Get element from dataset at this position and replace the contents of the view with that element
                holder.textViewChinese.text = Utils.fromHtml(character.htmlLabel(holder.itemView.context))
                if (character.flagged) holder.textViewChinese.setTextColor(Utils.getColor(context, R.color.azure))
                else holder.textViewChinese.setTextColor(Utils.getColor(context, R.color.black))

                val rankString =
                    if (dictionaryFragment.referenceType == StudyCategory.Frequency) character.indexC.toString() else {
                        character.indexC.toString()
                    }
                holder.textViewRank?.text = rankString

                var summary = character.buildHtmlSummary(holder.itemView.context)

                //replace by katakana readings
                if (character.kanji.length == 1 && ApplicationController.instance().database.kanjiReadings.containsKey(character.kanji)) {
                    val kanjiData = ApplicationController.instance().database.kanjiReadings[character.kanji]
                    val hiraganaReading = kanjiData!!.split("|").first().trim()
                    // A kanjiReadings value is split on "|". Field 0 is hiragana and field 2 holds
                    // translations split by "$". Field 1 or field 3 is used for katakana,
                    // depending on useAlternateReadings.
                    val katakanaReading = (kanjiData.split("|")[if (!ApplicationController.instance().preferences.useAlternateReadings) 1 else 3]).trim()

                    val rHiragana = if (hiraganaReading.isNotEmpty()) {
                        // Style 0 keeps the kana. Any other style converts it to romaji, and the
                        // hiragana readings are upper-cased. ";" separators become ", ", so "a;b"
                        // shows as "a, b".
                        if (ApplicationController.instance().preferences.romanizationStyle == 0) hiraganaReading.replace(";", ", ") else RomajiConverter(4).toRomaji(
                            hiraganaReading.replace(";", ", "),
                            false
                        ).uppercase()
                    } else ""
                    val rKatakana =
                        if (katakanaReading.isNotEmpty()) {
                            if (ApplicationController.instance().preferences.romanizationStyle == 0) {
                                "${if (ConjugationTextHelper.lengthOf(rHiragana) > 0) "$rHiragana, " else rHiragana}${katakanaReading.replace(";", ", ")}"
                            } else {
                                "${if (ConjugationTextHelper.lengthOf(rHiragana) > 0) "$rHiragana, " else rHiragana}${RomajiConverter(4).toRomaji(katakanaReading.replace(";", ", "), false)}"
                            }
                        } else rHiragana
                    val translationsWithIndex = kanjiData.split("|")[2].trim().split("$")
                    if (translationsWithIndex.size > 3) {
                        // readingIndex selects which "$" slot becomes the summary. Any value not
                        // listed keeps the summary built above.
                        summary = when {
                            ApplicationController.instance().readingIndex == 2 -> translationsWithIndex[1]
                            ApplicationController.instance().readingIndex == 4 -> translationsWithIndex[2]
                            ApplicationController.instance().readingIndex == 6 -> translationsWithIndex[3]
                            ApplicationController.instance().readingIndex == 7 -> translationsWithIndex[4]
                            ApplicationController.instance().readingIndex == 17 -> translationsWithIndex[5]
                            ApplicationController.instance().readingIndex == 14 -> translationsWithIndex[6]
                            ApplicationController.instance().readingIndex == 15 -> translationsWithIndex[7]
                            ApplicationController.instance().readingIndex == 9 -> translationsWithIndex[8]
                            ApplicationController.instance().readingIndex == 10 -> translationsWithIndex[9]
                            ApplicationController.instance().readingIndex == 1 -> translationsWithIndex[0]
                            else -> summary
                        }
                    } else if (translationsWithIndex.isNotEmpty()) summary = translationsWithIndex.first()
                    if (hiraganaReading.isNotEmpty() || katakanaReading.isNotEmpty()) {
                        // A known reading is prefixed in blue before the summary. Without one, the
                        // entry's own summary is used.
                        summary = "<font color='${Utils.getColorHex(context, R.color.cornflower_blue)}' size='20em'><b>$rKatakana&nbsp;•</b>&nbsp;</font><font color='${Utils.getColorHex(context, R.color.text_dark)}' size='20em'>$summary</font>"
                    } else summary = character.buildHtmlSummary(holder.itemView.context)
                }
                holder.textViewDefinition.visibility = View.VISIBLE

                // A non-empty French meaning is shown instead of the HTML summary.
                if (ConjugationTextHelper.lengthOf(character.meaningFr) > 0)
                    holder.textViewDefinition.text = character.meaningFr
                else
                    holder.textViewDefinition.text = Utils.fromHtml(summary)

                if (character.favorite && ApplicationController.instance().preferences.showFavorite) {
                    holder.favoriteIndicator.visibility = View.VISIBLE
                } else holder.favoriteIndicator.visibility = View.GONE

                if (ApplicationController.instance().preferences.showProgress) {
                    val showProgress = character.hasTestData && character.enabled2
                    if (showProgress && (ApplicationController.instance().preferences.writingEnabledA || ApplicationController.instance().preferences.writingEnabledB)) {
                        holder.progressWriting.visibility = View.VISIBLE
                        holder.progressWriting.setProgress(character.normalizedMeaningRaw.toFloat())
                        holder.progressWriting.setProgressBarColor(Utils.getColor(context, R.color.green))
                    } else holder.progressWriting.visibility = View.GONE

                    // When the writing bar is hidden, the oral rate is drawn on the writing bar in
                    // pale red.
                    if (showProgress && ApplicationController.instance().preferences.oralEnabled) {
                        if (holder.progressWriting.visibility == View.VISIBLE) {
                            holder.progressOral.visibility = View.VISIBLE
                            holder.progressOral.setProgress(character.averageRate.toFloat())
                        } else {
                            holder.progressWriting.visibility = View.VISIBLE
                            holder.progressWriting.setProgress(character.averageRate.toFloat())
                            holder.progressWriting.setProgressBarColor(Utils.getColor(context, R.color.pale_red))
                        }
                    } else holder.progressOral.visibility = View.GONE
                    if (character.hasTestData && character.enabled2) {
                        holder.progressWriting.visibility = View.VISIBLE
                        holder.progressOral.visibility = View.VISIBLE
                    } else {
                        holder.progressWriting.visibility = View.GONE
                        holder.progressOral.visibility = View.GONE
                    }
                } else {
                    holder.progressWriting.visibility = View.GONE
                    holder.progressOral.visibility = View.GONE
                }

                if (holder.frameHSK !== null) {
                    if (character.extraFlag.isNotEmpty()) {
                        holder.textViewHSK?.text = character.extraFlag
                        holder.frameHSK?.visibility = View.VISIBLE
                    } else holder.frameHSK?.visibility = View.GONE
                }

                // pick the row background from the row's place within its section
                var backgroundId: Int
                backgroundId = if (!character.selected) R.drawable.historyfile_gradent_header_line_normal else R.drawable.historyfile_gradent_header_line_selected
                // The background depends on where the row sits in its section. Position 0 is the
                // header when headers exist, so the first item is at 1. A row after another item
                // gets the "topper" style if a header or the end of the list follows it. A row
                // right after a header gets a bottom style if a header follows, and a separator
                // style otherwise.
                if (position > (if (hasHeaders) 1 else 0) && !filteredCharacters[position - 1].enabled) {
                    if (position < filteredCharacters.size - 1) {
                        backgroundId = if (filteredCharacters[position + 1].enabled) {
                            if (!character.selected) R.drawable.historyfile_gradent_item_topper_normal else R.drawable.historyfile_gradent_item_topper_selected
                        } else {
                            if (!character.selected) R.drawable.historyfile_gradent_header_line_normal else R.drawable.historyfile_gradent_header_line_selected
                        }
                    } else if (position >= filteredCharacters.size - 1) {
                        backgroundId = if (!character.selected) R.drawable.historyfile_gradent_item_topper_normal else R.drawable.historyfile_gradent_item_topper_selected
                    }
                } else if (position < filteredCharacters.size - 1) {
                    backgroundId = if (!filteredCharacters[position + 1].enabled) {
                        if (!character.selected) R.drawable.historyfile_gradent_header_line_bottom_header else R.drawable.historyfile_gradent_header_line_bottom_header_last
                    } else {
                        if (character.selected) R.drawable.historyfile_gradent_header_line_sep_selected else R.drawable.historyfile_gradent_header_line_sep_normal
                    }
                } else if (position >= filteredCharacters.size - 1) {
                    backgroundId = if (character.selected) R.drawable.historyfile_gradent_header_line_sep_selected else R.drawable.historyfile_gradent_header_line_sep_normal
                }

                if (position < filteredCharacters.size - 1) {
                    // The separator is hidden before a header and after the last row.
                    if (filteredCharacters[position + 1].enabled) holder.separator.visibility = View.GONE else holder.separator.visibility = View.VISIBLE
                } else if (position >= filteredCharacters.size - 1) {
                    holder.separator.visibility = View.GONE
                }

                holder.layout.background = ContextCompat.getDrawable(holder.itemView.context, backgroundId)

                if (!character.lockedFlag) {
                    holder.lockedFrame.visibility = View.GONE
                    holder.layout.setOnClickListener { onItemClick(this, holder, character, it) }
                } else {
                    holder.lockedFrame.visibility = View.VISIBLE
                    holder.layout.setOnClickListener {
                        onLockedItemClick(context, this, it)
                    }
                }
            } else {
                holder.textViewHeader.text = Utils.fromHtml(character.title)
                holder.textViewHeaderCount.text = " (${character.rank})"
                holder.layout.setOnClickListener {
                    onHeaderClick(this, holder, it)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val v: View = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return ItemViewHolder(v, viewType)
        }

        private fun onHeaderClick(adapter: DictionaryItemAdapter, holder: ItemViewHolder, view: View) {
            adapter.dictionaryFragment.recyclerView?.let {
                // The picker receives filteredCharacters, header rows included, so its positions
                // match the adapter.
                Utils.showSectionPicker(holder.textViewHeader.context, adapter.dictionaryFragment.activity as Activity, it, adapter.filteredCharacters)
            }
        }

        private fun onItemClick(adapter: DictionaryItemAdapter, holder: ItemViewHolder, item: WordEntry, view: View) {
            // Clicks less than 1000 ms after the last accepted one are ignored. With the last at
            // 5000, a click at 5600 does nothing and one at 6000 opens details.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 1000) {
                adapter.lastClickTime = SystemClock.elapsedRealtime()
                holder.layout.isEnabled = false
                try {
                    // A history failure is swallowed so the details screen still opens.
                    ApplicationController.instance().database.addToHistory(item)
                } catch (e: Exception) {
                }
                val activity = adapter.dictionaryFragment.activity
                activity?.let {
                    adapter.dictionaryFragment.run {
                        val intent = Intent(
                            it,
                            if (!Utils.usePopupDetails()) ItemDetailsActivity::class.java else ItemDetailsPopupActivity::class.java
                        )
                        // The details screen receives a new entry that carries only the kanji, set
                        // as both reading and meaning, not the tapped entry itself.
                        val sourceItem = WordEntry()
                        sourceItem.setReading(item.kanji)
                        sourceItem.setMeaningDe(item.kanji)
                        intent.putExtra("source", sourceItem)
                        intent.putExtra("session", false)
                        it.startActivity(intent)
                    }
                }
            }
            // The row is enabled again right after startActivity returns, including for ignored
            // clicks.
            holder.layout.isEnabled = true
        }

        private fun onLockedItemClick(context: Context, adapter: DictionaryItemAdapter, view: View) {
            val message = Utils.getString(context, R.string.item_pro_locked)
            Utils.showMessage(adapter.dictionaryFragment.activity, message)
        }
    }
}
