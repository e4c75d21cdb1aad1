/*
 * Robolectric tests of the component and radical lists. Each test starts the app through ItemsApp,
 * then opens CharactersPopupActivity or a details page with a WordEntry in the "source" extra, and
 * reads the visible characters back by walking the view tree. open builds the popup screen and
 * lays out its RecyclerView so its rows exist as child views; texts and find then collect or
 * locate TextViews by their text. The subscriber test shares a ReceiptValidationServer and the
 * started MainActivity with closeStore, which ends billing, closes the server and clears recorded
 * purchases after every test.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.WordEntry
import com.android.vending.billing.PlayStoreBillingClient
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import receipts.ReceiptValidationServer

@RunWith(RobolectricTestRunner::class)
class CharactersTest {

    @Before
    fun startProgram() {
        // Every test needs the app launched first: ItemsApp.start goes through MainActivity, which
        // installs the bundled database the screens read.
        ItemsApp.start()
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and closeStore
     * closes that one.
     */
    private val receipts = ReceiptValidationServer()
    /**
     * Only the subscriber test sets this. Elsewhere it stays null, and the ?. chain in closeStore
     * skips the billing shutdown.
     */
    private var main: MainActivity? = null

    @After
    fun closeStore() {
        // Runs after every test, passed or failed. Clearing purchases last leaves the fake store
        // empty for the next test.
        main?.billingManager?.billingClient?.endConnection()
        receipts.close()
        PlayStoreBillingClient.clearPurchases()
    }

    /** The characters screen as the details page opens it: source, title and the radicals flag. */
    private fun open(kanji: String, radicals: Boolean): CharactersPopupActivity {
        val intent = Intent(ApplicationController.instance, CharactersPopupActivity::class.java)
        // The screen reads the character from the serialized WordEntry, and the study id is set to
        // the same text.
        intent.putExtra("source", WordEntry().apply { this.kanji = kanji; setStudyId(kanji) })
        intent.putExtra("title", if (radicals) "Radicals and components" else "Components")
        // The flag chooses what is listed, as the tests show: 木 with true lists 本 (the characters
        // built on it), while 食 with false lists 人 and 良 (its components).
        intent.putExtra("radicals", radicals)
        val activity = Robolectric.buildActivity(CharactersPopupActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvMorphs)
        // The adapter may not be set yet when setup returns, so the test waits for it before
        // laying the list out.
        waitUntil { list.adapter != null }
        // Measuring with 0 specs (unspecified) and laying out at 1000 by 2000 makes the
        // RecyclerView bind its rows, so their TextViews exist as children for texts and find.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return activity
    }

    private fun characters(activity: CharactersPopupActivity) = texts(activity.findViewById(R.id.rvMorphs))

    @Test
    fun listsTheComponentsAndOpensACharacter() {
        val activity = open("食", radicals = false)
        assertEquals(listOf("人", "良"), characters(activity))
        // tap advances the clock by 1.1 s first, because the screens ignore taps that come within
        // a second of the last one.
        ItemsApp.tap(find(activity.findViewById(R.id.rvMorphs), "人"))
        // The tap starts a new activity rather than changing this one. Robolectric records the
        // intent, and the test checks its target class and the WordEntry it carries.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ItemDetailsActivity::class.java.name, started.component?.className)
        assertEquals("人", (started.getSerializableExtra("source") as WordEntry).kanji)
    }

    @Test
    fun listsTheCharactersOfARadical() {
        // 木 is the radical of 本; 人 is the radical of 休 and twelve more, and only a component of 食.
        assertEquals(listOf("本"), characters(open("木", radicals = true)))
        // The string is split into single characters and compared as a list, so the expected order
        // must be the order the screen shows.
        assertEquals("人仏他代休位体作例便係信像億".map { it.toString() }, characters(open("人", radicals = true)))
        // A character without stored components lists none.
        assertTrue(characters(open("良", radicals = false)).isEmpty())
    }

    /** 休 is built from 人 and 木: 人's details list it with its radical, and it opens with its parts. */
    @Test
    fun aPartsDetailsListTheCharacterBuiltFromIt() {
        val part = ItemsApp.details("人")
        val radicals = part.findViewById<View>(R.id.radicalsList)
        // The related list fills in after the page opens, so the test waits for 休 to appear before
        // tapping it.
        waitUntil { texts(radicals).contains("休") }
        ItemsApp.tap(find(radicals, "休"))
        // The details page shows 休 in place of 人, with 人 and 木 as its components.
        waitUntil { (part.fragment as? ItemDetailsFragment)?.view?.findViewById<TextView>(R.id.item_details_title)?.text?.toString() == "休" }
        val built = (part.fragment as ItemDetailsFragment).requireView()
        // Components are compared in order: 人 first, then 木.
        waitUntil { texts(built.findViewById(R.id.layoutComponents)) == listOf("人", "木") }
    }

    /** 人's details show twelve of the fourteen characters built from it; a subscriber's button lists them all. */
    @Test
    fun aSubscriberOpensEveryCharacterBuiltFromAPart() {
        // Order number 6 gives this test its own token and order id on the receipt server.
        // closeStore later uses main to end the billing connection.
        main = ItemsApp.startSubscribed(receipts, 6)

        val part = ItemsApp.details("人")
        waitUntil { texts(part.findViewById(R.id.radicalsList)).size == 12 }
        // The button label is the Radicals string plus the count left out of the inline list:
        // fourteen built from 人 minus twelve shown gives (2).
        val more = part.getString(R.string.Radicals) + " (2)"
        waitUntil { texts(part.findViewById(R.id.radicalsInnerFrame)).contains(more) }
        ItemsApp.tap(find(part.findViewById(R.id.radicalsInnerFrame), more))
        // The details page is not the details screen: the list opens in the same activity.
        waitUntil { (part.fragment as? CharactersFragment)?.recyclerView?.adapter != null }
        val list = (part.fragment as CharactersFragment).recyclerView!!
        // This is the same layout pass open performs, so the rows are bound before they are read.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Only containment is checked. The collected texts are the failure message, so a miss
        // shows what was listed.
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("休", "億")))
    }

    @Test
    fun filterAndWritingSheetsOpenAndClose() {
        val activity = open("食", radicals = false)
        val filters = CharactersFilterFragment.newInstance(true)
        // The sheet is shown straight on the popup's fragment manager, not through the screen's
        // menus.
        filters.show(activity.supportFragmentManager, "filters")
        waitUntil { filters.view != null }
        val tabs = filters.requireView().findViewById<TabLayout>(R.id.filter_nav_view)
        assertEquals(5, tabs.tabCount)
        assertEquals(View.VISIBLE, filters.requireView().findViewById<View>(R.id.button_clear).visibility)
        filters.requireView().findViewById<View>(R.id.button_dismiss).performClick()
        // Dismissal finishes on a later main-looper pass, so the test waits until the fragment is
        // removed before opening the next sheet.
        waitUntil { !filters.isAdded }

        val writing = CharactersWritingFragment.newInstance()
        writing.show(activity.supportFragmentManager, "writing")
        waitUntil { writing.view != null }
        assertTrue(writing.requireView().findViewById<View>(R.id.drawing_view) != null)
        writing.dismiss()
        waitUntil { !writing.isAdded }
    }

    /**
     * Depth-first search for the first TextView whose text equals text. A branch with no match
     * throws; runCatching turns that into null so the next child is tried. If no child matches,
     * firstNotNullOf throws NoSuchElementException.
     */
    private fun find(view: View, text: String): View = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).map { view.getChildAt(it) }.firstNotNullOf { runCatching { find(it, text) }.getOrNull() }
        else -> throw NoSuchElementException(text)
    }

    /**
     * Collects TextView texts in depth-first child order and drops empty ones, so lists compare
     * against exact expected characters.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
