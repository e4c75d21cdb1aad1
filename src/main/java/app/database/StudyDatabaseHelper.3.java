package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.calderix.japaneseguru.classes.ApplicationController;
import f8.h_2;
import f8.p_2;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads drawing-study rows joined to the dictionary. The queries name tables in a schema called
 * TRANSLATIONS, so that database must be attached to the connection returned by
 * getReadableDatabase before these queries run.
 */
public final class StudyDatabaseHelper extends SQLiteOpenHelper {
    public String currentCharacter;
    public final String columns2;

    /**
     * Loads study rows together with their dictionary data. With isList, character is a
     * comma-separated list of study ids, and each non-empty item becomes one bound argument.
     * Otherwise character is a single id, bound as it is with any commas included. withKanji adds
     * 21 character columns and an inner join on CHARACTERS. withEntries appends rows that share an
     * entry id, flagged isRelatedEntry. Returns a new list, empty when nothing matches. A null
     * character is rejected before any query runs.
     */
    public final ArrayList<DrawingStudy> queryStudyEntries(boolean isList, boolean withKanji, boolean withEntries, boolean excludeMarkedKana, String character) {
        String frenchColumn;
        String spanishColumn;
        String germanColumn;
        String russianColumn;
        String portugueseColumn;
        String turkishColumn;
        String indonesianColumn;
        String thaiColumn;
        String vietnameseColumn;
        Intrinsics.checkNotNullParameter(character, "character");
        ArrayList<String> arguments = new ArrayList<>();
        String placeholders = "";
        if (isList) {
            for (String item : (List<String>) h_2.N(h_2.u(character, ",") ? character : character.concat(","), new char[]{','})) {
                // Empty items add neither a placeholder nor an argument, which keeps the number of
                // "?" equal to arguments.size(). Three non-empty items give "?,?,?".
                if (item.length() > 0) {
                    placeholders = placeholders + (placeholders.length() > 0 ? "," : "") + "?";
                    arguments.add(item);
                }
            }
        }
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ApplicationController controller = ApplicationController.instance;
        settings.AppContainer appContainer = settings.AppContainer.getInstance();
        // appContainer.language holds a single value, so at most one of the nine optional language
        // columns below is selected. English is always selected.
        if (appContainer.language == 2) {
            frenchColumn = " TD.FRENCH, ";
        } else {
            frenchColumn = "'',";
        }
        if (settings.AppContainer.getInstance().language == 4) {
            spanishColumn = " TD.SPANISH, ";
        } else {
            spanishColumn = "'',";
        }
        if (settings.AppContainer.getInstance().language == 6) {
            germanColumn = " TD.GERMAN, ";
        } else {
            germanColumn = "'',";
        }
        if (settings.AppContainer.getInstance().language == 7) {
            russianColumn = " TD.RUSSIAN, ";
        } else {
            russianColumn = "'',";
        }
        if (settings.AppContainer.getInstance().language == 17) {
            portugueseColumn = " , TD.PORTUGUESE ";
        } else {
            portugueseColumn = " ,''";
        }
        if (settings.AppContainer.getInstance().language == 14) {
            turkishColumn = " , TD.TURKISH ";
        } else {
            turkishColumn = " ,''";
        }
        if (settings.AppContainer.getInstance().language == 15) {
            indonesianColumn = " , TD.INDONESIAN ";
        } else {
            indonesianColumn = " ,''";
        }
        if (settings.AppContainer.getInstance().language == 9) {
            thaiColumn = " , TD.THAI ";
        } else {
            thaiColumn = " ,''";
        }
        if (settings.AppContainer.getInstance().language == 10) {
            vietnameseColumn = " , TD.VIETNAMESE ";
        } else {
            vietnameseColumn = " ,''";
        }
        // The leading comma joins these columns onto the last language fragment. Their order fixes
        // the indices 51 to 71 that are read below.
        String kanjiColumns = withKanji
                ? ", C.RADICAL,  C.DECOMPOSITION,  C.DATA,  C.NB_STROKE,  C.FREQUENCY,  C.READING_ON,  C.READING_ON_ROMAJI,  C.READING_KUN,  C.READING_KUN_ROMAJI,  C.NANORI,  C.ENGLISH_KANJI,  C.FRENCH_KANJI,  C.SPANISH_KANJI,  C.GERMAN_KANJI,  C.RUSSIAN_KANJI,  C.PORTUGUESE_KANJI,  C.TURKISH_KANJI,  C.INDONESIAN_KANJI,  C.THAI_KANJI,  C.VIETNAMESE_KANJI,  C.GRADE "
                : "";
        // Every read below uses a fixed column index, so each language slot is always present,
        // either as its TD column or as an empty literal. The first four language fragments end
        // with a comma and the last five start with one. Moving a fragment from one group to the
        // other without moving its comma breaks the SQL. With language 2 the text reads
        // "TD.ENGLISH, TD.FRENCH, '','','', DS.IS_KANA", which keeps IS_KANA at index 9.
        String columns = " D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, " + frenchColumn + spanishColumn + germanColumn + russianColumn
                + " DS.IS_KANA,  DS.STUDY_ID,  DS.ADDED,  DS.DRAWING_LEVEL,  DS.TRANSLATED_LEVEL,  DS.READING_LEVEL,  DS.DRAWN_RIGHT,  DS.DRAWN_WRONG,  DS.LAST_DRAWN_RIGHT,  DS.LAST_DRAWN_WRONG,  DS.TRANSLATED_RIGHT,  DS.TRANSLATED_WRONG,  DS.LAST_TRANSLATED_RIGHT,  DS.LAST_TRANSLATED_WRONG,  DS.READING_RIGHT,  DS.READING_WRONG,  DS.LAST_READING_RIGHT,  DS.LAST_READING_WRONG,  DS.FAVORITE,  DS.INCLUDED,  DS.CUSTOM_TEXT,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID,  D.PART_OF_SPEECH,  D.INFORMATION,  D.FIELD,  D.PLUS,  D.REFERENCE,  D.ALSO, D.JAPANESE_INFORMATION,  D.KANA_INFORMATION "
                + portugueseColumn + turkishColumn + indonesianColumn + thaiColumn + vietnameseColumn + kanjiColumns;
        // REPLACE strips every '$' from the study id before matching C.CHARACTER, so "X$" and "X"
        // join the same character row. Because this is an inner join, any study row with no
        // matching character is dropped when withKanji is set.
        String kanjiJoin = !withKanji ? "" : " JOIN TRANSLATIONS.CHARACTERS C ON (REPLACE(DS.STUDY_ID, '$', '') = C.CHARACTER) ";
        String whereClause;
        if (!isList) {
            whereClause = "DS.STUDY_ID = ?";
        } else {
            whereClause = "DS.STUDY_ID IN (" + placeholders + ")";
        }
        // Kana entries whose value ends with '$' are left out on request
        String kanaFilter = excludeMarkedKana ? " AND D.KANA NOT LIKE '%$'" : "";
        // A study row with IS_KANA = 0 matches on D.JAPANESE and one with IS_KANA = 1 matches on
        // D.KANA; any other IS_KANA value matches nothing. A study id that matches several
        // dictionary rows yields one DrawingStudy per match. A dictionary row with no
        // TRANSLATIONS.DICTIONARY counterpart is dropped. Results are sorted by STUDY_ID, not by
        // the order of the requested ids.
        String query = " SELECT " + columns + " FROM  DRAWING_STUDY DS " + kanjiJoin
                + " JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE "
                + whereClause + kanaFilter + " ORDER BY DS.STUDY_ID ";
        // Values are always bound, never spliced into the SQL. The array order matches the
        // placeholder order built above.
        String[] queryArguments = !isList ? new String[]{character} : arguments.toArray(new String[0]);
        Cursor rawQuery = readableDatabase.rawQuery(query, queryArguments);
        ArrayList<DrawingStudy> studies = new ArrayList<>();
        // A null cursor is treated the same as a cursor with no rows.
        while (rawQuery != null && rawQuery.moveToNext()) {
            DrawingStudy drawingStudy = new DrawingStudy();
            // Columns 0 to 4, 10 and 37 must never be NULL, because a NULL there makes the
            // not-null check throw out of the method. Columns 5 to 8 must also be non-NULL when
            // the matching language column is selected; the '' placeholders are never NULL.
            String dictionaryId = rawQuery.getString(0);
            Intrinsics.checkNotNullExpressionValue(dictionaryId, "cursor.getString(0)");
            drawingStudy.dictionaryId = dictionaryId;
            String japanese = rawQuery.getString(1);
            Intrinsics.checkNotNullExpressionValue(japanese, "cursor.getString(1)");
            drawingStudy.japanese = japanese;
            String kana = rawQuery.getString(2);
            Intrinsics.checkNotNullExpressionValue(kana, "cursor.getString(2)");
            drawingStudy.kana = kana;
            String romaji = rawQuery.getString(3);
            Intrinsics.checkNotNullExpressionValue(romaji, "cursor.getString(3)");
            drawingStudy.romaji = romaji;
            String english = rawQuery.getString(4);
            Intrinsics.checkNotNullExpressionValue(english, "cursor.getString(4)");
            drawingStudy.english = english;
            String french = rawQuery.getString(5);
            Intrinsics.checkNotNullExpressionValue(french, "cursor.getString(5)");
            drawingStudy.french = french;
            String spanish = rawQuery.getString(6);
            Intrinsics.checkNotNullExpressionValue(spanish, "cursor.getString(6)");
            drawingStudy.spanish = spanish;
            String german = rawQuery.getString(7);
            Intrinsics.checkNotNullExpressionValue(german, "cursor.getString(7)");
            drawingStudy.german = german;
            String russian = rawQuery.getString(8);
            Intrinsics.checkNotNullExpressionValue(russian, "cursor.getString(8)");
            drawingStudy.russian = russian;
            drawingStudy.isKana = rawQuery.getInt(9) == 1;
            String studyId = rawQuery.getString(10);
            Intrinsics.checkNotNullExpressionValue(studyId, "cursor.getString(10)");
            drawingStudy.studyId = studyId;
            // originalStudyId is read from the same column as studyId, so both start equal.
            String originalStudyId = rawQuery.getString(10);
            Intrinsics.checkNotNullExpressionValue(originalStudyId, "cursor.getString(10)");
            drawingStudy.originalStudyId = originalStudyId;
            // ADDED counts any non-zero value as true, while the other flags read here require
            // exactly 1.
            drawingStudy.added = rawQuery.getInt(11) != 0;
            drawingStudy.drawingLevel = rawQuery.getInt(12);
            // Levels 12 to 14 are read as int, while the counters and timestamps 15 to 26 are read
            // as long.
            drawingStudy.translatedLevel = rawQuery.getInt(13);
            drawingStudy.readingLevel = rawQuery.getInt(14);
            drawingStudy.drawnRight = rawQuery.getLong(15);
            drawingStudy.drawnWrong = rawQuery.getLong(16);
            drawingStudy.lastDrawnRight = rawQuery.getLong(17);
            drawingStudy.lastDrawnWrong = rawQuery.getLong(18);
            drawingStudy.translatedRight = rawQuery.getLong(19);
            drawingStudy.translatedWrong = rawQuery.getLong(20);
            drawingStudy.lastTranslatedRight = rawQuery.getLong(21);
            drawingStudy.lastTranslatedWrong = rawQuery.getLong(22);
            drawingStudy.readingRight = rawQuery.getLong(23);
            drawingStudy.readingWrong = rawQuery.getLong(24);
            drawingStudy.lastReadingRight = rawQuery.getLong(25);
            drawingStudy.lastReadingWrong = rawQuery.getLong(26);
            drawingStudy.favorite = rawQuery.getInt(27) == 1;
            drawingStudy.included = rawQuery.getInt(28) == 1;
            // A NULL custom text becomes "" before p_2.s runs, so p_2.s always receives a non-null
            // string.
            String customText = rawQuery.isNull(29) ? null : rawQuery.getString(29);
            if (customText == null) {
                customText = "";
            }
            drawingStudy.customText = p_2.s(p_2.s(customText, "''", "'"), "''", "'");
            drawingStudy.kanaPriority = rawQuery.getInt(30);
            drawingStudy.japanesePriority = rawQuery.getInt(31);
            Integer jlptVocabulary = rawQuery.isNull(32) ? null : Integer.valueOf(rawQuery.getInt(32));
            // A NULL JLPT level is stored as 0.
            drawingStudy.jlptVocabulary = jlptVocabulary != null ? jlptVocabulary.intValue() : 0;
            drawingStudy.isKanjiOld = rawQuery.getInt(33) == 1;
            rawQuery.getInt(34);
            drawingStudy.isKanaOld = rawQuery.getInt(35) == 1;
            drawingStudy.isOkuriganaIrregular = rawQuery.getInt(36) == 1;
            String entryId = rawQuery.getString(37);
            Intrinsics.checkNotNullExpressionValue(entryId, "cursor.getString(37)");
            drawingStudy.entryId = entryId;
            // From here on, NULL text columns are stored as "", so these fields are never null
            // after a load.
            String partOfSpeech = rawQuery.isNull(38) ? null : rawQuery.getString(38);
            if (partOfSpeech == null) {
                partOfSpeech = "";
            }
            drawingStudy.partOfSpeech = partOfSpeech;
            String information = rawQuery.isNull(39) ? null : rawQuery.getString(39);
            if (information == null) {
                information = "";
            }
            drawingStudy.information = information;
            String field = rawQuery.isNull(40) ? null : rawQuery.getString(40);
            if (field == null) {
                field = "";
            }
            drawingStudy.field = field;
            String plus = rawQuery.isNull(41) ? null : rawQuery.getString(41);
            if (plus == null) {
                plus = "";
            }
            drawingStudy.plus = plus;
            String reference = rawQuery.isNull(42) ? null : rawQuery.getString(42);
            if (reference == null) {
                reference = "";
            }
            drawingStudy.reference = reference;
            String also = rawQuery.isNull(43) ? null : rawQuery.getString(43);
            if (also == null) {
                also = "";
            }
            drawingStudy.also = also;
            String japaneseInformation = rawQuery.isNull(44) ? null : rawQuery.getString(44);
            if (japaneseInformation == null) {
                japaneseInformation = "";
            }
            drawingStudy.japaneseInformation = japaneseInformation;
            String kanaInformation = rawQuery.isNull(45) ? null : rawQuery.getString(45);
            if (kanaInformation == null) {
                kanaInformation = "";
            }
            drawingStudy.kanaInformation = kanaInformation;
            // fillStudyItem receives 46, the index of the first of the five columns added by
            // portugueseColumn through vietnameseColumn. Adding or removing any column before them
            // shifts this offset and also the kanji indices 51 to 71.
            fillStudyItem(drawingStudy, rawQuery, 46);
            // Columns 51 to 71 exist only when withKanji added kanjiColumns, so the withKanji test
            // must be evaluated first. For rows that fail either test, the kanji fields are left
            // unset.
            if (withKanji && p_2.s(drawingStudy.studyId, "$", "").length() == 1) {
                String radical = rawQuery.isNull(51) ? null : rawQuery.getString(51);
                if (radical == null) {
                    radical = "";
                }
                drawingStudy.radical = radical;
                String decomposition = rawQuery.isNull(52) ? null : rawQuery.getString(52);
                if (decomposition == null) {
                    decomposition = "";
                }
                drawingStudy.decomposition = decomposition;
                String strokeData = rawQuery.isNull(53) ? null : rawQuery.getString(53);
                if (strokeData == null) {
                    strokeData = "";
                }
                drawingStudy.strokeData = strokeData;
                Integer strokeCount = rawQuery.isNull(54) ? null : Integer.valueOf(rawQuery.getInt(54));
                // A NULL stroke count is stored as 0.
                drawingStudy.strokeCount = strokeCount != null ? strokeCount.intValue() : 0;
                Integer frequency = rawQuery.isNull(55) ? null : Integer.valueOf(rawQuery.getInt(55));
                // A NULL or 0 frequency is stored as Integer.MAX_VALUE, so a character with no
                // rank compares greater than any ranked one.
                drawingStudy.frequency = frequency != null ? frequency.intValue() : Integer.MAX_VALUE;
                if (drawingStudy.frequency == 0) {
                    drawingStudy.frequency = Integer.MAX_VALUE;
                }
                // Columns 56 to 71 are read only when this test passes. Otherwise readings,
                // per-language kanji meanings and grade stay unset, even though the columns were
                // selected.
                if (!h_2.u(drawingStudy.studyId, "$")) {
                    String readingOn = rawQuery.isNull(56) ? null : rawQuery.getString(56);
                    if (readingOn == null) {
                        readingOn = "";
                    }
                    drawingStudy.readingOn = readingOn;
                    String readingOnRomaji = rawQuery.isNull(57) ? null : rawQuery.getString(57);
                    if (readingOnRomaji == null) {
                        readingOnRomaji = "";
                    }
                    drawingStudy.readingOnRomaji = readingOnRomaji;
                    String readingKun = rawQuery.isNull(58) ? null : rawQuery.getString(58);
                    if (readingKun == null) {
                        readingKun = "";
                    }
                    drawingStudy.readingKun = readingKun;
                    String readingKunRomaji = rawQuery.isNull(59) ? null : rawQuery.getString(59);
                    if (readingKunRomaji == null) {
                        readingKunRomaji = "";
                    }
                    drawingStudy.readingKunRomaji = readingKunRomaji;
                    String nanori = rawQuery.isNull(60) ? null : rawQuery.getString(60);
                    if (nanori == null) {
                        nanori = "";
                    }
                    drawingStudy.nanori = nanori;
                    String englishKanji = rawQuery.isNull(61) ? null : rawQuery.getString(61);
                    if (englishKanji == null) {
                        englishKanji = "";
                    }
                    drawingStudy.englishKanji = englishKanji;
                    String frenchKanji = rawQuery.isNull(62) ? null : rawQuery.getString(62);
                    if (frenchKanji == null) {
                        frenchKanji = "";
                    }
                    drawingStudy.frenchKanji = frenchKanji;
                    String spanishKanji = rawQuery.isNull(63) ? null : rawQuery.getString(63);
                    if (spanishKanji == null) {
                        spanishKanji = "";
                    }
                    drawingStudy.spanishKanji = spanishKanji;
                    String germanKanji = rawQuery.isNull(64) ? null : rawQuery.getString(64);
                    if (germanKanji == null) {
                        germanKanji = "";
                    }
                    drawingStudy.germanKanji = germanKanji;
                    String russianKanji = rawQuery.isNull(65) ? null : rawQuery.getString(65);
                    if (russianKanji == null) {
                        russianKanji = "";
                    }
                    drawingStudy.russianKanji = russianKanji;
                    String portugueseKanji = rawQuery.isNull(66) ? null : rawQuery.getString(66);
                    if (portugueseKanji == null) {
                        portugueseKanji = "";
                    }
                    drawingStudy.portugueseKanji = portugueseKanji;
                    String turkishKanji = rawQuery.isNull(67) ? null : rawQuery.getString(67);
                    if (turkishKanji == null) {
                        turkishKanji = "";
                    }
                    drawingStudy.turkishKanji = turkishKanji;
                    String indonesianKanji = rawQuery.isNull(68) ? null : rawQuery.getString(68);
                    if (indonesianKanji == null) {
                        indonesianKanji = "";
                    }
                    drawingStudy.indonesianKanji = indonesianKanji;
                    String thaiKanji = rawQuery.isNull(69) ? null : rawQuery.getString(69);
                    if (thaiKanji == null) {
                        thaiKanji = "";
                    }
                    drawingStudy.thaiKanji = thaiKanji;
                    String vietnameseKanji = rawQuery.isNull(70) ? null : rawQuery.getString(70);
                    if (vietnameseKanji == null) {
                        vietnameseKanji = "";
                    }
                    drawingStudy.vietnameseKanji = vietnameseKanji;
                    String grade = rawQuery.isNull(71) ? null : rawQuery.getString(71);
                    if (grade == null) {
                        grade = "";
                    }
                    drawingStudy.grade = grade;
                }
            }
            // Rows from the primary query are marked as not related. Rows from the entries query
            // below get isRelatedEntry set to true.
            drawingStudy.isRelatedEntry = false;
            drawingStudy.loaded = true;
            studies.add(drawingStudy);
        }
        // The first cursor is closed before the entries query opens a second one on the same
        // database.
        if (rawQuery != null) {
            rawQuery.close();
        }
        if (withEntries) {
            // Also load the other dictionary rows that share an entry id with the studied items
            ArrayList<String> entryIds = new ArrayList<>();
            String entryPlaceholders = "";
            for (DrawingStudy study : studies) {
                // Each distinct entry id is bound once, in first-seen order, which keeps
                // placeholders and entryIds the same length.
                if (!entryIds.contains(study.entryId)) {
                    entryPlaceholders = entryPlaceholders + (entryPlaceholders.length() > 0 ? "," : "") + "?";
                    entryIds.add(study.entryId);
                }
            }
            // With no entry ids the second query is skipped, so the list holds only the primary
            // rows.
            if (!entryIds.isEmpty()) {
                // This query reuses the same column list, so the same indices apply. DS is joined
                // on the fixed STUDY_ID 'あ' rather than on the dictionary row, so every related
                // row carries that one study row's id, IS_KANA, levels and counters. Both joins
                // are inner joins. If no DRAWING_STUDY row with that id exists, or (with
                // withKanji) no CHARACTERS row for it, the query returns nothing. Matching on
                // D.ENTRY_ID also returns the rows loaded above, so a dictionary row can appear
                // twice, once with each isRelatedEntry value. The kana filter of the first query
                // is not applied here.
                String entriesQuery = " SELECT " + columns + " FROM  DICTIONARY D  JOIN  DRAWING_STUDY DS ON (DS.STUDY_ID = 'あ')  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) "
                        + (!withKanji ? "" : " JOIN TRANSLATIONS.CHARACTERS C ON (C.CHARACTER = 'あ') ")
                        + " WHERE D.ENTRY_ID IN (" + entryPlaceholders + ")  ORDER BY DS.STUDY_ID ";
                Cursor entriesCursor = readableDatabase.rawQuery(entriesQuery, entryIds.toArray(new String[0]));
                while (entriesCursor != null && entriesCursor.moveToNext()) {
                    DrawingStudy drawingStudy = new DrawingStudy();
                    String dictionaryId = entriesCursor.getString(0);
                    Intrinsics.checkNotNullExpressionValue(dictionaryId, "cursorEntries.getString(0)");
                    drawingStudy.dictionaryId = dictionaryId;
                    String japanese = entriesCursor.getString(1);
                    Intrinsics.checkNotNullExpressionValue(japanese, "cursorEntries.getString(1)");
                    drawingStudy.japanese = japanese;
                    String kana = entriesCursor.getString(2);
                    Intrinsics.checkNotNullExpressionValue(kana, "cursorEntries.getString(2)");
                    drawingStudy.kana = kana;
                    String romaji = entriesCursor.getString(3);
                    Intrinsics.checkNotNullExpressionValue(romaji, "cursorEntries.getString(3)");
                    drawingStudy.romaji = romaji;
                    String english = entriesCursor.getString(4);
                    Intrinsics.checkNotNullExpressionValue(english, "cursorEntries.getString(4)");
                    drawingStudy.english = english;
                    String french = entriesCursor.getString(5);
                    Intrinsics.checkNotNullExpressionValue(french, "cursorEntries.getString(5)");
                    drawingStudy.french = french;
                    String spanish = entriesCursor.getString(6);
                    Intrinsics.checkNotNullExpressionValue(spanish, "cursorEntries.getString(6)");
                    drawingStudy.spanish = spanish;
                    String german = entriesCursor.getString(7);
                    Intrinsics.checkNotNullExpressionValue(german, "cursorEntries.getString(7)");
                    drawingStudy.german = german;
                    String russian = entriesCursor.getString(8);
                    Intrinsics.checkNotNullExpressionValue(russian, "cursorEntries.getString(8)");
                    drawingStudy.russian = russian;
                    drawingStudy.isKana = entriesCursor.getInt(9) == 1;
                    String studyId = entriesCursor.getString(10);
                    Intrinsics.checkNotNullExpressionValue(studyId, "cursorEntries.getString(10)");
                    drawingStudy.studyId = studyId;
                    String originalStudyId = entriesCursor.getString(10);
                    Intrinsics.checkNotNullExpressionValue(originalStudyId, "cursorEntries.getString(10)");
                    drawingStudy.originalStudyId = originalStudyId;
                    drawingStudy.added = entriesCursor.getInt(11) != 0;
                    drawingStudy.drawingLevel = entriesCursor.getInt(12);
                    drawingStudy.translatedLevel = entriesCursor.getInt(13);
                    drawingStudy.readingLevel = entriesCursor.getInt(14);
                    drawingStudy.drawnRight = entriesCursor.getLong(15);
                    drawingStudy.drawnWrong = entriesCursor.getLong(16);
                    drawingStudy.lastDrawnRight = entriesCursor.getLong(17);
                    drawingStudy.lastDrawnWrong = entriesCursor.getLong(18);
                    drawingStudy.translatedRight = entriesCursor.getLong(19);
                    drawingStudy.translatedWrong = entriesCursor.getLong(20);
                    drawingStudy.lastTranslatedRight = entriesCursor.getLong(21);
                    drawingStudy.lastTranslatedWrong = entriesCursor.getLong(22);
                    drawingStudy.readingRight = entriesCursor.getLong(23);
                    drawingStudy.readingWrong = entriesCursor.getLong(24);
                    drawingStudy.lastReadingRight = entriesCursor.getLong(25);
                    drawingStudy.lastReadingWrong = entriesCursor.getLong(26);
                    drawingStudy.favorite = entriesCursor.getInt(27) == 1;
                    drawingStudy.included = entriesCursor.getInt(28) == 1;
                    String customText = entriesCursor.isNull(29) ? null : entriesCursor.getString(29);
                    if (customText == null) {
                        customText = "";
                    }
                    drawingStudy.customText = customText;
                    drawingStudy.kanaPriority = entriesCursor.getInt(30);
                    drawingStudy.japanesePriority = entriesCursor.getInt(31);
                    Integer jlptVocabulary = entriesCursor.isNull(32) ? null : Integer.valueOf(entriesCursor.getInt(32));
                    drawingStudy.jlptVocabulary = jlptVocabulary != null ? jlptVocabulary.intValue() : 0;
                    drawingStudy.isKanjiOld = entriesCursor.getInt(33) == 1;
                    entriesCursor.getInt(34);
                    drawingStudy.isKanaOld = entriesCursor.getInt(35) == 1;
                    drawingStudy.isOkuriganaIrregular = entriesCursor.getInt(36) == 1;
                    String entryId = entriesCursor.getString(37);
                    Intrinsics.checkNotNullExpressionValue(entryId, "cursorEntries.getString(37)");
                    drawingStudy.entryId = entryId;
                    String partOfSpeech = entriesCursor.isNull(38) ? null : entriesCursor.getString(38);
                    if (partOfSpeech == null) {
                        partOfSpeech = "";
                    }
                    drawingStudy.partOfSpeech = partOfSpeech;
                    String information = entriesCursor.isNull(39) ? null : entriesCursor.getString(39);
                    if (information == null) {
                        information = "";
                    }
                    drawingStudy.information = information;
                    String field = entriesCursor.isNull(40) ? null : entriesCursor.getString(40);
                    if (field == null) {
                        field = "";
                    }
                    drawingStudy.field = field;
                    String plus = entriesCursor.isNull(41) ? null : entriesCursor.getString(41);
                    if (plus == null) {
                        plus = "";
                    }
                    drawingStudy.plus = plus;
                    String reference = entriesCursor.isNull(42) ? null : entriesCursor.getString(42);
                    if (reference == null) {
                        reference = "";
                    }
                    drawingStudy.reference = reference;
                    String also = entriesCursor.isNull(43) ? null : entriesCursor.getString(43);
                    if (also == null) {
                        also = "";
                    }
                    drawingStudy.also = also;
                    String japaneseInformation = entriesCursor.isNull(44) ? null : entriesCursor.getString(44);
                    if (japaneseInformation == null) {
                        japaneseInformation = "";
                    }
                    drawingStudy.japaneseInformation = japaneseInformation;
                    String kanaInformation = entriesCursor.isNull(45) ? null : entriesCursor.getString(45);
                    if (kanaInformation == null) {
                        kanaInformation = "";
                    }
                    drawingStudy.kanaInformation = kanaInformation;
                    fillStudyItem(drawingStudy, entriesCursor, 46);
                    // As in the first loop, columns 51 to 71 exist only when withKanji is set, so
                    // that test must come first.
                    if (withKanji && p_2.s(drawingStudy.studyId, "$", "").length() == 1) {
                        String radical = entriesCursor.isNull(51) ? null : entriesCursor.getString(51);
                        if (radical == null) {
                            radical = "";
                        }
                        drawingStudy.radical = radical;
                        String decomposition = entriesCursor.isNull(52) ? null : entriesCursor.getString(52);
                        if (decomposition == null) {
                            decomposition = "";
                        }
                        drawingStudy.decomposition = decomposition;
                        String strokeData = entriesCursor.isNull(53) ? null : entriesCursor.getString(53);
                        if (strokeData == null) {
                            strokeData = "";
                        }
                        drawingStudy.strokeData = strokeData;
                        Integer strokeCount = entriesCursor.isNull(54) ? null : Integer.valueOf(entriesCursor.getInt(54));
                        drawingStudy.strokeCount = strokeCount != null ? strokeCount.intValue() : 0;
                        Integer frequency = entriesCursor.isNull(55) ? null : Integer.valueOf(entriesCursor.getInt(55));
                        drawingStudy.frequency = frequency != null ? frequency.intValue() : Integer.MAX_VALUE;
                        if (drawingStudy.frequency == 0) {
                            drawingStudy.frequency = Integer.MAX_VALUE;
                        }
                        if (!h_2.u(drawingStudy.studyId, "$")) {
                            String readingOn = entriesCursor.isNull(56) ? null : entriesCursor.getString(56);
                            if (readingOn == null) {
                                readingOn = "";
                            }
                            drawingStudy.readingOn = readingOn;
                            String readingOnRomaji = entriesCursor.isNull(57) ? null : entriesCursor.getString(57);
                            if (readingOnRomaji == null) {
                                readingOnRomaji = "";
                            }
                            drawingStudy.readingOnRomaji = readingOnRomaji;
                            String readingKun = entriesCursor.isNull(58) ? null : entriesCursor.getString(58);
                            if (readingKun == null) {
                                readingKun = "";
                            }
                            drawingStudy.readingKun = readingKun;
                            String readingKunRomaji = entriesCursor.isNull(59) ? null : entriesCursor.getString(59);
                            if (readingKunRomaji == null) {
                                readingKunRomaji = "";
                            }
                            drawingStudy.readingKunRomaji = readingKunRomaji;
                            String nanori = entriesCursor.isNull(60) ? null : entriesCursor.getString(60);
                            if (nanori == null) {
                                nanori = "";
                            }
                            drawingStudy.nanori = nanori;
                            String englishKanji = entriesCursor.isNull(61) ? null : entriesCursor.getString(61);
                            if (englishKanji == null) {
                                englishKanji = "";
                            }
                            drawingStudy.englishKanji = englishKanji;
                            String frenchKanji = entriesCursor.isNull(62) ? null : entriesCursor.getString(62);
                            if (frenchKanji == null) {
                                frenchKanji = "";
                            }
                            drawingStudy.frenchKanji = frenchKanji;
                            String spanishKanji = entriesCursor.isNull(63) ? null : entriesCursor.getString(63);
                            if (spanishKanji == null) {
                                spanishKanji = "";
                            }
                            drawingStudy.spanishKanji = spanishKanji;
                            String germanKanji = entriesCursor.isNull(64) ? null : entriesCursor.getString(64);
                            if (germanKanji == null) {
                                germanKanji = "";
                            }
                            drawingStudy.germanKanji = germanKanji;
                            String russianKanji = entriesCursor.isNull(65) ? null : entriesCursor.getString(65);
                            if (russianKanji == null) {
                                russianKanji = "";
                            }
                            drawingStudy.russianKanji = russianKanji;
                            String portugueseKanji = entriesCursor.isNull(66) ? null : entriesCursor.getString(66);
                            if (portugueseKanji == null) {
                                portugueseKanji = "";
                            }
                            drawingStudy.portugueseKanji = portugueseKanji;
                            String turkishKanji = entriesCursor.isNull(67) ? null : entriesCursor.getString(67);
                            if (turkishKanji == null) {
                                turkishKanji = "";
                            }
                            drawingStudy.turkishKanji = turkishKanji;
                            String indonesianKanji = entriesCursor.isNull(68) ? null : entriesCursor.getString(68);
                            if (indonesianKanji == null) {
                                indonesianKanji = "";
                            }
                            drawingStudy.indonesianKanji = indonesianKanji;
                            String thaiKanji = entriesCursor.isNull(69) ? null : entriesCursor.getString(69);
                            if (thaiKanji == null) {
                                thaiKanji = "";
                            }
                            drawingStudy.thaiKanji = thaiKanji;
                            String vietnameseKanji = entriesCursor.isNull(70) ? null : entriesCursor.getString(70);
                            if (vietnameseKanji == null) {
                                vietnameseKanji = "";
                            }
                            drawingStudy.vietnameseKanji = vietnameseKanji;
                            String grade = entriesCursor.isNull(71) ? null : entriesCursor.getString(71);
                            if (grade == null) {
                                grade = "";
                            }
                            drawingStudy.grade = grade;
                        }
                    }
                    // Related rows are appended after all primary rows, so primary rows always
                    // come first in the returned list.
                    drawingStudy.isRelatedEntry = true;
                    drawingStudy.loaded = true;
                    studies.add(drawingStudy);
                }
                if (entriesCursor != null) {
                    entriesCursor.close();
                }
                return studies;
            }
            return studies;
        }
        return studies;
    }

}
