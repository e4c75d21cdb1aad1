package com.calderix.japaneseguru.ui.study.session

/**
 * Shared callback that ignores its showDelay flag and does nothing when invoked.
 */
object PreNextStepNoOp : (Boolean) -> Unit {
    override fun invoke(showDelay: Boolean) {
    }
}
