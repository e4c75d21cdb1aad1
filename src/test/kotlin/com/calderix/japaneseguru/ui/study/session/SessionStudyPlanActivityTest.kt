package com.calderix.japaneseguru.ui.study.session

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.database.BillingManager
import com.android.vending.billing.PlayStoreBillingClient
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import receipts.ReceiptValidationServer
import org.robolectric.shadows.ShadowLooper
import java.io.Serializable
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionStudyPlanActivityTest {

    /**
     * Local receipt server; only the third test points the app at it, but every test closes it in
     * tearDown.
     */
    private val receipts = ReceiptValidationServer()

    @After
    fun tearDown() {
        // The store stand-in tells every connected client of a purchase: this test's client leaves.
        MainActivity.instance?.billingManager?.billingClient?.endConnection()
        receipts.close()
        PlayStoreBillingClient.clearPurchases()
    }

    /** The plan as SessionActivity opens it in session mode: with no list, once its rows show. */
    private fun openPlan(): RecyclerView {
        SessionTestData.start()
        // The null is cast to Serializable so that Kotlin picks the putExtra(String, Serializable)
        // overload; a bare null would be ambiguous.
        val intent = Intent(ApplicationController.instance, SessionStudyPlanActivity::class.java)
            .putExtra("drawingList", null as Serializable?).putExtra("fromStudyPlan", false)
        val activity = Robolectric.buildActivity(SessionStudyPlanActivity::class.java, intent).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows load after setup returns, and childCount counts only laid-out rows, so this waits
        // for the first bound row rather than for the adapter.
        waitUntil { (recycler?.childCount ?: 0) > 0 }
        return recycler
    }

    /** In session mode SessionActivity passes no list: the plan shows the lists; a switch takes a list out of the study. */
    @Test
    fun switchingAListOffTakesItOutOfTheStudy() {
        val app = ApplicationController.instance
        val recycler = openPlan()
        // Names are in child order, so an index into this list is also a child index for
        // getChildAt below.
        val names = (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.textViewName).text.toString() }
        assertTrue(names.toString(), names.contains("Basics"))
        val row = recycler.getChildAt(names.indexOf("Basics"))
        val switch = row.findViewById<SwitchCompat>(R.id.switchActive)
        assertTrue(switch.isChecked)
        switch.performClick()
        // The switch's write can land after performClick returns, so the STUDY column of that list
        // is polled until it reads 0.
        waitUntil {
            app.ado.readableDatabase.rawQuery("SELECT STUDY FROM DRAWING_LIST WHERE UUID = ?", arrayOf(SessionTestData.FREE_LIST_UUID)).use { it.moveToFirst(); it.getInt(0) } == 0
        }
        // Runs the main-thread work queued by the change, such as the rebind, before the rows are
        // read again.
        ShadowLooper.idleMainLooper()
        // last throws if no row named "Basics" is shown, so this checks that a switched-off list
        // stays on the plan.
        assertEquals("Basics", (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.textViewName).text.toString() }.last { it == "Basics" })
    }

    /** A list switched on right after another is switched off: both changes are stored. */
    @Test
    fun twoListsSwitchedInARowAreBothStored() {
        val app = ApplicationController.instance
        val recycler = openPlan()
        val lists = (recycler.adapter as SessionStudyPlanFragment.SessionStudyPlanItemAdapter).dataset
        // For true, picks the first child whose list is on, and for false the first that is off,
        // skipping level 12. For example, with [A on, B off, C on] this gives [0, 1]. first throws
        // if the visible rows lack either kind.
        val rows = listOf(true, false).map { on -> (0 until recycler.childCount).first { lists[it].isKanaThird == on && lists[it].level != 12 } }
        // Maps each picked list to its flag after the flip, e.g. {A to false, B to true}.
        val switched = rows.associate { lists[it].tertiary to !lists[it].isKanaThird }
        // Both clicks run back to back with no idling in between, so the second change starts
        // before the first is seen to finish.
        rows.forEach { recycler.getChildAt(it).findViewById<SwitchCompat>(R.id.switchActive).performClick() }
        // Re-reads the lists from the database until both picked lists carry their flipped flags.
        waitUntil { app.database.queryDrawingLists(-1, true).filter { it.tertiary in switched }.all { it.isKanaThird == switched[it.tertiary] } }
    }

    /** A subscriber leaves "People" out in the plan of the free list: the list's next session goes without it. */
    @Test
    fun aSectionLeftOutOfTheListsPlanLeavesItsSessions() {
        val app = ApplicationController.instance
        // Sends the app's receipt checks to the local server started for this test.
        app.receiptServiceUrl = receipts.baseUrl()
        val contents = SessionTestData.openFreeList()
        waitUntil { BillingManager.skuDetailsMap.size == 4 }
        // The server learns the order before the purchase is recorded, because recording reaches
        // the app's listener on the next main-loop turn.
        receipts.addOrder("token-9", "Google", "japaneseguru_lifetime", "GPA.9")
        PlayStoreBillingClient.recordPurchase("japaneseguru_lifetime", "GPA.9", "token-9")
        waitUntil { app.settings.isSubscribed }
        val session = SessionTestData.startSession(contents)
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        session.findViewById<View>(R.id.session_button_custom_session).performClick()
        // Robolectric does not launch started activities, so the plan is built from the intent
        // that the button click started.
        val plan = Robolectric.buildActivity(SessionStudyPlanActivity::class.java, shadowOf(session).nextStartedActivity).setup().get()
        val recycler = plan.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { (recycler?.childCount ?: 0) > 0 }
        val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textViewName).text.toString() == "People" }
        row.findViewById<SwitchCompat>(R.id.switchActive).performClick()
        ShadowLooper.idleMainLooper()
        val again = SessionTestData.startSession(contents)
        // The second assertion matters: a session with 学生 missing but still holding 水 shows that
        // only the left-out section is gone.
        assertTrue(again.sessionItems.none { it.drawingStudy.kanji == "学生" })
        assertTrue(again.sessionItems.any { it.drawingStudy.kanji == "水" })
    }
}
