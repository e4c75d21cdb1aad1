/*
 * Checks DictionarySelectionFragment, the screen that lists the results, characters, homonyms,
 * antonyms and synonyms of one word, under Robolectric. A test reaches it in one of two ways. open
 * builds DictionaryActivity or DictionaryPopupActivity directly, with the entry as the "source"
 * extra. fromDetails walks the user's path from the Dictionary tab, through a result's
 * ItemDetailsActivity, to one of its buttons. Both then wait on the fragment's static instance
 * until it has an adapter and belongs to the activity just built. An instance from an earlier
 * screen stays reachable, as when a test calls fromDetails twice. entry launches the app first, so
 * the database is prepared before searchEntries runs.
 */
package com.calderix.japaneseguru.ui.dictionary

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.WordEntry
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The results and homonyms of one word, in DictionaryActivity and DictionaryPopupActivity. */
@RunWith(RobolectricTestRunner::class)
class DictionarySelectionFragmentTest {

    /** The app starts with its main screen, which installs the dictionary; a word is then looked up. */
    private fun entry(word: String): WordEntry {
        launchApp()
        // first throws NoSuchElementException when no result has exactly this kanji, so a missing
        // word fails here.
        return ApplicationController.instance.database.searchEntries(word, 2, 1, 11, 1, false, true, 1).first { it.kanji == word }
    }

    private fun settle() = ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50))

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns only the children laid out after settling, not the whole dataset.
     */
    private fun rows(list: RecyclerView): List<View> {
        settle()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Puts the entry and the antonymsSynonyms flag on the intent the fragment reads. The identity
     * check on activity ties the returned instance to this screen.
     */
    private fun open(activity: Class<out android.app.Activity>, source: WordEntry, antonymsSynonyms: Boolean = false): DictionarySelectionFragment {
        val intent = Intent(ApplicationController.instance, activity).putExtra("source", source).putExtra("antonymsSynonyms", antonymsSynonyms)
        val screen = Robolectric.buildActivity(activity, intent).setup().get()
        waitUntil { DictionarySelectionFragment.instance?.adapter != null && DictionarySelectionFragment.instance?.activity === screen }
        settle()
        return DictionarySelectionFragment.instance!!
    }

    /**
     * As a user reaches the results screen: the word is looked up in the Dictionary tab, its
     * result opens its details, and there [button] ("Search the dictionary" unless told) opens
     * the results of the word.
     */
    private fun fromDetails(word: String, button: Int = R.id.item_details_search): DictionarySelectionFragment {
        val main = launchApp()
        main.bottomNavigationView.selectedItemId = R.id.navigation_dictionary
        waitUntil { DictionaryFragment.instance?.currentView != null }
        val dictionary = DictionaryFragment.instance!!
        main.searchView.setQuery(word, true)
        waitUntil { dictionary.adapter != null && dictionary.searchString == word && dictionary.progressBar?.visibility != View.VISIBLE }
        // Needs a text equal to the word, not just containing it, so 学 does not pick the row of
        // 学生.
        val result = rows(dictionary.recyclerView!!).first { row -> row.findViewById<View>(R.id.itemLayout) != null && texts(row).any { it == word } }
        // Moves the clock 2 s past launch, so the tap is not dropped as a second tap within a
        // second.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2))
        result.findViewById<View>(R.id.itemLayout).performClick()
        // Robolectric only records started intents, so the recorded one is built into a real
        // ItemDetailsActivity here.
        val details = Robolectric.buildActivity(ItemDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // A non-empty title means the details have loaded. The clock is then moved again so that
        // the next tap counts.
        waitUntil { details.findViewById<TextView>(R.id.item_details_title)?.text?.isNotEmpty() == true }
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2))
        details.findViewById<View>(button).performClick()
        waitUntil { DictionarySelectionFragment.instance?.adapter != null && DictionarySelectionFragment.instance?.activity === details }
        settle()
        return DictionarySelectionFragment.instance!!
    }

    @Test
    fun characterMatchesStandAsRowsOfTheirOwn() {
        val fragment = fromDetails("学生")
        // The results cover the details they are opened over.
        assertEquals(fragment.requireContext().getColor(R.color.main_background), (fragment.currentView!!.background as? ColorDrawable)?.color)
        // The word, then each word that holds one of its characters.
        val words = fragment.drawingStudies!!.map { it.kanji }
        // Compared sorted, so order is not checked. 先生 is there because it holds 生, one of 学生's
        // characters.
        assertEquals(words.toString(), listOf("先生", "学", "学生", "生"), words.sorted())
        // Enabled items are the header rows, in order: the word first, then each of its
        // characters.
        assertEquals(listOf("学生", "学", "生"), fragment.adapter!!.filteredCharacters.filter { it.enabled }.map { it.title })
    }

    @Test
    fun antonymsAndSynonymsOfTheWord() {
        val antonyms = fromDetails("大きい", R.id.item_details_synonyms)
        // The synonyms button on 大きい finds only an antonym, 小さい, under a single Antonyms header.
        assertEquals(listOf("小さい"), antonyms.drawingStudies!!.map { it.getStudyId() })
        assertEquals(listOf("Antonyms"), antonyms.adapter!!.filteredCharacters.filter { it.enabled }.map { it.title })
        val synonyms = fromDetails("ありがとう", R.id.item_details_synonyms)
        assertEquals(listOf("どうも"), synonyms.drawingStudies!!.map { it.getStudyId() })
        assertEquals(listOf("Synonyms"), synonyms.adapter!!.filteredCharacters.filter { it.enabled }.map { it.title })
        // Both screens are titled for what they list.
        for (screen in listOf(antonyms, synonyms)) assertEquals(listOf("Synonyms and antonyms"), texts(screen.currentView!!.findViewById(R.id.textViewTitle)))
    }

    @Test
    fun resultsWithCharacterStripHomonymsAndDetails() {
        val fragment = open(DictionaryActivity::class.java, entry("学生"))
        val view = fragment.currentView!!
        val results = rows(fragment.recyclerView!!)
        assertTrue(results.any { row -> texts(row).any { it.contains("学生") } })
        // A word of several characters gets a strip of its characters.
        val strip = texts(view.findViewById(R.id.listCharacters))
        // Passes if either character shows in the strip.
        assertTrue(strip.toString(), strip.contains("学") || strip.contains("生"))

        val tabs = view.findViewById<TabLayout>(R.id.tabLayout)
        // Two tabs, results and homonyms. Selecting each shows its own layout.
        assertEquals(2, tabs.tabCount)
        tabs.getTabAt(1)!!.select()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layoutHomonyms).visibility)
        tabs.getTabAt(0)!!.select()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layoutDictionary).visibility)

        val item = rows(fragment.recyclerView!!).first { row -> row.findViewById<View>(R.id.itemLayout) != null && texts(row).any { it.contains("学生") } }
        // A second tap within a second is ignored: the clock starts past that.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2))
        item.findViewById<View>(R.id.itemLayout).performClick()
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(ItemDetailsActivity::class.java.name, started.component?.className)
        assertEquals("学生", (started.getSerializableExtra("source") as WordEntry).kanji)
    }

    @Test
    fun antonymsSynonymsModeHasNoTabs() {
        // With antonymsSynonyms the tabs are GONE, a title shows instead, and no homonym adapter
        // is made.
        val fragment = open(DictionaryPopupActivity::class.java, entry("大きい"), antonymsSynonyms = true)
        val view = fragment.currentView!!
        assertEquals(View.GONE, view.findViewById<View>(R.id.tabLayout).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.textViewTitle).visibility)
        assertEquals(null, fragment.adapterHomonyms)
    }

    @Test
    fun wordWithoutHomonymsKeepsItsResultsTab() {
        val fragment = open(DictionaryActivity::class.java, entry("日本"))
        // Homonyms load after the main adapter, so they need a wait of their own.
        waitUntil { fragment.adapterHomonyms != null }
        settle()
        // Its readings joined, looked up; the word itself is no homonym of its own.
        assertEquals("nihon|nippon", fragment.transcriptionHomonym)
        assertTrue(fragment.drawingStudiesHomonyms!!.isEmpty())
        val tabs = fragment.currentView!!.findViewById<TabLayout>(R.id.tabLayout)
        assertFalse(tabs.getTabAt(1)!!.view.isClickable)
        assertEquals(0, tabs.selectedTabPosition)
    }

    @Test
    fun homonymsTabListsTheWordsReadTheSameAndOpensThem() {
        val fragment = fromDetails("橋")
        waitUntil { fragment.adapterHomonyms != null }
        settle()
        // 橋 gives one reading, so the joined string ends in a bar with nothing after it. The
        // homonyms, 橋 and 箸, are compared sorted, and none is locked.
        assertEquals("hashi|", fragment.transcriptionHomonym)
        assertEquals(listOf("橋", "箸"), fragment.drawingStudiesHomonyms!!.map { it.kanji }.sorted())
        assertTrue(fragment.drawingStudiesHomonyms!!.none { it.showLock })

        val tabs = fragment.currentView!!.findViewById<TabLayout>(R.id.tabLayout)
        assertTrue(tabs.getTabAt(1)!!.view.isClickable)
        tabs.getTabAt(1)!!.select()
        assertEquals(View.VISIBLE, fragment.currentView!!.findViewById<View>(R.id.layoutHomonyms).visibility)
        val other = rows(fragment.recyclerViewHomonyms!!).first { row -> row.findViewById<View>(R.id.itemLayout) != null && texts(row).any { it.contains("箸") } }
        // The homonym row shows the meaning of 箸.
        assertTrue(texts(other).toString(), texts(other).any { it.contains("chopsticks") })
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2))
        other.findViewById<View>(R.id.itemLayout).performClick()
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(ItemDetailsActivity::class.java.name, started.component?.className)
        assertEquals("箸", (started.getSerializableExtra("source") as WordEntry).kanji)
    }

    /** あ, a word written in kana only: its results list the words written with it, locked from the fourth; no homonym. */
    @Test
    fun kanaWordListsItsPartialMatchesAndHasNoHomonym() {
        val fragment = fromDetails("あ")
        // Word rows are the ones not enabled. At least four are needed, so the lock from the
        // fourth on is tested.
        val words = fragment.adapter!!.filteredCharacters.filter { !it.enabled }
        assertTrue(words.map { it.kanji }.toString(), words.size >= 4 && words.any { it.kanji == "ありがとう" })
        // Expected locks by index: 0 to 2 open, 3 and later locked, as in false, false, false,
        // true, true.
        assertEquals(words.indices.map { it > 2 }, words.map { it.showLock })
        waitUntil { fragment.adapterHomonyms != null }
        settle()
        assertEquals(emptyList<String>(), fragment.drawingStudiesHomonyms!!.map { it.kanji })
        // An empty homonym list leaves the homonyms tab not clickable.
        assertFalse(fragment.currentView!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.isClickable)
    }

    @Test
    fun resultsFromTheFourthAreLockedForAFreeUser() {
        val fragment = open(DictionaryActivity::class.java, entry("先"))
        assertFalse(ApplicationController.instance.preferences.activeSubscription)
        fun entries() = mutableListOf("歓迎", "猿も木から落ちる", "生", "先", "食").map { word -> WordEntry().also { it.kanji = word } }.toMutableList()
        val locked = DictionarySelectionFragment.DictionaryItemAdapter(fragment, fragment.recyclerView!!, entries())
        assertEquals(listOf(false, false, false, true, true), locked.filteredCharacters.map { it.showLock })

        // Setting searchedWord to 山 before building the second adapter opens every row, the same
        // five words included.
        fragment.searchedWord = WordEntry().also { it.kanji = "山" }
        val open = DictionarySelectionFragment.DictionaryItemAdapter(fragment, fragment.recyclerView!!, entries())
        assertTrue(open.filteredCharacters.none { it.showLock })
    }
}
