/*
 * Callback that forwards its invocation to the activity's preStartSession step.
 */
package com.calderix.japaneseguru.ui.study.session

class PreStartSessionAction(val activity: SessionActivity) : () -> Unit{
    override fun invoke() {
        activity.preStartSession()
    }

}
