package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import app.database.Verb as DrawingList
import app.database.WordEntry as DrawingStudy
import app.dialog.OptionDialog
import settings.SettingsLoader
import com.calderix.japaneseguru.classes.ApplicationController as SettingsStore

class StudyContentsFragment : CustomFragment()
{
    var activity: CustomActivity? = null

    var words: MutableList<DrawingStudy> = arrayListOf()
    var isEditing = false
    private var adapterWords: DrawingStudyItemAdapter? = null
    var wordStates: MutableMap<String, Boolean> = mutableMapOf()
    private var charactersOnly = false

    private var navigationView: TabLayout? = null

    lateinit var floatingActionButtonEdit: FloatingActionButton

    private var toolbar: Toolbar? = null
    private var toolbarLayout: FrameLayout? = null

    private var menuItemSave: MenuItem? = null
    private var menuItemCancel: MenuItem? = null
    private var menuItemSearch: MenuItem? = null
    private var menuItemCheck: MenuItem? = null
    private var menuItemSelection: MenuItem? = null
    private var menuItemSort: MenuItem? = null
    private var menuItemExport: MenuItem? = null
    private var menuItemIndicators: MenuItem? = null
    private var menuItemHelp: MenuItem? = null
    
    private lateinit var floatingActionButtonCheckAll: FloatingActionButton
    private lateinit var floatingActionButtonUncheckAll: FloatingActionButton
    
    companion object
    {
        var drawingList: DrawingList? = null
        var instance: StudyContentsFragment? = null
        var selectionList: MutableList<String> = mutableListOf()
        var tabSelection = 0

        // Refreshes the fragment once the list has been loaded
        private fun loadFinished(frag: StudyContentsFragment, delete: Boolean)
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
                    drawingList?.customH?.clear()
                    drawingList?.customF?.clear()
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
            list.customH?.clear()
            list.customF?.clear()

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
                        if (drawingList?.kanaDisplay == "7770e634-bbf5-4ce4-a722-e8bb63414a4a" || drawingList?.kanaDisplay == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2" || characters.size != 0 && recyclerViewCharacters != null)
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
                            val completed: () -> Unit = { export(true) }

                            // Characters are loaded when empty or when recyclerViewCharacters was
                            // never created; export(true) then runs as the completion callback.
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
                       if (drawingList?.kanaDisplay == "7770e634-bbf5-4ce4-a722-e8bb63414a4a" || drawingList?.kanaDisplay == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2" || characters.size != 0 && recyclerViewCharacters != null)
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
            // The mail is built only after the settings have finished loading.
            SettingsLoader(it.applicationContext).load { _, _ ->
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
}
