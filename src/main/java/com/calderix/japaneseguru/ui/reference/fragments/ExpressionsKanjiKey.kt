package com.calderix.japaneseguru.ui.reference.fragments

import app.database.WordEntry

/** Secondary sort key for expressions. */
internal object ExpressionsKanjiKey : (WordEntry) -> Comparable<*> {
    /**
     * Orders entries that share a level by their kanji value.
     */
    override fun invoke(w: WordEntry): Comparable<*> = w.kanji
}
