/*
 * A singleton no-op () -> Unit; invoking it has no effect.
 */
package com.calderix.japaneseguru.ui.study.classes

internal object FlashcardCompletedAction : () -> Unit {
    override fun invoke() {}
}
