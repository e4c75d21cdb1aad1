package app.database;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.classes.Utils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import enums.ItemKind;
import kotlin.jvm.internal.Intrinsics;
import helpers.ConjugationTextHelper;
import util.SqlAppender;
import com.calderix.japaneseguru.classes.Utils;
import kotlin.Pair;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import app.tasks.AppActionTask;
import com.calderix.japaneseguru.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import com.calderix.japaneseguru.ui.settings.classes.CloudData;
import com.calderix.japaneseguru.ui.settings.classes.DrawingListDocument;
import com.calderix.japaneseguru.ui.settings.classes.DrawingStudyDocument;
import com.calderix.japaneseguru.ui.settings.classes.HistoryDocument;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import android.view.View;
import com.calderix.japaneseguru.classes.CustomFragment;
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment;
import com.calderix.japaneseguru.ui.study.classes.WriterMatcher;
import java.util.NoSuchElementException;
import helpers.LogHelper;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import kotlin.io.TextStreamsKt;
import crash.reporting.ReportComparator;
import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import kana.KanaConverter;
import java.util.Locale;
import com.calderix.japaneseguru.R;
import com.calderix.japaneseguru.ui.settings.ResetStudyListsAction;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.io.CloseableKt;
import kotlin.io.ByteStreamsKt;

/**
 * SQLite database helper for the study database.
 *
 * Read-side queries for drawing studies. Each reader maps fixed cursor positions, so the
 * column-list fields below and the select strings must stay in step.
 *
 * Reads drawing-study rows joined to the dictionary. The queries name tables in a schema called
 * TRANSLATIONS, so that database must be attached to the connection returned by
 * getReadableDatabase before these queries run.
 *
 * Owns the study database and in-memory caches. loadKanas and loadComponents read their bundled
 * assets only while the matching map is empty.
 *
 * Query and update helper for drawing studies and lists, plus lazily loaded JLPT lookup maps read
 * from asset files.
 *
 * Database helper for the learning data of the app.
 *
 * <p>
 * Data is organized in these tables:
 * </p>
 * <ul>
 * <li>{@code DRAWING_STUDY} -- individual study items with learning progress</li>
 * <li>{@code DRAWING_LIST} -- groups/lists of study items</li>
 * <li>{@code DRAWING_LIST_STUDY} -- join table mapping study items to lists</li>
 * <li>{@code DRAWING_HISTORY_DAY}, {@code DRAWING_HISTORY_MONTH}, {@code DRAWING_HISTORY_YEAR}
 *     -- history statistics</li>
 * </ul>
 *
 * Opening the database creates and migrates nothing, because onCreate and onUpgrade are empty.
 */
public final class StudyDatabaseHelper extends SQLiteOpenHelper {

    public final ApplicationController appController;
    public final SharedPreferences preferences;
    public final String allStudyColumns;
    /**
     * Shared select prefix for DRAWING_STUDY DS. Readers that append columns start reading them at
     * position 31.
     */
    public final String columns;
    public final String columns2;
    public final LinkedHashMap componentsMap;
    public final LinkedHashMap<String, String> translations;
    public final LinkedHashMap wordDefinitions;
    public final ArrayList<String> elementNames;
    public final ArrayList entries;
    public final ArrayList items;
    public final LinkedHashMap byId;
    public final LinkedHashMap entryMap;
    public final LinkedHashMap<String, Integer> listsById;
    public final LinkedHashMap entryLevels;
    public final LinkedHashMap listsById2;
    public final LinkedHashMap drawingLists;
    public final ArrayList<SearchOptions> drawingStudies;
    public final LinkedHashMap listCache;
    /**
     * This flag is passed to every Utils.Companion.convertTime call in the backup, and it decides
     * whether study counters are copied into the cached fields.
     */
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
    /**
     * Fallback list name given to studies that belong to no list.
     */
    public String listName;
    public String orderBy;
    public String groupBy;
    public final String[] setupStatements;
    public final Object lock;
    /**
     * When set, the constructor does not prepare the database.
     */
    public static boolean debug;
    public final ApplicationController context;
    public final LinkedHashMap components;
    public final LinkedHashMap cachedEntries;
    public final LinkedHashMap kanas;
    public final LinkedHashMap cachedItems;
    public final LinkedHashMap cacheMap;
    public final ArrayList cacheList;
    public final LinkedHashMap extraCacheMap;
    public String exactMatchLabel;
    public String suffixLabel;
    public String containsLabel;
    /**
     * The four JLPT maps are filled lazily by loadJlptLists, and each only while it is still
     * empty.
     */
    public final LinkedHashMap jlptVocabulary;
    public final LinkedHashMap jlptEntryLevels;
    public final LinkedHashMap jlptLevels;
    public final LinkedHashMap jlptKanji;
    public final LinkedHashMap dataMap;
    public String label;
    public String favoritesListName;
    public final String studyColumns;
    public final LinkedHashMap entryCache;
    public final LinkedHashMap lookupCache;
    public final LinkedHashMap indexCache;
    public boolean vocab;
    public final LinkedHashMap secondaryCacheMap;
    public final LinkedHashMap clozeMap;
    public final LinkedHashMap literalMeanings;
    /**
     * Stroke count of each character of TRANSLATIONS.CHARACTERS, read by the radical search on
     * first use.
     */
    public final LinkedHashMap<String, Integer> allStrokes;
    /**
     * The components of each kanji, from japaneseguru_components.txt; the same map as
     * componentsMap.
     */
    public final LinkedHashMap<String, String> xML_KanjiKoreans;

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
        // The loaders of the other parts fill the maps above under these names.
        context = applicationController;
        kanas = listCache;
        components = componentsMap;
        jlptKanji = drawingLists;
        jlptVocabulary = listsById;
        jlptEntryLevels = entryLevels;
        jlptLevels = listsById2;
        cachedEntries = new LinkedHashMap();
        cachedItems = new LinkedHashMap();
        cacheMap = new LinkedHashMap();
        cacheList = new ArrayList();
        extraCacheMap = new LinkedHashMap();
        dataMap = new LinkedHashMap();
        entryCache = new LinkedHashMap();
        lookupCache = new LinkedHashMap();
        indexCache = new LinkedHashMap();
        secondaryCacheMap = new LinkedHashMap();
        clozeMap = new LinkedHashMap();
        literalMeanings = new LinkedHashMap();
        allStrokes = new LinkedHashMap();
        xML_KanjiKoreans = componentsMap;
        exactMatchLabel = "";
        suffixLabel = "";
        containsLabel = "";
        label = "";
        favoritesListName = "";

        // Mode 0 is a private preferences file. It stores one version number per database file
        // name.
        preferences = applicationController.getSharedPreferences(applicationController.getPackageName() + ".database_versions", 0);

        convertTimes = ArraysKt.contains(applicationController.fileList(), "database.sl3");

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
        // The readers that take studyColumns expect the same 31 columns, in the same order, as columns.
        studyColumns = columns;

        setupStatements = new String[]{"ALTER TABLE DRAWING_STUDY ADD COLUMN LAST_TRANSLATED INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN TRANSLATED_LEVEL INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN TRANSLATED_RIGHT INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN TRANSLATED_WRONG INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN LAST_TRANSLATED_RIGHT INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN LAST_TRANSLATED_WRONG INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN IS_CURRENT_DRAWING INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN IS_CURRENT_READING INTEGER", "ALTER TABLE DRAWING_STUDY ADD COLUMN IS_CURRENT_TRANSLATED INTEGER", "ALTER TABLE DRAWING_HISTORY_DAY ADD COLUMN TRANSLATED_RIGHT INTEGER", "ALTER TABLE DRAWING_HISTORY_DAY ADD COLUMN TRANSLATED_WRONG INTEGER", "ALTER TABLE DRAWING_HISTORY_DAY ADD COLUMN MASTERED_DRAWING INTEGER", "ALTER TABLE DRAWING_HISTORY_DAY ADD COLUMN MASTERED_TRANSLATED INTEGER", "ALTER TABLE DRAWING_HISTORY_DAY ADD COLUMN MASTERED_READING INTEGER", "ALTER TABLE DRAWING_HISTORY_MONTH ADD COLUMN TRANSLATED_RIGHT INTEGER", "ALTER TABLE DRAWING_HISTORY_MONTH ADD COLUMN TRANSLATED_WRONG INTEGER", "ALTER TABLE DRAWING_HISTORY_MONTH ADD COLUMN MASTERED_DRAWING INTEGER", "ALTER TABLE DRAWING_HISTORY_MONTH ADD COLUMN MASTERED_TRANSLATED INTEGER", "ALTER TABLE DRAWING_HISTORY_MONTH ADD COLUMN MASTERED_READING INTEGER", "ALTER TABLE DRAWING_HISTORY_YEAR ADD COLUMN TRANSLATED_RIGHT INTEGER", "ALTER TABLE DRAWING_HISTORY_YEAR ADD COLUMN TRANSLATED_WRONG INTEGER", "ALTER TABLE DRAWING_HISTORY_YEAR ADD COLUMN MASTERED_DRAWING INTEGER", "ALTER TABLE DRAWING_HISTORY_YEAR ADD COLUMN MASTERED_TRANSLATED INTEGER", "ALTER TABLE DRAWING_HISTORY_YEAR ADD COLUMN MASTERED_READING INTEGER"};
        lock = MapsKt.mapOf(new Pair("\u4674", Integer.valueOf(10)), new Pair("\u4ed3", Integer.valueOf(3)), new Pair("\u536c", Integer.valueOf(3)), new Pair("\u536e", Integer.valueOf(4)), new Pair("\u536f", Integer.valueOf(4)), new Pair("\u5370", Integer.valueOf(4)), new Pair("\u5371", Integer.valueOf(5)), new Pair("\u5373", Integer.valueOf(6)), new Pair("\u5374", Integer.valueOf(6)), new Pair("\u5375", Integer.valueOf(5)), new Pair("\u5377", Integer.valueOf(7)), new Pair("\u5378", Integer.valueOf(8)), new Pair("\u5379", Integer.valueOf(7)), new Pair("\u537a", Integer.valueOf(7)), new Pair("\u537b", Integer.valueOf(8)), new Pair("\u5384", Integer.valueOf(3)), new Pair("\u53e9", Integer.valueOf(4)), new Pair("\u5831", Integer.valueOf(9)), new Pair("\u5917", Integer.valueOf(4)), new Pair("\u62a5", Integer.valueOf(4)), new Pair("\u670d", Integer.valueOf(5)), new Pair("\u6c3e", Integer.valueOf(4)), new Pair("\u7237", Integer.valueOf(5)), new Pair("\u72af", Integer.valueOf(4)), new Pair("\u7596", Integer.valueOf(6)), new Pair("\u7bc4", Integer.valueOf(14)), new Pair("\u7bf9", Integer.valueOf(15)));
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
    public static ArrayList<String> getCharactersByComponent(StudyDatabaseHelper helper, String character) {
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
                Utils.Companion utils = UtilsHolder.utils;
                utils.logError(exception, "clearDrawingStudy(" + listId + ", " + "" + ")", " DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID = ? ");
            }
            return;
        }
        try {
            db.execSQL(" DELETE FROM DRAWING_LIST_STUDY WHERE " + " LIST_ID = ? AND " + " STUDY_ID = (" + "  SELECT " + " DS.STUDY_ID " + " FROM  DRAWING_STUDY DS" + "  WHERE " + " DS.STUDY_ID = ? " + " ) ", new Object[]{listId, ""});
        }
        catch(Exception exception) {
            Utils.Companion utils = UtilsHolder.utils;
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
        String value = cursor.getString(start);
        item.meaningRawD = value != null ? value : "";
        value = cursor.getString(start + 1);
        item.meaningRawC = value != null ? value : "";
        value = cursor.getString(start + 2);
        item.tagKana = value != null ? value : "";
        value = cursor.getString(start + 3);
        item.meaningRaw = value != null ? value : "";
        String meaningB = cursor.getString(start + 4);
        item.meaningRawB = meaningB != null ? meaningB : "";
    }

    /**
     * Builds an OR of the IS_CURRENT flags for each enabled study mode. With translated and
     * reading enabled it gives "( DS.IS_CURRENT_TRANSLATED = 1  OR  DS.IS_CURRENT_READING = 1 )".
     */
    public static List getCurrentElements2(StudyDatabaseHelper helper) {
        String query;
        String condition;
        SQLiteDatabase db = helper.getReadableDatabase();
        if(ApplicationController.getInstance().getSettings().studyDrawing()) {
            condition = "( DS.IS_CURRENT_DRAWING = 1 ";
        }
        else {
            condition = "(";
        }
        if(ApplicationController.getInstance().getSettings().studyTranslation()) {
            // A separator is added only when a condition is already present, so the group never
            // starts with OR.
            if(!condition.equals("(")) {
                condition = condition + " OR ";
            }
            condition = SqlAppender.append(condition, " DS.IS_CURRENT_TRANSLATED = 1 ");
        }
        if(ApplicationController.getInstance().getSettings().studyReading()) {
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
        if (ApplicationController.getInstance().getSettings().includeFavorites()) {
            favoritesQuery = ConjugationTextHelper.concat(" UNION " + " SELECT " + " DS.STUDY_ID " + " FROM " + " DRAWING_STUDY DS " + " WHERE ", where, " AND FAVORITE = 1 ");
        } else {
            favoritesQuery = "";
        }
        query = ConjugationTextHelper.concat(selectQuery, where, "", favoritesQuery);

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
            Utils.Companion utils = UtilsHolder.utils;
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

    public final ArrayList<WordEntry> getDrawingStudiesForSessions2(
            Verb drawingList, String matchingCharactersArr, boolean ignoreFavorites) {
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
                ApplicationController.current().settings().includeFavorites() && !ignoreFavorites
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
                WordEntry study = Utils.Companion.drawingStudyFromCursor(cursor, false);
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

    public final ArrayList getDrawingStudiesForUpdate2(Verb drawingList) {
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
                WordEntry study = Utils.Companion.drawingStudyFromCursor(cursor, true);
                String section = cursor.getString(30);
                if (section == null) {
                    section = "";
                }
                study.section = section;
                String sectionFrench = cursor.getString(31);
                if (sectionFrench == null) {
                    sectionFrench = "";
                }
                study.sectionFrench = sectionFrench;
                String sectionSpanish = cursor.getString(32);
                if (sectionSpanish == null) {
                    sectionSpanish = "";
                }
                study.sectionSpanish = sectionSpanish;
                String sectionGerman = cursor.getString(33);
                if (sectionGerman == null) {
                    sectionGerman = "";
                }
                study.sectionGerman = sectionGerman;
                String sectionRussian = cursor.getString(34);
                if (sectionRussian == null) {
                    sectionRussian = "";
                }
                study.sectionRussian = sectionRussian;
                String customText = cursor.getString(35);
                if (customText == null) {
                    customText = "";
                }
                study.setCustomText(customText);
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

    public final ArrayList<WordEntry> getStudyEntries(String studyId) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Only the active language's translation column is read. The others become empty literals,
        // so positions 17 to 26 exist whatever the language is.
        String englishColumn =
                ApplicationController.current().getLanguage() == 1
                        ? " , TD.ENGLISH "
                        : " ,''";
        String frenchColumn = ApplicationController.current().getLanguage() == 2 ? " , TD.FRENCH " : " ,''";
        String spanishColumn = ApplicationController.current().getLanguage() == 4 ? " , TD.SPANISH " : " ,''";
        String germanColumn =
                ApplicationController.current().getLanguage() == 6
                        ? " , TD.GERMAN "
                        : " ,''";
        String russianColumn =
                ApplicationController.current().getLanguage() == 7
                        ? " , TD.RUSSIAN "
                        : " ,''";
        String portugueseColumn =
                ApplicationController.current().getLanguage() == 17
                        ? " , TD.PORTUGUESE "
                        : " ,''";
        String turkishColumn =
                ApplicationController.current().getLanguage() == 14
                        ? " , TD.TURKISH "
                        : " ,''";
        String indonesianColumn =
                ApplicationController.current().getLanguage() == 15
                        ? " , TD.INDONESIAN "
                        : " ,''";
        String thaiColumn = ApplicationController.current().getLanguage() == 9 ? " , TD.THAI " : " ,''";
        String vietnameseColumn =
                ApplicationController.current().getLanguage() == 10 ? " , TD.VIETNAMESE " : " ,''";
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
            WordEntry study = Utils.Companion.drawingStudyFromEntryCursor(rawQuery);
            study.setJapanese(rawQuery.getString(14));
            study.kana = rawQuery.getString(15);
            study.setRomaji(rawQuery.getString(16));
            study.setEnglish(rawQuery.getString(17));
            study.setFrench(rawQuery.getString(18));
            study.setSpanish(rawQuery.getString(19));
            study.setGerman(rawQuery.getString(20));
            study.setRussian(rawQuery.getString(21));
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

    public final ArrayList<WordEntry> getDrawingStudiesFromCharacters2(LinkedHashMap matchingCharactersArr) {
        // This must run before the query, which selects only rows flagged DS.IS_TMP = 1.
        markTemporaryStudies(matchingCharactersArr);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        String frenchColumn =
                ApplicationController.current().getLanguage() == 2
                        ? " TD.FRENCH, "
                        : "'',";
        String spanishColumn = ApplicationController.current().getLanguage() == 4 ? " TD.SPANISH, " : "'',";
        String germanColumn = ApplicationController.current().getLanguage() == 6 ? " TD.GERMAN, " : "'',";
        String russianColumn = ApplicationController.current().getLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
        String portugueseColumn =
                ApplicationController.current().getLanguage() == 17
                        ? " TD.PORTUGUESE, "
                        : "'',";
        String turkishColumn =
                ApplicationController.current().getLanguage() == 14
                        ? " TD.TURKISH, "
                        : "'',";
        String indonesianColumn =
                ApplicationController.current().getLanguage() == 15
                        ? " TD.INDONESIAN, "
                        : "'',";
        String thaiColumn = ApplicationController.current().getLanguage() == 9 ? " TD.THAI, " : "'',";
        String vietnameseColumn =
                ApplicationController.current().getLanguage() == 10 ? " TD.VIETNAMESE, " : "'',";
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
                WordEntry study = Utils.Companion.drawingStudyFromCursor(cursor, false);
                String japanese = cursor.getString(31);
                if (japanese == null) {
                    japanese = "";
                }
                study.setJapanese(japanese);
                String kana = cursor.getString(32);
                if (kana == null) {
                    kana = "";
                }
                study.kana = kana;
                String romaji = cursor.getString(33);
                if (romaji == null) {
                    romaji = "";
                }
                study.setRomaji(romaji);
                String english = cursor.getString(34);
                if (english == null) {
                    english = "";
                }
                study.setEnglish(english);
                String french = cursor.getString(35);
                if (french == null) {
                    french = "";
                }
                study.setFrench(french);
                String spanish = cursor.getString(36);
                if (spanish == null) {
                    spanish = "";
                }
                study.setSpanish(spanish);
                String german = cursor.getString(37);
                if (german == null) {
                    german = "";
                }
                study.setGerman(german);
                String russian = cursor.getString(38);
                if (russian == null) {
                    russian = "";
                }
                study.setRussian(russian);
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

    public final WordEntry getStudyById(String entryId) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        String query =
                " SELECT " + this.columns + "  FROM  DRAWING_STUDY DS  WHERE DS.STUDY_ID = ? ";
        // With no matching row, a new empty DrawingStudy is returned rather than null. If several
        // rows match, the last one read wins.
        WordEntry drawingStudy = new WordEntry();
        // The id is bound as a parameter, so it needs no quoting or escaping.
        Cursor rawQuery = readableDatabase.rawQuery(query, new String[]{entryId});
        while (rawQuery.moveToNext()) {
            drawingStudy = Utils.Companion.drawingStudyFromCursor(rawQuery, false);
        }
        rawQuery.close();
        return drawingStudy;
    }

    /**
     * Loads study rows together with their dictionary data. With isList, character is a
     * comma-separated list of study ids, and each non-empty item becomes one bound argument.
     * Otherwise character is a single id, bound as it is with any commas included. withKanji adds
     * 21 character columns and an inner join on CHARACTERS. withEntries appends rows that share an
     * entry id, flagged isRelatedEntry. Returns a new list, empty when nothing matches. A null
     * character is rejected before any query runs.
     */
    public final ArrayList<WordEntry> queryStudyEntries(boolean isList, boolean withKanji, boolean withEntries, boolean excludeMarkedKana, String character) {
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
            for (String item : (List<String>) StringsKt.split(StringsKt.contains(character, ",", false) ? character : character.concat(","), new char[]{','}, false, 0)) {
                // Empty items add neither a placeholder nor an argument, which keeps the number of
                // "?" equal to arguments.size(). Three non-empty items give "?,?,?".
                if (item.length() > 0) {
                    placeholders = placeholders + (placeholders.length() > 0 ? "," : "") + "?";
                    arguments.add(item);
                }
            }
        }
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ApplicationController appContainer = ApplicationController.getInstance();
        // appContainer.language holds a single value, so at most one of the nine optional language
        // columns below is selected. English is always selected.
        if (appContainer.getLanguage() == 2) {
            frenchColumn = " TD.FRENCH, ";
        } else {
            frenchColumn = "'',";
        }
        if (ApplicationController.getInstance().getLanguage() == 4) {
            spanishColumn = " TD.SPANISH, ";
        } else {
            spanishColumn = "'',";
        }
        if (ApplicationController.getInstance().getLanguage() == 6) {
            germanColumn = " TD.GERMAN, ";
        } else {
            germanColumn = "'',";
        }
        if (ApplicationController.getInstance().getLanguage() == 7) {
            russianColumn = " TD.RUSSIAN, ";
        } else {
            russianColumn = "'',";
        }
        if (ApplicationController.getInstance().getLanguage() == 17) {
            portugueseColumn = " , TD.PORTUGUESE ";
        } else {
            portugueseColumn = " ,''";
        }
        if (ApplicationController.getInstance().getLanguage() == 14) {
            turkishColumn = " , TD.TURKISH ";
        } else {
            turkishColumn = " ,''";
        }
        if (ApplicationController.getInstance().getLanguage() == 15) {
            indonesianColumn = " , TD.INDONESIAN ";
        } else {
            indonesianColumn = " ,''";
        }
        if (ApplicationController.getInstance().getLanguage() == 9) {
            thaiColumn = " , TD.THAI ";
        } else {
            thaiColumn = " ,''";
        }
        if (ApplicationController.getInstance().getLanguage() == 10) {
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
        ArrayList<WordEntry> studies = new ArrayList<>();
        // A null cursor is treated the same as a cursor with no rows.
        while (rawQuery != null && rawQuery.moveToNext()) {
            WordEntry drawingStudy = new WordEntry();
            // Columns 0 to 4, 10 and 37 must never be NULL, because a NULL there makes the
            // not-null check throw out of the method. Columns 5 to 8 must also be non-NULL when
            // the matching language column is selected; the '' placeholders are never NULL.
            String dictionaryId = rawQuery.getString(0);
            Intrinsics.checkNotNullExpressionValue(dictionaryId, "cursor.getString(0)");
            drawingStudy.setDictionaryId(dictionaryId);
            String japanese = rawQuery.getString(1);
            Intrinsics.checkNotNullExpressionValue(japanese, "cursor.getString(1)");
            drawingStudy.setJapanese(japanese);
            String kana = rawQuery.getString(2);
            Intrinsics.checkNotNullExpressionValue(kana, "cursor.getString(2)");
            drawingStudy.kana = kana;
            String romaji = rawQuery.getString(3);
            Intrinsics.checkNotNullExpressionValue(romaji, "cursor.getString(3)");
            drawingStudy.setRomaji(romaji);
            String english = rawQuery.getString(4);
            Intrinsics.checkNotNullExpressionValue(english, "cursor.getString(4)");
            drawingStudy.setEnglish(english);
            String french = rawQuery.getString(5);
            Intrinsics.checkNotNullExpressionValue(french, "cursor.getString(5)");
            drawingStudy.setFrench(french);
            String spanish = rawQuery.getString(6);
            Intrinsics.checkNotNullExpressionValue(spanish, "cursor.getString(6)");
            drawingStudy.setSpanish(spanish);
            String german = rawQuery.getString(7);
            Intrinsics.checkNotNullExpressionValue(german, "cursor.getString(7)");
            drawingStudy.setGerman(german);
            String russian = rawQuery.getString(8);
            Intrinsics.checkNotNullExpressionValue(russian, "cursor.getString(8)");
            drawingStudy.setRussian(russian);
            drawingStudy.isKana = rawQuery.getInt(9) == 1;
            String studyId = rawQuery.getString(10);
            Intrinsics.checkNotNullExpressionValue(studyId, "cursor.getString(10)");
            drawingStudy.setStudyId(studyId);
            // The study id is the row's writing, as Utils.entryFromCursor sets it.
            drawingStudy.kanji = studyId;
            // originalStudyId is read from the same column as studyId, so both start equal.
            String originalStudyId = rawQuery.getString(10);
            Intrinsics.checkNotNullExpressionValue(originalStudyId, "cursor.getString(10)");
            drawingStudy.originalStudyId = originalStudyId;
            // ADDED counts any non-zero value as true, while the other flags read here require
            // exactly 1.
            drawingStudy.setAdded(rawQuery.getInt(11) != 0);
            drawingStudy.setDrawingLevel(rawQuery.getInt(12));
            // Levels 12 to 14 are read as int, while the counters and timestamps 15 to 26 are read
            // as long.
            drawingStudy.setTranslatedLevel(rawQuery.getInt(13));
            drawingStudy.setReadingLevel(rawQuery.getInt(14));
            drawingStudy.setDrawnRight(rawQuery.getLong(15));
            drawingStudy.setDrawnWrong(rawQuery.getLong(16));
            drawingStudy.setLastDrawnRight(rawQuery.getLong(17));
            drawingStudy.setLastDrawnWrong(rawQuery.getLong(18));
            drawingStudy.setTranslatedRight(rawQuery.getLong(19));
            drawingStudy.setTranslatedWrong(rawQuery.getLong(20));
            drawingStudy.setLastTranslatedRight(rawQuery.getLong(21));
            drawingStudy.setLastTranslatedWrong(rawQuery.getLong(22));
            drawingStudy.setReadingRight(rawQuery.getLong(23));
            drawingStudy.setReadingWrong(rawQuery.getLong(24));
            drawingStudy.setLastReadingRight(rawQuery.getLong(25));
            drawingStudy.setLastReadingWrong(rawQuery.getLong(26));
            drawingStudy.favorite = rawQuery.getInt(27) == 1;
            drawingStudy.setIncluded(rawQuery.getInt(28) == 1);
            // A NULL custom text becomes "" before StringsKt.replace runs, so StringsKt.replace always receives a non-null
            // string.
            String customText = rawQuery.isNull(29) ? null : rawQuery.getString(29);
            if (customText == null) {
                customText = "";
            }
            drawingStudy.setCustomText(StringsKt.replace(StringsKt.replace(customText, "''", "'", false), "''", "'", false));
            drawingStudy.setKanaPriority(rawQuery.getInt(30));
            drawingStudy.setJapanesePriority(rawQuery.getInt(31));
            Integer jlptVocabulary = rawQuery.isNull(32) ? null : Integer.valueOf(rawQuery.getInt(32));
            // A NULL JLPT level is stored as 0.
            drawingStudy.jlptVocabulary = jlptVocabulary != null ? jlptVocabulary.intValue() : 0;
            drawingStudy.setKanjiOld(rawQuery.getInt(33) == 1);
            rawQuery.getInt(34);
            drawingStudy.setKanaOld(rawQuery.getInt(35) == 1);
            drawingStudy.setOkuriganaIrregular(rawQuery.getInt(36) == 1);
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
            if (withKanji && StringsKt.replace(drawingStudy.getStudyId(), "$", "", false).length() == 1) {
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
                if (!StringsKt.contains(drawingStudy.getStudyId(), "$", false)) {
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
                    drawingStudy.setEnglishKanji(englishKanji);
                    String frenchKanji = rawQuery.isNull(62) ? null : rawQuery.getString(62);
                    if (frenchKanji == null) {
                        frenchKanji = "";
                    }
                    drawingStudy.setFrenchKanji(frenchKanji);
                    String spanishKanji = rawQuery.isNull(63) ? null : rawQuery.getString(63);
                    if (spanishKanji == null) {
                        spanishKanji = "";
                    }
                    drawingStudy.setSpanishKanji(spanishKanji);
                    String germanKanji = rawQuery.isNull(64) ? null : rawQuery.getString(64);
                    if (germanKanji == null) {
                        germanKanji = "";
                    }
                    drawingStudy.setGermanKanji(germanKanji);
                    String russianKanji = rawQuery.isNull(65) ? null : rawQuery.getString(65);
                    if (russianKanji == null) {
                        russianKanji = "";
                    }
                    drawingStudy.setRussianKanji(russianKanji);
                    String portugueseKanji = rawQuery.isNull(66) ? null : rawQuery.getString(66);
                    if (portugueseKanji == null) {
                        portugueseKanji = "";
                    }
                    drawingStudy.setPortugueseKanji(portugueseKanji);
                    String turkishKanji = rawQuery.isNull(67) ? null : rawQuery.getString(67);
                    if (turkishKanji == null) {
                        turkishKanji = "";
                    }
                    drawingStudy.setTurkishKanji(turkishKanji);
                    String indonesianKanji = rawQuery.isNull(68) ? null : rawQuery.getString(68);
                    if (indonesianKanji == null) {
                        indonesianKanji = "";
                    }
                    drawingStudy.setIndonesianKanji(indonesianKanji);
                    String thaiKanji = rawQuery.isNull(69) ? null : rawQuery.getString(69);
                    if (thaiKanji == null) {
                        thaiKanji = "";
                    }
                    drawingStudy.setThaiKanji(thaiKanji);
                    String vietnameseKanji = rawQuery.isNull(70) ? null : rawQuery.getString(70);
                    if (vietnameseKanji == null) {
                        vietnameseKanji = "";
                    }
                    drawingStudy.setVietnameseKanji(vietnameseKanji);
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
            for (WordEntry study : studies) {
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
                    WordEntry drawingStudy = new WordEntry();
                    String dictionaryId = entriesCursor.getString(0);
                    Intrinsics.checkNotNullExpressionValue(dictionaryId, "cursorEntries.getString(0)");
                    drawingStudy.setDictionaryId(dictionaryId);
                    String japanese = entriesCursor.getString(1);
                    Intrinsics.checkNotNullExpressionValue(japanese, "cursorEntries.getString(1)");
                    drawingStudy.setJapanese(japanese);
                    String kana = entriesCursor.getString(2);
                    Intrinsics.checkNotNullExpressionValue(kana, "cursorEntries.getString(2)");
                    drawingStudy.kana = kana;
                    String romaji = entriesCursor.getString(3);
                    Intrinsics.checkNotNullExpressionValue(romaji, "cursorEntries.getString(3)");
                    drawingStudy.setRomaji(romaji);
                    String english = entriesCursor.getString(4);
                    Intrinsics.checkNotNullExpressionValue(english, "cursorEntries.getString(4)");
                    drawingStudy.setEnglish(english);
                    String french = entriesCursor.getString(5);
                    Intrinsics.checkNotNullExpressionValue(french, "cursorEntries.getString(5)");
                    drawingStudy.setFrench(french);
                    String spanish = entriesCursor.getString(6);
                    Intrinsics.checkNotNullExpressionValue(spanish, "cursorEntries.getString(6)");
                    drawingStudy.setSpanish(spanish);
                    String german = entriesCursor.getString(7);
                    Intrinsics.checkNotNullExpressionValue(german, "cursorEntries.getString(7)");
                    drawingStudy.setGerman(german);
                    String russian = entriesCursor.getString(8);
                    Intrinsics.checkNotNullExpressionValue(russian, "cursorEntries.getString(8)");
                    drawingStudy.setRussian(russian);
                    drawingStudy.isKana = entriesCursor.getInt(9) == 1;
                    String studyId = entriesCursor.getString(10);
                    Intrinsics.checkNotNullExpressionValue(studyId, "cursorEntries.getString(10)");
                    drawingStudy.setStudyId(studyId);
                    String originalStudyId = entriesCursor.getString(10);
                    Intrinsics.checkNotNullExpressionValue(originalStudyId, "cursorEntries.getString(10)");
                    drawingStudy.originalStudyId = originalStudyId;
                    drawingStudy.setAdded(entriesCursor.getInt(11) != 0);
                    drawingStudy.setDrawingLevel(entriesCursor.getInt(12));
                    drawingStudy.setTranslatedLevel(entriesCursor.getInt(13));
                    drawingStudy.setReadingLevel(entriesCursor.getInt(14));
                    drawingStudy.setDrawnRight(entriesCursor.getLong(15));
                    drawingStudy.setDrawnWrong(entriesCursor.getLong(16));
                    drawingStudy.setLastDrawnRight(entriesCursor.getLong(17));
                    drawingStudy.setLastDrawnWrong(entriesCursor.getLong(18));
                    drawingStudy.setTranslatedRight(entriesCursor.getLong(19));
                    drawingStudy.setTranslatedWrong(entriesCursor.getLong(20));
                    drawingStudy.setLastTranslatedRight(entriesCursor.getLong(21));
                    drawingStudy.setLastTranslatedWrong(entriesCursor.getLong(22));
                    drawingStudy.setReadingRight(entriesCursor.getLong(23));
                    drawingStudy.setReadingWrong(entriesCursor.getLong(24));
                    drawingStudy.setLastReadingRight(entriesCursor.getLong(25));
                    drawingStudy.setLastReadingWrong(entriesCursor.getLong(26));
                    drawingStudy.favorite = entriesCursor.getInt(27) == 1;
                    drawingStudy.setIncluded(entriesCursor.getInt(28) == 1);
                    String customText = entriesCursor.isNull(29) ? null : entriesCursor.getString(29);
                    if (customText == null) {
                        customText = "";
                    }
                    drawingStudy.setCustomText(customText);
                    drawingStudy.setKanaPriority(entriesCursor.getInt(30));
                    drawingStudy.setJapanesePriority(entriesCursor.getInt(31));
                    Integer jlptVocabulary = entriesCursor.isNull(32) ? null : Integer.valueOf(entriesCursor.getInt(32));
                    drawingStudy.jlptVocabulary = jlptVocabulary != null ? jlptVocabulary.intValue() : 0;
                    drawingStudy.setKanjiOld(entriesCursor.getInt(33) == 1);
                    entriesCursor.getInt(34);
                    drawingStudy.setKanaOld(entriesCursor.getInt(35) == 1);
                    drawingStudy.setOkuriganaIrregular(entriesCursor.getInt(36) == 1);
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
                    if (withKanji && StringsKt.replace(drawingStudy.getStudyId(), "$", "", false).length() == 1) {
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
                        if (!StringsKt.contains(drawingStudy.getStudyId(), "$", false)) {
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
                            drawingStudy.setEnglishKanji(englishKanji);
                            String frenchKanji = entriesCursor.isNull(62) ? null : entriesCursor.getString(62);
                            if (frenchKanji == null) {
                                frenchKanji = "";
                            }
                            drawingStudy.setFrenchKanji(frenchKanji);
                            String spanishKanji = entriesCursor.isNull(63) ? null : entriesCursor.getString(63);
                            if (spanishKanji == null) {
                                spanishKanji = "";
                            }
                            drawingStudy.setSpanishKanji(spanishKanji);
                            String germanKanji = entriesCursor.isNull(64) ? null : entriesCursor.getString(64);
                            if (germanKanji == null) {
                                germanKanji = "";
                            }
                            drawingStudy.setGermanKanji(germanKanji);
                            String russianKanji = entriesCursor.isNull(65) ? null : entriesCursor.getString(65);
                            if (russianKanji == null) {
                                russianKanji = "";
                            }
                            drawingStudy.setRussianKanji(russianKanji);
                            String portugueseKanji = entriesCursor.isNull(66) ? null : entriesCursor.getString(66);
                            if (portugueseKanji == null) {
                                portugueseKanji = "";
                            }
                            drawingStudy.setPortugueseKanji(portugueseKanji);
                            String turkishKanji = entriesCursor.isNull(67) ? null : entriesCursor.getString(67);
                            if (turkishKanji == null) {
                                turkishKanji = "";
                            }
                            drawingStudy.setTurkishKanji(turkishKanji);
                            String indonesianKanji = entriesCursor.isNull(68) ? null : entriesCursor.getString(68);
                            if (indonesianKanji == null) {
                                indonesianKanji = "";
                            }
                            drawingStudy.setIndonesianKanji(indonesianKanji);
                            String thaiKanji = entriesCursor.isNull(69) ? null : entriesCursor.getString(69);
                            if (thaiKanji == null) {
                                thaiKanji = "";
                            }
                            drawingStudy.setThaiKanji(thaiKanji);
                            String vietnameseKanji = entriesCursor.isNull(70) ? null : entriesCursor.getString(70);
                            if (vietnameseKanji == null) {
                                vietnameseKanji = "";
                            }
                            drawingStudy.setVietnameseKanji(vietnameseKanji);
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

    /**
     * Searches examples by up to two terms. An empty term gives no WHERE clause, and every example
     * is returned. A filterMode of zero or below returns all matches without paging.
     */
    public final ArrayList<ReferenceItem> getExamples(int filterMode, String raw) {
        SQLiteDatabase _db = this.getReadableDatabase();
        List examplesList = (List)(new ArrayList());
        // The column name is spliced into the SQL text, so it must stay one of these fixed names.
        // Unlisted language codes keep ENGLISH.
        String english = "ENGLISH";
        if (ApplicationController.getInstance().getLanguage() == 2) {
            english = "FRENCH";
        } else if (ApplicationController.getInstance().getLanguage() == 4) {
            english = "SPANISH";
        } else if (ApplicationController.getInstance().getLanguage() == 6) {
            english = "GERMAN";
        } else if (ApplicationController.getInstance().getLanguage() == 7) {
            english = "RUSSIAN";
        } else if (ApplicationController.getInstance().getLanguage() == 17) {
            english = "PORTUGUESE";
        } else if (ApplicationController.getInstance().getLanguage() == 14) {
            english = "TURKISH";
        } else if (ApplicationController.getInstance().getLanguage() == 15) {
            english = "INDONESIAN";
        } else if (ApplicationController.getInstance().getLanguage() == 9) {
            english = "THAI";
        } else if (ApplicationController.getInstance().getLanguage() == 10) {
            english = "VIETNAMESE";
        }

        // Build query
        StringBuilder sBuild = new StringBuilder();
        sBuild.append(" SELECT ");
        sBuild.append(" E.EXAMPLE_ID, ");
        sBuild.append(" JAPANESE, ");
        sBuild.append(" READING, ");
        sBuild.append(" ROMAJI, ");
        sBuild.append(" " + english + ", ");
        sBuild.append(" WORDS ");
        sBuild.append(" FROM ");
        sBuild.append(" TRANSLATIONS.EXAMPLES E ");

        // The raw string may hold two terms separated by "|"; each one is searched.
        String text = raw;
        String otherText = "";
        // Only the first two "|"-separated parts are read; any further parts are ignored.
        if (StringsKt.contains(raw, "|", false)) {
            text = StringsKt.trim((String) StringsKt.split(raw, new String[] { "|" }, false, 0).get(0)).toString();
            otherText = StringsKt.trim((String) StringsKt.split(raw, new String[] { "|" }, false, 0).get(1)).toString();
        }

        String term = StringsKt.replace(text, "'", "''", false);
        String otherTerm = StringsKt.replace(otherText, "'", "''", false);
        if (otherTerm.length() > 0 && term.length() > 0) {
            // The spaces around the term make WORDS match only whole space-separated entries. For
            // example, "te" matches "... te ..." but not "... tea ...".
            sBuild.append(" WHERE E.WORDS LIKE '% " + term + " %'");
            sBuild.append(" OR E.WORDS LIKE '% " + otherTerm + " %'");
            sBuild.append(" OR E.JAPANESE LIKE '%" + term + "%'");
            sBuild.append(" OR E.READING LIKE '%" + term + "%'");
            sBuild.append(" OR E.ROMAJI LIKE '%" + term + "%'");
            sBuild.append(" OR E." + english + " LIKE '%" + term + "%' ");
        } else if (otherTerm.length() > 0) {
            sBuild.append(" WHERE E.WORDS LIKE '% " + otherTerm + " %' ");
        } else if (term.length() > 0) {
            sBuild.append(" WHERE E.WORDS LIKE '% " + term + " %'");
            sBuild.append(" OR E.JAPANESE LIKE '%" + term + "%'");
            sBuild.append(" OR E.READING LIKE '%" + term + "%'");
            sBuild.append(" OR E.ROMAJI LIKE '%" + term + "%'");
            sBuild.append(" OR E." + english + " LIKE '%" + term + "%' ");
        }
        String sqlCommand = sBuild.toString();

        // A positive value pages the results, 1000 rows from that position on.
        if (filterMode > 0) {
            // OFFSET is filterMode minus one, so 1 starts at the first row and 1001 starts at row
            // 1000.
            sqlCommand = sqlCommand + " LIMIT 1000 OFFSET " + (filterMode - 1);
        }

        Cursor cursor = _db.rawQuery(sqlCommand, new String[0]);
        while (cursor.moveToNext()) {
            ReferenceItem story = new ReferenceItem();
            cursor.getString(0);
            String japanese = cursor.getString(1);
            story.japanese = japanese;

            // A transcription setting of 0 shows READING (column 2); any other value shows ROMAJI
            // (column 3).
            String reading = cursor
                    .getString(ApplicationController.getInstance().getSettings().transcription == 0 ? 2 : 3);
            story.reading = reading;

            String _string = cursor.getString(4);
            story.translation = _string;
            if (!cursor.isNull(4)) {
                cursor.getString(4);
            }

            // A null WORDS value becomes an empty string, so callers never get null words.
            String rawWords = cursor.isNull(5) ? null : cursor.getString(5);
            String words = rawWords;
            if (rawWords == null) {
                words = "";
            }

            story.words = words;
            examplesList.add(story);
        }

        cursor.close();
        return (ArrayList) examplesList;
    }

    public final ArrayList<WordEntry> getFavoriteDrawingStudies2() {
        SQLiteDatabase _db = this.getReadableDatabase();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT ");
        query.append(allStudyColumns);
        query.append(", DS.CUSTOM_TEXT ");
        query.append(" FROM ");
        query.append(" DRAWING_STUDY DS ");
        query.append(" WHERE ");
        query.append(" DS.FAVORITE = 1 ");
        String sqlCommand = query.toString();
        ArrayList models = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = _db.rawQuery(sqlCommand, new String[0]);
            while (cursor != null && cursor.moveToNext()) {
                WordEntry studyModel = Utils.Companion.readDrawingStudy(cursor, true);
                // CUSTOM_TEXT is appended after allStudyColumns, so index 30 is only correct while
                // allStudyColumns expands to exactly 30 columns (indexes 0 to 29) read by
                // readDrawingStudy.
                studyModel.setCustomText((cursor.isNull(30) ? null : cursor.getString(30)));
                if (studyModel.getCustomText() == null) {
                    studyModel.setCustomText("");
                }
                models.add(studyModel);
            }
        } catch (Exception e) {
            // On an error, the rows read so far are still returned, and the cursor is closed below
            // in both cases.
            Utils.Companion.logSqlError(e, "getFavoriteDrawingStudies()", sqlCommand);
        }
        if (cursor != null) {
            cursor.close();
        }
        return models;
    }

    /**
     * The inner JOIN drops grammar rows whose EXAMPLE_ID has no matching example. An empty raw
     * string adds no WHERE clause and returns every joined row.
     */
    public final ArrayList<ReferenceItem> getGrammar(String raw) {
        SQLiteDatabase _db = this.getReadableDatabase();
        List examplesList = (List) (new ArrayList());
        String english = "ENGLISH";
        if (ApplicationController.getInstance().getLanguage() == 2) {
            english = "FRENCH";
        } else if (ApplicationController.getInstance().getLanguage() == 4) {
            english = "SPANISH";
        } else if (ApplicationController.getInstance().getLanguage() == 6) {
            english = "GERMAN";
        } else if (ApplicationController.getInstance().getLanguage() == 7) {
            english = "RUSSIAN";
        } else if (ApplicationController.getInstance().getLanguage() == 17) {
            english = "PORTUGUESE";
        } else if (ApplicationController.getInstance().getLanguage() == 14) {
            english = "TURKISH";
        } else if (ApplicationController.getInstance().getLanguage() == 15) {
            english = "INDONESIAN";
        } else if (ApplicationController.getInstance().getLanguage() == 9) {
            english = "THAI";
        } else if (ApplicationController.getInstance().getLanguage() == 10) {
            english = "VIETNAMESE";
        }

        String str = "";
        if (raw.length() > 0) {
            String escaped = StringsKt.replace(raw, "'", "''", false);
            StringBuilder whereClause = new StringBuilder();
            // Spaces are removed from the stored JAPANESE and READING values before matching, so
            // spacing in the stored text does not block a match.
            whereClause.append(" WHERE REPLACE(G.JAPANESE, ' ', '') LIKE '%" + escaped + "%'");
            whereClause.append(" OR REPLACE(G.READING, ' ', '') LIKE '%"
                    + StringsKt.replace(
                            StringsKt.replace(
                                    StringsKt.replace(escaped, "(", "", false),
                                    ")", "", false),
                            "\uff5e", "%", false)
                    + "%' ");

            str = whereClause.toString();
        }

        // Build query
        StringBuilder sBuild = new StringBuilder();
        sBuild.append(" SELECT ");
        sBuild.append(" G.GRAMMAR_ID, ");
        sBuild.append(" G.JAPANESE, ");
        sBuild.append(" G.READING, ");
        sBuild.append(" G.ROMAJI, ");
        sBuild.append(" G." + english + ", ");
        sBuild.append(" G.JLPT_LEVEL, ");
        sBuild.append(" G.EXAMPLE_ID, ");
        sBuild.append(" E.WORDS, ");
        sBuild.append(" E.JAPANESE, ");
        sBuild.append(" E.READING, ");
        sBuild.append(" E.ROMAJI, ");
        sBuild.append(" E." + english + ", ");
        sBuild.append(" E.WORDS ");
        sBuild.append(" FROM ");
        sBuild.append(" TRANSLATIONS.GRAMMAR G ");
        sBuild.append(" JOIN TRANSLATIONS.EXAMPLES E ON (E.EXAMPLE_ID = G.EXAMPLE_ID) ");

        sBuild.append(str);

        String sqlCommand = sBuild.toString();

        Cursor cursor = _db.rawQuery(sqlCommand, new String[0]);
        while (cursor.moveToNext()) {
            ReferenceItem story = new ReferenceItem();
            cursor.getString(0);
            String japanese = cursor.getString(1);
            story.japanese = japanese;

            String reading = cursor
                    .getString(ApplicationController.getInstance().getSettings().transcription == 0 ? 2 : 3);
            story.reading = reading;

            String _string = cursor.getString(4);
            story.translation = _string;
            if (!cursor.isNull(4)) {
                cursor.getString(4);
            }

            String rawJlptLevel = cursor.isNull(5) ? null : cursor.getString(5);
            String jlptLevel = rawJlptLevel;
            if (rawJlptLevel == null) {
                jlptLevel = "";
            }

            story.jlptLevel = jlptLevel;
            // The card of a grammar point shows its pattern as title and its JLPT level.
            story.title = japanese;
            story.level = jlptLevel.trim().matches("[0-9]+") ? Integer.parseInt(jlptLevel.trim()) : 0;

            String rawWords = cursor.isNull(7) ? null : cursor.getString(7);
            String words = rawWords;
            if (rawWords == null) {
                words = "";
            }

            story.words = words;

            String rawExampleJapanese = cursor.isNull(8) ? null : cursor.getString(8);
            String exampleJapanese = rawExampleJapanese;
            if (rawExampleJapanese == null) {
                exampleJapanese = "";
            }

            story.exampleJapanese = exampleJapanese;

            // The example reading follows the same transcription rule: column 9 for READING,
            // column 10 for ROMAJI.
            String exampleReading = cursor
                    .getString(ApplicationController.getInstance().getSettings().transcription == 0 ? 9 : 10);
            story.exampleReading = exampleReading;

            String rawExampleTranslation = cursor.isNull(11) ? null : cursor.getString(11);
            String exampleTranslation = rawExampleTranslation;
            if (rawExampleTranslation == null) {
                exampleTranslation = "";
            }

            story.exampleTranslation = exampleTranslation;

            String rawExampleWords = cursor.isNull(12) ? null : cursor.getString(12);
            String exampleWords = rawExampleWords;
            if (rawExampleWords == null) {
                exampleWords = "";
            }

            story.words = exampleWords;

            examplesList.add(story);
        }

        cursor.close();
        return (ArrayList) examplesList;
    }

    /**
     * type 1 reads days, 2 months and 3 years. Any other value leaves the command empty.
     */
    public final ArrayList getHistoryData2(int type) {
        String sqlCommand;

        SQLiteDatabase _db = this.getReadableDatabase();
        // History kinds are numbered from 1: days, months, years.
        switch (type - 1) {
            case 0: // Days
                sqlCommand = " SELECT ";
                sqlCommand += " HISTORY_YEAR, ";
                sqlCommand += " HISTORY_TIME, ";
                sqlCommand += " READING_RIGHT, ";
                sqlCommand += " READING_WRONG, ";
                sqlCommand += " DRAWN_RIGHT, ";
                sqlCommand += " DRAWN_WRONG, ";
                sqlCommand += " HISTORY_DAY, ";
                sqlCommand += " TRANSLATED_RIGHT, ";
                sqlCommand += " TRANSLATED_WRONG ";
                sqlCommand += " FROM ";
                sqlCommand += " DRAWING_HISTORY_DAY";
                break;
            case 1: // Months
                sqlCommand = " SELECT ";
                sqlCommand += " HISTORY_YEAR, ";
                sqlCommand += " HISTORY_TIME, ";
                sqlCommand += " READING_RIGHT, ";
                sqlCommand += " READING_WRONG, ";
                sqlCommand += " DRAWN_RIGHT, ";
                sqlCommand += " DRAWN_WRONG, ";
                sqlCommand += " HISTORY_MONTH, ";
                sqlCommand += " TRANSLATED_RIGHT, ";
                sqlCommand += " TRANSLATED_WRONG ";
                sqlCommand += " FROM ";
                sqlCommand += " DRAWING_HISTORY_MONTH";
                break;
            case 2: // Years
                sqlCommand = " SELECT ";
                sqlCommand += " HISTORY_YEAR, ";
                sqlCommand += " HISTORY_TIME, ";
                sqlCommand += " READING_RIGHT, ";
                sqlCommand += " READING_WRONG, ";
                sqlCommand += " DRAWN_RIGHT, ";
                sqlCommand += " DRAWN_WRONG, ";
                sqlCommand += " TRANSLATED_RIGHT, ";
                sqlCommand += " TRANSLATED_WRONG ";
                sqlCommand += " FROM ";
                sqlCommand += " DRAWING_HISTORY_YEAR";
                break;
            default:
                sqlCommand = "";
                break;
        }

        List arrayList = new ArrayList<>();
        Cursor autoCloseable = null;
        try {
            autoCloseable = _db.rawQuery(sqlCommand, new String[0]);
            while (autoCloseable.moveToNext()) {
                HistoryData data = new HistoryData();
                data.year = (autoCloseable.getInt(0));
                data.time = (autoCloseable.getLong(1));
                data.readingRight = (autoCloseable.getLong(2));
                data.readingWrong = (autoCloseable.getLong(3));
                data.drawnRight = (autoCloseable.getLong(4));
                data.drawnWrong = (autoCloseable.getLong(5));

                // The day and month tables carry their period column at index 6, which pushes the
                // translated counts to 7 and 8; the year query has no period column, so those
                // counts sit at 6 and 7.
                if (type == 1) {
                    data.day = autoCloseable.getLong(6);
                } else if (type == 2) {
                    data.month = autoCloseable.getLong(6);
                }

                if (type == 1 || type == 2) {
                    data.translatedRight = autoCloseable.getLong(7);
                    data.translatedWrong = autoCloseable.getLong(8);
                } else {
                    data.translatedRight = autoCloseable.getLong(6);
                    data.translatedWrong = autoCloseable.getLong(7);
                }
                arrayList.add(data);
            }
        } catch (Exception ignored2) {
            // This label is used only in the logged message.
            String sendType = "null";
            switch (type) {
                case 1:
                    sendType = "Days";
                    break;
                case 2:
                    sendType = "Months";
                    break;
                case 3:
                    sendType = "Years";
                    break;
            }
            Utils.Companion.logSqlError(ignored2, "getHistoryData(" + sendType + ")",
                    sqlCommand);
        }

        if (autoCloseable != null) {
            autoCloseable.close();
        }

        return (ArrayList) arrayList;
    }

    public final ArrayList getHistoryDrawingStudies() {
        SQLiteDatabase _db = this.getReadableDatabase();
        StringBuilder sBuild = new StringBuilder();
        sBuild.append(" SELECT ");
        sBuild.append(allStudyColumns);
        sBuild.append(", DS.CUSTOM_TEXT ");
        sBuild.append(" FROM ");
        sBuild.append(" DRAWING_STUDY DS ");
        sBuild.append(" WHERE ");
        sBuild.append(" DS.HISTORY = 1 ");

        String sqlCommand = sBuild.toString();

        List list;
        Cursor cursor = null;

        list = new ArrayList();

        try {
            cursor = _db.rawQuery(sqlCommand, new String[0]);
            while (cursor != null && cursor.moveToNext()) {
                WordEntry drawingStudy = Utils.Companion.readDrawingStudy(cursor, true);

                // Index 30 is CUSTOM_TEXT only while allStudyColumns stays at 30 columns; a null
                // value is stored as an empty string.
                drawingStudy.setCustomText(cursor.isNull(30) ? null
                        : cursor.getString(30));

                if (drawingStudy.getCustomText() == null) {
                    drawingStudy.setCustomText("");
                }
                list.add(drawingStudy);
            }

        } catch (Exception _ex) {
            Utils.Companion.logSqlError(_ex, "getFavoriteDrawingStudies()",
                    sqlCommand);
        }

        if (cursor != null) {
            cursor.close();
        }

        return (ArrayList) list;
    }

    /**
     * Each distinct row is flattened into "SECTION|FRENCH|SPANISH|GERMAN|RUSSIAN", with nulls
     * turned into empty strings. For example, a row with SECTION "Verbs" and the rest null gives
     * "Verbs||||".
     */
    public final ArrayList<String> getSections(int listID) {
        SQLiteDatabase _db = this.getReadableDatabase();
        StringBuilder sBuild = new StringBuilder();
        sBuild.append(" SELECT");
        sBuild.append(" DISTINCT SECTION,");
        sBuild.append(" SECTION_FRENCH,");
        sBuild.append(" SECTION_SPANISH,");
        sBuild.append(" SECTION_GERMAN,");
        sBuild.append(" SECTION_RUSSIAN");
        sBuild.append(" FROM");
        sBuild.append(" DRAWING_LIST_STUDY");
        sBuild.append(" WHERE");
        sBuild.append(" LIST_ID = ? ");

        String sqlCommand = sBuild.toString();
        List sections = new ArrayList();
        Cursor cursor = null;

        try {
            // listID is bound as a parameter rather than spliced into the text.
            cursor = _db.rawQuery(sqlCommand, new String[] { String.valueOf(listID) });
            while (cursor.moveToNext()) {

                String rawSection = cursor.isNull(0) ? null
                        : cursor.getString(0);
                String section = null == rawSection ? "" : rawSection;

                String rawFrench = cursor.isNull(1) ? null : cursor.getString(1);
                String sectionFrench = null == rawFrench ? "" : rawFrench;

                String rawSpanish = cursor.isNull(2) ? null : cursor.getString(2);
                String sectionSpanish = null == rawSpanish ? "" : rawSpanish;

                String rawGerman = cursor.isNull(3) ? null : cursor.getString(3);
                String sectionGerman = null == rawGerman ? "" : rawGerman;

                String rawRussian = cursor.isNull(4) ? null : cursor.getString(4);

                String sectionLine = section + "|" + sectionFrench + "|" + sectionSpanish + "|" + sectionGerman +
                        "|" + (null == rawRussian ? "" : rawRussian);

                if (StringsKt.trim(sectionLine).toString().length() > 0) {
                    sections.add(sectionLine);
                }
            }
        } catch (Exception _ex) {
            Utils.Companion.logSqlError(_ex, "GetSections(" + listID + ")",
                    sqlCommand);
        }

        if (cursor != null) {
            cursor.close();
        }

        return (ArrayList) sections;
    }

    /**
     * Replaces the whole set of temporary marks with the keys of the map, and each key must be a
     * String study id. An empty map clears every mark.
     */
    public final void markTemporaryStudies(LinkedHashMap markedStudies) {
        SQLiteDatabase _db = this.getWritableDatabase();
        _db.beginTransaction();

        // unmark all temp records from the table
        String sqlCommand = "UPDATE DRAWING_STUDY SET IS_TMP = 0 WHERE IS_TMP = 1 ";
        _db.execSQL(sqlCommand);

        // mark every study whose id is a key of the map
        for (Object key : markedStudies.keySet()) {
            sqlCommand = "UPDATE DRAWING_STUDY SET IS_TMP = 1 WHERE STUDY_ID = ? ";
            _db.execSQL(sqlCommand, new String[] { (String) key });

        }

        _db.setTransactionSuccessful();
        _db.endTransaction();
    }

    /**
     * Overwrites the study database with the asset bundled in the package. Every failure is
     * caught, reported through the m4 reporter and, under a condition, logged, so callers never
     * see an exception; they get false, and true once the copy and the restore have run.
     */
    public final boolean copyDatabase(boolean restoreBackup) {
        Context context = appController;
        try {
            // writeBackupSql runs before deleteDatabase below, so that user data is written out
            // before the file is replaced.
            if (restoreBackup) {
                writeBackupSql();
            }

            // A connection opened before the install would keep reading the deleted file.
            close();
            context.deleteDatabase("japaneseguru.sl3");
            Context context2 = context.createPackageContext("com.calderix.japaneseguru", 0);
            AssetManager assetManager = context2.getAssets();
            InputStream open = assetManager.open("japaneseguru.sl3");

            String path = "";
            try {
                File db = new File(context2.getDatabasePath("japaneseguru.sl3").getPath());
                if (!db.exists()) {
                    File file2 = db.getParentFile();
                    if (file2 != null && !file2.exists()) {
                        File parentFile = db.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        file2.mkdirs();
                    }
                }
                path = db.getPath();
            } catch (Exception _ex) {
                Utils.Companion.log(_ex);
            }

            // If resolving the path threw, opening the helper's database yields its path; it is
            // closed before its file is overwritten.
            if (path.length() == 0) {
                SQLiteDatabase database = super.getReadableDatabase();
                path = database.getPath();
                database.close();
            }

            Utils.Companion.log("Database path: ".concat(path));

            File file = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            ByteStreamsKt.copyTo(open, fileOutputStream, 8192);
            open.close();
            fileOutputStream.flush();
            fileOutputStream.close();

            // Lists are read back from the freshly copied file, and each DATE_UPDATE is rewritten
            // from toUnixTime(updateDate, true).
            ArrayList queryDrawingLists = queryDrawingLists(-1, true);

            SQLiteDatabase _db = getWritableDatabase();

            for (Verb list : (ArrayList<Verb>) queryDrawingLists) {
                String sqlCommand = "UPDATE DRAWING_LIST SET DATE_UPDATE = "
                        + Utils.Companion.toUnixTime(list.getUpdateDate(), true)
                        + " WHERE LIST_ID = " + list.listId;

                // A failing update is skipped, so one list cannot stop the rest or the restore.
                try {
                    _db.execSQL(sqlCommand);
                } catch (Exception exe) {
                }
            }

            // This runs whatever restoreBackup was, after the asset copy and the list date
            // rewrite.
            restoreBackup();
            return true;
        } catch (Exception error) {
            try {
                FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
                String string = "Copying database : " + error;
                reporter.log(string);
            } catch (Exception ignored2) {
            }

            if (StringsKt.startsWith("google", "debug", false)) {
                Utils.Companion.log(error);
                Utils.Companion.log("The japaneseguru.sl3 database couldn't be installed.\r\n" + error);
            }
            return false;
        }
    }

    // Replaces the database when the stored version is outdated, then attaches the translations.
    public final synchronized void prepareDatabase() {
        // debug stays true only while the preparation runs.
        debug = true;

        // The preference named after the database file holds the installed schema version. Any
        // value other than 47, including 0 on a first run, replaces the database with the bundled
        // asset.
        int currentDbVersion = preferences.getInt("japaneseguru.sl3", 0);
        boolean updating = currentDbVersion != 47 ? true : false;

        if (updating || convertTimes) {

            // installDatabase runs before the copy whenever times need converting, even if the
            // version is current.
            if (convertTimes) {
                installDatabase();
            }

            // The backup flag is false only when no version was ever stored and no time conversion
            // is pending; a first install has no user data to back up.
            // The version is stored only after a copy that succeeded, so a failed one is tried
            // again at the next start.
            if (copyDatabase(
                    (preferences.getInt("japaneseguru.sl3", 0) == 0 && !convertTimes) ? false : true)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("japaneseguru.sl3", 47);
                editor.apply();
            }
        }

        // The queries on TRANSLATIONS tables depend on this attach, which runs on every call, not
        // only after a copy.
        attachTranslationsDatabase();

        int ver = preferences.getInt("japaneseguru.sl3", 0);
        // The task is posted to the main activity's decor view so that it runs on the UI thread;
        // MainActivity.instance must already be set here.
        if (needsRefresh || (ver == 0)) {
            Activity activity = MainActivity.instance;
            activity.getWindow().getDecorView().post(new AppActionTask(2));
        }

        debug = false;
    }

    // Fills the kana cache from the bundled asset, one entry per line.
    public final void loadKanas() {
        try {
            // The isEmpty guard turns every later call into a no-op once the cache holds any
            // entry, so a map that was only partly filled is never reloaded.
            if (this.kanas.isEmpty()) {
                InputStream is = this.context.getAssets().open("all_kanas.txt");
                Charset charset = Charsets.UTF_8;
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, charset), 8192);
                TextStreamsKt.forEachLine(bufferedReader, new DictionaryIndexParser(this, 2));
                is.close();
            }
        } catch (Throwable th) {
            // Every Throwable, including an IOException from opening the asset, propagates through
            // sneakyThrow instead of leaving an empty cache behind silently.
            throw sneakyThrow(th);
        }
    }

    // Fills the component cache from the bundled asset, one entry per line.
    public final void loadComponents() {
        try {
            if (this.components.isEmpty()) {
                InputStream is = this.context.getAssets().open("japaneseguru_components.txt");
                Charset charset = Charsets.UTF_8;
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, charset), 8192);
                TextStreamsKt.forEachLine(bufferedReader, new DictionaryIndexParser(this, 3));
                is.close();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Replaces local lists, list-study links and all history with the cloud copy, and overwrites
     * progress for each study id in the data, all inside one transaction. Studies that are absent
     * from the data keep their local values.
     */
    public final void importCloudData(CloudData data) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // The transaction is ended on every path, so a failure rolls the import back and leaves
        // the connection free.
        try {
            // Removes every list-study link except those of list -10000, and every list except the
            // fixed-UUID one. That list is kept and only its STUDY flag comes from the cloud data.
            // Rows with a null LIST_ID also survive.
            db.execSQL(" DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID IS NOT NULL AND LIST_ID != -10000 ");
            db.execSQL(" DELETE FROM DRAWING_LIST WHERE LIST_ID IS NOT NULL AND UUID != '6527ed60-4105-44da-9e69-6d63b774f4aa' ");
            db.execSQL(" UPDATE DRAWING_LIST SET STUDY = " + (data.getFreeListEnabled() ? "1" : "0") + " WHERE UUID = '6527ed60-4105-44da-9e69-6d63b774f4aa'");
            Iterator<DrawingListDocument> it = data.getLists().iterator();
            // Imported lists get LIST_IDs 0, 1, 2… in iteration order, whatever ids the document held.
            // For example, the third list becomes LIST_ID 2. The counter advances even when an insert
            // fails, so its study links still use that id.
            int listVirtualId = 0;
            while (it.hasNext()) {
                DrawingListDocument list = it.next();
                Verb drawingList = new Verb();
                drawingList.listId = listVirtualId;
                drawingList.setName(list.getName_english());
                String name_french = list.getName_french();
                drawingList.setNameFrench(name_french);
                String name_spanish = list.getName_spanish();
                drawingList.setNameSpanish(name_spanish);
                String name_german = list.getName_german();
                drawingList.setNameGerman(name_german);
                String name_russian = list.getName_russian();
                drawingList.setNameRussian(name_russian);
                String group_name_english = list.getGroup_name_english();
                drawingList.setGroupName(group_name_english);
                String group_name_french = list.getGroup_name_french();
                drawingList.setGroupNameFrench(group_name_french);
                String group_name_spanish = list.getGroup_name_spanish();
                drawingList.setGroupNameSpanish(group_name_spanish);
                String group_name_german = list.getGroup_name_german();
                drawingList.setGroupNameGerman(group_name_german);
                String group_name_russian = list.getGroup_name_russian();
                drawingList.setGroupNameRussian(group_name_russian);
                drawingList.setDescription(list.getDescription_english());
                String description_french = list.getDescription_french();
                drawingList.setDescriptionFrench(description_french);
                String description_spanish = list.getDescription_spanish();
                drawingList.setDescriptionSpanish(description_spanish);
                String description_german = list.getDescription_german();
                drawingList.setDescriptionGerman(description_german);
                String description_russian = list.getDescription_russian();
                drawingList.setDescriptionRussian(description_russian);
                drawingList.setDateCreation(list.getDate_creation());
                drawingList.setDateUpdate(list.getDate_update());
                drawingList.study = list.getStudy();
                String uuid = list.getUuid();
                drawingList.uuid = uuid;
                // A list whose insert throws is logged and skipped, and the import carries on. The
                // texts are bound as they are, so a quote needs no doubling.
                try {
                    Object[] objArr = new Object[20];
                    objArr[0] = drawingList.listId;
                    objArr[1] = drawingList.getName();
                    objArr[2] = drawingList.getNameFrench();
                    objArr[3] = drawingList.getNameSpanish();
                    objArr[4] = drawingList.getNameGerman();
                    objArr[5] = drawingList.getNameRussian();
                    objArr[6] = drawingList.description;
                    objArr[7] = drawingList.getDescriptionFrench();
                    objArr[8] = drawingList.getDescriptionSpanish();
                    objArr[9] = drawingList.getDescriptionGerman();
                    objArr[10] = drawingList.getDescriptionRussian();
                    objArr[11] = drawingList.getGroupName();
                    objArr[12] = drawingList.getGroupNameFrench();
                    objArr[13] = drawingList.getGroupNameSpanish();
                    objArr[14] = drawingList.getGroupNameGerman();
                    objArr[15] = drawingList.getGroupNameRussian();
                    // Both dates go through toTimestamp with the document's getXamarin() flag. The
                    // same applies to every date written below.
                    objArr[16] = Long.valueOf(Utils.Companion.toTimestamp(drawingList.getDateCreation(), data.getXamarin()));
                    objArr[17] = Long.valueOf(Utils.Companion.toTimestamp(drawingList.getDateUpdate(), data.getXamarin()));
                    objArr[18] = Boolean.valueOf(drawingList.study);
                    objArr[19] = drawingList.uuid;
                    db.execSQL(" INSERT INTO DRAWING_LIST (LIST_ID, NAME, NAME_FRENCH, NAME_SPANISH, NAME_GERMAN, NAME_RUSSIAN, DESCRIPTION, DESCRIPTION_FRENCH, DESCRIPTION_SPANISH, DESCRIPTION_GERMAN, DESCRIPTION_RUSSIAN, GROUP_NAME, GROUP_NAME_FRENCH, GROUP_NAME_SPANISH, GROUP_NAME_GERMAN, GROUP_NAME_RUSSIAN, DATE_CREATION, DATE_UPDATE, STUDY, UUID)  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ", objArr);
                } catch (Exception ex) {
                    Utils.Companion.log(drawingList.toLogString());
                    Utils.Companion.log(ex);
                }
                // Section ids are stored as string keys so that the lookup below can use
                // String.valueOf of each study's section number. A study whose section id is not
                // listed gets an empty section name.
                LinkedHashMap hmSectionsById = new LinkedHashMap();
                Iterator<Map.Entry<Integer, String>> it2 = list.getSections().entrySet().iterator();
                while (it2.hasNext()) {
                    Map.Entry<Integer, String> entry = it2.next();
                    int sectionId = entry.getKey().intValue();
                    String name = entry.getValue();
                    hmSectionsById.put(String.valueOf(sectionId), name);
                }
                Iterator<Map.Entry<String, Integer>> it3 = list.getStudies().entrySet().iterator();
                while (it3.hasNext()) {
                    Map.Entry<String, Integer> entry2 = it3.next();
                    String str = (String) hmSectionsById.get(String.valueOf(entry2.getValue().intValue()));
                    if (str == null) {
                        str = "";
                    }
                    String sName = str;
                    String sNameEn = "";
                    String sNameFr = "";
                    String sNameEs = "";
                    String sNameDe = "";
                    String sNameRu = "";
                    // Section names are stored as "english|french|spanish|german|russian".
                    if (sName.contains("|")) {
                        List<String> sNames = StringsKt.split(sName, new String[]{"|"}, false, 0);
                        sNameEn = sNames.get(0);
                        sNameFr = sNames.get(1);
                        sNameEs = sNames.get(2);
                        sNameDe = sNames.get(3);
                        sNameRu = sNames.get(4);
                    }
                    // A failed link insert is ignored without logging, and the remaining links are
                    // still inserted.
                    try {
                        db.execSQL(" INSERT INTO DRAWING_LIST_STUDY (STUDY_ID, LIST_ID, SECTION, SECTION_FRENCH, SECTION_SPANISH, SECTION_GERMAN, SECTION_RUSSIAN) VALUES(?, ?, ?, ?, ?, ?, ?) ", new Object[]{entry2.getKey(), drawingList.listId, sNameEn, sNameFr, sNameEs, sNameDe, sNameRu});
                    } catch (Exception e) {
                    }
                }
                listVirtualId++;
            }
            Iterator<DrawingStudyDocument> it4 = data.getStudies().iterator();
            while (it4.hasNext()) {
                DrawingStudyDocument study = it4.next();
                // Only existing DRAWING_STUDY rows are updated, matched by STUDY_ID. An id with no row
                // changes nothing. Booleans are written as 1 or 0, and quotes in the custom text are
                // doubled to keep it inside the SQL literal. An exception here is not caught and
                // leaves the method before setTransactionSuccessful.
                db.execSQL(" UPDATE DRAWING_STUDY SET  ADDED = " + (study.getAdded() ? "1" : "0") + ",  ADDED_DATE = " + Utils.Companion.toTimestamp(study.getAdded_date(), data.getXamarin()) + ", LAST_DRAWN = " + Utils.Companion.toTimestamp(study.getLast_drawn(), data.getXamarin()) + ",  DRAWING_LEVEL = " + study.getDrawing_level() + ",  LAST_DRAWN_RIGHT = " + Utils.Companion.toTimestamp(study.getLast_drawn_right(), data.getXamarin()) + ",  LAST_DRAWN_WRONG = " + Utils.Companion.toTimestamp(study.getLast_drawn_wrong(), data.getXamarin()) + ",  DRAWN_RIGHT = " + study.getDrawn_right() + ",  DRAWN_WRONG = " + study.getDrawn_wrong() + ",  LAST_READING = " + Utils.Companion.toTimestamp(study.getLast_reading(), data.getXamarin()) + ",  LAST_READING_RIGHT = " + Utils.Companion.toTimestamp(study.getLast_reading_right(), data.getXamarin()) + ",  LAST_READING_WRONG = " + Utils.Companion.toTimestamp(study.getLast_reading_wrong(), data.getXamarin()) + ",  READING_LEVEL = " + study.getReading_level() + ",  READING_RIGHT = " + study.getReading_right() + ",  READING_WRONG = " + study.getReading_wrong() + ",  LAST_TRANSLATED = " + Utils.Companion.toTimestamp(study.getLast_translated(), data.getXamarin()) + ",  TRANSLATED_LEVEL = " + study.getTranslated_level() + ",  LAST_TRANSLATED_RIGHT = " + Utils.Companion.toTimestamp(study.getLast_translated_right(), data.getXamarin()) + ",  LAST_TRANSLATED_WRONG = " + Utils.Companion.toTimestamp(study.getLast_translated_wrong(), data.getXamarin()) + ",  TRANSLATED_RIGHT = " + study.getTranslated_right() + ",  TRANSLATED_WRONG = " + study.getTranslated_wrong() + ",  FAVORITE = " + (study.getFavorite() ? "1" : "0") + ",  FAVORITE_DATE = " + Utils.Companion.toTimestamp(study.getFavorite_date(), data.getXamarin()) + ",  HISTORY = " + (study.getHistory() ? "1" : "0") + ",  HISTORY_DATE = " + Utils.Companion.toTimestamp(study.getHistory_date(), data.getXamarin()) + ",  IS_CURRENT_DRAWING = " + (study.is_current_drawing() ? "1" : "0") + ",  IS_CURRENT_TRANSLATED = " + (study.is_current_translation() ? "1" : "0") + ",  IS_CURRENT_READING = " + (study.is_current_reading() ? "1" : "0") + ",  CUSTOM_TEXT = '" + study.getCustom_text().replace("'", "''") + "',  INCLUDED = " + (study.getIncluded() ? "1" : "0") + "  WHERE  STUDY_ID = ? ", new String[]{study.getStudy_id()});
            }
            // History tables are cleared before the cloud rows go in, so the result holds only
            // imported history. The NOT NULL conditions keep any rows whose key column is null.
            db.execSQL(" DELETE FROM DRAWING_HISTORY_DAY WHERE HISTORY_DAY IS NOT NULL ");
            db.execSQL(" DELETE FROM DRAWING_HISTORY_MONTH WHERE HISTORY_MONTH IS NOT NULL ");
            db.execSQL(" DELETE FROM DRAWING_HISTORY_YEAR WHERE HISTORY_YEAR IS NOT NULL ");
            Iterator<HistoryDocument> it5 = data.getHistoryDays().iterator();
            while (it5.hasNext()) {
                HistoryDocument item = it5.next();
                // Values are concatenated straight into the SQL. A row that fails is logged together
                // with its statement and skipped.
                String sql = " INSERT INTO DRAWING_HISTORY_DAY (  HISTORY_YEAR,  HISTORY_DAY,  HISTORY_TIME,  READING_RIGHT,  READING_WRONG,  DRAWN_RIGHT,  DRAWN_WRONG,  TRANSLATED_RIGHT,  TRANSLATED_WRONG,  MASTERED_DRAWING,  MASTERED_TRANSLATED,  MASTERED_READING  ) VALUES (  " + item.getYear() + ",  " + item.getDay() + ",  " + item.getTime() + ",  " + item.getReading_right() + ",  " + item.getReading_wrong() + ",  " + item.getDrawn_right() + ",  " + item.getDrawn_wrong() + ", " + item.getTranslated_right() + ",  " + item.getTranslated_wrong() + ",  " + item.getMastered_drawing() + ",  " + item.getMastered_translated() + ",  " + item.getMastered_reading() + "  ) ";
                try {
                    db.execSQL(sql);
                } catch (Exception exception) {
                    Utils.Companion.log("ERROR : " + exception + "\r\n" + sql);
                }
            }
            Iterator<HistoryDocument> it6 = data.getHistoryMonths().iterator();
            while (it6.hasNext()) {
                HistoryDocument item2 = it6.next();
                String sql2 = " INSERT INTO DRAWING_HISTORY_MONTH (  HISTORY_YEAR,  HISTORY_MONTH,  HISTORY_TIME,  READING_RIGHT,  READING_WRONG,  DRAWN_RIGHT,  DRAWN_WRONG,  TRANSLATED_RIGHT,  TRANSLATED_WRONG,  MASTERED_DRAWING,  MASTERED_TRANSLATED,  MASTERED_READING  ) VALUES (  " + item2.getYear() + ",  " + item2.getMonth() + ",  " + item2.getTime() + ",  " + item2.getReading_right() + ",  " + item2.getReading_wrong() + ",  " + item2.getDrawn_right() + ",  " + item2.getDrawn_wrong() + ",  " + item2.getTranslated_right() + ",  " + item2.getTranslated_wrong() + ",  " + item2.getMastered_drawing() + ",  " + item2.getMastered_translated() + ",  " + item2.getMastered_reading() + "  ) ";
                try {
                    db.execSQL(sql2);
                } catch (Exception exception2) {
                    Utils.Companion.log("ERROR : " + exception2 + "\r\n" + sql2);
                }
            }
            Iterator<HistoryDocument> it7 = data.getHistoryYears().iterator();
            while (it7.hasNext()) {
                HistoryDocument item3 = it7.next();
                String sql3 = " INSERT INTO DRAWING_HISTORY_YEAR (  HISTORY_YEAR,  HISTORY_TIME,  READING_RIGHT,  READING_WRONG,  DRAWN_RIGHT,  DRAWN_WRONG,  TRANSLATED_RIGHT,  TRANSLATED_WRONG,  MASTERED_DRAWING,  MASTERED_TRANSLATED,  MASTERED_READING  ) VALUES (  " + item3.getYear() + ",  " + item3.getTime() + ",  " + item3.getReading_right() + ",  " + item3.getReading_wrong() + ",  " + item3.getDrawn_right() + ",  " + item3.getDrawn_wrong() + ",  " + item3.getTranslated_right() + ",  " + item3.getTranslated_wrong() + ",  " + item3.getMastered_drawing() + ",  " + item3.getMastered_translated() + ",  " + item3.getMastered_reading() + "  ) ";
                try {
                    db.execSQL(sql3);
                } catch (Exception exception3) {
                    Utils.Companion.log("ERROR : " + exception3 + "\r\n" + sql3);
                }
            }
            // Marks the whole import as one unit to commit. Ending the transaction without this call
            // rolls back every delete, insert and update above.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The medians are reset before ready is set. The dictionary refresh is posted to its view's
     * queue and skipped when the fragment or its view is null.
     */
    public final void refreshAfterRestore() {
        WriterMatcher.Companion.setMedians(new ArrayList());
        this.ready = true;
        CustomFragment dictionaryFragment = DictionaryFragment.Companion.getInstance();
        if (dictionaryFragment != null) {
            View currentView = dictionaryFragment.getCurrentView();
            if (currentView != null) {
                currentView.post(new AppActionTask(3));
            }
        }
    }

    /**
     * Replays db_backup.sql line by line into the open database in one transaction. Each table
     * prefix decides how many '|'-separated arguments follow the SQL.
     */
    public final void restoreBackup() {
        ApplicationController applicationController = this.appController;
        String[] files = applicationController.fileList();
        if (ArraysKt.contains(files, "db_backup.sql")) {
            ArrayList lines = new ArrayList();
            try {
                String[] fileNames = applicationController.fileList();
                int length = fileNames.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        // The name was already seen in the first listing. If it is missing now,
                        // this throws into the catch below, which logs it and leaves the list
                        // empty.
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    }
                    String fileName = fileNames[i];
                    if (Intrinsics.areEqual(fileName, "db_backup.sql")) {
                        InputStream inputStream = applicationController.openFileInput(fileName);
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            if (StringsKt.trim(line).toString().length() > 0) {
                                lines.add(line);
                            }
                        }
                        break;
                    }
                    i++;
                }
            } catch (Exception e) {
                Utils.Companion utils = UtilsHolder.companion;
                utils.logError(e.toString(), "readBackup", "Reading SQL");
            }
            // A backup of 5 or fewer kept lines is never replayed or deleted.
            if (lines.size() > 5) {
                SQLiteDatabase database = getWritableDatabase();
                try {
                    database.beginTransaction();
                    Iterator iterator = lines.iterator();
                    while (iterator.hasNext()) {
                        String statement = (String) iterator.next();
                        // Each line holds the SQL followed by its arguments, separated by '|'; '§' stands for a literal '|'
                        List parts = StringsKt.split(statement, new String[]{"|"}, false, 0);
                        // Test order matters: "INSERT INTO DRAWING_LIST" is also the start of the
                        // DRAWING_LIST_STUDY text, so the longer name is tested first. Swapping
                        // the branches could send study rows to the 20-argument insert.
                        if (StringsKt.startsWith(statement, "UPDATE DRAWING_STUDY SET", false)) {
                            // This update has no per-line try. A failure or a missing argument
                            // here ends the whole replay in the outer catch, and the backup files
                            // stay on disk.
                            database.execSQL(StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(0), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), new String[]{(String) parts.get(1)});
                        } else if (StringsKt.startsWith(statement, "INSERT INTO DRAWING_LIST_STUDY", false)) {
                            try {
                                // Seven arguments are passed as they are. A row that fails for any
                                // reason is dropped without a log.
                                database.execSQL((String) parts.get(0), new String[]{(String) parts.get(1), (String) parts.get(2), (String) parts.get(3), (String) parts.get(4), (String) parts.get(5), (String) parts.get(6), (String) parts.get(7)});
                            } catch (Exception unused) {
                            }
                        } else if (StringsKt.startsWith(statement, "INSERT INTO DRAWING_LIST", false)) {
                            try {
                                // Fields 2 and 5 only map '§' back to '|'. The other fields also
                                // turn "/r" and "/n" into CR and LF, so "a§b/nc" is stored as
                                // "a|b", a line feed, then "c". A line with fewer than 22 parts
                                // throws and is skipped.
                                database.execSQL((String) parts.get(0), new String[]{(String) parts.get(1), StringsKt.replace((String) parts.get(2), "\u00a7", "|", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(3), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(4), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace((String) parts.get(5), "\u00a7", "|", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(6), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(7), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(8), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(9), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(10), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(11), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(12), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(13), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(14), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(15), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(16), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(17), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(18), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(19), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), StringsKt.replace(StringsKt.replace(StringsKt.replace((String) parts.get(20), "\u00a7", "|", false), "/r", "\r", false), "/n", "\n", false), (String) parts.get(21)});
                            } catch (Exception unused) {
                            }
                        } else if (StringsKt.startsWith(statement, "INSERT INTO DRAWING_HISTORY_", false)) {
                            try {
                                if (StringsKt.startsWith(statement, "INSERT INTO DRAWING_HISTORY_YEAR", false)) {
                                    // YEAR rows carry 11 arguments, while the other history tables
                                    // carry 10. Fields 2, 3 and 5 are the only ones unescaped, and
                                    // failures are logged with the SQL and first argument.
                                    database.execSQL((String) parts.get(0), new String[]{(String) parts.get(1), StringsKt.replace((String) parts.get(2), "\u00a7", "|", false), StringsKt.replace((String) parts.get(3), "\u00a7", "|", false), (String) parts.get(4), StringsKt.replace((String) parts.get(5), "\u00a7", "|", false), (String) parts.get(6), (String) parts.get(7), (String) parts.get(8), (String) parts.get(9), (String) parts.get(10), (String) parts.get(11)});
                                } else {
                                    database.execSQL((String) parts.get(0), new String[]{(String) parts.get(1), StringsKt.replace((String) parts.get(2), "\u00a7", "|", false), StringsKt.replace((String) parts.get(3), "\u00a7", "|", false), (String) parts.get(4), StringsKt.replace((String) parts.get(5), "\u00a7", "|", false), (String) parts.get(6), (String) parts.get(7), (String) parts.get(8), (String) parts.get(9), (String) parts.get(10)});
                                }
                            } catch (Exception e2) {
                                Utils.Companion utils = UtilsHolder.companion;
                                utils.logDebug(e2 + "\r\n" + parts.get(0) + " - " + parts.get(1));
                            }
                        } else {
                            try {
                                // Any other line is run as plain SQL with no arguments, and its
                                // errors are ignored.
                                database.execSQL(statement);
                            } catch (Exception unused2) {
                            }
                        }
                    }
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    // convertTimes is cleared only on a completed replay.
                    this.convertTimes = false;
                    // The backup and database.sl3 are deleted only after the commit, so a replay
                    // that fails part-way leaves both for the next attempt.
                    applicationController.deleteFile("db_backup.sql");
                    applicationController.deleteFile("database.sl3");
                } catch (Exception e3) {
                    // The replay is rolled back, so the connection is not left in the transaction.
                    if (database.inTransaction()) {
                        database.endTransaction();
                    }
                    Utils.Companion utils = UtilsHolder.companion;
                    utils.logError(e3.toString(), "readBackup", "Processing SQL");
                }
            }
        }
    }

    /**
     * When database is given, the insert joins whatever transaction the caller holds there. Null
     * falls back to the writable database. Errors are logged, not thrown.
     */
    public final void addDrawingStudy2(int listId, String studyId, String section, String sectionFrench, String sectionSpanish, String sectionGerman, String sectionRussian, SQLiteDatabase database) {
        SQLiteDatabase db = database;
        if (database == null) {
            db = getWritableDatabase();
        }
        try {
            // Column order puts STUDY_ID before LIST_ID, the reverse of the parameter order.
            db.execSQL(" INSERT INTO DRAWING_LIST_STUDY (STUDY_ID, LIST_ID, SECTION, SECTION_FRENCH, SECTION_SPANISH, SECTION_GERMAN, SECTION_RUSSIAN) VALUES(?, ?, ?, ?, ?, ?, ?)  ", new Object[]{studyId, Integer.valueOf(listId), section, sectionFrench, sectionSpanish, sectionGerman, sectionRussian});
        } catch (Exception e) {
            Utils.Companion utils = UtilsHolder.companion;
            utils.logError(e, "addDrawingStudy(" + listId + ", " + studyId + ", " + section + ")", " INSERT INTO DRAWING_LIST_STUDY (STUDY_ID, LIST_ID, SECTION, SECTION_FRENCH, SECTION_SPANISH, SECTION_GERMAN, SECTION_RUSSIAN) VALUES(?, ?, ?, ?, ?, ?, ?)  ");
        }
    }

    /**
     * An empty list commits an empty transaction. Errors outside a row are swallowed silently.
     */
    public final void removeDrawingStudies2(int listId, List items) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.beginTransaction();
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                WordEntry drawingStudyBase = (WordEntry) iterator.next();
                try {
                    // The item's study id is the STUDY_ID. A failing row is logged, the loop
                    // goes on, and the rest are still committed.
                    database.execSQL(" DELETE FROM DRAWING_LIST_STUDY WHERE STUDY_ID = ? AND LIST_ID = ? ", new Object[]{drawingStudyBase.kanji, Integer.valueOf(listId)});
                } catch (Exception e) {
                    Utils.Companion utils = UtilsHolder.companion;
                    utils.logError(e, "removeDrawingStudies(" + listId + ", " + drawingStudyBase.reading + ")", " DELETE FROM DRAWING_LIST_STUDY WHERE STUDY_ID = ? AND LIST_ID = ? ");
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception unused) {
        }
    }

    public final void resetCurrentElements2() {
        String str = ApplicationController.getApplication().getPreferences().lastDayKey;
        Utils.Companion utils = UtilsHolder.companion;
        // The session counters reset only when the stored day key differs from today's, so
        // repeated calls on one day keep them.
        if (!Intrinsics.areEqual(str, utils.getDayKey())) {
            ApplicationController.getApplication().getPreferences().setSessionStartTime(0L);
            ApplicationController.getApplication().getPreferences().sessionCount = 0;
            ConjugationTextHelper.reset();
        }
        SQLiteDatabase database = getWritableDatabase();
        try {
            database.beginTransaction();
            database.execSQL(" UPDATE DRAWING_STUDY SET  IS_CURRENT_DRAWING = 0,  IS_CURRENT_TRANSLATED = 0,  IS_CURRENT_READING = 0  WHERE  IS_CURRENT_DRAWING = 1 OR IS_CURRENT_TRANSLATED = 1 OR IS_CURRENT_READING = 1 ", new Object[0]);
            // Rows marked added but never answered are un-added. COALESCE counts a NULL counter as
            // 0, so rows with no answers at all also qualify.
            database.execSQL(" UPDATE DRAWING_STUDY SET  ADDED = 0,  ADDED_DATE = 0  WHERE  ADDED = 1 AND COALESCE(DRAWN_RIGHT, 0) = 0 AND COALESCE(DRAWN_WRONG, 0) = 0 AND COALESCE(TRANSLATED_RIGHT, 0) = 0 AND COALESCE(TRANSLATED_WRONG, 0) = 0 AND COALESCE(READING_RIGHT, 0) = 0 AND COALESCE(READING_WRONG, 0) = 0 ", new Object[0]);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            Utils.Companion logUtils = UtilsHolder.companion;
            logUtils.logError(e, "resetCurrentElements()", "");
        }
    }

    /**
     * Both flags false does nothing. SQL errors are not caught here and reach the caller.
     */
    public final void clearFavoriteAndHistory(boolean favs, boolean history) {
        SQLiteDatabase database = getWritableDatabase();
        if (favs) {
            database.execSQL("UPDATE DRAWING_STUDY SET FAVORITE = 0 WHERE FAVORITE = 1 ");
        }
        if (history) {
            database.execSQL("UPDATE DRAWING_STUDY SET HISTORY = 0 WHERE HISTORY = 1 ");
        }
    }

    public final void attachTranslationsDatabase() {
        SharedPreferences sharedPreferences = this.preferences;
        ApplicationController applicationController = this.appController;
        try {
            String path = new File(applicationController.getDatabasePath("languages.sl3").getPath()).getPath();
            // The stored 10 marks the bundled copy in place. Any other value, including the
            // default 0, deletes and re-copies the file from the package assets.
            if (sharedPreferences.getInt("languages.sl3", 0) != 10) {
                Utils.Companion utils = UtilsHolder.companion;
                utils.logDebug("COPYING TRANSLATIONS DATABASE...");
                try {
                    applicationController.deleteDatabase("languages.sl3");
                } catch (Exception unused) {
                }
                Context packageContext = applicationController.createPackageContext("com.calderix.japaneseguru", 0);
                AssetManager assets = packageContext.getAssets();
                InputStream inputStream = assets.open("languages.sl3");
                File file = new File(path);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
                inputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                Utils.Companion copiedUtils = UtilsHolder.companion;
                copiedUtils.logDebug("TRANSLATIONS DATABASE SUCCESSFULLY COPIED");
                // The marker is written only after the copy finishes, so a failed copy is retried
                // on the next call.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("languages.sl3", 10);
                editor.apply();
            }
            SQLiteDatabase database = getReadableDatabase();
            try {
                database.execSQL("DETACH DATABASE '" + path + "'");
            } catch (Exception unused2) {
            }
            // The file is attached under the schema name TRANSLATIONS. Any failure is reported
            // below and not rethrown, so callers continue without it.
            database.execSQL("ATTACH DATABASE '" + path + "' AS TRANSLATIONS");
            Utils.Companion utils = UtilsHolder.companion;
            utils.logDebug("TRANSLATIONS DATABASE SUCCESSFULLY ATTACHED");
        } catch (Exception e) {
            try {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                String message = "Copying translations database : " + e;
                crashlytics.log(message);
            } catch (Exception unused3) {
            }
            if (StringsKt.startsWith("google", "debug", false)) {
                Utils.Companion utils = UtilsHolder.companion;
                utils.logDebug(e);
                utils.logDebug("The languages.sl3 database couldn't be installed.\r\n" + e);
            }
        }
    }

    public final void resetProgress2() {
        SQLiteDatabase database = getWritableDatabase();
        try {
            // Only rows with ADDED = 1 are reset. ADDED_DATE and every counter, level and current
            // flag go back to 0.
            database.execSQL(" UPDATE DRAWING_STUDY SET  ADDED = 0,  ADDED_DATE = 0,  LAST_DRAWN = 0,  DRAWING_LEVEL = 0,  LAST_DRAWN_RIGHT = 0,  LAST_DRAWN_WRONG = 0,  DRAWN_RIGHT = 0,  DRAWN_WRONG = 0,  LAST_READING = 0,  LAST_READING_RIGHT = 0,  LAST_READING_WRONG = 0,  READING_LEVEL = 0,  READING_RIGHT = 0,  READING_WRONG = 0,  IS_CURRENT_DRAWING = 0,  IS_CURRENT_TRANSLATED = 0,  IS_CURRENT_READING = 0,  LAST_TRANSLATED = 0,  TRANSLATED_LEVEL = 0,  LAST_TRANSLATED_RIGHT = 0,  LAST_TRANSLATED_WRONG = 0,  TRANSLATED_RIGHT = 0,  TRANSLATED_WRONG = 0  WHERE ADDED = 1 ");
        } catch (Exception e) {
            Utils.Companion utils = UtilsHolder.companion;
            utils.logError(e, "resetProgress()", " UPDATE DRAWING_STUDY SET  ADDED = 0,  ADDED_DATE = 0,  LAST_DRAWN = 0,  DRAWING_LEVEL = 0,  LAST_DRAWN_RIGHT = 0,  LAST_DRAWN_WRONG = 0,  DRAWN_RIGHT = 0,  DRAWN_WRONG = 0,  LAST_READING = 0,  LAST_READING_RIGHT = 0,  LAST_READING_WRONG = 0,  READING_LEVEL = 0,  READING_RIGHT = 0,  READING_WRONG = 0,  IS_CURRENT_DRAWING = 0,  IS_CURRENT_TRANSLATED = 0,  IS_CURRENT_READING = 0,  LAST_TRANSLATED = 0,  TRANSLATED_LEVEL = 0,  LAST_TRANSLATED_RIGHT = 0,  LAST_TRANSLATED_WRONG = 0,  TRANSLATED_RIGHT = 0,  TRANSLATED_WRONG = 0  WHERE ADDED = 1 ");
        }
        // Each history table is cleared in its own try and no transaction is used. One failing
        // table does not stop the others, and a partial reset stays applied.
        try {
            database.execSQL(" DELETE FROM DRAWING_HISTORY_DAY WHERE 1 = 1 ");
        } catch (Exception e2) {
            Utils.Companion utils2 = UtilsHolder.companion;
            utils2.logError(e2, "resetProgress()", " DELETE FROM DRAWING_HISTORY_DAY WHERE 1 = 1 ");
        }
        try {
            database.execSQL(" DELETE FROM DRAWING_HISTORY_MONTH WHERE 1 = 1 ");
        } catch (Exception e3) {
            Utils.Companion utils3 = UtilsHolder.companion;
            utils3.logError(e3, "resetProgress()", " DELETE FROM DRAWING_HISTORY_MONTH WHERE 1 = 1 ");
        }
        try {
            database.execSQL(" DELETE FROM DRAWING_HISTORY_YEAR WHERE 1 = 1 ");
        } catch (Exception e4) {
            Utils.Companion utils4 = UtilsHolder.companion;
            utils4.logError(e4, "resetProgress()", " DELETE FROM DRAWING_HISTORY_YEAR WHERE 1 = 1 ");
        }
    }

    // Copies the bundled database file over this helper's database, then runs the setup statements.
    public final void installDatabase() {
        try {
            Context context = this.appController;
            String[] files = context.fileList();
            int length = files.length;
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                String str = files[i2];
                if (Intrinsics.areEqual(str, "database.sl3")) {
                    FileInputStream openFileInput = context.openFileInput(str);
                    // The database is opened once only to learn its path and make sure the file
                    // exists, then closed so nothing holds it while its bytes are overwritten.
                    SQLiteDatabase writableDatabase = super.getReadableDatabase();
                    String path = writableDatabase.getPath();
                    writableDatabase.close();
                    File file = new File(path);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    ByteStreamsKt.copyTo(openFileInput, fileOutputStream, 8192);
                    openFileInput.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    SQLiteDatabase writableDatabase2 = getWritableDatabase();
                    String[] strArr = this.setupStatements;
                    int length2 = strArr.length;
                    // The counter is still 0 here, so every setup statement runs once, in array
                    // order, on the copied file.
                    while (i < length2) {
                        writableDatabase2.execSQL(strArr[i]);
                        i++;
                    }
                    return;
                }
            }
            // Reached only when no private file is named exactly "database.sl3". It is caught
            // below, so the caller sees no error and it is logged only when the flag check passes.
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        } catch (Exception e) {
            if (StringsKt.startsWith("google", "debug", false)) {
                LogHelper.logError("The Xamarin database couldn't be installed.\r\n", e);
            }
        }
    }

    public final void setFavorite(java.util.List items, boolean favorite) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.beginTransaction();
            // "NULL" is put into the SQL text unquoted, so unfavoriting stores SQL NULL rather
            // than the string. Favoriting stores the epoch milliseconds, for example
            // 1700000000000.
            String favoriteDate = favorite ? String.valueOf(System.currentTimeMillis()) : "NULL";
            for (Object item : items) {
                writableDatabase.execSQL("UPDATE DRAWING_STUDY SET FAVORITE = " + (favorite ? "1" : "0") + ", FAVORITE_DATE = " + favoriteDate + " WHERE STUDY_ID = ? ",
                        new Object[]{String.valueOf(((WordEntry) item).kanji)});
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception unused) {
        }
    }

    public final void setAdded(java.util.List items, boolean reset) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.beginTransaction();
            long currentTimeMillis = System.currentTimeMillis();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                WordEntry drawingStudy = (WordEntry) it.next();
                // When reset is false, items are marked added with all three levels set to 10.
                // ADDED_DATE is kept unless it is null or 0. When reset is true, only the levels go
                // back to 0 and ADDED is left as it was.
                if (!reset) {
                    writableDatabase.execSQL(" UPDATE DRAWING_STUDY SET  ADDED = 1, ADDED_DATE = CASE WHEN COALESCE(ADDED_DATE, 0) = 0 THEN " + currentTimeMillis + " ELSE ADDED_DATE END, DRAWING_LEVEL = 10,  TRANSLATED_LEVEL = 10,  READING_LEVEL = 10  WHERE  STUDY_ID = ? ",
                            new Object[]{String.valueOf(drawingStudy.kanji)});
                } else {
                    writableDatabase.execSQL(" UPDATE DRAWING_STUDY SET  DRAWING_LEVEL = 0,  TRANSLATED_LEVEL = 0,  READING_LEVEL = 0  WHERE  STUDY_ID = ? ",
                            new Object[]{String.valueOf(drawingStudy.kanji)});
                }
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception unused) {
        }
    }

    public final void deleteList(Verb list) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String str = " DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID = ? ";
        try {
            writableDatabase.execSQL(str, new Integer[]{Integer.valueOf(list.listId)});
            // The link rows are deleted before the list row. str is reassigned so the error log
            // names the statement that failed.
            str = " DELETE FROM DRAWING_LIST WHERE LIST_ID = ? ";
            writableDatabase.execSQL(str, new Integer[]{Integer.valueOf(list.listId)});
        } catch (Exception e) {
            Utils.Companion.logError(e, "unlockDrawingList()", str);
        }
    }

    public final ArrayList<WordEntry> searchEntries(String search, int searchType, int form, int translationLanguage, int searchLanguage, boolean partialMatch, boolean groupSiblings, int dictionaryListType, int listId) {
        String term = search;

        // Flag the studies that belong to the selected list as temporary
        if (listId > 0) {
            LinkedHashMap map = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) listsById2.entrySet()) {
                if (StringsKt.contains((CharSequence) entry.getValue(), String.valueOf(listId), false)) {
                    map.put(entry.getKey(), "");
                }
            }
            markTemporaryStudies(map);
        }

        SQLiteDatabase localDatabase = getReadableDatabase();
        if (searchLanguage == 3) {
            term = Utils.Companion.normalizeSearch(search);
        }
        ArrayList localArrayList = new ArrayList<>();
        String columnList = columns2;
        WordEntry groupHead = null;
        try {
            if (searchType == 1 || searchType == 2) {
                String selectQuery = " SELECT  " + columnList + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + (ApplicationController.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID,  DS.CUSTOM_TEXT,  D.KANA_INFORMATION,  D.JAPANESE_INFORMATION,  D.INFORMATION, "
                        + (ApplicationController.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
                String studyFilter;
                if (term.length() == 0) {
                    if (dictionaryListType != 1) {
                        if (dictionaryListType == 2) {
                            studyFilter = " DS.HISTORY = 1 AND ";
                        } else if (dictionaryListType == 3) {
                            studyFilter = " DS.FAVORITE = 1 AND ";
                        } else {
                            studyFilter = "";
                        }
                    } else if (listId != 0) {
                        studyFilter = " DS.IS_TMP = 1 AND ";
                    } else {
                        studyFilter = "";
                    }
                } else {
                    studyFilter = "";
                }
                String joinClause = " JOIN DRAWING_STUDY DS ON (" + studyFilter
                        + " ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))) ";
                if (term.length() > 0) {
                    if (!partialMatch) {
                        joinClause = joinClause + " WHERE DS.STUDY_ID = ? ";
                    } else if (searchLanguage == 1) {
                        joinClause = joinClause + " WHERE DS.STUDY_ID LIKE ? ";
                    } else if (searchLanguage == 2) {
                        joinClause = joinClause + " WHERE (' '||D.ROMAJI||' ' LIKE ?) ";
                    } else if (searchLanguage == 3) {
                        joinClause = joinClause + translationCondition(translationLanguage);
                    }
                } else if (dictionaryListType == 1 && listId == 0) {
                    joinClause = joinClause + " JOIN DRAWING_LIST_STUDY DLS ON (DS.STUDY_ID = DLS.STUDY_ID)  JOIN DRAWING_LIST DL ON (DL.STUDY = 1 AND DLS.LIST_ID = DL.LIST_ID)  WHERE D.IS_KANA = 0 ";
                }

                String query = selectQuery + joinClause;
                Utils.Companion.debugLog("SEARCHING...: " + query);
                ArrayList arguments = new ArrayList<>();
                if (term.length() <= 0) {
                    Cursor cursor = localDatabase.rawQuery(query, new String[0]);
                    while (cursor != null && cursor.moveToNext()) {
                        WordEntry entry = Utils.Companion.entryFromCursor(cursor);
                        entry.setDictionaryId(cursor.getString(14));
                        entry.setJapanese(cursor.getString(15));
                        entry.setKana(cursor.getString(16));
                        entry.setRomaji(cursor.getString(17));
                        entry.setEnglish(cursor.getString(18));
                        entry.setFrench(cursor.getString(19));
                        entry.setSpanish(cursor.getString(20));
                        entry.setGerman(cursor.getString(21));
                        entry.setRussian(cursor.getString(22));
                        cursor.getInt(23);
                        entry.setKanaPriority(cursor.getInt(24));
                        entry.setJapanesePriority(cursor.getInt(25));
                        Integer jlpt;
                        if (cursor.isNull(26)) {
                            jlpt = null;
                        } else {
                            jlpt = cursor.getInt(26);
                        }
                        entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                        entry.setKanjiOld(cursor.getInt(27) == 1);
                        cursor.getInt(28);
                        entry.setKanaOld(cursor.getInt(29) == 1);
                        entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                        entry.setEntryId(cursor.getString(31));
                        String customText;
                        if (cursor.isNull(32)) {
                            customText = null;
                        } else {
                            customText = cursor.getString(32);
                        }
                        entry.setCustomText(customText == null ? "" : customText);
                        entry.setKanaInformation(cursor.getString(33));
                        entry.setJapaneseInformation(cursor.getString(34));
                        String information;
                        if (cursor.isNull(35)) {
                            information = null;
                        } else {
                            information = cursor.getString(35);
                        }
                        if (information == null) {
                            information = "";
                        }
                        entry.setInformation(information);
                        fillStudyItem(entry, cursor, 36);
                        entry.finishLoading();
                        localArrayList.add(entry);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else if (!partialMatch) {
                    String[] queryArguments = new String[1];
                    queryArguments[0] = StringsKt.trim(term).toString();
                    Cursor cursor = localDatabase.rawQuery(query, queryArguments);
                    while (cursor != null && cursor.moveToNext()) {
                        WordEntry entry = Utils.Companion.entryFromCursor(cursor);
                        entry.setDictionaryId(cursor.getString(14));
                        entry.setJapanese(cursor.getString(15));
                        entry.setKana(cursor.getString(16));
                        entry.setRomaji(cursor.getString(17));
                        entry.setEnglish(cursor.getString(18));
                        entry.setFrench(cursor.getString(19));
                        entry.setSpanish(cursor.getString(20));
                        entry.setGerman(cursor.getString(21));
                        entry.setRussian(cursor.getString(22));
                        cursor.getInt(23);
                        entry.setKanaPriority(cursor.getInt(24));
                        entry.setJapanesePriority(cursor.getInt(25));
                        Integer jlpt;
                        if (cursor.isNull(26)) {
                            jlpt = null;
                        } else {
                            jlpt = cursor.getInt(26);
                        }
                        entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                        entry.setKanjiOld(cursor.getInt(27) == 1);
                        cursor.getInt(28);
                        entry.setKanaOld(cursor.getInt(29) == 1);
                        entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                        entry.setEntryId(cursor.getString(31));
                        String customText;
                        if (cursor.isNull(32)) {
                            customText = null;
                        } else {
                            customText = cursor.getString(32);
                        }
                        if (customText == null) {
                            customText = "";
                        }
                        entry.setCustomText(customText);
                        entry.setKanaInformation(cursor.getString(33));
                        entry.setJapaneseInformation(cursor.getString(34));
                        String information;
                        if (cursor.isNull(35)) {
                            information = null;
                        } else {
                            information = cursor.getString(35);
                        }
                        if (information == null) {
                            information = "";
                        }
                        entry.setInformation(information);
                        fillStudyItem(entry, cursor, 36);
                        entry.finishLoading();
                        localArrayList.add(entry);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    localArrayList = new ArrayList<>();
                    String padding;
                    if (searchLanguage != 1) {
                        padding = " ";
                    } else {
                        padding = "";
                    }
                    if (searchLanguage == 3) {
                        query = StringsKt.replace(query, "?", "'* " + StringsKt.replace(Utils.Companion.prepareTextSearch(search), "'", "''", false) + " *'", false);
                    } else {
                        arguments.add("%" + padding + term + padding + "%");
                    }
                    String exactLabel = this.exactMatchLabel;
                    String startsLabel = this.prefixLabel;
                    String endsLabel = this.suffixLabel;
                    String insideLabel = this.containsLabel;
                    String otherLabel = this.fallbackLabel;
                    Cursor cursor = localDatabase.rawQuery(query, (String[]) arguments.toArray(new String[0]));
                    while (cursor.moveToNext()) {
                        WordEntry entry = Utils.Companion.entryFromCursor(cursor);
                        entry.setDictionaryId(cursor.getString(14));
                        entry.setJapanese(cursor.getString(15));
                        entry.setKana(cursor.getString(16));
                        entry.setRomaji(cursor.getString(17));
                        entry.setEnglish(cursor.getString(18));
                        entry.setFrench(cursor.getString(19));
                        entry.setSpanish(cursor.getString(20));
                        entry.setGerman(cursor.getString(21));
                        entry.setRussian(cursor.getString(22));
                        cursor.getInt(23);
                        entry.setKanaPriority(cursor.getInt(24));
                        entry.setJapanesePriority(cursor.getInt(25));
                        Integer jlpt;
                        if (cursor.isNull(26)) {
                            jlpt = null;
                        } else {
                            jlpt = cursor.getInt(26);
                        }
                        entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                        entry.setKanjiOld(cursor.getInt(27) == 1);
                        cursor.getInt(28);
                        entry.setKanaOld(cursor.getInt(29) == 1);
                        entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                        entry.setEntryId(cursor.getString(31));
                        String customText;
                        if (cursor.isNull(32)) {
                            customText = null;
                        } else {
                            customText = cursor.getString(32);
                        }
                        if (customText == null) {
                            customText = "";
                        }
                        entry.setCustomText(customText);
                        entry.setKanaInformation(cursor.getString(33));
                        entry.setJapaneseInformation(cursor.getString(34));
                        String information;
                        if (cursor.isNull(35)) {
                            information = null;
                        } else {
                            information = cursor.getString(35);
                        }
                        if (information == null) {
                            information = "";
                        }
                        entry.setInformation(information);
                        fillStudyItem(entry, cursor, 36);
                        entry.finishLoading();
                        localArrayList.add(entry);
                    }
                    cursor.close();

                    // Label every result by how it matches the search term
                    if (searchLanguage == 1 || searchLanguage == 2) {
                        int size = localArrayList.size();
                        for (int i = 0; i < size; i++) {
                            WordEntry entry = (WordEntry) localArrayList.get(i);
                            if (searchLanguage == 1) {
                                entry.searchTerm = term;
                                String writing = StringsKt.replace(entry.getJapaneseText(), "$", "", false);
                                if (Intrinsics.areEqual(writing, term)) {
                                    entry.setSection("0|" + exactLabel + " " + term);
                                    entry.setSectionOrder(0);
                                } else if (StringsKt.startsWith(writing, term, false)) {
                                    entry.setSection("1|" + startsLabel + " " + term);
                                    entry.setSectionOrder(1);
                                } else if (StringsKt.endsWith(writing, term, false)) {
                                    entry.setSection("3|" + endsLabel + " " + term);
                                    entry.setSectionOrder(3);
                                } else if (StringsKt.contains(writing, term, false)) {
                                    entry.setSection("2|" + insideLabel + " " + term);
                                    entry.setSectionOrder(2);
                                }
                            } else {
                                String romaji = entry.getRomajiText();
                                entry.setSectionOrder(5);
                                if (Intrinsics.areEqual(romaji, term)) {
                                    entry.setSection("0|" + exactLabel + " <u>" + term + "</u>");
                                    entry.setSectionOrder(0);
                                } else if (StringsKt.startsWith(romaji, term, false)) {
                                    entry.setSection("1|" + startsLabel + " <u>" + term + "</u>");
                                    entry.setSectionOrder(1);
                                } else if (StringsKt.endsWith(romaji, term, false)) {
                                    entry.setSection("3|" + endsLabel + " <u>" + term + "</u>");
                                    entry.setSectionOrder(3);
                                } else if (StringsKt.contains(romaji, term, false)) {
                                    entry.setSection("2|" + insideLabel + " <u>" + term + "</u>");
                                    entry.setSectionOrder(2);
                                }
                            }
                            if (StringsKt.trim(entry.getSection()).toString().length() == 0) {
                                entry.setSection("4|" + otherLabel);
                            }
                        }
                    }
                }

                ArrayList duplicates = new ArrayList<>();
                Utils.Companion.debugLog("SEARCHING RESULTS...");
                ReportComparator resultOrder = new ReportComparator(7);
                localArrayList = (ArrayList) CollectionsKt.toMutableList((Collection) CollectionsKt.sortedWith((Iterable) CollectionsKt.toList(localArrayList), new SortComparator(resultOrder, 0)));
                if (term.length() == 0) {
                    if (groupSiblings) {
                        ArrayList candidates = new ArrayList<>();
                        for (Object item : localArrayList) {
                            if (!StringsKt.contains(((WordEntry) item).getStudyId(), "$", false)) {
                                candidates.add(item);
                            }
                        }
                        for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                            if (groupHead != null && Intrinsics.areEqual(groupHead.getStudyId(), entry.getStudyId())) {
                                duplicates.add(entry);
                                groupHead.getVariants().put(entry.getId(), entry);
                                continue;
                            }
                            entry.getVariants().put(entry.getId(), entry);
                            groupHead = entry;
                        }
                        for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                            localArrayList.remove(entry);
                        }
                    } else {
                        for (WordEntry entry : (ArrayList<WordEntry>) localArrayList) {
                            entry.getVariants().put(entry.getId(), entry);
                        }
                    }
                } else {
                    ArrayList candidates = new ArrayList<>();
                    for (Object item : localArrayList) {
                        if (!StringsKt.contains(((WordEntry) item).getStudyId(), "$", false)) {
                            candidates.add(item);
                        }
                    }
                    for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                        if (groupHead != null && Intrinsics.areEqual(groupHead.getStudyId(), entry.getStudyId())) {
                            duplicates.add(entry);
                            groupHead.getVariants().put(entry.getId(), entry);
                            continue;
                        }
                        entry.getVariants().put(entry.getId(), entry);
                        groupHead = entry;
                    }
                    for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                        localArrayList.remove(entry);
                    }
                }
                Utils.Companion.debugLog("SEARCHING SORTING...");
                if (dictionaryListType != 3 && dictionaryListType != 2) {
                    if (ApplicationController.getInstance().getPreferences().dictionarySort == 1) {
                        Comparator comparator = ComparisonsKt.compareBy(EntrySortSelectors.customPrimary, EntrySortSelectors.customSecondary);
                        localArrayList = (ArrayList) CollectionsKt.toMutableList((Collection) CollectionsKt.sortedWith((Iterable) CollectionsKt.toList(localArrayList), comparator));
                    } else {
                        Comparator comparator = ComparisonsKt.compareBy(EntrySortSelectors.defaultPrimary, EntrySortSelectors.defaultSecondary);
                        localArrayList = (ArrayList) CollectionsKt.toMutableList((Collection) CollectionsKt.sortedWith((Iterable) CollectionsKt.toList(localArrayList), comparator));
                    }
                } else if (dictionaryListType == 3) {
                    ReportComparator favoritesOrder = new ReportComparator(8);
                    localArrayList = (ArrayList) CollectionsKt.toMutableList((Collection) CollectionsKt.sortedWith((Iterable) CollectionsKt.toList(localArrayList), new SortComparator(favoritesOrder, 1)));
                } else {
                    ReportComparator historyOrder = new ReportComparator(9);
                    localArrayList = (ArrayList) CollectionsKt.toMutableList((Collection) CollectionsKt.sortedWith((Iterable) CollectionsKt.toList(localArrayList), new SortComparator(historyOrder, 2)));
                }
                Utils.Companion.debugLog("SEARCHING FINISHED...");
            } else if (searchType == 3) {
                ArrayList arguments = new ArrayList<>();
                String french = ApplicationController.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                String spanish = ApplicationController.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                String german = ApplicationController.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                String russian = ApplicationController.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                String portuguese = ApplicationController.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                String turkish = ApplicationController.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                String indonesian = ApplicationController.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                String thai = ApplicationController.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',";
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, " + french
                        + spanish + german + russian
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID,  DS.CUSTOM_TEXT,  D.KANA_INFORMATION,  D.JAPANESE_INFORMATION,  D.INFORMATION, "
                        + portuguese + turkish + indonesian + thai + (ApplicationController.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
                int length = term.length();
                String condition = "";
                // One LIKE condition per character of the search term
                for (int i = 0; i < length; i++) {
                    char character = term.charAt(i);
                    condition = condition + (Intrinsics.areEqual(condition, "") ? "" : " OR ")
                            + " (DS.IS_KANA = 0 AND D.JAPANESE LIKE ?) ";
                    arguments.add("%" + character + "%");
                }
                String joined = selectQuery
                        + " JOIN DRAWING_STUDY DS ON (DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) ";
                String filtered = joined + " WHERE (" + condition + ") ";
                Cursor cursor = localDatabase.rawQuery(filtered + " ORDER BY D.ENTRY_ID ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null && cursor.moveToNext()) {
                    WordEntry entry = Utils.Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer jlpt;
                    if (cursor.isNull(26)) {
                        jlpt = null;
                    } else {
                        jlpt = cursor.getInt(26);
                    }
                    entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    String customText;
                    if (cursor.isNull(32)) {
                        customText = null;
                    } else {
                        customText = cursor.getString(32);
                    }
                    if (customText == null) {
                        customText = "";
                    }
                    entry.setCustomText(customText);
                    entry.setKanaInformation(cursor.getString(33));
                    entry.setJapaneseInformation(cursor.getString(34));
                    String information;
                    if (cursor.isNull(35)) {
                        information = null;
                    } else {
                        information = cursor.getString(35);
                    }
                    if (information == null) {
                        information = "";
                    }
                    entry.setInformation(information);
                    fillStudyItem(entry, cursor, 36);
                    entry.finishLoading();
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!StringsKt.contains(((WordEntry) item).getStudyId(), "$", false)) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (groupHead != null && Intrinsics.areEqual(groupHead.getGroupKey(), entry.getGroupKey())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 4) {
                ArrayList arguments = new ArrayList<>();
                String french = ApplicationController.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                String spanish = ApplicationController.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                String german = ApplicationController.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                String russian = ApplicationController.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                String portuguese = ApplicationController.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                String turkish = ApplicationController.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                String indonesian = ApplicationController.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                String thai = ApplicationController.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',";
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + french + spanish + german + russian
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID,  D.KANA_INFORMATION,  D.JAPANESE_INFORMATION,  D.INFORMATION, "
                        + portuguese + turkish + indonesian + thai
                        + (ApplicationController.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
                Iterator parts = StringsKt.split(term, new String[]{"|"}, false, 0).iterator();
                String condition = "";
                while (parts.hasNext()) {
                    String part = (String) parts.next();
                    if (StringsKt.trim(part).toString().length() > 0) {
                        condition = condition + (Intrinsics.areEqual(condition, "") ? "" : " OR ")
                                + " ('|'||D.ROMAJI||'|' LIKE ?) ";
                        arguments.add("%|" + part + "|%");
                    }
                }
                String joined = selectQuery
                        + " JOIN DRAWING_STUDY DS ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID)) ";
                String filtered = joined + " WHERE (" + condition + ") ";
                String query = filtered + " ORDER BY D.ENTRY_ID ";
                Utils.Companion.debugLog(query + " - " + CollectionsKt.joinToString(arguments, ", ", "", "", -1, "...", null));
                Cursor cursor = localDatabase.rawQuery(query,
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    WordEntry entry = Utils.Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer jlpt;
                    if (cursor.isNull(26)) {
                        jlpt = null;
                    } else {
                        jlpt = cursor.getInt(26);
                    }
                    entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    entry.setKanaInformation(cursor.getString(32));
                    entry.setJapaneseInformation(cursor.getString(33));
                    String information;
                    if (cursor.isNull(34)) {
                        information = null;
                    } else {
                        information = cursor.getString(34);
                    }
                    entry.setInformation(information == null ? "" : information);
                    fillStudyItem(entry, cursor, 35);
                    entry.finishLoading();
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!StringsKt.contains(((WordEntry) item).getStudyId(), "$", false)) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (groupHead != null && Intrinsics.areEqual(groupHead.getStudyId(), entry.getStudyId())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 5) {
                ArrayList arguments = new ArrayList<>();
                String french = ApplicationController.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                String spanish = ApplicationController.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                String german = ApplicationController.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                String russian = ApplicationController.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                String portuguese = ApplicationController.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                String turkish = ApplicationController.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                String indonesian = ApplicationController.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                String thai = ApplicationController.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',";
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + french + spanish + german + russian
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID, "
                        + portuguese + turkish + indonesian + thai + (ApplicationController.getInstance().getTranslationLanguage()
                        == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
                Iterator parts = StringsKt.split(term, new String[]{"\t"}, false, 0).iterator();
                String condition = "";
                while (parts.hasNext()) {
                    String part = (String) parts.next();
                    condition = condition + (Intrinsics.areEqual(condition, "") ? "" : " OR ")
                            + " (D.SIMPLIFIED = ?) ";
                    arguments.add(part);
                }
                String joined = selectQuery
                        + " JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = D.SIMPLIFIED) ";
                String filtered = joined + " WHERE (" + condition + ") ";
                Cursor cursor = localDatabase.rawQuery(filtered
                        + " ORDER BY D.SIMPLIFIED, D.TRADITIONAL, LOWER(D.PINYIN2) ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null && cursor.moveToNext()) {
                    WordEntry entry = Utils.Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer jlpt;
                    if (cursor.isNull(26)) {
                        jlpt = null;
                    } else {
                        jlpt = cursor.getInt(26);
                    }
                    entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    fillStudyItem(entry, cursor, 32);
                    entry.finishLoading();
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!StringsKt.contains(((WordEntry) item).getStudyId(), "$", false)) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (groupHead != null && Intrinsics.areEqual(groupHead.getGroupKey(), entry.getGroupKey())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 9) {
                ArrayList arguments = new ArrayList<>();
                String french = ApplicationController.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                String spanish = ApplicationController.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                String german = ApplicationController.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                String russian = ApplicationController.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                String portuguese = ApplicationController.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                String turkish = ApplicationController.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                String indonesian = ApplicationController.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                String thai = ApplicationController.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',";
                String vietnamese = ApplicationController.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''";
                String kanaFrench = ApplicationController.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                String kanaSpanish = ApplicationController.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                String kanaGerman = ApplicationController.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                String kanaRussian = ApplicationController.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                String kanaPortuguese = ApplicationController.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                String kanaTurkish = ApplicationController.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                String kanaIndonesian = ApplicationController.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                String kanaThai = ApplicationController.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',";
                // The search argument is a ready-made condition applied to both halves of the union
                Cursor cursor = localDatabase.rawQuery(" SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + french + spanish + german + russian
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.PART_OF_SPEECH,  D.ENTRY_ID, "
                        + portuguese + turkish + indonesian + thai + vietnamese
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = D.JAPANESE)  WHERE "
                        + search + "  UNION ALL  SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + kanaFrench + kanaSpanish + kanaGerman + kanaRussian
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.PART_OF_SPEECH,  D.ENTRY_ID, "
                        + kanaPortuguese + kanaTurkish + kanaIndonesian + kanaThai + (ApplicationController.getInstance().getTranslationLanguage() == 10
                        ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = D.KANA)  WHERE "
                        + search + " ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    WordEntry entry = Utils.Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer jlpt;
                    if (cursor.isNull(26)) {
                        jlpt = null;
                    } else {
                        jlpt = cursor.getInt(26);
                    }
                    entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.partOfSpeech = cursor.getString(31);
                    entry.setEntryId(cursor.getString(32));
                    fillStudyItem(entry, cursor, 33);
                    entry.finishLoading();
                    entry.setSectionOrder(1);
                    entry.setSection(this.currentFilter);
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!StringsKt.contains(((WordEntry) item).getStudyId(), "$", false)) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (!ApplicationController.getInstance().getPreferences().expandEntries) {
                        entry.collapsed = true;
                    }
                    if (groupHead != null && Intrinsics.areEqual(groupHead.getGroupKey(), entry.getGroupKey())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 6) {
                ArrayList arguments = new ArrayList<>();
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + (ApplicationController.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID, "
                        + (ApplicationController.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN DRAWING_STUDY DS ON ((D.JAPANESE = '' AND DS.IS_KANA = 1 AND DS.STUDY_ID = D.KANA) OR (DS.IS_KANA = 0 AND DS.STUDY_ID = D.JAPANESE))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE D.INFORMATION LIKE '%proverb%'";
                Cursor cursor = localDatabase.rawQuery(selectQuery + " ORDER BY D.ENTRY_ID ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null && cursor.moveToNext()) {
                    WordEntry entry = Utils.Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer jlpt;
                    if (cursor.isNull(26)) {
                        jlpt = null;
                    } else {
                        jlpt = cursor.getInt(26);
                    }
                    entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    fillStudyItem(entry, cursor, 32);
                    entry.finishLoading();
                    entry.setSectionOrder(1);
                    entry.setSection(this.currentFilter);
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!StringsKt.contains(((WordEntry) item).getStudyId(), "$", false)) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (!ApplicationController.getInstance().getPreferences().expandEntries) {
                        entry.collapsed = true;
                    }
                    if (groupHead != null && Intrinsics.areEqual(groupHead.getGroupKey(), entry.getGroupKey())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 7) {
                ArrayList arguments = new ArrayList<>();
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + (ApplicationController.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  C.GRADE,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID, "
                        + (ApplicationController.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  TRANSLATIONS.CHARACTERS C  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = C.CHARACTER)  JOIN DICTIONARY D ON (D.JAPANESE = DS.STUDY_ID)  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE C.KANA = 0 AND C.GRADE != '-' AND C.GRADE != '' AND C.GRADE > 0 ";
                Cursor cursor = localDatabase.rawQuery(selectQuery + " ORDER BY C.CHARACTER ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null && cursor.moveToNext()) {
                    WordEntry entry = Utils.Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer grade;
                    if (cursor.isNull(26)) {
                        grade = null;
                    } else {
                        grade = cursor.getInt(26);
                    }
                    entry.rank = grade != null ? grade.intValue() : 0;
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    fillStudyItem(entry, cursor, 32);
                    entry.finishLoading();
                    entry.setSectionOrder(entry.rank);
                    int level = entry.rank;
                    // Grades 1 to 7 are Joyo kanji, anything else is Jinmeiyo
                    if (1 > level || level >= 8) {
                        entry.setSection("Jinmeiy\u014d (\u4eba\u540d\u7528\u6f22\u5b57)");
                    } else {
                        entry.setSection("J\u014dy\u014d (\u5e38\u7528\u6f22\u5b57) - \u7d1a"
                                + level);
                    }
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!StringsKt.contains(((WordEntry) item).getStudyId(), "$", false)) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (!ApplicationController.getInstance().getPreferences().expandEntries) {
                        entry.collapsed = true;
                    }
                    if (groupHead != null && Intrinsics.areEqual(groupHead.getJapaneseText(), entry.getJapaneseText())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 8) {
                ArrayList arguments = new ArrayList<>();
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + (ApplicationController.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  C.FREQUENCY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID, "
                        + (ApplicationController.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',")
                        + (ApplicationController.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  TRANSLATIONS.CHARACTERS C  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = C.CHARACTER)  JOIN DICTIONARY D ON (D.JAPANESE = DS.STUDY_ID)  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE C.FREQUENCY != '-' AND COALESCE(C.FREQUENCY, 0) > 0 ";
                Cursor cursor = localDatabase.rawQuery(selectQuery + " ORDER BY C.CHARACTER ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null && cursor.moveToNext()) {
                    WordEntry entry = Utils.Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer frequency;
                    if (cursor.isNull(26)) {
                        frequency = null;
                    } else {
                        frequency = cursor.getInt(26);
                    }
                    entry.rank = frequency != null ? frequency.intValue() : 0;
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    fillStudyItem(entry, cursor, 32);
                    entry.finishLoading();
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!StringsKt.contains(((WordEntry) item).getStudyId(), "$", false)) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (!ApplicationController.getInstance().getPreferences().expandEntries) {
                        entry.collapsed = true;
                    }
                    if (groupHead != null && Intrinsics.areEqual(groupHead.getKanjiKey(), entry.getKanjiKey())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            LogHelper.logError("search error: ", e);
        }

        // Drop entries that appear more than once, except for the main search
        if (searchType != 1 && searchType != 2) {
            HashSet set = new HashSet<>();
            ArrayList uniqueEntries = new ArrayList<>();
            Iterator iterator = localArrayList.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (set.add(((WordEntry) item).getId())) {
                    uniqueEntries.add(item);
                }
            }
            return uniqueEntries;
        }
        return localArrayList;
    }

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
        String frenchColumn = ApplicationController.getInstance().getLanguageId() == 2 ? " TD.FRENCH, " : "'',";
        String spanishColumn = ApplicationController.getInstance().getLanguageId() == 4 ? " TD.SPANISH, " : "'',";
        String germanColumn = ApplicationController.getInstance().getLanguageId() == 6 ? " TD.GERMAN, " : "'',";
        String russianColumn = ApplicationController.getInstance().getLanguageId() == 7 ? " TD.RUSSIAN, " : "'',";
        String portugueseColumn = ApplicationController.getInstance().getLanguageId() == 17 ? " TD.PORTUGUESE, " : "'',";
        String turkishColumn = ApplicationController.getInstance().getLanguageId() == 14 ? " TD.TURKISH, " : "'',";
        String indonesianColumn = ApplicationController.getInstance().getLanguageId() == 15 ? " TD.INDONESIAN, " : "'',";
        String thaiColumn = ApplicationController.getInstance().getLanguageId() == 9 ? " TD.THAI, " : "'',";
        String vietnameseColumn = ApplicationController.getInstance().getLanguageId() == 10 ? " TD.VIETNAMESE " : "''";
        String unionFrenchColumn = ApplicationController.getInstance().getLanguageId() == 2 ? " TD.FRENCH, " : "'',";
        String unionSpanishColumn = ApplicationController.getInstance().getLanguageId() == 4 ? " TD.SPANISH, " : "'',";
        String unionGermanColumn = ApplicationController.getInstance().getLanguageId() == 6 ? " TD.GERMAN, " : "'',";
        String unionRussianColumn = ApplicationController.getInstance().getLanguageId() == 7 ? " TD.RUSSIAN, " : "'',";
        String listName = this.favoritesListName;
        String unionPortugueseColumn = ApplicationController.getInstance().getLanguageId() == 17 ? " TD.PORTUGUESE, " : "'',";
        String unionTurkishColumn = ApplicationController.getInstance().getLanguageId() == 14 ? " TD.TURKISH, " : "'',";
        String unionIndonesianColumn = ApplicationController.getInstance().getLanguageId() == 15 ? " TD.INDONESIAN, " : "'',";
        String unionThaiColumn = ApplicationController.getInstance().getLanguageId() == 9 ? " TD.THAI, " : "'',";
        String unionVietnameseColumn = ApplicationController.getInstance().getLanguageId() == 10 ? " TD.VIETNAMESE " : "''";
        StringBuilder sb = new StringBuilder(" SELECT  ");
        String columns = this.studyColumns;
        sb.append(columns).append(",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, ").append(frenchColumn).append(spanishColumn);
        sb.append(germanColumn).append(russianColumn).append(" DL.NAME AS LIST_NAME,  DL.NAME_FRENCH AS LIST_NAME_FRENCH,  DL.NAME_SPANISH AS LIST_NAME_SPANISH,  DL.NAME_GERMAN AS LIST_NAME_GERMAN,  DL.NAME_RUSSIAN AS LIST_NAME_RUSSIAN,  DL.GROUP_NAME AS LIST_GROUP,  DL.GROUP_NAME_FRENCH AS LIST_GROUP_FRENCH,  DL.GROUP_NAME_SPANISH AS LIST_GROUP_SPANISH,  DL.GROUP_NAME_GERMAN AS LIST_GROUP_GERMAN,  DL.GROUP_NAME_RUSSIAN AS LIST_GROUP_RUSSIAN,  DL.STUDY,  DLS.SECTION,  DLS.SECTION_FRENCH,  DLS.SECTION_SPANISH,  DLS.SECTION_GERMAN,  DLS.SECTION_RUSSIAN,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID,  D.ENTRY_ORDER, ").append(portugueseColumn);
        sb.append(turkishColumn).append(indonesianColumn).append(thaiColumn).append(vietnameseColumn);
        // Both halves of the UNION must produce the same number of columns in the same order. Each
        // language slot is filled either by the TD column for the current languageId or by an
        // empty literal, so every slot exists whatever the language. The Vietnamese slot is last
        // before FROM, so it has no trailing comma.
        sb.append(" FROM  DRAWING_STUDY DS  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID)) JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  JOIN DRAWING_LIST_STUDY DLS ON (DLS.STUDY_ID = DS.STUDY_ID)  JOIN DRAWING_LIST DL ON (DL.LIST_ID = DLS.LIST_ID)  WHERE  DS.STUDY_ID LIKE '%' || ").append("?").append(" || '%'  UNION  SELECT  ").append(columns);
        sb.append(",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, ").append(unionFrenchColumn).append(unionSpanishColumn).append(unionGermanColumn);
        sb.append(unionRussianColumn).append(" '").append(listName).append("' AS LIST_NAME,  '");
        sb.append(listName).append("' AS LIST_NAME_FRENCH,  '").append(listName).append("' AS LIST_NAME_SPANISH,  '");
        sb.append(listName).append("' AS LIST_NAME_GERMAN,  '").append(listName).append("' AS LIST_NAME_RUSSIAN,  '' AS LIST_GROUP,  '' AS LIST_GROUP_FRENCH,  '' AS LIST_GROUP_SPANISH,  '' AS LIST_GROUP_GERMAN,  '' AS LIST_GROUP_RUSSIAN,  1 AS STUDY,  '' AS SECTION,  '' AS SECTION_FRENCH,  '' AS SECTION_SPANISH,  '' AS SECTION_GERMAN,  '' AS SECTION_RUSSIAN,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID,  D.ENTRY_ORDER, ");
        sb.append(unionPortugueseColumn).append(unionTurkishColumn).append(unionIndonesianColumn).append(unionThaiColumn);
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
                WordEntry study = Utils.Companion.drawingStudyFromCursor(rawQuery, false);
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
                study.setRank2(rawQuery.getInt(56));
                study.frequency = rawQuery.getInt(57);
                Integer num = null;
                // A null JLPT_VOCABULARY maps to 0.
                if (!rawQuery.isNull(58)) {
                    num = Integer.valueOf(rawQuery.getInt(58));
                }
                study.setIndexA(num != null ? num.intValue() : 0);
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
            return (ArrayList) CollectionsKt.toMutableList(CollectionsKt.sortedWith(CollectionsKt.toList(arrayList), new ReportComparator(4)));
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
            WordEntry drawingStudy = new WordEntry();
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
            return CollectionsKt.listOf(CollectionsKt.last(arrayList));
        }
        return arrayList;
    }

    public final void updateFavorite(WordEntry drawingStudy) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        boolean isFavorite = drawingStudy.isFavorite();
        // FAVORITE_DATE holds the current time in milliseconds when the study is marked a favorite
        // and 0 when it is cleared. The row is matched by reading as STUDY_ID.
        writableDatabase.execSQL(" UPDATE DRAWING_STUDY SET FAVORITE = " + (isFavorite ? "1" : "0") + ", FAVORITE_DATE = " + (isFavorite ? System.currentTimeMillis() : 0L) + " WHERE STUDY_ID = ? ", new String[]{drawingStudy.kanji});
    }

    public final void updateHistory(WordEntry drawingStudy) {
        // History is only ever set, never cleared. Each call moves HISTORY_DATE to now.
        getWritableDatabase().execSQL(" UPDATE DRAWING_STUDY SET HISTORY = 1, HISTORY_DATE = " + System.currentTimeMillis() + " WHERE STUDY_ID = ? ", new String[]{drawingStudy.kanji});
    }

    public final void updateDrawingList(Verb drawingList) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            // The nineteen bind values must stay in the same order as the placeholders. STUDY is
            // written as "1" or "0", and LIST_ID selects the row.
            writableDatabase.execSQL(" UPDATE DRAWING_LIST SET  NAME = ?,  NAME_FRENCH = ?,  NAME_SPANISH = ?,  NAME_GERMAN = ?,  NAME_RUSSIAN = ?,  DESCRIPTION = ?,  DESCRIPTION_FRENCH = ?,  DESCRIPTION_SPANISH = ?,  DESCRIPTION_GERMAN = ?,  DESCRIPTION_RUSSIAN = ?,  GROUP_NAME = ?,  GROUP_NAME_FRENCH = ?,  GROUP_NAME_SPANISH = ?,  GROUP_NAME_GERMAN = ?,  GROUP_NAME_RUSSIAN = ?,  DATE_CREATION = ?,  DATE_UPDATE = ?,  STUDY = ?  WHERE LIST_ID = ? ", new Object[]{drawingList.isCorrect, drawingList.isSpecialLevel, drawingList.textCustomF, drawingList.textCustomG, drawingList.textCustomH, drawingList.textEnglish, drawingList.textSecondary, drawingList.textTertiary, drawingList.textLast, drawingList.textAlt, drawingList.kanaDefault, drawingList.kanaCustom, drawingList.kanaQ, drawingList.kanaSecond, drawingList.getTextRussian(), Long.valueOf(drawingList.getDateCreated()), Long.valueOf(drawingList.elapsedTime), drawingList.study ? "1" : "0", Integer.valueOf(drawingList.listId)});
        } catch (Exception e) {
            // Failures are logged with the SQL text and swallowed, so callers get no signal that
            // the update did not happen.
            Utils.Companion.logError(e, "getDrawingStudiesForCounts()", " UPDATE DRAWING_LIST SET  NAME = ?,  NAME_FRENCH = ?,  NAME_SPANISH = ?,  NAME_GERMAN = ?,  NAME_RUSSIAN = ?,  DESCRIPTION = ?,  DESCRIPTION_FRENCH = ?,  DESCRIPTION_SPANISH = ?,  DESCRIPTION_GERMAN = ?,  DESCRIPTION_RUSSIAN = ?,  GROUP_NAME = ?,  GROUP_NAME_FRENCH = ?,  GROUP_NAME_SPANISH = ?,  GROUP_NAME_GERMAN = ?,  GROUP_NAME_RUSSIAN = ?,  DATE_CREATION = ?,  DATE_UPDATE = ?,  STUDY = ?  WHERE LIST_ID = ? ");
        }
    }

    public final LinkedHashMap getDataMap() {
        return this.dataMap;
    }

    /**
     * Backs up the user data from the database into the file {@code db_backup.sql}
     * in the app's files directory.
     *
     * <p>
     * The export includes drawing lists, drawing list entries (list-to-study mappings),
     * the progress of the study entries and the daily, monthly and yearly history.
     * Each line holds one statement, followed by its '|'-separated bind arguments.
     * </p>
     */
    public final void writeBackupSql() {
        // All statements are collected in memory before the file is opened. An exception in the
        // list pass, which has no catch, therefore leaves no file written at all.
        ArrayList<String> out = new ArrayList<>();
        // The DELETE statements come first in the file, ahead of every INSERT and UPDATE that
        // follows. The list deletes spare the three built-in lists -10000, -30 and -31 together.
        out.add("DELETE FROM DRAWING_LIST WHERE LIST_ID IS NOT NULL AND LIST_ID != -10000 AND LIST_ID != -30 AND LIST_ID != -31;");
        out.add("DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID IS NOT NULL AND LIST_ID != -10000 AND LIST_ID != -30 AND LIST_ID != -31;");
        out.add("DELETE FROM DRAWING_HISTORY_DAY WHERE HISTORY_DAY IS NOT NULL;");
        out.add("DELETE FROM DRAWING_HISTORY_MONTH WHERE HISTORY_MONTH IS NOT NULL;");
        out.add("DELETE FROM DRAWING_HISTORY_YEAR WHERE HISTORY_YEAR IS NOT NULL;");

        Iterator<Verb> iterator = getAllElements(this, 2).iterator();
        // Study entries already written, by study id
        Map<String, WordEntry> hashMap = new LinkedHashMap<>();

        while (iterator.hasNext()) {
            Verb list = iterator.next();
            // For this built-in list only the STUDY flag is written
            boolean builtIn = Intrinsics.areEqual(list.getUuid(), "6527ed60-4105-44da-9e69-6d63b774f4aa");
            // When builtIn is false, the full list row is written. When it is true, only the STUDY flag
            // of the built-in list is written, matched by UUID rather than by list id.
            if (!builtIn) {
                int listId = list.getListId();
                StringBuilder sb = new StringBuilder();
                String name = list.getName();
                sb.append(StringsKt.replace(name, "|", "§", false));
                sb.append("|");
                String nameFrench = list.getNameFrench();
                sb.append(StringsKt.replace(nameFrench, "|", "§", false));
                sb.append("|");
                String nameSpanish = list.getNameSpanish();
                sb.append(StringsKt.replace(nameSpanish, "|", "§", false));
                sb.append("|");
                String nameGerman = list.getNameGerman();
                sb.append(StringsKt.replace(nameGerman, "|", "§", false));
                sb.append("|");
                String nameRussian = list.getNameRussian();
                sb.append(StringsKt.replace(nameRussian, "|", "§", false));
                sb.append("|");
                String description = list.getDescription();
                // Descriptions go through two more calls than names, for "\r" and "\n". Names are
                // not passed through them.
                sb.append(StringsKt.replace(StringsKt.replace(StringsKt.replace(description, "|", "§", false), "\r", "/r", false), "\n", "/n", false));
                sb.append("|");
                String descriptionFrench = list.getDescriptionFrench();
                sb.append(StringsKt.replace(StringsKt.replace(StringsKt.replace(descriptionFrench, "|", "§", false), "\r", "/r", false), "\n", "/n", false));
                sb.append("|");
                String descriptionSpanish = list.getDescriptionSpanish();
                sb.append(StringsKt.replace(StringsKt.replace(StringsKt.replace(descriptionSpanish, "|", "§", false), "\r", "/r", false), "\n", "/n", false));
                sb.append("|");
                String descriptionGerman = list.getDescriptionGerman();
                sb.append(StringsKt.replace(StringsKt.replace(StringsKt.replace(descriptionGerman, "|", "§", false), "\r", "/r", false), "\n", "/n", false));
                sb.append("|");
                String descriptionRussian = list.getDescriptionRussian();

                sb.append(StringsKt.replace(StringsKt.replace(StringsKt.replace(descriptionRussian, "|", "§", false), "\r", "/r", false), "\n", "/n", false));
                sb.append("|");
                // Booleans are written as "1" or "0", both here and in the UPDATE statements.
                sb.append(list.isStudy() ? "1" : "0");
                sb.append("|");
                sb.append(StringsKt.replace(list.getGroupName(), "|", "§", false));
                sb.append("|");
                sb.append(StringsKt.replace(list.getGroupNameFrench(), "|", "§", false));
                sb.append("|");
                sb.append(StringsKt.replace(list.getGroupNameSpanish(), "|", "§", false));
                sb.append("|");
                sb.append(StringsKt.replace(list.getGroupNameGerman(), "|", "§", false));
                sb.append("|");
                sb.append(StringsKt.replace(list.getGroupNameRussian(), "|", "§", false));
                sb.append("|");
                long dateCreation = list.getDateCreation();
                sb.append(Utils.Companion.convertTime(dateCreation, this.convertTimes));
                sb.append("|");
                long dateUpdate = list.getDateUpdate();
                sb.append(Utils.Companion.convertTime(dateUpdate, this.convertTimes));
                sb.append("|");
                sb.append(list.getUuid());
                sb.append("|");
                sb.append(list.isKanji() ? "1" : "0");
                // The line carries 21 placeholders and 21 '|'-separated values: listId first, then
                // the 20 values in sb. Adding or moving a column means changing the column list,
                // the placeholders and sb in the same order.
                out.add("INSERT INTO DRAWING_LIST (LIST_ID, NAME, NAME_FRENCH, NAME_SPANISH, NAME_GERMAN, NAME_RUSSIAN, DESCRIPTION, DESCRIPTION_FRENCH, DESCRIPTION_SPANISH, DESCRIPTION_GERMAN, DESCRIPTION_RUSSIAN, STUDY, GROUP_NAME, GROUP_NAME_FRENCH, GROUP_NAME_SPANISH, GROUP_NAME_GERMAN, GROUP_NAME_RUSSIAN, DATE_CREATION, DATE_UPDATE, UUID, IS_KANJI) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );" + "|" + listId + "|" + sb);
            } else {
                out.add("UPDATE DRAWING_LIST SET STUDY = " + (list.isStudy() ? "1" : "0") + " WHERE UUID = '6527ed60-4105-44da-9e69-6d63b774f4aa'");
            }
            // The list row is added before its DRAWING_LIST_STUDY lines, so in the file a list
            // always precedes its entries.
            ArrayList<WordEntry> drawingStudiesForUpdate2 = getDrawingStudiesForUpdate2(list);
            Iterator<WordEntry> iterator2 = drawingStudiesForUpdate2.iterator();
            while (iterator2.hasNext()) {
                WordEntry study = iterator2.next();
                // The same check is repeated per study, so the built-in list gets no
                // DRAWING_LIST_STUDY rows, yet its studies still enter hashMap and get their
                // DRAWING_STUDY update below.
                if (!Intrinsics.areEqual(list.getUuid(), "6527ed60-4105-44da-9e69-6d63b774f4aa")) {
                    int listId2 = list.getListId();
                    String studyId = study.getStudyId();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(listId2);
                    sb2.append("|");
                    sb2.append(studyId);
                    sb2.append("|");
                    String section = study.getSection();
                    sb2.append(section);
                    sb2.append("|");
                    String sectionFrench = study.getSectionFrench();
                    sb2.append(sectionFrench);
                    sb2.append("|");
                    String sectionSpanish = study.getSectionSpanish();
                    sb2.append(sectionSpanish);
                    sb2.append("|");
                    String sectionGerman = study.getSectionGerman();
                    sb2.append(sectionGerman);
                    sb2.append("|");
                    String sectionRussian = study.getSectionRussian();
                    sb2.append(sectionRussian);
                    // There are seven placeholders and seven values: the list id, the study id and
                    // the five section values.
                    out.add("INSERT INTO DRAWING_LIST_STUDY (LIST_ID, STUDY_ID, SECTION, SECTION_FRENCH, SECTION_SPANISH, SECTION_GERMAN, SECTION_RUSSIAN) VALUES (?, ?, ?, ?, ?, ?, ? );" + "|" + sb2);
                }
                // A study that sits in several lists gets one UPDATE only, taken from the first
                // list that reaches it. For example, a study in lists 3 and 7 produces two
                // DRAWING_LIST_STUDY lines but one DRAWING_STUDY line.
                if (!hashMap.containsKey(study.getStudyId())) {
                    hashMap.put(study.getStudyId(), study);
                    // The cached fields are filled from the current getters only when convertTimes
                    // is set. The same copy is made in the favourite and history passes.
                    if (this.convertTimes) {
                        study.cachedDrawnRight = study.getDrawnRight();
                        study.cachedDrawnWrong = study.getDrawnWrong();
                        study.cachedDrawingLevel = study.getDrawingLevel();
                        study.cachedLastDrawn = study.getLastDrawn();
                        study.cachedLastDrawnRight = study.getLastDrawnRight();
                        study.cachedLastDrawnWrong = study.getLastDrawnWrong();
                    }
                    // Only STUDY_ID is a bind argument. Every other value, including CUSTOM_TEXT
                    // in single quotes, is part of the SQL text. As an UPDATE, it changes nothing
                    // for a study id that has no row in DRAWING_STUDY. In CUSTOM_TEXT, '|' and the
                    // line breaks are written as in the descriptions, and the restore maps them back.
                    out.add("UPDATE DRAWING_STUDY SET ADDED = " + (study.isAdded() ? "1" : "0") + ", ADDED_DATE = " + Utils.Companion.convertTime(study.getAddedDate(), this.convertTimes) + ", LAST_DRAWN = " + Utils.Companion.convertTime(study.getLastDrawn(), this.convertTimes) + ", DRAWING_LEVEL = " + study.getDrawingLevel() + ", LAST_DRAWN_RIGHT = " + Utils.Companion.convertTime(study.getLastDrawnRight(), this.convertTimes) + ", LAST_DRAWN_WRONG = " + Utils.Companion.convertTime(study.getLastDrawnWrong(), this.convertTimes) + ", DRAWN_RIGHT = " + study.getDrawnRight() + ", DRAWN_WRONG = " + study.getDrawnWrong() + ", LAST_READING = " + Utils.Companion.convertTime(study.getLastReading(), this.convertTimes) + ", LAST_READING_RIGHT = " + Utils.Companion.convertTime(study.getLastReadingRight(), this.convertTimes) + ", LAST_READING_WRONG = " + Utils.Companion.convertTime(study.getLastReadingWrong(), this.convertTimes) + ", READING_LEVEL = " + study.getReadingLevel() + ", READING_RIGHT = " + study.getReadingRight() + ", READING_WRONG = " + study.getReadingWrong() + ", FAVORITE = " + (study.isFavorite() ? "1" : "0") + ", FAVORITE_DATE = " + Utils.Companion.convertTime(study.favoriteDate, this.convertTimes) + ", HISTORY = " + (study.isHistory() ? "1" : "0") + ", HISTORY_DATE = " + Utils.Companion.convertTime(study.historyDate, this.convertTimes) + ", IS_CURRENT_DRAWING = " + (study.isCurrentDrawing() ? "1" : "0") + ", IS_CURRENT_TRANSLATED = " + (study.isCurrentTranslated() ? "1" : "0") + ", IS_CURRENT_READING = " + (study.isCurrentReading() ? "1" : "0") + ", INCLUDED = " + (study.isIncluded() ? "1" : "0") + ", LAST_TRANSLATED = " + Utils.Companion.convertTime(study.getLastTranslated(), this.convertTimes) + ", TRANSLATED_LEVEL = " + study.getTranslatedLevel() + ", LAST_TRANSLATED_RIGHT = " + Utils.Companion.convertTime(study.getLastTranslatedRight(), this.convertTimes) + ", LAST_TRANSLATED_WRONG = " + Utils.Companion.convertTime(study.getLastTranslatedWrong(), this.convertTimes) + ", TRANSLATED_RIGHT = " + study.getTranslatedRight() + ", TRANSLATED_WRONG = " + study.getTranslatedWrong() + ", CUSTOM_TEXT = '" + StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(study.getCustomText(), "'", "''", false), "|", "§", false), "\r", "/r", false), "\n", "/n", false) + "' WHERE STUDY_ID = ? ;" + "|" + study.getStudyId());
                }
            }
        }
        // Favourites that were not reached through any list are written here. An exception stops
        // this pass only; lines already collected are kept.
        try {
            Iterator<WordEntry> it = getFavoriteDrawingStudies2().iterator();
            while (it.hasNext()) {
                WordEntry favorite = it.next();
                // Only the ids added in the list pass are checked here. This pass reads hashMap
                // but never adds to it.
                if (!hashMap.containsKey(favorite.getStudyId())) {
                    if (this.convertTimes) {
                        favorite.cachedDrawnRight = favorite.getDrawnRight();
                        favorite.cachedDrawnWrong = favorite.getDrawnWrong();
                        favorite.cachedDrawingLevel = favorite.getDrawingLevel();
                        favorite.cachedLastDrawn = favorite.getLastDrawn();
                        favorite.cachedLastDrawnRight = favorite.getLastDrawnRight();
                        favorite.cachedLastDrawnWrong = favorite.getLastDrawnWrong();
                    }
                    boolean isAdded = favorite.isAdded();
                    long addedDate = Utils.Companion.convertTime(favorite.getAddedDate(), this.convertTimes);
                    long lastDrawn = Utils.Companion.convertTime(favorite.getLastDrawn(), this.convertTimes);
                    int drawingLevel = favorite.getDrawingLevel();
                    long lastDrawnRight = Utils.Companion.convertTime(favorite.getLastDrawnRight(), this.convertTimes);
                    long lastDrawnWrong = Utils.Companion.convertTime(favorite.getLastDrawnWrong(), this.convertTimes);
                    long drawnRight = favorite.getDrawnRight();
                    long drawnWrong = favorite.getDrawnWrong();
                    long lastReading = Utils.Companion.convertTime(favorite.getLastReading(), this.convertTimes);
                    long lastReadingRight = Utils.Companion.convertTime(favorite.getLastReadingRight(), this.convertTimes);
                    long lastReadingWrong = Utils.Companion.convertTime(favorite.getLastReadingWrong(), this.convertTimes);
                    int readingLevel2 = favorite.getReadingLevel();
                    long readingRight2 = favorite.getReadingRight();
                    long readingWrong2 = favorite.getReadingWrong();
                    boolean isFavorite2 = favorite.isFavorite();
                    long favoriteDate = Utils.Companion.convertTime(favorite.favoriteDate, this.convertTimes);
                    boolean history = favorite.isHistory();
                    long historyDate = Utils.Companion.convertTime(favorite.historyDate, this.convertTimes);
                    boolean isCurrentDrawing = favorite.isCurrentDrawing();
                    boolean isCurrentTranslated = favorite.isCurrentTranslated();
                    boolean isCurrentReading = favorite.isCurrentReading();
                    boolean isIncluded2 = favorite.isIncluded();
                    long lastTranslated = Utils.Companion.convertTime(favorite.getLastTranslated(), this.convertTimes);
                    int translatedLevel2 = favorite.getTranslatedLevel();
                    long lastTranslatedRight = Utils.Companion.convertTime(favorite.getLastTranslatedRight(), this.convertTimes);
                    long lastTranslatedWrong = Utils.Companion.convertTime(favorite.getLastTranslatedWrong(), this.convertTimes);
                    long translatedRight = favorite.getTranslatedRight();
                    long translatedWrong = favorite.getTranslatedWrong();
                    // This sets the same columns in the same order as the UPDATE in the list pass
                    // and the one in the history pass. All three must be kept in step when a
                    // column is added.
                    out.add("UPDATE DRAWING_STUDY SET ADDED = " + (isAdded ? "1" : "0") + ", ADDED_DATE = " + addedDate + ", LAST_DRAWN = " + lastDrawn + ", DRAWING_LEVEL = " + drawingLevel + ", LAST_DRAWN_RIGHT = " + lastDrawnRight + ", LAST_DRAWN_WRONG = " + lastDrawnWrong + ", DRAWN_RIGHT = " + drawnRight + ", DRAWN_WRONG = " + drawnWrong + ", LAST_READING = " + lastReading + ", LAST_READING_RIGHT = " + lastReadingRight + ", LAST_READING_WRONG = " + lastReadingWrong + ", READING_LEVEL = " + readingLevel2 + ", READING_RIGHT = " + readingRight2 + ", READING_WRONG = " + readingWrong2 + ", FAVORITE = " + (isFavorite2 ? "1" : "0") + ", FAVORITE_DATE = " + favoriteDate + ", HISTORY = " + (history ? "1" : "0") + ", HISTORY_DATE = " + historyDate + ", IS_CURRENT_DRAWING = " + (isCurrentDrawing ? "1" : "0") + ", IS_CURRENT_TRANSLATED = " + (isCurrentTranslated ? "1" : "0") + ", IS_CURRENT_READING = " + (isCurrentReading ? "1" : "0") + ", INCLUDED = " + (isIncluded2 ? "1" : "0") + ", LAST_TRANSLATED = " + lastTranslated + ", TRANSLATED_LEVEL = " + translatedLevel2 + ", LAST_TRANSLATED_RIGHT = " + lastTranslatedRight + ", LAST_TRANSLATED_WRONG = " + lastTranslatedWrong + ", TRANSLATED_RIGHT = " + translatedRight + ", TRANSLATED_WRONG = " + translatedWrong + ", CUSTOM_TEXT = '" + StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(favorite.getCustomText(), "'", "''", false), "|", "§", false), "\r", "/r", false), "\n", "/n", false) + "' WHERE STUDY_ID = ? ;" + "|" + favorite.getStudyId());
                }
            }
        } catch (Exception ignored) {
        }
        // History studies are handled like favourites. A failure here does not affect the list or
        // favourite lines.
        try {
            Iterator<WordEntry> it2 = getHistoryDrawingStudies().iterator();
            while (it2.hasNext()) {
                WordEntry historyStudy = it2.next();
                if (!hashMap.containsKey(historyStudy.getStudyId())) {
                    if (this.convertTimes) {
                        historyStudy.cachedDrawnRight = historyStudy.getDrawnRight();
                        historyStudy.cachedDrawnWrong = historyStudy.getDrawnWrong();
                        historyStudy.cachedDrawingLevel = historyStudy.getDrawingLevel();
                        historyStudy.cachedLastDrawn = historyStudy.getLastDrawn();
                        historyStudy.cachedLastDrawnRight = historyStudy.getLastDrawnRight();
                        historyStudy.cachedLastDrawnWrong = historyStudy.getLastDrawnWrong();
                    }
                    out.add("UPDATE DRAWING_STUDY SET ADDED = " + (historyStudy.isAdded() ? "1" : "0") + ", ADDED_DATE = " + Utils.Companion.convertTime(historyStudy.getAddedDate(), this.convertTimes) + ", LAST_DRAWN = " + Utils.Companion.convertTime(historyStudy.getLastDrawn(), this.convertTimes) + ", DRAWING_LEVEL = " + historyStudy.getDrawingLevel() + ", LAST_DRAWN_RIGHT = " + Utils.Companion.convertTime(historyStudy.getLastDrawnRight(), this.convertTimes) + ", LAST_DRAWN_WRONG = " + Utils.Companion.convertTime(historyStudy.getLastDrawnWrong(), this.convertTimes) + ", DRAWN_RIGHT = " + historyStudy.getDrawnRight() + ", DRAWN_WRONG = " + historyStudy.getDrawnWrong() + ", LAST_READING = " + Utils.Companion.convertTime(historyStudy.getLastReading(), this.convertTimes) + ", LAST_READING_RIGHT = " + Utils.Companion.convertTime(historyStudy.getLastReadingRight(), this.convertTimes) + ", LAST_READING_WRONG = " + Utils.Companion.convertTime(historyStudy.getLastReadingWrong(), this.convertTimes) + ", READING_LEVEL = " + historyStudy.getReadingLevel() + ", READING_RIGHT = " + historyStudy.getReadingRight() + ", READING_WRONG = " + historyStudy.getReadingWrong() + ", FAVORITE = " + (historyStudy.isFavorite() ? "1" : "0") + ", FAVORITE_DATE = " + Utils.Companion.convertTime(historyStudy.favoriteDate, this.convertTimes) + ", HISTORY = " + (historyStudy.isHistory() ? "1" : "0") + ", HISTORY_DATE = " + Utils.Companion.convertTime(historyStudy.historyDate, this.convertTimes) + ", IS_CURRENT_DRAWING = " + (historyStudy.isCurrentDrawing() ? "1" : "0") + ", IS_CURRENT_TRANSLATED = " + (historyStudy.isCurrentTranslated() ? "1" : "0") + ", IS_CURRENT_READING = " + (historyStudy.isCurrentReading() ? "1" : "0") + ", INCLUDED = " + (historyStudy.isIncluded() ? "1" : "0") + ", LAST_TRANSLATED = " + Utils.Companion.convertTime(historyStudy.getLastTranslated(), this.convertTimes) + ", TRANSLATED_LEVEL = " + historyStudy.getTranslatedLevel() + ", LAST_TRANSLATED_RIGHT = " + Utils.Companion.convertTime(historyStudy.getLastTranslatedRight(), this.convertTimes) + ", LAST_TRANSLATED_WRONG = " + Utils.Companion.convertTime(historyStudy.getLastTranslatedWrong(), this.convertTimes) + ", TRANSLATED_RIGHT = " + historyStudy.getTranslatedRight() + ", TRANSLATED_WRONG = " + historyStudy.getTranslatedWrong() + ", CUSTOM_TEXT = '" + StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(historyStudy.getCustomText(), "'", "''", false), "|", "§", false), "\r", "/r", false), "\n", "/n", false) + "' WHERE STUDY_ID = ? ;" + "|" + historyStudy.getStudyId());
                }
            }
        } catch (Exception ignored) {
        }
        // Day, month and year history share one try block, so an exception in the day pass also
        // drops the month and year lines.
        try {
            Iterator<HistoryData> it4 = getHistoryData2(1).iterator();
            while (it4.hasNext()) {
                HistoryData dayHistory = it4.next();
                // Rows with a period of 0 are not written.
                if (dayHistory.getPeriod() != 0) {
                    Object[] objArr = new Object[15];
                    objArr[0] = Integer.valueOf(dayHistory.getPeriod());
                    objArr[1] = "|";
                    objArr[2] = Long.valueOf(Utils.Companion.convertTime(dayHistory.getStartTime(), this.convertTimes));
                    objArr[3] = "|";
                    objArr[4] = Long.valueOf(dayHistory.readingRight);
                    objArr[5] = "|";
                    objArr[6] = Long.valueOf(dayHistory.readingWrong);
                    objArr[7] = "|";
                    objArr[8] = Long.valueOf(dayHistory.drawnRight);
                    objArr[9] = "|";
                    objArr[10] = Long.valueOf(dayHistory.drawnWrong);
                    objArr[11] = "|";
                    objArr[12] = Long.valueOf(dayHistory.translatedRight);
                    objArr[13] = "|";
                    objArr[14] = Long.valueOf(dayHistory.translatedWrong);
                    // The separator strings sit in objArr between the values. The line carries 12
                    // placeholders and 12 values: the year, the day, the seven others from objArr
                    // and masteredDrawing, then two fixed "0 " values.
                    out.add("INSERT INTO DRAWING_HISTORY_DAY (HISTORY_YEAR, HISTORY_DAY, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG, MASTERED_DRAWING, MASTERED_TRANSLATED, MASTERED_READING) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );|" + objArr[0] + objArr[1] + dayHistory.day + "|" + objArr[2] + objArr[3] + objArr[4] + objArr[5] + objArr[6] + objArr[7] + objArr[8] + objArr[9] + objArr[10] + objArr[11] + objArr[12] + objArr[13] + objArr[14] + "|" + dayHistory.masteredDrawing + "|0 |0 ");
                }
            }
            Iterator<HistoryData> it5 = getHistoryData2(2).iterator();
            while (it5.hasNext()) {
                HistoryData monthHistory = it5.next();
                if (monthHistory.getPeriod() != 0) {
                    int period = monthHistory.getPeriod();
                    long startTime = monthHistory.getStartTime();
                    long readingRight = monthHistory.readingRight;
                    long readingWrong = monthHistory.readingWrong;
                    long drawnRight = monthHistory.drawnRight;
                    long drawnWrong = monthHistory.drawnWrong;
                    long translatedRight = monthHistory.translatedRight;
                    long translatedWrong = monthHistory.translatedWrong;
                    long masteredDrawing = monthHistory.masteredDrawing;
                    Object[] objArr2 = new Object[15];
                    objArr2[0] = Integer.valueOf(period);
                    objArr2[1] = "|";
                    objArr2[2] = Long.valueOf(startTime);
                    objArr2[3] = "|";
                    objArr2[4] = Long.valueOf(readingRight);
                    objArr2[5] = "|";
                    objArr2[6] = Long.valueOf(readingWrong);
                    objArr2[7] = "|";
                    objArr2[8] = Long.valueOf(drawnRight);
                    objArr2[9] = "|";
                    objArr2[10] = Long.valueOf(drawnWrong);
                    objArr2[11] = "|";
                    objArr2[12] = Long.valueOf(translatedRight);
                    objArr2[13] = "|";
                    objArr2[14] = Long.valueOf(translatedWrong);
                    out.add("INSERT INTO DRAWING_HISTORY_MONTH (HISTORY_YEAR, HISTORY_MONTH, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG, MASTERED_DRAWING, MASTERED_TRANSLATED, MASTERED_READING) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );|" + objArr2[0] + objArr2[1] + monthHistory.month + "|" + objArr2[2] + objArr2[3] + objArr2[4] + objArr2[5] + objArr2[6] + objArr2[7] + objArr2[8] + objArr2[9] + objArr2[10] + objArr2[11] + objArr2[12] + objArr2[13] + objArr2[14] + "|" + masteredDrawing + "|0 |0 ");
                }
            }
            Iterator<HistoryData> it6 = getHistoryData2(3).iterator();
            while (it6.hasNext()) {
                HistoryData yearHistory = it6.next();
                if (yearHistory.getPeriod() != 0) {
                    int period2 = yearHistory.getPeriod();
                    long readingRight = yearHistory.readingRight;
                    long readingWrong = yearHistory.readingWrong;
                    long drawnRight = yearHistory.drawnRight;
                    long drawnWrong = yearHistory.drawnWrong;
                    long translatedRight = yearHistory.translatedRight;
                    long translatedWrong = yearHistory.translatedWrong;
                    long masteredDrawing = yearHistory.masteredDrawing;
                    // The year line has 11 placeholders and 11 values; unlike the day and month
                    // lines, it has no period column after the year.
                    out.add("INSERT INTO DRAWING_HISTORY_YEAR (HISTORY_YEAR, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG, MASTERED_DRAWING, MASTERED_TRANSLATED, MASTERED_READING) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );|" + period2 + "|" + yearHistory.getStartTime() + "|" + readingRight + "|" + readingWrong + "|" + drawnRight + "|" + drawnWrong + "|" + translatedRight + "|" + translatedWrong + "|" + masteredDrawing + "|0 |0 ");
                }
            }
        } catch (Exception ignored) {
        }
        try {
            // FileOutputStream on an existing file truncates it. An error after this point
            // therefore leaves db_backup.sql shorter than before rather than unchanged.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(this.appController.getFilesDir(), "db_backup.sql")), Charsets.UTF_8), 8192);
            try {
                // Each statement ends with a single "\n", so one statement takes exactly one line.
                // A raw line break inside any written value would split a statement across two
                // lines.
                for (String statement : out) {
                    writer.write(statement + "\n");
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(writer, th);
                // The throwable is rethrown after the call, so it reaches the outer catch and is
                // logged there instead of escaping the method.
                throw th;
            }
            CloseableKt.closeFinally(writer, null);
        } catch (Exception e) {
            // Write failures are only logged. The caller gets no signal that the backup is
            // incomplete.
            Utils.Companion.logException(e);
        }
        getReadableDatabase();
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {}

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}

    // Returns the cached drawing lists, loading them on first use.
    public final List getLists() {
        List lst = currentElements;

        // A null field means the lists are not loaded yet. A null from the loader is not cached,
        // so the next call loads again.
        if (lst == null) {
            lst = getCurrentElements2(this);
            currentElements = lst;
        }

        return lst;
    }

    // Reads the drawing lists (or only the one with the given id when listID != -1),
    // optionally with the entry and added counts of each list.
    public final ArrayList<Verb> queryDrawingLists(int listID, boolean onliAdded) {
        SQLiteDatabase db;
        ArrayList<Verb> lists = new ArrayList();
        db = getReadableDatabase();
        String countsFields = "";
        if (onliAdded) {
            // ENTRY_COUNT counts the distinct studies in the list. ADDED_COUNT counts only those
            // with a DRAWING_STUDY row whose ADDED is non-zero, so it never exceeds ENTRY_COUNT.
            countsFields =
                    ", (SELECT COUNT(DISTINCT DL.STUDY_ID)"
                            + " FROM DRAWING_LIST_STUDY DL "
                            + " WHERE DL.LIST_ID = L.LIST_ID) AS ENTRY_COUNT "

                            + ", (SELECT COUNT(DISTINCT DL.STUDY_ID)"
                            + " FROM DRAWING_LIST_STUDY DL "
                            + " JOIN DRAWING_STUDY DS ON (DL.STUDY_ID = DS.STUDY_ID AND DS.ADDED != 0) "

                            + " WHERE DL.LIST_ID = L.LIST_ID) AS ADDED_COUNT ";
        }
        String selectQuery =
                " SELECT "

                        + " L.LIST_ID, L.NAME, L.NAME_FRENCH, L.NAME_SPANISH, L.NAME_GERMAN, L.NAME_RUSSIAN, "
                        + " L.DESCRIPTION, L.DESCRIPTION_FRENCH, L.DESCRIPTION_SPANISH, L.DESCRIPTION_GERMAN, L.DESCRIPTION_RUSSIAN, "
                        + " L.STUDY, "
                        + " L.GROUP_NAME, L.GROUP_NAME_FRENCH, L.GROUP_NAME_SPANISH, L.GROUP_NAME_GERMAN, L.GROUP_NAME_RUSSIAN, "
                        + " L.DATE_CREATION, L.DATE_UPDATE, L.IS_KANJI, L.UUID"
                        + countsFields
                        + " FROM "
                        + " DRAWING_LIST L ";

        // -1 means every list; any other id narrows the result to at most one row.
        if (listID != -1) {

            selectQuery += " WHERE L.LIST_ID = " + listID + " ";
        }

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[0]);

            while (cursor.moveToNext()) {
                // ind must advance in the exact column order of the SELECT. The two count columns
                // come last.
                int ind = 0;
                Verb verb = new Verb();
                verb.setId(cursor.getInt(ind++));
                verb.setName(cursor.getString(ind++));
                String nameFrench = cursor.getString(ind++);
                // Missing translations become "", but NAME, DESCRIPTION and GROUP_NAME keep a null
                // as read.
                verb.setNameFrench(nameFrench == null ? "" : nameFrench);
                String nameSpanish = cursor.getString(ind++);
                verb.setNameSpanish(nameSpanish == null ? "" : nameSpanish);
                String nameGerman = cursor.getString(ind++);
                verb.setNameGerman(nameGerman == null ? "" : nameGerman);
                String nameRussian = cursor.getString(ind++);
                verb.setNameRussian(nameRussian == null ? "" : nameRussian);

                verb.setDescription(cursor.getString(ind++));
                String descriptionFrench = cursor.getString(ind++);
                verb.setDescriptionFrench(descriptionFrench == null ? "" : descriptionFrench);
                String descriptionSpanish = cursor.getString(ind++);
                verb.setDescriptionSpanish(descriptionSpanish == null ? "" : descriptionSpanish);
                String descriptionGerman = cursor.getString(ind++);
                verb.setDescriptionGerman(descriptionGerman == null ? "" : descriptionGerman);
                String descriptionRussian = cursor.getString(ind++);
                verb.setDescriptionRussian(descriptionRussian == null ? "" : descriptionRussian);

                // Only a stored 1 counts as true; 0, 2 or NULL give false.
                verb.setStudy(cursor.getInt(ind++) == 1 ? true : false);
                verb.setGroupName(cursor.getString(ind++));
                String groupNameFrench = cursor.getString(ind++);
                verb.setGroupNameFrench(groupNameFrench == null ? "" : groupNameFrench);
                String groupNameSpanish = cursor.getString(ind++);
                verb.setGroupNameSpanish(groupNameSpanish == null ? "" : groupNameSpanish);
                String groupNameGerman = cursor.getString(ind++);
                verb.setGroupNameGerman(groupNameGerman == null ? "" : groupNameGerman);
                String groupNameRussian = cursor.getString(ind++);
                verb.setGroupNameRussian(groupNameRussian == null ? "" : groupNameRussian);

                verb.setDateCreation(cursor.getLong(ind++));
                verb.setDateUpdate(cursor.getLong(ind++));
                verb.setKanji(cursor.getInt(ind++) == 1 ? true : false);
                String uuid = cursor.getString(ind++);
                verb.setUuid(uuid == null ? "" : uuid);

                // The count columns exist only when onliAdded is set. Reading them otherwise would
                // go past the last column.
                if (onliAdded) {
                    verb.setEntryCount(cursor.getInt(ind++)); // ENTRY_COUNT
                    verb.setAddedCount(cursor.getInt(ind++)); // ADDED_COUNT
                }
                verb.setType(10);
                // icon resource
                verb.setIcon(2131558651);

                // Column 1 is L.NAME. A null name yields "Znull", not "Z".
                verb.setSortKey("Z" + cursor.getString(1));
                lists.add(verb);
            }

        } catch (Exception ex) {

            // On error the lists read so far are returned, and nothing is thrown to the caller.
            Utils.Companion.logException(ex, "GetDrawingLists(" + listID + ")", selectQuery);
        }

        // The cursor is closed here so that it is released after a failure too. It stays null if
        // rawQuery threw.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        return lists;
    }

    /**
     * Loads the study items of a drawing list or, with useCharacters, the characters linked to
     * those items through DRAWING_STUDY_CHARACTER. The result is sorted unless the list is one of
     * three fixed lists.
     */
    public final ArrayList<WordEntry> buildQuery(Verb drawingList, boolean useCharacters) {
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
                        // Each language slot is either its TD column or the literal '', so the
                        // column count and positions stay the same whatever language is chosen. An
                        // unchosen language reads back as an empty string.
                        String fr = ApplicationController.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                        String es = ApplicationController.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                        String de = ApplicationController.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                        String ru = ApplicationController.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                        String pt = ApplicationController.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                        String tr = ApplicationController.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                        String idn = ApplicationController.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                        String th = ApplicationController.current().translationLanguage() == 9 ? " TD.THAI, " : "'',";
                        // Vietnamese is the last select column, so it alone has no trailing comma
                        // before FROM. Moving it means moving the comma too.
                        String vi = ApplicationController.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''";
                        String unionClause;
                        if (ApplicationController.current().studySettings().includeFavorites()) {
                            // The favorites select repeats the main select column for column,
                            // because UNION needs the same number of columns on both sides. UNION
                            // also drops identical rows, so with favorites on, an item found in
                            // several studied lists, or also marked favorite, comes back once.
                            // With favorites off, the main select can return it once per list.
                            unionClause = " UNION  SELECT " + columnList
                                    + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                                    + (ApplicationController.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                                    + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER, "
                                    + (ApplicationController.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 9 ? " TD.THAI, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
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
                        String fr = ApplicationController.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                        String es = ApplicationController.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                        String de = ApplicationController.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                        String ru = ApplicationController.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                        String pt = ApplicationController.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                        String tr = ApplicationController.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                        String idn = ApplicationController.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                        String th = ApplicationController.current().translationLanguage() == 9 ? " TD.THAI, " : "'',";
                        String vi = ApplicationController.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''";
                        String unionClause;
                        if (ApplicationController.current().studySettings().includeFavorites()) {
                            // A character is included when its containing item (DS2) is a
                            // favorite. The dictionary entry joined here is the character's own
                            // (DS).
                            unionClause = " UNION  SELECT " + columnList
                                    + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                                    + (ApplicationController.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                                    + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER, "
                                    + (ApplicationController.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 9 ? " TD.THAI, " : "'',")
                                    + (ApplicationController.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                                    + " FROM  DRAWING_STUDY_CHARACTER DSC  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = DSC.CHARACTER)  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  JOIN DRAWING_STUDY DS2 ON (DS2.STUDY_ID = DSC.STUDY_ID)  WHERE (DS2.FAVORITE = 1) ";
                        } else {
                            unionClause = "";
                        }
                        // Here the dictionary entry is joined through DS2, the item in a studied
                        // list, while DS is the character's own row.
                        query = " SELECT " + columnList + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, " + fr + es + de + ru + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER, " + pt + tr + idn + th + vi + " FROM  DRAWING_STUDY_CHARACTER DSC  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = DSC.CHARACTER)  JOIN DRAWING_STUDY DS2 ON (DS2.STUDY_ID = DSC.STUDY_ID)  JOIN DRAWING_LIST_STUDY DLS ON (DLS.STUDY_ID = DS2.STUDY_ID)  JOIN DRAWING_LIST DL ON (DL.LIST_ID = DLS.LIST_ID AND DL.STUDY = 1)  JOIN DICTIONARY D ON ((DS2.IS_KANA = 0 AND D.JAPANESE = DS2.STUDY_ID) OR (DS2.IS_KANA = 1 AND D.KANA = DS2.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  {join} " + unionClause;
                    }
                } else if (!useCharacters) {
                    query = " SELECT " + columnList
                            + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                            + (ApplicationController.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                            + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER, "
                            + (ApplicationController.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 9 ? " TD.THAI, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                            + " FROM  DRAWING_STUDY DS  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE DS.FAVORITE = 1 ";
                } else {
                    query = " SELECT " + columnList
                            + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                            + (ApplicationController.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                            + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER, "
                            + (ApplicationController.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 9 ? " TD.THAI, " : "'',")
                            + (ApplicationController.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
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
                        if (ApplicationController.current().studySettings().includeFavorites()) {
                            query = query + " AND (" + filter + ".IS_CURRENT_DRAWING = 1 OR " + filter + ".IS_CURRENT_TRANSLATED = 1 OR " + filter + ".IS_CURRENT_READING = 1) AND " + filter + ".INCLUDED = 1 ";
                        }
                        query = StringsKt.replace(query, "{join}", " WHERE (" + filter + ".IS_CURRENT_DRAWING = 1 OR " + filter + ".IS_CURRENT_TRANSLATED = 1 OR " + filter + ".IS_CURRENT_READING = 1) AND " + filter + ".INCLUDED = 1 ", false);
                        break;
                    case 5:
                        if (ApplicationController.current().studySettings().includeFavorites()) {
                            // COALESCE maps a NULL ADDED to 0, so rows never marked as added pass.
                            // A bare ADDED != 1 would evaluate to NULL for them and drop them.
                            query = query + " AND COALESCE(" + filter + ".ADDED, 0) != 1 AND " + filter + ".INCLUDED = 1 ";
                        }
                        query = StringsKt.replace(query, "{join}", " WHERE COALESCE(" + filter + ".ADDED, 0) != 1 AND " + filter + ".INCLUDED = 1 ", false);
                        break;
                    case 6:
                        String lastPart2 = " " + filter + ".INCLUDED = 1 AND " + filter + ".ADDED = 1";
                        if (ApplicationController.current().studySettings().studyDrawing()) {
                            // The level tests are ANDed, so with several modes on, the item needs
                            // level 10 or more in every one of them. With no mode on, only
                            // INCLUDED and ADDED are tested.
                            lastPart2 = lastPart2 + " AND " + filter + ".DRAWING_LEVEL >= 10  ";
                        }
                        if (ApplicationController.current().studySettings().studyTranslation()) {
                            lastPart2 = lastPart2 + " AND " + filter + ".TRANSLATED_LEVEL >= 10 ";
                        }
                        if (ApplicationController.current().studySettings().studyReading()) {
                            lastPart2 = lastPart2 + " AND " + filter + ".READING_LEVEL >= 10 ";
                        }
                        if (ApplicationController.current().studySettings().includeFavorites()) {
                            query = query + " AND " + lastPart2;
                        }
                        query = StringsKt.replace(query, "{join}", " WHERE " + lastPart2, false);
                        break;
                    case 7:
                        String lastPart4 = " " + filter + ".INCLUDED = 1 AND " + filter + ".ADDED = 1 AND (";
                        if (ApplicationController.current().studySettings().studyDrawing()) {
                            // A mode matches when its wrong count exceeds its right count. The
                            // enabled modes are joined by OR inside the parentheses, so one
                            // matching mode is enough.
                            lastPart4 = lastPart4 + " " + filter + ".DRAWN_WRONG > " + filter + ".DRAWN_RIGHT ";
                        }
                        if (ApplicationController.current().studySettings().studyTranslation()) {
                            lastPart4 = lastPart4 + (StringsKt.endsWith(lastPart4, " ", false) ? " OR" : "") + " " + filter + ".TRANSLATED_WRONG > " + filter + ".TRANSLATED_RIGHT ";
                        }
                        if (ApplicationController.current().studySettings().studyReading()) {
                            lastPart4 = lastPart4 + (StringsKt.endsWith(lastPart4, " ", false) ? " OR" : "") + " " + filter + ".READING_WRONG > " + filter + ".READING_RIGHT ";
                        }
                        String lastPart5 = lastPart4 + ")";
                        if (ApplicationController.current().studySettings().includeFavorites()) {
                            query = query + " AND " + lastPart5;
                        }
                        query = StringsKt.replace(query, "{join}", " WHERE " + lastPart5, false);
                        break;
                    case 8:
                        String lastPart = " " + filter + ".INCLUDED = 1 AND " + filter + ".ADDED = 1 AND (";
                        if (ApplicationController.current().studySettings().studyDrawing()) {
                            // This has the same shape as the totals case, but compares the LAST_
                            // columns of each enabled mode.
                            lastPart = lastPart + " (" + filter + ".LAST_DRAWN_WRONG > " + filter + ".LAST_DRAWN_RIGHT) ";
                        }
                        if (ApplicationController.current().studySettings().studyTranslation()) {
                            lastPart = lastPart + (StringsKt.endsWith(lastPart, " ", false) ? " OR" : "") + " (" + filter + ".LAST_TRANSLATED_WRONG > " + filter + ".LAST_TRANSLATED_RIGHT) ";
                        }
                        if (ApplicationController.current().studySettings().studyReading()) {
                            lastPart = lastPart + (StringsKt.endsWith(lastPart, " ", false) ? " OR" : "") + " (" + filter + ".LAST_READING_WRONG > " + filter + ".LAST_READING_RIGHT) ";
                        }
                        String fWith = lastPart + ")";
                        if (ApplicationController.current().studySettings().includeFavorites()) {
                            query = query + " AND " + fWith;
                        }
                        query = StringsKt.replace(query, "{join}", " WHERE " + fWith, false);
                        break;
                    case 10:
                        // The threshold is written into the SQL as a number literal. A row matches
                        // when any right, wrong or plain LAST_ column of an enabled mode is
                        // greater than it; for example, with a threshold of 1000, a LAST_DRAWN of
                        // 1200 matches.
                        long now = Utils.Companion.recentThreshold();
                        String lastPart3 = " " + filter + ".INCLUDED = 1 AND " + filter + ".ADDED = 1 AND (";
                        if (ApplicationController.current().studySettings().studyDrawing()) {
                            lastPart3 = lastPart3 + filter + ".LAST_DRAWN_RIGHT > " + now + " OR " + filter + ".LAST_DRAWN_WRONG > " + now + " OR " + filter + ".LAST_DRAWN > " + now + " ";
                        }
                        if (ApplicationController.current().studySettings().studyTranslation()) {
                            lastPart3 = lastPart3 + (StringsKt.endsWith(lastPart3, " ", false) ? " OR" : "") + " " + filter + ".LAST_TRANSLATED_RIGHT > " + now + " OR " + filter + ".LAST_TRANSLATED_WRONG > " + now + " OR " + filter + ".LAST_TRANSLATED > " + now + " ";
                        }
                        if (ApplicationController.current().studySettings().studyReading()) {
                            lastPart3 = lastPart3 + (StringsKt.endsWith(lastPart3, " ", false) ? " OR" : "") + " " + filter + ".LAST_READING_RIGHT > " + now + " OR " + filter + ".LAST_READING_WRONG > " + now + " OR " + filter + ".LAST_READING > " + now + " ";
                        }
                        String fWith2 = lastPart3 + ")";
                        if (ApplicationController.current().studySettings().includeFavorites()) {
                            query = query + " AND " + fWith2;
                        }
                        query = StringsKt.replace(query, "{join}", " WHERE " + fWith2, false);
                        break;
                    default:
                        // Other kinds get an empty filter: every row of the studied lists is kept,
                        // and the favorites select keeps only its FAVORITE test.
                        query = StringsKt.replace(query, "{join}", "", false);
                        break;
                }
            } else {
                // A single list: its per-language section columns are selected as well
                String sectionRu = " DLS.SECTION_RUSSIAN, ";
                String sectionDe = " DLS.SECTION_GERMAN, ";
                String sectionEs = " DLS.SECTION_SPANISH, ";
                if (!useCharacters) {
                    String fr = ApplicationController.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                    String es = ApplicationController.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                    String de = ApplicationController.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                    String ru = ApplicationController.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                    // The section language is a setting separate from the translation language.
                    // SECTION and SECTION_FRENCH are always selected, and only the matching one of
                    // the Spanish, German and Russian slots is real, which keeps exactly five
                    // section columns.
                    if (ApplicationController.current().sectionLanguage() != 4) {
                        sectionEs = "'',";
                    }
                    if (ApplicationController.current().sectionLanguage() != 6) {
                        sectionDe = "'',";
                    }
                    if (ApplicationController.current().sectionLanguage() != 7) {
                        sectionRu = "'',";
                    }
                    String pt = ApplicationController.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                    String tr = ApplicationController.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                    String idn = ApplicationController.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                    String th = ApplicationController.current().translationLanguage() == 9 ? " TD.THAI, " : "'',";
                    query = " SELECT " + columnList
                            + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                            + fr + es + de + ru
                            + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER,  DLS.SECTION,  DLS.SECTION_FRENCH, "
                            + sectionEs + sectionDe + sectionRu + pt + tr + idn + th
                            + (ApplicationController.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                            + " FROM  DRAWING_LIST_STUDY DLS  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = DLS.STUDY_ID AND DLS.LIST_ID = "
                            + drawingList.getListId()
                            + ")  JOIN DICTIONARY D ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
                } else {
                    String fr = ApplicationController.current().translationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                    String es = ApplicationController.current().translationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                    String de = ApplicationController.current().translationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                    String ru = ApplicationController.current().translationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                    if (ApplicationController.current().sectionLanguage() != 4) {
                        sectionEs = "'',";
                    }
                    if (ApplicationController.current().sectionLanguage() != 6) {
                        sectionDe = "'',";
                    }
                    if (ApplicationController.current().sectionLanguage() != 7) {
                        sectionRu = "'',";
                    }
                    String pt = ApplicationController.current().translationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                    String tr = ApplicationController.current().translationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                    String idn = ApplicationController.current().translationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                    String th = ApplicationController.current().translationLanguage() == 9 ? " TD.THAI, " : "'',";
                    query = " SELECT " + columnList
                            + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                            + fr + es + de + ru
                            + " D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.ENTRY_ORDER,  DLS.SECTION,  DLS.SECTION_FRENCH, "
                            + sectionEs + sectionDe + sectionRu + pt + tr + idn + th
                            + (ApplicationController.current().translationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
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
                WordEntry item = Utils.Companion.studyFromCursor(cursor, false);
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
                item.setRussian(s8);
                item.setCountIndex(cursor.getInt(40));
                item.setJapanesePriority(cursor.getInt(41));
                item.setIndexB(cursor.getInt(42));
                cursor.getInt(43);
                // the row position is stored instead of the entry order column
                item.setFlagWidth(index);
                // Only the single-list query selects the DLS.SECTION columns. They occupy indexes
                // 44 to 48 and push the remaining columns from 44 to 49, which is why
                // fillStudyItem starts at a different index in each branch.
                if (!StringsKt.contains(query, "DLS.SECTION", false)) {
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
                return (ArrayList) CollectionsKt.toMutableList((Collection) CollectionsKt.sortedWith(result, new ReportComparator(6)));
            }
            return result;
        } catch (Exception e) {
            Utils.Companion.logError(e + "\r\n" + query);
            return result;
        }
    }

   public final ArrayList getDrawingStudiesForCounts2(boolean searchAll, boolean getFavorites, String selectedLists) {
      String str = "";
      SQLiteDatabase dbro = this.getReadableDatabase();
      ArrayList result = new ArrayList();
      String query = "";
      Cursor c = null;
      if (getFavorites) {
         query = " SELECT " + this.columns + " FROM  DRAWING_STUDY DS  WHERE DS.FAVORITE = 1 ";
      } else {
         boolean dfo = false;
         if (!searchAll) {
            if (ApplicationController.current().getSettings().includeFavorites()) {
               dfo = true;
            }
         }

         // With favorites included, a LEFT join keeps favorites that belong to no list. Otherwise
         // the inner join returns only studies in the selected lists.
         String dfo2 = dfo ? "LEFT" : "";
         // selectedLists is pasted after IN as is, so it must be a non-empty parenthesised list.
         if (selectedLists == null || selectedLists.length() == 0) {
            throw new NullPointerException();
         }
         String whereLists1 = " DL.LIST_ID IN ";
         String whereLists2 = selectedLists;

         if (ApplicationController.current().getSettings().includeFavorites() && !searchAll) {
            str = " OR DS.FAVORITE = 1 ";
         }

         String whereFavorites = str;
         // DISTINCT drops the repeat rows a study gets when it sits in several selected lists.
         query = " SELECT DISTINCT " + this.columns + " FROM  DRAWING_STUDY DS " + dfo2 + " JOIN DRAWING_LIST_STUDY DL ON (DL.STUDY_ID = DS.STUDY_ID)  WHERE  ( " + whereLists1 + whereLists2 + "  ) " + whereFavorites;
      }

      try {
         c = dbro.rawQuery(query, kotlin.collections.CollectionsKt.emptyList().toArray(new String[0]));

         while(c.moveToNext()) {
            Utils.Companion utils = UtilsHolder.companion;
            result.add(utils.readDrawingStudy(c, false));
         }
      } catch (Exception error) {
         Utils.Companion utils = UtilsHolder.companion;
         utils.logError(error, "getDrawingStudiesForCounts()", query);
      }

      // c stays null when rawQuery itself throws.
      if (c != null) {
         c.close();
      }

      return result;
   }

   public final List<String> getRandomEntries(String question, String transcription, boolean romaji, boolean exclude, boolean searchKanji, boolean strictMatching) {
      ArrayList randomEntries;
      SQLiteDatabase dbro = this.getReadableDatabase();
      String baseQuery;
      if (!searchKanji) {
         String francais = "'',";
         String espanol = "'',";
         String deutsch = "'',";
         String russian = "'',";
         String portuguese = "'',";
         String turkish = "'',";
         String indonesian = "'',";
         String thai = "'',";
         // The last placeholder has no trailing comma because it ends the select list. Each unused
         // language keeps a '' column, so the column count and indexes 0 to 2 stay fixed.
         String vietnamese = "''";
         // Only the column for the current language replaces its placeholder. Any other value
         // leaves all of them empty.
         if (ApplicationController.current().getLanguage() == 2) {
            francais = " TD.FRENCH, ";
         }

         if (ApplicationController.current().getLanguage() == 4) {
            espanol = " TD.SPANISH, ";
         }

         if (ApplicationController.current().getLanguage() == 6) {
            deutsch = " TD.GERMAN, ";
         }

         if (ApplicationController.current().getLanguage() == 7) {
            russian = " TD.RUSSIAN, ";
         }

         if (ApplicationController.current().getLanguage() == 17) {
            portuguese = " TD.PORTUGUESE, ";
         }

         if (ApplicationController.current().getLanguage() == 14) {
            turkish = " TD.TURKISH, ";
         }

         if (ApplicationController.current().getLanguage() == 15) {
            indonesian = " TD.INDONESIAN, ";
         }

         if (ApplicationController.current().getLanguage() == 9) {
            thai = " TD.THAI, ";
         }

         if (ApplicationController.current().getLanguage() == 10) {
            vietnamese = " TD.VIETNAMESE ";
         }

         // Single quotes are doubled because the question is spliced into the SQL as a string
         // literal.
         String escapedQuestion = question.replace("'", "''");
         baseQuery = " SELECT DISTINCT  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, " + francais + espanol + deutsch + russian + portuguese + turkish + indonesian + thai + vietnamese + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
         baseQuery = baseQuery + " WHERE D.JAPANESE != '" + escapedQuestion + "' AND D.KANA != '" + escapedQuestion + '\'';
         if (romaji) {
            if (exclude) {
               baseQuery = baseQuery + " AND D.ROMAJI != '" + transcription.replace("'", "''") + "' ";
            }
         } else if (exclude) {
            baseQuery = baseQuery + " AND D.KANA != '" + transcription.replace("'", "''") + "' ";
         }

         if (strictMatching) {
            // The candidate's kana must have as many characters as the question, e.g. a
            // 3-character question only pulls 3-character KANA values.
            baseQuery = baseQuery + " AND LENGTH(D.KANA) = " + question.length() + " ";
         }
      } else {
         // On and kun readings are joined with ';', which later becomes "<br>" so they show on
         // separate lines. Column 1 holds kana readings and column 2 holds romaji. Kana characters
         // and characters with no reading at all are excluded.
         baseQuery = " SELECT  C.CHARACTER,  C.READING_ON||';'||C.READING_KUN,  C.READING_ON_ROMAJI||';'||C.READING_KUN_ROMAJI  FROM  TRANSLATIONS.CHARACTERS C  WHERE C.KANA = 0 AND C.CHARACTER != '" + question.replace("'", "''") + "' AND (COALESCE(C.READING_KUN, '') != '' OR COALESCE(C.READING_ON, '') != '') ";
      }

      // Up to 10 rows in random order, so repeated calls give different distractors.
      baseQuery = baseQuery + " ORDER BY RANDOM() LIMIT 10 ";
      randomEntries = new ArrayList();
      Cursor cursor = dbro.rawQuery(baseQuery, kotlin.collections.CollectionsKt.emptyList().toArray(new String[0]));

      while(cursor.moveToNext()) {
         if (searchKanji) {
            randomEntries.add(this.characterReadings(cursor, romaji));
         } else if (romaji) {
            String romajiText = cursor.getString(2);
            randomEntries.add(StringsKt.trim(romajiText.replace(";", "<br>")).toString());
         } else {
            String kanaText = cursor.getString(1);
            randomEntries.add(StringsKt.trim(kanaText.replace(";", "<br>")).toString());
         }
      }

      cursor.close();

      if (strictMatching && randomEntries.isEmpty()) {
         // Nothing matched the length filter, so the query runs once more with strictMatching
         // false; that second call cannot recurse again.
         return this.getRandomEntries(question, transcription, romaji, exclude, searchKanji, false);
      }

      return randomEntries;
   }

   /**
    * The on and kun readings of the character of the cursor's row (its character, kana readings
    * and romaji readings), as the quiz shows them: the romaji ones with [romaji].
    */
   private String characterReadings(Cursor cursor, boolean romaji) {
      // Readings from the character row: dashes removed, okurigana after '.' cut off, empty ones dropped
      String readingsText = cursor.getString(romaji ? 2 : 1);
      List parts = StringsKt.split(readingsText, new String[]{","}, false, 0);
      ArrayList readings = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) parts, 10));

      for(Object item : (Iterable) parts) {
         String reading = ((String) item).replace("-", "");
         if (StringsKt.contains(reading, ".", false)) {
            String stem = (String) CollectionsKt.first(StringsKt.split(reading, new String[]{"."}, false, 0));
            if (stem != null) {
               reading = stem;
            } else {
               reading = "";
            }
         }

         readings.add(reading);
      }

      ArrayList nonEmptyReadings = new ArrayList();

      for(Object element : readings) {
         if (((String) element).length() > 0) {
            nonEmptyReadings.add(element);
         }
      }

      String meaning = StringsKt.trim(CollectionsKt.joinToString((Iterable) CollectionsKt.distinct(nonEmptyReadings), ", ", "", "", -1, "...", null).replace(";", "<br>")).toString();
      String character = cursor.getString(0);
      // Translated on/kun readings ("on|kun") replace the raw ones when available
      String translation = (String) this.translations.get(character);
      if (translation != null) {
         // Each translation value must contain '|', since both halves are read.
         String onReadings = StringsKt.trim((String) StringsKt.split(translation, new String[]{"|"}, false, 0).get(0)).toString();
         String kunReadings = StringsKt.trim((String) StringsKt.split(translation, new String[]{"|"}, false, 0).get(1)).toString();
         String fallback = "";
         // The raw readings are kept only when both translated halves are empty.
         if (onReadings.length() <= 0 && kunReadings.length() <= 0) {
            fallback = meaning;
         }

         if (onReadings.length() > 0) {
            if (ApplicationController.current().getSettings().getReadingMode() == 1) {
               // In romaji mode on readings are upper-cased and kun readings are left as
               // converted, keeping the two kinds apart.
               onReadings = new KanaConverter(4).toRomaji(onReadings, false).toUpperCase(Locale.ROOT);
            }

            meaning = onReadings.replace(";", ", ");
         } else {
            meaning = fallback;
         }

         if (kunReadings.length() > 0) {
            if (ApplicationController.current().getSettings().getReadingMode() == 1) {
               kunReadings = new KanaConverter(4).toRomaji(kunReadings, false);
            }

            // The break is added only between two non-empty parts.
            if (meaning.length() > 0) {
               meaning = meaning.concat("<br>");
            }

            meaning = meaning + kunReadings.replace(";", ", ");
         }
      }

      return meaning;
   }

   /** The readings of [character] in the form that getRandomEntries gives those of the others. */
   public final String getCharacterReadings(String character, boolean romaji) {
      Cursor cursor = this.getReadableDatabase().rawQuery(" SELECT  C.CHARACTER,  C.READING_ON||';'||C.READING_KUN,  C.READING_ON_ROMAJI||';'||C.READING_KUN_ROMAJI  FROM  TRANSLATIONS.CHARACTERS C  WHERE C.CHARACTER = ? ", new String[]{character});
      String readings = cursor.moveToNext() ? this.characterReadings(cursor, romaji) : "";
      cursor.close();
      return readings;
   }

    /**
     * Loads the JLPT lookup maps, the kana and the kanji components from the assets. Each map is
     * read only while it is empty, so the application's start can call this every time.
     */
    public final void loadAssetData() {
        loadJlptLists();
        loadKanas();
        loadComponents();
    }

    /**
     * Indexes one line of all_words.txt. The word is the key of byId, and the value keeps the other
     * fields as "pronunciation|reference|translation|group".
     */
    public final void insertWordIndex(String kanji, String pronunciation, String reference, String translation, String wordGroup) {
        byId.put(kanji, pronunciation + "|" + reference + "|" + translation + "|" + wordGroup);
    }

    /**
     * Indexes one line of kanas.txt. The kana is the key of entryMap, and the value keeps the other
     * fields as "reading|english|german|french|example|start", where start is the position of the
     * kana in the example.
     */
    public final void insertCharacter(String kana, String reading, String englishTranslation, String germanTranslation, String frenchTranslation, String exampleSentence, String sentenceStartIndex) {
        entryMap.put(kana, reading + "|" + englishTranslation + "|" + germanTranslation + "|" + frenchTranslation + "|" + exampleSentence + "|" + sentenceStartIndex);
    }

    public final ArrayList<Verb> getDrawingLists(int listId, boolean withCounts) {
        return queryDrawingLists(listId, withCounts);
    }

    public final ArrayList<HistoryData> getHistory(int type) {
        return getHistoryData2(type);
    }

    public final void resetProgress() {
        resetProgress2();
    }

    /**
     * Study rows of one study id, or with isList of a comma-separated list of ids, with their
     * dictionary data, and with withKanji the data of the character itself.
     */
    public final ArrayList<WordEntry> getDrawingStudies(String character, boolean isList, boolean withKanji) {
        return queryStudyEntries(isList, withKanji, false, false, character);
    }

    public final ArrayList<WordEntry> searchStudies(String character) {
        return queryStudyEntries(false, false, false, false, character);
    }

    public final ArrayList<WordEntry> searchStudies(String character, boolean isList, boolean withKanji) {
        return queryStudyEntries(isList, withKanji, false, false, character);
    }

    public final ArrayList<WordEntry> findEntries(String character, boolean isList, boolean withKanji) {
        return queryStudyEntries(isList, withKanji, false, false, character);
    }

    public final ArrayList<WordEntry> getDrawingStudies(Verb drawingList, boolean useCharacters) {
        return buildQuery(drawingList, useCharacters);
    }

    public final ArrayList<WordEntry> getListStudies(Verb drawingList, boolean useCharacters) {
        return buildQuery(drawingList, useCharacters);
    }

    public final ArrayList<WordEntry> queryDrawingStudies(Verb drawingList, boolean useCharacters) {
        return buildQuery(drawingList, useCharacters);
    }

    public final List<String> getCurrentElements2() {
        return getCurrentElements2(this);
    }

    public final ArrayList<String> getCharactersByComponent(String character) {
        return getCharactersByComponent(this, character);
    }

    public static ArrayList<WordEntry> getDrawingStudies(StudyDatabaseHelper helper, Verb drawingList, boolean useCharacters, int mask) {
        return buildQueryDefault(helper, drawingList, useCharacters, mask);
    }

    public static void clearDrawingStudy(StudyDatabaseHelper helper, int listId) {
        clearDrawingStudy2(helper, listId);
    }

    public final List<WordEntry> findByPinyin(String pinyin) {
        return getStudiesByPinyin(pinyin);
    }

    public final ArrayList<WordEntry> findLists(String character) {
        return getDrawingStudiesContaining(character);
    }

    /**
     * The study rows whose ids are the keys of the map, each with its dictionary data.
     */
    public final ArrayList<WordEntry> loadItems(LinkedHashMap studyIds) {
        return getDrawingStudiesFromCharacters2(studyIds);
    }

    public final ArrayList<WordEntry> findStudies(LinkedHashMap studyIds) {
        return getDrawingStudiesFromCharacters2(studyIds);
    }

    public final void storeCharacters(LinkedHashMap studyIds) {
        markTemporaryStudies(studyIds);
    }

    public final void saveItem(int listId, String studyId, String section, String sectionFrench, String sectionSpanish, String sectionGerman, String sectionRussian, SQLiteDatabase database) {
        addDrawingStudy2(listId, studyId, section, sectionFrench, sectionSpanish, sectionGerman, sectionRussian, database);
    }

    public final void insertDrawingListItem(int listId, String studyId, String section, String sectionFrench, String sectionSpanish, String sectionGerman, String sectionRussian, SQLiteDatabase database) {
        addDrawingStudy2(listId, studyId, section, sectionFrench, sectionSpanish, sectionGerman, sectionRussian, database);
    }

    public final ArrayList<String> getListSections(int listId) {
        return getSections(listId);
    }

    public final ArrayList<String> getTranslations(int listId) {
        return getSections(listId);
    }

    public final ArrayList<ReferenceItem> allExamples(String raw) {
        return getGrammar(raw);
    }

    public final void updateList(Verb drawingList) {
        updateDrawingList(drawingList);
    }

    public final void setFavorite(WordEntry drawingStudy) {
        updateFavorite(drawingStudy);
    }

    public final void markHistory(WordEntry drawingStudy) {
        updateHistory(drawingStudy);
    }

    public final void addToHistory(WordEntry drawingStudy) {
        updateHistory(drawingStudy);
    }

    public final void addToRecent(WordEntry drawingStudy) {
        updateHistory(drawingStudy);
    }

    public final void loadEntry(WordEntry drawingStudy) {
        updateHistory(drawingStudy);
    }

    public final void clearSession() {
        resetCurrentElements2();
    }

    public final void refreshSession() {
        resetCurrentElements2();
    }

    public final void resetExerciseCounts(boolean favorites, boolean history) {
        clearFavoriteAndHistory(favorites, history);
    }

    public final void resetStudy(boolean favorites, boolean history) {
        clearFavoriteAndHistory(favorites, history);
    }

    public final void clearStudySelection() {
        resetProgress2();
    }

    /**
     * Deletes the list and its study links. Errors are logged with the SQL and not rethrown.
     */
    public final void removeDrawingList(int listId) {
        SQLiteDatabase db = getWritableDatabase();
        String sql = " DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID = ? ";
        try {
            db.execSQL(sql, new Object[]{listId});
            sql = " DELETE FROM DRAWING_LIST WHERE LIST_ID = ? ";
            db.execSQL(sql, new Object[]{listId});
        } catch (Exception e) {
            Utils.Companion.logError(e, "removeDrawingList(" + listId + ")", sql);
        }
    }

    /**
     * Every drawing list with its counts, checked when the study belongs to it.
     */
    public final ArrayList<Verb> getDrawingStudyLists(String studyId) {
        ArrayList<Verb> lists = queryDrawingLists(-1, true);
        String sql = " SELECT DISTINCT LIST_ID FROM DRAWING_LIST_STUDY WHERE STUDY_ID = ? ";
        ArrayList<Integer> listIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(sql, new String[]{studyId});
            while (cursor.moveToNext()) {
                listIds.add(cursor.getInt(0));
            }
        } catch (Exception e) {
            Utils.Companion.logError(e, "getDrawingStudyLists(" + studyId + ")", sql);
        }
        if (cursor != null) {
            cursor.close();
        }
        for (Verb list : lists) {
            list.checked = listIds.contains(list.getListId());
        }
        return lists;
    }

    public final void prepare() {
        prepareDatabase();
    }

    public final void refresh() {
        refreshAfterRestore();
    }

    /**
     * Resets the study lists: favorites, history and progress, excluded items, and the lists the
     * user made. The open screens are refreshed afterwards.
     */
    public final void reset() {
        ResetStudyListsAction.INSTANCE.invoke();
    }

    /**
     * Compacts the database file with VACUUM on a worker thread, while the progress dialog shows.
     */
    public final void clean(Context context) {
        MainActivity activity = MainActivity.instance;
        if (activity != null) {
            activity.showProgressDialog(R.drawable.ic_action_transfer, context.getString(R.string.hard_database_reset), true, false);
        }
        new Thread(() -> {
            getWritableDatabase().execSQL("VACUUM");
            if (activity != null) {
                activity.runOnUiThread(() -> activity.showProgressDialog(0, "", false, false));
            }
        }).start();
    }

    /**
     * True while the bundled databases still have to be installed or updated.
     */
    public final boolean getNeedsUpdate() {
        return needsRefresh;
    }

    public final boolean isLoading() {
        return needsRefresh;
    }

    public final boolean isUpdating() {
        return needsRefresh;
    }

    public final boolean getNeedsPrepare() {
        return needsRefresh;
    }

    public final void setNeedsPrepare(boolean value) {
        needsRefresh = value;
    }

    /**
     * Readings and meanings of common kanji, "on|kun|meanings|kun with okurigana", with the
     * meanings of each language separated by '$'.
     */
    public final LinkedHashMap<String, String> getKanjiReadings() {
        return translations;
    }

    public final LinkedHashMap<String, String> getLlPolish() {
        return translations;
    }

    /**
     * JLPT levels by dictionary entry id, one level or several separated by ','.
     */
    public final LinkedHashMap<String, String> getWordLevels() {
        return entryLevels;
    }

    /**
     * JLPT level of each kanji.
     */
    public final LinkedHashMap<String, Integer> getKanjiLevels() {
        return drawingLists;
    }

    public final LinkedHashMap<String, String> getWords() {
        return byId;
    }

    public final LinkedHashMap<String, String> getDictionary() {
        return byId;
    }

    /**
     * The basic words open without a subscription.
     */
    public final ArrayList<String> getUnlockedWords() {
        return elementNames;
    }

    public final ArrayList<String> getExcludedKanji() {
        return entries;
    }

    /**
     * Characters of the JLPT vocabulary.
     */
    public final ArrayList<String> getAvailableCharacters() {
        return items;
    }

    public final LinkedHashMap<String, String> getAllComponents() {
        return componentsMap;
    }

    public final String getLanguageColumn() {
        return columns;
    }

    public final String getTitleText() {
        return exactMatchLabel;
    }

    public final void setTitleText(String text) {
        exactMatchLabel = text;
    }

    public final String getSubtitleText() {
        return prefixLabel;
    }

    public final void setSubtitleText(String text) {
        prefixLabel = text;
    }

    public final String getHeaderText() {
        return suffixLabel;
    }

    public final void setHeaderText(String text) {
        suffixLabel = text;
    }

    public final String getFooterText() {
        return containsLabel;
    }

    public final void setFooterText(String text) {
        containsLabel = text;
    }

    public final String getCaptionText() {
        return fallbackLabel;
    }

    public final void setCaptionText(String text) {
        fallbackLabel = text;
    }

    public final String getSummaryText() {
        return currentFilter;
    }

    public final void setSummaryText(String text) {
        currentFilter = text;
    }

    /**
     * The name shown for studies that belong to no list.
     */
    public final String getDescriptionText() {
        return listName;
    }

    public final void setDescriptionText(String text) {
        listName = text;
        favoritesListName = text;
    }

    public final String getMessageText() {
        return orderBy;
    }

    public final void setMessageText(String text) {
        orderBy = text;
    }

    public final String getHintText() {
        return groupBy;
    }

    public final void setHintText(String text) {
        groupBy = text;
    }

    /**
     * The WHERE clause that matches a search pattern against whole words of the translation
     * column of the language.
     */
    /**
     * The condition of a search by meaning: the pattern given in place of '?' ("'* word *'")
     * matches a whole word of the meanings in that language, case and separators aside.
     */
    public final String translationCondition(int language) {
        return getLanguageName(language);
    }

    /**
     * Reads the five language columns that start at start; see fillStudyItem.
     */
    public static void readStudyExtras(WordEntry item, Cursor cursor, int start) {
        fillStudyItem(item, cursor, start);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** A search over the whole dictionary, not limited to one study list. */
    public final ArrayList<WordEntry> searchEntries(String search, int searchType, int form, int translationLanguage, int searchLanguage, boolean partialMatch, boolean groupSiblings, int dictionaryListType) {
        return searchEntries(search, searchType, form, translationLanguage, searchLanguage, partialMatch, groupSiblings, dictionaryListType, 0);
    }

    /**
     * The entries of a grammar list of the reference screen: condition is a ready-made SQL
     * condition, such as "IS_PARTICLE = 1", and searchType 9 applies it to the dictionary.
     */
    public final ArrayList<WordEntry> getStudyListByQuery(String condition, int searchType, int form, int translationLanguage, int searchLanguage, boolean partialMatch, boolean groupSiblings, int dictionaryListType, int listId) {
        return searchEntries(condition, searchType, form, translationLanguage, searchLanguage, partialMatch, groupSiblings, dictionaryListType, listId);
    }

    /** The kana of kanas.txt, each with its reading, translations and example. */
    public final LinkedHashMap getKanaTags() {
        return entryMap;
    }

    /** The entries of a character or word, as findEntries gives them. */
    public final ArrayList<WordEntry> searchEntries(String search, boolean isList, boolean withKanji) {
        return findEntries(search, isList, withKanji);
    }

    // ANCHOR Item details
    /** The components of each character, by character. */
    public final LinkedHashMap<String, String> getMeanings() {
        return componentsMap;
    }

    // ANCHOR Study lists (lists area)
    /** Takes the studies out of the list. */
    public final void removeDrawingStudies(int listId, List items) {
        removeDrawingStudies2(listId, items);
    }

    /** The words of the dictionary index, by word. */
    public final LinkedHashMap getItemById() {
        return byId;
    }

    /**
     * The study rows of a study id, or with isList of a comma-separated list of ids, with the data
     * of their character when withKanji is set. A row written in kana only gets its study id as
     * writing.
     */
    public final ArrayList<WordEntry> setupStatements(String character, boolean isList, boolean withKanji) {
        return queryStudyEntries(isList, withKanji, false, false, character);
    }


    /** The study ids of every item in the user's own lists (those without a uuid). */
    public final ArrayList<String> getUserListKanji() {
        ArrayList<String> ids = new ArrayList<>();
        String sql = " SELECT DISTINCT DLS.STUDY_ID FROM DRAWING_LIST_STUDY DLS JOIN DRAWING_LIST DL ON (DL.LIST_ID = DLS.LIST_ID) WHERE IFNULL(DL.UUID, '') = '' ";
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(sql, new String[0]);
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Utils.Companion.logError(e, "getUserListKanji()", sql);
        } finally {
            if (cursor != null) cursor.close();
        }
        return ids;
    }

    /** The words of the vocabulary lists, the keys of listsById. */
    public final java.util.Set<String> getListsWords() {
        return listsById.keySet();
    }
}
