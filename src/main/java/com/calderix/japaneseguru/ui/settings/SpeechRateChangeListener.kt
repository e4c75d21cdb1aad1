/*
 * Saves a newly picked speech rate and raises the flag shared with SpeechRateApplyAction, which
 * then applies the rate. The checked argument is ignored.
 */
package com.calderix.japaneseguru.ui.settings

import com.calderix.japaneseguru.classes.ApplicationController
import helpers.ConjugationTextHelper
import kotlin.jvm.internal.Ref

internal class SpeechRateChangeListener(
    private val updated: Ref.BooleanRef,
) : (Int, Boolean) -> Unit {
    override fun invoke(rate: Int, checked: Boolean) {
        ApplicationController.instance.settings.speechRate = rate
        ConjugationTextHelper.saveSettings()
        updated.element = true
    }
}
