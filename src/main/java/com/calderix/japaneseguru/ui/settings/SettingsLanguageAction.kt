/*
 * Sets the app language by zero-based list position. A name not in the list passes -1 to
 * setLanguage.
 */
package com.calderix.japaneseguru.ui.settings

import android.content.Context

internal class SettingsLanguageAction(
    private val adapter: SettingsFragment.SettingsItemAdapter,
    private val context: Context,
    private val languages: List<String>,
    private val language: String,
) : () -> Unit {
    override fun invoke() {
        adapter.setLanguage(context, languages.indexOf(language))
    }
}
