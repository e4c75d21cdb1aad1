/*
 * Builds a callback that refreshes the fragment's progress only when the shared flag has been set.
 */
package com.calderix.japaneseguru.ui.study

import kotlin.jvm.internal.Ref

internal fun SetTranslationsRefreshLambda(updated: Ref.BooleanRef, fragment: ItemDetailsFragment): () -> Unit {
    return {
        if (updated.element) {
            fragment.refreshProgress()
        }
    }
}
