/*
 * Builds the grouped list of characters for one radical code. It first queries the characters
 * whose CODE matches item.category. For those rows with stroke tag "0", it then adds their
 * component characters, each with its own stroke count minus its parent's. The combined list is
 * sorted by that count and by character, and a header entry is inserted wherever the tag changes.
 * The result is stored in characters.element.
 */
package com.calderix.japaneseguru.ui.dictionary

import android.database.Cursor
import com.calderix.japaneseguru.classes.ApplicationController
import app.database.SearchOptions
import kotlin.jvm.internal.Ref

internal suspend fun loadCharactersFromRadicalData(
    characters: Ref.ObjectRef<List<SearchOptions>>,
    item: SearchOptions
) {
    // These helper loads run before allComponents is read further down.
    ApplicationController.getInstance().database.loadComponents()
    ApplicationController.getInstance().database.loadKanas()

    val dbHelper = ApplicationController.getInstance().database
    val database = dbHelper.readableDatabase

    var queryRoot: SearchOptions
    val results = ArrayList<SearchOptions>()
    val useful = ArrayList<SearchOptions>()
    val parentInDb = ArrayList<String>()
    val code = item.category

    var query =
        " SELECT " +
                " C.CHARACTER AS RADICAL, " +
                " C.CODE, " +
                " C.STROKE, " +
                " IN_DATABASE, " +
                " IS_RADICAL " +
                " FROM " +
                " UNIHAN_CHARACTER C " +
                " JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = C.CHARACTER)"

    // Single quotes in the code are doubled so the value stays inside the SQL string literal.
    query = query + " WHERE C.CODE = '" + code.replace(
        "'",
        "''"
    ) + "'" + " ORDER BY STROKE "

    var c: Cursor = database.rawQuery(query, null)

    while (c.moveToNext()) { //records
        // fetch each row from the table
        queryRoot = SearchOptions()
        queryRoot.query = c.getString(0)
        queryRoot.category = c.getString(1) //CODE
        // A null stroke count becomes 0. The count serves as the sort key and, as text, as the
        // group tag.
        queryRoot.sortMode = if (c.isNull(2)) 0 else c.getInt(2) //STROKE

        if ("1" == c.getString(3)) {
            //inDatabase
        }
        if ("1" == c.getString(4)) {
            //isRadical
        }
        queryRoot.tag = queryRoot.sortMode.toString()
        queryRoot.ascending = true
        useful.add(queryRoot)
        parentInDb.add(queryRoot.query)
    }
    c.close()

    val strokes = dbHelper.allStrokes

    // The stroke map is filled from TRANSLATIONS.CHARACTERS only when it is empty, and null counts
    // are stored as 0.
    if (strokes.isEmpty()) {
        c = database.rawQuery(
            " SELECT " +
                    " C.CHARACTER, " +
                    " C.NB_STROKE " +
                    " FROM " +
                    " TRANSLATIONS.CHARACTERS C ", null
        )

        while (c.moveToNext()) { //records
            strokes[c.getString(0)] =
                if (c.isNull(1)) 0 else c.getInt(1)
        }
        c.close()
    }

    // Keyed by parent stroke count: a later parent with the same count is appended to the earlier entry.
    val componentsMap = LinkedHashMap<Int, String>()

    val similar3: MutableList<SearchOptions> = ArrayList()
    for (so3 in useful)
        // Only rows whose stroke tag is "0" are expanded into their components.
        if (so3.tag == "0") {
            similar3.add(so3)
        }
    for (so in similar3) {
        var parentStrokes = 0


        // A parent contributes only if it has both an entry in allComponents and a known stroke
        // count.
        if (dbHelper.allComponents.containsKey(so.query)) {
            if (strokes.containsKey(so.query)) {
                parentStrokes = strokes[so.query]!!
                componentsMap[parentStrokes] = (componentsMap[parentStrokes] ?: "") + dbHelper.allComponents[so.query]!!
            }
        }
    }

    //get strokes from components
    for (entry in componentsMap.entries) {
        val parentStrokes = entry.key
        val html = entry.value

        // Component characters already returned by the first query or already added are skipped.
        for (char in html) {
            val charString = char.toString()
            if (!parentInDb.contains(charString)) {
                val so = SearchOptions()
                so.query = char.toString()

                val strkes = strokes[char.toString()]
                so.sortMode = strkes ?: 0
                // Example: an 8-stroke component under a 3-stroke parent gets sortMode 5 and tag
                // "5". An unknown count gives 0 - 3 = -3, and its tag is forced to "0" while
                // sortMode stays -3.
                so.sortMode -= parentStrokes
                so.tag = so.sortMode.toString()
                if (so.sortMode < 0) so.tag = "0"
                so.ascending = true

                so.showAll = true
                useful.add(so)
                parentInDb.add(charString)
            }
        }
    }

    // Sorting by sortMode and then character keeps equal tags together. Every negative sortMode
    // carries tag "0" and sorts just before the sortMode-0 rows, so they all share one group.
    val similar1 = useful.sortedWith(compareBy<SearchOptions>({ it.sortMode }, { it.query }))

    var oldCod = "-1"
    for (artifact in similar1) {
        //group header
        if (oldCod != artifact.tag) {
            val aHeader = SearchOptions()
            aHeader.onlyFavorites = true
            // The tag "0" group's header shows the helper's orderBy and groupBy joined by a slash.
            // Every other group shows its stroke count followed by 画.
            if (artifact.tag == "0") {
                aHeader.tag = dbHelper.orderBy + "/" + dbHelper.groupBy
            } else aHeader.tag = artifact.tag + " 画"
            results.add(aHeader)
        }
        results.add(artifact)
        oldCod = artifact.tag
    }

    characters.element = results
}
