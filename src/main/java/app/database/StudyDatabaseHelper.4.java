package app.database;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.tasks.AppActionTask;
import com.calderix.japaneseguru.MainActivity;
import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.classes.Utils;

import core.AppContainer;
import f8.p_2;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class StudyDatabaseHelper extends SQLiteOpenHelper {

    public static boolean debug;
    public final SharedPreferences preferences;
    public boolean convertTimes;
    public String currentFilter;
    public boolean needsRefresh;
    public final Object lock;
    public boolean ready;
    public final ApplicationController appController;
    public final LinkedHashMap entryMap;
    public final LinkedHashMap listCache;
    public final LinkedHashMap componentsMap;
    public final LinkedHashMap listsById2;
    public final String allStudyColumns;

    /**
     * Searches examples by up to two terms. An empty term gives no WHERE clause, and every example
     * is returned. A filterMode of zero or below returns all matches without paging.
     */
    public final ArrayList getExamples(int filterMode, String raw) {
        SQLiteDatabase _db = this.getReadableDatabase();
        List examplesList = (List)(new ArrayList());
        // The column name is spliced into the SQL text, so it must stay one of these fixed names.
        // Unlisted language codes keep ENGLISH.
        String english = "ENGLISH";
        if (AppContainer.getInstance().language == 2) {
            english = "FRENCH";
        } else if (AppContainer.getInstance().language == 4) {
            english = "SPANISH";
        } else if (AppContainer.getInstance().language == 6) {
            english = "GERMAN";
        } else if (AppContainer.getInstance().language == 7) {
            english = "RUSSIAN";
        } else if (AppContainer.getInstance().language == 17) {
            english = "PORTUGUESE";
        } else if (AppContainer.getInstance().language == 14) {
            english = "TURKISH";
        } else if (AppContainer.getInstance().language == 15) {
            english = "INDONESIAN";
        } else if (AppContainer.getInstance().language == 9) {
            english = "THAI";
        } else if (AppContainer.getInstance().language == 10) {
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
        if (f8.h_2.u(raw, "|")) {
            text = f8.h_2.Y((String) f8.h_2.L(raw, new String[] { "|" }).get(0)).toString();
            otherText = f8.h_2.Y((String) f8.h_2.L(raw, new String[] { "|" }).get(1)).toString();
        }

        String term = p_2.s(text, "'", "''");
        String otherTerm = p_2.s(otherText, "'", "''");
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
            ExampleEntry story = new ExampleEntry();
            cursor.getString(0);
            String string2 = cursor.getString(1);
            story.japanese = string2;

            // A transcription setting of 0 shows READING (column 2); any other value shows ROMAJI
            // (column 3).
            String string3 = cursor
                    .getString(AppContainer.getInstance().getSettings().transcription == 0 ? 2 : 3);
            story.reading = string3;

            String _string = cursor.getString(4);
            story.translation = _string;
            if (!cursor.isNull(4)) {
                cursor.getString(4);
            }

            // A null WORDS value becomes an empty string, so callers never get null words.
            String string4 = cursor.isNull(5) ? null : cursor.getString(5);
            String str = string4;
            if (string4 == null) {
                str = "";
            }

            story.words = str;
            examplesList.add(story);
        }

        cursor.close();
        return (ArrayList) examplesList;
    }

    public final ArrayList getFavoriteDrawingStudies2() {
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
                DrawingStudy studyModel = Utils.Companion.readDrawingStudy(cursor, true);
                // CUSTOM_TEXT is appended after allStudyColumns, so index 30 is only correct while
                // allStudyColumns expands to exactly 30 columns (indexes 0 to 29) read by
                // readDrawingStudy.
                studyModel.customText = (cursor.isNull(30) ? null : cursor.getString(30));
                if (studyModel.customText == null) {
                    studyModel.customText = "";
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
    public final ArrayList getGrammar(String raw) {
        SQLiteDatabase _db = this.getReadableDatabase();
        List examplesList = (List) (new ArrayList());
        String english = "ENGLISH";
        if (AppContainer.getInstance().language == 2) {
            english = "FRENCH";
        } else if (AppContainer.getInstance().language == 4) {
            english = "SPANISH";
        } else if (AppContainer.getInstance().language == 6) {
            english = "GERMAN";
        } else if (AppContainer.getInstance().language == 7) {
            english = "RUSSIAN";
        } else if (AppContainer.getInstance().language == 17) {
            english = "PORTUGUESE";
        } else if (AppContainer.getInstance().language == 14) {
            english = "TURKISH";
        } else if (AppContainer.getInstance().language == 15) {
            english = "INDONESIAN";
        } else if (AppContainer.getInstance().language == 9) {
            english = "THAI";
        } else if (AppContainer.getInstance().language == 10) {
            english = "VIETNAMESE";
        }

        String str = "";
        if (raw.length() > 0) {
            String escaped = p_2.s(raw, "'", "''");
            StringBuilder whereClause = new StringBuilder();
            // Spaces are removed from the stored JAPANESE and READING values before matching, so
            // spacing in the stored text does not block a match.
            whereClause.append(" WHERE REPLACE(G.JAPANESE, ' ', '') LIKE '%" + escaped + "%'");
            whereClause.append(" OR REPLACE(G.READING, ' ', '') LIKE '%"
                    + p_2.s(
                            p_2.s(
                                    p_2.s(escaped, "(", ""),
                                    ")", ""),
                            "\uff5e", "%")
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
            ExampleEntry story = new ExampleEntry();
            cursor.getString(0);
            String string2 = cursor.getString(1);
            story.japanese = string2;

            String string3 = cursor
                    .getString(AppContainer.getInstance().getSettings().transcription == 0 ? 2 : 3);
            story.reading = string3;

            String _string = cursor.getString(4);
            story.translation = _string;
            if (!cursor.isNull(4)) {
                cursor.getString(4);
            }

            String string4 = cursor.isNull(5) ? null : cursor.getString(5);
            String str1 = string4;
            if (string4 == null) {
                str1 = "";
            }

            story.jlptLevel = str1;

            String string5 = cursor.isNull(7) ? null : cursor.getString(7);
            String str2 = string5;
            if (string5 == null) {
                str2 = "";
            }

            story.words = str2;

            String string6 = cursor.isNull(8) ? null : cursor.getString(8);
            String str3 = string6;
            if (string6 == null) {
                str3 = "";
            }

            story.exampleJapanese = str3;

            // The example reading follows the same transcription rule: column 9 for READING,
            // column 10 for ROMAJI.
            String string7 = cursor
                    .getString(AppContainer.getInstance().getSettings().transcription == 0 ? 9 : 10);
            story.exampleReading = string7;

            String string8 = cursor.isNull(11) ? null : cursor.getString(11);
            String str4 = string8;
            if (string8 == null) {
                str4 = "";
            }

            story.exampleTranslation = str4;

            String string9 = cursor.isNull(12) ? null : cursor.getString(12);
            String str5 = string9;
            if (string9 == null) {
                str5 = "";
            }

            story.words = str5;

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
                DrawingStudy drawingStudy = Utils.Companion.readDrawingStudy(cursor, true);

                // Index 30 is CUSTOM_TEXT only while allStudyColumns stays at 30 columns; a null
                // value is stored as an empty string.
                drawingStudy.customText = cursor.isNull(30) ? null
                        : cursor.getString(30);

                if (drawingStudy.customText == null) {
                    drawingStudy.customText = "";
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
    public final ArrayList getSections(int listID) {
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

                String str = (String) (cursor.isNull(0) ? null
                        : cursor.getString(0));
                String str0 = null == str ? "" : str;

                String string5_1 = cursor.isNull(1) ? null : cursor.getString(1);
                String str1 = null == string5_1 ? "" : string5_1;

                String string5_2 = cursor.isNull(2) ? null : cursor.getString(2);
                String str2 = null == string5_2 ? "" : string5_2;

                String string5_3 = cursor.isNull(3) ? null : cursor.getString(3);
                String str3 = null == string5_3 ? "" : string5_3;

                String string5 = cursor.isNull(4) ? null : cursor.getString(4);

                String section_str = str0 + "|" + str1 + "|" + str2 + "|" + str3 +
                        "|" + (null == string5 ? "" : string5);

                if (f8.h_2.Y(section_str).toString().length() > 0) {
                    sections.add(section_str);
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
     * see an exception.
     */
    public final void copyDatabase(boolean restoreBackup) {
        Context context = appController;
        try {
            // writeBackupSql runs before deleteDatabase below, so that user data is written out
            // before the file is replaced.
            if (restoreBackup) {
                writeBackupSql();
            }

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
            android.support.v4.media.session.a.d(open, fileOutputStream);
            open.close();
            fileOutputStream.flush();
            fileOutputStream.close();

            // Lists are read back from the freshly copied file, and each DATE_UPDATE is rewritten
            // from toUnixTime(updateDate, true).
            ArrayList queryDrawingLists = queryDrawingLists(-1, true);

            SQLiteDatabase _db = getWritableDatabase();

            for (DrawingList list : (ArrayList<DrawingList>) queryDrawingLists) {
                String sqlCommand = "UPDATE DRAWING_LIST SET DATE_UPDATE = "
                        + Utils.Companion.toUnixTime(list.updateDate, true)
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
        } catch (Exception error) {
            try {
                m4.c_2 reporter = m4.c_2.a();
                String string = "Copying database : " + error;
                q4.q_2 core = reporter.a;
                long timestamp = System.currentTimeMillis() - core.d;
                q4.n_2 controller = core.g;
                q4.l_2 logTask = new q4.l_2(controller, timestamp, string);
                controller.e.r(logTask);
            } catch (Exception ignored2) {
            }

            if (p_2.t("google", "debug")) {
                Utils.Companion.log(error);
                Utils.Companion.log("The japaneseguru.sl3 database couldn't be installed.\r\n" + error);
            }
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
            copyDatabase(
                    (preferences.getInt("japaneseguru.sl3", 0) == 0 && !convertTimes) ? false : true);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("japaneseguru.sl3", 47);
            editor.apply();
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

}
