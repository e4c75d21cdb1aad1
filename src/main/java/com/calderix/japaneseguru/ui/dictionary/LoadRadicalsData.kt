/*
 * Produces the radical list grouped by stroke count and stores it in radicals.element. Rows are
 * appended to the helper's drawingStudies list and are queried from UNIHAN_RADICAL only while that
 * list is empty.
 */
package com.calderix.japaneseguru.ui.dictionary

import android.database.Cursor
import com.calderix.japaneseguru.classes.ApplicationController
import app.database.KanaClassifier
import app.database.SearchOptions
import kotlin.jvm.internal.Ref

internal suspend fun loadRadicalsData(radicals: Ref.ObjectRef<List<SearchOptions>>) {
    val dbHelper = ApplicationController.getInstance().database

    var cursor: Cursor

    val similar2 = dbHelper.drawingStudies

    if (similar2.size == 0) {
        val database = dbHelper.readableDatabase
        cursor = database.rawQuery(
            " SELECT DISTINCT " +
                    " R.CHARACTER, " +
                    " R.CODE, " +
                    " R.STROKE " +
                    " FROM " +
                    " UNIHAN_RADICAL R " +
                    " ORDER BY R.STROKE ", null
        )

        var queryRoot: SearchOptions

        // Because oldCod starts at "0", radicals with stroke tag "0" get no header of their own.
        var oldCod = "0"
        while (cursor.moveToNext()) { //records
            // fetch each row from the table
            queryRoot = SearchOptions()
            queryRoot.query = cursor.getString(0)
            queryRoot.category = cursor.getString(1)
            queryRoot.tag = cursor.getString(2)
            // A stroke value of "-1" is grouped under "0".
            if (queryRoot.tag == "-1") queryRoot.tag = "0"
            // Only characters listed in KanaClassifier.radicals are kept. A header with
            // onlyFavorites = true and tag "N 画" comes before the first kept radical of each new
            // stroke count.
            if (oldCod != queryRoot.tag && KanaClassifier.radicals.contains(queryRoot.query)) {
                val aHeader = SearchOptions()
                aHeader.onlyFavorites = true
                aHeader.tag = queryRoot.tag + " 画"
                similar2.add(aHeader)
            }

            if (KanaClassifier.radicals.contains(queryRoot.query)) {
                similar2.add(queryRoot)

                // oldCod advances only on kept rows, so a skipped row never triggers a header.
                oldCod = queryRoot.tag
            }
        }
        cursor.close()

    }

    radicals.element = similar2
}
