/*
 * Drives the Dictionary tab of the launched app under Robolectric and checks search, result tabs,
 * radicals, handwriting, voice input, the JLPT filter and locked results. Every test starts at
 * openDictionary, which launches MainActivity, switches the bottom navigation to the tab and waits
 * for the fragment's static instance to have a view. Tests then act through the activity's search
 * view or the fragment's buttons and wait on fragment fields until the work posted to the main
 * thread is done. Results are read by walking visible TextViews in the RecyclerView children.
 * Those children exist only after the looper has run, so each read settles first.
 * WriterMatcher.medians and DictionaryFragment.currentDictionary are static and outlive a test, so
 * they are reset before each one.
 */
package com.calderix.japaneseguru.ui.dictionary

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.WordEntry
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsFragment
import com.calderix.japaneseguru.ui.study.classes.WriterMatcher
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The Dictionary tab: search, radicals, handwriting and voice. */
@RunWith(RobolectricTestRunner::class)
class DictionaryFragmentTest {
    /**
     * Set by openDictionary, so a test must call that before it touches the activity.
     */
    private lateinit var main: MainActivity

    /**
     * The handwriting test waits for medians to become non-empty, so a list left over from an
     * earlier test would end that wait at once, before the edited rows are loaded.
     * currentDictionary, the selected result tab, would likewise carry over.
     */
    @Before
    fun resetShared() {
        WriterMatcher.medians = emptyList()
        DictionaryFragment.currentDictionary = 0
    }

    /**
     * Waiting for currentView, and not just for the instance, means the fragment's layout exists
     * before buttons are looked up in it. settle then lets the first layout pass run.
     */
    private fun openDictionary(): DictionaryFragment {
        main = launchApp()
        main.bottomNavigationView.selectedItemId = R.id.navigation_dictionary
        waitUntil { DictionaryFragment.instance?.currentView != null }
        settle()
        return DictionaryFragment.instance!!
    }

    /**
     * Advances the paused main looper's clock by 50 ms. This runs posted tasks and any delayed
     * ones due in that window, among them RecyclerView layout.
     */
    private fun settle() = ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50))

    /**
     * Works depth-first and drops a view that is not VISIBLE together with everything under it.
     * Only each view's own visibility is checked, not its parents'. Empty texts are kept as "".
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The match is by substring. A nonzero id also requires the child to contain that view, which
     * tells result rows (they hold itemLayout) from group headers. Only children already laid out
     * are searched, so a row scrolled out of view makes first throw NoSuchElementException.
     */
    private fun row(list: RecyclerView, text: String, id: Int = 0): View {
        settle()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { child -> (id == 0 || child.findViewById<View>(id) != null) && texts(child).any { it.contains(text) } }
    }

    /**
     * Submitting with true fires the search. The wait needs all three conditions: an adapter, this
     * exact query held by the fragment, and no visible progress bar. Together they ensure the
     * results read are this query's and not an earlier state's.
     */
    private fun search(fragment: DictionaryFragment, query: String) {
        main.searchView.setQuery(query, true)
        waitUntil { fragment.adapter != null && fragment.searchString == query && fragment.progressBar?.visibility != View.VISIBLE }
        settle()
    }

    /**
     * Fails with a NullPointerException if the fragment has no view.
     */
    private fun button(fragment: DictionaryFragment, id: Int) = fragment.currentView!!.findViewById<View>(id)

    @Test
    fun searchShowsResultsInTheirTabAndOpensDetails() {
        val fragment = openDictionary()
        search(fragment, "学生")

        // The results are drawn over the window's own background, as the theme has it.
        assertEquals(main.getColor(R.color.main_background), (main.window.decorView.background as? ColorDrawable)?.color)
        // Tab 1 is the words tab, the one dictionaryOf gives 学生 in
        // searchRulesKanaRomajiMeaningsAndTabs.
        assertEquals(1, fragment.tabLayoutDictionary!!.selectedTabPosition)
        val result = row(fragment.recyclerView!!, "学生", R.id.itemLayout)
        // A second tap within a second is ignored: the clock starts past that.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2))
        result.findViewById<View>(R.id.itemLayout).performClick()
        // On a phone, details open as a separate activity; nextStartedActivity takes the intent
        // the click recorded.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ItemDetailsActivity::class.java.name, started.component?.className)
        // The entry travels as the Serializable extra "source".
        assertEquals("学生", (started.getSerializableExtra("source") as WordEntry).kanji)

        // The word opened is now in the history.
        button(fragment, R.id.buttonHistory).performClick()
        // listType changes before the history entries arrive, so the wait also needs a non-empty
        // list.
        waitUntil { fragment.listType == DictionaryFragment.LIST_HISTORY && fragment.drawingStudies.isNotEmpty() }
        assertTrue(fragment.drawingStudies.any { it.kanji == "学生" })
    }

    /** On a tablet a result shows in the dictionary pane beside the results. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    fun tabletShowsAResultInTheDictionaryPane() {
        val fragment = openDictionary()
        search(fragment, "学生")
        val result = row(fragment.recyclerView!!, "学生", R.id.itemLayout)
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2))
        result.findViewById<View>(R.id.itemLayout).performClick()
        // On a tablet nothing is started; the entry goes to the static
        // ItemDetailsFragment.dictionaryContents pane instead.
        assertNull(shadowOf(main).nextStartedActivity)
        val pane = ItemDetailsFragment.dictionaryContents!!
        // The toolbar title turns to the word once the pane has loaded it.
        waitUntil { pane.toolbar?.title == "学生" }
        assertTrue(pane.requireView().isShown)
    }

    @Test
    fun groupHeadersSayHowTheResultsMatch() {
        val fragment = openDictionary()
        search(fragment, "学")
        // Headers are the laid-out rows without itemLayout. Settling first makes the rows reflect
        // the currently selected tab.
        fun headers(): List<String> {
            settle()
            return (0 until fragment.recyclerView!!.childCount).map { fragment.recyclerView!!.getChildAt(it) }
                .filter { it.findViewById<View>(R.id.itemLayout) == null }.flatMap { texts(it) }
        }
        // The assertion message is the header list itself, so a failure shows which headers were
        // there.
        assertTrue(headers().toString(), headers().contains("Exactly 学"))
        // The words tab: 学生 begins with the kanji.
        fragment.tabLayoutDictionary!!.getTabAt(1)!!.select()
        assertTrue(headers().toString(), headers().contains("Beginning with 学"))

        // The radical itself heads its characters under its own name, the others by stroke count.
        button(fragment, R.id.buttonRadicals).performClick()
        waitUntil { fragment.adapterRadicals != null }
        row(fragment.recyclerViewRadicals!!, "人").performClick()
        waitUntil { fragment.adapterCharacters != null }
        // row throws if no character row carries the header text, so finding the row is the check.
        row(fragment.recyclerViewCharacters!!, "部首/Radical")
    }

    @Test
    fun radicalListsItsCharactersAndGoesBack() {
        val fragment = openDictionary()
        button(fragment, R.id.buttonRadicals).performClick()
        waitUntil { fragment.adapterRadicals != null }
        assertEquals(View.VISIBLE, fragment.layoutRadicals!!.visibility)
        // Grouped by stroke count: a header before the radicals of each count.
        assertTrue(fragment.adapterRadicals!!.dataset.first().onlyFavorites)

        // Picking the radical 子 replaces the radicals with its characters. Each character is
        // matched by its query, and 学 must be among them.
        row(fragment.recyclerViewRadicals!!, "子").performClick()
        waitUntil { fragment.adapterCharacters != null }
        assertEquals(View.VISIBLE, fragment.recyclerViewCharacters!!.visibility)
        assertTrue(fragment.adapterCharacters!!.dataset.any { it.query == "学" })
        assertEquals(View.VISIBLE, fragment.buttonBackRadicals!!.visibility)

        // Tapping a character searches for it: searchString becomes 学 and 学 shows in the results.
        row(fragment.recyclerViewCharacters!!, "学").performClick()
        waitUntil { fragment.searchString == "学" && fragment.drawingStudies.any { it.kanji == "学" } }

        // Back reverses the step: the radicals list shows again and the characters list is GONE.
        fragment.buttonBackRadicals!!.performClick()
        assertEquals(View.VISIBLE, fragment.recyclerViewRadicals!!.visibility)
        assertEquals(View.GONE, fragment.recyclerViewCharacters!!.visibility)
    }

    @Test
    fun handwritingGivesCandidatesWithUndoAndReset() {
        // Stroke medians of two characters, 1024 units with y up as stored.
        val database = ApplicationController.instance.database
        // The launch waits for the database preparation, so the rows are edited afterwards. The
        // edits must also come before buttonDraw, whose click loads the medians that WriterMatcher
        // then holds.
        val fragment = openDictionary()
        database.writableDatabase.execSQL(
            "UPDATE TRANSLATIONS.CHARACTERS SET DATA = ? WHERE CHARACTER = ?",
            arrayOf("{\"medians\":[[[512,800],[300,100]],[[512,500],[750,100]]]}", "人")
        )
        database.writableDatabase.execSQL(
            "UPDATE TRANSLATIONS.CHARACTERS SET DATA = ? WHERE CHARACTER = ?",
            arrayOf("{\"medians\":[[[200,600],[800,600]],[[500,850],[250,100]],[[500,500],[780,100]]]}", "大")
        )
        button(fragment, R.id.buttonDraw).performClick()
        waitUntil { WriterMatcher.medians.isNotEmpty() }
        assertEquals(View.VISIBLE, fragment.layoutDrawing!!.visibility)

        val pad = fragment.drawingView!!
        // Sends one touch sequence: ACTION_DOWN at the first point, ACTION_UP at the last,
        // ACTION_MOVE between. All events share one down time, and event times step by 1 ms; three
        // points give DOWN, MOVE, UP at time, time+1, time+2.
        fun stroke(vararg points: Pair<Float, Float>) {
            val time = SystemClock.uptimeMillis()
            points.forEachIndexed { index, (x, y) ->
                val action = when (index) {
                    0 -> MotionEvent.ACTION_DOWN
                    points.size - 1 -> MotionEvent.ACTION_UP
                    else -> MotionEvent.ACTION_MOVE
                }
                pad.dispatchTouchEvent(MotionEvent.obtain(time, time + index, action, x, y, 0))
            }
        }
        // Candidates are the texts of the visible views in layoutCandidates, best match first.
        fun candidates() = texts(fragment.layoutCandidates!!)

        // Pad pixels have y pointing down. The first stroke runs down-left from (250,50) to
        // (150,400), and the second down-right from (250,200) to (370,400). This follows 人's
        // stored medians, which run from (512,800) to (300,100) and from (512,500) to (750,100)
        // with y up.
        stroke(250f to 50f, 200f to 220f, 150f to 400f)
        stroke(250f to 200f, 310f to 300f, 370f to 400f)
        assertEquals("人", candidates().first())

        // Undo drops only the last stroke, and one stroke left still yields candidates. Reset
        // clears every stroke, and the candidates go with them.
        button(fragment, R.id.buttonUndoStroke).performClick()
        assertTrue(candidates().isNotEmpty())
        button(fragment, R.id.buttonResetDrawing).performClick()
        assertTrue(candidates().isEmpty())

        stroke(250f to 50f, 200f to 220f, 150f to 400f)
        stroke(250f to 200f, 310f to 300f, 370f to 400f)
        // Tapping the first candidate writes it into the search view and searches, then clears the
        // candidates.
        fragment.layoutCandidates!!.getChildAt(0).performClick()
        assertEquals("人", main.searchView.query.toString())
        waitUntil { fragment.drawingStudies.any { it.kanji == "人" } }
        assertTrue(candidates().isEmpty())
    }

    @Test
    fun voiceSearchTakesTheRecognisedWord() {
        val fragment = openDictionary()
        val recognizer = ComponentName("com.example.speech", "com.example.speech.Recognizer")
        shadowOf(main.packageManager).addActivityIfNotPresent(recognizer)
        shadowOf(main.packageManager).addIntentFilterForActivity(recognizer, IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).also { it.addCategory(Intent.CATEGORY_DEFAULT) })

        button(fragment, R.id.buttonVoice).performClick()
        // Pops the intent that the button started for a result.
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        assertEquals("ja-JP", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))

        // receiveResult hands the activity a result for that intent. The recognised list holds the
        // single entry やま, which becomes the query.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("やま")))
        waitUntil { fragment.searchString == "やま" && fragment.drawingStudies.isNotEmpty() }
        assertEquals("やま", main.searchView.query.toString())
        assertTrue(fragment.drawingStudies.any { it.kanji == "山" })
    }

    @Test
    fun voiceSearchWithoutRecognizerStartsNothing() {
        val fragment = openDictionary()
        button(fragment, R.id.buttonVoice).performClick()
        // With no activity that can take the speech intent, nothing is started and the search
        // string stays empty.
        assertEquals(null, shadowOf(main).nextStartedActivityForResult)
        assertEquals("", fragment.searchString)
    }

    @Test
    fun searchRulesKanaRomajiMeaningsAndTabs() {
        val fragment = openDictionary()
        // Kana is looked up by its writing and by its reading; katakana is read as romaji.
        assertTrue(fragment.searchDictionary("やま").any { it.kanji == "山" })
        assertTrue(fragment.searchDictionary("ヤマ").any { it.kanji == "山" })
        // Romaji by the reading, other Latin text by the meanings.
        assertTrue(fragment.searchDictionary("yama").any { it.kanji == "山" })
        assertTrue(fragment.searchDictionary("mountain").any { it.kanji == "山" })
        assertTrue(fragment.searchDictionary("").isEmpty())
        // The tab of an entry: a single kanji, a word, an expression.
        val entries = fragment.searchDictionary("saru") + fragment.searchDictionary("山") + fragment.searchDictionary("gakusei")
        // first throws if a search lost its entry. The three tabs are 0 for a single kanji such as
        // 山, 1 for a word such as 学生, and 2 for an expression such as the 猿 proverb.
        assertEquals(2, fragment.dictionaryOf(entries.first { it.kanji.startsWith("猿") }))
        assertEquals(0, fragment.dictionaryOf(entries.first { it.kanji == "山" }))
        assertEquals(1, fragment.dictionaryOf(entries.first { it.kanji == "学生" }))
    }

    @Test
    fun filterKeepsTheChosenJlptLevels() {
        val fragment = openDictionary()
        val all = fragment.searchDictionary("学")
        assertTrue(all.any { it.kanji == "学" } && all.any { it.kanji == "学生" })
        // The filter is a preference string. With " 5 " every result must have jlptVocabulary 5,
        // and 学生 still comes through.
        ApplicationController.instance.preferences.dictionaryFilter = " 5 "
        val filtered = fragment.searchDictionary("学")
        assertTrue(filtered.all { it.jlptVocabulary == 5 })
        assertTrue(filtered.any { it.kanji == "学生" })
    }

    @Test
    fun resultsFromTheFourthAreLockedForAFreeUser() {
        val fragment = openDictionary()
        assertFalse(ApplicationController.instance.preferences.activeSubscription)
        // Builds new entries on each call, so the two adapters share no objects.
        fun entries() = listOf("歓迎", "猿も木から落ちる", "生", "先", "食", "山").map { word -> WordEntry().also { it.kanji = word } }

        // The adapter is built after searchString is set, and setting a different query changes
        // which rows lock. Here indices 3 (先) and 4 (食) are locked, while 山 at index 5 stays open.
        fragment.searchString = "kangei"
        val locked = DictionaryFragment.DictionaryItemAdapter(fragment, fragment.recyclerView!!, entries())
        // The fourth on are locked, but a free word (山) stays open.
        assertEquals(listOf(false, false, false, true, true, false), locked.filteredCharacters.map { it.showLock })

        // A search for a free word opens all its results.
        fragment.searchString = "日本"
        val open = DictionaryFragment.DictionaryItemAdapter(fragment, fragment.recyclerView!!, entries())
        // With 日本 as the query, none of the same six entries is locked.
        assertTrue(open.filteredCharacters.none { it.showLock })
    }
}
