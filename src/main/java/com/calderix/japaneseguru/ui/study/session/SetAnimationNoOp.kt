package com.calderix.japaneseguru.ui.study.session

/**
 * Shared callback that does nothing, for use where no animation setup applies.
 */
object SetAnimationNoOp : () -> Unit {
    override fun invoke() {}
}
