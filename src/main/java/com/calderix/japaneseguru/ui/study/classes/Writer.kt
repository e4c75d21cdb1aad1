/*
 * Decides whether a stroke a user drew matches one stencil stroke of a character, or that stroke
 * joined with the next one. strokeMatches is the entry point: it removes repeated points, then
 * calls getMatchData, which runs a fixed series of tests and stops at the first failure. The tests
 * are average distance, start and end points, direction, a discrete Fréchet shape fit over a few
 * stencil rotations, length, and, for curved kana, a minimum point count. Per-kana rules in
 * getMatchData set the leniency that scales most limits, and every limit lives in mutable
 * companion fields shared by all callers. When the single-stroke test fails for certain kana,
 * strokeMatches retries against the stroke joined with its successor.
 */
package com.calderix.japaneseguru.ui.study.classes

import android.graphics.PointF
import util.SqlAppender
import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Holds no instance state; every member lives in the companion object, so callers use
 * Writer.strokeMatches and the shared limits directly.
 */
class Writer {
    companion object {
        /**
         * Result of getMatchData: isMatch is true only when every test passed, and avgDist is the
         * stencil's average distance to the user points, kept even when a test fails.
         */
        data class MatchResult(
            var isMatch: Boolean,
            var avgDist: Double = 0.0
        )

        /**
         * Base limit for the average distance; getMatchData halves it when the outline is shown or
         * the stencil's strokeNum is above zero, then multiplies by leniency, so 350 becomes 175,
         * or 210 with leniency 1.2.
         */
        var AVG_DIST_THRESHOLD = 350

        /**
         * Largest distance, times leniency, allowed between each end of the user stroke and the
         * matching end of the stencil; with leniency 1.5 the limit is 375.
         */
        var START_AND_END_DIST_THRESHOLD = 250

        /**
         * The average best cosine similarity must exceed this; at zero, user segments must on
         * average point less than 90 degrees away from their closest stencil direction.
         */
        var COSINE_SIMILARITY_THRESHOLD = 0

        /**
         * Fréchet limit in normalized units, where a curve's endpoints sit two units apart;
         * shapeFit multiplies it by 4 for curved kana strokes and then by leniency.
         */
        var FRECHET_THRESHOLD = 0.75

        /**
         * Lower bound for the padded, leniency-scaled ratio of drawn length to stencil length that
         * lengthMatches computes.
         */
        var MIN_LEN_THRESHOLD = 0.35

        /**
         * Stencil rotations tried by shapeFit, in radians: plus and minus PI/16 and PI/32 (about
         * 11.25 and 5.6 degrees) and none, so a slightly tilted drawing can still fit.
         */
        private val SHAPE_FIT_ROTATIONS = doubleArrayOf(
            PI * 0.0625, PI * 0.03125, 0.0,
            PI * -0.03125, PI * -0.0625
        )

        /** True when [stroke] is the stroke at [index] of [character]. */
        private fun isStroke(character: WriterCharacter, index: Int, stroke: WriterStroke): Boolean =
            character.strokes.getOrNull(index) == stroke

        /**
         * Cosine of the angle between two vectors, from -1 for opposite to 1 for the same
         * direction; (1,0) against (0,1) gives 0. A zero-length vector divides by zero, which
         * strokeMatches avoids for user segments by stripping repeated points first.
         */
        private fun cosineSimilarity(a: PointF, b: PointF): Double {
            return ((a.x * b.x) + (a.y * b.y)) / magnitude(a) / magnitude(b)
        }

        /**
         * Each user segment takes its best similarity to any stencil vector, and those values are
         * averaged; with an empty stencil vector list every segment counts as 0.0, so the check
         * fails against a zero limit.
         */
        private fun directionMatches(points: List<PointF>, stroke: WriterStroke): Boolean {
            val pointVectors = getEdgeVectors(points).map { a ->
                stroke.vectors.map { b -> cosineSimilarity(b, a) }.toList().maxOrNull() ?: 0.0
            }.toList()
            val avgCosSim = pointVectors.average()
            return avgCosSim > COSINE_SIMILARITY_THRESHOLD
        }

        fun distance(point1: PointF, point2: PointF): Double {
            return magnitude(subtract(point1, point2))
        }

        /**
         * Exact float comparison with no tolerance: points that differ by any amount are unequal,
         * which is what stripDuplicates relies on.
         */
        fun equals(point1: PointF, point2: PointF): Boolean {
            return (point1.x == point2.x && point1.y == point2.y)
        }

        /**
         * Returns the point dist beyond p2 along the direction from p1 to p2; a negative dist
         * moves back toward p1, which is how subdivideCurve steps from its last point toward the
         * next one.
         */
        private fun extendPointOnLine(p1: PointF, p2: PointF, dist: Double): PointF {
            val vector = subtract(p2, p1)

            val scale = dist / magnitude(vector)

            return PointF((vector.x * scale + p2.x).toFloat(), (vector.y * scale + p2.y).toFloat())
        }

        /**
         * Discrete Fréchet distance: the smallest possible longest leash when two walkers move
         * forward along the point lists, each step advancing one walker or both. Every grid cell
         * starts at -1 to mark it as not yet computed, and both curves must be non-empty.
         */
        private fun frechetDist(curve1: List<PointF>, curve2: List<PointF>): Double {
            val gridDist = mutableListOf<MutableList<Double>>()

            for (i in 0..curve1.size) {
                gridDist.add(mutableListOf())
                for (ignored in 0..curve2.size) {
                    gridDist[i].add(-1.toDouble())
                }
            }
            // Starts from the last pair of points; the recursion fills only the cells it needs and
            // reuses them through the grid.
            return frechetDistRecursiveCalc(
                gridDist,
                curve1,
                curve2,
                curve1.size - 1,
                curve2.size - 1
            )
        }

        /**
         * Cell (i, j) is the larger of the current pair's distance and the best of its three
         * predecessor cells. For curve1 = [(0,0),(1,0)] and curve2 = [(0,0),(1,1)] the cells are
         * (0,0)=0, (1,0)=1, (0,1)=1.414 and (1,1)=max(min(1,0,1.414), 1)=1.
         */
        private fun frechetDistRecursiveCalc(
            dist: MutableList<MutableList<Double>>,
            curve1: List<PointF>,
            curve2: List<PointF>,
            index1: Int,
            index2: Int
        ): Double {
            when {
                // A computed cell always holds a distance of zero or more, so any value above -1
                // is a cache hit.
                dist[index1][index2] > -1 -> {
                    return dist[index1][index2]
                }
                index1 == 0 && index2 == 0 -> {
                    dist[index1][index2] = distance(curve1[0], curve2[0])
                }
                // On an edge of the grid only one walker can still move back, so the cell has a
                // single predecessor.
                index1 > 0 && index2 == 0 -> {
                    dist[index1][index2] = maxOf(
                        frechetDistRecursiveCalc(dist, curve1, curve2, index1 - 1, 0),
                        distance(curve1[index1], curve2[0])
                    )
                }
                index1 == 0 && index2 > 0 -> {
                    dist[index1][index2] = maxOf(
                        frechetDistRecursiveCalc(dist, curve1, curve2, 0, index2 - 1),
                        distance(curve1[0], curve2[index2])
                    )
                }
                index1 > 0 && index2 > 0 -> {
                    dist[index1][index2] = maxOf(
                        listOf(
                            frechetDistRecursiveCalc(dist, curve1, curve2, index1 - 1, index2),
                            frechetDistRecursiveCalc(dist, curve1, curve2, index1 - 1, index2 - 1),
                            frechetDistRecursiveCalc(dist, curve1, curve2, index1, index2 - 1)
                        ).minOrNull()!!,
                        distance(curve1[index1], curve2[index2])
                    )
                }
                else -> {
                    dist[index1][index2] = Double.POSITIVE_INFINITY
                }
            }
            return dist[index1][index2]
        }

        // Returns the vectors along the path between the given points instead of the points themselves.
        private fun getEdgeVectors(points: List<PointF>): List<PointF> {
            // Needs at least one point; n points give n-1 vectors, each running from one point to
            // the next.
            var previousPoint = points[0]
            return points.drop(1).map { p ->
                val v = subtract(p, previousPoint)
                // The lambda carries previousPoint between calls, so the result depends on map
                // visiting the list in order.
                previousPoint = p
                return@map v
            }
        }

        /**
         * Runs the tests in a fixed order and returns at the first failure with isMatch false,
         * still carrying avgDist. strokeLeniency is the caller's value, but some kana strokes
         * below replace it, and hasCurve quadruples the shape limit and turns on the minimum point
         * count.
         */
        private fun getMatchData(
            points: List<PointF>,
            stroke: WriterStroke,
            strokeLeniency: Double = 1.0,
            isOutlineVisible: Boolean = false,
            isKana: Boolean,
            character: WriterCharacter
        ): MatchResult {
            val avgDist = stroke.getAverageDistance(points)
            // With leniency 1.0, a first stroke drawn without the outline may be 350 away on
            // average; a later stroke, or any stroke with the outline shown, only 175.
            val avgDistThreshold =
                AVG_DIST_THRESHOLD * (if (isOutlineVisible || stroke.strokeNum > 0) 0.5 else 1.0)

            // Some kana strokes are curved or hard to draw and get their own leniency.
            var leniency = strokeLeniency
            val hasCurve: Boolean
            // Only kana get per-stroke rules; for other characters hasCurve stays false and the
            // caller's leniency is used unchanged.
            if (isKana) {
                val curvedKanas = listOf(
                    "あ", "お", "す", "な", "ぬ", "ね", "の", "は", "ほ", "ま", "み", "む", "め",
                    "よ", "る", "ゐ", "ゑ", "ぁ", "ぉ", "ょ", "ず", "ば", "ぼ", "ぱ", "ぽ"
                )
                // Every stroke of these characters counts as curved; only the strokes that
                // isStroke picks out below also get a larger leniency.
                if (curvedKanas.contains(character.symbol)) {
                    if (character.symbol == "ね" && isStroke(character, 0, stroke) ||
                        character.symbol == "む" && isStroke(character, 1, stroke)
                    ) {
                        leniency = 1.2
                    } else if (character.symbol == "ゐ" && isStroke(character, 0, stroke)) {
                        leniency = 1.5
                    } else if (character.symbol == "ぬ" && isStroke(character, 1, stroke)) {
                        leniency = 1.2
                    }
                    hasCurve = true
                } else if (character.symbol == "そ") {
                    // そ uses 1.0 for all its strokes, whatever leniency the caller passed.
                    leniency = 1.0
                    hasCurve = true
                } else if ((character.symbol == "や" || character.symbol == "ゃ") && isStroke(character, 1, stroke)) {
                    leniency = 1.5
                    hasCurve = true
                } else if ((character.symbol == "ふ" || character.symbol == "ぶ" || character.symbol == "ぷ") &&
                    (isStroke(character, 0, stroke) || isStroke(character, 2, stroke)) ||
                    (character.symbol == "た" || character.symbol == "だ") && isStroke(character, 1, stroke) ||
                    (character.symbol == "わ" || character.symbol == "ゎ") && isStroke(character, 0, stroke) ||
                    character.symbol == "れ" && isStroke(character, 0, stroke) ||
                    character.symbol == "り" && isStroke(character, 0, stroke)
                ) {
                    leniency = 1.2
                    hasCurve = true
                } else if ((character.symbol == "ゆ" || character.symbol == "ゅ") && isStroke(character, 0, stroke)) {
                    // Stroke 0 of ゆ and ゅ gets the largest leniency here, 1.9, but is not treated
                    // as curved, so its shape limit is 0.75 × 1.9 = 1.425.
                    leniency = 1.9
                    hasCurve = false
                } else if ((character.symbol == "こ" || character.symbol == "ご") && isStroke(character, 0, stroke)) {
                    // Keeps the caller's leniency but marks the stroke curved, which alone
                    // quadruples the shape limit.
                    hasCurve = true
                } else if (character.symbol == "け" && isStroke(character, 0, stroke)) {
                    leniency = 1.5
                    hasCurve = true
                } else if (character.symbol == "ら" && isStroke(character, 0, stroke)) {
                    leniency = 1.2
                    hasCurve = true
                } else if (character.symbol == "ネ" && isStroke(character, 1, stroke)) {
                    leniency = 1.7
                    hasCurve = false
                } else {
                    if (character.symbol == "ヰ" &&
                        (isStroke(character, 2, stroke) || isStroke(character, 3, stroke))
                    ) {
                        leniency = 1.3
                    }
                    // Any remaining kana stroke is not curved; only strokes 2 and 3 of ヰ change
                    // leniency here.
                    hasCurve = false
                }
            } else {
                hasCurve = false
            }

            // Example: leniency 1.2 on a first stroke drawn without the outline gives a limit of
            // 350 × 1.2 = 420.
            val withinAvgDist = avgDist <= avgDistThreshold * leniency
            if (!withinAvgDist) {
                return MatchResult(false, avgDist)
            }
            val startAndEndMatch = startAndEndMatches(
                points,
                stroke,
                leniency
            )
            if (!startAndEndMatch) {
                return MatchResult(false, avgDist)
            }
            val directionMatch = directionMatches(points, stroke)
            if (!directionMatch) {
                return MatchResult(false, avgDist)
            }

            var shapeFits: Boolean
            // For the characters listed in dakutens, the last stencil stroke (compared with ==)
            // skips shape fitting and goes straight to the length test.
            val dakutens = listOf("ぱ", "ぴ", "ぷ", "ぺ", "ぽ", "パ", "ピ", "プ", "ペ", "ポ")
            if (stroke == character.strokes.last() && dakutens.contains(character.symbol)) {
                shapeFits = true
            } else {
                shapeFits = shapeFit(
                    points, stroke.points, leniency, hasCurve
                )

                if(!shapeFits){
                    return MatchResult(false, avgDist)
                }
            }

            val lengthMatch = lengthMatches(points, stroke, leniency)
            if(!lengthMatch){
                return MatchResult(false, avgDist)
            }

            // Curved kana strokes, except な stroke 2, や/ゃ stroke 1 and ふ/ぶ/ぷ strokes 0 and 2, must
            // also have enough user points compared with the stencil.
            if (isKana && hasCurve) {
                if (!(character.symbol == "な" && isStroke(
                        character,
                        2,
                        stroke
                    )) && !((character.symbol == "や" || character.symbol == "ゃ") && isStroke(
                        character,
                        1,
                        stroke
                    )) && !(((character.symbol == "ふ" || character.symbol == "ぶ" || character.symbol == "ぷ") && (isStroke(
                        character,
                        0,
                        stroke
                    ) || isStroke(character, 2, stroke))))) {
                    val lengthDivisor = if (character.symbol != "す" && character.symbol != "ず") 1.8 else 2.6
                    // This compares point counts, not length: a 36-point stencil with divisor 1.8
                    // needs at least 20 distinct user points, and with 2.5 it needs more than
                    // 14.4, so 15.
                    val minLength = if(character.symbol == "ゐ" || character.symbol == "ゆ" || character.symbol == "ゅ" || character.symbol == "ぬ") stroke.points.size / 2.5 else stroke.points.size / lengthDivisor
                    if (points.size < minLength) {
                        return MatchResult(false, avgDist)
                    }
                }
            }

            // Every earlier test returns on failure, so reaching this line means all of them
            // passed and isMatch is true.
            return MatchResult(
                isMatch = (withinAvgDist &&
                        startAndEndMatch &&
                        directionMatch &&
                        shapeFits &&
                        lengthMatch),
                avgDist = avgDist
            )
        }

        // Checks if the ratio of the stroke length to the stencil length, scaled by the leniency, reaches the threshold.
        private fun lengthMatches(points: List<PointF>, stroke: WriterStroke, leniency: Double): Boolean {
            // Leniency scales the whole padded ratio: in the 10-unit example below, leniency 1.2
            // gives 0.28 × 1.2 = 0.336, which still fails.
            val lengthFactor = 25
            // The added 25 softens the ratio for short strokes. For example a stencil 100 units long
            // with a stroke of 10 units gives 35 / 125 = 0.28 and fails, while 20 units give 45 /
            // 125 = 0.36 and pass.
            return (leniency * (points.zipWithNext { a, b -> distance(a, b) }.sum() + lengthFactor) / (stroke.length + lengthFactor) >= MIN_LEN_THRESHOLD)
        }

        /**
         * Euclidean length of a vector, computed in Float and widened to Double.
         */
        private fun magnitude(point: PointF): Double {
            return sqrt((point.x.pow(2) + point.y.pow(2))).toDouble()
        }

        /**
         * Moves a curve so its endpoints land at opposite points of the unit circle, which removes
         * position and size but not rotation. Centering on the endpoints' midpoint puts both
         * endpoints equally far from the origin, so sideLength is half the gap between them: for
         * endpoints (0,0) and (4,0) the center is (2,0), sideLength is 2, and the endpoints become
         * (-1,0) and (1,0).
         */
        private fun normalizeCurve(curve: List<PointF>): List<PointF> {
            val center = PointF(
                ((curve.first().x + curve.last().x) / 2.0).toFloat(),
                ((curve.first().y + curve.last().y) / 2.0).toFloat()
            )
            val centeredCurve = curve.map {
                PointF(it.x - center.x, it.y - center.y)
            }
            val sideLength = sqrt(
                (centeredCurve.first().x.pow(2) + centeredCurve.first().y.pow(2) +
                        centeredCurve.last().x.pow(2) + centeredCurve.last().y.pow(2)
                        ) / 2.0
            )
            val scaledCurve = centeredCurve.map {
                PointF((it.x / sideLength).toFloat(), (it.y / sideLength).toFloat())
            }
            // Subdividing leaves consecutive points on both curves at most 0.05 apart, so the
            // discrete Fréchet distance works on similarly dense point lists.
            return subdivideCurve(scaledCurve)
        }

        // Returns a rotated copy of a stroke.
        // The stroke is considered to be centered around the origin.
        private fun rotate(curve: List<PointF>, theta: Double): MutableList<PointF> {
            // Applies the 2D rotation matrix with rows (cos, -sin) and (sin, cos) to every point.
            return curve.map { point ->
                PointF(
                    ((point.x * cos(theta)) - (point.y * sin(theta))).toFloat(),
                    ((point.x * sin(theta)) + (point.y * cos(theta))).toFloat()
                )
            }.toMutableList()
        }

        // Checks the minimum frechet distance between two curves, considering some stencil rotations, against the threshold.
        private fun shapeFit(curve1: List<PointF>, curve2: List<PointF>, leniency: Double, hasCurve: Boolean): Boolean {
            // Only the stencil is rotated; the user curve stays fixed for every angle.
            val normalizedCurve1 = normalizeCurve(curve1)
            val normalizedCurve2 = normalizeCurve(curve2)

            val minDist =
                SHAPE_FIT_ROTATIONS.fold(Double.POSITIVE_INFINITY) { acc, theta ->
                    val dist = frechetDist(normalizedCurve1, rotate(normalizedCurve2, theta))
                    if (dist < acc) dist else acc
                }

            // Example: a curved kana stroke with leniency 1.2 may be 0.75 × 4 × 1.2 = 3.6
            // normalized units away, while an uncurved stroke with leniency 1.0 may be only 0.75
            // away.
            return (minDist <= (FRECHET_THRESHOLD * (if(hasCurve) 4 else 1)) * leniency)
        }

        // Checks if the starting and ending points match closely enough.
        private fun startAndEndMatches(
            points: List<PointF>,
            closestStroke: WriterStroke,
            leniency: Double
        ): Boolean {
            // Both ends must pass on their own; a stroke drawn in reverse fails here unless the
            // stencil's two ends lie within the limit of each other.
            val firstDist = distance(closestStroke.startingPoint, points.first())
            val lastDist = distance(closestStroke.endingPoint, points.last())
            return ((firstDist <= START_AND_END_DIST_THRESHOLD * leniency) &&
                    (lastDist <= START_AND_END_DIST_THRESHOLD * leniency))
        }

        /**
         * Removes only consecutive repeats, which would otherwise give zero-length edge vectors
         * and a division by zero in cosineSimilarity; a point revisited later is kept. Lists
         * shorter than two are returned as they are.
         */
        private fun stripDuplicates(points: List<PointF>): List<PointF> {
            if (points.size < 2) return points
            val newPoints = mutableListOf(points.first())
            points.drop(1).forEach { p ->
                if (!equals(p, newPoints.last())) newPoints.add(p)
            }
            return newPoints
        }

        /**
         * Inserts evenly spaced points so no gap exceeds maxLen: a gap of 0.12 gives ceil(2.4) = 3
         * splits of 0.04, adding points 0.04, 0.08 and 0.12 from the last point, and the last of
         * these lands on p.
         */
        private fun subdivideCurve(curve: List<PointF>, maxLen: Double = 0.05): List<PointF> {
            val result = mutableListOf(curve.first())
            for (p in curve.drop(1)) {
                // lastPoint is fixed before the inner loop, so every inserted point is measured
                // from the same start even as result grows.
                val lastPoint = result.last()
                val d = distance(p, lastPoint)
                if (d > maxLen) {
                    val numSplits = ceil(d / maxLen)
                    val newDist = d / numSplits
                    for (k in 1..numSplits.toInt()) {
                        result.add(extendPointOnLine(p, lastPoint, -1 * newDist * k))
                    }
                } else result.add(p)
            }
            return result
        }

        /**
         * Component-wise p1 minus p2, used throughout as the vector pointing from p2 to p1.
         */
        fun subtract(p1: PointF, p2: PointF): PointF {
            return PointF(p1.x - p2.x, p1.y - p2.y)
        }

        /*
            Returns a filtered copy of the list of points.
            filterParallelPoints simplifies the user's stroke by removing redundant points on
            linear sections of the stroke.
        */
        fun filterParallelPoints(points: List<PointF>): List<PointF> {
            // With fewer than three points there is nothing to test, and the same list is
            // returned.
            if (points.size < 3) return points
            val newPoints = mutableListOf(points[0], points[1])
            for (p in points.drop(2)) {
                val v1 = PointF(
                    (p.x - newPoints[newPoints.size - 1].x),
                    (p.y - newPoints[newPoints.size - 1].y)
                )
                val v2 = PointF(
                    (newPoints[newPoints.size - 1].x - newPoints[newPoints.size - 2].x),
                    (newPoints[newPoints.size - 1].y - newPoints[newPoints.size - 2].y)
                )
                // A zero cross product means the new segment is parallel to the last kept one,
                // pointing either way, so the middle point is dropped: (0,0),(1,1),(2,2) becomes
                // (0,0),(2,2). The test is exact, so nearly straight runs keep their points.
                if (v1.y * v2.x - v1.x * v2.y == 0F) newPoints.removeAt(newPoints.size - 1)
                newPoints.add(p)
            }
            return newPoints
        }

        /*
            strokeMatches determines if userStroke should be matched against the stencil
            for stroke at index strokeNum.
        */
        fun strokeMatches(
            userStroke: WriterStroke,
            character: WriterCharacter,
            strokeNum: Int,
            leniency: Double = 1.0,
            isOutlineVisible: Boolean = false,
            checkCombined: Boolean = false,
            fast: Boolean = false,
            isKana: Boolean): Int? {
            // Repeats are removed first, so the size check below counts distinct consecutive
            // points.
            val points = stripDuplicates(userStroke.points)

            // Returns null when there are fewer than two distinct points or strokeNum has no
            // stencil stroke; otherwise the result is 1 for a single-stroke match, 2 for a match
            // against this stroke joined with the next, and 0 for no match.
            if (points.size < 2 || strokeNum >= character.strokes.size) {
                return null
            }
            // Match against this stroke joined with the next one.
            if (checkCombined && strokeNum != character.strokes.size - 1) {
                // Concatenates both strokes' stencil points in order, and joins their paths with
                // SqlAppender.append, to build a temporary stroke that goes through the same
                // tests.
                val newPoints = character.strokes[strokeNum].points.toMutableList()
                newPoints.addAll(character.strokes[strokeNum + 1].points)
                val combinedPath = SqlAppender.append(
                    character.strokes[strokeNum].path,
                    character.strokes[strokeNum + 1].path
                )
                val combinedData = getMatchData(
                    points,
                    WriterStroke(
                        combinedPath,
                        newPoints,
                        -1,
                        false
                    ),
                    leniency,
                    isOutlineVisible,
                    isKana,
                    character
                )
                // A combined attempt never falls back to the single-stroke test; it reports only 2
                // or 0.
                return if (combinedData.isMatch) 2 else 0
            }
            // On the last stroke there is no next one, so checkCombined is ignored and this
            // single-stroke test runs.
            if (getMatchData(
                    points,
                    character.strokes[strokeNum],
                    leniency,
                    isOutlineVisible,
                    isKana,
                    character
                ).isMatch
            ) {
                return 1
            }
            // Only these kana, and each only at the one stroke index kept below, retry a failed
            // single match against the stroke joined with its successor.
            val kanasWithProblemStrokes = listOf("り", "な", "ふ", "ぶ", "ぷ", "き", "ぎ", "さ", "ざ")
            if (kanasWithProblemStrokes.contains(character.symbol)) {
                if (character.symbol == "り" && strokeNum != 0) return 0
                else if (character.symbol == "な" && strokeNum != 2) return 0
                else if (listOf("ふ", "ぶ", "ぷ").contains(character.symbol) && strokeNum != 0) return 0
                else if (listOf("き", "ぎ").contains(character.symbol) && strokeNum != 2) return 0
                else if (listOf("さ", "ざ").contains(character.symbol) && strokeNum != 1) return 0
                // The retry passes checkCombined as true, so when a next stroke exists it ends in
                // the combined branch and returns 2 or 0.
                return strokeMatches(
                    userStroke,
                    character,
                    strokeNum,
                    leniency,
                    isOutlineVisible,
                    true,
                    false,
                    isKana
                )
            }
            // Any other failed single match gives 0, not null, because the input itself was
            // usable.
            return 0
        }
    }
}
