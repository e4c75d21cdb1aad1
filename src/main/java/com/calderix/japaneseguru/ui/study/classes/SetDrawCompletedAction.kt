/*
 * Wraps another () -> Unit and forwards each invoke call straight to it.
 */
package com.calderix.japaneseguru.ui.study.classes

class SetDrawCompletedAction(private val next: () -> Unit) : () -> Unit {
    override fun invoke() {
        next()
    }
}
