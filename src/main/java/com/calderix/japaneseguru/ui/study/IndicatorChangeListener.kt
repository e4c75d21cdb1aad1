/*
 * Handles a display-option toggle. Positions 0 to 5 each set one of the six show-indicator
 * settings to the given flag. Any position then saves the settings and raises the shared flag that
 * updateDataIfChanged checks. Other positions change nothing but still save and raise the flag.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController
import kotlin.jvm.internal.Ref

class IndicatorChangeListener(private val updated: Ref.BooleanRef): (Int, Boolean) -> Unit {
    override fun invoke(position: Int, show: Boolean) {
        if (position == 0) {
            ApplicationController.getInstance().getSettings().showFirstIndicator = show
        }
        if (position == 1) {
            ApplicationController.getInstance().getSettings().showSecondIndicator = show
        }
        if (position == 2) {
            ApplicationController.getInstance().getSettings().showThirdIndicator = show
        }
        if (position == 3) {
            ApplicationController.getInstance().getSettings().showFourthIndicator = show
        }
        if (position == 4) {
            ApplicationController.getInstance().getSettings().showFifthIndicator = show
        }
        if (position == 5) {
            ApplicationController.getInstance().getSettings().showSixthIndicator = show
        }
        ApplicationController.saveSettings()
        updated.element = true
    }
}
