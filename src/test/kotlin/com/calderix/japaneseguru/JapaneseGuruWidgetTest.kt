/*
 * Robolectric test of the three home-screen widgets. It creates one widget of each kind through
 * the shadow AppWidgetManager and checks what an empty daily word shows. It then sets the daily
 * word, has the activity refresh the widgets, and checks the title, word, reading and meaning, and
 * that a tap starts MainActivity.
 */
package com.calderix.japaneseguru

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.view.View
import android.widget.TextView
import com.calderix.japaneseguru.classes.ApplicationController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class JapaneseGuruWidgetTest {

    /**
     * Each widget provider paired with the layout its widget is created with.
     */
    private val widgets: List<Pair<Class<out AppWidgetProvider>, Int>> = listOf(
        JapaneseGuruWidgetSmall::class.java to R.layout.home_widget_small,
        JapaneseGuruWidgetTall::class.java to R.layout.home_widget_tall,
        JapaneseGuruWidgetWide::class.java to R.layout.home_widget_wide
    )

    private fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    private fun shown(view: View, id: Int): Boolean = view.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun widgetsShowTheDailyWordAndUpdateAppWidgetsRefreshesThem() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val settings = ApplicationController.instance.settings

        // No daily word picked yet: the app's name and no reading or meaning.
        settings.dailyWord = ""
        // Creating a widget has its provider draw it at once, with the empty word set just before.
        val ids = widgets.map { (provider, layout) -> manager.createWidget(provider, layout) }
        for (id in ids) {
            val view = manager.getViewFor(id)
            assertEquals(app.getString(R.string.app_name), text(view, R.id.widget_word))
            assertEquals(View.GONE, view.findViewById<View>(R.id.widget_reading).visibility)
        }

        // The word of the day, with its reading and meaning from all_words.txt.
        val activity = launchApp()
        // The study screen picks the word of the day on its own thread; then it is set here.
        waitUntil { settings.dailyWord.isNotEmpty() }
        // Set only after the screen's own pick has been written, so that pick comes first and the
        // checks below see this word.
        settings.dailyWord = "日本"
        activity.updateAppWidgets()
        // Runs pending main-thread work so the refreshed views are in place before they are read.
        ShadowLooper.idleMainLooper()
        for (id in ids) {
            val view = manager.getViewFor(id)
            assertEquals(app.getString(R.string.daily_word_list_title), text(view, R.id.widget_title))
            assertEquals("日本", text(view, R.id.widget_word))
            // The reading and meaning are fields 0 and 2 of the index entry for 日本,
            // "にほん|1000001|Japan|noun".
            assertEquals("にほん", text(view, R.id.widget_reading))
            assertEquals("Japan", text(view, R.id.widget_meaning))
            assertEquals(true, shown(view, R.id.widget_reading) && shown(view, R.id.widget_meaning))

            // A tap opens the app.
            view.findViewById<View>(R.id.widget_layout).performClick()
            // The click fires the widget's PendingIntent, and the shadow application records the
            // activity it started.
            val started = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, started.component!!.className)
        }

        // A word written in kana alone shows no separate reading.
        settings.dailyWord = "ありがとう"
        activity.updateAppWidgets()
        ShadowLooper.idleMainLooper()
        val view = manager.getViewFor(ids[0])
        assertEquals("ありがとう", text(view, R.id.widget_word))
        // WidgetUpdater hides the reading when it is empty or equals the word, as it does for a
        // word written in kana; only the first widget is checked here.
        assertEquals(View.GONE, view.findViewById<View>(R.id.widget_reading).visibility)
    }
}
