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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawingTest {

    @Before
    fun startProgram() {
        ItemsApp.start()
    }

    private fun stroke(pad: DrawingView, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 12f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 14f, 0))
    }

    private fun writing(activity: CustomActivity): WritingFragment {
        waitUntil { activity.supportFragmentManager.fragments.any { it is WritingFragment } }
        return activity.supportFragmentManager.fragments.first { it is WritingFragment } as WritingFragment
    }

    @Test
    fun opensTheWritingPracticeOfTheItem() {
        val details = ItemsApp.details("日")
        ItemsApp.tap(details.findViewById(R.id.item_details_write))
        val drawing = ItemsApp.follow(details, DrawingActivity::class.java)
        val fragment = writing(drawing)
        assertEquals("日", (fragment.requireArguments().getSerializable("source") as WordEntry).kanji)
        val pad = drawing.findViewById<DrawingView>(R.id.drawing_view)
        stroke(pad, 5f, 50f)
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
        intent.setClass(details, DrawingPopupActivity::class.java)
        val popup = Robolectric.buildActivity(DrawingPopupActivity::class.java, intent).setup().get()
        val fragment = writing(popup)
        assertEquals("日", (fragment.requireArguments().getSerializable("source") as WordEntry).kanji)
        val pad = popup.findViewById<DrawingView>(R.id.drawing_view)
        stroke(pad, 5f, 50f)
        stroke(pad, 60f, 90f)
        assertEquals(2, pad.points.size)
        pad.cancelStroke()
        assertEquals(1, pad.points.size)
        pad.clearStrokes()
        assertEquals(0, pad.points.size)
        pad.cancelStroke()
        assertEquals(0, pad.points.size)
    }
}
