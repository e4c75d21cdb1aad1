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

class StudyContentsFragment : CustomFragment() {

    //region Init
    internal var activity: CustomActivity? = null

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
    private var searchViewLayout: CardView? = null
    private var searchViewBar: FrameLayout? = null

    var screenWidth: Int = 0
    var screenHeight: Int = 0

    var coroutinScopeSelection: CoroutineScope? = null

    private var currentExport: ExportTarget? = null

    private var choiceDialog: OptionDialog? = null

    //endregion

    //region Properties
    private var toolbarLayout: FrameLayout? = null
    private var toolbar: Toolbar? = null

    private var navigationView: TabLayout? = null

    private var layoutEmptyContents: FrameLayout? = null
    private var recyclerViewWords: RecyclerView? = null
    private var recyclerViewCharacters: RecyclerView? = null

    private var emptyView: TextView? = null

    //ProgressBar
    var progressBar: ProgressBar? = null
        private set

    //Drawing
    private var headerItemDecorationWords: DrawingStudyHeaderItemDecoration? = null
    private var headerItemDecorationCharacters: DrawingStudyHeaderItemDecoration? = null

    private var adapterWords: DrawingStudyItemAdapter? = null
    private var adapterCharacters: DrawingStudyItemAdapter? = null

    //ToolbarEdition and Selection
    private var isEditing = false
    private var isSelection = false

    private var coroutinScopeWords: CoroutineScope? = null
    private var coroutinScopeCharacters: CoroutineScope? = null

    private var floatingActionButtonCheckAll: FloatingActionButton? = null
    private var floatingActionButtonUncheckAll: FloatingActionButton? = null

    private var refreshOnline: MaterialButton? = null
    private var noResultsOnline: LinearLayout? = null
    private var isDark = false

    private var wordsLayout: FrameLayout? = null
    private var charactersLayout: FrameLayout? = null

    private var charactersCount: Int = 0
    private var charactersOnly = false
    private var kanjisOnly = false
    private var lastClickTime: Long = 0
    private var onlineWords: MutableList<String> = ArrayList()
    private var itemsOnline: MutableList<WordEntry> = ArrayList()
    private var itemsWords: MutableList<WordEntry> = ArrayList()
    private var itemsCharacters: MutableList<WordEntry> = ArrayList()
    private var words: MutableList<WordEntry> = ArrayList()
    private var wordsCreationOrder: MutableList<WordEntry> = ArrayList()
    private var characters: MutableList<WordEntry> = ArrayList()
    private var scrollPosition: Int = -1
    private var wordStates: MutableMap<String, Boolean> = LinkedHashMap()

    private var studyWordsHeader: WordEntry? = null
    private var studyCharactersHeader: WordEntry? = null
    private var badgeCharacters: TextView? = null
    private var badgeCharacters2: TextView? = null

    private var badgeWords: TextView? = null

    private var charactersBadgeLayout: LinearLayout? = null

    public var floatingActionButtonProgress: FloatingActionButton? = null
    public var floatingActionButtonTop: FloatingActionButton? = null
    public var floatingActionButtonEdit: FloatingActionButton? = null

    //endregion

    //region Drawing lists
    private fun actionAddList(completion: () -> Unit) {
        choiceDialog?.dismiss()

        val context = if (!Utils.isTablet()) activity ?: MainActivity.instance!! else MainActivity.instance!!

        val dialog = OptionDialog()
        val db = ApplicationController.getInstance().appDatabase.queryDrawingLists(-1, true)
        val list = db.toMutableList().sortedWith(compareBy { it.externalIdInt }).toMutableList()
        val list2: MutableList<String> = ArrayList()
        val list3: MutableList<Boolean> = ArrayList()
        val list4: MutableList<() -> Unit> = ArrayList()
        for (l in list) {
            // Only lists without a value in this field are offered
            if (l.kanaDisplay.isEmpty()) {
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
                var count = 0
                val itemsRemoved: MutableList<WordEntry> = ArrayList()
                job@ for (item in selection) {
                    item.isChecked = true
                    itemsRemoved.add(item)
                    adapterWords?.stopPlayer()
                    adapterCharacters?.stopPlayer()
                    if (item.type == 5)
                        StudyDatabaseHelper.instance.setSimplePro(item.externalIdInt, false)
                    else
                        StudyDatabaseHelper.instance.setSimple(
                            item.externalIdInt,
                            StudyContentsViewModel.getInstance().queryLevel().value!!, false
                        )
                    item.visibilitySimple = View.VISIBLE
                    item.visibilitySimpleAlpha = 1f
                    StudyDatabaseHelper.instance.deleteFromDrawingList(
                        ApplicationController.getInstance().appDatabase, item.resData, drawingList.id.toInt()
                    )
                    StudyContentsViewModel.getInstance().updateDrawingList(drawingList.id, ArrayList(itemsRemoved), false)
                    if (++count >= selection.size) {
                        Thread.sleep(100)
                        break@job
                    }
                }

                progressBar?.visibility = View.GONE
                currentView?.isEnabled = true
                completion()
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
                job@ for (it in selection) {
                    //Set progress
                    it.isChecked = true
                    it.setProgress(
                        UserData.getInstance().studyLimit.level, (if (reset) -1L else 0L)
                            .toLong(), 0
                    )
                    it.dateTested = if (reset) 0L else Date().time
                    it.isSimple = false

                    adapterWords?.stopPlayer()
                    adapterCharacters?.stopPlayer()
                    if (it.type == 5)
                        StudyDatabaseHelper.instance.setSimplePro(
                            it.externalIdInt,
                            false
                        )
                    else
                        StudyDatabaseHelper.instance.setSimple(
                            it.externalIdInt,
                            StudyContentsViewModel.SharedPref.instance.page.toInt(),
                            false
                        )
                    it.visibilitySimple = View.VISIBLE
                    it.visibilitySimpleAlpha = 1f

                    //SQL
                    it.dateStopStudied = 0L
                    StudyDatabaseHelper.instance.insertWordState(
                        ApplicationController.getInstance().appDatabase,
                        it,
                        it.statement
                    )

                    it.isChecked = true
                }
                Thread.sleep(300)
                UserData.getInstance().updateUserData()

                progressBar?.visibility = View.GONE
                currentView?.isEnabled = true
                completion()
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
                for (it in selection) {
                    it.setHighlighted(add)
                    it.isChecked = true
                    it.visibilityHighlight = View.VISIBLE
                    it.visibilityHighlightAlpha = 1f
                }
                Thread.sleep(300)

                progressBar?.visibility = View.GONE
                currentView?.isEnabled = true
                completion()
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

    companion object {
        var drawingList: Verb? = null

        @SuppressLint("StaticFieldLeak")
        var instance: StudyContentsFragment? = null

        var tabSelection: Int = 0

        var selectionList: MutableList<String> = ArrayList()
    }
}
