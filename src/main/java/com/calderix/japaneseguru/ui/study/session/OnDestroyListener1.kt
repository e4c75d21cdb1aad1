/*
 * A callback that takes a Boolean and does nothing when invoked.
 */
package com.calderix.japaneseguru.ui.study.session

internal object OnDestroyListener1: (Boolean) -> Unit
{
    override fun invoke(p1: Boolean)
    {

    }
}
