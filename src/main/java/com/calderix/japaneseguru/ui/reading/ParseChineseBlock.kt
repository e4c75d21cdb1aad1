/*
 * Builds the reading items for a Chinese text block from segments that are already split, then
 * shows the block on the main thread. Items are built only when the fragment's readingItems list
 * is still empty. The Ref parameters carry state from one segment to the next and back to the
 * caller: lineBreak changes how the next segment is handled, isTitle is cleared once the title is
 * complete, and itemCount and characterCount add up. Each segment also adds to the shared
 * completeText and may add to the words collection.
 */
package com.calderix.japaneseguru.ui.reading

import kana.KanaConverter as ChineseCharChecker
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Taking Ref wrappers instead of plain values lets the caller read the flags and counters that
 * this function changes.
 */
internal suspend fun ReadingFragment.parseChineseBlock(
    parsedText: kotlin.jvm.internal.Ref.ObjectRef<kotlin.collections.List<kotlin.String>>,
    isTitle: kotlin.jvm.internal.Ref.BooleanRef,
    lineBreak: kotlin.jvm.internal.Ref.BooleanRef,
    currentText: kotlin.String,
    itemCount: kotlin.jvm.internal.Ref.IntRef,
    characterCount: kotlin.jvm.internal.Ref.IntRef,
    title: kotlin.jvm.internal.Ref.ObjectRef<kotlin.String>,
    fragment: com.calderix.japaneseguru.ui.reading.ReadingFragment
) {
    // If items already exist, no new ones are built and the function goes straight to display.
    if (readingItems.isEmpty()) {
        var titleText = ""
        for (part in parsedText.element) {
            val item = ReadingFragment.ReadingItem()
            item.isTitle = isTitle.element
            if (lineBreak.element) {
                item.wrapBefore = true
            }
            // Only the part before the first "@" is kept, and double newlines become single ones
            // before trimming, so "你好@x" gives "你好".
            var text = part.split("@")[0].replace("\n\n", "\n").trim()
            Utils.log("CHINESE: $text")
            // A segment that trims to nothing produces no item.
            if (text.contains("\n") || text.trim().length != 0) {
                if (text.trim() != "\$\$" && text.trim() != "\u00a7\u00a7") {
                    // A plain segment, or any segment that follows a line break, is kept as
                    // trimmed text and clears lineBreak. Any other segment becomes a footer item
                    // and sets lineBreak, so the segment after it is always taken as text.
                    if ((!text.contains("\n") && !text.contains("\u00a7")) || lineBreak.element) {
                        text = text.trim()
                        lineBreak.element = false
                    } else {
                        if (isTitle.element && currentText.length != 0) {
                            // The title segment is replaced with a newline only for the reading
                            // list with this exact uuid; other lists keep its text.
                            if (ReadingFragment.selectedReadingList?.uuid == "6527ed60-4105-44da-9e69-6d63b774f4aa") {
                                item.wrapBefore = false
                                text = "\n"
                            }
                        } else {
                            item.wrapBefore = false
                            text = "\n"
                        }
                        lineBreak.element = true
                        item.isFooter = true
                    }
                } else {
                    // Paragraph break marker
                    item.wrapBefore = true
                    lineBreak.element = true
                    // A marker segment gives two items: this extra newline item is added first,
                    // then the item for the segment itself.
                    val breakItem = ReadingFragment.ReadingItem()
                    breakItem.chinese = "\n"
                    breakItem.wrapBefore = true
                    readingItems.add(breakItem)
                    text = "\n"
                }
                // Any marker character left in the text empties it and clears lineBreak, so the
                // item shows nothing.
                if (text.contains("\u00a7")) {
                    lineBreak.element = false
                    item.wrapBefore = false
                    text = ""
                }
                var pinyin: String
                var chinese: String
                if (text.contains("{") || text.contains("[")) {
                    // Text in braces (and in square brackets unless they end the word) is the reading
                    val stopAtSquare =
                        if (!text.contains("{") && ChineseCharChecker(4).matches(text.split("{").first())) false else true
                    val characters = ArrayList<String>(text.length)
                    for (index in 0 until text.length) {
                        characters.add(text[index].toString())
                    }
                    chinese = ""
                    pinyin = ""
                    var inside = false
                    // Characters inside a reading go only to pinyin. Characters outside go to
                    // chinese, and also to pinyin when they pass the checker. For "A{b}", where A
                    // fails the checker, chinese is "A" and pinyin is "b". A "]" ends the walk.
                    loop@ for (character in characters) {
                        when (character) {
                            "]" -> break@loop
                            "}" -> inside = false
                            "{" -> inside = true
                            "[" -> if (stopAtSquare) break@loop else inside = true
                            else -> {
                                if (inside || ChineseCharChecker(4).matches(character)) {
                                    pinyin += character
                                }
                                if (!inside) {
                                    chinese += character
                                }
                            }
                        }
                    }
                    // When the two strings are identical there was no separate reading, so no
                    // pinyin is stored.
                    if (pinyin == chinese) {
                        pinyin = ""
                    }
                } else {
                    pinyin = ""
                    chinese = text
                }
                // With a "[", the search key is the text after the first "[" with "]" removed, so
                // "X[Y]" gives "Y".
                val search = if (text.contains("[")) {
                    text.split("[")[1].replace("]", "")
                } else {
                    chinese
                }
                // The dictionary is prepared before the HSK lookups below read it.
                ApplicationController.instance.prepareChineseDictionary()
                item.chinese = chinese
                item.chineseDisplay = chinese
                item.pinyin = pinyin
                item.zhuyin = pinyin
                item.search = if (search.length > 0) search else chinese
                item.isFooter = lineBreak.element
                // HSK is checked in this order: a single character against hskCharacters or a
                // longer word against hskWords, then the pinyin against hskWords, then the search
                // key with the same one-character or word rule.
                if (chinese.trim().length == 1) {
                    if (ApplicationController.instance.chineseDictionary.hskCharacters.containsKey(chinese.trim())) {
                        item.hsk = true
                    }
                } else if (ApplicationController.instance.chineseDictionary.hskWords.containsKey(chinese.trim())) {
                    item.hsk = true
                }
                if (!item.hsk && ApplicationController.instance.chineseDictionary.hskWords.containsKey(pinyin.trim())) {
                    item.hsk = true
                }
                if (!item.hsk) {
                    if (search.trim().length == 1) {
                        if (ApplicationController.instance.chineseDictionary.hskCharacters.containsKey(search.trim())) {
                            item.hsk = true
                        }
                    } else if (ApplicationController.instance.chineseDictionary.hskWords.containsKey(search.trim())) {
                        item.hsk = true
                    }
                }
                // The check is a substring test. "12" matches the digit string but "13" does not,
                // and an empty chinese matches every list.
                if ("\u00b7\uff0c\uff1f\uff01\u3002.,:;?!%-_+*\uff0f/\u300a\u300b\u2026\uff08\uff09()\u3001\u3001\u201c\u2018\u2019\u201d\"'\uff1b\uff1a\u300c\u300e\u300f\u300d\u3010\u3011\uff3b\uff3d\u3008\u3009\u3014\u3015\ufe41\ufe42\u2026\u2014\uff5e\n".contains(chinese)
                    || "0123456789".contains(chinese)
                    || "abcdefghijklmnopqrstuvwxyz".contains(chinese.lowercase(Locale.ROOT))
                ) {
                    item.isPunctuation = true
                    if (readingItems.isNotEmpty()
                        && (readingItems.last().isFooter
                                || readingItems.last().chinese == "                                                                       ")
                        && item.chinese.endsWith(":")
                    ) {
                        item.chinese = "" + item.chinese
                        item.chineseDisplay = item.chinese
                    }
                } else {
                    // The converted form is added to words only when it is not blank and the raw
                    // search key is a vocabulary entry.
                    val converted = Utils.convertWord(search)
                    if (converted.trim().length > 0 && ApplicationController.instance.chineseDictionary.vocabulary.containsKey(search)) {
                        ReadingFragment.words.add(converted.trim())
                    }
                }
                // Footer and punctuation items are not counted. characterCount adds the untrimmed
                // length of chinese.
                if (!lineBreak.element && !item.isPunctuation) {
                    itemCount.element++
                    characterCount.element = chinese.length + characterCount.element
                }
                // Every item adds its trimmed text to completeText, including punctuation and
                // footers.
                ReadingFragment.completeText = ReadingFragment.completeText + chinese.trim()
                readingItems.add(item)
                if (isTitle.element) {
                    titleText += chinese.trim()
                    // Once the whole title is read, add a separator line below it
                    if (titleText == title.element.replace(" ", "").replace("\n", "")) {
                        val separator = ReadingFragment.ReadingItem()
                        separator.wrapBefore = true
                        separator.isTitle = true
                        separator.chinese = "\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af"
                        separator.chineseDisplay = separator.chinese
                        separator.isFooter = true
                        readingItems.add(separator)
                        isTitle.element = false
                    }
                }
            }
        }
    }
    Utils.log("COMPLETE TEXT: " + ReadingFragment.completeText)
    // Without a context, nothing is shown. Display switches to Dispatchers.Main because it touches
    // views.
    val context = context ?: return
    withContext(Dispatchers.Main) {
        showChineseBlock(context, fragment, characterCount, itemCount, currentText)
    }
}
