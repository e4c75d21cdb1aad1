/*
 * Drives the settings tab of a launched app under Robolectric through its account, subscription
 * and backup rows, checking sign-in state, plan prices, purchase validation and cloud backup. Each
 * test resets the fragments' static instances, the recorded purchases and the signed-in user, and
 * points the app at its own local receipt validation server, so tests do not see each other's
 * state. Every step clicks a list row or a dialog view and then runs the main looper, because the
 * app's reactions arrive as posted work, and waitFor keeps advancing the looper's clock until a
 * condition holds. Rows are found by their numeric type in the adapter's dataset, not by position,
 * since headers and rows that only appear when signed in shift positions.
 */
package com.calderix.japaneseguru.ui.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.BillingManager
import com.android.vending.billing.PlayStoreBillingClient
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.reference.ReferenceFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.waitUntil
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import receipts.ReceiptValidationServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsAccountTest {

    /**
     * Set only by openSettings, so tearDown checks isInitialized before using it.
     */
    private lateinit var main: MainActivity
    /**
     * Captured once by openSettings; adapter, item and row all read through it, so none of them
     * may run before openSettings.
     */
    private lateinit var list: RecyclerView
    /**
     * One receipt server per test instance: setUp points the app at it and tearDown closes it. A
     * token added with addOrder is answered "valid", and a token never added is answered "fraud",
     * as theReceiptAnswerDecidesFullAccess checks.
     */
    private val receipts = ReceiptValidationServer()

    @Before
    fun setUp() {
        // A fresh process: no tab has built its screen yet.
        SettingsFragment.instance = null
        ReferenceFragment.instance = null
        StudyListsFragment.instance = null
        DictionaryFragment.instance = null
        ReadingFragment.instance = null
        SubscriptionsFragment.instance = null
        // Purchases recorded by an earlier test are cleared, so the app finds none when it reads
        // past purchases at start.
        PlayStoreBillingClient.clearPurchases()
        // Every test starts signed out, so the first click on row 27 signs in.
        FirebaseAuth.getInstance().signOut()
        // Set before openSettings launches the app, so every receipt check made from then on goes
        // to this test's server.
        ApplicationController.instance.receiptServiceUrl = receipts.baseUrl()
        // Runs two seconds of posted work, so tasks queued by the resets above run now and not in
        // the middle of the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @After
    fun tearDown() {
        // The store stand-in tells every connected client of a purchase: this test's client leaves.
        if (::main.isInitialized) main.billingManager?.billingClient?.endConnection()
        receipts.close()
        // Cleared again after the test, so no purchase outlives it.
        PlayStoreBillingClient.clearPurchases()
    }

    @Test
    fun signInSignOutAndDeleteTheUser() {
        // Row 27 toggles the account. Signing in adds row 28, which is in the list only while a
        // user is signed in, so signedInRows checks both the auth user and that row.
        openSettings()
        click(row(27))
        waitFor { signedInRows() }
        assertTrue(item(27).description.contains(main.getString(R.string.user_account_signed_in_as)))

        // A second click on the same row signs out. The wait requires both the null user and row
        // 28 gone from the list, because the two can change in different looper turns.
        click(row(27))
        waitFor { FirebaseAuth.getInstance().currentUser == null && adapter().getDataset().none { it.type == 28 } }
        assertTrue(item(27).description.contains(main.getString(R.string.user_account_signed_out)))

        click(row(27))
        waitFor { signedInRows() }
        // Row 28 opens a confirmation dialog. Pressing delete_confirm there removes the user, and
        // the app ends up signed out just as after a sign-out.
        click(row(28))
        clickText(dialogRoot(), main.getString(R.string.delete_confirm))
        waitFor { FirebaseAuth.getInstance().currentUser == null && adapter().getDataset().none { it.type == 28 } }
        assertTrue(item(27).description.contains(main.getString(R.string.user_account_signed_out)))
    }

    @Test
    fun subscriptionsScreenListsThePlansAndBuyingEndsUnpaid() {
        openSettings()
        // Row 2 does not show the plans itself. It starts SubscriptionsActivity, which Robolectric
        // records as the next started activity and the test then builds from that same intent.
        click(row(2))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SubscriptionsActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(SubscriptionsActivity::class.java, intent).setup().get()
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        // The progress bar hides and the prices fill in only after the product details have
        // arrived. Both are awaited so the price checks below never read an empty label.
        waitFor { screen.findViewById<View>(R.id.progress_bar_subscriptions).visibility == View.GONE && text(R.id.text_view_price_monthly).isNotEmpty() }

        // The first argument of assertTrue is the failure message, here the actual price text.
        assertTrue(text(R.id.text_view_price_lifetime), text(R.id.text_view_price_lifetime).startsWith("59.99 EUR"))
        assertTrue(text(R.id.text_view_price_monthly), text(R.id.text_view_price_monthly).startsWith("4.99 EUR"))
        assertTrue(text(R.id.text_view_price_six_monthly).startsWith("19.99 EUR"))
        assertTrue(text(R.id.text_view_price_yearly).startsWith("29.99 EUR"))
        // The yearly description becomes visible apart from the prices, so it gets its own wait
        // before its text is checked.
        waitFor { screen.findViewById<View>(R.id.text_view_description_yearly).visibility == View.VISIBLE }
        assertTrue(text(R.id.text_view_description_yearly), text(R.id.text_view_description_yearly).contains("7"))
        assertEquals(main.getString(R.string.subscription_none), text(R.id.text_view_subscription_state))

        // Selecting a plan card is what enables Buy, which is asserted before the click.
        screen.findViewById<View>(R.id.card_subscription_monthly).performClick()
        val buy = screen.findViewById<View>(R.id.button_subscription_buy)
        assertTrue(buy.isEnabled)
        buy.performClick()
        // The progress bar hiding again marks the end of the purchase attempt.
        waitFor { screen.findViewById<View>(R.id.progress_bar_subscriptions).visibility == View.GONE }
        assertFalse(ApplicationController.instance.settings.isSubscribed)
        assertFalse(ApplicationController.instance.hasFullAccess)
        // The purchase never reaches validation: the receipt server records no answer, and both
        // access flags stay false.
        assertTrue(receipts.answers().isEmpty())
        assertEquals(main.getString(R.string.subscription_none), text(R.id.text_view_subscription_state))
    }

    @Test
    fun theReceiptAnswerDecidesFullAccess() {
        openSettings()
        // The store's products and past purchases are read first, at start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // All four products' details are awaited before any purchase is recorded, so purchases are
        // handled with the product list already loaded.
        waitFor { BillingManager.skuDetailsMap.size == 4 }
        val settings = ApplicationController.instance.settings

        // The receipt service cannot be reached: nothing is unlocked.
        val down = ReceiptValidationServer()
        ApplicationController.instance.receiptServiceUrl = down.baseUrl()
        down.close()
        // The recorded purchase reaches the running app, which sends its token to whatever receipt
        // URL is set at that moment.
        PlayStoreBillingClient.recordPurchase("japaneseguru_monthly", "GPA.1", "token-1")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With no server answering, the purchase list is awaited to empty, and the user is still
        // not subscribed.
        waitFor { BillingManager.purchases.isEmpty() }
        assertFalse(settings.isSubscribed)

        // A receipt the store never issued is refused.
        ApplicationController.instance.receiptServiceUrl = receipts.baseUrl()
        // token-2 was never added with addOrder, so the server answers "fraud".
        PlayStoreBillingClient.recordPurchase("japaneseguru_monthly", "GPA.2", "token-2")
        waitFor { receipts.answers().contains("fraud") }
        // One more idle lets the app's handling of the "fraud" answer run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(settings.isSubscribed)
        // Row 22 is still locked, as it is for a free user.
        assertTrue(item(22).locked)

        // A valid receipt gives full access and unlocks the premium rows.
        receipts.addOrder("token-3", "Google", "japaneseguru_yearly", "GPA.3")
        PlayStoreBillingClient.recordPurchase("japaneseguru_yearly", "GPA.3", "token-3")
        // The subscription flag and the row's lock are awaited together, because the list redraw
        // can follow the settings change in a later looper turn.
        waitFor { settings.isSubscribed && !item(22).locked }
        // The message of this assertion is the full list of answers, which shows the earlier
        // "fraud" answer too.
        assertTrue(receipts.answers().toString(), receipts.answers().contains("valid"))
        // A validated yearly order is stored as subscriptionType 3.
        assertEquals(3, settings.subscriptionType)
        assertTrue(ApplicationController.instance.hasFullAccess)
        assertFalse(item(21).locked)
        // Row 2's description now names the yearly plan.
        assertEquals(main.getString(R.string.subscription_yearly), item(2).description)
    }

    @Test
    fun cloudBackupAndRestoreForASubscriber() {
        openSettings()
        waitFor { BillingManager.skuDetailsMap.size == 4 }
        val settings = ApplicationController.instance.settings
        // A lifetime order validated the same way makes the user a subscriber, which the cloud
        // backup requires.
        receipts.addOrder("token-9", "Google", "japaneseguru_lifetime", "GPA.9")
        PlayStoreBillingClient.recordPurchase("japaneseguru_lifetime", "GPA.9", "token-9")
        waitFor { settings.isSubscribed }
        click(row(27))
        waitFor { signedInRows() }

        // These values are what the backup must carry. They are cleared after the backup, and the
        // restore must bring them back.
        settings.messageEmail = "kenji@mail.example"
        settings.sessionDailyGoal = 42
        // A list of one's own, whose name holds a quote.
        val database = ApplicationController.instance.database
        // Bound parameters carry the apostrophe in the name with no escaping. After the restore,
        // the name is read back to check it is unchanged.
        database.writableDatabase.execSQL("INSERT INTO DRAWING_LIST (NAME, DESCRIPTION, GROUP_NAME, STUDY, UUID) VALUES (?, ?, ?, 1, ?)",
            arrayOf<Any>("Kenji's words", "", "Mine", "u-kenji"))
        // Row 3 opens the backup dialog. Its cloud space layout does not show at once, so its
        // visibility is awaited.
        click(row(3))
        val backup = ShadowDialog.getLatestDialog()
        waitFor { backup.findViewById<View>(R.id.layout_cloud_space).visibility == View.VISIBLE }
        // Nothing is stored yet: there is nothing to restore.
        assertFalse(backup.findViewById<View>(R.id.button_restore_cloud).isEnabled)
        // With no backup stored, the status text is backup_status_none.
        assertEquals(main.getString(R.string.backup_status_none), backup.findViewById<TextView>(R.id.text_view_storage).text.toString())
        backup.findViewById<View>(R.id.button_backup_cloud).performClick()
        // A finished cloud backup closes the dialog, and the wait uses that as its end.
        waitFor { !backup.isShowing }
        // Signing out and in again is the same account, whose backup is found.
        click(row(27))
        // Signing out and in again is awaited the same way as in signInSignOutAndDeleteTheUser.
        waitFor { FirebaseAuth.getInstance().currentUser == null && adapter().getDataset().none { it.type == 28 } }
        click(row(27))
        waitFor { signedInRows() }

        // Cleared so the restore has something visible to bring back.
        settings.messageEmail = ""
        settings.sessionDailyGoal = 10
        click(row(3))
        val restore = ShadowDialog.getLatestDialog()
        waitFor { restore.findViewById<View>(R.id.layout_cloud_space).visibility == View.VISIBLE }
        // Now that a backup exists, Restore is enabled and the status text begins with
        // backup_status_last.
        assertTrue(restore.findViewById<View>(R.id.button_restore_cloud).isEnabled)
        assertTrue(restore.findViewById<TextView>(R.id.text_view_storage).text.startsWith(main.getString(R.string.backup_status_last)))
        restore.findViewById<View>(R.id.button_restore_cloud).performClick()
        // The confirmation button bears the restore title without its ellipsis.
        val confirm = Utils.getString(main, R.string.backup_restore_title).replace("…", "")
        // The confirmation opens as a new dialog. Waiting until the latest dialog is no longer the
        // backup dialog makes clickText search the right window.
        waitFor { ShadowDialog.getLatestDialog() !== restore }
        clickText(dialogRoot(), confirm)
        // The goal and the e-mail both come back from the cloud backup.
        waitFor { settings.sessionDailyGoal == 42 }
        assertEquals("kenji@mail.example", settings.messageEmail)
        // The restore leaves the account rows as they were: still signed in.
        waitFor { !restore.isShowing }
        // The list row written before the backup is still there after the restore, with its quoted
        // name intact.
        database.readableDatabase.rawQuery("SELECT NAME FROM DRAWING_LIST WHERE UUID = ?", arrayOf("u-kenji")).use {
            assertTrue(it.moveToNext())
            assertEquals("Kenji's words", it.getString(0))
        }
        // Two more seconds of posted work run before the last check, so a late list rebuild that
        // dropped row 28 would show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(signedInRows())
    }

    @Test
    fun cloudBackupStaysLockedForAFreeUser() {
        // The user signs in but has no purchase.
        openSettings()
        click(row(27))
        waitFor { signedInRows() }
        click(row(3))
        val dialog = ShadowDialog.getLatestDialog()
        shadowOf(Looper.getMainLooper()).idle()
        // For a free user the cloud space stays hidden, and the storage text shows the device info
        // message instead.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.layout_cloud_space).visibility)
        // formatText is applied to the resource string so that it compares equal to the text as
        // the dialog shows it.
        assertEquals(Utils.formatText(main.getString(R.string.backup_device_info)).toString(),
            dialog.findViewById<TextView>(R.id.text_view_storage).text.toString())
        // The Cloud tab shows the message, and neither Back up nor Restore.
        dialog.findViewById<TabLayout>(R.id.tab_layout_data).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        // isShown also requires every ancestor to be visible, so a button inside a hidden parent
        // counts as not shown.
        assertTrue(dialog.findViewById<View>(R.id.text_view_storage).isShown)
        assertFalse(dialog.findViewById<View>(R.id.button_backup_cloud).isShown)
        assertFalse(dialog.findViewById<View>(R.id.button_restore_cloud).isShown)
    }

    // ---- helpers ----

    /** Waits as [waitUntil] does, letting the main looper's clock run on so delayed posts run too. */
    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) = waitUntil(millis) {
        // Each poll runs 50 ms of looper time. This moves the clock forward, which a plain idle
        // would not, so postDelayed work comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /**
     * True only when both the auth user and row 28 are present, since the list is updated apart
     * from the sign-in itself.
     */
    private fun signedInRows() = FirebaseAuth.getInstance().currentUser != null &&
            adapter().getDataset().any { it.type == 28 }

    /**
     * Launches the app and switches the bottom navigation to settings. The fragment builds its
     * list later, so the adapter is awaited before list is captured.
     */
    private fun openSettings() {
        main = launchApp()
        main.bottomNavigationView.selectedItemId = R.id.navigation_settings
        waitFor { SettingsFragment.instance?.currentView?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter != null }
        list = SettingsFragment.instance!!.currentView!!.findViewById(R.id.recycler_view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun adapter() = list.adapter as SettingsFragment.SettingsItemAdapter

    /**
     * Only non-header entries match. first throws when no row has the type, for example row 28
     * while signed out.
     */
    private fun item(type: Int) = adapter().getDataset().first { !it.isHeader && it.type == type }

    /**
     * RecyclerView binds holders only for positions it has laid out. The row is therefore scrolled
     * to, and the list is measured and laid out by hand, before its holder is looked up.
     */
    private fun row(type: Int): SettingsFragment.SettingsItemAdapter.ItemViewHolder {
        shadowOf(Looper.getMainLooper()).idle()
        val position = adapter().getDataset().indexOfFirst { !it.isHeader && it.type == type }
        assertTrue("row $type", position >= 0)
        list.scrollToPosition(position)
        // If Robolectric has given the list no size yet, 1080 by 1920 pixels is used so layout has
        // room to place rows.
        val width = if (list.width > 0) list.width else 1080
        val height = if (list.height > 0) list.height else 1920
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.left + width, list.top + height)
        // findViewHolderForAdapterPosition returns null if the row was still not laid out, and the
        // cast then fails the test.
        return list.findViewHolderForAdapterPosition(position) as SettingsFragment.SettingsItemAdapter.ItemViewHolder
    }

    private fun click(holder: SettingsFragment.SettingsItemAdapter.ItemViewHolder) {
        // The click goes to cellLayout, not to the holder's root view, and posted work then runs
        // so dialogs and state changes appear before the next step.
        holder.cellLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Searches only the newest dialog, so callers must open the intended dialog before calling it.
     */
    private fun dialogRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun clickText(root: View, text: String) {
        // Walks the view tree depth first, collecting every TextView whose text equals the string
        // exactly. A Button among them is preferred, because a label and a button can carry the
        // same words.
        val found = ArrayList<TextView>()
        fun walk(v: View) {
            if (v is TextView && v.text.toString() == text) found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        assertNotNull("no button $text", found.firstOrNull())
        (found.firstOrNull { it is android.widget.Button } ?: found.first()).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
