package com.calderix.japaneseguru.ui.reading

import k7.q_2

internal class OnCreateViewSettingsApply(
    private val updated: q_2,
    private val fragment: ReadingFragment,
) : () -> Unit {
    override fun invoke() {
        // Player settings are reapplied only after the change callback has set the shared flag.
        if (updated.a) {
            fragment.setPlayerSettings()
        }
    }
}
