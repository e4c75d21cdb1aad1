package com.calderix.japaneseguru.ui.settings.classes

class SessionFile {
    // Setting a also sets file_name
    var a = ""
        set(value) {
            field = value
            file_name = value
        }
    // Setting b also sets file_content
    var b = ""
        set(value) {
            field = value
            file_content = value
        }
    /**
     * Writing these does not update a or b; only a and b copy their value here.
     */
    var file_name = ""
    var file_content = ""
}
