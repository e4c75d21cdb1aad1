/*
 * A predicate over word entries that accepts a word only when its kanji is absent from the
 * helper's elementNames.
 */
package com.calderix.japaneseguru.ui.dictionary

import com.calderix.japaneseguru.classes.ApplicationController
import app.database.WordEntry

internal object SearchDictionaryFilter : (WordEntry) -> Boolean {
    override fun invoke(word: WordEntry): Boolean {
        return !ApplicationController.getInstance().database.elementNames.contains(word.kanji)
    }
}
