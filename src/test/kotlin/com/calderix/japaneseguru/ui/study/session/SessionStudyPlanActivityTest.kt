package com.calderix.japaneseguru.ui.study.session

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class SessionStudyPlanActivityTest {

    /** In session mode SessionActivity passes no list: the plan shows the lists; a switch takes a list out of the study. */
    @Test
    fun switchingAListOffTakesItOutOfTheStudy() {
        SessionTestData.start()
        val app = ApplicationController.instance
        val intent = Intent(app, SessionStudyPlanActivity::class.java)
            .putExtra("drawingList", null as Serializable?).putExtra("fromStudyPlan", false)
        val activity = Robolectric.buildActivity(SessionStudyPlanActivity::class.java, intent).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { (recycler?.childCount ?: 0) > 0 }
        val names = (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.textViewName).text.toString() }
        assertTrue(names.toString(), names.contains("Basics"))
        val row = recycler.getChildAt(names.indexOf("Basics"))
        val switch = row.findViewById<SwitchCompat>(R.id.switchActive)
        assertTrue(switch.isChecked)
        switch.performClick()
        waitUntil {
            app.ado.readableDatabase.rawQuery("SELECT STUDY FROM DRAWING_LIST WHERE UUID = ?", arrayOf(SessionTestData.FREE_LIST_UUID)).use { it.moveToFirst(); it.getInt(0) } == 0
        }
        ShadowLooper.idleMainLooper()
        assertEquals("Basics", (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.textViewName).text.toString() }.last { it == "Basics" })
    }
}
