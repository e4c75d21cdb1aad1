/*
 * Flips a view about its vertical centre line over 350 ms, using a Camera rotation. From halfway
 * on, the angle is shifted by 180 degrees so the face ends up square rather than mirrored, and
 * flipAction is told the direction. reverse toggles the sign of the rotation.
 */
package com.calderix.japaneseguru.ui.study.session

import android.graphics.Camera
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation

class FlipAnimation(
    val flipAction: (Boolean) -> Unit = {},
) :
    Animation() {
    private var camera: Camera? = null

    private var centerX = 0f
    private var centerY = 0f

    // When true, the rotation angle is negated.
    var forward = false

    init {
        duration = 350
        fillAfter = false
        interpolator = AccelerateDecelerateInterpolator()
    }

    fun reverse() {
        forward = !forward
    }

    override fun initialize(
        width: Int,
        height: Int,
        parentWidth: Int,
        parentHeight: Int
    ) {
        super.initialize(
            width,
            height,
            parentWidth,
            parentHeight
        )
        // Pivot for the rotation. applyTransformation needs initialize to have run first, because
        // the camera is created here.
        centerX = (width / 2).toFloat()
        centerY = (height / 2).toFloat()
        camera = Camera()
    }

    override fun applyTransformation(
        interpolatedTime: Float,
        t: Transformation
    ) {
        val matrix = t.matrix
        // The PI terms cancel, leaving interpolatedTime × 180. For example, 0.5 gives 90, then 270
        // after the shift below, and 1.0 ends at 360.
        val degrees = interpolatedTime * Math.PI * 180.0 / Math.PI
        var degreess = degrees.toFloat()

        if (interpolatedTime >= 0.5f) {
            degreess += 180f

            // This runs on every frame in the second half, so flipAction may be called many times.
            flipAction(forward)
        }

        val correctedDegree = (if (forward) {
            -degreess
        } else {
            degreess
        })
        camera!!.save()
        camera!!.rotateY(correctedDegree)
        camera!!.getMatrix(matrix)
        camera!!.restore()
        // Moving the view's centre to the origin before the rotation, and back afterwards, makes
        // it turn about its centre.
        matrix.preTranslate(
            -centerX,
            -centerY
        )
        matrix.postTranslate(
            centerX,
            centerY
        )
    }
}
