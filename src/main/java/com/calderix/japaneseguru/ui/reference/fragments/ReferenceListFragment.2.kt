package com.calderix.japaneseguru.ui.reference.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ReferenceListFragment : CustomFragment() {
    private val radicals = ArrayList<RadicalEntry>()
    private var searchView: SearchView? = null
    private var adapterDictionary: DictionaryItemAdapter? = null
    private var headerItemDecoration: ReferenceListItemHeaderItemDecoration? = null
    private var coroutinScopeLists: CoroutineScope? = null
    private var useCache = false
    private var activity: CustomActivity? = null
    private var adapter: ReferenceListItemAdapter? = null
    private var floatingActionButtonTop: FloatingActionButton? = null
    private var lastClickTime: Long = 0
    private var recyclerView: RecyclerView? = null
    lateinit var referenceType: ReferenceType

    companion object {
        private var grammar: List<ExampleEntry>? = null
        private var examples: List<ExampleEntry>? = null
    }

    private fun setGrammar() {
        val list = ArrayList<ExampleEntry>()
        // Rows are rebuilt only while the shared cache is null or empty. With useCache set, the
        // built list is kept in the companion and reused by later instances.
        if (grammar.isNullOrEmpty()) {
            for (entry in ApplicationController.instance.getDatabase().allExamples("").toMutableList()) {
                entry.level = "JLPT N".plus(entry.level)

                // Every ASCII stop becomes "。" and one doubled stop is collapsed, so "ある。."
                // becomes "ある。". A sentence with no closing mark gets "。" appended.
                val jay = entry.sentenceJa.trim().replace(".", "。").replace("。。", "。").let {
                    if (!(it.endsWith("？") || it.endsWith("。") || it.endsWith("！") || it.endsWith("?") || it.endsWith(".") || it.endsWith("!"))) {
                        return@let "$it。"
                    }
                    it
                }

                // Japanese comma and stop become ASCII, padding inside parentheses is dropped, and
                // "." is appended when no closing mark is present. The text is lowercased unless
                // mode is 6.
                val enny = entry.sentenceEn.trim().replace("、", ",").replace("。", ".").replace("( ","(").replace(" )",")").let {
                    if (!(it.endsWith("？") || it.endsWith("?") || it.endsWith(".") || it.endsWith("！") || it.endsWith("!"))) {
                        return@let "$it."
                    }
                    it
                }.let {
                    if (ApplicationController.instance.mode != 6) {
                        return@let it.lowercase()
                    }
                    it
                }

                // The closing period is added before formatSentence, so that call always sees a
                // terminated sentence.
                val denny = entry.sentenceDe.trim().let {
                    if (!(it.endsWith("？") || it.endsWith("?") || it.endsWith(".") || it.endsWith("！") || it.endsWith("!"))) {
                        return@let "$it."
                    }
                    it
                }.let {
                    Utils.formatSentence(it)
                }

                entry.apply {
                    // The reading is captured here because readingKana is cleared further down.
                    val reading = readingKana.let {
                        if (ApplicationController.instance.mode != 6) {
                            return@let it.lowercase()
                        }
                        it
                    }
                    val kanji = kanjiWord
                    val displ = displayJa
                    // The kanji suffix is shown only when the display form differs from kanjiWord.
                    val kanaWord = if (displ != kanji) {
                        " — <font color='${Utils.getString(context, 2131099956)}'>${kanji}</font>"
                    } else {
                        ""
                    }
                    val wall = Utils.getString(context, 2131100643)
                    val ora = Utils.getString(context, 2131100643)
                    val gruen = Utils.getString(context, 2131099882)
                    // htmlText must be built before the assignments below, because kanjiWord and
                    // displayJa are overwritten with the sentences.
                    htmlText = "<font color='${ora}'><big>${displ}</big></font>$kanaWord<br><font color='${wall}'> \u27a1\ufe0e </font><font color='$gruen'><b>$reading</b></font>".replace("／", "/").replace("( ","(").replace("/ ","/")
                    displayText = jay
                    displayJa = jay.replace("( ","(").replace("/ ","/")
                    // From here kanjiWord holds the English sentence, not the kanji.
                    kanjiWord = enny.replace("／", "/").replace("( ","(").replace("/ ","/")
                    displayEnHtml = Utils.formatHtml(kanjiWord)
                    sentenceDe = denny.replace("( ","(").replace("/ ","/")
                    layoutRes = 2131558674
                    referenceType = this@ReferenceListFragment.referenceType
                    readingKana = ""
                    // Only tags that are keys in the word dictionary are kept, without duplicates.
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
            if (useCache) {
                grammar = list.toMutableList()
            }
        }
        adapter = when (useCache) {
            true -> {
                ReferenceListItemAdapter(this, grammar!!)
            }
            else -> {
                ReferenceListItemAdapter(this, list)
            }
        }

        headerItemDecoration = ReferenceListItemHeaderItemDecoration(this@ReferenceListFragment, recyclerView!!, adapter!!, adapter!!)
        recyclerView?.addItemDecoration(headerItemDecoration!!)
        recyclerView?.adapter = adapter
    }

    private fun setGrammarList(helperList: List<WordEntry>, sql: String) {
        var list: List<WordEntry> = ArrayList()
        // With useCache the given helperList is shown directly. Otherwise the list loaded by the
        // coroutine is used.
        val callback = {
            when(useCache) {
                true -> {
                    adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, helperList)
                }
                else -> { adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, list) }
            }
            when(recyclerView!!.itemDecorationCount > 0) {
                // The last decoration is dropped first, so repeated calls do not stack header
                // decorations.
                true -> { recyclerView?.removeItemDecorationAt(recyclerView!!.itemDecorationCount -1) }
                else -> {}
            }
            recyclerView?.addItemDecoration(DictionaryHeaderItemDecoration(recyclerView!!, adapterDictionary!!, adapterDictionary!!))
            recyclerView?.adapter = adapterDictionary
            progressBar.visibility = View.GONE
            setTabLayout()
        }
        // An empty helperList starts a load on the main dispatcher. Any earlier load is cancelled
        // first, so a stale result cannot replace a newer one.
        when(helperList.isEmpty()) {
            true -> {
                coroutinScopeLists?.cancel()
                coroutinScopeLists = CoroutineScope(Dispatchers.Main)
                coroutinScopeLists?.launch {
                    list = loadGrammarList(helperList, sql)
                    callback.invoke()
                }
            }
            else -> { callback.invoke() }
        }
    }

    private fun setRadicals() {

        val callback: MutableList<WordEntry> = mutableListOf()
        var i = 1
        radicals.forEach {
            val entry = WordEntry()

            // For a radical like "ab(c)", k is "c" and key is "ab". Without parentheses, both hold
            // the whole string.
            val k = when(it.radical.contains("(")) {
                true -> it.radical.split("(").last().replace(")","")
                else -> it.radical
            }
            val key = when(it.radical.contains("(")) {
                true -> it.radical.split("(").first()
                else -> {
                    it.radical
                }
            }
            // Radicals whose text is not a key in the word dictionary are skipped.
            when(ApplicationController.instance.getDatabase().words.containsKey(it.radical)) {
                true -> {
                    entry.apply {
                        val thai = it.columns.split("|")
                        // a row has to carry all fourteen columns
                        thai[13]
                        // k must be non-empty, or first() throws.
                        romaji = k.first().toString()
                        kanji = k
                        romanization = key
                        meaningRawE = it.meaning
                        meaningRawH = Utils.formatHtml(it.meaning)
                        meaningRu = thai[1]
                        indexA = thai[0]
                        display = thai[2]
                        extraText = thai[3]
                        extraA = thai[4]
                        extraC = thai[5]
                        extraG = thai[6]
                        kanaForm2 = thai[7]
                        romaji2 = thai[9]
                        extraInfo = thai[11]
                        // The meaning shown is picked by mode. Any unlisted mode falls back to
                        // meaningEn.
                        if (ApplicationController.instance.mode == 6) {
                            meaningFr = meaningNl
                        } else if (ApplicationController.instance.mode == 4) {
                            meaningFr = meaningRawC
                        } else if (ApplicationController.instance.mode == 17) {
                            meaningFr = meaningJaB
                        } else if (ApplicationController.instance.mode == 15) {
                            meaningFr = meaningJaC
                        } else if (ApplicationController.instance.mode == 10) {
                            meaningFr = meaningJaD
                        } else if (ApplicationController.instance.mode == 9) {
                            meaningFr = meaningBase
                        } else if (ApplicationController.instance.mode == 14) {
                            meaningFr = meaningRu
                        } else if (ApplicationController.instance.mode == 7) {
                            meaningFr = meaningTr
                        } else if (ApplicationController.instance.mode == 2) {
                            meaningFr = meaningNlFallback()
                        } else {
                            meaningFr = meaningEn
                        }
                        // This is a 1-based counter of added radicals, used as the sort key below.
                        firstSeenTime = i
                        // Counts of 14 or more share one label. For example, 9 gives "9 画" and 17
                        // gives "+13 画".
                        meaningEn2 = when(it.strokeCount < 14) {
                            true -> "${it.strokeCount} 画"
                            else -> "+13 画"
                        }
                        layoutRes = 2131558680
                        entriesByLabel.put(getHtmlLabel(context), this)
                        callback.add(this)
                        i += 1
                    }
                }
                else -> {}
            }
        }
        // toSet drops equal entries, and sorting by firstSeenTime restores the order they were
        // added in.
        val g4 = callback.toSet().toMutableList().also { it.sortWith(compareBy<WordEntry> { word -> word.firstSeenTime }) }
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
        recyclerView = currentView!!.findViewById(R.id.recyclerView)
        /* Kill Keyboard onTouch */ recyclerView?.setOnTouchListener { v, _ ->
            if (activity != null) {
                (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(v.windowToken, 0)
            }
            searchView?.clearFocus()
            // Returning false leaves the touch to the list, so scrolling still works after the
            // keyboard is hidden.
            return@setOnTouchListener false
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        searchView?.clearFocus()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItemPosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                // The back-to-top button shows only once the first visible position is past 50.
                when(firstVisibleItemPosition > 50) {
                    true -> floatingActionButtonTop?.visibility = View.VISIBLE
                    else -> floatingActionButtonTop?.visibility = View.GONE
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        floatingActionButtonTop = currentView?.findViewById(R.id.floatingActionButtonTop)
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
                recyclerView?.smoothScrollToPosition(examples!!.size)
                floatingActionButton?.isEnabled = false
            }
            floatingActionButton?.isEnabled = true
        }
        when(referenceType) {
            ReferenceType.Standard -> {
                // For the standard list, the top button is moved to the bottom-start corner.
                val params = floatingActionButtonTop?.layoutParams as? FrameLayout.LayoutParams
                params?.gravity = Gravity.BOTTOM or Gravity.START
            }
            // These lists get extra top and bottom padding, 30 and 20 pixels.
            ReferenceType.WaseiEigo,ReferenceType.Frequency -> recyclerView?.setPadding(0, 30, 0, 20)
            else -> {}
        }
    }

}
