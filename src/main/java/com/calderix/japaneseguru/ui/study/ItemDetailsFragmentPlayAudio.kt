/*
 * Moves speech playback onto the IO dispatcher, suspending the caller until speakAudio returns.
 */
package com.calderix.japaneseguru.ui.study

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//Method for playing audio
internal suspend fun ItemDetailsFragment.playAudio(text: String) {
    withContext(Dispatchers.IO) { speakAudio(text) }
}
