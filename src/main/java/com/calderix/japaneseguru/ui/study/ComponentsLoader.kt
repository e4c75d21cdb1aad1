package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController
import kotlin.jvm.internal.Ref

/**
 * Writes the custom meaning stored for the current study's id into components.
 */
class ComponentsLoader(
    private val components: Ref.ObjectRef<String>,
    private val fragment: ItemDetailsFragment
) {
    fun run() {
        try {
            val customMeaning = ApplicationController.instance.customMeanings
            // Both a missing key and a null value leave components as "".
            components.element = if (customMeaning.meanings.containsKey(fragment.currentDrawingStudy.id)) {
                customMeaning.meanings[fragment.currentDrawingStudy.id] ?: ""
            } else {
                ""
            }
        } catch (e: Exception) {
        }
    }
}
