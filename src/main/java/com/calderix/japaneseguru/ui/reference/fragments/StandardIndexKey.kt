package com.calderix.japaneseguru.ui.reference.fragments

import app.database.WordEntry

/** Secondary sort key for standard browsing. */
internal object StandardIndexKey : (WordEntry) -> Comparable<*> {
    /**
     * Orders entries that share a level by indexC.
     */
    override fun invoke(w: WordEntry): Comparable<*> = w.indexC
}
