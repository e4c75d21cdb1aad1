/*
 * A callback that takes no arguments and performs no action.
 */
package com.calderix.japaneseguru.ui.study.session

internal object ReadyStepListener: () -> Unit
{
    override fun invoke()
    {

    }
}
