/*
 * Builds a callback that ignores its Int and writes the checked value to glossB. It sets the
 * shared flag only on a real change and saves preferences on every call.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController
import kotlin.jvm.internal.Ref
import com.calderix.japaneseguru.classes.ApplicationController as PreferenceStore

internal fun SetTranslationsToggleLambda(updated: Ref.BooleanRef): (Int, Boolean) -> Unit {
    return { _, checked ->
        if (ApplicationController.instance.preferences.glossB != checked) {
            ApplicationController.instance.preferences.glossB = checked
            updated.element = true
        }
        PreferenceStore.save()
    }
}
