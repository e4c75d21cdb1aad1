/*
 * Reloads the fragment with updateData(false) only after a listener has raised the shared flag.
 */
package com.calderix.japaneseguru.ui.study

import kotlin.jvm.internal.Ref

fun updateDataIfChanged(fragment: StudyContentsFragment, updated: Ref.BooleanRef) {
    if (updated.element) {
        fragment.updateData(false)
    }
}
