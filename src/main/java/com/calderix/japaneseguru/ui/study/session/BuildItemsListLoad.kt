/*
 * Runs loadItemsList, rethrowing coroutine cancellation and logging any other exception; on a
 * failure while error is false, it sets hasError and calls buildItemsList with true as error.
 */
package com.calderix.japaneseguru.ui.study.session

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

internal suspend fun SessionActivity.loadItemsSafely(
    hasError: Ref.BooleanRef, error: Boolean, completed: (() -> Unit)?
) {
    try {
        loadItemsList()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("SessionActivity", "Failed to load items", e)
        if (!error) {
            hasError.element = true
            buildItemsList(completed, true)
        }
    }
}
