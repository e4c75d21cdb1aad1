/*
 * Matches word entries whose tagSet is not null.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

internal object HasTagSetPredicate : (WordEntry) -> Boolean {
    override fun invoke(wordEntry: WordEntry): Boolean {
        return wordEntry.tagSet != null
    }
}
