/*
 * Wraps a no-argument callback so it can be passed on as a function object.
 */
package com.calderix.japaneseguru.ui.study

internal class StudyContentsFragmentActionSaveProgress1(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action.invoke()
}
