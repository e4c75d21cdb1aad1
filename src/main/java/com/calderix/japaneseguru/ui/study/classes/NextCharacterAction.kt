/*
 * On invoke, advances the DrawingView, reading the color from the shared IntRef at the time of the
 * call.
 */
package com.calderix.japaneseguru.ui.study.classes

import kotlin.jvm.internal.Ref

class NextCharacterAction(private val drawingView: DrawingView, private val color: Ref.IntRef) :
    () -> Unit {
    override fun invoke() {
        drawingView.nextCharacter(color.element)
    }
}
