/*
 * A dictionary screen: a typed, spoken, drawn or radical-picked query is searched off the main
 * thread, and the matches are split into kanji, word and expression tabs with pinned group
 * headers. A change of the search text only schedules a task on the root view after TYPING_DELAY,
 * while submit, clear, voice and candidate taps call search(), which saves the text and calls
 * load(). load() cancels the previous coroutine scope, runs loadSearch on the IO dispatcher and
 * posts a DictionaryListRunnable with a copy of drawingStudies. displayResults then picks the
 * entries of the selected tab and builds a new DictionaryItemAdapter and HeaderItemDecoration. The
 * companion's instance and currentDictionary, and the preferences, are shared by the button
 * handlers, the adapters and the runnables; onCreateView must set instance before any of them run,
 * and onDestroy clears it.
 */
package com.calderix.japaneseguru.ui.dictionary

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.database.SearchOptions
import app.database.WordEntry
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.dictionary.classes.SearchDrawingView
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsFragment
import com.calderix.japaneseguru.ui.study.ItemDetailsPopupActivity
import com.calderix.japaneseguru.ui.study.classes.WriterMatcher
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kana.KanaConverter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * The Dictionary tab. A search in Japanese, romaji or a meaning lists the matching entries,
 * grouped by how they match, under three tabs: kanji, words and expressions. The history and
 * the favourites list the entries seen and kept; a JLPT filter and an order apply to all lists.
 * A character can also be looked up by its radical or drawn by hand, and a word can be spoken.
 * Without a subscription, results from the fourth on are locked unless they are free words.
 */
class DictionaryFragment : CustomFragment() {
    var searchView: SearchView? = null
    var tabLayoutDictionary: TabLayout? = null
    var recyclerView: RecyclerView? = null
    var adapter: DictionaryItemAdapter? = null
    /**
     * Replaced on each displayResults; the old one and its touch listener are removed first so
     * decorations never pile up on the list.
     */
    var headerItemDecoration: HeaderItemDecoration? = null
    var progressBar: ProgressBar? = null
    var textViewEmpty: TextView? = null

    var layoutRadicals: LinearLayout? = null
    var recyclerViewRadicals: RecyclerView? = null
    var recyclerViewCharacters: RecyclerView? = null
    var adapterRadicals: RadicalItemAdapter? = null
    var adapterCharacters: RadicalItemAdapter? = null
    var headerItemDecorationRadicals: RadicalHeaderItemDecoration? = null
    var headerItemDecorationCharacters: RadicalHeaderItemDecoration? = null
    var progressBarRadicals: ProgressBar? = null
    var textViewRadicalsTitle: TextView? = null
    var buttonBackRadicals: ImageButton? = null

    var layoutDrawing: LinearLayout? = null
    var drawingView: SearchDrawingView? = null
    var layoutCandidates: LinearLayout? = null

    /** The results of the last search, before the tab, the filter and the locks apply. */
    var drawingStudies: MutableList<WordEntry> = mutableListOf()

    /** 0 searches the dictionary, 2 lists the history and 3 the favourites. */
    var listType = LIST_SEARCH
    /**
     * The trimmed text of the last search; search() also stores it in the preferences, and the
     * change listener compares against it to skip edits that change nothing.
     */
    var searchString = ""
    /**
     * First visible row, kept up to date by the scroll listener and reset to 0 by a new search or
     * a list switch; restoreListState scrolls back to it.
     */
    var listPosition = 0
    /** After a new search, the first tab with results is shown when the current one has none. */
    var pickTab = false
    /**
     * A new scope per load(): cancelling the old one keeps an older search from posting its
     * results after a newer one, since withContext rethrows the cancellation before the post.
     */
    var coroutineScope: CoroutineScope? = null
    /**
     * Shared by drawingLoaded, showRadicals and loadCharactersOf, so starting any of them cancels
     * the unfinished work of the others.
     */
    var coroutineScopeRadicals: CoroutineScope? = null
    /**
     * The delayed task posted on currentView; it is removed before a new one is posted, so at most
     * one waits at a time.
     */
    private var pendingSearch: Runnable? = null
    /**
     * elapsedRealtime of the last text change; 0 after resetUserActivityState, which makes
     * launchWithDelay search at once.
     */
    private var lastTypingTime = 0L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The !! requires MainActivity.instance to be set before this fragment attaches; it throws
        // otherwise.
        MainActivity.instance!!.showFragmentContainer(1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set before anything else so that the companion handlers, the listeners and the runnables
        // reach this fragment from the first callback.
        instance = this
        currentView = inflater.inflate(R.layout.fragment_dictionary, container, false)
        val view = currentView!!

        progressBar = view.findViewById(R.id.progressBarDictionary)
        textViewEmpty = view.findViewById(R.id.textViewEmptyDictionary)
        recyclerView = view.findViewById(R.id.recyclerViewDictionary)
        recyclerView?.addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL).also {
            it.setDrawable(ColorDrawable(Utils.getColor(context, R.color.grey_200)))
        })
        recyclerView?.setOnTouchListener(DictionaryTouchListener(this, 1))
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Falls back to 0 when the list has no LinearLayoutManager.
                listPosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
            }
        })

        layoutRadicals = view.findViewById(R.id.layoutRadicals)
        progressBarRadicals = view.findViewById(R.id.progressBarRadicals)
        textViewRadicalsTitle = view.findViewById(R.id.textViewRadicalsTitle)
        buttonBackRadicals = view.findViewById(R.id.buttonBackRadicals)
        layoutDrawing = view.findViewById(R.id.layoutDrawing)
        layoutCandidates = view.findViewById(R.id.layoutCandidates)
        drawingView = view.findViewById(R.id.searchDrawingView)
        // The pad hands over its candidate characters; the second argument is not used here.
        drawingView?.updateCharacters = { characters, _ -> showCandidates(characters) }

        setSearchView()
        setTabLayout()
        setButtons()
        setRadicalsRecycleView()

        // The listener is attached before the saved text is restored. setQuery fires
        // onQueryTextChange, but the trimmed text already equals searchString, so no delayed task
        // is posted; for example a stored "ねこ" meets "ねこ" and returns early. load() then runs the
        // single search.
        searchString = ApplicationController.instance.preferences.dictionarySearch
        if (searchString.isNotEmpty()) searchView?.setQuery(searchString, false)
        load()
        return currentView
    }

    override fun onResume() {
        super.onResume()
        setActionBarVisibility()
        saveSelection(1)
    }

    override fun onDestroyView() {
        // Both scopes and the pending task are stopped so nothing posts into the view after it is
        // gone.
        coroutineScope?.cancel()
        coroutineScopeRadicals?.cancel()
        pendingSearch?.let { currentView?.removeCallbacks(it) }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only when it still points here, so a newer fragment created before this one is
        // destroyed keeps its reference.
        if (instance === this) instance = null
    }

    /** Inside the main screen the search field is the one of its bar; elsewhere the tab shows its own. */
    private fun setSearchView() {
        val main = activity as? MainActivity
        // The activity's searchView is lateinit; reading it before it is assigned throws, and that
        // case is treated as having no bar field.
        searchView = try {
            main?.searchView
        } catch (_: UninitializedPropertyAccessException) {
            null
        }
        // Outside MainActivity, or before its field exists, the layout's own SearchView is used
        // and made visible.
        if (searchView == null) {
            searchView = currentView?.findViewById(R.id.searchViewDictionary)
            searchView?.visibility = View.VISIBLE
        }
        searchView?.queryHint = Utils.getStringRes(context, R.string.dictionary_search_hint)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                onSearchButtonClick(searchView!!, this@DictionaryFragment)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // The trimmed text is compared, so adding or removing spaces at the ends does not
                // reschedule a search.
                if ((newText ?: "").trim() == searchString) return true
                // Each keystroke stamps the time, drops the waiting task and posts a new one
                // TYPING_DELAY later, so a burst of typing leads to one search after the last key.
                lastTypingTime = SystemClock.elapsedRealtime()
                pendingSearch?.let { currentView?.removeCallbacks(it) }
                pendingSearch = app.tasks.AppActionTask(7).also { currentView?.postDelayed(it, TYPING_DELAY) }
                return true
            }
        })
        searchView?.setOnQueryTextFocusChangeListener { view, hasFocus ->
            if (hasFocus) view.post(DelayedDictionaryRunnable(view, this, 2))
        }
        searchView?.setOnTouchListener(DictionaryTouchListener(this, 0))
    }

    /** The tab order is fixed: kanji, words, expressions; currentDictionary holds the index. */
    private fun setTabLayout() {
        tabLayoutDictionary = currentView?.findViewById(R.id.tabLayoutDictionary)
        // Without the TabLayout in the layout no tabs are built and currentDictionary keeps its
        // value.
        val tabs = tabLayoutDictionary ?: return
        tabs.removeAllTabs()
        for (title in listOf(R.string.dictionary_tab_kanji, R.string.dictionary_tab_words, R.string.dictionary_tab_expressions)) {
            // Tabs are added unselected; the stored choice is selected below.
            tabs.addTab(tabs.newTab().setText(Utils.getStringRes(context, title)), false)
        }
        // A stored value outside 0..2 is clamped, e.g. 5 becomes 2.
        currentDictionary = ApplicationController.instance.preferences.dictionarySearchType.coerceIn(0, 2)
        tabs.selectTab(tabs.getTabAt(currentDictionary))
        // The listener is attached only after the first selectTab, so restoring the saved tab
        // neither saves the settings nor displays anything before load() finishes.
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentDictionary = tab.position
                ApplicationController.instance.preferences.dictionarySearchType = tab.position
                ApplicationController.instance.preferences.saveSettings()
                // Switching tabs only re-filters a copy of the last results; the database is not
                // searched again.
                displayResults(this@DictionaryFragment, ArrayList(drawingStudies))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Tapping the tab already shown scrolls its list back to the top.
                scrollToResult(this@DictionaryFragment, 0)
            }
        }
        tabs.addOnTabSelectedListener(tabSelectedListener!!)
    }

    private fun setButtons() {
        val view = currentView ?: return
        // Each view id is paired with the number DictionaryClickListener is built with; the two
        // close buttons share one number, as do the two reset buttons. onMenuButtonClick reuses
        // the same numbers so menu items and buttons act alike.
        val buttons = mapOf(
            R.id.buttonSearchDictionary to 0, R.id.buttonClear to 1, R.id.buttonRadicals to 2,
            R.id.buttonFilter to 3, R.id.buttonSort to 4, R.id.buttonHistory to 8,
            R.id.buttonFavorites to 9, R.id.buttonDraw to 10, R.id.buttonVoice to 11,
            R.id.buttonCloseRadicals to 12, R.id.buttonCloseDrawing to 12, R.id.buttonReset to 13,
            R.id.buttonResetDrawing to 13, R.id.buttonUndoStroke to 14, R.id.buttonBackRadicals to 15,
            R.id.buttonMenuDictionary to 16
        )
        for ((id, kind) in buttons) view.findViewById<View>(id)?.setOnClickListener(DictionaryClickListener(this, kind))
        // The history and favourites buttons start in the state of the current listType.
        updateListTypeButtons()
    }

    private fun updateListTypeButtons() {
        val view = currentView ?: return
        // The history button is marked selected and the favourites star filled only while their
        // list is the one shown.
        view.findViewById<ImageButton>(R.id.buttonHistory)?.isSelected = listType == LIST_HISTORY
        view.findViewById<ImageButton>(R.id.buttonFavorites)?.setImageResource(
            if (listType == LIST_FAVORITES) R.drawable.ic_star_filled else R.drawable.ic_star_outline
        )
    }

    /** The radicals and their characters are laid out in a grid; a stroke count heads each group. */
    fun setRadicalsRecycleView() {
        val view = currentView ?: return
        recyclerViewRadicals = view.findViewById(R.id.recyclerViewRadicals)
        recyclerViewCharacters = view.findViewById(R.id.recyclerViewCharacters)
        for (list in listOf(recyclerViewRadicals, recyclerViewCharacters)) {
            // Each grid has RADICAL_COLUMNS (6) columns.
            val grid = GridLayoutManager(view.context, RADICAL_COLUMNS)
            grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The adapter is read on every lookup, so this works after displayRadicals
                    // sets it later; with no adapter each cell takes one column.
                    val adapter = list?.adapter as? RadicalItemAdapter ?: return 1
                    // A header fills the whole row and each radical or character one cell, so the
                    // grid shows six per row under each stroke-count header.
                    return if (adapter.isHeader(position)) RADICAL_COLUMNS else 1
                }
            }
            list?.layoutManager = grid
            list?.setOnTouchListener(DictionaryTouchListener(this, 2))
        }
    }

    /** The back button shows while the characters of a radical are listed. */
    fun setRadicalsButtonVisibility() {
        // The characters list is only visible after a radical was chosen.
        val showsCharacters = recyclerViewCharacters?.visibility == View.VISIBLE
        buttonBackRadicals?.visibility = if (showsCharacters) View.VISIBLE else View.INVISIBLE
        // The title goes back to the radicals label only when the radicals are shown;
        // loadCharactersOf sets its own title.
        if (!showsCharacters) textViewRadicalsTitle?.text = Utils.getStringRes(context, R.string.dictionary_radicals)
    }

    /**
     * Runs the search for the current text, list and filter, off the main thread, and shows its
     * results.
     */
    fun load() {
        val view = currentView ?: return
        // The text is read from the field and trimmed; without a search view the previous
        // searchString is kept.
        searchString = searchView?.query?.toString()?.trim() ?: searchString
        view.post(DictionaryActionRunnable(this, 4))
        // Lets the next displayResults move to the first tab that has results.
        pickTab = true
        coroutineScope?.cancel()
        // The scope runs on Main, so only the block inside withContext leaves the main thread.
        coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope!!.launch {
            withContext(Dispatchers.IO) {
                try {
                    loadSearch(searchString, 0)
                } catch (e: Exception) {
                    Utils.logException(e)
                    drawingStudies = mutableListOf()
                }
            }
            // A new ArrayList is handed over, so later changes to drawingStudies do not alter the
            // list being shown.
            currentView?.post(DictionaryListRunnable(this@DictionaryFragment, ArrayList(drawingStudies), 0))
        }
    }

    /** Called when settings or data change: the results are searched again. */
    fun updateData(notify: Boolean, reload: Boolean) {
        // reload wins over notify; with both false nothing happens.
        if (reload) load() else if (notify) refreshResults(this)
    }

    /** The stroke data of the characters is ready: the handwriting matcher takes it, then the results reload. */
    fun drawingLoaded() {
        // Uses the radicals scope, so loading the strokes cancels an unfinished radical or
        // character load, and vice versa.
        coroutineScopeRadicals?.cancel()
        coroutineScopeRadicals = CoroutineScope(Dispatchers.Main)
        coroutineScopeRadicals!!.launch {
            // The database is read on the IO dispatcher; the matcher's medians are assigned back
            // on Main before the results reload.
            val medians = withContext(Dispatchers.IO) { loadDrawingMedians() }
            WriterMatcher.medians = medians
            load()
        }
    }

    /** A change of subscription opens or locks results: the list is built again. */
    fun refreshUserRights() {
        load()
    }

    /** A word was added to or taken from the favourites on another screen. */
    fun updateFavorites(drawingStudy: WordEntry) {
        // Rows are matched by their kanji field, so every shown entry with the same writing takes
        // the new flag.
        val shown = drawingStudies.filter { it.kanji == drawingStudy.kanji }
        if (listType == LIST_FAVORITES) {
            // In the favourites list the word may enter or leave the list, so the search runs
            // again; elsewhere the rows are only updated and redrawn.
            load()
        } else if (shown.isNotEmpty()) {
            for (entry in shown) entry.favorite = drawingStudy.favorite
            refreshResults(this)
        }
    }

    fun setActionBarVisibility() {
        val main = activity as? MainActivity ?: return
        // Nothing changes unless this fragment sits in MainActivity and MainActivity.instance is
        // set.
        if (MainActivity.instance == null) return
        main.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        main.hideTabs()
        setActivityTitle(Utils.getStringRes(context, R.string.dictionary))
        // searchBarLayout is lateinit; before it is assigned the bar is left as it is.
        try {
            main.searchBarLayout.visibility = View.VISIBLE
        } catch (_: UninitializedPropertyAccessException) {
        }
    }

    /**
     * Back from the characters of a radical to the radicals, then closes the panels. Returns true
     * when there was nothing to go back from.
     */
    fun goBackToRadicals(): Boolean {
        // Steps back one level at a time: characters of a radical to the radicals, then the open
        // panel to the results. For example with the characters shown, a first call shows the
        // radicals and returns false, a second closes the panel and returns false, and a third
        // returns true.
        if (recyclerViewCharacters?.visibility == View.VISIBLE) {
            recyclerViewCharacters?.visibility = View.GONE
            recyclerViewRadicals?.visibility = View.VISIBLE
            setRadicalsButtonVisibility()
            return false
        }
        if (layoutRadicals?.visibility == View.VISIBLE || layoutDrawing?.visibility == View.VISIBLE) {
            layoutRadicals?.visibility = View.GONE
            layoutDrawing?.visibility = View.GONE
            return false
        }
        return true
    }

    /**
     * Searches the dictionary. Japanese text is looked up by its writing, romaji by its reading
     * and by the meanings; an empty text lists nothing, or the whole history or favourites.
     * hskLevel, when above 0, keeps only the words of that JLPT level.
     */
    fun searchDictionary(search: String, type: Int = listType, hskLevel: Int = 0): List<WordEntry> {
        val database = ApplicationController.instance.database
        val language = translationLanguage()
        var results: MutableList<WordEntry>
        if (type == LIST_SEARCH) {
            if (search.isEmpty()) return mutableListOf()
            // One kana or kanji character is enough for the Japanese lookup, so "neko猫" is
            // searched by writing, not by reading.
            val japanese = search.any { KanaConverter.isKanaChar(it) || KanaConverter.isKanjiChar(it) }
            if (japanese) {
                results = database.searchEntries(search, 2, 1, language, 1, true, true, 1).toMutableList()
                // A word in kana is also looked up by its reading.
                if (search.all { KanaConverter.isKanaChar(it) }) {
                    val romaji = KanaConverter(KanaConverter.KANA).toRomaji(search, false).lowercase(Locale.ROOT)
                    val readings = database.searchEntries(romaji, 2, 1, language, 2, true, true, 1)
                        .filter { found -> results.none { it.dictionaryId == found.dictionaryId } }
                    results.addAll(readings)
                }
            } else {
                // Romaji and meanings are matched in lower case, with Locale.ROOT so the device
                // language does not change the letters.
                val term = search.lowercase(Locale.ROOT)
                results = database.searchEntries(term, 2, 1, language, 2, true, true, 1).toMutableList()
                // The meaning matches are kept behind the reading matches and without the entries
                // already found by reading.
                val meanings = database.searchEntries(term, 2, 1, language, 3, true, true, 1)
                    .filter { found -> results.none { it.dictionaryId == found.dictionaryId } }
                for (entry in meanings) {
                    // A meaning match without a group is given one: the part before "|" stays with
                    // dateGroup for the sort, and the adapter shows only the part after it, e.g.
                    // "5|Search cat" heads its rows as "Search cat".
                    if (entry.dateGroup.isEmpty()) entry.dateGroup = "5|" + Utils.getStringRes(context, R.string.dictionary_search) + " " + search
                }
                results.addAll(meanings)
            }
            // Every non-empty dictionary search is recorded, even when it finds nothing; the
            // history and favourites lists are not.
            Utils.recordSearch(search)
        } else {
            // The history or the favourites are read whole, and the text typed only narrows them
            // below.
            results = database.searchEntries("", 2, 1, language, 1, false, true, type).toMutableList()
            val label = Utils.getStringRes(context, if (type == LIST_HISTORY) R.string.dictionary_history else R.string.dictionary_favorites)
            if (search.isNotEmpty()) {
                val term = search.lowercase(Locale.ROOT)
                // The writing and the kana are matched with the text as typed; the romaji spelling
                // and the English meaning in lower case.
                results = results.filter {
                    it.kanji.contains(search) || it.kana.contains(search) ||
                            it.spelling.lowercase(Locale.ROOT).contains(term) ||
                            it.english.lowercase(Locale.ROOT).contains(term)
                }.toMutableList()
            }
            // Every entry of these lists is put in one group, so one header heads the whole list.
            for (entry in results) entry.dateGroup = "0|$label"
        }

        val levels = ApplicationController.instance.preferences.dictionaryFilter
        // The filter is a string of " n " pieces, so " 5  3 " keeps JLPT levels 5 and 3; entries
        // with a level outside it, including 0, are dropped. A blank filter keeps everything.
        if (levels.isNotBlank()) results = results.filter { levels.contains(" ${it.jlptVocabulary} ") }.toMutableList()
        // Applied after the user's filter, so both must keep an entry.
        if (hskLevel > 0) results = results.filter { it.jlptVocabulary == hskLevel }.toMutableList()

        val byGroup = SearchDictionaryDateGroupComparator<WordEntry>()
        return if (ApplicationController.instance.preferences.dictionarySort == 1) {
            // Sort 1 wraps the group comparator in the kana comparator; any other value orders by
            // group alone.
            results.sortedWith(SearchDictionaryKanaComparator(byGroup))
        } else {
            results.sortedWith(byGroup)
        }
    }

    /** The dictionary tab an entry belongs to: 0 a single kanji, 2 an expression, 1 any other word. */
    fun dictionaryOf(entry: WordEntry): Int {
        // Dollar signs and surrounding spaces are dropped first, so "$猫" still counts as a single
        // kanji.
        val writing = entry.kanji.replace("$", "").trim()
        if (writing.length == 1 && KanaConverter.isKanjiChar(writing[0])) return 0
        val information = entry.information.lowercase(Locale.ROOT)
        // The notes are matched in lower case as substrings, so "Expression" or "idioms" also lead
        // to tab 2.
        if (information.contains("proverb") || information.contains("expression") || information.contains("idiom")) return 2
        return 1
    }

    /**
     * Turns the study kind into the language index the search uses; kinds 1, 2, 9 and 10 keep
     * their number and every kind not listed gets 11.
     */
    private fun translationLanguage(): Int = when (ApplicationController.instance.studyKind) {
        2 -> 2
        1 -> 1
        4 -> 3
        6 -> 4
        7 -> 5
        17 -> 6
        14 -> 7
        15 -> 8
        9 -> 9
        10 -> 10
        else -> 11
    }

    /** Reads the stroke medians of every character that has stroke data. */
    private fun loadDrawingMedians(): List<WriterMatcher.Median> {
        val medians = ArrayList<WriterMatcher.Median>()
        try {
            // Rows whose DATA is null or empty are left out by the query itself; use closes the
            // cursor even when reading fails.
            ApplicationController.instance.database.readableDatabase.rawQuery(
                " SELECT CHARACTER, DATA FROM TRANSLATIONS.CHARACTERS WHERE DATA IS NOT NULL AND DATA != '' ", null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // A row whose data cannot be parsed is skipped and the other characters are
                    // still read.
                    val strokes = parseMedians(cursor.getString(1)) ?: continue
                    medians.add(WriterMatcher.Median().also {
                        it.character = cursor.getString(0)
                        it.strokes = strokes
                    })
                }
            }
        } catch (e: Exception) {
            // A failing query is logged and the medians read up to that point are returned.
            Utils.logException(e)
        }
        return medians
    }

    /**
     * Expects an object whose "medians" array holds strokes, each a list of [x, y] points; only
     * the first two numbers of a point are read. For example {"medians":[[[1,2],[3,4]]]} gives one
     * stroke [[1.0, 2.0], [3.0, 4.0]]. Any missing key or wrong type gives null for the whole
     * character.
     */
    private fun parseMedians(data: String): List<List<List<Double>>>? {
        return try {
            val array = JSONObject(data).getJSONArray("medians")
            (0 until array.length()).map { stroke ->
                val points = array.get(stroke) as JSONArray
                (0 until points.length()).map { index ->
                    val point = points.get(index) as JSONArray
                    listOf(point.getDouble(0), point.getDouble(1))
                }
            }
        } catch (_: Exception) {
            null
        }
    }

    /** The candidates of the drawing; a tap adds the character to the search. */
    private fun showCandidates(characters: List<String>) {
        val layout = layoutCandidates ?: return
        // The old buttons are removed before the context check, so without a context the row is
        // simply left empty.
        layout.removeAllViews()
        val ctx = context ?: return
        // A character proposed twice gets one button.
        for (character in characters.distinct()) {
            val button = MaterialButton(ctx, null)
            button.text = character
            button.textSize = 24f
            button.gravity = Gravity.CENTER
            button.setTextColor(Utils.getColor(ctx, R.color.text_black))
            button.setBackgroundColor(Utils.getColor(ctx, R.color.cards_white))
            button.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { it.setMargins(8, 0, 8, 0) }
            button.setOnClickListener {
                appendToSearch(character)
                // After a pick the pad is cleared for the next character.
                drawingView?.reset()
            }
            layout.addView(button)
        }
    }

    /** Adds a character to the text of the search and searches at once. */
    fun appendToSearch(character: String) {
        val query = (searchView?.query?.toString() ?: "") + character
        // setQuery fires the change listener, which posts a delayed task; search() below removes
        // it so the query is searched once, at once.
        searchView?.setQuery(query, false)
        val history = ApplicationController.instance.preferences.dictionaryDrawingHistory
        // The character is put at the front unless the history already holds it, and the string is
        // cut to DRAWING_HISTORY_SIZE (50) characters, dropping the oldest at the end; e.g. "猫犬"
        // plus "魚" becomes "魚猫犬".
        if (!history.contains(character)) {
            ApplicationController.instance.preferences.dictionaryDrawingHistory = (character + history).take(DRAWING_HISTORY_SIZE)
        }
        search(query)
    }

    fun search(query: String) {
        // Any search waiting for the typing delay is dropped, since this one runs now.
        pendingSearch?.let { currentView?.removeCallbacks(it) }
        searchString = query.trim()
        // The text is stored in the preferences, so onCreateView restores it next time.
        ApplicationController.instance.preferences.dictionarySearch = searchString
        ApplicationController.instance.preferences.saveSettings()
        listPosition = 0
        load()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result of the voice request started by onVoiceButtonClick is used.
        if (requestCode != REQUEST_VOICE || resultCode != Activity.RESULT_OK) return
        // The first, most likely, transcription is searched; with none the field is left as it is.
        val spoken = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull() ?: return
        searchView?.setQuery(spoken, false)
        search(spoken)
    }

    /**
     * The results with a header in front of each group of matches. Without a subscription, a
     * result from the fourth on is locked unless the searched text or the word itself is one of
     * the free words.
     */
    class DictionaryItemAdapter(
        val dictionaryFragment: DictionaryFragment,
        val recyclerView: RecyclerView,
        val dataset: List<WordEntry>
    ) : RecyclerView.Adapter<DictionaryItemAdapter.ItemViewHolder>(), StickyHeaderInterface {
        /**
         * True when updateData inserted at least one group header.
         */
        var hasHeaders = false
        /**
         * elapsedRealtime of the last opening, used by onItemViewClick to drop taps within one
         * second.
         */
        private var lastClickTime = 0L
        /**
         * Built once, when the adapter is created; notifyDataSetChanged redraws these rows but
         * does not recompute the groups, counts or locks.
         */
        var filteredCharacters: List<WordEntry> = updateData()

        private fun updateData(): List<WordEntry> {
            val items = mutableListOf<WordEntry>()
            val premium = ApplicationController.instance.preferences.activeSubscription
            val unlockedWords = ApplicationController.instance.database.unlockedWords
            val searchUnlocked = unlockedWords.contains(dictionaryFragment.searchString)
            hasHeaders = false
            var header: WordEntry? = null
            var group = ""
            var count = 0
            // Entries with enabled set are the header rows this adapter makes, so they are left
            // out and index counts only real entries, across all groups.
            for ((index, entry) in dataset.filter { !it.enabled }.withIndex()) {
                var label = entry.dateGroup
                // Only the part after the last "|" is shown, e.g. "0|History" gives "History".
                if (label.contains("|")) label = label.split("|").last()
                entry.groupLabel = label.trim()
                // A header is added whenever the label changes. Rows labelled A, A, B give [A (2),
                // e1, e2, B (1), e3]. An entry with an empty label gets no header and joins the
                // count of the group before it.
                if (label.isNotEmpty() && label != group) {
                    // A header's rank is only known once its group ends, so it is filled in when
                    // the next group starts and, for the last group, after the loop.
                    header?.rank = count
                    count = 0
                    header = WordEntry().also {
                        it.enabled = true
                        it.title = label
                    }
                    items.add(header)
                    hasHeaders = true
                    group = label
                }
                // Without a subscription the fourth entry on (index 3 and later) is locked, unless
                // the searched text or the entry's kanji is in unlockedWords; for example "猫" at
                // index 5 is locked unless either one is unlocked.
                entry.showLock = !premium && index >= FREE_RESULTS && !searchUnlocked && !unlockedWords.contains(entry.kanji)
                count++
                items.add(entry)
            }
            header?.rank = count
            return items
        }

        override fun getItemViewType(position: Int): Int =
            if (filteredCharacters[position].enabled) R.layout.character_header else R.layout.item_dictionary

        override fun getItemCount(): Int = filteredCharacters.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false), viewType)

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val entry = filteredCharacters[position]
            val ctx = holder.itemView.context
            // A header row shows only its title and count; none of the entry views are set on it.
            if (entry.enabled) {
                holder.textViewHeader.text = Utils.formatText(entry.title)
                holder.textViewHeaderCount.text = " (${entry.rank})"
                holder.layout.setOnClickListener(AdapterClickListener(0, holder, this))
                return
            }
            val preferences = ApplicationController.instance.preferences
            holder.textViewChinese.text = Utils.formatText(entry.getHtmlLabel(ctx))
            // In romaji mode 1 the spelling is shown when there is one; otherwise the kana.
            if (preferences.romajiMode == 1 && entry.spelling.isNotEmpty()) {
                holder.textViewTranscription.text = entry.spelling
            } else {
                holder.textViewTranscription.text = entry.kana
            }
            holder.textViewTranscription.visibility =
                if (holder.textViewTranscription.text.isNotEmpty() && entry.kana != entry.kanji) View.VISIBLE else View.GONE
            val summary = entry.buildHtmlSummary(ctx)
            holder.textViewDefinition.text = Utils.formatText(summary)
            // The meanings follow the showGlosses setting and are hidden when the summary is
            // empty.
            holder.textViewDefinition.visibility = if (preferences.showGlosses && summary.isNotEmpty()) View.VISIBLE else View.GONE

            holder.favoriteIndicator.visibility = if (entry.isFavorite && preferences.showFavorites) View.VISIBLE else View.GONE
            // Progress is shown only for entries with test data and enabled2 set.
            val studied = entry.hasTestData && entry.enabled2
            if (preferences.showProgress && studied) {
                holder.progressWriting.visibility = View.VISIBLE
                holder.progressWriting.progress = entry.normalizedMeaningRaw.toFloat()
                holder.progressOral.visibility = if (preferences.oralProgress) View.VISIBLE else View.GONE
                holder.progressOral.progress = entry.averageRate.toFloat()
            } else {
                holder.progressWriting.visibility = View.GONE
                holder.progressOral.visibility = View.GONE
            }
            holder.frameProgress.visibility =
                if (holder.favoriteIndicator.visibility == View.GONE && holder.progressWriting.visibility == View.GONE) View.GONE else View.VISIBLE

            if (preferences.showHsk && entry.jlptVocabulary > 0) {
                // The level is put into the JLPT label string with format.
                holder.textViewHSK.text = Utils.getStringRes(ctx, R.string.dictionary_jlpt_level).format(entry.jlptVocabulary)
                holder.frameHSK.visibility = View.VISIBLE
            } else {
                holder.frameHSK.visibility = View.GONE
            }
            holder.separator.visibility =
                if (position < filteredCharacters.size - 1 && !filteredCharacters[position + 1].enabled) View.VISIBLE else View.GONE

            // A locked row does not open; a tap only shows the locked message.
            if (!entry.showLock) {
                holder.lockedFrame.visibility = View.GONE
                holder.layout.setOnClickListener(ItemAdapterClickListener(this, holder, entry, ctx, 0))
            } else {
                holder.lockedFrame.visibility = View.VISIBLE
                holder.layout.setOnClickListener {
                    Utils.showMessage(dictionaryFragment.activity, Utils.getStringRes(ctx, R.string.locked_character))
                }
            }
        }

        override fun getHeaderPositionForItem(itemPosition: Int): Int {
            // Walks back to the nearest header row; for rows [H, e, e, H, e], row 4 gives 3. With
            // no header above, 0 is returned and isHeader then turns it down in the decoration.
            var position = itemPosition
            while (position > 0 && !isHeader(position)) position--
            return position
        }

        override fun getHeaderLayout(headerPosition: Int): Int = R.layout.user_recycle_header

        @SuppressLint("SetTextI18n")
        override fun bindHeaderData(header: View, headerPosition: Int) {
            if (headerPosition !in filteredCharacters.indices) return
            // The pinned header is raised higher in the dark theme (14 against 7).
            ViewCompat.setElevation(header.findViewById<CardView>(R.id.headerBack), if (Utils.isDarkTheme(header.context)) 14f else 7f)
            header.findViewById<TextView>(R.id.characterHeaderTextView).text = Utils.formatText(filteredCharacters[headerPosition].title)
            val count = header.findViewById<TextView>(R.id.characterCountHeaderTextView)
            count.text = " (${filteredCharacters[headerPosition].rank})"
            count.visibility = View.VISIBLE
        }

        override fun isHeader(itemPosition: Int): Boolean =
            itemPosition in filteredCharacters.indices && filteredCharacters[itemPosition].enabled

        class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            /**
             * Only the fields of the row's own view type are assigned; reading the others would
             * throw, so onBindViewHolder touches only the fields of the type it binds.
             */
            lateinit var layout: FrameLayout
            lateinit var textViewChinese: TextView
            lateinit var textViewTranscription: TextView
            lateinit var textViewDefinition: TextView
            lateinit var progressWriting: CircularProgressBar
            lateinit var progressOral: CircularProgressBar
            lateinit var favoriteIndicator: CardView
            lateinit var separator: View
            lateinit var frameProgress: FrameLayout
            lateinit var frameHSK: FrameLayout
            lateinit var textViewHSK: TextView
            lateinit var lockedFrame: FrameLayout
            lateinit var textViewHeader: TextView
            lateinit var textViewHeaderCount: TextView

            init {
                if (viewType == R.layout.item_dictionary) {
                    layout = view.findViewById(R.id.itemLayout)
                    textViewChinese = view.findViewById(R.id.textview_chinese)
                    textViewTranscription = view.findViewById(R.id.textview_transcription)
                    textViewDefinition = view.findViewById(R.id.textview_definition)
                    progressWriting = view.findViewById(R.id.progress_writing)
                    progressOral = view.findViewById(R.id.progress_oral)
                    favoriteIndicator = view.findViewById(R.id.favorite_indicator)
                    separator = view.findViewById(R.id.item_separator)
                    frameProgress = view.findViewById(R.id.progress_layout)
                    frameHSK = view.findViewById(R.id.layout_hsk)
                    textViewHSK = view.findViewById(R.id.textview_hsk)
                    lockedFrame = view.findViewById(R.id.frame_locked)
                } else {
                    layout = view.findViewById(R.id.list_layout)
                    textViewHeader = view.findViewById(R.id.characterHeaderTextView)
                    textViewHeaderCount = view.findViewById(R.id.characterCountHeaderTextView)
                }
            }
        }

        companion object {
            /** A group header lists the groups to jump to. */
            @JvmStatic
            fun onHolderClick(holder: ItemViewHolder, adapter: DictionaryItemAdapter, view: View) {
                // Nothing opens once the fragment has left its activity.
                val activity = adapter.dictionaryFragment.activity ?: return
                Utils.showSectionPicker(view.context, activity, adapter.recyclerView, adapter.filteredCharacters)
            }

            /** Opens the details of a result, at most once a second, after adding it to the history. */
            @JvmStatic
            fun onItemViewClick(adapter: DictionaryItemAdapter, holder: ItemViewHolder, item: WordEntry, context: Context, view: View) {
                // A second tap within 1000 ms of the last one is ignored.
                if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) return
                adapter.lastClickTime = SystemClock.elapsedRealtime()
                holder.layout.isEnabled = false
                try {
                    // A failure to record the history is ignored, so the details still open.
                    ApplicationController.instance.database.markHistory(item)
                } catch (_: Exception) {
                }
                val activity = adapter.dictionaryFragment.activity
                // Two panes show the result in the main screen's dictionary pane.
                val pane = ItemDetailsFragment.dictionaryContents
                // On a tablet with a details pane the item is shown there; otherwise a details
                // screen, either the full one or the popup one as Utils.usePopupDetails decides,
                // is started with the entry under "source".
                if (Utils.isTablet() && pane != null) {
                    pane.showItem(item)
                } else if (activity != null) {
                    val intent = Intent(activity, if (!Utils.usePopupDetails()) ItemDetailsActivity::class.java else ItemDetailsPopupActivity::class.java)
                    intent.putExtra("source", item)
                    intent.putExtra("session", false)
                    activity.startActivity(intent)
                }
                holder.layout.isEnabled = true
            }
        }
    }

    /**
     * The radicals, or the characters that hold one, by stroke count. A radical lists its
     * characters; a character goes to the search.
     */
    class RadicalItemAdapter(
        val dictionaryFragment: DictionaryFragment,
        val recyclerView: RecyclerView,
        val dataset: List<SearchOptions>
    ) : RecyclerView.Adapter<RadicalItemAdapter.ItemViewHolder>(), StickyHeaderInterface {

        override fun getItemViewType(position: Int): Int =
            if (dataset[position].onlyFavorites) R.layout.item_radical_header else R.layout.item_radical

        override fun getItemCount(): Int = dataset.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val holder = ItemViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false), viewType)
            // Only radical and character rows react to taps; the position is checked when the tap
            // arrives, since a row may no longer be in the list.
            if (viewType == R.layout.item_radical) {
                holder.listen { position, _ ->
                    if (position in dataset.indices) handleItemClick(this, holder, dataset[position], parent.context, holder.itemView)
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = dataset[position]
            if (item.onlyFavorites) {
                holder.textViewHeader.text = item.tag
            } else {
                holder.textViewRadical.text = item.query
                // Characters found through a component are shown lighter than those filed under the radical.
                holder.textViewRadical.alpha = if (item.showAll) 0.6f else 1f
            }
        }

        override fun getHeaderPositionForItem(itemPosition: Int): Int {
            var position = itemPosition
            while (position > 0 && !isHeader(position)) position--
            return position
        }

        override fun getHeaderLayout(headerPosition: Int): Int = R.layout.item_radical_header

        override fun bindHeaderData(header: View, headerPosition: Int) {
            if (headerPosition !in dataset.indices) return
            header.findViewById<TextView>(R.id.textViewRadicalHeader).text = dataset[headerPosition].tag
        }

        override fun isHeader(itemPosition: Int): Boolean =
            itemPosition in dataset.indices && dataset[itemPosition].onlyFavorites

        /** Lists the stroke counts of the grid; the one chosen is scrolled to. */
        fun showStrokeGroups() {
            val activity = dictionaryFragment.activity ?: return
            // The header positions are the stroke counts offered; with none there is no dialog.
            val positions = dataset.indices.filter { isHeader(it) }
            if (positions.isEmpty()) return
            AlertDialog.Builder(activity)
                .setItems(positions.map { dataset[it].tag }.toTypedArray()) { _, which ->
                    recyclerView.post(DictionaryIntRunnable(dictionaryFragment, positions[which], 1))
                }
                .show()
        }

        /** Calls event with the position and the view type of the row tapped. */
        fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
            // The click goes through AdapterClickListener, which calls forwardListenClick with the
            // holder.
            itemView.setOnClickListener(AdapterClickListener(1, event, this))
            return this
        }

        class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            lateinit var textViewRadical: TextView
            lateinit var textViewHeader: TextView

            init {
                if (viewType == R.layout.item_radical) {
                    textViewRadical = view.findViewById(R.id.textViewRadical)
                } else {
                    textViewHeader = view.findViewById(R.id.textViewRadicalHeader)
                }
            }
        }

        companion object {
            @JvmStatic
            fun forwardListenClick(event: (Int, Int) -> Unit, holder: RecyclerView.ViewHolder, view: View) {
                // adapterPosition is RecyclerView.NO_POSITION (-1) for a row no longer bound; the
                // handler in onCreateViewHolder checks the range.
                event.invoke(holder.adapterPosition, holder.itemViewType)
            }

            @JvmStatic
            fun handleItemClick(adapter: RadicalItemAdapter, holder: ItemViewHolder, item: SearchOptions, context: Context, view: View) {
                val fragment = adapter.dictionaryFragment
                // Both grids use this adapter class; being the fragment's radicals adapter decides
                // whether a tap lists the characters of a radical or adds the character to the
                // search.
                if (adapter === fragment.adapterRadicals) {
                    fragment.loadCharactersOf(item)
                } else {
                    fragment.appendToSearch(item.query)
                }
            }
        }
    }

    fun showRadicals() {
        layoutDrawing?.visibility = View.GONE
        layoutRadicals?.visibility = View.VISIBLE
        recyclerViewCharacters?.visibility = View.GONE
        recyclerViewRadicals?.visibility = View.VISIBLE
        setRadicalsButtonVisibility()
        // The radicals are loaded once; adapterRadicals is only set by displayRadicals, so if a
        // load is cancelled before then, the next call tries again.
        if (adapterRadicals != null) return
        progressBarRadicals?.visibility = View.VISIBLE
        coroutineScopeRadicals?.cancel()
        coroutineScopeRadicals = CoroutineScope(Dispatchers.Main)
        coroutineScopeRadicals!!.launch {
            // Runs on the radicals scope, so it also cancels a running character or stroke load.
            loadRadicals(Ref.ObjectRef<List<SearchOptions>>().also { it.element = listOf() }, this@DictionaryFragment)
        }
    }

    fun loadCharactersOf(radical: SearchOptions) {
        recyclerViewRadicals?.visibility = View.GONE
        recyclerViewCharacters?.visibility = View.VISIBLE
        // The title is the characters label with the radical's query put in by format.
        textViewRadicalsTitle?.text = Utils.getStringRes(context, R.string.dictionary_radical_characters).format(radical.query)
        progressBarRadicals?.visibility = View.VISIBLE
        setRadicalsButtonVisibility()
        coroutineScopeRadicals?.cancel()
        coroutineScopeRadicals = CoroutineScope(Dispatchers.Main)
        coroutineScopeRadicals!!.launch {
            // Unlike the radicals, the characters are loaded again each time a radical is chosen.
            loadCharactersFromRadical(Ref.ObjectRef<List<SearchOptions>>().also { it.element = listOf() }, radical, this@DictionaryFragment)
        }
    }

    /**
     * The contract HeaderItemDecoration reads from an adapter to find, inflate and fill the header
     * pinned over a list.
     */
    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayout(headerPosition: Int): Int
        fun bindHeaderData(header: View, headerPosition: Int)
        fun isHeader(itemPosition: Int): Boolean
    }

    /**
     * Draws the header of the group at the top of a list over it, pushed up by the next header.
     * A touch on it is passed to onHeaderTouch.
     */
    open class HeaderItemDecoration(
        recyclerView: RecyclerView,
        private val listener: StickyHeaderInterface,
        private val onHeaderTouch: (() -> Unit)? = null
    ) : RecyclerView.ItemDecoration() {
        /**
         * Height of the header at its last draw; it stays 0 until the first draw, so no touch is
         * taken before that.
         */
        private var stickyHeaderHeight = 0
        var touchListener: RecyclerView.OnItemTouchListener? = null

        init {
            if (onHeaderTouch != null) {
                touchListener = object : RecyclerView.OnItemTouchListener {
                    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                        // A touch counts when it falls within the pinned header's height and the
                        // list is scrolled; at the top the real header row is there instead. Every
                        // event in that area is taken, so the rows under the header do not get it,
                        // and only ACTION_UP calls onHeaderTouch.
                        val touched = stickyHeaderHeight > 0 && e.y <= stickyHeaderHeight && rv.computeVerticalScrollOffset() > 0
                        if (touched && e.action == MotionEvent.ACTION_UP) onHeaderTouch.invoke()
                        return touched
                    }

                    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

                    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
                }
                recyclerView.addOnItemTouchListener(touchListener!!)
            }
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            // Nothing is drawn without a first child, a known position for it, or a header at or
            // above it.
            val topChild = parent.getChildAt(0) ?: return
            val topPosition = parent.getChildAdapterPosition(topChild)
            if (topPosition == RecyclerView.NO_POSITION) return
            val headerPosition = listener.getHeaderPositionForItem(topPosition)
            if (!listener.isHeader(headerPosition)) return
            // The header view is inflated and bound again on each draw.
            val header = LayoutInflater.from(parent.context).inflate(listener.getHeaderLayout(headerPosition), parent, false)
            listener.bindHeaderData(header, headerPosition)
            // The header takes the list's exact width and whatever height its layout asks for.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
            header.measure(
                ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, header.layoutParams.width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, header.layoutParams.height)
            )
            header.layout(0, 0, header.measuredWidth, header.measuredHeight)
            stickyHeaderHeight = header.measuredHeight

            var offset = 0f
            // Finds the row that crosses the header's bottom edge; if it is the next group's
            // header, the pinned one is moved up by the overlap. For a 48 px header with the next
            // header's top at 30 px, offset is 30 - 48 = -18.
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child.bottom > header.bottom && child.top <= header.bottom) {
                    if (listener.isHeader(parent.getChildAdapterPosition(child))) offset = (child.top - header.height).toFloat()
                    break
                }
            }
            // At the very top with no push the real header row is visible, so nothing is drawn
            // over it.
            if (offset == 0f && parent.computeVerticalScrollOffset() <= 0) return
            c.save()
            c.translate(0f, offset)
            header.draw(c)
            c.restore()
        }
    }

    /**
     * The stroke count of the radicals at the top of the grid stays pinned over it; a touch on it
     * lists the stroke counts to jump to.
     */
    class RadicalHeaderItemDecoration(
        recyclerView: RecyclerView,
        adapter: RadicalItemAdapter,
        listener: StickyHeaderInterface
    ) : HeaderItemDecoration(recyclerView, listener, { adapter.showStrokeGroups() })

    companion object {
        // The three list types held in listType; the history and favourites values are also passed
        // as the list type to searchEntries.
        const val LIST_SEARCH = 1
        const val LIST_HISTORY = 2
        const val LIST_FAVORITES = 3
        // The number of results open without a subscription.
        private const val FREE_RESULTS = 3
        // Milliseconds without typing before a search starts.
        private const val TYPING_DELAY = 600L
        private const val RADICAL_COLUMNS = 6
        private const val DRAWING_HISTORY_SIZE = 50
        // Request code of the voice search, matched in onActivityResult.
        private const val REQUEST_VOICE = 4101

        // Set in onCreateView and cleared in onDestroy; the static handlers and launchWithDelay go
        // through it.
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instanceValue") @set:JvmName("instanceValue")
        var instance: DictionaryFragment? = null

        // The property's JVM accessors are renamed to instanceValue because its default getter
        // would clash with this function.
        @JvmStatic
        fun getInstance(): DictionaryFragment? = instance

        /** The dictionary tab shown: 0 kanji, 1 words, 2 expressions. */
        @JvmStatic
        var currentDictionary = 0

        /** The user stopped typing: the next change waits the whole delay again. */
        @JvmStatic
        fun resetUserActivityState() {
            // Does nothing when no fragment is shown.
            val fragment = instance ?: return
            fragment.lastTypingTime = 0L
            fragment.pendingSearch?.let { fragment.currentView?.removeCallbacks(it) }
            fragment.pendingSearch = null
        }

        /** Runs the search typed once the user has not typed for the delay. */
        @JvmStatic
        fun launchWithDelay() {
            val fragment = instance ?: return
            // Time since the last change; for example a change 200 ms ago posts the task again for
            // the remaining 400 ms. With lastTypingTime at 0 the wait is long past and the search
            // runs at once.
            val waited = SystemClock.elapsedRealtime() - fragment.lastTypingTime
            if (waited < TYPING_DELAY) {
                fragment.pendingSearch = app.tasks.AppActionTask(7).also { fragment.currentView?.postDelayed(it, TYPING_DELAY - waited) }
                return
            }
            fragment.pendingSearch = null
            // Searches the text currently in the field, not the text the first change carried.
            fragment.search(fragment.searchView?.query?.toString() ?: "")
        }

        @JvmStatic
        fun onSearchButtonClick(view: View, fragment: DictionaryFragment) {
            // Runs at once, dropping any search waiting for the typing delay, then hides the
            // keyboard.
            fragment.search(fragment.searchView?.query?.toString() ?: "")
            hideKeyboard(fragment)
        }

        @JvmStatic
        fun onClearButtonClick(view: View, fragment: DictionaryFragment) {
            // Clearing the field fires the change listener; search("") below drops the task it
            // posts, and the field then takes the focus and the keyboard.
            fragment.searchView?.setQuery("", false)
            fragment.search("")
            focusSearchField(fragment)
        }

        @JvmStatic
        fun onRadicalButtonClick(view: View, fragment: DictionaryFragment) {
            // Toggles the radicals panel; the keyboard is hidden before it opens.
            if (fragment.layoutRadicals?.visibility == View.VISIBLE) {
                fragment.layoutRadicals?.visibility = View.GONE
            } else {
                hideKeyboard(fragment)
                fragment.showRadicals()
            }
        }

        /** Chooses the JLPT levels kept in the results. */
        @JvmStatic
        fun onFilterButtonClick(view: View, fragment: DictionaryFragment) {
            val ctx = fragment.context ?: return
            // Offered from N5 down to N1; the stored filter decides which start ticked.
            val levels = intArrayOf(5, 4, 3, 2, 1)
            val filter = ApplicationController.instance.preferences.dictionaryFilter
            val checked = BooleanArray(levels.size) { filter.contains(" ${levels[it]} ") }
            AlertDialog.Builder(ctx)
                .setTitle(Utils.getStringRes(ctx, R.string.dictionary_filter_title))
                .setMultiChoiceItems(levels.map { Utils.getStringRes(ctx, R.string.dictionary_jlpt_level).format(it) }.toTypedArray(), checked) { _, which, isChecked ->
                    checked[which] = isChecked
                }
                .setPositiveButton(Utils.getStringRes(ctx, R.string.ok)) { _, _ ->
                    ApplicationController.instance.preferences.dictionaryFilter =
                        levels.filterIndexed { index, _ -> checked[index] }.joinToString("") { " $it " }
                    ApplicationController.instance.preferences.saveSettings()
                    fragment.load()
                }
                .setNegativeButton(Utils.getStringRes(ctx, R.string.cancel), null)
                .show()
        }

        @JvmStatic
        fun onSortButtonClick(view: View, fragment: DictionaryFragment) {
            val ctx = fragment.context ?: return
            val choices = arrayOf(
                Utils.getStringRes(ctx, R.string.dictionary_sort_match),
                Utils.getStringRes(ctx, R.string.dictionary_sort_kana)
            )
            AlertDialog.Builder(ctx)
                .setTitle(Utils.getStringRes(ctx, R.string.dictionary_sort_title))
                .setSingleChoiceItems(choices, ApplicationController.instance.preferences.dictionarySort.coerceIn(0, 1)) { dialog, which ->
                    ApplicationController.instance.preferences.dictionarySort = which
                    ApplicationController.instance.preferences.saveSettings()
                    dialog.dismiss()
                    fragment.load()
                }
                .show()
        }

        @JvmStatic
        fun onKanjiButtonClick(view: View, fragment: DictionaryFragment) = selectDictionary(fragment, 0)

        @JvmStatic
        fun onWordsButtonClick(view: View, fragment: DictionaryFragment) = selectDictionary(fragment, 1)

        @JvmStatic
        fun onExpressionsButtonClick(view: View, fragment: DictionaryFragment) = selectDictionary(fragment, 2)

        private fun selectDictionary(fragment: DictionaryFragment, index: Int) {
            val tabs = fragment.tabLayoutDictionary ?: return
            // Selecting a tab fires the tab listener, which saves and shows it; choosing the tab
            // already shown scrolls to the top instead.
            tabs.selectTab(tabs.getTabAt(index))
        }

        /** The history and the favourites are shown in place of the search, a second tap comes back. */
        @JvmStatic
        fun onHistoryButtonClick(view: View, fragment: DictionaryFragment) = switchList(fragment, LIST_HISTORY)

        @JvmStatic
        fun onFavoritesButtonClick(view: View, fragment: DictionaryFragment) = switchList(fragment, LIST_FAVORITES)

        private fun switchList(fragment: DictionaryFragment, type: Int) {
            // A second tap on the same list goes back to the search; a tap on the other list
            // switches to it, e.g. history while favourites are shown shows the history.
            fragment.listType = if (fragment.listType == type) LIST_SEARCH else type
            fragment.updateListTypeButtons()
            fragment.listPosition = 0
            fragment.load()
        }

        @JvmStatic
        fun onDrawButtonClick(view: View, fragment: DictionaryFragment) {
            // A second tap closes the drawing pad.
            if (fragment.layoutDrawing?.visibility == View.VISIBLE) {
                fragment.layoutDrawing?.visibility = View.GONE
                return
            }
            hideKeyboard(fragment)
            fragment.layoutRadicals?.visibility = View.GONE
            fragment.layoutDrawing?.visibility = View.VISIBLE
            // The stroke data is loaded the first time the pad opens, while the matcher has no
            // medians.
            if (WriterMatcher.medians.isEmpty()) fragment.drawingLoaded()
        }

        /** Asks the device's speech recognizer for a word in Japanese. */
        @JvmStatic
        fun onVoiceButtonClick(view: View, fragment: DictionaryFragment) {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // Asks for Japanese ("ja-JP") so the transcription can be searched directly.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ja-JP")
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, Utils.getStringRes(view.context, R.string.dictionary_voice_prompt))
            val activity = fragment.activity ?: return
            // No recognizer on the device shows a message instead; the catch covers a start that
            // fails after the check.
            if (intent.resolveActivity(activity.packageManager) == null) {
                Utils.showMessage(activity, Utils.getStringRes(activity, R.string.dictionary_voice_unavailable))
                return
            }
            try {
                @Suppress("DEPRECATION")
                fragment.startActivityForResult(intent, REQUEST_VOICE)
            } catch (_: ActivityNotFoundException) {
                Utils.showMessage(activity, Utils.getStringRes(activity, R.string.dictionary_voice_unavailable))
            }
        }

        /** Closes the radical and drawing panels. */
        @JvmStatic
        fun onCloseButtonClick(view: View, fragment: DictionaryFragment) {
            fragment.layoutRadicals?.visibility = View.GONE
            fragment.layoutDrawing?.visibility = View.GONE
        }

        /** In the drawing panel it clears the strokes; elsewhere it brings the search back to its start. */
        @JvmStatic
        fun onResetButtonClick(view: View, fragment: DictionaryFragment) {
            // With the pad open, only the strokes are cleared.
            if (fragment.layoutDrawing?.visibility == View.VISIBLE) {
                fragment.drawingView?.reset()
                return
            }
            // The filter and the sort are not saved here; search() below saves the settings, and
            // the tab shown stays as it is.
            ApplicationController.instance.preferences.dictionaryFilter = ""
            ApplicationController.instance.preferences.dictionarySort = 0
            fragment.listType = LIST_SEARCH
            fragment.updateListTypeButtons()
            fragment.searchView?.setQuery("", false)
            fragment.search("")
        }

        /** Takes back the last stroke drawn. */
        @JvmStatic
        fun onStrokesButtonClick(view: View, fragment: DictionaryFragment) {
            fragment.drawingView?.cancel()
        }

        @JvmStatic
        fun onBackButtonClick(view: View, fragment: DictionaryFragment) {
            fragment.goBackToRadicals()
        }

        @JvmStatic
        fun onMenuButtonClick(view: View, fragment: DictionaryFragment) {
            val menu = PopupMenu(view.context, view)
            // Each item's id is its index in this list; the numbers are the ones the buttons pass
            // to DictionaryClickListener.
            val entries = listOf(
                R.string.dictionary_search to 0, R.string.dictionary_history to 8,
                R.string.dictionary_favorites to 9, R.string.dictionary_filter to 3,
                R.string.dictionary_sort to 4, R.string.dictionary_reset to 13
            )
            for ((index, entry) in entries.withIndex()) menu.menu.add(0, index, index, Utils.getStringRes(view.context, entry.first))
            menu.setOnMenuItemClickListener { item ->
                val kind = entries[item.itemId].second
                // "Search" from the history or the favourites calls switchList with the current
                // list, which toggles back to the search; from the search it does nothing. Every
                // other item acts as its button.
                if (kind == 0 && fragment.listType != LIST_SEARCH) switchList(fragment, fragment.listType)
                else if (kind != 0) DictionaryClickListener(fragment, kind).onClick(view)
                true
            }
            menu.show()
        }

        @JvmStatic
        fun refreshResults(fragment: DictionaryFragment) {
            // Only redraws the rows; headers, counts and locks keep the values from when the
            // adapter was built.
            fragment.adapter?.notifyDataSetChanged()
            showEmptyView(fragment)
        }

        @JvmStatic
        fun showEmptyView(fragment: DictionaryFragment) {
            val empty = fragment.textViewEmpty ?: return
            // The count includes header rows; with no adapter it is 0.
            val shown = fragment.adapter?.itemCount ?: 0
            empty.text = Utils.getStringRes(
                fragment.context,
                if (fragment.searchString.isEmpty() && fragment.listType == LIST_SEARCH) R.string.dictionary_empty_search else R.string.dictionary_no_results
            )
            empty.visibility = if (shown == 0) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun hideKeyboard(fragment: DictionaryFragment) {
            // Hides the keyboard, then takes the focus from the field so it does not come back.
            Utils.hideSoftKeyboard(fragment.currentView)
            fragment.searchView?.clearFocus()
        }

        @JvmStatic
        fun updateRadicalsView(fragment: DictionaryFragment) {
            fragment.setRadicalsButtonVisibility()
            fragment.adapterRadicals?.notifyDataSetChanged()
            fragment.adapterCharacters?.notifyDataSetChanged()
        }

        @JvmStatic
        fun showProgress(fragment: DictionaryFragment) {
            fragment.progressBar?.visibility = View.VISIBLE
        }

        @JvmStatic
        fun hideProgress(fragment: DictionaryFragment) {
            fragment.progressBar?.visibility = View.GONE
        }

        @JvmStatic
        fun focusSearchField(fragment: DictionaryFragment) {
            fragment.searchView?.requestFocus()
            // The keyboard is shown for the focused view inside the SearchView, or the SearchView
            // itself.
            Utils.showKeyboard(fragment.searchView?.findFocus() ?: fragment.searchView)
        }

        /** Brings the results back to the row shown before they were built again. */
        @JvmStatic
        fun restoreListState(fragment: DictionaryFragment) {
            val count = fragment.adapter?.itemCount ?: 0
            // Only a row from 1 up to the last is scrolled to; 0 is already the top and an older
            // position past the end is ignored.
            if (fragment.listPosition in 1 until count) scrollToResult(fragment, fragment.listPosition)
        }

        @JvmStatic
        fun scrollToResult(fragment: DictionaryFragment, index: Int) {
            (fragment.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
        }

        @JvmStatic
        fun scrollToRadical(fragment: DictionaryFragment, index: Int) {
            // Scrolls the grid that is visible; a GridLayoutManager is a LinearLayoutManager, so
            // the cast holds.
            val list = if (fragment.recyclerViewCharacters?.visibility == View.VISIBLE) fragment.recyclerViewCharacters else fragment.recyclerViewRadicals
            (list?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
        }

        /** Shows the results of the dictionary tab selected, with their pinned group header. */
        @JvmStatic
        fun displayResults(fragment: DictionaryFragment, items: ArrayList<*>) {
            val list = fragment.recyclerView ?: return
            // Counts the results of each tab, for the badges and the choice of tab.
            val counts = (0..2).map { index -> items.filterIsInstance<WordEntry>().count { fragment.dictionaryOf(it) == index } }
            if (fragment.pickTab) {
                fragment.pickTab = false
                val first = counts.indexOfFirst { it > 0 }
                // On the first display after a load, when the tab shown has no results and another
                // has, that tab is selected. Its listener sets currentDictionary and calls this
                // function again, so this call stops. For counts [0, 12, 3] on tab 0, tab 1 is
                // selected and shown by the listener. With no results anywhere the tab stays.
                if (counts[currentDictionary] == 0 && first >= 0) {
                    fragment.tabLayoutDictionary?.let { it.selectTab(it.getTabAt(first)) }
                    if (currentDictionary == first) return
                }
            }
            // Only the entries of the tab shown go to the new adapter, which builds the groups and
            // locks.
            val shown = items.filterIsInstance<WordEntry>().filter { fragment.dictionaryOf(it) == currentDictionary }
            fragment.adapter = DictionaryItemAdapter(fragment, list, shown)
            fragment.headerItemDecoration?.let {
                list.removeItemDecoration(it)
                // The old decoration's touch listener goes too, or taps on the old header area
                // would still be taken.
                it.touchListener?.let { touch -> list.removeOnItemTouchListener(touch) }
            }
            fragment.headerItemDecoration = HeaderItemDecoration(list, fragment.adapter!!) {
                // A tap on the pinned header opens the section picker over the current rows.
                fragment.adapter?.let { adapter -> fragment.activity?.let { Utils.showSectionPicker(it, it, list, adapter.filteredCharacters) } }
            }
            list.addItemDecoration(fragment.headerItemDecoration!!)
            list.adapter = fragment.adapter
            for (index in 0..2) {
                fragment.tabLayoutDictionary?.getTabAt(index)?.let { tab ->
                    if (counts[index] > 0) tab.orCreateBadge.number = counts[index] else tab.removeBadge()
                }
            }
            hideProgress(fragment)
            showEmptyView(fragment)
            list.post(DictionaryActionRunnable(fragment, 7))
        }

        @JvmStatic
        fun displayRadicals(fragment: DictionaryFragment, items: ArrayList<*>) {
            val list = fragment.recyclerViewRadicals ?: return
            // Only SearchOptions items are kept; the adapter is built once and kept, so
            // showRadicals does not load again.
            fragment.adapterRadicals = RadicalItemAdapter(fragment, list, items.filterIsInstance<SearchOptions>())
            list.adapter = fragment.adapterRadicals
            fragment.progressBarRadicals?.visibility = View.GONE
        }

        /** A touch on the search field closes the drawing pad, which the keyboard would cover. */
        @JvmStatic
        fun onSearchFieldTouch(fragment: DictionaryFragment, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) view.post(DelayedDictionaryRunnable(view, fragment, 2))
            // Returning false lets the field handle the touch as usual.
            return false
        }

        @JvmStatic
        fun onResultsTouch(fragment: DictionaryFragment, view: View, event: MotionEvent): Boolean {
            // Acts on ACTION_DOWN and returns false, so the list still scrolls and rows still take
            // taps.
            if (event.action == MotionEvent.ACTION_DOWN) view.post(DictionaryActionRunnable(fragment, 2))
            return false
        }

        @JvmStatic
        fun onRadicalsTouch(fragment: DictionaryFragment, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) view.post(DictionaryActionRunnable(fragment, 2))
            return false
        }

        @JvmStatic
        fun setSearchViewFocusAction(view: View, fragment: DictionaryFragment) {
            // The drawing pad is hidden before the keyboard is shown.
            fragment.layoutDrawing?.visibility = View.GONE
            Utils.showKeyboard(view.findFocus() ?: view)
        }
    }
}
