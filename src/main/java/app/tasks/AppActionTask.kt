/*
 * Runs one app-wide action chosen by an integer mode. The actions are preparing or refreshing the
 * database, reloading every screen, or smaller UI steps handed to fragment or activity helpers.
 * Screens reached through getInstance are called with safe calls, so absent ones are skipped. The
 * activity constructor always yields mode 0, and unknown modes do nothing.
 */
package app.tasks

import com.calderix.japaneseguru.classes.ApplicationController as AppAccess
import app.database.StudyDatabaseHelper
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.reference.ReferenceFragment
import com.calderix.japaneseguru.ui.settings.SettingsFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment

class AppActionTask(val mode: Int) : Runnable {
    /**
     * The activity argument is not stored; the task always runs mode 0.
     */
    constructor(activity: MainActivity) : this(0)

    override fun run() {
        when (mode) {
            0 -> {
                val activity = MainActivity.getInstance()
                val controller = ApplicationController.getInstance()
                val database = AppAccess.current().database()
                // Preparation is skipped while the global flag is set
                if (!StudyDatabaseHelper.debug) {
                    // needsPrepare is cleared only after prepare returns without throwing. While
                    // debug is set, both steps are skipped and the flag stays as it was.
                    database.prepare()
                    database.needsPrepare = false
                }
            }

            1 -> {
                val activity = MainActivity.getInstance()
                val controller = ApplicationController.getInstance()
                // Unlike mode 0, refresh runs whatever the debug flag says.
                AppAccess.current().database().refresh()
            }

            2 -> {
                val activity = MainActivity.getInstance()
                // The !! throws when no MainActivity exists, before any screen loads. The progress
                // dialog is shown first, then each screen loads in the listed order.
                activity!!.showProgressDialog(0, "", false, false)
                // A screen with no current instance is skipped without error.
                StudyListsFragment.getInstance()?.load()
                DictionaryFragment.getInstance()?.load()
                ReadingFragment.getInstance()?.load()
                ReferenceFragment.instance?.load()
                SettingsFragment.getInstance()?.load()
            }

            3 -> {
                DictionaryFragment.getInstance()?.drawingLoaded()
            }

            4 -> {
                try {
                    // Any exception is swallowed, including a missing activity, so a failure here
                    // is silent.
                    MainActivity.getInstance()!!.refreshUserRights()
                } catch (e: Exception) {
                }
            }

            5 -> {
                try {
                    // This is the same call as mode 4, with the same silent failure.
                    MainActivity.getInstance()!!.refreshUserRights()
                } catch (e: Exception) {
                }
            }

            6 -> {
                DictionaryFragment.resetUserActivityState()
            }

            7 -> {
                DictionaryFragment.launchWithDelay()
            }

            8 -> {
                ReadingFragment.showToolbar()
            }

            9 -> {
                StudyListsFragment.clearSearch()
            }

            10 -> {
                // This is called on the class itself, with no instance check as in mode 2.
                StudyListsFragment.filterAvailableItems()
            }

            // Any other mode does nothing.
            else -> Unit
        }
    }
}
