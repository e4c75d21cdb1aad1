package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.content.Intent
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import app.database.WordEntry as DrawingStudy
import app.database.Verb
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import java.util.Locale

class StudyContentsFragment : CustomFragment() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: StudyContentsFragment? = null
        var drawingList: Verb? = null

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
                fragment.recyclerView?.smoothScrollToPosition(0)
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
        private val onCreateViewLambda6Lambda5: (StudyContentsFragment) -> Unit = { fragment: StudyContentsFragment ->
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
        private val onCreateViewLambda8Lambda7: (StudyContentsFragment) -> Unit = { fragment: StudyContentsFragment ->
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

    private var adapterWords: DrawingStudyItemAdapter? = null
    private var adapterCharacters: DrawingStudyItemAdapter? = null

    private var menuItemCheck: MenuItem? = null
    private var menuItemExport: MenuItem? = null
    private var menuItemSearch: MenuItem? = null
    private var menuItemSave: MenuItem? = null
    private var menuItemCancel: MenuItem? = null
    private var menuItemSort: MenuItem? = null
    private lateinit var floatingActionButtonEdit: FloatingActionButton
    private lateinit var floatingActionButtonTop: FloatingActionButton
    private lateinit var floatingActionButtonCheckAll: FloatingActionButton
    private lateinit var floatingActionButtonUncheckAll: FloatingActionButton
    private var toolbarLayout: FrameLayout? = null
    private var toolbar: Toolbar? = null
    private var activity: CustomActivity? = null
    private var isEditing = false
    /**
     * One timestamp is shared by every button here, so any tap blocks all of them for 1000 ms. For
     * example, a tap at 5000 ms followed by another at 5600 ms is ignored.
     */
    private var lastClickTime: Long = 0
    private var words: MutableList<DrawingStudy> = mutableListOf()
    private var characters: MutableList<DrawingStudy> = mutableListOf()
    private var wordStates: MutableMap<String, Boolean> = mutableMapOf()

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
            StudyContentsFragment.drawingList?.kanaDisplay!= "6527ed60-4105-44da-9e69-6d63b774f4aa"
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
}
