package app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.classes.CustomFragment;
import com.calderix.japaneseguru.classes.Utils;
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment;
import com.calderix.japaneseguru.ui.study.classes.WriterMatcher;

import app.tasks.AppActionTask;
import core.AppContainer;
import f8.p_2;
import helpers.ConjugationTextHelper;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;

public final class StudyDatabaseHelper extends SQLiteOpenHelper {
    public boolean ready;
    public final ApplicationController appController;
    public final LinkedHashMap cacheMap;
    public final ArrayList cacheList;
    public final LinkedHashMap extraCacheMap;
    public final SharedPreferences preferences;
    public boolean convertTimes;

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
        if (X6.i.v("db_backup.sql", files)) {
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
                            if (f8.h_2.Y(line).toString().length() > 0) {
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
                        List parts = f8.h_2.L(statement, new String[]{"|"});
                        // Test order matters: "INSERT INTO DRAWING_LIST" is also the start of the
                        // DRAWING_LIST_STUDY text, so the longer name is tested first. Swapping
                        // the branches could send study rows to the 20-argument insert.
                        if (p_2.t(statement, "UPDATE DRAWING_STUDY SET")) {
                            // This update has no per-line try. A failure or a missing argument
                            // here ends the whole replay in the outer catch, and the backup files
                            // stay on disk.
                            database.execSQL((String) parts.get(0), new String[]{(String) parts.get(1)});
                        } else if (p_2.t(statement, "INSERT INTO DRAWING_LIST_STUDY")) {
                            try {
                                // Seven arguments are passed as they are. A row that fails for any
                                // reason is dropped without a log.
                                database.execSQL((String) parts.get(0), new String[]{(String) parts.get(1), (String) parts.get(2), (String) parts.get(3), (String) parts.get(4), (String) parts.get(5), (String) parts.get(6), (String) parts.get(7)});
                            } catch (Exception unused) {
                            }
                        } else if (p_2.t(statement, "INSERT INTO DRAWING_LIST")) {
                            try {
                                // Fields 2 and 5 only map '§' back to '|'. The other fields also
                                // turn "/r" and "/n" into CR and LF, so "a§b/nc" is stored as
                                // "a|b", a line feed, then "c". A line with fewer than 21 parts
                                // throws and is skipped.
                                database.execSQL((String) parts.get(0), new String[]{(String) parts.get(1), p_2.s((String) parts.get(2), "\u00a7", "|"), p_2.s(p_2.s(p_2.s((String) parts.get(3), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(4), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s((String) parts.get(5), "\u00a7", "|"), p_2.s(p_2.s(p_2.s((String) parts.get(6), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(7), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(8), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(9), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(10), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(11), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(12), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(13), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(14), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(15), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(16), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(17), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(18), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(19), "\u00a7", "|"), "/r", "\r"), "/n", "\n"), p_2.s(p_2.s(p_2.s((String) parts.get(20), "\u00a7", "|"), "/r", "\r"), "/n", "\n")});
                            } catch (Exception unused) {
                            }
                        } else if (p_2.t(statement, "INSERT INTO DRAWING_HISTORY_")) {
                            try {
                                if (p_2.t(statement, "INSERT INTO DRAWING_HISTORY_YEAR")) {
                                    // YEAR rows carry 11 arguments, while the other history tables
                                    // carry 10. Fields 2, 3 and 5 are the only ones unescaped, and
                                    // failures are logged with the SQL and first argument.
                                    database.execSQL((String) parts.get(0), new String[]{(String) parts.get(1), p_2.s((String) parts.get(2), "\u00a7", "|"), p_2.s((String) parts.get(3), "\u00a7", "|"), (String) parts.get(4), p_2.s((String) parts.get(5), "\u00a7", "|"), (String) parts.get(6), (String) parts.get(7), (String) parts.get(8), (String) parts.get(9), (String) parts.get(10), (String) parts.get(11)});
                                } else {
                                    database.execSQL((String) parts.get(0), new String[]{(String) parts.get(1), p_2.s((String) parts.get(2), "\u00a7", "|"), p_2.s((String) parts.get(3), "\u00a7", "|"), (String) parts.get(4), p_2.s((String) parts.get(5), "\u00a7", "|"), (String) parts.get(6), (String) parts.get(7), (String) parts.get(8), (String) parts.get(9), (String) parts.get(10)});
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
                DrawingStudyBase drawingStudyBase = (DrawingStudyBase) iterator.next();
                try {
                    // The item's reading is used as STUDY_ID. A failing row is logged, the loop
                    // goes on, and the rest are still committed.
                    database.execSQL(" DELETE FROM DRAWING_LIST_STUDY WHERE STUDY_ID = ? AND LIST_ID = ? ", new Object[]{drawingStudyBase.reading, Integer.valueOf(listId)});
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
        ApplicationController applicationController = ApplicationController.instance;
        String str = AppContainer.getApplication().getPreferences().lastDayKey;
        Utils.Companion utils = UtilsHolder.companion;
        // The session counters reset only when the stored day key differs from today's, so
        // repeated calls on one day keep them.
        if (!Intrinsics.areEqual(str, utils.getDayKey())) {
            AppContainer.getApplication().getPreferences().sessionStartTime = 0L;
            AppContainer.getApplication().getPreferences().sessionCount = 0;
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
                android.support.v4.media.session.a.d(inputStream, fileOutputStream);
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
                m4.c_2 crashlytics = m4.c_2.a();
                String message = "Copying translations database : " + e;
                q4.q_2 core = crashlytics.a;
                long elapsed = System.currentTimeMillis() - core.d;
                q4.n_2 controller = core.g;
                q4.l_2 logTask = new q4.l_2(controller, elapsed, message);
                controller.e.r(logTask);
            } catch (Exception unused3) {
            }
            if (p_2.t("google", "debug")) {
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
}
