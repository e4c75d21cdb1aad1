package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.calderix.japaneseguru.classes.Utils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Opening the database creates and migrates nothing, because onCreate and onUpgrade are empty.
 */
public final class StudyDatabaseHelper extends SQLiteOpenHelper {

    public List currentElements;
    public final ArrayList cachedItems;
    public final LinkedHashMap cacheMap;
    public final LinkedHashMap secondaryCacheMap;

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
    public final ArrayList queryDrawingLists(int listID, boolean onliAdded) {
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
                verb.setGroupNameGerman(groupNameRussian == null ? "" : groupNameRussian);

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
}
