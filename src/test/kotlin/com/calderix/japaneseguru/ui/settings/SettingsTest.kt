/*
 * Drives the settings tab and the help, message and backup screens of a launched app under
 * Robolectric: theme and language rows, speech rate, file backup and restore, help tabs and
 * ratings, the message form, and the reset options for free and subscribed users. setUp clears the
 * fragments' static instances and AppCompat's registry of live activities, so a theme change in
 * one test does not recreate activities left by earlier tests. Each interaction clicks a row or a
 * view and then runs the main looper, and results that arrive later are awaited with waitFor,
 * which keeps advancing the looper's clock. Local help-desk and receipt servers receive the app's
 * network calls and are closed after use.
 */
package com.calderix.japaneseguru.ui.settings

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.database.BillingManager
import com.android.vending.billing.PlayStoreBillingClient
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.StartProgram
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.reference.ReferenceFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.waitUntil
import com.google.gson.JsonParser
import dialogs.LoadingDialog
import helpdesk.HelpDeskServer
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import receipts.ReceiptValidationServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private lateinit var main: MainActivity
    private lateinit var list: RecyclerView
    /**
     * Set only by tests that start a help desk server; tearDown closes it if present.
     */
    private var helpDesk: HelpDeskServer? = null

    @Before
    fun setUp() {
        // A fresh process: no tab has built its screen yet.
        SettingsFragment.instance = null
        ReferenceFragment.instance = null
        StudyListsFragment.instance = null
        DictionaryFragment.instance = null
        ReadingFragment.instance = null
        // AppCompat keeps every activity of the run that was never destroyed, and a theme change
        // recreates them all: the earlier tests' activities are not part of this process.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
        // Runs two seconds of posted work, so tasks queued by the resets run before the test
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @After
    fun tearDown() {
        helpDesk?.close()
        // The store stand-in tells every connected client of a purchase: this test's client leaves.
        if (::main.isInitialized) main.billingManager?.billingClient?.endConnection()
    }

    @Test
    fun rowsSetThemeLanguagesAndSpeechRate() {
        openSettings()
        // Opened before the other tabs, the toolbar shows the tab's title once.
        assertEquals(listOf(main.getString(R.string.title_settings)), StartProgram.texts(main.toolbar))
        // Rows 7 to 9 act as a single choice. Clicking 9 stores theme 2 and checks only that row,
        // and clicking 8 then stores theme 1 and unchecks the other two.
        val settings = ApplicationController.instance.settings

        click(row(9))
        assertEquals(2, settings.theme)
        assertTrue(item(9).checked)
        assertFalse(item(7).checked)
        click(row(8))
        assertEquals(1, settings.theme)
        // The checked flags of rows 7, 8 and 9 read [false, true, false].
        assertEquals(listOf(false, true, false), listOf(7, 8, 9).map { item(it).checked })

        // Rows 10 and 26 open lists of languages. Picking an entry by its shown name stores that
        // entry's index and shows the name as the row's description.
        click(row(10))
        clickText(dialogRoot(), "Deutsch")
        assertEquals(4, settings.settingsLanguage)
        assertEquals("Deutsch", item(10).description)

        click(row(26))
        clickText(dialogRoot(), "Français")
        assertEquals(2, settings.dictionaryLanguage)
        assertEquals("Français", item(26).description)

        click(row(23))
        // Row 23 opens a dialog with exactly three RadioButtons. The first, stored as speechRate 0
        // after OK, sets the engine's rate to 60 percent.
        val rates = views(dialogRoot()).filterIsInstance<RadioButton>()
        assertEquals(3, rates.size)
        rates[0].performClick()
        clickText(dialogRoot(), main.getString(android.R.string.ok))
        assertEquals(0, settings.speechRate)
        // The engine's rate is read back through the speechRate helper.
        assertEquals(60, speechRate(ApplicationController.instance.textToSpeech!!))
    }

    @Test
    fun backupToAFileAndRestoreFromIt() {
        openSettings()
        val settings = ApplicationController.instance.settings
        settings.messageEmail = "kenji@mail.example"
        settings.sessionDailyGoal = 35
        settings.save()
        val files = RuntimeEnvironment.getApplication().filesDir
        // Whitespace around each line and a blank line are written here. The backup stores " 水\n\n
        // 火 \n" as "水\n火\n", trimmed and with the blank line dropped.
        File(files, "list_7").writeText(" 水\n\n 火 \n")
        // A file not named like list_7 is left out of the backup: only list_7 appears in
        // sessionFiles.
        File(files, "notes_1").writeText("not a session file")

        click(row(3))
        // Backing up to the device asks for a document with ACTION_CREATE_DOCUMENT. The test
        // answers that request itself with a file URI in the cache directory, and the app writes
        // its JSON there.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_backup_device).performClick()
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        val save = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.action)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "backup.json")
        shadowOf(main).receiveResult(save.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val json = JsonParser.parseString(file.readText()).asJsonObject
        assertEquals("kenji@mail.example", json["messageEmail"].asString)
        assertEquals(35, json["sessionDailyGoal"].asInt)
        // The device entry ends with "(Android)".
        assertTrue(json["device"].asString.endsWith("(Android)"))
        val sessionFiles = json["sessionFiles"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("list_7"), sessionFiles.map { it["file_name"].asString })
        assertEquals("水\n火\n", sessionFiles[0]["file_content"].asString)
        // Deleted so the restore must recreate it from the backup.
        File(files, "list_7").delete()

        // Cleared so the restore's effect is visible.
        settings.messageEmail = ""
        settings.sessionDailyGoal = 10
        click(row(3))
        // Restoring from the device asks for a document under request code 111. Answering with the
        // same file leads to a confirmation whose button bears the restore title without its
        // ellipsis.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_restore_device).performClick()
        val open = shadowOf(main).nextStartedActivityForResult
        assertEquals(111, open.requestCode)
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        clickText(dialogRoot(), Utils.getString(main, R.string.backup_restore_title).replace("…", ""))
        waitFor { settings.sessionDailyGoal == 35 }
        assertEquals("kenji@mail.example", settings.messageEmail)
        // The file is made, then written: its text is awaited, not only the file.
        waitFor { File(files, "list_7").length() > 0 }
        // Blank lines are filtered out before comparing, so only the two characters and their
        // order are checked.
        assertEquals(listOf("水", "火"), File(files, "list_7").readLines().filter { it.isNotEmpty() })

        // A file that is no backup changes nothing.
        val other = File(RuntimeEnvironment.getApplication().cacheDir, "other.json").apply { writeText("not a backup") }
        // A distinct goal value makes any change by the failed restore show.
        settings.sessionDailyGoal = 12
        click(row(3))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_restore_device).performClick()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(other)))
        clickText(dialogRoot(), Utils.getString(main, R.string.backup_restore_title).replace("…", ""))
        // The loading dialog is gone once the restore attempt has ended, whether or not it applied
        // anything.
        waitFor { LoadingDialog.current == null }
        assertEquals(12, settings.sessionDailyGoal)
        // The e-mail is still the value from the earlier successful restore.
        assertEquals("kenji@mail.example", settings.messageEmail)
    }

    @Test
    fun helpMessagesAndFeedbackRowsOpenTheirScreens() {
        openSettings()
        // Row 4 starts HelpActivity with the extra "type" set to -1. The default of 0 in
        // getIntExtra means a missing extra would fail the check.
        click(row(4))
        val help = shadowOf(main).nextStartedActivity
        assertEquals(HelpActivity::class.java.name, help.component?.className)
        assertEquals(-1, help.getIntExtra("type", 0))

        // Row 6 starts a chooser. The activity or the application context may record it, so both
        // are polled and whichever holds it is read.
        click(row(6))
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null ||
                shadowOf(main).peekNextStartedActivity() != null }
        val chooser = shadowOf(main).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The wrapped intent is a SENDTO with a mailto URI, and its body text mentions Android.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Android"))
    }

    @Test
    fun backInTheHelpReturnsToThePageShownBefore() {
        openSettings()
        click(row(4))
        // HelpActivity is built from the intent that row 4 recorded.
        val help = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val tabs = help.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        shadowOf(Looper.getMainLooper()).idle()
        // Tab 3 and then tab 5 are chosen by clicking their tab views. Back then returns to tab 3
        // instead of leaving the screen.
        tabs.getTabAt(3)!!.view.performClick()
        tabs.getTabAt(5)!!.view.performClick()
        help.onBackPressed()
        assertEquals(3, tabs.selectedTabPosition)
    }

    /** A theme change recreates the main screen: on a tablet each pane then holds one screen. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    fun themeChangeOnATabletKeepsOneScreenPerPane() {
        // In the tablet landscape layout, row 9 changes the theme, which recreates MainActivity.
        openSettings()
        click(row(9))
        // MainActivity.instance pointing to a new activity marks the end of the recreation.
        waitFor { MainActivity.instance !== main }
        val panes = listOf(R.id.study_container, R.id.dictionary_container, R.id.reading_container)
        val fragments = MainActivity.instance!!.supportFragmentManager.fragments
        // Each of the three pane containers must hold exactly one fragment, counted by container
        // id.
        assertEquals(listOf(1, 1, 1), panes.map { pane -> fragments.count { it.id == pane } })
    }

    @Test
    fun helpPageRatingGoesToTheHelpDesk() {
        // Kept in helpDesk so tearDown closes it even if an assertion fails.
        val server = HelpDeskServer().also { helpDesk = it }
        ApplicationController.instance.helpDeskUrl = server.baseUrl()
        // The same type extra that row 4 passes, so the screen opens as from the settings list.
        val intent = Intent(RuntimeEnvironment.getApplication(), HelpActivity::class.java).putExtra("type", -1)
        val activity = Robolectric.buildActivity(HelpActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        assertEquals(9, tabs.tabCount)
        // The name of the tab shown first, which goes into the rating message.
        val tabName = tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString()

        // Helpful sends "Aide - <tab> : utile" with smiley 0 and opens a dialog. The wait requires
        // both the request and the dialog.
        activity.findViewById<View>(R.id.btn_helpful).performClick()
        waitFor { server.inbox().size == 1 && ShadowDialog.getLatestDialog() != null }
        assertEquals("Aide - $tabName : utile", server.inbox()[0]["message"].asString)
        assertEquals(0, server.inbox()[0]["smiley"].asInt)

        // After switching to tab 3, Unhelpful sends that tab's name with " : inutile" and smiley
        // 2.
        tabs.selectTab(tabs.getTabAt(3))
        activity.findViewById<View>(R.id.btn_unhelpful).performClick()
        waitFor { server.inbox().size == 2 }
        assertEquals("Aide - ${tabs.getTabAt(3)!!.text} : inutile", server.inbox()[1]["message"].asString)
        assertEquals(2, server.inbox()[1]["smiley"].asInt)
    }

    @Test
    fun messageIsSentOnlyWithTextAndComesBackWhenTheDeskIsDown() {
        val server = HelpDeskServer().also { helpDesk = it }
        ApplicationController.instance.helpDeskUrl = server.baseUrl()
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val send = activity.findViewById<View>(R.id.button_message_send)

        // With both fields empty, Send sends nothing: the button stays enabled and the inbox stays
        // empty.
        send.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(send.isEnabled)
        assertTrue(server.inbox().isEmpty())

        activity.findViewById<EditText>(R.id.edit_text_message_email).setText("kenji@mail.example")
        activity.findViewById<EditText>(R.id.edit_text_message).setText("The kana charts are great")
        // Once the message is sent, the form is hidden and the sent notice shows. The e-mail is
        // also kept in settings as messageEmail.
        send.performClick()
        waitFor { activity.findViewById<View>(R.id.text_view_message_sent).visibility == View.VISIBLE }
        assertEquals("The kana charts are great", server.inbox().single()["message"].asString)
        assertEquals("kenji@mail.example", server.inbox().single()["user_mail"].asString)
        assertEquals("kenji@mail.example", ApplicationController.instance.settings.messageEmail)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_message_content).visibility)

        // Closing the server makes the next send fail. A new MessageActivity is used so the form
        // starts visible.
        server.close()
        val again = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        again.findViewById<EditText>(R.id.edit_text_message).setText("Second message")
        again.findViewById<View>(R.id.button_message_send).performClick()
        // Send becoming enabled again marks the end of the failed attempt: the form is still shown
        // and no sent notice appears.
        waitFor { again.findViewById<View>(R.id.button_message_send).isEnabled }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.layout_message_content).visibility)
        assertEquals(View.GONE, again.findViewById<View>(R.id.text_view_message_sent).visibility)
    }

    @Test
    fun cleanResetAndListResetsStayLockedForAFreeUser() {
        openSettings()
        val db = ApplicationController.instance.database.readableDatabase
        // Counts the study lists, so any reset that removed some would show as a smaller count.
        fun lists() = db.rawQuery("SELECT COUNT(*) FROM DRAWING_LIST_STUDY", null).use { it.moveToFirst(); it.getInt(0) }
        val before = lists()
        assertFalse(ApplicationController.instance.settings.isSubscribed)

        // Rows 21 and 22 show a lock icon for a free user. Clicking either opens a dialog with
        // premium_feature instead of resetting anything.
        for (type in listOf(21, 22)) {
            val holder = row(type)
            assertEquals(View.VISIBLE, holder.imageViewLocked.visibility)
            click(holder)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(texts(dialog.window!!.decorView).contains(main.getString(R.string.premium_feature)))
            dialog.dismiss()
        }
        assertEquals(before, lists())

        val general = main.settingsGeneral!!
        // Some of these drawer buttons may open no dialog. Only a dialog newer than the one seen
        // before the click is checked, and it must not offer reset_confirm.
        for (id in listOf(R.id.btnForOptionsReviews, R.id.btnForOptionsWritingLesson, R.id.btnForOptionsMisc,
                R.id.btnForOptionsPracticeTab, R.id.btnForOptionsQuizMenu, R.id.btnForOptionsMFlashcards)) {
            val latest = ShadowDialog.getLatestDialog()
            general.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val shown = ShadowDialog.getLatestDialog()
            if (shown != null && shown !== latest) {
                assertFalse("no reset offered", texts(shown.window!!.decorView).contains(main.getString(R.string.reset_confirm)))
                shown.dismiss()
            }
        }
        // No list was removed by any of the clicks.
        assertEquals(before, lists())
    }

    @Test
    fun drawerResetDialogsSayWhatTheyDo() {
        // This server is closed in the finally block, since tearDown closes only the help desk.
        val receipts = ReceiptValidationServer()
        ApplicationController.instance.receiptServiceUrl = receipts.baseUrl()
        openSettings()
        try {
            // A validated yearly order makes the user an active subscriber, so the drawer's resets
            // are offered.
            waitFor { BillingManager.skuDetailsMap.size == 4 }
            receipts.addOrder("token-8", "Google", "japaneseguru_yearly", "GPA.8")
            PlayStoreBillingClient.recordPurchase("japaneseguru_yearly", "GPA.8", "token-8")
            waitFor { ApplicationController.instance.settings.activeSubscription }
            val db = ApplicationController.instance.database.writableDatabase
            // One study entry is given favourite, history, added and level marks, and one history
            // day is added, so each reset below has something to clear.
            db.execSQL("UPDATE DRAWING_STUDY SET FAVORITE = 1, HISTORY = 1, ADDED = 1, DRAWING_LEVEL = 3 WHERE STUDY_ID = '山'")
            db.execSQL("INSERT INTO DRAWING_HISTORY_DAY (HISTORY_YEAR, HISTORY_DAY, HISTORY_TIME) VALUES (2026, 350, 600)")
            // Counts rows of a table clause that is pasted into the SQL as is.
            fun count(sql: String) = db.rawQuery("SELECT COUNT(*) FROM $sql", null).use { it.moveToFirst(); it.getInt(0) }
            val general = main.settingsGeneral!!

            // "Reviews" clears the favourites, and says so; the progress stays.
            general.findViewById<View>(R.id.btnForOptionsReviews).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(texts(dialogRoot()).any { it.contains("favourites") })
            clickText(dialogRoot(), main.getString(R.string.reset_confirm))
            waitFor { count("DRAWING_STUDY WHERE FAVORITE = 1") == 0 }
            // The level mark survives the reviews reset.
            assertEquals(1, count("DRAWING_STUDY WHERE DRAWING_LEVEL > 0"))

            // "Writing lesson" clears the dictionary history, and says so.
            general.findViewById<View>(R.id.btnForOptionsWritingLesson).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(texts(dialogRoot()).any { it.contains("dictionary history") })
            clickText(dialogRoot(), main.getString(R.string.reset_confirm))
            // The history mark is cleared by the writing-lesson reset.
            waitFor { count("DRAWING_STUDY WHERE HISTORY = 1") == 0 }

            // "Practice tab" erases the study levels and the history, and says so.
            general.findViewById<View>(R.id.btnForOptionsPracticeTab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(texts(dialogRoot()).any { it.contains("levels") && it.contains("history") })
            clickText(dialogRoot(), main.getString(R.string.reset_confirm))
            waitFor { count("DRAWING_STUDY WHERE DRAWING_LEVEL > 0") == 0 }
            // The practice-tab reset clears the levels and also empties the history days.
            assertEquals(0, count("DRAWING_HISTORY_DAY"))
        } finally {
            // Cleared here because this file's setUp does not clear purchases.
            PlayStoreBillingClient.clearPurchases()
            receipts.close()
        }
    }

    // ---- helpers ----

    /** Waits as [waitUntil] does, letting the main looper's clock run on so delayed posts run too. */
    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) = waitUntil(millis) {
        // Each poll runs 50 ms of looper time. This moves the clock forward, so postDelayed work
        // comes due, which a plain idle would not do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /**
     * Launches the app and switches to the settings tab. The fragment builds its list later, so
     * the adapter is awaited before list is captured.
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
     * Only non-header entries match, and first throws when no row has the type.
     */
    private fun item(type: Int) = adapter().getDataset().first { !it.isHeader && it.type == type }

    /** The row of [type] as the list shows it. */
    private fun row(type: Int): SettingsFragment.SettingsItemAdapter.ItemViewHolder {
        // RecyclerView binds holders only for laid-out positions, so the row is scrolled to and
        // the list measured and laid out by hand. If the list has no size yet, 1080 by 1920 pixels
        // is used.
        shadowOf(Looper.getMainLooper()).idle()
        val position = adapter().getDataset().indexOfFirst { !it.isHeader && it.type == type }
        assertTrue("row $type", position >= 0)
        list.scrollToPosition(position)
        val width = if (list.width > 0) list.width else 1080
        val height = if (list.height > 0) list.height else 1920
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.left + width, list.top + height)
        // The lookup returns null if the row is still not laid out, and the cast then fails the
        // test.
        return list.findViewHolderForAdapterPosition(position) as SettingsFragment.SettingsItemAdapter.ItemViewHolder
    }

    private fun click(holder: SettingsFragment.SettingsItemAdapter.ItemViewHolder) {
        // Clicks cellLayout, then runs posted work so dialogs and state changes appear before the
        // next step.
        holder.cellLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialogRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun views(root: View): List<View> {
        // Collects the root and every descendant depth first, with the root first in the list.
        val found = ArrayList<View>()
        fun walk(v: View) {
            found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found
    }

    private fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    private fun clickText(root: View, text: String) {
        // Only exact text matches count, and a Button among them is preferred. The failure message
        // lists every text in the tree.
        val matches = views(root).filterIsInstance<TextView>().filter { it.text.toString() == text }
        val view = matches.firstOrNull { it is android.widget.Button } ?: matches.firstOrNull()
        assertNotNull("no button $text in ${texts(root)}", view)
        view!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The rate the text-to-speech engine will speak at, in percent. */
    private fun speechRate(tts: TextToSpeech): Int {
        // TextToSpeech keeps its rate in the private mParams bundle, read here by reflection under
        // KEY_PARAM_RATE.
        val field = TextToSpeech::class.java.getDeclaredField("mParams")
        field.isAccessible = true
        return (field.get(tts) as Bundle).getInt(TextToSpeech.Engine.KEY_PARAM_RATE)
    }
}
