/*
 * Sets alternateSort for every position except 0 and ignores show. It then saves the settings and
 * raises the shared flag that updateDataIfChanged checks.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController
import kotlin.jvm.internal.Ref

class SortChangeListener(private val updated: Ref.BooleanRef) : (Int, Boolean) -> Unit {
    override fun invoke(position: Int, show: Boolean) {
        ApplicationController.getInstance().getSettings().alternateSort = position != 0
        ApplicationController.saveSettings()
        updated.element = true
    }
}
