package com.calderix.japaneseguru.ui.study

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.ExportTarget
import app.database.StudyDatabaseHelper
import app.database.Verb
import app.database.WordEntry
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.reference.ReferenceFragment
import com.calderix.japaneseguru.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.web.StudyListsServer
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StudyListsTest {

    private val server = StudyListsServer()

    @Before
    fun startServer() {
        // A fresh process: the tabs of the tests before (a dictionary that searches again) are gone.
        DictionaryFragment.instance = null
        ReadingFragment.instance = null
        ReferenceFragment.instance = null
        server.start()
        ApplicationController.instance.webServiceUrl = server.getBaseUrl()
        ApplicationController.instance.audioServiceUrl = server.getBaseUrl()
        // The screens ignore taps within a second of the last one; the clock starts near zero here.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Job 1: the study tab shows the header with the daily word, then the online lists, and opens one. */
    @Test
    fun studyTabShowsLocalAndOnlineListsAndOpensOne() {
        val activity = launchApp()
        waitUntil { StudyListsFragment.instance?.adapter != null }
        val fragment = StudyListsFragment.instance!!
        waitUntil(30_000) { fragment.recyclerView!!.childCount > 0 && ApplicationController.instance.settings.dailyWord.isNotEmpty() }
        val local = texts(fragment.recyclerView!!)
        assertTrue(local.contains(ApplicationController.instance.settings.dailyWord.replace("$", "")))

        fragment.navigationView!!.getTabAt(1)!!.view.performClick()
        waitUntil { texts(fragment.recyclerViewOnline!!).contains("Everyday nouns") }
        val online = texts(fragment.recyclerViewOnline!!)
        assertTrue(online.contains("First verbs and adjectives"))
        rowWithText(fragment.recyclerViewOnline!!, "Everyday nouns").performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StudyContentsActivity::class.java.name, started.component!!.className)
        val list = started.getSerializableExtra("source") as Verb
        assertEquals("3f1c2a64-5b7e-4d0a-9c1e-2a7b8d4e6f01", list.uuid)
        assertEquals(13, list.level)
    }

    /** Job 2: an online list opened as the study tab opens it loads its words from the service. */
    @Test
    fun onlineListContentsLoadAndPremiumActionsStayLocked() {
        val main = startApp()
        val intent = Intent(main, StudyContentsActivity::class.java)
        intent.putExtra("source", onlineList())
        val activity = Robolectric.buildActivity(StudyContentsActivity::class.java, intent).setup().get()
        val words = server.get("3f1c2a64-5b7e-4d0a-9c1e-2a7b8d4e6f01").words
        // A background load adds to the words while they are read here, so a copy is read.
        waitUntil { StudyContentsFragment.instance?.words?.toTypedArray()?.map { it.kanji }?.containsAll(words) == true }
        assertTrue(server.getRequests().contains("/wcf/japanese/getdrawinglist"))

        // A free user can neither start a session nor download the list.
        waitUntil { visibleView(activity.window.decorView, R.id.study_list_button_download) != null }
        assertTrue(texts(activity.window.decorView).contains("Everyday nouns"))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val start = visibleView(activity.window.decorView, R.id.study_list_button_start)
        start?.performClick()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(activity).nextStartedActivity)
        val download = visibleView(activity.window.decorView, R.id.study_list_button_download)
        download?.performClick()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(start != null || download != null)
        val message = ShadowDialog.getLatestDialog()!!
        assertTrue(texts(message.window!!.decorView).contains(activity.getString(2132018651)))
    }

    /** Job 3: a list created from the study tab's create button is saved with its words and its tab's section name. */
    @Test
    fun createdListIsSavedWithItsWords() {
        val main = startApp()
        val intent = Intent(main, StudyListEditionActivity::class.java)
        intent.putExtra("source", Verb())
        intent.putExtra("download", false)
        intent.putExtra("from", "lists")
        val activity = Robolectric.buildActivity(StudyListEditionActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<StudyListEditionFragment>().first()
        fragment.textViewName.setText("My kanji")
        fragment.textViewCategory.setText("Mine")
        if (fragment.tabs.isEmpty()) visibleView(activity.window.decorView, R.id.button_section)?.performClick()
        ShadowLooper.idleMainLooper()
        fragment.tabs[0].itemsEditTextSection?.setText("First")
        fragment.tabs[0].itemsEditTextItems?.setText("山 水\n人")
        val save = activity.findViewById<View>(R.id.fab_validate)
        assertTrue(save.isEnabled)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        save.performClick()
        val db = ApplicationController.instance.database
        waitUntil { db.queryDrawingLists(-1, true).any { it.name == "My kanji" && db.getDrawingStudies(it, false).size == 3 } }
        val saved = db.queryDrawingLists(-1, true).first { it.name == "My kanji" }
        assertEquals("Mine", saved.groupName)
        assertEquals(setOf("山", "水", "人"), db.getDrawingStudies(saved, false).map { it.kanji }.toSet())
        assertEquals(setOf("1#First"), db.getDrawingStudies(saved, false).map { it.section }.toSet())
    }

    /** Job 4: a word is put in a list from its list management screen. */
    @Test
    fun wordIsPutInAList() {
        val main = startApp()
        val db = ApplicationController.instance.database
        db.writableDatabase.execSQL(
            "INSERT INTO DRAWING_LIST (NAME, DESCRIPTION, GROUP_NAME, DATE_CREATION, DATE_UPDATE, STUDY, UUID, IS_KANJI) VALUES (?, ?, ?, 0, 0, 1, '', 0)",
            arrayOf<Any>("Trip words", "", "Mine")
        )
        val lists = db.queryDrawingLists(-1, true)
        val mine = lists.first { it.name == "Trip words" }
        val intent = Intent(main, StudyListManagementActivity::class.java)
        intent.putExtra("source", db.getStudyById("山"))
        val activity = Robolectric.buildActivity(StudyListManagementActivity::class.java, intent).setup().get()
        waitUntil { texts(activity.window.decorView).contains("Trip words") }
        val recycler = findRecycler(activity.window.decorView)!!
        val row = rowWithText(recycler, "Trip words")
        row.findViewById<View>(R.id.checkbox_check).performClick()
        ShadowLooper.idleMainLooper()
        waitUntil { db.getDrawingStudies(mine, false).any { it.kanji == "山" } }
    }

    /** Job 5: exporting a list from its contents is offered, and stays locked for a free user. */
    @Test
    fun exportOfAListStaysLockedForAFreeUser() {
        val main = startApp()
        val list = ApplicationController.instance.database.queryDrawingLists(-1, true).first { it.name == "Basics" }
        val intent = Intent(main, StudyContentsActivity::class.java)
        intent.putExtra("source", list.copy())
        val activity = Robolectric.buildActivity(StudyContentsActivity::class.java, intent).setup().get()
        waitUntil { StudyContentsFragment.instance?.words?.isNotEmpty() == true }
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        ShadowLooper.idleMainLooper()
        toolbar.menu.performIdentifierAction(R.id.study_list_item_export, 0)
        ShadowLooper.idleMainLooper()
        val options = ShadowDialog.getLatestDialog()!!
        val csv = activity.getString(R.string.export_as_txt)
        clickable(viewWithText(options.window!!.decorView, csv)!!).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(activity).nextStartedActivity)
        val message = ShadowDialog.getLatestDialog()!!
        assertTrue(texts(message.window!!.decorView).contains(activity.getString(R.string.premium_subscription_must_be_active)))
    }

    /** Job 6: on a first start with slow storage the study tab waits for the bundled database, then lists it. */
    @Test
    fun studyTabWaitsForTheFirstInstall() {
        val database = ApplicationController.instance.database
        // The install (prepareDatabase) is synchronized on the database: it waits while the test holds it.
        synchronized(database) {
            // A reader that opened the database before the install must not keep the empty file.
            database.readableDatabase
            Robolectric.buildActivity(MainActivity::class.java).setup()
            ShadowLooper.idleMainLooper()
            Thread.sleep(500)
        }
        waitUntil(30_000) { StudyListsFragment.instance?.adapter?.dataset?.any { it.level == 10 } == true }
        // The install's thread ends after the reload that it posts; the next test starts without it.
        waitUntil { !database.needsUpdate }
    }

    /** Job 7: a search that matches no list says there is none, and a list matched online hides the online message. */
    @Test
    fun searchWithNoMatchShowsTheEmptyMessage() {
        launchApp()
        waitUntil(30_000) {
            val shown = StudyListsFragment.instance
            shown?.adapter?.dataset?.any { it.level == 10 } == true && shown.adapterOnline != null && shown.progressBarOnline?.visibility != View.VISIBLE
        }
        val fragment = StudyListsFragment.instance!!
        assertFalse(fragment.emptyView!!.isShown)
        fragment.currentView!!.findViewById<View>(R.id.button_search).performClick()
        fragment.searchView!!.setQuery("no such list", false)
        waitUntil { fragment.emptyView!!.isShown }
        assertEquals(fragment.getString(R.string.dictionary_no_results), fragment.emptyView!!.text.toString())
        fragment.searchView!!.setQuery("nouns", false)
        fragment.navigationView!!.getTabAt(1)!!.view.performClick()
        waitUntil { texts(fragment.recyclerViewOnline!!).contains("Everyday nouns") }
        assertFalse(fragment.emptyViewOnline!!.isShown)
    }

    /**
     * Job 8: 大きい, added from its details (opened from the free list, Basics) to the "Places"
     * section of a list of the user's with two sections, is listed under "Places" in that list.
     */
    @Test
    fun wordAddedToASectionIsListedUnderIt() {
        // A fresh process: neither the study tab nor a list's contents, or its tab, of the tests
        // before.
        StudyListsFragment.instance = null
        StudyContentsFragment.instance = null
        StudyContentsFragment.tabSelection = 0
        val main = launchApp()
        // The user creates "Trip words" from the study tab's create button, with two sections.
        waitUntil { StudyListsFragment.instance?.adapter != null }
        ItemsApp.tap(main.findViewById(R.id.fab_create_list))
        val edition = ItemsApp.follow(main, StudyListEditionActivity::class.java)
        val form = edition.supportFragmentManager.fragments.filterIsInstance<StudyListEditionFragment>().first()
        edition.findViewById<TextView>(R.id.entryName).text = "Trip words"
        edition.findViewById<TextView>(R.id.entryCategory).text = "Mine"
        ItemsApp.tap(edition.findViewById(R.id.button_section))
        for ((tab, words) in form.tabs.zip(listOf("Greetings" to "ありがとう", "Places" to "山"))) {
            tab.itemsEditTextSection!!.setText(words.first)
            tab.itemsEditTextItems!!.setText(words.second)
        }
        ItemsApp.tap(edition.findViewById(R.id.fab_validate))
        waitUntil { edition.isFinishing }
        fun open(name: String): StudyContentsFragment {
            waitUntil(20_000) { StudyListsFragment.instance?.adapter?.filteredCharacters?.any { it.name == name } == true }
            val lists = StudyListsFragment.instance!!
            val position = lists.adapter!!.filteredCharacters.indexOfFirst { it.name == name }
            ItemsApp.tap(shown(lists.recyclerView!!, position))
            ItemsApp.follow(main, StudyContentsActivity::class.java)
            waitUntil { StudyContentsFragment.instance?.adapterWords?.filteredCharacters?.any { it.kanji == "山" } == true }
            return StudyContentsFragment.instance!!
        }
        val basics = open("Word of the day")
        ItemsApp.tap(shown(basics.recyclerViewWords!!, basics.adapterWords!!.filteredCharacters.indexOfFirst { it.kanji == "大きい" }).findViewById(R.id.itemLayout))
        val details = ItemsApp.follow(basics.requireActivity(), ItemDetailsActivity::class.java)
        waitUntil { details.findViewById<TextView>(R.id.item_details_title).text.toString() == "大きい" }
        ItemsApp.tap(details.findViewById(R.id.item_details_fab))
        val management = ItemsApp.follow(details, StudyListManagementActivity::class.java)
        waitUntil { texts(management.window.decorView).contains("Trip words") }
        ItemsApp.tap(rowWithText(findRecycler(management.window.decorView)!!, "Trip words").findViewById(R.id.checkbox_check))
        clickable(viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "Places")!!).performClick()

        val words = open("Trip words").adapterWords!!.filteredCharacters
        assertEquals(listOf("Greetings", "Places"), words.filter { it.isHeader }.map { it.title })
        assertEquals("Places", words.take(words.indexOfFirst { it.kanji == "大きい" }).last { it.isHeader }.title)
    }

    /** Job 9: the lists screen of a word, opened from its details, heads the user's group of lists with its count. */
    @Test
    fun listGroupShowsItsCount() {
        StudyListsFragment.instance = null
        StudyContentsFragment.instance = null
        StudyContentsFragment.tabSelection = 0
        val main = launchApp()
        waitUntil(20_000) { StudyListsFragment.instance?.adapter?.filteredCharacters?.any { it.name == "Word of the day" } == true }
        ItemsApp.tap(main.findViewById(R.id.fab_create_list))
        val edition = ItemsApp.follow(main, StudyListEditionActivity::class.java)
        edition.findViewById<TextView>(R.id.entryName).text = "Trip words"
        edition.findViewById<TextView>(R.id.entryCategory).text = "Mine"
        val form = edition.supportFragmentManager.fragments.filterIsInstance<StudyListEditionFragment>().first()
        form.tabs[0].itemsEditTextSection!!.setText("Places")
        form.tabs[0].itemsEditTextItems!!.setText("山")
        ItemsApp.tap(edition.findViewById(R.id.fab_validate))
        waitUntil { edition.isFinishing }
        val lists = StudyListsFragment.instance!!
        ItemsApp.tap(shown(lists.recyclerView!!, lists.adapter!!.filteredCharacters.indexOfFirst { it.name == "Word of the day" }))
        ItemsApp.follow(main, StudyContentsActivity::class.java)
        waitUntil { StudyContentsFragment.instance?.adapterWords?.filteredCharacters?.any { it.kanji == "大きい" } == true }
        val words = StudyContentsFragment.instance!!
        ItemsApp.tap(shown(words.recyclerViewWords!!, words.adapterWords!!.filteredCharacters.indexOfFirst { it.kanji == "大きい" }).findViewById(R.id.itemLayout))
        val details = ItemsApp.follow(words.requireActivity(), ItemDetailsActivity::class.java)
        waitUntil { details.findViewById<TextView>(R.id.item_details_title).text.toString() == "大きい" }
        ItemsApp.tap(details.findViewById(R.id.item_details_fab))
        val management = ItemsApp.follow(details, StudyListManagementActivity::class.java)
        waitUntil { texts(management.window.decorView).contains("Trip words") }
        assertTrue(texts(management.window.decorView).containsAll(listOf("Mine", " (1)")))
    }

    /** The row at [position] of [recycler], scrolled into view. */
    private fun shown(recycler: RecyclerView, position: Int): View {
        recycler.scrollToPosition(position)
        waitUntil { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The app always starts at MainActivity, whose launch prepares the database. */
    private fun startApp(): Activity {
        val main = launchApp()
        return main
    }

    private fun onlineList(): Verb {
        val list = Verb()
        list.isCorrect = "Everyday nouns"
        list.kanaDefault = "Beginner"
        list.textEnglish = "People, places and things met every day."
        list.uuid = "3f1c2a64-5b7e-4d0a-9c1e-2a7b8d4e6f01"
        list.count = 7
        list.level = 13
        list.sortOrder = 2131558651
        return list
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
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun clickable(view: View): View {
        var v: View = view
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        return v
    }

    private fun findRecycler(root: View): RecyclerView? {
        if (root is RecyclerView && root.visibility == View.VISIBLE) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findRecycler(root.getChildAt(i))?.let { return it }
        return null
    }

    private fun rowWithText(recycler: RecyclerView, text: String): View {
        for (i in 0 until recycler.childCount) {
            val child = recycler.getChildAt(i)
            if (texts(child).contains(text)) return child
        }
        throw AssertionError("no row $text in " + texts(recycler))
    }
}
