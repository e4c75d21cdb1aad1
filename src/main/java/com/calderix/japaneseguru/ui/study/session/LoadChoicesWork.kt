/*
 * Builds three wrong-answer choices for the current study item and writes them into the three Ref
 * holders, which the caller reads after execute() returns. execute() first gathers a pool of
 * candidates from one of three sources, chosen by the item's reading and the fragment's listen
 * flag: KanaClassifier word lists, the database's random entries, or the fragment's available
 * words plus the database's listsById keys. Whenever the pool holds fewer than four entries, a
 * later step widens it or replaces it. Three entries are then drawn at random, each removed before
 * the next draw. In translation mode each drawn entry is turned into a meaning or an HTML summary.
 */
package com.calderix.japaneseguru.ui.study.session

import com.calderix.japaneseguru.classes.ApplicationController
import app.database.KanaClassifier
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kana.KanaConverter as ScriptMatcher

/**
 * random is used only for the three draws at the end. The three Ref holders are pure outputs: each
 * is overwritten, and any value it held before is never read.
 */
class LoadChoicesWork(
    private val fragment: PronunciationFragment,
    private val random: Random,
    private val transcription1: Ref.ObjectRef<String>,
    private val transcription2: Ref.ObjectRef<String>,
    private val transcription3: Ref.ObjectRef<String>
) {
    fun execute() {
        // kat is true when at least four candidates exist before the final fallback. It only
        // decides whether the listsById keys are appended.
        var kat = false
        // True only for a kanji string of length one, measured before "$" is stripped, that
        // ScriptMatcher(4) does not match. It is passed unchanged to every getRandomEntries call.
        val purekatakana =
            fragment.currentDrawingStudy.kanji.length == 1 && !ScriptMatcher(4)
                .matches(fragment.currentDrawingStudy.kanji.replace("$", ""))
        // In the listen path, kat2 adds a same-first-character condition. It also makes the third
        // argument of the fallback getRandomEntries call true.
        val kat2 = ScriptMatcher(4).matches(fragment.currentDrawingStudy.kanji.replace("$", ""))
        var possible: MutableList<String>
        // A "$" in the reading selects the kana word lists: hiragana words when not listening,
        // katakana words when listening. Duplicates are removed and the answer's own forms are
        // filtered out.
        if (fragment.currentDrawingStudy.reading.contains("$")) {
            possible = if (!fragment.listen) KanaClassifier.hiraganaWords.distinct().filter {
                // Besides the kana, this excludes the last space-separated word of meaning().
                it != fragment.currentDrawingStudy.kana &&
                        it != fragment.currentDrawingStudy.meaning().split(" ").last()
            }.toMutableList() else KanaClassifier.katakanaWords.distinct().filter {
                it != fragment.currentDrawingStudy.kanji.replace(
                    "$",
                    ""
                ) && it != fragment.currentDrawingStudy.kana
            }.toMutableList()
        } else if (!fragment.listen) {
            // The third getRandomEntries argument is true when KanaClassifier sees the stripped
            // kanji as kana or scriptMode is 1. The remaining arguments are the same in both
            // calls.
            if (KanaClassifier.isKana(fragment.currentDrawingStudy.kanji.replace("$", "")) ||
                ApplicationController.instance().preferences.scriptMode == 1
            ) {
                possible = ApplicationController.instance().database.getRandomEntries(
                    fragment.currentDrawingStudy.kanji.replace("$", ""),
                    fragment.currentDrawingStudy.extra,
                    true,
                    true,
                    purekatakana,
                    true
                ).toMutableList()
            } else {
                possible = ApplicationController.instance().database.getRandomEntries(
                    fragment.currentDrawingStudy.kanji.replace("$", ""),
                    fragment.currentDrawingStudy.extra, false, true, purekatakana,
                    true
                ).toMutableList()
            }
        } else {
            // In listening mode the pool comes from the fragment's word list when it holds more
            // than five words, otherwise from the listsById keys. A candidate must differ from the
            // answer and its kana and have the answer's stripped length. Under kat2 it must also
            // share the answer's first character.
            if ((fragment.availableWords?.size ?: 0) > 5) {
                possible =
                    fragment.availableWords!!.map { it.kanji }.filter {
                        if (!kat2) {
                            it != fragment.currentDrawingStudy.kanji.replace("$", "") &&
                                    it != fragment.currentDrawingStudy.kana &&
                                    it.length == fragment.currentDrawingStudy.kanji.replace(
                                "$",
                                ""
                            ).length
                        } else {
                            it != fragment.currentDrawingStudy.kanji.replace("$", "") &&
                                    it != fragment.currentDrawingStudy.kana &&
                                    it.length == fragment.currentDrawingStudy.kanji.replace(
                                "$",
                                ""
                            ).length &&
                                    it.first() == fragment.currentDrawingStudy.kanji.first()
                        }
                    }.toMutableList()

                // Not enough words of the same length: drop the length condition
                if (possible.size < 4)
                    // This second pass keeps the first-character test under kat2 but drops the
                    // length test.
                    possible.addAll(fragment.availableWords!!.map { it.kanji.replace("$", "") }
                        .filter {
                            if (!kat2) {
                                it != fragment.currentDrawingStudy.kanji.replace(
                                    "$",
                                    ""
                                ) && it != fragment.currentDrawingStudy.kana
                            } else {
                                it != fragment.currentDrawingStudy.kanji.replace(
                                    "$",
                                    ""
                                ) && it != fragment.currentDrawingStudy.kana && it.first() == fragment.currentDrawingStudy.kanji.first()
                            }
                        }.toMutableList())
            } else {
                // Example: an answer of "$ABC" strips to "ABC", so only three-character keys other
                // than "ABC" and the kana pass this first filter.
                possible = ApplicationController.instance().database.listsById.keys.filter {
                    if (!kat2) {
                        it != fragment.currentDrawingStudy.kanji.replace("$", "") &&
                                it != fragment.currentDrawingStudy.kana &&
                                it.length == fragment.currentDrawingStudy.kanji.replace("$", "").length
                    } else {
                        it != fragment.currentDrawingStudy.kanji.replace("$", "") &&
                                it != fragment.currentDrawingStudy.kana &&
                                it.length == fragment.currentDrawingStudy.kanji.replace("$", "").length &&
                                it.first() == fragment.currentDrawingStudy.kanji.first()
                    }
                }.toMutableList()

                // Not enough words of the same length: drop the length condition
                if (possible.size < 4)
                    possible.addAll(ApplicationController.instance().database.listsById.keys.filter {
                        if (!kat2) {
                            it != fragment.currentDrawingStudy.kanji.replace("$", "") && it != fragment.currentDrawingStudy.kana
                        } else {
                            it != fragment.currentDrawingStudy.kanji.replace(
                                "$",
                                ""
                            ) && it != fragment.currentDrawingStudy.kana &&
                                    it.first() == fragment.currentDrawingStudy.kanji.first()
                        }
                    }.toMutableList())
            }
            // Last resort in listening mode: every listsById key except the answer and its kana,
            // with no length or first-character test.
            if (possible.size < 4)
                possible.addAll(ApplicationController.instance().database.listsById.keys.filter {
                    it != fragment.currentDrawingStudy.kanji.replace(
                        "$",
                        ""
                    ) && it != fragment.currentDrawingStudy.kana
                }.toMutableList())
        }
        // Too few choices so far: ask the database for random entries instead
        if (possible.isEmpty() || possible.size < 4) {
            // The pool is replaced here, not extended. The fourth argument is false, unlike the
            // true used in the not-listening path. The third argument is true when kat2 holds or
            // scriptMode is 1.
            possible =
                if (kat2 || ApplicationController.instance().preferences.scriptMode == 1) {
                    ApplicationController.instance().database.getRandomEntries(
                        fragment.currentDrawingStudy.kanji.replace("$", ""),
                        fragment.currentDrawingStudy.extra, true, false,
                        purekatakana,
                        true
                    ).toMutableList()
                } else {
                    ApplicationController.instance().database.getRandomEntries(
                        fragment.currentDrawingStudy.kanji.replace("$", ""),
                        fragment.currentDrawingStudy.extra, false, false,
                        purekatakana,
                        true
                    ).toMutableList()
                }
        }
        if (possible.isNotEmpty() && possible.size >= 4) {
            kat = true
        } else {
            kat = false
        }

        // When the pool is still short, every listsById key except the answer and its kana is
        // appended.
        if (!kat) {
            possible.addAll(ApplicationController.instance().database.listsById.keys.filter {
                it != fragment.currentDrawingStudy.kanji.replace(
                    "$",
                    ""
                ) && it != fragment.currentDrawingStudy.kana
            }.toMutableList())
        }

        // Each draw calls nextInt(possible.size), so the pool must still hold an entry. Three
        // draws are made, each from what the previous removal left.
        var selected = possible[random.nextInt(possible.size)]
        possible.remove(selected)
        // Without translation, the drawn entry with "$" stripped becomes the choice text. With
        // translation, the entry is resolved through fragment.getItem and rendered.
        if (!fragment.translation) {
            transcription1.element = selected.replace("$", "")
        } else {
            var item = fragment.getItem(selected)
            // A single-character item that ScriptMatcher(4) does not match and that has a
            // non-blank meaningSelected shows only that meaning. Every other item shows its HTML
            // summary.
            if (item.kanji.replace("$", "").length == 1 && !ScriptMatcher(4)
                    .matches(item.kanji.replace("$", "")) && item.meaningSelected.trim()
                    .isNotEmpty()
            ) {
                transcription1.element = item.meaningSelected
            } else {
                transcription1.element = item.buildHtmlSummary(fragment.context)
                // When the answer's reading has no "$", every occurrence of the item's stripped
                // kanji in the summary becomes "~". For example, a summary naming the word twice
                // shows "~" twice.
                if (!fragment.currentDrawingStudy.reading.contains("$")) {
                    transcription1.element =
                        transcription1.element.replace(item.kanji.replace("$", ""), "~")
                }
                // A single bullet is dropped
                var count = 0
                // Bullets are counted one character at a time. With two or more bullets, all of
                // them are kept.
                for (i in transcription1.element.indices) if (transcription1.element[i].toString() == "•") count++
                if (count == 1) transcription1.element = transcription1.element.replace("•", "")
            }
        }

        // The second and third choices repeat the same draw-and-render steps on the pool left
        // after the earlier removals.
        selected = possible[random.nextInt(possible.size)]
        possible.remove(selected)
        if (!fragment.translation) {
            transcription2.element = selected.replace("$", "")
        } else {
            val item = fragment.getItem(selected)
            if (item.kanji.replace("$", "").length == 1 && !ScriptMatcher(4)
                    .matches(item.kanji.replace("$", "")) && item.meaningSelected.trim()
                    .isNotEmpty()
            ) {
                transcription2.element = item.meaningSelected
            } else {
                transcription2.element = item.buildHtmlSummary(fragment.context)
                if (!fragment.currentDrawingStudy.reading.contains("$")) {
                    transcription2.element =
                        transcription2.element.replace(item.kanji.replace("$", ""), "~")
                }
                var count = 0
                for (i in transcription2.element.indices) if (transcription2.element[i].toString() == "•") count++
                if (count == 1) transcription2.element = transcription2.element.replace("•", "")
            }
        }

        selected = possible[random.nextInt(possible.size)]
        possible.remove(selected)
        if (!fragment.translation) {
            transcription3.element = selected.replace("$", "")
        } else {
            val item = fragment.getItem(selected)
            if (item.kanji.replace("$", "").length == 1 && !ScriptMatcher(4)
                    .matches(item.kanji.replace("$", "")) && item.meaningSelected.trim()
                    .isNotEmpty()
            ) {
                transcription3.element = item.meaningSelected
            } else {
                transcription3.element =
                    item.buildHtmlSummary(fragment.context)
                if (!fragment.currentDrawingStudy.reading.contains("$")) {
                    transcription3.element =
                        transcription3.element.replace(item.kanji.replace("$", ""), "~")
                }
                var count = 0
                for (i in transcription3.element.indices) if (transcription3.element[i].toString() == "•") count++
                if (count == 1) transcription3.element = transcription3.element.replace("•", "")
            }
        }
    }
}
