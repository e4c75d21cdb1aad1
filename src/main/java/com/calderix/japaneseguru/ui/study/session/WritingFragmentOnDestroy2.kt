/*
 * A one-argument Boolean callback whose invocation does nothing at all.
 */
package com.calderix.japaneseguru.ui.study.session

object WritingFragmentOnDestroy2 : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {

    }
}
