/*
 * Fetches up to 24 components for a decomposition string, full radicals only, inactive ones
 * included. Any exception returns null, so callers must handle null separately from an empty
 * result.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ItemQueries as StudyDatabaseHelper
import settings.AppContainer

internal suspend fun loadDecompositionCharacters(decomposition: String) = try {
    StudyDatabaseHelper.queryComponents(
        AppContainer.controller().database,
        decomposition,
        radicals = true,
        fullOnly = true,
        activeOnly = false,
        limit = 24
    )
} catch (_: Exception) {
    null
}
