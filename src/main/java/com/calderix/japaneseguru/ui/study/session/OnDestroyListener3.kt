/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package com.calderix.japaneseguru.ui.study.session

internal object OnDestroyListener3: () -> Unit
{
    override fun invoke()
    {

    }
}
