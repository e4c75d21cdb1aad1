/*
 * Robolectric tests of the association game, where each word on the from side is matched to its
 * answer on the to side. Each test reaches AssociationActivity as a user would: it clicks the
 * start button on a list's contents screen and builds the activity from the intent that screen
 * recorded. It then waits for loading, starts the game and clicks pairs of rows in the
 * RecyclerView, which it locates through the adapter's dataset, where header rows separate groups.
 * Each click advances the main looper clock before and after, so time-guarded buttons accept it
 * and posted work runs.
 */
package com.calderix.japaneseguru.ui.study.session

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.ui.study.StudyContentsActivity
import com.calderix.japaneseguru.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AssociationActivityTest {

    private fun click(view: View) {
        // Idling 1.1 seconds of clock first lets the screens' one-second click guard pass since
        // the previous click. The idle after the click runs whatever the click posted.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The list's contents screen, as StudyListsFragment.openList starts it, and the intent its button starts. */
    private fun startedFromContents(buttonId: Int): Intent {
        val list = SessionTestData.seed()
        val app = ApplicationController.instance
        val contents = Robolectric.buildActivity(StudyContentsActivity::class.java,
            Intent(app, StudyContentsActivity::class.java).putExtra("source", list.copy())).setup().get()
        // The button is polled for up to 20 seconds because it only becomes visible once the
        // list's contents are loaded.
        waitUntil(20_000) { contents.findViewById<View>(buttonId)?.visibility == View.VISIBLE }
        click(contents.findViewById(buttonId))
        // Robolectric records the started intent instead of opening the next screen, so the caller
        // builds that activity itself.
        return shadowOf(contents).nextStartedActivity
    }

    @Test
    fun matchedWordsAreKeptUntilTheGameIsComplete() {
        val intent = startedFromContents(R.id.study_list_button_start_association)
        assertEquals(AssociationActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(AssociationActivity::class.java, intent).setup().get()
        waitUntil(20_000) { activity.findViewById<View>(R.id.progressBarLoading).visibility != View.VISIBLE }
        val count = activity.findViewById<TextView>(R.id.textViewCount).text.toString()
        val check = activity.findViewById<SwitchCompat>(R.id.switchCheck)
        // The check switch is turned on only if it is off, so the game runs with checking on
        // whatever state the switch starts in.
        if (!check.isChecked) click(check)

        click(activity.findViewById(R.id.buttonStart))
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil(20_000) { (recycler.adapter?.itemCount ?: 0) > 0 }
        // One more second of clock lets the rows lay out, so findViewHolderForAdapterPosition can
        // find their views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val adapter = recycler.adapter as AssociationActivity.AssociationItemAdapter
        // The count shown before the start must equal the number of non-header rows, which means
        // one row per word.
        assertEquals(count, adapter.dataset.count { !it.isHeader }.toString())
        val rows = adapter.dataset.indices.filter { !adapter.dataset[it].isHeader }
        // This is the pending-session file. Its absence at the end is the test's check that a
        // finished game keeps nothing pending.
        val file = File(activity.filesDir, "association1.txt")
        for (p in rows) {
            val row = adapter.dataset[p]
            // q is the first non-header row whose to side has the same spelling as this row's from
            // side, that is, its right partner. Clicking from and then to makes the match.
            val q = adapter.dataset.indexOfFirst { !it.isHeader && it.to.spelling == row.from.spelling }
            click(recycler.findViewHolderForAdapterPosition(p)!!.itemView.findViewById(R.id.item_from))
            click(recycler.findViewHolderForAdapterPosition(q)!!.itemView.findViewById(R.id.item_to))
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Once every pair is matched, every row, headers included, must show the same spelling on
        // both sides.
        assertTrue(adapter.dataset.all { it.from.spelling == it.to.spelling })
        // Every word matched: the game is complete and no pending session is kept.
        assertTrue(!file.exists())
    }

    /**
     * The free list's game has one row per word; ありがとう and ようこそ keep their kana on the
     * source side. Played with the default switches, each group is checked once its words are
     * answered: a swapped pair counts two errors, and once it is checked again the game is over.
     */
    @Test
    fun theFreeListsGameHasOneRowPerWordAndChecksEachGroup() {
        val contents = SessionTestData.openFreeList()
        waitUntil(20_000) { contents.findViewById<View>(R.id.study_list_button_start_association)?.visibility == View.VISIBLE }
        click(contents.findViewById(R.id.study_list_button_start_association))
        val activity = Robolectric.buildActivity(AssociationActivity::class.java, shadowOf(contents).nextStartedActivity).setup().get()
        waitUntil(20_000) { activity.findViewById<View>(R.id.progressBarLoading).visibility != View.VISIBLE }
        click(activity.findViewById(R.id.buttonStart))
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil(20_000) { (recycler.adapter?.itemCount ?: 0) > 0 }
        val dataset = (recycler.adapter as AssociationActivity.AssociationItemAdapter).dataset
        val rows = dataset.filter { !it.isHeader }
        // The free list has 12 words, so the game must have 12 non-header rows.
        assertEquals(12, rows.size)
        assertTrue(rows.map { it.from.kanji }.containsAll(listOf("ありがとう", "ようこそ")))
        // No row may have an empty kanji, which checks that the kana-only words keep their kana on
        // the source side.
        assertTrue(rows.none { it.from.kanji.isEmpty() })

        // Rows that are off screen have no view holder. The helper therefore scrolls to the
        // position and idles before looking the row up.
        fun shown(position: Int): View {
            recycler.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            return recycler.findViewHolderForAdapterPosition(position)!!.itemView
        }
        // 食べる and 大きい take each other's answer, every other word its own.
        val partner = mapOf("食べる" to "大きい", "大きい" to "食べる")
        for (row in rows) {
            // The answer is the word's own spelling, except for 食べる and 大きい, which take each
            // other's. This gives exactly one swapped pair.
            val answer = rows.first { it.from.kanji == (partner[row.from.kanji] ?: row.from.kanji) }.from.spelling
            click(shown(dataset.indexOf(row)).findViewById(R.id.item_from))
            // The answer row is searched only within the same group as the clicked row.
            click(shown(dataset.indexOfFirst { !it.isHeader && it.group == row.group && it.to.spelling == answer }).findViewById(R.id.item_to))
        }
        fun label(header: Int) = shown(header).findViewById<TextView>(R.id.textview_label).text.toString()
        val headers = dataset.indices.filter { dataset[it].isHeader }
        // The swapped pair counts as two errors, one for each of its rows.
        assertEquals("2", activity.findViewById<View>(R.id.frameErrors).findViewById<TextView>(R.id.textview_errors).text.toString())
        // single throws unless exactly one header offers a retry: the group holding the swapped
        // pair. Clicking that header's card checks the group again.
        val retry = headers.single { label(it) == activity.getString(R.string.retry) }
        click(shown(retry).findViewById(R.id.cardview2))
        assertTrue(headers.all { label(it) == activity.getString(R.string.checked) })
        // The repeat action showing in the options menu is the sign that the game is over.
        assertTrue(shadowOf(activity).optionsMenu.findItem(R.id.action_repeat).isVisible)
    }
}
