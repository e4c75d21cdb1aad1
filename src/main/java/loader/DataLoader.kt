package loader

import com.calderix.japaneseguru.classes.ApplicationController

/** Makes sure the data the character filters read is loaded: the components of each kanji. */
object DataLoader {
    @JvmStatic
    fun prepare() {
        try {
            ApplicationController.instance.database.loadComponents()
        } catch (e: Exception) {
            com.calderix.japaneseguru.classes.Utils.logError("DataLoader.prepare", e)
        }
    }
}
