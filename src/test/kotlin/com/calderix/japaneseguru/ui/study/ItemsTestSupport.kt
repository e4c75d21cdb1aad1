package com.calderix.japaneseguru.ui.study

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.database.BillingManager
import app.database.WordEntry
import com.android.vending.billing.PlayStoreBillingClient
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.waitUntil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import receipts.ReceiptValidationServer
import java.time.Duration

/**
 * The item screens as the program reaches them: MainActivity starts first and installs the
 * bundled database on its own thread; the screens open from the details page.
 */
internal object ItemsApp {
    fun start(): MainActivity {
        val main = launchApp()
        return main
    }

    /** The app started by a user who then buys the yearly subscription ([order] numbers the test's own order). */
    fun startSubscribed(receipts: ReceiptValidationServer, order: Int): MainActivity {
        PlayStoreBillingClient.clearPurchases()
        ApplicationController.instance.receiptServiceUrl = receipts.baseUrl()
        val main = start()
        val settle = { ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(200)) }
        waitUntil { settle(); BillingManager.skuDetailsMap.size == 4 }
        receipts.addOrder("token-$order", "Google", "japaneseguru_yearly", "GPA.$order")
        PlayStoreBillingClient.recordPurchase("japaneseguru_yearly", "GPA.$order", "token-$order")
        waitUntil { settle(); ApplicationController.instance.preferences.activeSubscription }
        return main
    }

    /** The details page of [studyId], opened as the dictionary opens it. */
    fun details(studyId: String): ItemDetailsActivity {
        val entry = WordEntry().apply {
            setStudyId(studyId)
            kanji = studyId
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity::class.java)
        intent.putExtra("source", entry)
        intent.putExtra("session", false)
        val activity = Robolectric.buildActivity(ItemDetailsActivity::class.java, intent).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.item_details_title)?.text?.isNotEmpty() == true }
        return activity
    }

    /** Builds the activity that [from] started last, with the intent it set. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** A tap as the user makes it: the screens ignore taps within a second of the last one. */
    fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100))
        view.performClick()
    }

    fun column(studyId: String, name: String): String? =
        ApplicationController.instance.database.readableDatabase
            .rawQuery("SELECT $name FROM DRAWING_STUDY WHERE STUDY_ID = ?", arrayOf(studyId)).use {
                it.moveToFirst()
                it.getString(0)
            }

    /** The message of the dialog shown last, or "". */
    fun lastMessage(): String {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return ""
        return dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
    }
}
