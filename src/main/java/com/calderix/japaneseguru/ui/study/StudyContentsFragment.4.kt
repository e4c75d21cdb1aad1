package com.calderix.japaneseguru.ui.study

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import app.database.Verb as DrawingList
import app.database.WordEntry as DrawingStudy
import app.database.KanaClassifier
import app.database.StudyDatabaseHelper
import kana.KanaConverter as KanaMatcher

class StudyContentsFragment : CustomFragment() {

    var itemsWords: MutableList<DrawingStudy> = mutableListOf()
    var itemsCharacters: List<DrawingStudy> = mutableListOf()
    var itemsOnline: MutableList<DrawingStudy> = mutableListOf()

    var words: MutableList<DrawingStudy> = mutableListOf()
    var characters: MutableList<DrawingStudy> = mutableListOf()

    private var charactersOnly = false
    private var kanjisOnly = false

    companion object {
        var drawingList: DrawingList? = null
    }

    private var onlineWords = mutableListOf<String>()

    // region fetch data


    suspend fun loadCharacters(online: Boolean = false) {
        itemsCharacters = mutableListOf()
        itemsOnline = mutableListOf()
        characters = mutableListOf()
        if (drawingList != null) {

            if (online) {

                val uniqueCharacters = LinkedHashMap<String, String>() // Keys keep each character only once

                // Collect the non-kana characters of the online words
                for (word in onlineWords) {
                    for (char in word) {
                        // Skip carriage return (\r) and line feed (\n) and spaces characters
                        if (char != '\r' && char != '\n' && char != ' ' && char.toString().isNotEmpty()) {
                            if (!KanaClassifier.isKana(char)) {
                                uniqueCharacters.put(char.toString(), "")
                            }
                        }
                    }
                }


                // The characters are stored before the query runs, and the query reads only the
                // temporary study rows (DS.IS_TMP = 1).
                val databaseHelper = ApplicationController.instance.getDatabase()

                databaseHelper.storeCharacters(uniqueCharacters)

                // Open a database connection
                val readableDatabase: SQLiteDatabase = databaseHelper.readableDatabase

                var studyList: MutableList<DrawingStudy> = mutableListOf()

                var cursor: Cursor? = null
                // Each language field is either a TD column or the literal '', so the select list
                // has the same columns in the same order for every lang value. For example, lang
                // == 2 yields " TD.FRENCH, " and the other eight fields stay ''.
                val RUSSIAN_FIELD = if ((ApplicationController.instance.lang == 7)) " TD.RUSSIAN, " else "'',"
                val THAI_FIELD = if (ApplicationController.instance.lang == 9) " TD.THAI, " else "'',"
                val VIETNAMESE_FIELD = if (ApplicationController.instance.lang == 10) " TD.VIETNAMESE, " else "'',"
                val TURKISH_FIELD = if (ApplicationController.instance.lang == 14) " TD.TURKISH, " else "'',"
                val INDONESIAN_FIELD = if (ApplicationController.instance.lang == 15) " TD.INDONESIAN, " else "'',"
                val PORTUGUESE_FIELD = if (ApplicationController.instance.lang == 17) " TD.PORTUGUESE, " else "'',"
                val GERMAN_FIELD = if (ApplicationController.instance.lang == 6) " TD.GERMAN, " else "'',"
                val SPANISH_FIELD = if (ApplicationController.instance.lang == 4) " TD.SPANISH, " else "'',"
                val FRENCH_FIELD = if (ApplicationController.instance.lang == 2) " TD.FRENCH, " else "'',"
                var selectionString: String
                selectionString = " SELECT " +
                        databaseHelper.languageColumn + ",  D.JAPANESE,  D.KANA,  D.ROMAJI, " +
                        " TD.ENGLISH, " + FRENCH_FIELD + SPANISH_FIELD + GERMAN_FIELD + RUSSIAN_FIELD + PORTUGUESE_FIELD + TURKISH_FIELD + INDONESIAN_FIELD + THAI_FIELD + VIETNAMESE_FIELD + " D.ENTRY_ORDER " +
                        " FROM " +
                        " DRAWING_STUDY DS " +
                        " JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID)) " +
                        " JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) " +
                        " JOIN DRAWING_STUDY_CHARACTER DSC ON (DSC.STUDY_ID = DS.STUDY_ID) " +
                        " WHERE DS.IS_TMP = 1"
                try {
                    cursor = readableDatabase.rawQuery(selectionString, arrayOf<String?>())

                    while (cursor != null && cursor.moveToNext()) {
                        val drawingStudy: DrawingStudy = Utils.readDrawingStudy(cursor, false)
                        // NULL translation columns become empty strings.
                        drawingStudy.english = cursor.getString(31) ?: ""
                        drawingStudy.french = cursor.getString(32) ?: ""
                        drawingStudy.spanish = cursor.getString(33) ?: ""
                        drawingStudy.extraH = cursor.getString(34) ?: ""
                        drawingStudy.russian = cursor.getString(35) ?: ""
                        drawingStudy.portuguese = cursor.getString(36) ?: ""
                        drawingStudy.turkish = cursor.getString(37) ?: ""
                        drawingStudy.indonesian = cursor.getString(38) ?: ""
                        StudyDatabaseHelper.fillStudyItem(drawingStudy, cursor, 39)
                        cursor.getInt(44)
                        studyList.add(drawingStudy)
                    }
                } catch (ex: Exception) {
                    Utils.logError(ex, "getDrawingStudiesCharacters()",
                            selectionString)
                }

                // The cursor is null here if rawQuery threw, and it is closed whether or not
                // reading succeeded.
                if (!(cursor == null)) {
                    cursor.close()
                }

                itemsOnline = studyList
                // sortedBy is stable, so rows with the same word keep their query order.
                itemsOnline = studyList.sortedBy { it.getWord() }.toMutableList()


            } else {
                val databaseHelper = ApplicationController.instance.getDatabase()
                itemsCharacters = databaseHelper.getDrawingStudies(drawingList!!, true)
            }

            // Both paths call loadDrawingStudies with isCharacters = true, so words and
            // wordsCreationOrder are not rebuilt here.
            loadDrawingStudies(true, online)
        }
    }

    var charactersCount: Int = 0

    var wordsCreationOrder: MutableList<DrawingStudy> = mutableListOf()

    private suspend fun loadDrawingStudies(isCharacters: Boolean, online: Boolean) {

        // Appends the translation of a group entry to the meaning of the group's first entry
        fun addStudy(study: DrawingStudy, item: DrawingStudy) {
            // This skips the entry itself, empty translations and translations already contained,
            // ignoring case. For example, meaning "eat" plus "Eat" stays "eat", while "drink"
            // gives "eat ; drink".
            if (item !== study && item.getTranslation().isNotEmpty()
                    && !study.getMeaning().lowercase().contains(item.getTranslation().lowercase())) {
                study.setMeaning(study.getMeaning() + (if (study.getMeaning().isNotEmpty()) " ; " else "") + item.getTranslation())
            }
        }

        try {
            var uniqueCharacters = LinkedHashMap<String, String>() // Keys keep each character only once

            if (!isCharacters) {
                // The counter is reset only when words are loaded.
                charactersCount = 0
            }


            var gornaList = if (!online) (if (!isCharacters) itemsWords else itemsCharacters) else itemsOnline

            // Group the studies by word
            var grouped = LinkedHashMap<String, MutableList<DrawingStudy>>()
            // LinkedHashMap keeps words in first-seen order, and each group keeps its input order.
            for (study in gornaList) {
                val group = grouped[study.getWord()]
                if (group != null) {
                    group.add(study)
                    continue
                }
                grouped[study.getWord()] = mutableListOf(study)
            }

            // This assumes a single-character list until a longer word is found below.
            if (!isCharacters) charactersOnly = true
            if (!isCharacters) {
                words = mutableListOf()
                wordsCreationOrder = mutableListOf()
            } else {
                characters = mutableListOf()
            }

            // Sort each group, merge it into its first entry and file that entry as a word or a character
            for (g0 in grouped.keys) {
                // maxOf cannot fail here, because every group is created with one study.
                var maxZ = grouped[g0]!!.maxOf { it.getLevel() }

                grouped[g0] = grouped[g0]?.sortedByDescending { it.getLevel() }!!.toMutableList()

                // When an entry has primaryFlag 1, flagged entries go first, with ties ordered by
                // level if any level is non-zero. secondaryFlag is used only when no primaryFlag
                // is set.
                if (grouped[g0]!!.any({ it.primaryFlag == 1 })) {

                    val comparator = compareByDescending<DrawingStudy> { it.primaryFlag }
                    if (maxZ != 0) grouped[g0] = grouped[g0]!!.sortedWith(comparator.thenByDescending { it.getLevel() }).toMutableList()
                    else grouped[g0] = grouped[g0]!!.sortedWith(comparator).toMutableList()
                } else if (grouped[g0]!!.any({ it.secondaryFlag == 1 })) {

                    val comparator = compareByDescending<DrawingStudy> { it.secondaryFlag }
                    if (maxZ != 0) grouped[g0] = grouped[g0]!!.sortedWith(comparator.thenByDescending { it.getLevel() }).toMutableList()
                    else grouped[g0] = grouped[g0]!!.sortedWith(comparator).toMutableList()
                }

                // When any level is non-zero, the group ends up ordered by level, highest first.
                // Stable sorting keeps the flag order among equal levels.
                if (maxZ != 0 && grouped[g0]!!.any { it.getLevel() == maxZ }) {
                    if (grouped[g0]!!.any { it.getLevel() == maxZ }) grouped[g0] = grouped[g0]!!.sortedByDescending { it.getLevel() }.toMutableList()
                }

                if (grouped[g0] != null) {
                    // The first entry after sorting represents the group and collects the other
                    // entries' translations.
                    val drawingStudy = grouped[g0]!![0]

                    grouped[g0]?.forEach { addStudy(drawingStudy, it) }

                    // If no meaning was built, the entry's own translation becomes the meaning.
                    if (drawingStudy.getMeaning().length == 0 && drawingStudy.getTranslation().length > 0) {
                        if (!drawingStudy.getMeaning().lowercase()
                                        .contains(drawingStudy.getTranslation().lowercase())) drawingStudy.setMeaning(drawingStudy.getMeaning() + (if (drawingStudy.getMeaning().length > 0) " ; " else "") + drawingStudy.getTranslation())
                    }

                    var count = 0
                    for (c in drawingStudy.getMeaning()) {
                        if (c == '"') {
                            count += 1
                        }
                    }

                    // A lone double quote is removed, while two or more are kept. For example, say
                    // "hi becomes say hi.
                    if (count == 1) {
                        drawingStudy.setMeaning(drawingStudy.getMeaning().replace("\"", ""))
                    }

                    // Text mode 0 copies primaryText into extraD, and any other mode copies
                    // secondaryText. An empty text leaves extraD unchanged.
                    if (ApplicationController.instance.getPlan().getTextMode() == 0) {
                        if (drawingStudy.primaryText.length > 0) {
                            drawingStudy.extraD = drawingStudy.primaryText
                        }
                    } else {
                        if (drawingStudy.secondaryText.length > 0) {
                            drawingStudy.extraD = drawingStudy.secondaryText
                        }
                    }

                    if (!isCharacters) {
                        // '$' is ignored when measuring, so "$日" has length 1 and keeps
                        // charactersOnly set.
                        if (drawingStudy.getWord().replace("$", "").length > 1) {
                            charactersOnly = false
                        }
                    }

                    drawingStudy.sectionKey = "Z"

                    if (!isCharacters) {


                        // This collects each character that does not match KanaMatcher(4) and is
                        // neither '$' nor 'ー'. On plans that are not unrestricted, it keeps only
                        // characters in availableCharacters, unless the list's isDone or
                        // isFavorite value is one of those listed.
                        for (c in drawingStudy.getWord()) {
                            var t = KanaMatcher(4)
                            if (!t.matches(c.toString())) {
                                if (c.toString().replace("$", "").length > 0) {
                                    if (c.toString() != "ー") {
                                        if (!ApplicationController.instance.getPlan().isUnrestricted()) {
                                            if ((drawingList?.isDone() != "7770e634-bbf5-4ce4-a722-e8bb63414a4a") && (drawingList?.isDone() != "6527ed60-4105-44da-9e69-6d63b774f4aa")
                                                    && (drawingList?.isFavorite() ?: 0) != 10 && (drawingList?.isFavorite() ?: 0) != 13
                                            ) {
                                                if (ApplicationController.instance.getDatabase().availableCharacters.contains(c.toString())) uniqueCharacters.put(c.toString(), c.toString())
                                            } else {
                                                uniqueCharacters.put(c.toString(), c.toString())
                                            }
                                        } else {
                                            uniqueCharacters.put(c.toString(), c.toString())
                                        }

                                    }

                                }

                            }

                        }


                        drawingStudy.layoutResId = 2131558646

                        // For isFavorite 4 or 5, the study is updated first. Then 4 adds every
                        // word and 5 only enabled ones. 10, 12 and 13 add every word, and any
                        // other value adds only enabled ones.
                        if ((drawingList?.isFavorite() ?: 0) == 5 || (drawingList?.isFavorite() ?: 0) == 4) {

                            Utils.updateStudy(context, drawingStudy, drawingList, false, false, false)
                            if (((drawingList?.isFavorite() ?: 0) == 5 && drawingStudy.isEnabled()) || (drawingList?.isFavorite() ?: 0) == 4) {
                                words.add(drawingStudy)
                                wordsCreationOrder.add(drawingStudy)
                            }

                        } else if ((drawingList?.isFavorite() ?: 0) == 10 || (drawingList?.isFavorite() ?: 0) == 13 || (drawingList?.isFavorite() ?: 0) == 12) {

                            words.add(drawingStudy)
                            wordsCreationOrder.add(drawingStudy)

                        } else {
                            if (drawingStudy.isEnabled()) {
                                words.add(drawingStudy)
                                wordsCreationOrder.add(drawingStudy)
                            }
                        }

                    } else {
                        drawingStudy.layoutResId = 2131558642
                        characters.add(drawingStudy)
                    }

                }
            }

            // On plans that are not unrestricted, and for lists outside the listed isDone and
            // isFavorite values, primaryFlag words and characterFlag characters are dropped after
            // grouping.
            if (drawingList?.isDone() != "7770e634-bbf5-4ce4-a722-e8bb63414a4a"
                && (drawingList?.isDone() != "6527ed60-4105-44da-9e69-6d63b774f4aa")
                && (drawingList?.isFavorite() != 10)
                && (drawingList?.isFavorite() != 13)
                && !ApplicationController.instance.getPlan().isUnrestricted()
            ) {

                words.removeAll {
                    it.primaryFlag == 1
                }
                wordsCreationOrder.removeAll {
                    it.primaryFlag == 1
                }
                characters.removeAll {
                    it.characterFlag == 1
                }
            }

            if (charactersOnly) {
                // kanjisOnly is true when no word in itemsWords, with '$' removed, matches
                // KanaMatcher(4). It reads itemsWords on both the word and character paths.
                kanjisOnly = itemsWords.none { item -> KanaMatcher(4).matches(item.getWord().replace("$", "")) }
            }
            if (!isCharacters) {

                // The count is normally the number of distinct collected characters. For the
                // listed isDone values it falls back to the number of words.
                if ((drawingList?.isDone() != "7770e634-bbf5-4ce4-a722-e8bb63414a4a") && ((drawingList?.isDone() != "2d14d83f-2a1d-4349-8c36-093cc0d9ded2"))) {

                    charactersCount = uniqueCharacters.size
                    for (keyValuePair in uniqueCharacters) {
                        Utils.log(keyValuePair.key + " - " + keyValuePair.value)
                    }
                }
                else charactersCount = words.count()

                // For single-character word lists, each word is one character, so the word count
                // is used.
                if (charactersOnly) charactersCount = words.count()

                if (charactersOnly) words.forEach { word -> word.layoutResId = 2131558642 }

                if (Utils.isCachingEnabled()) {
                    // A copy is cached, so later changes to words do not alter the cache.
                    drawingList?.cachedWords = words.toMutableList()
                }


                // An empty word list is not treated as a characters-only list.
                if (words.count() == 0) charactersOnly = false

            } else {
                if (Utils.isCachingEnabled()) {
                    drawingList?.cachedCharacters = characters.toMutableList()
                }
            }

        } catch (e: Exception) {
        }
    }

//endregion

}
