/*
 * A callback that takes no arguments and does nothing when called.
 */
package com.calderix.japaneseguru.ui.study.session

internal object PreCompletedListener: () -> Unit
{
    override fun invoke()
    {

    }
}
