package com.calderix.japaneseguru.ui.study.classes

import kana.KanaConverter
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Recognises a character drawn by hand from the medians of its strokes, the lines through their
 * middle. The strokes drawn so far are compared, in order, with the first strokes of each
 * candidate, both brought to the same unit box and cut into the same number of points; the score
 * is the mean distance between those points, plus a little for each stroke the candidate still
 * has. The lower the score, the closer the candidate.
 */
class WriterMatcher(private val candidates: List<Median>) {

    /** A character and the medians of its strokes, as stored: 1024 units, y up for kanji. */
    class Median {
        var character: String = ""
        var strokes: List<List<List<Double>>> = emptyList()
        var score: Double = 0.0
    }

    class CharacterMatch(val character: String, val score: Double)

    /** The strokes drawn, as points [x, y] in the coordinates of the view (y down). */
    class AnalysedCharacter(strokes: List<List<List<Double>>>) {
        val strokes: List<List<List<Double>>> = strokes.filter { it.isNotEmpty() }
    }

    fun match(character: AnalysedCharacter, limit: Int): List<CharacterMatch> {
        val drawn = character.strokes
        if (drawn.isEmpty()) return emptyList()
        val drawnShape = normalise(drawn)
        val matches = ArrayList<CharacterMatch>()
        for (candidate in candidates) {
            if (candidate.strokes.size < drawn.size) continue
            val kana = candidate.character.isNotEmpty() && KanaConverter.isKanaChar(candidate.character[0])
            // Kanji medians are stored with y up (drawn at 900 - y); kana ones as they are shown.
            val firstStrokes = candidate.strokes.take(drawn.size).map { stroke ->
                stroke.map { point -> listOf(point[0], if (kana) point[1] else 900 - point[1]) }
            }
            val candidateShape = normalise(firstStrokes)
            var distance = 0.0
            for (index in drawnShape.indices) {
                distance += strokeDistance(drawnShape[index], candidateShape[index])
            }
            val score = distance / drawnShape.size + (candidate.strokes.size - drawn.size) * EXTRA_STROKE_COST
            matches.add(CharacterMatch(candidate.character, score))
        }
        return matches.sortedBy { it.score }.take(limit)
    }

    companion object {
        private const val POINTS_PER_STROKE = 8
        private const val EXTRA_STROKE_COST = 0.05

        /** The medians of every character with stroke data; empty until they are loaded. */
        var medians: List<Median> = emptyList()

        /** Matches the strokes drawn against every character loaded. */
        @JvmStatic
        fun match(strokes: List<List<List<Double>>>, limit: Int): List<Median> =
            WriterMatcher(medians).match(AnalysedCharacter(strokes), limit).map { found ->
                Median().also {
                    it.character = found.character
                    it.score = found.score
                }
            }

        /** Brings the strokes into a unit box, keeping their proportions, and resamples each one. */
        private fun normalise(strokes: List<List<List<Double>>>): List<List<Pair<Double, Double>>> {
            val points = strokes.flatten()
            val minX = points.minOf { it[0] }
            val minY = points.minOf { it[1] }
            val size = max(max(points.maxOf { it[0] } - minX, points.maxOf { it[1] } - minY), 1e-6)
            return strokes.map { stroke ->
                resample(stroke.map { Pair((it[0] - minX) / size, (it[1] - minY) / size) })
            }
        }

        /** The points at equal distances along a stroke, its ends included. */
        private fun resample(stroke: List<Pair<Double, Double>>): List<Pair<Double, Double>> {
            if (stroke.size == 1) return List(POINTS_PER_STROKE) { stroke[0] }
            val lengths = DoubleArray(stroke.size)
            for (i in 1 until stroke.size) lengths[i] = lengths[i - 1] + distance(stroke[i - 1], stroke[i])
            val total = lengths.last()
            if (total == 0.0) return List(POINTS_PER_STROKE) { stroke[0] }
            val result = ArrayList<Pair<Double, Double>>(POINTS_PER_STROKE)
            var segment = 1
            for (n in 0 until POINTS_PER_STROKE) {
                val target = total * n / (POINTS_PER_STROKE - 1)
                while (segment < stroke.size - 1 && lengths[segment] < target) segment++
                val start = lengths[segment - 1]
                val span = lengths[segment] - start
                val t = if (span == 0.0) 0.0 else ((target - start) / span).coerceIn(0.0, 1.0)
                val a = stroke[segment - 1]
                val b = stroke[segment]
                result.add(Pair(a.first + (b.first - a.first) * t, a.second + (b.second - a.second) * t))
            }
            return result
        }

        private fun strokeDistance(a: List<Pair<Double, Double>>, b: List<Pair<Double, Double>>): Double {
            var sum = 0.0
            for (i in a.indices) sum += distance(a[i], b[i])
            return sum / a.size
        }

        private fun distance(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
            val dx = a.first - b.first
            val dy = a.second - b.second
            return sqrt(dx * dx + dy * dy)
        }
    }
}
