/*
 * Robolectric tests of the intensive writing session, which is started from the button on a list's
 * contents screen. The first test marks the seeded words as added, goes through every item by
 * asking for help and pressing next, and expects all items to be counted right. The second starts
 * a character-mode session from the characters tab, leaves it after one character and expects the
 * next launch from the same intent to show a pending session. Both tests poll with waitUntil
 * because the list and the session items are still loading after setup returns.
 */
package com.calderix.japaneseguru.ui.study.session

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.ui.study.StudyContentsActivity
import com.calderix.japaneseguru.ui.study.StudyContentsFragment
import com.calderix.japaneseguru.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IntensiveWritingActivityTest {

    private fun click(view: View) {
        // Idling 1.1 seconds of clock first lets any one-second click guard pass; the idle
        // afterwards runs what the click posted.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun nextThroughEveryCharacterShowsTheResults() {
        val list = SessionTestData.seed()
        val app = ApplicationController.instance
        // By default only the words already added to the study are written.
        app.ado.writableDatabase.execSQL("UPDATE DRAWING_STUDY SET ADDED = 1, ADDED_DATE = 1 WHERE STUDY_ID IN (?, ?, ?, ?)", SessionTestData.words.toTypedArray<Any>())
        val contents = Robolectric.buildActivity(StudyContentsActivity::class.java,
            Intent(app, StudyContentsActivity::class.java).putExtra("source", list.copy())).setup().get()
        val button = R.id.study_list_button_start_intensive_writing
        waitUntil(20_000) { contents.findViewById<View>(button)?.visibility == View.VISIBLE }
        click(contents.findViewById(button))
        val intent = shadowOf(contents).nextStartedActivity
        assertEquals(IntensiveWritingActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(IntensiveWritingActivity::class.java, intent).setup().get()
        // The loop below is bounded by the item count, so the test waits until the items are in
        // and not only until the loading bar hides.
        waitUntil(20_000) { activity.findViewById<View>(R.id.progress_bar_loading).visibility != View.VISIBLE && activity.sessionItems.isNotEmpty() }
        val count = activity.sessionItems.size
        click(activity.findViewById(R.id.button_start))
        var steps = 0
        while (activity.findViewById<View>(R.id.layout_results).visibility != View.VISIBLE) {
            // Each pass should finish one item. More passes than items means the session never
            // reached its results, and check fails the test instead of letting it loop forever.
            check(++steps <= count) { "the session did not end" }
            waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is WritingFragment }
            // The help button shows the character to write.
            click(activity.findViewById(R.id.button_help))
            click(activity.findViewById(R.id.button_next))
            // One second of clock lets the next item's fragment be put in place before the loop
            // looks for it again.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        // Help followed by next on every item must count all items as right and none as wrong.
        assertEquals("$count", activity.findViewById<TextView>(R.id.text_view_results_right).text.toString())
        assertEquals("0", activity.findViewById<TextView>(R.id.text_view_results_wrong).text.toString())
    }

    /** Characters written in a character-mode session show as pending when the list's characters are opened again. */
    @Test
    fun aCharacterSessionLeftMidwayIsPendingAtTheNextStart() {
        val list = SessionTestData.seed()
        val app = ApplicationController.instance
        app.ado.writableDatabase.execSQL("UPDATE DRAWING_STUDY SET ADDED = 1, ADDED_DATE = 1 WHERE STUDY_ID IN (?, ?, ?, ?)", SessionTestData.words.toTypedArray<Any>())
        // The list opens on the tab chosen last, which another test may have left on the characters.
        StudyContentsFragment.tabSelection = 0
        val contents = Robolectric.buildActivity(StudyContentsActivity::class.java,
            Intent(app, StudyContentsActivity::class.java).putExtra("source", list.copy())).setup().get()
        // The tabs and both recycler views are reached through the fragment's static instance,
        // read after the contents screen has been set up.
        val fragment = StudyContentsFragment.instance!!
        val button = R.id.study_list_button_start_intensive_writing
        // The user turns to the characters once the words are shown.
        waitUntil(20_000) { fragment.recyclerViewWords?.findViewById<View>(button)?.visibility == View.VISIBLE }
        // Tab 1 holds the characters. Clicking the tab's view switches it as a user's tap would.
        fragment.navigationView!!.getTabAt(1)!!.view.performClick()
        waitUntil(20_000) { fragment.recyclerViewCharacters?.findViewById<View>(button)?.visibility == View.VISIBLE }
        click(fragment.recyclerViewCharacters!!.findViewById(button))
        val intent = shadowOf(contents).nextStartedActivity
        // The characters extra must be true, which marks the started session as one over
        // characters rather than words.
        assertTrue(intent.getSerializableExtra("characters") as Boolean)
        // The list remembers its tab for the next opening: back to the words, as later tests expect.
        fragment.navigationView!!.getTabAt(0)!!.view.performClick()

        // The controller is kept, not only the activity, so the test can drive the lifecycle down
        // afterwards.
        val first = Robolectric.buildActivity(IntensiveWritingActivity::class.java, intent).setup()
        waitUntil(20_000) { first.get().findViewById<View>(R.id.progress_bar_loading).visibility != View.VISIBLE && first.get().sessionItems.isNotEmpty() }
        click(first.get().findViewById(R.id.button_start))
        waitUntil { first.get().supportFragmentManager.findFragmentById(R.id.fragment_container) is WritingFragment }
        click(first.get().findViewById(R.id.button_help))
        click(first.get().findViewById(R.id.button_next))
        // Pausing, stopping and destroying the activity after one character leaves the session
        // unfinished.
        first.pause().stop().destroy()

        // A second activity built from the same intent stands for the next start of that session.
        val again = Robolectric.buildActivity(IntensiveWritingActivity::class.java, intent).setup().get()
        waitUntil(20_000) { again.findViewById<View>(R.id.progress_bar_loading).visibility != View.VISIBLE && again.sessionItems.isNotEmpty() }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.layout_session_pending).visibility)
    }
}
