/*
 * Wraps single properties of the session's transcription, drawing and stroke views, and one field
 * of SessionActivity's companion, in get and set functions so callers can use method calls; each
 * function only reads or assigns one property and keeps no state of its own.
 */
package com.calderix.japaneseguru.ui.study.session

import android.graphics.Path
import android.graphics.PointF
import androidx.cardview.widget.CardView
import com.calderix.japaneseguru.ui.study.classes.CharacterStrokeView

// The accessor names the writing screen calls, for the properties of the session's views.

internal fun CharacterTranscriptionView.setError(value: Boolean) {
    error = value
}

internal fun CharacterTranscriptionView.setShowAnimate(value: Boolean) {
    showAnimate = value
}

internal fun CharacterTranscriptionView.setShow(value: Boolean) {
    show = value
}

internal fun CharacterTranscriptionView.getChinese(): String = chinese

internal fun CharacterTranscriptionView.getIndicator(): CardView = indicator

/**
 * The result may be null, so callers must handle a view with no drawing view.
 */
internal fun CharacterTranscriptionView.getDrawingView(): FlashcardDrawingView? = drawingView

internal fun FlashcardDrawingView.getOriginalDrawPath(): Path? = originalDrawPath

internal fun FlashcardDrawingView.getCurrentPoints(): MutableList<PointF> = currentPoints

internal fun FlashcardDrawingView.getPoints(): MutableList<MutableList<PointF>> = points

internal fun CharacterStrokeView.setForceAccentColor(value: Boolean) {
    forceAccentColor = value
}

/**
 * This writes a companion field, so the value is shared by the whole class rather than held per
 * activity.
 */
internal fun SessionActivity.Companion.setTranscriptionAudio(value: String) {
    transcriptionAudio = value
}
