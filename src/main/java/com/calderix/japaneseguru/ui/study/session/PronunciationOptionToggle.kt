/*
 * Turns the pronunciation preference on or off and marks the shared flag when it changes, so a
 * paired reload step knows to act.
 */
package com.calderix.japaneseguru.ui.study.session

import com.calderix.japaneseguru.classes.ApplicationController
import kotlin.jvm.internal.Ref
import com.calderix.japaneseguru.classes.ApplicationController as SettingsStore

class PronunciationOptionToggle(
    private val updated: Ref.BooleanRef
) : (Int, Boolean) -> Unit {
    /**
     * The index is ignored; only checked decides the new value.
     */
    override fun invoke(index: Int, checked: Boolean) {
        if (ApplicationController.instance.preferences().pronunciationEnabled != checked) {
            ApplicationController.instance.preferences().pronunciationEnabled = checked
            // The flag is only ever set here, never cleared, so one change keeps it true.
            updated.element = true
        }
        // Saving runs on every call, even when nothing changed.
        SettingsStore.save()
    }
}
