/*
 * Predicate on a WordEntry that is true when no StudySession in the referenced list, read on every
 * call, has the same reading.
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.StudySession
import app.database.WordEntry
import kotlin.jvm.internal.Ref

internal class UnlistedItemFilter(
    private val allItems: Ref.ObjectRef<List<StudySession>>,
) : (Object?) -> Boolean {
    override fun invoke(p1: Object?): Boolean {
        val item = p1 as WordEntry
        return !allItems.element.any { it.drawingStudy.reading == item.reading }
    }
}
