package com.calderix.japaneseguru.ui.study.session

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.work.Configuration
import androidx.work.WorkManager
import app.database.Verb
import com.calderix.japaneseguru.classes.ApplicationController

/**
 * The study tables the session screens read, made in the app's own database (the bundled
 * database file is not part of the tree), with one list of [words] (kanji to kana, romaji,
 * English). The translations database is attached the way the app attaches it.
 */
internal object SessionTestData {
    const val FREE_LIST_UUID = "6527ed60-4105-44da-9e69-6d63b774f4aa"

    private val studyColumns = listOf(
        "LAST_READING", "READING_LEVEL", "READING_RIGHT", "READING_WRONG", "LAST_READING_RIGHT", "LAST_READING_WRONG",
        "LAST_DRAWN", "DRAWING_LEVEL", "ADDED", "ADDED_DATE", "DRAWN_RIGHT", "DRAWN_WRONG", "LAST_DRAWN_RIGHT",
        "LAST_DRAWN_WRONG", "FAVORITE", "FAVORITE_DATE", "HISTORY", "HISTORY_DATE", "IS_TMP",
        "LAST_TRANSLATED", "TRANSLATED_LEVEL", "LAST_TRANSLATED_RIGHT", "LAST_TRANSLATED_WRONG", "TRANSLATED_RIGHT",
        "TRANSLATED_WRONG", "IS_CURRENT_DRAWING", "IS_CURRENT_TRANSLATED", "IS_CURRENT_READING", "IS_KANA"
    )
    private val languages = listOf("FRENCH", "SPANISH", "GERMAN", "RUSSIAN")
    private val history = "HISTORY_TIME INTEGER, READING_RIGHT INTEGER, READING_WRONG INTEGER, DRAWN_RIGHT INTEGER, " +
        "DRAWN_WRONG INTEGER, TRANSLATED_RIGHT INTEGER, TRANSLATED_WRONG INTEGER, TRANSLATED_WRONT INTEGER, " +
        "MASTERED_DRAWING INTEGER, MASTERED_TRANSLATED INTEGER, MASTERED_READING INTEGER"

    val words = linkedMapOf(
        "日" to Triple("にち", "nichi", "day"),
        "月" to Triple("つき", "tsuki", "moon"),
        "山" to Triple("やま", "yama", "mountain"),
        "川" to Triple("かわ", "kawa", "river")
    )

    fun seed(listUuid: String = FREE_LIST_UUID, count: Int = words.size): Verb {
        val app = ApplicationController.instance
        try {
            WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.build())
        } catch (alreadyInitialized: IllegalStateException) {
        }
        val db = app.ado.writableDatabase
        db.execSQL("CREATE TABLE DRAWING_STUDY (STUDY_ID TEXT PRIMARY KEY, INCLUDED INTEGER DEFAULT 1, CUSTOM_TEXT TEXT, " +
            studyColumns.joinToString(", ") { "$it INTEGER DEFAULT 0" } + ")")
        db.execSQL("CREATE TABLE DRAWING_LIST (LIST_ID INTEGER PRIMARY KEY, NAME TEXT, " +
            languages.joinToString("") { "NAME_$it TEXT, " } + "DESCRIPTION TEXT, " +
            languages.joinToString("") { "DESCRIPTION_$it TEXT, " } + "STUDY INTEGER, GROUP_NAME TEXT, " +
            languages.joinToString("") { "GROUP_NAME_$it TEXT, " } +
            "DATE_CREATION INTEGER, DATE_UPDATE INTEGER, IS_KANJI INTEGER, UUID TEXT)")
        db.execSQL("CREATE TABLE DRAWING_LIST_STUDY (LIST_ID INTEGER, STUDY_ID TEXT, SECTION TEXT, " +
            languages.joinToString(", ") { "SECTION_$it TEXT" } + ")")
        db.execSQL("CREATE TABLE DRAWING_STUDY_CHARACTER (STUDY_ID TEXT, CHARACTER TEXT)")
        db.execSQL("CREATE TABLE DICTIONARY (DICTIONARY_ID INTEGER PRIMARY KEY, JAPANESE TEXT DEFAULT '', KANA TEXT DEFAULT '', ROMAJI TEXT DEFAULT '', " +
            "KANA_PRIORITY INTEGER DEFAULT 0, JAPANESE_PRIORITY INTEGER DEFAULT 0, JLPT_VOCABULARY INTEGER DEFAULT 5, " +
            "ENTRY_ORDER INTEGER DEFAULT 0, IS_KANA INTEGER DEFAULT 0, PART_OF_SPEECH TEXT DEFAULT '', INFORMATION TEXT DEFAULT '', ENGLISH TEXT DEFAULT '', " +
            "ALSO TEXT DEFAULT '', ENTRY_ID INTEGER, FIELD TEXT DEFAULT '', IS_KANA_OLD INTEGER DEFAULT 0, IS_KANA_PREFERRED INTEGER DEFAULT 0, IS_KANJI_OLD INTEGER DEFAULT 0, " +
            "IS_OKURIGANA_IRREGULAR INTEGER DEFAULT 0, JAPANESE_INFORMATION TEXT DEFAULT '', KANA_INFORMATION TEXT DEFAULT '', PLUS TEXT DEFAULT '', REFERENCE TEXT DEFAULT '')")
        db.execSQL("CREATE TABLE DRAWING_HISTORY_DAY (HISTORY_YEAR INTEGER, HISTORY_DAY INTEGER, $history)")
        db.execSQL("CREATE TABLE DRAWING_HISTORY_MONTH (HISTORY_YEAR INTEGER, HISTORY_MONTH INTEGER, $history)")
        db.execSQL("CREATE TABLE DRAWING_HISTORY_YEAR (HISTORY_YEAR INTEGER, $history)")

        val translations = app.getDatabasePath("languages.sl3")
        translations.parentFile?.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(translations, null).use { t ->
            t.execSQL("CREATE TABLE IF NOT EXISTS DICTIONARY (DICTIONARY_ID INTEGER PRIMARY KEY, ENGLISH TEXT, " +
                (languages + listOf("PORTUGUESE", "TURKISH", "INDONESIAN", "THAI", "VIETNAMESE")).joinToString(", ") { "$it TEXT" } + ")")
            t.execSQL("CREATE TABLE IF NOT EXISTS CHARACTERS (CHARACTER TEXT DEFAULT '', STUDY_ID TEXT DEFAULT '', KANA TEXT DEFAULT '', DATA TEXT DEFAULT '', DECOMPOSITION TEXT DEFAULT '', " +
                "RADICAL TEXT DEFAULT '', COMPONENT TEXT DEFAULT '', READING_ON TEXT DEFAULT '', READING_KUN TEXT DEFAULT '', READING_ON_ROMAJI TEXT DEFAULT '', READING_KUN_ROMAJI TEXT DEFAULT '', NANORI TEXT DEFAULT '', " +
                "ENGLISH_KANJI TEXT DEFAULT '', FRENCH_KANJI TEXT DEFAULT '', SPANISH_KANJI TEXT DEFAULT '', GERMAN_KANJI TEXT DEFAULT '', RUSSIAN_KANJI TEXT DEFAULT '', PORTUGUESE_KANJI TEXT DEFAULT '', " +
                "TURKISH_KANJI TEXT DEFAULT '', INDONESIAN_KANJI TEXT DEFAULT '', THAI_KANJI TEXT DEFAULT '', VIETNAMESE_KANJI TEXT DEFAULT '', " +
                "NB_STROKE INTEGER DEFAULT 4, GRADE INTEGER DEFAULT 1, FREQUENCY INTEGER DEFAULT 1, IS_RADICAL INTEGER DEFAULT 0)")
            t.execSQL("CREATE TABLE IF NOT EXISTS CHARACTER_COMPONENTS (CHARACTER TEXT, COMPONENT TEXT, IS_RADICAL INTEGER)")
            words.keys.take(count).forEachIndexed { i, kanji ->
                t.execSQL("INSERT INTO CHARACTERS (CHARACTER, STUDY_ID, KANA, ENGLISH_KANJI, DATA) VALUES (?, ?, ?, ?, ?)",
                    arrayOf<Any>(kanji, kanji, words[kanji]!!.first, words[kanji]!!.third, "{\"strokes\":[],\"medians\":[]}"))
                t.execSQL("INSERT OR REPLACE INTO DICTIONARY (DICTIONARY_ID, ENGLISH) VALUES (?, ?)", arrayOf<Any>(i + 1, words[kanji]!!.third))
            }
        }
        app.getSharedPreferences(app.packageName + ".database_versions", Context.MODE_PRIVATE)
            .edit().putInt("languages.sl3", 10).putInt("japaneseguru.sl3", 47).commit()
        app.ado.attachTranslationsDatabase()

        db.execSQL("INSERT INTO DRAWING_LIST (LIST_ID, NAME, DESCRIPTION, STUDY, GROUP_NAME, DATE_CREATION, DATE_UPDATE, IS_KANJI, UUID) " +
            "VALUES (1, 'Basics', 'First words', 1, 'Start', 0, 0, 1, ?)", arrayOf(listUuid))
        words.entries.take(count).forEachIndexed { i, (kanji, w) ->
            db.execSQL("INSERT INTO DICTIONARY (DICTIONARY_ID, ENTRY_ID, JAPANESE, KANA, ROMAJI, ENGLISH, ENTRY_ORDER) VALUES (?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any>(i + 1, i + 1, kanji, w.first, w.second, w.third, i))
            db.execSQL("INSERT INTO DRAWING_STUDY (STUDY_ID) VALUES (?)", arrayOf(kanji))
            db.execSQL("INSERT INTO DRAWING_LIST_STUDY (LIST_ID, STUDY_ID, SECTION) VALUES (1, ?, '')", arrayOf(kanji))
        }
        return app.database.queryDrawingLists(1, true).first()
    }

    fun studyRow(kanji: String): Map<String, Long> =
        ApplicationController.instance.ado.readableDatabase
            .rawQuery("SELECT * FROM DRAWING_STUDY WHERE STUDY_ID = ?", arrayOf(kanji)).use { c ->
                c.moveToFirst()
                (0 until c.columnCount).filter { c.getColumnName(it) != "STUDY_ID" }
                    .associate { c.getColumnName(it) to c.getLong(it) }
            }
}
