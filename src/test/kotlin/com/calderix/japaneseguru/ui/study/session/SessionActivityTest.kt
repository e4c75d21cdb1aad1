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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionActivityTest {

    /** Started as DrawingStudyItemAdapter starts a learning session: the list with its caches emptied, learn = true. */
    private fun startLearning(): SessionActivity {
        val drawing = SessionTestData.seed().copy()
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
        assertTrue(view.performClick())
        ShadowLooper.idleMainLooper()
    }

    private fun visible(activity: SessionActivity, id: Int) = activity.findViewById<View>(id)?.visibility == View.VISIBLE

    @Test
    fun translationSessionRunsToResultsAndSavesProgress() {
        ShadowLog.stream = System.out
        val activity = startLearning()
        // Only the translation quiz: the writing and pronunciation switches are turned off.
        click(activity.findViewById<SwitchCompat>(R.id.switchWriting))
        waitLoaded(activity)
        click(activity.findViewById<SwitchCompat>(R.id.switchReading))
        waitLoaded(activity)
        waitUntil { activity.sessionItems.none { it.module == StudyModule.Writing || it.module == StudyModule.Reading } }
        println("SESSION items=" + activity.sessionItems.map { it.module.toString() + ":" + it.drawingStudy.kanji })
        val total = activity.findViewById<TextView>(R.id.session_welcome_text_items_total2).text.toString()
        assertTrue(total, total.startsWith("4"))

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
                    click(view.findViewById(listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4)[right]))
                    val cont = view.findViewById<View>(R.id.frameTranslationButtonsButton)
                    waitUntil { cont.visibility == View.VISIBLE }
                    click(cont)
                }
                else -> error("unexpected step $fragment")
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        assertEquals("4", activity.findViewById<TextView>(R.id.session_results_text_right).text.toString())
        assertEquals("0", activity.findViewById<TextView>(R.id.session_results_text_wrong).text.toString())
        for (kanji in SessionTestData.words.keys) {
            val row = SessionTestData.studyRow(kanji)
            assertEquals(kanji, 1L, row["ADDED"])
            assertEquals(kanji, 1L, row["TRANSLATED_RIGHT"])
            assertEquals(kanji, 1L, row["TRANSLATED_LEVEL"])
            assertEquals(kanji, 0L, row["DRAWN_RIGHT"])
        }
    }

    /** The custom study plan is a premium screen: a free user gets a message and no plan screen. */
    @Test
    fun customStudyPlanStaysLockedForFreeUser() {
        val activity = startLearning()
        click(activity.findViewById(R.id.session_button_custom_session))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
