/*
 * Tracks one study item's status flags and their dates, plus reading, translation and drawing
 * progress. The three progress groups share one shape: a current flag, an Int level, right and
 * wrong Long counters and three last values.
 */
package com.calderix.japaneseguru.ui.settings.classes

class DrawingStudyDocument {
    var study_id = ""
    var custom_text = ""

    // Status
    var favorite = false
    var history = false
    var added = false
    var included = false

    // Dates
    var favorite_date: Long = 0
    var history_date: Long = 0
    var added_date: Long = 0

    // Reading
    var is_current_reading = false
    /**
     * Level is Int while the counters are Long, so combining them needs an explicit conversion.
     */
    var reading_level = 0
    var reading_right: Long = 0
    var reading_wrong: Long = 0
    var last_reading_right: Long = 0
    var last_reading_wrong: Long = 0
    var last_reading: Long = 0

    // Translations
    var is_current_translation = false
    var translated_level = 0
    var translated_right: Long = 0
    var translated_wrong: Long = 0
    var last_translated_right: Long = 0
    var last_translated_wrong: Long = 0
    var last_translated: Long = 0

    // Drawing
    var is_current_drawing = false
    var drawing_level = 0
    var drawn_right: Long = 0
    var drawn_wrong: Long = 0
    var last_drawn_right: Long = 0
    var last_drawn_wrong: Long = 0
    var last_drawn: Long = 0
}
