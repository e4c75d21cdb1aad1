/*
 * Holds one drawing list as a mutable record: names, group names and descriptions in five
 * languages, two maps, flags, an identifier and two Long dates, all defaulted.
 */
package com.calderix.japaneseguru.ui.settings.classes

class DrawingListDocument {
    var list_id = 0
    var name_english = ""
    var name_french = ""
    var name_spanish = ""
    var name_german = ""
    var name_russian = ""
    var group_name_english = ""
    var group_name_french = ""
    var group_name_spanish = ""
    var group_name_german = ""
    var group_name_russian = ""
    var description_english = ""
    var description_french = ""
    var description_spanish = ""
    var description_german = ""
    var description_russian = ""
    var study = false
    /**
     * Both maps start empty; since they are var and mutable, they can be replaced or edited in
     * place.
     */
    var studies: MutableMap<String, Int> = mutableMapOf()
    var sections: MutableMap<Int, String> = mutableMapOf()
    var is_kanji = false
    var uuid = ""
    var date_creation: Long = 0
    var date_update: Long = 0
}
