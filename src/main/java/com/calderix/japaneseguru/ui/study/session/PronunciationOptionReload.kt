/*
 * Reloads the fragment's item only when the shared flag was set, stopping and shutting down any
 * speech service first.
 */
package com.calderix.japaneseguru.ui.study.session

import kotlin.jvm.internal.Ref

class PronunciationOptionReload(
    private val updated: Ref.BooleanRef,
    private val fragment: PronunciationFragment
) : () -> Unit {
    override fun invoke() {
        if (updated.element) {
            fragment.speechService?.let { it.stop() }
            fragment.speechService?.let { it.shutdown() }
            // Clearing the field stops the old service from being reused once the item reloads.
            fragment.speechService = null
            fragment.loadItem()
        }
    }
}
