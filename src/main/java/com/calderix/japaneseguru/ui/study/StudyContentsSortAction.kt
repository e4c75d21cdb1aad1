/*
 * Callback run after sorting: only when the shared updated flag is set does it refresh the
 * contents fragment's data with false and, if the main activity holds general settings, reload
 * them; otherwise it does nothing.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.views.SettingsGeneral
import kotlin.jvm.internal.Ref

internal class StudyContentsSortAction(
    private val updated: Ref.BooleanRef,
    private val fragment: StudyContentsFragment
) : Function0<Unit> {
    override fun invoke() {
        if (updated.element) {
            fragment.updateData(false)
            val activity: MainActivity = MainActivity.instance!!
            val settingsGeneral: SettingsGeneral? = activity.settingsGeneral
            if (settingsGeneral != null) {
                settingsGeneral.loadSettings()
            }
        }
    }
}
