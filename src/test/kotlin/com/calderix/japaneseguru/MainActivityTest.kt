package com.calderix.japaneseguru

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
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
            // Back on the study screen its tabs show once.
            if (tab.first == R.id.navigation_study) assertEquals(1, studyTabRows(activity).size)
            when (tab.first) {
                R.id.navigation_dictionary -> assertTrue(activity.searchBarLayout.isShown)
                R.id.navigation_reading -> assertTrue(activity.frameTitleReading.isShown)
                R.id.navigation_reference -> assertTrue(activity.textViewTitleReference.isShown)
                R.id.navigation_settings -> assertTrue(activity.textViewTitleSettings.isShown)
            }
            // The tab shown last is kept in the settings a second later (study 0 ... settings 4).
            if (tab.first != R.id.navigation_study) {
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
                assertEquals(index + 1, ApplicationController.instance.settings.selectedTab)
            }
        }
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
        drawer.open()
        settle()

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
    }

    /** Runs the main looper past the screen and drawer animations. */
    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun resources(activity: MainActivity, id: Int): String = activity.resources.getResourceEntryName(id)
}
