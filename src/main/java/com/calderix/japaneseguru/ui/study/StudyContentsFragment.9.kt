package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.settings.HelpActivity
import com.calderix.japaneseguru.ui.settings.HelpPopupActivity
import app.dialog.OptionDialog
import app.database.Verb
import androidx.appcompat.widget.Toolbar.LayoutParams as l1_2
import util.Callbacks

class StudyContentsFragment : CustomFragment() {

    internal var activity: CustomActivity? = null
    private var searchView: SearchView? = null
    private var wordsLayout: FrameLayout? = null
    private var charactersLayout: FrameLayout? = null
    private var navigationView: TabLayout? = null
    private var adapterCharacters: DrawingStudyItemAdapter? = null
    private var adapterWords: DrawingStudyItemAdapter? = null
    internal lateinit var floatingActionButtonTop: FloatingActionButton

    private var charactersBadgeLayout: LinearLayout? = null
    private var badgeWords: TextView? = null
    private var badgeCharacters: TextView? = null
    private var badgeCharacters2: TextView? = null
    private var searchViewBar: FrameLayout? = null
    private var recyclerViewWords: RecyclerView? = null
    private var recyclerViewCharacters: RecyclerView? = null
    private var kanjisOnly = false

    companion object {
        private var drawingList: Verb? = null
        private var tabSelection = 0
    }

    private fun setTabLayout() {

        wordsLayout = currentView?.findViewById<FrameLayout>(R.id.kanjis_main_list_layout)

        charactersLayout = currentView?.findViewById<FrameLayout>(R.id.words_main_list_layout)
        navigationView = currentView?.findViewById(R.id.tabs)
        // Detach the old listener and tabs first, so calling this again neither registers the
        // listener twice nor duplicates the two tabs.
        navigationView?.removeOnTabSelectedListener(tabSelectedListener)
        navigationView?.removeAllTabs()
        navigationView?.visibility = View.GONE
        navigationView?.setSelectedTabIndicatorColor(Utils.resolveColor(context, R.color.file_tab_selected_color))
        // The safe cast skips the margin change when the params are of another type.
        val layoutParams = navigationView?.layoutParams as? l1_2
        layoutParams?.marginEnd = 0
        if (Utils.isTablet) {
            val layoutParams2 = navigationView?.layoutParams as? l1_2
            layoutParams2?.gravity = Gravity.START
        }
        val tab = navigationView?.newTab()
        // With no TabLayout the tab is null and nothing is added, so the badge lookups below yield
        // null.
        if (navigationView != null) {
            navigationView?.addTab(tab!!)
        }
        tab?.setCustomView(R.layout.study_tab_layout_badge2)
        badgeWords = tab?.customView?.findViewById(R.id.badge)

        var tab2 = navigationView?.newTab()
        if (navigationView != null) {
            navigationView?.addTab(tab2!!)
        }
        tab2?.setCustomView(R.layout.study_tab_layout_badge)
        badgeCharacters = tab2?.customView?.findViewById(R.id.badge)
        charactersBadgeLayout = currentView?.findViewById(R.id.tab_badge_kanjis)
        val params2 = charactersBadgeLayout?.layoutParams as? l1_2
        params2?.marginEnd = 0

        badgeCharacters2 = currentView?.findViewById(R.id.cards_list)

        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                searchViewBar?.visibility = View.GONE
                // Selecting any tab hides the search bar, so the search view always ends up
                // disabled here.
                searchView?.isEnabled = searchViewBar != null && searchViewBar?.visibility == View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }
        navigationView?.addOnTabSelectedListener(tabSelectedListener)

        // tabSelection lives in the companion object, so it outlives this fragment instance. When
        // level is 13, the selected tab is left as TabLayout's default.
        if (drawingList?.level != 13) {
            navigationView?.selectTab(navigationView?.getTabAt(tabSelection))
        }

    }

    private fun showHideSearch() {
        val context: Context = context ?: return

        searchViewBar?.let {
            it.visibility = if (it.visibility == View.GONE) View.VISIBLE else View.GONE
        }

        val paddingBottom = Utils.dpToPx(context, 75f).toInt()

        if (searchViewBar?.visibility == View.VISIBLE) {
            recyclerViewWords?.setPadding(0, 0, 0, paddingBottom)
            recyclerViewCharacters?.setPadding(0, 0, 0, paddingBottom)
        } else {
            recyclerViewWords?.setPadding(0, 0, 0, paddingBottom)
            recyclerViewCharacters?.setPadding(0, 0, 0, paddingBottom)
        }

        searchView?.isEnabled = searchViewBar?.visibility == View.VISIBLE

        // The 300 ms delay lets the visibility change settle before scrolling and focusing. On
        // close, submitting the empty query gives any query listener the cleared text.
        currentView?.postDelayed(Runnable {
            if (searchViewBar?.visibility == View.VISIBLE) {
                recyclerViewWords?.scrollToPosition(0)
                recyclerViewCharacters?.scrollToPosition(0)
                searchView?.requestFocus()
            } else {
                searchView?.setQuery("", true)
                searchView?.clearFocus()
            }
        }, 300)
    }

    private fun showHelp() {
        context?.let {
            // Phones open the full help screen and tablets the popup, both with the same type
            // extra.
            if (!Utils.isTablet)
                it.startActivity(Intent(it, HelpActivity::class.java).apply {
                    putExtra("type", 1)
                })
            else
                it.startActivity(Intent(it, HelpPopupActivity::class.java).apply {
                    putExtra("type", 1)
                })
        }
    }

    private fun sort() {

        val sortOptions = arrayOf("Rōmaji", "Kana")

        // Index 0 (Rōmaji) is checked when textTertiary is false, and index 1 (Kana) when it is
        // true.
        val options = arrayListOf(
                !ApplicationController.controller.preferences.textTertiary,
                ApplicationController.controller.preferences.textTertiary
        )

        // Shared between the selection callback and the confirm callback
        var selectedOption: Any? = null

        val f: OptionDialog = OptionDialog()

        // Falls back to MainActivity.instance, and the !! throws if both are null.
        var dialogActivity: CustomActivity? = this.activity
        if (dialogActivity == null)
            dialogActivity = MainActivity.instance!!

        // If the dialog is confirmed before any selection, selectedOption is still null, and
        // "null".toBoolean() is false, so textTertiary becomes false.
        f.showWithCheckType(dialogActivity, R.drawable.ic_menu_sort, Utils.getString(context, R.string.atoz), sortOptions.asList(), 2, options.toList(),
                Callbacks.wrap { selection: Any? -> selectedOption = selection }, { _, _ ->
            ApplicationController.controller.preferences.textTertiary = selectedOption.toString().toBoolean()

            updateInformation()
        })
    }

    fun updateInformation() {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. Only item 0 of each adapter is refreshed.
        Handler().postDelayed(Runnable {
            adapterWords?.notifyItemChanged(0)
            adapterCharacters?.notifyItemChanged(0)
        }, 200)
    }

    /**
     * A reset scroll also hides the scroll-to-top button, since the lists are back at position 0.
     */
    fun updateData(resetScroll: Boolean = true) {

        if (resetScroll) {
            recyclerViewWords?.scrollToPosition(0)
            recyclerViewCharacters?.scrollToPosition(0)
            floatingActionButtonTop.visibility = View.GONE
        }

        recyclerViewWords?.invalidateItemDecorations()

        adapterWords?.filter?.filter(searchView?.query.toString())
        adapterCharacters?.filter?.filter(searchView?.query.toString())

        // These two lists show their own defaultText as the hint and skip the
        // no_words/no_characters choice.
        if (drawingList?.guid == "7770e634-bbf5-4ce4-a722-e8bb63414a4a" || drawingList?.guid == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2") {
            currentView?.findViewById<TextView>(R.id.hint_view)?.text = drawingList?.defaultText
            return
        }

        if (kanjisOnly) {
            currentView?.findViewById<TextView>(R.id.hint_view)?.text = Utils.getString(context, R.string.no_words)
        } else {
            currentView?.findViewById<TextView>(R.id.hint_view)?.text = Utils.getString(context, R.string.no_characters)
        }

    }

}
