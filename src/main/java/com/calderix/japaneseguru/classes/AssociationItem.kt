package com.calderix.japaneseguru.classes

import app.database.ProgressState
import app.database.TranslationMode
import app.database.WordEntry

/**
 * One row of the association game: the word shown in the given mode (from) and the answer placed
 * beside it (to), in a group of rows checked together. Each group starts with a header row that
 * carries the group title and, in index, the number of words of the group.
 */
class AssociationItem(
    var mode: TranslationMode,
    var from: WordEntry,
    var to: WordEntry,
    var group: ProgressState,
    var text: String,
    var index: Int,
    var isHeader: Boolean
) {
    /** The row has been given an answer. */
    var isAudioOn: Boolean = false

    /** The group was checked and the answer of the row was wrong. */
    var isTranscriptOn: Boolean = false
}
