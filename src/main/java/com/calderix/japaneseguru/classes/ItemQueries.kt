package com.calderix.japaneseguru.classes

import app.database.StudyDatabaseHelper
import app.database.WordEntry

/**
 * The study rows of the item screens, read through StudyDatabaseHelper.queryStudyEntriesDefault:
 * the three flags say whether the text is a comma-separated list of study ids, whether the rows
 * carry the data of their character, and whether rows of the same entry are added; each bit of
 * the mask (2, 4, 8) turns the matching flag off.
 */
object ItemQueries {
    @JvmStatic
    fun findItems(helper: StudyDatabaseHelper, character: String, isList: Boolean, withKanji: Boolean, withEntries: Boolean, mask: Int): ArrayList<WordEntry> {
        @Suppress("UNCHECKED_CAST")
        val rows = StudyDatabaseHelper.queryStudyEntriesDefault(helper, character, isList, withKanji, withEntries, mask) as ArrayList<WordEntry>
        return rows
    }

    /** The same query under the names the components and decomposition screens give it. */
    @JvmStatic
    fun queryComponents(helper: StudyDatabaseHelper, character: String, radicals: Boolean, fullOnly: Boolean, activeOnly: Boolean, limit: Int): ArrayList<WordEntry> =
        findItems(helper, character, radicals, fullOnly, activeOnly, limit)
}
