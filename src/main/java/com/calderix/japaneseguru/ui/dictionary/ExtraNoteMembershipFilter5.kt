/*
 * Accepts a word only if some listed word has an equal extraNote; an empty list rejects every
 * word.
 */
package com.calderix.japaneseguru.ui.dictionary

import app.database.WordEntry

class ExtraNoteMembershipFilter5(private val words: List<WordEntry>) : (WordEntry) -> Boolean {
    override fun invoke(word: WordEntry): Boolean {
        return words.any { it.extraNote == word.extraNote }
    }
}
