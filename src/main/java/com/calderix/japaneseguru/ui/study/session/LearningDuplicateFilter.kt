/*
 * Predicate that is true only when a Learning-module StudySession shares its reading with a
 * Learning session in the referenced list, which is read from the Ref on every call.
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.StudyModule
import app.database.StudySession
import kotlin.jvm.internal.Ref

internal class LearningDuplicateFilter(
    private val toRemove: Ref.ObjectRef<List<StudySession>>,
) : (Object?) -> Boolean {
    override fun invoke(p1: Object?): Boolean {
        val si = p1 as StudySession
        if (si.module == StudyModule.Learning) {
            return toRemove.element.any {
                it.module == StudyModule.Learning && it.drawingStudy.reading == si.drawingStudy.reading
            }
        }
        return false
    }
}
