/*
 * Calls setPlayerSettings on the fragment only when the shared flag is true, as
 * OnCreateViewSettingsChanged leaves it after a change.
 */
package com.calderix.japaneseguru.ui.reading

import kotlin.jvm.internal.Ref

internal class OnCreateViewSettingsApply(
    private val updated: Ref.BooleanRef,
    private val fragment: ReadingFragment,
) : () -> Unit {
    override fun invoke() {
        if (updated.element) {
            fragment.setPlayerSettings()
        }
    }
}
