/*
 * Records one history entry: a time, right and wrong counters per practice mode, mastered counts
 * per mode, and a day, month and year.
 */
package com.calderix.japaneseguru.ui.settings.classes

class HistoryDocument {
    var time: Long = 0

    // Reading
    var reading_right: Long = 0
    var reading_wrong: Long = 0

    // Translations
    var translated_right: Long = 0
    var translated_wrong: Long = 0

    var mastered_reading: Long = 0
    var mastered_translated: Long = 0
    var mastered_drawing: Long = 0

    // Drawing
    var drawn_right: Long = 0
    var drawn_wrong: Long = 0

    /**
     * day is Long while month and year are Int.
     */
    var day: Long = 0
    var month = 0
    var year = 0
}
