package com.calderix.japaneseguru.ui.study

import app.database.WordEntry
import java.util.Comparator

/**
 * Comparator class used for ordering a List of WordEntries using kana sorting
 */
class KanaSortComparator : Comparator<WordEntry> {
	override fun compare(o1: WordEntry, o2: WordEntry): Int {
		// compareValues puts null kana before any non-null kana.
		return compareValues(o1.kana, o2.kana)
	}
}
