package com.calderix.japaneseguru.ui.study.session

import kotlin.jvm.internal.Ref

internal suspend fun SessionActivity.loadItemsSafely(
    hasError: Ref.BooleanRef, error: Boolean, completed: (() -> Unit)?
) {
    try {
        loadItemsList()
    } catch (e: Exception) {
        hasError.element = true
        // Rebuilds only when error is false; hasError makes the caller skip finishing.
        if (!error) {
            buildItemsList(completed, true)
        }
    }
}
