/*
 * Filter predicate that keeps a WordEntry only when its kanji is not in the database's
 * excludedKanji collection.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController
import app.database.WordEntry

internal object ExcludeKnownKanji : Function1<WordEntry, Boolean> {
	override fun invoke(entry: WordEntry): Boolean {
		return !ApplicationController.instance.database.excludedKanji.contains(entry.kanji)
	}
}
