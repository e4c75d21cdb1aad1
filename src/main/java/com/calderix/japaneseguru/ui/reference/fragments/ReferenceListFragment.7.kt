package com.calderix.japaneseguru.ui.reference.fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import app.database.ReferenceItem
import app.database.StudyCategory
import handlers.ItemButtonClickListener
import app.auth.ReferenceClickListener
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

class ReferenceListFragment : CustomFragment() {
    lateinit var progressBar: ProgressBar

    class ReferenceListItemAdapter(private val fragment: ReferenceListFragment) : RecyclerView.Adapter<ReferenceListItemAdapter.ItemViewHolder>(), ReferenceListItemHeaderItemDecoration.StickyHeaderInterface, Filterable {
        lateinit var filteredCharacters: List<ReferenceItem>

        /**
         * When true, position 0 is a header and the first data row sits at position 1, which the
         * border check below relies on.
         */
        var hasHeaders = false

        /**
         * filteredCharacters must be set here before any bind, since reading it earlier throws. No
         * change notification is sent, so callers must notify the adapter themselves.
         */
        fun update() {
            filteredCharacters = updateData()
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = filteredCharacters[position]

            if (!item.isHeader) {
                // Holders are recycled, so the load-more button and progress bar are hidden first.
                // Otherwise a holder that last showed the final row would keep them on other rows.
                holder.buttonLoadMore?.visibility = View.GONE
                holder.progressBar?.visibility = View.GONE

                if (item.category == StudyCategory.Sentences
                    || item.category == StudyCategory.WaseiEigo
                    || item.category == StudyCategory.Classifiers
                    || item.category == StudyCategory.Adverbs
                    || item.category == StudyCategory.Conjunctions
                    || item.category == StudyCategory.Prepositions
                    || item.category == StudyCategory.Pronouns
                    || item.category == StudyCategory.AuxiliaryVerbs) {

                }
                else {
                    // textViewLevel and layoutLevel exist only on holders built from item_grammar
                    // or item_reference_list. Reaching this line with an item_word_grammar2/3
                    // holder would throw.
                    holder.textViewLevel.text = item.level
                    if (ApplicationController.instance().preferences.showLevel) {
                        holder.layoutLevel.visibility = View.VISIBLE
                    }
                    else {
                        holder.layoutLevel.visibility = View.GONE
                    }
                }

                if (item.category == StudyCategory.JlptGrammar || item.category == StudyCategory.Sentences) {
                    // Clears buttons left from the item this holder showed before; without it,
                    // word buttons pile up on each rebind.
                    holder.layoutWords?.removeAllViews()

                    if (item.words.isNotEmpty()) {
                        holder.scrollViewWords?.visibility = View.VISIBLE

                        val buttonParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        buttonParams.setMargins(8, 0, 8, 0)

                        val startingButtonParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        // 20dp is converted to pixels for the first button's start margin; the
                        // other margins are passed as raw pixel values.
                        val paddingStart = Utils.dpToPixels(holder.itemView.context, 20F).toInt()
                        startingButtonParams.setMargins(paddingStart, 0, 8, 0)

                        (item.words.distinct() as List<String>).forEach { word ->
                            val button = MaterialButton(holder.itemView.context, null)
                            button.setTextColor(Utils.getColor(button.context, R.color.white))
                            button.setBackgroundColor(Utils.getColor(button.context, R.color.main_table))
                            button.text = word
                            button.typeface = ResourcesCompat.getFont(button.context, R.font.kokugogaku)
                            button.textSize = 18f
                            val cornerRadius = button.context.resources.getDimension(R.dimen.frame_layout_radius).toInt()
                            button.cornerRadius = cornerRadius

                            // Because the layout was just cleared, childCount 0 marks the first
                            // button, which gets the wider start margin.
                            button.layoutParams = if (holder.layoutWords!!.childCount == 0) {
                                startingButtonParams
                            } else {
                                buttonParams
                            }

                            button.setOnClickListener(
                                ItemButtonClickListener(
                                    this,
                                    button,
                                    word,
                                    3
                                )
                            )

                            holder.layoutWords?.addView(button)
                        }
                    }
                    else {
                        holder.scrollViewWords?.visibility = View.GONE
                    }
                }

                if (item.category == StudyCategory.JlptGrammar) {
                    holder.textViewGrammar.text = Utils.fromHtml(item.grammar)
                    holder.textViewChinese.text = Utils.fromHtml(item.chinese)
                    holder.textViewPinyin.text = Utils.fromHtml(item.pinyin)

                    if(ApplicationController.instance().preferences.showPinyin) {
                        holder.textViewPinyin.visibility = View.VISIBLE
                    }
                    else {
                        holder.textViewPinyin.visibility = View.GONE
                    }

                    holder.textViewTranslation.text = Utils.fromHtml(item.translation)
                    if(ApplicationController.instance().preferences.showTranslation) {
                        holder.textViewTranslation.visibility = View.VISIBLE
                    }
                    else {
                        holder.textViewTranslation.visibility = View.GONE
                    }
                }
                else if (item.category == StudyCategory.WaseiEigo) {
                    holder.textViewChinese.text = Utils.fromHtml(item.chinese)

                    // An empty translation hides the view so no blank line is left under the
                    // title.
                    if (item.translation.isNotEmpty()) {
                        holder.textViewTranslation.visibility = View.VISIBLE
                        holder.textViewTranslation.text = Utils.fromHtml(item.translation)
                    }
                    else {
                        holder.textViewTranslation.visibility = View.GONE
                    }
                }
                else if (item.category == StudyCategory.Sentences
                    || item.category == StudyCategory.Classifiers
                    || item.category == StudyCategory.Adverbs
                    || item.category == StudyCategory.Conjunctions
                    || item.category == StudyCategory.Prepositions
                    || item.category == StudyCategory.Pronouns
                    || item.category == StudyCategory.AuxiliaryVerbs) {
                    val translation = """<font color='${Utils.getColorHex(holder.itemView.context, R.color.word_table)}'>${item.translation}</font>"""

                    // Sentences show pinyin and translation as plain text; the other categories
                    // here show the colour-wrapped translation parsed as HTML.
                    if (item.category != StudyCategory.Sentences) {
                        if (item.translation.isNotEmpty()) {
                            holder.textViewTranslation.visibility = View.VISIBLE
                            holder.textViewTranslation.text = Utils.fromHtml(translation)
                        }
                        else {
                            holder.textViewTranslation.visibility = View.GONE
                        }
                    }
                    else {
                        holder.textViewChinese.text = Utils.fromHtml(item.chinese)
                        holder.layoutLevel.visibility = View.GONE

                        if(ApplicationController.instance().preferences.showPinyin) {
                            holder.textViewPinyin.visibility = View.VISIBLE
                        }
                        else {
                            holder.textViewPinyin.visibility = View.GONE
                        }

                        holder.textViewPinyin.text = item.pinyin

                        if(ApplicationController.instance().preferences.showTranslation) {
                            holder.textViewTranslation.visibility = View.VISIBLE
                        }
                        else {
                            holder.textViewTranslation.visibility = View.GONE
                        }
                        holder.textViewTranslation.text = item.translation

                        // The load-more button appears only on the last row of the filtered list,
                        // for Sentences, and only while the fragment reports more to load.
                        if (fragment.showLoadMore && item.equals(filteredCharacters.lastOrNull())) {
                            holder.buttonLoadMore?.visibility = View.VISIBLE
                            holder.buttonLoadMore?.setOnClickListener(ItemViewHolderClickListener(holder, this))
                        }
                    }
                }

                var selector = if (item.marked) R.drawable.prefs_item_border4 else R.drawable.prefs_item_border3

                // Pick the row border from the item's place inside its group
                if (position > (if (hasHeaders) 1 else 0) && !filteredCharacters[position - 1].isHeader) {
                    // This row has a data row above it in the same group. It takes the closing
                    // border when the next row is a header, and the middle border otherwise.
                    if (position < filteredCharacters.size - 1) {
                        selector = if (filteredCharacters[position + 1].isHeader) {
                            if (item.marked) R.drawable.prefs_item_border7 else R.drawable.prefs_item_border5
                        }
                        else {
                            if (item.marked) R.drawable.prefs_item_border4 else R.drawable.prefs_item_border3
                        }
                    }
                    else if (position >= filteredCharacters.size - 1) {
                        selector = if (item.marked) R.drawable.prefs_item_border7 else R.drawable.prefs_item_border5
                    }
                }
                else if (position < filteredCharacters.size - 1) {
                    selector = if (!filteredCharacters[position + 1].isHeader) {
                        if (item.marked) 2131231164 else 2131231160
                    }
                    else if (item.marked) {
                        R.drawable.prefs_single_last_item_border2
                    }
                    else {
                        R.drawable.prefs_single_last_item_border3
                    }
                }
                else if (position >= filteredCharacters.size - 1) {
                    selector = if (item.marked) R.drawable.prefs_single_last_item_border2 else R.drawable.prefs_single_last_item_border3
                }

                // The separator shows only between two rows of the same group, so it is hidden
                // before a header and under the final row.
                if (position < filteredCharacters.size - 1) {
                    if (filteredCharacters[position + 1].isHeader) {
                        holder.separator.visibility = View.GONE
                    }
                    else {
                        holder.separator.visibility = View.VISIBLE
                    }
                }
                else if (position >= filteredCharacters.size - 1) {
                    holder.separator.visibility = View.GONE
                }

                holder.layout.background = ContextCompat.getDrawable(holder.itemView.context, selector)

                // WaseiEigo and Classifiers put separate listeners on the title and the
                // translation. The other listed categories use one listener on the whole row, and
                // every remaining category goes to ReferenceClickListener.
                if (item.category == StudyCategory.WaseiEigo
                    || item.category == StudyCategory.Classifiers
                    || item.category == StudyCategory.Adverbs
                    || item.category == StudyCategory.Conjunctions
                    || item.category == StudyCategory.Prepositions
                    || item.category == StudyCategory.Pronouns
                    || item.category == StudyCategory.AuxiliaryVerbs) {
                    if (item.category == StudyCategory.WaseiEigo
                        || item.category == StudyCategory.Classifiers) {
                        holder.layoutTitle.setOnClickListener(ReferenceListAdapterClickListener(this, item, 0))
                        holder.textViewTranslation.setOnClickListener(ReferenceListAdapterClickListener(this, item, 1))
                    }
                    else {
                        holder.layout.setOnClickListener(ReferenceListAdapterClickListener(this, item, 2))
                    }
                }
                else {
                    holder.layout.setOnClickListener(
                        ReferenceClickListener(
                            9,
                            item,
                            holder
                        )
                    )
                }
            }
            else {
                holder.textViewHeader.text = Utils.fromHtml(item.headerTitle)
                // The leading space separates the count from the title, for example " (12)".
                holder.textViewHeaderCount.text = " (" + item.itemCount.toString() + ")"
                holder.textViewHeaderCount.visibility = View.VISIBLE

                holder.layout.setOnClickListener(ItemViewHolderClickListener(this, holder))
            }
        }

        /**
         * viewType is a layout resource id. It is inflated directly and passed on so the holder
         * knows which views to look up.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return ItemViewHolder(v, viewType)
        }

        /**
         * Every sticky header uses the same layout whatever its position.
         */
        override fun getHeaderLayout(headerPosition: Int): Int {
            return R.layout.list_item_header
        }

        class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            lateinit var layout: FrameLayout
            lateinit var layoutTitle: LinearLayout
            lateinit var layoutLevel: FrameLayout

            lateinit var textViewLevel: TextView
            lateinit var textViewHeader: TextView
            lateinit var textViewHeaderCount: TextView
            lateinit var textViewChinese: TextView
            lateinit var textViewGrammar: TextView
            lateinit var textViewPinyin: TextView
            lateinit var textViewTranslation: TextView

            var buttonLoadMore: MaterialButton? = null
            var progressBar: ProgressBar? = null

            var layoutWords: LinearLayout? = null
            var scrollViewWords: HorizontalScrollView? = null

            lateinit var separator: View

            /**
             * Each branch looks up only the views its layout has. Lateinit fields left unset throw
             * if read during binding, while the nullable ones stay null and the ?. calls in
             * binding skip them.
             */
            init {
                when (viewType) {
                    R.layout.item_word_grammar2,
                    R.layout.item_word_grammar3 -> {
                        layout = view.findViewById(R.id.itemLayout)
                        ViewCompat.setElevation(layout, if (Utils.isTablet(view.context)) 14.0f else 7.0f)

                        layoutTitle = view.findViewById(R.id.layout_title)
                        textViewChinese = view.findViewById(R.id.textview_chinese)
                        textViewTranslation = view.findViewById(R.id.textview_translation)

                        separator = view.findViewById(R.id.separator)
                    }
                    R.layout.item_grammar -> {
                        layout = view.findViewById(R.id.itemLayout)
                        ViewCompat.setElevation(layout, if (Utils.isTablet(view.context)) 14.0f else 7.0f)

                        textViewLevel = view.findViewById(R.id.textview_level)
                        textViewGrammar = view.findViewById(R.id.textview_grammar)
                        textViewChinese = view.findViewById(R.id.textview_chinese)
                        textViewPinyin = view.findViewById(R.id.textview_pinyin)
                        textViewTranslation = view.findViewById(R.id.textview_translation)

                        scrollViewWords = view.findViewById(R.id.scroll_view_words)
                        layoutWords = view.findViewById(R.id.layout_words)

                        separator = view.findViewById(R.id.separator)

                        layoutLevel = view.findViewById(R.id.levelLayout)
                        ViewCompat.setElevation(layoutLevel, if (Utils.isTablet(view.context)) 14.0f else 7.0f)
                    }
                    R.layout.item_reference_list -> {
                        layout = view.findViewById(R.id.itemLayout)
                        ViewCompat.setElevation(layout, if (Utils.isTablet(view.context)) 14.0f else 7.0f)

                        textViewLevel = view.findViewById(R.id.textview_level)
                        layoutLevel = view.findViewById(R.id.levelLayout)
                        ViewCompat.setElevation(layoutLevel, if (Utils.isTablet(view.context)) 14.0f else 7.0f)

                        textViewChinese = view.findViewById(R.id.textview_chinese)
                        textViewPinyin = view.findViewById(R.id.textview_pinyin)
                        textViewTranslation = view.findViewById(R.id.textview_translation)

                        scrollViewWords = view.findViewById(R.id.scroll_view_words)
                        layoutWords = view.findViewById(R.id.layout_words)

                        separator = view.findViewById(R.id.separator)

                        buttonLoadMore = view.findViewById(R.id.btn_load_more)
                        progressBar = view.findViewById(R.id.progressBar)
                    }
                    else -> {
                        textViewHeader = view.findViewById(R.id.characterHeaderTextView)
                        textViewHeaderCount = view.findViewById(R.id.characterCountHeaderTextView)
                        layout = view.findViewById(R.id.list_layout)
                    }
                }
            }
        }
    }
}
