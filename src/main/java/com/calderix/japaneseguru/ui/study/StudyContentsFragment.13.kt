package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import app.dialog.OptionDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.database.Verb as DrawingList
import app.database.WordEntry as DrawingStudy
import app.database.ExportTarget

class StudyContentsFragment : CustomFragment() {
    var searchViewBar: FrameLayout? = null
    var toolbarLayout: FrameLayout? = null
    var wordsLayout: FrameLayout? = null
    private var navigationView: TabLayout? = null
    var recyclerViewCharacters: RecyclerView? = null
    var recyclerViewWords: RecyclerView? = null
    private lateinit var floatingActionButtonTop: FloatingActionButton
    private lateinit var floatingActionButtonEdit: FloatingActionButton
    private var layoutEmptyContents: FrameLayout? = null
    private var searchView: SearchView? = null
    var searchViewLayout: CardView? = null
    var noResultsOnline: LinearLayout? = null
    var refreshOnline: MaterialButton? = null
    var emptyView: TextView? = null
    var progressBar: ProgressBar? = null
    var toolbar: Toolbar? = null
    var studyCharactersHeader: DrawingStudy? = null
    var studyWordsHeader: DrawingStudy? = null
    private var badgeWords: TextView? = null
    private var badgeCharacters: TextView? = null
    private var badgeCharacters2: TextView? = null

    private var buttonCreateList: MaterialButton? = null
    private var currentExport: ExportTarget? = null

    private var adapterWords: DrawingStudyItemAdapter? = null
    private var coroutinScopeCharacters: CoroutineScope? = null
    private var coroutinScopeWords: CoroutineScope? = null

    /**
     * LinkedHashMap keeps entries in insertion order.
     */
    var wordStates: Map<String?, Boolean?> = LinkedHashMap()
    var words: MutableList<DrawingStudy?> = ArrayList()
    var wordsCreationOrder: MutableList<DrawingStudy?> = ArrayList()
    var scrollPosition = -1
    private var charactersCount = 0

    fun showEmptyMessage(show: Boolean, withButton: Boolean) {
        // On phones the empty layout is always hidden, and withButton only matters when show is
        // true.
        if (Utils.isTablet()) {
            if (show) {
                layoutEmptyContents?.setVisibility(View.VISIBLE)
                if (withButton) {
                    buttonCreateList?.setVisibility(View.VISIBLE)
                } else {
                    buttonCreateList?.setVisibility(View.GONE)
                }
            } else {
                layoutEmptyContents?.setVisibility(View.GONE)
            }
        } else {
            layoutEmptyContents?.setVisibility(View.GONE)
        }
    }

    fun updateBadge() {
        if (badgeWords != null) {
            val filteredCharacters =
                adapterWords?.filteredCharacters
            // One entry per kanji, then only untagged, non-empty and not ignored entries are counted
            val uniqueCharacters =
                filteredCharacters?.distinctBy { c -> c.kanji }
            // For example, entries "日", "日", "本" (tagged) and "" reduce to "日", "本" and "" by
            // kanji, and only "日" is counted, giving 1. distinctBy keeps the first entry per
            // kanji, so a later untagged duplicate never replaces a tagged one.
            val counter: Int = uniqueCharacters
                ?.filter { character -> character.tagSet == null && character.kanji.length > 0 && !character.isIgnored }
                ?.size
                ?: 0

            badgeWords?.text = counter.toString()
        }
        // The character badges are refreshed even when the words badge is absent.
        badgeCharacters?.text = charactersCount.toString()
        badgeCharacters2?.text = charactersCount.toString()
    }

    fun updateInformation() {
        // The runnable is posted to run after current UI work, and nothing happens if there is no
        // current view.
        getCurrentView()?.post(StudyContentsRunnable(this, 6))
    }

    fun updateList() {
        val optionDialog: OptionDialog = OptionDialog()
        optionDialog.showSimple(
            if (Utils.isTablet()) MainActivity.instance!! else requireActivity(),
            2131231090,
            drawingList?.defaultText ?: "",
            Utils.getString(context, 2132018819),
            2131230927,
            Utils.getString(context, 2132018837),
            false,
            false,
            {
                // The loading indicators are shown before the online list is requested.
                progressBar?.visibility = View.VISIBLE
                emptyView?.visibility = View.VISIBLE
                loadOnlineList(UpdateListCallback(this, optionDialog))
            }
        )
    }

    var onlineWords: MutableList<String?> = ArrayList()

    private fun setAdapterCharacters(
        view: View,
        online: Boolean,
        updateListener: (() -> Unit)?
    ) {
        // The tabs, grid, edit button and toolbar are disabled while the characters load, and the
        // back-to-top button is hidden.
        emptyView?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        navigationView?.isEnabled = false
        recyclerViewCharacters?.isEnabled = false
        floatingActionButtonEdit.isEnabled = false
        floatingActionButtonTop.visibility = View.GONE
        toolbar?.isEnabled = false
        // The listener is attached only when the view is first looked up, so repeated calls do not
        // stack duplicate scroll listeners.
        if (recyclerViewCharacters == null) {
            recyclerViewCharacters = view.findViewById(R.id.gridView)
            recyclerViewCharacters?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) searchView?.clearFocus()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // This stores the last scroll delta, not an absolute position.
                    scrollPosition = dy
                    // The back-to-top button shows only once the list is scrolled more than 1000
                    // units from the top.
                    if (recyclerView.computeVerticalScrollOffset() > 1000) {
                        floatingActionButtonTop.visibility = View.VISIBLE
                    } else {
                        floatingActionButtonTop.visibility = View.GONE
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }
        // Cancelling the previous scope stops an earlier population run from finishing after this
        // one and overwriting it; populateCharacters runs on the main thread.
        coroutinScopeCharacters?.cancel()
        coroutinScopeCharacters = CoroutineScope(Dispatchers.Main)
        coroutinScopeCharacters?.launch {
            populateCharacters(view, this@StudyContentsFragment, online, updateListener)
        }
    }

    fun setAdapterWords(view: View, online: Boolean) {
        if (recyclerViewWords == null) {
            recyclerViewWords = view.findViewById(R.id.gridViewWords)
            recyclerViewWords?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) searchView?.clearFocus()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollPosition = dy
                    if (recyclerView.computeVerticalScrollOffset() > 1000) {
                        floatingActionButtonTop.visibility = View.VISIBLE
                    } else {
                        floatingActionButtonTop.visibility = View.GONE
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }
        // Cancelling the previous scope stops an earlier words update from finishing after this
        // one and overwriting it.
        coroutinScopeWords?.cancel()
        coroutinScopeWords = CoroutineScope(Dispatchers.Main)
        coroutinScopeWords?.launch {
            updateWordsLayout(view, this@StudyContentsFragment, online)
        }
    }

    var isSelection = false

    fun export(characters: Boolean) {
        // true selects Characters; false selects Items.
        currentExport = if (characters) ExportTarget.Characters else ExportTarget.Items
        openDirectory()
    }

    companion object {
        var drawingList: DrawingList? = null
        @SuppressLint("StaticFieldLeak")
        var instance: StudyContentsFragment? = null
        var tabSelection = 0
        var selectionList: MutableList<String?> = ArrayList()
    }
}
