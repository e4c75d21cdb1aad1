/*
 * Predicate that matches any StudySession whose drawing study reading and module both equal those
 * of the stored item.
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.StudySession

internal class SameReadingAndModule(
    private val item: StudySession,
) : (Object?) -> Boolean {
    override fun invoke(candidate: Object?): Boolean {
        val session = candidate as StudySession
        return session.drawingStudy.reading == item.drawingStudy.reading && session.module == item.module
    }
}
