/*
 * Renders a drawing card: a rounded background, a dashed guide grid and a stroke path that the
 * caller supplies. The caller passes the path through updatePath, along with the width it was
 * drawn at. onSizeChanged records the view's own size. onDraw then draws the grid from that size
 * and scales the path by the ratio of the two widths. Grid colours and stroke styles are set once
 * when the view is created, but the grid layout setting is read again on every draw.
 */
package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import app.database.UtilsHolder
import com.calderix.japaneseguru.classes.ApplicationController as SettingsStore

/**
 * The only constructor takes an AttributeSet, so the view is built from layout XML.
 */
@SuppressLint("ViewConstructor")
class FlashcardDrawingView : View {
    private var canvasWidth = 0
    private var canvasHeight = 0
    /**
     * Width the stored path was drawn at, set by updatePath and used as the divisor of the drawing
     * scale.
     */
    private var originalWidth = 0
    private var originalHeight = 0

    private var drawPath: Path? = null
    /**
     * Keeps the exact Path object passed to updatePath, while drawPath holds a copy of it.
     */
    var originalDrawPath: Path? = null

    private var paint = Paint()
    private var paintBackground = Paint()
    private var drawPaint: Paint? = null

    private val gridPaint = Paint()

    var points: MutableList<MutableList<PointF>> = mutableListOf()
    var currentPoints: MutableList<PointF> = mutableListOf()

    private val pathMatrix = Matrix()

    init {
        val utils = UtilsHolder.utils

        val dashPathEffect =
            DashPathEffect(floatArrayOf(Utils.dpToPx(context, 2.5f), Utils.dpToPx(context, 5f)), 0F)
        paint.pathEffect = dashPathEffect

        drawPath = Path()

        val drawPathColor = utils.getThemeColor(context, R.color.fontMain)

        val drawPathWidth = Utils.dpToPx(context, 1f)

        // Setup paint with color and stroke styles
        drawPaint = Paint()
        drawPaint?.color = drawPathColor
        drawPaint?.isAntiAlias = true
        drawPaint?.strokeWidth = drawPathWidth
        drawPaint?.style = Paint.Style.STROKE
        drawPaint?.strokeJoin = Paint.Join.ROUND
        drawPaint?.strokeCap = Paint.Cap.ROUND

        val gridDashPathEffect =
            DashPathEffect(Utils.dpToPx(
                context,
                2.5f
            ).let {
                Utils.dpToPx(
                    context,
                    5f
                ).let { it1 ->
                    floatArrayOf(
                        it,
                        it1
                    )
                }
            }, 0F)
        gridPaint.pathEffect = gridDashPathEffect

        // In dark mode the grid uses gray_400 instead of the main font colour.
        var color = R.color.fontMain
        if (Utils.isDarkMode(context)) color =
            R.color.gray_400

        gridPaint.color = utils.getThemeColor(context, color)
    }

    override fun onDraw(canvas: Canvas) {
        paintBackground.color = UtilsHolder.utils.getThemeColor(context, R.color.white_smoke)
        // Half the card stroke width insets the background and the diagonals, so they stay inside
        // the card border.
        val strokeW = context.resources.getDimension(R.dimen.card_stroke_width).div(2)

        // Draw ROUNDED Background
        canvas.drawPath(
            Utils.roundedRectPath(
                width,
                height,
                strokeW,
                strokeW
            ),
            paintBackground
        )

        val apc = ApplicationController.instance
        val gs = SettingsStore.current()

        // Grid mode 1 shows only the straight lines
        if (gs.studySettings().drawingGrid != 1) {
            // Draw GRID

            // -- draw diagonals
            canvas.drawLine(
                strokeW,
                strokeW,
                canvasWidth - strokeW,
                canvasHeight - strokeW,
                gridPaint
            )
            canvas.drawLine(
                canvasWidth - strokeW,
                strokeW,
                strokeW,
                canvasHeight - strokeW,
                gridPaint
            )
        }

        // -- draw straights
        canvas.drawLine(
            0f,
            canvasHeight / 2f,
            canvasWidth.toFloat(),
            canvasHeight / 2f,
            gridPaint
        )
        canvas.drawLine(
            canvasWidth / 2f,
            0f,
            canvasWidth / 2f,
            canvasHeight.toFloat(),
            gridPaint
        )

        // The scale comes from widths only and is reused for height, so the path keeps its aspect
        // ratio. For example, a 300 px canvas showing a path drawn at 600 px gives 0.5. Until
        // updatePath sets originalWidth, this divides by zero.
        val sW = canvasWidth.toFloat() / originalWidth.toFloat()
        val sH = sW

        Utils.logDebug("DRAWING VIEW SCALE: $sW / WIDTH: $canvasWidth - ORIGINAL WIDTH: $originalWidth")

        // The translation is zero in both branches, so each one produces the same plain scale
        // about the origin.
        if (sW >= 1) {
            pathMatrix.setTranslate(0F, 0F)
            pathMatrix.postScale(sW, sH, 0f, 0f)
        } else {
            pathMatrix.setScale(sW, sH, 0f, 0f)
            pathMatrix.postTranslate(0F, 0F)
        }

        drawPaint?.let {
            drawPath?.let { it1 ->
                val scaledPath = Path()
                it1.transform(pathMatrix, scaledPath)
                canvas.drawPath(
                    scaledPath,
                    it
                )
            }
        }
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet
    ) : super(
        context,
        attributeSet
    )

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        // Records the laid-out size used for the grid lines and the scale numerator.
        canvasWidth = w
        canvasHeight = h

        super.onSizeChanged(
            w,
            h,
            oldw,
            oldh
        )
    }

    fun updatePath(
        originalWidth: Int,
        originalHeight: Int,
        path: Path,
        currentPoints: MutableList<PointF>,
        points: MutableList<MutableList<PointF>>,
    ) {
        this@FlashcardDrawingView.originalWidth = originalWidth
        this@FlashcardDrawingView.originalHeight = originalHeight
        originalDrawPath = path
        // toMutableList copies only the outer lists, so the inner point lists stay shared with the
        // caller.
        this@FlashcardDrawingView.currentPoints = currentPoints.toMutableList()
        this@FlashcardDrawingView.points = points.toMutableList()

        // Copies the path, so later edits to the caller's path do not change what is shown until
        // updatePath is called again.
        drawPath = Path(path)

        invalidate()
    }
}
