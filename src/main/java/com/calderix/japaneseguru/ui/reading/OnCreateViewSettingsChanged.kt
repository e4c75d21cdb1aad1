/*
 * Stores the chosen rate as readingRate in the app preferences, calls refresh, and then sets the
 * shared flag that OnCreateViewSettingsApply checks before applying player settings.
 */
package com.calderix.japaneseguru.ui.reading

import com.calderix.japaneseguru.classes.ApplicationController
import helpers.ConjugationTextHelper.refresh
import kotlin.jvm.internal.Ref

internal class OnCreateViewSettingsChanged(
    private val updated: Ref.BooleanRef,
) : (Int, Boolean) -> Unit {
    override fun invoke(rate: Int, checked: Boolean) {
        val prefs = ApplicationController.instance.preferences
        prefs.readingRate = rate
        refresh()
        updated.element = true
    }
}
