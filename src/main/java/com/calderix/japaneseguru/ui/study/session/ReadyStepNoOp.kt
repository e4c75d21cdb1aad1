package com.calderix.japaneseguru.ui.study.session

/**
 * Shared callback that does nothing, for use where no ready-step work applies.
 */
object ReadyStepNoOp : () -> Unit {
    override fun invoke() {}
}
