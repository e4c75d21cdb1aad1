package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.classes.Utils$Companion;
import com.calderix.japaneseguru.ui.settings.classes.CloudData;
import com.calderix.japaneseguru.ui.settings.classes.DrawingListDocument;
import com.calderix.japaneseguru.ui.settings.classes.DrawingStudyDocument;
import com.calderix.japaneseguru.ui.settings.classes.HistoryDocument;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the study database and in-memory caches. loadKanas and loadComponents read their bundled
 * assets only while the matching map is empty.
 */
public final class StudyDatabaseHelper extends SQLiteOpenHelper {
    public final ApplicationController context;
    public final LinkedHashMap components;
    public final LinkedHashMap cachedEntries;
    public final LinkedHashMap kanas;
    public final LinkedHashMap cachedItems;

    // Fills the kana cache from the bundled asset, one entry per line.
    public final void loadKanas() {
        try {
            // The isEmpty guard turns every later call into a no-op once the cache holds any
            // entry, so a map that was only partly filled is never reloaded.
            if (this.kanas.isEmpty()) {
                InputStream is = this.context.getAssets().open("all_kanas.txt");
                Charset charset = Charsets.UTF_8;
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, charset), 8192);
                i1.a.c(bufferedReader, new AssetLineHandler(this, 2));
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
                i1.a.c(bufferedReader, new AssetLineHandler(this, 3));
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
            DrawingList drawingList = new DrawingList();
            drawingList.listId = listVirtualId;
            drawingList.setName(list.getName_english());
            String name_french = list.getName_french();
            drawingList.nameFrench = name_french;
            String name_spanish = list.getName_spanish();
            drawingList.nameSpanish = name_spanish;
            String name_german = list.getName_german();
            drawingList.nameGerman = name_german;
            String name_russian = list.getName_russian();
            drawingList.nameRussian = name_russian;
            String group_name_english = list.getGroup_name_english();
            drawingList.groupName = group_name_english;
            String group_name_french = list.getGroup_name_french();
            drawingList.groupNameFrench = group_name_french;
            String group_name_spanish = list.getGroup_name_spanish();
            drawingList.groupNameSpanish = group_name_spanish;
            String group_name_german = list.getGroup_name_german();
            drawingList.groupNameGerman = group_name_german;
            String group_name_russian = list.getGroup_name_russian();
            drawingList.groupNameRussian = group_name_russian;
            drawingList.setDescription(list.getDescription_english());
            String description_french = list.getDescription_french();
            drawingList.descriptionFrench = description_french;
            String description_spanish = list.getDescription_spanish();
            drawingList.descriptionSpanish = description_spanish;
            String description_german = list.getDescription_german();
            drawingList.descriptionGerman = description_german;
            String description_russian = list.getDescription_russian();
            drawingList.descriptionRussian = description_russian;
            drawingList.dateCreation = list.getDate_creation();
            drawingList.dateUpdate = list.getDate_update();
            drawingList.study = list.getStudy();
            String uuid = list.getUuid();
            drawingList.uuid = uuid;
            // A list whose insert throws is logged and skipped, and the import carries on. A null
            // text field also ends up here, because replace() is called on every one of them.
            try {
                Object[] objArr = new Object[20];
                objArr[0] = drawingList.listId;
                objArr[1] = drawingList.name.replace("'", "''");
                objArr[2] = drawingList.nameFrench.replace("'", "''");
                objArr[3] = drawingList.nameSpanish.replace("'", "''");
                objArr[4] = drawingList.nameGerman.replace("'", "''");
                objArr[5] = drawingList.nameRussian.replace("'", "''");
                objArr[6] = drawingList.description.replace("'", "''");
                objArr[7] = drawingList.descriptionFrench.replace("'", "''");
                objArr[8] = drawingList.descriptionSpanish.replace("'", "''");
                objArr[9] = drawingList.descriptionGerman.replace("'", "''");
                objArr[10] = drawingList.descriptionRussian.replace("'", "''");
                objArr[11] = drawingList.groupName.replace("'", "''");
                objArr[12] = drawingList.groupNameFrench.replace("'", "''");
                objArr[13] = drawingList.groupNameSpanish.replace("'", "''");
                objArr[14] = drawingList.groupNameGerman.replace("'", "''");
                objArr[15] = drawingList.groupNameRussian.replace("'", "''");
                // Both dates go through toTimestamp with the document's getXamarin() flag. The
                // same applies to every date written below.
                objArr[16] = Long.valueOf(Utils$Companion.toTimestamp(drawingList.dateCreation, data.getXamarin()));
                objArr[17] = Long.valueOf(Utils$Companion.toTimestamp(drawingList.dateUpdate, data.getXamarin()));
                objArr[18] = Boolean.valueOf(drawingList.study);
                objArr[19] = drawingList.uuid.replace("'", "''");
                db.execSQL(" INSERT INTO DRAWING_LIST (LIST_ID, NAME, NAME_FRENCH, NAME_SPANISH, NAME_GERMAN, NAME_RUSSIAN, DESCRIPTION, DESCRIPTION_FRENCH, DESCRIPTION_SPANISH, DESCRIPTION_GERMAN, DESCRIPTION_RUSSIAN, GROUP_NAME, GROUP_NAME_FRENCH, GROUP_NAME_SPANISH, GROUP_NAME_GERMAN, GROUP_NAME_RUSSIAN, DATE_CREATION, DATE_UPDATE, STUDY, UUID)  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ", objArr);
            } catch (Exception ex) {
                Utils$Companion.log(drawingList.toLogString());
                Utils$Companion.log(ex);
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
            db.execSQL(" UPDATE DRAWING_STUDY SET  ADDED = " + (study.getAdded() ? "1" : "0") + ",  ADDED_DATE = " + Utils$Companion.toTimestamp(study.getAdded_date(), data.getXamarin()) + ", LAST_DRAWN = " + Utils$Companion.toTimestamp(study.getLast_drawn(), data.getXamarin()) + ",  DRAWING_LEVEL = " + study.getDrawing_level() + ",  LAST_DRAWN_RIGHT = " + Utils$Companion.toTimestamp(study.getLast_drawn_right(), data.getXamarin()) + ",  LAST_DRAWN_WRONG = " + Utils$Companion.toTimestamp(study.getLast_drawn_wrong(), data.getXamarin()) + ",  DRAWN_RIGHT = " + study.getDrawn_right() + ",  DRAWN_WRONG = " + study.getDrawn_wrong() + ",  LAST_READING = " + Utils$Companion.toTimestamp(study.getLast_reading(), data.getXamarin()) + ",  LAST_READING_RIGHT = " + Utils$Companion.toTimestamp(study.getLast_reading_right(), data.getXamarin()) + ",  LAST_READING_WRONG = " + Utils$Companion.toTimestamp(study.getLast_reading_wrong(), data.getXamarin()) + ",  READING_LEVEL = " + study.getReading_level() + ",  READING_RIGHT = " + study.getReading_right() + ",  READING_WRONG = " + study.getReading_wrong() + ",  LAST_TRANSLATED = " + Utils$Companion.toTimestamp(study.getLast_translated(), data.getXamarin()) + ",  TRANSLATED_LEVEL = " + study.getTranslated_level() + ",  LAST_TRANSLATED_RIGHT = " + Utils$Companion.toTimestamp(study.getLast_translated_right(), data.getXamarin()) + ",  LAST_TRANSLATED_WRONG = " + Utils$Companion.toTimestamp(study.getLast_translated_wrong(), data.getXamarin()) + ",  TRANSLATED_RIGHT = " + study.getTranslated_right() + ",  TRANSLATED_WRONG = " + study.getTranslated_wrong() + ",  FAVORITE = " + (study.getFavorite() ? "1" : "0") + ",  FAVORITE_DATE = " + Utils$Companion.toTimestamp(study.getFavorite_date(), data.getXamarin()) + ",  HISTORY = " + (study.getHistory() ? "1" : "0") + ",  HISTORY_DATE = " + Utils$Companion.toTimestamp(study.getHistory_date(), data.getXamarin()) + ",  IS_CURRENT_DRAWING = " + (study.is_current_drawing() ? "1" : "0") + ",  IS_CURRENT_TRANSLATED = " + (study.is_current_translation() ? "1" : "0") + ",  IS_CURRENT_READING = " + (study.is_current_reading() ? "1" : "0") + ",  CUSTOM_TEXT = '" + study.getCustom_text().replace("'", "''") + "',  INCLUDED = " + (study.getIncluded() ? "1" : "0") + "  WHERE  STUDY_ID = ? ", new String[]{study.getStudy_id()});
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
                Utils$Companion.log("ERROR : " + exception + "\r\n" + sql);
            }
        }
        Iterator<HistoryDocument> it6 = data.getHistoryMonths().iterator();
        while (it6.hasNext()) {
            HistoryDocument item2 = it6.next();
            String sql2 = " INSERT INTO DRAWING_HISTORY_MONTH (  HISTORY_YEAR,  HISTORY_MONTH,  HISTORY_TIME,  READING_RIGHT,  READING_WRONG,  DRAWN_RIGHT,  DRAWN_WRONG,  TRANSLATED_RIGHT,  TRANSLATED_WRONG,  MASTERED_DRAWING,  MASTERED_TRANSLATED,  MASTERED_READING  ) VALUES (  " + item2.getYear() + ",  " + item2.getMonth() + ",  " + item2.getTime() + ",  " + item2.getReading_right() + ",  " + item2.getReading_wrong() + ",  " + item2.getDrawn_right() + ",  " + item2.getDrawn_wrong() + ",  " + item2.getTranslated_right() + ",  " + item2.getTranslated_wrong() + ",  " + item2.getMastered_drawing() + ",  " + item2.getMastered_translated() + ",  " + item2.getMastered_reading() + "  ) ";
            try {
                db.execSQL(sql2);
            } catch (Exception exception2) {
                Utils$Companion.log("ERROR : " + exception2 + "\r\n" + sql2);
            }
        }
        Iterator<HistoryDocument> it7 = data.getHistoryYears().iterator();
        while (it7.hasNext()) {
            HistoryDocument item3 = it7.next();
            String sql3 = " INSERT INTO DRAWING_HISTORY_YEAR (  HISTORY_YEAR,  HISTORY_TIME,  READING_RIGHT,  READING_WRONG,  DRAWN_RIGHT,  DRAWN_WRONG,  TRANSLATED_RIGHT,  TRANSLATED_WRONG,  MASTERED_DRAWING,  MASTERED_TRANSLATED,  MASTERED_READING  ) VALUES (  " + item3.getYear() + ",  " + item3.getTime() + ",  " + item3.getReading_right() + ",  " + item3.getReading_wrong() + ",  " + item3.getDrawn_right() + ",  " + item3.getDrawn_wrong() + ",  " + item3.getTranslated_right() + ",  " + item3.getTranslated_wrong() + ",  " + item3.getMastered_drawing() + ",  " + item3.getMastered_translated() + ",  " + item3.getMastered_reading() + "  ) ";
            try {
                db.execSQL(sql3);
            } catch (Exception exception3) {
                Utils$Companion.log("ERROR : " + exception3 + "\r\n" + sql3);
            }
        }
        // Marks the whole import as one unit to commit. Ending the transaction without this call
        // rolls back every delete, insert and update above.
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
