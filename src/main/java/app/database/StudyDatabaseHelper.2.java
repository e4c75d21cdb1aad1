package app.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.AppContainer;
import com.calderix.japaneseguru.classes.Utils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Read-side queries for drawing studies. Each reader maps fixed cursor positions, so the
 * column-list fields below and the select strings must stay in step.
 */
public final class StudyDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared select prefix for DRAWING_STUDY DS. Readers that append columns start reading them at
     * position 31.
     */
    public final String columns;
    public final ArrayList drawingStudies;
    public final String allStudyColumns;
    public final String columns2;
    public String orderBy;
    public List currentElements;
    public final LinkedHashMap listCache;
    public String currentFilter;
    /**
     * Fallback list name given to studies that belong to no list.
     */
    public String listName;

    public final ArrayList getDrawingStudiesForSessions2(
            DrawingList drawingList, String matchingCharactersArr, boolean ignoreFavorites) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        String whereClause = "";
        // A non-empty string takes precedence over drawingList.listId. It is pasted verbatim after
        // IN, so it must already be a parenthesized SQL list such as "(3,5)". An empty string
        // falls back to the single list id.
        if (matchingCharactersArr != null && matchingCharactersArr.length() != 0) {
            whereClause = " DL.LIST_ID IN " + matchingCharactersArr + " ";
        } else {
            whereClause = " DL.LIST_ID = " + drawingList.listId + " ";
        }
        // The clause is appended without parentheses, so it ORs with the whole list filter.
        // Favorite studies from any list, or from none, are returned too. ignoreFavorites
        // overrides the setting.
        String favoritesClause =
                AppContainer.instance().settings().includeFavorites && !ignoreFavorites
                        ? " OR DS.FAVORITE = 1 "
                        : "";
        // Positions 31 to 47 below depend on this select order and on this.columns filling
        // positions 0 to 30. Adding or moving a column in either place shifts every index read in
        // the loop.
        String query =
                " SELECT "
                        + this.columns
                        + ", DL.SECTION , DL.SECTION_FRENCH , DL.SECTION_SPANISH , DL.SECTION_GERMAN , DL.SECTION_RUSSIAN , DL.LIST_ID , D.NAME , D.NAME_FRENCH , D.NAME_SPANISH , D.NAME_GERMAN , D.NAME_RUSSIAN , D.GROUP_NAME , D.GROUP_NAME_FRENCH , D.GROUP_NAME_SPANISH , D.GROUP_NAME_GERMAN , D.GROUP_NAME_RUSSIAN , D.UUID  FROM  DRAWING_STUDY DS  LEFT JOIN DRAWING_LIST_STUDY DL ON (DL.STUDY_ID = DS.STUDY_ID)  LEFT JOIN DRAWING_LIST       D  ON (D.LIST_ID = DL.LIST_ID)  WHERE  "
                        + whereClause
                        + favoritesClause;
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery(query, new String[0]);
            while (cursor.moveToNext()) {
                DrawingStudy study = Utils.Companion.drawingStudyFromCursor(cursor, false);
                // Each nullable text column is normalized to "", so callers never see null for
                // section, list or group names.
                study.section = cursor.isNull(31) ? null : cursor.getString(31);
                if (study.section == null) {
                    study.section = "";
                }
                study.sectionFrench = cursor.isNull(32) ? null : cursor.getString(32);
                if (study.sectionFrench == null) {
                    study.sectionFrench = "";
                }
                study.sectionSpanish = cursor.isNull(33) ? null : cursor.getString(33);
                if (study.sectionSpanish == null) {
                    study.sectionSpanish = "";
                }
                study.sectionGerman = cursor.isNull(34) ? null : cursor.getString(34);
                if (study.sectionGerman == null) {
                    study.sectionGerman = "";
                }
                study.sectionRussian = cursor.isNull(35) ? null : cursor.getString(35);
                if (study.sectionRussian == null) {
                    study.sectionRussian = "";
                }
                Integer valueOf = cursor.isNull(36) ? null : Integer.valueOf(cursor.getInt(36));
                // Integer.MAX_VALUE marks a study with no list row from the LEFT JOIN. The block
                // below relies on this marker.
                study.listId = valueOf != null ? valueOf.intValue() : Integer.MAX_VALUE;
                study.listName = cursor.isNull(37) ? null : cursor.getString(37);
                if (study.listName == null) {
                    study.listName = "";
                }
                study.listNameFrench = cursor.isNull(38) ? null : cursor.getString(38);
                if (study.listNameFrench == null) {
                    study.listNameFrench = "";
                }
                study.listNameSpanish = cursor.isNull(39) ? null : cursor.getString(39);
                if (study.listNameSpanish == null) {
                    study.listNameSpanish = "";
                }
                study.listNameGerman = cursor.isNull(40) ? null : cursor.getString(40);
                if (study.listNameGerman == null) {
                    study.listNameGerman = "";
                }
                study.listNameRussian = cursor.isNull(41) ? null : cursor.getString(41);
                if (study.listNameRussian == null) {
                    study.listNameRussian = "";
                }
                // Studies that belong to no list get the default list id and name
                if (study.listId == Integer.MAX_VALUE && study.listName.length() == 0) {
                    // Unlisted studies are grouped under this fixed id, with this.listName as the
                    // name. The localized names are cleared so that only that name shows.
                    study.listId = -100007;
                    study.listName = this.listName;
                    study.listNameFrench = "";
                    study.listNameSpanish = "";
                    study.listNameGerman = "";
                    study.listNameRussian = "";
                }
                study.groupName = cursor.isNull(42) ? null : cursor.getString(42);
                if (study.groupName == null) {
                    study.groupName = "";
                }
                study.groupNameFrench = cursor.isNull(43) ? null : cursor.getString(43);
                if (study.groupNameFrench == null) {
                    study.groupNameFrench = "";
                }
                study.groupNameSpanish = cursor.isNull(44) ? null : cursor.getString(44);
                if (study.groupNameSpanish == null) {
                    study.groupNameSpanish = "";
                }
                study.groupNameGerman = cursor.isNull(45) ? null : cursor.getString(45);
                if (study.groupNameGerman == null) {
                    study.groupNameGerman = "";
                }
                study.groupNameRussian = cursor.isNull(46) ? null : cursor.getString(46);
                if (study.groupNameRussian == null) {
                    study.groupNameRussian = "";
                }
                if (!cursor.isNull(47)) {
                    cursor.getString(47);
                }
                arrayList.add(study);
            }
        } catch (Exception e) {
            Utils.Companion.logDatabaseError(e, "getDrawingStudiesForSessions()", query);
        }
        // Reached after both success and a caught exception. cursor stays null if rawQuery itself
        // threw.
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    public final ArrayList getDrawingStudiesForUpdate2(DrawingList drawingList) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        int listId = drawingList.listId;
        // The inner join returns only studies in this list, and favorites are never added. Unlike
        // the sessions query, there is no fallback for unlisted studies.
        String query =
                " SELECT "
                        + this.allStudyColumns
                        + " ,DL.SECTION  ,DL.SECTION_FRENCH  ,DL.SECTION_SPANISH  ,DL.SECTION_GERMAN  ,DL.SECTION_RUSSIAN  , DS.CUSTOM_TEXT  FROM  DRAWING_STUDY DS  JOIN DRAWING_LIST_STUDY DL ON (DL.STUDY_ID = DS.STUDY_ID)  WHERE  DL.LIST_ID = "
                        + listId
                        + " ";
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery(query, new String[0]);
            // The null check makes the loop, not the exception handler, cover a query that returns
            // no cursor.
            while (cursor != null && cursor.moveToNext()) {
                // Passing true makes the reader expect this.allStudyColumns, which fill positions
                // 0 to 29. Section data therefore starts at 30 here, not at 31.
                DrawingStudy study = Utils.Companion.drawingStudyFromCursor(cursor, true);
                String string = cursor.getString(30);
                if (string == null) {
                    string = "";
                }
                study.section = string;
                String string2 = cursor.getString(31);
                if (string2 == null) {
                    string2 = "";
                }
                study.sectionFrench = string2;
                String string3 = cursor.getString(32);
                if (string3 == null) {
                    string3 = "";
                }
                study.sectionSpanish = string3;
                String string4 = cursor.getString(33);
                if (string4 == null) {
                    string4 = "";
                }
                study.sectionGerman = string4;
                String string5 = cursor.getString(34);
                if (string5 == null) {
                    string5 = "";
                }
                study.sectionRussian = string5;
                String string6 = cursor.getString(35);
                if (string6 == null) {
                    string6 = "";
                }
                study.customText = string6;
                arrayList.add(study);
            }
        } catch (Exception e) {
            // The message carries the list id, so a logged failure points to the list that caused
            // it.
            StringBuilder sb =
                    new StringBuilder(
                            "getDrawingStudiesForUpdate(");
            sb.append(drawingList.listId);
            sb.append(")");
            Utils.Companion.logDatabaseError(e, sb.toString(), query);
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    public final ArrayList getStudyEntries(String studyId) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Only the active language's translation column is read. The others become empty literals,
        // so positions 17 to 26 exist whatever the language is.
        String englishColumn =
                AppContainer.instance().language == 1
                        ? " , TD.ENGLISH "
                        : " ,''";
        String frenchColumn = AppContainer.instance().language == 2 ? " , TD.FRENCH " : " ,''";
        String spanishColumn = AppContainer.instance().language == 4 ? " , TD.SPANISH " : " ,''";
        String germanColumn =
                AppContainer.instance().language == 6
                        ? " , TD.GERMAN "
                        : " ,''";
        String russianColumn =
                AppContainer.instance().language == 7
                        ? " , TD.RUSSIAN "
                        : " ,''";
        String portugueseColumn =
                AppContainer.instance().language == 17
                        ? " , TD.PORTUGUESE "
                        : " ,''";
        String turkishColumn =
                AppContainer.instance().language == 14
                        ? " , TD.TURKISH "
                        : " ,''";
        String indonesianColumn =
                AppContainer.instance().language == 15
                        ? " , TD.INDONESIAN "
                        : " ,''";
        String thaiColumn = AppContainer.instance().language == 9 ? " , TD.THAI " : " ,''";
        String vietnameseColumn =
                AppContainer.instance().language == 10 ? " , TD.VIETNAMESE " : " ,''";
        // this.columns2 must fill positions 0 to 13, since JAPANESE is read at 14. fillStudyItem
        // starts at 22, the Portuguese slot, and list data follows at 27 to 32.
        StringBuilder sb = new StringBuilder(" SELECT ");
        sb.append(this.columns2)
                .append(",  D.JAPANESE,  D.KANA,  D.ROMAJI ")
                .append(englishColumn)
                .append(frenchColumn);
        sb.append(spanishColumn).append(germanColumn).append(russianColumn).append(portugueseColumn);
        sb.append(turkishColumn).append(indonesianColumn).append(thaiColumn).append(vietnameseColumn);
        sb.append(
                ", DLS.LIST_ID, DLS.SECTION, DLS.SECTION_FRENCH, DLS.SECTION_SPANISH, DLS.SECTION_GERMAN, DLS.SECTION_RUSSIAN ");
        // IS_KANA decides whether the study id is matched against the dictionary's JAPANESE or its
        // KANA column. TRANSLATIONS must be an attached database on this connection.
        sb.append(
                " FROM  DRAWING_STUDY DS  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ");
        // The inner join yields one row per list membership, so a study in three lists gives three
        // entries. A study in no list gives none.
        sb.append(" JOIN DRAWING_LIST_STUDY DLS ON (DLS.STUDY_ID = DS.STUDY_ID) ");
        sb.append(" WHERE DS.STUDY_ID = ? ");
        String query = sb.toString();
        ArrayList arrayList = new ArrayList();
        Cursor rawQuery = readableDatabase.rawQuery(query, new String[]{studyId});
        while (rawQuery.moveToNext()) {
            DrawingStudy study = Utils.Companion.drawingStudyFromEntryCursor(rawQuery);
            study.japanese = rawQuery.getString(14);
            study.kana = rawQuery.getString(15);
            study.romaji = rawQuery.getString(16);
            study.english = rawQuery.getString(17);
            study.french = rawQuery.getString(18);
            study.spanish = rawQuery.getString(19);
            study.german = rawQuery.getString(20);
            study.russian = rawQuery.getString(21);
            fillStudyItem(study, rawQuery, 22);
            Integer valueOf = rawQuery.isNull(27) ? null : Integer.valueOf(rawQuery.getInt(27));
            study.listId = valueOf != null ? valueOf.intValue() : Integer.MAX_VALUE;
            study.section = rawQuery.isNull(28) ? null : rawQuery.getString(28);
            if (study.section == null) {
                study.section = "";
            }
            study.sectionFrench = rawQuery.isNull(29) ? null : rawQuery.getString(29);
            if (study.sectionFrench == null) {
                study.sectionFrench = "";
            }
            study.sectionSpanish = rawQuery.isNull(30) ? null : rawQuery.getString(30);
            if (study.sectionSpanish == null) {
                study.sectionSpanish = "";
            }
            study.sectionGerman = rawQuery.isNull(31) ? null : rawQuery.getString(31);
            if (study.sectionGerman == null) {
                study.sectionGerman = "";
            }
            study.sectionRussian = rawQuery.isNull(32) ? null : rawQuery.getString(32);
            if (study.sectionRussian == null) {
                study.sectionRussian = "";
            }
            arrayList.add(study);
        }
        rawQuery.close();
        return arrayList;
    }

    public final ArrayList getDrawingStudiesFromCharacters2(LinkedHashMap matchingCharactersArr) {
        // This must run before the query, which selects only rows flagged DS.IS_TMP = 1.
        markTemporaryStudies(matchingCharactersArr);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        String frenchColumn =
                AppContainer.instance().language == 2
                        ? " TD.FRENCH, "
                        : "'',";
        String spanishColumn = AppContainer.instance().language == 4 ? " TD.SPANISH, " : "'',";
        String germanColumn = AppContainer.instance().language == 6 ? " TD.GERMAN, " : "'',";
        String russianColumn = AppContainer.instance().language == 7 ? " TD.RUSSIAN, " : "'',";
        String portugueseColumn =
                AppContainer.instance().language == 17
                        ? " TD.PORTUGUESE, "
                        : "'',";
        String turkishColumn =
                AppContainer.instance().language == 14
                        ? " TD.TURKISH, "
                        : "'',";
        String indonesianColumn =
                AppContainer.instance().language == 15
                        ? " TD.INDONESIAN, "
                        : "'',";
        String thaiColumn = AppContainer.instance().language == 9 ? " TD.THAI, " : "'',";
        String vietnameseColumn =
                AppContainer.instance().language == 10 ? " TD.VIETNAMESE, " : "'',";
        // DISTINCT collapses identical rows produced when several dictionary rows join to the same
        // study.
        StringBuilder sb = new StringBuilder(" SELECT DISTINCT ");
        // English is always selected. Every other language slot is either its column or an empty
        // literal, so positions stay fixed: Japanese 31, kana 32, romaji 33, English 34, French 35
        // to Russian 38, then Portuguese to Vietnamese 39 to 43, and ENTRY_ORDER 44. Each slot
        // string carries its own trailing comma.
        sb.append(this.columns)
                .append(",  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, ")
                .append(frenchColumn)
                .append(spanishColumn);
        sb.append(germanColumn).append(russianColumn).append(portugueseColumn).append(turkishColumn);
        sb.append(indonesianColumn).append(thaiColumn).append(vietnameseColumn).append(" D.ENTRY_ORDER ");
        sb.append("");
        sb.append(" FROM  DRAWING_STUDY DS ");
        sb.append("");
        sb.append(
                " JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE DS.IS_TMP = 1");
        String query = sb.toString();
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery(query, new String[0]);
            Utils.Companion.logRowCount(cursor.getCount());
            // Null text columns are stored as "", matching the other readers.
            while (cursor.moveToNext()) {
                DrawingStudy study = Utils.Companion.drawingStudyFromCursor(cursor, false);
                String string = cursor.getString(31);
                if (string == null) {
                    string = "";
                }
                study.japanese = string;
                String string2 = cursor.getString(32);
                if (string2 == null) {
                    string2 = "";
                }
                study.kana = string2;
                String string3 = cursor.getString(33);
                if (string3 == null) {
                    string3 = "";
                }
                study.romaji = string3;
                String string4 = cursor.getString(34);
                if (string4 == null) {
                    string4 = "";
                }
                study.english = string4;
                String string5 = cursor.getString(35);
                if (string5 == null) {
                    string5 = "";
                }
                study.french = string5;
                String string6 = cursor.getString(36);
                if (string6 == null) {
                    string6 = "";
                }
                study.spanish = string6;
                String string7 = cursor.getString(37);
                if (string7 == null) {
                    string7 = "";
                }
                study.german = string7;
                String string8 = cursor.getString(38);
                if (string8 == null) {
                    string8 = "";
                }
                study.russian = string8;
                cursor.getInt(39);
                arrayList.add(study);
            }
        } catch (Exception e) {
            StringBuilder sb3 = new StringBuilder("getDrawingStudiesFromCharacters");
            sb3.append("()");
            Utils.Companion.logDatabaseError(e, sb3.toString(), query);
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    public final DrawingStudy getStudyById(String entryId) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        String query =
                " SELECT " + this.columns + "  FROM  DRAWING_STUDY DS  WHERE DS.STUDY_ID = ? ";
        // With no matching row, a new empty DrawingStudy is returned rather than null. If several
        // rows match, the last one read wins.
        DrawingStudy drawingStudy = new DrawingStudy();
        // The id is bound as a parameter, so it needs no quoting or escaping.
        Cursor rawQuery = readableDatabase.rawQuery(query, new String[]{entryId});
        while (rawQuery.moveToNext()) {
            drawingStudy = Utils.Companion.drawingStudyFromCursor(rawQuery, false);
        }
        rawQuery.close();
        return drawingStudy;
    }
}
