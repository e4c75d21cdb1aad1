package com.calderix.japaneseguru.ui.reading

import android.media.PlaybackParams
import com.calderix.japaneseguru.classes.ApplicationController

/**
 * The speed of the audio clips follows the speech rate chosen in the settings, as the text to
 * speech does: 0 plays at 0.6, 1 at 0.8, and 2 or any other value at the normal speed.
 */
object PlaybackHelper {

    @JvmStatic
    fun adjustParams(params: PlaybackParams): PlaybackParams {
        val speed = when (ApplicationController.instance.preferences.speechRate) {
            0 -> 0.6f
            1 -> 0.8f
            else -> 1f
        }
        return params.setSpeed(speed)
    }
}
