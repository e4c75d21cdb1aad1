/*
 * A callback that takes a Boolean and does nothing when called.
 */
package com.calderix.japaneseguru.ui.study.session

internal object NextStepListener: (Boolean) -> Unit
{
    override fun invoke(p1: Boolean)
    {

    }
}
