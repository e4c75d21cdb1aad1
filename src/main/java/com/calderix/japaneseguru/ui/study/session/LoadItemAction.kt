/*
 * A function object that calls the activity's loadItem(true).
 */
package com.calderix.japaneseguru.ui.study.session

internal class LoadItemAction(private val activity: IntensiveWritingActivity) : () -> Unit {
    override fun invoke() = activity.loadItem(true)
}
