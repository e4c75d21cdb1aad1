/*
 * Maps a character to its own string, adding a literal "$" when needsSuffix returns true.
 */
package com.calderix.japaneseguru.ui.study

import app.database.needsSuffix

internal object DecompositionCharMapper : (Char) -> CharSequence {
    override fun invoke(c: Char): CharSequence {
        return if (needsSuffix(c))
            "$c$"
        else
            c.toString()
    }
}
