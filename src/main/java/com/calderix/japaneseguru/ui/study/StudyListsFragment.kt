/*
 * Runs the study tab of the main screen. onCreateView stores the fragment in the static instance,
 * wires the buttons and the search view, and takes over the activity's tab layout. It then calls
 * load, which starts setAdapterData in a Main-dispatcher coroutine with a LoadCompletedAction.
 * loadDrawingLists and loadProgress later count the summary lists and redraw the header. The
 * second tab asks a web service for lists the first time it is shown. Each StudyListsItemAdapter
 * keeps its full dataset plus a filtered and grouped copy. Every insert, update, delete, sort or
 * search goes back through the adapter's Filter, whose publishResults regroups the rows and
 * refreshes the empty messages and tab badges. State shared with other screens lives in the
 * companion.
 */
package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.database.GlossaryTags
import app.database.Verb
import app.database.WordEntry
import app.dialog.OptionDialog
import androidx.drawerlayout.widget.DrawerLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.JsonDataLists
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.settings.HelpActivity
import com.calderix.japaneseguru.ui.settings.HelpPopupActivity
import com.calderix.japaneseguru.ui.settings.SubscriptionsActivity
import com.calderix.japaneseguru.ui.settings.SubscriptionsPopupActivity
import com.calderix.japaneseguru.ui.study.session.SessionActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The study tab: the user's lists (with the information header, the word of the day and the
 * summary lists) in the first tab and the lists offered by the web service in the second.
 */
class StudyListsFragment : CustomFragment() {

    /**
     * The parent passed to onCreateView, kept for later use.
     */
    var container: ViewGroup? = null

    var recyclerView: RecyclerView? = null
    var recyclerViewOnline: RecyclerView? = null
    var adapter: StudyListsItemAdapter? = null
    var adapterOnline: StudyListsItemAdapter? = null

    var emptyView: TextView? = null
    var emptyViewOnline: TextView? = null
    var progressBar: ProgressBar? = null
    var progressBarOnline: ProgressBar? = null
    var refreshOnline: MaterialButton? = null

    /**
     * The JvmName renames the generated getter so that it does not clash on the JVM with the
     * explicit getNavigationView() declared below.
     */
    @get:JvmName("navigationViewValue")
    var navigationView: TabLayout? = null
    var searchViewBar: FrameLayout? = null
    var searchView: SearchView? = null
    private var layoutLocal: View? = null
    private var layoutOnline: View? = null
    private var floatingActionButtonStudy: FloatingActionButton? = null

    var screenWidth = 0
    var screenHeight = 0
    /**
     * Compared with the recycler height in checkStudyButton to decide whether the study button
     * shows. A scrollPosition of -1 means no position is stored.
     */
    var scrollOffset = 0
    var scrollPosition = -1

    /** True until the first load has finished; that load selects the first list. */
    var isLoading = true

    /**
     * The header row and the summary rows; loadProgress overwrites their counts from the item
     * lists below.
     */
    var informationHeader: Verb? = null
    var allElements: Verb? = null
    var currentElements: Verb? = null
    var comingElements: Verb? = null
    var todayElements: Verb? = null
    var knownElements: Verb? = null
    var difficultElements: Verb? = null
    var errorElements: Verb? = null
    var favoriteElements: Verb? = null

    /**
     * The items behind each summary row. A list that is still null counts as 0 in loadProgress.
     */
    var listAll: MutableList<WordEntry>? = null
    var listComing: MutableList<WordEntry>? = null
    var listKnown: MutableList<WordEntry>? = null
    var listDifficult: MutableList<WordEntry>? = null
    var listErrors: MutableList<WordEntry>? = null
    var listToday: MutableList<WordEntry>? = null
    var listFavorites: MutableList<WordEntry>? = null

    /** The greeting of the header, a string resource picked from the hour of the day. */
    var greeting = 0

    /** Local lists are shown by name instead of by group when set. */
    private var sortByName = false
    /**
     * Time of the last accepted tap in openList, read from elapsedRealtime.
     */
    private var lastClickTime: Long = 0

    /**
     * Separate scopes let the list load, the counting and the online request each be cancelled and
     * restarted on their own; onDestroyView cancels all three.
     */
    private var coroutineScope: CoroutineScope? = null
    private var coroutineScopeLists: CoroutineScope? = null
    private var coroutineScopeOnline: CoroutineScope? = null
    /**
     * Kept so checkUpdate can tell whether an online request is still running.
     */
    private var onlineJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The static handlers reach the fragment through this field; the most recently created
        // view wins.
        instance = this
        // The first tab stays attached behind the others, so its pane is shown with each new view.
        MainActivity.instance!!.showFragmentContainer(0)
        this.container = container
        val view = inflater.inflate(R.layout.fragment_study_lists, container, false)
        currentView = view

        layoutLocal = view.findViewById(R.id.layout_local)
        layoutOnline = view.findViewById(R.id.layout_online)
        progressBar = view.findViewById(R.id.progressBar)
        progressBarOnline = view.findViewById(R.id.progress_bar_online)
        emptyView = view.findViewById(R.id.empty_view)
        emptyViewOnline = view.findViewById(R.id.empty_view_online)
        recyclerViewOnline = view.findViewById(R.id.recycler_view_online)
        refreshOnline = view.findViewById(R.id.button_refresh_online)
        refreshOnline?.setOnClickListener(StudyListsClickListener(this, 4))
        floatingActionButtonStudy = view.findViewById(R.id.fab_create_list)
        floatingActionButtonStudy?.setOnClickListener(StudyListsClickListener(this, 2))
        view.findViewById<View>(R.id.button_search).setOnClickListener(StudyListsClickListener(this, 0))
        view.findViewById<View>(R.id.button_sort).setOnClickListener(StudyListsClickListener(this, 1))
        view.findViewById<View>(R.id.button_refresh).setOnClickListener(StudyListsClickListener(this, 3))

        // The search view is bound before load so that the first filter already uses the saved
        // query.
        setSearchView(view)
        setTabLayout(view)
        setActionBarVisibility()
        setDailyGreeting()
        load()
        return view
    }

    /** The first screen is built while the activity still inflates its layout, before the app bar's tabs can be found. */
    override fun onStart() {
        super.onStart()
        // Only needed when onCreateView could not find the tab layout.
        if (navigationView == null) setTabLayout(requireView())
    }

    override fun onDestroyView() {
        // The tab layout belongs to the activity, so it is hidden when this view goes away.
        navigationView?.visibility = View.GONE
        // Nulled so that the guard in setSearchView lets the next view bind its own search view.
        searchView = null
        coroutineScope?.cancel()
        coroutineScopeLists?.cancel()
        coroutineScopeOnline?.cancel()
        super.onDestroyView()
    }

    fun getNavigationView(): TabLayout? = navigationView

    private fun setTabLayout(view: View) {
        // The activity's tab layout is shared and this runs more than once, so its listeners and
        // tabs are cleared first to avoid duplicates.
        navigationView = requireActivity().findViewById(R.id.tab_layout)
        navigationView?.visibility = View.VISIBLE
        navigationView?.clearOnTabSelectedListeners()
        navigationView?.removeAllTabs()
        navigationView?.addTab(navigationView!!.newTab().setText(Utils.getString(context, R.string.tab_local)))
        navigationView?.addTab(navigationView!!.newTab().setText(Utils.getString(context, R.string.tab_online)))
        // Restores the static tabSelection before the listener is added, so restoring the tab does
        // not trigger it; checkTabLayoutPosition applies the selection directly.
        navigationView?.selectTab(navigationView?.getTabAt(tabSelection))
        navigationView?.addOnTabSelectedListener(StudyListsTabListener(this))
        checkTabLayoutPosition(false)
    }

    fun setSearchView(view: View) {
        // Binding happens only once per view, because onDestroyView resets searchView to null.
        if (searchView != null) return
        searchViewBar = view.findViewById(R.id.viewSearchBar)
        searchView = view.findViewById(R.id.searchView)
        // The query is restored from the setting that onQueryTextChange writes on each change.
        searchView?.setQuery(ApplicationController.instance.settings.defaultWidgetData, false)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting only hides the keyboard; filtering has already happened on each change.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchView?.clearFocus()
                return true
            }

            // Every keystroke saves the settings and refilters both adapters.
            override fun onQueryTextChange(newText: String): Boolean {
                ApplicationController.instance.settings.defaultWidgetData = newText
                ApplicationController.instance.settings.saveSettings()
                filterAvailableItems()
                return true
            }
        })
        searchView?.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (hasFocus) view.post(StudyViewRunnable(v, 1))
        }
    }

    /** Shows the pane of the selected tab and loads the online lists the first time they show. */
    fun checkTabLayoutPosition(animate: Boolean) {
        // selectedTabPosition is -1 when no tab is selected, and that is treated as the first tab.
        tabSelection = navigationView?.selectedTabPosition?.coerceAtLeast(0) ?: 0
        if (tabSelection == 0) {
            layoutLocal?.visibility = View.VISIBLE
            layoutOnline?.visibility = View.GONE
            floatingActionButtonStudy?.show()
        } else {
            layoutLocal?.visibility = View.GONE
            layoutOnline?.visibility = View.VISIBLE
            floatingActionButtonStudy?.hide()
            // The request runs only while adapterOnline is still null. Later refreshes come from
            // the refresh button or checkUpdate.
            if (adapterOnline == null) loadOnlineLists()
        }
        if (animate) currentView?.post(StudyListsTabRunnable(this, 9))
    }

    fun setActionBarVisibility() {
        // The reference and settings screens lock the drawer closed; the study tab opens it again.
        MainActivity.instance?.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        // A failure while setting the title is ignored.
        try {
            setActivityTitle(Utils.getString(context, R.string.title_study_lists))
        } catch (ignored: Exception) {
        }
    }

    /** Reloads the local lists; the online lists are reloaded as well when refresh is set. */
    fun load(refresh: Boolean = false) {
        val view = currentView ?: return
        // The bundled database is still being installed; AppActionTask(2) loads again after it.
        if (ApplicationController.instance.database.needsUpdate) return
        // A spinner and the empty view show while the lists load, and tabs are disabled meanwhile.
        progressBar?.visibility = View.VISIBLE
        emptyView?.visibility = View.VISIBLE
        navigationView?.isEnabled = false
        // Cancelling the previous load keeps two loads from filling the adapter one after the
        // other.
        coroutineScope?.cancel()
        coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope?.launch {
            setAdapterData(view, this@StudyListsFragment, LoadCompletedAction(this@StudyListsFragment, refresh))
        }
    }

    fun reload() {
        load(true)
    }

    /** Rebuilds the lists from the database, or only reads their progress again when reloadLists is false. */
    fun updateData(resetScroll: Boolean, reloadLists: Boolean) {
        // The scroll is reset before the reload, so the new rows show from the top.
        if (resetScroll) recyclerView?.scrollToPosition(0)
        if (reloadLists) load()
        else {
            progressBar?.visibility = View.VISIBLE
            // A new plain thread on each call; none of the scopes cancelled in onDestroyView stops
            // it.
            Thread { UpdateDataCoroutine(this).run() }.start()
        }
    }

    /** Applies the search text and the empty messages once the lists are loaded. */
    fun setData() {
        // Filter works asynchronously, so updateEmptyMessage here still sees the previous rows;
        // publishResults calls it again once filtering is done.
        filterAvailableItems()
        updateEmptyMessage()
    }

    fun showStudyListsButtons() {
        // The button is never shown on the online tab.
        if (tabSelection == 0) floatingActionButtonStudy?.show()
    }

    /** The store page of the app. */
    fun openStore() {
        val context = activity ?: MainActivity.instance ?: return
        Utils.openUrl(context, "market://details?id=" + context.packageName)
    }

    /** Fills the rows with the lists stored on this device. */
    fun loadDrawingItems(items: ArrayList<Verb>) {
        // Appends to the caller's list rather than replacing it.
        items.addAll(loadDrawingLists())
    }

    /** Counts the items of the studied lists for the summary rows and the header. */
    fun loadDrawingLists(retry: Boolean) {
        // Does nothing until allElements exists, that is before the first load has built the
        // summary rows.
        val all = allElements ?: return
        // A holder seeded with allElements; loadDrawingListsData receives it.
        val inValue = Ref.ObjectRef<Any?>()
        inValue.element = all
        // A newer count cancels the older one, so only the latest result is applied.
        coroutineScopeLists?.cancel()
        coroutineScopeLists = CoroutineScope(Dispatchers.Main)
        coroutineScopeLists?.launch {
            loadDrawingListsData(Ref.ObjectRef(), inValue, retry, this@StudyListsFragment)
        }
    }

    /** Copies the counts into the summary rows and reads the streak for the header. */
    @SuppressLint("NotifyDataSetChanged")
    fun loadProgress() {
        // Example: listToday with 7 items sets todayElements.count to 7, and a null list sets 0.
        allElements?.count = listAll?.size ?: 0
        comingElements?.count = listComing?.size ?: 0
        knownElements?.count = listKnown?.size ?: 0
        difficultElements?.count = listDifficult?.size ?: 0
        errorElements?.count = listErrors?.size ?: 0
        todayElements?.count = listToday?.size ?: 0
        favoriteElements?.count = listFavorites?.size ?: 0
        currentElements?.count = ApplicationController.instance.database.currentElements?.size ?: 0
        // The daily word is chosen before the redraw, so the header binds with the new word.
        setDailyWord()
        adapter?.notifyDataSetChanged()
        // This scope is not stored, so onDestroyView does not cancel the loader started here.
        CoroutineScope(Dispatchers.Main).launch {
            DrawingListsLoader(this@StudyListsFragment, Ref.ObjectRef()).load()
        }
    }

    fun updateProgress() {
        loadDrawingLists(false)
    }

    /** In two panes the contents pane shows the first list until another one is chosen. */
    fun selectFirst() {
        if (!Utils.isTwoPane()) return
        // In two panes a list already selected is kept; otherwise the first list row of the shown
        // tab is chosen, level 10 for local or 13 for online, skipping the header, summary and
        // folder rows.
        val list = getSelectedDrawingList()
            ?: (if (tabSelection == 0) adapter else adapterOnline)?.filteredCharacters?.firstOrNull { it.level == 10 || it.level == 13 }
        if (list != null) setSelection(list)
    }

    /** Remembers the list and shows it in the contents pane when there is one. */
    fun setSelection(list: Verb) {
        selectedDrawingList = list
        if (Utils.isTwoPane()) {
            StudyContentsFragment.instance?.refresh(list.copy())
        }
    }

    /** Opens the contents of a list: beside the lists in two panes, in its own screen otherwise. */
    fun openList(list: Verb) {
        // A second tap within 1000 ms of the last one is ignored. elapsedRealtime is not affected
        // by changes to the wall clock.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        if (Utils.isTwoPane()) {
            setSelection(list)
            return
        }
        selectedDrawingList = list
        // Falls back to MainActivity.instance; the !! throws when both are null.
        val context = activity ?: MainActivity.instance!!
        val intent = Intent(context, StudyContentsActivity::class.java)
        intent.putExtra("source", list.copy())
        context.startActivity(intent)
    }

    fun createList() {
        val context = activity ?: MainActivity.instance!!
        val intent = if (!Utils.usePopupActivities()) Intent(context, StudyListEditionActivity::class.java)
        else Intent(context, StudyListEditionPopupActivity::class.java)
        // A new empty Verb is the source; the extras download false and from "lists" go with it.
        intent.putExtra("source", Verb())
        intent.putExtra("download", false)
        intent.putExtra("from", "lists")
        context.startActivity(intent)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItem(list: Verb) {
        for (target in listOf(adapter, adapterOnline)) {
            val data = target?.dataset ?: continue
            // A row matches only when level, id and uuid are all equal; each matching adapter
            // replaces the row and refilters.
            val index = data.indexOfFirst { it.level == list.level && it.id == list.id && it.uuid == list.uuid }
            if (index != -1) {
                data[index] = list
                target.filter.filter(searchText(target))
            }
        }
        // Keeps the remembered selection pointing at the new object.
        if (selectedDrawingList?.id == list.id) selectedDrawingList = list
        updateProgress()
    }

    fun insertItem(list: Verb) {
        // Only local lists are inserted here; the online adapter is left unchanged.
        val target = adapter ?: return
        target.dataset.add(list)
        target.filter.filter(searchText(target))
        updateEmptyMessage()
    }

    fun deleteItem(list: Verb) {
        val target = adapter ?: return
        // Removes only local rows (level 10) with that id, so an online row with the same id
        // stays.
        target.dataset.removeAll { it.level == 10 && it.id == list.id }
        target.filter.filter(searchText(target))
        if (selectedDrawingList?.id == list.id) selectedDrawingList = null
        updateEmptyMessage()
        updateProgress()
    }

    /** Called when a list is switched on or off for study from its contents. */
    fun setDrawingListChecked(list: Verb) {
        // Matches on level and id; the row is redrawn at the item's position among the filtered
        // rows.
        val item = adapter?.dataset?.firstOrNull { it.level == list.level && it.id == list.id }
        if (item != null) {
            item.study = list.study
            adapter?.notifyItemChanged(adapter?.filteredCharacters?.indexOf(item) ?: 0)
        }
        updateProgress()
    }

    /** Picks a new word of the day once a day, then redraws the header. */
    fun setDailyWord(refresh: Boolean = false) {
        // Formatted with Locale.ROOT, so the stored date string is the same whatever the user's
        // locale.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
        val settings = ApplicationController.instance.settings
        // A new word is chosen when the stored date is not today or no word is stored.
        if (settings.dailyWordDate != today || settings.dailyWord.isEmpty()) {
            // Before the lists have loaded, and without refresh, no word is picked yet; the header
            // is still redrawn below.
            if (listAll == null && !refresh) return
            if (listAll == null) listAll = ArrayList()
            setDailyWordTask(today)
        }
        // Row 0 is the information header, because updateData puts the non-list rows first.
        adapter?.notifyItemChanged(0)
    }

    /** The greeting follows the hour: morning until noon, afternoon until six, evening after. */
    fun setDailyGreeting(refresh: Boolean = false) {
        // Example: hour 11 gives morning, 12 and 17 give afternoon, and 18 gives evening.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val newGreeting = when {
            hour < 12 -> R.string.study_greeting_morning
            hour < 18 -> R.string.study_greeting_afternoon
            else -> R.string.study_greeting_evening
        }
        // The header is redrawn only when the greeting changes, or when refresh forces it.
        if (newGreeting != greeting || refresh) {
            greeting = newGreeting
            adapter?.notifyItemChanged(0)
        }
    }

    /** Asks the web service again, so that lists updated online show their update mark. */
    fun checkUpdate() {
        // A job that is null or finished starts a new request; an active one is left to finish.
        if (onlineJob?.isActive != true) loadOnlineLists()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshUserRights() {
        // Redraws every row, for example to show or hide the subscription button.
        adapter?.notifyDataSetChanged()
        adapterOnline?.notifyDataSetChanged()
    }

    fun updateBadge() {
        // Local tabs count list rows (level 10); online tabs count level 13 rows that are not
        // hidden. Example: 4 local lists give the tab "Local (4)", and none gives the plain label.
        val local = adapter?.filteredCharacters?.count { it.level == 10 } ?: 0
        val online = adapterOnline?.filteredCharacters?.count { it.level == 13 && !it.isHidden } ?: 0
        navigationView?.getTabAt(0)?.text = Utils.getString(context, R.string.tab_local) + if (local > 0) " ($local)" else ""
        navigationView?.getTabAt(1)?.text = Utils.getString(context, R.string.tab_online) + if (online > 0) " ($online)" else ""
    }

    fun updateEmptyMessage() {
        val local = adapter?.filteredCharacters?.count { it.level == 10 } ?: 0
        if (adapter != null && local == 0) {
            emptyView?.visibility = View.VISIBLE
            // When lists exist but the search hides them all, the message is "no results"; with no
            // lists at all it is "empty".
            emptyView?.text = Utils.getString(context, if (adapter?.dataset?.any { it.level == 10 } == true) R.string.dictionary_no_results else R.string.study_lists_empty)
        } else if (progressBar?.visibility != View.VISIBLE) {
            emptyView?.visibility = View.GONE
        }
        val online = adapterOnline?.filteredCharacters?.count { it.level == 13 } ?: 0
        // The online empty message shows only after a load, when there are no rows and no request
        // is running.
        if (adapterOnline != null && online == 0 && progressBarOnline?.visibility != View.VISIBLE) {
            emptyViewOnline?.visibility = View.VISIBLE
            emptyViewOnline?.text = Utils.getString(context, R.string.study_lists_online_empty)
        } else {
            emptyViewOnline?.visibility = View.GONE
        }
        updateBadge()
    }

    /** The study button hides once the list is scrolled past its first screen. */
    fun checkStudyButton() {
        if (tabSelection != 0) return
        // The button hides once the scroll offset passes the recycler's height, and shows again
        // above it.
        if (scrollOffset > (recyclerView?.height ?: 0)) floatingActionButtonStudy?.hide()
        else floatingActionButtonStudy?.show()
    }

    fun showHideSearch() {
        searchViewBar?.let {
            // Toggles the bar: showing it focuses the search field, and hiding it posts a runnable
            // that clears the search.
            it.visibility = if (it.visibility == View.GONE) View.VISIBLE else View.GONE
            if (it.visibility == View.VISIBLE) searchView?.requestFocus()
            else currentView?.post(AppActionTaskClear)
        }
    }

    /** Local lists by group (the default) or by name. */
    fun sortLists() {
        sortByName = !sortByName
        // The adapter reads sortByName inside updateData, so refiltering regroups the rows.
        adapter?.sortByName = sortByName
        adapter?.filter?.filter(searchText(adapter))
    }

    /** Asks the web service for the lists it offers. */
    fun loadOnlineLists(view: View? = currentView) {
        if (view == null) return
        // When the online pane is not found, the whole view is passed instead.
        val swipeContainerOnline = layoutOnline ?: view
        progressBarOnline?.visibility = View.VISIBLE
        emptyViewOnline?.visibility = View.GONE
        refreshOnline?.visibility = View.GONE
        // The request body is JSON holding the encoded package name, an empty string and the app
        // language.
        val json = Gson().toJson(
            JsonDataLists(
                GlossaryTags.utils.encode(ApplicationController.instance.packageName),
                "",
                ApplicationController.instance.language.toString()
            )
        )
        // Cancelling the scope drops any earlier request still in flight.
        coroutineScopeOnline?.cancel()
        coroutineScopeOnline = CoroutineScope(Dispatchers.Main)
        onlineJob = coroutineScopeOnline?.launch {
            val connection = URL(ApplicationController.instance.webServiceUrl + "/wcf/japanese/getdrawinglists").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "text/plain")
            connection.setRequestProperty("Accept", "application/json; charset=utf-8")
            // A POST with a text/plain body that expects JSON back; doOutput must be true before a
            // body can be written.
            connection.doOutput = true
            loadOnlineListsResponse(connection, swipeContainerOnline, json, this@StudyListsFragment, this@StudyListsFragment, ArrayList())
            // Runs after loadOnlineListsResponse returns, so the empty message and the selection
            // see the new rows.
            updateEmptyMessage()
            selectFirst()
        }
    }

    /** Opens the online list at the position of the online rows. */
    fun openOnlineList(position: Int) {
        val list = adapterOnline?.getItem(position) ?: return
        // Only online lists (level 13) open; the folder row does nothing.
        if (list.level == 13) openList(list)
    }

    /**
     * The online adapter uses the saved setting; the local one uses the search view's live query,
     * or "" when there is no search view. onQueryTextChange keeps the two equal.
     */
    private fun searchText(target: StudyListsItemAdapter?): String =
        if (target != null && target.online) ApplicationController.instance.settings.defaultWidgetData
        else searchView?.query?.toString() ?: ""

    /**
     * The rows of both tabs: the information header, the summary lists, the lists as cards and the
     * folder of the online lists, each with its layout. Local lists are grouped under their group
     * name unless they are sorted by name.
     */
    class StudyListsItemAdapter(
        val fragment: StudyListsFragment,
        val view: View,
        dataset: MutableList<Verb>,
        val online: Boolean
    ) : RecyclerView.Adapter<StudyListsItemAdapter.ItemViewHolder>(), Filterable {

        /**
         * The full set of rows; filteredCharacters is always rebuilt from this set by updateData.
         */
        var dataset: MutableList<Verb> = dataset
        var sortByName = false
        /**
         * Set on a long press, and only by this adapter.
         */
        var itemPosition = 0
            private set
        /**
         * Computed at construction, so the first display is grouped because sortByName starts
         * false.
         */
        var filteredCharacters: List<Verb> = updateData(dataset)

        /**
         * Example: lists in the groups "", "N5" and "N5" come out as the ungrouped list first,
         * then a header "N5" with rank 2 and its two lists. The empty group sorts first, and an
         * empty group never gets a header.
         */
        private fun updateData(source: List<Verb>): List<Verb> {
            val result = ArrayList<Verb>()
            // Header rows are built fresh on each call, so any in the source are dropped.
            val rows = source.filter { !it.isHeader }
            val lists = rows.filter { it.level == 10 }
            val others = rows.filter { it.level != 10 }
            // The information header and the summary lists stay first, in their order.
            result.addAll(others.filter { it.level != 13 && it.level != 3 })
            if (!sortByName) {
                var group: String? = null
                var header: Verb? = null
                for (list in lists.sortedWith(compareBy({ it.kanaDisplay }, { it.defaultText.lowercase(Locale.ROOT) }))) {
                    // A new header starts each time the group changes.
                    if (list.kanaDisplay.isNotEmpty() && list.kanaDisplay != group) {
                        header = Verb()
                        header.isHeader = true
                        header.title = list.kanaDisplay
                        result.add(header)
                        group = list.kanaDisplay
                    }
                    // An ungrouped list clears the current group, so it never raises the previous
                    // header's rank.
                    if (list.kanaDisplay.isEmpty()) group = null
                    // The rank of the current header counts the lists placed under it.
                    header?.let { if (group != null) it.rank++ }
                    result.add(list)
                }
            } else {
                // Sorted by name only, case-insensitively, with no group headers.
                result.addAll(lists.sortedBy { it.defaultText.lowercase(Locale.ROOT) })
            }
            // The online folder heads the online lists.
            result.addAll(others.filter { it.level == 3 || it.level == 13 })
            return result
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    // Example: "  Verbs " becomes "verbs" after lowercasing and trimming; the same
                    // normalization is applied to each field it is compared with.
                    val query = Utils.normalize(charSequence?.toString()?.lowercase(Locale.getDefault()) ?: "").trim()
                    val results = FilterResults()
                    // Rows that are not lists always pass; a list passes when its name,
                    // description or group contains the query.
                    results.values = dataset.filter { item ->
                        query.isEmpty() || (item.level != 10 && item.level != 13) ||
                                Utils.normalize(item.defaultText.lowercase(Locale.getDefault())).contains(query) ||
                                Utils.normalize(item.displayText.lowercase(Locale.getDefault())).contains(query) ||
                                Utils.normalize(item.kanaDisplay.lowercase(Locale.getDefault())).contains(query)
                    }
                    return results
                }

                @SuppressLint("NotifyDataSetChanged")
                @Suppress("UNCHECKED_CAST")
                override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                    // Runs on the main thread and regroups the filtered rows under the current
                    // sort.
                    filteredCharacters = updateData(filterResults.values as List<Verb>)
                    notifyDataSetChanged()
                    fragment.updateEmptyMessage()
                }
            }
        }

        fun getItem(position: Int): Verb? = filteredCharacters.getOrNull(position)

        override fun getItemCount(): Int = filteredCharacters.size

        /**
         * The view type is the layout id itself, so onCreateViewHolder can inflate it directly.
         */
        override fun getItemViewType(position: Int): Int {
            val item = filteredCharacters[position]
            if (item.isHeader) return R.layout.study_list_group_header
            return when (item.level) {
                2 -> R.layout.study_list_information
                3 -> R.layout.study_list_folder
                10, 13 -> R.layout.study_list_item
                else -> R.layout.study_list_special
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val layoutView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return ItemViewHolder(layoutView, viewType)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = filteredCharacters[position]
            val context = holder.itemView.context
            when (holder.viewType) {
                R.layout.study_list_information -> bindInformation(holder, item, context)
                R.layout.study_list_group_header, R.layout.study_list_folder -> {
                    holder.textViewTitle?.text = if (item.isHeader) item.title else item.defaultText
                    // A group header shows its rank. The folder shows lastIndex minus hiddenCount;
                    // for example 12 and 2 give "(10)", and missing settings give "(0)".
                    holder.textViewCount?.text = if (item.isHeader) "(${item.rank})"
                    else "(${item.settings?.lastIndex?.minus(item.settings?.hiddenCount ?: 0) ?: 0})"
                }
                R.layout.study_list_item -> bindList(holder, item, context)
                else -> {
                    // Summary rows show their name and count and open as a list when tapped.
                    holder.textViewTitle?.text = item.defaultText
                    holder.textViewCount?.text = item.count.toString()
                    holder.itemView.setOnClickListener { fragment.openList(item) }
                }
            }
        }

        private fun bindInformation(holder: ItemViewHolder, item: Verb, context: Context) {
            val settings = ApplicationController.instance.settings
            // While greeting is 0 the text is left as it is.
            if (fragment.greeting != 0) holder.textViewGreeting?.text = Utils.getString(context, fragment.greeting)
            val dailyWord = settings.dailyWord
            if (dailyWord.isNotEmpty()) {
                holder.layoutDailyWord?.visibility = View.VISIBLE
                // The "$" marks are removed from the stored word before it is shown.
                holder.textViewDailyWord?.text = dailyWord.replace("$", "")
                holder.textViewDailyWord?.setOnClickListener(StudyListsItemClickListener(context, 1))
                holder.textViewDailyWordState?.text = Utils.getString(
                    context, if (settings.dailyWordKnown) R.string.card_study_continue_daily_study else R.string.card_study_add
                )
                holder.buttonDailyWord?.setOnClickListener(StudyListsItemAdapterClickListener(this, 1))
            } else {
                holder.layoutDailyWord?.visibility = View.GONE
            }
            val header = item.settings
            // Only a streak of exactly 1 uses the singular; 0 uses "days".
            val streak = header?.currentStreak ?: 0
            holder.textViewStreak?.text = streak.toString() + " " +
                    Utils.getString(context, if (streak == 1) R.string.card_study_day else R.string.card_study_days)
            holder.layoutStreak?.setOnClickListener(StudyListsItemHolderClickListener(this, holder, context, 1))
            holder.textViewProgressTotal?.text = "${header?.percentA ?: 0}%"
            holder.textViewProgressWriting?.text = "${header?.percentB ?: 0}%"
            holder.textViewProgressOral?.text = "${header?.percentC ?: 0}%"
            holder.layoutProgress?.setOnClickListener(StudyListsItemHolderClickListener(this, holder, context, 0))
            holder.buttonToday?.setOnClickListener(StudyListsItemClickListener2(this, context, 0))
            // The count comes from todayElements, which loadProgress sets.
            holder.buttonToday?.text = Utils.getString(context, R.string.special_list_today) + " (" + (fragment.todayElements?.count ?: 0) + ")"
            holder.buttonCurrent?.setOnClickListener(StudyListsItemClickListener2(this, context, 1))
            holder.buttonCurrent?.text = Utils.getString(context, R.string.card_study_continue_daily_study) + " (" + (fragment.currentElements?.count ?: 0) + ")"
            holder.buttonSessionCompleted?.setOnClickListener(StudyListsItemHolderClickListener(this, holder, context, 2))
            holder.buttonHelp?.setOnClickListener(StudyListsItemClickListener(context, 2))
            // The subscription offer shows only while no subscription is active.
            if (settings.activeSubscription) {
                holder.buttonSubscription?.visibility = View.GONE
            } else {
                holder.buttonSubscription?.visibility = View.VISIBLE
                holder.buttonSubscription?.setOnClickListener(StudyListsItemAdapterClickListener(this, 0))
            }
        }

        private fun bindList(holder: ItemViewHolder, item: Verb, context: Context) {
            holder.textViewTitle?.text = item.defaultText
            holder.textViewDescription?.text = item.displayText.trim()
            holder.textViewDescription?.visibility = if (item.displayText.isBlank()) View.GONE else View.VISIBLE
            holder.textViewCount?.text = item.count.toString()
            holder.textViewGroup?.text = item.kanaDisplay
            holder.listIcon?.setImageResource(item.getIconRes())
            // A list found both here and online is marked: locked when the online copy changed.
            holder.imageDownloaded?.visibility = if (!online && item.uuid.isNotEmpty()) View.VISIBLE else View.GONE
            holder.imageLocked?.visibility = if (item.isLocked) View.VISIBLE else View.GONE
            // Hidden online lists are drawn at half opacity.
            holder.itemView.alpha = if (online && item.isHidden) 0.5f else 1f
            if (!online) {
                holder.checkBox?.visibility = View.VISIBLE
                // The old listener is removed before isChecked is set, so rebinding a reused row
                // does not save a state for the wrong list.
                holder.checkBox?.setOnCheckedChangeListener(null)
                holder.checkBox?.isChecked = item.study
                holder.checkBox?.setOnCheckedChangeListener(StudyListCheckedChangeListener(item, this, holder, context, 2))
                holder.layoutCheck?.setOnClickListener(MultiFragmentClickListener(holder, 4))
                holder.buttonShare?.visibility = View.VISIBLE
                holder.buttonShare?.setOnClickListener(StudyListsAdapterClickListener(item, this, context, 1))
            } else {
                holder.checkBox?.visibility = View.GONE
                holder.buttonShare?.visibility = View.GONE
            }
            holder.buttonInfo?.setOnClickListener(StudyListsAdapterClickListener(item, this, context, 0))
            holder.itemView.setOnClickListener { fragment.openList(item) }
            // Records the row's position and returns false, so the long click is not consumed.
            holder.itemView.setOnLongClickListener {
                itemPosition = holder.adapterPosition
                false
            }
        }

        /**
         * Every field is nullable because each layout contains only some of these ids, and
         * findViewById returns null for the others.
         */
        class ItemViewHolder(view: View, val viewType: Int) : RecyclerView.ViewHolder(view) {
            val textViewTitle: TextView? = view.findViewById(R.id.study_list_title)
            val textViewDescription: TextView? = view.findViewById(R.id.study_list_description)
            val textViewCount: TextView? = view.findViewById(R.id.study_list_count)
            val textViewGroup: TextView? = view.findViewById(R.id.study_list_group)
            val listIcon: ImageView? = view.findViewById(R.id.study_list_icon)
            val imageDownloaded: ImageView? = view.findViewById(R.id.study_list_downloaded)
            val imageLocked: ImageView? = view.findViewById(R.id.study_list_locked)
            val checkBox: CheckBox? = view.findViewById(R.id.study_list_check)
            val layoutCheck: View? = view.findViewById(R.id.layout_check)
            val buttonInfo: View? = view.findViewById(R.id.study_list_button_info)
            val buttonShare: View? = view.findViewById(R.id.study_list_button_share)

            val textViewGreeting: TextView? = view.findViewById(R.id.text_greeting)
            val layoutDailyWord: View? = view.findViewById(R.id.layout_daily_word)
            val textViewDailyWord: TextView? = view.findViewById(R.id.text_daily_word)
            val textViewDailyWordState: TextView? = view.findViewById(R.id.text_daily_word_state)
            val buttonDailyWord: View? = view.findViewById(R.id.button_daily_word)
            val layoutStreak: View? = view.findViewById(R.id.layout_streak)
            val textViewStreak: TextView? = view.findViewById(R.id.text_streak)
            val layoutProgress: View? = view.findViewById(R.id.layout_progress)
            val textViewProgressTotal: TextView? = view.findViewById(R.id.text_progress_total)
            val textViewProgressWriting: TextView? = view.findViewById(R.id.text_progress_writing)
            val textViewProgressOral: TextView? = view.findViewById(R.id.text_progress_oral)
            val buttonToday: MaterialButton? = view.findViewById(R.id.button_today)
            val buttonCurrent: MaterialButton? = view.findViewById(R.id.button_current)
            val buttonSessionCompleted: View? = view.findViewById(R.id.button_session_completed)
            val buttonSubscription: View? = view.findViewById(R.id.button_subscription)
            val buttonHelp: View? = view.findViewById(R.id.button_help)
        }

        companion object {
            private fun startDetails(context: Context, entry: WordEntry) {
                // An entry without kanji opens nothing.
                if (entry.kanji.isEmpty()) return
                val intent = if (!Utils.usePopupDetails()) Intent(context, ItemDetailsActivity::class.java)
                else Intent(context, ItemDetailsPopupActivity::class.java)
                intent.putExtra("source", entry)
                context.startActivity(intent)
            }

            private fun startProgress(adapter: StudyListsItemAdapter, context: Context) {
                // The progress screen always covers allElements; nothing opens before it exists.
                val list = adapter.fragment.allElements?.copy() ?: return
                val intent = if (!Utils.usePopupActivity()) Intent(context, ProgressActivity::class.java)
                else Intent(context, ProgressPopupActivity::class.java)
                intent.putExtra("source", list)
                context.startActivity(intent)
            }

            private fun startSubscriptions(context: Context) {
                context.startActivity(
                    if (!Utils.isTablet()) Intent(context, SubscriptionsActivity::class.java)
                    else Intent(context, SubscriptionsPopupActivity::class.java)
                )
            }

            /** A tap on the create-list button of an empty contents pane. */
            @JvmStatic
            fun onHeaderClick(view: View) {
                instance?.createList()
            }

            @JvmStatic
            fun onItemInfoClick(verb: Verb, adapter: StudyListsItemAdapter, context: Context, view: View) {
                val text = StringBuilder()
                // Example: a description, a blank line, then "5" followed by the plural label,
                // then the group on its own line.
                if (verb.displayText.isNotBlank()) text.append(verb.displayText.trim()).append("\n\n")
                text.append(verb.count).append(" ")
                    .append(Utils.getString(context, if (verb.count == 1) R.string.study_list_item_singular else R.string.study_list_item_plural))
                if (verb.kanaDisplay.isNotEmpty()) text.append("\n").append(verb.kanaDisplay)
                // The dialog's button runs the share menu for the same list.
                OptionDialog().showSimple(
                    MainActivity.instance ?: context, verb.getIconRes(), verb.defaultText, text.toString(),
                    R.drawable.ic_share, Utils.getString(context, R.string.export), true, false
                ) { onItemShareClick(verb, adapter, context, view) }
            }

            /** Shares the list: its words by e-mail, or the export screen for the other forms. */
            @JvmStatic
            fun onItemShareClick(verb: Verb, adapter: StudyListsItemAdapter, context: Context, view: View) {
                val host = MainActivity.instance ?: context
                OptionDialog().showWithIcons(
                    host, R.drawable.ic_share, verb.defaultText, "", listOf(),
                    listOf(Utils.getString(context, R.string.export_by_email), Utils.getString(context, R.string.export_by_sheets)),
                    listOf<Boolean>(), true,
                    listOf({ sendItemEmail(context, verb, view) }, {
                        val intent = if (!Utils.usePopupActivities()) Intent(host, StudyListExportActivity::class.java)
                        else Intent(host, StudyListExportPopupActivity::class.java)
                        intent.putExtra("source", verb.copy())
                        intent.putExtra("type", app.database.ExportTarget.WritingSheet)
                        host.startActivity(intent)
                    })
                )
            }

            /** The words of the list as an e-mail: one word per line. */
            @JvmStatic
            fun sendItemEmail(context: Context, verb: Verb, view: View) {
                val words = ApplicationController.instance.database.getDrawingStudies(verb, false)
                // "$" marks are removed, duplicate words are dropped, and the words are joined
                // with CRLF, one per line.
                val body = words.map { it.kanji.replace("$", "") }.distinct().joinToString("\r\n")
                val intent = Intent(Intent.ACTION_SENDTO)
                // The mailto: data limits the chooser to e-mail apps; a failure to start the
                // chooser is ignored.
                intent.data = android.net.Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_SUBJECT, Utils.getString(context, R.string.app_name) + " - " + verb.defaultText)
                intent.putExtra(Intent.EXTRA_TEXT, body)
                try {
                    context.startActivity(Intent.createChooser(intent, Utils.getString(context, R.string.app_name)))
                } catch (ignored: Exception) {
                }
            }

            @JvmStatic
            fun selectTodayElements(adapter: StudyListsItemAdapter, context: Context, view: View) {
                adapter.fragment.todayElements?.let { adapter.fragment.openList(it) }
            }

            /** Starts the daily study session of the items due now. */
            @JvmStatic
            fun selectCurrentElements(adapter: StudyListsItemAdapter, context: Context, view: View) {
                val list = adapter.fragment.currentElements?.copy() ?: return
                val intent = Intent(context, SessionActivity::class.java)
                // Starts the session over a copy of the due items, with learn false.
                intent.putExtra("drawingList", list)
                intent.putExtra("learn", false)
                context.startActivity(intent)
            }

            @JvmStatic
            fun openStoreClick(adapter: StudyListsItemAdapter, view: View) {
                startSubscriptions(view.context)
            }

            @JvmStatic
            fun openSubscriptions(context: Context, view: View) {
                startSubscriptions(context)
            }

            @JvmStatic
            fun startDailyWord(adapter: StudyListsItemAdapter, view: View) {
                val word = ApplicationController.instance.settings.dailyWord
                // With no stored daily word nothing opens.
                if (word.isEmpty()) return
                startDetails(view.context, ApplicationController.instance.database.getStudyById(word))
            }

            @JvmStatic
            fun openItemDetailsByTitle(context: Context, view: View) {
                // The tapped view's text is used as the study id to look up.
                val word = (view as? TextView)?.text?.toString() ?: return
                startDetails(context, ApplicationController.instance.database.getStudyById(word))
            }

            @JvmStatic
            fun openItemDetails(context: Context, view: View) {
                val entry = view.tag as? WordEntry ?: return
                startDetails(context, entry)
            }

            @JvmStatic
            fun openHelp(context: Context, view: View) {
                val intent = if (!Utils.isTablet()) Intent(context, HelpActivity::class.java)
                else Intent(context, HelpPopupActivity::class.java)
                intent.putExtra("type", 0)
                context.startActivity(intent)
            }

            @JvmStatic
            fun openProgress(adapter: StudyListsItemAdapter, holder: ItemViewHolder, context: Context, view: View) {
                startProgress(adapter, context)
            }

            @JvmStatic
            fun openSessionStreak(adapter: StudyListsItemAdapter, holder: ItemViewHolder, context: Context, view: View) {
                startProgress(adapter, context)
            }

            /** The items studied today. */
            @JvmStatic
            fun openSessionCompleted(adapter: StudyListsItemAdapter, holder: ItemViewHolder, context: Context, view: View) {
                adapter.fragment.todayElements?.let { adapter.fragment.openList(it) }
            }

            @JvmStatic
            fun onCheckBoxClick(holder: ItemViewHolder, view: View) {
                holder.checkBox?.toggle()
            }

            @JvmStatic
            fun onSwitchClick(adapter: StudyListsItemAdapter, holder: ItemViewHolder, view: View) {
                holder.checkBox?.toggle()
            }

            /** Switches the list in or out of the study plan and saves it. */
            @JvmStatic
            fun onItemCheckedChange(verb: Verb, adapter: StudyListsItemAdapter, holder: ItemViewHolder, context: Context, compoundButton: CompoundButton, checked: Boolean) {
                // The choice is saved at once. If the contents screen shows the same local list,
                // its flag and progress button are updated too.
                verb.study = checked
                ApplicationController.instance.database.updateDrawingList(verb)
                if (StudyContentsFragment.drawingList?.id == verb.id && StudyContentsFragment.drawingList?.level == 10) {
                    StudyContentsFragment.drawingList?.study = checked
                    StudyContentsFragment.instance?.checkProgressButton()
                }
                adapter.fragment.updateProgress()
            }
        }
    }

    companion object {
        /**
         * StaticFieldLeak is suppressed on purpose. The JvmName keeps the generated getter from
         * clashing with the explicit getInstance() below.
         */
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instanceValue")
        var instance: StudyListsFragment? = null

        @JvmStatic
        fun getInstance(): StudyListsFragment? = instance

        /**
         * Static, so the chosen tab survives the view being recreated.
         */
        var tabSelection = 0

        /** Set when a study session ends, so the lists reload their progress on return. */
        var session = false

        /**
         * Renamed for the same JVM clash, with getSelectedDrawingList() below.
         */
        @get:JvmName("selectedDrawingListValue")
        var selectedDrawingList: Verb? = null

        @JvmStatic
        fun getSelectedDrawingList(): Verb? = selectedDrawingList

        /**
         * Posted when the search bar is hidden.
         */
        private val AppActionTaskClear = Runnable { clearSearch() }

        @JvmStatic
        fun clearSearch() {
            // Clears the query, the saved setting and the filter of both tabs together.
            instance?.searchView?.setQuery("", false)
            ApplicationController.instance.settings.defaultWidgetData = ""
            ApplicationController.instance.settings.saveSettings()
            filterAvailableItems()
        }

        /** Applies the search text to the lists of both tabs. */
        @JvmStatic
        fun filterAvailableItems() {
            // Each adapter uses its own search text.
            val fragment = instance ?: return
            fragment.adapter?.filter?.filter(fragment.searchText(fragment.adapter))
            fragment.adapterOnline?.filter?.filter(fragment.searchText(fragment.adapterOnline))
        }

        @JvmStatic
        fun onFilterClick(fragment: StudyListsFragment, view: View) = fragment.showHideSearch()

        @JvmStatic
        fun onSortClick(fragment: StudyListsFragment, view: View) = fragment.sortLists()

        @JvmStatic
        fun onCreateViewClick(fragment: StudyListsFragment, view: View) = fragment.createList()

        @JvmStatic
        fun onRefreshClick(fragment: StudyListsFragment, view: View) = fragment.load(true)

        @JvmStatic
        fun loadOnlineListsClick(fragment: StudyListsFragment, view: View) = fragment.loadOnlineLists()

        /**
         * Opens the keyboard for whichever view has focus inside the clicked view.
         */
        @JvmStatic
        fun onSearchViewClick(view: View) = Utils.showKeyboard(view.findFocus())

        @JvmStatic
        fun loadWithRefresh(fragment: StudyListsFragment, refresh: Boolean) = fragment.load(refresh)

        @JvmStatic
        fun refreshSelectionProgress(fragment: StudyListsFragment, list: Verb) = fragment.setDrawingListChecked(list)
    }
}
