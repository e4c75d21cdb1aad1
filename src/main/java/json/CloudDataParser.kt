package json

import com.calderix.japaneseguru.ui.settings.classes.CloudData
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Reads a backup (a file picked on the device or the cloud copy) back into CloudData. Text that
 * is not a backup gives null.
 */
class CloudDataParser {
    fun parse(text: String): CloudData? {
        return try {
            Gson().fromJson(text, CloudData::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }
}
