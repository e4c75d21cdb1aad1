/*
 * Robolectric tests of the app's shared objects. They check that every mutable setting survives a
 * save and reload, that the word index and study lookups return what the screens expect, and that
 * a database update keeps lists, notes and history. They also cover the kana and numeral
 * conversions of Utils. The tests share ApplicationController.instance with its settings and
 * database, and two of them start the app with launchApp before touching the database.
 */
package app.database

import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.launchApp
import com.calderix.japaneseguru.waitUntil
import com.calderix.japaneseguru.classes.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class SharedClassesTest {

    /** Fields that are not settings: run state, or the purchase, which only billing may set. */
    private val notPersisted = setOf(
        "launchState", "userCode", "placeholderText", "enabled", "appLaunchCount",
        "activeSubscription", "subscriptionType", "sessionFlashcardsAutomaticValidation"
    )

    @Test
    fun everySettingIsReadBackUnderTheKeyItIsSavedWith() {
        val app = ApplicationController.instance
        val settings = app.settings
        // A free user: nothing purchased, no full access.
        assertFalse(settings.activeSubscription)
        app.checkFullAccess(false)
        assertFalse(app.hasFullAccess)

        // getFields lists only public fields, inherited ones included. Static and final fields are
        // left out because a per-instance value cannot be set on them.
        val fields = SettingsStore::class.java.fields.filter {
            !Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && it.name !in notPersisted
        }
        // Guards against a filter or type change that would leave almost nothing to check and let
        // the test pass on an empty list.
        assertTrue(fields.size > 200)
        for (field in fields) {
            when (field.type) {
                // Each field gets a value other than the one it holds: booleans are flipped and
                // numbers raised by 3, so an Int at 0 becomes 3. Strings are set to "v-" plus the
                // field name, so no two strings match. Fields of other types keep their values but
                // are still compared.
                Boolean::class.javaPrimitiveType -> field.setBoolean(settings, !field.getBoolean(settings))
                Int::class.javaPrimitiveType -> field.setInt(settings, field.getInt(settings) + 3)
                Long::class.javaPrimitiveType -> field.setLong(settings, field.getLong(settings) + 3)
                String::class.java -> field.set(settings, "v-" + field.name)
            }
        }
        // Read before saving, because the count that the reload adds is checked against it.
        val launches = settings.appLaunchCount
        settings.saveSettings()

        // A fresh store reads its values back from what saveSettings wrote.
        val reloaded = SettingsStore(app)
        // A field counts as lost when its reloaded value is not equal to the one set. Collecting
        // the names reports every such field in one failure.
        val lost = fields.filter { it.get(reloaded) != it.get(settings) }.map { it.name }
        assertEquals(emptyList<String>(), lost)
        // Each start of the settings counts one launch.
        assertEquals(launches + 1, reloaded.appLaunchCount)
        assertFalse(reloaded.activeSubscription)
    }

    @Test
    fun assetIndexesAndDatabaseLookupsTheScreensUse() {
        val database = ApplicationController.instance.database
        // all_words.txt: "word;reading;reference;translation;group", indexed by the word.
        assertEquals("にほん|1000001|Japan|noun", database.words["日本"])
        assertTrue(database.entries.contains("日本"))
        // The kanji items are the characters of the JLPT words, each once.
        assertEquals(database.items.size, database.items.toSet().size)

        // The study entries holding a character, ordered by their reading. The translations
        // database they join is attached when the launcher prepares the database.
        launchApp()
        // The lookup returns nothing until the launch has finished preparing the database, so the
        // test polls until it does.
        waitUntil { database.getDrawingStudiesContaining("日").isNotEmpty() }
        val found = database.getDrawingStudiesContaining("日") as List<WordEntry>
        val readings = found.map { it.reading ?: "" }
        // Comparing the readings with their sorted copy checks that the lookup returns them in
        // reading order; a missing reading counts as empty.
        assertEquals(readings.sorted(), readings)
    }

    @Test
    fun anUpdateReplaysTheBackupOfListsProgressAndHistory() {
        launchApp()
        val database = ApplicationController.instance.database
        val db = database.writableDatabase
        // What earlier use stored: a list of one's own, a note on one of its words, and one day,
        // month and year of study.
        db.execSQL("INSERT INTO DRAWING_LIST (LIST_ID, NAME, DESCRIPTION, GROUP_NAME, STUDY, UUID, IS_KANJI) VALUES (?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(5, "Mine", "", "", 1, "u-5", 1))
        db.execSQL("INSERT INTO DRAWING_LIST_STUDY (LIST_ID, STUDY_ID) VALUES (?, ?)", arrayOf<Any>(5, "日本"))
        db.execSQL("UPDATE DRAWING_STUDY SET CUSTOM_TEXT = ? WHERE STUDY_ID = ?", arrayOf<Any>("north|south\nline", "日本"))
        // Stored as it is and expected back unchanged in the day row below.
        val day = 1797465600000L
        db.execSQL("INSERT INTO DRAWING_HISTORY_DAY (HISTORY_YEAR, HISTORY_DAY, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(2026, day, 600, 3, 1, 4, 2, 6, 5))
        db.execSQL("INSERT INTO DRAWING_HISTORY_MONTH (HISTORY_YEAR, HISTORY_MONTH, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(2026, 12, 700, 3, 1, 4, 2, 6, 5))
        db.execSQL("INSERT INTO DRAWING_HISTORY_YEAR (HISTORY_YEAR, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any>(2026, 800, 3, 1, 4, 2, 6, 5))

        // The app is updated: its stored database version is an older one.
        database.preferences.edit().putInt("japaneseguru.sl3", 46).commit()
        // Run with the lowered stored version, prepare must carry the rows inserted above across
        // into the rebuilt tables.
        database.prepare()

        // Returns each row as its columns joined by commas, in the order the query gives them, so
        // one string compares a whole row.
        fun rows(sql: String) = database.readableDatabase.rawQuery(sql, null).use { c ->
            List(c.count) { c.moveToNext(); List(c.columnCount) { c.getString(it) }.joinToString(",") }
        }
        // The three built-in lists stay, and the list of one's own comes back whole.
        assertEquals(listOf("-10000", "-31", "-30", "5"), rows("SELECT LIST_ID FROM DRAWING_LIST ORDER BY LIST_ID"))
        // IS_KANJI comes back as "1" because every column is read as a string.
        assertEquals(listOf("Mine,1"), rows("SELECT NAME, IS_KANJI FROM DRAWING_LIST WHERE LIST_ID = 5"))
        // The note keeps its | and its newline, so text holding the index separator and line
        // breaks survives the replay intact.
        assertEquals(listOf("north|south\nline"), rows("SELECT CUSTOM_TEXT FROM DRAWING_STUDY WHERE STUDY_ID = '日本'"))
        assertEquals(listOf("2026,$day,600,3,1,4,2,6,5"), rows("SELECT HISTORY_YEAR, HISTORY_DAY, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG FROM DRAWING_HISTORY_DAY"))
        assertEquals(listOf("2026,12,700,3,1,4,2,6,5"), rows("SELECT HISTORY_YEAR, HISTORY_MONTH, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG FROM DRAWING_HISTORY_MONTH"))
        assertEquals(listOf("2026,800,3,1,4,2,6,5"), rows("SELECT HISTORY_YEAR, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG FROM DRAWING_HISTORY_YEAR"))
    }

    @Test
    fun kanaAndNumeralRulesOfUtils() {
        val settings = ApplicationController.instance.settings
        assertEquals("かたかな", Utils.convertWord("カタカナ"))
        // formatReading follows the transcription setting. With 0 it keeps kana as they are; with
        // 1 it gives romaji, where small っ doubles the next consonant and きょ becomes kyo.
        settings.transcription = 0
        assertEquals("がっこう", Utils.formatReading("がっこう"))
        settings.transcription = 1
        assertEquals("gakkou", Utils.formatReading("がっこう"))
        assertEquals("kyou", Utils.formatReading("きょう"))
        assertEquals("〇", Utils.toDigits(0))
        assertEquals("十", Utils.toDigits(10))
        // Numerals use positional kanji: 800 is 八百, and 2024 is 二千二十四 with no 一 before 千, while
        // 10000 keeps its 一 as 一万.
        assertEquals("八百", Utils.toDigits(800))
        assertEquals("二千二十四", Utils.toDigits(2024))
        assertEquals("一万", Utils.toDigits(10000))
        // normalize drops the macrons, so Tōkyō matches Tokyo.
        assertEquals("Tokyo", Utils.normalize("Tōkyō"))
    }
}
