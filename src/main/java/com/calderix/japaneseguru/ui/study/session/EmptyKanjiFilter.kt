/*
 * Predicate that is true when a StudySession's drawing study has empty kanji.
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.StudySession

internal object EmptyKanjiFilter : (Object?) -> Boolean {
    override fun invoke(p1: Object?): Boolean {
        return (p1 as StudySession).drawingStudy.kanji.isEmpty()
    }
}
