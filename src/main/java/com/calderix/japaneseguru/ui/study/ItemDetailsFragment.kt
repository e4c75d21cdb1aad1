/*
 * Shows the details page of one item and handles the taps on it. onCreateView reads the arguments,
 * wires the toolbar, buttons and rows to listener objects, and then either calls load or shows the
 * empty state. load reads the item's rows on the IO dispatcher, picks the row to show into
 * currentDrawingStudy and calls display, which fills each section in turn. Several sections start
 * their own work on coroutineScope, which load replaces and onDestroy cancels, so work for an old
 * item stops when a new one loads. Favorite, included and note changes go to currentDrawingStudy
 * and are copied to every row in entries, and the companion holds the static handlers and
 * conjugation helpers.
 */
package com.calderix.japaneseguru.ui.study

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import app.database.ConjugationTable
import app.database.ReferenceItem
import app.database.Verb
import app.database.WordEntry
import app.database.needsSuffix
import app.dialog.OptionDialog
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.ItemQueries
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.settings.HelpActivity
import com.calderix.japaneseguru.ui.settings.HelpPopupActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * The page of one item (a kana, a kanji or a word): its writing and readings, its translations,
 * the characters it is made of, its radicals and components, the kana of the other syllabary,
 * example sentences, grammar points, conjugations for verbs, the words written with it, the lists
 * that hold it, the user's note and its progress.
 *
 * The item comes in the "source" argument; the fragment reads its rows again from the database.
 * Without a source (the details panes of the main screen) it waits for [loadDetails].
 */
class ItemDetailsFragment : CustomFragment() {
    /**
     * The item this page was asked to show. When it is null the page stays in its empty state
     * until showItem sets it.
     */
    var source: WordEntry? = null
    /**
     * The row on screen, chosen in load from the rows read for source. Every section and handler
     * reads it.
     */
    var currentDrawingStudy: WordEntry = WordEntry()
    /**
     * Every row read for the item. setTranslations groups them by reading, and the favorite,
     * included and note changes are copied to each of them.
     */
    var entries: MutableList<WordEntry> = ArrayList()
    /**
     * True for the panes of the main screen. It hides the toolbar navigation, and it makes
     * loadDetails and the radicals button open a separate activity instead of stacking a page.
     */
    var isDetails = false
    /**
     * In a study session the floating button, the synonyms button and the dictionary menu item are
     * hidden.
     */
    var session = false
    /**
     * Chooses the back arrow over the close icon, shows the finish menu item, and makes
     * onBackButtonClick go back instead of finishing the activity.
     */
    private var backButton = false
    /**
     * Passed on to the next stacked page after a "|" by loadDetails.
     */
    private var previousCharacters = ""
    /**
     * True with an active subscription or when the item's writing, without "$", is among the
     * unlocked words. The synonyms, radicals, decomposition and grammar messages check it.
     */
    var unlocked = false
    /**
     * The time of the last click that guardClick accepted, in SystemClock.elapsedRealtime
     * milliseconds.
     */
    var lastClickTime: Long = 0
    /**
     * Passed to the notes screen and spoken by the example menu item. While it is empty, that menu
     * item shows a toast instead.
     */
    var exampleSentence = ""
    /**
     * Text spoken for the item: its kana, or its writing when the kana is empty.
     */
    var currentAudio = ""
    /**
     * Whether blocks after the third reading are shown. showItem resets it for a new item.
     */
    var translationsExpanded = false
    lateinit var progressBar: ProgressBar
    /**
     * Null when the host is not a CustomActivity. host() then falls back to MainActivity.instance.
     */
    var activity: CustomActivity? = null
    var toolbar: Toolbar? = null
    var scrollView: NestedScrollView? = null
    /**
     * Scope of the running load. load cancels it and creates a new one, so the section coroutines
     * launched from display belong to the newest item only.
     */
    private var coroutineScope: CoroutineScope? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each argument is read with getSerializable, and a missing or mistyped value falls back
        // to null, false or an empty string.
        source = arguments?.getSerializable("source") as? WordEntry
        isDetails = arguments?.getSerializable("isDetails") as? Boolean ?: false
        session = arguments?.getSerializable("session") as? Boolean ?: false
        backButton = arguments?.getSerializable("backButton") as? Boolean ?: false
        previousCharacters = arguments?.getSerializable("previousCharacters") as? String ?: ""
        val view = inflater.inflate(R.layout.fragment_item_details, container, false)
        currentView = view
        activity = requireActivity() as? CustomActivity
        progressBar = view.findViewById(R.id.item_details_progress)
        scrollView = view.findViewById(R.id.item_details_scroll)

        toolbar = view.findViewById(R.id.toolbar)
        // The panes of the main screen have no way back; a pushed page goes back one step and a
        // page of its own closes its activity.
        if (!isDetails) {
            // A pushed page shows a back arrow and any other standalone page shows a close icon.
            toolbar?.setNavigationIcon(if (backButton) R.drawable.abc_ic_ab_back_material else R.drawable.ic_close)
            toolbar?.setNavigationOnClickListener(ItemDetailsClickListener(this, 5))
        }
        toolbar?.inflateMenu(R.menu.menu_item_details)
        toolbar?.menu?.let { menu ->
            menu.findItem(R.id.menu_finish)?.let {
                it.isVisible = backButton
                it.setOnMenuItemClickListener(MenuItemClickListener(this, 0))
            }
            menu.findItem(R.id.action_audio)?.setOnMenuItemClickListener(MenuItemClickListener(this, 1))
            menu.findItem(R.id.action_audio_speed)?.setOnMenuItemClickListener(MenuItemClickListener(this, 2))
            menu.findItem(R.id.action_dictionary)?.setOnMenuItemClickListener(MenuItemClickListener(this, 3))
            menu.findItem(R.id.action_help)?.setOnMenuItemClickListener(MenuItemClickListener(this, 4))
            menu.findItem(R.id.action_audio_reading)?.setOnMenuItemClickListener(MenuItemClickListener(this, 5))
            menu.findItem(R.id.action_audio_example)?.setOnMenuItemClickListener(MenuItemClickListener(this, 6))
            menu.findItem(R.id.action_copy)?.setOnMenuItemClickListener(MenuItemClickListener(this, 7))
            // The dictionary menu item is hidden during a study session, matching the synonyms
            // button and the floating button.
            menu.findItem(R.id.action_dictionary)?.isVisible = !session
        }

        view.findViewById<FloatingActionButton>(R.id.item_details_fab).setOnClickListener(ItemDetailsClickListener(this, 6))
        view.findViewById<TextView>(R.id.item_details_title).setOnClickListener(ItemDetailsClickListener(this, 0))
        view.findViewById<MaterialButton>(R.id.item_details_copy).setOnClickListener(ItemDetailsClickListener(this, 1))
        view.findViewById<MaterialButton>(R.id.item_details_synonyms).setOnClickListener(ItemDetailsClickListener(this, 2))
        view.findViewById<MaterialButton>(R.id.item_details_write).setOnClickListener(ItemDetailsClickListener(this, 3))
        view.findViewById<View>(R.id.item_details_included_info).setOnClickListener(ItemDetailsClickListener(this, 4))
        view.findViewById<MaterialButton>(R.id.item_details_progress_button).setOnClickListener(ItemDetailsClickListener(this, 7))
        view.findViewById<MaterialButton>(R.id.item_details_speak).setOnClickListener(ItemDetailsClickListener(this, 8))
        view.findViewById<MaterialButton>(R.id.item_details_notes_button).setOnClickListener(ItemDetailsClickListener(this, 9))
        view.findViewById<MaterialButton>(R.id.item_details_search).setOnClickListener(ItemDetailsClickListener(this, 10))
        view.findViewById<MaterialButton>(R.id.item_details_translations_more).setOnClickListener(ItemDetailsClickListener(this, 11))
        view.findViewById<MaterialButton>(R.id.item_details_translations_less).setOnClickListener(ItemDetailsClickListener(this, 12))
        view.findViewById<View>(R.id.item_details_translations_settings).setOnClickListener(ItemDetailsContextClickListener(requireContext(), this, 6))
        view.findViewById<View>(R.id.item_details_notes_layout).setOnClickListener(ItemDetailsContextClickListener(requireContext(), this, 4))
        view.findViewById<View>(R.id.item_details_lists_layout).setOnClickListener(ItemDetailsContextClickListener(requireContext(), this, 5))
        view.findViewById<View>(R.id.item_details_sentences_info).setOnClickListener(ItemDetailsContextClickListener(requireContext(), this, 1))
        view.findViewById<View>(R.id.item_details_grammar_info).setOnClickListener(ItemDetailsContextClickListener(requireContext(), this, 2))
        view.findViewById<View>(R.id.item_details_decomposition_info).setOnClickListener(ItemDetailsContextClickListener(requireContext(), this, 0))
        view.findViewById<View>(R.id.item_details_kana_opposite_info).setOnClickListener(ItemDetailsContextClickListener(requireContext(), this, 3))

        val includedSwitch = view.findViewById<SwitchCompat>(R.id.item_details_included_switch)
        // Tapping anywhere on the included row is routed to the switch, so the row acts as one
        // larger toggle.
        view.findViewById<View>(R.id.item_details_included_layout).setOnClickListener(MultiFragmentClickListener(includedSwitch, 3))

        // The page loads immediately only when an item was passed in. Otherwise it waits for
        // showItem.
        if (source != null) load() else showEmpty(view)
        return view
    }

    override fun onDestroy() {
        // Cancelling stops any load or section coroutine still running, so none of them touches
        // the views after destruction.
        coroutineScope?.cancel()
        super.onDestroy()
    }

    private fun showEmpty(view: View) {
        progressBar.visibility = View.GONE
        view.findViewById<View>(R.id.item_details_scroll).visibility = View.GONE
        view.findViewById<View>(R.id.item_details_fab).visibility = View.GONE
        view.findViewById<View>(R.id.item_details_empty).visibility = View.VISIBLE
    }

    /**
     * Reads the rows of the source item from the database, off the main thread, then fills every
     * section. An item that is not in the database keeps the data it came with.
     */
    fun load() {
        // Both the view and the source are needed. If either is missing, nothing happens and the
        // previous content stays.
        val view = currentView ?: return
        val item = source ?: return
        progressBar.visibility = View.VISIBLE
        view.findViewById<View>(R.id.item_details_empty).visibility = View.GONE
        // The scope of the previous item is cancelled before the new one starts, so its late
        // results cannot fill this page.
        coroutineScope?.cancel()
        coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope!!.launch {
            val rows = withContext(Dispatchers.IO) { loadEntries(item) }
            entries = rows.toMutableList()
            // The row whose writing matches the source is preferred, then the first row read, then
            // the source itself. With no rows read, the page shows the data the item came with.
            currentDrawingStudy = rows.firstOrNull { it.kanji == item.kanji } ?: rows.firstOrNull() ?: item
            // The word read again keeps the siblings it came with: the dictionary reads its
            // homonyms from their readings.
            if (currentDrawingStudy !== item) currentDrawingStudy.siblings.putAll(item.siblings)
            // An item without a writing takes its study id, so the title, the lock check and the
            // sections have something to work with.
            if (currentDrawingStudy.kanji.isEmpty()) currentDrawingStudy.kanji = currentDrawingStudy.getStudyId()
            val database = ApplicationController.instance.database
            unlocked = ApplicationController.instance.preferences.activeSubscription ||
                database.unlockedWords.contains(currentDrawingStudy.kanji.replace("$", ""))
            currentAudio = currentDrawingStudy.kana.ifEmpty { currentDrawingStudy.kanji }
            // A failure to record the visit is only logged, and the page is still displayed.
            try {
                database.markHistory(currentDrawingStudy)
            } catch (e: Exception) {
                Utils.logError("markHistory", e)
            }
            display(view)
        }
    }

    private fun loadEntries(item: WordEntry): List<WordEntry> {
        // The study id is the query key, and the writing is used when the study id is empty.
        val studyId = item.getStudyId().ifEmpty { item.kanji }
        return try {
            val database = ApplicationController.instance.database
            // A single character is read with its kanji data (readings, radical, strokes); a
            // character missing from the kanji table is read without it.
            var rows: List<WordEntry> = if (studyId.replace("$", "").length == 1) database.getDrawingStudies(studyId, false, true) else emptyList()
            // For example, "$日" becomes "日" (one character) and is first read with kanji data;
            // "日本" skips straight to this plain query, as does a character the kanji query did not
            // find.
            if (rows.isEmpty()) rows = database.getDrawingStudies(studyId, false, false)
            rows
        } catch (e: Exception) {
            Utils.logError("ItemDetailsFragment.loadEntries($studyId)", e)
            emptyList()
        }
    }

    private fun display(view: View) {
        // A fragment no longer attached has no context, so nothing is filled.
        val context = context ?: return
        view.findViewById<View>(R.id.item_details_scroll).visibility = View.VISIBLE
        // The floating button that manages lists is hidden during a study session.
        view.findViewById<View>(R.id.item_details_fab).visibility = if (session) View.GONE else View.VISIBLE
        val word = currentDrawingStudy.kanji.replace("$", "")
        toolbar?.title = word
        setHeader(view, context)
        setReadings(view, context)
        setTranslations(view, context)
        setIncluded(view, context)
        setNotes(view)
        setConjugations(view, context)
        setDecomposition(view, context)
        setKanaOpposite(view, context)
        setRadicalsAndComponents(view, context)
        // The three section loaders are passed null to start from their first sentence or their
        // short list.
        setExampleSentences(view, null)
        setGrammarPoints(view, null)
        setActiveLists(view, null)
        setLists(view)
        // The runnable is queued on the view's message queue, so it runs after this pass of
        // filling has finished.
        view.post(ItemDetailsRunnable(this, 0))
    }

    private fun setHeader(view: View, context: Context) {
        val item = currentDrawingStudy
        view.findViewById<TextView>(R.id.item_details_title).text = item.kanji.replace("$", "")
        val reading = view.findViewById<TextView>(R.id.item_details_reading)
        val kana = item.kana.replace("$", "")
        // The reading is shown only when it differs from the writing. A kana-only word such as
        // "すし" with kana "すし" shows no second line.
        reading.text = if (kana.isNotEmpty() && kana != item.kanji.replace("$", "")) kana else ""
        reading.visibility = if (reading.text.isEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.item_details_romaji).text = item.spelling
        val level = view.findViewById<TextView>(R.id.item_details_level)
        // Only levels 1 to 5 show a badge. Zero or any other value hides it.
        if (item.jlptVocabulary in 1..5) {
            level.text = "JLPT N" + item.jlptVocabulary
            level.visibility = View.VISIBLE
            level.setOnClickListener(ItemDetailsMultiClickListener(item, context, this))
        } else level.visibility = View.GONE
        val favorite = view.findViewById<ImageView>(R.id.item_details_favorite)
        favorite.setOnClickListener(ItemDetailsMultiClickListener(this, favorite, context, 3))
        // Sets the star from currentDrawingStudy.favorite, and hides it for an item without a
        // study id.
        refreshFavorites(this)
        val strokes = view.findViewById<TextView>(R.id.item_details_strokes)
        // An item with zero strokes, such as a word, shows no stroke count.
        strokes.text = if (item.strokeCount > 0) item.strokeCount.toString() + " " + Utils.getString(context, R.string.item_details_strokes) else ""
        strokes.visibility = if (item.strokeCount > 0) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.item_details_synonyms).visibility = if (session) View.GONE else View.VISIBLE
    }

    /** The on and kun readings and the name readings of a kanji, one tab each. */
    private fun setReadings(view: View, context: Context) {
        val item = currentDrawingStudy
        val layout = view.findViewById<LinearLayout>(R.id.item_details_readings_layout)
        // Insertion order keeps on, kun and nanori in that order, so the first tab and the first
        // text shown belong to the first reading present.
        val readings = LinkedHashMap<String, String>()
        if (item.readingOn.isNotEmpty()) readings[Utils.getString(context, R.string.item_details_reading_on)] = item.readingOn
        if (item.readingKun.isNotEmpty()) readings[Utils.getString(context, R.string.item_details_reading_kun)] = item.readingKun
        if (item.nanori.isNotEmpty()) readings[Utils.getString(context, R.string.item_details_reading_nanori)] = item.nanori
        if (readings.isEmpty()) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        val tabs = view.findViewById<LinearLayout>(R.id.item_details_readings_tabs)
        val text = view.findViewById<TextView>(R.id.item_details_readings_text)
        // Tabs from a previous display are removed first, because reloads call this again on the
        // same view.
        tabs.removeAllViews()
        for (key in readings.keys) {
            val tab = MaterialButton(context, null, com.google.android.material.R.attr.materialButtonOutlinedStyle)
            tab.text = key
            tab.isAllCaps = false
            tab.setOnClickListener(ItemDetailsTabClickListener(this, text, key, readings, 1))
            tabs.addView(tab)
        }
        // The text starts with the first tab's readings. The tab listeners replace it with the
        // readings stored under their key.
        text.text = readings.values.first()
        text.setOnClickListener(ItemDetailsSetClickListener(this, item, 0))
        view.findViewById<View>(R.id.item_details_readings_audio).setOnClickListener(ItemDetailsSetClickListener(this, item, 1))
    }

    /**
     * One block per reading of the item, with the meanings of its rows. The readings that hold a
     * common word come first; without the rare readings shown, only those are kept when there
     * are any.
     */
    private fun setTranslations(view: View, context: Context) {
        val layout = view.findViewById<LinearLayout>(R.id.item_details_translations_list)
        layout.removeAllViews()
        // Without rows read from the database, the current item alone forms the only group.
        val rows = if (entries.isEmpty()) listOf(currentDrawingStudy) else entries
        // Rows are grouped by their kana, or by their writing when the kana is empty. Both the
        // groups and the rows in each group are then sorted by the comparator objects.
        var groups = rows.groupBy { it.kana.ifEmpty { it.kanji } }.toList()
            .sortedWith(ItemDetailsFragmentSetTranslationsThenByDescending1(ItemDetailsFragmentSetTranslationsCompareByDescending2()))
            .map { Pair(it.first, it.second.sortedWith(ItemDetailsFragmentSetTranslationsThenBy1(ItemDetailsFragmentSetTranslationsCompareByDescending3()))) }
        // Groups are cut only when at least one group has a row with rank2 equal to 1, so an item
        // with none still shows all its readings. For example, with three groups and one common
        // reading, only that one remains.
        if (!ApplicationController.instance.preferences.glossB && groups.any { group -> group.second.any { it.rank2 == 1 } }) {
            groups = groups.filter { group -> group.second.any { it.rank2 == 1 } }
        }
        val inflater = LayoutInflater.from(context)
        val related = LinkedHashSet<String>()
        for ((index, group) in groups.withIndex()) {
            val block = inflater.inflate(R.layout.item_details_translation, layout, false)
            val entry = group.second.first()
            val readingView = block.findViewById<TextView>(R.id.translation_reading)
            // The first row's romaji follows the reading after two spaces.
            readingView.text = group.first.toString().replace("$", "") + if (entry.spelling.isNotEmpty()) "  " + entry.spelling else ""
            readingView.setOnClickListener(ItemDetailsMultiClickListener(this, currentDrawingStudy, entry, 5))
            val meanings = block.findViewById<TextView>(R.id.translation_meanings)
            // Rows are numbered only when a group has more than one row. For example, the second
            // row gives "2. meaning; other (tag, info)", where the tags in brackets are the
            // non-empty part of speech and information.
            val text = group.second.mapIndexed { i, row ->
                val tags = listOf(row.partOfSpeech, row.information).filter { it.isNotEmpty() }.joinToString(", ")
                (if (group.second.size > 1) "${i + 1}. " else "") + row.meaningSelected.replace(";", "; ") + if (tags.isNotEmpty()) " ($tags)" else ""
            }.joinToString("\n")
            meanings.text = text
            meanings.setOnClickListener(ItemDetailsMultiClickListener(this, meanings, text, 6))
            // Only the first three blocks are visible until the list is expanded. The hidden ones
            // are still added so expanding needs no new query.
            block.visibility = if (index < 3 || translationsExpanded) View.VISIBLE else View.GONE
            layout.addView(block)
            for (row in group.second) {
                // The reference and also fields are joined and split on commas and semicolons.
                // Trimmed words other than the item's writing are collected, and the LinkedHashSet
                // drops duplicates while keeping first-seen order.
                for (word in (row.reference + "," + row.also).split(",", ";")) {
                    if (word.trim().isNotEmpty() && word.trim() != currentDrawingStudy.kanji) related.add(word.trim())
                }
            }
        }
        val more = view.findViewById<MaterialButton>(R.id.item_details_translations_more)
        val less = view.findViewById<MaterialButton>(R.id.item_details_translations_less)
        // The buttons appear only with more than three groups. For example, 5 groups show "view
        // more (2)" collapsed, or the less button when expanded.
        more.visibility = if (groups.size > 3 && !translationsExpanded) View.VISIBLE else View.GONE
        less.visibility = if (groups.size > 3 && translationsExpanded) View.VISIBLE else View.GONE
        more.text = Utils.getString(context, R.string.view_more) + " (" + (groups.size - 3) + ")"

        val relatedLayout = view.findViewById<LinearLayout>(R.id.item_details_related_layout)
        relatedLayout.removeAllViews()
        for (word in related) {
            val button = MaterialButton(context, null, com.google.android.material.R.attr.materialButtonOutlinedStyle)
            button.text = word
            button.isAllCaps = false
            // A single character and a longer word get different listeners.
            if (word.length == 1) button.setOnClickListener(StudyClickListener(3, this, button))
            else button.setOnClickListener(ItemDetailsTextButtonClickListener(this, button, word, 3))
            relatedLayout.addView(button)
        }
        view.findViewById<View>(R.id.item_details_related_scroll).visibility = if (related.isEmpty()) View.GONE else View.VISIBLE
    }

    /** The switch that keeps the item in, or leaves it out of, the study sessions. */
    private fun setIncluded(view: View, context: Context) {
        val icon = view.findViewById<ImageView>(R.id.item_details_included_icon)
        val text = view.findViewById<TextView>(R.id.item_details_included_text)
        val switch = view.findViewById<SwitchCompat>(R.id.item_details_included_switch)
        // The listener is removed while the state is set, so showing the item does not trigger
        // onIncludedToggled and its database write.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = currentDrawingStudy.isIncluded()
        showIncluded(icon, text, switch.isChecked)
        switch.setOnCheckedChangeListener(StudyListCheckedChangeListener(this, icon, text, switch, 0))
        // Items without a study id cannot be included or excluded, so the row is hidden.
        view.findViewById<View>(R.id.item_details_included_layout).visibility = if (currentDrawingStudy.getStudyId().isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showIncluded(icon: ImageView, text: TextView, included: Boolean) {
        icon.setImageResource(if (included) R.drawable.icon_check else R.drawable.ic_close)
        text.text = Utils.getString(context, if (included) R.string.item_details_included else R.string.item_details_excluded)
    }

    fun setNotes(view: View) {
        val notes = currentDrawingStudy.getCustomText()
        val text = view.findViewById<TextView>(R.id.item_details_notes_text)
        text.text = if (notes.isEmpty()) Utils.getString(context, R.string.item_details_notes_empty) else notes
        // The placeholder for an empty note is dimmed to 60 % opacity.
        text.alpha = if (notes.isEmpty()) 0.6f else 1f
    }

    /**
     * The conjugated forms of a verb, found from its part of speech: each form with its
     * affirmative and negative endings from the conjugation table.
     */
    private fun setConjugations(view: View, context: Context) {
        val layout = view.findViewById<LinearLayout>(R.id.item_details_conjugations_layout)
        val list = view.findViewById<LinearLayout>(R.id.item_details_conjugations_list)
        list.removeAllViews()
        val item = currentDrawingStudy
        val group = conjugationGroup(item)
        val forms = if (group == null) null else ConjugationTable.getConjugations().conjugationGroups[group] as? Map<*, *>
        // The section is hidden when no group matches, when the table has no entry for the group,
        // or when the item has neither writing nor kana.
        if (forms == null || item.kanji.isEmpty() && item.kana.isEmpty()) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(context)
        for ((name, endings) in forms) {
            // Table entries that are not affirmative and negative pairs are skipped.
            val pair = endings as? Pair<*, *> ?: continue
            val row = inflater.inflate(R.layout.item_details_conjugation, list, false)
            row.findViewById<TextView>(R.id.conjugation_name).text = name.toString().replace("-", " ")
            // group is not null here, because forms is only non-null when group was found.
            val affirmative = conjugate(item, group!!, pair.first.toString())
            val negative = conjugate(item, group, pair.second.toString())
            val affirmativeView = row.findViewById<TextView>(R.id.conjugation_affirmative)
            val negativeView = row.findViewById<TextView>(R.id.conjugation_negative)
            affirmativeView.text = affirmative
            negativeView.text = negative
            affirmativeView.setOnClickListener(ItemDetailsTextClickListener(this, affirmative, 0))
            negativeView.setOnClickListener(ItemDetailsTextClickListener(this, negative, 0))
            affirmativeView.setOnLongClickListener { ItemDetailsTextClickListener(this, affirmative, 1).onClick(it); true }
            negativeView.setOnLongClickListener { ItemDetailsTextClickListener(this, negative, 1).onClick(it); true }
            // INVISIBLE rather than GONE keeps the row's column layout when a form has no
            // negative.
            negativeView.visibility = if (negative.isEmpty()) View.INVISIBLE else View.VISIBLE
            list.addView(row)
        }
    }

    private fun setDecomposition(view: View, context: Context) {
        val layout = view.findViewById<LinearLayout>(R.id.item_details_decomposition)
        layout.removeAllViews()
        val word = currentDrawingStudy.kanji.replace("$", "")
        val frame = view.findViewById<View>(R.id.item_details_decomposition_frame)
        // A single character has nothing to decompose, so the frame is hidden.
        if (word.length < 2) {
            frame.visibility = View.GONE
            return
        }
        frame.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(context)
        val margin = Utils.dpToPx(context, 8f).toInt()
        val frameParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(margin, margin / 2, margin, margin / 2) }
        // The marginFrame variants are indented three times the margin on the left. The last
        // variants keep a full margin below.
        val marginFrameParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(margin * 3, margin / 2, margin, margin / 2) }
        val lastFrameParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(margin, margin / 2, margin, margin) }
        val marginLastFrameParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(margin * 3, margin / 2, margin, margin) }
        val titleSeparatorParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(context, 2f).toInt()).apply { setMargins(0, margin, 0, margin) }
        val verticalSeparatorParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(context, 1f).toInt()).apply { setMargins(margin, 0, margin, 0) }
        // The words of two or more characters found inside the item head the characters they are
        // written with.
        val wordViews = LinkedHashMap<String, View>()
        val dictionary = ApplicationController.instance.database.byId
        // Lengths run from one less than the word down to 2, so the whole word is never listed. A
        // part is kept when the dictionary knows it and no longer kept part already contains it.
        // For "日本語学", keeping "日本語" makes "日本" skip.
        for (length in word.length - 1 downTo 2) {
            for (start in 0..word.length - length) {
                val part = word.substring(start, start + length)
                if (dictionary.containsKey(part) && wordViews.keys.none { it.contains(part) }) {
                    val title = inflater.inflate(R.layout.item_details_decomposition_word, layout, false) as MaterialButton
                    title.text = part
                    title.setOnClickListener(ItemDetailsTextButtonClickListener(this, part, title))
                    wordViews[part] = title
                }
            }
        }
        val decompositionCharacters = Ref.ObjectRef<List<WordEntry>>()
        decompositionCharacters.element = emptyList()
        val decomposition = Ref.ObjectRef<String>()
        // Each character is mapped by DecompositionCharMapper and joined with commas, giving the
        // key the decomposition coroutine reads.
        decomposition.element = word.toList().joinToString(",", transform = DecompositionCharMapper)
        // Nothing runs when no scope exists, as before the first load.
        coroutineScope?.launch {
            ItemDetailsFragmentSetDecomposition10.execute(
                decompositionCharacters, decomposition, this@ItemDetailsFragment, wordViews, layout, context, inflater,
                frameParams, marginFrameParams, lastFrameParams, marginLastFrameParams, titleSeparatorParams, verticalSeparatorParams
            )
            // Once the coroutine ends, the frame is hidden if it added nothing.
            if (layout.childCount == 0) frame.visibility = View.GONE
        }
    }

    /** The same kana in the other syllabary: hiragana for katakana and katakana for hiragana. */
    private fun setKanaOpposite(view: View, context: Context) {
        val layout = view.findViewById<LinearLayout>(R.id.item_details_kana_opposite)
        layout.removeAllViews()
        // The section and its title are hidden first, so every early return below leaves them
        // hidden.
        layout.visibility = View.GONE
        view.findViewById<TextView>(R.id.textView3).visibility = View.GONE
        val word = currentDrawingStudy.kanji.replace("$", "")
        // Only a non-empty writing made entirely of characters accepted by needsSuffix goes on.
        if (word.isEmpty() || word.any { !needsSuffix(it) }) return
        val opposite = word.map { c ->
            when (c) {
                in '\u3041'..'\u3096' -> c + 0x60
                in '\u30a1'..'\u30f6' -> c - 0x60
                else -> c
            }
        }
        // When no character fell in either range, there is no other spelling to show.
        if (opposite.joinToString("") == word) return
        val margin = Utils.dpToPx(context, 8f).toInt()
        val lastFrameParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(margin, margin / 2, margin, margin) }
        val characters = Ref.ObjectRef<Any?>()
        coroutineScope?.launch {
            KanaOppositeCoroutine(characters, opposite.joinToString(",", transform = DecompositionCharMapper), this@ItemDetailsFragment,
                LayoutInflater.from(context), context, lastFrameParams, layout, view).invokeSuspend()
        }
    }

    private fun setRadicalsAndComponents(view: View, context: Context) {
        val radicalsFrame = view.findViewById<LinearLayout>(R.id.item_details_radicals_frame)
        val componentsFrame = view.findViewById<LinearLayout>(R.id.item_details_components_frame)
        // Radicals and components apply only to one character whose writing holds no "$".
        val single = currentDrawingStudy.kanji.replace("$", "").length == 1 && !currentDrawingStudy.kanji.contains("$")
        if (!single) {
            radicalsFrame.visibility = View.GONE
            componentsFrame.visibility = View.GONE
            return
        }
        val radicalsLoading = view.findViewById<ProgressBar>(R.id.item_details_radicals_loading)
        val componentsLoading = view.findViewById<ProgressBar>(R.id.item_details_components_loading)
        // Radicals and components load in two separate coroutines on the same scope, and each has
        // its own loading indicator.
        coroutineScope?.launch {
            setRadicals(currentDrawingStudy, radicalsFrame, view, context, false, 12, radicalsLoading)
        }
        val components = Ref.ObjectRef<String>()
        components.element = ""
        coroutineScope?.launch {
            // ComponentsLoader fills components.element on the IO dispatcher. loadComponents then
            // builds the section on the main thread from that value.
            withContext(Dispatchers.IO) { ComponentsLoader(components, this@ItemDetailsFragment).run() }
            loadComponents(components.element, this@ItemDetailsFragment, componentsFrame, view, context, false, componentsLoading)
        }
    }

    /**
     * Shows the first example sentence of the item; [example] is the sentence on screen, which the
     * next one replaces.
     */
    fun setExampleSentences(view: View, example: ReferenceItem?) {
        val context = context ?: return
        // The spinner is turned on here. The executed coroutine receives the view and the sentence
        // being replaced.
        view.findViewById<ProgressBar>(R.id.sentencesLoading).visibility = View.VISIBLE
        // A Ref.ObjectRef gives the coroutine a mutable holder for the sentences it reads.
        val examples = Ref.ObjectRef<MutableList<ReferenceItem>>()
        examples.element = ArrayList()
        coroutineScope?.launch {
            ItemDetailsFragmentSetExampleSentences1.execute(examples, this@ItemDetailsFragment, example, context, view)
        }
    }

    /** The grammar points that use the item; [completeList] is the whole list after "more". */
    fun setGrammarPoints(view: View, completeList: List<ReferenceItem>?) {
        val context = context ?: return
        val grammarLayout = view.findViewById<LinearLayout>(R.id.item_details_grammar)
        grammarLayout.removeAllViews()
        if (!ApplicationController.instance.preferences.showGrammar) {
            view.findViewById<View>(R.id.flRelevantGrammarPoints).visibility = View.GONE
            // The page's main progress bar is hidden here or after the grammar points load,
            // whichever path runs.
            progressBar.visibility = View.GONE
            return
        }
        val grammarPoints = Ref.ObjectRef<List<ReferenceItem>?>()
        val separatorParams = Ref.ObjectRef<LinearLayout.LayoutParams?>()
        val centeredButtonParams = centeredButtonParams(context)
        coroutineScope?.launch {
            loadGrammarPoints(grammarPoints, completeList, separatorParams, context, grammarLayout, view, centeredButtonParams)
            // The grammar points are the last section to turn off the main progress bar. If the
            // scope is cancelled first, the bar stays as it is.
            progressBar.visibility = View.GONE
        }
    }

    /** The words written with the item; [completeList] is the whole list after "more". */
    fun setActiveLists(view: View, completeList: List<WordEntry>?) {
        val context = context ?: return
        val studyListsLayout = view.findViewById<LinearLayout>(R.id.item_details_words)
        studyListsLayout.removeAllViews()
        val lists = Ref.ObjectRef<MutableList<WordEntry>>()
        lists.element = ArrayList()
        val margin = Utils.dpToPx(context, 8f).toInt()
        // The separators are 1 dp lines inset by 8 dp on each side.
        val separatorParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(context, 1f).toInt()).apply { setMargins(margin, 0, margin, 0) }
        coroutineScope?.launch {
            ActiveListsSetup(completeList, lists, this@ItemDetailsFragment, context, view, studyListsLayout, separatorParams, centeredButtonParams(context)).run()
        }
    }

    /** The study lists that hold the item, read off the main thread. */
    private fun setLists(view: View) {
        val studyId = currentDrawingStudy.getStudyId()
        val text = view.findViewById<TextView>(R.id.item_details_lists_text)
        coroutineScope?.launch {
            val lists = withContext(Dispatchers.IO) {
                try {
                    // Only the lists whose checked flag is set count as holding the item.
                    ApplicationController.instance.database.getDrawingStudyLists(studyId).filter { it.checked }
                } catch (e: Exception) {
                    // A database error shows the item as being in no list.
                    emptyList<Verb>()
                }
            }
            // The result is posted to the text view, which then shows the list names or the "none"
            // text.
            text.post(StudyTaskRunnable(this@ItemDetailsFragment, lists, text, 3))
        }
    }

    private fun centeredButtonParams(context: Context): LinearLayout.LayoutParams {
        val margin = Utils.dpToPx(context, 8f).toInt()
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = android.view.Gravity.CENTER_HORIZONTAL
            setMargins(margin, margin, margin, margin)
        }
    }

    /**
     * Opens the page of another item. The panes of the main screen open it in a window of its
     * own; a details screen stacks it on the current page, so back returns here.
     */
    fun loadDetails(word: String) {
        val item = WordEntry()
        // The new entry carries only the word, passed through setMeaningDe, and the next page
        // reads the rest from the database.
        item.setMeaningDe(word)
        // Any speech still playing for this item stops before the next page opens.
        ApplicationController.instance.tts?.stop()
        val host: CustomActivity = activity ?: MainActivity.instance!!
        if (isDetails) {
            // Utils.usePopupDetails chooses a popup window over a full-screen activity.
            val intent = Intent(host, if (!Utils.usePopupDetails()) ItemDetailsActivity::class.java else ItemDetailsPopupActivity::class.java)
            intent.putExtra("source", item)
            host.startActivity(intent)
        } else {
            // The trail passed on is the current writing, a "|", then the earlier trail. For
            // example, "日本" with trail "本" gives "日本|本".
            host.createFragment(false, item, currentDrawingStudy.kanji + "|" + previousCharacters)
        }
    }

    /** Reads the item again, as after a change of its progress or of the translation options. */
    fun refreshProgress() {
        // An empty page has nothing to reload.
        if (source == null) return
        // The row on screen, with its siblings, becomes the source, so the reload reads the same
        // item again.
        source = currentDrawingStudy
        load()
    }

    fun refreshNotes(customText: String, studyId: String) {
        // A note saved for another item is ignored.
        if (currentDrawingStudy.getStudyId() != studyId) return
        currentDrawingStudy.setCustomText(customText)
        for (entry in entries) entry.setCustomText(customText)
        currentView?.let { setNotes(it) }
    }

    fun updateFavorites(drawingStudy: WordEntry) {
        if (currentDrawingStudy.getStudyId() != drawingStudy.getStudyId()) return
        currentDrawingStudy.favorite = drawingStudy.favorite
        // The star is refreshed through a runnable posted to the view rather than immediately.
        currentView?.post(ItemDetailsRunnable(this, 1))
    }

    /** Shows [item] in this page, as the panes of the main screen do when an item is picked. */
    fun showItem(item: WordEntry) {
        source = item
        // A new item always opens with its readings collapsed.
        translationsExpanded = false
        load()
    }

    private fun speak(text: String) {
        if (text.isEmpty()) return
        // A scope separate from coroutineScope is used, so a reload does not cut off speech
        // already started.
        CoroutineScope(Dispatchers.Main).launch { playAudio(text) }
    }

    private fun guardClick(): Boolean {
        // Clicks within 1000 ms of the last accepted one are refused and do not restart the
        // window. Clicks at 5000 and 5600 give true then false, and 6001 is accepted again.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return false
        lastClickTime = SystemClock.elapsedRealtime()
        return true
    }

    /**
     * The host activity, or the main activity when this fragment's activity is not a
     * CustomActivity.
     */
    private fun host(): CustomActivity = activity ?: MainActivity.instance!!

    private fun premiumMessage(context: Context?) {
        Utils.showMessage(host(), Utils.getString(context, R.string.global_premium_required))
    }

    companion object {
        /** The details panes of the main screen, which other screens keep up to date. */
        @get:JvmName("dictionaryContentsValue") @set:JvmName("dictionaryContentsValue")
        var dictionaryContents: ItemDetailsFragment? = null

        @get:JvmName("readingContentsValue") @set:JvmName("readingContentsValue")
        var readingContents: ItemDetailsFragment? = null

        /**
         * The property accessors are renamed with JvmName so these explicit getters can keep the
         * JVM names getDictionaryContents and getReadingContents without a clash.
         */
        @JvmStatic
        fun getDictionaryContents(): ItemDetailsFragment? = dictionaryContents

        @JvmStatic
        fun getReadingContents(): ItemDetailsFragment? = readingContents

        /** The group of the conjugation table that a verb's part of speech gives, or null. */
        @JvmStatic
        fun conjugationGroup(item: WordEntry): String? {
            // The part of speech is split on commas and trimmed, and each branch looks for an
            // exact tag. The first matching branch wins, so "v1, vs-i" gives "ichidan", and
            // "v5k-s" never matches the "v5k" branch.
            val tags = item.partOfSpeech.split(",").map { it.trim() }
            val word = item.kanji.ifEmpty { item.kana }
            return when {
                tags.contains("v1") -> "ichidan"
                tags.contains("vk") -> "special_kuru"
                tags.contains("vs-i") || tags.contains("vs-s") -> "special_suru"
                tags.contains("v5k-s") -> "godan_special_ku"
                tags.contains("v5r-i") -> "godan_special_ru"
                tags.contains("v5u-s") -> "godan_special_u"
                tags.contains("v5u") -> "godan_u"
                tags.contains("v5k") -> "godan_ku"
                tags.contains("v5g") -> "godan_gu"
                tags.contains("v5s") -> "godan_su"
                tags.contains("v5t") -> "godan_tsu"
                tags.contains("v5m") -> "godan_mu"
                tags.contains("v5b") -> "godan_bu"
                tags.contains("v5n") -> "godan_nu"
                tags.contains("v5r") -> "godan_ru"
                // Only when no tag matched, a word in the table's askVerbs set is conjugated as
                // godan_special_u.
                ConjugationTable.getConjugations().askVerbs.contains(word) -> "godan_special_u"
                else -> null
            }
        }

        /**
         * The form of the verb with [ending]: the dictionary ending (the non-past affirmative of
         * the group) is replaced by it. The endings of the suru and kuru groups carry a "|" after
         * the syllable that changes; for kuru written in kanji that syllable stays 来.
         */
        @JvmStatic
        fun conjugate(item: WordEntry, group: String, ending: String): String {
            // An empty ending, or a bare "|", means the form has no such side, and the empty
            // result hides it.
            if (ending.isEmpty() || ending == "|") return ""
            val word = item.kanji.ifEmpty { item.kana }
            // A group missing from the table returns the word unchanged.
            val forms = ConjugationTable.getConjugations().conjugationGroups[group] as? Map<*, *> ?: return word
            val dictionaryEnding = ((forms["non-past"] as? Pair<*, *>)?.first ?: "").toString()
            if (!ending.contains("|")) {
                val base = dictionaryEnding.replace("|", "")
                // The dictionary ending is cut off and the new ending added. If the non-past
                // affirmative were "く", then 書く with "きます" would give 書きます. A word not ending in
                // that base gets the ending appended.
                return if (word.endsWith(base)) word.dropLast(base.length) + ending else word + ending
            }
            val parts = ending.split("|")
            return if (group == "special_kuru") {
                // Only the first two pieces of the ending are used. With "き|ます", 来る gives 来ます and
                // くる gives きます, because two characters are dropped and the first piece is used.
                if (word.endsWith("来る")) word.dropLast(2) + "来" + parts[1] else word.dropLast(2) + parts[0] + parts[1]
            } else {
                val base = dictionaryEnding.replace("|", "")
                (if (word.endsWith(base)) word.dropLast(base.length) else word) + parts[0] + parts[1]
            }
        }

        // ---- Taps of the header and of the action buttons ----

        /** The writing of the item is spoken. */
        @JvmStatic
        fun onDrawingStudyTitleTap(fragment: ItemDetailsFragment, view: View) {
            fragment.speak(fragment.currentAudio)
            Utils.animateClick(view)
        }

        /** Copies the writing of the item. */
        @JvmStatic
        fun onDrawingStudyTitleLongTap(fragment: ItemDetailsFragment, view: View) {
            copyText(view.context, fragment.currentDrawingStudy.kanji.replace("$", ""))
        }

        /** Opens the dictionary on the synonyms and antonyms of the item. */
        @JvmStatic
        fun onAntonymsSynonymsClick(fragment: ItemDetailsFragment, view: View) {
            // A rejected double tap ends here before the lock is checked.
            if (!fragment.guardClick()) return
            if (!fragment.unlocked) {
                fragment.premiumMessage(view.context)
                return
            }
            fragment.host().createDictionaryFragment(fragment.currentDrawingStudy, true, fragment.session, false)
        }

        /** Opens the writing practice of the item. */
        @JvmStatic
        fun onLoadViewClick(fragment: ItemDetailsFragment, view: View) {
            if (!fragment.guardClick()) return
            val host = fragment.host()
            val intent = Intent(host, if (!Utils.usePopupActivity()) DrawingActivity::class.java else DrawingPopupActivity::class.java)
            intent.putExtra("source", fragment.currentDrawingStudy)
            host.startActivity(intent)
        }

        /** Tells what leaving an item out of the sessions does. */
        @JvmStatic
        fun onIncludedClick(fragment: ItemDetailsFragment, view: View) {
            Utils.showMessage(fragment.host(), Utils.getString(view.context, R.string.item_details_included_info))
        }

        @JvmStatic
        fun onBackButtonClick(fragment: ItemDetailsFragment, view: View) {
            try {
                // back goes one page down and finish closes the activity. requireActivity throws
                // once the fragment is detached, and that case is swallowed.
                if (fragment.backButton) fragment.requireActivity().onBackPressed() else fragment.requireActivity().finish()
            } catch (ignored: Exception) {
            }
        }

        /** Puts the item in lists: the list management screen. */
        @JvmStatic
        fun onFloatingButtonClick(fragment: ItemDetailsFragment, view: View) {
            if (!fragment.guardClick()) return
            val host = fragment.host()
            // On tablets list management opens as a popup.
            val intent = Intent(host, if (!Utils.isTablet()) StudyListManagementActivity::class.java else StudyListManagementPopupActivity::class.java)
            intent.putExtra("source", fragment.currentDrawingStudy)
            host.startActivity(intent)
        }

        /** Opens the progress of the item. */
        @JvmStatic
        fun onCreateViewClick(fragment: ItemDetailsFragment, view: View) {
            if (!fragment.guardClick()) return
            val host = fragment.host()
            val intent = Intent(host, if (!Utils.usePopupActivity()) ItemProgressActivity::class.java else ItemProgressPopupActivity::class.java)
            intent.putExtra("source", fragment.currentDrawingStudy)
            host.startActivity(intent)
        }

        /** Opens the pronunciation practice of the item. */
        @JvmStatic
        fun onCreateViewActionClick(fragment: ItemDetailsFragment, view: View) {
            if (!fragment.guardClick()) return
            val host = fragment.host()
            val intent = Intent(host, if (!Utils.usePopupActivity()) SpeechActivity::class.java else SpeechPopupActivity::class.java)
            intent.putExtra("source", fragment.currentDrawingStudy)
            host.startActivity(intent)
        }

        /** Opens the note of the item. */
        @JvmStatic
        fun onSecondaryButtonClick(fragment: ItemDetailsFragment, view: View) {
            onUserNotesClick(view.context, fragment, view)
        }

        /** Opens the dictionary on the item. */
        @JvmStatic
        fun onCreateViewSecondaryClick(fragment: ItemDetailsFragment, view: View) {
            if (!fragment.guardClick()) return
            fragment.host().createDictionaryFragment(fragment.currentDrawingStudy, false, fragment.session, true)
        }

        /** Shows every reading of the item. */
        @JvmStatic
        fun onTranslationsClick(fragment: ItemDetailsFragment, view: View) {
            // Rebuilding the section applies the new flag to every block and to the more and less
            // buttons.
            fragment.translationsExpanded = true
            fragment.currentView?.let { fragment.setTranslations(it, view.context) }
        }

        /** Shows the first three readings again. */
        @JvmStatic
        fun onTranslationsCollapseClick(fragment: ItemDetailsFragment, view: View) {
            fragment.translationsExpanded = false
            fragment.currentView?.let { fragment.setTranslations(it, view.context) }
        }

        // ---- Sections ----

        @JvmStatic
        fun onUserNotesClick(context: Context, fragment: ItemDetailsFragment, view: View) {
            if (!fragment.guardClick()) return
            val host = fragment.host()
            val intent = Intent(host, if (!Utils.usePopupActivity()) UserNotesActivity::class.java else UserNotesPopupActivity::class.java)
            // The notes screen gets the current note, the example sentence, the meanings and the
            // study id. refreshNotes later matches the saved note by that study id.
            intent.putExtra("customText", fragment.currentDrawingStudy.getCustomText())
            intent.putExtra("example", fragment.exampleSentence)
            intent.putExtra("translations", fragment.currentDrawingStudy.meaningSelected)
            intent.putExtra("studyId", fragment.currentDrawingStudy.getStudyId())
            host.startActivity(intent)
        }

        /** The lists row opens the list management of the item. */
        @JvmStatic
        fun onDrawingTitleContextClick(context: Context, fragment: ItemDetailsFragment, view: View) {
            onFloatingButtonClick(fragment, view)
        }

        /** The translation options: the rare readings shown or not. */
        @JvmStatic
        fun showTranslationsDialog(context: Context, fragment: ItemDetailsFragment, view: View) {
            // A Ref.BooleanRef is shared by the two lambdas the dialog gets.
            val updated = Ref.BooleanRef()
            OptionDialog().showWithCheckType(
                fragment.host(),
                R.drawable._cat_settings,
                Utils.getString(context, R.string.title_options),
                listOf(Utils.getString(context, R.string.item_details_rare_readings)),
                1,
                listOf(ApplicationController.instance.preferences.glossB),
                SetTranslationsToggleLambda(updated),
                SetTranslationsRefreshLambda(updated, fragment)
            )
        }

        @JvmStatic
        fun onDecompositionInfoClick(context: Context, fragment: ItemDetailsFragment, view: View) {
            // Locked users see the premium message instead of the explanation.
            Utils.showMessage(fragment.host(), Utils.getString(context, if (fragment.unlocked) R.string.item_details_decomposition_info else R.string.global_premium_required))
        }

        @JvmStatic
        fun showGrammarInfoMessage(context: Context, fragment: ItemDetailsFragment, view: View) {
            Utils.showMessage(fragment.host(), Utils.getString(context, if (fragment.unlocked) R.string.item_details_grammar_info else R.string.global_premium_required))
        }

        /**
         * The radicals button: every character with the item as radical, in the current screen
         * or, from the details panes, in a window of its own.
         */
        @JvmStatic
        fun onRadicalButtonClick(fragment: ItemDetailsFragment, context: Context, button: MaterialButton, view: View) {
            // Within 1000 ms of the last accepted click nothing opens. This check leaves
            // lastClickTime unchanged.
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L) {
                if (fragment.unlocked) {
                    // The radicals screen opens only when the item's writing finds at least one
                    // result, with the search capped at 30.
                    if (ItemQueries.findItems(ApplicationController.instance.database, fragment.currentDrawingStudy.kanji, false, false, false, 30).isNotEmpty()) {
                        try {
                            ApplicationController.instance.tts?.stop()
                        } catch (e: Exception) {
                        }
                        val host = fragment.host()
                        // Main-screen panes stack the radicals screen in their host, and other
                        // pages open CharactersPopupActivity with the item, a title and the
                        // radicals flag.
                        if (!fragment.isDetails) {
                            host.createRadicalsComponents(fragment.currentDrawingStudy, Utils.getString(context, R.string.radicals_and_components), true)
                        } else {
                            val intent = Intent(host, CharactersPopupActivity::class.java)
                            intent.putExtra("source", fragment.currentDrawingStudy)
                            intent.putExtra("title", Utils.getString(context, R.string.radicals_and_components))
                            intent.putExtra("radicals", true)
                            host.startActivity(intent)
                        }
                    }
                } else {
                    Utils.showMessage(fragment.host(), Utils.getString(context, R.string.radicals_locked))
                }
            }
            // The button is enabled again on every path, including the locked and the too-soon
            // ones.
            button.isEnabled = true
        }

        /** A word written with the item opens its page. */
        @JvmStatic
        fun onStudyItemClick(fragment: ItemDetailsFragment, itemView: View, item: WordEntry, view: View) {
            if (fragment.guardClick()) {
                // The view is disabled while the next page opens, and enabled again on every path,
                // including a failed open.
                itemView.isEnabled = false
                try {
                    fragment.loadDetails(item.kanji)
                } catch (ex: Exception) {
                    Utils.logError(item.kanji)
                }
            }
            itemView.isEnabled = true
        }

        /** Reads the words written with the item again once [item] changed. */
        @JvmStatic
        fun refreshActiveLists(fragment: ItemDetailsFragment, view: View, item: WordEntry) {
            if (item.getStudyId() == fragment.currentDrawingStudy.getStudyId()) fragment.setActiveLists(view, null)
        }

        @JvmStatic
        fun reloadGrammarPoints(fragment: ItemDetailsFragment, view: View, item: WordEntry) {
            if (item.getStudyId() == fragment.currentDrawingStudy.getStudyId()) fragment.setGrammarPoints(view, null)
        }

        /** A character of the decomposition opens its page. */
        @JvmStatic
        fun onDecompositionClick(fragment: ItemDetailsFragment, button: MaterialButton, item: WordEntry, view: View) {
            if (fragment.guardClick()) {
                button.isEnabled = false
                try {
                    fragment.loadDetails(item.kanji)
                } catch (e: Exception) {
                    Utils.logError(item.kanji)
                }
            }
            button.isEnabled = true
        }

        @JvmStatic
        fun handleFavoritesClick(fragment: ItemDetailsFragment, favoriteView: View, context: Context, view: View) {
            val item = fragment.currentDrawingStudy
            // Items without a study id cannot be favorites, so the tap does nothing.
            if (item.getStudyId().isEmpty()) return
            // The flag is flipped in memory before the write, and a failed write is only logged,
            // so the screen shows the new state either way.
            item.favorite = !item.favorite
            try {
                ApplicationController.instance.database.updateFavorite(item)
            } catch (e: Exception) {
                Utils.logError("updateFavorite", e)
            }
            for (entry in fragment.entries) entry.favorite = item.favorite
            refreshFavorites(fragment)
            Utils.showToast(context, Utils.getString(context, if (item.favorite) R.string.action_favorite_add else R.string.action_favorite_remove))
            // The two main-screen panes are updated unless they are the page that was tapped.
            // updateFavorites ignores them when they show another item.
            if (fragment !== dictionaryContents) dictionaryContents?.updateFavorites(item)
            if (fragment !== readingContents) readingContents?.updateFavorites(item)
        }

        /** The JLPT level of the item is explained. */
        @JvmStatic
        fun handleLevelClick(item: WordEntry, context: Context, fragment: ItemDetailsFragment, view: View) {
            // The first "%s" in the message is replaced by the level number.
            Utils.showMessage(fragment.host(), Utils.getString(context, R.string.item_details_level_info).replace("%s", item.jlptVocabulary.toString()))
        }

        /** A reading of the item is spoken. */
        @JvmStatic
        fun onReadingKanaClick(fragment: ItemDetailsFragment, item: WordEntry, reading: WordEntry, view: View) {
            fragment.speak(reading.kana.ifEmpty { reading.kanji }.replace("$", ""))
        }

        /** Long meanings open and close. */
        @JvmStatic
        fun onTranslationTextClick(fragment: ItemDetailsFragment, textView: TextView, text: String, view: View) {
            // The text switches between four lines and no limit. Any other starting value is set
            // to four lines.
            textView.maxLines = if (textView.maxLines == 4) Int.MAX_VALUE else 4
        }

        @JvmStatic
        fun scrollToTop(fragment: ItemDetailsFragment) {
            fragment.scrollView?.smoothScrollTo(0, 0)
        }

        @JvmStatic
        fun refreshFavorites(fragment: ItemDetailsFragment) {
            // Does nothing while the fragment has no view.
            val favorite = fragment.currentView?.findViewById<ImageView>(R.id.item_details_favorite) ?: return
            favorite.setImageResource(if (fragment.currentDrawingStudy.favorite) R.drawable.ic_star_filled else R.drawable.ic_star_outline)
            // The star is hidden for items without a study id, matching handleFavoritesClick.
            favorite.visibility = if (fragment.currentDrawingStudy.getStudyId().isEmpty()) View.GONE else View.VISIBLE
        }

        /** The on readings are spoken. */
        @JvmStatic
        fun onReadingKanaTap(fragment: ItemDetailsFragment, view: View, item: WordEntry) {
            // The tapped text is spoken with "、" turned into spaces and dots removed. A view that
            // is not a TextView falls back to the item's on readings.
            fragment.speak((view as? TextView)?.text?.toString()?.replace("、", " ")?.replace(".", "") ?: item.readingOn)
        }

        /** The kun readings are spoken, without the okurigana marks. */
        @JvmStatic
        fun playKunReadingAudio(fragment: ItemDetailsFragment, view: View, item: WordEntry) {
            // For example, "た.べる、-つ" loses the hyphens and dots and becomes "たべる つ".
            fragment.speak(item.readingKun.replace("-", "").replace(".", "").replace("、", " "))
        }

        /** A reading tab shows its readings. */
        @JvmStatic
        fun setTranslations2(fragment: ItemDetailsFragment, textView: TextView, key: String, readings: LinkedHashMap<*, *>, view: View) {
            // A key missing from the map shows an empty text.
            textView.text = readings[key]?.toString() ?: ""
        }

        /** A related word opens its page. */
        @JvmStatic
        fun handleTranslationClick(fragment: ItemDetailsFragment, button: MaterialButton, view: View) {
            // The word to open is taken from the button's own label.
            handleTranslationClick(fragment, button, button.text.toString(), view)
        }

        @JvmStatic
        fun handleTranslationClick(fragment: ItemDetailsFragment, button: MaterialButton, text: String, view: View) {
            if (fragment.guardClick()) {
                button.isEnabled = false
                try {
                    fragment.loadDetails(text)
                } catch (e: Exception) {
                    Utils.logError(text)
                }
            }
            button.isEnabled = true
        }

        /** A conjugated form is spoken. */
        @JvmStatic
        fun onConjugationFormClick(fragment: ItemDetailsFragment, text: String, view: View) {
            fragment.speak(text)
        }

        /** A conjugated form is copied. */
        @JvmStatic
        fun onConjugationClick(fragment: ItemDetailsFragment, text: String, view: View) {
            copyText(view.context, text)
        }

        /** Shows the names of the lists that hold the item. */
        @JvmStatic
        fun handleDrawingTitleClick(fragment: ItemDetailsFragment, lists: List<*>, view: View) {
            val text = view as? TextView ?: return
            val names = lists.mapNotNull { (it as? Verb)?.getName() }.filter { it.isNotEmpty() }
            // Only non-empty names of Verb rows are joined with ", ". With none left, the "none"
            // text is shown.
            text.text = if (names.isEmpty()) Utils.getString(text.context, R.string.item_details_lists_none) else names.joinToString(", ")
        }

        /** The row of the included switch toggles it. */
        @JvmStatic
        fun onIncludedSwitchClick(switch: SwitchCompat, view: View) {
            // Toggling fires the switch's checked listener, which does the database write.
            switch.toggle()
        }

        @JvmStatic
        fun showLayout(layout: LinearLayout) {
            layout.visibility = View.VISIBLE
            layout.startAnimation(AnimationUtils.loadAnimation(layout.context, R.anim.fade_in))
        }

        /** Keeps the item in, or leaves it out of, the study sessions. */
        @JvmStatic
        fun onIncludedToggled(fragment: ItemDetailsFragment, icon: ImageView, text: TextView, switch: SwitchCompat, button: CompoundButton, checked: Boolean) {
            val item = fragment.currentDrawingStudy
            // The new state is set on the shown row and on every read row before the write.
            item.setIncluded(checked)
            for (entry in fragment.entries) entry.setIncluded(checked)
            try {
                // The values are bound as arguments: 1 for included, 0 for excluded, keyed by the
                // study id. A failed write is only logged and the icon and text still change.
                ApplicationController.instance.database.writableDatabase.execSQL(
                    "UPDATE DRAWING_STUDY SET INCLUDED = ? WHERE STUDY_ID = ?",
                    arrayOf<Any>(if (checked) 1 else 0, item.getStudyId())
                )
            } catch (e: Exception) {
                Utils.logError("onIncludedToggled", e)
            }
            fragment.showIncluded(icon, text, checked)
        }

        // ---- Menu ----

        @JvmStatic
        fun onOptionsMenuItemClick(fragment: ItemDetailsFragment, item: MenuItem): Boolean {
            try {
                // The menu item finishes the activity. requireActivity failing after detach is
                // ignored.
                fragment.requireActivity().finish()
            } catch (ignored: Exception) {
            }
            return true
        }

        @JvmStatic
        fun onPlayAudioMenuItem(fragment: ItemDetailsFragment, item: MenuItem): Boolean {
            fragment.speak(fragment.currentAudio)
            return true
        }

        /** Steps the speech rate: slow, medium, normal. */
        @JvmStatic
        fun onAudioParameterMenuItem(fragment: ItemDetailsFragment, item: MenuItem): Boolean {
            val preferences = ApplicationController.instance.preferences
            // The rate steps 0, 1, 2 and back to 0, and that index also picks the name. From 2 the
            // next rate is 0, shown as slow.
            preferences.speechRate = (preferences.speechRate + 1) % 3
            preferences.saveSettings()
            ApplicationController.instance.isJapaneseTtsAvailable()
            val names = listOf(R.string.item_details_speed_slow, R.string.item_details_speed_medium, R.string.item_details_speed_normal)
            Utils.showToast(fragment.context, Utils.getString(fragment.context, names[preferences.speechRate]))
            fragment.speak(fragment.currentAudio)
            return true
        }

        @JvmStatic
        fun onDictionaryMenuItem(fragment: ItemDetailsFragment, item: MenuItem): Boolean {
            // Without a view nothing opens, though the item still counts as handled.
            fragment.currentView?.let { onCreateViewSecondaryClick(fragment, it) }
            return true
        }

        @JvmStatic
        fun onHelpMenuItem(fragment: ItemDetailsFragment, item: MenuItem): Boolean {
            val host = fragment.host()
            val intent = Intent(host, if (!Utils.isTablet()) HelpActivity::class.java else HelpPopupActivity::class.java)
            intent.putExtra("type", 3)
            intent.putExtra("back", true)
            host.startActivity(intent)
            return true
        }

        /** Speaks the reading of the item. */
        @JvmStatic
        fun onAudioMenuItem(fragment: ItemDetailsFragment, item: MenuItem): Boolean {
            // The kana is preferred, then currentAudio, with "$" removed.
            fragment.speak(fragment.currentDrawingStudy.kana.ifEmpty { fragment.currentAudio }.replace("$", ""))
            return true
        }

        /** Speaks the example sentence on screen. */
        @JvmStatic
        fun onPlayAudioMenuSelected(fragment: ItemDetailsFragment, item: MenuItem): Boolean {
            // Without an example sentence on screen a toast says so and nothing is spoken.
            if (fragment.exampleSentence.isEmpty()) {
                Utils.showToast(fragment.context, Utils.getString(fragment.context, R.string.item_details_no_example))
            } else fragment.speak(fragment.exampleSentence)
            return true
        }

        /** Copies the writing of the item. */
        @JvmStatic
        fun onMenuItemSelected(fragment: ItemDetailsFragment, item: MenuItem): Boolean {
            copyText(fragment.context, fragment.currentDrawingStudy.kanji.replace("$", ""))
            return true
        }

        private fun copyText(context: Context?, text: String) {
            // Without a context or a clipboard service nothing is copied and no toast is shown.
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
            // The copied text is also the clip's label.
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
            Utils.showToast(context, Utils.getString(context, R.string.item_details_copied).replace("%s", text))
        }
    }
}

/**
 * The components of the item: those stored for it, or else those of its character in the
 * components table, without the character itself.
 */
internal fun prepareComponents(components: String, fragment: ItemDetailsFragment): String {
    // Components passed in win, and the table is consulted only when they are empty.
    if (components.isNotEmpty()) return components
    val character = fragment.currentDrawingStudy.kanji.replace("$", "")
    return try {
        // The components table is loaded before it is read. A character missing from it gives an
        // empty string, and any error is logged and also gives an empty string.
        ApplicationController.instance.database.loadComponents()
        (ApplicationController.instance.database.xML_KanjiKoreans[character] ?: "").replace(character, "")
    } catch (e: Exception) {
        Utils.logError("prepareComponents($character)", e)
        ""
    }
}
