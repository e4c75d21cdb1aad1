package helpers

/** Puts one option callback in the list form that the option dialogs take. */
object BoxingUtils {

    @JvmStatic
    fun <A, B, R> wrap(action: (A, B) -> R): List<(A, B) -> R> = listOf(action)
}
