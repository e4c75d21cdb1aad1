package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController
import app.database.Verb as DrawingList

// Loads the drawing lists from the database
internal fun loadDrawingLists(): MutableList<DrawingList> {
    val db = ApplicationController.instance().database
    // The query result is cast rather than copied.
    return db.queryDrawingLists(-1, true) as MutableList<DrawingList>
}
