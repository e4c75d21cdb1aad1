/*
 * Finishes one stroke-check animation on a DrawingView. It drops the finished interpolation,
 * appends the next stroke's parsed path to completedPaths and redraws the view. When every stroke
 * is done, it switches modes at the end of the word and calls setDrawCompleted. If help is on, it
 * fades currentColor in from transparent, and updateColor copies each animated color into the
 * view.
 */
package com.calderix.japaneseguru.ui.study.classes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Path
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils
import pathdata.PathDataParser
import kotlin.math.min

class CheckPathAnimatorListener(private val drawingView: DrawingView, private val pathFrom: Path) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Any exception, including one from a null character, is swallowed, so the callback ends
        // partway with no update.
        try {
            drawingView.run {
                interpolations.remove(pathFrom)
                // The index is the number of completed paths capped at the last stroke, so each
                // call adds the next stroke and never reads past the end.
                completedPaths.add(
                    PathDataParser.parse(
                        character!!.strokes[min(
                            completedPaths.size,
                            character!!.strokes.size - 1
                        )].path
                    )
                )
                showCurrent = true
                if (completedPaths.size == character!!.strokes.size) {
                    // Only the last character of the word moves the value of showWriting into
                    // showHelp and turns writing off.
                    if (word.length == 1 || characterIndex >= word.length - 1) {
                        showHelp = showWriting
                        showWriting = false
                    }
                    setDrawCompleted()
                }
                if (showHelp) {
                    currentColor = Color.TRANSPARENT
                    ValueAnimator.ofArgb(
                        currentColor,
                        Utils.getColor(context, R.color.colorPrimary)
                    ).apply {
                        addUpdateListener { updateColor(this@run, it) }
                        duration = this@run.duration
                        start()
                    }
                }
                invalidate()
            }
        } catch (ignored: Exception) {
        }
    }

    companion object {
        fun updateColor(view: DrawingView, vA: ValueAnimator) {
            view.run {
                currentColor = vA.animatedValue as Int
                invalidate()
            }
        }
    }
}
