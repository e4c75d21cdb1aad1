/*
 * Matches study sessions whose drawing study has an empty kanji string.
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.StudySession

internal object EmptyKanjiPredicate : (StudySession) -> Boolean {
    override fun invoke(it: StudySession) = (it.drawingStudy.kanji.isEmpty())
}
