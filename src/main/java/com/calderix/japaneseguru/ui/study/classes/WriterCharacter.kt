/*
 * Builds a character's stroke list from JSON holding parallel "strokes" arrays (SVG path strings)
 * and "medians" arrays (lists of [x, y] pairs). Each stroke is paired with the median at the same
 * index and numbered from 1. With null JSON the stroke list stays empty.
 */
package com.calderix.japaneseguru.ui.study.classes

import android.graphics.PointF
import org.json.JSONArray
import org.json.JSONObject

class WriterCharacter(_symbol: String, _charJson: JSONObject?) {

    var symbol = _symbol
    var strokes = emptyList<WriterStroke>()

    init {
        if (_charJson != null && _charJson.toString().length > 0) while (_charJson != null) {
            strokes = generateStrokes(_charJson)
            break
        }
    }

    private val _charJson = _charJson
    private val _symbol = _symbol

    /**
     * A missing key or a value that is not an array throws.
     */
    private fun generateStrokes(char: JSONObject): List<WriterStroke> {
        val s = char["strokes"] as JSONArray
        val strokes = mutableListOf<String>()
        for (i in 0..s.length() - 1) {
            var path = char["strokes"] as JSONArray
            // A space is put on each side of every C so that later splitting on spaces separates
            // the cubic command from its numbers.
            path.getString(i).let { strokes.add(it.replace("C", " C ")) }
        }

        val md = char["medians"] as JSONArray
        val medians: MutableList<MutableList<List<Double>>> = mutableListOf()
        for (i in 0..md.length() - 1) {
            val array = char["medians"] as JSONArray
            var points: MutableList<List<Double>> = mutableListOf()
            val coords = array.get(i) as JSONArray
            for (index in 0..coords.length() - 1) {
                var p: MutableList<Double> = mutableListOf()
                val coords_x = coords.get(index) as JSONArray
                p.add(coords_x.getDouble(0))
                val coords_y = coords.get(index) as JSONArray
                p.add(coords_y.getDouble(1))
                points.add(p)
            }
            medians.add(points)
        }

        // Medians are looked up by stroke position, so having fewer medians than strokes throws,
        // and any extra medians are ignored.
        val mappedStrokes = strokes.mapIndexed { index, s ->
            val median = medians[index].map { PointF(it[0].toFloat(), it[1].toFloat()) }.toList()
            WriterStroke(path = s, median = median, number = index + 1, false)
        }
        val _strokes = mappedStrokes.toMutableList()

        // For this one symbol, the fifth and sixth strokes (indices 4 and 5) trade places but keep
        // the numbers already assigned to them, so number 6 is drawn fifth.
        if (symbol == "盖") {
            //swap
            val s_5 = _strokes[4]
            _strokes[4] = _strokes[5]
            _strokes[5] = s_5
        }

        return _strokes.toList()
    }
}
