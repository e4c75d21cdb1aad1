/*
 * Looks up the characters containing the component held in radical and stores them in the shared
 * characters holder; a non-String component or any query error leaves the holder unchanged.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController
import app.database.StudyDatabaseHelper
import kotlin.jvm.internal.Ref

class RadicalLookupCoroutine(private val characters: Ref.ObjectRef<Any?>, private val radical: Ref.ObjectRef<Any?>) {
    suspend fun invokeSuspend() {
        try {
            characters.element = StudyDatabaseHelper.getCharactersByComponent(ApplicationController.instance.database, radical.element as String)
        } catch (_: Exception) {
        }
    }
}
