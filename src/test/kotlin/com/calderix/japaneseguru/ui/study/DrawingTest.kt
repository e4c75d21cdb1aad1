/*
 * Robolectric tests of the writing practice. The write button on a details page starts
 * DrawingActivity, or DrawingPopupActivity built from the same intent, and each hosts a
 * WritingFragment whose DrawingView receives synthetic touch events. stroke sends a short
 * three-event line for counting strokes. draw sends a dense path scaled from a 1024 box to the
 * pad, then advances the main looper so the work that follows a stroke runs. The tests read the
 * pad's stroke lists and the progress and error TextViews to check undo, clearing and stroke
 * order.
 */
package com.calderix.japaneseguru.ui.study

import android.os.SystemClock
import android.view.MotionEvent
import app.database.WordEntry
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.ui.study.classes.DrawingView
import com.calderix.japaneseguru.ui.study.session.WritingFragment
import com.calderix.japaneseguru.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import android.widget.TextView
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawingTest {

    @Before
    fun startProgram() {
        ItemsApp.start()
    }

    private fun stroke(pad: DrawingView, fromX: Float, toX: Float) {
        // All three events share one down time, and their event times step by 10 ms, so the pad
        // gets an ordered down, move, up gesture.
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 12f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 14f, 0))
    }

    private fun writing(activity: CustomActivity): WritingFragment {
        // The fragment is added after setup returns, so the test waits for it; first then picks up
        // that same instance.
        waitUntil { activity.supportFragmentManager.fragments.any { it is WritingFragment } }
        return activity.supportFragmentManager.fragments.first { it is WritingFragment } as WritingFragment
    }

    @Test
    fun opensTheWritingPracticeOfTheItem() {
        val details = ItemsApp.details("日")
        ItemsApp.tap(details.findViewById(R.id.item_details_write))
        val drawing = ItemsApp.follow(details, DrawingActivity::class.java)
        val fragment = writing(drawing)
        // The fragment's arguments carry the same WordEntry the details page sent.
        assertEquals("日", (fragment.requireArguments().getSerializable("source") as WordEntry).kanji)
        val pad = drawing.findViewById<DrawingView>(R.id.drawing_view)
        stroke(pad, 5f, 50f)
        // One down-move-up gesture is stored as one entry in points.
        assertEquals(1, pad.points.size)
        // Back does not leave the practice.
        drawing.onBackPressed()
        assertFalse(drawing.isFinishing)
    }

    @Test
    fun thePopupPracticeTakesTheSameItemAndStrokesCanBeTakenBack() {
        val details = ItemsApp.details("日")
        ItemsApp.tap(details.findViewById(R.id.item_details_write))
        val intent = shadowOf(details).nextStartedActivity
        // The intent meant for DrawingActivity is retargeted, so the popup gets exactly the same
        // extras.
        intent.setClass(details, DrawingPopupActivity::class.java)
        val popup = Robolectric.buildActivity(DrawingPopupActivity::class.java, intent).setup().get()
        val fragment = writing(popup)
        assertEquals("日", (fragment.requireArguments().getSerializable("source") as WordEntry).kanji)
        val pad = popup.findViewById<DrawingView>(R.id.drawing_view)
        stroke(pad, 5f, 50f)
        stroke(pad, 60f, 90f)
        assertEquals(2, pad.points.size)
        // cancelStroke takes back the latest stroke, so 2 becomes 1. After clearStrokes empties
        // the list, another cancelStroke keeps it at 0.
        pad.cancelStroke()
        assertEquals(1, pad.points.size)
        pad.clearStrokes()
        assertEquals(0, pad.points.size)
        pad.cancelStroke()
        assertEquals(0, pad.points.size)
    }

    /** A finger stroke through [points], given on a 1024 box (y down) and brought to the pad. */
    private fun draw(pad: DrawingView, vararg points: Pair<Float, Float>) {
        // Maps the box onto the pad's shorter side. A 768 by 1024 pad gives scale 0.75, so box
        // point (520, 160) lands at (390, 120).
        val scale = minOf(pad.width, pad.height) / 1024f
        // Each segment is cut into ten evenly spaced samples from its start (k = 0 to 9), and the
        // last point is added at the end, so three points give 2 × 10 + 1 = 21 samples.
        val path = points.toList().zipWithNext().flatMap { (a, b) ->
            (0 until 10).map { k -> Pair(a.first + (b.first - a.first) * k / 10, a.second + (b.second - a.second) * k / 10) }
        } + points.last()
        val t = SystemClock.uptimeMillis()
        // The first sample is DOWN, the last is UP and the rest are MOVE, each 16 ms after the one
        // before.
        path.forEachIndexed { index, (x, y) ->
            val action = when (index) {
                0 -> MotionEvent.ACTION_DOWN
                path.size - 1 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + index * 16L, action, x * scale, y * scale, 0))
        }
        // 400 ms on the main looper lets any work the pad posts after a stroke run before the test
        // reads its state.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(400))
    }

    @Test
    fun theStrokesOfTheCharacterAreJudgedInOrder() {
        val details = ItemsApp.details("人")
        ItemsApp.tap(details.findViewById(R.id.item_details_write))
        val drawing = ItemsApp.follow(details, DrawingActivity::class.java)
        writing(drawing)
        val pad = drawing.findViewById<DrawingView>(R.id.drawing_view)
        // The character loads after the fragment appears. The pad also needs a nonzero width, or
        // draw would scale every point to 0.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100))
        waitUntil { pad.character?.symbol == "人" && pad.width > 0 }
        assertEquals(2, pad.character.strokes.size)
        val passes = drawing.findViewById<TextView>(R.id.text_view_progress)
        val errors = drawing.findViewById<TextView>(R.id.text_view_progress_errors)

        // The two strokes of the character, as a hand draws them: each is taken in turn and the
        // clean pass is counted, then the character starts again.
        draw(pad, 520f to 160f, 470f to 470f, 210f to 840f)
        // After the first stroke of 人 only, one path is kept as completed.
        assertEquals(1, pad.completedPaths.size)
        draw(pad, 510f to 460f, 660f to 700f, 840f to 850f)
        // Both strokes in the right order make one pass with no errors.
        assertEquals("1/3", passes.text.toString())
        assertEquals("0", errors.text.toString())
        // The pad restarts the character after a pause. The test lets 600 ms run and waits until
        // the pad is enabled again with nothing completed before the next attempt.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(600))
        waitUntil { pad.isEnabled && pad.completedPaths.isEmpty() }

        // The first stroke drawn backwards, then the second stroke first: both are misses.
        draw(pad, 210f to 840f, 470f to 470f, 520f to 160f)
        draw(pad, 510f to 460f, 660f to 700f, 840f to 850f)
        // Neither miss leaves a completed or interpolated path behind.
        assertEquals(0, pad.completedPaths.size + pad.interpolations.size)
        // The screen's error count and the pad's own counter agree at 2, while the passes stay at
        // 1/3.
        assertEquals("2", errors.text.toString())
        assertEquals(2, pad.errors)
        assertEquals("1/3", passes.text.toString())
    }
}
