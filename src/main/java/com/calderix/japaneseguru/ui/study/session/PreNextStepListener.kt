/*
 * A callback that takes a Boolean and ignores it, doing nothing.
 */
package com.calderix.japaneseguru.ui.study.session

internal object PreNextStepListener: (Boolean) -> Unit
{
    override fun invoke(p1: Boolean)
    {

    }
}
