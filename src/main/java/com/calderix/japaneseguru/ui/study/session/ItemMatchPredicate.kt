/*
 * Matches sessions with the same drawing-study reading and the same module as the given item.
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.StudySession

internal class ItemMatchPredicate(private val item: StudySession) : (StudySession) -> Boolean {
    override fun invoke(it: StudySession) = (it.drawingStudy.reading == item.drawingStudy.reading && it.module == item.module)
}
