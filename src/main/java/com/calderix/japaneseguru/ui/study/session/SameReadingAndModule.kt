package com.calderix.japaneseguru.ui.study.session

import app.database.StudySession

internal class SameReadingAndModule(
    private val item: StudySession,
) : (Object?) -> Boolean {
    /**
     * Matches sessions that share both the reading and the module of item.
     */
    override fun invoke(p1: Object?): Boolean {
        val item2 = p1 as StudySession
        return item2.drawingStudy.reading == item.drawingStudy.reading && item2.module == item.module
    }
}
