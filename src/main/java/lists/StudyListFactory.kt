package lists

import android.content.Context
import app.database.HeaderInfo
import app.database.Verb
import com.calderix.japaneseguru.R

/**
 * Builds the lists that are not stored in the database: the headers and summary rows of the study
 * lists screen (information, all, current, coming, today, known, difficult, errors, favorites)
 * and the folder that heads the online lists. The type becomes the list's level, which the
 * database queries, icons and colours read.
 */
object StudyListFactory {

    const val TYPE_INFORMATION = 2
    const val TYPE_FOLDER = 3
    const val TYPE_ALL = 4
    const val TYPE_CURRENT = 5
    const val TYPE_COMING = 6
    const val TYPE_KNOWN = 7
    const val TYPE_DIFFICULT = 8
    const val TYPE_ERRORS = 9
    const val TYPE_TODAY = 11
    const val TYPE_FAVORITES = 12

    @JvmStatic
    fun create(context: Context?, type: Int): Verb {
        val list = Verb()
        list.level = type
        list.settings = HeaderInfo()
        val title = titleRes(type)
        if (context != null && title != 0) list.setDefault(context.getString(title))
        return list
    }

    @JvmStatic
    fun createList(context: Context?, type: Int): Verb = create(context, type)

    @JvmStatic
    fun createSpecialList(context: Context?, type: Int): Verb = create(context, type)

    @JvmStatic
    fun createFolder(context: Context?, type: Int): Verb = create(context, type)

    private fun titleRes(type: Int): Int = when (type) {
        TYPE_INFORMATION -> R.string.special_list_information
        TYPE_FOLDER -> R.string.special_list_online
        TYPE_ALL -> R.string.special_list_all
        TYPE_CURRENT -> R.string.special_list_current
        TYPE_COMING -> R.string.special_list_coming
        TYPE_KNOWN -> R.string.special_list_known
        TYPE_DIFFICULT -> R.string.special_list_difficult
        TYPE_ERRORS -> R.string.special_list_errors
        TYPE_TODAY -> R.string.special_list_today
        TYPE_FAVORITES -> R.string.special_list_favorites
        else -> 0
    }
}
