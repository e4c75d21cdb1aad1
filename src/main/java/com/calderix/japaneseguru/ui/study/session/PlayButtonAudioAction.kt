/*
 * Singleton callback whose invoke returns at once and takes no action.
 */
package com.calderix.japaneseguru.ui.study.session

object PlayButtonAudioAction : () -> Unit{
    override fun invoke() {
        return
    }
}
