package helpers

import android.util.Log
import com.calderix.japaneseguru.classes.ApplicationController

/**
 * Error logging, and the settings write that follows a changed preference. The settings write is
 * also reachable as [ConjugationTextHelper] through this object.
 */
object LogHelper {

    private const val TAG = "LogHelper"

    @JvmField
    val ConjugationTextHelper: helpers.ConjugationTextHelper = helpers.ConjugationTextHelper

    @JvmStatic
    fun logError(message: String, error: Throwable) {
        Log.e(TAG, message + error.message, error)
    }

    @JvmStatic
    fun flush() {
        ApplicationController.instance.preferences.saveSettings()
    }

    @JvmStatic
    fun savePreferences() = flush()
}
