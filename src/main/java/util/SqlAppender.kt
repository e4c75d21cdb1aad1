package util

/**
 * String joins used to build SQL conditions, messages and stroke paths, and the step that folds
 * one more field into a running hash code.
 */
object SqlAppender {

    @JvmStatic
    fun append(text: String, addition: String): String = text + addition

    @JvmStatic
    fun concat(text: String, addition: CharSequence): String = text + addition

    @JvmStatic
    fun appendInt(value: Int, prefix: String): String = prefix + value

    @JvmStatic
    fun mixHash(hash: Int, multiplier: Int, field: Any): Int = (hash + field.hashCode()) * multiplier
}
