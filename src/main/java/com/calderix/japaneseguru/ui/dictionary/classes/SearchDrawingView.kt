/*
 * Turns finger strokes drawn on a canvas into ranked handwriting candidates for the dictionary
 * search. Touch events build up one shared Path for drawing and a list of points for the current
 * stroke. When a finger lifts, the stroke is saved, and checkPath turns all saved strokes into
 * coordinate lists, matches them and passes the characters to updateCharacters. cancel undoes the
 * last stroke and reset clears everything; both keep the points list and inProgressMedians the
 * same length.
 */
package com.calderix.japaneseguru.ui.dictionary.classes

import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.classes.WriterMatcher

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class SearchDrawingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * One Path holds every stroke as subpaths, so onDraw needs a single drawPath call.
     */
    private var drawPath: Path? = null
    private var drawPaint: Paint? = null
    private var backgroundPaint: Paint? = null
    private var gridPaint: Paint? = null
    private var paintColor: Int = Utils.s(context, 2131099882)
    private var canvasWidth: Int = 0
    private var canvasHeight: Int = 0
    private var strokeWidth: Float = 20F
    var matcher: WriterMatcher? = null
    /**
     * Holds one entry per saved stroke, each a list of [x, y] pairs, and is matched as a whole
     * character.
     */
    private val inProgressMedians = mutableListOf<List<List<Double>>>()
    /**
     * Holds the points of the stroke being drawn, or after cancel a copy of the last saved stroke
     * so it can be matched again.
     */
    private val currentPoints = mutableListOf<PointF>()
    private val points = mutableListOf<List<PointF>>()
    /**
     * Gets the candidate characters, best first, and the point count of the stroke just checked;
     * it gets an empty list and 0 when nothing is left.
     */
    var updateCharacters: (currentKanjis: List<String>, size: Int) -> Unit = { _, _ -> }

    /**
     * add is false only when called from cancel, because that stroke is already in
     * inProgressMedians.
     */
    private fun checkPath(add: Boolean = true) {
        val currentMedian = mutableListOf<List<Double>>()
        if (currentPoints.isNotEmpty()) {

            // Two points (10, 20) and (30, 40) become [[10.0, 20.0], [30.0, 40.0]].
            currentPoints.forEach {
                currentMedian += listOf(it.x.toDouble(), it.y.toDouble())
            }

            if (add) inProgressMedians.add(currentMedian)

            var medians: MutableList<WriterMatcher.Median>

            // Any exception from the instance matcher leaves its results empty, so the static
            // matcher's results still come through.
            try {
                val matchResult: List<WriterMatcher.CharacterMatch>? =
                    matcher?.match(WriterMatcher.AnalysedCharacter(inProgressMedians), 4)

                medians =
                    if (matchResult != null) matchResult.map {
                        WriterMatcher.Median().apply {
                            character = it.character
                            score = it.score
                        }
                    }.toMutableList() else mutableListOf()
            } catch (e: Exception) {
                medians = mutableListOf()
            }

            // Results of both matchers go into one list before sorting.
            medians.addAll(WriterMatcher.match(inProgressMedians, 4))

            // Sorted by ascending score, so lower scores come first.
            medians = medians.sortedBy {
                it.score
            }.toMutableList()

            updateCharacters(medians.map { it.character }, currentPoints.size)
            // Cleared after the callback so that the next touch starts a new stroke.
            currentPoints.clear()

        } else {
            updateCharacters(listOf(), 0)
        }
        invalidate()
    }

    init {
        setupDrawing()
    }

    private fun setupDrawing() {
        drawPath = Path()
        drawPaint = Paint()
        drawPaint!!.color = paintColor
        drawPaint!!.isAntiAlias = true
        drawPaint!!.strokeWidth = strokeWidth
        drawPaint!!.style = Paint.Style.STROKE
        drawPaint!!.strokeJoin = Paint.Join.ROUND
        drawPaint!!.strokeCap = Paint.Cap.ROUND

        backgroundPaint = Paint()
        backgroundPaint!!.color = Utils.s(context, R.color.color_fill)

        gridPaint = Paint()
        gridPaint!!.pathEffect = DashPathEffect(floatArrayOf(Utils.I(context, 2.5F), Utils.I(context, 5F)), 0F)
        gridPaint!!.color = Utils.s(context, if (Utils.Y(context)) R.color.color_grey_state_300 else R.color.color_grey_700)
    }

    fun cancel() {
        // Does nothing with no saved strokes, so the two lists can't be emptied below zero.
        if (points.isNotEmpty()) {

            points.removeAt(points.size - 1)
            inProgressMedians.removeAt(inProgressMedians.size-1)

            // The path can't drop a single subpath, so it is rebuilt from the strokes that remain.
            drawPath?.reset()
            points.forEach { stroke ->
                stroke.forEach {
                    if (it == stroke.first()) drawPath?.moveTo(
                        it.x,
                        it.y
                    ) else drawPath?.lineTo(it.x, it.y)
                }
                // Loads the new last stroke into currentPoints so checkPath can match the shorter
                // character; once no stroke is left, currentPoints stays empty and the callback
                // gets an empty list.
                if (stroke == points.last()) {
                    currentPoints.clear()
                    currentPoints.addAll(stroke.toList())
                }
            }

            invalidate()
            checkPath(add = false)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The background is drawn first so that the strokes show on top of it.
        val backgroundMask = Utils.r0(canvasWidth, canvasHeight, 0f, 0f)
        canvas.drawPath(backgroundMask, backgroundPaint!!)
        canvas.drawPath(drawPath!!, drawPaint!!)
    }

    /**
     * Keeps the size for the background drawn in onDraw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        canvasWidth = w
        canvasHeight = h
        super.onSizeChanged(w, h, oldw, oldh)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // draw based on touch location
        val touchX = event.x
        val touchY = event.y
        // respond to down, move and up events
        when (event.action) {
            // Starts a new subpath so that the new stroke isn't joined to the last one.
            MotionEvent.ACTION_DOWN -> {
                drawPath?.moveTo(touchX, touchY)
                currentPoints.add(PointF(touchX, touchY))
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                drawPath?.lineTo(touchX, touchY)
                currentPoints.add(PointF(touchX, touchY))
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                drawPath?.lineTo(touchX, touchY)
                currentPoints.add(PointF(touchX, touchY))
                // Saves a copy, since checkPath clears currentPoints.
                points.add(currentPoints.toList())
                checkPath()
            }
            // Drops the unfinished stroke and redraws only the saved strokes.
            MotionEvent.ACTION_CANCEL -> {
                currentPoints.clear()
                drawPath?.reset()
                points.forEach { stroke ->
                    stroke.forEachIndexed { i, p ->
                        if (i == 0) drawPath?.moveTo(p.x, p.y) else drawPath?.lineTo(p.x, p.y)
                    }
                }
                invalidate()
            }
            else -> return false
        }
        return true
    }

    /**
     * Clears every list and the path, then tells the listener that no candidates are left.
     */
    fun reset() {
        inProgressMedians.clear()
        currentPoints.clear()
        drawPath?.reset()
        points.clear()
        updateCharacters(listOf(), 0)
        invalidate()
    }
}
