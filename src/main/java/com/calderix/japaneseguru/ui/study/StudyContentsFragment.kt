package com.calderix.japaneseguru.ui.study

import app.database.ExportTarget
import app.database.StudyDatabaseHelper
import app.database.Verb
import app.database.WordEntry
import app.dialog.OptionDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.MenuItem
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
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import java.util.Date
import android.net.Uri
import androidx.core.content.ContextCompat
import app.database.Verb as DrawingList
import app.database.WordEntry as DrawingStudy
import com.calderix.japaneseguru.classes.ApplicationController as SettingsStore
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.database.KanaClassifier
import kana.KanaConverter as KanaMatcher
import app.database.GlossaryTags
import com.calderix.japaneseguru.classes.JsonDataList
import helpers.ConjugationTextHelper
import settings.AppContainer
import java.net.HttpURLConnection
import java.net.URL
import com.google.gson.Gson
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import helpers.BoxingUtils as ListenerWrapper
import kotlin.jvm.internal.Ref
import android.os.Handler
import android.view.Gravity
import com.calderix.japaneseguru.ui.settings.HelpActivity
import com.calderix.japaneseguru.ui.settings.HelpPopupActivity
import androidx.appcompat.widget.Toolbar.LayoutParams as l1_2
import androidx.core.math.MathUtils.clamp
import android.content.res.Configuration
import dialog.DialogCallback
import dialog.DialogResult
import kotlinx.coroutines.CoroutineScope as z_2
import kotlin.math.min
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuInflater
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceTimeNavClickListener
import menus.MenuHelper as StudyListFactory
import android.content.ContentResolver
import com.calderix.japaneseguru.ui.study.session.AssociationActivity
import com.calderix.japaneseguru.ui.study.session.IntensiveWritingActivity
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * This fragment shows the contents of a study list, held in drawingList, with floating buttons for
 * progress, edit, top, check all and uncheck all.
 */
class StudyContentsFragment : CustomFragment() {
    @JvmField
    var screenHeight: Int = 0
    @JvmField
    var screenWidth: Int = 0
    var onlineWords: MutableList<String> = ArrayList()
    var itemsOnline: MutableList<DrawingStudy> = ArrayList()
    var itemsWords: MutableList<DrawingStudy> = ArrayList()
    var itemsCharacters: MutableList<DrawingStudy> = ArrayList()
    var words: MutableList<DrawingStudy> = ArrayList()
    var characters: MutableList<DrawingStudy> = ArrayList()
    var wordsCreationOrder: MutableList<DrawingStudy> = mutableListOf()
    var scrollPosition = -1
    var wordStates: MutableMap<String, Boolean> = mutableMapOf()

    var adapterWords: DrawingStudyItemAdapter? = null
    var adapterCharacters: DrawingStudyItemAdapter? = null
    var headerItemDecorationWords: DrawingStudyHeaderItemDecoration? = null
    var headerItemDecorationCharacters: DrawingStudyHeaderItemDecoration? = null

    @JvmField
    var activity: CustomActivity? = null

    var badgeWords: TextView? = null

    var badgeCharacters: TextView? = null
    var badgeCharacters2: TextView? = null

    var wordsLayout: FrameLayout? = null
    var charactersLayout: FrameLayout? = null
    var charactersBadgeLayout: LinearLayout? = null

    var emptyView: TextView? = null
    var studyWordsHeader: WordEntry? = null
    var isDark = false
    var studyCharactersHeader: WordEntry? = null
    var navigationView: TabLayout? = null
    var searchViewBar: FrameLayout? = null
    var searchViewLayout: CardView? = null
    var noResultsOnline: LinearLayout? = null
    var charactersCount = 0
    lateinit var floatingActionButtonProgress: FloatingActionButton

    var toolbar: Toolbar? = null
    var toolbarLayout: FrameLayout? = null

    var progressBar: ProgressBar? = null
    var refreshOnline: MaterialButton? = null
    var isEditing = false
    var isSelection = false
    var charactersOnly = false
    var kanjisOnly = false

    var recyclerViewWords: RecyclerView? = null
    var recyclerViewCharacters: RecyclerView? = null

    var choiceDialog: OptionDialog? = null

    var coroutinScopeWords: z_2? = null
    var coroutinScopeCharacters: z_2? = null
    var coroutinScopeSelection: z_2? = null
    lateinit var floatingActionButtonEdit: FloatingActionButton
    lateinit var floatingActionButtonTop: FloatingActionButton
    private lateinit var floatingActionButtonUncheckAll: FloatingActionButton
    private lateinit var floatingActionButtonCheckAll: FloatingActionButton

    private var menuItemSearch: MenuItem? = null
    private var menuItemSelection: MenuItem? = null
    private var menuItemIndicators: MenuItem? = null
    private var menuItemSort: MenuItem? = null
    private var menuItemHelp: MenuItem? = null
    private var menuItemCheck: MenuItem? = null
    private var menuItemExport: MenuItem? = null
    private var menuItemSave: MenuItem? = null
    private var menuItemCancel: MenuItem? = null

    private var searchView: SearchView? = null
    private var currentExport: ExportTarget? = null
    private var layoutEmptyContents: FrameLayout? = null
    private var buttonCreateList: MaterialButton? = null

    //region Drawing lists
    private fun actionAddList(completion: () -> Unit) {
        choiceDialog?.dismiss()

        val context = if (!Utils.isTablet()) activity ?: MainActivity.instance!! else MainActivity.instance!!

        val dialog = OptionDialog()
        val db = ApplicationController.getInstance().appDatabase.queryDrawingLists(-1, true)
        val list = db.toMutableList().sortedWith(StudyContentsFragmentActionAddListComparator()).toMutableList()
        val list2: MutableList<String> = ArrayList()
        val list3: MutableList<Boolean> = ArrayList()
        val list4: MutableList<() -> Unit> = ArrayList()
        for (l in list) {
            // Only lists without a value in this field are offered
            if (l.uuid.isEmpty()) {
                list2.add("${l.title}$$${l.defaultText}")
                list3.add(false)
                list4.add(
                    {
                        saveSelection(true, false)
                        this.editExistingList(l)
                    })
            }
        }

        dialog.showWithSubtitle(
            context,
            R.drawable.ic_rounded_add_list,
            Utils.getString(this.context, R.string.dialog_action_add_list),
            "",
            emptyList(),
            list2,
            list3.toList(),
            true,
            list4.toList()
        )
    }

    private fun actionCreateList(completion: () -> Unit) {
        choiceDialog?.dismiss()

        val context: Context = if (!Utils.isTablet()) activity ?: MainActivity.instance!! else MainActivity.instance!!

        saveSelection(true, false)
        val intent = if (!Utils.isTablet())
            Intent(context, StudyListEditionActivity::class.java)
        else Intent(
            context, StudyListEditionPopupActivity::class.java
        )
        intent.putExtra("source", Verb())
        intent.putExtra("download", false)
        intent.putExtra("from", "list")
        intent.putExtra("reading", true)
        intent.putExtra("selection", true)
        context.startActivity(intent)
    }

    private fun actionDelete(selection: List<WordEntry>, completion: () -> Unit) {
        choiceDialog?.dismiss()

        val drawingList = StudyContentsFragment.drawingList ?: return

        val deleteItems = {
            progressBar?.visibility = View.VISIBLE
            currentView?.isEnabled = false
            coroutinScopeSelection?.cancel()
            coroutinScopeSelection = CoroutineScope(Dispatchers.Main)
            coroutinScopeSelection?.launch {
                StudyContentsFragmentActionDeleteAction11.execute(this@StudyContentsFragment, selection, drawingList, completion)
            }
        }

        val context = if (!Utils.isTablet()) activity ?: MainActivity.instance!! else MainActivity.instance!!

        OptionDialog().showSimple(context,
            R.drawable.delete,
            Utils.getString(this.context, R.string.dialog_delete_title),
            Utils.getString(this.context, R.string.dialog_save_msg),
            R.drawable.delete,
            Utils.getString(this.context, R.string.dialog_delete_title),
            true,
            true,
            object : OptionDialog.DialogResult {
                override fun finish(result: Boolean) {
                    if (result) {
                        deleteItems()
                    }
                }
            })
    }

    private fun actionSaveProgress(
        reset: Boolean,
        selection: List<WordEntry>,
        completion: () -> Unit
    ) {
        choiceDialog?.dismiss()

        val updateProgress = {
            progressBar?.visibility = View.VISIBLE
            currentView?.isEnabled = false
            coroutinScopeSelection?.cancel()
            coroutinScopeSelection = CoroutineScope(Dispatchers.Main)
            coroutinScopeSelection?.launch {
                StudyContentsFragmentActionSaveProgressAction11.execute(this@StudyContentsFragment, selection, reset, completion)
            }
        }

        val context = if (!Utils.isTablet()) activity ?: MainActivity.instance!! else MainActivity.instance!!
        OptionDialog().showSimple(context,
            if (reset) R.drawable.ic_progress_reset_coloured else R.drawable.ic_reading_coloured,
            Utils.getString(this.context,
                if (reset) R.string.progress_reset else R.string.set_all_words_as_studied),
            Utils.getString(this.context, R.string.dialog_save_msg),
            if (reset) R.drawable.ic_progress_reset_coloured else R.drawable.ic_reading_coloured,
            Utils.getString(this.context,
                if (reset) R.string.progress_reset else R.string.set_all_words_as_studied),
            true,
            true,
            object : OptionDialog.DialogResult {
                override fun finish(result: Boolean) {
                    if (result) {
                        updateProgress()
                    }
                }
            })
    }

    private fun actionSaveFavorites(
        add: Boolean,
        selection: List<WordEntry>,
        completion: () -> Unit
    ) {
        choiceDialog?.dismiss()

        val updateProgress = {
            progressBar?.visibility = View.VISIBLE
            currentView?.isEnabled = false
            coroutinScopeSelection?.cancel()
            coroutinScopeSelection = CoroutineScope(Dispatchers.Main)
            coroutinScopeSelection?.launch {
                StudyContentsFragmentActionSaveFavoritesAction11.execute(this@StudyContentsFragment, selection, add, completion)
            }
        }

        // Removing favorites asks for confirmation, adding does not
        if (!add) {
            val context =
                if (!Utils.isTablet()) activity ?: MainActivity.instance!! else MainActivity.instance!!
            OptionDialog().showSimple(context,
                R.drawable.delete,
                Utils.getString(this.context, R.string.show_remove_favorites_warning),
                Utils.getString(this.context, R.string.dialog_save_msg),
                R.drawable.delete,
                Utils.getString(this.context,
                    R.string.show_remove_favorites_warning),
                true,
                true,
                object : OptionDialog.DialogResult {
                    override fun finish(result: Boolean) {
                        if (result) {
                            updateProgress()
                        }
                    }
                })
        } else updateProgress()
    }
    //endregion

    private fun actionSelection() {
        // Tab 0 (or no tab layout) selects from the words list, and any other tab from the
        // characters list. Only tagged entries that don't match the "$" check on their reading are
        // kept.
        val s = if ((navigationView?.selectedTabPosition ?: 0) == 0) itemsWords?.filter { it.hasAnyTag && !it.reading.contains("$")
        }?.toMutableList() else itemsCharacters?.filter { it.hasAnyTag && !it.reading.contains("$") }?.toMutableList()
        // The message is shown only when the filtered list exists and is empty.
        if (s?.isEmpty() == true) {
            Utils.showMessage(
                Utils.getString(context, R.string.dialog_selection_title),
                R.drawable.ic_check_round_all_16dp,
                Utils.getString(context, R.string.dialog_selection_no_items),
                activity ?: MainActivity.instance!!
            )
        } else {
            val selection = s!!
            // This is stored in the companion object, so the kanji of the chosen entries are
            // visible to every instance of this fragment.
            selectionList = selection.map { e -> e.kanji }.toMutableList()
            // Each action receives this callback, so a finished action saves with (false, true).
            // Dismissing the dialog saves with (true, false) instead.
            val completed = StudyContentsFragmentActionSelectionCompleted1(this)

            // The offered actions depend on the kind of list being shown
            val optionList = ArrayList<Int>()
            // These four lists are parallel: index i of each describes the same option. Every
            // branch must add the same number of entries to each list, in the same order. For
            // example, this first branch adds 7 icons, 7 labels, 7 actions and 7 flags.
            val items = ArrayList<String>()
            val onCreateList = ArrayList<() -> Unit>()
            val translations = ArrayList<Boolean>()
            val kanaDisplay = drawingList?.uuid
            // Branch order matters. A level-10 list whose kanaDisplay is not empty skips this
            // branch and is checked against the later ones. A level-12 list matching one of the
            // two ids below still gets the level-12 options, because that branch is tested first.
            if (drawingList?.level == 10 && kanaDisplay?.isEmpty() == true) {
                optionList.addAll(
                    listOf(
                        R.drawable.ic_view_week_24dp,
                        R.drawable.ic_help_outline_24dp,
                        R.drawable.ic_timer_10_black_24dp,
                        R.drawable.ic_add_box_24dp,
                        R.drawable.ic_indeterminate_check_box_24dp,
                        R.drawable.ic_done_24dp,
                        R.drawable.ic_info_24dp
                    )
                )
                items.addAll(
                    listOf(
                        Utils.getString(context, R.string.option_folder_create_new),
                        Utils.getString(context, R.string.option_folder_add_to_index),
                        Utils.getString(context, R.string.option_folder_misc),
                        Utils.getString(context, R.string.action_favorite_add),
                        Utils.getString(context, R.string.action_favorite_remove),
                        Utils.getString(context, R.string.action_forget),
                        Utils.getString(context, R.string.action_forget_auto)
                    )
                )
                onCreateList.addAll(
                    listOf(
                        { actionCreateList(completed) },
                        { actionAddList(completed) },
                        { actionDelete(selection, completed) },
                        { actionSaveFavorites(true, selection, completed) },
                        { actionSaveFavorites(false, selection, completed) },
                        { actionSaveProgress(false, selection, completed) },
                        { actionSaveProgress(true, selection, completed) }
                    )
                )
                // There is one flag per option, handed to the dialog together with the labels.
                translations.addAll(
                    listOf(false, false, true, false, true, true, true)
                )
            } else if (drawingList?.level == 12) {
                optionList.addAll(
                    listOf(
                        R.drawable.ic_view_week_24dp,
                        R.drawable.ic_help_outline_24dp,
                        R.drawable.ic_indeterminate_check_box_24dp,
                        R.drawable.ic_done_24dp,
                        R.drawable.ic_info_24dp
                    )
                )
                items.addAll(
                    listOf(
                        Utils.getString(context, R.string.option_folder_create_new),
                        Utils.getString(context, R.string.option_folder_add_to_index),
                        Utils.getString(context, R.string.action_favorite_remove),
                        Utils.getString(context, R.string.action_forget),
                        Utils.getString(context, R.string.action_forget_auto)
                    )
                )
                onCreateList.addAll(
                    listOf(
                        { actionCreateList(completed) },
                        { actionAddList(completed) },
                        { actionSaveFavorites(false, selection, completed) },
                        { actionSaveProgress(false, selection, completed) },
                        { actionSaveProgress(true, selection, completed) }
                    )
                )
                translations.addAll(
                    listOf(false, false, true, true, true)
                )
            } else if (drawingList?.uuid == "7770e634-bbf5-4ce4-a722-e8bb63414a4a" || drawingList?.uuid == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2") {
                optionList.addAll(
                    listOf(
                        R.drawable.ic_done_24dp,
                        R.drawable.ic_info_24dp
                    )
                )
                items.addAll(
                    listOf(
                        Utils.getString(context, R.string.action_forget),
                        Utils.getString(context, R.string.action_forget_auto)
                    )
                )
                onCreateList.addAll(
                    listOf(
                        { actionSaveProgress(false, selection, completed) },
                        { actionSaveProgress(true, selection, completed) }
                    )
                )
                translations.addAll(
                    listOf(true, true)
                )
            } else if (drawingList?.level == 7) {
                optionList.addAll(
                    listOf(
                        R.drawable.ic_view_week_24dp,
                        R.drawable.ic_help_outline_24dp,
                        R.drawable.ic_add_box_24dp,
                        R.drawable.ic_indeterminate_check_box_24dp,
                        R.drawable.ic_info_24dp
                    )
                )
                items.addAll(
                    listOf(
                        Utils.getString(context, R.string.option_folder_create_new),
                        Utils.getString(context, R.string.option_folder_add_to_index),
                        Utils.getString(context, R.string.action_favorite_add),
                        Utils.getString(context, R.string.action_favorite_remove),
                        Utils.getString(context, R.string.action_forget_auto)
                    )
                )
                onCreateList.addAll(
                    listOf(
                        { actionCreateList(completed) },
                        { actionAddList(completed) },
                        { actionSaveFavorites(true, selection, completed) },
                        { actionSaveFavorites(false, selection, completed) },
                        { actionSaveProgress(true, selection, completed) }
                    )
                )
                translations.addAll(
                    listOf(false, false, false, true, true)
                )
            } else {
                // This is the default set: the level-10 options without the misc option and its
                // action.
                optionList.addAll(
                    listOf(
                        R.drawable.ic_view_week_24dp,
                        R.drawable.ic_help_outline_24dp,
                        R.drawable.ic_add_box_24dp,
                        R.drawable.ic_indeterminate_check_box_24dp,
                        R.drawable.ic_done_24dp,
                        R.drawable.ic_info_24dp
                    )
                )
                items.addAll(
                    listOf(
                        Utils.getString(context, R.string.option_folder_create_new),
                        Utils.getString(context, R.string.option_folder_add_to_index),
                        Utils.getString(context, R.string.action_favorite_add),
                        Utils.getString(context, R.string.action_favorite_remove),
                        Utils.getString(context, R.string.action_forget),
                        Utils.getString(context, R.string.action_forget_auto)
                    )
                )
                onCreateList.addAll(
                    listOf(
                        { actionCreateList(completed) },
                        { actionAddList(completed) },
                        { actionSaveFavorites(true, selection, completed) },
                        { actionSaveFavorites(false, selection, completed) },
                        { actionSaveProgress(false, selection, completed) },
                        { actionSaveProgress(true, selection, completed) }
                    )
                )
                translations.addAll(
                    listOf(false, false, false, true, true, true)
                )
            }

            // A new dialog is built on every call, replacing the previous reference.
            choiceDialog = OptionDialog()
            choiceDialog?.showForActivity(
                if (Utils.useMainActivity()) MainActivity.instance!! else activity ?: MainActivity.instance!!,
                R.drawable.ic_selection_24dp,
                Utils.getString(context, R.string.dialog_selection_no_items),
                optionList,
                items,
                translations,
                hasImageChoice = false,
                titleSpace = true,
                onItemSelected = onCreateList,
                onDismiss = { saveSelection(true, false) }
            )
        }
    }

    /**
     * Enters selection mode. It hides edit and unrelated menu items, shows the check and
     * uncheck-all buttons, and relabels Save as "all".
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun check()
    {
        floatingActionButtonEdit.visibility = View.GONE
        floatingActionButtonUncheckAll.visibility = View.VISIBLE
        floatingActionButtonCheckAll.visibility = View.VISIBLE

        menuItemCheck?.isVisible = false
        menuItemSelection?.isVisible = false
        menuItemExport?.isVisible = false
        menuItemSave?.isVisible = true
        menuItemSave?.title = Utils.getString(context, R.string.all)
        menuItemCancel?.isVisible = true
        menuItemSort?.isVisible = false
        menuItemIndicators?.isVisible = false
        menuItemHelp?.isVisible = false
        menuItemSearch?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuItemSave?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuItemCancel?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        toolbar?.navigationIcon = null

        if (Utils.isTablet())
        {
            try
            {
                // A failure here, such as a null MainActivity.instance, is ignored and selection
                // mode still proceeds.
                MainActivity.instance!!.setOverlayVisible(true)
            }
            catch (ignored: Exception)
            {
            }
        }
        // Set before the adapter refresh below, so rows rebound by notifyDataSetChanged run with
        // editing already on.
        isEditing = true
        navigationView?.selectTab(navigationView?.getTabAt(0))
        toolbarLayout?.visibility = View.GONE

        adapterWords?.notifyDataSetChanged()
        // Snapshots each word's enabled2 keyed by kanji; words sharing a kanji keep the last one's
        // value.
        for (word in words)
        {
            wordStates[word.kanji] = word.enabled2
        }
    }

    private fun editExistingList(drawingList: DrawingList?)
    {
        // Tablets always launch the popup activity from MainActivity; phones use the attached
        // activity when there is one.
        val context: Context = if (Utils.isTablet()) { MainActivity.instance!! } else { (activity ?: MainActivity.instance!!) }

        val intent = if (!Utils.isTablet()) { Intent(context, StudyListEditionActivity::class.java) } else { Intent(context, StudyListEditionPopupActivity::class.java) }

        // The custom collections are cleared on the copy, not on drawingList itself. A null
        // drawingList launches nothing.
        val list = drawingList?.copy()

        list?.let {
            list.cachedWords?.clear()
            list.cachedCharacters?.clear()

            intent.putExtra("source", list)
            intent.putExtra("download", false)
            intent.putExtra("from", "list")
            intent.putExtra("reading", false)
            intent.putExtra("selection", true)

            context.startActivity(intent)
        }
    }

    private fun export()
    {
        val entries = if (charactersOnly) { arrayOf(Utils.getString(context, R.string.export_by_email), Utils.getString(context, R.string.export_as_txt), Utils.getString(context, R.string.characters_only)) }
                      else                { arrayOf(Utils.getString(context, R.string.export_by_email), Utils.getString(context, R.string.export_as_txt), Utils.getString(context, R.string.export_by_sheets), Utils.getString(context, R.string.characters_only)) }

        // In this branch only the first two options check premium; the characters-only option
        // never does.
        val actions: List<() -> Unit> = if (charactersOnly)
        {
            listOf({ if (SettingsStore.getInstance().preferences.premium) { exportByEmail() } else { Utils.showMessage(activity ?: MainActivity.instance!!, Utils.getString(context, R.string.premium_subscription_must_be_active)) } },
                   { if (SettingsStore.getInstance().preferences.premium) { export(false) } else { Utils.showMessage(activity ?: MainActivity.instance!!, Utils.getString(context, R.string.premium_subscription_must_be_active)) } },
                   {
                        // && binds tighter than ||, so the test reads A || B || (characters
                        // non-empty && recyclerViewCharacters set). For those two kanaDisplay
                        // values the export runs without loading characters.
                        val completed: () -> Unit = { export(true) }

                        // Loads the characters first when they are not available yet
                        if (drawingList?.uuid == "7770e634-bbf5-4ce4-a722-e8bb63414a4a" || drawingList?.uuid == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2" || characters.size != 0 && recyclerViewCharacters != null)
                        {
                            completed()
                        }
                        else
                        {
                            setAdapterCharacters(currentView!!, drawingList?.level == 13, completed)
                        }
                   })
        }
        else
        {
            listOf({ if (SettingsStore.getInstance().preferences.premium) { exportByEmail() } else { Utils.showMessage(activity ?: MainActivity.instance!!, Utils.getString(context, R.string.premium_subscription_must_be_active)) } },
                   { if (SettingsStore.getInstance().preferences.premium) { export(false) } else { Utils.showMessage(activity ?: MainActivity.instance!!, Utils.getString(context, R.string.premium_subscription_must_be_active)) } },
                   {
                        if (SettingsStore.getInstance().preferences.premium)
                        {
                            val completed: () -> Unit = StudyContentsFragmentExportCompleted3Completed1(this)

                            // Characters are loaded when empty or when recyclerViewCharacters was
                            // never created; the writing sheet then opens as the completion callback.
                            if (characters.size == 0 || recyclerViewCharacters == null)
                            {
                                setAdapterCharacters(currentView!!, drawingList?.level == 13, completed)
                            }
                            else
                            {
                                completed()
                            }
                        }
                        else
                        {
                            Utils.showMessage(activity ?: MainActivity.instance!!, Utils.getString(context, R.string.premium_subscription_must_be_active))
                        }
                   },
                   {
                       val completed: () -> Unit = { export(true) }

                       // Same grouping as above: only the last two terms are joined by &&.
                       if (drawingList?.uuid == "7770e634-bbf5-4ce4-a722-e8bb63414a4a" || drawingList?.uuid == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2" || characters.size != 0 && recyclerViewCharacters != null)
                       {
                           completed()
                       }
                       else
                       {
                           setAdapterCharacters(currentView!!, drawingList?.level == 13, completed)
                       }
                   })
        }

        // Entries and actions are matched by position. With charactersOnly there are three of
        // each; otherwise four, with sheets third. Keep both lists in the same order.
        OptionDialog().showWithIcons(activity ?: MainActivity.instance!!, R.drawable.ic_share, Utils.getString(context, R.string.export), "", listOf(), entries.toList(), listOf<Int>(), true, actions)
    }

    private fun exportByEmail()
    {
        (activity ?: MainActivity.instance!!).let {
            run {
                        var title = ""
            
                        // The body has each kanji with "$" removed, one per CRLF-terminated line;
                        // e.g. "食$べる" gives "食べる\r\n". With no words the body is empty.
                        words.forEach { word -> title = (title + word.kanji.replace("$", "") + "\r\n") }

                        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps.
                        // If none can handle it, the exception is swallowed.
                        val intent = Intent(Intent.ACTION_SENDTO)
                                     intent.data = Uri.parse("mailto:")
                                     // Without drawingList the subject ends in "Japanese Guru - "
                                     // with nothing after it.
                                     intent.putExtra(Intent.EXTRA_SUBJECT, "Japanese Guru - " + (drawingList?.getDefaultText() ?: ""))
                                     intent.putExtra(Intent.EXTRA_TEXT, title)

                        try
                        {
                            ContextCompat.startActivity(it, Intent.createChooser(intent, "Japanese Guru"), null)
                        }
                        catch (ignored: Exception)
                        {
                        }
                    }
        }
    }

    // region fetch data


    suspend fun loadCharacters(online: Boolean = false) {
        itemsCharacters = mutableListOf()
        itemsOnline = mutableListOf()
        characters = mutableListOf()
        if (drawingList != null) {

            if (online) {

                val uniqueCharacters = LinkedHashMap<String, String>() // Keys keep each character only once

                // Collect the non-kana characters of the online words
                for (word in onlineWords) {
                    for (char in word) {
                        // Skip carriage return (\r) and line feed (\n) and spaces characters
                        if (char != '\r' && char != '\n' && char != ' ' && char.toString().isNotEmpty()) {
                            if (!KanaClassifier.isKana(char)) {
                                uniqueCharacters.put(char.toString(), "")
                            }
                        }
                    }
                }


                // The characters are stored before the query runs, and the query reads only the
                // temporary study rows (DS.IS_TMP = 1).
                val databaseHelper = ApplicationController.instance.getDatabase()

                databaseHelper.storeCharacters(uniqueCharacters)

                // Open a database connection
                val readableDatabase: SQLiteDatabase = databaseHelper.readableDatabase

                var studyList: MutableList<DrawingStudy> = mutableListOf()

                var cursor: Cursor? = null
                // Each language field is either a TD column or the literal '', so the select list
                // has the same columns in the same order for every lang value. For example, lang
                // == 2 yields " TD.FRENCH, " and the other eight fields stay ''.
                val RUSSIAN_FIELD = if ((ApplicationController.instance.lang == 7)) " TD.RUSSIAN, " else "'',"
                val THAI_FIELD = if (ApplicationController.instance.lang == 9) " TD.THAI, " else "'',"
                val VIETNAMESE_FIELD = if (ApplicationController.instance.lang == 10) " TD.VIETNAMESE, " else "'',"
                val TURKISH_FIELD = if (ApplicationController.instance.lang == 14) " TD.TURKISH, " else "'',"
                val INDONESIAN_FIELD = if (ApplicationController.instance.lang == 15) " TD.INDONESIAN, " else "'',"
                val PORTUGUESE_FIELD = if (ApplicationController.instance.lang == 17) " TD.PORTUGUESE, " else "'',"
                val GERMAN_FIELD = if (ApplicationController.instance.lang == 6) " TD.GERMAN, " else "'',"
                val SPANISH_FIELD = if (ApplicationController.instance.lang == 4) " TD.SPANISH, " else "'',"
                val FRENCH_FIELD = if (ApplicationController.instance.lang == 2) " TD.FRENCH, " else "'',"
                var selectionString: String
                selectionString = " SELECT " +
                        databaseHelper.languageColumn + ",  D.JAPANESE,  D.KANA,  D.ROMAJI, " +
                        " TD.ENGLISH, " + FRENCH_FIELD + SPANISH_FIELD + GERMAN_FIELD + RUSSIAN_FIELD + PORTUGUESE_FIELD + TURKISH_FIELD + INDONESIAN_FIELD + THAI_FIELD + VIETNAMESE_FIELD + " D.ENTRY_ORDER " +
                        " FROM " +
                        " DRAWING_STUDY DS " +
                        " JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID)) " +
                        " JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) " +
                        " JOIN DRAWING_STUDY_CHARACTER DSC ON (DSC.STUDY_ID = DS.STUDY_ID) " +
                        " WHERE DS.IS_TMP = 1"
                try {
                    cursor = readableDatabase.rawQuery(selectionString, arrayOf<String?>())

                    while (cursor != null && cursor.moveToNext()) {
                        val drawingStudy: DrawingStudy = Utils.readDrawingStudy(cursor, false)
                        // NULL translation columns become empty strings.
                        drawingStudy.english = cursor.getString(31) ?: ""
                        drawingStudy.french = cursor.getString(32) ?: ""
                        drawingStudy.spanish = cursor.getString(33) ?: ""
                        drawingStudy.extraH = cursor.getString(34) ?: ""
                        drawingStudy.russian = cursor.getString(35) ?: ""
                        drawingStudy.portuguese = cursor.getString(36) ?: ""
                        drawingStudy.turkish = cursor.getString(37) ?: ""
                        drawingStudy.indonesian = cursor.getString(38) ?: ""
                        StudyDatabaseHelper.fillStudyItem(drawingStudy, cursor, 39)
                        cursor.getInt(44)
                        studyList.add(drawingStudy)
                    }
                } catch (ex: Exception) {
                    Utils.logError(ex, "getDrawingStudiesCharacters()",
                            selectionString)
                }

                // The cursor is null here if rawQuery threw, and it is closed whether or not
                // reading succeeded.
                if (!(cursor == null)) {
                    cursor.close()
                }

                itemsOnline = studyList
                // sortedBy is stable, so rows with the same word keep their query order.
                itemsOnline = studyList.sortedBy { it.getWord() }.toMutableList()


            } else {
                val databaseHelper = ApplicationController.instance.getDatabase()
                itemsCharacters = databaseHelper.getDrawingStudies(drawingList!!, true)
            }

            // Both paths call loadDrawingStudies with isCharacters = true, so words and
            // wordsCreationOrder are not rebuilt here.
            loadDrawingStudies(true, online)
        }
    }

    private suspend fun loadDrawingStudies(isCharacters: Boolean, online: Boolean) {

        // Appends the translation of a group entry to the meaning of the group's first entry
        fun addStudy(study: DrawingStudy, item: DrawingStudy) {
            // This skips the entry itself, empty translations and translations already contained,
            // ignoring case. For example, meaning "eat" plus "Eat" stays "eat", while "drink"
            // gives "eat ; drink".
            if (item !== study && item.getTranslation().isNotEmpty()
                    && !study.getMeaning().lowercase().contains(item.getTranslation().lowercase())) {
                study.setMeaning(study.getMeaning() + (if (study.getMeaning().isNotEmpty()) " ; " else "") + item.getTranslation())
            }
        }

        try {
            var uniqueCharacters = LinkedHashMap<String, String>() // Keys keep each character only once

            if (!isCharacters) {
                // The counter is reset only when words are loaded.
                charactersCount = 0
            }


            var gornaList = if (!online) (if (!isCharacters) itemsWords else itemsCharacters) else itemsOnline

            // Group the studies by word
            var grouped = LinkedHashMap<String, MutableList<DrawingStudy>>()
            // LinkedHashMap keeps words in first-seen order, and each group keeps its input order.
            for (study in gornaList) {
                val group = grouped[study.getWord()]
                if (group != null) {
                    group.add(study)
                    continue
                }
                grouped[study.getWord()] = mutableListOf(study)
            }

            // This assumes a single-character list until a longer word is found below.
            if (!isCharacters) charactersOnly = true
            if (!isCharacters) {
                words = mutableListOf()
                wordsCreationOrder = mutableListOf()
            } else {
                characters = mutableListOf()
            }

            // Sort each group, merge it into its first entry and file that entry as a word or a character
            for (g0 in grouped.keys) {
                // maxOf cannot fail here, because every group is created with one study.
                var maxZ = grouped[g0]!!.maxOf { it.getLevel() }

                grouped[g0] = grouped[g0]?.sortedByDescending { it.getLevel() }!!.toMutableList()

                // When an entry has primaryFlag 1, flagged entries go first, with ties ordered by
                // level if any level is non-zero. secondaryFlag is used only when no primaryFlag
                // is set.
                if (grouped[g0]!!.any({ it.primaryFlag == 1 })) {

                    val comparator = compareByDescending<DrawingStudy> { it.primaryFlag }
                    if (maxZ != 0) grouped[g0] = grouped[g0]!!.sortedWith(comparator.thenByDescending { it.getLevel() }).toMutableList()
                    else grouped[g0] = grouped[g0]!!.sortedWith(comparator).toMutableList()
                } else if (grouped[g0]!!.any({ it.secondaryFlag == 1 })) {

                    val comparator = compareByDescending<DrawingStudy> { it.secondaryFlag }
                    if (maxZ != 0) grouped[g0] = grouped[g0]!!.sortedWith(comparator.thenByDescending { it.getLevel() }).toMutableList()
                    else grouped[g0] = grouped[g0]!!.sortedWith(comparator).toMutableList()
                }

                // When any level is non-zero, the group ends up ordered by level, highest first.
                // Stable sorting keeps the flag order among equal levels.
                if (maxZ != 0 && grouped[g0]!!.any { it.getLevel() == maxZ }) {
                    if (grouped[g0]!!.any { it.getLevel() == maxZ }) grouped[g0] = grouped[g0]!!.sortedByDescending { it.getLevel() }.toMutableList()
                }

                if (grouped[g0] != null) {
                    // The first entry after sorting represents the group and collects the other
                    // entries' translations.
                    val drawingStudy = grouped[g0]!![0]

                    grouped[g0]?.forEach { addStudy(drawingStudy, it) }

                    // If no meaning was built, the entry's own translation becomes the meaning.
                    if (drawingStudy.getMeaning().length == 0 && drawingStudy.getTranslation().length > 0) {
                        if (!drawingStudy.getMeaning().lowercase()
                                        .contains(drawingStudy.getTranslation().lowercase())) drawingStudy.setMeaning(drawingStudy.getMeaning() + (if (drawingStudy.getMeaning().length > 0) " ; " else "") + drawingStudy.getTranslation())
                    }

                    var count = 0
                    for (c in drawingStudy.getMeaning()) {
                        if (c == '"') {
                            count += 1
                        }
                    }

                    // A lone double quote is removed, while two or more are kept. For example, say
                    // "hi becomes say hi.
                    if (count == 1) {
                        drawingStudy.setMeaning(drawingStudy.getMeaning().replace("\"", ""))
                    }

                    // Text mode 0 copies primaryText into extraD, and any other mode copies
                    // secondaryText. An empty text leaves extraD unchanged.
                    if (ApplicationController.instance.getPlan().getTextMode() == 0) {
                        if (drawingStudy.primaryText.length > 0) {
                            drawingStudy.extraD = drawingStudy.primaryText
                        }
                    } else {
                        if (drawingStudy.secondaryText.length > 0) {
                            drawingStudy.extraD = drawingStudy.secondaryText
                        }
                    }

                    if (!isCharacters) {
                        // '$' is ignored when measuring, so "$日" has length 1 and keeps
                        // charactersOnly set.
                        if (drawingStudy.getWord().replace("$", "").length > 1) {
                            charactersOnly = false
                        }
                    }

                    drawingStudy.sectionKey = "Z"

                    if (!isCharacters) {


                        // This collects each character that does not match KanaMatcher(4) and is
                        // neither '$' nor 'ー'. On plans that are not unrestricted, it keeps only
                        // characters in availableCharacters, unless the list's isDone or
                        // isFavorite value is one of those listed.
                        for (c in drawingStudy.getWord()) {
                            var t = KanaMatcher(4)
                            if (!t.matches(c.toString())) {
                                if (c.toString().replace("$", "").length > 0) {
                                    if (c.toString() != "ー") {
                                        if (!ApplicationController.instance.getPlan().isUnrestricted()) {
                                            if ((drawingList?.uuid != "7770e634-bbf5-4ce4-a722-e8bb63414a4a") && (drawingList?.uuid != "6527ed60-4105-44da-9e69-6d63b774f4aa")
                                                    && (drawingList?.level ?: 0) != 10 && (drawingList?.level ?: 0) != 13
                                            ) {
                                                if (ApplicationController.instance.getDatabase().availableCharacters.contains(c.toString())) uniqueCharacters.put(c.toString(), c.toString())
                                            } else {
                                                uniqueCharacters.put(c.toString(), c.toString())
                                            }
                                        } else {
                                            uniqueCharacters.put(c.toString(), c.toString())
                                        }

                                    }

                                }

                            }

                        }


                        drawingStudy.layoutResId = 2131558646

                        // For isFavorite 4 or 5, the study is updated first. Then 4 adds every
                        // word and 5 only enabled ones. 10, 12 and 13 add every word, and any
                        // other value adds only enabled ones.
                        if ((drawingList?.level ?: 0) == 5 || (drawingList?.level ?: 0) == 4) {

                            Utils.updateStudy(context, drawingStudy, drawingList, false, false, false)
                            if (((drawingList?.level ?: 0) == 5 && drawingStudy.isEnabled()) || (drawingList?.level ?: 0) == 4) {
                                words.add(drawingStudy)
                                wordsCreationOrder.add(drawingStudy)
                            }

                        } else if ((drawingList?.level ?: 0) == 10 || (drawingList?.level ?: 0) == 13 || (drawingList?.level ?: 0) == 12) {

                            words.add(drawingStudy)
                            wordsCreationOrder.add(drawingStudy)

                        } else {
                            if (drawingStudy.isEnabled()) {
                                words.add(drawingStudy)
                                wordsCreationOrder.add(drawingStudy)
                            }
                        }

                    } else {
                        drawingStudy.layoutResId = 2131558642
                        characters.add(drawingStudy)
                    }

                }
            }

            // On plans that are not unrestricted, and for lists outside the listed isDone and
            // isFavorite values, primaryFlag words and characterFlag characters are dropped after
            // grouping.
            if (drawingList?.uuid != "7770e634-bbf5-4ce4-a722-e8bb63414a4a"
                && (drawingList?.uuid != "6527ed60-4105-44da-9e69-6d63b774f4aa")
                && (drawingList?.level != 10)
                && (drawingList?.level != 13)
                && !ApplicationController.instance.getPlan().isUnrestricted()
            ) {

                words.removeAll {
                    it.primaryFlag == 1
                }
                wordsCreationOrder.removeAll {
                    it.primaryFlag == 1
                }
                characters.removeAll {
                    it.characterFlag == 1
                }
            }

            if (charactersOnly) {
                // kanjisOnly is true when no word in itemsWords, with '$' removed, matches
                // KanaMatcher(4). It reads itemsWords on both the word and character paths.
                kanjisOnly = itemsWords.none { item -> KanaMatcher(4).matches(item.getWord().replace("$", "")) }
            }
            if (!isCharacters) {

                // The count is normally the number of distinct collected characters. For the
                // listed isDone values it falls back to the number of words.
                if ((drawingList?.uuid != "7770e634-bbf5-4ce4-a722-e8bb63414a4a") && ((drawingList?.uuid != "2d14d83f-2a1d-4349-8c36-093cc0d9ded2"))) {

                    charactersCount = uniqueCharacters.size
                    for (keyValuePair in uniqueCharacters) {
                        Utils.log(keyValuePair.key + " - " + keyValuePair.value)
                    }
                }
                else charactersCount = words.count()

                // For single-character word lists, each word is one character, so the word count
                // is used.
                if (charactersOnly) charactersCount = words.count()

                if (charactersOnly) words.forEach { word -> word.layoutResId = 2131558642 }

                if (Utils.isCachingEnabled()) {
                    // A copy is cached, so later changes to words do not alter the cache.
                    drawingList?.cachedWords = words.toMutableList()
                }


                // An empty word list is not treated as a characters-only list.
                if (words.count() == 0) charactersOnly = false

            } else {
                if (Utils.isCachingEnabled()) {
                    drawingList?.cachedCharacters = characters.toMutableList()
                }
            }

        } catch (e: Exception) {
        }
    }

//endregion

    suspend fun loadItems(online: Boolean = false) {
        // Every list is replaced at the start, so repeated loads never keep items from an earlier
        // call.
        itemsWords = arrayListOf()
        itemsOnline = arrayListOf()

        words = arrayListOf()
        wordsCreationOrder = arrayListOf()
        characters = arrayListOf()

        // With no drawingList nothing is queried and loadDrawingStudies is not called, so the
        // lists stay empty.
        if (drawingList != null) {
            if (online) {
                var tmp = LinkedHashMap<String?, String>()
                for (tmpI in onlineWords) {

                    // Entries for which count returns zero are never sent to the database query.
                    if (ConjugationTextHelper.count(tmpI) > 0) {
                        var t = tmpI
                        // Online entries may carry extra fields after the first "|"
                        var t2 = if (t.contains("|")) {
                            t.split("|")[0].replace(" ", "")
                        } else {
                            t
                        }
                        // The first segment is the key and everything after the first "|" is the
                        // value, so "日 本|r|d|p|t|h" stores key "日本" with value "r|d|p|t|h". An
                        // entry without "|" stores an empty value.
                        var tmpL = if (t.contains("|")) t.split("|").takeLast(t.split("|").size - 1).joinToString("|") else ""
                        // Keys have their spaces removed, so two entries that differ only by
                        // spaces share a key, and the later entry replaces the earlier one.
                        tmp.put(t2, tmpL)
                    }
                }
                itemsOnline = AppContainer.current().database.getDrawingStudiesFromCharacters2(tmp)

                for (item in itemsOnline) {
                    try {
                        // Items whose kanji has no key in the map are left as the database
                        // returned them.
                        if (tmp.get(item.kanji) != null) {
                            // A value with "|" fills isKana, modificationDate, parentId, tag and
                            // hsk from its fields in that order, and each missing field falls back
                            // to dateAdded. A value without "|" (a single field, or empty) is
                            // copied into all five date and tag fields, including dateAdded.
                            if (tmp.get(item.kanji)!!.contains("|")) {
                                val key = tmp[item.kanji]!!.split("|")
                                item.section = key[0]
                                if (key.size > 1) {
                                    item.modificationDate = key[1]
                                } else {
                                    item.modificationDate = item.dateAdded
                                    GlossaryTags.utils.log("FILE LOADING ERROR : ${item.kanji}")
                                }
                                if (key.size > 2) {
                                    item.parentId = key[2]
                                } else {
                                    item.parentId = item.dateAdded
                                    GlossaryTags.utils.log("FILE LOADING ERROR : ${item.kanji}")
                                }
                                if (key.size > 3) {
                                    item.tag = key[3]
                                } else {
                                    item.tag = item.dateAdded
                                    GlossaryTags.utils.log("FILE LOADING ERROR : ${item.kanji}")
                                }
                                if (key.size > 4) {
                                    item.hsk = key[4]
                                } else {
                                    item.hsk = item.dateAdded
                                    GlossaryTags.utils.log("FILE LOADING ERROR : ${item.kanji}")
                                }
                            } else {
                                item.dateAdded = tmp[item.kanji]!!
                                item.modificationDate = tmp[item.kanji]!!
                                item.parentId = tmp[item.kanji]!!
                                item.tag = tmp[item.kanji]!!
                                item.hsk = tmp[item.kanji]!!
                            }
                        }
                    } catch (ekx: Exception) {
                        GlossaryTags.utils.log("FILE LOADING ERROR : ${item.kanji}")
                    }
                }

            } else {
                itemsWords = AppContainer.current().database.buildQuery(drawingList!!, false)
            }
            // Called only after itemsOnline or itemsWords has been rebuilt for the requested
            // source.
            loadDrawingStudies(false, online)
        }
    }

    private fun loadOnlineList(callback: ((Verb) -> Unit)? = null) {
        val connection = URL(ApplicationController.instance.webServiceUrl + "/wcf/japanese/getdrawinglist").openConnection() as HttpURLConnection
        connection.setRequestMethod("POST")
        connection.setRequestProperty("Content-Type", "text/plain")
        connection.setRequestProperty("Accept", "application/json; charset=utf-8")
        // Output must be enabled before a request body can be written for the POST.
        connection.setDoOutput(true)
        // A null drawingList sends an encoded empty string instead of failing.
        var json = Gson().toJson(JsonDataList(GlossaryTags.utils.encode("com.vendor.chinese"), GlossaryTags.utils.encode(drawingList?.uuid ?: "") ))
        // Lists and views are reset only when there is no callback. Callers that pass a callback
        // keep the current state.
        if (callback == null) {
            itemsOnline = arrayListOf()
            onlineWords = arrayListOf()

            noResultsOnline?.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE
            emptyView?.visibility = View.VISIBLE

        }
        // The blocking network call runs on its own thread, so the caller returns before the
        // response arrives.
        Thread(ContentsLoaderRunnable(connection, callback, this, json, 2)).start()

    }

    /**
     * One timestamp is shared by every button here, so any tap blocks all of them for 1000 ms. For
     * example, a tap at 5000 ms followed by another at 5600 ms is ignored.
     */
    private var lastClickTime: Long = 0

    @SuppressLint("NotifyDataSetChanged")
    private fun save(cancel: Boolean = false) {
        val level = StudyContentsFragment.drawingList?.level?:0
        // The edit button is shown again only for level 10. With no list, level counts as 0.
        if(level==10){
            floatingActionButtonEdit.setVisibility(View.VISIBLE)
        }
        floatingActionButtonUncheckAll.setVisibility(View.GONE)
        floatingActionButtonCheckAll.setVisibility(View.GONE)
        menuItemCheck?.setVisible(true)
        menuItemExport?.setVisible(true)
        // Phones move search back into the overflow menu and restore the menu icon. Tablets show a
        // close icon and hide MainActivity's overlay.
        if(!Utils.isTablet()){
            menuItemSearch?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            toolbar?.setNavigationIcon(R.drawable.ic_menu_white)
        }else{
            toolbar?.setNavigationIcon(R.drawable.ic_baseline_close_24)
            MainActivity.instance!!.setOverlayVisible(false)
        }
        menuItemSave?.setVisible(false)
        menuItemCancel?.setVisible(false)
        // Sorting is hidden for this one list
        menuItemSort?.setVisible(
            StudyContentsFragment.drawingList?.uuid!= "6527ed60-4105-44da-9e69-6d63b774f4aa"
        )
        // Edit mode ends before the changes are written, so the screen leaves edit mode even if
        // the write fails.
        isEditing = false
        toolbarLayout?.setVisibility(View.VISIBLE)

        if(!cancel){
            val db = ApplicationController.getInstance().database.writableDatabase
            try {
                db.beginTransaction()
                for(word: DrawingStudy in words){
                    // Only rows whose included state differs from the snapshot in wordStates are
                    // written. A word missing from the map compares null against a Boolean, so it
                    // is always written.
                    if(wordStates[word.kanji]!=word.enabled2){
                        // INCLUDED is stored as 1 or 0. The word's kanji is bound as STUDY_ID.
                        db.execSQL("UPDATE DRAWING_STUDY SET INCLUDED = " + (if (word.enabled2) "1" else "0") + " WHERE STUDY_ID = ?", arrayOf<Any>(word.kanji))
                    }
                }
                db.setTransactionSuccessful()
                db.endTransaction()
            } catch (e: Exception) {}

            // Progress here and on the lists screen is recomputed only after a save, never on
            // cancel.
            updateProgress()
            StudyListsFragment.instance?.updateProgress()
        }else{
            for(word: DrawingStudy in words){
                // Cancel restores each word's included state from the snapshot. Words with no
                // stored state fall back to included.
                word.enabled2 = wordStates[word.kanji]?:true
            }
        }
        // Only the words adapter is refreshed, since save and cancel change only the words.
        currentView?.post { adapterWords?.notifyDataSetChanged() }
    }

    private fun openDirectory() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("text/csv")
        // The list's default text, or the exportFile string, is normalized and lowercased with
        // Locale.ROOT so the result does not depend on the device language. Spaces then become
        // underscores and ".csv" is appended, so "my list" becomes "my_list.csv".
        val filename = Utils.normalizeText(
            StudyContentsFragment.drawingList?.getDefaultText()?:(activity?:MainActivity.instance!!)
                .getString(R.string.exportFile)
        ).lowercase(Locale.ROOT)
            .replace(String.format(" "), String.format("_")).plus(".csv")
        // The name is only a suggestion in the save dialog. Request code 1 identifies the result
        // in the activity.
        intent.putExtra(Intent.EXTRA_TITLE, filename)
        (activity?:MainActivity.instance!!).startActivityForResult(intent, 1)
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
            ListenerWrapper.wrap(IndicatorChangeListener(changed)),
            { updateDataIfChanged(this, changed) }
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
    fun setSpans(updateAdapter: Boolean = false) {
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
            manager.spanSizeLookup = ListSpanSizeLookup(adapter, this)
            if (updateAdapter) {
                adapter?.notifyDataSetChanged()
                adapter?.notifyDataSetChanged()
            }
        } catch (ignored: Exception) {
        }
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

        val tabSelectionListener = TabSelectionListener(this)
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                searchViewBar?.visibility = View.GONE
                // Selecting any tab hides the search bar, so the search view always ends up
                // disabled here.
                searchView?.isEnabled = searchViewBar != null && searchViewBar?.visibility == View.VISIBLE
                tabSelectionListener.onTabSelected(tab!!)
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

        // Shared between the selection listener and the callback run when the dialog closes
        val sortChanged = Ref.BooleanRef()

        val f: OptionDialog = OptionDialog()

        // Falls back to MainActivity.instance, and the !! throws if both are null.
        var dialogActivity: CustomActivity? = this.activity
        if (dialogActivity == null)
            dialogActivity = MainActivity.instance!!

        // Only the option being selected is passed on; the radio group also reports the one it
        // clears.
        f.showWithCheckType(dialogActivity, R.drawable.ic_menu_sort, Utils.getString(context, R.string.atoz), sortOptions.asList(), 2, options.toList(),
                listOf { index: Int, checked: Boolean -> if (checked) SortChangeListener(sortChanged)(index, checked) }, StudyContentsSortAction(sortChanged, this))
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

    /**
     * Failures are swallowed, so a missing header or list leaves the header partly updated instead
     * of crashing.
     */
    fun updateProgress() {
        try {
            studyWordsHeader?.tagSet?.title = drawingList?.defaultText ?: ""
            studyWordsHeader?.tagSet?.description = drawingList?.displayText ?: ""
            // Level 12 takes status visibility from the showLastRating preference, other levels
            // from whether the list is active.
            studyWordsHeader?.tagSet?.showStatus = if ((drawingList?.level
                    ?: 0) == 12
            ) ApplicationController.instance.preferences.showLastRating else (drawingList != null && drawingList!!.isActive)
            // Levels 4, 5, 7, 8, 9 and 11 always show status, overriding the value set above.
            if ((drawingList?.level ?: 0) == 4 || (drawingList?.level
                    ?: 0) == 5 || (drawingList?.level ?: 0) == 7 || (drawingList?.level
                    ?: 0) == 8 || (drawingList?.level ?: 0) == 9 || (drawingList?.level
                    ?: 0) == 11
            ) {
                studyWordsHeader?.tagSet?.showStatus = true
            }

            // A level 12 list is never marked online; otherwise the list needs a non-empty uuid
            // that appears in the online lists adapter.
            if ((drawingList?.level
                    ?: 0) == 12
            ) studyWordsHeader?.tagSet?.isOnlineList =
                false
            else studyWordsHeader?.tagSet?.isOnlineList = !drawingList?.uuid.isNullOrEmpty() &&
                    StudyListsFragment.instance?.adapterOnline
                        ?.dataset?.any { it.uuid == drawingList?.uuid } == true

            studyWordsHeader?.tagSet?.isLocked = drawingList != null && drawingList!!.isLocked

            studyCharactersHeader?.tagSet?.title = drawingList?.defaultText ?: ""
            studyCharactersHeader?.tagSet?.description = drawingList?.displayText ?: ""
            // Only enabled2 words count, but percentages below divide by all words, so disabled
            // words lower the percentage.
            val count = words.filter { it.enabled2 }.count { it.hasTestData }
            var showCountA = 0
            var showCountB = 0
            var showCountC = 0
            // Each word adds at most 10 per counter, so one heavily reviewed word cannot fill the
            // bar alone.
            for (word in words.filter { it.enabled2 }) {
                if (ApplicationController.instance.preferences.showCountA) showCountA +=
                    clamp(word.countA, 0, 10)
                if (ApplicationController.instance.preferences.showCountB) showCountB +=
                    clamp(word.countB, 0, 10)
                if (ApplicationController.instance.preferences.showCountC) showCountC +=
                    clamp(word.countC, 0, 10)
            }
            // The size check avoids dividing by zero on an empty list.
            if (words.size > 0) {
                // For example, 3 tested words out of 4 gives 75.
                studyWordsHeader!!.tagSet?.percentDone = ((1.0 * count) / words.size * 100).toInt()
                // A and B share one bar, capped at 100 in case the sums exceed maxCountAB per
                // word.
                studyWordsHeader!!.tagSet?.percentA = min(
                    100,
                    ((1.0 * (showCountA + showCountB)) / (words.size.toDouble() * Utils.maxCountAB()) * 100).toInt()
                )
                studyWordsHeader!!.tagSet?.percentB = min(
                    100,
                    ((1.0 * showCountC) / (words.size.toDouble() * Utils.maxCountC()) * 100).toInt()
                )
            } else {
                studyWordsHeader!!.tagSet?.percentDone = 0
                studyWordsHeader!!.tagSet?.percentA = 0
                studyWordsHeader!!.tagSet?.percentB = 0
            }
        } catch (_: Exception) {
        }
    }

    fun checkProgressButton() {
        // The progress button shows only for an active list at level 10 or 12.
        if (drawingList != null && drawingList!!.isActive) {
            if (drawingList!!.level == 10 || drawingList!!.level == 12) {
                floatingActionButtonProgress.visibility = View.VISIBLE
                return
            }
        }
        floatingActionButtonProgress.visibility = View.GONE
    }

    fun getListSpanCount(): Int {
        var screenWidth = this.screenWidth
        var screenHeight = this.screenHeight
        // In landscape the stored width and height are swapped before the comparison below.
        if (Utils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = this.screenHeight
            screenHeight = this.screenWidth
        }
        // Narrower than tall gives 3 columns on tablets and 2 otherwise, else 5.
        var spanCount = if (screenWidth < screenHeight) {
            if (Utils.isTablet()) {
                3
            } else {
                2
            }
        } else {
            5
        }
        // Columns drop until each gets LIST_WORD_WIDTH, e.g. width 900 goes from 5 to 4 columns;
        // the floor of 2 applies even when two columns do not fit.
        while (LIST_WORD_WIDTH * spanCount > screenWidth) spanCount--
        if (spanCount < 2) spanCount = 2
        // Tab 0 means words; any other tab, or no tab layout, means characters.
        val recyclerView: RecyclerView? =
            if (navigationView != null && navigationView!!.selectedTabPosition == 0) recyclerViewWords else recyclerViewCharacters
        // The selected recycler view must exist and use a GridLayoutManager, or this cast throws.
        val gridLayoutManager: GridLayoutManager =
            recyclerView?.layoutManager as GridLayoutManager
        gridLayoutManager.setSpanCount(spanCount)
        return spanCount
    }

    fun getRecyclerView(): RecyclerView? {
        return if (navigationView != null && navigationView!!.selectedTabPosition == 0) recyclerViewWords else recyclerViewCharacters
    }

    fun load(reset: Boolean = false) {
        // Posting defers loading until the view's message queue runs it; nothing happens if
        // currentView is null.
        currentView?.post(StudyCustomFragmentRunnable(this, reset, 0))
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Positions come only from the words adapter; if reading one throws, the default handling
        // takes over.
        val itemPosition = try {
            adapterWords?.itemPosition.let { if (it == null) -1 else it }
        } catch (ex: Exception) {
            return super.onContextItemSelected(item)
        }
        if (itemPosition != -1) {
            val item1 = adapterWords?.getItem(itemPosition)
            // No action runs without a current list, and unmatched ids return false.
            if (drawingList != null) {
                if (item.itemId == R.id.reportIssue) {
                    // When no activity is attached, the main activity instance is used and must
                    // exist.
                    val context: Context = activity ?: MainActivity.instance!!
                    val intent =
                        (if (!Utils.isTablet()) Intent(
                            context,
                            ItemDetailsActivity::class.java
                        ) else Intent(context, ItemDetailsPopupActivity::class.java))
                    intent.putExtra("source", item1)
                    context.startActivity(intent)
                    return true
                }
                if (item.itemId == R.id.progress) {
                    val context: Context = activity ?: MainActivity.instance!!
                    val intent =
                        (if (!Utils.isTablet()) Intent(
                            context,
                            ItemProgressActivity::class.java
                        ) else Intent(context, ItemProgressPopupActivity::class.java))
                    intent.putExtra("source", item1)
                    context.startActivity(intent)
                    return true
                }
                if (item.itemId == R.id.options) {
                    val context: Context = activity ?: MainActivity.instance!!
                    val intent =
                        (if (!Utils.isTablet()) Intent(
                            context,
                            StudyListManagementActivity::class.java
                        ) else Intent(
                            context,
                            StudyListManagementPopupActivity::class.java
                        ))
                    intent.putExtra("source", item1)
                    context.startActivity(intent)
                    return true
                }

                if (item.itemId == R.id.clearSelection) {
                    val dialog = OptionDialog()
                    dialog.showSimple(
                        requireActivity(),
                        R.drawable.info_outline,
                        item1?.kanji ?: "",
                        Utils.getString(context, R.string.study_contents_clear_selection_subtitle),
                        R.drawable.delete_forever, Utils.getString(context, R.string.advice_yes),
                        true,
                        true,
                        ContextDialogCallback(this, dialog)
                    )
                    return true
                }
            }
        }
        return false
    }

    // callBack that if user clicks yes from the context menu it will clear item selections
    private class ContextDialogCallback(
        private val reference: StudyContentsFragment,
        private val dialog: OptionDialog) : DialogCallback {
        /**
         * Only LEFT saves, a failed save is ignored, and the dialog hides for every result.
         */
        override fun onDisplay(result: DialogResult) {
            if (result == DialogResult.LEFT) {
                try {
                    reference.saveSelection(true, true)
                } catch (_: Exception) {

                }
            }
            dialog.hide()
        }

    }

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
                    if (drawingList?.uuid?.length ?: 0 > 0) {
                        menu.removeItem(R.id.study_contents_item_toggle_r)
                    }
                } else {
                    menu.removeItem(R.id.study_contents_item_toggle_r)
                }
                // Sort is kept only for level 10, and only when kanaDisplay is neither of these
                // two values. Any other level removes it.
                if (drawingList?.uuid == "7770e634-bbf5-4ce4-a722-e8bb63414a4a" ||
                    drawingList?.uuid == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2" ||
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
                drawingList?.uuid != "6527ed60-4105-44da-9e69-6d63b774f4aa"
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
                drawingList?.uuid != "6527ed60-4105-44da-9e69-6d63b774f4aa"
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Decide what should happen on menu item click
        if (item == menuItemSearch) {
            showHideSearch()
        } else if (item == menuItemExport) {
            export()
        } else if (item == menuItemCheck) {
            check()
        } else if (item == menuItemSelection) {
            selection()
        } else if (item == menuItemSave) {
            // Save and cancel act on the edit while editing, otherwise on the selection; cancel
            // passes true as the first argument.
            if (isEditing) save()
            else saveSelection(false, true)
        } else if (item == menuItemCancel) {
            if (isEditing) save(true)
            else saveSelection(true, true)
        }
        else if (item == menuItemSave) save()
        else if (item == menuItemCancel) save(true)
        else if (item == menuItemSort) sort()
        else if (item == menuItemIndicators) setIndicators()
        else if (item == menuItemHelp) showHelp()
        // Every item, handled or not, still goes to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    fun openAssociations(characters: Boolean) {
        val activity: Context = this.activity ?: MainActivity.instance!!
        val intent: Intent = Intent(activity, AssociationActivity::class.java)
        // Nothing starts when no list is loaded. customH and customF are cleared on the copy
        // before it is sent.
        val list: DrawingList? = drawingList?.copy()
        if (list != null) {
            list.cachedWords?.clear()
            list.cachedCharacters?.clear()
            intent.putExtra("drawingList", list)
            intent.putExtra("characters", characters)
            activity.startActivity(intent)
        }
    }

    fun openIntensiveWriting(characters: Boolean) {
        val activity: Context = this.activity ?: MainActivity.instance!!
        val intent: Intent = Intent(activity, IntensiveWritingActivity::class.java)
        val list: DrawingList? = drawingList?.copy()
        if (list != null) {
            list.cachedWords?.clear()
            list.cachedCharacters?.clear()
            intent.putExtra("drawingList", list)
            intent.putExtra("characters", characters)
            activity.startActivity(intent)
        }
    }

    fun refresh(item: DrawingList) {
        floatingActionButtonProgress.visibility = View.GONE
        floatingActionButtonProgress.isEnabled = false
        emptyView?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        navigationView?.isEnabled = false
        recyclerViewWords?.isEnabled = false
        recyclerViewCharacters?.isEnabled = false
        floatingActionButtonEdit.isEnabled = false
        floatingActionButtonTop.visibility = View.GONE
        itemsWords.clear()
        itemsCharacters.clear()
        itemsOnline.clear()
        onlineWords.clear()
        selectionList.clear()
        item.cachedWords = null
        item.cachedCharacters = null
        isSelection = false
        // Both flags end false, since isSelection was just cleared.
        isEditing = isSelection
        drawingList = item
        // Menu visibility is only touched once the menu exists; load runs either way.
        if (Utils.isMenuReady()) {
            menuItemSort?.isVisible = drawingList?.uuid != "6527ed60-4105-44da-9e69-6d63b774f4aa"
            // Level 13 lists hide checking and selection and drop the navigation icon; otherwise
            // the check item is shown only for levels 10, 12 and 4.
            if (item.level == 13) {
                toolbar?.navigationIcon = null
                menuItemCheck?.isVisible = false
                menuItemSelection?.isVisible = false
            } else {
                menuItemCheck?.isVisible = (drawingList?.level == 10) || (drawingList?.level == 12) || (drawingList?.level == 4)
                menuItemSelection?.isVisible = true
                toolbar?.setNavigationIcon(2131231452)
            }
        }

        load()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshFavorite(drawingStudy: DrawingStudy) {
        var refreshH = false
        var refreshF = false

        // Outside level 12 the flag is copied into every entry with the same kanji in words and
        // characters, and only the adapters whose list changed are notified.
        if (drawingList?.level != 12) {
            for (f in words) {
                if (f.kanji == drawingStudy.kanji) {
                    f.favorite = drawingStudy.favorite
                    refreshH = true
                }
            }

            for (f in characters) {
                if (f.kanji == drawingStudy.kanji) {
                    f.favorite = drawingStudy.favorite
                    refreshF = true
                }
            }

            if (refreshH) {
                adapterWords?.notifyDataSetChanged()
            }

            if (refreshF) {
                adapterCharacters?.notifyDataSetChanged()
            }
        }
        else {
            // At level 12, un-favoriting removes the entry from both adapters, while favoriting
            // reloads the whole list.
            if (!drawingStudy.favorite) {
                adapterWords?.deleteItem(drawingStudy)
                adapterWords?.notifyDataSetChanged()

                adapterCharacters?.deleteItem(drawingStudy)
                adapterCharacters?.notifyDataSetChanged()
            }
            else {
                load()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshIncluded(drawingStudy: DrawingStudy) {
        try {
            // Only the first matching entry in words is updated; characters are not touched, and
            // any exception is swallowed.
            for (f in words) {
                if (f.kanji == drawingStudy.kanji) {
                    updateProgress()
                    f.enabled2 = drawingStudy.enabled2
                    adapterWords?.notifyDataSetChanged()
                    break
                }
            }
        }
        catch (ex: Exception) {
            // Ignored
        }
    }

    fun saveFileToExternalStorage(uri: Uri) {
        val contentResolver: ContentResolver = MainActivity.instance!!.contentResolver
        // If the resolver returns no descriptor nothing is written; any failure is passed to
        // Utils.handleException and not rethrown.
        try {
            // Open the URI for writing
            contentResolver.openFileDescriptor(uri, "w")?.use { parcelFileDescriptor ->
                FileOutputStream(parcelFileDescriptor.fileDescriptor).use { fileOutputStream ->
                    val builder: StringBuilder = StringBuilder()
                    val items: MutableList<DrawingStudy>
                    // These two lists always export their words, unsorted
                    val isA: Boolean = drawingList?.uuid == "7770e634-bbf5-4ce4-a722-e8bb63414a4a"
                    val isB: Boolean = drawingList?.uuid == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2"
                    // For the two lists checked above the words are always exported; otherwise the
                    // Items target exports words and any other target, including null, exports
                    // characters.
                    if (currentExport != ExportTarget.Items || isA || isB) {
                        items = if (isA || isB) this.words else this.characters
                    }
                    else {
                        items = this.words
                    }

                    // Those two lists keep their stored order; others are sorted by reading when
                    // sortByReading is set, else by kanji.
                    val array: MutableList<DrawingStudy> = if (isA || isB) items
                        else if (ApplicationController.instance().settings().sortByReading) items.sortedBy { it.extraD }.toMutableList()
                        else items.sortedBy { it.kanji }.toMutableList()

                    for (item in array) {
                        // Entries whose kanji is blank after trimming are left out of the file.
                        if (item.kanji.trim().length > 0) {
                            var meaning: String = item.meaningFr.trim()
                            // Only one trailing comma is removed, after trimming.
                            if (meaning.endsWith(",")) {
                                meaning = meaning.substring(0, meaning.length - 1) // Remove trailing comma
                            }
                            // Each entry becomes one line, e.g. kanji 水, reading "みず" and meaning
                            // "water," give "水";"みず";"water". "$" is dropped from kanji and
                            // reading, and line breaks from the reading so an entry stays on one
                            // line.
                            builder.append("\"" + item.kanji.replace("$", "") + "\";\"" + item.extraD.replace("$", "").replace("\r", "").replace("\n", "") + "\";\"" + meaning + "\"")
                            builder.append('\n')
                        }
                    }

                    // Convert the builder content to UTF-8 bytes
                    val bytes = builder.toString().toByteArray()

                    // Write the bytes to the FileOutputStream
                    fileOutputStream.write(bytes)
                }
            }
        }
        catch (ex: FileNotFoundException) {
            Utils.handleException(ex)
        }
        catch (ex: IOException) {
            Utils.handleException(ex)
        }
        catch (ex: java.lang.Exception) {
            Utils.handleException(ex)
        }
    }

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
                loadOnlineList(StudyContentsListUpdateAction(this, optionDialog))
            }
        )
    }

    fun setAdapterCharacters(
        view: View,
        online: Boolean = false,
        updateListener: (() -> Unit)? = null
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
            loadAndSetAdapterCharacters(view, this@StudyContentsFragment, online, updateListener)
        }
    }

    fun setAdapterWords(view: View, online: Boolean = false) {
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
            loadAdapterWords(view, online)
        }
    }

    fun export(characters: Boolean) {
        // true selects Characters; false selects Items.
        currentExport = if (characters) ExportTarget.Characters else ExportTarget.Items
        openDirectory()
    }

    /**
     * This state is static and shared by every instance. It keeps a reference to a fragment that
     * holds views, hence the suppressed leak warning.
     */
    companion object {
        private const val LIST_WORD_WIDTH = 200
        var drawingList: Verb? = null

        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instanceValue")
        var instance: StudyContentsFragment? = null

        @JvmStatic
        fun getInstance(): StudyContentsFragment? = instance

        var tabSelection: Int = 0

        var selectionList: MutableList<String> = ArrayList()

        // Refreshes the fragment once the list has been loaded
        @JvmStatic fun loadFinished(frag: StudyContentsFragment, delete: Boolean)
        {
            // Any exception, including a null currentView, silently stops the remaining steps;
            // steps already run stay applied.
            try
            {
                frag.checkProgressButton()

                // The custom collections are cleared on the shared drawingList before the adapters
                // are rebuilt, so the rebuilt adapters see them empty.
                if (delete)
                {
                    drawingList?.cachedWords?.clear()
                    drawingList?.cachedCharacters?.clear()
                }

                // Level 13 skips the local adapters: the first tab is forced and the list is
                // loaded online instead.
                if (drawingList?.level != 13)
                {
                    frag.setAdapterWords(frag.currentView!!)
                    // The characters adapter is rebuilt only when tab 1 is selected.
                    if (frag.navigationView?.selectedTabPosition == 1)
                    {
                        frag.setAdapterCharacters(frag.currentView!!)
                    }
                }
                else
                {
                    frag.navigationView?.selectTab(frag.navigationView?.getTabAt(0))

                    frag.loadOnlineList()
                }

                frag.setSearchView(frag.currentView!!)

                frag.setData()
            }
            catch (ignored: Exception)
            {
            }
        }

        /**
         * This sends json as the request body and reads the reply. With a callback, a fresh Verb
         * goes to the callback; without one, onlineWords and the descriptions of drawingList are
         * updated. UI work is posted to currentView, and it is skipped when currentView is null.
         */
        @JvmStatic fun loadOnlineListResponse(
                connection: HttpURLConnection,
                onlineListType: ((Verb) -> Unit )?,
                fragment: StudyContentsFragment,
                json: String
        ) {
            try {
                // The caller must already have enabled output on the connection. The stream is
                // closed before responseCode is read.
                connection.outputStream.use { os ->
                    val input: ByteArray = json.toByteArray(charset("utf-8"))
                    os.write(input, 0, input.size)
                }
                val status = connection.responseCode
                // Only 4xx is handled here. Other error statuses make inputStream throw, and that
                // lands in the catch below.
                if (status in 400..499) {
                    if (onlineListType == null) fragment.currentView?.post { resetOnlineViews(fragment) }
                } else {
                    BufferedReader(InputStreamReader(connection.inputStream, "utf-8")).use { br ->
                        val response = StringBuilder()
                        var responseLine: String?
                        while (br.readLine().also { responseLine = it } != null) {
                            // Each line is trimmed and appended with no separator, so line breaks
                            // in the body are dropped.
                            response.append(responseLine?.trim { it <= ' ' })
                        }
                        // This throws ClassCastException if the top-level value is not an object;
                        // the catch then handles it.
                        val results = JsonParser.parseString(response.toString()) as JsonObject
                        if (results.get("list") != null && results.get("list").asJsonObject.get("words") != null) {

                            val entryList = results.get("list").asJsonObject
                            val words = entryList.get("words").asJsonArray
                            if (onlineListType != null) {

                                //for user list sync - update level
                                var category = drawingList?.category ?: 0
                                // For level 13, the category is taken from the matching entry in
                                // StudyListsFragment's dataset, when one with the same key exists.
                                if ((drawingList?.level ?: 0) == 13) {
                                    val drawingListOld = StudyListsFragment.instance?.adapter?.dataset?.firstOrNull { it.key == drawingList?.key }
                                    if (drawingListOld != null) category = drawingListOld.category
                                }

                                val list = Verb().apply {
                                    key = drawingList?.key ?: ""
                                    id = drawingList?.id ?: id
                                    study = drawingList?.study ?: study

                                    //flag online list
                                    this.category = category

                                    //update data
                                    isCorrect = entryList.get("title").asString
                                    isSpecialLevel = if (entryList.has("title_french")) entryList.get("title_french").asString else ""
                                    textCustomF = if (entryList.has("title_spanish")) entryList.get("title_spanish").asString else ""
                                    textCustomG = if (entryList.has("title_german")) entryList.get("title_german").asString else ""
                                    textCustomH = if (entryList.has("title_russian")) entryList.get("title_russian").asString else ""
                                    kanaDefault = entryList.get("group").asString
                                    kanaCustom = if (entryList.has("group_french")) entryList.get("group_french").asString else ""
                                    kanaQ = if (entryList.has("group_spanish")) entryList.get("group_spanish").asString else ""
                                    kanaSecond = if (entryList.has("group_german")) entryList.get("group_german").asString else ""
                                    kanaRussian = if (entryList.has("group_russian")) entryList.get("group_russian").asString else ""
                                    textEnglish = entryList.get("description").asString
                                    textSecondary = if (entryList.has("description_french")) entryList.get("description_french").asString else ""
                                    textTertiary = if (entryList.has("description_spanish")) entryList.get("description_spanish").asString else ""
                                    textLast = if (entryList.has("description_german")) entryList.get("description_german").asString else ""
                                    textAlt = if (entryList.has("description_russian")) entryList.get("description_russian").asString else ""
                                    dateUpdated = Utils.convertDate(entryList.get("date_maj").asLong, true)
                                    dateCreated = Utils.convertDate(entryList.get("date_creation").asLong, true)
                                    // elapsedTime gets the same converted date_maj as dateUpdated.
                                    elapsedTime = Utils.convertDate(entryList.get("date_maj").asLong, true)
                                    this.words = words.map { it.asString }.toMutableList()

                                    //update user preferences
                                    isFavorite = drawingList?.isFavorite ?: false
                                }

                                fragment.currentView?.post { invokeCallback(onlineListType, list) }
                            } else {
                                // Only onlineWords is replaced here; the words of drawingList are
                                // left as they were.
                                fragment.onlineWords = words.map { it.asString }.toMutableList()

                                //sync data
                                drawingList?.apply {
                                    dateUpdated = Utils.convertDate(entryList.get("date_maj").asLong, true)
                                    textEnglish = entryList.get("description").asString
                                    textSecondary = if (entryList.has("description_french")) entryList.get("description_french").asString else ""
                                    textTertiary = if (entryList.has("description_spanish")) entryList.get("description_spanish").asString else ""
                                    textLast = if (entryList.has("description_german")) entryList.get("description_german").asString else ""
                                    textAlt = if (entryList.has("description_russian")) entryList.get("description_russian").asString else ""
                                }
                            }
                        }
                        // This refresh is posted even when the reply lacked list or words, so the
                        // pages are rebound with the previous onlineWords.
                        if (onlineListType == null) fragment.currentView?.post { refreshWords(fragment) }
                    }
                }
            } catch (e: Exception) {
                if (onlineListType == null) fragment.currentView?.post { showNoResultsOnlineViews(fragment) }
            }
        }

        @JvmStatic fun onProgressButtonClick(fragment : StudyContentsFragment, view: View) {
            launchProgress(fragment, view)
        }

        private fun launchProgress(fragment : StudyContentsFragment, view: View) {
            // Clicks less than 1000 ms after the last accepted one are ignored. elapsedRealtime is
            // used because wall-clock changes do not affect it.
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
                fragment.lastClickTime = SystemClock.elapsedRealtime()

                fragment.floatingActionButtonProgress.isEnabled = false
                // Before attach, MainActivity.instance is used instead; if both are null this
                // throws.
                val dialogActivity: Context = fragment.activity ?: MainActivity.instance!!
                val intent = if (!Utils.usePopupActivity()) Intent(dialogActivity, ProgressActivity::class.java) else Intent(dialogActivity, ProgressPopupActivity::class.java)
                val drawingList = drawingList?.copy()
                if (drawingList != null) {
                    //clear the session data of the copy
                    drawingList.sessionWords?.clear()
                    drawingList.sessionWordsAlt?.clear()

                    // The progress activity must read the list under the key "source".
                    intent.putExtra("source", drawingList)
                    dialogActivity.startActivity(intent)
                }
            }

            // This runs on every click, including ignored ones, so the button is re-enabled within
            // the same call that disabled it.
            fragment.floatingActionButtonProgress.isEnabled = true
        }

        private fun invokeCallback(onlineListType: (Verb) -> Unit, list: Verb) {
            onlineListType(list)
        }

        @JvmStatic fun resetOnlineViews(fragment: StudyContentsFragment) {
            fragment.progressBar?.visibility = View.GONE
            fragment.emptyView?.visibility = View.GONE
            fragment.noResultsOnline?.visibility = View.VISIBLE
        }

        @JvmStatic fun showNoResultsOnline(fragment: StudyContentsFragment) {
            showNoResultsOnlineViews(fragment)
        }

        @JvmStatic fun refreshWords(fragment: StudyContentsFragment) {
            // currentView must still be set when this posted refresh runs.
            fragment.setAdapterWords(fragment.currentView!!, true)
        }

        private fun showNoResultsOnlineViews(fragment: StudyContentsFragment) {
            fragment.progressBar?.visibility = View.GONE
            fragment.emptyView?.visibility = View.GONE
            fragment.noResultsOnline?.visibility = View.VISIBLE
        }

        val onCreateViewLambda3: (StudyContentsFragment, View?) -> Unit = { fragment: StudyContentsFragment, view: View? ->
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
                // With editing disabled, the editor is not opened and the offline-mode message is
                // shown instead.
                if(ApplicationController.getInstance().getPreferences().editingEnabled) {
                    fragment.lastClickTime = SystemClock.elapsedRealtime()

                    // Falls back to MainActivity's instance when the fragment has no activity of
                    // its own.
                    val context = fragment.activity?:MainActivity.instance!!
                    val intent = if(!Utils.isTablet()){
                        Intent(context, StudyListEditionActivity::class.java)
                    }else{
                        Intent(context, StudyListEditionPopupActivity::class.java)
                    }

                    // The editor gets a copy of the current list without its loaded items
                    val data = StudyContentsFragment.drawingList?.copy()
                    if (data != null) {
                        data.items?.clear()
                        data.extraItems?.clear()
                        intent.putExtra("source", data)
                        intent.putExtra("download", false)
                        intent.putExtra("from", "contents")
                        context.startActivity(intent)
                    }
                }else{
                    val message = Utils.getResourceString(
                        fragment.context,
                        R.string.offline_mode_info
                    )
                    Utils.showMessage(fragment.activity?:MainActivity.instance!!, message)
                }
                fragment.floatingActionButtonEdit.setEnabled(false)
            }
            fragment.floatingActionButtonEdit.setEnabled(true)
        }

        val onCreateViewLambda4: (StudyContentsFragment, View?) -> Unit = { fragment: StudyContentsFragment, view: View? ->
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
                fragment.lastClickTime = SystemClock.elapsedRealtime()
                fragment.floatingActionButtonTop.setEnabled(false)
                fragment.getRecyclerView()?.smoothScrollToPosition(0)
            }
                fragment.floatingActionButtonTop.setEnabled(true)
        }

        val onCreateViewLambda6: (StudyContentsFragment, View?) -> Unit = { fragment: StudyContentsFragment, view: View? ->
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
                fragment.lastClickTime = SystemClock.elapsedRealtime()
                fragment.floatingActionButtonUncheckAll.setEnabled(false)
                try{
                    // Posting defers the bulk change to the view's message queue, after the click
                    // has been handled.
                    fragment.currentView?.post { onCreateViewLambda6Lambda5(fragment) }
                }catch(e: Exception){
                    // Ignore
                }
            }
            fragment.floatingActionButtonUncheckAll.setEnabled(true)
        }
        val onCreateViewLambda6Lambda5: (StudyContentsFragment) -> Unit = { fragment: StudyContentsFragment ->
            if(fragment.isEditing){
                fragment.words.forEach { word: DrawingStudy ->
                    word.enabled2 = false
                }
            }else{
                fragment.words.forEach { word: DrawingStudy ->
                    word.hasAnyTag = false
                }
                fragment.characters.forEach { word: DrawingStudy ->
                    word.hasAnyTag = false
                }
            }
            fragment.adapterWords?.notifyDataSetChanged()
            fragment.adapterCharacters?.notifyDataSetChanged()
        }

        val onCreateViewLambda8: (StudyContentsFragment, View?) -> Unit = { fragment: StudyContentsFragment, view: View? ->
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
                fragment.lastClickTime = SystemClock.elapsedRealtime()
                fragment.floatingActionButtonCheckAll.setEnabled(false)
                try{
                    fragment.currentView?.post { onCreateViewLambda8Lambda7(fragment) }
                }catch(e: Exception){
                    // Ignore
                }
            }

            fragment.floatingActionButtonCheckAll.setEnabled(true)
        }
        val onCreateViewLambda8Lambda7: (StudyContentsFragment) -> Unit = { fragment: StudyContentsFragment ->
            if(fragment.isEditing){
                fragment.words.forEach { word: DrawingStudy ->
                    word.enabled2 = true
                }
            }else{
                fragment.words.forEach { word: DrawingStudy ->
                    word.hasAnyTag = true
                }
                fragment.characters.forEach { word: DrawingStudy ->
                    word.hasAnyTag = true
                }
            }
            fragment.adapterWords?.notifyDataSetChanged()
            fragment.adapterCharacters?.notifyDataSetChanged()
        }

        val onCreateViewLambda9: (View?) -> Unit = { _: View? ->
            if(StudyListsFragment.instance?.adapter!=null){
                StudyListsFragment.instance?.createList()
            }
        }

        val onCreateViewLambda10: (StudyContentsFragment, View?) -> Unit = { fragment: StudyContentsFragment, view: View? ->
            fragment.loadOnlineList()
        }

        val onCreateViewLambda11: (StudyContentsFragment, View?) -> Unit = { fragment: StudyContentsFragment, view: View? ->
            fragment.activity?.onBackPressed()
        }

        val onCreateViewLambda12: (StudyContentsFragment, View?) -> Unit = { fragment: StudyContentsFragment, view: View? ->
            fragment.export()
        }

        val onCreateViewLambda13: (StudyContentsFragment, MenuItem?) -> Boolean = { fragment: StudyContentsFragment, item: MenuItem? ->
            fragment.showHideSearch()
            true
        }

        val onCreateViewLambda14: (StudyContentsFragment, MenuItem?) -> Boolean = { fragment: StudyContentsFragment, item: MenuItem? ->
            fragment.check()
            true
        }

        val onCreateViewLambda15: (StudyContentsFragment, MenuItem?) -> Boolean = { fragment: StudyContentsFragment, item: MenuItem? ->
            fragment.selection()
            true
        }

        val onCreateViewLambda16: (StudyContentsFragment, MenuItem?) -> Boolean = { fragment: StudyContentsFragment, item: MenuItem? ->
            if(fragment.isEditing){
                fragment.save()
            }else{
                fragment.saveSelection(false, true)
            }
            true
        }

        val onCreateViewLambda17: (StudyContentsFragment, MenuItem?) -> Boolean = { fragment: StudyContentsFragment, item: MenuItem? ->
            if(fragment.isEditing){
                fragment.save(true)
            }else{
                fragment.saveSelection(true, true)
            }
            true
        }

        val onCreateViewLambda18: (StudyContentsFragment, MenuItem?) -> Boolean = { fragment: StudyContentsFragment, item: MenuItem? ->
            fragment.sort()
            true
        }

        val onCreateViewLambda19: (StudyContentsFragment, MenuItem?) -> Boolean = { fragment: StudyContentsFragment, item: MenuItem? ->
            fragment.setIndicators()
            true
        }

        val onCreateViewLambda20: (StudyContentsFragment, MenuItem?) -> Boolean = { fragment: StudyContentsFragment, item: MenuItem? ->
            fragment.showHelp()
            true
        }

    }
}
