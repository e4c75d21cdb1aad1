package app.database;

import android.database.sqlite.SQLiteOpenHelper;
import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.classes.Utils$Companion;

import f8.p_2;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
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
 */
public final class StudyDatabaseHelper extends SQLiteOpenHelper {

    public static boolean debug;
    public final ApplicationController appController;
    public final LinkedHashMap listsById;
    public final LinkedHashMap listsById2;
    public final LinkedHashMap entryCache;
    public final LinkedHashMap lookupCache;
    public final LinkedHashMap indexCache;
    public String orderBy;
    /**
     * This flag is passed to every Utils$Companion.convertTime call in the backup, and it decides
     * whether study counters are copied into the cached fields.
     */
    public boolean convertTimes;
    public boolean vocab;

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
        // follows.
        out.add("DELETE FROM DRAWING_LIST WHERE LIST_ID IS NOT NULL AND LIST_ID != -10000;");
        out.add("DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID IS NOT NULL AND LIST_ID != -10000;");
        // Each of these statements spares only the list id named in its own condition.
        out.add("DELETE FROM DRAWING_LIST WHERE LIST_ID IS NOT NULL AND LIST_ID != -30;");
        out.add("DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID IS NOT NULL AND LIST_ID != -30;");
        out.add("DELETE FROM DRAWING_LIST WHERE LIST_ID IS NOT NULL AND LIST_ID != -31;");
        out.add("DELETE FROM DRAWING_LIST_STUDY WHERE LIST_ID IS NOT NULL AND LIST_ID != -31;");
        out.add("DELETE FROM DRAWING_HISTORY_DAY WHERE HISTORY_DAY IS NOT NULL;");
        out.add("DELETE FROM DRAWING_HISTORY_MONTH WHERE HISTORY_MONTH IS NOT NULL;");
        out.add("DELETE FROM DRAWING_HISTORY_YEAR WHERE HISTORY_YEAR IS NOT NULL;");

        Iterator<DrawingList> iterator = getAllElements(this, 2).iterator();
        // Study entries already written, by study id
        Map<String, DrawingStudy> hashMap = new LinkedHashMap<>();

        while (iterator.hasNext()) {
            DrawingList next = iterator.next();
            // For this built-in list only the STUDY flag is written
            boolean b = k7.i.b(next.getUuid(), "6527ed60-4105-44da-9e69-6d63b774f4aa");
            // When b is false, the full list row is written. When it is true, only the STUDY flag
            // of the built-in list is written, matched by UUID rather than by list id.
            if (!b) {
                int listId = next.getListId();
                StringBuilder sb = new StringBuilder();
                String name = next.getName();
                sb.append(p_2.s(name, "|", "§"));
                sb.append("|");
                String nameFrench = next.getNameFrench();
                sb.append(p_2.s(nameFrench, "|", "§"));
                sb.append("|");
                String nameSpanish = next.getNameSpanish();
                sb.append(p_2.s(nameSpanish, "|", "§"));
                sb.append("|");
                String nameGerman = next.getNameGerman();
                sb.append(p_2.s(nameGerman, "|", "§"));
                sb.append("|");
                String nameRussian = next.getNameRussian();
                sb.append(p_2.s(nameRussian, "|", "§"));
                sb.append("|");
                String description = next.getDescription();
                // Descriptions go through two more calls than names, for "\r" and "\n". Names are
                // not passed through them.
                sb.append(p_2.s(p_2.s(p_2.s(description, "|", "§"), "\r", "/r"), "\n", "/n"));
                sb.append("|");
                String descriptionFrench = next.getDescriptionFrench();
                sb.append(p_2.s(p_2.s(p_2.s(descriptionFrench, "|", "§"), "\r", "/r"), "\n", "/n"));
                sb.append("|");
                String descriptionSpanish = next.getDescriptionSpanish();
                sb.append(p_2.s(p_2.s(p_2.s(descriptionSpanish, "|", "§"), "\r", "/r"), "\n", "/n"));
                sb.append("|");
                String descriptionGerman = next.getDescriptionGerman();
                sb.append(p_2.s(p_2.s(p_2.s(descriptionGerman, "|", "§"), "\r", "/r"), "\n", "/n"));
                sb.append("|");
                String descriptionRussian = next.getDescriptionRussian();

                sb.append(p_2.s(p_2.s(p_2.s(descriptionRussian, "|", "§"), "\r", "/r"), "\n", "/n"));
                sb.append("|");
                // Booleans are written as "1" or "0", both here and in the UPDATE statements.
                sb.append(next.isStudy() ? "1" : "0");
                sb.append("|");
                sb.append(p_2.s(next.getGroupName(), "|", "§"));
                sb.append("|");
                sb.append(p_2.s(next.getGroupNameFrench(), "|", "§"));
                sb.append("|");
                sb.append(p_2.s(next.getGroupNameSpanish(), "|", "§"));
                sb.append("|");
                sb.append(p_2.s(next.getGroupNameGerman(), "|", "§"));
                sb.append("|");
                sb.append(p_2.s(next.getGroupNameRussian(), "|", "§"));
                sb.append("|");
                long dateCreation = next.getDateCreation();
                sb.append(Utils$Companion.convertTime(dateCreation, this.convertTimes));
                sb.append("|");
                long dateUpdate = next.getDateUpdate();
                sb.append(Utils$Companion.convertTime(dateUpdate, this.convertTimes));
                sb.append("|");
                sb.append(next.getUuid());
                sb.append("|");
                sb.append(next.isKanji() ? "1" : "0");
                // The line carries 21 placeholders and 21 '|'-separated values: listId first, then
                // the 20 values in sb. Adding or moving a column means changing the column list,
                // the placeholders and sb in the same order.
                out.add("INSERT INTO DRAWING_LIST (LIST_ID, NAME, NAME_FRENCH, NAME_SPANISH, NAME_GERMAN, NAME_RUSSIAN, DESCRIPTION, DESCRIPTION_FRENCH, DESCRIPTION_SPANISH, DESCRIPTION_GERMAN, DESCRIPTION_RUSSIAN, STUDY, GROUP_NAME, GROUP_NAME_FRENCH, GROUP_NAME_SPANISH, GROUP_NAME_GERMAN, GROUP_NAME_RUSSIAN, DATE_CREATION, DATE_UPDATE, UUID, IS_KANJI) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );" + "|" + listId + "|" + sb);
            } else {
                out.add("UPDATE DRAWING_LIST SET STUDY = " + (next.isStudy() ? "1" : "0") + " WHERE UUID = '6527ed60-4105-44da-9e69-6d63b774f4aa'");
            }
            // The list row is added before its DRAWING_LIST_STUDY lines, so in the file a list
            // always precedes its entries.
            ArrayList<DrawingStudy> drawingStudiesForUpdate2 = getDrawingStudiesForUpdate2(next);
            Iterator<DrawingStudy> iterator2 = drawingStudiesForUpdate2.iterator();
            while (iterator2.hasNext()) {
                DrawingStudy next2 = iterator2.next();
                // The same check is repeated per study, so the built-in list gets no
                // DRAWING_LIST_STUDY rows, yet its studies still enter hashMap and get their
                // DRAWING_STUDY update below.
                if (!k7.i.b(next.getUuid(), "6527ed60-4105-44da-9e69-6d63b774f4aa")) {
                    int listId2 = next.getListId();
                    String studyId = next2.getStudyId();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(listId2);
                    sb2.append("|");
                    sb2.append(studyId);
                    sb2.append("|");
                    String section = next2.getSection();
                    sb2.append(section);
                    sb2.append("|");
                    String sectionFrench = next2.getSectionFrench();
                    sb2.append(sectionFrench);
                    sb2.append("|");
                    String sectionSpanish = next2.getSectionSpanish();
                    sb2.append(sectionSpanish);
                    sb2.append("|");
                    String sectionGerman = next2.getSectionGerman();
                    sb2.append(sectionGerman);
                    sb2.append("|");
                    String sectionRussian = next2.getSectionRussian();
                    sb2.append(sectionRussian);
                    // There are seven placeholders and seven values: the list id, the study id and
                    // the five section values.
                    out.add("INSERT INTO DRAWING_LIST_STUDY (LIST_ID, STUDY_ID, SECTION, SECTION_FRENCH, SECTION_SPANISH, SECTION_GERMAN, SECTION_RUSSIAN) VALUES (?, ?, ?, ?, ?, ?, ? );" + "|" + sb2);
                }
                // A study that sits in several lists gets one UPDATE only, taken from the first
                // list that reaches it. For example, a study in lists 3 and 7 produces two
                // DRAWING_LIST_STUDY lines but one DRAWING_STUDY line.
                if (!hashMap.containsKey(next2.getStudyId())) {
                    hashMap.put(next2.getStudyId(), next2);
                    // The cached fields are filled from the current getters only when convertTimes
                    // is set. The same copy is made in the favourite and history passes.
                    if (this.convertTimes) {
                        next2.cachedDrawnRight = next2.getDrawnRight();
                        next2.cachedDrawnWrong = next2.getDrawnWrong();
                        next2.cachedDrawingLevel = next2.getDrawingLevel();
                        next2.cachedLastDrawn = next2.getLastDrawn();
                        next2.cachedLastDrawnRight = next2.getLastDrawnRight();
                        next2.cachedLastDrawnWrong = next2.getLastDrawnWrong();
                    }
                    // Only STUDY_ID is a bind argument. Every other value, including CUSTOM_TEXT
                    // in single quotes, is part of the SQL text. As an UPDATE, it changes nothing
                    // for a study id that has no row in DRAWING_STUDY.
                    out.add("UPDATE DRAWING_STUDY SET ADDED = " + (next2.isAdded() ? "1" : "0") + ", ADDED_DATE = " + Utils$Companion.convertTime(next2.getAddedDate(), this.convertTimes) + ", LAST_DRAWN = " + Utils$Companion.convertTime(next2.getLastDrawn(), this.convertTimes) + ", DRAWING_LEVEL = " + next2.getDrawingLevel() + ", LAST_DRAWN_RIGHT = " + Utils$Companion.convertTime(next2.getLastDrawnRight(), this.convertTimes) + ", LAST_DRAWN_WRONG = " + Utils$Companion.convertTime(next2.getLastDrawnWrong(), this.convertTimes) + ", DRAWN_RIGHT = " + next2.getDrawnRight() + ", DRAWN_WRONG = " + next2.getDrawnWrong() + ", LAST_READING = " + Utils$Companion.convertTime(next2.getLastReading(), this.convertTimes) + ", LAST_READING_RIGHT = " + Utils$Companion.convertTime(next2.getLastReadingRight(), this.convertTimes) + ", LAST_READING_WRONG = " + Utils$Companion.convertTime(next2.getLastReadingWrong(), this.convertTimes) + ", READING_LEVEL = " + next2.getReadingLevel() + ", READING_RIGHT = " + next2.getReadingRight() + ", READING_WRONG = " + next2.getReadingWrong() + ", FAVORITE = " + (next2.isFavorite() ? "1" : "0") + ", FAVORITE_DATE = " + Utils$Companion.convertTime(next2.favoriteDate, this.convertTimes) + ", HISTORY = " + (next2.history ? "1" : "0") + ", HISTORY_DATE = " + Utils$Companion.convertTime(next2.historyDate, this.convertTimes) + ", IS_CURRENT_DRAWING = " + (next2.isCurrentDrawing() ? "1" : "0") + ", IS_CURRENT_TRANSLATED = " + (next2.isCurrentTranslated() ? "1" : "0") + ", IS_CURRENT_READING = " + (next2.isCurrentReading() ? "1" : "0") + ", INCLUDED = " + (next2.isIncluded() ? "1" : "0") + ", LAST_TRANSLATED = " + Utils$Companion.convertTime(next2.getLastTranslated(), this.convertTimes) + ", TRANSLATED_LEVEL = " + next2.getTranslatedLevel() + ", LAST_TRANSLATED_RIGHT = " + Utils$Companion.convertTime(next2.getLastTranslatedRight(), this.convertTimes) + ", LAST_TRANSLATED_WRONG = " + Utils$Companion.convertTime(next2.getLastTranslatedWrong(), this.convertTimes) + ", TRANSLATED_RIGHT = " + next2.getTranslatedRight() + ", TRANSLATED_WRONG = " + next2.getTranslatedWrong() + ", CUSTOM_TEXT = '" + p_2.s(next2.customText, "'", "''") + "' WHERE STUDY_ID = ? ;" + "|" + next2.getStudyId());
                }
            }
        }
        // Favourites that were not reached through any list are written here. An exception stops
        // this pass only; lines already collected are kept.
        try {
            Iterator<DrawingStudy> it = getFavoriteDrawingStudies2().iterator();
            while (it.hasNext()) {
                DrawingStudy next3 = it.next();
                // Only the ids added in the list pass are checked here. This pass reads hashMap
                // but never adds to it.
                if (!hashMap.containsKey(next3.getStudyId())) {
                    if (this.convertTimes) {
                        next3.cachedDrawnRight = next3.getDrawnRight();
                        next3.cachedDrawnWrong = next3.getDrawnWrong();
                        next3.cachedDrawingLevel = next3.getDrawingLevel();
                        next3.cachedLastDrawn = next3.getLastDrawn();
                        next3.cachedLastDrawnRight = next3.getLastDrawnRight();
                        next3.cachedLastDrawnWrong = next3.getLastDrawnWrong();
                    }
                    boolean isAdded = next3.isAdded();
                    long addedDate = Utils$Companion.convertTime(next3.getAddedDate(), this.convertTimes);
                    long lastDrawn = Utils$Companion.convertTime(next3.getLastDrawn(), this.convertTimes);
                    int drawingLevel = next3.getDrawingLevel();
                    long lastDrawnRight = Utils$Companion.convertTime(next3.getLastDrawnRight(), this.convertTimes);
                    long lastDrawnWrong = Utils$Companion.convertTime(next3.getLastDrawnWrong(), this.convertTimes);
                    long drawnRight = next3.getDrawnRight();
                    long drawnWrong = next3.getDrawnWrong();
                    long lastReading = Utils$Companion.convertTime(next3.getLastReading(), this.convertTimes);
                    long lastReadingRight = Utils$Companion.convertTime(next3.getLastReadingRight(), this.convertTimes);
                    long lastReadingWrong = Utils$Companion.convertTime(next3.getLastReadingWrong(), this.convertTimes);
                    int readingLevel2 = next3.getReadingLevel();
                    long readingRight2 = next3.getReadingRight();
                    long readingWrong2 = next3.getReadingWrong();
                    boolean isFavorite2 = next3.isFavorite();
                    long favoriteDate = Utils$Companion.convertTime(next3.favoriteDate, this.convertTimes);
                    boolean history = next3.history;
                    long historyDate = Utils$Companion.convertTime(next3.historyDate, this.convertTimes);
                    boolean isCurrentDrawing = next3.isCurrentDrawing();
                    boolean isCurrentTranslated = next3.isCurrentTranslated();
                    boolean isCurrentReading = next3.isCurrentReading();
                    boolean isIncluded2 = next3.isIncluded();
                    long lastTranslated = Utils$Companion.convertTime(next3.getLastTranslated(), this.convertTimes);
                    int translatedLevel2 = next3.getTranslatedLevel();
                    long lastTranslatedRight = Utils$Companion.convertTime(next3.getLastTranslatedRight(), this.convertTimes);
                    long lastTranslatedWrong = Utils$Companion.convertTime(next3.getLastTranslatedWrong(), this.convertTimes);
                    long translatedRight = next3.getTranslatedRight();
                    long translatedWrong = next3.getTranslatedWrong();
                    // This sets the same columns in the same order as the UPDATE in the list pass
                    // and the one in the history pass. All three must be kept in step when a
                    // column is added.
                    out.add("UPDATE DRAWING_STUDY SET ADDED = " + (isAdded ? "1" : "0") + ", ADDED_DATE = " + addedDate + ", LAST_DRAWN = " + lastDrawn + ", DRAWING_LEVEL = " + drawingLevel + ", LAST_DRAWN_RIGHT = " + lastDrawnRight + ", LAST_DRAWN_WRONG = " + lastDrawnWrong + ", DRAWN_RIGHT = " + drawnRight + ", DRAWN_WRONG = " + drawnWrong + ", LAST_READING = " + lastReading + ", LAST_READING_RIGHT = " + lastReadingRight + ", LAST_READING_WRONG = " + lastReadingWrong + ", READING_LEVEL = " + readingLevel2 + ", READING_RIGHT = " + readingRight2 + ", READING_WRONG = " + readingWrong2 + ", FAVORITE = " + (isFavorite2 ? "1" : "0") + ", FAVORITE_DATE = " + favoriteDate + ", HISTORY = " + (history ? "1" : "0") + ", HISTORY_DATE = " + historyDate + ", IS_CURRENT_DRAWING = " + (isCurrentDrawing ? "1" : "0") + ", IS_CURRENT_TRANSLATED = " + (isCurrentTranslated ? "1" : "0") + ", IS_CURRENT_READING = " + (isCurrentReading ? "1" : "0") + ", INCLUDED = " + (isIncluded2 ? "1" : "0") + ", LAST_TRANSLATED = " + lastTranslated + ", TRANSLATED_LEVEL = " + translatedLevel2 + ", LAST_TRANSLATED_RIGHT = " + lastTranslatedRight + ", LAST_TRANSLATED_WRONG = " + lastTranslatedWrong + ", TRANSLATED_RIGHT = " + translatedRight + ", TRANSLATED_WRONG = " + translatedWrong + ", CUSTOM_TEXT = '" + p_2.s(next3.customText, "'", "''") + "' WHERE STUDY_ID = ? ;" + "|" + next3.getStudyId());
                }
            }
        } catch (Exception ignored) {
        }
        // History studies are handled like favourites. A failure here does not affect the list or
        // favourite lines.
        try {
            Iterator<DrawingStudy> it2 = getHistoryDrawingStudies().iterator();
            while (it2.hasNext()) {
                DrawingStudy next4 = it2.next();
                if (!hashMap.containsKey(next4.getStudyId())) {
                    if (this.convertTimes) {
                        next4.cachedDrawnRight = next4.getDrawnRight();
                        next4.cachedDrawnWrong = next4.getDrawnWrong();
                        next4.cachedDrawingLevel = next4.getDrawingLevel();
                        next4.cachedLastDrawn = next4.getLastDrawn();
                        next4.cachedLastDrawnRight = next4.getLastDrawnRight();
                        next4.cachedLastDrawnWrong = next4.getLastDrawnWrong();
                    }
                    out.add("UPDATE DRAWING_STUDY SET ADDED = " + (next4.isAdded() ? "1" : "0") + ", ADDED_DATE = " + Utils$Companion.convertTime(next4.getAddedDate(), this.convertTimes) + ", LAST_DRAWN = " + Utils$Companion.convertTime(next4.getLastDrawn(), this.convertTimes) + ", DRAWING_LEVEL = " + next4.getDrawingLevel() + ", LAST_DRAWN_RIGHT = " + Utils$Companion.convertTime(next4.getLastDrawnRight(), this.convertTimes) + ", LAST_DRAWN_WRONG = " + Utils$Companion.convertTime(next4.getLastDrawnWrong(), this.convertTimes) + ", DRAWN_RIGHT = " + next4.getDrawnRight() + ", DRAWN_WRONG = " + next4.getDrawnWrong() + ", LAST_READING = " + Utils$Companion.convertTime(next4.getLastReading(), this.convertTimes) + ", LAST_READING_RIGHT = " + Utils$Companion.convertTime(next4.getLastReadingRight(), this.convertTimes) + ", LAST_READING_WRONG = " + Utils$Companion.convertTime(next4.getLastReadingWrong(), this.convertTimes) + ", READING_LEVEL = " + next4.getReadingLevel() + ", READING_RIGHT = " + next4.getReadingRight() + ", READING_WRONG = " + next4.getReadingWrong() + ", FAVORITE = " + (next4.isFavorite() ? "1" : "0") + ", FAVORITE_DATE = " + Utils$Companion.convertTime(next4.favoriteDate, this.convertTimes) + ", HISTORY = " + (next4.history ? "1" : "0") + ", HISTORY_DATE = " + Utils$Companion.convertTime(next4.historyDate, this.convertTimes) + ", IS_CURRENT_DRAWING = " + (next4.isCurrentDrawing() ? "1" : "0") + ", IS_CURRENT_TRANSLATED = " + (next4.isCurrentTranslated() ? "1" : "0") + ", IS_CURRENT_READING = " + (next4.isCurrentReading() ? "1" : "0") + ", INCLUDED = " + (next4.isIncluded() ? "1" : "0") + ", LAST_TRANSLATED = " + Utils$Companion.convertTime(next4.getLastTranslated(), this.convertTimes) + ", TRANSLATED_LEVEL = " + next4.getTranslatedLevel() + ", LAST_TRANSLATED_RIGHT = " + Utils$Companion.convertTime(next4.getLastTranslatedRight(), this.convertTimes) + ", LAST_TRANSLATED_WRONG = " + Utils$Companion.convertTime(next4.getLastTranslatedWrong(), this.convertTimes) + ", TRANSLATED_RIGHT = " + next4.getTranslatedRight() + ", TRANSLATED_WRONG = " + next4.getTranslatedWrong() + ", CUSTOM_TEXT = '" + p_2.s(next4.customText, "'", "''") + "' WHERE STUDY_ID = ? ;" + "|" + next4.getStudyId());
                }
            }
        } catch (Exception ignored) {
        }
        // Day, month and year history share one try block, so an exception in the day pass also
        // drops the month and year lines.
        try {
            Iterator<HistoryData> it4 = getHistoryData2(1).iterator();
            while (it4.hasNext()) {
                HistoryData next6 = it4.next();
                // Rows with a period of 0 are not written.
                if (next6.getPeriod() != 0) {
                    Object[] objArr = new Object[15];
                    objArr[0] = Integer.valueOf(next6.getPeriod());
                    objArr[1] = "|";
                    objArr[2] = Long.valueOf(Utils$Companion.convertTime(next6.startTime, this.convertTimes));
                    objArr[3] = "|";
                    objArr[4] = Long.valueOf(next6.readingRight);
                    objArr[5] = "|";
                    objArr[6] = Long.valueOf(next6.readingWrong);
                    objArr[7] = "|";
                    objArr[8] = Long.valueOf(next6.drawnRight);
                    objArr[9] = "|";
                    objArr[10] = Long.valueOf(next6.drawnWrong);
                    objArr[11] = "|";
                    objArr[12] = Long.valueOf(next6.translatedRight);
                    objArr[13] = "|";
                    objArr[14] = Long.valueOf(next6.translatedWrong);
                    // The separator strings sit in objArr between the values. The line carries 12
                    // placeholders and 12 values: the nine from objArr and masteredDrawing, then
                    // three fixed "0 " values.
                    out.add("INSERT INTO DRAWING_HISTORY_DAY (HISTORY_YEAR, HISTORY_DAY, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG, MASTERED_DRAWING, MASTERED_TRANSLATED, MASTERED_READING) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );|" + objArr[0] + objArr[1] + objArr[2] + objArr[3] + objArr[4] + objArr[5] + objArr[6] + objArr[7] + objArr[8] + objArr[9] + objArr[10] + objArr[11] + objArr[12] + objArr[13] + objArr[14] + "|" + next6.masteredDrawing + "|0 |0 |0 ");
                }
            }
            Iterator<HistoryData> it5 = getHistoryData2(2).iterator();
            while (it5.hasNext()) {
                HistoryData next7 = it5.next();
                if (next7.getPeriod() != 0) {
                    int period = next7.getPeriod();
                    long startTime = next7.getStartTime();
                    long readingRight = next7.readingRight;
                    long readingWrong = next7.readingWrong;
                    long drawnRight = next7.drawnRight;
                    long drawnWrong = next7.drawnWrong;
                    long translatedRight = next7.translatedRight;
                    long translatedWrong = next7.translatedWrong;
                    long masteredDrawing = next7.masteredDrawing;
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
                    out.add("INSERT INTO DRAWING_HISTORY_MONTH (HISTORY_YEAR, HISTORY_MONTH, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG, MASTERED_DRAWING, MASTERED_TRANSLATED, MASTERED_READING) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );|" + objArr2[0] + objArr2[1] + objArr2[2] + objArr2[3] + objArr2[4] + objArr2[5] + objArr2[6] + objArr2[7] + objArr2[8] + objArr2[9] + objArr2[10] + objArr2[11] + objArr2[12] + objArr2[13] + objArr2[14] + "|" + masteredDrawing + "|0 |0 |0 ");
                }
            }
            Iterator<HistoryData> it6 = getHistoryData2(3).iterator();
            while (it6.hasNext()) {
                HistoryData next8 = it6.next();
                if (next8.getPeriod() != 0) {
                    int period2 = next8.getPeriod();
                    long readingRight = next8.readingRight;
                    long readingWrong = next8.readingWrong;
                    long drawnRight = next8.drawnRight;
                    long drawnWrong = next8.drawnWrong;
                    long translatedRight = next8.translatedRight;
                    long translatedWrong = next8.translatedWrong;
                    long masteredDrawing = next8.masteredDrawing;
                    // The year line has 11 placeholders and 11 values; unlike the day and month
                    // lines, it has no start time value.
                    out.add("INSERT INTO DRAWING_HISTORY_YEAR (HISTORY_YEAR, HISTORY_TIME, READING_RIGHT, READING_WRONG, DRAWN_RIGHT, DRAWN_WRONG, TRANSLATED_RIGHT, TRANSLATED_WRONG, MASTERED_DRAWING, MASTERED_TRANSLATED, MASTERED_READING) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );|" + period2 + "|" + readingRight + "|" + readingWrong + "|" + drawnRight + "|" + drawnWrong + "|" + translatedRight + "|" + translatedWrong + "|" + masteredDrawing + "|0 |0 |0 ");
                }
            }
        } catch (Exception ignored) {
        }
        try {
            // FileOutputStream on an existing file truncates it. An error after this point
            // therefore leaves db_backup.sql shorter than before rather than unchanged.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(this.appController.getFilesDir(), "db_backup.sql")), f8.a.a), 8192);
            try {
                // Each statement ends with a single "\n", so one statement takes exactly one line.
                // A raw line break inside any written value would split a statement across two
                // lines.
                for (String next9 : out) {
                    writer.write(next9 + "\n");
                }
            } catch (Throwable th) {
                androidx.work.x_2.i(writer, th);
                // The throwable is rethrown after the call, so it reaches the outer catch and is
                // logged there instead of escaping the method.
                throw th;
            }
            androidx.work.x_2.i(writer, null);
        } catch (Exception e) {
            // Write failures are only logged. The caller gets no signal that the backup is
            // incomplete.
            Utils$Companion.logException(e);
        }
        getReadableDatabase();
    }
}
