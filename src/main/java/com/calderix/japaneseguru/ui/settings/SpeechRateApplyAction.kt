/*
 * Applies the stored speech rate to text-to-speech only when the shared flag shows that
 * SpeechRateChangeListener changed it.
 */
package com.calderix.japaneseguru.ui.settings

import com.calderix.japaneseguru.classes.ApplicationController
import kotlin.jvm.internal.Ref

internal class SpeechRateApplyAction(
    private val updated: Ref.BooleanRef,
) : () -> Unit {
    override fun invoke() {
        if (updated.element) {
            val controller = ApplicationController.instance
            // Rate 0 gives 0.6, rate 1 gives 0.8, and any other value gives normal speed 1.0.
            val speed = when (controller.settings.speechRate) {
                0 -> 0.6f
                1 -> 0.8f
                else -> 1.0f
            }
            controller.textToSpeech?.setSpeechRate(speed)
        }
    }
}
