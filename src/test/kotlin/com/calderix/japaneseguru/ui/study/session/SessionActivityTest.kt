package com.calderix.japaneseguru.ui.study.session

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.database.StudyModule
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionActivityTest {

    /** Started as DrawingStudyItemAdapter starts a learning session: the list with its caches emptied, learn = true. */
    private fun startLearning(): SessionActivity {
        val drawing = SessionTestData.seed().copy()
        shadowOf(ApplicationController.instance).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        drawing.cachedWords?.clear()
        drawing.cachedCharacters?.clear()
        val app = ApplicationController.instance
        val intent = Intent(app, SessionActivity::class.java).putExtra("drawingList", drawing).putExtra("learn", true)
        val activity = Robolectric.buildActivity(SessionActivity::class.java, intent).setup().get()
        waitLoaded(activity)
        return activity
    }

    private fun waitLoaded(activity: SessionActivity) =
        waitUntil(20_000) { activity.sessionItems.isNotEmpty() && activity.progressBarLoading?.visibility != View.VISIBLE }

    /** The one-second guard of the screen's buttons runs on the clock: let it pass, then click. */
    private fun click(view: View) {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun visible(activity: SessionActivity, id: Int) = activity.findViewById<View>(id)?.visibility == View.VISIBLE

    /** Turns the writing and pronunciation switches off, starts, and answers each quiz right or wrong. */
    private fun runTranslationSession(activity: SessionActivity, answerRight: (String) -> Boolean) {
        click(activity.findViewById<SwitchCompat>(R.id.switchWriting))
        waitLoaded(activity)
        click(activity.findViewById<SwitchCompat>(R.id.switchReading))
        waitLoaded(activity)
        waitUntil { activity.sessionItems.none { it.module == StudyModule.Writing || it.module == StudyModule.Reading } }
        click(activity.buttonStart!!)
        var steps = 0
        while (!visible(activity, R.id.session_layout_results)) {
            check(++steps < 40) { "the session did not end" }
            waitUntil { activity.supportFragmentManager.findFragmentById(R.id.contentLayout) != null }
            when (val fragment = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)) {
                is LearningFragment -> click(fragment.requireView().findViewById(R.id.button_continue))
                is TranslationFragment -> {
                    val view = fragment.requireView()
                    waitUntil { view.findViewById<View>(R.id.button1).isEnabled }
                    val field = TranslationFragment::class.java.getDeclaredField("correctTranslation").apply { isAccessible = true }
                    val right = field.getInt(fragment)
                    val pick = if (answerRight(activity.currentSessionItem.drawingStudy.kanji)) right else (right + 1) % 4
                    click(view.findViewById(listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4)[pick]))
                    val cont = view.findViewById<View>(R.id.frameTranslationButtonsButton)
                    waitUntil { cont.visibility == View.VISIBLE }
                    click(cont)
                }
                else -> error("unexpected step $fragment")
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
    }

    private fun results(activity: SessionActivity) =
        activity.findViewById<TextView>(R.id.session_results_text_right).text.toString() + "/" +
            activity.findViewById<TextView>(R.id.session_results_text_wrong).text.toString()

    @Test
    fun translationSessionRunsToResultsAndSavesProgress() {
        val activity = startLearning()
        val total = activity.findViewById<TextView>(R.id.session_welcome_text_items_total2).text.toString()
        assertTrue(total, total.startsWith("4"))
        runTranslationSession(activity) { true }
        assertEquals("4/0", results(activity))
        for (kanji in SessionTestData.words) {
            val row = SessionTestData.studyRow(kanji)
            assertEquals(kanji, 1L, row["ADDED"])
            assertEquals(kanji, 1L, row["TRANSLATED_RIGHT"])
            assertEquals(kanji, 1L, row["TRANSLATED_LEVEL"])
            assertEquals(kanji, 0L, row["DRAWN_RIGHT"])
        }
    }

    /**
     * The level rules of an answer: a wrong answer takes a level above 10 whose last answer was
     * wrong back to 10 before the step down, a right answer never goes past 14, a new word never
     * goes below 0.
     */
    @Test
    fun answersMoveTheLevelWithinItsBounds() {
        SessionTestData.seed()
        val db = ApplicationController.instance.ado.writableDatabase
        db.execSQL("UPDATE DRAWING_STUDY SET ADDED = 1, TRANSLATED_LEVEL = 12, LAST_TRANSLATED_RIGHT = 1000, LAST_TRANSLATED_WRONG = 2000, TRANSLATED_WRONG = 1 WHERE STUDY_ID = '日'")
        db.execSQL("UPDATE DRAWING_STUDY SET ADDED = 1, TRANSLATED_LEVEL = 14, LAST_TRANSLATED_RIGHT = 2000, TRANSLATED_RIGHT = 5 WHERE STUDY_ID = '山'")
        val drawing = SessionTestData.list().copy()
        shadowOf(ApplicationController.instance).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val intent = Intent(ApplicationController.instance, SessionActivity::class.java).putExtra("drawingList", drawing).putExtra("learn", true)
        val activity = Robolectric.buildActivity(SessionActivity::class.java, intent).setup().get()
        waitLoaded(activity)
        runTranslationSession(activity) { it == "山" || it == "人" }
        assertEquals("2/2", results(activity))
        assertEquals(9L, SessionTestData.studyRow("日")["TRANSLATED_LEVEL"])
        assertEquals(2L, SessionTestData.studyRow("日")["TRANSLATED_WRONG"])
        assertEquals(14L, SessionTestData.studyRow("山")["TRANSLATED_LEVEL"])
        assertEquals(6L, SessionTestData.studyRow("山")["TRANSLATED_RIGHT"])
        assertEquals(0L, SessionTestData.studyRow("水")["TRANSLATED_LEVEL"])
        assertEquals(1L, SessionTestData.studyRow("水")["TRANSLATED_WRONG"])
        assertEquals(1L, SessionTestData.studyRow("人")["TRANSLATED_LEVEL"])
    }

    /** The custom study plan is a premium screen: a free user gets a message and no plan screen. */
    @Test
    fun customStudyPlanStaysLockedForFreeUser() {
        val activity = startLearning()
        click(activity.findViewById(R.id.session_button_custom_session))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
