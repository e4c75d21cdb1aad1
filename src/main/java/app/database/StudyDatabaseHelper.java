package app.database;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.classes.Utils$Companion;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import kinds.ItemKind;
import kotlin.jvm.internal.Intrinsics;
import loghelper.ConjugationTextHelper;
import settings.AppContainer;
import text.SqlAppender;

/**
 * SQLite database helper for the study database.
 */

public final class StudyDatabaseHelper extends SQLiteOpenHelper {

    public final ApplicationController appController;
    public final SharedPreferences preferences;
    public final String allStudyColumns;
    public final String columns;
    public final String columns2;
    public final LinkedHashMap componentsMap;
    public final LinkedHashMap translations;
    public final LinkedHashMap wordDefinitions;
    public final ArrayList elementNames;
    public final ArrayList entries;
    public final ArrayList items;
    public final LinkedHashMap byId;
    public final LinkedHashMap entryMap;
    public final LinkedHashMap listsById;
    public final LinkedHashMap entryLevels;
    public final LinkedHashMap listsById2;
    public final LinkedHashMap drawingLists;
    public final ArrayList drawingStudies;
    public final LinkedHashMap listCache;
    public boolean convertTimes;
    /**
     * Refilled by getCurrentElements2 on each call.
     */
    public List currentElements;
    public boolean ready;
    public boolean needsRefresh;
    public String drawingFilter;
    public String prefixLabel;
    public String currentCharacter;
    public String characterFilter;
    public String fallbackLabel;
    public String currentFilter;
    public String listName;
    public String orderBy;
    public String groupBy;
    public final String[] setupStatements;
    public final Object lock;
    /**
     * When set, the constructor does not prepare the database.
     */
    public static boolean debug;

    public StudyDatabaseHelper(ApplicationController applicationController) {
        // Version 47 must stay equal to the value compared with the stored "japaneseguru.sl3"
        // version below, or needsRefresh is true on every start.
        super(applicationController, "japaneseguru.sl3", (SQLiteDatabase.CursorFactory) null, 47);

        appController = applicationController;
        componentsMap = new LinkedHashMap();
        new LinkedHashMap();
        listsById = new LinkedHashMap();
        entryLevels = new LinkedHashMap();
        listsById2 = new LinkedHashMap();
        drawingLists = new LinkedHashMap();
        elementNames = new ArrayList();
        entries = new ArrayList();
        items = new ArrayList();
        byId = new LinkedHashMap();
        new LinkedHashMap();
        new LinkedHashMap();
        listCache = new LinkedHashMap();
        entryMap = new LinkedHashMap();
        translations = new LinkedHashMap();
        drawingFilter = "";
        prefixLabel = "";
        currentCharacter = "";
        characterFilter = "";
        fallbackLabel = "";
        currentFilter = "";
        listName = "";
        orderBy = "";
        groupBy = "";
        wordDefinitions = new LinkedHashMap();
        drawingStudies = new ArrayList();

        // Mode 0 is a private preferences file. It stores one version number per database file
        // name.
        preferences = applicationController.getSharedPreferences(applicationController.getPackageName() + ".database_versions", 0);

        convertTimes = X6.i.v("database.sl3", applicationController.fileList());

        // A refresh is needed when the stored database versions differ or an old database file is present.
        needsRefresh = preferences.getInt("japaneseguru.sl3", 0) != 47
                || preferences.getInt("languages.sl3", 0) != 10
                || convertTimes;

        // Preparation is skipped here while a refresh is pending or debug is set.
        if (!needsRefresh && !StudyDatabaseHelper.debug) {
            prepareDatabase();
        }

        // These three column lists order the same columns differently, so a cursor built from one
        // cannot be read by index as if it came from another.
        allStudyColumns = " DS.STUDY_ID,  DS.ADDED,  DS.ADDED_DATE,  DS.LAST_DRAWN,  DS.DRAWING_LEVEL,  DS.LAST_DRAWN_RIGHT,  DS.LAST_DRAWN_WRONG,  DS.DRAWN_RIGHT,  DS.DRAWN_WRONG,  DS.LAST_READING,  DS.READING_LEVEL,  DS.LAST_READING_RIGHT,  DS.LAST_READING_WRONG,  DS.READING_RIGHT,  DS.READING_WRONG,  DS.FAVORITE,  DS.FAVORITE_DATE,  DS.HISTORY,  DS.HISTORY_DATE,  DS.INCLUDED,  DS.LAST_TRANSLATED,  DS.TRANSLATED_LEVEL,  DS.LAST_TRANSLATED_RIGHT,  DS.LAST_TRANSLATED_WRONG,  DS.TRANSLATED_RIGHT,  DS.TRANSLATED_WRONG,  DS.IS_CURRENT_DRAWING,  DS.IS_CURRENT_TRANSLATED,  DS.IS_CURRENT_READING,  DS.IS_KANA  ";
        columns = " DS.STUDY_ID,  DS.LAST_READING,  DS.READING_LEVEL,  DS.READING_RIGHT,  DS.READING_WRONG,  DS.LAST_READING_RIGHT,  DS.LAST_READING_WRONG,  DS.LAST_DRAWN,  DS.DRAWING_LEVEL,  DS.ADDED,  DS.ADDED_DATE,  DS.DRAWN_RIGHT,  DS.DRAWN_WRONG,  DS.LAST_DRAWN_RIGHT,  DS.LAST_DRAWN_WRONG,  DS.INCLUDED,  DS.FAVORITE,  DS.FAVORITE_DATE,  DS.HISTORY,  DS.HISTORY_DATE,  DS.IS_TMP,  DS.LAST_TRANSLATED,  DS.TRANSLATED_LEVEL,  DS.LAST_TRANSLATED_RIGHT,  DS.LAST_TRANSLATED_WRONG,  DS.TRANSLATED_RIGHT,  DS.TRANSLATED_WRONG,  DS.IS_CURRENT_DRAWING,  DS.IS_CURRENT_TRANSLATED,  DS.IS_CURRENT_READING,  DS.IS_KANA ";
        columns2 = " DS.IS_KANA,  DS.STUDY_ID,  DS.READING_LEVEL,  DS.DRAWING_LEVEL,  DS.INCLUDED,  DS.FAVORITE,  DS.FAVORITE_DATE,  DS.HISTORY,  DS.HISTORY_DATE,  DS.TRANSLATED_LEVEL,  DS.ADDED,  DS.IS_CURRENT_DRAWING,  DS.IS_CURRENT_TRANSLATED,  DS.IS_CURRENT_READING ";

        setupStatements = new String[]{"ALTER TABLE DRAWING_STUDY ADD COLUMN LAST_TRANSLATED INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN TRANSLATED_LEVEL INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN TRANSLATED_RIGHT INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN TRANSLATED_WRONG INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN LAST_TRANSLATED_RIGHT INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN LAST_TRANSLATED_WRONG INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN IS_CURRENT_DRAWING INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN IS_CURRENT_READING INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN IS_CURRENT_TRANSLATED INTEGER", "ALTER TABLE DRAWING_HISTORY_DAY ADD COLUMN TRANSLATED_RIGHT INTEGER", "ALTER TABLE DRAWING_HISTORY_DAY ADD COLUMN TRANSLATED_WRONT INTEGER", "ALTER TABLE DRAWING_HISTORY_DAY ADD COLUMN MASTERED_DRAWING INTEGER", "ALTER TABLE DRAWING_HISTORY_DAY ADD COLUMN MASTERED_TRANSLATED INTEGER", "ALTER TABLE DRAWING_HISTORY_DAY ADD COLUMN MASTERED_READING INTEGER", "ALTER TABLE DRAWING_HISTORY_MONTH ADD COLUMN TRANSLATED_RIGHT INTEGER", "ALTER TABLE DRAWING_HISTORY_MONTH ADD COLUMN TRANSLATED_WRONG INTEGER", "ALTER TABLE DRAWING_HISTORY_MONTH ADD COLUMN MASTERED_DRAWING INTEGER", "ALTER TABLE DRAWING_HISTORY_MONTH ADD COLUMN MASTERED_TRANSLATED INTEGER", "ALTER TABLE DRAWING_HISTORY_MONTH ADD COLUMN MASTERED_READING INTEGER", "ALTER TABLE DRAWING_HISTORY_YEAR ADD COLUMN TRANSLATED_RIGHT INTEGER", "ALTER TABLE DRAWING_HISTORY_YEAR ADD COLUMN TRANSLATED_WRONG INTEGER", "ALTER TABLE DRAWING_HISTORY_YEAR ADD COLUMN MASTERED_DRAWING INTEGER", "ALTER TABLE DRAWING_HISTORY_YEAR ADD COLUMN MASTERED_TRANSLATED INTEGER", "ALTER TABLE DRAWING_HISTORY_YEAR ADD COLUMN MASTERED_READING INTEGER"};
        lock = X6.z_2.y(new W6.g_2("\u4674", Integer.valueOf(10)), new W6.g_2("\u4ed3", Integer.valueOf(3)), new W6.g_2("\u536c", Integer.valueOf(3)), new W6.g_2("\u536e", Integer.valueOf(4)), new W6.g_2("\u536f", Integer.valueOf(4)), new W6.g_2("\u5370", Integer.valueOf(4)), new W6.g_2("\u5371", Integer.valueOf(5)), new W6.g_2("\u5373", Integer.valueOf(6)), new W6.g_2("\u5374", Integer.valueOf(6)), new W6.g_2("\u5375", Integer.valueOf(5)), new W6.g_2("\u5377", Integer.valueOf(7)), new W6.g_2("\u5378", Integer.valueOf(8)), new W6.g_2("\u5379", Integer.valueOf(7)), new W6.g_2("\u537a", Integer.valueOf(7)), new W6.g_2("\u537b", Integer.valueOf(8)), new W6.g_2("\u5384", Integer.valueOf(3)), new W6.g_2("\u53e9", Integer.valueOf(4)), new W6.g_2("\u5831", Integer.valueOf(9)), new W6.g_2("\u5917", Integer.valueOf(4)), new W6.g_2("\u62a5", Integer.valueOf(4)), new W6.g_2("\u670d", Integer.valueOf(5)), new W6.g_2("\u6c3e", Integer.valueOf(4)), new W6.g_2("\u7237", Integer.valueOf(5)), new W6.g_2("\u72af", Integer.valueOf(4)), new W6.g_2("\u7596", Integer.valueOf(6)), new W6.g_2("\u7bc4", Integer.valueOf(14)), new W6.g_2("\u7bf9", Integer.valueOf(15)));
    }

    /**
     * A set mask bit makes the matching flag false, ignoring the passed value: bit 2 is firstFlag,
     * 4 is secondFlag, 8 is thirdFlag. Mask 6 clears the first two. The fourth argument is always
     * false.
     */
    public static ArrayList queryStudyEntriesDefault(StudyDatabaseHelper helper, String query, boolean firstFlag, boolean secondFlag, boolean thirdFlag, int mask) {
        if((mask&2)!=0) {
            firstFlag = false;
        }
        if((mask&4)!=0) {
            secondFlag = false;
        }
        if((mask&8)!=0) {
            thirdFlag = false;
        }
        return helper.queryStudyEntries(firstFlag, secondFlag, thirdFlag, false, query);
    }

    /**
     * Returns characters that have the given component as a radical, ordered by stroke count. 'あ'
     * and 'ね' are excluded. The list is empty when nothing matches.
     */
    public static ArrayList getCharactersByComponent(StudyDatabaseHelper helper, String character) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        ArrayList<String> list = new ArrayList<>();
        // The TRANSLATIONS prefix needs a database attached under that name, or SQLite rejects the
        // query.
        Cursor cursor = readableDatabase.rawQuery(ConjugationTextHelper.concat(" SELECT  CC.CHARACTER" + "" + "  FROM  TRANSLATIONS.CHARACTERS C  JOIN TRANSLATIONS.CHARACTER_COMPONENTS  CC" + "  ON (C.CHARACTER = CC.CHARACTER)  WHERE CC.COMPONENT = ? AND CC.IS_RADICAL = 1 AND C.CHARACTER != 'あ' AND C.CHARACTER != 'ね'  " + "" + " ORDER BY C.NB_STROKE ", ""), new String[]{character});
        while (cursor.moveToNext()) {
            String string = cursor.getString(0);
            list.add(string);
        }
        cursor.close();
        return list;
    }

    /**
     * Removes every study link of the list. Errors are logged with the SQL and not rethrown.
     */
    public static void clearDrawingStudy2(StudyDatabaseHelper helper, int listId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if ("".length() == 0) {
            try {
                db.execSQL(" DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID = ? ", new Integer[]{listId});
            }
            catch(Exception exception) {
                Utils$Companion utils = UtilsHolder.utils;
                utils.logError(exception, "clearDrawingStudy(" + listId + ", " + "" + ")", " DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID = ? ");
            }
            return;
        }
        try {
            db.execSQL(" DELETE FROM DRAWING_LIST_STUDY WHERE " + " LIST_ID = ? AND " + " STUDY_ID = (" + "  SELECT " + " DS.STUDY_ID " + " FROM  DRAWING_STUDY DS" + "  WHERE " + " DS.STUDY_ID = ? " + " ) ", new Object[]{listId, ""});
        }
        catch(Exception exception) {
            Utils$Companion utils = UtilsHolder.utils;
            utils.logError(exception, "clearDrawingStudy(" + listId + ", " + "" + ")", " DELETE FROM DRAWING_LIST_STUDY WHERE " + " LIST_ID = ? AND " + " STUDY_ID = (" + "  SELECT " + " DS.STUDY_ID " + " FROM  DRAWING_STUDY DS" + "  WHERE " + " DS.STUDY_ID = ? " + " ) ");
        }
    }

    /**
     * Only bit 0x200 is checked. When it is set, sixthValue is replaced by 0.
     */
    public static ArrayList searchEntriesDefault(StudyDatabaseHelper helper, String query, int firstValue, int secondValue, int thirdValue, int fourthValue, boolean firstFlag, boolean secondFlag, int fifthValue, int sixthValue, int mask) {
        return helper.searchEntries(query, firstValue, secondValue, thirdValue, fourthValue, firstFlag, secondFlag, fifthValue, ((mask&0x200)==0 ? sixthValue : 0));
    }

    public static final String getLanguageName(int language) {
        String s;
        // Ordinals 1 to 9 pick a language column; any other ordinal, including 0, falls back to
        // ENGLISH.
        switch(ItemKind.ordinal(language)) {
            case 1: {
                s = "FRENCH";
                break;
            }
            case 2: {
                s = "SPANISH";
                break;
            }
            case 3: {
                s = "GERMAN";
                break;
            }
            case 4: {
                s = "RUSSIAN";
                break;
            }
            case 5: {
                s = "PORTUGUESE";
                break;
            }
            case 6: {
                s = "TURKISH";
                break;
            }
            case 7: {
                s = "INDONESIAN";
                break;
            }
            case 8: {
                s = "THAI";
                break;
            }
            case 9: {
                s = "VIETNAMESE";
                break;
            }
            default: {
                s = "ENGLISH";
            }
        }
        // Each translation column is lowercased, its ';', ',' and '|' separators become spaces,
        // and the text is wrapped in spaces, so a GLOB pattern can match whole words. For example
        // "Eat;Dine" becomes " eat dine ", which "* dine *" matches and "* din *" does not. Only
        // the column is lowercased, so the bound pattern must already be lowercase.
        return ConjugationTextHelper.concat(" WHERE ' '||REPLACE(REPLACE(REPLACE(LOWER(TD.", s, "), ';', ' '), ',', ' '), '|', ' ')||' ' GLOB ? ");
    }

    /**
     * Reads five consecutive columns from start, so start 3 reads columns 3 to 7. The select list
     * must keep this order: meaningRawD, meaningRawC, tagKana, meaningRaw, meaningRawB. A null
     * column is stored as "".
     */
    public static void fillStudyItem(WordEntry item, Cursor cursor, int start) {
        String str1 = cursor.getString(start);
        item.meaningRawD = str1 != null ? str1 : "";
        str1 = cursor.getString(start + 1);
        item.meaningRawC = str1 != null ? str1 : "";
        str1 = cursor.getString(start + 2);
        item.tagKana = str1 != null ? str1 : "";
        str1 = cursor.getString(start + 3);
        item.meaningRaw = str1 != null ? str1 : "";
        String str0 = cursor.getString(start + 4);
        item.meaningRawB = str0 != null ? str0 : "";
    }

    /**
     * Builds an OR of the IS_CURRENT flags for each enabled study mode. With translated and
     * reading enabled it gives "( DS.IS_CURRENT_TRANSLATED = 1  OR  DS.IS_CURRENT_READING = 1 )".
     */
    public static List getCurrentElements2(StudyDatabaseHelper helper) {
        String query;
        String condition;
        SQLiteDatabase db = helper.getReadableDatabase();
        ApplicationController application = ApplicationController.instance;
        if(AppContainer.getInstance().getSettings().studyDrawing) {
            condition = "( DS.IS_CURRENT_DRAWING = 1 ";
        }
        else {
            condition = "(";
        }
        if(AppContainer.getInstance().getSettings().studyTranslated) {
            // A separator is added only when a condition is already present, so the group never
            // starts with OR.
            if(!condition.equals("(")) {
                condition = condition + " OR ";
            }
            condition = SqlAppender.append(condition, " DS.IS_CURRENT_TRANSLATED = 1 ");
        }
        if(AppContainer.getInstance().getSettings().studyReading) {
            if(!Intrinsics.areEqual(condition, "(")) {
                condition = SqlAppender.append(condition, " OR ");
            }
            condition = SqlAppender.append(condition, " DS.IS_CURRENT_READING = 1 ");
        }
        String where = SqlAppender.append(condition, ")");
        // With no mode enabled the group would be "()", which is not valid SQL, so the query falls
        // back to drawing.
        if(Intrinsics.areEqual(where, "()")) {
            where = " DS.IS_CURRENT_DRAWING = 1 ";
        }
        // Only studies linked to a list whose STUDY flag is 1 are selected.
        String selectQuery = " SELECT DISTINCT " + " DS.STUDY_ID "+" FROM " + " DRAWING_STUDY DS " + " JOIN DRAWING_LIST_STUDY DLS ON (DLS.STUDY_ID = DS.STUDY_ID) " + " JOIN DRAWING_LIST DL ON (DL.LIST_ID = DLS.LIST_ID AND DL.STUDY = 1)" + "  WHERE ";
        String favoritesQuery;
        // The favorites branch ignores list membership but keeps the same mode filter. UNION drops
        // IDs returned by both branches.
        if (AppContainer.getInstance().getSettings().studyFavorites) {
            favoritesQuery = ConjugationTextHelper.concat(" UNION " + " SELECT " + " DS.STUDY_ID " + " FROM " + " DRAWING_STUDY DS " + " WHERE ", where, " AND FAVORITE = 1 ");
        } else {
            favoritesQuery = "";
        }
        query = ContentLoader.concat(selectQuery, where, "", favoritesQuery);

        // The cached list is replaced on every call. If the query fails partway, it keeps the rows
        // read before the error.
        helper.currentElements = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[0]);
            while(cursor.moveToNext()) {
                String element = cursor.getString(0);
                if(element == null) {
                    element = "";
                }

                // Null and empty study IDs are skipped.
                if(element.length() > 0) {
                    List elements = helper.currentElements;
                    if(elements != null) {
                        elements.add(element);
                    }
                }
            }
        }
        catch(Exception exception) {
            Utils$Companion utils = UtilsHolder.utils;
            utils.logError(exception, "getCurrentElements()", query);
        }

        if(cursor != null) {
            cursor.close();
        }

        return helper.currentElements;
    }

    /**
     * mask is ignored. The call always passes -1 and true.
     */
    public static ArrayList getAllElements(StudyDatabaseHelper helper, int mask) {
        return helper.queryDrawingLists(-1, true);
    }

    /**
     * Bit 8 of mask forces flag to false.
     */
    public static ArrayList buildQueryDefault(StudyDatabaseHelper helper, Verb verb, boolean flag, int mask) {
        if((mask&8)!=0) {
            flag = false;
        }

        return helper.buildQuery(verb, flag);
    }

    /**
     * Bit 4 of mask forces flag to false. The second argument is always false.
     */
    public static ArrayList getDrawingStudiesForCounts2Default(StudyDatabaseHelper helper, String query, boolean flag, int mask) {
        if((mask&4)!=0) {
            flag = false;
        }

        return helper.getDrawingStudiesForCounts2(flag, false, query);
    }
}
