package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.classes.Utils;
import config.AppSettings;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import crash.reporting.ReportComparator;
import text.StringAppender;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Query and update helper for drawing studies and lists, plus lazily loaded JLPT lookup maps read
 * from asset files.
 */
public final class StudyDatabaseHelper extends SQLiteOpenHelper {

    public final ApplicationController context;
    /**
     * The four JLPT maps are filled lazily by loadJlptLists, and each only while it is still
     * empty.
     */
    public final LinkedHashMap jlptVocabulary;
    public final LinkedHashMap jlptEntryLevels;
    public final LinkedHashMap jlptLevels;
    public final LinkedHashMap jlptKanji;
    public final ArrayList entries;
    public final LinkedHashMap cacheMap;
    public final LinkedHashMap dataMap;
    public String label;
    public String favoritesListName;
    public final String studyColumns;

    @Override
    public final SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase readableDatabase = super.getReadableDatabase();
        return readableDatabase;
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase writableDatabase = super.getWritableDatabase();
        return writableDatabase;
    }

    /**
     * Each map is loaded only when empty, so repeated calls do not reload or duplicate entries.
     * Kanji and vocabulary are read from five files each, with the levels numbered 1 to 5.
     */
    public final void loadJlptLists() {
        try {
            if (this.jlptKanji.isEmpty()) {
                // The loop bound 6 makes the levels 1 to 5 inclusive, and each file name carries
                // its level.
                for (int i = 1; i < 6; i++) {
                    InputStream open = this.context.getAssets().open("jlpt-kanji-" + i + ".txt");
                    TextStreamsKt.forEachLine(new BufferedReader(new InputStreamReader(open, Charsets.UTF_8), 8192), new DictionaryLineParser(this, i, 0));
                    open.close();
                }
            }
            if (this.jlptVocabulary.isEmpty()) {
                for (int i2 = 1; i2 < 6; i2++) {
                    InputStream open2 = this.context.getAssets().open("jlpt-vocabulary-" + i2 + ".txt");
                    TextStreamsKt.forEachLine(new BufferedReader(new InputStreamReader(open2, Charsets.UTF_8), 8192), new DictionaryLineParser(this, i2, 1));
                    open2.close();
                }
            }
            if (this.jlptEntryLevels.isEmpty()) {
                InputStream open3 = this.context.getAssets().open("jlpt_entry_levels.txt");
                TextStreamsKt.forEachLine(new BufferedReader(new InputStreamReader(open3, Charsets.UTF_8), 8192), new DictionaryIndexParser(this, 0));
                open3.close();
            }
            if (this.jlptLevels.isEmpty()) {
                InputStream open4 = this.context.getAssets().open("jlpt_levels.txt");
                TextStreamsKt.forEachLine(new BufferedReader(new InputStreamReader(open4, Charsets.UTF_8), 8192), new DictionaryIndexParser(this, 1));
                open4.close();
            }
        } catch (Throwable th) {
            // asset I/O errors are rethrown unchecked
            throw sneakyThrow(th);
        }
    }

    public final ArrayList getDrawingStudiesContaining(String character) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        // Only the translation column for the current languageId is selected; every other language
        // slot becomes ''.
        String frenchColumn = AppSettings.getSettings().languageId == 2 ? " TD.FRENCH, " : "'',";
        String spanishColumn = AppSettings.getSettings().languageId == 4 ? " TD.SPANISH, " : "'',";
        String germanColumn = AppSettings.getSettings().languageId == 6 ? " TD.GERMAN, " : "'',";
        String russianColumn = AppSettings.getSettings().languageId == 7 ? " TD.RUSSIAN, " : "'',";
        String portugueseColumn = AppSettings.getSettings().languageId == 17 ? " TD.PORTUGUESE, " : "'',";
        String turkishColumn = AppSettings.getSettings().languageId == 14 ? " TD.TURKISH, " : "'',";
        String indonesianColumn = AppSettings.getSettings().languageId == 15 ? " TD.INDONESIAN, " : "'',";
        String thaiColumn = AppSettings.getSettings().languageId == 9 ? " TD.THAI, " : "'',";
        String vietnameseColumn = AppSettings.getSettings().languageId == 10 ? " TD.VIETNAMESE " : "''";
        String unionFrenchColumn = AppSettings.getSettings().languageId == 2 ? " TD.FRENCH, " : "'',";
        String unionSpanishColumn = AppSettings.getSettings().languageId == 4 ? " TD.SPANISH, " : "'',";
        String unionGermanColumn = AppSettings.getSettings().languageId == 6 ? " TD.GERMAN, " : "'',";
        String unionRussianColumn = AppSettings.getSettings().languageId == 7 ? " TD.RUSSIAN, " : "'',";
        String listName = this.favoritesListName;
        String unionPortugueseColumn = AppSettings.getSettings().languageId == 17 ? " TD.PORTUGUESE, " : "'',";
        String unionTurkishColumn = AppSettings.getSettings().languageId == 14 ? " TD.TURKISH, " : "'',";
        String unionIndonesianColumn = AppSettings.getSettings().languageId == 15 ? " TD.INDONESIAN, " : "'',";
        String unionThaiColumn = AppSettings.getSettings().languageId == 9 ? " TD.THAI, " : "'',";
        String unionVietnameseColumn = AppSettings.getSettings().languageId == 10 ? " TD.VIETNAMESE " : "''";
        StringBuilder sb = new StringBuilder(" SELECT  ");
        String columns = this.studyColumns;
        StringAppender.append(sb, columns, ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, ", frenchColumn, spanishColumn);
        StringAppender.append(sb, germanColumn, russianColumn, " DL.NAME AS LIST_NAME,  DL.NAME_FRENCH AS LIST_NAME_FRENCH,  DL.NAME_SPANISH AS LIST_NAME_SPANISH,  DL.NAME_GERMAN AS LIST_NAME_GERMAN,  DL.NAME_RUSSIAN AS LIST_NAME_RUSSIAN,  DL.GROUP_NAME AS LIST_GROUP,  DL.GROUP_NAME_FRENCH AS LIST_GROUP_FRENCH,  DL.GROUP_NAME_SPANISH AS LIST_GROUP_SPANISH,  DL.GROUP_NAME_GERMAN AS LIST_GROUP_GERMAN,  DL.GROUP_NAME_RUSSIAN AS LIST_GROUP_RUSSIAN,  DL.STUDY,  DLS.SECTION,  DLS.SECTION_FRENCH,  DLS.SECTION_SPANISH,  DLS.SECTION_GERMAN,  DLS.SECTION_RUSSIAN,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID,  D.ENTRY_ORDER, ", portugueseColumn);
        StringAppender.append(sb, turkishColumn, indonesianColumn, thaiColumn, vietnameseColumn);
        // Both halves of the UNION must produce the same number of columns in the same order. Each
        // language slot is filled either by the TD column for the current languageId or by an
        // empty literal, so every slot exists whatever the language. The Vietnamese slot is last
        // before FROM, so it has no trailing comma.
        StringAppender.append(sb, " FROM  DRAWING_STUDY DS  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID)) JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  JOIN DRAWING_LIST_STUDY DLS ON (DLS.STUDY_ID = DS.STUDY_ID)  JOIN DRAWING_LIST DL ON (DL.LIST_ID = DLS.LIST_ID)  WHERE  DS.STUDY_ID LIKE '%' || ", "?", " || '%'  UNION  SELECT  ", columns);
        StringAppender.append(sb, ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, ", unionFrenchColumn, unionSpanishColumn, unionGermanColumn);
        StringAppender.append(sb, unionRussianColumn, " '", listName, "' AS LIST_NAME,  '");
        StringAppender.append(sb, listName, "' AS LIST_NAME_FRENCH,  '", listName, "' AS LIST_NAME_SPANISH,  '");
        StringAppender.append(sb, listName, "' AS LIST_NAME_GERMAN,  '", listName, "' AS LIST_NAME_RUSSIAN,  '' AS LIST_GROUP,  '' AS LIST_GROUP_FRENCH,  '' AS LIST_GROUP_SPANISH,  '' AS LIST_GROUP_GERMAN,  '' AS LIST_GROUP_RUSSIAN,  1 AS STUDY,  '' AS SECTION,  '' AS SECTION_FRENCH,  '' AS SECTION_SPANISH,  '' AS SECTION_GERMAN,  '' AS SECTION_RUSSIAN,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID,  D.ENTRY_ORDER, ");
        StringAppender.append(sb, unionPortugueseColumn, unionTurkishColumn, unionIndonesianColumn, unionThaiColumn);
        sb.append(unionVietnameseColumn);
        // This second half adds favorite studies that belong to no drawing list. Every list name
        // column is the literal favoritesListName, and the group and section columns are empty.
        // STUDY is the constant 1.
        sb.append(" FROM  DRAWING_STUDY DS  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE DS.FAVORITE = 1 AND DS.STUDY_ID LIKE '%' || ");
        sb.append("?");
        sb.append(" || '%' ");
        String query = sb.toString();
        try {
            // The query has two "?" placeholders, one per UNION half, so character is bound twice.
            // The LIKE '%' || ? || '%' pattern matches any STUDY_ID that contains character.
            Cursor rawQuery = readableDatabase.rawQuery(query, new String[]{character, character});
            while (rawQuery != null && rawQuery.moveToNext()) {
                DrawingStudy study = Utils.Companion.drawingStudyFromCursor(rawQuery, false);
                // The indexes assume studyColumns selects exactly 31 columns (0–30). The 39
                // columns appended here then occupy 31–69. For example, 31 is D.DICTIONARY_ID, 50
                // is STUDY, 58 is JLPT_VOCABULARY and 65–69 are the Portuguese to Vietnamese
                // slots.
                study.extraNote = rawQuery.getString(31);
                study.groupKey = rawQuery.getString(32);
                study.kana = rawQuery.getString(33);
                study.spelling = rawQuery.getString(34);
                study.extraB = rawQuery.getString(35);
                study.extraI = rawQuery.getString(36);
                study.displayRaw = rawQuery.getString(37);
                study.gloss = rawQuery.getString(38);
                study.meaningRawE = rawQuery.getString(39);
                // A null from an unselected or missing translation or list column becomes an empty
                // string, so these fields are never null after this loop.
                study.glossC = rawQuery.isNull(40) ? null : rawQuery.getString(40);
                if (study.glossC == null) {
                    study.glossC = "";
                }
                study.glossD = rawQuery.isNull(41) ? null : rawQuery.getString(41);
                if (study.glossD == null) {
                    study.glossD = "";
                }
                study.glossE = rawQuery.isNull(42) ? null : rawQuery.getString(42);
                if (study.glossE == null) {
                    study.glossE = "";
                }
                study.glossF = rawQuery.isNull(43) ? null : rawQuery.getString(43);
                if (study.glossF == null) {
                    study.glossF = "";
                }
                study.glossG = rawQuery.isNull(44) ? null : rawQuery.getString(44);
                if (study.glossG == null) {
                    study.glossG = "";
                }
                study.glossH = rawQuery.isNull(45) ? null : rawQuery.getString(45);
                if (study.glossH == null) {
                    study.glossH = "";
                }
                study.glossI = rawQuery.isNull(46) ? null : rawQuery.getString(46);
                if (study.glossI == null) {
                    study.glossI = "";
                }
                study.glossJ = rawQuery.isNull(47) ? null : rawQuery.getString(47);
                if (study.glossJ == null) {
                    study.glossJ = "";
                }
                study.glossK = rawQuery.isNull(48) ? null : rawQuery.getString(48);
                if (study.glossK == null) {
                    study.glossK = "";
                }
                study.glossL = rawQuery.isNull(49) ? null : rawQuery.getString(49);
                if (study.glossL == null) {
                    study.glossL = "";
                }
                // Column 50 is STUDY. Only the exact text "1" counts as true; the favorites half
                // always supplies 1.
                study.hasSpecial = Intrinsics.areEqual(rawQuery.getString(50), "1");
                study.glossN = rawQuery.isNull(51) ? null : rawQuery.getString(51);
                if (study.glossN == null) {
                    study.glossN = "";
                }
                study.glossO = rawQuery.isNull(52) ? null : rawQuery.getString(52);
                if (study.glossO == null) {
                    study.glossO = "";
                }
                study.glossP = rawQuery.isNull(53) ? null : rawQuery.getString(53);
                if (study.glossP == null) {
                    study.glossP = "";
                }
                study.glossQ = rawQuery.isNull(54) ? null : rawQuery.getString(54);
                if (study.glossQ == null) {
                    study.glossQ = "";
                }
                study.glossR = rawQuery.isNull(55) ? null : rawQuery.getString(55);
                if (study.glossR == null) {
                    study.glossR = "";
                }
                study.rank2 = rawQuery.getInt(56);
                study.frequency = rawQuery.getInt(57);
                Integer num = null;
                // A null JLPT_VOCABULARY maps to 0.
                if (!rawQuery.isNull(58)) {
                    num = Integer.valueOf(rawQuery.getInt(58));
                }
                study.indexA = num != null ? num.intValue() : 0;
                study.isVerb = rawQuery.getInt(59) == 1;
                // column 60 is read but not used
                rawQuery.getInt(60);
                study.isIrregular = rawQuery.getInt(61) == 1;
                study.isAdjective = rawQuery.getInt(62) == 1;
                study.lookupKey = rawQuery.getString(63);
                // column 64 is read but not used
                rawQuery.getInt(64);
                // Reads the five trailing language slots, 65–69.
                readStudyExtras(study, rawQuery, 65);
                study.locked = true;
                arrayList.add(study);
            }
            if (rawQuery != null) {
                rawQuery.close();
            }
            return X6.l_2.D0(X6.l_2.v0(X6.l_2.B0(arrayList), new ReportComparator(4)));
        } catch (Exception e) {
            // Errors are logged and not rethrown. The rows collected before the failure are
            // returned without the sorting applied on success.
            Utils.Companion.logError(e, "getActiveStudyListsDrawingStudies()", character);
        }
        return arrayList;
    }

    public final List getStudiesByPinyin(String pinyin) {
        // NOT EXISTS keeps only simplified forms that have no other PINYIN2 value anywhere in
        // DICTIONARY. A character with several readings is therefore never returned for any of
        // them. DISTINCT removes repeated rows.
        Cursor rawQuery = getReadableDatabase().rawQuery(" SELECT DISTINCT  D.DICTIONARY_ID,  D.SIMPLIFIED,  D.TRADITIONAL,  D.PINYIN2  FROM  DICTIONARY D  WHERE D.PINYIN2 = ? AND D.SIMPLIFIED != '%' AND NOT EXISTS(SELECT 1 FROM DICTIONARY D2 WHERE D2.SIMPLIFIED = D.SIMPLIFIED AND D2.PINYIN2 != D.PINYIN2) ", new String[]{pinyin});
        ArrayList arrayList = new ArrayList();
        while (rawQuery.moveToNext()) {
            DrawingStudy drawingStudy = new DrawingStudy();
            if (Intrinsics.areEqual(rawQuery.getString(3), pinyin)) {
                drawingStudy.extraNote = rawQuery.getString(0);
                drawingStudy.logTag = rawQuery.getString(1);
                drawingStudy.romanization = rawQuery.getString(2);
                arrayList.add(drawingStudy);
            }
        }
        rawQuery.close();
        // An empty result is returned as the bare list; only a non-empty one goes through the
        // further conversion.
        if (!arrayList.isEmpty()) {
            return W3.b_2.n(X6.l_2.g0(arrayList));
        }
        return arrayList;
    }

    public final void updateFavorite(DrawingStudy drawingStudy) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        boolean isFavorite = drawingStudy.isFavorite;
        // FAVORITE_DATE holds the current time in milliseconds when the study is marked a favorite
        // and 0 when it is cleared. The row is matched by reading as STUDY_ID.
        writableDatabase.execSQL(" UPDATE DRAWING_STUDY SET FAVORITE = " + (isFavorite ? "1" : "0") + ", FAVORITE_DATE = " + (isFavorite ? System.currentTimeMillis() : 0L) + " WHERE STUDY_ID = ? ", new String[]{drawingStudy.reading});
    }

    public final void updateHistory(DrawingStudy drawingStudy) {
        // History is only ever set, never cleared. Each call moves HISTORY_DATE to now.
        getWritableDatabase().execSQL(" UPDATE DRAWING_STUDY SET HISTORY = 1, HISTORY_DATE = " + System.currentTimeMillis() + " WHERE STUDY_ID = ? ", new String[]{drawingStudy.reading});
    }

    public final void updateDrawingList(DrawingList drawingList) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            // The nineteen bind values must stay in the same order as the placeholders. STUDY is
            // written as "1" or "0", and LIST_ID selects the row.
            writableDatabase.execSQL(" UPDATE DRAWING_LIST SET  NAME = ?,  NAME_FRENCH = ?,  NAME_SPANISH = ?,  NAME_GERMAN = ?,  NAME_RUSSIAN = ?,  DESCRIPTION = ?,  DESCRIPTION_FRENCH = ?,  DESCRIPTION_SPANISH = ?,  DESCRIPTION_GERMAN = ?,  DESCRIPTION_RUSSIAN = ?,  GROUP_NAME = ?,  GROUP_NAME_FRENCH = ?,  GROUP_NAME_SPANISH = ?,  GROUP_NAME_GERMAN = ?,  GROUP_NAME_RUSSIAN = ?,  DATE_CREATION = ?,  DATE_UPDATE = ?,  STUDY = ?  WHERE LIST_ID = ? ", new Object[]{drawingList.isCorrect, drawingList.isSpecialLevel, drawingList.textCustomF, drawingList.textCustomG, drawingList.textCustomH, drawingList.textEnglish, drawingList.textSecondary, drawingList.textTertiary, drawingList.textLast, drawingList.textAlt, drawingList.kanaDefault, drawingList.kanaCustom, drawingList.kanaQ, drawingList.kanaSecond, drawingList.textRussian, Long.valueOf(drawingList.dateCreated), Long.valueOf(drawingList.elapsedTime), drawingList.study ? "1" : "0", Integer.valueOf(drawingList.listId)});
        } catch (Exception e) {
            // Failures are logged with the SQL text and swallowed, so callers get no signal that
            // the update did not happen.
            Utils.Companion.logError(e, "getDrawingStudiesForCounts()", " UPDATE DRAWING_LIST SET  NAME = ?,  NAME_FRENCH = ?,  NAME_SPANISH = ?,  NAME_GERMAN = ?,  NAME_RUSSIAN = ?,  DESCRIPTION = ?,  DESCRIPTION_FRENCH = ?,  DESCRIPTION_SPANISH = ?,  DESCRIPTION_GERMAN = ?,  DESCRIPTION_RUSSIAN = ?,  GROUP_NAME = ?,  GROUP_NAME_FRENCH = ?,  GROUP_NAME_SPANISH = ?,  GROUP_NAME_GERMAN = ?,  GROUP_NAME_RUSSIAN = ?,  DATE_CREATION = ?,  DATE_UPDATE = ?,  STUDY = ?  WHERE LIST_ID = ? ");
        }
    }

    public final LinkedHashMap getDataMap() {
        return this.dataMap;
    }
}
