package com.calderix.japaneseguru.ui.reference.fragments

import app.database.WordEntry

/** Primary sort key for standard browsing. */
internal object StandardLevelKey : (WordEntry) -> Comparable<*> {
    /**
     * An ascending sort puts entries with lower maxLevel values first.
     */
    override fun invoke(w: WordEntry): Comparable<*> = w.maxLevel
}
