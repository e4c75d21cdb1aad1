/*
 * Draws a rounded practice tile with a dashed guide grid: two diagonals and two center lines over
 * a filled background. Both paints get their colors once, at construction, and onDraw only reads
 * them, so the theme colors stay fixed for the life of the view.
 */
package com.calderix.japaneseguru.ui.study.classes

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils

class CharacterBackgroundView(context: Context) : View(context) {

    var paint: Paint
    var paintBackground: Paint

    init {
        paint = Paint()
        paintBackground = Paint()
        init()
    }

    private fun init() {
        paint.color = Utils.getColor(
            context, if (Utils.isDarkMode(context)) R.color.colorPrimary400 else R.color.colorPrimary50
        )
        // The dash pattern is 2.5dp on and 5dp off, converted to pixels so the spacing looks the
        // same at every screen density.
        paint.pathEffect =
            DashPathEffect(floatArrayOf(Utils.dpToPx(context, 2.5f), Utils.dpToPx(context, 5f)), 0f)

        paintBackground.color = Utils.getColor(
            context, R.color.colorStatus
        )
    }

    override fun onDraw(canvas: Canvas) {

        canvas.drawPath(
                Utils.roundedRectPath(
                        width,
                        height,
                        20f,
                        20f
                ), paintBackground
        )

        // The diagonals stop 10px short of each corner, while the two center lines run from edge
        // to edge.
        canvas.drawLine(10f, 10f, width - 10f, height - 10f, paint)
        canvas.drawLine(width - 10f, 10f, 10f, height - 10f, paint)
        canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, paint)
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), paint)

    }

}
