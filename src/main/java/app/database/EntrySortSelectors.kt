package app.database

/**
 * The keys searchEntries sorts dictionary results by: by default the match section (exact,
 * starts with, ...) then the reading; with the kana sort (dictionarySort 1) the reading then
 * the writing.
 */
object EntrySortSelectors {
    @JvmField
    val defaultPrimary: (WordEntry) -> Comparable<*>? = { it.sectionOrder }

    @JvmField
    val defaultSecondary: (WordEntry) -> Comparable<*>? = { it.kana }

    @JvmField
    val customPrimary: (WordEntry) -> Comparable<*>? = { it.kana }

    @JvmField
    val customSecondary: (WordEntry) -> Comparable<*>? = { it.kanji }
}
