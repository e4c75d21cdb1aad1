/*
 * Parses path data in two passes: tokenize splits the text into one-letter command tokens and
 * number tokens, and parse walks that list with a shared index. While walking, parse keeps the
 * current point, the start of the subpath and the last control point, and appends moveTo, lineTo,
 * quadTo, cubicTo and close calls to one Path. A command letter stays in force for the numbers
 * that follow it, so "L 1 2 3 4" draws two lines. Each command reads its coordinates in order
 * through number(), which advances the index.
 */
package pathdata

import android.graphics.Path

/**
 * Turns SVG path data ("M 10 20 Q 30 40 50 60 Z") into a Path. The commands of the stroke data
 * are read, each in its absolute (upper case) and relative (lower case) form: M, L, H, V, Q, T,
 * C, S and Z. Numbers may be separated by spaces or commas, or run together when the sign or a
 * second decimal point starts the next one.
 */
object PathDataParser {

    @JvmStatic
    fun parse(data: String): Path {
        val path = Path()
        val tokens = tokenize(data)
        var index = 0
        var command = ' '
        var x = 0f
        var y = 0f
        var startX = 0f
        var startY = 0f
        // The last control point, reflected by the smooth commands S and T.
        var controlX = 0f
        var controlY = 0f
        var lastCommand = ' '

        // Reads the token at index as a float and moves index past it. Each command calls it once
        // per coordinate, in the order the data lists them.
        fun number(): Float = tokens[index++].toFloat()

        while (index < tokens.size) {
            if (tokens[index][0].isLetter()) {
                command = tokens[index][0]
                index++
            } else if (command == 'M') {
                command = 'L'
            } else if (command == 'm') {
                command = 'l'
            }
            val relative = command.isLowerCase()
            // A relative command adds to the point the previous command reached; an absolute one
            // adds to zero.
            val baseX = if (relative) x else 0f
            val baseY = if (relative) y else 0f
            when (command.uppercaseChar()) {
                'M' -> {
                    x = baseX + number()
                    y = baseY + number()
                    startX = x
                    startY = y
                    path.moveTo(x, y)
                }
                'L' -> {
                    x = baseX + number()
                    y = baseY + number()
                    path.lineTo(x, y)
                }
                'H' -> {
                    x = baseX + number()
                    path.lineTo(x, y)
                }
                'V' -> {
                    y = (if (relative) y else 0f) + number()
                    path.lineTo(x, y)
                }
                'Q' -> {
                    controlX = baseX + number()
                    controlY = baseY + number()
                    x = baseX + number()
                    y = baseY + number()
                    path.quadTo(controlX, controlY, x, y)
                }
                'T' -> {
                    val smooth = lastCommand.uppercaseChar() == 'Q' || lastCommand.uppercaseChar() == 'T'
                    // After a Q or T, the control point is mirrored about the current point:
                    // control (30, 40) and end (50, 60) give a new control of (70, 80). After any
                    // other command, the control point is the current point itself.
                    controlX = if (smooth) 2 * x - controlX else x
                    controlY = if (smooth) 2 * y - controlY else y
                    x = baseX + number()
                    y = baseY + number()
                    path.quadTo(controlX, controlY, x, y)
                }
                'C' -> {
                    val x1 = baseX + number()
                    val y1 = baseY + number()
                    controlX = baseX + number()
                    controlY = baseY + number()
                    x = baseX + number()
                    y = baseY + number()
                    path.cubicTo(x1, y1, controlX, controlY, x, y)
                }
                'S' -> {
                    val smooth = lastCommand.uppercaseChar() == 'C' || lastCommand.uppercaseChar() == 'S'
                    // The first control point mirrors the second control point of the previous C
                    // or S about the current point. After any other command it is the current
                    // point.
                    val x1 = if (smooth) 2 * x - controlX else x
                    val y1 = if (smooth) 2 * y - controlY else y
                    controlX = baseX + number()
                    controlY = baseY + number()
                    x = baseX + number()
                    y = baseY + number()
                    path.cubicTo(x1, y1, controlX, controlY, x, y)
                }
                'Z' -> {
                    path.close()
                    // Closing returns the current point to where the subpath's moveto began, and
                    // later relative commands build on that point.
                    x = startX
                    y = startY
                    // Z takes no numbers: a number after it starts an implicit line.
                    command = if (relative) 'l' else 'L'
                    lastCommand = 'Z'
                    // Ends the pass here so that lastCommand stays Z, rather than taking the L
                    // that command now holds.
                    continue
                }
                else -> index++
            }
            lastCommand = command
        }
        return path
    }

    /**
     * Splits on commas and whitespace. A sign starts a new number unless it follows an exponent
     * letter, and a second dot or a dot after an exponent also starts one, so "M10-20.5.5" gives
     * M, 10, -20.5 and .5.
     */
    private fun tokenize(data: String): List<String> {
        val tokens = ArrayList<String>()
        val current = StringBuilder()
        var hasDot = false
        var hasExponent = false
        fun flush() {
            if (current.isNotEmpty()) tokens.add(current.toString())
            current.setLength(0)
            hasDot = false
            hasExponent = false
        }
        for (c in data) {
            when {
                // Each letter other than e and E becomes a command token of its own and cuts off
                // any number in progress.
                c.isLetter() && c != 'e' && c != 'E' -> {
                    flush()
                    tokens.add(c.toString())
                }
                c == 'e' || c == 'E' -> {
                    current.append(c)
                    hasExponent = true
                }
                c == ',' || c.isWhitespace() -> flush()
                c == '-' || c == '+' -> {
                    val last = current.lastOrNull()
                    if (last == 'e' || last == 'E') current.append(c) else {
                        flush()
                        current.append(c)
                    }
                }
                c == '.' -> {
                    if (hasDot || hasExponent) flush()
                    current.append(c)
                    hasDot = true
                }
                else -> current.append(c)
            }
        }
        flush()
        return tokens
    }
}
