/*
 * Renders a character's strokes as SVG onto a canvas, optionally over a dashed grid. The
 * constructor builds two SVG documents from the stroke paths: paths holds the strokes drawn in the
 * base color, and currentPath holds the stroke or strokes drawn in an accent color. onDraw picks
 * colors from dark mode, forceAccentColor and showOtherStrokes, and draws the grid when showGrid
 * is set. It then renders paths and, when a step or a highlight is active, renders currentPath on
 * top. Both documents use a 1024-unit viewBox.
 */
package com.calderix.japaneseguru.ui.study.classes

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.util.Size
import android.view.View
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils

@SuppressLint("ViewConstructor")
class CharacterStrokeView(context: Context?, _character: WriterCharacter, _endIndex: Int, _highlightedIndex: Int = -1, _showOtherStrokes: Boolean = true, _shift: Size? = null, _isKana: Boolean = false) : View(context) {

    private var character = _character
    private var endIndex = _endIndex
    private var highlightedIndex = _highlightedIndex
    private var showOtherStrokes = _showOtherStrokes
    private var shift = _shift
    private var isKana = _isKana

    /**
     * Filled only when endIndex is -1, with one point per stroke taken from that stroke's path
     * data.
     */
    private var points = mutableListOf<PointF>()
    private var paths: String = ""
    private var currentPath: String = ""

    private var ratio: Float = 0f
    private var paint: Paint
    private var paintBackground: Paint
    private var paintNumber: Paint
    private var paintNumberShadow: Paint

    var forceAccentColor = false

    var showGrid: Boolean = true

    init {
        paint = Paint()
        paintBackground = Paint()
        paintNumber = Paint()
        paintNumberShadow = Paint()

        val dashLength = Utils.dpToPx(context!!, 2.5f)
        val gapLength = Utils.dpToPx(context, 5f)
        paint.pathEffect =
            DashPathEffect(floatArrayOf(dashLength, gapLength), 0f)

        paintNumber.textSize = 28f
        paintNumber.isFakeBoldText = true

        paintNumberShadow.textSize = 28f
        paintNumberShadow.isFakeBoldText = true

        // For non-kana data the group flips the y axis and moves it by -900 units; kana data gets
        // an identity transform.
        if (!isKana) {
            paths = "<svg version=\"1.1\" viewBox=\"0 0 1024 1024\" xmlns=\"http://www.w3.org/2000/svg\">" +
                    "<g transform=\"scale(1, -1) translate(0, -900)\">"
        } else {
            paths = "<svg version=\"1.1\" viewBox=\"0 0 1024 1024\" xmlns=\"http://www.w3.org/2000/svg\">" +
                    "<g transform=\"scale(1, 1) translate(0, 0)\">"
        }

        // shift offsets only the accent layer: its width moves x and its height is added to the
        // -900 y offset, so a 20x30 shift gives translate(20, -870). For kana the y part of the
        // shift is dropped.
        var x = 0
        var y = -900
        if (shift != null) {
            x = shift?.width ?: 0
            y += (shift?.height ?: 0)
        }
        if (!isKana) {
            currentPath = "<svg version=\"1.1\" viewBox=\"0 0 1024 1024\" xmlns=\"http://www.w3.org/2000/svg\">" +
                "<g transform=\"scale(1, -1) translate($x, $y)\">"
        } else {
            currentPath = "<svg version=\"1.1\" viewBox=\"0 0 1024 1024\" xmlns=\"http://www.w3.org/2000/svg\">" +
                "<g transform=\"scale(1, 1) translate($x, 0)\">"
        }

        // An endIndex of -1 means the whole character, so every stroke is visited; otherwise only
        // the first endIndex strokes are.
        var count = endIndex
        if (endIndex == -1) count = character.strokes.count()

        for (i in 0..count - 1) {
            val stroke = character.strokes[i]
            // A stroke goes to the base layer when nothing is highlighted and it comes before the
            // last visited stroke (or the whole character is shown), or when another stroke is
            // highlighted and showOtherStrokes is on. For example, with endIndex 3 and no
            // highlight, strokes 0 and 1 are base and stroke 2 is accent. With highlightedIndex 1
            // and showOtherStrokes false, only stroke 1 is added, to currentPath.
            if (((i < endIndex - 1 && highlightedIndex == -1) || (endIndex == -1 && highlightedIndex == -1)) || (highlightedIndex != -1 && i != highlightedIndex && showOtherStrokes)) {
                paths = paths + "<path id='stroke$i' class='stroke' d='" + stroke.path + "'/>"

                if (endIndex == -1) {
                    // Spaces are put around each command letter and commas become spaces, so
                    // tokens 4 and 5 form the point. "M10,20 Q30,40 50,60" becomes M 10 20 Q 30 40
                    // 50 60, which yields (30, 40). A path with fewer than six tokens throws here,
                    // inside the constructor.
                    var pathParts = stroke.path
                    pathParts = pathParts.replace("Q", " Q ")
                    pathParts = pathParts.replace("C", " C ")
                    pathParts = pathParts.replace("M", " M ")
                    pathParts = pathParts.replace("L", " L ")
                    pathParts = pathParts.replace("Z", " Z ")
                    pathParts = pathParts.replace("  ", " ")
                    pathParts = pathParts.replace(",", " ")

                    val j = pathParts.trim().split(" ")
                    points.add(
                            PointF(
                                    j[4].toFloat(),
                                    j[5].toFloat()
                            )
                    )

                }
            } else if (highlightedIndex == -1 || highlightedIndex == i) {
                currentPath = currentPath + "<path id='stroke$i' class='stroke' d='" + stroke.path + "'/>"
            }
        }
        paths = paths + "</g>"
        paths = paths + "</svg>"

        currentPath = currentPath + "</g></svg>"
    }

    override fun onDraw(canvas: Canvas) {
        // Colors are CSS hex strings because they go into the SVG renderer's CSS; forceAccentColor
        // overrides both stroke colors.
        var colorStroke = "#000000"
        if (Utils.isDarkMode(context)) colorStroke = "#ffffff"

        var colorStrokeHelp = if (Utils.isDarkMode(context)) "#CCCCCC" else "#4C4C4D"

        if (forceAccentColor) {
            colorStroke = "#2196F3"
            colorStrokeHelp = "#2196F3"
        }

        // The accent color depends on showOtherStrokes, so a highlighted stroke shown alone gets a
        // different accent than one shown among other strokes.
        var colorAccent = "#2196F3"
        if (showOtherStrokes) {
            colorAccent = "#ef4855"
        }

        var colorNumberShadow = "#000000"
        if (!Utils.isDarkMode(context)) colorNumberShadow = "#ffffff"

        paint.color = Utils.getColor(
            context, if (Utils.isDarkMode(context)) R.color.colorPrimary400 else R.color.colorPrimary50
        )
        paintBackground.color = if (showOtherStrokes || endIndex != -1) Utils.getColor(
            context,
            R.color.colorProgressBackground
        ) else Utils.getColor(context, R.color.colorProgressBackground)
        paintNumber.color = Utils.getColor(context, R.color.colorWhite)
        paintNumberShadow.color = Color.parseColor(colorNumberShadow)

        // The corner radius and the diagonal inset are 2dp when no stroke is highlighted and 0
        // otherwise, which gives highlighted views sharp corners and diagonals that run corner to
        // corner.
        val size = if (highlightedIndex == -1) context.resources.getDimension(R.dimen.dp_2) else 0f

        if (showGrid) {
            canvas.drawPath(
                    Utils.roundedRectPath(
                            width,
                            height,
                            size,
                            size
                    ), paintBackground
            )
            // Guide lines are drawn only when the other strokes are visible.
            if (showOtherStrokes) {
                canvas.drawLine(size, size, width - size, height - size, paint)
                canvas.drawLine(width - size, size, size, height - size, paint)
                canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, paint)
                canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), paint)
            }
        }


        try {
            // The base layer uses the full stroke color while stepping (endIndex set) and the help
            // color when the whole character is shown; a CSS fill rule on * overrides every fill
            // in the SVG.
            SVG.getFromString(paths).renderToCanvas(canvas, RenderOptions().css(
                (if (endIndex != -1) "*{ fill: $colorStroke; }" else "*{ fill: $colorStrokeHelp; }")
            ))

            // The accent layer is rendered second so that it sits on top of the base strokes.
            if (endIndex != -1 || highlightedIndex != -1) {
                SVG.getFromString(
                    currentPath
                ).renderToCanvas(canvas, RenderOptions().css(
                    "*{ fill: $colorAccent; }"
                ))
            }

            // The ratio is canvas pixels per SVG unit, so a 512px-wide view gives 0.5; it is set
            // only after both renders succeed.
            ratio = width.toFloat() / 1024f

        } catch (e: Exception) {
            // Parse and render errors are logged, so a bad path leaves only the grid drawn instead
            // of failing the draw pass.
            Utils.log(e.toString())
        }
    }
}
