/*
 * A no-argument callback; invoking it performs no action and returns Unit.
 */
package com.calderix.japaneseguru.ui.study.session

object WritingFragmentReadyStep1 : Function0<Unit> {
    override fun invoke() {

    }
}
