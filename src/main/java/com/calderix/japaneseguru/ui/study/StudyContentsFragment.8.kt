package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.database.Verb
import app.database.WordEntry
import app.dialog.OptionDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import helpers.ListenerWrapper
import kotlin.jvm.internal.Ref
import settings.AppContainer
import helpers.ConjugationTextHelper

class StudyContentsFragment : CustomFragment() {

    @JvmField
    var activity: CustomActivity? = null

    private var recyclerViewWords: RecyclerView? = null

    private var recyclerViewCharacters: RecyclerView? = null

    var adapterWords: DrawingStudyItemAdapter? = null

    var adapterCharacters: DrawingStudyItemAdapter? = null

    private var menuItemSearch: MenuItem? = null
    private var menuItemSelection: MenuItem? = null
    private var menuItemIndicators: MenuItem? = null
    private var menuItemSort: MenuItem? = null
    private var menuItemCheck: MenuItem? = null
    private var menuItemExport: MenuItem? = null
    private var menuItemSave: MenuItem? = null
    private var menuItemCancel: MenuItem? = null
    private var menuItemHelp: MenuItem? = null

    private var toolbar: Toolbar? = null
    private var toolbarLayout: FrameLayout? = null
    private var searchViewLayout: CardView? = null
    private var searchViewBar: FrameLayout? = null
    var navigationView: TabLayout? = null
        private set

    lateinit var floatingActionButtonEdit: FloatingActionButton
    private lateinit var floatingActionButtonUncheckAll: FloatingActionButton
    private lateinit var floatingActionButtonCheckAll: FloatingActionButton

    private var searchView: SearchView? = null

    private var isSelection = false

    private var itemsWords: MutableList<WordEntry> = ArrayList()

    private var itemsCharacters: MutableList<WordEntry> = ArrayList()



    companion object {

        private var drawingList: Verb? = null
        private var selectionList: MutableList<String> = ArrayList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun saveSelection(cancel: Boolean, uncheck: Boolean) {


        // With cancel the list stays null, so the empty-selection exit below is skipped and the
        // browsing state is always restored.
        val list: MutableList<WordEntry>? = if (cancel) {
            null
        } else if (navigationView?.selectedTabPosition?: 0 == 0) {
            val listM: MutableList<WordEntry> =
                itemsWords.filter { obj: WordEntry -> obj.hasAnyTag && !obj.reading.contains("$") }.toMutableList()
            listM

        } else {
            val listM: MutableList<WordEntry> = itemsCharacters.filter { obj: WordEntry -> obj.hasAnyTag && !obj.reading.contains("$") }.toMutableList()
            listM

        }

        // Nothing selected, so the toolbar is left as it is and control goes straight to
        // actionSelection().
        if (list != null && list.isEmpty()) {
            actionSelection()
            return
        }

        // A missing drawingList reads as level 0, so it matches none of the level checks below.
        if (drawingList?.level ?: 0 == 10) {
            // selection() hid this button, and it is shown again only at level 10.
            floatingActionButtonEdit.visibility = View.VISIBLE
        }
        floatingActionButtonUncheckAll.visibility = View.GONE
        floatingActionButtonCheckAll.visibility = View.GONE
        menuItemCheck?.isVisible =
            drawingList?.level ?: 0 == 10 || drawingList?.level ?: 0 == 12 || drawingList?.level ?: 0 == 4
        if (drawingList?.level ?: 0 != 13) {
            menuItemSelection?.isVisible = true
        }
        menuItemExport?.isVisible = true
        if (!Utils.isWideLayout()) {
            menuItemSearch?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            toolbar?.setNavigationIcon(2131231109)
        } else {
            toolbar?.setNavigationIcon(2131231452)
            MainActivity.instance!!.setOverlayVisible(false)
        }
        menuItemSave?.isVisible = false
        menuItemCancel?.isVisible = false
        // Sorting is hidden only when getKanaDisplay equals this one fixed value.
        menuItemSort?.let { it.isVisible = drawingList?.getKanaDisplay != "6527ed60-4105-44da-9e69-6d63b774f4aa" }
        menuItemIndicators?.isVisible = true
        menuItemHelp?.isVisible = true
        isSelection = false
        toolbarLayout?.visibility = View.VISIBLE
        // Saving ends in actionSelection(); cancelling only clears state and refreshes the lists.
        if (!cancel) {
            actionSelection()
        } else {
            if (uncheck) {
                //reset all check boxes
                for (item in itemsWords) {
                    item.hasAnyTag = false
                }
                for (item in itemsCharacters) {
                    item.hasAnyTag = false
                }
                // selectionList lives in the companion object, so it outlives this fragment and
                // has to be cleared here.
                selectionList.clear()
            }
            val currentView = getCurrentView()
            // Filtering with an empty query shows every entry again. Nothing refreshes if there is
            // no current view.
            currentView?.post {
                adapterWords?.filter?.filter("")
                adapterWords?.notifyDataSetChanged()

                adapterCharacters?.filter?.filter("")
                adapterCharacters?.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selection() {
        floatingActionButtonEdit.visibility = View.GONE
        floatingActionButtonUncheckAll.visibility = View.VISIBLE
        floatingActionButtonCheckAll.visibility = View.VISIBLE
        menuItemCheck?.isVisible = false
        menuItemSelection?.isVisible = false
        menuItemExport?.isVisible = false
        menuItemSave?.isVisible = true
        menuItemCancel?.isVisible = true
        menuItemSort?.isVisible = false
        menuItemIndicators?.isVisible = false
        menuItemHelp?.isVisible = false
        menuItemSearch?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuItemSave?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuItemSave?.setTitle(Utils.getString(context, 2132017676))

        menuItemCancel?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        toolbar?.navigationIcon = null
        if (Utils.isWideLayout()) {
            // instance!! throws when there is no MainActivity, and that is swallowed, so the
            // overlay is just not shown.
            try {
                MainActivity.instance!!.setOverlayVisible(true)
            } catch (ignored: Exception) {
            }
        }
        isSelection = true
        toolbarLayout?.visibility = View.GONE
        for (item in itemsWords) {
            item.hasAnyTag = false
        }
        for (item in itemsCharacters) {
            item.hasAnyTag = false
        }
        adapterWords?.notifyDataSetChanged()
        adapterCharacters?.notifyDataSetChanged()
    }

    private fun setData() {
        updateData()
    }

    private fun setIndicators() {
        val menuArray = arrayOf(
            Utils.getString(context, 2132018772),
            Utils.getString(context, 2132018773),
            Utils.getString(context, 2132018768),
            Utils.getString(context, 2132018771),
            Utils.getString(context, 2132018770),
            Utils.getString(context, 2132018690) + "|" + Utils.getString(
                context,
                2132018691
            )
        )

        // Each flag has to sit at the same index as its label in menuArray.
        val checkArray = booleanArrayOf(
            AppContainer.getInstance().getSettings().showRootIndicator,
            AppContainer.getInstance().getSettings().showLeechesIndicator,
            AppContainer.getInstance().getSettings().showKanjiContentsIndicator,
            AppContainer.getInstance().getSettings().showStudyPlanIndicator,
            AppContainer.getInstance().getSettings().showVerbsTreeIndicator,
            AppContainer.getInstance().getSettings().showKanjiComponentsIndicator
        )
        // shared by the check listener and the close callback of the dialog
        val changed = Ref.BooleanRef()

        OptionDialog().showWithCheckType(
            activity ?: MainActivity.instance!!,
            2131231151,
            Utils.getString(context, 2132018515),
            menuArray.toList(),
            1,
            checkArray.toList(),
            ListenerWrapper.wrap(IndicatorsCheckListener(changed)),
            IndicatorsCallback(changed, this)
        )
    }

    private fun setSearchView(view: View) {
        // Runs once per fragment instance, because searchView is set on the first call.
        if (searchView == null) {
            searchViewBar = view.findViewById(R.id.viewSearchBar)
            searchViewLayout = view.findViewById(R.id.viewSearchBarLayout)
            // Tablets get twice the elevation, 14 instead of 7.
            ViewCompat.setElevation(searchViewLayout!!, if (Utils.isTablet(context)) 14F else 7F)
            searchView = view.findViewById(R.id.searchView)
            searchView?.isEnabled = false
            // Keeps the field expanded instead of collapsed to an icon.
            searchView?.isIconified = false
            searchView?.clearFocus()
            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Unlike saveSelection, a missing tab view compares unequal to 0 here, so the
                    // characters list is filtered.
                    if (navigationView?.selectedTabPosition == 0) {
                        adapterWords?.filter?.filter(query)
                    } else {
                        adapterCharacters?.filter?.filter(query)
                    }
                    searchView?.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Every keystroke stores the query in settings and saves it through
                    // ConjugationTextHelper.
                    AppContainer.getInstance().getSettings().searchText = newText
                    ConjugationTextHelper.save()
                    if (navigationView?.selectedTabPosition == 0) {
                        adapterWords?.filter?.filter(newText)
                    } else {
                        adapterCharacters?.filter?.filter(newText)
                    }
                    return true
                }
            })
            searchView?.setOnQueryTextFocusChangeListener { v: View, hasFocus: Boolean ->
                if (hasFocus) {
                    // The keyboard is only requested while the search bar is visible, and it is
                    // posted so that it runs after the focus change.
                    if (searchViewBar!!.visibility == View.VISIBLE) {
                        view.post { focusSearchView(v) }
                    }
                }
            }
            view.findViewById<MaterialButton>(R.id.textViewClose)
                .setOnClickListener { onSearchToggle(it) }
        }
    }

    private fun focusSearchView(view: View) {
        Utils.showKeyboard(view.findFocus())
    }

    private fun onSearchToggle(view: View) {
        showHideSearch()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setSpans(updateAdapter: Boolean = false) {
        try {
            val recyclerView =
                if (navigationView?.selectedTabPosition == 0) recyclerViewWords else recyclerViewCharacters
            val adapter =
                if (navigationView?.selectedTabPosition == 0) adapterWords else adapterCharacters
            // The cast throws if the list is missing or not on a grid layout. The catch below
            // swallows that, and the old spans stay in place.
            val manager = recyclerView?.layoutManager as GridLayoutManager
            manager.spanCount = getListSpanCount()
            // The span lookup is built for the adapter of the current tab, so it must be set again
            // when the tab changes.
            manager.spanSizeLookup = StudyContentsSpanSizeLookup(adapter, this)
            if (updateAdapter) {
                adapter?.notifyDataSetChanged()
                adapter?.notifyDataSetChanged()
            }
        } catch (ignored: Exception) {
        }
    }
}
