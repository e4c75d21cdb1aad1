/*
 * Robolectric tests drive the Reading tab against a local study-lists server, whose base URL is
 * set as both the web and the audio service URL before each test. Each test opens the tab through
 * openReading, which waits for the lists to load. Rows are found by their visible text through row
 * and texts. openText then waits until the chosen list is selected and its adapter is built. The
 * fragment keeps its selection and editing state in companion fields, so setup resets them, and
 * teardown stops the server. A MediaPlayer shadow keeps the playback params the fragment sets, so
 * the tests can read the speed back.
 */
package com.calderix.japaneseguru.ui.reading

import android.media.MediaPlayer
import android.media.PlaybackParams
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowLooper
import standin.web.StudyListsServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The Reading tab: the lists of the web service, and a text read word by word. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp", shadows = [ReadingFragmentTest.ShadowPlayerWithParams::class])
class ReadingFragmentTest {
    /**
     * Started before each test and stopped after it; its base URL serves both the lists and the
     * audio files.
     */
    private val server = StudyListsServer()
    private lateinit var main: MainActivity

    @Before
    fun startServer() {
        server.start()
        ApplicationController.instance.webServiceUrl = server.baseUrl
        ApplicationController.instance.audioServiceUrl = server.baseUrl
        // These companion fields outlive one activity, so they are reset here: a list chosen or an
        // edit begun in one test must not carry into the next.
        ReadingFragment.selectedViewId = 0
        ReadingFragment.selectedReadingList = null
        ReadingFragment.isEditing = false
    }

    @After
    fun stopServer() = server.stop()

    private fun openReading(): ReadingFragment {
        main = launchApp()
        main.bottomNavigationView.selectedItemId = R.id.navigation_reading
        // The tab counts as ready only when the lists adapter exists and the progress bar is gone,
        // since the adapter alone may still be loading.
        waitUntil { ReadingFragment.instance?.adapterLists != null && ReadingFragment.instance?.progressBarLists?.visibility == View.GONE }
        settle()
        return ReadingFragment.instance!!
    }

    /**
     * Runs the main looper's clock on by 50 ms, so posted work such as layout and click handlers
     * has run before the next check.
     */
    private fun settle() = ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50))

    /**
     * Collects visible TextView texts depth first; a view that is not visible hides its whole
     * subtree, so a hidden popup or row yields nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Settles first so freshly bound rows are laid out; when nothing matches, the error lists each
     * row's texts to show what was on screen.
     */
    private fun row(list: RecyclerView, text: String): View {
        settle()
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        return rows.firstOrNull { child -> texts(child).any { it == text } } ?: throw AssertionError(text + " not in " + rows.map { texts(it) })
    }

    private fun openText(fragment: ReadingFragment, title: String) {
        row(fragment.recyclerViewLists!!, title).performClick()
        // The wait also checks the title, not just the adapter, so an adapter left from an earlier
        // text cannot end the wait too soon.
        waitUntil { fragment.adapter != null && ReadingFragment.selectedReadingList?.defaultText == title }
        settle()
    }

    @Test
    fun textReadWordByWordShowsTheMeaning() {
        val fragment = openReading()
        assertTrue(texts(fragment.recyclerViewLists!!).containsAll(listOf("私の一日", "日本の山", "手紙")))

        openText(fragment, "私の一日")
        assertEquals(View.VISIBLE, fragment.layoutText!!.visibility)
        val word = row(fragment.recyclerView!!, "学生")
        assertTrue(texts(word).toString(), texts(word).contains("がくせい"))
        word.performClick()
        val popup = fragment.popup!!.contentView
        assertEquals("学生", popup.findViewById<TextView>(R.id.textViewPopupWord).text.toString())
        assertTrue(popup.findViewById<TextView>(R.id.textViewPopupMeaning).text.contains("student"))
        // Opening the text marked it read.
        assertTrue(ApplicationController.instance.preferences.readingDone.contains(" 5b2f7e10-3c4d-4e5f-8a6b-7c8d9e0f1a21 "))
    }

    @Test
    fun explanationsFollowTheTextAndReadCanBeUnmarked() {
        val fragment = openReading()
        openText(fragment, "私の一日")
        // The first explanation item that has a word belongs to the text's first explained word;
        // its lines are label and value pairs.
        val explanation = fragment.readingItems.first { it.explanation && it.word.isNotEmpty() }
        assertEquals("起きます", explanation.word)
        assertEquals(listOf(listOf("form", "polite present of 起きる"), listOf("meaning", "to get up")), explanation.lines)

        // The id is matched with a space on each side, which keeps it from matching inside a
        // longer id.
        val uuid = " 5b2f7e10-3c4d-4e5f-8a6b-7c8d9e0f1a21 "
        // Opening the text already marked it read, so the first click unmarks it and the second
        // marks it again.
        fragment.buttonDone!!.performClick()
        assertTrue(!ApplicationController.instance.preferences.readingDone.contains(uuid))
        fragment.buttonDone!!.performClick()
        assertTrue(ApplicationController.instance.preferences.readingDone.contains(uuid))
    }

    @Test
    fun audioIsNumberedWithinItsGroupAndItsSpeedIsChosen() {
        val fragment = openReading()
        // The first entry is the user's own text, which is the only entry left when the service is
        // down, so it is dropped; for the served lists, english holds the audio URL.
        val audio = fragment.readingLists.drop(1).map { it.english.substringAfter(server.baseUrl) }
        assertEquals(listOf("/audios/beginner-1.mp3", "/audios/beginner-2.mp3", "/audios/intermediate-1.mp3"), audio)
        // Only the first two files exist on the server; the third URL is listed but answers 404.
        val served = fragment.readingLists.drop(1).map { (URL(it.english).openConnection() as HttpURLConnection).responseCode }
        assertEquals(listOf(200, 200, 404), served)

        openText(fragment, "日本の山")
        assertEquals(View.VISIBLE, fragment.layoutPlayer!!.visibility)
        fragment.buttonSpeed!!.performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Item 3 of the speed list is chosen, and the test expects that index stored as
        // readingRate and shown as 1.5×; if row 3 has no view yet, the list view itself is passed
        // as the clicked view.
        dialog.listView.performItemClick(dialog.listView.getChildAt(3) ?: dialog.listView, 3, 3)
        settle()
        assertEquals(3, ApplicationController.instance.preferences.readingRate)
        assertEquals("1.5×", fragment.buttonSpeed!!.text.toString())
    }

    /** Robolectric's player has no playback params of its own: these keep what the app sets. */
    @Implements(MediaPlayer::class)
    class ShadowPlayerWithParams : ShadowMediaPlayer() {
        /**
         * Starts at normal speed, so a player whose speed the app never sets reports 1f.
         */
        private var params = PlaybackParams().setSpeed(1f)

        @Implementation
        protected fun getPlaybackParams(): PlaybackParams = params

        @Implementation
        protected fun setPlaybackParams(value: PlaybackParams) {
            params = value
        }

        /**
         * Read by the tests to check the speed the fragment applied.
         */
        val speed get() = params.speed
    }

    @Test
    fun playPausesAndResumesTheTextsAudioAtTheChosenSpeed() {
        val fragment = openReading()
        openText(fragment, "日本の山")
        val url = ReadingFragment.selectedReadingList!!.english
        // Registers a 60 000 ms clip with no preparation delay for this URL, so the shadow player
        // can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 0))
        var player: ShadowPlayerWithParams? = null
        // Captures the shadow of the player that the fragment creates when play is pressed.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow as ShadowPlayerWithParams }
        // Set before play so the first start already uses rate 3, which the assertion below
        // expects as speed 1.5f.
        ApplicationController.instance.preferences.readingRate = 3

        fragment.buttonPlay!!.performClick()
        settle()
        assertEquals(DataSource.toDataSource(url), player!!.dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        assertEquals(1.5f, player!!.speed)

        // A speed chosen while it plays applies at once.
        fragment.buttonSpeed!!.performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Item 4 is expected below to give speed 2f, applied to the player that is already
        // running.
        dialog.listView.performItemClick(dialog.listView.getChildAt(4) ?: dialog.listView, 4, 4)
        settle()
        assertEquals(2f, player!!.speed)

        // Play toggles: this click pauses the same player and the next one resumes it.
        fragment.buttonPlay!!.performClick()
        assertEquals(ShadowMediaPlayer.State.PAUSED, player!!.state)
        fragment.buttonPlay!!.performClick()
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)

        // Hiding the player stops and releases it.
        fragment.toolbar!!.menu.performIdentifierAction(5, 0)
        assertEquals(ShadowMediaPlayer.State.END, player!!.state)
        assertEquals(View.GONE, fragment.layoutPlayer!!.visibility)
    }

    @Test
    fun unreachableServiceLeavesOnlyTheUsersText() {
        // Stopped before the tab opens, so the list request fails from the start.
        server.stop()
        val fragment = openReading()
        // Only the user's own text remains in the lists.
        assertEquals(1, fragment.readingLists.size)
        assertEquals(View.VISIBLE, fragment.textViewListsEmpty!!.visibility)
        assertTrue(texts(fragment.recyclerViewLists!!).isEmpty() || texts(fragment.recyclerViewLists!!).none { it == "私の一日" })
    }

    @Test
    fun usersOwnTextIsCutIntoDictionaryWords() {
        val fragment = openReading()
        row(fragment.recyclerViewLists!!, "My text").performClick()
        waitUntil { fragment.adapter != null }
        // Menu item 0 enters editing, as the next assertion confirms.
        fragment.toolbar!!.menu.performIdentifierAction(0, 0)
        assertTrue(ReadingFragment.isEditing)
        fragment.editText!!.setText("私は学生です")
        // Menu item 1 ends the edit; the wait below lasts until the new text has been cut into
        // items.
        fragment.toolbar!!.menu.performIdentifierAction(1, 0)
        waitUntil { fragment.recyclerView?.adapter != null && fragment.readingItems.any { it.chinese == "学生" } }
        val student = fragment.readingItems.first { it.chinese == "学生" }
        // The reading of each cut word comes from the dictionary: 学生 reads がくせい.
        assertEquals("がくせい", student.pinyin)
        assertEquals("私は学生です", ApplicationController.instance.preferences.readingText)
        assertTrue(ReadingFragment.words.contains("学生"))
    }
}
