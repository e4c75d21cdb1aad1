package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.database.Verb
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceTimeNavClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import menus.MenuHelper as StudyListFactory

/**
 * This fragment shows the contents of a study list, held in drawingList, with floating buttons for
 * progress, edit, top, check all and uncheck all.
 */
class StudyContentsFragment : CustomFragment() {
    private var menuItemCheck: MenuItem? = null
    private var menuItemSelection: MenuItem? = null
    private var menuItemSearch: MenuItem? = null
    private var menuItemExport: MenuItem? = null
    private var menuItemIndicators: MenuItem? = null
    private var menuItemHelp: MenuItem? = null
    private var charactersOnly = false
    private var charactersCount = 0
    lateinit var floatingActionButtonProgress: FloatingActionButton
    lateinit var floatingActionButtonEdit: FloatingActionButton
    lateinit var floatingActionButtonTop: FloatingActionButton
    private lateinit var floatingActionButtonUncheckAll: FloatingActionButton
    private lateinit var floatingActionButtonCheckAll: FloatingActionButton
    @JvmField
    var activity: CustomActivity? = null
    private var menuItemSort: MenuItem? = null
    private var menuItemSave: MenuItem? = null
    private var menuItemCancel: MenuItem? = null
    private var isDark = false
    private var isEditing = false
    private var isSelection = false
    private var coroutinScopeWords: CoroutineScope? = null
    private var coroutinScopeCharacters: CoroutineScope? = null
    private var coroutinScopeSelection: CoroutineScope? = null
    private var buttonCreateList: MaterialButton? = null
    private var emptyView: TextView? = null
    private var layoutEmptyContents: FrameLayout? = null
    private var noResultsOnline: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var refreshOnline: MaterialButton? = null
    private var toolbar: Toolbar? = null
    private var toolbarLayout: FrameLayout? = null

    @SuppressLint("RestrictedApi", "NonConstantResourceId")
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        try {
            super.onCreateContextMenu(menu, v, menuInfo)

            // No item menu appears while editing or when tabSelection is 1.
            if (!isEditing && tabSelection != 1) {
                val inflater = requireActivity().menuInflater
                inflater.inflate(R.menu.study_list_item_menu, menu)
                StudyListFactory.tintMenu(menu)
                // The toggle_r item survives only for levels 10 and 12 when kanaDisplay is null or
                // empty. A null kanaDisplay counts as length 0, so the item is kept.
                if (drawingList?.level == 10 || drawingList?.level == 12) {
                    if (drawingList?.kanaDisplay?.length ?: 0 > 0) {
                        menu.removeItem(R.id.study_contents_item_toggle_r)
                    }
                } else {
                    menu.removeItem(R.id.study_contents_item_toggle_r)
                }
                // Sort is kept only for level 10, and only when kanaDisplay is neither of these
                // two values. Any other level removes it.
                if (drawingList?.kanaDisplay == "7770e634-bbf5-4ce4-a722-e8bb63414a4a" ||
                    drawingList?.kanaDisplay == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2" ||
                    drawingList?.level != 10
                ) {
                    menu.removeItem(R.id.study_contents_item_sort)
                }
            }
        } catch (ex: Exception) {
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only the support-action-bar path fills this menu. The premium path has already inflated
        // study_list_menu on its own toolbar in onCreateView.
        if (!Utils.isPremium()) {
            // The menu is cleared before inflating, so repeated calls do not add duplicate items.
            menu.clear()
            inflater.inflate(R.menu.study_list_menu, menu)
            // Every item is pushed into the overflow and tinted white.
            for (i in 0 until menu.size()) {
                menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                Utils.setIconTint(Utils.getColor(context, R.color.colorWhite), menu.getItem(i))
            }
            menuItemSearch = menu.findItem(R.id.study_list_item_search)
            menuItemExport = menu.findItem(R.id.study_list_item_export)
            menuItemCheck = menu.findItem(R.id.study_list_item_set)
            menuItemSelection = menu.findItem(R.id.study_list_item_selection)
            menuItemSave = menu.findItem(R.id.study_list_item_save)
            menuItemCancel = menu.findItem(R.id.study_list_item_cancel)
            menuItemSort = menu.findItem(R.id.study_list_item_sort)
            menuItemSort?.isVisible =
                drawingList?.kanaDisplay != "6527ed60-4105-44da-9e69-6d63b774f4aa"
            menuItemIndicators = menu.findItem(R.id.study_list_item_indicators)
            menuItemHelp = menu.findItem(R.id.study_list_item_help)
            // The span covers the whole title: cancel is drawn in the delete colour, save in the
            // primary colour.
            run {
                val stringCancel = Utils.getString(context, R.string.cancel)
                val ssCancel = SpannableString(stringCancel)
                val fcsCancel = ForegroundColorSpan(Utils.getColor(context, R.color.colorDelete))
                ssCancel.setSpan(fcsCancel, 0, ssCancel.length, 0)
                menuItemCancel?.title = ssCancel
                val stringSave = Utils.getString(context, R.string.save)
                val ssSave = SpannableString(stringSave)
                val fcsSave = ForegroundColorSpan(Utils.getColor(context, R.color.colorPrimary))
                ssSave.setSpan(fcsSave, 0, ssSave.length, 0)
                menuItemSave?.title = ssSave
            }
            // Level 13 hides export, check and selection. Otherwise the check item shows only for
            // levels 10, 12 and 4.
            if (drawingList?.level == 13) {
                menuItemExport?.isVisible = false
                menuItemCheck?.isVisible = false
                menuItemSelection?.isVisible = false
            } else {
                menuItemExport?.isVisible = true
                menuItemCheck?.isVisible =
                    drawingList?.level == 10 || drawingList?.level == 12 || drawingList?.level == 4
                menuItemSelection?.isVisible = true
            }
            StudyListFactory.tintMenu(menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isDark = Utils.isDarkTheme(context)

        // A previous instance means the view is being rebuilt. Scopes left from an earlier view
        // are cancelled first so their jobs cannot touch the new views, and the counts and modes
        // are copied so editing or selection survives.
        if (instance != null) {
            try {
                coroutinScopeWords?.cancel("cancelled")
            } catch (_: Exception) {
            }
            try {
                coroutinScopeCharacters?.cancel("cancelled")
            } catch (_: Exception) {
            }
            try {
                coroutinScopeSelection?.cancel("cancelled")
            } catch (_: Exception) {
            }

            charactersCount = instance?.charactersCount ?: 0
            charactersOnly = instance?.charactersOnly ?: false
            isEditing = instance?.isEditing ?: false
            isSelection = instance?.isSelection ?: false
        }
        // This is assigned only after the copy above, so the copy still reads the old instance.
        instance = this
        val currentView = inflater.inflate(R.layout.fragment_study_contents, container, false)
        setCurrentView(currentView)

        // The !! holds because setCurrentView was called just above.
        floatingActionButtonProgress = getCurrentView()!!.findViewById(R.id.fab_progress)
        // All buttons share one click listener class and are told apart by the integer code passed
        // in.
        floatingActionButtonProgress.setOnClickListener(StudyContentsClickListener(this, 8))
        floatingActionButtonEdit = getCurrentView()!!.findViewById(R.id.fab_edit)
        floatingActionButtonEdit.setOnClickListener(StudyContentsClickListener(this, 0))
        floatingActionButtonTop = getCurrentView()!!.findViewById(R.id.fab_start)
        floatingActionButtonTop.setOnClickListener(StudyContentsClickListener(this, 1))
        floatingActionButtonUncheckAll = getCurrentView()!!.findViewById(R.id.fab_uncheckall)
        floatingActionButtonUncheckAll.setOnClickListener(StudyContentsClickListener(this, 2))
        floatingActionButtonCheckAll = getCurrentView()!!.findViewById(R.id.fab_checkall)
        floatingActionButtonCheckAll.setOnClickListener(StudyContentsClickListener(this, 3))
        layoutEmptyContents = currentView.findViewById(R.id.layout_empty_contents)
        buttonCreateList = currentView.findViewById(R.id.button_create_list)
        // The create-list button gets a click action only for premium users.
        if (Utils.isPremium()) {
            buttonCreateList?.setOnClickListener(
                ReferenceTimeNavClickListener(2)
            )
        }
        progressBar = getCurrentView()?.findViewById(R.id.element_progress_bar)

        emptyView = currentView.findViewById(R.id.list_item_empty)
        noResultsOnline = currentView.findViewById(R.id.layout_no_results_online)
        refreshOnline = currentView.findViewById(R.id.button_refresh_online)
        refreshOnline?.setOnClickListener(StudyContentsClickListener(this, 4))

        // Without premium, the list comes from the "source" argument. A missing value or one that
        // is not a Verb leaves drawingList null, which selects the toolbar path below. With
        // premium, the companion's current drawingList is kept.
        if (!Utils.isPremium()) {
            drawingList = arguments?.getSerializable("source") as? Verb
        }

        setTabLayout()

        toolbar = currentView.findViewById(R.id.toolbar)
        toolbarLayout = currentView.findViewById(R.id.toolbar_layout)

        // There are two menu paths. Premium users, or a missing list, get the menu inflated on the
        // fragment's own toolbar, with one listener per item. Otherwise the toolbar becomes the
        // activity's support action bar, and the menu comes from onCreateOptionsMenu.
        return if (Utils.isPremium() || drawingList == null) {
            toolbar?.inflateMenu(R.menu.study_list_menu)
            toolbar?.setNavigationIcon(R.drawable.ic_navigation_close)
            toolbar?.setNavigationOnClickListener(StudyContentsClickListener(this, 6))

            // Export is always hidden in the toolbar path.
            toolbar?.menu?.findItem(R.id.study_list_item_export)?.isVisible = false
            menuItemSearch = toolbar?.menu?.findItem(R.id.study_list_item_search)
            menuItemSearch?.setOnMenuItemClickListener(StudyContentsMenuItemListener(this, 7))

            menuItemCheck = toolbar?.menu?.findItem(R.id.study_list_item_set)
            menuItemCheck?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            // This uses the same rule as the options menu: the check item shows only for levels
            // 10, 12 and 4.
            menuItemCheck?.isVisible = drawingList?.level == 10 || (drawingList?.level == 12 || drawingList?.level == 4)
            menuItemCheck?.setOnMenuItemClickListener(StudyContentsMenuItemListener(this, 0))
            // These items are dereferenced with !!, so they must exist in study_list_menu.
            Utils.setIconTint(Utils.getColor(context, R.color.colorWhite), menuItemCheck!!)

            menuItemSelection = toolbar?.menu?.findItem(R.id.study_list_item_selection)
            menuItemSelection?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            menuItemSelection?.setOnMenuItemClickListener(StudyContentsMenuItemListener(this, 1))
            Utils.setIconTint(Utils.getColor(context, R.color.colorWhite), menuItemSelection!!)

            menuItemSave = toolbar?.menu?.findItem(R.id.study_list_item_save)
            menuItemSave?.setOnMenuItemClickListener(StudyContentsMenuItemListener(this, 2))
            menuItemCancel = toolbar?.menu?.findItem(R.id.study_list_item_cancel)
            val stringCancel = Utils.getString(context, R.string.cancel)
            val ssCancel = SpannableString(stringCancel)
            val fcsCancel = ForegroundColorSpan(Utils.getColor(context, R.color.colorDelete))
            ssCancel.setSpan(fcsCancel, 0, ssCancel.length, 0)
            menuItemCancel?.title = ssCancel
            menuItemCancel?.setOnMenuItemClickListener(StudyContentsMenuItemListener(this, 3))

            menuItemSort = toolbar?.menu?.findItem(R.id.study_list_item_sort)
            menuItemSort?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            menuItemSort?.isVisible =
                drawingList?.kanaDisplay != "6527ed60-4105-44da-9e69-6d63b774f4aa"
            menuItemSort?.setOnMenuItemClickListener(StudyContentsMenuItemListener(this, 4))
            Utils.setIconTint(Utils.getColor(context, R.color.colorWhite), menuItemSort!!)

            menuItemIndicators = toolbar?.menu?.findItem(R.id.study_list_item_indicators)
            menuItemIndicators?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            menuItemIndicators?.setOnMenuItemClickListener(StudyContentsMenuItemListener(this, 5))
            Utils.setIconTint(Utils.getColor(context, R.color.colorWhite), menuItemIndicators!!)

            menuItemHelp = toolbar?.menu?.findItem(R.id.study_list_item_help)
            menuItemHelp?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            menuItemHelp?.setOnMenuItemClickListener(StudyContentsMenuItemListener(this, 6))
            Utils.setIconTint(Utils.getColor(context, R.color.colorWhite), menuItemHelp!!)

            // The list loads only on a fresh creation that has a list. A restored state skips the
            // load.
            if (savedInstanceState == null && drawingList != null) {
                load()
            }
            toolbar?.isEnabled = false
            currentView
        } else {
            // The host activity must be a CustomActivity, or this cast throws.
            activity = requireActivity() as CustomActivity
            activity?.setSupportActionBar(currentView.findViewById(R.id.toolbar))
            activity?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            toolbar?.setNavigationIcon(R.drawable.ic_home)
            toolbar?.setNavigationOnClickListener(StudyContentsClickListener(this, 5))
            // The list loads only when a parent container is given.
            if (container != null) {
                load()
            }
            // This makes the system call onCreateOptionsMenu for the action bar.
            setHasOptionsMenu(true)
            toolbar?.isEnabled = false
            currentView
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The header view is cleared so it does not outlive the destroyed view.
        setHeaderView(null)
    }

    /**
     * This state is static and shared by every instance. It keeps a reference to a fragment that
     * holds views, hence the suppressed leak warning.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: StudyContentsFragment? = null
        var drawingList: Verb? = null
        var tabSelection = 0
    }
}
