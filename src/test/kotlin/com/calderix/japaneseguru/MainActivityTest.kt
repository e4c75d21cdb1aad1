package com.calderix.japaneseguru

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.reference.ReferenceFragment
import com.calderix.japaneseguru.ui.settings.SettingsFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import app.database.SettingsStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val activity = launchApp(intent)
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun shownFragment(activity: MainActivity): Fragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    /** The rows of study tabs ("My lists" / "Online") that are on screen. */
    private fun studyTabRows(activity: MainActivity): List<TabLayout> =
        views(activity.window.decorView).filterIsInstance<TabLayout>().filter { tabs ->
            tabs.isShown && tabs.tabCount == 2 &&
                tabs.getTabAt(0)!!.text.toString().startsWith(activity.getString(R.string.tab_local))
        }

    @Test
    fun launcherStartsTheApplicationAndOpensTheStudyTab() {
        assertTrue(RuntimeEnvironment.getApplication() is ApplicationController)
        val activity = launch()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        assertEquals(R.id.navigation_study, navigation.selectedItemId)
        assertEquals(5, navigation.menu.size())
        val shown = shownFragment(activity)
        assertTrue(shown is StudyListsFragment)
        assertTrue(shown!!.requireView().isShown)
        // The study tab has one row of "My lists / Online" tabs, in the app bar.
        val rows = studyTabRows(activity)
        assertEquals(1, rows.size)
        assertEquals(R.id.tab_layout, rows[0].id)
        // They switch the panes from the first start on.
        rows[0].getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.findViewById<View>(R.id.layout_online).isShown)
        rows[0].getTabAt(0)!!.select()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.findViewById<View>(R.id.layout_local).isShown)
    }

    /** The README's start command starts the stand-ins first: the Online tab lists the web service's lists. */
    @Test
    fun startCommandPointsTheProgramAtTheStandIns() {
        val standIns = StartProgram.startStandIns()
        try {
            val activity = launch()
            studyTabRows(activity).single().getTabAt(1)!!.select()
            waitUntil(30_000) {
                views(activity.findViewById(R.id.recycler_view_online)).any { it is TextView && it.text.toString() == "Everyday nouns" }
            }
            studyTabRows(activity).single().getTabAt(0)!!.select()
        } finally {
            standIns.forEach { it.close() }
        }
    }

    /** On a tablet the pane beside the list is the one of the bottom tab shown. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    fun tabletPaneFollowsTheBottomTabs() {
        val activity = launch()
        val frame = activity.findViewById<View>(R.id.content_frame)
        val panes = listOf(R.id.study_container, R.id.dictionary_container, R.id.reading_container, R.id.reference_container, R.id.settings_container)
        val tabs = listOf(R.id.navigation_dictionary to 1, R.id.navigation_reading to 2, R.id.navigation_reference to 3,
            R.id.navigation_settings to 4, R.id.navigation_study to 0)
        assertEquals(listOf(panes[0]), panes.filter { frame.findViewById<View>(it).isShown })
        for ((tab, pane) in tabs) {
            activity.bottomNavigationView.selectedItemId = tab
            settle()
            assertEquals(listOf(panes[pane]), panes.filter { frame.findViewById<View>(it).isShown })
        }
    }

    @Test
    fun eachBottomTabShowsItsScreen() {
        val activity = launch()
        val navigation = activity.bottomNavigationView
        val tabs = listOf(
            R.id.navigation_dictionary to DictionaryFragment::class.java,
            R.id.navigation_reading to ReadingFragment::class.java,
            R.id.navigation_reference to ReferenceFragment::class.java,
            R.id.navigation_settings to SettingsFragment::class.java,
            R.id.navigation_study to StudyListsFragment::class.java
        )
        for ((index, tab) in tabs.withIndex()) {
            navigation.selectedItemId = tab.first
            settle()
            val shown = shownFragment(activity)
            assertEquals(tab.second, shown?.javaClass)
            assertTrue(shown!!.requireView().isShown)
            // The study tabs show once on the study screen, and on no other.
            assertEquals(if (tab.first == R.id.navigation_study) 1 else 0, studyTabRows(activity).size)
            // The toolbar shows the search bar, or the tab's title once (reading: the title of the text open, if any).
            val title = when (tab.first) {
                R.id.navigation_reading -> activity.textViewTitleReading.text.toString()
                R.id.navigation_reference -> activity.getString(R.string.title_reference)
                R.id.navigation_settings -> activity.getString(R.string.title_settings)
                R.id.navigation_study -> activity.getString(R.string.title_study_lists)
                else -> null
            }
            if (title == null) assertTrue(activity.searchBarLayout.isShown)
            else assertEquals(listOf(title), StartProgram.texts(activity.toolbar))
            // The tab shown last is kept in the settings a second later (study 0 ... settings 4).
            if (tab.first != R.id.navigation_study) {
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
                assertEquals(index + 1, ApplicationController.instance.settings.selectedTab)
            }
        }
        // Settings locked the drawer closed; back on the study screen it opens again.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawerLayout!!.getDrawerLockMode(GravityCompat.START))
        // Back on the study screen the "Online" tab still switches the panes.
        val row = studyTabRows(activity).single()
        row.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        assertEquals(1, StudyListsFragment.tabSelection)
        assertTrue(activity.findViewById<View>(R.id.layout_online).isShown)
        assertFalse(activity.findViewById<View>(R.id.layout_local).isShown)
        row.getTabAt(0)!!.select()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun drawerSwitchesAndDailyGoalChangeTheirOwnSettings() {
        val activity = launch()
        val drawer = activity.settingsGeneral!!
        val drawerLayout = activity.drawerLayout!!
        // The study screen's home button opens the drawer, its close button closes it.
        toolbarHomeButton(activity).performClick()
        drawFrames(activity)
        assertTrue(drawerLayout.isDrawerOpen(drawer))

        val switches = views(drawer).filterIsInstance<SwitchCompat>()
        assertEquals(25, switches.size)
        for (switch in switches) {
            val before = switch.isChecked
            switch.performClick()
            // Of kanji, reading and meaning one stays on: the meaning switch, clicked last, holds.
            val held = switch.id == R.id.swGeneralMeaning
            assertEquals(resources(activity, switch.id), if (held) before else !before, switch.isChecked)
        }
        assertFalse(ApplicationController.instance.settings.showFuriganaUnderlined || ApplicationController.instance.settings.showJapanese)
        assertTrue(ApplicationController.instance.settings.showEnglish)
        val expected = switches.associate { it.id to it.isChecked }
        val picker = drawer.dailyGoalPicker!!
        picker.increment()
        val goal = picker.value
        assertEquals(goal, ApplicationController.instance.settings.sessionDailyGoal)

        // What the drawer wrote is what it reads back, from memory and from the settings file.
        drawer.loadSettings()
        ApplicationController.instance.preferences = SettingsStore(ApplicationController.instance)
        drawer.loadSettings()
        for (switch in switches) {
            assertEquals(resources(activity, switch.id), expected[switch.id], switch.isChecked)
        }
        assertEquals(goal, picker.value)

        drawer.closeButton!!.performClick()
        drawFrames(activity)
        assertFalse(drawerLayout.isDrawerVisible(drawer))
    }

    private fun toolbarHomeButton(activity: MainActivity): View =
        (0 until activity.toolbar.childCount).map { activity.toolbar.getChildAt(it) }
            .single { it is ImageButton && it.contentDescription == activity.toolbar.navigationContentDescription }

    /**
     * The drawer slides in its draw pass (computeScroll), and Robolectric draws no frames of its
     * own: this draws the window once per 16 ms frame for a second.
     */
    private fun drawFrames(activity: MainActivity) {
        val decor = activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        repeat(60) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            decor.draw(canvas)
        }
    }

    /** Runs the main looper past the screen and drawer animations. */
    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun resources(activity: MainActivity, id: Int): String = activity.resources.getResourceEntryName(id)
}
