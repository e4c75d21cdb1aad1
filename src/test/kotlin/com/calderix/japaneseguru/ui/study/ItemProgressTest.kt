/*
 * Robolectric tests of the progress screen, reached by tapping the progress button on an item's
 * details page and following the intent it starts. Each test first writes the item's DRAWING_STUDY
 * row straight through SQL, then checks the shown counts, the next review text, the last writing
 * time and the reset menu. The reset is refused to a free user; a subscriber can confirm or cancel
 * it in a dialog. closeStore shuts down the receipt server and the billing connection of the
 * started MainActivity, and clears purchases after each test.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.android.vending.billing.PlayStoreBillingClient
import com.calderix.japaneseguru.waitUntil
import org.junit.After
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import receipts.ReceiptValidationServer
import java.time.Duration
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ItemProgressTest {

    @Before
    fun startProgram() {
        ItemsApp.start()
    }

    private fun open(studyId: String): ItemProgressActivity {
        val details = ItemsApp.details(studyId)
        ItemsApp.tap(details.findViewById(R.id.item_details_progress_button))
        return ItemsApp.follow(details, ItemProgressActivity::class.java)
    }

    /**
     * Only the study id is bound; sql is pasted into the statement as text. Each test calls this
     * before open so the screen reads the values written here.
     */
    private fun progress(studyId: String, sql: String) =
        ApplicationController.instance.database.writableDatabase.execSQL("UPDATE DRAWING_STUDY SET $sql WHERE STUDY_ID = ?", arrayOf(studyId))

    @Test
    fun showsTheProgressOfTheItemFromItsDetails() {
        progress("日本", "ADDED = 1, DRAWING_LEVEL = 4, DRAWN_RIGHT = 3, DRAWN_WRONG = 1")
        val activity = open("日本")
        assertEquals("日本", activity.findViewById<TextView>(R.id.item_progress_title).text.toString())
        // DRAWING_LEVEL 4 shows as the total, and DRAWN_RIGHT 3 and DRAWN_WRONG 1 fill the two
        // counters below it.
        assertEquals("4", activity.findViewById<TextView>(R.id.item_progress_total_drawing).text.toString())
        assertEquals("3", activity.findViewById<TextView>(R.id.item_progress_item_studied_today_again).text.toString())
        assertEquals("1", activity.findViewById<TextView>(R.id.item_progress_item_studied_today_incorrectly).text.toString())
    }

    @Test
    fun theNextReviewFollowsTheLevel() {
        // Milliseconds in a day: 24 × 3600 × 1000 = 86 400 000. The timestamps below use the same
        // unit as currentTimeMillis.
        val day = 24L * 3600 * 1000
        val now = System.currentTimeMillis()
        // Level 10, last written three days ago, more right than wrong: next review in 7 days.
        progress("日本", "ADDED = 1, DRAWING_LEVEL = 10, LAST_DRAWN = ${now - 3 * day - 3600_000}, LAST_DRAWN_RIGHT = ${now - 3 * day}, LAST_DRAWN_WRONG = 0, DRAWN_RIGHT = 5, DRAWN_WRONG = 1")
        // Level 2, last written three days ago: the review is due, no count of days.
        progress("水", "ADDED = 1, DRAWING_LEVEL = 2, LAST_DRAWN = ${now - 3 * day - 3600_000}, LAST_DRAWN_RIGHT = ${now - 3 * day}, LAST_DRAWN_WRONG = 0, DRAWN_RIGHT = 2, DRAWN_WRONG = 0")
        // More wrong than right: no review date either.
        progress("山", "ADDED = 1, DRAWING_LEVEL = 10, LAST_DRAWN = ${now - 3 * day}, LAST_DRAWN_RIGHT = ${now - 4 * day}, LAST_DRAWN_WRONG = ${now - 3 * day}, DRAWN_RIGHT = 1, DRAWN_WRONG = 4")
        // Each call opens a fresh screen, so each one reads only its own item's row.
        fun next(id: String) = open(id).findViewById<TextView>(R.id.item_progress_drawing_next_session).text.toString()
        // Only the level-10 item with more right than wrong gets a day count; the other two need
        // only lack the phrase.
        assertEquals("Next review in 7 days", next("日本"))
        assertTrue(!next("水").startsWith("Next review"))
        assertTrue(!next("山").startsWith("Next review"))
    }

    @Test
    fun theLastWritingShowsItsHourAndMinutes() {
        // GregorianCalendar counts months from 0, so month 0 shows as 01 in the expected text. The
        // time is built in the default time zone.
        val last = java.util.GregorianCalendar(2024, 0, 15, 9, 42).timeInMillis
        progress("日本", "ADDED = 1, DRAWING_LEVEL = 4, LAST_DRAWN = $last, DRAWN_RIGHT = 3, DRAWN_WRONG = 1")
        assertEquals("15/01/2024 09:42", open("日本").findViewById<TextView>(R.id.item_progress_writing_last).text.toString())
    }

    @Test
    fun resettingIsPremiumForAFreeUser() {
        progress("日本", "ADDED = 1, DRAWING_LEVEL = 4, DRAWN_RIGHT = 3, DRAWN_WRONG = 1")
        val activity = open("日本")
        // For a free user the reset item only shows a message. The row keeps level 4 and 3 right
        // answers.
        shadowOf(activity).clickMenuItem(R.id.action_reset)
        assertEquals(activity.getString(R.string.reset), ItemsApp.lastMessage())
        assertEquals("4", ItemsApp.column("日本", "DRAWING_LEVEL"))
        assertEquals("3", ItemsApp.column("日本", "DRAWN_RIGHT"))
    }

    private val receipts = ReceiptValidationServer()
    private var main: com.calderix.japaneseguru.MainActivity? = null

    @After
    fun closeStore() {
        main?.billingManager?.billingClient?.endConnection()
        receipts.close()
        PlayStoreBillingClient.clearPurchases()
    }

    /**
     * Returns the first Button in depth-first order whose text equals text, or null; it finds the
     * dialog's buttons by their labels.
     */
    private fun button(view: View, text: String): Button? = when (view) {
        is Button -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aSubscriberResetsTheProgressOnceConfirmed() {
        // Order number 7 keeps this test's token and order id apart from those of other tests.
        main = ItemsApp.startSubscribed(receipts, 7)
        val settle = { ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(200)) }
        // canReset is set some time after the subscription. Each poll first runs 200 ms of
        // main-looper work so the flag can change.
        waitUntil { settle(); ApplicationController.instance.preferences.canReset }

        progress("日本", "ADDED = 1, DRAWING_LEVEL = 4, DRAWN_RIGHT = 3, DRAWN_WRONG = 1")
        val activity = open("日本")
        val reset = activity.getString(R.string.reset)
        // Cancelling the confirmation keeps the progress.
        shadowOf(activity).clickMenuItem(R.id.action_reset)
        // The confirmation is the latest dialog, and its cancel button carries the platform cancel
        // label.
        button(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(android.R.string.cancel))!!.performClick()
        settle()
        assertEquals("4", ItemsApp.column("日本", "DRAWING_LEVEL"))
        // Confirming it clears the levels and counts of the item.
        shadowOf(activity).clickMenuItem(R.id.action_reset)
        // The confirm button is the one labelled with R.string.reset.
        button(ShadowDialog.getLatestDialog().window!!.decorView, reset)!!.performClick()
        // Settling lets the reset reach the database before the row is read back.
        settle()
        assertEquals("0", ItemsApp.column("日本", "DRAWING_LEVEL"))
        assertEquals("0", ItemsApp.column("日本", "DRAWN_RIGHT"))
        assertEquals("0", ItemsApp.column("日本", "ADDED"))
    }
}
