package com.calderix.japaneseguru.ui.study.session

/**
 * Shared callback that does nothing, for use where no pre-completion work applies.
 */
object PreCompletedNoOp : () -> Unit {
    override fun invoke() {}
}
