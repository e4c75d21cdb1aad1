package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.classes.Utils$Companion;

import diagnostics.DebugLog;
import kotlin.jvm.internal.Intrinsics;
import strings.FlagChecker;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;

public final class StudyDatabaseHelper extends SQLiteOpenHelper {
    public final ApplicationController appController;
    public final LinkedHashMap componentsMap;
    public final LinkedHashMap listCache;
    public final LinkedHashMap entryMap;
    public final String[] setupStatements;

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
                    android.support.v4.media.session.a.d(openFileInput, fileOutputStream);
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
            if (FlagChecker.check("google", "debug")) {
                Utils$Companion utils = UtilsHolder.utils;
                DebugLog.logException("The Xamarin database couldn't be installed.\r\n", e);
            }
        }
    }

    public final void setFavorite(java.util.List items, boolean z) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.beginTransaction();
            // "NULL" is put into the SQL text unquoted, so unfavoriting stores SQL NULL rather
            // than the string. Favoriting stores the epoch milliseconds, for example
            // 1700000000000.
            String oldDrawing = z ? String.valueOf(System.currentTimeMillis()) : "NULL";
            for (Object item : items) {
                writableDatabase.execSQL("UPDATE DRAWING_STUDY SET FAVORITE = " + (z ? "1" : "0") + ", FAVORITE_DATE = " + oldDrawing + " WHERE STUDY_ID = ? ",
                        new Object[]{String.valueOf(((DrawingStudy) item).reading)});
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception unused) {
        }
    }

    public final void setAdded(java.util.List items, boolean z) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.beginTransaction();
            long currentTimeMillis = System.currentTimeMillis();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                DrawingStudy drawingStudy = (DrawingStudy) it.next();
                // When z is false, items are marked added with all three levels set to 10.
                // ADDED_DATE is kept unless it is null or 0. When z is true, only the levels go
                // back to 0 and ADDED is left as it was.
                if (!z) {
                    writableDatabase.execSQL(" UPDATE DRAWING_STUDY SET  ADDED = 1, ADDED_DATE = CASE WHEN COALESCE(ADDED_DATE, 0) = 0 THEN " + currentTimeMillis + " ELSE ADDED_DATE END, DRAWING_LEVEL = 10,  TRANSLATED_LEVEL = 10,  READING_LEVEL = 10  WHERE  STUDY_ID = ? ",
                            new Object[]{String.valueOf(drawingStudy.reading)});
                } else {
                    writableDatabase.execSQL(" UPDATE DRAWING_STUDY SET  DRAWING_LEVEL = 0,  TRANSLATED_LEVEL = 0,  READING_LEVEL = 0  WHERE  STUDY_ID = ? ",
                            new Object[]{String.valueOf(drawingStudy.reading)});
                }
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception unused) {
        }
    }

    public final void deleteList(DrawingList list) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String str = " DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID = ? ";
        try {
            writableDatabase.execSQL(str, new Integer[]{Integer.valueOf(list.listId)});
            // The link rows are deleted before the list row. str is reassigned so the error log
            // names the statement that failed.
            str = " DELETE FROM DRAWING_LIST WHERE LIST_ID = ? ";
            writableDatabase.execSQL(str, new Integer[]{Integer.valueOf(list.listId)});
        } catch (Exception e) {
            Utils$Companion utils = UtilsHolder.utils;
            Utils$Companion.logError(e, "unlockDrawingList()", str);
        }
    }

}
