/*
 * Sends text to the application's shared text-to-speech engine, flushing any queued speech, with
 * dollar signs removed.
 */
package com.calderix.japaneseguru.ui.study

import android.speech.tts.TextToSpeech
import com.calderix.japaneseguru.classes.ApplicationController

// Speaks the given text, or the current audio when the text is empty
internal fun ItemDetailsFragment.speakAudio(text: String) {
    try {
        // Empty text falls back to currentAudio, so an empty argument replays it.
        if (text.isEmpty()) {
            // A null tts skips speaking without error.
            ApplicationController.getInstance().tts?.speak(
                currentAudio.replace("$", ""),
                TextToSpeech.QUEUE_FLUSH,
                null,
                ""
            )
        } else {
            ApplicationController.getInstance().tts?.speak(
                text.replace(
                    "$",
                    ""
                ), TextToSpeech.QUEUE_FLUSH, null, ""
            )
        }
    } catch (ignored: Exception) {
    }
}
