/*
 * Sets the dictionary language by one-based list position. The second entry passes 2, and an
 * unknown name passes 0 because indexOf gives -1.
 */
package com.calderix.japaneseguru.ui.settings

internal class SettingsItemLanguageAction(
    private val adapter: SettingsFragment.SettingsItemAdapter,
    private val holder: SettingsFragment.SettingsItemAdapter.ItemViewHolder,
    private val languages: List<String>,
    private val language: String,
) : () -> Unit {
    override fun invoke() {
        val context = holder.itemView.context
        adapter.setDictionaryLanguage(context, languages.indexOf(language) + 1)
    }
}
