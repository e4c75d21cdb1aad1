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

// A screen that loads reference entries (words, examples, grammar, radicals) and sets up their lists.
class ReferenceListFragment(private val type: ReferenceType? = null, private var isDetails: Boolean = false) : CustomFragment() {
    var referenceType: ReferenceType? = type
    private var recyclerView: RecyclerView? = null
    private var coroutinScopeLists: CoroutineScope? = null
    private var isSearch: Boolean = false
    lateinit var progressBar: ProgressBar
    private var totalMemory: Long = 0
    var useCache: Boolean = false
    private var adapter: ReferenceListItemAdapter? = null
    private var adapterDictionary: DictionaryItemAdapter? = null
    private var headerItemDecoration: ReferenceListItemHeaderItemDecoration? = null
    private val radicals: MutableList<RadicalEntry> = mutableListOf()
    private val waseiEigo: MutableList<MutableList<String>> = mutableListOf()
    private var lastClickTime: Long = 0
    private var activity: CustomActivity? = null
    lateinit var toolbar: Toolbar
    var titleLabel: String? = null
    private var floatingActionButtonTop: FloatingActionButton? = null
    private var showLoadMore = false
    private var examplesLimit = 0
    private var searchString: String? = null
    private var originalSearchString: String? = null
    private var searchView: SearchView? = null
    private var searchViewFocused = false
    lateinit var mainLayout: FrameLayout

    // Caches the reference lists only on devices with enough memory
    private fun checkRamSize() {
        val activityManager: ActivityManager = requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        totalMemory = memoryInfo.totalMem/1024
        // Keeps only the first two digits of the size in KB: 3,800,000 KB gives "38", and 38 > 35
        // turns caching on. A value under two digits would throw here.
        val cacheSize = totalMemory.toString().substring(0,2)
        useCache = cacheSize.toInt() > 35
    }

    /**
     * These lists are shared by every instance and outlive the fragment. An empty or null list is
     * treated as "not loaded yet" and is fetched again.
     */
    companion object {
        private var grammar: MutableList<ExampleEntry>? = null
        private var examples: MutableList<ExampleEntry>? = null
        private var expressions: MutableList<WordEntry>? = null
        private var standard: MutableList<WordEntry>? = null
        private var frequency: MutableList<WordEntry>? = null

        private var adverbs: MutableList<WordEntry>? = null
        private var adjectives: MutableList<WordEntry>? = null
        private var classifiers: MutableList<WordEntry>? = null
        private var conjunctions: MutableList<WordEntry>? = null
        private var linkingWords: MutableList<WordEntry>? = null
        private var pronouns: MutableList<WordEntry>? = null
        private var verbs: MutableList<WordEntry>? = null
        private var auxiliaries: MutableList<WordEntry>? = null
        private var interjections: MutableList<WordEntry>? = null
        private var particles: MutableList<WordEntry>? = null
    }

    /**
     * Clears paging and search state on every call. With reset, every shared list becomes empty,
     * so the next set* call queries the database again.
     */
    fun load(reset: Boolean = false) {
        examplesLimit = 0
        showLoadMore = false
        isSearch = false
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
        progressBar.visibility = View.VISIBLE
        // Runs after the view is posted. If currentView is null, nothing runs and the progress bar
        // stays visible.
        currentView?.post {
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
                    // Sentences are never reused from the shared cache; they are rebuilt on every
                    // load.
                    examples = mutableListOf()
                    setExamples()
                    progressBar.visibility = View.GONE
                }
                ReferenceType.Expressions -> {
                    setExpressions()
                    progressBar.visibility = View.GONE
                }
                ReferenceType.Standard -> {
                    val level1Button = currentView?.findViewById<FloatingActionButton>(R.id.level_1)
                    level1Button?.setOnClickListener { onLevel1Click(this, level1Button, it) }
                    val level2Button = currentView?.findViewById<FloatingActionButton>(R.id.level_2)
                    level2Button?.setOnClickListener { onLevel2Click(this, level2Button, it) }
                    val level3Button = currentView?.findViewById<FloatingActionButton>(R.id.level_3)
                    level3Button?.setOnClickListener { onLevel3Click(this, level3Button, it) }

                    // The level buttons are wired here, but their container starts hidden.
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
                    progressBar.visibility = View.VISIBLE

                    var list = mutableListOf<WordEntry>()
                    // Each string is passed as a filter to setGrammarList. Unlike expressions and
                    // frequency, these lists are kept in the companion whatever useCache says.
                    val grammarFilter: String = when (referenceType) {
                        ReferenceType.Particles -> {
                            // A non-empty list is reused as is. Otherwise a new empty list is
                            // stored and handed on to be filled.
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
                    setGrammarList(list, grammarFilter)
                }
            }
        }
    }

    private fun setExpressions() {
        var list: MutableList<WordEntry> = mutableListOf()
        if (expressions.isNullOrEmpty()) {
            val entries = ApplicationController.instance.database.searchEntries("", 6, 3, 11, 3,
                true, true, 1, 0).toMutableList()
            // Sorts by reading, and by kanji when readings are equal.
            val comparator = compareBy<WordEntry>({ it.reading }, { it.kanji })
            list = entries.sortedWith(comparator).toMutableList()
            if (useCache) {
                expressions = list
            }
        }
        // When useCache is true, expressions is non-null here: either it was already filled or it
        // was just assigned.
        adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, if(useCache) expressions!! else list)
        val exampleDecorationCount = recyclerView!!.itemDecorationCount
        // Drops the last decoration before adding a new one, so repeated loads do not stack header
        // decorations.
        if(exampleDecorationCount > 0) recyclerView?.removeItemDecorationAt(exampleDecorationCount-1)
        recyclerView?.let { it.addItemDecoration(DictionaryHeaderItemDecoration(it, adapterDictionary!!, adapterDictionary!!)) }
        recyclerView?.adapter = adapterDictionary
    }

    private fun setFrequency() {
        var list: MutableList<WordEntry> = mutableListOf()
        if (frequency.isNullOrEmpty()) {
            val entries = ApplicationController.instance.database.searchEntries("", 8, 3, 11, 3,
                true, true, 1, 0).toMutableList()
            // Ascending indexC, so the lowest indexC comes first.
            list = entries.sortedWith(compareBy { it.indexC }).toMutableList()
            for (entry in list) {
                // Scales indexC to a whole percentage of 2501, truncated: 1250 / 2501 * 100 =
                // 49.98, stored as 49.
                entry.indexD = (entry.indexC / 2501f * 100f).toInt()
                // Every entry of this list gets the same sortOrder.
                entry.sortOrder = 2131558680
            }
            if (useCache) {
                frequency = list
            }
        }
        // When useCache is true, frequency is non-null here: either it was already filled or it
        // was just assigned.
        adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, if(useCache) frequency!! else list)
        // Drops the last decoration before adding a new one, so repeated loads do not stack header
        // decorations.
        val exampleDecorationCount = recyclerView!!.itemDecorationCount
        if(exampleDecorationCount > 0) recyclerView?.removeItemDecorationAt(exampleDecorationCount-1)
        recyclerView?.let { it.addItemDecoration(DictionaryHeaderItemDecoration(it, adapterDictionary!!, adapterDictionary!!)) }
        recyclerView?.adapter = adapterDictionary
    }

    private fun onParametersClick(artBackFragment: ReferenceListFragment, it: MenuItem): Boolean {
        artBackFragment.showParameters()
        return true
    }

    private fun onBackClick(artBackFragment: ReferenceListFragment, it: View) {
        // Does nothing while this fragment's activity field is null.
        artBackFragment.activity?.onBackPressed()
    }

    /**
     * elapsedRealtime is monotonic, so changing the wall clock does not affect the 500 ms guard.
     * lastClickTime is shared by all three level buttons, so a click on any of them blocks the
     * others for 500 ms.
     */
    private fun onLevel1Click(artBackFragment: ReferenceListFragment, fab: FloatingActionButton?, it: View) {
        if (SystemClock.elapsedRealtime() - artBackFragment.lastClickTime >= 500) {
            artBackFragment.lastClickTime = SystemClock.elapsedRealtime()
            artBackFragment.showStandardLevel(1)
            fab?.isEnabled = false
        }
        // Runs on every path, so the button always ends up enabled.
        fab?.isEnabled = true
    }

    /**
     * Same 500 ms guard as level 1, sharing the same lastClickTime.
     */
    private fun onLevel2Click(artBackFragment: ReferenceListFragment, fab: FloatingActionButton?, it: View) {
        if (SystemClock.elapsedRealtime() - artBackFragment.lastClickTime >= 500) {
            artBackFragment.lastClickTime = SystemClock.elapsedRealtime()
            artBackFragment.showStandardLevel(2)
            fab?.isEnabled = false
        }
        // Runs on every path, so the button always ends up enabled.
        fab?.isEnabled = true
    }

    /**
     * Same 500 ms guard as level 1, sharing the same lastClickTime.
     */
    private fun onLevel3Click(artBackFragment: ReferenceListFragment, fab: FloatingActionButton?, it: View) {
        if (SystemClock.elapsedRealtime() - artBackFragment.lastClickTime >= 500) {
            artBackFragment.lastClickTime = SystemClock.elapsedRealtime()
            artBackFragment.showStandardLevel(3)
            fab?.isEnabled = false
        }
        // Runs on every path, so the button always ends up enabled.
        fab?.isEnabled = true
    }

}
