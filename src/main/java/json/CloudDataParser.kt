package json

import com.calderix.japaneseguru.ui.settings.classes.CloudData
import com.google.gson.Gson

/**
 * Reads a backup (a file picked on the device or the cloud copy) back into CloudData. Text that
 * is not a backup throws Gson's JsonParseException, which the restore reports and recovers from.
 */
class CloudDataParser {
    fun parse(text: String): CloudData? {
        return Gson().fromJson(text, CloudData::class.java)
    }
}
