package app.util

/** Comparisons shared by the sorts of the lists. */
object ComparatorUtils {

    /** Orders two texts by their natural order; a null text comes first. */
    @JvmStatic
    fun compareStrings(first: String?, second: String?): Int = compareValues(first, second)
}
