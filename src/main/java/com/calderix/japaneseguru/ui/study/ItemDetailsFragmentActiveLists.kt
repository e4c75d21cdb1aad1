/*
 * Passes word lists to a callback, either the given list or one found in the application database
 * by the trimmed drawing list name.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry
import com.calderix.japaneseguru.classes.ApplicationController

//Method for getting the current lists
internal fun ItemDetailsFragment.loadActiveLists(completeList: List<WordEntry>?, setLists: (List<WordEntry>) -> Unit) {
    // Any exception leaves setLists uncalled.
    try {
        if (completeList == null) {
            setLists(
                ApplicationController.getInstance().database!!.findLists(
                    currentDrawingStudy
                        .drawingList.trim()
                ).toMutableList()
            )
        } else setLists(completeList)
    } catch (ignored: Exception) {
    }
}
