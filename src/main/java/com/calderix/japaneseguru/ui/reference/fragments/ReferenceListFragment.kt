package com.calderix.japaneseguru.ui.reference.fragments

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.database.ReferenceItem as ExampleEntry
import app.database.RadicalEntry
import app.database.StudyCategory as ReferenceType
import app.database.WordEntry
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import kotlinx.coroutines.CoroutineScope
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.google.android.material.tabs.TabLayout
import android.widget.EditText
import android.widget.ImageView
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import helpers.BoxingUtils as OptionCallback
import app.database.ReferenceItem
import app.dialog.OptionDialog
import com.calderix.japaneseguru.MainActivity
import menus.MenuHelper as StudyListFactory
import com.calderix.japaneseguru.ui.reference.ReferenceListActivity
import kotlin.jvm.internal.Ref
import app.database.StudyCategory
import androidx.core.view.ViewCompat as Q_2
import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsPopupActivity
import java.util.Locale
import android.widget.HorizontalScrollView
import handlers.ItemButtonClickListener
import app.auth.ReferenceClickListener
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import helpers.ConjugationTextHelper
import kana.KanaConverter as RomajiConverter
import com.mikhaellopez.circularprogressbar.CircularProgressBar

// A screen that loads reference entries (words, examples, grammar, radicals) and sets up their lists.
class ReferenceListFragment(private val type: ReferenceType? = null, private var isDetails: Boolean = false) : CustomFragment() {
    /**
     * The category actually shown. It starts from the constructor argument, but onCreateView
     * overwrites it from the arguments bundle before anything else reads it. load, the builders,
     * the search listeners, showParameters and DictionaryItemAdapter all branch on it.
     */
    var referenceType: ReferenceType? = type
    private var recyclerView: RecyclerView? = null
    /**
     * Scope of the coroutine that loads a part-of-speech word list. setGrammarList cancels the
     * scope of the previous call before creating a new one, so only the latest load keeps running.
     */
    private var coroutinScopeLists: CoroutineScope? = null
    /**
     * True only while a sentence search submitted from the search field is active. setExamples
     * sends searchString to the database only when this is set. load and an empty query clear it.
     */
    private var isSearch: Boolean = false
    lateinit var progressBar: ProgressBar
    /**
     * Total device memory in KiB, as computed by checkRamSize from the byte count that
     * ActivityManager reports.
     */
    private var totalMemory: Long = 0
    /**
     * Set by checkRamSize on every onCreateView. When true, the word and grammar builders store
     * the rows they build in the companion lists and reuse them while the lists are non-empty.
     * When false, they build a fresh local list on each load and leave the companion list
     * unfilled.
     */
    var useCache: Boolean = false
    /**
     * Adapter for ReferenceItem rows: wasei-eigo, JLPT grammar and sentences. onHiddenChanged and
     * onPause reattach it in preference to adapterDictionary when both are set.
     */
    private var adapter: ReferenceListItemAdapter? = null
    /**
     * Adapter for WordEntry rows: expressions, standard, frequency, radicals and the
     * part-of-speech lists. The search listeners route the queries of those categories to its
     * filter, and setTabLayout swaps its dataset.
     */
    private var adapterDictionary: DictionaryItemAdapter? = null
    private var headerItemDecoration: ReferenceListItemHeaderItemDecoration? = null
    /**
     * Time of the last accepted tap, shared by the level buttons, both floating buttons and the
     * companion click handlers. A tap on one of these controls therefore also blocks the others
     * for the length of its debounce window.
     */
    private var lastClickTime: Long = 0
    /**
     * Host activity, cast to CustomActivity in onCreateView. It stays null when the host is some
     * other activity, and the option dialogs then fall back to MainActivity.instance.
     */
    private var activity: CustomActivity? = null
    lateinit var toolbar: Toolbar
    /**
     * Localized title of the category, from referenceTitle. It is also the search hint and the
     * text of the first tab in setTabLayout, so it has to be set before setSearchView runs.
     */
    var titleLabel: String? = null
    /**
     * Scroll-to-top button. The scroll listener in setRecyclerView shows it only while the first
     * visible row is past position 50.
     */
    private var floatingActionButtonTop: FloatingActionButton? = null
    /**
     * Set by setExamples when the last sentence page came back full. ReferenceListItemAdapter
     * reads it to decide whether the final sentence row shows the load-more button.
     */
    private var showLoadMore = false
    /**
     * First database row of the most recently requested sentence page, starting at 1.
     * increaseExamplesLimit adds 999 to it to ask for the next page, which overlaps the last one
     * by a row.
     */
    private var examplesLimit = 0
    /**
     * Text of the active sentence search. load copies originalSearchString back into it, and the
     * submit listener replaces it with the trimmed query.
     */
    private var searchString: String? = null
    /**
     * Value of the "search" argument, or an empty string when the argument is absent; load uses it
     * to restore searchString.
     */
    private var originalSearchString: String? = null
    private var searchView: SearchView? = null
    /**
     * Focus state of the search field as last reported by its focus listener. resetSearch reads it
     * to give focus back after the close button clears the text.
     */
    private var searchViewFocused = false
    lateinit var mainLayout: FrameLayout

    // Caches the reference lists only on devices with enough memory
    private fun checkRamSize() {
        // Reads the device's total memory through ActivityManager.MemoryInfo and decides whether
        // the builders may cache. totalMem is a byte count, so dividing by 1024 gives KiB.
        val activityManager: ActivityManager = requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        totalMemory = memoryInfo.totalMem/1024
        // Takes the first two decimal digits of the KiB figure. With 3,800,000 KiB they are "38",
        // which is above 35, so caching is turned on. With 2,900,000 KiB they are "29", and the
        // seven-digit figure also fails the length test, so caching stays off.
        val cacheSize = totalMemory.toString().substring(0,2)
        // The length test accepts any figure of eight or more digits, that is 10,000,000 KiB and
        // up, whatever its leading digits. For example, 12,000,000 gives "12", which is below 35,
        // but its eight digits still turn caching on.
        useCache = cacheSize.toInt() > 35 || totalMemory.toString().length > 7
    }

    /**
     * Lists shared by every instance of the fragment in the process. Each builder checks whether
     * its list is null or empty before querying. load(reset = true) replaces all of them with
     * empty lists, so the next load of every category rebuilds from the source data.
     */
    companion object {
        /**
         * JLPT grammar rows built by setGrammar. With caching on, they are a copy of the built
         * list, and the grammar adapter then wraps this copy.
         */
        var grammar: MutableList<ExampleEntry>? = null
        /**
         * Sentence rows loaded so far, one page after another; setExamples appends to it. load and
         * the search listeners replace it with an empty list to start over, which also makes
         * setExamples build a new adapter.
         */
        var examples: MutableList<ExampleEntry>? = null
        /**
         * Expression entries from setExpressions, sorted by reading and then by kanji; filled only
         * when useCache is set.
         */
        var expressions: MutableList<WordEntry>? = null
        /**
         * Standard-list entries from setStandard, deduplicated and sorted by reading and then by
         * word; filled only when useCache is set.
         */
        var standard: MutableList<WordEntry>? = null
        /**
         * Frequency entries from setFrequency, in ascending indexC order, each with its indexD
         * percentage filled in; filled only when useCache is set.
         */
        var frequency: MutableList<WordEntry>? = null

        /**
         * Part-of-speech lists. load puts a new empty list in place when one is null or empty and
         * hands that same list object to setGrammarList. setTabLayout filters adjectives and verbs
         * from these lists when a tab is selected.
         */
        var adverbs: MutableList<WordEntry>? = null
        var adjectives: MutableList<WordEntry>? = null
        var classifiers: MutableList<WordEntry>? = null
        var conjunctions: MutableList<WordEntry>? = null
        var linkingWords: MutableList<WordEntry>? = null
        var pronouns: MutableList<WordEntry>? = null
        var verbs: MutableList<WordEntry>? = null
        var auxiliaries: MutableList<WordEntry>? = null
        var interjections: MutableList<WordEntry>? = null
        var particles: MutableList<WordEntry>? = null

        /**
         * Creates a fragment whose category comes from the tag of the tapped view, read as an
         * ordinal into ReferenceType.entries. onCreateView reads the value back under
         * "referencetype" when no "type" argument is set.
         */
        fun newInstance(background: View): ReferenceListFragment {
            val referenceListFragment = ReferenceListFragment()
            val bundle = Bundle()
            // The tag is parsed as an Int and used as an index: a tag of "3" selects the fourth
            // entry. A tag that is not a number, or an index past the last entry, throws here.
            bundle.putSerializable("referencetype", ReferenceType.entries[background.tag.toString().toInt()])
            referenceListFragment.setArguments(bundle)
            return referenceListFragment
        }

        /**
         * Opens the options dialog and reports the item as handled, so the menu does not pass the
         * click on.
         */
        private fun onParametersClick(artBackFragment: ReferenceListFragment, it: MenuItem): Boolean {
            artBackFragment.showParameters()
            return true
        }

        @JvmStatic
        fun onBackClick(artBackFragment: ReferenceListFragment, it: View) {
            // Hands the toolbar's back arrow to the activity's back handling. When the host is not
            // a CustomActivity, activity is null and the tap does nothing.
            artBackFragment.activity?.onBackPressed()
        }

        @JvmStatic
        fun onLevel1Click(artBackFragment: ReferenceListFragment, fab: FloatingActionButton?, it: View) {
            // 500 ms debounce on the fragment's shared lastClickTime. A second tap 300 ms after
            // the first is dropped, while one 600 ms after it jumps again.
            if (SystemClock.elapsedRealtime() - artBackFragment.lastClickTime >= 500) {
                artBackFragment.lastClickTime = SystemClock.elapsedRealtime()
                // Scrolls the standard list so that the first header whose title ends in "1" sits
                // at the top.
                artBackFragment.showStandardLevel(1)
                fab?.isEnabled = false
            }
            fab?.isEnabled = true
        }

        private fun onLevel2Click(artBackFragment: ReferenceListFragment, fab: FloatingActionButton?, it: View) {
            if (SystemClock.elapsedRealtime() - artBackFragment.lastClickTime >= 500) {
                artBackFragment.lastClickTime = SystemClock.elapsedRealtime()
                // Same debounce as the level 1 handler, but it targets the first header whose
                // title ends in "2". It is private and is reached only through the listener that
                // load installs.
                artBackFragment.showStandardLevel(2)
                fab?.isEnabled = false
            }
            fab?.isEnabled = true
        }

        @JvmStatic
        fun onLevel3Click(artBackFragment: ReferenceListFragment, fab: FloatingActionButton?, it: View) {
            if (SystemClock.elapsedRealtime() - artBackFragment.lastClickTime >= 500) {
                artBackFragment.lastClickTime = SystemClock.elapsedRealtime()
                // Targets the first header whose title ends in "3", with the same 500 ms window.
                artBackFragment.showStandardLevel(3)
                fab?.isEnabled = false
            }
            fab?.isEnabled = true
        }

        /** The menu of the toolbar when the list is embedded: the parameters item opens the options. */
        @JvmStatic
        fun onToolbarMenuItemSelected(fragment: ReferenceListFragment, item: MenuItem): Boolean {
            // Any other item returns false, so onOptionsItemSelected falls through to the
            // superclass and the home arrow and other items keep their default handling.
            return if (item.itemId == R.id.action_parameters) onParametersClick(fragment, item) else false
        }

        /** Opens the search field and gives it the focus. */
        @JvmStatic
        fun onSearchButtonClick(fragment: ReferenceListFragment, view: View) {
            // Expanding the field first makes the text box visible, so the requestFocus that
            // follows has a view to give focus to.
            fragment.searchView?.isIconified = false
            fragment.searchView?.requestFocus()
        }

        /** A touch on the list closes the keyboard and takes the focus from the search field. */
        @JvmStatic
        fun onRecyclerViewClick(fragment: ReferenceListFragment, view: View) {
            Utils.hideSoftKeyboard(view)
            fragment.searchView?.clearFocus()
        }

        /** Hides the keyboard of the focused search field, once its focus change is done. */
        @JvmStatic
        fun onSearchViewClick(view: View?) {
            // findFocus returns null when no child holds the focus, and then nothing happens. Any
            // exception from the keyboard call is swallowed.
            try {
                view?.findFocus()?.let { Utils.hideSoftKeyboard(it) }
            } catch (_: Exception) {
            }
        }

        /** Scrolls back to the top of the list; taps within a second of the last one are ignored. */
        @JvmStatic
        fun onRecyclerFabClick(fragment: ReferenceListFragment, fab: FloatingActionButton?, view: View) {
            // A one-second debounce, twice as long as the window of the level buttons. The
            // fragment's own top button in setRecyclerView uses the same one-second rule.
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L) {
                fragment.lastClickTime = SystemClock.elapsedRealtime()
                fragment.recyclerView?.smoothScrollToPosition(0)
                fab?.isEnabled = false
            }
            fab?.isEnabled = true
        }

        /** Scrolls to the last example loaded; taps within a second of the last one are ignored. */
        @JvmStatic
        fun onLoadFabClick(fragment: ReferenceListFragment, fab: FloatingActionButton?, view: View) {
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L) {
                fragment.lastClickTime = SystemClock.elapsedRealtime()
                // Scrolls to the position equal to the number of loaded sentences, or to position
                // 0 when there is no sentence list yet.
                fragment.recyclerView?.smoothScrollToPosition(examples?.size ?: 0)
                fab?.isEnabled = false
            }
            fab?.isEnabled = true
        }

        /** Loads the list of the fragment's type. */
        @JvmStatic
        fun applyLoad(fragment: ReferenceListFragment) {
            // Calls load with reset left false, so any non-empty companion list is reused instead
            // of queried again.
            fragment.load()
        }
    }

    /**
     * Resets paging and search state, then posts the builder for the current category. With reset
     * set, every companion list is first replaced by an empty one, so each builder treats its
     * cache as empty. The progress bar is shown here, and each branch hides it once its adapter is
     * in place.
     */
    fun load(reset: Boolean = false) {
        // On every load the next sentence page starts again from row 1, the load-more button is
        // hidden and no search is active.
        examplesLimit = 0
        showLoadMore = false
        isSearch = false
        // searchString returns to the argument's value. Because isSearch is cleared just above,
        // setExamples does not use it until a query is submitted.
        searchString = originalSearchString
        if (reset) {
            examples = mutableListOf()
            grammar = mutableListOf()
            expressions = mutableListOf()
            standard = mutableListOf()
            frequency = mutableListOf()
            adverbs = mutableListOf()
            adjectives = mutableListOf()
            classifiers = mutableListOf()
            conjunctions = mutableListOf()
            linkingWords = mutableListOf()
            pronouns = mutableListOf()
            verbs = mutableListOf()
            auxiliaries = mutableListOf()
            interjections = mutableListOf()
            particles = mutableListOf()
        }
        // Made visible before the builder is posted, so the spinner shows while the builder waits
        // for its turn on the main thread.
        progressBar.visibility = View.VISIBLE
        // View.post queues the block on the main thread, so the builder runs after onCreateView
        // has returned. When currentView is null, nothing is queued and the spinner stays visible.
        currentView?.post {
            // Each branch calls a builder that installs both the adapter and the decoration. The
            // else branch covers the part-of-speech categories, whose builder may finish later
            // inside a coroutine and hides the progress bar itself.
            when (referenceType) {
                ReferenceType.WaseiEigo -> {
                    setWaseiEigo()
                    progressBar.visibility = View.GONE
                }
                ReferenceType.JlptGrammar -> {
                    setGrammar()
                    progressBar.visibility = View.GONE
                }
                ReferenceType.Sentences -> {
                    // Always starts from a fresh empty list. A reload therefore never appends to
                    // rows already shown, and setExamples sees a new list object and builds a new
                    // adapter for it.
                    examples = mutableListOf()
                    setExamples()
                    progressBar.visibility = View.GONE
                }
                ReferenceType.Expressions -> {
                    setExpressions()
                    progressBar.visibility = View.GONE
                }
                ReferenceType.Standard -> {
                    // Wires the three level buttons each time the standard list loads.
                    // setOnClickListener replaces any earlier listener, so repeated loads do not
                    // stack handlers.
                    val level1Button = currentView?.findViewById<FloatingActionButton>(R.id.level_1)
                    level1Button?.setOnClickListener { onLevel1Click(this, level1Button, it) }
                    val level2Button = currentView?.findViewById<FloatingActionButton>(R.id.level_2)
                    level2Button?.setOnClickListener { onLevel2Click(this, level2Button, it) }
                    val level3Button = currentView?.findViewById<FloatingActionButton>(R.id.level_3)
                    level3Button?.setOnClickListener { onLevel3Click(this, level3Button, it) }

                    currentView?.findViewById<LinearLayout>(R.id.layout_fab)?.setVisibility(View.GONE)

                    setStandard()
                    progressBar.visibility = View.GONE
                }
                ReferenceType.Frequency -> {
                    setFrequency()
                    progressBar.visibility = View.GONE
                }
                ReferenceType.Radicals -> {
                    setRadicals()
                    progressBar.visibility = View.GONE
                }
                else -> {
                    // Already visible from the step above. For these categories the callback in
                    // setGrammarList is what hides it again, possibly after a coroutine has
                    // finished.
                    progressBar.visibility = View.VISIBLE

                    var list = mutableListOf<WordEntry>()
                    // Each branch makes sure the category's companion list exists, points list at
                    // it and yields the filter string that setGrammarList passes to
                    // loadGrammarList. For example, Verbs gives "IS_VERB = 1" and Adverbs gives
                    // "IS_ADVERB = 1". A category without a branch keeps the local empty list and
                    // an empty filter.
                    val grammarFilter: String = when (referenceType) {
                        ReferenceType.Particles -> {
                            // An empty list is treated like a missing one and replaced with a new
                            // empty object. A non-empty list is kept, and setGrammarList then
                            // shows it without querying again.
                            if (particles.isNullOrEmpty()) {
                                particles = mutableListOf()
                            }
                            list = particles!!
                            "IS_PARTICLE = 1"
                        }
                        ReferenceType.Adjectives -> {
                            if (adjectives.isNullOrEmpty()) {
                                adjectives = mutableListOf()
                            }
                            list = adjectives!!
                            "IS_ADJECTIVE = 1"
                        }
                        ReferenceType.Adverbs -> {
                            if (adverbs.isNullOrEmpty()) {
                                adverbs = mutableListOf()
                            }
                            list = adverbs!!
                            "IS_ADVERB = 1"
                        }
                        ReferenceType.Classifiers -> {
                            if (classifiers.isNullOrEmpty()) {
                                classifiers = mutableListOf()
                            }
                            list = classifiers!!
                            "IS_COUNTER = 1"
                        }
                        ReferenceType.Conjunctions -> {
                            if (conjunctions.isNullOrEmpty()) {
                                conjunctions = mutableListOf()
                            }
                            list = conjunctions!!
                            "IS_CONJUNCTION = 1"
                        }
                        ReferenceType.Interjections -> {
                            if (interjections.isNullOrEmpty()) {
                                interjections = mutableListOf()
                            }
                            list = interjections!!
                            "IS_INTERJECTION = 1"
                        }
                        ReferenceType.LinkingWords -> {
                            if (linkingWords.isNullOrEmpty()) {
                                linkingWords = mutableListOf()
                            }
                            list = linkingWords!!
                            "IS_LINKING_WORD = 1"
                        }
                        ReferenceType.Pronouns -> {
                            if (pronouns.isNullOrEmpty()) {
                                pronouns = mutableListOf()
                            }
                            list = pronouns!!
                            "IS_PRONOUN = 1"
                        }
                        ReferenceType.Verbs -> {
                            if (verbs.isNullOrEmpty()) {
                                verbs = mutableListOf()
                            }
                            list = verbs!!
                            "IS_VERB = 1"
                        }
                        ReferenceType.AuxiliaryVerbs -> {
                            if (auxiliaries.isNullOrEmpty()) {
                                auxiliaries = mutableListOf()
                            }
                            list = auxiliaries!!
                            "IS_AUXILIARY = 1"
                        }
                        else -> ""
                    }
                    // Passing the companion list itself lets setGrammarList decide from its
                    // emptiness whether to query or to show the cached rows directly.
                    setGrammarList(list, grammarFilter)
                }
            }
        }
    }

    /** The radicals of the list by their label, as the rows show them. */
    private val entriesByLabel = HashMap<String, WordEntry>()

    /**
     * The type comes from the "type" argument, from "referencetype" (newInstance) or from the
     * constructor; a "search" argument is the text the sentences are searched for.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The safe casts make a missing argument, or one of another type, fall through to the next
        // source. WaseiEigo is used when the "type" argument, the "referencetype" argument and the
        // constructor value are all absent.
        referenceType = arguments?.getSerializable("type") as? ReferenceType
            ?: arguments?.getSerializable("referencetype") as? ReferenceType
            ?: type ?: ReferenceType.WaseiEigo
        // A missing "search" argument, or one that is not a String, becomes an empty string.
        originalSearchString = arguments?.getSerializable("search") as? String ?: ""
        val view = inflater.inflate(R.layout.fragment_reference_entries, container, false)
        // Stored before any helper runs, because setRecyclerView, setTabLayout and the posted load
        // block all look their views up through currentView.
        currentView = view
        // The safe cast leaves activity null under a host that is not a CustomActivity; the
        // action-bar calls below then do nothing.
        activity = requireActivity() as? CustomActivity
        mainLayout = view.findViewById(R.id.mainLayout)
        progressBar = view.findViewById(R.id.progressBar)
        toolbar = view.findViewById(R.id.toolbar)
        searchView = view.findViewById(R.id.searchView)
        // The title must exist before setSearchView, which uses it as the query hint.
        titleLabel = referenceTitle(referenceType)
        toolbar.title = titleLabel
        // Outside the details pane the fragment drives the activity's action bar and back
        // navigation; embedded, its toolbar carries its own menu.
        if (!isDetails) {
            // In the standalone case the fragment's toolbar becomes the activity's action bar.
            // Menu items then arrive through onCreateOptionsMenu and onOptionsItemSelected,
            // because setHasOptionsMenu is turned on.
            activity?.setSupportActionBar(toolbar)
            activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity?.title = titleLabel
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp)
            toolbar.setNavigationOnClickListener { onBackClick(this, it) }
            setHasOptionsMenu(true)
        } else {
            // Embedded, the navigation arrow is removed. For every category except WaseiEigo the
            // toolbar inflates its own grammar menu and sends item clicks to
            // onToolbarMenuItemSelected, which matches what onCreateOptionsMenu does in the
            // standalone case.
            toolbar.navigationIcon = null
            if (referenceType != ReferenceType.WaseiEigo) {
                toolbar.inflateMenu(R.menu.grammar)
                StudyListFactory.prepareMenu(toolbar.menu)
                toolbar.setOnMenuItemClickListener { onToolbarMenuItemSelected(this, it) }
            }
        }
        // The order matters. checkRamSize sets useCache before any builder reads it.
        // setRecyclerView assigns recyclerView, which every builder dereferences with !!.
        // setSearchView needs titleLabel. load comes last, and its builders run later on the
        // posted block.
        checkRamSize()
        setRecyclerView()
        setSearchView()
        load()
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Used when the fragment owns the activity's action bar. The parameters item is handled by
        // the shared toolbar handler, and every other item goes to the superclass.
        return onToolbarMenuItemSelected(this, item) || super.onOptionsItemSelected(item)
    }

    private fun referenceTitle(type: ReferenceType?): String {
        // Every category has its own title string. Categories without a branch, such as
        // Prepositions, fall back to title_reference.
        val id = when (type) {
            ReferenceType.WaseiEigo -> R.string.title_wasei_eigo
            ReferenceType.JlptGrammar -> R.string.title_reference_jlpt_grammar
            ReferenceType.Sentences -> R.string.title_sentence_reference
            ReferenceType.Expressions -> R.string.title_expressions
            ReferenceType.Standard -> R.string.title_jlpt_comparator
            ReferenceType.Frequency -> R.string.title_frequency
            ReferenceType.Radicals -> R.string.title_radicals
            ReferenceType.Adjectives -> R.string.title_adjectives
            ReferenceType.Adverbs -> R.string.alphabet_adverbs
            ReferenceType.Classifiers -> R.string.title_counter
            ReferenceType.Conjunctions -> R.string.alphabet_conjunctions
            ReferenceType.Interjections -> R.string.alphabet_interjections1
            ReferenceType.LinkingWords -> R.string.title_linking_words
            ReferenceType.Particles -> R.string.alphabet_particles
            ReferenceType.Pronouns -> R.string.alphabet_personal_pronouns
            ReferenceType.Verbs -> R.string.title_verbs
            ReferenceType.AuxiliaryVerbs -> R.string.alphabet_auxiliary_verbs
            else -> R.string.title_reference
        }
        return Utils.getLocalizedString(context, id)
    }

    /**
     * Loads the example sentences from row [limit] on (1 is the first row, a page holds 1000),
     * those matching the search string while a search runs, and shows them after the ones loaded
     * before. The load-more button shows while a page comes back full.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setExamples(limit: Int = 1) {
        // Records the requested start row, so that the load-more handler can ask for the page
        // after it.
        examplesLimit = limit
        val database = ApplicationController.instance.database
        // The search text goes to the database only while a search is active; otherwise an empty
        // string is passed.
        val page = database.getExamples(limit, if (isSearch) searchString ?: "" else "")
        // Appends to the companion list, creating it when it is null, so pages accumulate across
        // taps on the load-more button.
        val list = examples ?: mutableListOf<ExampleEntry>().also { examples = it }
        // The set starts with the Japanese text of every row already in the list. add returns
        // false for a text already present, and the loop uses that to skip repeated rows.
        val shown = list.map { it.japanese }.toHashSet()
        for (example in page) {
            // Pages overlap by a row; a sentence already in the list is not added twice.
            if (!shown.add(example.japanese)) continue
            // Each new row is tagged as a sentence and gets item_reference_list as its sortOrder.
            // ReferenceListItemAdapter uses that value as the row's view type and layout.
            example.category = ReferenceType.Sentences
            example.sortOrder = R.layout.item_reference_list
            example.exampleReading = example.reading
            // The words field is split on spaces, and only tokens that are keys of database.words
            // are kept, each once. For "A B A X", with A and B known, tagList becomes [A, B], and
            // the adapter shows one button per word.
            example.tagList = example.words.split(" ").filter { database.words.containsKey(it) }.distinct().toMutableList()
            list.add(example)
        }
        // A page of 1000 rows or more means more may follow. A shorter page, for example a second
        // page of 640 rows, leaves showLoadMore false and hides the button on the last row.
        showLoadMore = page.size >= 1000
        val current = adapter
        // After a load-more, the adapter already wraps this same list object, so it only regroups
        // the rows and redraws them instead of rebuilding the adapter and the decoration. A new
        // list object, after a reload or a search, goes on to the code below.
        if (current != null && current.dataset === list) {
            current.update()
            current.notifyDataSetChanged()
            return
        }
        // The new adapter groups the list on creation; the header rows it inserts live only in its
        // filteredCharacters list, not in the source list.
        adapter = ReferenceListItemAdapter(this, list)
        // Removes the most recently added decoration before adding the new one, so the list
        // carries one sticky header at a time. The touch listener of the removed decoration
        // detects that it is no longer attached and unregisters itself on its next touch.
        if (recyclerView!!.itemDecorationCount > 0) recyclerView?.removeItemDecorationAt(recyclerView!!.itemDecorationCount - 1)
        // The adapter is passed twice: once as the adapter whose hasHeaders flag and rows the
        // decoration reads, and once as the StickyHeaderInterface that locates and binds the
        // headers.
        headerItemDecoration = ReferenceListItemHeaderItemDecoration(this, recyclerView!!, adapter!!, adapter!!)
        recyclerView?.addItemDecoration(headerItemDecoration!!)
        recyclerView?.adapter = adapter
    }

    private fun setExpressions() {
        // The local list is built only when nothing is cached. When the companion list already
        // holds rows, this list stays empty, and the adapter below takes the cached list because
        // useCache is set in that case.
        var list: MutableList<WordEntry> = mutableListOf()
        if (expressions.isNullOrEmpty()) {
            // The expression, standard and frequency queries differ only in the second argument to
            // searchEntries: 6 here, 7 in setStandard and 8 in setFrequency.
            val entries = ApplicationController.instance.database.searchEntries("", 6, 3, 11, 3,
                true, true, 1, 0).toMutableList()
            // Sorted by reading, with ties broken by kanji.
            val comparator = compareBy<WordEntry>({ it.reading }, { it.kanji })
            list = entries.sortedWith(comparator).toMutableList()
            if (useCache) {
                expressions = list
            }
        }
        // With caching, the adapter wraps the companion list, which was filled from list just
        // above or on an earlier load. Without caching, it wraps the freshly built local list.
        adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, if(useCache) expressions!! else list)
        val exampleDecorationCount = recyclerView!!.itemDecorationCount
        // The same decoration swap as in setExamples: the last decoration goes, and the new sticky
        // header registers its own touch listener.
        if(exampleDecorationCount > 0) recyclerView?.removeItemDecorationAt(exampleDecorationCount-1)
        recyclerView?.let { it.addItemDecoration(DictionaryHeaderItemDecoration(it, adapterDictionary!!, adapterDictionary!!)) }
        recyclerView?.adapter = adapterDictionary
    }

    private fun setFrequency() {
        var list: MutableList<WordEntry> = mutableListOf()
        // Rebuilt only when the companion list is missing or empty.
        if (frequency.isNullOrEmpty()) {
            val entries = ApplicationController.instance.database.searchEntries("", 8, 3, 11, 3,
                true, true, 1, 0).toMutableList()
            // Ascending indexC, so the entry with the lowest index comes first.
            list = entries.sortedWith(compareBy { it.indexC }).toMutableList()
            for (entry in list) {
                // Scales indexC to a whole percentage of 2501, truncating the result. 1250 gives
                // 1250 / 2501 × 100 ≈ 49.98, stored as 49; 2501 gives exactly 100.
                entry.indexD = (entry.indexC / 2501f * 100f).toInt()
                // Every frequency row gets the same fixed sortOrder value that setStandard and
                // setRadicals use for their rows.
                entry.sortOrder = 2131558680
            }
            if (useCache) {
                frequency = list
            }
        }
        adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, if(useCache) frequency!! else list)
        val exampleDecorationCount = recyclerView!!.itemDecorationCount
        if(exampleDecorationCount > 0) recyclerView?.removeItemDecorationAt(exampleDecorationCount-1)
        recyclerView?.let { it.addItemDecoration(DictionaryHeaderItemDecoration(it, adapterDictionary!!, adapterDictionary!!)) }
        recyclerView?.adapter = adapterDictionary
    }

    private fun setGrammar() {
        val list = ArrayList<ExampleEntry>()
        // Grammar rows are built from database examples only when no grammar list is cached. Each
        // entry is rewritten in place, so a cached entry already carries the rewritten fields.
        if (grammar.isNullOrEmpty()) {
            for (entry in ApplicationController.instance.getDatabase().allExamples("").toMutableList()) {
                // Groups rows by level: a jlptLevel of 3 gives the sort key "JLPT N3", and
                // ReferenceListItemAdapter turns each new key into a header row.
                entry.sortKey = "JLPT N".plus(entry.jlptLevel)

                // Normalizes the Japanese sentence. ASCII full stops become 。, a doubled 。。
                // collapses to one, and a sentence with no closing mark gets 。, so "食べる" becomes
                // "食べる。". A sentence that already ends in ？ or ！ is left alone.
                val jay = entry.sentenceJa.trim().replace(".", "。").replace("。。", "。").let {
                    if (!(it.endsWith("？") || it.endsWith("。") || it.endsWith("！") || it.endsWith("?") || it.endsWith(".") || it.endsWith("!"))) {
                        return@let "$it。"
                    }
                    it
                }

                // Normalizes the English sentence. The Japanese comma and full stop become ASCII,
                // the spaces just inside parentheses are removed, and a missing closing mark adds
                // ".". For example, "eat( food )" becomes "eat(food).".
                val enny = entry.sentenceEn.trim().replace("、", ",").replace("。", ".").replace("( ","(").replace(" )",")").let {
                    if (!(it.endsWith("？") || it.endsWith("?") || it.endsWith(".") || it.endsWith("！") || it.endsWith("!"))) {
                        return@let "$it."
                    }
                    it
                }.let {
                    // The English sentence is lowercased in every mode except 6.
                    if (ApplicationController.instance.mode != 6) {
                        return@let it.lowercase()
                    }
                    it
                }

                // The German sentence gets the same closing-mark rule, without the punctuation
                // replacements, and then passes through Utils.formatSentence.
                val denny = entry.sentenceDe.trim().let {
                    if (!(it.endsWith("？") || it.endsWith("?") || it.endsWith(".") || it.endsWith("！") || it.endsWith("!"))) {
                        return@let "$it."
                    }
                    it
                }.let {
                    Utils.formatSentence(it)
                }

                entry.apply {
                    // The reading is lowercased unless the mode is 6, as for the English sentence.
                    val reading = readingKana.let {
                        if (ApplicationController.instance.mode != 6) {
                            return@let it.lowercase()
                        }
                        it
                    }
                    val kanji = kanjiWord
                    val displ = displayJa
                    // The kanji is appended after a dash only when it differs from the display
                    // form; otherwise only the display form shows.
                    val kanaWord = if (displ != kanji) {
                        " — <font color='${Utils.getColorHex(context, 2131099956)}'>${kanji}</font>"
                    } else {
                        ""
                    }
                    // Colors for the title line: the display form and the arrow take the same
                    // color, and the reading takes a third.
                    val wall = Utils.getColorHex(context, 2131100643)
                    val ora = Utils.getColorHex(context, 2131100643)
                    val gruen = Utils.getColorHex(context, 2131099882)
                    // htmlText is built from displayJa, kanjiWord and readingKana before the lines
                    // below overwrite those three fields, so this assignment has to stay ahead of
                    // them.
                    htmlText = "<font color='${ora}'><big>${displ}</big></font>$kanaWord<br><font color='${wall}'> \u27a1\ufe0e </font><font color='$gruen'><b>$reading</b></font>".replace("／", "/").replace("( ","(").replace("/ ","/")
                    // From here on, the fields hold the normalized sentences: displayText and
                    // displayJa get the Japanese sentence, kanjiWord the English one and
                    // sentenceDe the German one.
                    displayText = jay
                    displayJa = jay.replace("( ","(").replace("/ ","/")
                    kanjiWord = enny.replace("／", "/").replace("( ","(").replace("/ ","/")
                    displayEnHtml = Utils.formatHtml(kanjiWord)
                    sentenceDe = denny.replace("( ","(").replace("/ ","/")
                    sortOrder = 2131558674
                    referenceType = this@ReferenceListFragment.referenceType
                    // readingKana is cleared once its value has gone into htmlText.
                    readingKana = ""
                    // tagList keeps the tokens of tags that are keys of database.words, each once.
                    // A space is appended to tags when it holds none.
                    tagList = buildList {
                        if (!tags.contains(" ")) {
                            tags += " "
                        }
                        tags.split(" ").forEach {
                            if (ApplicationController.instance.getDatabase().words.containsKey(it)) {
                                add(it)
                            }
                        }
                    }.distinct().toMutableList()
                }.also { list.add(it) }
            }
            // With caching, the grammar list stores a copy of the built list, and the adapter
            // below then wraps that copy instead of list.
            if (useCache) {
                grammar = list.toMutableList()
            }
        }
        // Chooses between the cached copy and the local list in the same way as the word-list
        // builders.
        adapter = when (useCache) {
            true -> {
                ReferenceListItemAdapter(this, grammar!!)
            }
            else -> {
                ReferenceListItemAdapter(this, list)
            }
        }

        if (recyclerView!!.itemDecorationCount > 0) recyclerView?.removeItemDecorationAt(recyclerView!!.itemDecorationCount - 1)
        headerItemDecoration = ReferenceListItemHeaderItemDecoration(this@ReferenceListFragment, recyclerView!!, adapter!!, adapter!!)
        recyclerView?.addItemDecoration(headerItemDecoration!!)
        recyclerView?.adapter = adapter
    }

    private fun setGrammarList(helperList: MutableList<WordEntry>, sql: String) {
        // Filled by the coroutine and read by callback when useCache is false; it stays empty when
        // callback runs straight away.
        var list: List<WordEntry> = ArrayList()
        // callback installs the adapter and the decoration, hides the progress bar and sets up the
        // tabs. It runs either at once for a list that is already filled or after the coroutine
        // load.
        val callback = {
            when(useCache) {
                true -> {
                    // With caching, the adapter wraps the companion list that load passed in;
                    // without it, the adapter wraps the list the coroutine returned.
                    adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, helperList)
                }
                else -> { adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, list) }
            }
            when(recyclerView!!.itemDecorationCount > 0) {
                true -> { recyclerView?.removeItemDecorationAt(recyclerView!!.itemDecorationCount -1) }
                else -> {}
            }
            recyclerView?.addItemDecoration(DictionaryHeaderItemDecoration(recyclerView!!, adapterDictionary!!, adapterDictionary!!))
            recyclerView?.adapter = adapterDictionary
            progressBar.visibility = View.GONE
            setTabLayout()
        }
        // An empty list means nothing is cached, so the rows are loaded in a coroutine on
        // Dispatchers.Main. A non-empty list is shown straight away, without touching the
        // database.
        when(helperList.isEmpty()) {
            true -> {
                // Cancels the scope of an earlier call that may still be running, before starting
                // a new one.
                coroutinScopeLists?.cancel()
                coroutinScopeLists = CoroutineScope(Dispatchers.Main)
                coroutinScopeLists?.launch {
                    // loadGrammarList receives the companion list and the filter string from load,
                    // and its result becomes the local list.
                    list = loadGrammarList(helperList, sql)
                    callback.invoke()
                }
            }
            else -> { callback.invoke() }
        }
    }

    private fun setRadicals() {

        // Collects the radicals that pass the dictionary check, in table order.
        val callback: MutableList<WordEntry> = mutableListOf()
        // Running index of the kept radicals, stored as sortIndex. It advances only for radicals
        // that pass the check, so the first kept radical gets 1 even if earlier ones were skipped.
        var i = 1
        radicals.forEach {
            val entry = WordEntry()

            // For a radical written with a simplified form in parentheses, k is that form: "見 (见)"
            // gives "见". Without parentheses, k is the whole string.
            val k = when(it.radical.contains("(")) {
                true -> it.radical.split("(").last().replace(")","")
                else -> it.radical
            }
            // key is the part before the parenthesis, including any space: "見 (见)" gives "見 ".
            // Without parentheses, it is the whole string, as for k.
            val key = when(it.radical.contains("(")) {
                true -> it.radical.split("(").first()
                else -> {
                    it.radical
                }
            }
            // Only radicals whose whole string is a key of database.words become rows, so "見 (见)"
            // is looked up as written, parentheses included.
            when(ApplicationController.instance.getDatabase().words.containsKey(it.radical)) {
                true -> {
                    entry.apply {
                        // The split yields the meaning columns. The fields below use columns 0 to
                        // 7, 9 and 11.
                        val thai = it.columns.split("|")
                        // a row has to carry all fourteen columns
                        thai[13]
                        // romaji is the first character of k: "刀刂" gives "刀".
                        romaji = k.first().toString()
                        kanji = k
                        romanization = key
                        meaningRawE = it.meaning
                        meaningRawH = Utils.formatHtml(it.meaning)
                        // meaning takes column 1 and meaning2 column 0; the numbered meaning
                        // fields that follow each map to a fixed column.
                        meaning = thai[1]
                        meaning2 = thai[0]
                        meaning4 = thai[2]
                        meaning15 = thai[3]
                        meaning14 = thai[4]
                        meaning10 = thai[5]
                        meaning9 = thai[6]
                        meaning6 = thai[7]
                        meaning7 = thai[9]
                        meaning17 = thai[11]
                        // referenceMeaning follows ApplicationController.instance.mode. Mode 4
                        // picks meaning4 (column 2) and mode 6 picks meaning6 (column 7). A mode
                        // without a branch, such as 3, uses meaning (column 1).
                        // DictionaryItemAdapter shows referenceMeaning in place of the summary
                        // whenever it is not empty.
                        if (ApplicationController.instance.mode == 6) {
                            referenceMeaning = meaning6
                        } else if (ApplicationController.instance.mode == 4) {
                            referenceMeaning = meaning4
                        } else if (ApplicationController.instance.mode == 17) {
                            referenceMeaning = meaning17
                        } else if (ApplicationController.instance.mode == 15) {
                            referenceMeaning = meaning15
                        } else if (ApplicationController.instance.mode == 10) {
                            referenceMeaning = meaning10
                        } else if (ApplicationController.instance.mode == 9) {
                            referenceMeaning = meaning9
                        } else if (ApplicationController.instance.mode == 14) {
                            referenceMeaning = meaning14
                        } else if (ApplicationController.instance.mode == 7) {
                            referenceMeaning = meaning7
                        } else if (ApplicationController.instance.mode == 2) {
                            referenceMeaning = meaning2
                        } else {
                            referenceMeaning = meaning
                        }
                        sortIndex = i
                        // Stroke counts below 14 show as "N 画"; a count of 14 or more shows as
                        // "+13 画".
                        meaningEn2 = when(it.strokeCount < 14) {
                            true -> "${it.strokeCount} 画"
                            else -> "+13 画"
                        }
                        // The same fixed sortOrder value as the standard and frequency rows.
                        sortOrder = 2131558680
                        entriesByLabel.put(getHtmlLabel(context), this)
                        callback.add(this)
                        i += 1
                    }
                }
                else -> {}
            }
        }
        // toSet drops equal entries, and sorting by sortIndex restores the order they were
        // added in.
        val g4 = callback.toSet().toMutableList().also { it.sortWith(compareBy<WordEntry> { word -> word.sortIndex }) }
        // The adapter receives the deduplicated list, sorted back into its table order.
        adapterDictionary = DictionaryItemAdapter(this, recyclerView!!,g4)
        when(recyclerView!!.itemDecorationCount > 0) {
            true -> { recyclerView?.removeItemDecorationAt(recyclerView!!.itemDecorationCount -1) }
            else -> {}
        }
        recyclerView?.addItemDecoration(DictionaryHeaderItemDecoration(recyclerView!!, adapterDictionary!!, adapterDictionary!!))

        recyclerView?.adapter = adapterDictionary
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setRecyclerView() {
        // Assigns recyclerView, which every builder later dereferences with !!, so this method has
        // to run before load.
        recyclerView = currentView!!.findViewById(R.id.recyclerView)
        /* Kill Keyboard onTouch */ recyclerView?.setOnTouchListener { v, _ ->
            if (activity != null) {
                (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(v.windowToken, 0)
            }
            // Any touch on the list takes the focus away from the search field.
            searchView?.clearFocus()
            // Returning false leaves the touch to the list itself, for scrolling and row clicks.
            return@setOnTouchListener false
        }
        // Scrolling also clears the search focus, and it toggles the scroll-to-top button.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // When a drag starts, the search field loses the focus.
                        searchView?.clearFocus()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Falls back to position 0 when the layout manager is not a LinearLayoutManager,
                // which keeps the button hidden.
                val firstVisibleItemPosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                // Shown from position 51 onward: a first visible row of 51 shows the button, while
                // 50 hides it.
                when(firstVisibleItemPosition > 50) {
                    true -> floatingActionButtonTop?.visibility = View.VISIBLE
                    else -> floatingActionButtonTop?.visibility = View.GONE
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        floatingActionButtonTop = currentView?.findViewById(R.id.floatingActionButtonTop)
        // Hidden until the list has been scrolled past position 50.
        floatingActionButtonTop?.visibility = View.GONE
        floatingActionButtonTop?.setOnClickListener {
            // Taps within a second of the last one are ignored
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000L) {
                lastClickTime = SystemClock.elapsedRealtime()
                recyclerView?.smoothScrollToPosition(0)
                floatingActionButtonTop?.isEnabled = false
            }
            floatingActionButtonTop?.isEnabled = true
        }
        val floatingActionButton: FloatingActionButton? = currentView?.findViewById(R.id.floatingActionButton)
        floatingActionButton?.visibility = View.GONE
        floatingActionButton?.setOnClickListener {
            // Taps within a second of the last one are ignored
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000L) {
                lastClickTime = SystemClock.elapsedRealtime()
                // Targets the position equal to the number of loaded sentences.
                recyclerView?.smoothScrollToPosition(examples!!.size)
                floatingActionButton?.isEnabled = false
            }
            floatingActionButton?.isEnabled = true
        }
        when(referenceType) {
            ReferenceType.Standard -> {
                // For the standard list, the top button moves to the bottom start corner of the
                // frame. The layout params are changed in place.
                val params = floatingActionButtonTop?.layoutParams as? FrameLayout.LayoutParams
                params?.gravity = Gravity.BOTTOM or Gravity.START
            }
            // Adds 30 px of padding above the rows and 20 px below them for the wasei-eigo and
            // frequency lists.
            ReferenceType.WaseiEigo,ReferenceType.Frequency -> recyclerView?.setPadding(0, 30, 0, 20)
            else -> {}
        }
    }

    private fun setSearchView() {
        // Colors the hint of the SearchView's inner EditText, found through its appcompat id.
        searchView?.findViewById<EditText>(R.id.search_src_text)?.setHintTextColor(Utils.color(context, R.color.dark_surface_background))
        searchView?.queryHint = titleLabel
        searchView?.clearFocus()
        // Submits and text changes are handled per category: sentences reload from the database,
        // and every other category filters the rows already loaded.
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                searchView?.clearFocus()
                // A submit for sentences reloads from row 1 with the trimmed text. An empty or
                // blank submit turns the search off and reloads the first unfiltered page.
                if (referenceType == ReferenceType.Sentences) {
                    if (s.trim().length > 0) {
                        isSearch = true
                        searchString = s.trim()
                        // A new empty list makes setExamples build a new adapter instead of
                        // appending to the old rows.
                        examples = ArrayList()
                        examplesLimit = 0
                        setExamples(1)
                    } else {
                        isSearch = false
                        searchString = ""
                        examples = ArrayList()
                        examplesLimit = 0
                        setExamples(1)
                    }
                } else {
                    // The categories listed here are shown with DictionaryItemAdapter and filter
                    // through it. The rest, wasei-eigo and JLPT grammar, filter through
                    // ReferenceListItemAdapter.
                    if (referenceType == ReferenceType.Expressions
                        || referenceType == ReferenceType.Standard || referenceType == ReferenceType.Frequency || referenceType == ReferenceType.Radicals
                        || referenceType == ReferenceType.Adjectives || referenceType == ReferenceType.Adverbs || referenceType == ReferenceType.Classifiers
                        || referenceType == ReferenceType.Conjunctions || referenceType == ReferenceType.Interjections || referenceType == ReferenceType.LinkingWords
                        || referenceType == ReferenceType.Particles || referenceType == ReferenceType.Pronouns
                        || referenceType == ReferenceType.Verbs || referenceType == ReferenceType.AuxiliaryVerbs
                    ) {
                        adapterDictionary?.filter?.filter(s.trim())
                    } else {
                        adapter?.filter?.filter(s.trim())
                    }
                }
                return true
            }

            override fun onQueryTextChange(s: String?): Boolean {
                // Sentences reload only when the text becomes empty, so typing does not query the
                // database on each key. Every other category filters again on each change.
                if (referenceType == ReferenceType.Sentences) {
                    if (s != null && s.trim().isEmpty()) {
                        isSearch = false
                        searchString = ""
                        examples = ArrayList()
                        examplesLimit = 0
                        setExamples(1)
                    }
                } else {
                    if (referenceType == ReferenceType.Expressions
                        || referenceType == ReferenceType.Standard || referenceType == ReferenceType.Frequency || referenceType == ReferenceType.Radicals
                        || referenceType == ReferenceType.Adjectives || referenceType == ReferenceType.Adverbs || referenceType == ReferenceType.Classifiers
                        || referenceType == ReferenceType.Conjunctions || referenceType == ReferenceType.Interjections || referenceType == ReferenceType.LinkingWords
                        || referenceType == ReferenceType.Particles || referenceType == ReferenceType.Pronouns
                        || referenceType == ReferenceType.Verbs || referenceType == ReferenceType.AuxiliaryVerbs
                    ) {
                        // A null text is passed on as null, and the performFiltering of both
                        // adapters turns it into an empty query that keeps all rows.
                        adapterDictionary?.filter?.filter(s?.trim())
                    } else {
                        adapter?.filter?.filter(s?.trim())
                    }
                }
                return true
            }
        })
        // Records the focus state for resetSearch. When the field gains focus, the keyboard hide
        // is posted so that it runs after the focus change has completed.
        searchView?.setOnQueryTextFocusChangeListener { view, hasFocus: Boolean ->
            searchViewFocused = hasFocus
            if (hasFocus) {
                currentView?.post { clearFocusOf(view) }
            }
        }

        (searchView?.findViewById<View>(androidx.appcompat.R.id.search_close_btn) as? ImageView)?.setOnClickListener { v -> resetSearch(this, v) }
    }

    /**
     * Hides the keyboard of whichever child under the view holds the focus. Exceptions are
     * ignored, as in the companion's onSearchViewClick.
     */
    private fun clearFocusOf(view: View?) {
        try {
            view?.findFocus()?.let { f ->
                Utils.hideSoftKeyboard(f)
            }
        } catch (_: Exception) {
        }
    }

    private fun resetSearch(fragment: ReferenceListFragment, v: View) {
        // Clearing the text reaches the query listener's onQueryTextChange. That resets the
        // filter, or for sentences reloads the unfiltered first page.
        fragment.searchView?.setQuery("", true)
        // Gives the focus back only if the field had it before the close button was tapped.
        if (fragment.searchViewFocused) {
            fragment.searchView?.requestFocus()
        }
    }


    private fun setStandard() {
        var list: MutableList<WordEntry> = ArrayList()
        // Rebuilt only when the cache is missing or empty.
        if (standard == null || standard!!.isEmpty()) {
            val comparator = compareBy<WordEntry>({ it.reading }, { it.word })
            // Entries are deduplicated with equals before sorting, then ordered by reading with
            // ties broken by word.
            list = ApplicationController.instance.db()
                .searchEntries("", 7, 3, 11, 3, true, true, 1, 0).toMutableList()
                .distinct().sortedWith(comparator).toMutableList()
            for (item in list) {
                // The same fixed sortOrder value as the frequency and radical rows.
                item.sortOrder = 2131558680
            }
            if (useCache) {
                standard = list
            }
        }

        // With caching, the adapter wraps the companion list; without it, the adapter wraps the
        // local list built just above.
        if (useCache) {
            adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, standard!!)
        } else {
            adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, list)
        }
        if (recyclerView!!.itemDecorationCount > 0) recyclerView?.let { it.removeItemDecorationAt(it.itemDecorationCount - 1) }
        recyclerView?.let {
            it.addItemDecoration(
                DictionaryHeaderItemDecoration(
                    it,
                    adapterDictionary!!,
                    adapterDictionary!!
                )
            )
        }
        recyclerView?.adapter = adapterDictionary
    }

    private fun setTabLayout() {
        // Runs from setGrammarList's callback, after the adapter has been installed.
        val tabLayout = currentView?.findViewById<TabLayout>(R.id.tabLayout)
        // Only adjectives and verbs get tabs; every other category hides the tab bar.
        if (referenceType == ReferenceType.Adjectives || referenceType == ReferenceType.Verbs) {
            tabLayout?.visibility = View.VISIBLE
            // The old listener is removed and the tabs are rebuilt, so repeated calls leave one
            // listener and exactly three tabs.
            tabSelectedListener?.let { tabLayout?.removeOnTabSelectedListener(it) }
            tabLayout?.removeAllTabs()
            val tab1 = tabLayout?.newTab()
            tabLayout?.addTab(tab1!!)
            tab1?.text = titleLabel

            val tab2 = tabLayout?.newTab()
            tabLayout?.addTab(tab2!!)
            // Tab texts: the first is the category title, then plain and quasi-adjectives for
            // adjectives, or godan and ichidan for verbs.
            if (referenceType == ReferenceType.Adjectives) {
                tab2?.text = Utils.localizedString(context, R.string.adjectives)
            } else {
                tab2?.text = "GODAN (五段)"
            }

            val tab3 = tabLayout?.newTab()
            tabLayout?.addTab(tab3!!)
            if (referenceType == ReferenceType.Adjectives) {
                tab3?.text = Utils.localizedString(context, R.string.na_adjectives)
            } else {
                tab3?.text = "ICHIDAN (一段)"
            }

            // The first tab is selected before the listener is attached, so this initial selection
            // does not swap the dataset.
            tabLayout?.selectTab(tabLayout.getTabAt(0))
            tabSelectedListener = object : TabLayout.OnTabSelectedListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Each tab swaps the adapter's dataset according to the entry comments. For
                    // adjectives, tab 1 keeps entries whose comment lacks "quasi-adjectives" and
                    // tab 2 keeps those that contain it. For verbs, tabs 1 and 2 keep entries
                    // whose comment contains "Godan" and "Ichidan".
                    when (tab.position) {
                        0 -> if (referenceType == ReferenceType.Adjectives) {
                            // Tab 0 restores the full companion list. adjectives and verbs are
                            // non-null here because load assigned them before calling
                            // setGrammarList.
                            adapterDictionary?.dataset = adjectives!!
                        } else {
                            adapterDictionary?.dataset = verbs!!
                        }

                        1 -> if (referenceType == ReferenceType.Adjectives) {
                            adapterDictionary?.dataset = adjectives!!.filter { !it.comment.contains("quasi-adjectives") }.toMutableList()
                        } else {
                            adapterDictionary?.dataset = verbs!!.filter { it.comment.contains("Godan") }.toMutableList()
                        }

                        2 -> if (referenceType == ReferenceType.Adjectives) {
                            adapterDictionary?.dataset = adjectives!!.filter { it.comment.contains("quasi-adjectives") }.toMutableList()
                        } else {
                            adapterDictionary?.dataset = verbs!!.filter { it.comment.contains("Ichidan") }.toMutableList()
                        }

                    }
                    // The empty filter regroups the new dataset into filteredCharacters, since
                    // only updateData writes that list. Without it, the rows of the previous
                    // dataset would stay on screen.
                    adapterDictionary?.filter?.filter("")
                    adapterDictionary?.notifyDataSetChanged()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            }

            tabLayout?.addOnTabSelectedListener(tabSelectedListener!!)
        } else {
            tabLayout?.visibility = View.GONE
        }
    }

    private fun setWaseiEigo() {
        // list collects the finished rows; list2 collects the source rows after variant splitting.
        val list = ArrayList<ReferenceItem>()
        val list2 = ArrayList<List<String>>()
        // First pass: a term that lists variants separated by ";" or " or " becomes one row per
        // variant, and each variant row shares the other three columns. For example, "アルバイト or
        // バイト" yields rows for "アルバイト" and "バイト".
        for (item in waseiEigo) {
            val str = item[0]
            if (str.contains(";") || str.contains(" or ")) {
                val strings = str.split(";", " or ").toTypedArray()
                for (j in strings.indices) {
                    val keywordWaseiEigo = listOf(
                        strings[j], item[1], item[2], item[3]
                    )
                    list2.add(keywordWaseiEigo)
                }
            } else {
                list2.add(item)
            }
        }
        for (i in list2.indices) {
            val item = list2[i]
            val itemMenu = ReferenceItem()
            // Only the first space-separated word of a term is used as the keyword: "ドクター ストップ"
            // becomes "ドクター".
            var keyword = item[0]
            if (keyword.contains(" ")) {
                val targets =
                    item[0].split(" ").toTypedArray()
                keyword = targets[0]
            }
            // Terms missing from database.dictionary are skipped, so the list holds only words
            // that can be looked up.
            if (!ApplicationController.instance.database.dictionary.containsKey(keyword)) {
                continue
            }
            itemMenu.title = keyword
            itemMenu.japanese = keyword
            itemMenu.sortOrder = R.layout.item_word_grammar2
            // The romanization, when present, opens the row text in dark magenta, followed by two
            // line breaks.
            val pronunciation: String =
                if (item[1].length > 0) "<font color='" + Utils.getColorHex(
                    context,
                    R.color.dark_magenta
                ) + "'> " + item[1] + "</font><br><br>" else ""
            // Turns the source languages into localized names joined with " + "
            var languages = item[3]
            // origin accumulates the localized language names, each one followed by " + ".
            var origin = ""
            // Plain lists are joined with " + ": "Dutch, German" becomes "Dutch + German" and
            // "English and German" becomes "English + German". A single language such as "English"
            // becomes "English + ", so that the split below still yields it. Entries containing
            // "(" are left whole and match one case below.
            if (!languages.contains("(") && !languages.contains("via ")) {
                languages = languages.replace(" and ", " + ").replace(", ", " + ")
                if (!languages.contains("+")) {
                    languages = "$languages + "
                }
            } else if (languages.contains("via ")) {
                languages = languages.replace(", ", " ")
            }
            // Empty pieces, such as the one after a trailing " + ", are skipped.
            for (language in languages.split(" + ")) {
                if (language.length > 0) {
                    // A known name is replaced by its localized string. An unknown name is kept in
                    // English and wrapped in double asterisks.
                    val sb = when (language) {
                        "Korean" -> origin + Utils.getLocalizedString(context, R.string.origin_korean)
                        "Chinese" -> origin + Utils.getLocalizedString(context, R.string.origin_chinese)
                        "Portuguese or English" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_portuguese_or_english
                        )
                        "French-made English" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_ancient_greek
                        )
                        "Portuguese" -> origin + Utils.getLocalizedString(context, R.string.origin_portuguese)
                        "Russian" -> origin + Utils.getLocalizedString(context, R.string.origin_russian)
                        "Japanese" -> origin + Utils.getLocalizedString(context, R.string.origin_japanese)
                        "French (though probably from English, which uses the same term)" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_french_probably_english
                        )
                        "Italian" -> origin + Utils.getLocalizedString(context, R.string.origin_italian)
                        "Spanish" -> origin + Utils.getLocalizedString(context, R.string.origin_spanish)
                        "Ancient Greek" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_ancient_greek
                        )
                        "Latin via German" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_latin_via_german
                        )
                        "Ainu" -> origin + Utils.getLocalizedString(context, R.string.origin_ainu)
                        "English" -> origin + Utils.getLocalizedString(context, R.string.origin_english)
                        "Dutch" -> origin + Utils.getLocalizedString(context, R.string.origin_dutch)
                        "Greek" -> origin + Utils.getLocalizedString(context, R.string.origin_greek)
                        "Latin" -> origin + Utils.getLocalizedString(context, R.string.origin_latin)
                        "Mandarin" -> origin + Utils.getLocalizedString(context, R.string.origin_mandarin)
                        "Pekinese" -> origin + Utils.getLocalizedString(context, R.string.origin_pekinese)
                        "Mongolian" -> origin + Utils.getLocalizedString(context, R.string.origin_mongolian)
                        "British English" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_british_english
                        )
                        "Dutch or Portuguese" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_dutch_or_portuguese
                        )
                        "English (international)" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_english_international
                        )
                        "North Korean" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_north_korean
                        )
                        "English via Chinese" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_english_via_chinese
                        )
                        "Dutch or English" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_dutch_or_english
                        )
                        "Sanskrit via Chinese" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_sanskrit_via_chinese
                        )
                        "English?" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_english_uncertain
                        )
                        "Sanskrit" -> origin + Utils.getLocalizedString(context, R.string.origin_sanskrit)
                        "French" -> origin + Utils.getLocalizedString(context, R.string.origin_french)
                        "German" -> origin + Utils.getLocalizedString(context, R.string.origin_german)
                        else -> "$origin**$language**"
                    }
                    origin = "$sb + "
                }
            }
            // Removes the trailing plus: "A + B + " trims to "A + B +", and dropping its last
            // character leaves "A + B " with a trailing space.
            if (origin.trim().endsWith("+")) {
                origin = origin.trim().substring(0, origin.trim().length - 1)
            }
            val translations = Utils.getColorHex(
                context,
                R.color.yakuleave_color
            )
            // Row text: the optional romanization, the source word, then the origin line in bold
            // and in its own color.
            val word =
                pronunciation + item[2] + "<br><br><font color='" + translations + "' size='10sp'><b>" + origin + "</b></font>"
            itemMenu.text = word
            // searchText is what the wasei-eigo filter matches: the romanization, the source word
            // and the origin names.
            itemMenu.searchText = (item[1] + " " + item[2] + origin).trim()
            itemMenu.icon = R.drawable._cat_reference
            // The adapter's filter switches on type, and WaseiEigo rows match on searchText alone.
            itemMenu.type = referenceType
            list.add(itemMenu)
        }
        adapter =
            ReferenceListItemAdapter(this, list)
        if (recyclerView!!.itemDecorationCount > 0) recyclerView?.removeItemDecorationAt(recyclerView!!.itemDecorationCount - 1)
        headerItemDecoration = ReferenceListItemHeaderItemDecoration(
            this,
            recyclerView!!,
            adapter!!,
            adapter!!
        )
        recyclerView?.addItemDecoration(headerItemDecoration!!)
        recyclerView?.adapter = adapter
    }

    private fun showChineseWords(referenceItem: ReferenceItem) {
        // The search text is normalized before it is split into candidate words.
        val searchText = Utils.normalizeText(referenceItem.searchText)
        // A comma is appended when none is present. The split on these separators can leave empty
        // pieces, which the loop below drops.
        val chineseWords1 =
            (if (!searchText.contains(",")) "$searchText," else searchText).split(
                "/", ";", ",", " ", "、", "(", ")"
            )
        val chineseWords =
            ArrayList<String>()
        for (i in chineseWords1.indices) {
            if (chineseWords1[i].length > 0) {
                chineseWords.add(chineseWords1[i])
            }
        }
        // Repeated pieces are reduced to one before any lookup.
        val distinctWords = chineseWords.distinct()
        if (distinctWords.isNotEmpty()) {
            val dialog = OptionDialog()
            val arrayList3 = ArrayList<String>()
            for (s in distinctWords) {
                var str2 = s
                // The item title, cut at its first "<", is the text removed from each piece.
                val str: String = (if (referenceItem.title.contains("<")) referenceItem.title.split("<")
                    .first().trim() else referenceItem.title.trim())
                // When the title occurs more than once, only its first occurrence is removed
                val firstIndex = str2.indexOfFirst { it.toString() == str }
                val lastIndex = str2.indexOfLast { it.toString() == str }
                str2 = if (firstIndex != lastIndex) str2.replaceFirst(str, "") else str2.replace(str, "")
                // Then "两" and the numerals 〇 to 十 (characters 0 to 10 of the string) are removed.
                // What remains must be a dictionary key to be offered.
                var v = str2.replace("两", "").trim()
                for (i2 in 0..10) {
                    v = v.replace("〇一二三四五六七八九十"[i2].toString(), "")
                }
                if (ApplicationController.instance.database.dictionary.containsKey(v)) {
                    arrayList3.add(v)
                }
            }
            val arrayList4 = arrayList3.distinct().toMutableList()
            // Every word starts unchecked and gets its own ShowChineseWordsAction, bound to this
            // fragment and this dialog.
            val arrayList5 = ArrayList<Boolean>()
            val arrayList6 = ArrayList<ShowChineseWordsAction>()
            for (word in arrayList4) {
                arrayList5.add(false)
                arrayList6.add(ShowChineseWordsAction(this, word, dialog))
            }
            // No dialog appears when no piece survives the lookup.
            if (arrayList4.isNotEmpty()) {
                dialog.showWithSubtitle(
                    activity ?: MainActivity.instance!!,
                    R.drawable.ic_search,
                    Utils.getLocalizedString(context, R.string.title_additional_words),
                    "",
                    emptyList(),
                    arrayList4,
                    arrayList5.toList(),
                    false,
                    arrayList6.toList()
                )
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showParameters() {
        // Options in display order: kanji level, Japanese copy, English copy, new characters. The
        // checked states below come from the settings in the same order.
        val arrayList = mutableListOf(
            Utils.getLocalizedString(context, R.string.parameter_kanji_level),
            Utils.getLocalizedString(context, R.string.parameter_japanesecopy_level),
            Utils.getLocalizedString(context, R.string.parameter_englishcopy_level),
            Utils.getLocalizedString(context, R.string.parameter_newcharacters)
        )
        val arrayList2 =
            mutableListOf(
                ApplicationController.instance.settings.showKanjiLevel,
                ApplicationController.instance.settings.showJapaneseCopy,
                ApplicationController.instance.settings.showEnglishCopy,
                (ApplicationController.instance.settings.newCharacters == 1)
            )
        // For these twelve categories the kanji-level option is removed, so every later option
        // moves up one index. The callback below tests the same twelve categories to map the
        // indexes back, and the two lists have to stay in sync.
        if (referenceType == ReferenceType.WaseiEigo || referenceType == ReferenceType.Sentences || referenceType == ReferenceType.Classifiers || referenceType == ReferenceType.Expressions || referenceType == ReferenceType.Standard || referenceType == ReferenceType.Frequency || referenceType == ReferenceType.Radicals || referenceType == ReferenceType.Adverbs || referenceType == ReferenceType.Conjunctions || referenceType == ReferenceType.Prepositions || referenceType == ReferenceType.Pronouns || referenceType == ReferenceType.AuxiliaryVerbs) {
            arrayList.removeAt(0)
            arrayList2.removeAt(0)
        }
        // This mutable flag is shared by the toggle callback and ShowParametersAction, so the latter
        // can tell whether any option changed.
        val updated = Ref.BooleanRef()
        // ShowParametersAction receives the shared updated flag and this fragment.
        OptionDialog().showWithCheckType(
            activity ?: MainActivity.instance!!,
            R.drawable._cat_settings,
            Utils.getLocalizedString(context, R.string.title_options),
            arrayList.toList(),
            1,
            arrayList2.toList(),
            OptionCallback.wrap { index: Int, checked: Boolean ->
                if (referenceType != ReferenceType.WaseiEigo && referenceType != ReferenceType.Sentences && referenceType != ReferenceType.Classifiers && referenceType != ReferenceType.Expressions && referenceType != ReferenceType.Standard && referenceType != ReferenceType.Frequency && referenceType != ReferenceType.Radicals && referenceType != ReferenceType.Adverbs && referenceType != ReferenceType.Conjunctions && referenceType != ReferenceType.Prepositions && referenceType != ReferenceType.Pronouns && referenceType != ReferenceType.AuxiliaryVerbs) {
                    if (index == 0) {
                        ApplicationController.instance.settings.showKanjiLevel = checked
                    }
                    if (index == 1) {
                        ApplicationController.instance.settings.showJapaneseCopy = checked
                    }
                    if (index == 2) {
                        ApplicationController.instance.settings.showEnglishCopy = checked
                    }
                    if (index == 3) {
                        ApplicationController.instance.settings.newCharacters = (if (checked) 1 else 0)
                    }
                } else {
                    if (index == 0) {
                        ApplicationController.instance.settings.showJapaneseCopy = checked
                    }
                    if (index == 1) {
                        ApplicationController.instance.settings.showEnglishCopy = checked
                    }
                    if (index == 2) {
                        ApplicationController.instance.settings.newCharacters = (if (checked) 1 else 0)
                    }
                }
                // Settings are saved after every toggle, not when the dialog closes.
                ApplicationController.instance.settings.save()
                updated.element = true
            },
            ShowParametersAction(
                updated,
                this
            )
        )
    }

    private fun showStandardLevel(i: Int) {
        // Looks for the first header row (enabled set) whose title ends with the level digit, so
        // level 2 finds the first title that ends in "2".
        val wordEntry = adapterDictionary?.filteredCharacters?.firstOrNull {
            it.enabled && it.title.endsWith(i.toString())
        }
        if (wordEntry != null) {
            val adapterPosition = adapterDictionary?.filteredCharacters
                ?.indexOf(wordEntry)
            // Puts the header at the very top with zero offset. Nothing happens when no header
            // matches.
            if (adapterPosition != null) {
                (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    adapterPosition, 0
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // WaseiEigo gets no menu, matching the embedded toolbar in onCreateView.
        if (referenceType != ReferenceType.WaseiEigo) {
            menuInflater.inflate(R.menu.grammar, menu)
            StudyListFactory.prepareMenu(menu)
        }
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // When the fragment shows again, the ReferenceItem adapter redraws, and the list gets
        // whichever adapter exists, ReferenceListItemAdapter first.
        if (!hidden) {
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
            if (recyclerView != null) {
                recyclerView!!.adapter = adapter ?: adapterDictionary
            }
        }
        super.onHiddenChanged(hidden)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onPause() {
        // Publishes this fragment on ReferenceListActivity's static field each time it pauses.
        ReferenceListActivity.referenceSearchListFragment = this
        // Keyboard and toolbar work is best effort: any exception is ignored, so pausing continues
        // to super.onPause.
        try {
            if (activity != null) {
                Utils.hideSoftKeyboard(activity!!.window.decorView)
                if (activity is ReferenceListActivity) {
                    (activity as ReferenceListActivity?)!!.showToolbar()
                }
            }
        } catch (e: Exception) {
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        if (recyclerView != null) {
            // Reattaches the adapter as onHiddenChanged does, with ReferenceListItemAdapter taking
            // precedence.
            recyclerView!!.adapter = adapter ?: adapterDictionary
        }
        super.onPause()
    }

    interface IStatusFav {
        fun getStatusFav(str: String?): Boolean
    }

    // Each radical: characters, pinyin, '|'-separated meanings in several languages, stroke count
    private val radicals = listOf(
        RadicalEntry(
            "一",
            "yī",
            "un|one|uno|satu|bir|một|เอ|eines|egy|один|uno|um|واحد|एक",
            1
        ),
        RadicalEntry(
            "丨",
            "gǔn",
            "ligne|line|línea|garis|hat|hàng|ไลน์|Linie|vonal|линия|linea|linha|خط|रेखा",
            1
        ),
        RadicalEntry(
            "丶",
            "zhǔ",
            "point|dot|punto|point|nokta|điểm|จุด|Mitgift|hozomány|приданое|dote|dote|مهر|दहेज",
            1
        ),
        RadicalEntry(
            "丿乀乁",
            "piē",
            "oblique|slash|barra|garis miring|eğik çizgi|xiên|เฉียง|Schrägstrich|vágás|косая черта|barra|golpear|خفض|स्लैश",
            1
        ),
        RadicalEntry(
            "乙乚乛",
            "yì",
            "second|second|segundo|kedua|ikinci|thứ hai|ที่สอง|zweite|második|второй|secondo|segundo|ثانية|दूसरा",
            1
        ),
        RadicalEntry(
            "亅",
            "jué",
            "crochet|hook|gancho|kait|kanca|cái móc|ตะขอ|Haken|horog|крюк|gancio|gancho|خطاف|अंकुश",
            1
        ),
        RadicalEntry(
            "二",
            "èr",
            "deux|two|dos|deux|iki|của họ|ของพวกเขา|zwei|két|два|due|dois|اثنين|दो",
            2
        ),
        RadicalEntry(
            "亠",
            "tóu",
            "couvercle|lid|tapa|penutup|kapak|Nắp|ฝา|Deckel|fedő|крышка|coperchio|tampa|جفن العين|ढक्कन",
            2
        ),
        RadicalEntry(
            "人亻",
            "rén",
            "homme|person|persona|orang|kişi|Đàn ông|ชาย|Person|személy|человек|persona|pessoa|شخص|व्यक्ति",
            2
        ),
        RadicalEntry("儿", "ér", "fils|son|hijo|anak|oğlum|con trai|ลูกชาย|sohn|fiú|сын|figlio|filho|ابن|बेटा", 2),
        RadicalEntry(
            "入",
            "rù",
            "entrer|enter|entrar|masuk|girmek|đi vào|เดินเข้า|Eintreten|belép|войти|accedere|digitar|يدخل|प्रवेश करना",
            2
        ),
        RadicalEntry(
            "八 丷",
            "bā",
            "huit|eight|ocho|delapan|sekiz|tám|แปด|acht|nyolc|восемь|otto|oito|ثمانية|आठ",
            2
        ),
        RadicalEntry(
            "冂",
            "jiōng",
            "boîte|down box|caja|kotak|kutu|hộp|กล่อง|untere Kiste|lefelé doboz|вниз ящик|scatola in basso|caixa baixa|صندوق لأسفل|डाउन बॉक्स",
            2
        ),
        RadicalEntry("冖", "mì", "sur|cover|sobre|pada|üzerinde|trên|บน|Startseite|borító|покрытие|copertina|cobrir|غطاء|ढकना", 2),
        RadicalEntry("冫", "bīng", "glace|ice|hielo|es|buz|Nước đá|น้ำแข็ง|Eis|jégkrém|мороженое|gelato|sorvete|بوظة|आइसक्रीम", 2),
        RadicalEntry("几", "jī", "table|table|mesa|meja|masa|bàn|โต๊ะ|Tisch|asztal|стол|tavolo|mesa|طاولة|मेज़", 2),
        RadicalEntry(
            "凵",
            "qiǎn",
            "boîte ouverte|open box|caja abierta|kotak terbuka|açık kutu|mở hộp|เปิดกล่อง|offene Box|nyitott doboz|открытая коробка|scatola aperta|Caixa aberta|صندوق مفتوح|खुला डिब्बा",
            2
        ),
        RadicalEntry("刀刂", "dāo", "couteau|knife|cuchillo|pisau|bıçak|dao|มีด|Messer|kés|нож|coltello|faca|سكين|चाकू", 2),
        RadicalEntry("力", "lì", "force|power|fuerza|kekuatan|kuvvet|sức mạnh|ความแข็งแกร่ง|Energie|erő|сила|energia|poder|قوة|शक्ति", 2),
        RadicalEntry(
            "勹",
            "bāo",
            "envelopper|wrap|envolver|bungkus|sarın|bọc|ห่อ|wickeln|betakar|сворачивать|avvolgere|enrolar|طَوّق|लपेटना",
            2
        ),
        RadicalEntry("匕", "bǐ", "cuillère|ladle|cuchara|sendok|kaşık|thìa|ช้อน|Kelle|merítőkanál|ковш|mestolo|concha|مغرفة|करछुल", 2),
        RadicalEntry(
            "匚",
            "fāng",
            "boîte ouverte (sur la droite)|right open box|caja abierta (a la derecha)|kotak terbuka (di sebelah kanan)|açık kutu (sağda)|mở hộp (bên phải)|เปิดกล่อง (ด้านขวา)|rechtes offenes Kästchen|jobbra nyitott doboz|правая открытая коробка|scatola aperta a destra|caixa aberta direita|فتح المربع الصحيح|दांया खुला बक्सा",
            2
        ),
        RadicalEntry(
            "匸",
            "xǐ",
            "enceinte cachée|hiding enclosure|recinto oculto|kandang tersembunyi|gizli muhafaza|mang thai ẩn|ซ่อนเร้น ตั้งครรภ์|verstecktes Gehege|rejtőzködő burkolat|скрытое ограждение|recinto nascosto|esconderijo|إخفاء العلبة|छिपा हुआ घेरा",
            2
        ),
        RadicalEntry("十", "shí", "dix|ten|diez|sepuluh|on|mười|สิบ|zehn|tíz|10|dieci|dez|عشرة|दस", 2),
        RadicalEntry("卜", "bǔ", "divination|divination|adivinación|ramalan|kehanet|thuật bói toán|ดูดวง|Divination|jövőbelátás|гадание|divinazione|adivinhação|عرافة|अटकल", 2),
        RadicalEntry("卩", "jié", "sceau|seal|sello|segel|mühür|niêm phong|ผนึก|Siegel|fóka|печать|foca|selo|ختم|मुहर", 2),
        RadicalEntry("厂", "hàn", "falaise|cliff|acantilado|tebing|uçurum|vách đá|หน้าผา|Cliff|szikla|утес|scogliera|penhasco|جرف|टीला", 2),
        RadicalEntry("厶", "sī", "privé|private|privado|pribadi|özel|riêng|ส่วนตัว|Privatgelände|magán|частный|privato|privado|خاص|निजी", 2),
        RadicalEntry("又", "yòu", "encore|again|todavía|masih|masih|Lại|อีกครั้ง|wieder|újra|опять таки|Ancora|de novo|مرة أخرى|दोबारा", 2),
        RadicalEntry("口", "kǒu", "bouche|mouth|boca|mulut|ağız|ngột ngạt|อุดอู้|Mund|száj|рот|bocca|boca|فم|\u092e\u0941\u0901\u0939", 3),
        RadicalEntry("囗", "wéi", "enclos|enclosure|recinto|kandang|muhafaza|bao vây|กรงขัง|Gehege|burkolat|ограждение|allegato|invólucro|نسيج|दीवार", 3),
        RadicalEntry("土", "tǔ", "terre|earth|tierra|bumi|toprak|Trái đất|โลก|Erde|föld|земной шар|terra|terra|أرض|धरती", 3),
        RadicalEntry("士", "shì", "érudit|scholar|erudito|sarjana|âlim|học giả|นักวิชาการ|Gelehrte|tudós|ученый|studioso|estudioso|مختص بمجال علمي|पंडित", 3),
        RadicalEntry("夂", "suī", "aller|go|ir|pergi ke|şuraya git|đi|ไป|gehen|megy|идти|andare|ir|يذهب|जाना", 3),
        RadicalEntry("夊", "zhi", "aller lentement|go slowly|ir despacio|pergi perlahan-lahan|yavaş git|đi chậm|ไปช้าๆ|geh langsam|lassan menj|идти медленно|andare lentamente|vá devagar|اذهب ببطء|धीमे चलें", 3),
        RadicalEntry("夕", "xì", "soir|night|noche|malam hari|akşam|tối|ตอนเย็น|Nacht|éjszaka|ночь|notte|noite|ليلة|रात", 3),
        RadicalEntry("大", "dà", "grand|big|grande|besar|büyük|to lớn|ใหญ่|groß|nagy|большой|grande|grande|كبير|बड़ा", 3),
        RadicalEntry("女", "nǚ", "femme|woman|mujer|wanita|kadın|những người phụ nữ|ผู้หญิง|Frau|nő|женщина|donna|mulher|امرأة|महिला", 3),
        RadicalEntry("子", "zǐ", "enfant|child|niño|anak|çocuk|đứa trẻ|เด็ก|Kind|gyermek|ребенок|bambino|criança|طفل|बच्चा", 3),
        RadicalEntry("宀", "mián", "toit|roof|techo|atap|çatı|mái nhà|หลังคา|Dach|tető|крыша|tetto|teto|سَطح|छत", 3),
        RadicalEntry("寸", "cùn", "pouce (unité de longueur)|inch|pulgada (unidad de longitud)|inci (satuan panjang)|inç (uzunluk birimi)|inch (đơn vị chiều dài)|นิ้ว (หน่วยความยาว)|Zoll|hüvelyk|дюймы|pollici|polegadas|بوصة|इंच", 3),
        RadicalEntry("小", "xiǎo", "petit|small|pequeño|kecil|küçük|nhỏ bé|เล็กน้อย|klein|kicsi|маленький|piccolo|pequeno|صغير|छोटा", 3),
        RadicalEntry("尢 尣", "wāng", "estropier|lame|mutilar|melukai|sakatlama|què quặt|คนพิการ|Klinge|penge|лезвие|lama|lâmina|شفرة|ब्लेड", 3),
        RadicalEntry("尸", "shī", "corps|corpse|cuerpo|tubuh|vücut|thân hình|ร่างกาย|Karosserie|test|тело|corpo|corpo|جسم|शरीर", 3),
        RadicalEntry("屮", "chè", "germer|sprout|germinar|bertunas|filiz|nảy mầm|งอก|sprießen|hajtás|росток|germoglio|brotar|برعم|अंकुर", 3),
        RadicalEntry("山", "shān", "montagne|mountain|montaña|gunung|dağ|Núi|ภูเขา|Berg|hegy|гора|montagna|montanha|جبل|पर्वत", 3),
        RadicalEntry("川巛巜", "chuān", "rivière|river|río|sungai|nehir|con sông|แม่น้ำ|Fluss|folyó|река|fiume|rio|نهر|नदी", 3),
        RadicalEntry("工", "gōng", "travail|work|trabajo|bekerja|iş|công việc|งาน|Arbeit|munka|Работа|lavoro|trabalhar|عمل|काम", 3),
        RadicalEntry("己", "jǐ", "soi-même|oneself|sí mismo|diri sendiri|kendisi|bản thân|ตัวเอง|man selbst|magát|себя|se stessi|si mesmo|نفسه - ذاته|स्वयं", 3),
        RadicalEntry("巾", "jīn", "turban|towel|turbante|serban|türban|khăn xếp|ผ้าโพกหัว|Handtuch|törülköző|полотенце|asciugamano|toalha|منشفة|तौलिया", 3),
        RadicalEntry("干", "gān", "sec|dry|seco|kering|kuru|khô|แห้ง|trocken|száraz|сухой|Asciutto|seco|جاف|सूखा", 3),
        RadicalEntry("幺", "yāo", "fil court|thread|cable corto|kabel pendek|kısa kablo|dây ngắn|สายสั้น|Faden|cérna|нить|filo|fio|خيط|धागा", 3),
        RadicalEntry(
            "广",
            "yǎn",
            "falaise avec un point|shelter|acantilado con un punto|tebing dengan sebuah titik|uçlu alaise|vách đá với một điểm|หน้าผาที่มีจุด|Schutz|menedék|приют|riparo|abrigo|مَأوىً|आश्रय",
            3
        ),
        RadicalEntry("廴", "yǐn", "grande enjambée|stride|zancada larga|langkah panjang|uzun adım|sải chân dài|ก้าวยาว|Schritte|lépésekkel|успехи|passi|passos largos|خطوات واسعة|प्रगति", 3),
        RadicalEntry("廾", "gǒng", "deux mains|hands joined|dos manos|dua tangan|iki el|hai tay|สองมือ|Hände verbunden|kezek összefogtak|руки соединены|mani giunte|mãos unidas|انضمت الأيدي|हाथ जोड़े", 3),
        RadicalEntry("弋", "yì", "tirer|shoot with a bow|disparar|menembak|yay ile ateş etmek|sự lôi kéo|ดึง|mit einem Bogen schießen|íjjal lőni|стрелять из лука|sparare con l'arco|atirar com um arco|أطلق بالقوس|धनुष से गोली चलाना", 3),
        RadicalEntry("弓", "gōng", "arc|bow|arco|busur|yay|cây cung|คันธนู|Verneigung|íj|лук|arco|arco|قَوس|झुकना", 3),
        RadicalEntry("彐彑", "jì", "museau|snout|hocico|moncong|namlu|rọ mõm|ปากกระบอกปืน|Schnauze|ormány|морда|muso|focinho|خرطوم|थूथना", 3),
        RadicalEntry("彡", "shān", "hérisser|hair|erizar|kerut|fırfır|lông cứng|ขนแปรง|hassen|gyűlöl|ненавидеть|odio|odiar|يكره|घृणा", 3),
        RadicalEntry("彳", "chì", "pas|step|paso|langkah|adım|không phải|ไม่|Schritte|lépések|шаги|passi|passos|خطوات|कदम", 3),
        RadicalEntry("心忄", "xīn", "coeur|heart|corazón|hati|kalp|trái tim|หัวใจ|Herz|szív|сердце|cuore|coração|قلب|दिल", 4),
        RadicalEntry("戈", "gē", "hallebarde|spear|alabarda|tombak|mızrak|dây súng|ง้าว|Speer|lándzsa|копье|lancia|lança|رمح|भाला", 4),
        RadicalEntry("戶", "hù", "porte|door|puerta|pintu|kapı|cổng|ประตู|Tür|ajtó|дверь|porta|porta|باب|दरवाजा", 4),
        RadicalEntry("手扌", "shǒu", "main|hand|mano|tangan|el|tay|มือ|Hand|kéz|рука|mano|mão|\u064a\u064f\u0633\u0644\u0651\u0650\u0645|हाथ", 4),
        RadicalEntry("支", "zhī", "branche|branch|rama|cabang|şube|cắm|เสียบปลั๊ก|Zweig|ág|ответвляться|ramo|filial|فرع|शाखा", 4),
        RadicalEntry("攴攵", "bū", "toquer|rap|tocar|mengetuk|vurmak|gõ|ที่จะเคาะ|Rap|rap|рэп|rap|rap|موسيقى الراب|खटखटाना", 4),
        RadicalEntry("文", "wén", "écriture|script|escritura|menulis|yazı|viết|การเขียน|Skript|forgatókönyv|сценарий|copione|roteiro|النصي|लिखी हुई कहानी", 4),
        RadicalEntry("斗", "dǒu", "louche|dipper|cucharón|sendok|kepçe|khả nghi|สงสัย|tauchen|BEMÁRT|окунать|immersione|mergulhar|تراجع|डुबोना", 4),
        RadicalEntry("斤", "jīn", "épée|axe|espada|pedang|kılıç|thanh kiếm|ดาบ|Achse|tengely|ось|asse|eixo|محور|एक्सिस", 4),
        RadicalEntry("方", "fāng", "carré|square|cuadrado|persegi|kare|Quảng trường|สี่เหลี่ยม|Quadrat|négyzet|площадь|piazza|quadrado|مربع|वर्ग", 4),
        RadicalEntry("无", "wú", "sans|not|sin|tanpa|değil|không có|ปราศจาก|nicht|nem|нет|non|não|لا|नहीं", 4),
        RadicalEntry("日", "rì", "Soleil|sun|sol|matahari|güneş|Mặt trời|ดวงอาทิตย์|Sonne|nap|солнце|sole|sol|شمس|सूरज", 4),
        RadicalEntry("曰", "yuē", "dire|say|decir|katakanlah|söyle|Nói|พูด|sagen|mond|сказать|Dire|dizer|يقول|कहना", 4),
        RadicalEntry("月", "yuè", "Lune|moon|luna|bulan|ay|Mặt trăng|ดวงจันทร์|Mond|hold|луна|luna|lua|قمر|चंद्रमा", 4),
        RadicalEntry("木", "mù", "arbre|tree|árbol|pohon|ağaç|cây|ต้นไม้|Baum|fa|дерево|albero|árvore|شجرة|पेड़", 4),
        RadicalEntry("欠", "qiàn", "manquer de|lack|falta|kurangnya|eksiklik|thiếu|ขาด|Mangel|hiánya|недостаток|mancanza|falta|نقص|कमी", 4),
        RadicalEntry("止", "zhǐ", "arrêter|stop|parar|berhenti|dur|Dừng lại|หยุด|Pause|állj meg|остановка|fermare|parar|قف|रुकना", 4),
        RadicalEntry("歹", "dǎi", "mort|death|muerte|kematian|ölüm|chết|ตาย|Tod|halál|смерть|morte|morte|موت|मौत", 4),
        RadicalEntry("殳", "shū", "arme|weapon|arma|senjata|si\u0307lah|vũ trang|ติดอาวุธ|Waffen|fegyverek|оружие|armi|armas|أسلحة|हथियार, शस्त्र", 4),
        RadicalEntry("毋", "mú", "mère|mother|madre|ibu|anne|mẹ|แม่|Mutter|anya|мать|madre|mãe|الأم|माँ", 4),
        RadicalEntry("比", "bǐ", "comparer|compare|comparar|bandingkan|karşılaştırın|so sánh|เปรียบเทียบ|verglichen|ahhoz képest|по сравнению|rispetto|comparado|مقارنة|तुलना", 4),
        RadicalEntry("毛", "máo", "fourrure|fur|piel, cuero|bulu|kürk|lông thú|ขน|wie|mint|в качестве|COME|como|مثل|जैसा", 4),
        RadicalEntry("氏", "shì", "clan|clan|clan|klan|klan|gia tộc|ตระกูล|Clan|klán|клан|clan|clã|عشيرة - قبيلة|कबीले", 4),
        RadicalEntry("气", "qì", "vapeur|steam|vapor|uap|buhar|hơi nước|ไอน้ำ|Dampf|gőz|готовить на пару|vapore|vapor|بخار|भाप", 4),
        RadicalEntry("水氵", "shuǐ", "eau|water|agua|air|su|nước|น้ำ|Wasser|víz|вода|acqua|água|ماء|पानी", 4),
        RadicalEntry("火灬", "huǒ", "feu|fire|fuego|api|yangın|Cháy|ไฟ|Feuer|Tűz|Огонь|fuoco|fogo|نار|आग", 4),
        RadicalEntry("爪爫", "zhǎo", "griffe|claw|zarpa|cakar|pençe|móng vuốt|กรงเล็บ|Klaue|karom|коготь|artiglio|garra|مخلب|पंजा", 4),
        RadicalEntry("父", "fù", "père|father|padre|ayah|baba|bố|พ่อ|Vater|apa|отец|padre|pai|أب|पिता", 4),
        RadicalEntry(
            "爻",
            "yáo",
            "double|lines on a trigram|doble|ganda|çift|kép|สองเท่า|Linien auf einem Trigramm|vonalak egy trigramon|линии на триграмме|linee su un trigramma|linhas em um trigrama|خطوط على شكل مثلث|एक ट्रिग्राम पर पंक्तियाँ",
            4
        ),
        RadicalEntry("爿丬", "qiáng", "moitié de tronc d'arbre|half of a tree trunk|mitad de un tronco de árbol|setengah batang pohon|yarım ağaç gövdesi|nửa thân cây|ครึ่งลำต้น|Hälfte eines Baumstammes|egy fatörzs fele|половина ствола дерева|mezzo tronco d'albero|metade de um tronco de árvore|نصف جذع شجرة|पेड़ के तने का आधा हिस्सा", 4),
        RadicalEntry(
            "片",
            "piàn",
            "tranche|slice|tramo|tahap|dilim|lát cắt|ชิ้น|Scheibe|szelet|ломтик|fetta|fatiar|شريحة|टुकड़ा",
            4
        ),
        RadicalEntry("牙", "yá", "dent|tooth|diente|gigi|diş|răng|ฟัน|Zahn|fog|зуб|dente|dente|سن|\u0926\u093e\u0901\u0924", 4),
        RadicalEntry("牛牜", "niú", "vache|cow|vaca|sapi|inek|con bò|วัว|Kuh|tehén|корова|mucca|vaca|بقرة|गाय", 4),
        RadicalEntry(
            "犬犭",
            "quǎn",
            "chien|dog|perro|anjing|köpek|chú chó |หมา |Hund|kutya|собака|cane|cachorro|كلب|कुत्ता",
            4
        ),
        RadicalEntry("玄", "xuán", "profond|profound|profundo|dalam|derin|sâu|ลึก|tief|mély|глубокий|profondo|profundo|عميق|गहरा", 5),
        RadicalEntry("玉王", "yù", "jade|jade|jade|giok|yeşim taşı|ngọc bích|หยก|Jade|jáde|нефрит|giada|jade|يشم|जेड", 5),
        RadicalEntry("瓜", "guā", "melon|melon|melón|melon|kavun|dưa gang|แตงโม|Melone|dinnye|дыня|melone|Melão|شمام|तरबूज", 5),
        RadicalEntry("瓦", "wǎ", "tuile|tile|azulejo|ubin|kiremit|ngói|กระเบื้อง|Fliese|csempe|кафельная плитка|piastrella|telha|البلاط|टाइल", 5),
        RadicalEntry("甘", "gān", "doux|sweet|dulce|manis|tatlı|mềm|อ่อน|süß|édes|сладкий|dolce|doce|حلو|मिठाई", 5),
        RadicalEntry("生", "shēng", "vie|life|vida|kehidupan|hayat|đời sống|ชีวิต|Leben|élet|жизнь|vita|vida|حياة|\u091c\u093c\u093f\u0902\u0926\u0917\u0940", 5),
        RadicalEntry("用", "yòng", "utiliser|use|utilizar|gunakan|kullanım|tận dụng|ใช้ประโยชน์|getragen|kopott|изношенный|logoro|desgastado|البالية|पहना हुआ", 5),
        RadicalEntry("田", "tián", "champs|field|campo|bidang|alanlar|lĩnh vực|ทุ่งนา|aufstellen|terület|поле|campo|campo|مجال|मैदान", 5),
        RadicalEntry("疋", "pǐ", "fermeture d'un habit|cloth|cierre de un traje|menutup jas|bir davayı kapatmak|đóng một bộ đồ|การปิดคดี|Stoff|szövet|ткань|stoffa|pano|قماش|कपड़ा", 5),
        RadicalEntry("疒", "chuáng", "maladie|ill|enfermedad|penyakit|hastalık|bệnh tật|โรคภัยไข้เจ็บ|er|ő|он|Lui|ele|هو|वह", 5),
        RadicalEntry("癶", "bò", "tente à pointe|foot steps|tienda de campaña con pinchos|tenda berduri|çivili çadır|lều nhọn|เต็นท์แหลม|Schritte|láb lépései|шаги|passi del piede|passos do pé|خطوات القدم|कदम", 5),
        RadicalEntry("白", "bái", "blanc|white|blanco|putih|beyaz|Trắng|สีขาว|Weiß|fehér|белый|bianco|branco|أبيض|सफ़ेद", 5),
        RadicalEntry("皮", "pí", "peau|skin|piel|kulit|cilt|làn da|ผิว|Haut|bőr|кожа|pelle|pele|جلد|त्वचा", 5),
        RadicalEntry("皿", "mǐn", "récipient|dish|contenedor|wadah|konteyner|thùng đựng hàng|คอนเทนเนอร์|Gericht|tál|блюдо|piatto|prato|طبق|व्यंजन", 5),
        RadicalEntry("目", "mù", "œil|eye|ojo|mata|göz|con mắt|ดวงตา|Auge|szem|глаз|occhio|olho|عين|आँख", 5),
        RadicalEntry(
            "矛",
            "máo",
            "lance|spear|lanza|tombak|mızrak|thương|หอก|Speer|lándzsa|копье|lancia|lança|رمح|भाला",
            5
        ),
        RadicalEntry("矢", "shǐ", "arc|arrow|arco|busur|yay|cây cung|คันธนู|Pfeil|nyíl|стрелка|freccia|seta|سهم|तीर", 5),
        RadicalEntry("石", "shí", "pierre|stone|piedra|batu|taş|Pierre|ปิแอร์|Stein|kő|камень|calcolo|pedra|حجر|पत्थर", 5),
        RadicalEntry("示礻", "shì", "esprit|spirit|espíritu|semangat|ruh|tinh thần|วิญญาณ|Geist|szellem|дух|spirito|espírito|روح|आत्मा", 5),
        RadicalEntry("禸", "róu", "piste|track|pista|lacak|parça|theo dõi|ติดตาม|Spur|vágány|отслеживать|traccia|acompanhar|مسار|रास्ता", 5),
        RadicalEntry("禾", "hé", "grain|grain|grano|biji-bijian|tane|ngũ cốc|ธัญพืช|Getreide|gabona|зерно|grano|grão|قمح|अनाज", 5),
        RadicalEntry("穴", "xuè", "cavité|cave|cavidad|rongga|boşluk|lỗ|โพรง|Keller|pince|подвал|cantina|porão|قبو|तहखाना", 5),
        RadicalEntry("立", "lì", "debout|stand|de pie|berdiri|ayağa kalk|ngay thẳng|ตรง|Stand|állvány|стоять|in piedi|ficar|يقف|खड़ा होना", 5),
        RadicalEntry("竹⺮", "zhú", "bambou|bamboo|bambú|bambu|bambu|cây tre |ไม้ไผ่|Bambus|bambusz|бамбук|bambù|bambu|الخيزران|बांस", 6),
        RadicalEntry("米", "mǐ", "riz|rice|arroz|beras|pirinç|cơm|ข้าว|Reis|rizs|рис|riso|arroz|أرز|चावल", 6),
        RadicalEntry("糸纟", "mì", "soie|silk|seda|sutra|i\u0307pek|lụa|ผ้าไหม|Seide|selyem|шелк|seta|seda|الحرير|रेशम", 6),
        RadicalEntry("缶", "fǒu", "jarre|jar|jarra|jar|kavanoz|cái lọ|ไห|Krug|befőttes üveg|банка|vaso|jarra|إناء|जार", 6),
        RadicalEntry("网 罒", "wǎng", "filet|net|red|catatan|ağ|mạng lưới|สุทธิ|Netz|háló|сеть|netto|líquido|شبكة|जाल", 6),
        RadicalEntry("羊", "yáng", "mouton|sheep|oveja|domba|koyun|con cừu|แกะ|Schaf|juh|овец|pecora|ovelha|غنم|भेड़", 6),
        RadicalEntry("羽", "yǔ", "plume|feather|pluma|bulu|tüy|lông vũ|ขนนก|Feder|madártoll|пух Перо|piuma|pena|ريشة|पंख", 6),
        RadicalEntry("老", "lǎo", "vieux|old|viejo|tua|eski|cũ|เก่า|alt|régi|старый|vecchio|velho|قديم|पुराना", 6),
        RadicalEntry("而", "ér", "et|and|y|dan|ve|và|และ|und|és|а также|E|e|و|और", 6),
        RadicalEntry("耒", "lěi", "labourer|plow|arar|bajak|saban|cày|ไถ|Pflug|eke|плуг|aratro|arado|محراث|हल", 6),
        RadicalEntry("耳", "ěr", "oreille|ear|oreja|telinga|kulak|tai|หู|Ohr|fül|ухо|orecchio|orelha|أذن|कान", 6),
        RadicalEntry("聿", "yù", "pinceau|brush|pincel|sikat|fırça|chải|แปรง|Bürste|kefe|щетка|spazzola|escovar|فرشاة|ब्रश", 6),
        RadicalEntry("肉", "ròu", "viande|meat|carne|daging|et|thịt|เนื้อ|Fleisch|hús|мясо|carne|carne|لحمة|मांस", 6),
        RadicalEntry("臣", "chén", "ministre|minister|ministro|menteri|bakan|bộ trưởng, mục sư|รัฐมนตรี|Minister|miniszter|министр|ministro|ministro|وزير|मंत्री", 6),
        RadicalEntry("自", "zì", "soi-même|oneself|sí mismo|diri sendiri|kendisi|bản thân|ตัวเอง|man selbst|magát|себя|se stessi|si mesmo|نفسه - ذاته|स्वयं", 6),
        RadicalEntry("至", "zhì", "atteindre|arrive|llegar|mencapai|ulaşmak|với tới|เข้าถึง|angekommen|megérkezett|прибыли|arrivato|chegado|وصل|\u092a\u0939\u0941\u0901\u091a\u093e", 6),
        RadicalEntry("臼", "jiù", "mortier|mortar|mortero|mortar|harç|cối|ปูน|Granatwerfer|habarcs|миномет|mortaio|argamassa|مونة الاسمنت|गारा", 6),
        RadicalEntry("舌", "shé", "langue|tongue|lengua|bahasa|dil|ngôn ngữ|ภาษา|Zunge|nyelv|язык|lingua|língua|لسان|जीभ", 6),
        RadicalEntry("舛", "chuǎn", "s'opposer|contrary|oponerse|menentang|karşı çıkmak|phản đối|ต่อต้าน|Gegenteil|ellentétes|вопреки|contrario|contrário|العكس|इसके विपरीत", 6),
        RadicalEntry("舟", "zhōu", "bâteau|boat|barco|perahu|tekne|con thuyền|เรือ|Boot|hajó|лодка|barca|barco|قارب|नाव", 6),
        RadicalEntry("艮", "gèn", "arrêt|mountain|para|berhenti|dur|dừng lại|หยุด|Berg|hegy|гора|montagna|montanha|جبل|पर्वत", 6),
        RadicalEntry("色", "sè", "couleur|color|color|warna|renk|màu sắc|สี|Farbe|szín|цвет|colore|cor|لون|रंग", 6),
        RadicalEntry("艸艹", "cǎo", "herbe|grass|hierba|rumput|çimen|cỏ|หญ้า|Gras|fű|трава|erba|grama|عشب|घास", 6),
        RadicalEntry("虍", "hū", "tigre|tiger|tigre|harimau|kaplan|con hổ|เสือ|Tiger|tigris|тигр|tigre|tigre|نمر|चीता", 6),
        RadicalEntry("虫", "chóng", "bestiole|insect|insecto|serangga|böcek|sinh vật|critter|Insekt|rovar|насекомое|insetto|inseto|حشرة|कीड़ा", 6),
        RadicalEntry("血", "xuě", "sang|blood|sangre|darah|kan|máu|เลือด|Blut|vér|кровь|sangue|sangue|دم|खून", 6),
        RadicalEntry("行", "xíng", "marcher, enclôt|walk|caminar|berjalan, mengunci|yürü, kilitle|đi bộ, bao vây|เดิน ล้อม|Spaziergang|séta|ходить|camminare|andar|يمشي|टहलना", 6),
        RadicalEntry("衣衤", "yī", "habit|clothes|vestidos|pakaian|elbise|mặc quần áo|ชุด|Kleidung|ruhák|одежда|vestiti|roupas|ملابس|कपड़े", 6),
        RadicalEntry("襾覀", "yà", "ouest|west|ouest|barat|batı|hướng tây|ตะวันตก|Western|nyugati|вестерн|occidentale|ocidental|الغربي|वेस्टर्न", 6),
        RadicalEntry("見 (见)", "jiàn", "voir|see|ver|lihat|görmek|hiểu|ดู|sehen|lát|видеть|Vedere|ver|يرى|देखना", 7),
        RadicalEntry("角", "jué", "corne|horn|cuerno|tanduk|boynuz|sừng|แตร|Horn|kürt|рог|corno|buzina|بوق|सींग", 7),
        RadicalEntry("言讠", "yán", "discours|speech|discurso|pidato|konuşma|lời nói|คำพูด|Rede|beszéd|речь|discorso|discurso|خطاب|भाषण", 7),
        RadicalEntry("谷", "gǔ", "vallée|valley|valle|lembah|vadi\u0307|thung lũng|หุบเขา|Senke|völgy|долина|valle|vale|الوادي|घाटी", 7),
        RadicalEntry("豆", "dòu", "pois|bean|guisante|kacang polong|bezelye|đậu Hà Lan|เมล็ดถั่ว|Bohne|bab|фасоль|fagiolo|feijão|فاصوليا|सेम", 7),
        RadicalEntry("豕", "shǐ", "cochon|pig|cerdo|babi|domuz|lợn|หมู|Schwein|malac|свинья|maiale|porco|خنزير|सुअर", 7),
        RadicalEntry("豸", "zhì", "blaireau|badger|tejón|musang|porsuk|con lửng|แบดเจอร์|Dachs|borz|барсук|tasso|texugo|الغرير|बिज्जू", 7),
        RadicalEntry("貝 (贝)", "bèi", "coquillage|shell|concha|cangkang|kabuk|động vật có vỏ|หอย|Hülse|héj|оболочка|conchiglia|concha|\u0635\u062f\u064e\u0641\u064e\u0629|शंख", 7),
        RadicalEntry("赤", "chì", "rouge|red|rojo|merah|kırmızı|màu đỏ|สีแดง|rot|piros|красный|rosso|vermelho|أحمر|लाल", 7),
        RadicalEntry("走", "zǒu", "marcher|walk|caminar|berjalan kaki|yürümek|đi bộ|เดิน|Spaziergang|séta|ходить|camminare|andar|يمشي|टहलना", 7),
        RadicalEntry("足", "zú", "pied|foot|pie|kaki|ayak|Bàn Chân|เท้า|Fußball|futball|футбол|calcio|futebol|كرة القدم|फ़ुटबॉल", 7),
        RadicalEntry("身", "shēn", "corps|body|cuerpo|tubuh|vücut|thân hình|ร่างกาย|Karosserie|test|тело|corpo|corpo|جسم|शरीर", 7),
        RadicalEntry("車 (车)", "chē", "carriole|cart|carro|gerobak|araba|xe đẩy|รถเข็น|Karte|kártya|открытка|carta|cartão|بطاقة|कार्ड", 7),
        RadicalEntry("辛", "xīn", "amer|bitter|amargo|pahit|acı|vị đắng|ขม|bitter|keserű|горький|amaro|amargo|مر|कड़वा", 7),
        RadicalEntry("辰", "chén", "matin|morning|mañana|pagi hari|sabah|buổi sáng|เช้า|Morgen|reggel|утро|Mattina|manhã|صباح|सुबह", 7),
        RadicalEntry("辵辶", "chuò", "marche|walk|caminar|berjalan kaki|yürümek|đi dạo|ที่เดิน|Spaziergang|séta|ходить|camminare|andar|يمشي|टहलना", 7),
        RadicalEntry("邑阝", "yì", "ville|city|ciudad|kota|şehir|thị trấn|เมือง|Stadt|város|город|città|cidade|مدينة|शहर", 7),
        RadicalEntry("酉", "yǒu", "vin|wine|vino|anggur|şarap|rượu|ไวน์|Wein|bor|вино|vino|vinho|خمر|शराब", 7),
        RadicalEntry("釆", "biàn", "distinguer|distinguish|distinguir|membedakan|ayırt etmek|phân biệt|แยกแยะ|unterscheiden|megkülönböztetni|выделить|distinguere|distinguir|يميز|अंतर करना", 7),
        RadicalEntry("里", "lǐ", "village|village|pueblo|desa|köy|thị trấn|เมือง|Stadt, Dorf|város|городок|villaggio|Vila|قرية|गाँव", 7),
        RadicalEntry("金", "jīn", "or|metal|oro|emas|altın|vàng|ทอง|Metall|fém|металл|metallo|metal|معدن|धातु", 8),
        RadicalEntry("長 (长)", "cháng", "long|long|largo|panjang|uzun|Dài|ยาว|lang|hosszú|длинная|lungo|longo|طويل|लंबा", 8),
        RadicalEntry("門 (门)", "mén", "porte|gate|puerta|pintu|kapı|cổng|ประตู|verwöhnt|elkényeztetett|испорченный|viziato|estragado|مدلل|खराब", 8),
        RadicalEntry("阜阝", "fù", "butte|mound|montículo|gundukan|tümsek|gò đất|เนิน|Hügel|halom|насыпь|tumulo|monte|تل|टीला", 8),
        RadicalEntry("隶", "dài", "esclave|slave|esclavo|budak|köle|nô lệ|ทาส|Slawisch|szláv|славянский|slavo|eslavo|السلافية|स्लाव", 8),
        RadicalEntry(
            "隹",
            "zhuī",
            "oiseau à queue courte|short-tailed bird|pájaro de cola corta|burung berekor pendek|kısa kuyruklu kuş|chim đuôi ngắn|นกหางสั้น|kurzschwänziger Vogel|rövid farkú madár|короткохвостая птица|uccello dalla coda corta|pássaro de cauda curta|طائر قصير الذيل|छोटी पूंछ वाला पक्षी",
            8
        ),
        RadicalEntry("雨", "yǔ", "pluie|rain|lluvia|hujan|yağmur|cơn mưa|ฝน|Regen|eső|дождь|piovere|chuva|مطر|बारिश", 8),
        RadicalEntry("青", "qīng", "bleu, vert|blue|azul, verde|biru, hijau|mavi, yeşil|Xanh lam|ฟ้าเขียว|blau|kék|синий|blu|azul|أزرق|नीला", 8),
        RadicalEntry("非", "fēi", "faute|wrong|error|kesalahan|hata|sai lầm, điều sai, ngộ nhận|ความผิดพลาด|falsch|rossz|неправильный|sbagliato|errado|خطأ|गलत", 8),
        RadicalEntry("面", "miàn", "face|face|rostro|wajah|yüz|đối mặt|ใบหน้า|Gesicht|arc|лицо|viso|face|وجه|चेहरा", 9),
        RadicalEntry("革", "gé", "cuir|leather|cuero|kulit|deri|da|หนัง|Leder|Bőr|кожа|pelle|couro|جلد|चमड़ा", 9),
        RadicalEntry("韋 (韦)", "wéi", "cuir tanné|soft leather|cuero curtido|kulit kecokelatan|tabaklanmış deri|da rám nắng|หนังฟอก|weiches Leder|puha bőr|мягкая кожа|pelle soffice|couro macio|جلد ناعم|नरम चमड़ा", 9),
        RadicalEntry("韭", "jiǔ", "poireau|leek|puerro|daun bawang|pırasa|tỏi tây|กระเทียมหอม|Lauch|póréhagyma|лук-порей|Porro|alho-poró|كراث|हरा प्याज", 9),
        RadicalEntry("音", "yīn", "son|sound|sonido|suara|ses|của anh|ของเขา|Klang|hang|звук|suono|som|صوت|आवाज़", 9),
        RadicalEntry("頁 (页)", "yè", "feuille|page|hoja|lembar|levha|tờ giấy|แผ่น|Seite|oldalon|страница|pagina|página|صفحة|पृष्ठ", 9),
        RadicalEntry("風 (风)", "fēng", "vent|wind|viento|angin|rüzgar|gió|ลม|Wind|szél|ветер|vento|vento|رياح|हवा", 9),
        RadicalEntry("飛 (飞)", "fēi", "voler|fly|volar|terbang|uçmak|ăn cắp|ขโมย|fliegen|légy|летать|volare|voar|يطير|उड़ना", 9),
        RadicalEntry("食飠饣", "shí", "manger|eat|comer|makan|yemek|ăn|กิน|Essen|eszik|есть|mangiare|comer|يأكل|खाओ", 9),
        RadicalEntry("首", "shǒu", "tête|head|cabeza|kepala|kafa|cái đầu|ศีรษะ|Kopf|fej|голова|Testa|cabeça|رأس|सिर", 9),
        RadicalEntry("香", "xiāng", "parfum|fragrant|perfume|keharuman|koku|hương thơm|กลิ่น|duftend|illatos|ароматный|fragrante|perfumado|طيب الرائحة|सुगंधित", 9),
        RadicalEntry("馬 (马)", "mǎ", "cheval|horse|caballo|kuda|at|ngựa|ม้า|Pferd|ló|лошадь|cavallo|cavalo|حصان|घोड़ा", 10),
        RadicalEntry("骨", "gǔ", "os|bone|hueso|tulang|kemik|xương|กระดูก|Knochen|csont|кость|osso|osso|عظم|हड्डी", 10),
        RadicalEntry("高", "gāo", "haut|high|alto|atas|üst|cao|สูง|hoch|magas|высокая|alto|alto|عالي|उच्च", 10),
        RadicalEntry("髟", "biāo", "cheveux|long hair|cabellos|rambut|saç|tóc|ผม|lange Haare|hosszú haj|длинные волосы|capelli lunghi|cabelo longo|شعر طويل|लंबे बाल", 10),
        RadicalEntry("鬥", "dòu", "combat|fight|combate|pertempuran|savaş|Đánh nhau|ต่อสู้|Kampf|harc|Борьба|combattimento|lutar|يعارك|झगड़ा करना", 10),
        RadicalEntry("鬯", "chàng", "vin de sacrifice|sacrificial wine|vino de sacrificio|dalam pengorbanan|kurbanlık şarap|rượu hiến tế|ไวน์บูชายัญ|Opferwein|áldozati bor|жертвенное вино|vino sacrificale|vinho sacrificial|نبيذ قرباني|बलि की शराब", 10),
        RadicalEntry("鬲", "lì", "chaudron|cauldron|caldero|kuali|kazan|cái vạc|หม้อน้ำ|Kessel|üst|котел|calderone|caldeirão|مرجل|हंडा", 10),
        RadicalEntry("鬼", "guǐ", "fantôme|ghost|fantasma|hantu|hayalet|ma|ผี|Geist|szellem|призрак|fantasma|fantasma|شبح|भूत", 10),
        RadicalEntry("魚 (鱼)", "yú", "poisson|fish|pescado|ikan|balık|cá|ปลา|Fische|hal|рыбы|pescare|peixe|سمكة|मछली", 11),
        RadicalEntry("鳥 (鸟)", "niǎo", "oiseau|bird|pájaro|burung|kuş|chim|นก|Vogel|madár|птица|uccello|pássaro|طائر|चिड़िया", 11),
        RadicalEntry("鹵", "lǔ", "sel|salty|sal|garam|tuz|Muối|เกลือ|salzig|sós|соленый|salato|salgado|مالح|नमकीन", 11),
        RadicalEntry("鹿", "lù", "daim|deer|gamuza|rusa|süet|da lộn|หนังนิ่ม|Hirsch|szarvas|олень|cervo|cervo|عزيزي|हिरन", 11),
        RadicalEntry("麥 (麦)", "mài", "blé|wheat|trigo|gandum|buğday|lúa mì|ข้าวสาลี|Weizen|búza|пшеница|grano|trigo|قمح|गेहूँ", 11),
        RadicalEntry("麻", "má", "chanvre|hemp|cáñamo|rami|kenevir|cây gai dầu|กัญชา|Hanf|kender|конопля|canapa|cânhamo|عيدان|भांग", 11),
        RadicalEntry("黃", "huáng", "jaune|yellow|amarillo|kuning|sarı|màu vàng|สีเหลือง|gelb|sárga|желтый|giallo|amarelo|أصفر|पीला", 12),
        RadicalEntry("黍", "shǔ", "millet|millet|mijo|jawawut|darı|cây kê|ข้าวฟ่าง|Hirse|köles|просо|miglio|painço|الدخن|बाजरा", 12),
        RadicalEntry("黑", "hēi", "noir|black|negro|hitam|siyah|màu đen|สีดำ|Schwarz|fekete|черный|nero|preto|أسود|काला", 12),
        RadicalEntry("黹", "zhǐ", "broderie|embroidery|bordado|sulaman|nakış|nghề thêu|เย็บปักถักร้อย|Stickerei|hímzés|вышивка|ricamo|bordado|تطريز|कढ़ाई", 12),
        RadicalEntry("黽 (黾)", "mǐn", "grenouille|frog|rana|katak|kurbağa|con ếch|กบ|Frosch|béka|лягушка|rana|sapo|ضفدع|मेंढक", 13),
        RadicalEntry("鼎", "dǐng", "tripode|tripod|trípode|tripod|tripod|giá ba chân|ขาตั้งกล้อง|Stativ|háromlábú|штатив|treppiedi|tripé|حامل ثلاثي القوائم|तिपाई", 13),
        RadicalEntry("鼓", "gǔ", "tambour|drum|tambor|drum|tambur|cái trống|กลอง|Trommel|dob|барабан|tamburo|tambor|طبل|ड्रम", 13),
        RadicalEntry("鼠", "shǔ", "souris|rat|ratón|tikus|fare|con chuột|หนู|Ratte|patkány|крыса|ratto|rato|فأر|चूहा", 13),
        RadicalEntry("鼻", "bí", "nez|nose|nariz|hidung|burun|mũi|จมูก|Nase|orr|нос|naso|nariz|أنف|नाक", 14),
        RadicalEntry("齊 (齐)", "qí", "régulier|even|regular|reguler|düzenli|thường xuyên|ปกติ|eben|még|даже|Anche|até|حتى|यहां तक की", 14),
        RadicalEntry("齒 (齿)", "chǐ", "dent|tooth|diente|gigi|diş|răng|ฟัน|Zahn|fog|зуб|dente|dente|سن|\u0926\u093e\u0901\u0924", 14),
        RadicalEntry("龍 (龙)", "lóng", "dragon|dragon|dragón|naga|ejderha|rồng|มังกร|Drachen|sárkány|Дракон|Drago|Dragão|تنين|अजगर", 14),
        RadicalEntry("龜 (龟)", "guī", "tortue|turtle|tortuga|kura-kura|kaplumbağa|con rùa|เต่า|Schildkröte|teknősbéka|черепаха|tartaruga|tartaruga|سلحفاة|कछुआ", 14),
        RadicalEntry("龠", "yuè", "flûte|flute|flauta|seruling|flüt|ống sáo|ขลุ่ย|Flöte|fuvola|флейта|flauto|flauta|الفلوت|बांसुरी", 14)
    )

    // Each entry: Japanese term, romanization, source word, source language
    private val waseiEigo = listOf(
        listOf("アベック", "abekku", "avec (meaning 'with')", "French"),
        listOf(
            "アフターサービス",
            "afutāsābisu",
            "after service",
            "English"
        ),
        listOf("アイドル", "aidoru", "idol", "English"),
        listOf("アイス", "aisu", "ice cream", "English"),
        listOf("アイスクリーム", "aisu kurīmu", "ice cream", "English"),
        listOf(
            "アイゼン",
            "aizen",
            "(Steig)eisen (meaning 'climbing iron' or 'crampon'; the literal meaning is 'increasing iron')",
            "German"
        ),
        listOf("アメフト", "amefuto", "Ame(rican) foot(ball)", "English"),
        listOf(
            "アメリカンドッグ",
            "amerikandoggu",
            "American dog",
            "English"
        ),
        listOf("アニメ", "anime", "anima(tion)", "English"),
        listOf("アンケート", "ankēto", "enquête", "French"),
        listOf("アンニュイ", "annyui", "ennui", "French"),
        listOf("アパート", "apāto", "apart(ment)", "English"),
        listOf("アポ", "apo", "appo(intment)", "English"),
        listOf("\uff5eアップ", "~appu", "up(grade)", "English"),
        listOf("アロエ", "aroe", "Aloë", "Dutch"),
        listOf(
            "アルバイト or バイト",
            "arubaito or baito",
            "Arbeit (meaning 'work')",
            "German"
        ),
        listOf("アールブイ", "ārubui", "RV", "English"),
        listOf(
            "アルコール",
            "arukōru",
            "alcohol, álcool",
            "Dutch or Portuguese"
        ),
        listOf(
            "アウトコース",
            "autokōsu",
            "out course",
            "English"
        ),
        listOf("バーゲン", "bāgen", "bargain", "English"),
        listOf("バイク", "baiku", "bike", "English"),
        listOf("バカンス", "bakansu", "vacances", "French"),
        listOf("ブックカバー", "bukkukabā", "book cover", "English"),
        listOf("バックミラー", "bakkumirā", "back mirror", "English"),
        listOf(
            "バックナンバー",
            "bakkunanbā",
            "back number",
            "English"
        ),
        listOf("バックネット", "bakkunetto", "back net", "English"),
        listOf(
            "バリアフリー",
            "bariafurī",
            "barrier free",
            "English"
        ),
        listOf("バリカン", "barikan", "Bariquand & Marre", "French"),
        listOf(
            "バスジャック",
            "basujakku",
            "bus (hi)jack",
            "English?"
        ),
        listOf("バター", "batā", "butter", "English"),
        listOf("バッティング", "battingu", "batting or butting", "English"),
        listOf("ベビーカー", "bebīkā", "baby car", "English"),
        listOf(
            "ベッドタウン",
            "beddotaun",
            "bed town",
            "English"
        ),
        listOf(
            "ビー玉",
            "bīdama",
            "vi(dro) (glass) + 玉 (dama, ball)",
            "Portuguese + Japanese"
        ),
        listOf("ビロード", "birōdo", "veludo", "Portuguese"),
        listOf("ビル", "biru", "buil(ding)", "English"),
        listOf("ビール", "bīru", "bier", "Dutch"),
        listOf("ボンベ", "bonbe", "Bombe", "German"),
        listOf(
            "ボールペン",
            "bōrupen",
            "ball(point) pen",
            "English"
        ),
        listOf("ボタン", "botan", "botão", "Portuguese"),
        listOf("ブランコ", "buranko", "balanço", "Portuguese"),
        listOf(
            "ブラセラ or ブルセラ",
            "burasera or burusera",
            "bloo(mer) sailor",
            "English"
        ),
        listOf("ブレザー", "burezā", "blazer", "English"),
        listOf("ブルマ", "buruma", "bloomers", "English"),
        listOf("チャージ", "chāji", "charge", "English"),
        listOf(
            "チェリーボーイ",
            "cherībōi",
            "cherry boy",
            "English"
        ),
        listOf(
            "チアガール",
            "chiagāru",
            "cheer girl",
            "English"
        ),
        listOf("チケット", "chiketto", "ticket", "English"),
        listOf(
            "\uff5eチック or \uff5eティック or \uff5e的",
            "~chikku or \u301ctikku or \uff5eteki",
            "the \"-tic\" suffix, as in (roman)tic, (drama)tic",
            "English"
        ),
        listOf("チンキ", "chinki", "tinktuur", "Dutch"),
        listOf(
            "チューハイ or 酎ハイ",
            "chūhai",
            "焼酎 (Shōchū) + highball",
            "Japanese + English"
        ),
        listOf(
            "ダブル (noun) or ダブる (intransitive verb). Sometimes \"W\"",
            "daburu",
            "double",
            "English"
        ),
        listOf(
            "ダンプカー",
            "danpukā",
            "dump car",
            "English"
        ),
        listOf("ダストボックス", "dasutobokkusu", "dust box", "English"),
        listOf(
            "ダウンロードオンリーメンバー",
            "daunrōdoonrīmenbā",
            "download only member",
            "English"
        ),
        listOf(
            "デッドボール",
            "deddobōru",
            "dead ball",
            "English"
        ),
        listOf(
            "デコレーションケーキ",
            "dekorēshonkēki",
            "decoration cake",
            "English"
        ),
        listOf(
            "電子レンジ or レンジ",
            "denshirenji or renji",
            "電子 (denshi) (meaning 'electronic') + range",
            "Japanese + English"
        ),
        listOf("デパート", "depāto", "depart(ment store)", "English"),
        listOf(
            "デリバリーヘルス",
            "deribarīherusu",
            "delivery health",
            "English"
        ),
        listOf("デスク", "desuku", "desk", "English"),
        listOf("デマ", "dema", "Demagogie", "German"),
        listOf("ドイツ", "doitsu", "Duits(land), Deutsch(land)", "Dutch, German"),
        listOf(
            "ドクター ストップ",
            "dokutāsutoppu",
            "doctor stop",
            "English"
        ),
        listOf("ドンマイ", "donmai", "don('t) mi(nd)", "English"),
        listOf(
            "ドライバー",
            "doraibā",
            "driver",
            "English"
        ),
        listOf(
            "ドライブイン",
            "doraibuin",
            "driver's inn",
            "English"
        ),
        listOf("ドラマ", "dorama", "drama", "English"),
        listOf("ドリフト", "dorifuto", "drift", "English"),
        listOf("エアコン", "eakon", "air con(ditioning)", "English"),
        listOf("AV", "ēbui or ēvui", "wasei-eigo AV", "English"),
        listOf("エキス", "ekisu", "ex(tract)", "Dutch"),
        listOf(
            "エネルギッシュ",
            "enerugisshu",
            "energisch",
            "German"
        ),
        listOf(
            "エンスト",
            "ensuto",
            "en(gine) sto(p)",
            "English"
        ),
        listOf("エレベーター", "erebētā", "elevator", "English"),
        listOf("エロ", "ero", "ero(s)", "English"),
        listOf(
            "エログ",
            "erogu",
            "ero(tic) + (b)log",
            "English"
        ),
        listOf(
            "エログロ",
            "eroguro",
            "ero(tic) gro(tesque)",
            "English"
        ),
        listOf("エール", "ēru", "yell", "English"),
        listOf(
            "LLC",
            "eruerushī",
            "acronym for \"long life coolant\"",
            "English"
        ),
        listOf(
            "エスカレーター",
            "esukarētā",
            "escalator",
            "English"
        ),
        listOf("エステ", "esute", "esthé(tique)", "French"),
        listOf("エッチ", "etchi", "H (likely from the first letter of hentai)", "English"),
        listOf("ファイト", "faito", "fight", "English"),
        listOf("ファミコン", "famikon, Famicom", "fami(ly) com(puter)", "English"),
        listOf(
            "ファンファーレ",
            "fanfāre",
            "fanfare",
            "German"
        ),
        listOf(
            "ファンタジック",
            "fantajikku",
            "fantasy + -ic",
            "English"
        ),
        listOf(
            "ファッションヘルス",
            "fasshonherusu",
            "fashion health",
            "English"
        ),
        listOf("フェッチ", "fetchi", "fetch", "English"),
        listOf("\uff5eフェチ", "fechi", "feti(sh)", "English"),
        listOf("フォアボール", "foabōru", "four ball", "English"),
        listOf("フライ", "furai", "fly", "English"),
        listOf("フライ", "furai", "fry", "English"),
        listOf("フライドポテト", "furaidopoteto", "fried potato", "English"),
        listOf(
            "フライング(スタート)",
            "furaingu(sutāto)",
            "flying (start)",
            "English"
        ),
        listOf(
            "フリーダイアル or フリーダイヤル",
            "furīdaiaru or furīdaiyaru",
            "free dial",
            "English"
        ),
        listOf(
            "フリーサイズ",
            "furīsaizu",
            "free size",
            "English"
        ),
        listOf(
            "フリーター",
            "furītā",
            "free + contraction of Arbeiter (or free + time)",
            "English + German"
        ),
        listOf("フロント", "furonto", "front (desk)", "English"),
        listOf(
            "フロントガラス",
            "furontogarasu",
            "front glass",
            "English"
        ),
        listOf("ガードマン", "gādoman", "guard man", "English"),
        listOf("ガラス", "garasu", "glas or glass", "Dutch or English"),
        listOf("ガス or 瓦斯", "gasu", "gas", "Dutch"),
        listOf(
            "ガソリンスタンド",
            "gasorinsutando",
            "gasoline stand",
            "English"
        ),
        listOf(
            "ガッツポーズ",
            "gattsu pōzu",
            "guts pose",
            "English"
        ),
        listOf("ガーゼ", "gāze", "Gaze", "German"),
        listOf(
            "ゲームセンター or ゲーセン",
            "gēmusentā or gēsen",
            "game centre",
            "English"
        ),
        listOf(
            "ゲレンデ",
            "gerende",
            "Gelände (meaning 'site; ground; premises')",
            "German"
        ),
        listOf(
            "ギブ(アップ)",
            "gibu(appu)",
            "give (up)",
            "English"
        ),
        listOf("ギプス or ギブス", "gipusu or gibusu", "Gips", "German"),
        listOf("ゴム", "gomu", "gom", "Dutch"),
        listOf(
            "ゴールデンアワー or ゴールデンタイム",
            "gōrudenawā or gōrudentaimu",
            "golden hour or golden time",
            "English"
        ),
        listOf(
            "ゴールデンウィーク or ゴールデンウイーク",
            "gōrudenwīku or gōrudenuīku",
            "golden week",
            "English"
        ),
        listOf("グラス", "gurasu", "glass", "English"),
        listOf("グロ", "guro", "gro(tesque)", "English"),
        listOf("ギャラリー", "gyararī", "gallery", "English"),
        listOf("ハイカラ", "haikara", "\"high collar\"", "English"),
        listOf("ハイキングコース", "haikingukōsu", "\"hiking course\"", "English"),
        listOf("ハイネック", "hainekku", "high neck", "English"),
        listOf("ハッカー", "hakkā", "hacker", "English"),
        listOf(
            "ハモる",
            "hamoru",
            "harmo(ny) + -ru (Japanese verb ending)",
            "English + Japanese"
        ),
        listOf(
            "ハンバーグ",
            "hanbāgu",
            "hamburg(er steak)",
            "English"
        ),
        listOf("ハンドル", "handoru", "handle", "English"),
        listOf(
            "ハンドルキーパー",
            "handorukīpā",
            "handle keeper",
            "English"
        ),
        listOf(
            "ハンドルネーム",
            "handorunēmu",
            "handle name",
            "English"
        ),
        listOf(
            "ハンカチ",
            "hankachi",
            "han(d)kerchie(f)",
            "English"
        ),
        listOf(
            "ハンスト",
            "hansuto",
            "hun(ger) st(rike)",
            "English"
        ),
        listOf(
            "ハウス",
            "hausu",
            "(vinyl) + house",
            "English"
        ),
        listOf(
            "ヘアピンカーブ",
            "heapinkābu",
            "hairpin curve",
            "English"
        ),
        listOf(
            "ヘルスメーター",
            "herusumētā",
            "health meter",
            "English"
        ),
        listOf(
            "ヒステリー",
            "hisuterī",
            "Hysterie",
            "German"
        ),
        listOf(
            "ホルモン",
            "horumon",
            "Hormon",
            "German"
        ),
        listOf(
            "ホース",
            "hōsu",
            "hoos",
            "Dutch"
        ),
        listOf(
            "ホッチキス",
            "hotchikisu",
            "Hotchkiss",
            "English"
        ),
        listOf(
            "ホットケーキ",
            "hottokēki",
            "hotcake",
            "English"
        ),
        listOf(
            "ホーム",
            "hōmu",
            "(plat)form",
            "English"
        ),
        listOf(
            "ホワイトデー",
            "howaitodē",
            "White + Day",
            "English"
        ),
        listOf(
            "イエス",
            "iesu",
            "Jesus",
            "Portuguese"
        ),
        listOf(
            "イギリス",
            "igirisu",
            "inglês",
            "Portuguese"
        ),
        listOf(
            "イクラ",
            "ikura",
            "икра (ikra) (meaning 'caviar')",
            "Russian"
        ),
        listOf(
            "イメージ",
            "imēji",
            "image",
            "English"
        ),
        listOf(
            "インフレ",
            "infure",
            "infla(tion)",
            "English"
        ),
        listOf(
            "イン・キー",
            "inkī",
            "in + key",
            "English"
        ),
        listOf(
            "イラスト",
            "irasuto",
            "illust(ration)",
            "English"
        ),
        listOf(
            "イヤー・オブ・ザ・コーチ",
            "iyā obu za kōchi",
            "year of the coach (a title given to coaches by Asahi Shimbun and the Japan High School Baseball Federation)",
            "English"
        ),
        listOf(
            "ジャンパー",
            "janpā",
            "jumper",
            "English"
        ),
        listOf(
            "ジェンダーフリー",
            "jendāfurī",
            "gender free",
            "English"
        ),
        listOf(
            "ジェットコースター",
            "jettokōsutā",
            "jet coaster",
            "English"
        ),
        listOf(
            "ジンギスカン",
            "jingisukan",
            "Genghis Khan",
            "Mongolian"
        ),
        listOf(
            "ジーパン",
            "jīpan",
            "jea(ns) + pan(ts)",
            "English"
        ),
        listOf(
            "ジュース",
            "jūsu",
            "juice",
            "English"
        ),
        listOf(
            "カメラマン",
            "kameraman",
            "cameraman",
            "English"
        ),
        listOf(
            "カモン or カモーン",
            "kamon or kamōn",
            "come on",
            "English"
        ),
        listOf(
            "カン or 缶",
            "kan",
            "kan",
            "Dutch"
        ),
        listOf(
            "カンニング",
            "kanningu",
            "cunning",
            "English"
        ),
        listOf(
            "カッパ or 合羽",
            "kappa",
            "capa (de chuva)",
            "Portuguese"
        ),
        listOf(
            "カラン",
            "karan",
            "kraan",
            "Dutch"
        ),
        listOf(
            "カラオケ",
            "karaoke listen",
            "空 (kara, empty) + orche(stra)",
            "Japanese + English"
        ),
        listOf(
            "カリウム or カリ or 加里",
            "kariumu or kari",
            "kalium",
            "Dutch"
        ),
        listOf(
            "カルキ",
            "karuki",
            "kalk",
            "Dutch"
        ),
        listOf(
            "カルピス",
            "karupisu",
            "cal(cium) + सर पिस (sar)pis (Sanskrit for \"good taste\")",
            "English + Sanskrit"
        ),
        listOf(
            "カルタ",
            "karuta",
            "carta",
            "Portuguese"
        ),
        listOf(
            "カルテ",
            "karute",
            "Karte",
            "German"
        ),
        listOf(
            "カシューナッツ",
            "Kashū nattsu",
            "cashew nut",
            "English"
        ),
        listOf(
            "カステラ",
            "kasutera or Castella",
            "(pão de) Castela (bread from Castile)",
            "Portuguese"
        ),
        listOf(
            "キーホルダー",
            "kīhorudā",
            "key holder",
            "English"
        ),
        listOf(
            "キリスト or 基督",
            "kirisuto",
            "Cristo",
            "Portuguese"
        ),
        listOf(
            "キッチンペーパー",
            "kitchinpēpā",
            "kitchen paper",
            "English"
        ),
        listOf(
            "コーヒー or 珈琲",
            "kōhī",
            "koffie",
            "Dutch"
        ),
        listOf(
            "コインランドリー",
            "koin randorī",
            "coin laundry",
            "English"
        ),
        listOf(
            "コック",
            "kokku",
            "kok",
            "Dutch"
        ),
        listOf(
            "コミカライズ",
            "komikaraizu",
            "comic + -alize",
            "English"
        ),
        listOf(
            "コンビニ",
            "konbini",
            "conveni(ence store)",
            "English"
        ),
        listOf(
            "コンクール",
            "konkūru",
            "concours",
            "French"
        ),
        listOf(
            "コンセント",
            "konsento",
            "concent(ric plug)",
            "English"
        ),
        listOf(
            "コップ",
            "koppu",
            "copo",
            "Portuguese"
        ),
        listOf(
            "コラーゲン",
            "korāgen",
            "Kollagen",
            "German"
        ),
        listOf(
            "コスプレ",
            "kosupure",
            "cos(tume) play",
            "English"
        ),
        listOf("クラブ or 倶楽部", "kurabu", "club", "English"),
        listOf(
            "クラクション",
            "kurakushon",
            "Klaxon",
            "English"
        ),
        listOf(
            "クランケ",
            "kuranke",
            "Kranker",
            "German"
        ),
        listOf(
            "クリスタル",
            "kurisutaru",
            "crystal",
            "English"
        ),
        listOf(
            "クール",
            "kūru",
            "cours",
            "French"
        ),
        listOf(
            "キャベツ",
            "kyabetsu",
            "cabbage",
            "English"
        ),
        listOf(
            "キャンペーン",
            "kyanpēn",
            "campaign",
            "English"
        ),
        listOf(
            "キャンピングカー",
            "kyanpingukā",
            "Camping-car",
            "French-made English"
        ),
        listOf(
            "キャッチボール",
            "kyatchibōru",
            "catch ball",
            "English"
        ),
        listOf(
            "キャッチホン",
            "kyatchihon",
            "catch phone",
            "English"
        ),
        listOf(
            "キャッチコピー",
            "kyatchikopī",
            "catch copy",
            "English"
        ),
        listOf(
            "マグカップ",
            "magukappu",
            "mug cup",
            "English"
        ),
        listOf(
            "マイナスドライバー",
            "mainasudoraibā",
            "minus driver",
            "English"
        ),
        listOf(
            "マイ",
            "mai~",
            "my",
            "English"
        ),
        listOf(
            "マジックインキ",
            "majikkuinki",
            "Magic Ink (a registered trademark of Uchida Yoko Co., Ltd.)",
            "English"
        ),
        listOf(
            "マジックテープ",
            "majikkutēpu",
            "magic tape",
            "English"
        ),
        listOf(
            "ママ",
            "mama",
            "mamma",
            "Italian"
        ),
        listOf(
            "マンダラ",
            "mandara",
            "मण्डल (Mandala)",
            "Sanskrit"
        ),
        listOf(
            "マニア",
            "mania",
            "mania",
            "English"
        ),
        listOf(
            "マンション",
            "manshon",
            "mansion",
            "English"
        ),
        listOf(
            "満タン",
            "mantan",
            "満 (man, full) + tan(k)",
            "Japanese + English"
        ),
        listOf(
            "マロン",
            "maron",
            "marron",
            "French"
        ),
        listOf(
            "マスコミ",
            "masukomi",
            "mass communication",
            "English"
        ),
        listOf(
            "マザコン",
            "mazakon",
            "mother com(plex)[1]",
            "English"
        ),
        listOf(
            "マゾ",
            "mazo (sometimes shortened to \"M\")",
            "masochiste",
            "French"
        ),
        listOf(
            "メール",
            "mēru",
            "mail",
            "English"
        ),
        listOf(
            "メールマガジン",
            "mērumagajin",
            "mail magazine",
            "English"
        ),
        listOf(
            "ミイラ or 木乃伊",
            "miira",
            "mirra (myrrh: an oil used in preservation)",
            "Portuguese"
        ),
        listOf(
            "ミルク",
            "miruku",
            "milk",
            "English"
        ),
        listOf(
            "ミシン",
            "mishin",
            "(sewing) machine",
            "English"
        ),
        listOf(
            "モバイル",
            "mobairu",
            "mobile",
            "English"
        ),
        listOf(
            "モボ",
            "mobo",
            "mo(dern) bo(y)",
            "English"
        ),
        listOf(
            "モガ",
            "moga",
            "mo(dern) gi(rl)",
            "English"
        ),
        listOf(
            "モーニングコール",
            "mōningukōru",
            "morning call",
            "English"
        ),
        listOf(
            "モーニングコート or モーニング",
            "mōningukōto or mōningu",
            "morning coat",
            "English"
        ),
        listOf(
            "モーニングサービス or モーニング",
            "mōningusābisu",
            "morning service",
            "English"
        ),
        listOf(
            "モラトリアム人間",
            "moratoriamuningen",
            "moratorium + 人間 (ningen, person, human being)",
            "English"
        ),
        listOf(
            "モーテル",
            "mōteru",
            "motel",
            "English"
        ),
        listOf(
            "ムーディ",
            "mūdi",
            "moody",
            "English"
        ),
        listOf(
            "ムーンサルト",
            "mūnsaruto",
            "moon + Salto",
            "English and German"
        ),
        listOf(
            "ナイター",
            "naitā",
            "night + -er",
            "English"
        ),
        listOf(
            "ナンバーディスプレイ",
            "nanbādisupurei",
            "number display",
            "English"
        ),
        listOf(
            "ナンバープレート",
            "nanbāpurēto",
            "number plate",
            "English"
        ),
        listOf(
            "ナトリウム",
            "natoriumu",
            "Natrium",
            "Latin via German"
        ),
        listOf(
            "ニート or NEET",
            "nīto",
            "Not in Employment, Education or Training",
            "English"
        ),
        listOf(
            "ノイローゼ",
            "noirōze",
            "Neurose",
            "German"
        ),
        listOf(
            "ノークレームノーリターン",
            "nōkurēmunōritān",
            "no claim, no return",
            "English"
        ),
        listOf(
            "ノルマ",
            "noruma",
            "норма (norma) (meaning 'standard; norm')",
            "Russian"
        ),
        listOf(
            "ノート",
            "nōto",
            "note",
            "English"
        ),
        listOf(
            "ニューハーフ",
            "nyūhāfu",
            "new-half",
            "English"
        ),
        listOf(
            "オーバー",
            "ōbā",
            "over",
            "English"
        ),
        listOf(
            "オードブル",
            "ōdoburu",
            "hors-d'œuvre (literally 'out of work')",
            "French (though probably from English, which uses the same term)"
        ),
        listOf(
            "OB or OG",
            "ōbī, ōgī",
            "old boy, old girl",
            "English"
        ),
        listOf(
            "OL",
            "ōeru",
            "O.L. (office lady)",
            "English"
        ),
        listOf(
            "オフ",
            "ofu",
            "off",
            "English"
        ),
        listOf(
            "オナニー",
            "onanī",
            "Onanie",
            "German"
        ),
        listOf(
            "オンリーワン",
            "onrīwan",
            "\"only one\"",
            "English"
        ),
        listOf(
            "オペ",
            "ope",
            "operation",
            "German"
        ),
        listOf(
            "オープンカー",
            "ōpunkā",
            "open car",
            "English"
        ),
        listOf(
            "オーライ",
            "ōrai",
            "all righ(t)",
            "English"
        ),
        listOf(
            "オランダ",
            "oranda",
            "Holanda",
            "Portuguese"
        ),
        listOf(
            "オルゴール",
            "orugōru",
            "orgel",
            "Dutch"
        ),
        listOf(
            "オートバイ",
            "ōtobai",
            "auto bi(cycle)",
            "English"
        ),
        listOf(
            "パイン",
            "pain",
            "pine(apple)",
            "English"
        ),
        listOf(
            "パーマ",
            "pāma",
            "perma[nent wave]",
            "English"
        ),
        listOf(
            "パン or 麺麭 or 麪包",
            "pan",
            "pão",
            "Portuguese"
        ),
        listOf(
            "パネラー",
            "panerā",
            "panel + -er",
            "English"
        ),
        listOf(
            "パンク",
            "panku",
            "punc(ture)",
            "English"
        ),
        listOf(
            "パンスト",
            "pansuto",
            "pan(ty) + sto(cking)",
            "English"
        ),
        listOf(
            "パソコン; パーソナルコンピューター",
            "pasokon; pasonaru konpyuta",
            "perso(nal) com(puter)",
            "English"
        ),
        listOf(
            "パンツ",
            "pantsu",
            "pants",
            "British English"
        ),
        listOf(
            "パパ",
            "papa",
            "papà",
            "Italian"
        ),
        listOf(
            "ペアルック",
            "pearukku",
            "pair look",
            "English"
        ),
        listOf(
            "ペンション",
            "penshon",
            "pension",
            "French"
        ),
        listOf(
            "ページ",
            "pēji",
            "page",
            "English"
        ),
        listOf(
            "ペーパーカンパニー",
            "pēpākanpanī",
            "paper company",
            "English"
        ),
        listOf(
            "ペーパードライバー",
            "pēpādoraibā",
            "paper driver",
            "English"
        ),
        listOf(
            "ペーパーテスト",
            "pēpātesuto",
            "paper test",
            "English"
        ),
        listOf(
            "パトカー",
            "patokā",
            "patrol car",
            "English"
        ),
        listOf(
            "ピエロ",
            "piero",
            "pierrot",
            "French"
        ),
        listOf(
            "ピーマン",
            "pīman",
            "piment",
            "French"
        ),
        listOf(
            "ピッケル",
            "pikkeru",
            "(Eis)pickel (meaning 'ice axe')",
            "German"
        ),
        listOf(
            "ピンチ",
            "pinchi",
            "(in a) pinch",
            "English"
        ),
        listOf(
            "ピンセット",
            "pinsetto",
            "pincet",
            "Dutch"
        ),
        listOf(
            "ポエマー",
            "poemā",
            "poem + -er",
            "English"
        ),
        listOf(
            "ポケベル",
            "pokeberu",
            "pocke(t) bell",
            "English"
        ),
        listOf(
            "ポケモン",
            "pokemon",
            "pocke(t) mon(ster)",
            "English"
        ),
        listOf(
            "ポンプ",
            "ponpu",
            "pomp",
            "Dutch"
        ),
        listOf(
            "ポスト",
            "posuto",
            "post",
            "English"
        ),
        listOf(
            "プラスアルファ",
            "purasuarufa",
            "plus alpha (in Greek: Άλφα) (a misreading of \"+ X\")",
            "English and Greek"
        ),
        listOf(
            "プラスドライバー",
            "purasudoraibā",
            "plus driver",
            "English"
        ),
        listOf(
            "プレイガイド",
            "pureigaido",
            "play + guide",
            "English"
        ),
        listOf(
            "プリクラ",
            "purikura",
            "pri(nt) clu(b)",
            "English"
        ),
        listOf(
            "プロ",
            "puro",
            "professional",
            "English"
        ),
        listOf(
            "プロフィール",
            "purofīru",
            "profil",
            "French"
        ),
        listOf(
            "プロフェッショナル",
            "professhonaru",
            "professional",
            "English"
        ),
        listOf(
            "プロレス",
            "puroresu",
            "pro(fessional) wrest(ling)",
            "English"
        ),
        listOf(
            "プッシュホン",
            "pusshuhon",
            "push phone",
            "English"
        ),
        listOf(
            "ラブホテル",
            "rabuhoteru",
            "love hotel",
            "English"
        ),
        listOf(
            "ライバル",
            "raibaru",
            "rival",
            "English"
        ),
        listOf(
            "ライブアクション",
            "raibuakushon",
            "live action",
            "English"
        ),
        listOf(
            "ライブハウス",
            "raibuhausu",
            "live house",
            "English"
        ),
        listOf(
            "ライフライン",
            "raifurain",
            "lifeline",
            "English"
        ),
        listOf(
            "ラッコ",
            "rakko",
            "rakko",
            "Ainu"
        ),
        listOf(
            "ラムネ",
            "ramune",
            "lemona(de)",
            "English"
        ),
        listOf(
            "ランドセル",
            "randoseru",
            "ransel",
            "Dutch"
        ),
        listOf(
            "ランニングホームラン",
            "ranninguhōmuran",
            "running home run",
            "English"
        ),
        listOf(
            "ランニングシャツ",
            "ranningushatsu",
            "running shirt",
            "English"
        ),
        listOf(
            "レントゲン",
            "rentogen",
            "Röntgen",
            "German"
        ),
        listOf(
            "レストラン",
            "resutoran",
            "restaurant",
            "French"
        ),
        listOf(
            "リベンジ",
            "ribenji",
            "revenge",
            "English"
        ),
        listOf(
            "リードオンリーメンバー",
            "rīdoonrīmenbā",
            "read-only member",
            "English"
        ),
        listOf(
            "リフォーム",
            "rifōmu",
            "reform",
            "English"
        ),
        listOf(
            "リモコン",
            "rimokon",
            "remo(te) con(trol)",
            "English"
        ),
        listOf(
            "リンクフリー",
            "rinkufurī",
            "link free",
            "English"
        ),
        listOf(
            "リニューアル",
            "rinyūaru",
            "renewal",
            "English"
        ),
        listOf(
            "リサイクルショップ",
            "risaikurushoppu",
            "recycle shop",
            "English"
        ),
        listOf(
            "リストラ",
            "risutora",
            "restru(cturing)",
            "English"
        ),
        listOf(
            "ロードショー",
            "rōdoshō",
            "roadshow (theatrical release)",
            "English"
        ),
        listOf(
            "ロケーションハンティング or ロケハン",
            "rokēshonhantingu, rokehan",
            "location hunting",
            "English"
        ),
        listOf(
            "ロマン or 浪漫",
            "roman",
            "roman",
            "French"
        ),
        listOf(
            "ロマンスグレー",
            "romansugurē",
            "romance grey",
            "English"
        ),
        listOf(
            "ロマンスカー",
            "romansukā",
            "romance car (first used as a trademark by the Odakyu Electric Railway)",
            "English"
        ),
        listOf(
            "ロンパリ",
            "ronpari",
            "Lon(don) + Paris",
            "English, French"
        ),
        listOf(
            "ロープウェー",
            "rōpuwē",
            "rope way",
            "English"
        ),
        listOf(
            "ロリコン",
            "rorikon",
            "Loli(ta) com(plex)",
            "English"
        ),
        listOf(
            "ロスタイム",
            "rosutaimu",
            "loss time",
            "English"
        ),
        listOf(
            "ルー",
            "rū",
            "roux",
            "French"
        ),
        listOf(
            "リュックサック",
            "ryukkusakku",
            "Rucksack",
            "German"
        ),
        listOf(
            "サービス",
            "sābisu",
            "service",
            "English"
        ),
        listOf(
            "サボる",
            "saboru",
            "sabo(tage) + -ru (Japanese verb ending)",
            "French and Japanese"
        ),
        listOf(
            "サド",
            "sado (sometimes shortened to \"S\")",
            "sadiste",
            "French"
        ),
        listOf(
            "サイドブレーキ",
            "saidoburēki",
            "side brake",
            "English"
        ),
        listOf(
            "サイダー",
            "saidā",
            "cider",
            "English"
        ),
        listOf(
            "サイン",
            "sain",
            "sign",
            "English"
        ),
        listOf(
            "サインペン",
            "sainpen",
            "sign pen",
            "English"
        ),
        listOf(
            "サンドイッチ or サンド",
            "sandoittchi, sando",
            "sand(wich)",
            "English"
        ),
        listOf(
            "サンドバッグ",
            "sandobaggu",
            "sandbag",
            "English"
        ),
        listOf(
            "サラダ",
            "sarada",
            "salada or salad",
            "Portuguese or English"
        ),
        listOf(
            "サラリーマン",
            "sararīman",
            "salary + man",
            "English"
        ),
        listOf(
            "セックス",
            "sekkusu",
            "sex",
            "English"
        ),
        listOf(
            "セフレ",
            "sefure",
            "se(x) + frie(nd)",
            "English"
        ),
        listOf(
            "セクハラ",
            "sekuhara",
            "sex(ual) hara(ssment)",
            "English"
        ),
        listOf(
            "セメダイン",
            "semedain, Cemedine",
            "ceme(nt) dyne",
            "English"
        ),
        listOf(
            "センス",
            "sensu",
            "sense",
            "English"
        ),
        listOf(
            "セレブ",
            "serebu",
            "celeb(rity)",
            "English"
        ),
        listOf(
            "シャボン玉",
            "shabondama",
            "sabão + 玉 (dama, ball)",
            "Portuguese + Japanese"
        ),
        listOf(
            "シャープペンシル or シャーペン",
            "shāpupenshiru, shāpen",
            "sha(rp) + pen(cil) (referring to Sharp Corporation, a manufacturer of mechanical pencils)",
            "English"
        ),
        listOf(
            "シーエム",
            "shīemu",
            "C.M. (Commercial Message)",
            "English"
        ),
        listOf(
            "シール",
            "shīru",
            "seal",
            "English"
        ),
        listOf(
            "シルバーシート",
            "shirubāshīto",
            "silver seat (referring to the silver hair of elderly passengers)",
            "English"
        ),
        listOf(
            "シュークリーム",
            "shūkurīmu",
            "chou (à la) crème",
            "French, English"
        ),
        listOf(
            "ソフト",
            "sofuto",
            "soft(ware)",
            "English"
        ),
        listOf(
            "ソフトクリーム",
            "sofutokurīmu or softcream",
            "soft (ice) cream",
            "English"
        ),
        listOf(
            "ソーラーシステム",
            "sōrāshisutemu",
            "solar system",
            "English"
        ),
        listOf(
            "すべた or スベタ",
            "subeta",
            "espada",
            "Portuguese"
        ),
        listOf(
            "スイートルーム",
            "suītorūmu",
            "suite room",
            "English"
        ),
        listOf(
            "スカイ",
            "sukai",
            "sky",
            "English"
        ),
        listOf(
            "スケボー",
            "sukebō",
            "ska(te)bo(ard)",
            "English"
        ),
        listOf(
            "スケルトン",
            "sukeruton",
            "skeleton",
            "English"
        ),
        listOf(
            "スキー",
            "sukī",
            "ski",
            "English"
        ),
        listOf(
            "スキンシップ",
            "sukinshippu",
            "skin + -ship",
            "English"
        ),
        listOf(
            "スコップ",
            "sukoppu",
            "schop",
            "Dutch"
        ),
        listOf(
            "スマート",
            "sumāto",
            "smart",
            "English"
        ),
        listOf(
            "スムーズ",
            "sumūzu",
            "smooth (transaction)",
            "English"
        ),
        listOf(
            "スーパー",
            "sūpā",
            "super(market)",
            "English (international)"
        ),
        listOf(
            "スパッツ or スパッツタイツ",
            "supattsu, supattsutaitsu",
            "spats, spats tights",
            "English"
        ),
        listOf(
            "スペル",
            "superu",
            "spell",
            "English"
        ),
        listOf(
            "スピン",
            "supin",
            "spin",
            "English"
        ),
        listOf(
            "スポイト",
            "supoito",
            "spuit",
            "Dutch"
        ),
        listOf(
            "スリーサイズ",
            "surīsaizu",
            "three size",
            "English"
        ),
        listOf(
            "ストライキ or スト",
            "suto",
            "st(rike)",
            "English"
        ),
        listOf(
            "ストーブ",
            "sutōbu",
            "stove",
            "English"
        ),
        listOf(
            "スーツアクター",
            "sūtsuakutā",
            "suit actor",
            "English"
        ),
        listOf(
            "タバコ or たばこ or 煙草",
            "tabako",
            "tabaco",
            "Portuguese"
        ),
        listOf(
            "セイウチ",
            "seiuchi",
            "сивуч (sivuch, meaning Eumetopias jubatus)",
            "Russian"
        ),
        listOf(
            "タイムオーバー",
            "taimuōbā",
            "time over",
            "English"
        ),
        listOf(
            "タイムリー",
            "taimurī",
            "timely (hit)",
            "English"
        ),
        listOf(
            "タオルケット",
            "taoruketto",
            "towelket (towel + (blan)ket)",
            "English"
        ),
        listOf(
            "タレント",
            "tarento",
            "talent",
            "English"
        ),
        listOf(
            "テーマ",
            "tēma",
            "Thema",
            "German"
        ),
        listOf(
            "テンキー",
            "tenkī",
            "ten key",
            "English"
        ),
        listOf(
            "てんぷら",
            "tenpura",
            "tempero",
            "Portuguese"
        ),
        listOf(
            "テンション",
            "tenshon",
            "tension",
            "English"
        ),
        listOf(
            "テレビ",
            "terebi, TV",
            "televi(sion)",
            "English"
        ),
        listOf(
            "テレビゲーム",
            "terebigēmu",
            "televi(sion) game",
            "English"
        ),
        listOf(
            "テレカ",
            "tereka",
            "tele(phone) ca(rd)",
            "English"
        ),
        listOf(
            "トイレ",
            "toire",
            "toilet",
            "English"
        ),
        listOf(
            "トナカイ",
            "tonakai",
            "tunakkay",
            "Ainu"
        ),
        listOf(
            "トラブル (noun) or トラブる (verb)",
            "toraburu",
            "trouble",
            "English"
        ),
        listOf(
            "トランプ",
            "toranpu",
            "trumps",
            "English"
        ),
        listOf(
            "トレーナー",
            "torēnā",
            "trainer",
            "English"
        ),
        listOf(
            "トレーニングパンツ",
            "torēnīngupantsu",
            "training pants",
            "English"
        ),
        listOf(
            "ウインカー(ウィンカー)",
            "uinkā(winkā)",
            "winker",
            "English"
        ),
        listOf(
            "ウーパールーパー",
            "ūpārūpā or WuperRuper",
            "(s)uper",
            "English"
        ),
        listOf(
            "ヴァイキング",
            "vaikingu",
            "viking",
            "English"
        ),
        listOf(
            "ヴァージンロード",
            "vājinrōdo",
            "virgin road",
            "English"
        ),
        listOf(
            "ワイシャツ or Yシャツ",
            "waishatsu",
            "Y shirt (modification of \"white shirt\")",
            "English"
        ),
        listOf(
            "ワンパターン",
            "wanpatān",
            "one pattern",
            "English"
        ),
        listOf(
            "ワンピース",
            "wanpīsu",
            "one piece",
            "English"
        ),
        listOf(
            "ワープロ",
            "wāpuro",
            "wor(d) pro(cessor)",
            "English"
        ),
        listOf(
            "ウォシュレット",
            "woshuretto",
            "washlet (wash+(toi)let)",
            "English"
        ),
        listOf(
            "ヨット",
            "yotto",
            "yacht",
            "English"
        ),
        listOf(
            "ヤンエグ",
            "yan'egu",
            "youn(g) ex(ecutive)",
            "English"
        ),
        listOf(
            "ヨード",
            "yōdo",
            "Jod",
            "German"
        ),
        listOf(
            "ヨードチンキ",
            "yōdochinki",
            "Jodtinktur",
            "German"
        ),
        listOf(
            "ユニットバス",
            "yunittobasu",
            "unit bath",
            "English"
        ),
        listOf(
            "Uターンラッシュ",
            "yūtānrasshu",
            "u-turn rush",
            "English"
        ),
        listOf(
            "ザイル",
            "zairu",
            "Seil (meaning 'rope')",
            "German"
        ),
        listOf(
            "ゼミナール or ゼミ",
            "zemināru or zemi",
            "Seminar",
            "German"
        ),
        listOf(
            "ゼロ",
            "zero",
            "zéro",
            "French"
        ),
        listOf(
            "ズボン",
            "zubon",
            "jupon (meaning petticoat)",
            "French"
        ),
        listOf(
            "クラブ or 倶楽部",
            "kurabu",
            "club",
            "English"
        ),
        listOf(
            "ニュアンス",
            "nyuansu",
            "nuance",
            "French"
        ),
        listOf(
            "シュール",
            "syūru",
            "Surréalisme",
            "French"
        ),
        listOf(
            "カオス",
            "kaosu",
            "Χάος (khaos)",
            "Ancient Greek"
        ),
        listOf(
            "アンニュイ",
            "annyui",
            "ennui",
            "French"
        ),
        listOf(
            "カタログ or 型録",
            "katarogu",
            "catalog",
            "English"
        ),
        listOf(
            "プロパガンダ",
            "puropaganda",
            "propaganda",
            "English"
        ),
        listOf(
            "ルンペン",
            "runpen",
            "Lumpen",
            "German"
        ),
        listOf(
            "ホームレス",
            "hōmuresu",
            "homeless",
            "English"
        ),
        listOf(
            "ブルジョワジー",
            "burujowazī",
            "bourgeoisie",
            "French"
        ),
        listOf(
            "ブルジョワ",
            "burujowa",
            "bourgeois",
            "French"
        ),
        listOf(
            "プロレタリア",
            "puroretaria",
            "proletarier",
            "German"
        ),
        listOf(
            "インテリ",
            "interi",
            "интеллигенция (intelli(gentsia))",
            "Russian"
        ),
        listOf(
            "ハイソ",
            "haiso",
            "high so(ciety)",
            "English"
        ),
        listOf(
            "ゲバルト",
            "gebaruto",
            "Gewalt",
            "German"
        ),
        listOf(
            "マスゲーム",
            "masugēmu",
            "Mass(enturnen) + Game",
            "German and English"
        ),
        listOf(
            "マンセー",
            "mansē",
            "\ub9cc\uc138 (萬歲, manse)",
            "North Korean"
        ),
        listOf(
            "ロートル",
            "rōtoru",
            "老頭兒 (lǎotóur)",
            "Mandarin"
        ),
        listOf(
            "ニーハオ",
            "nīhao",
            "你好 (nǐhǎo)",
            "Mandarin"
        ),
        listOf(
            "謝謝",
            "syesye",
            "謝謝 (xièxie)",
            "Mandarin"
        ),
        listOf(
            "再見",
            "tsaichen",
            "再見 (tsai4chien4)",
            "Pekinese"
        ),
        listOf(
            "ポコペン",
            "pokopen",
            "pu4kou4pen3(erh2)≪不彀本兒≫",
            "Pekinese"
        ),
        listOf(
            "回々教",
            "fuifuikyō",
            "hui2hui2(chiao1)≪回回教≫ + 教(kyō)",
            "Pekinese + Japanese"
        ),
        listOf(
            "チョンガー",
            "chongā",
            "chong-gag≪総角/총각≫",
            "Korean"
        ),
        listOf(
            "苦力",
            "kūrī",
            "kǔlì≪苦力≫",
            "Mandarin"
        ),
        listOf(
            "ユダヤ",
            "yudaya",
            "Judaea",
            "Latin"
        ),
        listOf(
            "ウイルス",
            "uirusu",
            "Vīrus",
            "Latin"
        ),
        listOf(
            "麻雀",
            "mājan",
            "májiàng≪麻將≫",
            "Mandarin"
        ),
        listOf(
            "レッテル",
            "retteru",
            "letter",
            "Dutch"
        ),
        listOf(
            "ラベル",
            "raberu",
            "label",
            "English"
        ),
        listOf(
            "レーベル",
            "rēberu",
            "label",
            "English"
        ),
        listOf(
            "阿片 or アヘン",
            "ahen",
            "opium, 阿片≪ā piàn≫",
            "English, via Chinese"
        ),
        listOf(
            "ラッパ or 喇叭",
            "rappa",
            "रव (rava), 喇叭≪lǎ bā≫",
            "Sanskrit, via Chinese"
        ),
        listOf(
            "トランペット",
            "toranpetto",
            "trumpet",
            "English"
        ),
        listOf(
            "カボチャ",
            "kabotya",
            "Camboja",
            "Portuguese"
        ),
        listOf(
            "マント",
            "manto",
            "manto",
            "Portuguese"
        ),
        listOf(
            "ケープ",
            "kēpu",
            "cape",
            "English"
        ),
        listOf(
            "レインコート",
            "rein kōto",
            "rain coat",
            "English"
        ),
        listOf(
            "エネルギー",
            "enerugī",
            "energie",
            "German"
        ),
        listOf(
            "エナジー",
            "enagī",
            "energy",
            "English"
        ),
        listOf(
            "メスシリンダー",
            "Mesushirindā",
            "Messzylinder",
            "German"
        ),
        listOf(
            "パワー",
            "pawā",
            "power",
            "English"
        ),
        listOf(
            "パラメーター",
            "paramētā",
            "parameter",
            "German"
        ),
        listOf(
            "ミクロ",
            "mikuro",
            "mikro",
            "German"
        ),
        listOf(
            "マイクロ",
            "maikuro",
            "micro",
            "English"
        ),
        listOf(
            "アンチ",
            "anchi",
            "anti-",
            "German"
        ),
        listOf(
            "アジト",
            "ajito",
            "агитпункт (agitpunkt) (agit(punkt))",
            "Russian"
        ),
        listOf(
            "カルト",
            "karuto",
            "cult",
            "English"
        ),
        listOf(
            "オカルト",
            "okaruto",
            "occult",
            "English"
        ),
        listOf(
            "サイコ",
            "saiko",
            "psycho",
            "English"
        ),
        listOf(
            "バッドトリップ",
            "baddotorippu",
            "bad trip",
            "English"
        ),
        listOf(
            "ユーフォー",
            "yūfō",
            "UFO",
            "English"
        ),
        listOf(
            "キャリア",
            "kyaria",
            "carrier",
            "English"
        ),
        listOf(
            "スリップ",
            "surippu",
            "slip",
            "English"
        ),
        listOf(
            "クラッシュ",
            "kurasshu",
            "crash",
            "English"
        ),
        listOf(
            "ファイヤ",
            "faiya",
            "fire",
            "English"
        ),
        listOf(
            "フレイム",
            "fureimu",
            "flame",
            "English"
        ),
        listOf(
            "サンダー",
            "sandā",
            "thunder",
            "English"
        ),
        listOf(
            "キャンプ",
            "kyanpu",
            "camp",
            "English"
        ),
        listOf(
            "キャンプファイヤー",
            "kyanpufaiyā",
            "campfire",
            "English"
        ),
        listOf(
            "ジュニア",
            "junia",
            "junior",
            "English"
        ),
        listOf(
            "シニア",
            "sinia",
            "senior",
            "English"
        ),
        listOf(
            "アマチュア",
            "amachua",
            "amateur",
            "English"
        ),
        listOf(
            "スペシャリスト",
            "spesharisuto",
            "specialist",
            "English"
        ),
        listOf(
            "ジェネラリスト",
            "jenerarisuto",
            "generalist",
            "English"
        )
    )

    /**
     * Sticky header for ReferenceListItemAdapter lists. On each draw it inflates the header of the
     * group under the top row and paints it over the list. In init it registers a touch listener
     * that takes touches on that header strip.
     */
    class ReferenceListItemHeaderItemDecoration(
        var referenceListFragment: ReferenceListFragment,
        recyclerView: RecyclerView,
        _adapter: ReferenceListItemAdapter,
        private val mListener: StickyHeaderInterface
    ) :
        RecyclerView.ItemDecoration() {
        // Height of the header measured by the last draw. The touch listener takes touches whose y
        // is within it. It stays 0 until the first draw, so until then only touches at y ≤ 0 are
        // taken.
        private var mStickyHeaderHeight = 0
        // Header view and header position of the last draw, written on every pass.
        private var mCurrentHeader: View? = null
        private var adapter: ReferenceListItemAdapter
        private var mCurrentHeaderIndex = -1

        // Callbacks the decoration needs from its adapter: find the header of a row, give the
        // header layout, bind the header and test whether a row is a header.
        interface StickyHeaderInterface {
            fun getHeaderPositionForItem(itemPosition: Int): Int
            fun getHeaderLayout(headerPosition: Int): Int
            fun bindHeaderData(header: View?, headerPosition: Int)
            fun isHeader(itemPosition: Int): Boolean
        }

        // Here itemPosition is already a header position. Passing it to getHeaderPositionForItem
        // again returns it unchanged, because isHeader holds there.
        private fun createHeaderView(itemPosition: Int, parent: RecyclerView): View {
            val headerPositionForItem = mListener.getHeaderPositionForItem(itemPosition)
            val headerLayout = mListener.getHeaderLayout(headerPositionForItem)
            val headerView = LayoutInflater.from(parent.context).inflate(headerLayout, parent, false)
            mListener.bindHeaderData(headerView, headerPositionForItem)
            // The first header view created is stored on the fragment's headerView; later views do
            // not replace it.
            if (referenceListFragment.headerView == null) {
                referenceListFragment.headerView = headerView
            }
            return headerView
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent)
            // Lists without header rows draw nothing.
            if (!adapter.hasHeaders) return
            val topChild = parent.getChildAt(0) ?: return
            // -1 is NO_POSITION, for a row being removed or not yet bound; no header is drawn
            // then.
            val topChildPosition = parent.getChildAdapterPosition(topChild)
            if (topChildPosition == -1) {
                return
            }
            val currentHeader = getHeaderViewForItem(topChildPosition, parent)
            // Measuring comes before reading bottom, because a freshly inflated view has zero
            // size.
            fixLayoutSize(parent, currentHeader)
            val contactPoint = currentHeader.bottom
            // Finds the row that crosses the header's bottom edge.
            val childInContact = getChildInContact(parent, contactPoint)
            if (childInContact == null) {
                drawHeader(c, currentHeader)
                return
            }
            // When that row is the next header, the current header is pushed up. With a height of
            // 60 and the next header's top at 40, it is translated by −20, so the next header
            // appears to push it off the screen.
            if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
                moveHeader(c, currentHeader, childInContact)
                return
            }
            // With no scroll, the first header row is already visible in place, so the sticky copy
            // is drawn only once the list has moved.
            if (parent.computeVerticalScrollOffset() > 0) {
                drawHeader(c, currentHeader)
            }
        }

        private fun drawHeader(c: Canvas, header: View) {
            c.save()
            // A translation of zero keeps the header at the list's top edge.
            c.translate(0f, 0f)
            header.draw(c)
            c.restore()
        }

        private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View?) {
            c.save()
            // nextHeader is non-null here, since onDrawOver passes the child it has just found.
            c.translate(0f, (nextHeader!!.top - currentHeader.height).toFloat())
            currentHeader.draw(c)
            c.restore()
        }

        private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
            var childInContact: View? = null
            // Scans the visible children from top to bottom and stops at the first whose span
            // contains contactPoint, meaning top ≤ contactPoint < bottom.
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
            // The header gets the list's exact width minus its horizontal padding, and whatever
            // height its layout asks for; it is then laid out at (0, 0).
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
            // Stored for the touch listener.
            mStickyHeaderHeight = view.measuredHeight
            view.layout(0, 0, view.measuredWidth, mStickyHeaderHeight)
        }

        private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View {
            val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
            val header: View = createHeaderView(headerPosition, parent)
            mCurrentHeader = header
            mCurrentHeaderIndex = headerPosition
            return header
        }

        init {
            // Each decoration registers its own touch listener on the list when it is constructed.
            // Since every builder creates a new decoration, listeners of replaced decorations
            // remove themselves.
            adapter = _adapter
            // Touches on the sticky header are consumed and open the header list
            recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // Once this decoration has been replaced, its listener lets the touch through
                    // and is taken off the list.
                    if (!isAttachedTo(rv)) {
                        val listener = this
                        rv.post { rv.removeOnItemTouchListener(listener) }
                        return false
                    }
                    var interceptEvent = false
                    // Touches in the strip from the list's top down to the header's height hit the
                    // header.
                    if (e.y <= mStickyHeaderHeight) {
                        interceptEvent = true
                    }

                    if (interceptEvent) {
                        // When the fragment has no list, the touch is still consumed but nothing
                        // opens.
                        if (adapter.fragment.recyclerView == null) {
                            return interceptEvent
                        }
                        // The header list receives the adapter's current filtered rows, headers
                        // included, so it reflects an active filter.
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

        // Compares by identity against every decoration now on the list.
        private fun isAttachedTo(recyclerView: RecyclerView): Boolean {
            return (0 until recyclerView.itemDecorationCount).any { recyclerView.getItemDecorationAt(it) === this }
        }
    }

    /**
     * Adapter for ReferenceItem rows. Positions refer to filteredCharacters: the source dataset,
     * or a filter result, regrouped with header rows that this adapter inserts itself.
     */
    class ReferenceListItemAdapter(
        val fragment: ReferenceListFragment,
        val dataset: List<ReferenceItem>
    ) :
        RecyclerView.Adapter<ReferenceListItemAdapter.ItemViewHolder>(),
        ReferenceListItemHeaderItemDecoration.StickyHeaderInterface,
        Filterable {

        /**
         * Rows the list displays: the source or the filter result, with header rows inserted by
         * updateData.
         */
        var filteredCharacters: List<ReferenceItem>
        /**
         * True when updateData inserted at least one header. The decoration draws nothing without
         * it, and row backgrounds then treat position 1 instead of 0 as the first row.
         */
        var hasHeaders = false
            private set
        private var lastClickTime: Long = 0

        init {
            // Groups the dataset once, when the adapter is created.
            this.filteredCharacters = updateData()
        }

        companion object {
            @JvmStatic
            fun speakItemOnClick(item: ReferenceItem, holder: ItemViewHolder, view: View) {
                // Speaks with QUEUE_FLUSH, which cuts off anything still being spoken. When the
                // engine is not ready, a warning dialog appears only the first time, tracked by
                // ttsWarningShown.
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

            @JvmStatic
            fun onItemActionClick(
                holder: ItemViewHolder,
                adapter: ReferenceListItemAdapter,
                view: View
            ) {
                // Nothing opens when the fragment has no list.
                if (adapter.fragment.recyclerView == null) return
                Utils.showHeaderList(
                    holder.textViewHeader.context, adapter.fragment.activity as Activity,
                    adapter.fragment.recyclerView!!, null,
                    adapter.filteredCharacters
                )
            }

            @JvmStatic
            fun openItemDetails(
                adapter: ReferenceListItemAdapter,
                button: MaterialButton,
                text: String,
                view: View
            ) {
                // One-second debounce per adapter. The button is disabled during the attempt and
                // enabled again afterwards.
                if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 1000) {
                    adapter.lastClickTime = SystemClock.elapsedRealtime()
                    button.setEnabled(false)
                    try {
                        val context = adapter.fragment.activity
                        context?.let { context ->
                            var intent: Intent
                            if (!Utils.usePopupDetails())
                                intent = Intent(context, ItemDetailsActivity::class.java)
                            else
                                intent = Intent(context, ItemDetailsPopupActivity::class.java)

                            // The details screen receives a fresh WordEntry that carries only the
                            // tapped text, as both reading and kanji, with "session" set to false.
                            val entry = WordEntry()
                            entry.reading = text
                            entry.kanji = text
                            intent.putExtra("source", entry)
                            intent.putExtra("session", false)
                            context.startActivity(intent)
                        }
                    } catch (ex: Exception) {
                        // A failed start shows the tapped text in an error message.
                        Utils.showError(text)
                    }
                }
                button.setEnabled(true)
            }

            @JvmStatic
            fun onItemClick(holder: ItemViewHolder, adapter: ReferenceListItemAdapter, view: View) {
                // Swaps the load-more button for a spinner, then posts the page load, so the swap
                // is drawn before the load runs on the main thread.
                holder.buttonLoadMore?.let { it.setVisibility(View.GONE) }
                holder.progressBar?.let { it.setVisibility(View.VISIBLE) }
                holder.itemView.post { increaseExamplesLimit(adapter) }
            }

            @JvmStatic
            fun increaseExamplesLimit(adapter: ReferenceListItemAdapter) {
                // The next page starts 999 rows after the last one: 1, 1000, 1999 and so on. A
                // page of 1000 rows therefore shares its last row with the next page, and
                // setExamples drops that row by its Japanese text.
                adapter.fragment.setExamples(adapter.fragment.examplesLimit + 999)
            }

            @JvmStatic
            fun showDetailsOnClick(
                adapter: ReferenceListItemAdapter,
                item: ReferenceItem,
                view: View
            ) {
                adapter.fragment.showChineseDetails(item.chineseText)
            }

            @JvmStatic
            fun showWordsOnClick(
                adapter: ReferenceListItemAdapter,
                item: ReferenceItem,
                view: View
            ) {
                adapter.fragment.showChineseWords(item)
            }

            @JvmStatic
            fun showReadingDetailsOnClick(adapter: ReferenceListItemAdapter, item: ReferenceItem, view: View) {
                adapter.fragment.showChineseDetails(item.chineseText)
            }
        }

        // Drops old header rows from the source list and inserts a header row before each new sort key
        private fun updateData(data: List<ReferenceItem>? = null): List<ReferenceItem> {
            // result receives the rows and headers in display order; sublist is the header of the
            // group currently open.
            var result = mutableListOf<ReferenceItem>()
            var sublist: ReferenceItem? = null

            // A filter result is a new list. Without one, the source dataset itself is used and
            // modified.
            var filteredList = data as? MutableList<ReferenceItem>

            if (filteredList == null) {
                filteredList = dataset as MutableList<ReferenceItem>
            }

            // Rows flagged enabled are header rows. They are removed from the list in place before
            // regrouping, so repeated calls do not stack headers.
            val menuItems = filteredList.filter { it.enabled == true }
            menuItems.forEach { filteredList.remove(it) }

            hasHeaders = false
            var headerText = ""
            var rank = 0
            // Consecutive rows with the same key share one header: keys "N5", "N5", "N4" give [N5
            // (2), a, b, N4 (1), c]. A row with an empty key starts no header and counts toward
            // the rank of the header before it.
            filteredList.forEach { item ->
                var sortKey = item.sortKey

                // Only the part before the first "|" counts: "N3|x" groups under "N3".
                if(sortKey.contains("|")) {
                    sortKey = sortKey.split("|").first()
                }

                item.headerTitle = sortKey.trim()
                if (sortKey.isNotEmpty()) {
                    if (headerText.isEmpty() || headerText != sortKey) {
                        // add header
                        if (sublist != null) {
                            // Closing a group gives its header the count of its rows.
                            sublist?.rank = rank
                            rank = 0
                        }

                        headerText = sortKey
                        sublist = ReferenceItem()
                        // Header rows carry the header view type as their sortOrder and are
                        // flagged enabled; getItemViewType and isHeader read that flag.
                        sublist?.sortOrder = 2131558481
                        sublist?.enabled = true
                        sublist?.title = sortKey
                        result.add(sublist!!)
                        hasHeaders = true
                    }
                }

                rank++
                result.add(item)
            }
            // The last group gets its count after the loop.
            if (sublist != null)
                sublist?.rank = rank

            return result
        }

        override fun getItemCount(): Int = filteredCharacters.size

        override fun getItemViewType(position: Int): Int {
            // Headers use the header view type. Other rows use their own sortOrder, which
            // onCreateViewHolder inflates as the layout.
            return if (position < filteredCharacters.size)
                if (filteredCharacters[position].enabled) 2131558481
                else filteredCharacters[position].sortOrder
            else 2131558481
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                public override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    // The query is lowercased with the default locale, normalized and trimmed
                    // before matching.
                    val searchString = Utils.normalizeSearchText(charSequence?.toString()?.lowercase(Locale.getDefault()) ?: "")
                        .trim()
                    val filterResults = FilterResults()
                    // Each category matches its own fields by substring, and a row is kept when
                    // any of them contains the query. Categories not listed keep every row, and an
                    // empty query keeps all rows of every category.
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
                            ReferenceType.WaseiEigo ->
                                searchString.isEmpty() || it.searchText?.lowercase(Locale.getDefault())?.contains(searchString) == true
                            else -> true
                        }
                    }

                    filterResults.values = filteredList
                    return filterResults
                }

                @SuppressLint("NotifyDataSetChanged")
                public override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                    // The filtered copy is regrouped, so headers and counts reflect only the
                    // matching rows.
                    filteredCharacters = updateData(filterResults.values as List<ReferenceItem>)
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Positions out of range, including −1, are not headers.
         */
        override fun isHeader(itemPosition: Int): Boolean {
            return if (filteredCharacters.isNotEmpty() && itemPosition >= 0 && itemPosition < filteredCharacters.size)
                filteredCharacters[itemPosition].enabled
            else
                false
        }

        /**
         * Walks back to the nearest header at or above the row. In [H, a, b, H, c], row 4 gives 3
         * and row 2 gives 0. With no header above, 0 is returned.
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
            // Nothing is bound for a missing view or an empty list.
            if (header == null || filteredCharacters.isEmpty())
                return

            val cardView = header.findViewById<CardView>(R.id.floating_header_container)
            // Headers get more elevation on large screens.
            val elevation = if(Utils.isLargeScreen(header.context)) 14.0f else 7.0f
            Q_2.setElevation(cardView, elevation)

            val textViewHeader = header.findViewById<TextView>(R.id.header_text)
            textViewHeader.text = filteredCharacters[headerPosition].title

            val rank = header.findViewById<TextView>(R.id.rank)
            rank.visibility = View.VISIBLE
            // The count appears in parentheses, for example " (12)".
            rank.text = " (" + filteredCharacters[headerPosition].rank + ")"
        }

        /**
         * Regroups from the dataset after rows have been appended to it, as setExamples does after
         * a load-more.
         */
        fun update() {
            filteredCharacters = updateData()
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = filteredCharacters[position]

            if (!item.isHeader) {
                // Rows are recycled, so the load-more button and the spinner are reset before the
                // row decides whether it is the last one.
                holder.buttonLoadMore?.visibility = View.GONE
                holder.progressBar?.visibility = View.GONE

                // The listed categories show no level badge. Others, such as JLPT grammar, show
                // sortKey as the level text.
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
                    holder.textViewLevel.text = item.sortKey
                    if (ApplicationController.instance().preferences.showLevel) {
                        holder.layoutLevel.visibility = View.VISIBLE
                    }
                    else {
                        holder.layoutLevel.visibility = View.GONE
                    }
                }

                if (item.category == StudyCategory.JlptGrammar || item.category == StudyCategory.Sentences) {
                    // A recycled row still holds the word buttons of its previous row, so the
                    // container is cleared first.
                    holder.layoutWords?.removeAllViews()

                    if (item.tagList.isNotEmpty()) {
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
                        // The first button is indented by 20 dp; later buttons have 8 px side
                        // margins.
                        val paddingStart = Utils.dpToPixels(holder.itemView.context, 20F).toInt()
                        startingButtonParams.setMargins(paddingStart, 0, 8, 0)

                        (item.tagList.distinct() as List<String>).forEach { word ->
                            val button = MaterialButton(holder.itemView.context, null)
                            button.setTextColor(Utils.getColor(button.context, R.color.white))
                            button.setBackgroundColor(Utils.getColor(button.context, R.color.main_table))
                            button.text = word
                            button.typeface = ResourcesCompat.getFont(button.context, R.font.kokugogaku)
                            button.textSize = 18f
                            val cornerRadius = button.context.resources.getDimension(R.dimen.frame_layout_radius).toInt()
                            button.cornerRadius = cornerRadius

                            // childCount is zero only for the first word, which gets the indented
                            // params.
                            button.layoutParams = if (holder.layoutWords!!.childCount == 0) {
                                startingButtonParams
                            } else {
                                buttonParams
                            }

                            // Each word button gets its own ItemButtonClickListener with the
                            // tapped word and the value 3.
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
                    // Grammar rows show grammar, sentence and reading as HTML, and the reading and
                    // translation follow the showPinyin and showTranslation preferences.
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
                    // For the categories other than sentences, the translation is tinted with the
                    // word_table color.
                    val translation = """<font color='${Utils.getColorHex(holder.itemView.context, R.color.word_table)}'>${item.translation}</font>"""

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

                        // Only the last row of a sentence list gets the load-more button, and only
                        // while the last page came back full.
                        if (fragment.showLoadMore && item.equals(filteredCharacters.lastOrNull())) {
                            holder.buttonLoadMore?.visibility = View.VISIBLE
                            holder.buttonLoadMore?.setOnClickListener(ItemViewHolderClickListener(holder, this))
                        }
                    }
                }

                // The border depends on the row's place within its group. A row with a non-header
                // row before it ends its group when a header or the list end follows, and is a
                // middle row otherwise. A row after a header, or at the top, starts its group, and
                // is a single row when a header or the end follows. Marked rows use the alternate
                // drawables.
                var selector = if (item.marked) R.drawable.prefs_item_border4 else R.drawable.prefs_item_border3

                // Pick the row border from the item's place inside its group
                if (position > (if (hasHeaders) 1 else 0) && !filteredCharacters[position - 1].isHeader) {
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

                // No separator line is drawn before a header or below the last row.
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

                if (item.category == StudyCategory.WaseiEigo
                    || item.category == StudyCategory.Classifiers
                    || item.category == StudyCategory.Adverbs
                    || item.category == StudyCategory.Conjunctions
                    || item.category == StudyCategory.Prepositions
                    || item.category == StudyCategory.Pronouns
                    || item.category == StudyCategory.AuxiliaryVerbs) {
                    // WaseiEigo and Classifiers rows take separate taps on the title (mode 0) and
                    // on the translation (mode 1). The other listed categories react to a tap
                    // anywhere on the row (mode 2).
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
                    // Rows of every other category use ReferenceClickListener with the value 9.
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
                holder.textViewHeader.text = Utils.fromHtml(item.title)
                // A header row shows its rank, which is the number of rows in its group.
                holder.textViewHeaderCount.text = " (" + item.rank.toString() + ")"
                holder.textViewHeaderCount.visibility = View.VISIBLE

                // A tap on a header row goes to ItemViewHolderClickListener, with the adapter
                // passed first.
                holder.layout.setOnClickListener(ItemViewHolderClickListener(this, holder))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // viewType is a layout resource and is inflated directly.
            val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return ItemViewHolder(v, viewType)
        }

        override fun getHeaderLayout(headerPosition: Int): Int {
            return R.layout.list_item_header
        }

        /**
         * Looks up only the views of its own layout. The lateinit fields belonging to other
         * layouts stay unset, and reading them for this view type throws.
         */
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

            init {
                // Three item layouts are known; every other view type, the header type included,
                // is bound as a header row.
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
                    R.layout.view_reference_sentence -> {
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

                        // Only the sentence item layout has the load-more button and the spinner;
                        // other layouts leave them null.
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

    /**
     * Adapter for WordEntry rows. It uses the same header scheme as ReferenceListItemAdapter,
     * keyed on dateGroup instead of sortKey. dataset is a var, so setTabLayout can swap it and
     * then filter again.
     */
    class DictionaryItemAdapter(val dictionaryFragment: ReferenceListFragment, val recyclerView: RecyclerView, var dataset: List<WordEntry>) : RecyclerView.Adapter<DictionaryItemAdapter.ItemViewHolder>(), DictionaryHeaderItemDecoration.StickyHeaderInterface, Filterable {
        var filteredCharacters: List<WordEntry>
        private var lastClickTime = 0L
        /**
         * Set by updateData. Both sticky-header drawing and row backgrounds depend on it.
         */
        var hasHeaders = false

        init {
            filteredCharacters = updateData()
        }

        private fun updateData(data: List<WordEntry>? = null): List<WordEntry> {
            val newEntries: MutableList<WordEntry> = mutableListOf()
            // without a mutable source list, the dataset itself is regrouped
            val clone = data as? MutableList<WordEntry> ?: dataset as MutableList<WordEntry>

            var currentHeader: WordEntry? = null

            // Header entries, flagged enabled, are removed from the source list in place before
            // regrouping.
            clone.filter { i -> i.enabled }.forEach { r -> clone.remove(r) }

            //add headers, make headers appear above corresponding entries
            var currentDate = ""
            var entryCounter = 0
            hasHeaders = false
            for (entry in clone) {
                // Every regrouped entry is unlocked here.
                entry.lockedFlag = false
                var dateHeader = entry.dateGroup
                // Only the part of dateGroup before the first "|" names the group.
                if (dateHeader.contains("|")) {
                    dateHeader = dateHeader.split("|").first()
                }
                // The trimmed group label is stored on the entry.
                entry.setGroupLabel(dateHeader.trim())
                if (dateHeader.isNotEmpty()) {
                    // A new group starts when the label changes: labels "A", "A", "B" give [A (2),
                    // x, y, B (1), z]. An entry with an empty label joins the current group.
                    if (currentDate.isEmpty() || currentDate != dateHeader) {
                        if (currentHeader !== null) {
                            currentHeader.rank = entryCounter
                            entryCounter = 0
                        }
                        currentHeader = WordEntry()
                        // Header rows get item_date_header as their sortingValue, while
                        // getItemViewType maps every enabled row to item_section.
                        currentHeader.sortingValue = R.layout.item_date_header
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
            if (filteredCharacters.isEmpty()) { return }
            // Header elevation is 14 on tablets and 7 elsewhere, and the title is parsed as HTML.
            val cardView = header.findViewById<CardView>(R.id.cardHeader)
            ViewCompat.setElevation(cardView, if (Utils.isTablet(header.context)) 14f else 7f)
            header.findViewById<TextView>(R.id.textHeader).text = Utils.fromHtml(filteredCharacters[headerPosition].title)
            val headerCount = header.findViewById<TextView>(R.id.textHeaderCount)
            headerCount.text = " (${filteredCharacters[headerPosition].rank})"
            headerCount.visibility = View.VISIBLE
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    // The query is lowercased and normalized. A row matches when any of twelve
                    // fields contains it, indexC included as text, so "12" matches an indexC of
                    // 120.
                    var filterString = (charSequence?.toString()?.lowercase(Locale.getDefault()) ?: "")
                    filterString = Utils.normalizeText(filterString).trim()
                    val results = FilterResults()

                    val filterList = dataset.filter {
                        filterString.isEmpty() || filterString.isNotEmpty() && (
                            it.translationText().lowercase(Locale.getDefault()).contains(filterString) ||
                                it.hiragana.lowercase(Locale.getDefault()).contains(filterString) ||
                                it.katakana.lowercase(Locale.getDefault()).contains(filterString) ||
                                it.referenceMeaning.lowercase(Locale.getDefault()).contains(filterString) ||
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
                    // The filtered copy is regrouped, so headers and counts reflect only the
                    // matching entries.
                    filteredCharacters = updateData(filterResults.values as List<WordEntry>)
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Walks back to the nearest header at or above the row, and returns 0 when none precedes
         * it.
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

        override fun getItemViewType(position: Int): Int {
            // Headers use item_section. Other rows use view_reference_word when their sortingValue
            // says so, and item_detail otherwise.
            val item = filteredCharacters[position]
            return when (position < filteredCharacters.size) {
                true -> {
                    when {
                        item.enabled -> {
                            R.layout.item_section
                        }

                        else -> {
                            if (item.sortingValue == R.layout.view_reference_word) {
                                R.layout.view_reference_word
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
            return R.layout.item_fav_header
        }

        override fun isHeader(itemPosition: Int): Boolean {
            if (filteredCharacters.isNotEmpty() && itemPosition >= 0 && itemPosition < filteredCharacters.size) {
                return filteredCharacters[itemPosition].enabled
            } else {
                return false
            }
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Item rows bind labels, readings, progress and background; header rows bind title,
            // count and click.
            val character: WordEntry = filteredCharacters[position]
            if (!character.enabled) {
                val context = holder.itemView.context
                // Get element from dataset at this position and replace the contents of the view with that element
                holder.textViewChinese.text = Utils.fromHtml(character.htmlLabel(holder.itemView.context))
                // Flagged entries are drawn in azure and the rest in black. Both colors are set
                // explicitly, because holders are recycled.
                if (character.flagged) holder.textViewChinese.setTextColor(Utils.getColor(context, R.color.azure))
                else holder.textViewChinese.setTextColor(Utils.getColor(context, R.color.black))

                // indexC, as text, is the rank shown for every category.
                val rankString =
                    if (dictionaryFragment.referenceType == StudyCategory.Frequency) character.indexC.toString() else {
                        character.indexC.toString()
                    }
                holder.textViewRank?.text = rankString

                // The default summary, replaced below for single-kanji entries that have reading
                // data.
                var summary = character.buildHtmlSummary(holder.itemView.context)

                //replace by katakana readings
                if (character.kanji.length == 1 && ApplicationController.instance().database.kanjiReadings.containsKey(character.kanji)) {
                    // kanjiReadings holds '|'-separated fields. Field 0 is the first reading,
                    // field 1 the second (field 3 when useAlternateReadings is on), and field 2
                    // the '$'-separated translations.
                    val kanjiData = ApplicationController.instance().database.kanjiReadings[character.kanji]
                    val hiraganaReading = kanjiData!!.split("|").first().trim()
                    val katakanaReading = (kanjiData.split("|")[if (!ApplicationController.instance().preferences.useAlternateReadings) 1 else 3]).trim()

                    val rHiragana = if (hiraganaReading.isNotEmpty()) {
                        // Style 0 keeps the kana, showing ";" as ", ". Other styles convert
                        // through RomajiConverter(4), and the first reading is uppercased.
                        if (ApplicationController.instance().preferences.romanizationStyle == 0) hiraganaReading.replace(";", ", ") else RomajiConverter(4).toRomaji(
                            hiraganaReading.replace(";", ", "),
                            false
                        ).uppercase()
                    } else ""
                    val rKatakana =
                        if (katakanaReading.isNotEmpty()) {
                            // The readings are joined with ", ": in style 0, a first reading "a;b"
                            // and a second reading "C" give "a, b, C".
                            if (ApplicationController.instance().preferences.romanizationStyle == 0) {
                                "${if (ConjugationTextHelper.lengthOf(rHiragana) > 0) "$rHiragana, " else rHiragana}${katakanaReading.replace(";", ", ")}"
                            } else {
                                "${if (ConjugationTextHelper.lengthOf(rHiragana) > 0) "$rHiragana, " else rHiragana}${RomajiConverter(4).toRomaji(katakanaReading.replace(";", ", "), false)}"
                            }
                        } else rHiragana
                    val translationsWithIndex = kanjiData.split("|")[2].trim().split("$")
                    // With more than three translations, readingIndex picks a slot: 1 takes slot
                    // 0, 2 takes slot 1 and 10 takes slot 9, while an index without a branch keeps
                    // the summary. With one to three translations, the first one is used.
                    if (translationsWithIndex.size > 3) {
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
                        // When either reading exists, the summary is prefixed with the readings
                        // and a bullet, each part in its own color; otherwise the plain summary is
                        // built again.
                        summary = "<font color='${Utils.getColorHex(context, R.color.cornflower_blue)}' size='20em'><b>$rKatakana&nbsp;•</b>&nbsp;</font><font color='${Utils.getColorHex(context, R.color.text_dark)}' size='20em'>$summary</font>"
                    } else summary = character.buildHtmlSummary(holder.itemView.context)
                }
                holder.textViewDefinition.visibility = View.VISIBLE

                // A non-empty referenceMeaning, as setRadicals sets, takes the place of the
                // summary.
                if (ConjugationTextHelper.lengthOf(character.referenceMeaning) > 0)
                    holder.textViewDefinition.text = character.referenceMeaning
                else
                    holder.textViewDefinition.text = Utils.fromHtml(summary)

                // The favorite marker needs both the entry flag and the showFavorite preference.
                if (character.favorite && ApplicationController.instance().preferences.showFavorite) {
                    holder.favoriteIndicator.visibility = View.VISIBLE
                } else holder.favoriteIndicator.visibility = View.GONE

                if (ApplicationController.instance().preferences.showProgress) {
                    // Rings show only for entries with test data and enabled2 set. The writing
                    // ring shows normalizedMeaningRaw in green when a writing mode is on.
                    // averageRate goes to the oral ring when the writing ring is showing;
                    // otherwise it takes over the writing ring in pale red.
                    val showProgress = character.hasTestData && character.enabled2
                    if (showProgress && (ApplicationController.instance().preferences.writingEnabledA || ApplicationController.instance().preferences.writingEnabledB)) {
                        holder.progressWriting.visibility = View.VISIBLE
                        holder.progressWriting.progress = character.normalizedMeaningRaw.toFloat()
                        holder.progressWriting.progressBarColor = Utils.getColor(context, R.color.green)
                    } else holder.progressWriting.visibility = View.GONE

                    if (showProgress && ApplicationController.instance().preferences.oralEnabled) {
                        if (holder.progressWriting.visibility == View.VISIBLE) {
                            holder.progressOral.visibility = View.VISIBLE
                            holder.progressOral.progress = character.averageRate.toFloat()
                        } else {
                            holder.progressWriting.visibility = View.VISIBLE
                            holder.progressWriting.progress = character.averageRate.toFloat()
                            holder.progressWriting.progressBarColor = Utils.getColor(context, R.color.pale_red)
                        }
                    } else holder.progressOral.visibility = View.GONE
                    // A final guard hides both rings for entries without test data.
                    if (!(character.hasTestData && character.enabled2)) {
                        holder.progressWriting.visibility = View.GONE
                        holder.progressOral.visibility = View.GONE
                    }
                } else {
                    holder.progressWriting.visibility = View.GONE
                    holder.progressOral.visibility = View.GONE
                }

                // Rows whose layout has the extra frame show extraFlag in it, and hide the frame
                // when extraFlag is empty.
                if (holder.frameHSK !== null) {
                    if (character.extraFlag.isNotEmpty()) {
                        holder.textViewHSK?.text = character.extraFlag
                        holder.frameHSK?.visibility = View.VISIBLE
                    } else holder.frameHSK?.visibility = View.GONE
                }

                // pick the row background from the row's place within its section
                var backgroundId: Int
                // The background follows the same group rules as the border in
                // ReferenceListItemAdapter. For example, a row with a non-header row above it and
                // a header below it gets the topper drawable, as does the very last row in the
                // list. The selected flag picks the selected variant.
                backgroundId = if (!character.selected) R.drawable.historyfile_gradent_header_line_normal else R.drawable.historyfile_gradent_header_line_selected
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
                    // No separator line is drawn before a header or below the last row.
                    if (filteredCharacters[position + 1].enabled) holder.separator.visibility = View.GONE else holder.separator.visibility = View.VISIBLE
                } else if (position >= filteredCharacters.size - 1) {
                    holder.separator.visibility = View.GONE
                }

                holder.layout.background = ContextCompat.getDrawable(holder.itemView.context, backgroundId)

                // Unlocked rows open the details screen. Locked rows show the lock frame, and a
                // tap shows a message instead.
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

        companion object {
        @JvmStatic
        fun onHeaderClick(adapter: DictionaryItemAdapter, holder: ItemViewHolder, view: View) {
            // Opens the section picker with the filtered rows, headers included.
            adapter.dictionaryFragment.recyclerView?.let {
                Utils.showSectionPicker(holder.textViewHeader.context, adapter.dictionaryFragment.activity as Activity, it, adapter.filteredCharacters)
            }
        }

        private fun onItemClick(adapter: DictionaryItemAdapter, holder: ItemViewHolder, item: WordEntry, view: View) {
            // One-second debounce per adapter; the row is disabled while the details screen
            // starts.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 1000) {
                adapter.lastClickTime = SystemClock.elapsedRealtime()
                holder.layout.isEnabled = false
                try {
                    // A failure to add the entry to the history is ignored, so the details screen
                    // still opens.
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
                        // The details screen gets a new WordEntry whose setReading and
                        // setMeaningDe both receive the entry's kanji, with "session" set to
                        // false.
                        val sourceItem = WordEntry()
                        sourceItem.setReading(item.kanji)
                        sourceItem.setMeaningDe(item.kanji)
                        intent.putExtra("source", sourceItem)
                        intent.putExtra("session", false)
                        it.startActivity(intent)
                    }
                }
            }
            holder.layout.isEnabled = true
        }

        @JvmStatic
        fun onLockedItemClick(context: Context, adapter: DictionaryItemAdapter, view: View) {
            // Shows the item_pro_locked string as a message on the host activity.
            val message = Utils.getString(context, R.string.item_pro_locked)
            Utils.showMessage(adapter.dictionaryFragment.activity, message)
        }
        }

        /**
         * Header layouts bind only the header views. The two item layouts bind the row views:
         * view_reference_word adds the rank badge, and item_detail adds the extra frame and hides
         * its rank holder.
         */
        class ItemViewHolder : RecyclerView.ViewHolder {

            lateinit var layout: FrameLayout
            lateinit var layoutRank: FrameLayout

            lateinit var textViewChinese: TextView

            lateinit var textViewDefinition: TextView
            var textViewRank: TextView? = null

            lateinit var progressOral: CircularProgressBar
            lateinit var progressWriting: CircularProgressBar

            lateinit var textViewHeader: TextView
            lateinit var textViewHeaderCount: TextView

            lateinit var favoriteIndicator: CardView
            lateinit var separator: View
            lateinit var lockedFrame: FrameLayout

            var frameHSK: FrameLayout? = null
            var textViewHSK: TextView? = null

            constructor(view: View, viewType: Int) : super(view) {

                // Any view type other than item_detail and view_reference_word is treated as a
                // header layout.
                if (viewType != R.layout.item_detail && viewType != R.layout.view_reference_word) {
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

                    if (viewType == R.layout.view_reference_word) {
                        //items reference list
                        layoutRank = view.findViewById(R.id.layout_rank)
                        Q_2.setElevation(layoutRank, if (Utils.useHighElevation(view.context)) 14f else 7f)
                        textViewRank = view.findViewById(R.id.rank)
                    } else {
                        //items dictionary
                        frameHSK = view.findViewById(R.id.frameHSK)
                        textViewHSK = view.findViewById(R.id.textViewHSK)

                        val textViewRankHolder = view.findViewById<TextView>(R.id.rankHolder)
                        textViewRankHolder?.visibility = View.GONE
                    }
                }
            }


        }

    }

    /**
     * Works in the same way as ReferenceListItemHeaderItemDecoration, but for
     * DictionaryItemAdapter; touches on the header go to Utils.onHeaderClicked.
     */
    class DictionaryHeaderItemDecoration(recyclerView: RecyclerView, _adapter: DictionaryItemAdapter,
                                         private val mListener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

        /**
         * Stays 0 until the first header is measured, so touches are taken only at y ≤ 0 before
         * that.
         */
        private var mStickyHeaderHeight: Int = 0
        private var adapter: DictionaryItemAdapter
        private var mCurrentHeader: View? = null
        private var mCurrentHeaderIndex = -1

        init {
            adapter = _adapter
            //on click header
            recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                // A replaced decoration lets the touch through and removes its own listener on a
                // later frame, so the listener list is not changed while it is dispatching this
                // touch.
                override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                    // Once this decoration has been replaced, its listener lets the touch through
                    // and is taken off the list.
                    if (!isAttachedTo(recyclerView)) {
                        val listener = this
                        recyclerView.post { recyclerView.removeOnItemTouchListener(listener) }
                        return false
                    }

                    // Touches at or above the header's height call Utils.onHeaderClicked and are
                    // consumed.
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

        /**
         * Compares by identity against every decoration now on the list.
         */
        private fun isAttachedTo(recyclerView: RecyclerView): Boolean {
            return (0 until recyclerView.itemDecorationCount).any { recyclerView.getItemDecorationAt(it) === this }
        }

        /**
         * Called with the top row's position; the header position and view found are kept in the
         * two fields.
         */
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
            // The header position from getHeaderViewForItem passes through
            // getHeaderPositionForItem again and comes back unchanged.
            val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
            val layoutResId = mListener.getHeaderLayout(headerPosition)
            val header = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
            mListener.bindHeaderData(header, headerPosition)
            return header
        }

        /**
         * Measures the header against the list's width minus its horizontal padding, and leaves
         * its height free.
         */
        private fun fixLayoutSize(parent: ViewGroup, view: View) {

            // Specs for parent (RecyclerView)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

            // Specs for children (headers)
            val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
            val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)

            view.measure(childWidthSpec, childHeightSpec)

            // Stored for the touch test in onInterceptTouchEvent.
            mStickyHeaderHeight = view.measuredHeight
            view.layout(0, 0, view.measuredWidth, mStickyHeaderHeight)
        }

        private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
            var childInContact: View? = null
            // Stops at the first visible child whose span contains contactPoint, meaning top ≤
            // contactPoint < bottom.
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

        /**
         * Shifts the header up by the overlap: a header 48 high with the next header's top at 30
         * is drawn at −18.
         */
        private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View?) {
            c.save()
            c.translate(0f, (nextHeader!!.top - currentHeader.height).toFloat())
            currentHeader.draw(c)
            c.restore()
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            // Lists without header rows draw nothing.
            if (!adapter.hasHeaders)
                return

            val topChild = parent.getChildAt(0) ?: return

            val topChildPosition = parent.getChildAdapterPosition(topChild)
            // RecyclerView.NO_POSITION, the same −1 that the other decoration tests literally.
            if (topChildPosition == RecyclerView.NO_POSITION) {
                return
            }

            // A new header view is inflated and bound on every draw pass.
            val currentHeader = getHeaderViewForItem(topChildPosition, parent)

            fixLayoutSize(parent, currentHeader)

            val contactPoint = currentHeader.bottom
            // Finds the row that crosses the header's bottom edge.
            val childInContact = getChildInContact(parent, contactPoint)

            if (childInContact == null) {
                drawHeader(c, currentHeader)
                return
            }

            // When that row is the next header, the current header is pushed up instead of
            // overlapping it.
            if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
                moveHeader(c, currentHeader, childInContact)
                return
            }

            // Draw the header only once the list has been scrolled
            if (parent.computeVerticalScrollOffset() > 0) {
                drawHeader(c, currentHeader)
            }
        }

        /**
         * Callbacks the decoration needs from DictionaryItemAdapter, mirroring the interface of
         * the other decoration.
         */
        interface StickyHeaderInterface {

            fun getHeaderPositionForItem(itemPosition: Int): Int

            fun getHeaderLayout(headerPosition: Int): Int

            fun bindHeaderData(header: View?, headerPosition: Int)

            fun isHeader(itemPosition: Int): Boolean
        }


    }
}
