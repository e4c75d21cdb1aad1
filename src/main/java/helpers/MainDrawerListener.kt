package helpers

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.views.SettingsGeneral

/**
 * The drawer of MainActivity holds the general settings. Opening it shows the stored values;
 * closing it after the daily goal changed saves the settings and refreshes the lists that count
 * it.
 */
class MainDrawerListener : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerOpened(drawerView: View) {
        if (drawerView is SettingsGeneral) {
            drawerView.loadSettings()
        }
    }

    override fun onDrawerClosed(drawerView: View) {
        if (SettingsGeneral.sSettingsChanged) {
            SettingsGeneral.sSettingsChanged = false
            ApplicationController.instance.settings.saveSettings()
            StudyListsFragment.instance?.updateData(false, true)
            DictionaryFragment.instance?.updateData(false, true)
        }
    }
}
