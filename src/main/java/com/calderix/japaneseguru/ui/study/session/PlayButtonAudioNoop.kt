/*
 * A function object that does nothing when invoked.
 */
package com.calderix.japaneseguru.ui.study.session

internal object PlayButtonAudioNoop : () -> Unit {
    override fun invoke() {}
}
