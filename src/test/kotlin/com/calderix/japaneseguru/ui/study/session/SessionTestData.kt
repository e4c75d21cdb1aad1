/*
 * Helpers that drive the app the way a user does, returning the activities that tests act on.
 * start must run first; openFreeList and seed call it themselves, and startSession needs the
 * StudyContentsActivity that openFreeList returns. Each step waits for asynchronous loading and
 * advances the main looper before clicking. It then builds the next activity from the intent the
 * previous one started, because Robolectric only records that intent. The helpers share state
 * through singletons: ApplicationController.instance, MainActivity.instance and
 * StudyListsFragment.instance.
 */
package com.calderix.japaneseguru.ui.study.session

import android.Manifest
import android.view.View
import androidx.startup.InitializationProvider
import app.database.StudyDatabaseHelper
import app.database.Verb
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.ui.study.StudyContentsActivity
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The app as the user starts it: MainActivity installs the bundled databases; [seed] then adds
 * a user list of [words] (bundled words with their strokes and translations) to the real tables.
 */
internal object SessionTestData {
    /**
     * UUID of the row openFreeList taps; the plan test also reads this list's STUDY column by it.
     */
    const val FREE_LIST_UUID = "6527ed60-4105-44da-9e69-6d63b774f4aa"
    /**
     * Name that list() searches by; seeding twice in one app makes two such lists, and list()
     * returns the first.
     */
    private const val NAME = "Session words"
    val words = listOf("日", "山", "水", "人")

    fun start() {
        // Robolectric starts no provider of the manifest: start androidx.startup's, which reads its initialisers from there.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.calderix.japaneseguru.androidx-startup")
        launchApp()
    }

    /** The study tab's free list ("Word of the day"), opened as the user taps its row. */
    fun openFreeList(): StudyContentsActivity {
        // Clears the fragment left over from an earlier test, so the wait below cannot succeed on
        // a stale instance.
        StudyListsFragment.instance = null
        start()
        waitUntil { StudyListsFragment.instance?.adapter != null }
        val fragment = StudyListsFragment.instance!!
        waitUntil(20_000) { fragment.adapter!!.filteredCharacters.any { it.uuid == FREE_LIST_UUID } }
        val position = fragment.adapter!!.filteredCharacters.indexOfFirst { it.uuid == FREE_LIST_UUID }
        // A row has no view holder until it is scrolled into view, so the click must wait for the
        // scroll to lay it out.
        fragment.recyclerView!!.scrollToPosition(position)
        waitUntil { fragment.recyclerView!!.findViewHolderForAdapterPosition(position) != null }
        // Advances the main looper's clock by 1.1 s, running messages posted with shorter delays
        // before the tap.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        fragment.recyclerView!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val intent = shadowOf(MainActivity.instance!!).nextStartedActivity
        return Robolectric.buildActivity(StudyContentsActivity::class.java, intent).setup().get()
    }

    /** The learning session that the list's Start button opens, on its loaded welcome screen. */
    fun startSession(contents: StudyContentsActivity): SessionActivity {
        waitUntil(20_000) { contents.findViewById<View>(R.id.study_list_button_start)?.visibility == View.VISIBLE }
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        contents.findViewById<View>(R.id.study_list_button_start).performClick()
        // Granted before SessionActivity is built, so the activity finds the permission already
        // held.
        shadowOf(ApplicationController.instance).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(SessionActivity::class.java, shadowOf(contents).nextStartedActivity).setup().get()
        // Loading counts as done when items exist and the bar is not visible, which includes a
        // null bar.
        waitUntil(20_000) { activity.sessionItems.isNotEmpty() && activity.progressBarLoading?.visibility != View.VISIBLE }
        return activity
    }

    fun seed(): Verb {
        start()
        val db = ApplicationController.instance.database
        // Inserts the list with STUDY 1, an empty UUID and creation and update dates of 1.
        db.writableDatabase.execSQL(
            "INSERT INTO DRAWING_LIST (NAME, DESCRIPTION, GROUP_NAME, DATE_CREATION, DATE_UPDATE, STUDY, UUID, IS_KANJI) VALUES (?, '', ?, 1, 1, 1, '', 1)",
            arrayOf<Any>(NAME, "Mine"))
        // The new row's id is read back through the same query the app uses, then each word is
        // linked to it with an empty section.
        val id = list().id
        for (word in words) {
            db.writableDatabase.execSQL("INSERT INTO DRAWING_LIST_STUDY (LIST_ID, STUDY_ID, SECTION) VALUES (?, ?, '')", arrayOf<Any>(id, word))
        }
        // Queried again so that the returned Verb reflects the rows inserted after the first read.
        return list()
    }

    fun list(): Verb = ApplicationController.instance.database.queryDrawingLists(-1, true).first { it.name == NAME }

    /**
     * Maps each column of the word's DRAWING_STUDY row to its value as a long, leaving out the
     * STUDY_ID key. The result of moveToFirst is not checked.
     */
    fun studyRow(kanji: String): Map<String, Long> =
        ApplicationController.instance.ado.readableDatabase
            .rawQuery("SELECT * FROM DRAWING_STUDY WHERE STUDY_ID = ?", arrayOf(kanji)).use { c ->
                c.moveToFirst()
                (0 until c.columnCount).filter { c.getColumnName(it) != "STUDY_ID" }
                    .associate { c.getColumnName(it) to c.getLong(it) }
            }
}
