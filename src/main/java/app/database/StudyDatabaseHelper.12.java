package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.classes.Utils$Companion;
import kinds.ItemKind;
import kotlin.jvm.internal.Intrinsics;
import crash.reporting.ReportComparator;

import f8.p_2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public final class StudyDatabaseHelper extends SQLiteOpenHelper {
    public boolean ready;
    public final LinkedHashMap clozeMap;
    public final LinkedHashMap translations;
    public final LinkedHashMap literalMeanings;
    public String prefixLabel;
    public final String columns;

    /**
     * Loads the study items of a drawing list or, with useCharacters, the characters linked to
     * those items through DRAWING_STUDY_CHARACTER. The result is sorted unless the list is one of
     * three fixed lists.
     */
    public final ArrayList buildQuery(DrawingList drawingList, boolean useCharacters) {
        String query = "";
        Intrinsics.checkNotNullParameter(drawingList, "drawingList");
        ArrayList result = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        try {
            int kind = drawingList.getListType();
            String columnList = columns;
            // Type 10 reads one list by its id and adds its section columns. Type 12 reads
            // favorites only. Any other type reads every list with STUDY = 1 and is narrowed by
            // kind in the switch below.
            if (kind != 10) {
                if (drawingList.getListType() != 12) {
                    if (!useCharacters) {
                        ApplicationController controller = ApplicationController.instance;
                        // Each language slot is either its TD column or the literal '', so the
                        // column count and positions stay the same whatever language is chosen. An
                        // unchosen language reads back as an empty string.
                        String fr = settings.AppContainer.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                        String es = settings.AppContainer.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                        String de = settings.AppContainer.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                        String ru = settings.AppContainer.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                        String pt = settings.AppContainer.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                        String tr = settings.AppContainer.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                        String idn = settings.AppContainer.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                        String th = settings.AppContainer.current().translationLanguage() == 9 ? " TD.THAI, " : "'',";
                        // Vietnamese is the last select column, so it alone has no trailing comma
                        // before FROM. Moving it means moving the comma too.
                        String vi = settings.AppContainer.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''";
                        String unionClause;
                        if (settings.AppContainer.current().studySettings().includeFavorites()) {
                            // The favorites select repeats the main select column for column,
                            // because UNION needs the same number of columns on both sides. UNION
                            // also drops identical rows, so with favorites on, an item found in
                            // several studied lists, or also marked favorite, comes back once.
                            // With favorites off, the main select can return it once per list.
                            unionClause = " UNION  SELECT " + columnList
                                    + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                                    + (settings.AppContainer.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                                    + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER, "
                                    + (settings.AppContainer.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 9 ? " TD.THAI, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                                    + " FROM  DRAWING_STUDY DS  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE (DS.FAVORITE = 1) ";
                        } else {
                            unionClause = "";
                        }
                        // The {join} marker must stay inside the main select, before the union,
                        // because the kind filter becomes that select's WHERE. IS_KANA decides
                        // whether STUDY_ID is matched against D.KANA or D.JAPANESE.
                        // TRANSLATIONS.DICTIONARY only resolves if a database named TRANSLATIONS
                        // is attached to this connection.
                        query = " SELECT " + columnList + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, " + fr + es + de + ru + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER, " + pt + tr + idn + th + vi + " FROM  DRAWING_LIST DL  JOIN DRAWING_LIST_STUDY DLS ON (DL.STUDY = 1 AND DL.LIST_ID = DLS.LIST_ID)  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = DLS.STUDY_ID)  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  {join} " + unionClause;
                    } else {
                        ApplicationController controller = ApplicationController.instance;
                        String fr = settings.AppContainer.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                        String es = settings.AppContainer.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                        String de = settings.AppContainer.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                        String ru = settings.AppContainer.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                        String pt = settings.AppContainer.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                        String tr = settings.AppContainer.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                        String idn = settings.AppContainer.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                        String th = settings.AppContainer.current().translationLanguage() == 9 ? " TD.THAI, " : "'',";
                        String vi = settings.AppContainer.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''";
                        String unionClause;
                        if (settings.AppContainer.current().studySettings().includeFavorites()) {
                            // A character is included when its containing item (DS2) is a
                            // favorite. The dictionary entry joined here is the character's own
                            // (DS).
                            unionClause = " UNION  SELECT " + columnList
                                    + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                                    + (settings.AppContainer.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                                    + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER, "
                                    + (settings.AppContainer.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 9 ? " TD.THAI, " : "'',")
                                    + (settings.AppContainer.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                                    + " FROM  DRAWING_STUDY_CHARACTER DSC  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = DSC.CHARACTER)  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  JOIN DRAWING_STUDY DS2 ON (DS2.STUDY_ID = DSC.STUDY_ID)  WHERE (DS2.FAVORITE = 1) ";
                        } else {
                            unionClause = "";
                        }
                        // Here the dictionary entry is joined through DS2, the item in a studied
                        // list, while DS is the character's own row.
                        query = " SELECT " + columnList + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, " + fr + es + de + ru + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER, " + pt + tr + idn + th + vi + " FROM  DRAWING_STUDY_CHARACTER DSC  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = DSC.CHARACTER)  JOIN DRAWING_STUDY DS2 ON (DS2.STUDY_ID = DSC.STUDY_ID)  JOIN DRAWING_LIST_STUDY DLS ON (DLS.STUDY_ID = DS2.STUDY_ID)  JOIN DRAWING_LIST DL ON (DL.LIST_ID = DLS.LIST_ID AND DL.STUDY = 1)  JOIN DICTIONARY D ON ((DS2.IS_KANA = 0 AND D.JAPANESE = DS2.STUDY_ID) OR (DS2.IS_KANA = 1 AND D.KANA = DS2.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  {join} " + unionClause;
                    }
                } else if (!useCharacters) {
                    ApplicationController controller = ApplicationController.instance;
                    query = " SELECT " + columnList
                            + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                            + (settings.AppContainer.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                            + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER, "
                            + (settings.AppContainer.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 9 ? " TD.THAI, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                            + " FROM  DRAWING_STUDY DS  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE DS.FAVORITE = 1 ";
                } else {
                    ApplicationController controller = ApplicationController.instance;
                    query = " SELECT " + columnList
                            + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                            + (settings.AppContainer.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                            + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER, "
                            + (settings.AppContainer.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 9 ? " TD.THAI, " : "'',")
                            + (settings.AppContainer.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                            + " FROM  DRAWING_STUDY_CHARACTER DSC  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = DSC.CHARACTER)  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  JOIN DRAWING_STUDY DS2 ON (DS2.STUDY_ID = DSC.STUDY_ID)  WHERE DS2.FAVORITE = 1 ";
                }
                String filter;
                if (!useCharacters) {
                    // In the character queries DS is the character's row and DS2 the item that
                    // contains it, so the kind filter tests the item's flags and levels, not the
                    // character's.
                    filter = "DS";
                } else {
                    filter = "DS2";
                }
                // The filter replaces {join} in the main query and is appended to the favorites union
                switch (ItemKind.ordinalOf(drawingList.getListType())) {
                    case 4:
                        // The union clause sits at the end of the query and ends with its own
                        // WHERE, so appending " AND ..." narrows only the favorites select. This
                        // gives it the same kind filter the main select gets in place of {join}.
                        // Without favorites there is no trailing WHERE, so nothing is appended.
                        if (settings.AppContainer.current().studySettings().includeFavorites()) {
                            query = query + " AND (" + filter + ".IS_CURRENT_DRAWING = 1 OR " + filter + ".IS_CURRENT_TRANSLATED = 1 OR " + filter + ".IS_CURRENT_READING = 1) AND " + filter + ".INCLUDED = 1 ";
                        }
                        query = p_2.s(query, "{join}", " WHERE (" + filter + ".IS_CURRENT_DRAWING = 1 OR " + filter + ".IS_CURRENT_TRANSLATED = 1 OR " + filter + ".IS_CURRENT_READING = 1) AND " + filter + ".INCLUDED = 1 ");
                        break;
                    case 5:
                        if (settings.AppContainer.current().studySettings().includeFavorites()) {
                            // COALESCE maps a NULL ADDED to 0, so rows never marked as added pass.
                            // A bare ADDED != 1 would evaluate to NULL for them and drop them.
                            query = query + " AND COALESCE(" + filter + ".ADDED, 0) != 1 AND " + filter + ".INCLUDED = 1 ";
                        }
                        query = p_2.s(query, "{join}", " WHERE COALESCE(" + filter + ".ADDED, 0) != 1 AND " + filter + ".INCLUDED = 1 ");
                        break;
                    case 6:
                        String lastPart2 = " " + filter + ".INCLUDED = 1 AND " + filter + ".ADDED = 1";
                        if (settings.AppContainer.current().studySettings().studyDrawing()) {
                            // The level tests are ANDed, so with several modes on, the item needs
                            // level 10 or more in every one of them. With no mode on, only
                            // INCLUDED and ADDED are tested.
                            lastPart2 = lastPart2 + " AND " + filter + ".DRAWING_LEVEL >= 10  ";
                        }
                        if (settings.AppContainer.current().studySettings().studyTranslation()) {
                            lastPart2 = lastPart2 + " AND " + filter + ".TRANSLATED_LEVEL >= 10 ";
                        }
                        if (settings.AppContainer.current().studySettings().studyReading()) {
                            lastPart2 = lastPart2 + " AND " + filter + ".READING_LEVEL >= 10 ";
                        }
                        if (settings.AppContainer.current().studySettings().includeFavorites()) {
                            query = query + " AND " + lastPart2;
                        }
                        query = p_2.s(query, "{join}", " WHERE " + lastPart2);
                        break;
                    case 7:
                        String lastPart4 = " " + filter + ".INCLUDED = 1 AND " + filter + ".ADDED = 1 AND (";
                        if (settings.AppContainer.current().studySettings().studyDrawing()) {
                            // A mode matches when its wrong count exceeds its right count. The
                            // enabled modes are joined by OR inside the parentheses, so one
                            // matching mode is enough.
                            lastPart4 = lastPart4 + " " + filter + ".DRAWN_WRONG > " + filter + ".DRAWN_RIGHT ";
                        }
                        if (settings.AppContainer.current().studySettings().studyTranslation()) {
                            lastPart4 = lastPart4 + (p_2.p(lastPart4, " ") ? " OR" : "") + " " + filter + ".TRANSLATED_WRONG > " + filter + ".TRANSLATED_RIGHT ";
                        }
                        if (settings.AppContainer.current().studySettings().studyReading()) {
                            lastPart4 = lastPart4 + (p_2.p(lastPart4, " ") ? " OR" : "") + " " + filter + ".READING_WRONG > " + filter + ".READING_RIGHT ";
                        }
                        String lastPart5 = lastPart4 + ")";
                        if (settings.AppContainer.current().studySettings().includeFavorites()) {
                            query = query + " AND " + lastPart5;
                        }
                        query = p_2.s(query, "{join}", " WHERE " + lastPart5);
                        break;
                    case 8:
                        String lastPart = " " + filter + ".INCLUDED = 1 AND " + filter + ".ADDED = 1 AND (";
                        if (settings.AppContainer.current().studySettings().studyDrawing()) {
                            // This has the same shape as the totals case, but compares the LAST_
                            // columns of each enabled mode.
                            lastPart = lastPart + " (" + filter + ".LAST_DRAWN_WRONG > " + filter + ".LAST_DRAWN_RIGHT) ";
                        }
                        if (settings.AppContainer.current().studySettings().studyTranslation()) {
                            lastPart = lastPart + (p_2.p(lastPart, " ") ? " OR" : "") + " (" + filter + ".LAST_TRANSLATED_WRONG > " + filter + ".LAST_TRANSLATED_RIGHT) ";
                        }
                        if (settings.AppContainer.current().studySettings().studyReading()) {
                            lastPart = lastPart + (p_2.p(lastPart, " ") ? " OR" : "") + " (" + filter + ".LAST_READING_WRONG > " + filter + ".LAST_READING_RIGHT) ";
                        }
                        String fWith = lastPart + ")";
                        if (settings.AppContainer.current().studySettings().includeFavorites()) {
                            query = query + " AND " + fWith;
                        }
                        query = p_2.s(query, "{join}", " WHERE " + fWith);
                        break;
                    case 10:
                        Utils$Companion companion = UtilsHolder.companion;
                        // The threshold is written into the SQL as a number literal. A row matches
                        // when any right, wrong or plain LAST_ column of an enabled mode is
                        // greater than it; for example, with a threshold of 1000, a LAST_DRAWN of
                        // 1200 matches.
                        long now = Utils$Companion.recentThreshold();
                        String lastPart3 = " " + filter + ".INCLUDED = 1 AND " + filter + ".ADDED = 1 AND (";
                        if (settings.AppContainer.current().studySettings().studyDrawing()) {
                            lastPart3 = lastPart3 + filter + ".LAST_DRAWN_RIGHT > " + now + " OR " + filter + ".LAST_DRAWN_WRONG > " + now + " OR " + filter + ".LAST_DRAWN > " + now + " ";
                        }
                        if (settings.AppContainer.current().studySettings().studyTranslation()) {
                            lastPart3 = lastPart3 + (p_2.p(lastPart3, " ") ? " OR" : "") + " " + filter + ".LAST_TRANSLATED_RIGHT > " + now + " OR " + filter + ".LAST_TRANSLATED_WRONG > " + now + " OR " + filter + ".LAST_TRANSLATED > " + now + " ";
                        }
                        if (settings.AppContainer.current().studySettings().studyReading()) {
                            lastPart3 = lastPart3 + (p_2.p(lastPart3, " ") ? " OR" : "") + " " + filter + ".LAST_READING_RIGHT > " + now + " OR " + filter + ".LAST_READING_WRONG > " + now + " OR " + filter + ".LAST_READING > " + now + " ";
                        }
                        String fWith2 = lastPart3 + ")";
                        if (settings.AppContainer.current().studySettings().includeFavorites()) {
                            query = query + " AND " + fWith2;
                        }
                        query = p_2.s(query, "{join}", " WHERE " + fWith2);
                        break;
                    default:
                        // Other kinds get an empty filter: every row of the studied lists is kept,
                        // and the favorites select keeps only its FAVORITE test.
                        query = p_2.s(query, "{join}", "");
                        break;
                }
            } else {
                // A single list: its per-language section columns are selected as well
                String sectionRu = " DLS.SECTION_RUSSIAN, ";
                String sectionDe = " DLS.SECTION_GERMAN, ";
                String sectionEs = " DLS.SECTION_SPANISH, ";
                if (!useCharacters) {
                    ApplicationController controller = ApplicationController.instance;
                    String fr = settings.AppContainer.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                    String es = settings.AppContainer.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                    String de = settings.AppContainer.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                    String ru = settings.AppContainer.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                    // The section language is a setting separate from the translation language.
                    // SECTION and SECTION_FRENCH are always selected, and only the matching one of
                    // the Spanish, German and Russian slots is real, which keeps exactly five
                    // section columns.
                    if (settings.AppContainer.current().sectionLanguage() != 4) {
                        sectionEs = "'',";
                    }
                    if (settings.AppContainer.current().sectionLanguage() != 6) {
                        sectionDe = "'',";
                    }
                    if (settings.AppContainer.current().sectionLanguage() != 7) {
                        sectionRu = "'',";
                    }
                    String pt = settings.AppContainer.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                    String tr = settings.AppContainer.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                    String idn = settings.AppContainer.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                    String th = settings.AppContainer.current().translationLanguage() == 9 ? " TD.THAI, " : "'',";
                    query = " SELECT " + columnList
                            + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                            + fr + es + de + ru
                            + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER,  DLS.SECTION,  DLS.SECTION_FRENCH, "
                            + sectionEs + sectionDe + sectionRu + pt + tr + idn + th
                            + (settings.AppContainer.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                            + " FROM  DRAWING_LIST_STUDY DLS  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = DLS.STUDY_ID AND DLS.LIST_ID = "
                            + drawingList.getListId()
                            + ")  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
                } else {
                    ApplicationController controller = ApplicationController.instance;
                    String fr = settings.AppContainer.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                    String es = settings.AppContainer.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                    String de = settings.AppContainer.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                    String ru = settings.AppContainer.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                    if (settings.AppContainer.current().sectionLanguage() != 4) {
                        sectionEs = "'',";
                    }
                    if (settings.AppContainer.current().sectionLanguage() != 6) {
                        sectionDe = "'',";
                    }
                    if (settings.AppContainer.current().sectionLanguage() != 7) {
                        sectionRu = "'',";
                    }
                    String pt = settings.AppContainer.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                    String tr = settings.AppContainer.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                    String idn = settings.AppContainer.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                    String th = settings.AppContainer.current().translationLanguage() == 9 ? " TD.THAI, " : "'',";
                    query = " SELECT " + columnList
                            + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                            + fr + es + de + ru
                            + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER,  DLS.SECTION,  DLS.SECTION_FRENCH, "
                            + sectionEs + sectionDe + sectionRu + pt + tr + idn + th
                            + (settings.AppContainer.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                            + " FROM  DRAWING_STUDY_CHARACTER DSC  JOIN DRAWING_LIST_STUDY DLS ON (DLS.STUDY_ID = DSC.STUDY_ID AND DLS.LIST_ID = "
                            + drawingList.getListId()
                            + ")  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = DSC.CHARACTER)  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
                }
            }
            // No bind arguments are passed; the list id and the time threshold are already part of
            // the query text.
            Cursor cursor = readableDatabase.rawQuery(query, new String[0]);
            // Counts rows in query order starting at 0, before any sorting below.
            int index = 0;
            while (cursor != null && cursor.moveToNext()) {
                Utils$Companion companion3 = UtilsHolder.companion;
                DrawingStudy item = Utils$Companion.studyFromCursor(cursor, false);
                // The reads assume columns yields exactly 31 result columns, so index 31 is
                // D.DICTIONARY_ID and 32 to 43 follow the fixed select order: JAPANESE, KANA,
                // ROMAJI, ENGLISH, the French, Spanish, German and Russian slots, KANA_PRIORITY,
                // JAPANESE_PRIORITY, JLPT_VOCABULARY and ENTRY_ORDER. Adding or reordering a
                // column in any branch shifts every index after it.
                String s = cursor.getString(31);
                if (s == null) s = "";
                item.setMeaningDe2(s);
                String s12 = cursor.getString(32);
                if (s12 == null) s12 = "";
                item.setGroupKey(s12);
                String s2 = cursor.getString(33);
                if (s2 == null) s2 = "";
                item.setKana(s2);
                String s3 = cursor.getString(34);
                if (s3 == null) s3 = "";
                item.setSpelling(s3);
                String s4 = cursor.getString(35);
                if (s4 == null) s4 = "";
                item.setMeaningRu(s4);
                String s5 = cursor.getString(36);
                if (s5 == null) s5 = "";
                item.setLastTag(s5);
                String s6 = cursor.getString(37);
                if (s6 == null) s6 = "";
                item.setDisplayText(s6);
                String s7 = cursor.getString(38);
                if (s7 == null) s7 = "";
                item.setRomaji2(s7);
                String s8 = cursor.getString(39);
                if (s8 == null) s8 = "";
                item.setRomaji(s8);
                item.setCountIndex(cursor.getInt(40));
                item.setIndexA(cursor.getInt(41));
                item.setIndexB(cursor.getInt(42));
                cursor.getInt(43);
                // the row position is stored instead of the entry order column
                item.setFlagWidth(index);
                // Only the single-list query selects the DLS.SECTION columns. They occupy indexes
                // 44 to 48 and push the remaining columns from 44 to 49, which is why
                // fillStudyItem starts at a different index in each branch.
                if (!f8.h_2.u(query, "DLS.SECTION")) {
                    fillStudyItem(item, cursor, 44);
                } else {
                    String section2 = cursor.getString(44);
                    if (section2 == null) section2 = "";
                    item.setKanaForm(section2);
                    String sectionFrench = cursor.getString(45);
                    if (sectionFrench == null) sectionFrench = "";
                    item.glossO = sectionFrench;
                    String sectionSpanish = cursor.getString(46);
                    if (sectionSpanish == null) sectionSpanish = "";
                    item.glossP = sectionSpanish;
                    String sectionGerman = cursor.getString(47);
                    if (sectionGerman == null) sectionGerman = "";
                    item.glossQ = sectionGerman;
                    String sectionRussian = cursor.getString(48);
                    if (sectionRussian == null) sectionRussian = "";
                    item.glossR = sectionRussian;
                    fillStudyItem(item, cursor, 49);
                }
                result.add(item);
                index++;
            }
            if (cursor != null) {
                cursor.close();
            }
            // these lists keep the query order, all others are sorted
            if (!Intrinsics.areEqual(drawingList.getUuid(), "6527ed60-4105-44da-9e69-6d63b774f4aa")
                    && !Intrinsics.areEqual(drawingList.getUuid(), "7770e634-bbf5-4ce4-a722-e8bb63414a4a")
                    && !Intrinsics.areEqual(drawingList.getUuid(), "2d14d83f-2a1d-4349-8c36-093cc0d9ded2")) {
                return X6.l_2.D0((Collection) X6.l_2.v0(result, new ReportComparator(6)));
            }
            return result;
        } catch (Exception e) {
            Utils$Companion companion4 = UtilsHolder.companion;
            Utils$Companion.logError(e + "\r\n" + query);
            return result;
        }
    }

}
