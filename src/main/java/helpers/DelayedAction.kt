package helpers

import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.classes.ApplicationController

/**
 * Posted by MainActivity.postRateAlertCheck. Action 0 counts one more use of the app towards the
 * review prompt, which MainActivity shows at its next start once the count passes 10. Action 1,
 * posted when the prompt is turned off, sets the count back to 0.
 */
class DelayedAction(val activity: MainActivity, val action: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        val settings = ApplicationController.instance.settings
        when (action) {
            0 -> {
                if (settings.rateAlertShow) {
                    settings.rateAlertLevel = settings.rateAlertLevel + 1
                    settings.saveSettings()
                }
            }
            else -> {
                if (settings.rateAlertLevel != 0) {
                    settings.rateAlertLevel = 0
                    settings.saveSettings()
                }
            }
        }
    }
}
