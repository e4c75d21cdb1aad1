/*
 * Shows dictionary results for one word entry in a fragment with two tabs, the matching entries
 * and the entries that share a reading, or with one combined antonym and synonym list when that
 * argument is set. onCreateView reads the arguments, wires the toolbar, tabs and lists, and then
 * starts loadSearch and a posted loadHomonyms. Each loader runs its search method on the IO
 * dispatcher, which queries the database, writes a "rank|label" string into each result's
 * meaningEn2 and posts the building of jump buttons back to the view. It then installs a
 * DictionaryItemAdapter and a sticky header decoration on the main thread. The adapter drops
 * incoming header entries, inserts one header entry (enabled = true) each time the group label
 * changes, and the decoration pins the current header over the top of the list. A static instance
 * points at the live fragment from onCreateView until onDestroy.
 */
package com.calderix.japaneseguru.ui.dictionary

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsPopupActivity
import app.database.KanaClassifier
import app.database.WordEntry
import helpers.ConjugationTextHelper
import kana.KanaConverter
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener as d_2
import com.google.android.material.tabs.TabLayout.Tab as g_2
import androidx.core.view.ViewCompat as Q_2
import androidx.core.content.ContextCompat as l_2
import androidx.core.content.res.ResourcesCompat as n_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Holds the views, the two result lists and their coroutine scopes for one dictionary screen; the
 * nested adapter and decoration reach back into its fields through the fragment reference they are
 * given.
 */
class DictionarySelectionFragment : CustomFragment() {
    private var mainLayoutDictionary: FrameLayout? = null
    private var mainLayoutHomonyms: FrameLayout? = null

    private var layoutMainNavigator: FrameLayout? = null
    private var layoutNavigatorHomonyms: HorizontalScrollView? = null
    private var layoutNavigator: HorizontalScrollView? = null
    private var layoutHomonyms: LinearLayout? = null
    private var layoutCharacters: LinearLayout? = null

    private var cardViewDictionary: FrameLayout? = null
    private var cardViewHomonyms: FrameLayout? = null
    private var searchView: SearchView? = null
    /**
     * The entry whose results are shown; onCreateView sets it from the "source" argument or an
     * empty entry, and onSearchButtonClick replaces it with a new entry holding only the typed
     * kanji.
     */
    var searchedWord: WordEntry? = null
    private var textViewTitle: TextView? = null
    var recyclerView: RecyclerView? = null
    var recyclerViewHomonyms: RecyclerView? = null
    private var floatingActionButtonTop: FloatingActionButton? = null

    private var progressBar: ProgressBar? = null
    private var progressBarHomonyms: ProgressBar? = null

    var isDark: Boolean = false

    var adapter: DictionaryItemAdapter? = null

    var adapterHomonyms: DictionaryItemAdapter? = null

    /**
     * Each load cancels the previous scope before making a new one, so a slower older search
     * cannot install its adapter after a newer one; both scopes are cancelled in onDestroy.
     */
    var coroutinScopeSearch: CoroutineScope? = null
    var coroutinScopeHomonyms: CoroutineScope? = null
    /**
     * Time of the last accepted tap on the scroll-to-top button, used for a one-second throttle.
     */
    var lastClickTime: Long = 0
    /**
     * Copy of the result list taken after the adapter was built, so it already lacks any entries
     * the adapter removed from that list.
     */
    var drawingStudies: List<WordEntry>? = null
    var drawingStudiesHomonyms: List<WordEntry>? = null
    var headerItemDecoration: DictionaryHeaderItemDecoration? = null
    var headerItemDecorationHomonyms: DictionaryHeaderItemDecoration? = null
    /**
     * Distinct sibling spellings joined by "|"; after loadHomonyms it always contains at least one
     * "|".
     */
    var transcriptionHomonym: String = ""
    var navigationView: TabLayout? = null
    /**
     * True turns the screen into the antonym and synonym list: no tabs, no homonym search and no
     * character buttons.
     */
    private var antonymsSynonyms = false
    /**
     * Forwarded as the "session" extra when a result opens its details screen.
     */
    private var fromSession = false
    private var backButton = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        setMenuVisibility(true)
        isDark = Utils.isDarkTheme(context)

        // Publishes this fragment through the companion's static field; onDestroy clears it again.
        instance = this
        // Stops a search left over from an earlier view of the same fragment object; any exception
        // from the cancel is ignored.
        try {
            coroutinScopeSearch?.cancel("cancelled")
        } catch (_: Exception) {
        }

        currentView = inflater.inflate(R.layout.fragment_dictionary_selection, container, false)

        progressBar = currentView?.findViewById(R.id.progressBarDictionary)
        progressBarHomonyms = currentView?.findViewById(R.id.progressBarHomonyms)


        // A missing argument or a value of another type falls back to an empty entry or false, so
        // searchedWord is not null after this line.
        searchedWord = arguments?.getSerializable("source") as? WordEntry ?: WordEntry()

        antonymsSynonyms = arguments?.getSerializable("antonymsSynonyms") as? Boolean ?: false

        fromSession = arguments?.getSerializable("session") as? Boolean ?: false

        backButton = arguments?.getSerializable("backButton") as? Boolean ?: false
        val toolbar = currentView?.findViewById<Toolbar>(R.id.toolbarDictionary)
        // Only the icon differs: both icons run the activity's back handling, and failures such as
        // a detached fragment are swallowed.
        if (backButton) {
            toolbar?.setNavigationIcon(R.drawable.baseline_close_24)
        } else {
            toolbar?.setNavigationIcon(R.drawable.arrow_back_24)
        }
        toolbar?.setNavigationOnClickListener {
            try {
                requireActivity().onBackPressed()
            } catch (_: Exception) {
            }
        }
        // The close menu exists only in the backButton mode and finishes the whole activity rather
        // than stepping back.
        if (backButton) {
            toolbar?.inflateMenu(R.menu.menu_dictionary)
            val close = toolbar?.menu?.findItem(R.id.itemDictionaryClose)
            close?.setOnMenuItemClickListener {
                try {
                    requireActivity().finish()
                } catch (_: Exception) {
                }
                return@setOnMenuItemClickListener true
            }
        }

        val appBarLayout = currentView?.findViewById<AppBarLayout>(R.id.appBarLayoutDictionary)
        appBarLayout?.visibility = View.VISIBLE

        floatingActionButtonTop =
            currentView?.findViewById(R.id.fabTopDictionary)
        floatingActionButtonTop?.visibility = View.GONE

        floatingActionButtonTop?.setOnClickListener {
            // Taps less than 1000 ms after the last accepted one do nothing; for example, a tap at
            // 5000 ms scrolls, one at 5600 ms is ignored, and one at 6100 ms scrolls again. The
            // button ends enabled in every case.
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                recyclerView?.smoothScrollToPosition(0)
                floatingActionButtonTop?.isEnabled = false
            }
            floatingActionButtonTop?.isEnabled = true
        }

        cardViewDictionary =
            currentView?.findViewById(R.id.cardViewDictionary)
        cardViewHomonyms =
            currentView?.findViewById(R.id.cardViewHomonyms)

        mainLayoutDictionary =
            currentView?.findViewById(R.id.layoutDictionary)
        mainLayoutHomonyms =
            currentView?.findViewById(R.id.layoutHomonyms)

        layoutMainNavigator =
            currentView?.findViewById(R.id.layoutMainNavigator)

        layoutNavigatorHomonyms =
            currentView?.findViewById(R.id.homonymsNavigator)
        layoutHomonyms = currentView?.findViewById(R.id.listHomonyms)

        layoutNavigator =
            currentView?.findViewById(R.id.charactersNavigator)
        layoutCharacters = currentView?.findViewById(R.id.listCharacters)

        // In antonym mode the tab bar is hidden and navigationView stays unset, so later checks of
        // the selected tab fall back to position 0, the dictionary list.
        if (antonymsSynonyms) {
            currentView!!.findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE

            textViewTitle = currentView?.findViewById(R.id.textViewTitle)
            textViewTitle?.visibility = View.VISIBLE
        } else {
            setTabLayout()
        }

        // The lists must be found before loadSearch because its main-thread step dereferences
        // recyclerView with !!; the tab layout is set up first so the button code can read the
        // selected tab.
        setRecycleViews()
        setSearchView()
        loadSearch()


        if (!antonymsSynonyms) {
            // Posted to the view's queue so the homonym load starts after the current layout pass
            // rather than inside onCreateView.
            currentView?.post { this.loadHomonyms() }
        }
        setHasOptionsMenu(true)
        setMenuVisibility(true)

        return currentView
    }


    override fun onDestroy() {
        super.onDestroy()

        // Cancelling the scopes also drops their pending main-thread blocks, so no adapter is
        // installed on a destroyed view.
        coroutinScopeSearch?.cancel()
        coroutinScopeHomonyms?.cancel()

        instance = null
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setRecycleViews() {
        recyclerView = currentView?.findViewById(R.id.recyclerViewDictionary)
        val itemDecorationVertical = DividerItemDecoration(
            recyclerView?.context,
            DividerItemDecoration.VERTICAL
        )
        itemDecorationVertical.setDrawable(ColorDrawable(Utils.getColor(context, R.color.grey_200)))
        recyclerView?.addItemDecoration(itemDecorationVertical)

        val itemDecorationHorizontal = DividerItemDecoration(
            recyclerView?.context,
            DividerItemDecoration.HORIZONTAL
        )
        itemDecorationHorizontal.setDrawable(ColorDrawable(Utils.getColor(context, R.color.grey_200)))
        recyclerView?.addItemDecoration(itemDecorationHorizontal)
        // Returning false leaves the touch unconsumed, so the list still scrolls while the
        // keyboard is hidden and the search field loses focus.
        recyclerView?.setOnTouchListener { view: View, _: MotionEvent? ->
            activity?.apply {
                val inputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
            searchView?.clearFocus()
            false
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    searchView?.clearFocus()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The button shows once the first visible item is past position 50; for example,
                // item 51 at the top shows it and item 50 hides it. A layout manager that is not
                // linear counts as position 0.
                if ((recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0 > 50) {
                    floatingActionButtonTop?.visibility = View.VISIBLE
                } else {
                    floatingActionButtonTop?.visibility = View.GONE
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        recyclerViewHomonyms =
            currentView?.findViewById(R.id.recyclerViewDictionaryHomonyms)
        val itemDecorationVerticalHomonyms = DividerItemDecoration(
            recyclerViewHomonyms?.context,
            DividerItemDecoration.VERTICAL
        )
        itemDecorationVerticalHomonyms.setDrawable(ColorDrawable(Utils.getColor(context, R.color.grey_200)))
        recyclerViewHomonyms?.addItemDecoration(itemDecorationVerticalHomonyms)

        val itemDecorationHorizontalHomonyms = DividerItemDecoration(
            recyclerViewHomonyms?.context,
            DividerItemDecoration.HORIZONTAL
        )
        itemDecorationHorizontalHomonyms.setDrawable(ColorDrawable(Utils.getColor(context, R.color.grey_200)))
        recyclerViewHomonyms?.addItemDecoration(itemDecorationHorizontalHomonyms)
        recyclerViewHomonyms?.setOnTouchListener { view: View, _: MotionEvent? ->
            activity?.apply {
                val inputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
            searchView?.clearFocus()
            false
        }
    }

    /**
     * Only hides the search card; every use of searchView in this class is null-safe.
     */
    private fun setSearchView() {
        val cardViewSearch = currentView?.findViewById<CardView>(R.id.cardView)
        cardViewSearch?.visibility = View.GONE
    }


    /**
     * Searches the current entry's kanji and shows the results in the main list; the progress bar
     * shown here is hidden again in searchDictionaryButtons.
     */
    private fun loadSearch() {
        currentView?.post {
            progressBar?.visibility = View.VISIBLE
        }
        // A null searchedWord searches the empty string.
        val search = searchedWord?.kanji ?: ""

        coroutinScopeSearch?.cancel()
        coroutinScopeSearch = CoroutineScope(Dispatchers.Main)
        coroutinScopeSearch!!.launch {
            withContext(Dispatchers.IO) {
                val listStudies: MutableList<WordEntry> =
                    searchDictionary(search)

                withContext(Dispatchers.Main) {
                    adapter = DictionaryItemAdapter(
                        this@DictionarySelectionFragment,
                        recyclerView!!,
                        listStudies
                    ).also {
                        // The adapter's constructor has already removed header entries from
                        // listStudies, so this snapshot holds result entries only.
                        drawingStudies = listStudies.toList()
                        // The previous header decoration is removed first; without this, every
                        // reload would stack another sticky header and another touch interception
                        // on the same list.
                        headerItemDecoration?.let { old -> recyclerView!!.removeItemDecoration(old) }
                        headerItemDecoration = DictionaryHeaderItemDecoration(
                            recyclerView!!,
                            it, it
                        )
                        recyclerView!!.addItemDecoration(headerItemDecoration!!)
                        recyclerView!!.setAdapter(it)
                    }
                }
            }
        }
    }


    /**
     * Collects the searched entry's readings from its siblings and lists every entry that shares
     * one of them in the homonym tab; the buttons and the progress bar are handled in
     * searchHomonymButtons.
     */
    private fun loadHomonyms() {
        currentView?.post {
            progressBarHomonyms?.visibility = View.VISIBLE
        }

        // Example: sibling spellings "ka1", "ka2" and "ka1" become "ka1|ka2"; entries in siblings
        // that are not WordEntry objects are skipped.
        transcriptionHomonym = if (searchedWord != null && searchedWord!!.siblings != null) {
            searchedWord!!.siblings.values.filterIsInstance<WordEntry>().map { it.spelling }
                .distinct().joinToString("|")
        } else {
            ""
        }

        // A single reading "ka" becomes "ka|", and no reading at all becomes "|"; the later splits
        // drop the empty pieces.
        if (!transcriptionHomonym.contains("|")) {
            transcriptionHomonym += "|"
        }

        coroutinScopeHomonyms?.cancel()
        coroutinScopeHomonyms = CoroutineScope(Dispatchers.Main)
        coroutinScopeHomonyms!!.launch {
            withContext(Dispatchers.IO) {
                val listStudiesHomonyms: MutableList<WordEntry> =
                    searchHomonyms()

                withContext(Dispatchers.Main) {
                    adapterHomonyms = DictionaryItemAdapter(
                        this@DictionarySelectionFragment,
                        recyclerViewHomonyms!!,
                        listStudiesHomonyms
                    ).also {
                        drawingStudiesHomonyms = listStudiesHomonyms.toList()
                        // The homonym decoration is added without removing an earlier one, so
                        // reloadHomonyms adds a further decoration and touch listener on each
                        // call.
                        headerItemDecorationHomonyms = DictionaryHeaderItemDecoration(
                            recyclerViewHomonyms!!,
                            it, it
                        )
                        recyclerViewHomonyms!!.addItemDecoration(headerItemDecorationHomonyms!!)
                        recyclerViewHomonyms!!.setAdapter(it)
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    suspend fun searchDictionary(search: String, each: Boolean = false): MutableList<WordEntry> {
        var listStudies = mutableListOf<WordEntry>()

        // Example: each = true and search "abca" gives the passes "a", "b" and "c".
        val searchList = if (!each) {
            listOf(search)
        } else {
            search.toList().map { it.toString() }.distinct()
        }

        for (e in searchList) {
            // Maps the app's study kind code to the group mode argument of searchEntries; for
            // example, kind 4 gives 3 and any kind not listed gives 11.
            val groupMode = when (settings.AppContainer.current().studyKind) {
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

            // In antonym/synonym mode, the query text is the word's antonyms (its reference,
            // tab-separated) and the second argument is 5 instead of 2. The flagged value 2
            // applies only outside that mode.
            val listStudiesFinal: MutableList<WordEntry> =
                settings.AppContainer.current().getDatabase().searchEntries(
                    if (antonymsSynonyms) searchedWord?.reference ?: "" else e,
                    if (!antonymsSynonyms) 2 else 5,
                    if (searchedWord?.flagged == true && !antonymsSynonyms)
                        2
                    else
                        1,
                    groupMode,
                    4,
                    false,
                    antonymsSynonyms || searchedWord?.flagged != true,
                    1
                ).toMutableList()

            // First labelling: every hit gets rank 0 and the searched kanji, or the antonyms label
            // in antonym mode; the second loop below can overwrite these labels.
            for (char in listStudiesFinal) {
                if (!antonymsSynonyms) {
                    char.meaningEn2 = "0|${searchedWord?.kanji ?: ""}"
                    // Appended, not assigned, so a highlightTag the database already set is kept
                    // in front of the searched kanji.
                    char.highlightTag += searchedWord?.kanji ?: ""
                } else {
                    char.meaningEn2 = "0|${Utils.getStringRes(context, R.string.antonyms)}"
                }
            }

            // The second query looks up the word's synonyms (its "also" words) and differs
            // otherwise only by the trailing 0 and by the fixed true before it. Its hits are
            // labelled as synonyms, while the first query's hits are labelled as antonyms.
            if (antonymsSynonyms) {
                val listStudiesFinal2: MutableList<WordEntry> =
                    settings.AppContainer.current().getDatabase().searchEntries(
                        searchedWord?.also ?: "",
                        if (!antonymsSynonyms) 2 else 5,
                        if (searchedWord?.flagged == true && !antonymsSynonyms)
                            2
                        else
                            1,
                        groupMode,
                        4,
                        false,
                        true,
                        1,
                        0
                    ).toMutableList()

                for (char in listStudiesFinal2) {
                    char.meaningEn2 = "0|${Utils.getStringRes(context, R.string.synonyms)}"
                }

                // Synonym hits follow the antonym hits in the list before the sort below reorders
                // them.
                listStudiesFinal.addAll(listStudiesFinal2)
            }

            // Distinct characters of the search, punctuation excluded
            var examples = ""

            if (!antonymsSynonyms) {
                // Keeps each character that is not in the punctuation list, once per character,
                // except when the whole search is kana-only, which keeps repeats; for example, a
                // non-kana search "abab" gives "ab".
                for (ch in search) {
                    if (!"\u00b7\uff0c\uff1f\uff01\u3002.,:;?!%-_+*\uff0f/\u300a\u300b\u2026\uff08\uff09()\u3001\u3001\u201c\u2018\u2019\u201d\"'\uff1b\uff1a\u300c\u300e\u300f\u300d\u3010\u3011\uff3b\uff3d\u3008\u3009\u3014\u3015\ufe41\ufe42\u2026\u2014\uff5e\n".contains(ch) &&
                        (!examples.contains(ch.toString()) || KanaClassifier.isKanaOnly(search))
                    ) {
                        examples = "" + examples + ch
                    }
                }

                if (ConjugationTextHelper.countChars(examples) > 0) {
                    // A kana-only remainder is recorded with Utils.recordSearch and searched as
                    // text; other text has its skippable characters removed and is searched in
                    // mode 3.
                    if (KanaClassifier.isKanaOnly(examples)) {
                        Utils.recordSearch(examples)
                        val listStudiesFinal3: MutableList<WordEntry> =
                            settings.AppContainer.current().getDatabase().searchEntries(
                                examples,
                                2,
                                if (searchedWord?.flagged == true && !antonymsSynonyms)
                                    2
                                else
                                    1,
                                groupMode,
                                1,
                                true,
                                searchedWord?.flagged != true,
                                1
                            ).toMutableList()

                        // Hits whose kanji is already in the list are dropped, so each word
                        // appears once and keeps the label from the first query.
                        listStudiesFinal3.removeAll { found -> listStudiesFinal.any { it.kanji == found.kanji } }
                        listStudiesFinal.addAll(listStudiesFinal3)
                    } else {
                        val examplesClean = examples.filter { !KanaClassifier.isSkippable(it) }
                        val listCharsExamples = examplesClean.map { it.toString() }
                        // Splitting into one-character strings and joining them again gives back
                        // examplesClean unchanged.
                        val listChars = listCharsExamples.joinToString("")

                        val listStudiesFinal4: MutableList<WordEntry> =
                            settings.AppContainer.current().getDatabase().searchEntries(
                                listChars,
                                3,
                                if (searchedWord?.flagged == true && !antonymsSynonyms)
                                    2
                                else
                                    1,
                                groupMode,
                                4,
                                false,
                                searchedWord?.flagged != true,
                                1,
                                0
                            ).toMutableList()

                        listStudiesFinal4.removeAll { found -> listStudiesFinal.any { it.kanji == found.kanji } }
                        listStudiesFinal.addAll(listStudiesFinal4)
                    }
                }
            }

            // Second labelling, outside antonym mode: it decides each hit's rank and label from
            // how its kanji relates to the search, then adds the hit to the result.
            for (char in listStudiesFinal) {
                if (!antonymsSynonyms) {
                    // For a search longer than one character, any dateGroup that does not start
                    // with "0" is cleared first, so the checks below start from an empty label.
                    if (search.length > 1) {
                        if (!char.dateGroup.startsWith("0")) {
                            char.dateGroup = ""
                        }

                        if (!KanaClassifier.isKanaOnly(search)) {
                            // Example: search "xy", a hit "yz" without "xy", and an empty
                            // dateGroup: for the character "y", meaningEn2 becomes "" + 2 + "|" +
                            // "y" = "2|y", its 1-based position in the search; a hit containing
                            // "xy" itself gets "0|xy" instead.
                            for (c in examples) {
                                if (char.kanji.contains(c.toString())) {
                                    val example = c.toString()

                                    if (!char.dateGroup.contains(example)) {
                                        if (char.kanji.contains(search)) {
                                            char.meaningEn2 = "0|$search"
                                            char.highlightTag = search
                                        } else {
                                            if (!char.dateGroup.startsWith("0")) {
                                                char.meaningEn2 = char.dateGroup +
                                                        (search.indexOf(example) + 1) +
                                                        "|" +
                                                        (if (char.dateGroup.endsWith(":")) {
                                                            " "
                                                        } else {
                                                            ""
                                                        }) +
                                                        example
                                            }
                                            char.highlightTag = example
                                        }
                                    }
                                }
                            }
                        } else {
                            // A kana-only search longer than one character puts every hit in rank
                            // 0 under the whole search.
                            char.meaningEn2 = "0|$search"
                            char.highlightTag = search
                        }
                    } else {
                        // A one-character search ranks hits as exact 0, starts-with 1, contains 2
                        // and ends-with 3, checked in that order; for example, with search "a",
                        // "a" gets 0, "ab" 1, "ba" 3 and "bab" 2. "aba" starts with "a" and so
                        // gets 1, and a hit matching none keeps its first label.
                        if (char.kanji == search) {
                            char.meaningEn2 =
                                "0|${
                                    Utils.getStringRes(
                                        context,
                                        R.string.swipe_exact
                                    )
                                } $search"
                        } else if (char.kanji.startsWith(search)) {
                            char.meaningEn2 =
                                "1|${
                                    Utils.getStringRes(
                                        context,
                                        R.string.swipe_beginning
                                    )
                                } $search"
                        } else if (char.kanji.endsWith(search)) {
                            char.meaningEn2 =
                                "3|${
                                    Utils.getStringRes(
                                        context,
                                        R.string.swipe_ending
                                    )
                                } $search"
                        } else if (char.kanji.contains(search)) {
                            char.meaningEn2 =
                                "2|${
                                    Utils.getStringRes(
                                        context,
                                        R.string.swipe_containing
                                    )
                                } $search"
                        }

                        char.highlightTag = search
                    }
                }

                listStudies.add(char)
            }

            // Sorted by dateGroup as a string, then by kanji length; strings compare character by
            // character, so a group starting "10|" comes before one starting "2|".
            listStudies = listStudies.toList()
                .sortedWith(compareBy<WordEntry> { it.dateGroup }.thenBy { it.kanji.length })
                .toMutableList()

            val setMargins = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also {
                // These values are in pixels; the same params object is shared by every button of
                // the pass.
                it.setMargins(8, 0, 8, 0)
            }

            // With no context, as when the fragment is detached, the results are returned without
            // building buttons.
            val ctx = context ?: return listStudies
            // searchDictionary runs on the IO dispatcher, so the buttons are built on the UI
            // thread through the view's queue.
            currentView?.post {
                searchDictionaryButtons(
                    this@DictionarySelectionFragment,
                    listStudies,
                    search,
                    examples,
                    ctx,
                    setMargins
                )
            }
        }

        return listStudies
    }

    /**
     * Adds one jump button per character of the search that some result is labelled with, then
     * shows the navigator and hides the progress bar.
     */
    private fun searchDictionaryButtons(
        fragment: DictionarySelectionFragment,
        listStudies: MutableList<WordEntry>,
        search: String,
        examples: String,
        ctx: Context,
        params: LinearLayout.LayoutParams
    ) {
        if (!fragment.antonymsSynonyms) {
            val exampleChars = examples.filter { !KanaClassifier.isSkippable(it) }
            val exampleCharsString = exampleChars.map { it.toString() }.joinToString("")

            // Buttons are made only for more than one usable character and a search that is not
            // kana-only; for example, "xy" can give buttons "x" and "y", while "x" gives none.
            if (exampleCharsString.length > 1 && !KanaClassifier.isKanaOnly(search)) {
                for (ch in exampleCharsString) {
                    // A character gets a button only if some result's dateGroup contains "|"
                    // followed by it, as the position labels written in searchDictionary have.
                    if (listStudies.any { it.dateGroup.contains("|$ch") }) {
                        val button = MaterialButton(ctx, null)

                        // The button text is red for a flagged entry and black otherwise.
                        if (fragment.searchedWord?.flagged == true) {
                            button.setTextColor(Utils.getColor(ctx, R.color.quiz_red))
                        } else {
                            button.setTextColor(Utils.getColor(ctx, R.color.text_black))
                        }
                        button.setBackgroundColor(Utils.getColor(ctx, R.color.cards_white))
                        button.text = ch.toString()
                        button.typeface = n_2.getFont(ctx, R.font.kanji_forte)
                        button.cornerRadius = ctx.resources.getDimension(R.dimen.default_radius)
                            .toInt()
                        button.gravity = Gravity.CENTER
                        button.textSize = 26f
                        button.layoutParams = params

                        button.setOnClickListener {
                            // The jump goes to the first result whose dateGroup ends with "|" and
                            // the character; nothing happens if none does or the adapter is
                            // missing.
                            val found = listStudies.firstOrNull {
                                it.dateGroup.endsWith("|$ch")
                            }
                            if (found != null) {
                                val index = fragment.adapter?.dataset?.indexOf(found)
                                if (index != null) {
                                    val layoutManager =
                                        (fragment.recyclerView?.layoutManager as LinearLayoutManager)
                                    layoutManager.scrollToPositionWithOffset(index, 0)

                                    // The button's visibility is checked again 300 ms later, from
                                    // the pixel scroll offset, once the jump has taken effect.
                                    fragment.currentView?.postDelayed(
                                        { fragment.updateTopButtonVisibility() },
                                        300
                                    )
                                }
                            }
                        }

                        fragment.layoutCharacters?.addView(button)
                    }
                }
            }
        }

        // The navigator is shown only if buttons exist and the dictionary tab is selected, or
        // there is no tab bar; otherwise checkTabLayoutPosition shows it on a later tab change.
        if (fragment.layoutCharacters != null && fragment.layoutCharacters!!.childCount != 0 &&
            (fragment.navigationView?.selectedTabPosition ?: 0) == 0
        ) {
            fragment.layoutNavigator?.visibility = View.VISIBLE
            fragment.layoutMainNavigator?.visibility = View.VISIBLE
        }

        fragment.progressBar?.visibility = View.GONE
    }


    /**
     * Uses a 1000-pixel scroll offset, unlike the item-position rule of the scroll listener; for
     * example, an offset of 1200 shows the button.
     */
    private fun updateTopButtonVisibility() {
        if ((recyclerView?.computeVerticalScrollOffset() ?: 0) > 1000) {
            floatingActionButtonTop?.visibility = View.VISIBLE
        } else {
            floatingActionButtonTop?.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    suspend fun searchHomonyms(): MutableList<WordEntry> {
        val listStudies = mutableListOf<WordEntry>()
        val groupMode = when (settings.AppContainer.current().studyKind) {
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
        val listTemporary: MutableList<WordEntry> =
            settings.AppContainer.current().getDatabase().searchEntries(
                transcriptionHomonym,
                4,
                if (searchedWord?.flagged == true) 2 else 1,
                groupMode,
                4,
                false,
                searchedWord?.flagged != true,
                1
            ).toMutableList()

        // A kana character ("あ$") is no word, and searchEntries gives it no siblings to list it
        // by: it is no homonym. A lone hit that is the searched word itself is dropped. The
        // homonym list then ends up empty, and searchHomonymButtons treats that as no homonyms.
        listTemporary.removeAll { it.getStudyId().contains("$") }
        if (listTemporary.size == 1) {
            listTemporary.removeAll { it.kanji == searchedWord?.kanji ?: "" }
        }

        // A stable sort, so words of equal kanji length keep the database order.
        listTemporary.sortWith(compareBy<WordEntry> { it.kanji.length })

        // The non-empty readings in order; for example, "ka1|ka2" gives ["ka1", "ka2"]. The loops
        // below filter the same way, so index points at the reading being processed.
        val homonymsAccented =
            transcriptionHomonym.split("|")
                .filter { ConjugationTextHelper.countChars(it) > 0 }
                .toMutableList()


        var index = 0
        for (homonym in transcriptionHomonym.split("|")
            .filter { ConjugationTextHelper.countChars(it) > 0 }) {
            if (ConjugationTextHelper.countChars(homonym) == 0) {
                continue
            }

            // An entry matches when one of its sibling spellings, joined with "|" around it,
            // contains "|" + reading + "|".
            val filteredList = listTemporary.filter { value ->
                value.siblings.values.filterIsInstance<WordEntry>().any {
                    ConjugationTextHelper.join(
                        "|", it.spelling, "|"
                    ).contains("|$homonym|")
                }
            }

            // An entry found under an earlier reading keeps that earlier label; for example, with
            // "ka1|ka2", the label for "ka2" is "1|ka2".
            for (result in filteredList) {
                if (!listStudies.contains(result)) {
                    result.meaningEn2 = "$index|${homonymsAccented[index]}"
                    listStudies.add(result)
                }
            }

            index++
        }

        index = 0
        for (homonym in transcriptionHomonym.split("|")
            .filter { ConjugationTextHelper.countChars(it) > 0 }) {
            if (ConjugationTextHelper.countChars(homonym) == 0) {
                continue
            }

            // Same reading without tone digits
            val homonymFinal =
                homonym.replace("1", "").replace("2", "").replace("3", "").replace("4", "")
                    .replace("5", "")

            // Matches only siblings that equal the reading once its digits are removed and not the
            // reading itself; for example, "ka1" gives "ka", and a sibling spelled "ka" is
            // labelled 100 + index with the homonym_reading text.
            val filteredList2 = listTemporary.filter { value ->
                value.siblings.values.filterIsInstance<WordEntry>().any { sibling ->
                    !ConjugationTextHelper.join("|", sibling.spelling, "|").contains("|$homonym|") &&
                            ConjugationTextHelper.join("|", sibling.spelling, "|")
                                .contains("|$homonymFinal|")
                }
            }

            for (result in filteredList2) {
                if (!listStudies.contains(result)) {
                    result.meaningEn2 =
                        "${index + 100}|${Utils.getStringRes(context, R.string.homonym_reading)} ${homonymsAccented[index]}"

                    listStudies.add(result)
                }
            }

            index++
        }

        // The searched word's own row is highlighted on its whole kanji.
        for (result in listStudies) {
            if (result.kanji == searchedWord?.kanji) {
                result.highlightTag = result.kanji
            }
        }

        val setMargins = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.setMargins(8, 0, 8, 0)
        }

        val ctx = context ?: return listStudies
        currentView?.post {
            searchHomonymButtons(
                this@DictionarySelectionFragment,
                listStudies,
                listTemporary,
                homonymsAccented,
                ctx,
                setMargins
            )
        }

        return listStudies
    }


    /**
     * Adds a bold button per reading that some listed entry has, but only when there are two or
     * more readings; it then shows the navigator and disables the homonym tab when the query found
     * nothing.
     */
    private fun searchHomonymButtons(
        fragment: DictionarySelectionFragment,
        listStudies: MutableList<WordEntry>,
        listTemporary: MutableList<WordEntry>,
        homonymsAccented: MutableList<String>,
        ctx: Context,
        params: LinearLayout.LayoutParams
    ) {
        val transcriptions = fragment.transcriptionHomonym.split("|").filter { it.isNotEmpty() }
        var i = 0
        if (transcriptions.size > 1) {
            // i advances for every reading, including those without a button, so it stays on the
            // same position as homonymsAccented.
            for (trans in transcriptions) {
                if (listStudies.any { value: WordEntry ->
                        value.siblings.values.filterIsInstance<WordEntry>().any {
                            ConjugationTextHelper.join("|", it.spelling, "|").contains("|$trans|")
                        }
                    }) {
                    val button = MaterialButton(ctx, null)
                    button.setTextColor(Utils.getColor(ctx, R.color.purple_500))
                    button.setBackgroundColor(Utils.getColor(ctx, R.color.cards_white))

                    val content = SpannableString(homonymsAccented[i])
                    content.setSpan(StyleSpan(Typeface.BOLD), 0, content.length, 0)

                    button.text = content
                    button.cornerRadius = ctx.resources.getDimension(R.dimen.default_radius).toInt()
                    button.gravity = Gravity.CENTER

                    button.layoutParams = params
                    button.setOnClickListener {
                        // The tap scrolls the homonym list to the first entry with that reading;
                        // nothing happens if none is found or the adapter is missing.
                        val found = listStudies.firstOrNull { value ->
                            value.siblings.values.filterIsInstance<WordEntry>().any {
                                ConjugationTextHelper.join("|", it.spelling, "|").contains(
                                    "|$trans|"
                                )
                            }
                        }
                        if (found != null) {
                            val index = fragment.adapterHomonyms?.dataset?.indexOf(found)
                            if (index != null) {
                                val layoutManager =
                                    fragment.recyclerViewHomonyms?.layoutManager as LinearLayoutManager
                                layoutManager.scrollToPositionWithOffset(index, 0)
                            }
                        }
                    }

                    fragment.layoutHomonyms?.addView(button)
                }
                i++
            }
        }

        // The homonym navigator is shown only if buttons exist and the homonyms tab is selected.
        if (fragment.layoutHomonyms != null && fragment.layoutHomonyms!!.childCount != 0 &&
            (fragment.navigationView?.selectedTabPosition ?: 0) == 1
        ) {
            fragment.layoutNavigatorHomonyms?.visibility = View.VISIBLE
            fragment.layoutMainNavigator?.visibility = View.VISIBLE
        }

        // When no homonym remains after filtering, the homonyms tab stops taking taps and the
        // dictionary tab is selected.
        if (listTemporary.size == 0) {
            fragment.navigationView?.getTabAt(1)?.view?.isClickable = false
            fragment.navigationView?.let { it.selectTab(it.getTabAt(0)) }
        }

        fragment.progressBarHomonyms?.visibility = View.GONE
    }

    /**
     * Rebuilds the tab bar with position 0 as the dictionary list and position 1 as the homonym
     * list; checkTabLayoutPosition relies on these positions.
     */
    private fun setTabLayout() {
        navigationView = currentView!!.findViewById(R.id.tabLayout)
        // The old listener is removed before the tabs are rebuilt so it does not react to the
        // removal and the new first selection.
        navigationView?.removeOnTabSelectedListener(tabSelectedListener)
        navigationView?.removeAllTabs()
        navigationView?.visibility = View.VISIBLE

        var tab: g_2? = navigationView?.newTab()
        navigationView?.addTab(tab!!)
        tab?.setText(Utils.getStringRes(context, R.string.dictionary))

        tab = navigationView?.newTab()
        navigationView?.addTab(tab!!)
        tab?.setText(Utils.getStringRes(context, R.string.homonyms))

        // The first tab is selected before the listener is attached, so this selection does not
        // run checkTabLayoutPosition.
        navigationView?.let { it.selectTab(it.getTabAt(0)) }

        tabSelectedListener = object : d_2 {
            override fun onTabReselected(tab: g_2) {
            }

            override fun onTabSelected(tab: g_2) {
                checkTabLayoutPosition()
            }

            override fun onTabUnselected(tab: g_2) {
            }
        }
        navigationView?.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * Hides both lists and the navigators, then shows the selected tab's list and, if that tab has
     * buttons, its navigator row.
     */
    private fun checkTabLayoutPosition() {
        mainLayoutDictionary?.visibility = View.GONE
        layoutNavigator?.visibility = View.GONE

        mainLayoutHomonyms?.visibility = View.GONE
        layoutNavigatorHomonyms?.visibility = View.GONE
        layoutMainNavigator?.visibility = View.GONE

        if (navigationView?.selectedTabPosition == 0) {
            mainLayoutDictionary?.visibility = View.VISIBLE
            if (layoutCharacters != null && layoutCharacters!!.childCount != 0) {
                layoutNavigator?.visibility = View.VISIBLE
                layoutMainNavigator?.visibility = View.VISIBLE
            }
        } else {
            mainLayoutHomonyms?.visibility = View.VISIBLE
            if (layoutHomonyms != null && layoutHomonyms!!.childCount != 0) {
                layoutNavigatorHomonyms?.visibility = View.VISIBLE
                layoutMainNavigator?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Draws the group header of the top visible row pinned over the list, pushes it up when the
     * next header arrives, and turns a tap on the pinned header into the group popup.
     */
    class DictionaryHeaderItemDecoration(
        recyclerView: RecyclerView,
        adapter: DictionaryItemAdapter,
        private val mListener: StickyHeaderInterface
    ) : RecyclerView.ItemDecoration() {
        /**
         * Height of the last drawn header, set in fixLayoutSize; it stays 0 until the first draw,
         * so no touch is intercepted before then.
         */
        private var mStickyHeaderHeight = 0
        private var adapter = adapter

        private var mCurrentHeader: View? = null
        private var mCurrentHeaderIndex = -1

        init {
            recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // A touch counts only if it falls inside the pinned header, the list is
                    // scrolled, and this decoration is still attached; a decoration removed by
                    // loadSearch keeps its touch listener, but that listener no longer fires.
                    val touchedHeader = e.y <= mStickyHeaderHeight &&
                            rv.computeVerticalScrollOffset() > 0 &&
                            (0 until rv.itemDecorationCount).any {
                                rv.getItemDecorationAt(it) === this@DictionaryHeaderItemDecoration
                            }

                    if (touchedHeader && adapter.dictionaryFragment.recyclerView != null) {
                        Utils.showCharacterPopup(
                            adapter.dictionaryFragment.context,
                            adapter.dictionaryFragment.activity
                                ?: MainActivity.instance!!,
                            adapter.recyclerView,
                            adapter.filteredCharacters
                        )
                    }

                    // Returning true takes the gesture away from the list, so the row under the
                    // pinned header gets no tap.
                    return touchedHeader
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                }
            })
        }

        /**
         * Inflates a new header view on each call and binds it through the listener; its size is
         * set later by fixLayoutSize.
         */
        private fun createHeaderView(itemPosition: Int, parent: RecyclerView): View {
            val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
            val layoutResId = mListener.getHeaderLayout(headerPosition)
            val header = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false)
            mListener.bindHeaderData(header, headerPosition)
            return header
        }

        private fun drawHeader(c: Canvas, header: View) {
            c.save()
            c.translate(0f, 0f)
            header.draw(c)
            c.restore()
        }

        /**
         * The header view is never added to the list, so it is measured and laid out by hand: full
         * list width minus padding, with its own height. That height is stored for the touch
         * check.
         */
        private fun fixLayoutSize(parent: ViewGroup, view: View) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                parent.height,
                View.MeasureSpec.UNSPECIFIED
            )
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
            view.layout(0, 0, view.measuredWidth, view.measuredHeight.also {
                mStickyHeaderHeight = it
            })
        }

        /**
         * Returns the first attached child that spans the given y; for example, with a 48-pixel
         * header, a child from top 40 to bottom 100 is in contact.
         */
        private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
            var childInContact: View? = null
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child.bottom > contactPoint && child.top <= contactPoint) {
                    childInContact = child
                    break
                }
            }
            return childInContact
        }

        private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View? {
            val position: Int = mListener.getHeaderPositionForItem(itemPosition)
            val view: View = createHeaderView(position, parent)
            mCurrentHeader = view
            mCurrentHeaderIndex = position
            return view
        }

        /**
         * Shifts the header up by the overlap; for example, a next header at top 30 and a header
         * height of 48 draw it at -18, so 18 pixels are hidden.
         */
        private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
            c.save()
            c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
            currentHeader.draw(c)
            c.restore()
        }

        /**
         * Runs the two-argument overload first, then returns early when there are no headers or
         * the top child has no adapter position.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            onDrawOver(c, parent)

            if (!adapter.hasHeaders) {
                return
            }

            val topChildPosition = parent.getChildAdapterPosition(parent.getChildAt(0) ?: return)
            if (topChildPosition == RecyclerView.NO_POSITION) {
                return
            }

            val currentHeader = getHeaderViewForItem(topChildPosition, parent)
            fixLayoutSize(parent, currentHeader!!)
            val childInContact = getChildInContact(parent, currentHeader.bottom)

            if (childInContact == null) {
                drawHeader(c, currentHeader)
                return
            }

            val nextChildPosition = parent.getChildAdapterPosition(childInContact)

            // A header touching the bottom of the pinned one pushes it up; otherwise the pinned
            // header is drawn only when the list is scrolled, so at the top the list's own first
            // header row is not covered.
            if (mListener.isHeader(nextChildPosition)) {
                moveHeader(c, currentHeader, childInContact)
                return
            }

            if (parent.computeVerticalScrollOffset() > 0) {
                drawHeader(c, currentHeader)
            }
        }

        interface StickyHeaderInterface {
            fun getHeaderPositionForItem(itemPosition: Int): Int
            fun getHeaderLayout(headerPosition: Int): Int
            fun bindHeaderData(header: View?, headerPosition: Int)
            fun isHeader(itemPosition: Int): Boolean
        }
    }

    /**
     * Shows the results with group header rows inserted; header rows are entries with enabled =
     * true, and view types are layout ids.
     */
    class DictionaryItemAdapter(
        val dictionaryFragment: DictionarySelectionFragment,
        val recyclerView: RecyclerView,
        val dataset: List<WordEntry>
    ) : RecyclerView.Adapter<DictionaryItemAdapter.ItemViewHolder>(),
        DictionaryHeaderItemDecoration.StickyHeaderInterface {
        /**
         * True when updateData inserted at least one header; the decoration draws nothing
         * otherwise.
         */
        var hasHeaders = false
        private var lastClickTime: Long = 0
        var filteredCharacters: List<WordEntry> =
            updateData()

        /**
         * Removes earlier header entries from the source list, then walks the rest and starts a
         * new header whenever the group label changes. For example, labels A, A, B give header A
         * with rank 2, two rows, then header B with rank 1 and one row. Entries with an empty
         * label are counted under the current header, and the two kanji values named in the
         * condition are left out.
         */
        private fun updateData(filter: List<WordEntry>? = null): List<WordEntry> {
            val items = mutableListOf<WordEntry>()
            // Works on the given list itself, not on a copy
            val characters = filter as? MutableList<WordEntry> ?: dataset as MutableList<WordEntry>
            for (keep in characters.filter { it.enabled }.toList()) {
                characters.remove(keep)
            }

            hasHeaders = false
            var corpusRank = ""
            var header: WordEntry? = null
            var count = 0
            var corpusCount = 0
            for (entry in characters) {
                if (entry.kanji != "\u3005" && entry.kanji != "\u3006") {
                    entry.showLock = false

                    var corpus = entry.dateGroup

                    if (corpus.contains("|")) {
                        // Only the text after the last "|" is the group label; for example, "2|x"
                        // gives "x".
                        val corpusSplit = corpus.split("|")
                        corpus = corpusSplit.last()
                    }

                    entry.setGroupLabel(corpus.trim())

                    // A label that appears again after a different one starts a second header with
                    // its own count.
                    if (corpus.isNotEmpty() && (corpusRank.isEmpty() || corpusRank != corpus)) {
                        if (header != null) {
                            header.rank = count
                            count = 0
                        }
                        header = WordEntry()
                        header.sortOrder = 2131558652
                        header.enabled = true
                        header.title = corpus

                        items.add(header)
                        hasHeaders = true
                        corpusRank = corpus
                    }

                    // When hideKnown is off and the searched kanji is not unlocked, the counter
                    // goes on across all groups; post-increment makes the comparison false for 0,
                    // 1 and 2, so the first three rows stay open and the fourth and later ones are
                    // locked.
                    if (settings.AppContainer.current().getPreferences().hideKnown == false) {
                        val unlockedWords = settings.AppContainer.current().getDatabase().unlockedWords

                        if (!unlockedWords.contains(dictionaryFragment.searchedWord?.kanji ?: 0)) {
                            if (corpusCount++ > 2) {
                                entry.showLock = true
                            }
                        }
                    }


                    count++
                    items.add(entry)
                }
            }

            // The last header gets its count here because no later label change sets it.
            header?.rank = count

            return items
        }


        /**
         * The layout id is the view type, so onCreateViewHolder can inflate it directly and the
         * holder can bind the views of that layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position < filteredCharacters.size) {
                if (filteredCharacters[position].enabled)
                    R.layout.character_header
                else
                    R.layout.item_dictionary
            } else {
                R.layout.character_header
            }
        }

        override fun getItemCount(): Int {
            return filteredCharacters.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return ItemViewHolder(view, viewType)
        }

        /**
         * Result rows get text, readings, progress and a background that depends on their
         * neighbours; header rows get a title, a count and a tap that opens the group popup.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val studyEntry = filteredCharacters[position]
            val ctx = holder.itemView.context

            if (!studyEntry.enabled) {
                holder.textViewChinese.text = Utils.formatText(
                    studyEntry.getHtmlLabel(holder.itemView.context)
                )

                var defText = studyEntry.buildHtmlSummary(holder.itemView.context)
                var hasRichGlosses = false

                // For single-character kanji, the translations entry is split by "|": part 0 holds
                // one reading set, part 1 or part 3 (when kanaFirst is set) the other, and part 2
                // the definitions. The entry must have enough parts for those indexes.
                if (studyEntry.kanji.length == 1) {
                    if (settings.AppContainer.current().getDatabase().translations.containsKey(studyEntry.kanji)) {
                        val entry =
                            settings.AppContainer.current().getDatabase().translations.get(studyEntry.kanji)!!

                        val definitionParts =
                            entry.split("|")

                        var definitionText = ""
                        val onyomi = definitionParts[0].trim()
                        val kunyomi = definitionParts[if (!settings.AppContainer.current().getPreferences().kanaFirst) 1 else 3].trim()
                        val spellingOnyomi = onyomi.isNotEmpty()
                        val spellingKunyomi = kunyomi.isNotEmpty()

                        if (onyomi.isNotEmpty()) {
                            // With romajiMode 0 the readings stay as stored, with ";" turned into
                            // ", "; otherwise they are converted to romaji, and only the first set
                            // is upper-cased.
                            definitionText = if (settings.AppContainer.current().getPreferences().romajiMode == 0) {
                                onyomi.replace(";", ", ")
                            } else {
                                KanaConverter(4).toRomaji(onyomi.replace(";", ", "), false)
                                    .uppercase()
                            }
                        }

                        if (kunyomi.isNotEmpty()) {
                            if (ConjugationTextHelper.countChars(definitionText) > 0) {
                                definitionText += ", "
                            }
                            if (settings.AppContainer.current().getPreferences().romajiMode == 0) {
                                definitionText += kunyomi.replace(";", ", ")
                            } else {
                                definitionText += KanaConverter(4).toRomaji(
                                    kunyomi.replace(
                                        ";",
                                        ", "
                                    ),
                                    false
                                )
                            }
                        }

                        // Part 2 split by "$" holds one definition per study kind; with more than
                        // three pieces, the kind picks the index (for example, kind 4 takes piece
                        // 2), and otherwise piece 0 is used. split always returns at least one
                        // piece.
                        val definitionParts2 =
                            entry.split("|")[2].trim().split("$")
                        if (definitionParts2.size > 3) {
                            defText = when (settings.AppContainer.current().studyKind) {
                                2 -> definitionParts2[1]
                                4 -> definitionParts2[2]
                                6 -> definitionParts2[3]
                                7 -> definitionParts2[4]
                                17 -> definitionParts2[5]
                                14 -> definitionParts2[6]
                                15 -> definitionParts2[7]
                                9 -> definitionParts2[8]
                                10 -> definitionParts2[9]
                                1 -> definitionParts2[0]
                                else -> defText
                            }
                        } else if (definitionParts2.isNotEmpty()) {
                            defText = definitionParts2[0]
                        }

                        // Readings appear in green bold with a bullet, followed by the definition
                        // in purple; with no readings, the plain summary is used again.
                        if (spellingOnyomi || spellingKunyomi) {
                            val green = Utils.getColorHex(ctx, R.color.quiz_green_semi)
                            val purple = Utils.getColorHex(ctx, R.color.purple_500)
                            defText = "<font color='$green' size='20em'><b>$definitionText&nbsp;\u2022</b>&nbsp;</font>" +
                                    "<font color='$purple' size='20em'>$defText</font>"
                            hasRichGlosses = true
                        } else {
                            defText = studyEntry.buildHtmlSummary(holder.itemView.context)
                        }
                    }
                }

                // The transcription line shows only for entries whose kanji equals their kana, in
                // romajiMode 1, and without rich glosses.
                if (studyEntry.kanji != studyEntry.kana) {
                    holder.textViewTranscription.visibility = View.GONE
                } else if (settings.AppContainer.current().getPreferences().romajiMode == 1) {
                    if (!hasRichGlosses) {
                        holder.textViewTranscription.text = studyEntry.spelling
                        holder.textViewTranscription.visibility = View.VISIBLE
                    } else {
                        holder.textViewTranscription.visibility = View.GONE
                    }
                } else {
                    holder.textViewTranscription.visibility = View.GONE
                }

                if (settings.AppContainer.current().getPreferences().showGlosses ||
                    settings.AppContainer.current().getPreferences().showExamples ||
                    studyEntry.buildHtmlSummary(holder.itemView.context).isNotEmpty()
                ) {
                    holder.textViewDefinition.visibility = View.VISIBLE
                    holder.textViewDefinition.text =
                        Utils.formatText(defText)
                } else {
                    holder.textViewDefinition.visibility = View.GONE
                }

                holder.textViewDate.visibility = View.GONE

                if (studyEntry.isFavorite && settings.AppContainer.current().getPreferences().showFavorites) {
                    holder.favoriteIndicator.visibility = View.VISIBLE
                } else {
                    holder.favoriteIndicator.visibility = View.GONE
                }

                // The first ring shows writing progress in yellow. Oral progress uses the second
                // ring when the first is in use, and otherwise takes the first ring in blue; for
                // example, with writing off and oral on, the first ring shows averageRate in blue.
                if (settings.AppContainer.current().getPreferences().showProgress) {
                    val isQuizzed = studyEntry.hasTestData && studyEntry.enabled2

                    if (isQuizzed &&
                        (settings.AppContainer.current().getPreferences().writingProgress || settings.AppContainer.current().getPreferences().writingProgressB)
                    ) {
                        holder.progressWriting.visibility = View.VISIBLE
                        holder.progressWriting.progress = studyEntry.normalizedMeaningRaw.toFloat()
                        holder.progressWriting.progressBarColor = Utils.getColor(ctx, R.color.yellow)
                    } else {
                        holder.progressWriting.visibility = View.GONE
                    }

                    if (isQuizzed && settings.AppContainer.current().getPreferences().oralProgress) {
                        if (holder.progressWriting.visibility == View.VISIBLE) {
                            holder.progressOral.visibility = View.VISIBLE
                            holder.progressOral.progress = studyEntry.averageRate.toFloat()
                        } else {
                            holder.progressWriting.visibility = View.VISIBLE
                            holder.progressWriting.progress = studyEntry.averageRate.toFloat()
                            holder.progressWriting.progressBarColor = (
                                Utils.getColor(ctx, R.color.quiz_blue_ocean_2)
                            )
                        }
                    } else {
                        holder.progressOral.visibility = View.GONE
                    }

                    if (!(studyEntry.hasTestData && studyEntry.enabled2)) {
                        holder.progressWriting.visibility = View.GONE
                        holder.progressOral.visibility = View.GONE
                    }
                } else {
                    holder.progressWriting.visibility = View.GONE
                    holder.progressOral.visibility = View.GONE
                }

                // The frame is hidden when none of the favourite mark and the two rings is
                // visible.
                if (holder.favoriteIndicator.visibility == View.GONE &&
                    holder.progressWriting.visibility == View.GONE &&
                    holder.progressOral.visibility == View.GONE
                ) {
                    holder.frameProgress.visibility = View.GONE
                } else {
                    holder.frameProgress.visibility = View.VISIBLE
                }

                if (settings.AppContainer.current().getPreferences().showHsk) {
                    if (studyEntry.getCountMax() > 0) {
                        val level = "JLPT N " + studyEntry.getIndexSummary()
                        holder.textViewHSK.text = level

                        holder.frameHSK.visibility = View.VISIBLE
                    } else {
                        holder.frameHSK.visibility = View.GONE
                    }
                } else {
                    holder.frameHSK.visibility = View.GONE
                }

                // The background depends on the neighbours: a row after an item (past position 1)
                // uses the middle drawable when more items follow, and the top drawable when a
                // header or the end follows. Any other row uses the bottom drawable when an item
                // follows, and the single drawable otherwise; each has a disabled variant for
                // unselected entries.
                var backgroundId = R.drawable.layout_selector_header_middle_enabled
                if (!studyEntry.selected) {
                    backgroundId = R.drawable.layout_selector_header_middle_disabled
                }

                if (position > 1 && !filteredCharacters[position - 1].enabled) {
                    if (position < filteredCharacters.size - 1) {
                        if (filteredCharacters[position + 1].enabled) {
                            backgroundId = R.drawable.layout_selector_header_top_enabled
                            if (!studyEntry.selected) {
                                backgroundId = R.drawable.layout_selector_header_top_disabled
                            }
                        } else {
                            backgroundId = R.drawable.layout_selector_header_middle_enabled
                            if (!studyEntry.selected) {
                                backgroundId = R.drawable.layout_selector_header_middle_disabled
                            }
                        }
                    } else if (position >= filteredCharacters.size - 1) {
                        backgroundId = R.drawable.layout_selector_header_top_enabled
                        if (!studyEntry.selected) {
                            backgroundId = R.drawable.layout_selector_header_top_disabled
                        }
                    }
                } else {
                    if (position < filteredCharacters.size - 1) {
                        if (!filteredCharacters[position + 1].enabled) {
                            backgroundId = R.drawable.layout_selector_header_bottom_enabled
                            if (!studyEntry.selected) {
                                backgroundId = R.drawable.layout_selector_header_bottom_disabled
                            }
                        } else {
                            backgroundId = R.drawable.layout_selector_header_single_enabled
                            if (!studyEntry.selected) {
                                backgroundId = R.drawable.layout_selector_header_single_disabled
                            }
                        }
                    } else if (position >= filteredCharacters.size - 1) {
                        backgroundId = R.drawable.layout_selector_header_single_enabled
                        if (!studyEntry.selected) {
                            backgroundId = R.drawable.layout_selector_header_single_disabled
                        }
                    }

                }

                // The divider is hidden before a header and after the last row.
                if (position < filteredCharacters.size - 1) {
                    if (filteredCharacters[position + 1].enabled) {
                        holder.separator.visibility = View.GONE
                    } else {
                        holder.separator.visibility = View.VISIBLE
                    }
                } else if (position >= filteredCharacters.size - 1) {
                    holder.separator.visibility = View.GONE
                }

                holder.layout.background = l_2.getDrawable(
                    ctx,
                    backgroundId
                )

                // Open rows record the entry in the history, ignoring any failure, and open its
                // details screen (a popup activity on tablets) at most once a second; locked rows
                // only show a message.
                if (!studyEntry.showLock) {
                    holder.lockedFrame.visibility = View.GONE

                    holder.layout.setOnClickListener {
                        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                            lastClickTime = SystemClock.elapsedRealtime()
                            holder.layout.isEnabled = false
                            try {
                                settings.AppContainer.current().getDatabase().markHistory(studyEntry)
                            } catch (_: Exception) {
                            }
                            dictionaryFragment.activity?.let {
                                val intent = if (!Utils.isTablet()) {
                                    Intent(it, ItemDetailsActivity::class.java)
                                } else {
                                    Intent(it, ItemDetailsPopupActivity::class.java)
                                }
                                intent.putExtra("source", studyEntry)
                                intent.putExtra("session", dictionaryFragment.fromSession)
                                it.startActivity(intent)
                            }
                        }

                        holder.layout.isEnabled = true
                    }
                } else {
                    holder.lockedFrame.visibility = View.VISIBLE

                    holder.layout.setOnClickListener {
                        Utils.showMessage(
                            dictionaryFragment.activity,
                            Utils.getStringRes(
                                holder.itemView.context,
                                R.string.locked_character
                            )
                        )
                    }
                }
            } else {
                holder.textViewHeader.text = Utils.formatText(studyEntry.title)
                // rank holds the number of rows under this header, as counted by updateData.
                holder.textViewHeaderCount.text = " (${studyEntry.rank})"

                holder.layout.setOnClickListener {
                    if (dictionaryFragment.recyclerView != null) {
                        val context = holder.textViewHeader.context
                        val activity =
                            dictionaryFragment.activity ?: MainActivity.instance!!

                        Utils.showCharacterPopup(
                            context,
                            activity,
                            recyclerView,
                            filteredCharacters
                        )
                    }
                }
            }
        }

        /**
         * Static entry points with the same behaviour as the listeners set in onBindViewHolder,
         * each taking the adapter or fragment it acts on.
         */
        companion object {
            /**
             * Opens the details of a result, at most once a second, after adding it to the
             * history.
             */
            @JvmStatic
            fun onItemClick(adapter: DictionaryItemAdapter, holder: ItemViewHolder, studyEntry: WordEntry, view: View) {
                if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 1000) {
                    adapter.lastClickTime = SystemClock.elapsedRealtime()
                    holder.layout.isEnabled = false
                    try {
                        settings.AppContainer.current().getDatabase().markHistory(studyEntry)
                    } catch (_: Exception) {
                    }
                    adapter.dictionaryFragment.activity?.let {
                        val intent = if (!Utils.isTablet()) {
                            Intent(it, ItemDetailsActivity::class.java)
                        } else {
                            Intent(it, ItemDetailsPopupActivity::class.java)
                        }
                        intent.putExtra("source", studyEntry)
                        intent.putExtra("session", adapter.dictionaryFragment.fromSession)
                        it.startActivity(intent)
                    }
                }
                holder.layout.isEnabled = true
            }

            /** A header row lists the groups to jump to. */
            @JvmStatic
            fun onHeaderClick(holder: ItemViewHolder, adapter: DictionaryItemAdapter, view: View) {
                if (adapter.dictionaryFragment.recyclerView != null) {
                    Utils.showCharacterPopup(
                        holder.textViewHeader.context,
                        adapter.dictionaryFragment.activity ?: MainActivity.instance!!,
                        adapter.recyclerView,
                        adapter.filteredCharacters
                    )
                }
            }

            @JvmStatic
            fun onLockedItemClick(holder: ItemViewHolder, adapter: DictionaryItemAdapter, view: View) {
                Utils.showMessage(
                    adapter.dictionaryFragment.activity,
                    Utils.getStringRes(holder.itemView.context, R.string.locked_character)
                )
            }
        }

        /**
         * Binds only the views of its view type; reading an item field on a header holder, or a
         * header field on an item holder, throws because the lateinit field was never set.
         */
        class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            lateinit var layout: FrameLayout
            lateinit var textViewChinese: TextView
            lateinit var textViewTranscription: TextView
            lateinit var textViewDefinition: TextView
            lateinit var textViewDate: TextView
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

                    // The elevation is 14 in the dark theme and 7 otherwise.
                    val radius = if (Utils.isDarkTheme(view.context)) {
                        14
                    } else {
                        7
                    }

                    Q_2.setElevation(layout, radius.toFloat())

                    textViewChinese = view.findViewById(R.id.textview_chinese)
                    textViewTranscription =
                        view.findViewById(R.id.textview_transcription)
                    textViewDefinition =
                        view.findViewById(R.id.textview_definition)
                    textViewDate =
                        view.findViewById(R.id.textview_date)
                    progressWriting =
                        view.findViewById(R.id.progress_writing)
                    progressOral = view.findViewById(R.id.progress_oral)

                    favoriteIndicator =
                        view.findViewById(R.id.favorite_indicator)

                    separator = view.findViewById(R.id.item_separator)
                    frameProgress =
                        view.findViewById(R.id.progress_layout)

                    frameHSK = view.findViewById(R.id.layout_hsk)

                    textViewHSK = view.findViewById(R.id.textview_hsk)

                    lockedFrame = view.findViewById(R.id.frame_locked)
                } else {
                    layout = view.findViewById(R.id.list_layout)

                    textViewHeader =
                        view.findViewById(R.id.characterHeaderTextView)

                    textViewHeaderCount = view.findViewById(R.id.characterCountHeaderTextView)
                }
            }
        }

        /**
         * Walks back to the nearest header; for example, with headers at 0 and 4, item 6 gives 4.
         * With no header before it, the walk stops at 0.
         */
        override fun getHeaderPositionForItem(itemPosition: Int): Int {
            var itemPosVariable = itemPosition
            while (!isHeader(itemPosVariable)) {
                itemPosVariable -= 1

                if (itemPosVariable < 0) {
                    itemPosVariable = 0
                    break
                }
            }
            return itemPosVariable
        }

        override fun getHeaderLayout(headerPosition: Int): Int {
            return R.layout.user_recycle_header
        }

        /**
         * Fills the pinned header copy with the same title and count as the header row at that
         * position.
         */
        @SuppressLint("SetTextI18n")
        override fun bindHeaderData(header: View?, headerPosition: Int) {
            if (header != null && filteredCharacters.isNotEmpty()) {
                val backHeader = header.findViewById<CardView>(R.id.headerBack)
                val isDark = Utils.isDarkTheme(header.context)

                val radius = if (isDark) {
                    14
                } else {
                    7
                }
                Q_2.setElevation(
                    backHeader,
                    radius.toFloat()
                )

                header.findViewById<TextView>(R.id.characterHeaderTextView).text =
                    Utils.formatText(filteredCharacters[headerPosition].title)

                val textViewHeaderCount =
                    header.findViewById<TextView>(R.id.characterCountHeaderTextView)
                textViewHeaderCount.text = " (${filteredCharacters[headerPosition].rank})"
                textViewHeaderCount.visibility = View.VISIBLE
            }
        }

        /**
         * Positions outside the list, and an empty list, never count as headers.
         */
        override fun isHeader(itemPosition: Int): Boolean {
            if (filteredCharacters.isNotEmpty()) {
                return if (itemPosition >= 0 && itemPosition < filteredCharacters.size) {
                    return filteredCharacters[itemPosition].enabled
                } else {
                    false
                }
            } else {
                return false
            }
        }
    }

    fun onCreateOptionsMenu(menu: Menu): Boolean {
        return false
    }

    companion object {
        /**
         * Holds the fragment between onCreateView and onDestroy; it keeps the fragment and its
         * views reachable while it is set.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: DictionarySelectionFragment? = null

        /** The character buttons of a search, built on the UI thread once the results are in. */
        @JvmStatic
        fun updateCharacterButtons(fragment: DictionarySelectionFragment, listStudies: Ref.ObjectRef<MutableList<WordEntry>>, search: String, examples: Ref.ObjectRef<String>, ctx: Context, params: LinearLayout.LayoutParams) =
            fragment.searchDictionaryButtons(fragment, listStudies.element, search, examples.element, ctx, params)

        /** Searches the word typed in the search field in place of the current one. */
        @JvmStatic
        fun onSearchButtonClick(fragment: DictionarySelectionFragment, view: View) {
            // A missing search field or a blank query does nothing; the homonym tab is not
            // reloaded for the new word.
            val query = fragment.searchView?.query?.toString()?.trim() ?: return
            if (query.isEmpty()) return
            fragment.searchedWord = WordEntry().also { it.kanji = query }
            // The old character buttons are removed first, because searchDictionaryButtons only
            // adds buttons.
            fragment.layoutCharacters?.removeAllViews()
            fragment.loadSearch()
            hideKeyboard(fragment)
        }

        @JvmStatic
        fun onClearButtonClick(fragment: DictionarySelectionFragment, view: View) {
            fragment.searchView?.setQuery("", false)
            fragment.searchView?.requestFocus()
        }

        /** Jumps to the first homonym read as [reading]. */
        @JvmStatic
        fun onHomonymClick(listStudies: List<WordEntry>, fragment: DictionarySelectionFragment, reading: String, view: View) {
            val found = listStudies.firstOrNull { value ->
                value.siblings.values.filterIsInstance<WordEntry>().any {
                    ConjugationTextHelper.join("|", it.spelling, "|").contains("|$reading|")
                }
            } ?: return
            // A reading that no listed entry has, or a missing adapter, returns without scrolling.
            val index = fragment.adapterHomonyms?.dataset?.indexOf(found) ?: return
            (fragment.recyclerViewHomonyms?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
        }

        @JvmStatic
        fun refreshResults(fragment: DictionarySelectionFragment) {
            // Rebinds every row without searching again, for changes in entry fields or
            // preferences.
            fragment.adapter?.notifyDataSetChanged()
            fragment.adapterHomonyms?.notifyDataSetChanged()
        }

        @JvmStatic
        fun hideKeyboard(fragment: DictionarySelectionFragment) {
            val view = fragment.currentView ?: return
            val inputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            fragment.searchView?.clearFocus()
        }

        @JvmStatic
        fun showProgress(fragment: DictionarySelectionFragment) {
            fragment.progressBar?.visibility = View.VISIBLE
        }

        @JvmStatic
        fun reloadHomonyms(fragment: DictionarySelectionFragment) {
            // The old homonym buttons are removed first, because searchHomonymButtons only adds
            // buttons.
            fragment.layoutHomonyms?.removeAllViews()
            fragment.loadHomonyms()
        }

        /** A touch on the search field opens the keyboard on it; the touch goes on to the field. */
        @JvmStatic
        fun onSearchFieldTouch(fragment: DictionarySelectionFragment, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) Utils.showKeyboard(view)
            return false
        }

        /** A touch on a list hides the keyboard; the list still scrolls. */
        @JvmStatic
        fun onResultsTouch(fragment: DictionarySelectionFragment, view: View, event: MotionEvent): Boolean {
            hideKeyboard(fragment)
            return false
        }

        /** The close item ends the whole screen, not only this step. */
        @JvmStatic
        fun onCloseMenuItemClick(fragment: DictionarySelectionFragment, item: MenuItem): Boolean {
            try {
                fragment.requireActivity().finish()
            } catch (_: Exception) {
            }
            return true
        }
    }

    /**
     * Searches again only when a result with the same kanji is shown, so a favourite change on any
     * other entry leaves the list as it is.
     */
    fun updateFavorites(drawingStudy: WordEntry) {
        val filtered = adapter?.dataset?.firstOrNull {
            it.kanji == drawingStudy.kanji
        }

        if (filtered != null) {
            loadSearch()
        }
    }
}
