/*
 * Robolectric tests exercise the Reference tab: its menu, the locks on rows for a user without a
 * subscription, the tablet pane beside the menu, unlocking after a purchase checked by a local
 * receipt server, and the content of each detail screen. Setup clears the tabs' static instances
 * and sets the device's memory and uptime. Every MainActivity a test launches is kept in started,
 * so teardown can end its billing connection. Tests open the menu with openMenu and find a row
 * with row, which scrolls to and lays out each adapter position. They then build the detail
 * activity from the intent the tap recorded. waitFor runs the main looper on while it polls, and
 * content flattens a screen into its visible texts plus a rows:N marker for each filled list.
 */
package com.calderix.japaneseguru.ui.reference

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.database.BillingManager
import app.database.StudyCategory
import com.android.vending.billing.PlayStoreBillingClient
import com.travijuu.numberpicker.library.NumberPicker
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.StartProgram
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.settings.SettingsFragment
import com.calderix.japaneseguru.ui.study.ItemsApp
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import receipts.ReceiptValidationServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReferenceTest {

    /**
     * Holds every MainActivity a test launches; teardown ends each one's billing connection.
     */
    private val started = ArrayList<MainActivity>()

    @After
    fun tearDown() {
        // The store stand-in tells every connected client of a purchase: this test's clients leave.
        for (main in started) main.billingManager?.billingClient?.endConnection()
    }

    @Before
    fun setUp() {
        // A fresh process: no tab has built its screen yet.
        ReferenceFragment.instance = null
        StudyListsFragment.instance = null
        DictionaryFragment.instance = null
        ReadingFragment.instance = null
        SettingsFragment.instance = null
        // ReferenceListFragment sizes its cache from the device's memory: a 4 GB device here.
        val context = RuntimeEnvironment.getApplication()
        val memory = ActivityManager.MemoryInfo().apply { totalMem = 4L * 1024 * 1024 * 1024 }
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memory)
        // A device has been up far longer than the menu's 500 ms double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun menuOpensHiraganaAndKeepsTheOtherScreensLockedForAFreeUser() {
        val main = launchApp().also { started.add(it) }
        val list = openMenu(main)

        row(list, main.getString(R.string.title_hiragana)).findViewById<View>(R.id.cell_layout).performClick()
        // Robolectric does not start the activity itself; the intent is read back from the shadow,
        // and its type extra names the screen.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ReferenceDetailsActivity::class.java.name, opened.component?.className)
        assertEquals(StudyCategory.Hiragana, opened.getSerializableExtra("type"))

        // Waits past the menu's double-tap guard so the next tap is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val katakana = row(list, main.getString(R.string.title_katakana))
        assertEquals(View.VISIBLE, katakana.findViewById<View>(R.id.menu_item_locked).visibility)
        katakana.findViewById<View>(R.id.cell_layout).performClick()
        // A locked row starts nothing and shows a dialog instead.
        assertNull(shadowOf(main).nextStartedActivity)
        assertNotNull(ShadowDialog.getLatestDialog())
        // Hiragana stays free: its lock icon is hidden.
        assertEquals(View.GONE, row(list, main.getString(R.string.title_hiragana)).findViewById<View>(R.id.menu_item_locked).visibility)
    }

    /** On a tablet the row tapped opens its screen in the pane beside the menu. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun tabletShowsTheChosenScreenInThePaneBesideTheMenu() {
        val main = launchApp().also { started.add(it) }
        val list = openMenu(main)
        row(list, main.getString(R.string.title_hiragana)).findViewById<View>(R.id.cell_layout).performClick()
        // On a tablet the detail screen goes into reference_container inside the content frame,
        // and no new activity is started.
        val pane = main.findViewById<View>(R.id.content_frame).findViewById<View>(R.id.reference_container)
        waitFor { "あ" in StartProgram.texts(pane) }
    }

    /** Each tap on the tablet's menu shows its screen in place of the one shown, not over it. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun tabletPaneHoldsOnlyTheLastChosenScreen() {
        val main = launchApp().also { started.add(it) }
        val list = openMenu(main)
        val pane = main.findViewById<ViewGroup>(R.id.reference_container)
        // The same row is tapped twice, each time past the double-tap guard, and the pane must end
        // up holding a single screen.
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            row(list, main.getString(R.string.title_hiragana)).findViewById<View>(R.id.cell_layout).performClick()
            waitFor { "あ" in StartProgram.texts(pane) }
        }
        assertEquals(1, pane.childCount)
    }

    @Test
    fun menuUnlocksEveryScreenAfterAValidPurchase() {
        val receipts = ReceiptValidationServer()
        // Purchases are cleared before and after, so a purchase recorded in another test cannot
        // subscribe this user.
        PlayStoreBillingClient.clearPurchases()
        ApplicationController.instance.receiptServiceUrl = receipts.baseUrl()
        val main = launchApp().also { started.add(it) }
        try {
            val list = openMenu(main)
            val katakana = main.getString(R.string.title_katakana)
            assertEquals(View.VISIBLE, row(list, katakana).findViewById<View>(R.id.menu_item_locked).visibility)

            // Waits until the billing manager holds all four product details before the purchase
            // is recorded.
            waitFor { BillingManager.skuDetailsMap.size == 4 }
            // The receipt server learns of the order first, so validating the purchase recorded
            // next can find it.
            receipts.addOrder("token-r", "Google", "japaneseguru_monthly", "GPA.R")
            PlayStoreBillingClient.recordPurchase("japaneseguru_monthly", "GPA.R", "token-r")
            waitFor { ApplicationController.instance.settings.isSubscribed }
            // The menu rebinds once the subscription is set; the lock icon going away shows it has
            // done so.
            waitFor { row(list, katakana).findViewById<View>(R.id.menu_item_locked).visibility == View.GONE }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            row(list, katakana).findViewById<View>(R.id.cell_layout).performClick()
            assertEquals(StudyCategory.Katakana, shadowOf(main).nextStartedActivity.getSerializableExtra("type"))
        } finally {
            main.billingManager?.billingClient?.endConnection()
            PlayStoreBillingClient.clearPurchases()
            receipts.close()
        }
    }

    /**
     * After a purchase, each word list shows each of its words as a row of its own: kana-only
     * words too (Particles, Adverbs), which have no writing to fold them by.
     */
    @Test
    fun wordListsShowEachWordOnItsOwnRow() {
        val receipts = ReceiptValidationServer()
        try {
            val main = ItemsApp.startSubscribed(receipts, 25).also { started.add(it) }
            val list = openMenu(main)
            for ((title, words) in listOf(R.string.title_counter to listOf("枚", "匹"), R.string.alphabet_personal_pronouns to listOf("私", "彼"),
                    R.string.alphabet_particles to listOf("を", "が"), R.string.alphabet_adverbs to listOf("少し", "とても", "どうも"))) {
                // Each title in turn is waited on until unlocked, tapped past the tap guard, and
                // its screen built from the recorded intent.
                waitFor { row(list, main.getString(title)).findViewById<View>(R.id.menu_item_locked).visibility == View.GONE }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                row(list, main.getString(title)).findViewById<View>(R.id.cell_layout).performClick()
                val screen = Robolectric.buildActivity(ReferenceDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
                // A rows: entry means the word list's RecyclerView has items bound.
                waitFor { content(screen).any { it.startsWith("rows:") } }
                // containsAll matches whole cell texts, so each word must fill a cell of its own.
                assertTrue(content(screen).toString(), content(screen).containsAll(words))
            }
        } finally {
            PlayStoreBillingClient.clearPurchases()
            receipts.close()
        }
    }

    /** Unticking "Show the transcription" in the colours' parameters hides their readings. */
    @Test
    fun colorsParametersHideTheTranscription() {
        val receipts = ReceiptValidationServer()
        try {
            val main = ItemsApp.startSubscribed(receipts, 26).also { started.add(it) }
            val list = openMenu(main)
            val title = main.getString(R.string.kanji_color)
            waitFor { row(list, title).findViewById<View>(R.id.menu_item_locked).visibility == View.GONE }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            row(list, title).findViewById<View>(R.id.cell_layout).performClick()
            val screen = Robolectric.buildActivity(ReferenceDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            waitFor { content(screen).size > 10 }
            val shown = content(screen).size
            // The search item opens this screen's parameters dialog.
            shadowOf(screen).clickMenuItem(R.id.idSearch)
            val dialog = ShadowDialog.getLatestDialog().window!!.decorView
            // Finds the one dialog view that carries this text; single fails if none or several
            // match.
            fun tap(text: String) = ArrayList<View>().also { dialog.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
            tap(main.getString(R.string.show_transcription))
            tap(main.getString(android.R.string.ok))
            // Hiding the readings leaves fewer visible texts than were counted before.
            waitFor { content(screen).size < shown }
        } finally {
            PlayStoreBillingClient.clearPurchases()
            receipts.close()
        }
    }

    /** A word list read from the dictionary keeps its rows when the screen is paused and shown again. */
    @Test
    fun wordListKeepsItsRowsAfterAPause() {
        val receipts = ReceiptValidationServer()
        try {
            val main = ItemsApp.startSubscribed(receipts, 27).also { started.add(it) }
            val screen = openScreen(main, R.string.title_counter)
            waitFor { content(screen.get()).any { it.startsWith("rows:") } }
            // Pauses and resumes the same activity instance; the rows must still be there right
            // after, with no wait.
            screen.pause().resume()
            assertTrue(content(screen.get()).toString(), content(screen.get()).any { it.startsWith("rows:") })
        } finally {
            PlayStoreBillingClient.clearPurchases()
            receipts.close()
        }
    }

    /** The date screen reads 7 July as しちがつ なのか once the pickers are clicked to it. */
    @Test
    fun dateScreenReadsTheSeventhOfJuly() {
        val receipts = ReceiptValidationServer()
        try {
            val main = ItemsApp.startSubscribed(receipts, 27).also { started.add(it) }
            val screen = openScreen(main, R.string.title_date).get()
            // Waits until the date reading is filled before the pickers are moved.
            waitFor { screen.findViewById<TextView>(R.id.textViewPinyinDate1)?.text?.isNotEmpty() == true }
            for (id in listOf(R.id.dayPicker, R.id.monthPicker)) {
                val picker = screen.findViewById<NumberPicker>(id)
                // Day, then month, is stepped up with its increment button until it shows 7.
                while (picker.value != 7) picker.findViewById<View>(R.id.increment).performClick()
            }
            val reading = screen.findViewById<TextView>(R.id.textViewPinyinDate1).text.toString()
            assertTrue(reading, reading.contains("しちがつ なのか"))
        } finally {
            PlayStoreBillingClient.clearPurchases()
            receipts.close()
        }
    }

    @Test
    fun eachReferenceScreenShowsItsContent() {
        // Only these two screens have an exact cell text checked; the others need only some
        // content.
        val expected = mapOf(StudyCategory.Hiragana to "あ", StudyCategory.Katakana to "ア")
        val types = listOf(
            StudyCategory.Hiragana, StudyCategory.Katakana, StudyCategory.KanaHard, StudyCategory.Colors,
            StudyCategory.Shapes, StudyCategory.Numbers, StudyCategory.Time, StudyCategory.Date,
            StudyCategory.Astrology, StudyCategory.Measures, StudyCategory.VariousUnits,
            StudyCategory.WaseiEigo, StudyCategory.Expressions, StudyCategory.Standard,
            StudyCategory.Frequency, StudyCategory.Radicals, StudyCategory.Sentences,
            StudyCategory.JlptGrammar, StudyCategory.Adjectives, StudyCategory.Verbs,
            StudyCategory.Particles, StudyCategory.Locatives, StudyCategory.Adverbs, StudyCategory.Classifiers,
            StudyCategory.Conjunctions, StudyCategory.LinkingWords, StudyCategory.Pronouns, StudyCategory.AuxiliaryVerbs,
        )
        // The lists show their entries as rows; each word list has words of its own in the sample.
        val lists = setOf(StudyCategory.Expressions, StudyCategory.Standard, StudyCategory.Frequency,
            StudyCategory.Radicals, StudyCategory.Sentences, StudyCategory.JlptGrammar, StudyCategory.WaseiEigo,
            StudyCategory.Particles, StudyCategory.Adverbs, StudyCategory.Classifiers, StudyCategory.Conjunctions,
            StudyCategory.LinkingWords, StudyCategory.Pronouns, StudyCategory.AuxiliaryVerbs)
        startApp()
        val empty = ArrayList<String>()
        for (type in types) {
            val intent = Intent(RuntimeEnvironment.getApplication(), ReferenceDetailsActivity::class.java)
                .putExtra("type", type)
            val activity = Robolectric.buildActivity(ReferenceDetailsActivity::class.java, intent).setup().get()
            val shown = try {
                // A screen is ready when it shows something, holds its expected cell if it has
                // one, and, for list screens, has a filled RecyclerView.
                waitFor(8_000) { content(activity).let { shown -> shown.isNotEmpty() && expected[type]?.let { text -> shown.any { it == text } } != false &&
                        (type !in lists || shown.any { it.startsWith("rows:") }) } }
                content(activity)
            } catch (e: IllegalStateException) {
                emptyList()
            }
            if (shown.isEmpty()) empty.add(type.name)
            expected[type]?.let { text -> assertTrue("$type shows $text alone in its cell", shown.any { it == text }) }
        }
        // Comparing with an empty list names every screen without content in one failure.
        assertEquals("screens without content", emptyList<String>(), empty)

        // The sentence list opens in the popup from a word's details, searched for that word.
        val intent = Intent(RuntimeEnvironment.getApplication(), ReferenceDetailsPopupActivity::class.java)
            .putExtra("type", StudyCategory.Sentences).putExtra("search", "水")
        val popup = Robolectric.buildActivity(ReferenceDetailsPopupActivity::class.java, intent).setup().get()
        waitFor { content(popup).isNotEmpty() }
        assertEquals("水", ((popup as CustomActivity).fragment as CustomFragment).arguments?.getSerializable("search"))
    }

    @Test
    fun numbersConverterWritesTheNumberAndItsReading() {
        startApp()
        ApplicationController.instance.preferences.romanizationMode = 0
        val intent = Intent(RuntimeEnvironment.getApplication(), ReferenceDetailsActivity::class.java)
            .putExtra("type", StudyCategory.Numbers)
        val activity = Robolectric.buildActivity(ReferenceDetailsActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<View>(R.id.reference_numbers_number_edit) != null }
        val edit = activity.findViewById<EditText>(R.id.reference_numbers_number_edit)
        // Sets the field, idles the looper so the text listener runs, and returns the written
        // number with its reading.
        fun shown(entry: String): Pair<String, String> {
            edit.setText(entry)
            shadowOf(Looper.getMainLooper()).idle()
            return activity.findViewById<TextView>(R.id.reference_numbers_textview_number1_chinese).text.toString() to
                activity.findViewById<TextView>(R.id.reference_numbers_textview_number1_romaji).text.toString()
        }
        assertEquals("八百", shown("800").first)
        assertTrue(shown("800").second, shown("800").second.contains("はっ ぴゃく"))
        assertEquals("三千", shown("3000").first)
        assertTrue(shown("3000").second.contains("さん ぜん"))
        assertEquals("六百", shown("600").first)
        assertTrue(shown("600").second.contains("ろっ ぴゃく"))
        // 20406 skips the empty thousands, giving 二万 then 四百六, and an empty field shows 〇.
        assertEquals("二万四百六", shown("20406").first)
        assertEquals("〇", shown("").first)
    }

    /** Waits as [waitUntil] does, letting the main looper's clock run on so delayed posts run too. */
    /** Opens the Reference tab of [main] and returns its menu once it is filled. */
    private fun openMenu(main: MainActivity): RecyclerView {
        main.bottomNavigationView.selectedItemId = R.id.navigation_reference
        // The menu is ready once its RecyclerView has an adapter.
        waitFor { ReferenceFragment.instance?.currentView?.findViewById<RecyclerView>(R.id.listView)?.adapter != null }
        return ReferenceFragment.instance!!.currentView!!.findViewById(R.id.listView)
    }

    /** Opens the reference screen of the menu row [title] once it is unlocked. */
    private fun openScreen(main: MainActivity, title: Int): ActivityController<ReferenceDetailsActivity> {
        val list = openMenu(main)
        waitFor { row(list, main.getString(title)).findViewById<View>(R.id.menu_item_locked).visibility == View.GONE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row(list, main.getString(title)).findViewById<View>(R.id.cell_layout).performClick()
        return Robolectric.buildActivity(ReferenceDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    /**
     * The default wait is 10 000 ms; each poll first runs the main looper on by 50 ms, so delayed
     * posts run before done is checked.
     */
    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) = waitUntil(millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /** The app starts as on a device: the main screen installs the bundled databases first. */
    private fun startApp() {
        // Launched apps are added to started so teardown ends their billing connections.
        started.add(launchApp())
    }

    /** The menu row whose title is [title], laid out on screen. */
    private fun row(list: RecyclerView, title: String): View {
        val adapter = list.adapter!!
        for (position in 0 until adapter.itemCount) {
            // Scrolls to each position and forces a layout so its holder exists; a position that
            // still has no holder is skipped.
            list.scrollToPosition(position)
            layout(list)
            val holder = list.findViewHolderForAdapterPosition(position) ?: continue
            val text = holder.itemView.findViewById<TextView>(R.id.menu_item_text)
            if (text?.text?.toString() == title) return holder.itemView
        }
        // Reached only when no laid-out row has this title.
        throw AssertionError("no row $title")
    }

    private fun layout(view: View) {
        // An unmeasured view is given 1080 by 1920 pixels so its rows can be laid out.
        val width = if (view.width > 0) view.width else 1080
        val height = if (view.height > 0) view.height else 1920
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(view.left, view.top, view.left + width, view.top + height)
    }

    /** What the detail screen shows besides its toolbar: texts and list rows. */
    private fun content(activity: CustomActivity): List<String> {
        // A screen whose fragment is not a CustomFragment, or has no view yet, counts as showing
        // nothing.
        val root = (activity.fragment as? CustomFragment)?.view ?: return emptyList()
        val found = ArrayList<String>()
        fun walk(v: View) {
            // Invisible views and toolbars are skipped together with all their children.
            if (v.visibility != View.VISIBLE || v is Toolbar) return
            if (v is TextView && v.text.isNotBlank()) found.add(v.text.toString())
            // A RecyclerView with items adds a marker such as rows:3 for three items, and its
            // bound children are still walked after it.
            if (v is RecyclerView && (v.adapter?.itemCount ?: 0) > 0) found.add("rows:" + v.adapter!!.itemCount)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found
    }
}
