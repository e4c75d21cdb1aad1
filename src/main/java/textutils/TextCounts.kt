package textutils

/** The number of characters of the text; 0 for an empty one. */
fun CharSequence.verbCount(): Int = length
