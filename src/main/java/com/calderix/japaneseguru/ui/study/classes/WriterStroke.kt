package com.calderix.japaneseguru.ui.study.classes

import android.graphics.PointF
import kotlin.math.sqrt

/**
 * One stroke: its outline as an SVG path (in the 1024 units of the character data) and its median,
 * the line through its middle, from the first point drawn to the last. A stroke drawn by the user
 * has no outline and the points of the finger, brought to the same units.
 */
class WriterStroke(
    val path: String,
    median: List<PointF>,
    number: Int,
    val isUserStroke: Boolean
) {
    val points: List<PointF> = median

    /** 1 for the first stroke of the character; -1 for two strokes joined. */
    val strokeNum: Int = number

    val startingPoint: PointF
        get() = points.first()

    val endingPoint: PointF
        get() = points.last()

    /** The vector of each segment of the median, in order. */
    val vectors: List<PointF> by lazy {
        points.zipWithNext { a, b -> PointF(b.x - a.x, b.y - a.y) }
    }

    /** The length of the median. */
    val length: Double by lazy {
        points.zipWithNext { a, b -> distance(a, b) }.sum()
    }

    /** The mean distance from each given point to the nearest point of the median. */
    fun getAverageDistance(userPoints: List<PointF>): Double {
        if (userPoints.isEmpty()) return 0.0
        return userPoints.sumOf { distanceToMedian(it) } / userPoints.size
    }

    private fun distanceToMedian(point: PointF): Double {
        if (points.size == 1) return distance(point, points[0])
        return points.zipWithNext { a, b -> distanceToSegment(point, a, b) }.minOrNull() ?: 0.0
    }

    private fun distanceToSegment(p: PointF, a: PointF, b: PointF): Double {
        val dx = (b.x - a.x).toDouble()
        val dy = (b.y - a.y).toDouble()
        val lengthSquared = dx * dx + dy * dy
        if (lengthSquared == 0.0) return distance(p, a)
        // The projection of p on the segment, kept between its two ends.
        val t = (((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared).coerceIn(0.0, 1.0)
        val x = a.x + t * dx - p.x
        val y = a.y + t * dy - p.y
        return sqrt(x * x + y * y)
    }

    private fun distance(a: PointF, b: PointF): Double {
        val x = (a.x - b.x).toDouble()
        val y = (a.y - b.y).toDouble()
        return sqrt(x * x + y * y)
    }
}
