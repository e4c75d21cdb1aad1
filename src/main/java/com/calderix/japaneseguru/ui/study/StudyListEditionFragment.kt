/*
 * Builds the screen that creates, edits or imports a study list: a name, category, description and
 * dates, plus words grouped into sections, each section shown as one tab with its own page of
 * editors. onCreateView reads the arguments, wires the views and either builds one empty tab (when
 * creating) or posts addTabFromLists to rebuild the tabs from stored studies; checkForm gates the
 * save button after every edit. Saving runs save, which packs every tab into marker-delimited raw
 * items, then databaseUpdate, which updates or inserts the list row, then a background thread in
 * saveListItems that resolves the words into studies and posts onListSaved or showEmptyListMessage
 * back to the UI. The tabs list, the locked, creating and downloading flags and the shared
 * lastClickTime tie these steps together.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import app.database.Verb as DrawingList
import app.database.WordEntry as DrawingStudy
import app.database.StudyDatabaseHelper
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.settings.HelpActivity
import com.calderix.japaneseguru.ui.settings.HelpPopupActivity
import com.calderix.japaneseguru.classes.ApplicationController as ControllerProvider
import app.dialog.OptionDialog
import helpers.ConjugationTextHelper
import menus.MenuHelper

class StudyListEditionFragment : CustomFragment() {

    companion object {
        /**
         * Reset to 0 in onDestroy.
         */
        var tabSelection: Int = 0

        /** The close button of a tab: the tab goes after a confirmation, unless it is the last one. */
        @JvmStatic
        fun onTabItemClick(fragment: StudyListEditionFragment, tabItem: TabItemData, context: Context, list: DrawingList?, view: View) {
            // Does nothing when the tab item has no TabLayout tab yet, because tab is only
            // assigned inside addTab.
            tabItem.tab?.let { fragment.onTabItemClick(tabItem, context, it) }
        }
    }

    lateinit var activity: CustomActivity
    var drawingList: DrawingList? = null
    /**
     * Accumulator that addTabFromLists fills while grouping words by section; it is cleared after
     * each emitted tab except the last, so it still holds the last group's words afterwards. When
     * creating, it is still empty and seeds the first tab.
     */
    private var items: String = ""

    /**
     * Set when the source list has no display name; duplicate also sets it before calling save so
     * that databaseUpdate inserts a new row instead of updating the old one.
     */
    private var creating = false
    /**
     * True when the list comes from an online source; it switches the title, the save icon and
     * colour, the date fields and the save path to insertion.
     */
    private var downloading = false
    /**
     * reading and selection make the screen prefill words from ReadingFragment.words or
     * StudyContentsFragment.selectionList respectively.
     */
    private var reading = false
    private var selection = false


    lateinit var toolbar: Toolbar
    lateinit var mainLayout: FrameLayout
    lateinit var progressBar: ProgressBar

    lateinit var lockedLayout: LinearLayout
    lateinit var switchEditable: SwitchCompat
    lateinit var buttonUnlock: MaterialButton
    lateinit var textViewLocked: TextView
    lateinit var detailsLayout: ScrollView

    lateinit var floatingActionButtonSave: FloatingActionButton
    lateinit var floatingActionButtonCancel: FloatingActionButton
    lateinit var floatingActionButtonTop: FloatingActionButton
    lateinit var buttonSection: MaterialButton
    lateinit var buttonSectionSeparator: View
    lateinit var tabLayout: TabLayout

    /**
     * Kept in the same order as the TabLayout tabs; addTab appends to both and removeTab removes
     * from both. save numbers the sections in this order.
     */
    var tabs: MutableList<TabItemData> = ArrayList()
    lateinit var itemsContainer: FrameLayout
    lateinit var itemsLayout: LinearLayout

    lateinit var textViewName: AutoCompleteTextView
    lateinit var textViewCategory: AutoCompleteTextView
    lateinit var textViewDescription: AutoCompleteTextView
    lateinit var textViewDateCreation: EditText
    lateinit var textViewDateUpdate: EditText

    /**
     * When non-empty, addTab puts this word into the first tab if that tab has no items of its
     * own.
     */
    private var word = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Each of the six argument keys must be present: a missing key gives null, and the
        // non-null `as` cast then throws.
        drawingList = arguments?.getSerializable("source") as DrawingList
        downloading = arguments?.getSerializable("download") as Boolean
        from = arguments?.getSerializable("from") as String
        word = arguments?.getSerializable("word") as String
        reading = arguments?.getSerializable("reading") as Boolean
        selection = arguments?.getSerializable("selection") as Boolean

        // Example: a list whose displayName() returns "" or null is treated as new, so the
        // fragment shows the creation title and builds a blank first tab.
        creating = drawingList?.displayName().isNullOrEmpty()

        val rootView = inflater.inflate(R.layout.fragment_edition_study, container, false)

        currentView = rootView

        activity = requireActivity() as CustomActivity
        activity.setSupportActionBar(rootView.findViewById(R.id.toolbar))
        activity.setBackEnabled(false)
        toolbar = rootView.findViewById(R.id.toolbar)
        // The creation title is shared by creating and downloading; downloading then overrides it
        // with its own title just below.
        toolbar.title =
            if (creating || downloading) resources.getString(R.string.list_edition_creation_title) else resources.getString(
                R.string.list_edition_title
            )
        if (downloading) {
            toolbar.title = Utils.getString(
                context,
                R.string.app_list_download_title
            )
        }
        val actionBar = activity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        activity.setTitle(toolbar.title)
        toolbar.navigationIcon = null

        mainLayout = currentView!!.findViewById(R.id.main_layout)
        progressBar = currentView!!.findViewById(R.id.progress_bar)

        // Every card gets the same elevation, 14 when Utils.useLargeElevation(context) says so and
        // 7 otherwise.
        ViewCompat.setElevation(
            currentView!!.findViewById<CardView>(R.id.fragment_edition_study_categories_card),
            if (Utils.useLargeElevation(context)) 14.0f else 7.0f
        )
        ViewCompat.setElevation(
            currentView!!.findViewById<CardView>(R.id.fragment_edition_study_locked_card),
            if (Utils.useLargeElevation(context)) 14.0f else 7.0f
        )
        ViewCompat.setElevation(
            currentView!!.findViewById<CardView>(R.id.fragment_edition_study_description_card),
            if (Utils.useLargeElevation(context)) 14.0f else 7.0f
        )
        ViewCompat.setElevation(
            currentView!!.findViewById<CardView>(R.id.fragment_edition_study_date_card),
            if (Utils.useLargeElevation(context)) 14.0f else 7.0f
        )
        ViewCompat.setElevation(
            currentView!!.findViewById<CardView>(R.id.fragment_edition_study_settings_card),
            if (Utils.useLargeElevation(context)) 14.0f else 7.0f
        )
        ViewCompat.setElevation(
            currentView!!.findViewById<MaterialCardView>(R.id.fragment_edition_study_quiz_card),
            if (Utils.useLargeElevation(context)) 14.0f else 7.0f
        )

        lockedLayout = currentView!!.findViewById(R.id.locked_layout)
        switchEditable = currentView!!.findViewById(R.id.switch_editable)
        buttonUnlock = currentView!!.findViewById(R.id.buttton_unlock)
        textViewLocked = currentView!!.findViewById(R.id.textview_locked)

        detailsLayout = currentView!!.findViewById(R.id.details_layout)
        itemsLayout = currentView!!.findViewById(R.id.items_layout)

        textViewName = currentView!!.findViewById(R.id.entryName)
        textViewCategory =
            currentView!!.findViewById(R.id.entryCategory)
        textViewDescription =
            currentView!!.findViewById(R.id.entryDescription)
        textViewDateCreation =
            currentView!!.findViewById(R.id.entryDateCreation)
        textViewDateUpdate = currentView!!.findViewById(R.id.entryDateUpdate)
        itemsContainer =
            currentView!!.findViewById(R.id.items_container)


        floatingActionButtonSave = rootView.findViewById(R.id.fab_validate)
        // Clicks within 1000 ms of the last accepted click are ignored. lastClickTime is shared
        // with the cancel, top and add-section buttons, so tapping save at 5000 ms and cancel at
        // 5600 ms drops the cancel tap.
        floatingActionButtonSave.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                save()
                floatingActionButtonSave.isEnabled = false
            }
            floatingActionButtonSave.isEnabled = true
        }
        // The download mode shows a cloud icon on the accent colour; other modes use the save icon
        // on the primary colour.
        if (!downloading) {
            floatingActionButtonSave.setImageResource(R.drawable.ic_save_2_black_24dp)
            floatingActionButtonSave.setBackgroundColor(
                Utils.getColor(
                    context,
                    R.color.colorPrimary
                )
            )
        } else {
            floatingActionButtonSave.setBackgroundColor(
                Utils.getColor(
                    context,
                    R.color.colorAccent
                )
            )
            floatingActionButtonSave.setImageResource(R.drawable.ic_cloud_download_black_24dp)
        }

        floatingActionButtonCancel = rootView.findViewById(R.id.fab_cancel)
        floatingActionButtonCancel.setOnClickListener {
            onCancelClick()
        }

        floatingActionButtonTop = rootView.findViewById(R.id.fab_start)
        floatingActionButtonTop.setOnClickListener {
            onTopClick()
        }

        buttonSection = rootView.findViewById(R.id.button_section)
        buttonSection.setOnClickListener {
            onAddSectionClick()
        }
        buttonSectionSeparator =
            rootView.findViewById(R.id.button_section_separator)


        // Must run before any addTab call, since addTab and the creation branch below read
        // tabLayout.
        setTabLayout()

        // In download mode, exists becomes true when a list already shown by StudyListsFragment
        // has the same uuid; the length check keeps an empty uuid from matching other empty uuids.
        exists = false
        if (downloading) {

            if (StudyListsFragment.instance?.adapter?.dataset?.any { it.uuid.length > 0 && it.uuid == drawingList?.uuid } == true) {
                exists = true
            }
        }

        // Creating path: both dates show today, the fields are unlocked, and one tab named
        // "SECTION 1" is added (tabCount 0 + 1). loaded is set at once because no stored rows need
        // to be read.
        if (creating) {
            textViewName.requestFocus()

            val date = Utils.currentDate()
            textViewDateCreation.setText(date, TextView.BufferType.EDITABLE)
            textViewDateUpdate.setText(Utils.currentDate(), TextView.BufferType.EDITABLE)

            progressBar.visibility = View.GONE
            setViewStates(false)

            val tabItem = TabItemData()
            tabItem.section = "SECTION " + (tabLayout.tabCount + 1)
            tabItem.items = items
            // The prefill text goes through addTab's items argument, joined by "\n" after removing
            // duplicates; addTab ignores it when a word argument was given.
            if (!selection) {
                addTab(
                    tabItem,
                    true,
                    if (reading) ReadingFragment.words.distinct()
                        .joinToString(separator = "\n") else ""
                )
            } else {
                addTab(
                    tabItem,
                    true,
                    StudyContentsFragment.selectionList.distinct().joinToString(separator = "\n"))
            }
            loaded = true
        } else {

            // Lists with an empty or null uuid skip this block, so they stay editable and locked
            // stays false.
            if (drawingList?.uuid != null && drawingList?.uuid!!.isNotEmpty()) {
                lockedLayout.visibility = View.VISIBLE

                if (downloading) {
                    // When the online list is already present, the switch is hidden and the fields
                    // are unlocked; save then clears the uuid because exists is true, so the
                    // download is stored as a separate list.
                    if (exists) {
                        switchEditable.visibility = View.GONE
                        textViewLocked.text =
                            Utils.getString(
                                context,
                                R.string.app_list_download_exists
                            )
                        setViewStates(false)
                    } else {
                        switchEditable.visibility = View.VISIBLE
                        setViewStates(true)
                        locked = true
                        switchEditable.setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                textViewLocked.visibility = View.VISIBLE
                                textViewLocked.text = Utils.getString(
                                    context,
                                    R.string.app_list_copy_confirm_list
                                )
                                setViewStates(false)
                            } else {
                                textViewLocked.visibility = View.VISIBLE
                                if (exists)
                                    textViewLocked.text = Utils.getString(
                                        context,
                                        R.string.app_list_download_exists
                                    )
                                else
                                    textViewLocked.text =
                                        Utils.getString(
                                            context,
                                            R.string.list_edition_locked
                                        )
                                setViewStates(true)
                                locked = true
                            }

                            checkForm()
                        }
                    }
                } else {
                    // Lists with a uuid that are being edited stay read-only until unlock() is
                    // confirmed.
                    locked = true

                    // This list cannot be unlocked
                    if (drawingList?.uuid == "6527ed60-4105-44da-9e69-6d63b774f4aa") {
                        buttonUnlock.visibility = View.GONE
                    } else {
                        buttonUnlock.visibility = View.VISIBLE
                        buttonUnlock.setOnClickListener { unlock() }
                    }

                    setViewStates(true)
                }
            }

            // Posted so the tabs and fields are built after onCreateView has returned the root
            // view.
            rootView.post { addTabFromLists() }
        }


        // Shared by the name, category and description fields so that every edit re-evaluates the
        // save button.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                checkForm()
            }
        }

        textViewName.addTextChangedListener(textWatcher)

        // The language code selects the column suffix: 2 French, 4 Spanish, 6 German, 7 Russian,
        // anything else the base column. For example, language 4 gives "SELECT DISTINCT
        // L.NAME_SPANISH FROM DRAWING_LIST L".
        val namesFrench = " SELECT DISTINCT  L.NAME" +
            (if (ControllerProvider.controller().language == 2) "_FRENCH"
            else if (ControllerProvider.controller().language == 4) "_SPANISH"
            else if (ControllerProvider.controller().language == 6) "_GERMAN"
            else if (ControllerProvider.controller().language == 7) "_RUSSIAN"
            else "") + "  FROM  DRAWING_LIST L "

        val categoryList: MutableList<String> = ArrayList()
        var namesCursor: Cursor? = null
        try {
            // A failed query is logged and the suggestions keep whatever rows were read; the
            // cursor is closed after the try block whether or not the query failed.
            namesCursor = ControllerProvider.controller().database().readableDatabase.rawQuery(namesFrench, arrayOf())
            while (namesCursor.moveToNext()) {
                val category = namesCursor.getString(0)
                categoryList.add(category)
            }
        } catch (e: Exception) {
            Utils.logException(e, "GetCategories()", namesFrench)
        }

        namesCursor?.close()
        val adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, categoryList)
        textViewName.setAdapter(adapter)
        // Suggestions appear after the first typed character.
        textViewName.threshold = 1

        textViewCategory.addTextChangedListener(textWatcher)

        // Selects both the base column and the localized one, so column 1 is preferred and column
        // 0 is the fallback. Example: with language 2 and GROUP_NAME_FRENCH null, GROUP_NAME is
        // used. For other languages both columns are the base one.
        val query = " SELECT DISTINCT  L.GROUP_NAME,  L.GROUP_NAME" +
            (if (ControllerProvider.controller().language == 2) "_FRENCH"
            else if (ControllerProvider.controller().language == 4) "_SPANISH"
            else if (ControllerProvider.controller().language == 6) "_GERMAN"
            else if (ControllerProvider.controller().language == 7) "_RUSSIAN"
            else "") + "  FROM  DRAWING_LIST L "

        val categories: MutableList<String> = ArrayList()
        var cursor: Cursor? = null
        try {
            cursor = ControllerProvider.controller().database().readableDatabase.rawQuery(query, arrayOf())
            while (cursor.moveToNext()) {
                var category = cursor.getString(1)
                if (category == null) {
                    category = cursor.getString(0)
                }
                categories.add(category)
            }
        } catch (e: Exception) {
            Utils.logException(e, "getDrawingListsCategories()", query)
        }

        cursor?.close()

        val adapter2 =
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, categories)
        textViewCategory.setAdapter(adapter2)
        textViewCategory.threshold = 1


        textViewDescription.addTextChangedListener(textWatcher)

        val descriptionsFrench = " SELECT DISTINCT  L.DESCRIPTION" +
            (if (ControllerProvider.controller().language == 2) "_FRENCH"
            else if (ControllerProvider.controller().language == 4) "_SPANISH"
            else if (ControllerProvider.controller().language == 6) "_GERMAN"
            else if (ControllerProvider.controller().language == 7) "_RUSSIAN"
            else "") + "  FROM  DRAWING_LIST L "

        val descriptionList: MutableList<String> = ArrayList()
        var descriptionsCursor: Cursor? = null
        try {
            descriptionsCursor = ControllerProvider.controller().database().readableDatabase.rawQuery(descriptionsFrench, arrayOf())
            while (descriptionsCursor.moveToNext()) {
                val category = descriptionsCursor.getString(0)
                descriptionList.add(category)
            }
        } catch (e: Exception) {
            Utils.logException(e, "GetCategories()", descriptionsFrench)
        }

        descriptionsCursor?.close()
        val adapter3 =
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, descriptionList)
        textViewDescription.setAdapter(adapter3)
        textViewDescription.threshold = 1


        // Both floating buttons are shown in every mode; the final checkForm call then sets the
        // save button's initial enabled state and alpha.
        floatingActionButtonCancel.isEnabled = true

        floatingActionButtonSave.visibility = View.VISIBLE
        floatingActionButtonCancel.visibility = View.VISIBLE

        Utils.logEvent("list_edition", "type", toolbar.title?.toString() ?: "")

        checkForm()
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)

        return rootView
    }

    /**
     * Set only in download mode, when a list with the same non-empty uuid is already shown; it is
     * read by save and saveListItems.
     */
    private var exists = false
    /**
     * The tab listener ignores selections until this is true, so pages are not toggled while
     * addTabFromLists is still building the tabs.
     */
    private var loaded = false

    /**
     * Links one section tab to its page views. section follows the section editor through a
     * watcher, while items only seeds the words editor; save reads itemsEditTextItems directly,
     * not items.
     */
    class TabItemData {
        var tab: TabLayout.Tab? = null
        var tabView: View? = null
        var tabTextView: TextView? = null
        var tabCloseButton: MaterialButton? = null
        var itemsView: View? = null
        var itemsEditTextSection: EditText? = null
        var itemsEditTextItems: EditText? = null

        var section: String = ""
        var items: String = ""
    }

    /**
     * Runs 100 ms after addTab has selected a new tab and selects the current tab once more.
     */
    fun addTabDone() {
        val tab = tabLayout.getTabAt(tabLayout.selectedTabPosition)

        tab?.select()
    }

    /**
     * Builds the custom tab view and its page, wires the watchers, and appends the page to
     * itemsContainer, the item to tabs and the tab to tabLayout. The words editor gets word when
     * this is the first tab and its items are blank, otherwise the items argument if it is
     * non-empty, otherwise tabItem.items.
     */
    private fun addTab(
        tabItem: TabItemData,
        select: Boolean,
        items: String = ""
    ) {

        val context = context ?: return

        // Stored sections look like "index#name"; only the text between the first and second '#'
        // is kept. Example: "2#Verbs" becomes "Verbs", and "1#a#b" becomes "a".
        if (tabItem.section.contains("#")) {
            tabItem.section = tabItem.section.split("#").toTypedArray()[1]
        }

        val tab = tabLayout.newTab()
        tab.setCustomView(R.layout.custom_tab)
        tabItem.tab = tab
        tab.customView?.let { tabView ->
            tabItem.tabView = tabView

            val tabTextView = tabView.findViewById<TextView>(R.id.items_section_edit)
            tabTextView.text = tabItem.section
            tabItem.tabTextView = tabTextView

            val tabCloseButton =
                tabView.findViewById<MaterialButton>(R.id.custom_tab_close)
            // New tabs follow the current lock: no close button and disabled editors while locked.
            if (locked) {
                tabCloseButton.visibility = View.GONE
            }
            tabCloseButton.setOnClickListener {
                onTabItemClick(tabItem, context, tab)
            }
            tabItem.tabCloseButton = tabCloseButton

            // Inflated without a parent; every page is stacked in itemsContainer, and showTab
            // keeps only the selected one visible.
            val tabItemsView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_edition_study_items, null, false)
            tabItem.itemsView = tabItemsView

            val textViewEdit = tabItemsView.findViewById<TextView>(R.id.items_section_edit_text)
            textViewEdit.text = Utils.formatText(Utils.getString(
                context,
                R.string.list_edition_tab_section
            ))
            val editSection = tabItemsView.findViewById<EditText>(R.id.items_section_edit)
            editSection.isEnabled = !locked
            editSection.setText(tabItem.section, TextView.BufferType.EDITABLE)
            // Keeps the tab title in sync with the section name
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                    tabTextView.text = editSection.text
                    tabItem.section = s.toString()
                }
            }
            editSection.addTextChangedListener(textWatcher)
            tabItem.itemsEditTextSection = editSection

            val editText = tabItemsView.findViewById<EditText>(R.id.items_edit)
            editText.isEnabled = !locked

            editText.setText(tabItem.items, TextView.BufferType.EDITABLE)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                    checkForm()
                }
            })
            tabItem.itemsEditTextItems = editText

            // word takes precedence over the items argument, and only for the first tab, so later
            // tabs never get it.
            if (ConjugationTextHelper.lengthOf(word) > 0) {
                if (tabs.isEmpty() && tabItem.items.trim().isEmpty()) {
                    editText.setText(word, TextView.BufferType.EDITABLE)
                }
            } else if (items.isNotEmpty()) {
                editText.setText(items, TextView.BufferType.EDITABLE)
            }

            // Tapping the scroll area or the section card both move focus to this tab's words
            // editor, not to the section name.
            val scrollView = tabItemsView.findViewById<NestedScrollView>(R.id.items_scroll)
            scrollView.setOnClickListener {
                showKeyboardSecond(tabView, editText)
            }

            val editCard = tabItemsView.findViewById<CardView>(R.id.items_edit_card)
            ViewCompat.setElevation(editCard, if (Utils.useLargeElevation(context)) 14.0f else 7.0f)
            val sectionCard = tabItemsView.findViewById<CardView>(R.id.items_section_edit_card)
            ViewCompat.setElevation(sectionCard, if (Utils.useLargeElevation(context)) 14.0f else 7.0f)
            sectionCard.setOnClickListener {
                showKeyboardFirst(tabView, editText)
            }

            itemsContainer.addView(tabItemsView)
        }

        // Added to tabs before tabLayout.addTab, because adding the first tab selects it, and the
        // listener's showTab looks the page up in tabs.
        tabs.add(tabItem)

        tabLayout.addTab(tab)

        // After selecting, the strip scrolls to its end so the new tab, which was appended last,
        // is in view.
        if (select) {
            tabLayout.selectTab(tab)
            tabLayout.scrollX = tabLayout.width

            currentView!!.postDelayed({ this.addTabDone() }, 100)
        }
    }

    /**
     * A section can only be removed while at least two exist; for the last one an info dialog
     * appears instead, so the list always keeps one tab.
     */
    private fun onTabItemClick(tabItem: TabItemData, context: Context, tab: TabLayout.Tab) {
        if (tabs.size > 1) {
            val dialog = OptionDialog()
            dialog.show(
                activity,
                R.drawable.ic_info_black_64dp,
                tabItem.section,
                Utils.getString(context, R.string.list_edition_tab_delete),
                R.drawable.ic_delete_black_24dp,
                Utils.getString(context, R.string.app_delete),
                true,
                true
            ) {
                removeTab(tabItem, tab)
            }
        } else {
            Utils.showInfo(
                Utils.getString(context, R.string.list_edition_tab_last_title),
                R.drawable.ic_settings_blue_64dp,
                Utils.getString(context, R.string.list_edition_tab_last),
                activity
            )
        }
    }

    /**
     * Removes the item from tabs, the tab from the strip and the page from itemsContainer. tabView
     * and itemsView are set together in addTab, so the check covers both.
     */
    private fun removeTab(tabItem: TabItemData, tab: TabLayout.Tab) {
        tabs.remove(tabItem)

        tabLayout.removeTab(tab)

        tabItem.tabView?.let { itemsContainer.removeView(tabItem.itemsView) }
    }


    /**
     * Clears focus in every words editor, focuses the target on the next frame, then asks the
     * input method to show the keyboard 1000 ms later. The system service is checked with `is`
     * before use.
     */
    fun showKeyboardFirst(tabView: View, editText: EditText) {
        for (tab in tabs) {
            tab.itemsEditTextItems?.clearFocus()
        }
        tabView.post {
            editText.requestFocus()
            tabView.postDelayed({
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)

                if (imm is InputMethodManager) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                }
            }, 1000)
        }
    }

    /**
     * Same steps as showKeyboardFirst: clear focus in every words editor, focus the target on the
     * next frame, and show the keyboard 1000 ms later.
     */
    fun showKeyboardSecond(tabView: View, editText: EditText) {
        for (tab in tabs) {
            tab.itemsEditTextItems?.clearFocus()
        }
        tabView.post {
            editText.requestFocus()
            tabView.postDelayed({
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)

                if (imm is InputMethodManager) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                }
            }, 1000)
        }
    }

    /**
     * Example: last child bottom 2400, bottom padding 16, scrollY 600 and height 1200 give a
     * smooth scroll of 616 pixels.
     */
    private fun scrollDetailsToBottom() {

        val container = detailsLayout
        // "getLastChild(container).bottom + container.paddingBottom" - Position of last view including bottom padding
        // "- (container.scrollY + container.height)" - Additional scroll to reach the end of that last view
        container.smoothScrollBy(
            0, getLastChild(container).bottom + container.paddingBottom -
                    (container.scrollY + container.height)
        )
    }

    private fun getLastChild(container: ViewGroup): View {
        return container.getChildAt(
            container.childCount - 1
        )
    }


    /**
     * The form is editable when there is no stored list or uuid, when downloading, or when
     * unlocked; any other case goes straight to the disabled state at the end. Saving needs a
     * non-blank name, a non-blank category, a non-blank name for every section and at least one
     * tab with words; the description is optional. Example: two named tabs where only the second
     * has words enables the button.
     */
    fun checkForm() {

        val floatingActionButtonSave = floatingActionButtonSave
        val listId = drawingList?.uuid
        if (drawingList == null || listId == null || listId.trim().isEmpty() || downloading || !locked) {

            val section: String? = textViewName.text?.toString()?.trim()
            if (section.isNullOrEmpty()) {
                floatingActionButtonSave.isEnabled = false
                floatingActionButtonSave.alpha = .5f
                return
            }

            val category = textViewCategory.text?.toString()?.trim()
            if (category.isNullOrEmpty()) {
                floatingActionButtonSave.isEnabled = false
                floatingActionButtonSave.alpha = .5f
                return
            }

            if (tabs.isNotEmpty()) {
                for (tab in tabs) {
                    val itemsSection = tab.itemsEditTextSection?.text?.toString()?.trim()
                    if (itemsSection.isNullOrEmpty()) {
                        floatingActionButtonSave.isEnabled = false
                        floatingActionButtonSave.alpha = .5f
                        return
                    }
                }


                for (tab in tabs) {
                    val items = tab.itemsEditTextItems?.text?.toString()?.trim()
                    if (items.isNullOrEmpty())
                        continue

                    // At least one tab should have words to enable save button
                    floatingActionButtonSave.isEnabled = true
                    floatingActionButtonSave.alpha = 1.0f
                    return

                }
            }
        }

        floatingActionButtonSave.isEnabled = false
        floatingActionButtonSave.alpha = .5f
    }

    /**
     * The confirmation text depends on whether the list has a uuid. On confirm, the list is
     * deleted, both list screens are refreshed and the activity finishes.
     */
    fun delete() {

        val line = OptionDialog()
        val name = drawingList?.displayName() ?: ""
        val description = if (drawingList?.uuid != null && drawingList?.uuid!!.isNotEmpty()) Utils.getString(
            context,
            R.string.app_list_delete_confirm_list
        ) else
            Utils.getString(context, R.string.app_list_delete_confirm_archived)
        line.show(
            activity,
            R.drawable.ic_info_black_64dp,
            name,
            description,
            R.drawable.ic_delete_black_24dp,
            Utils.getString(context, R.string.app_delete),
            true,
            true
        ) {
            drawingList?.let { ControllerProvider.controller().database().deleteList(it) }
            StudyListsFragment.instance?.updateData(false, true)
            StudyListManagementFragment.instance?.load()
            activity.finish()
        }
    }

    /**
     * Saves the form as a new list: with creating set, save clears the uuid, databaseUpdate
     * inserts a row and onListSaved takes the insert branch.
     */
    fun duplicate() {
        if (drawingList != null) {
            val line = OptionDialog()
            // Saves the current content as a new list
            val duplicate = {
                creating = true
                save()
            }
            val description = if (drawingList?.uuid != null && drawingList?.uuid!!.isNotEmpty()) Utils.getString(
                context,
                R.string.app_list_copy_confirm_list
            ) else
                Utils.getString(context, R.string.app_list_copy_confirm_archived)
            line.show(
                activity,
                R.drawable.ic_view_headline_blue_64dp,
                drawingList?.displayName() ?: "",
                description,
                R.drawable.ic_add_black_24dp,
                Utils.getString(context, R.string.app_add),
                false,
                false
            ) {
                duplicate()
            }
        }

    }

    /**
     * Words come from StudyContentsFragment's creation order, without hidden or empty words,
     * unless the screen was opened from "list" or "management"; in that case they are read from
     * the database and drawingList must be non-null. If the contents instance is null, no tab is
     * built and only the fields and dates are filled.
     */
    fun addTabFromLists() {
        val list: List<DrawingStudy>?
        if (from != "list" && from != "management") {
            list = StudyContentsFragment.instance?.wordsCreationOrder?.filter { it.word.length > 0 && !it.hidden }
        } else {
            list = ControllerProvider.controller().database().getListStudies(drawingList!!, false)
                .filter { it.word.length > 0 }
        }

        if (list != null) {
            // Used as soon as any study has a non-blank section.
            if (list.any { it.displaySection().trim().length > 0 }) {
                // One tab per section, in section order
                val sorted = if (list.any { it.displaySection().contains("#") }) {
                    list.sortedWith(
                        compareBy<DrawingStudy>(
                            { it.displaySection().split("#")[0].toIntOrNull() },
                            { it.displaySection() })
                    )
                } else {
                    list.sortedWith(
                        compareBy<DrawingStudy>(
                            { it.displaySection() },
                            { it.word })
                    )
                }
                // Emits a tab each time the section changes and words have built up. Example: A:x,
                // A:y, B:z gives tab "A" with "x\r\ny\r\n" and tab "B" with "z\r\n". Sections keep
                // their "#" prefix here, and addTab removes it.
                var section = ""
                var previous: DrawingStudy? = null
                for (study in sorted) {
                    if (previous?.displaySection() != study.displaySection()) {
                        if (items.length > 0) {
                            val tabItem = TabItemData()
                            tabItem.section = section
                            tabItem.items = items
                            addTab(tabItem, false)
                            items = ""
                        }
                        section = study.displaySection()
                    }
                    items = items + study.word + "\r\n"
                    previous = study
                }
                if (items.length > 0) {
                    val tabItem = TabItemData()
                    tabItem.section = section
                    tabItem.items = items
                    addTab(tabItem, false)
                }
            } else {
                // Without sections, the distinct words go into one selected tab named "SECTION n",
                // where n is the current tab count plus one.
                items = list.map { it.word }.distinct().joinToString("\r\n")
                val tabItem = TabItemData()
                tabItem.section = "SECTION " + (tabLayout.tabCount + 1)
                tabItem.items = items
                addTab(tabItem, true)
            }
        }

        textViewName.setText(drawingList?.displayName() ?: "", TextView.BufferType.EDITABLE)
        textViewCategory.setText(drawingList?.displayCategory() ?: "", TextView.BufferType.EDITABLE)
        textViewDescription.setText(drawingList?.displayDescription(), TextView.BufferType.EDITABLE)

        // A download shows today as the creation date and the online date as the update date,
        // falling back to dateUpdate when the online date is 0. Otherwise the update date falls
        // back to the creation date when it is 0.
        if (downloading) {
            textViewDateCreation.setText(Utils.currentDate(), TextView.BufferType.EDITABLE)
            val dateOnline = drawingList?.dateOnline ?: 0L
            val date = if (dateOnline == 0L) drawingList?.dateUpdate ?: 0L else dateOnline
            textViewDateUpdate.setText(Utils.formatDate(date, "dd/MM/yyyy"), TextView.BufferType.EDITABLE)
        } else {
            textViewDateCreation.setText(
                Utils.formatDate(drawingList?.dateCreation ?: 0L, "dd/MM/yyyy"),
                TextView.BufferType.EDITABLE
            )
            val dateUpdate = drawingList?.dateUpdate ?: 0L
            val date = if (dateUpdate == 0L) drawingList?.dateCreation ?: 0L else dateUpdate
            textViewDateUpdate.setText(Utils.formatDate(date, "dd/MM/yyyy"), TextView.BufferType.EDITABLE)
        }

        progressBar.visibility = View.GONE
        // Set only now, so the listener starts showing pages once every tab has been added.
        loaded = true
        tabLayout.selectTab(tabLayout.getTabAt(0))
        tabLayout.scrollX = tabLayout.width

        // Delayed 100 ms so the selection made above has been applied before the first page is
        // shown.
        currentView!!.postDelayed({ showFirstTab() }, 100)
    }

    /**
     * Shows the first page. In reading or selection mode it then appends one tab with the source
     * words that no existing tab contains. Example: source [a, c, c] with "a" already present adds
     * "c\r\n". When nothing is new, an info dialog appears instead.
     */
    fun showFirstTab() {
        tabLayout.getTabAt(tabLayout.selectedTabPosition)?.select()
        val firstTab = tabLayout.getTabAt(0)
        if (firstTab != null) {
            showTab(firstTab)
        }

        if (reading || selection) {
            val tabItem = TabItemData()
            tabItem.section = "SECTION " + (tabLayout.tabCount + 1)
            // Existing words are split on "\r\n", the separator addTabFromLists uses, so a word is
            // only found again when its text matches a whole line.
            val existing = tabs.joinToString("\r\n") { it.itemsEditTextItems?.text.toString() }.split("\r\n")
            var newItems = ""
            val source = if (reading) ReadingFragment.words else StudyContentsFragment.selectionList
            for (entry in source.distinct()) {
                if (!existing.contains(entry)) {
                    newItems = newItems + entry + "\r\n"
                }
            }
            if (ConjugationTextHelper.lengthOf(newItems) == 0) {
                Utils.showInfo(
                    Utils.getString(context, R.string.app_info),
                    R.drawable.ic_info_black_64dp,
                    Utils.getString(context, R.string.list_edition_no_new_words),
                    activity
                )
            } else {
                tabItem.items = newItems
                addTab(tabItem, true, newItems)
            }

            scrollDetailsToBottom()
        }
    }

    /**
     * Uses the same 1000 ms window as the other buttons, so a tap right after save is ignored.
     */
    private fun onCancelClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            activity.finish()
            floatingActionButtonCancel.isEnabled = false
        }
        floatingActionButtonCancel.isEnabled = true
    }

    private var lastClickTime: Long = 0
    private fun onTopClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            detailsLayout.scrollTo(0, 0)
            floatingActionButtonTop.isEnabled = false
        }
        floatingActionButtonTop.isEnabled = true
    }



    /**
     * The default name is based on the current tab count. Example: with three tabs the new one is
     * "SECTION 4". After a removal, the new name can equal one that is still shown.
     */
    private fun onAddSectionClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            val tab = TabItemData()
            tab.section = "SECTION " + (tabLayout.tabCount + 1)
            addTab(tab, true)
            buttonSection.isEnabled = false
        }
        buttonSection.isEnabled = true
    }

    /**
     * True for online lists until unlock() or a download switch changes the view; addTab and
     * checkForm read it.
     */
    private var locked = false

    /**
     * Resets every progress counter for the list's studies and sets INCLUDED back to 1, binding
     * list.id as the only parameter. A failed update is logged and the refresh still runs.
     */
    private fun reset() {
        if (drawingList != null) {
            // Both UI steps are posted to the view queue, so showProgress is queued before
            // refreshAfterReset and runs first.
            currentView!!.post {
                showProgress()
            }
            val list = drawingList!!
            val db = ControllerProvider.controller().database().writableDatabase
            val query = " UPDATE DRAWING_STUDY SET  ADDED = 0,  ADDED_DATE = 0,  LAST_DRAWN = 0,  DRAWING_LEVEL = 0,  LAST_DRAWN_RIGHT = 0,  LAST_DRAWN_WRONG = 0,  DRAWN_RIGHT = 0,  DRAWN_WRONG = 0,  LAST_READING = 0,  LAST_READING_RIGHT = 0,  LAST_READING_WRONG = 0,  READING_LEVEL = 0,  READING_RIGHT = 0,  READING_WRONG = 0,  IS_CURRENT_DRAWING = 0,  IS_CURRENT_TRANSLATED = 0,  IS_CURRENT_READING = 0,  LAST_TRANSLATED = 0,  TRANSLATED_LEVEL = 0,  LAST_TRANSLATED_RIGHT = 0,  LAST_TRANSLATED_WRONG = 0,  TRANSLATED_RIGHT = 0,  TRANSLATED_WRONG = 0,  INCLUDED = 1  WHERE  STUDY_ID IN (SELECT STUDY_ID FROM DRAWING_LIST_STUDY LS WHERE LS.LIST_ID = ?) "
            try {
                db.execSQL(query, arrayOf(list.id))
            } catch (e: Exception) {
                Utils.logException(e, "resetDrawingList()", query)
            }
            currentView!!.post {
                refreshAfterReset()
            }
        }
    }

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Refreshes both list screens, hides the progress bar, then refreshes StudyContentsFragment by
     * its current list when one is set and reloads it otherwise.
     */
    fun refreshAfterReset() {
        val instance = StudyListsFragment.instance
        instance?.updateData(false, true)
        val instance2 = StudyListManagementFragment.instance
        instance2?.load()

        progressBar.visibility = View.GONE

        if (StudyContentsFragment.drawingList != null) {

            val refreshLayout = StudyContentsFragment.instance
            refreshLayout?.refresh(StudyContentsFragment.drawingList!!)
        } else {
            val refreshLayout: StudyContentsFragment? = StudyContentsFragment.instance
            refreshLayout?.load()
        }
    }

    /**
     * Names the screen that opened this one ("list", "management", "contents" or another value).
     * It decides where addTabFromLists reads words and which screens onListSaved refreshes.
     */
    private var from = ""

    /**
     * Builds a fresh list object from the form instead of changing the source list; the source
     * only supplies id, uuid, flags and dates.
     */
    private fun save() {
        mainLayout.isEnabled = false
        progressBar.visibility = View.VISIBLE

        val drawingList = DrawingList()

        // Each section starts with a "--index#name--" marker followed by its words
        val items = ArrayList<String>()
        // Example: tab 1 named "Verbs" with "x\r\ny" gives ["--1#Verbs--", "x", "", "y"]. A '#'
        // inside the name is removed so that the index prefix can be parsed, and the empty pieces
        // are skipped later by saveListItems.
        var index = 1
        for (tab in tabs) {

            val section = "--" + index + "#" + tab.section.replace("#", "") + "--"
            items.add(section)

            val text = tab.itemsEditTextItems?.text?.toString() ?: ""
            val splitItems = text.split(" ", "\r", "\n")

            items.addAll(splitItems.toMutableList())
            index++
        }

        // -1 marks a list with no stored row; databaseUpdate's insert path replaces it anyway.
        drawingList.id = if (this.drawingList != null) this.drawingList!!.id else -1
        drawingList.uuid = this.drawingList?.uuid ?: ""

        // The trimmed name, category and description are copied into each language column, so the
        // list reads the same whatever the app language is.
        drawingList.setDisplayName(textViewName.text.toString().trim())
        drawingList.nameFrench = textViewName.text.toString().trim()
        drawingList.nameSpanish = textViewName.text.toString().trim()
        drawingList.nameGerman = textViewName.text.toString().trim()
        drawingList.nameRussian = textViewName.text.toString().trim()

        drawingList.groupName = textViewCategory.text.toString().trim()
        drawingList.groupNameFrench = textViewCategory.text.toString().trim()
        drawingList.groupNameSpanish = textViewCategory.text.toString().trim()
        drawingList.groupNameGerman = textViewCategory.text.toString().trim()
        drawingList.groupNameRussian = textViewCategory.text.toString().trim()

        drawingList.setDisplayDescription(textViewDescription.text.toString().trim())
        drawingList.descriptionSpanish = textViewDescription.text.toString().trim()
        drawingList.descriptionGerman = textViewDescription.text.toString().trim()
        drawingList.descriptionRussian = textViewDescription.text.toString().trim()

        drawingList.rawItems = items

        if (creating) {

            // A new list never keeps a uuid and gets the current time as both dates.
            drawingList.uuid = ""
            drawingList.study = true
            drawingList.dateCreation = System.currentTimeMillis()
            drawingList.dateUpdate = System.currentTimeMillis()

        } else {

            // When the id equals Int.MAX_VALUE, the id of the list in StudyListsFragment's dataset
            // with the same uuid replaces it; without a match it stays Int.MAX_VALUE.
            if (drawingList.id == Int.MAX_VALUE) {

                val brother = StudyListsFragment.instance?.adapter?.dataset?.find { it.uuid == drawingList.uuid }
                if(brother != null)
                    drawingList.id = brother.id
            }

            // The `!!` calls cannot fail here because each one is guarded by a non-null check on
            // the source list.
            drawingList.study = if (this.drawingList != null) this.drawingList?.study!! else true
            drawingList.dateCreation = if (this.drawingList != null) this.drawingList?.dateCreation!! else System.currentTimeMillis()
            drawingList.dateUpdate = System.currentTimeMillis()

            if (downloading) {

                drawingList.study = true

                // Clearing the uuid detaches the copy from its online source when that list
                // already exists locally or the copy switch is on.
                if (exists || switchEditable.isChecked)
                    drawingList.uuid = ""

                // keep the downloaded dates
                drawingList.dateUpdate = if (this.drawingList != null) this.drawingList?.dateUpdate!! else 0L
                if (drawingList.dateUpdate == 0L) {
                    drawingList.dateUpdate = if (this.drawingList != null) this.drawingList?.dateOnline!! else 0L
                }
            }
        }

        databaseUpdate(drawingList)
    }

    /**
     * Editing updates the row and clears its study links, which saveListItems then inserts again.
     * Creating or downloading inserts a new row, storing booleans as "1" or "0", and takes the new
     * id from MAX(LIST_ID); if the insert fails, the id stays 0 and the error is logged.
     */
    private fun databaseUpdate(list: DrawingList) {

        if (!creating && !downloading) {

            ControllerProvider.controller().database().updateList(list)
            StudyDatabaseHelper.clearDrawingStudy(
                ControllerProvider.controller().database(),
                list.id
            )
        } else {
            val database = ControllerProvider.controller().database()
            val db = database.writableDatabase
            var listId = 0
            var query = " INSERT INTO DRAWING_LIST (NAME, NAME_FRENCH, NAME_SPANISH, NAME_GERMAN, NAME_RUSSIAN, DESCRIPTION, DESCRIPTION_FRENCH, DESCRIPTION_SPANISH, DESCRIPTION_GERMAN, DESCRIPTION_RUSSIAN, GROUP_NAME, GROUP_NAME_FRENCH, GROUP_NAME_SPANISH, GROUP_NAME_GERMAN, GROUP_NAME_RUSSIAN, DATE_CREATION, DATE_UPDATE, STUDY, UUID, IS_KANJI)  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) "
            try {
                db.execSQL(
                    query, arrayOf<Any?>(
                        list.name, list.nameFrench, list.nameSpanish, list.nameGerman, list.nameRussian,
                        list.description, list.descriptionFrench, list.descriptionSpanish, list.descriptionGerman, list.descriptionRussian,
                        list.groupName, list.groupNameFrench, list.groupNameSpanish, list.groupNameGerman, list.groupNameRussian,
                        list.dateCreation, list.dateUpdate, if (list.study) "1" else "0",
                        list.uuid, if (list.isKanji) "1" else "0"
                    )
                )
                query = " SELECT MAX(L.LIST_ID) AS MAX_ID  FROM  DRAWING_LIST L "

                try {
                    val cursor = db.rawQuery(query, arrayOf())
                    while (cursor.moveToNext()) {
                        listId = cursor.getInt(0)
                    }
                    cursor.close()
                } catch (e: Exception) {
                    Utils.logException(e, "duplicateDrawingList() - second query", query)
                }
            } catch (e: Exception) {
                Utils.logException(e, "duplicateDrawingList() - first query", query)
            }
            list.id = listId
        }
        finishDatabaseUpdate(list)
    }

    /**
     * saveListItems runs on a separate thread because it reads and writes the database; it posts
     * any view work back to the UI.
     */
    private fun finishDatabaseUpdate(list: DrawingList) {

        if (list.rawItems != null) {
            val thread = Thread { saveListItems(list) }
            thread.start()
        }
    }

    /**
     * Three marker cases: "--x--" sets the section to "x"; an item that only starts with "--"
     * opens a section, and the following items are appended with spaces until one ends with "--".
     * Example: ["--1#My", "Verbs--", "w"] maps w to "1#My Verbs". Keys are the untrimmed items; a
     * repeated word keeps its first position but takes its last section.
     */
    fun saveListItems(list: DrawingList) {
        // Maps each word to its section; sections are marked with "--" and may span several items
        val sections = LinkedHashMap<String, String>()
        var section = ""
        var multiLine = false
        for (item in list.rawItems!!) {
            if (ConjugationTextHelper.lengthOf(item) > 0) {
                val trimmed = item.trim()
                if (trimmed.startsWith("--") && trimmed.endsWith("--")) {
                    section = trimmed.replace("--", "")
                    multiLine = false
                    continue
                }
                if (trimmed.startsWith("--") && !trimmed.endsWith("--")) {
                    section = trimmed.replace("--", "")
                    multiLine = true
                    continue
                }
                if (!trimmed.startsWith("--") && trimmed.endsWith("--")) {
                    section = section + " " + trimmed.replace("--", "")
                    multiLine = false
                    continue
                }
                if (multiLine) {
                    section = section + " " + trimmed.replace("--", "")
                    continue
                }
                sections[item] = section
            }
        }

        // Words are matched to the returned studies by exact text; words without a study are
        // dropped. Each match gets the same section in every language column.
        val studies = ControllerProvider.controller().database().findStudies(sections)
        val found = ArrayList<DrawingStudy>()
        for (entry in sections.entries) {
            val study = studies.firstOrNull { it.word == entry.key }
            if (study != null) {
                study.section = sections[study.word] ?: ""
                study.sectionFrench = sections[study.word] ?: ""
                study.sectionSpanish = sections[study.word] ?: ""
                study.sectionGerman = sections[study.word] ?: ""
                study.sectionRussian = sections[study.word] ?: ""
                found.add(study)
            }
        }

        val db = ControllerProvider.controller().database().writableDatabase
        // All inserts go through one transaction, so the list's items are written together.
        db.beginTransaction()
        var added = false
        for (study in found) {
            ControllerProvider.controller().database().insertDrawingListItem(
                list.id,
                study.word,
                study.displaySection(),
                study.sectionFrench,
                study.sectionSpanish,
                study.sectionGerman,
                study.sectionRussian,
                db
            )
            added = true
        }
        db.setTransactionSuccessful()
        db.endTransaction()

        // When no word matched a study, the newly saved list is deleted and the empty-list alert
        // is posted to the UI; dismissing it finishes the activity.
        if (!added) {
            ControllerProvider.controller().database().deleteList(list)
            currentView!!.post { showEmptyListMessage(list) }
            return
        }

        // The flagged count covers every returned study, and the word count is the number of
        // distinct words.
        list.flaggedCount = studies.count { it.flagged }
        list.wordCount = studies.map { it.word }.distinct().size
        list.loadedItems?.clear()
        list.loadedItems = null
        list.loadedStudies?.clear()
        list.loadedStudies = null
        list.status = 10
        // Reads the fragment's original list, not the parameter: a list keeps an online source
        // only when it was edited or downloaded (not created), came from a download or already
        // existed, and had a non-empty uuid.
        if (!creating) {
            val uuid = drawingList?.uuid
            list.hasOnlineSource = (downloading || exists) && uuid != null && uuid.length > 0
        } else {
            list.hasOnlineSource = false
        }
        list.refreshing = false
        // Posted because this method runs on the worker thread started by finishDatabaseUpdate.
        currentView!!.post { onListSaved(list) }
    }

    fun showEmptyListMessage(list: DrawingList) {
        val message = Utils.getString(context, R.string.list_edition_empty)
        val title = list.displayName()
        Utils.showAlert(activity, { activity.finish() }, R.drawable.ic_settings_blue_64dp, null, message, title)
    }

    /**
     * Edits update the row in StudyListsFragment and refresh the screen named by from; from
     * "contents" also installs the saved list in StudyContentsFragment. New or downloaded lists
     * are inserted into StudyListsFragment. The activity finishes in every case.
     */
    fun onListSaved(list: DrawingList) {
        if (!creating && !downloading) {
            StudyListsFragment.instance?.updateItem(list)
            if (from != "list" && from != "management") {
                if (from == "contents") {
                    StudyContentsFragment.drawingList = list
                    StudyContentsFragment.instance?.load()
                } else {
                    StudyListManagementFragment.instance?.load()
                }
            } else {
                if (Utils.isTablet() && StudyListsFragment.tabSelection == 0 && drawingList != null) {
                    StudyListsFragment.instance?.setSelection(drawingList!!)
                }
                StudyListManagementFragment.instance?.load()
            }
        } else {
            StudyListsFragment.instance?.insertItem(list)
            StudyListManagementFragment.instance?.load()
        }
        activity.finish()
    }

    /**
     * The parameter hides the field of the same name, so this only changes the views and never the
     * locked field. Locking hides the close buttons, disables the section editors and sets the
     * word editors' input type to TYPE_NULL; unlocking restores a multi-line text type.
     */
    private fun setViewStates(locked: Boolean) {

        textViewName.isEnabled = !locked
        textViewCategory.isEnabled = !locked

        textViewDescription.isEnabled = !locked

        buttonSection.visibility = if (locked) View.GONE else View.VISIBLE
        buttonSectionSeparator.visibility = buttonSection.visibility
        if (!locked) {
            for (tab in tabs) {

                tab.tabCloseButton?.visibility = View.VISIBLE
                tab.itemsEditTextSection?.isEnabled = true
                tab.itemsEditTextItems?.isEnabled = true
                tab.itemsEditTextItems?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
        } else {
            for (tab in tabs) {

                tab.tabCloseButton?.visibility = View.GONE
                tab.itemsEditTextSection?.isEnabled = false
                tab.itemsEditTextItems?.inputType = InputType.TYPE_NULL
            }
        }

        // When the fields were locked, the keyboard is hidden 500 ms later.
        if (!textViewName.isEnabled) {
            currentView!!.postDelayed({ this.hideKeyboard() }, 500)
        }
    }

    /**
     * Does nothing when no view in the activity has focus.
     */
    fun hideKeyboard() {

        val view = activity.currentFocus
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Clears focus from every field, then shows only the page whose tab is the given one; if no
     * item matches, every page is hidden.
     */
    private fun showTab(tab: TabLayout.Tab) {

        textViewName.clearFocus()
        textViewCategory.clearFocus()
        textViewDescription.clearFocus()

        for (items in tabs) {

            items.itemsEditTextItems?.clearFocus()
            items.itemsEditTextSection?.clearFocus()

            if (items.tab != tab) {
                items.itemsView?.visibility = View.GONE
            } else {
                items.itemsView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Offers two choices: unlock the list for editing in place, which clears locked, enables the
     * views and re-checks the form, or save a copy through duplicate.
     */
    fun unlock() {
        if (drawingList != null) {

            val line = OptionDialog()
            line.showOptions(
                activity,
                R.drawable.ic_view_headline_blue_64dp,
                drawingList?.displayName() ?: "",
                Utils.getString(context, R.string.list_edition_unlock),
                listOf(
                    R.drawable.ic_unlock_white_24dp,
                    R.drawable.ic_add_black_24dp
                ),
                listOf(
                    Utils.getString(context, R.string.list_edition_unlock_save),
                    Utils.getString(context, R.string.app_add)
                ),
                listOf(true, false),
                true,
                listOf<() -> Unit>(
                    {
                        locked = false
                        setViewStates(false)
                        checkForm()
                    },
                    { duplicate() })
            )
        }
    }

    /**
     * The previous listener is removed before the new one is added, so calling this again does not
     * stack listeners. Selections only switch pages once loaded is true.
     */
    private fun setTabLayout() {
        tabLayout = currentView!!.findViewById(R.id.mood_nav_view)
        tabLayout.setTabRippleColor(null)
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (loaded) {
                    showTab(tab)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * While creating or downloading, only the help item stays visible; the delete item is also
     * hidden for the list with the fixed uuid checked below.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_list_edition, menu)
        for (i in 0 until menu.size()) {
            if ((creating || downloading) && menu.getItem(i).itemId != R.id.menu_list_help) {
                menu.getItem(i).isVisible = false
            }
            if (menu.getItem(i).itemId == R.id.menu_list_delete) {
                // This list cannot be deleted
                if (drawingList?.uuid == "6527ed60-4105-44da-9e69-6d63b774f4aa") {
                    menu.getItem(i).isVisible = false
                }
            }
        }
        MenuHelper.prepare(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        tabSelection = 0
    }

    /**
     * Reset asks for confirmation first; help opens the full-screen help on phones and the popup
     * on tablets, with type 8 passed as an extra. Returns true for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_list_delete) {
            delete()
        } else if (item.itemId == R.id.menu_list_duplicate) {
            duplicate()
        } else if (item.itemId == R.id.menu_list_reset) {
            val line = OptionDialog()
            line.show(
                activity,
                R.drawable.ic_info_black_64dp,
                drawingList?.displayName() ?: "",
                Utils.getString(context, R.string.list_edition_reset),
                R.drawable.ic_refresh_black_24dp,
                Utils.getString(context, R.string.list_edition_reset_button),
                true,
                true
            ) {
                reset()
            }
        } else if (item.itemId == R.id.menu_list_help) {
            val context: Context? = activity
            if (context != null) {
                val intent = if (!Utils.isTablet()) {
                    Intent(context, HelpActivity::class.java)
                } else {
                    Intent(context, HelpPopupActivity::class.java)
                }
                intent.putExtra("type", 8)
                context.startActivity(intent)
            }
        }
        return true
    }
}
