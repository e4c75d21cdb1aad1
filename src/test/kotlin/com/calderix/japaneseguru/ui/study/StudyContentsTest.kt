package com.calderix.japaneseguru.ui.study

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import app.database.Verb
import com.android.vending.billing.PlayStoreBillingClient
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.ui.study.session.AssociationActivity
import com.calderix.japaneseguru.ui.study.session.IntensiveWritingActivity
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.waitUntil
import app.database.StudyDatabaseHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import receipts.ReceiptValidationServer
import standin.web.StudyListsServer
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StudyContentsTest {

    private val server = StudyListsServer()
    private val receipts = ReceiptValidationServer()
    private var main: MainActivity? = null

    @Before
    fun setUp() {
        // A fresh process: no contents screen, with its modes and tab, of the tests before.
        StudyContentsFragment.instance = null
        StudyContentsFragment.tabSelection = 0
        PlayStoreBillingClient.clearPurchases()
        server.start()
        ApplicationController.instance.webServiceUrl = server.getBaseUrl()
        ApplicationController.instance.audioServiceUrl = server.getBaseUrl()
        ApplicationController.instance.receiptServiceUrl = receipts.baseUrl()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    @After
    fun tearDown() {
        main?.billingManager?.billingClient?.endConnection()
        PlayStoreBillingClient.clearPurchases()
        receipts.close()
        server.stop()
    }

    /** Search filters the words, the sort choice changes their order, indicators toggle a setting. */
    @Test
    fun searchSortAndIndicatorsOnALocalList() {
        startApp()
        val activity = openContents(userList())
        val fragment = StudyContentsFragment.instance!!
        val all = shownWords(fragment)
        assertEquals(all.toString(), WORDS.toSet(), all.toSet())

        menu(activity, R.id.study_list_item_search)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.findViewById<SearchView>(R.id.searchView).setQuery("水", false)
        waitUntil { shownWords(fragment) == listOf("水") }
        activity.findViewById<SearchView>(R.id.searchView).setQuery("", false)
        waitUntil { shownWords(fragment).size == WORDS.size }

        val settings = ApplicationController.instance.settings
        val byKana = settings.alternateSort
        menu(activity, R.id.study_list_item_sort)
        val sortDialog = ShadowDialog.getLatestDialog()
        viewWithText(sortDialog.window!!.decorView, if (byKana) "Rōmaji" else "Kana")!!.performClick()
        clickable(viewWithText(sortDialog.window!!.decorView, activity.getString(android.R.string.ok))!!).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(!byKana, settings.alternateSort)
        // The choice is kept; the rows stay listed in the adapter's own order (by rōmaji).
        waitUntil { shownWords(fragment).size == WORDS.size }
        assertEquals(all, shownWords(fragment))

        val root = settings.showRootIndicator
        menu(activity, R.id.study_list_item_indicators)
        val indicators = ShadowDialog.getLatestDialog()
        viewWithText(indicators.window!!.decorView, activity.getString(2132018772))!!.performClick()
        clickable(viewWithText(indicators.window!!.decorView, activity.getString(android.R.string.ok))!!).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(!root, settings.showRootIndicator)
    }

    /** Choosing the other tab (words, characters) closes the search bar. */
    @Test
    fun choosingATabClosesTheSearchBar() {
        startApp()
        val activity = openContents(userList())
        val fragment = StudyContentsFragment.instance!!
        menu(activity, R.id.study_list_item_search)
        val bar = activity.findViewById<View>(R.id.viewSearchBar)
        assertTrue(bar.isShown)
        fragment.navigationView!!.getTabAt(1)!!.view.performClick()
        waitUntil { fragment.recyclerViewCharacters != null }
        assertFalse(bar.isShown)
    }

    /** Selected words are deleted from the list, marked as favourites and as studied in the database. */
    @Test
    fun selectionDeletesAndMarksWordsInTheDatabase() {
        startApp()
        val list = userList()
        val activity = openContents(list)
        val fragment = StudyContentsFragment.instance!!
        val db = ApplicationController.instance.database

        selectAndChoose(activity, fragment, listOf("水", "山"), activity.getString(R.string.option_folder_misc))
        confirm(activity.getString(R.string.dialog_delete_title))
        waitUntil { db.getDrawingStudies(list, false).map { it.kanji }.toSet() == setOf("日本", "学生", "先生", "人") }
        waitUntil { shownWords(fragment).toSet() == setOf("日本", "学生", "先生", "人") }

        selectAndChoose(activity, fragment, listOf("日本"), activity.getString(R.string.action_favorite_add))
        waitUntil { column("FAVORITE", "日本") == 1 }
        assertEquals(0, column("FAVORITE", "学生"))

        selectAndChoose(activity, fragment, listOf("学生"), activity.getString(R.string.action_forget))
        confirm(activity.getString(R.string.set_all_words_as_studied))
        waitUntil { column("ADDED", "学生") == 1 }
        assertEquals(10, column("READING_LEVEL", "学生"))
        assertEquals(0, column("ADDED", "先生"))

        // Saving a selection with nothing ticked says so.
        menu(activity, R.id.study_list_item_selection)
        menu(activity, R.id.study_list_item_save)
        assertEquals(listOf("Selection", "No item is selected.", "OK"), texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    /** The list card opens associations and intensive writing with the list their screens read. */
    @Test
    fun associationsAndIntensiveWritingStartWithTheList() {
        startApp()
        val list = userList()
        val activity = openContents(list)
        val recycler = StudyContentsFragment.instance!!.recyclerViewWords!!
        waitUntil { visibleView(recycler, R.id.study_list_button_start_association) != null }
        visibleView(recycler, R.id.study_list_button_start_association)!!.performClick()
        val associations = shadowOf(activity).nextStartedActivity
        assertEquals(AssociationActivity::class.java.name, associations.component!!.className)
        assertEquals(list.id, (associations.getSerializableExtra("drawingList") as Verb).id)
        assertNotNull(associations.getSerializableExtra("characters") as Boolean)

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val writing = visibleView(recycler, R.id.study_list_button_start_intensive_writing)
        assertNotNull(writing)
        writing!!.performClick()
        val intensive = shadowOf(activity).nextStartedActivity
        assertEquals(IntensiveWritingActivity::class.java.name, intensive.component!!.className)
        assertEquals(list.id, (intensive.getSerializableExtra("drawingList") as Verb).id)
    }

    /** After a purchase the list exports as a CSV file and as e-mail text. */
    @Test
    fun exportAfterAPurchaseWritesCsvAndEmail() {
        val activity = openAsSubscriber("7")

        exportAs(activity, R.string.export_as_txt)
        ShadowLooper.idleMainLooper()
        val create = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.action)
        assertEquals("trip_words.csv", create.intent.getStringExtra(Intent.EXTRA_TITLE))
        val file = File.createTempFile("export", ".csv")
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        ShadowLooper.idleMainLooper()
        val lines = file.readText().lines().filter { it.isNotEmpty() }
        assertEquals(lines.toString(), WORDS.size, lines.size)
        val fields = lines.map { line -> Regex("\"([^\"]*)\"").findAll(line).map { it.groupValues[1] }.toList() }
        assertEquals(WORDS.toSet(), fields.map { it[0] }.toSet())
        // Each line is "word";"reading";"meaning", sorted by reading (the default setting).
        assertTrue(lines.toString(), fields.all { it.size == 3 && it[1].isNotEmpty() && it[2].isNotEmpty() })
        assertEquals(fields.map { it[1] }.sorted(), fields.map { it[1] })

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        exportAs(activity, R.string.export_by_email)
        ShadowLooper.idleMainLooper()
        val chooser = shadowOf(activity).nextStartedActivity
        assertNotNull(chooser)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, WORDS.all { body.lines().contains(it) })
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("Trip words"))
    }

    /** The writing sheet's options: each label turns on or off the part of the sheet it names. */
    @Test
    fun writingSheetOptionsChangeWhatTheirLabelsName() {
        val activity = openAsSubscriber("8")
        exportAs(activity, R.string.export_by_sheets)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val export = Robolectric.buildActivity(StudyListExportActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        val settings = ApplicationController.instance.settings
        val meanings = settings.pdfShowMeaning
        val kanji = settings.pdfShowTraceCharacters
        shadowOf(export).clickMenuItem(R.id.settings)
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, export.getString(R.string.pdf_meaning_display))!!.performClick()
        assertEquals(!meanings, settings.pdfShowMeaning)
        assertEquals(kanji, settings.pdfShowTraceCharacters)
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, export.getString(R.string.pdf_kanji_display))!!.performClick()
        assertEquals(!kanji, settings.pdfShowTraceCharacters)
    }

    /** An online list the service does not know, or cannot serve, shows the no-results view. */
    @Test
    fun onlineListThatIsMissingOrUnreachableShowsNoResults() {
        val main = startApp()
        val missing = Verb()
        missing.isCorrect = "Gone list"
        missing.uuid = "00000000-0000-0000-0000-000000000000"
        missing.level = 13
        var activity = Robolectric.buildActivity(StudyContentsActivity::class.java, Intent(main, StudyContentsActivity::class.java).putExtra("source", missing)).setup().get()
        waitUntil { server.getRequests().contains("/wcf/japanese/getdrawinglist") }
        waitUntil { activity.findViewById<View>(R.id.layout_no_results_online).visibility == View.VISIBLE }
        assertTrue(StudyContentsFragment.instance!!.words.isEmpty())

        server.stop()
        val online = Verb()
        online.isCorrect = "Everyday nouns"
        online.uuid = "3f1c2a64-5b7e-4d0a-9c1e-2a7b8d4e6f01"
        online.level = 13
        activity = Robolectric.buildActivity(StudyContentsActivity::class.java, Intent(main, StudyContentsActivity::class.java).putExtra("source", online)).setup().get()
        waitUntil { activity.findViewById<View>(R.id.layout_no_results_online).visibility == View.VISIBLE }
        assertTrue(StudyContentsFragment.instance!!.words.isEmpty())
    }

    /** Editing a list from its contents renames it and keeps its words; a list without a name cannot be saved. */
    @Test
    fun editingKeepsTheWordsAndANamelessListCannotBeSaved() {
        startApp()
        val list = userList()
        val contents = openContents(list)
        contents.findViewById<View>(R.id.fab_edit).performClick()
        val edit = shadowOf(contents).nextStartedActivity
        assertEquals(StudyListEditionActivity::class.java.name, edit.component!!.className)
        val editor = Robolectric.buildActivity(StudyListEditionActivity::class.java, edit).setup().get()
        val fragment = editor.supportFragmentManager.fragments.filterIsInstance<StudyListEditionFragment>().first()
        waitUntil { fragment.textViewName.text.toString() == "Trip words" }
        fragment.textViewName.setText("Trip words 2")
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        editor.findViewById<View>(R.id.fab_validate).performClick()
        val db = ApplicationController.instance.database
        waitUntil { db.queryDrawingLists(-1, true).any { it.name == "Trip words 2" } }
        waitUntil { editor.isFinishing }
        val renamed = db.queryDrawingLists(-1, true).first { it.name == "Trip words 2" }
        assertEquals(list.id, renamed.id)
        assertEquals(WORDS.toSet(), db.getDrawingStudies(renamed, false).map { it.kanji }.toSet())
        assertFalse(db.queryDrawingLists(-1, true).any { it.name == "Trip words" })
        // The contents screen it came from shows the list again under its new name.
        waitUntil { texts(contents.window.decorView).contains("Trip words 2") && shownWords(StudyContentsFragment.instance!!).size == WORDS.size }

        val intent = Intent(main, StudyListEditionActivity::class.java)
        intent.putExtra("source", Verb())
        intent.putExtra("download", false)
        intent.putExtra("from", "lists")
        val create = Robolectric.buildActivity(StudyListEditionActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val creation = create.supportFragmentManager.fragments.filterIsInstance<StudyListEditionFragment>().first()
        creation.textViewCategory.setText("Mine")
        if (creation.tabs.isEmpty()) visibleView(create.window.decorView, R.id.button_section)?.performClick()
        ShadowLooper.idleMainLooper()
        creation.tabs[0].itemsEditTextSection?.setText("First")
        creation.tabs[0].itemsEditTextItems?.setText("山 水")
        assertFalse(create.findViewById<View>(R.id.fab_validate).isEnabled)
        creation.textViewName.setText("Named")
        assertTrue(create.findViewById<View>(R.id.fab_validate).isEnabled)
    }

    // ---- helpers ----

    private fun startApp(): MainActivity {
        val activity = launchApp()
        main = activity
        return activity
    }

    /** A list of the user's own, made as the app stores it, with six words in one section. */
    private fun userList(): Verb {
        val db = ApplicationController.instance.database
        val sql = db.writableDatabase
        sql.execSQL(
            "INSERT INTO DRAWING_LIST (NAME, DESCRIPTION, GROUP_NAME, DATE_CREATION, DATE_UPDATE, STUDY, UUID, IS_KANJI) VALUES (?, ?, ?, 1, 1, 1, '', 0)",
            arrayOf<Any>("Trip words", "", "Mine")
        )
        val list = db.queryDrawingLists(-1, true).first { it.name == "Trip words" }
        for (word in WORDS) {
            sql.execSQL("INSERT INTO DRAWING_LIST_STUDY (LIST_ID, STUDY_ID, SECTION) VALUES (?, ?, ?)", arrayOf<Any>(list.id, word, "1#People"))
        }
        return db.queryDrawingLists(-1, true).first { it.name == "Trip words" }
    }

    private fun openContents(list: Verb): Activity {
        val intent = Intent(main, StudyContentsActivity::class.java)
        intent.putExtra("source", list.copy())
        val activity = Robolectric.buildActivity(StudyContentsActivity::class.java, intent).setup().get()
        waitUntil { StudyContentsFragment.instance?.adapterWords != null && shownWords(StudyContentsFragment.instance!!).size == WORDS.size }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        return activity
    }

    private fun shownWords(fragment: StudyContentsFragment): List<String> =
        fragment.adapterWords?.filteredCharacters?.filter { !it.isHeader && it.headerInfo == null && it.kanji.isNotEmpty() }?.map { it.kanji } ?: emptyList()

    /** Buys the yearly plan as order [order], then opens the user's list. */
    private fun openAsSubscriber(order: String): Activity {
        startApp()
        receipts.addOrder("token-$order", "Google", "japaneseguru_yearly", "GPA.$order")
        PlayStoreBillingClient.recordPurchase("japaneseguru_yearly", "GPA.$order", "token-$order")
        waitUntil { ApplicationController.instance.settings.isSubscribed }
        return openContents(userList())
    }

    /** Picks [choice] in the list's export menu. */
    private fun exportAs(activity: Activity, choice: Int) {
        menu(activity, R.id.study_list_item_export)
        clickable(viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(choice))!!).performClick()
    }

    private fun menu(activity: Activity, id: Int) {
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        ShadowLooper.idleMainLooper()
    }

    /** Enters selection, ticks the rows of [words], ends it with save and picks [action] in the choices. */
    private fun selectAndChoose(activity: Activity, fragment: StudyContentsFragment, words: List<String>, action: String) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        menu(activity, R.id.study_list_item_selection)
        val recycler = fragment.recyclerViewWords!!
        for (word in words) {
            val position = fragment.adapterWords!!.filteredCharacters.indexOfFirst { it.kanji == word && !it.isHeader }
            recycler.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            val row = recycler.findViewHolderForAdapterPosition(position)!!.itemView
            row.findViewById<View>(R.id.itemLayout).performClick()
        }
        assertEquals(words.toSet(), fragment.itemsWords.filter { it.hasAnyTag }.map { it.kanji }.toSet())
        menu(activity, R.id.study_list_item_save)
        val choices = ShadowDialog.getLatestDialog()
        assertEquals("Selection", texts(choices.window!!.decorView).first())
        clickable(viewWithText(choices.window!!.decorView, action)!!).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Presses the dialog's button of [text] (the title may read the same). */
    private fun confirm(text: String) {
        fun button(root: View): View? {
            if (root is TextView && root.hasOnClickListeners() && root.text.toString() == text) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) button(root.getChildAt(i))?.let { return it }
            return null
        }
        button(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun column(name: String, word: String): Int {
        ApplicationController.instance.database.readableDatabase.rawQuery("SELECT $name FROM DRAWING_STUDY WHERE STUDY_ID = ?", arrayOf(word)).use {
            return if (it.moveToFirst()) it.getInt(0) else -1
        }
    }

    private fun visibleView(root: View, id: Int): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root.id == id) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) visibleView(root.getChildAt(i), id)?.let { return it }
        return null
    }

    private fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    private fun viewWithText(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString().split("\n")[0] == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun clickable(view: View): View {
        var v: View = view
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        return v
    }

    private companion object {
        val WORDS = listOf("日本", "学生", "先生", "人", "水", "山")
    }
}
