/*
 * Orders StudySessions ascending by drawingStudy.countSum; a null argument throws
 * NullPointerException through the !! operator.
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.StudySession

class StudySessionCountComparator : Comparator<StudySession?> {
    override fun compare(o1: StudySession?, o2: StudySession?): Int {
        return compareValues(o1!!.drawingStudy.countSum, o2!!.drawingStudy.countSum)
    }
}
