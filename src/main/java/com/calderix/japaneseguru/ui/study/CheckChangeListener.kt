/*
 * Callback that asks the adapter's owning fragment to edit the list with the bound item's id.
 */
package com.calderix.japaneseguru.ui.study

import app.database.Verb

internal class CheckChangeListener(
    private val adapter: StudyListManagementFragment.StudyListManagementItemAdapter,
    private val item: Verb
) : () -> Unit {
    override fun invoke() {
        this.adapter.fragment.editList(this.item.id)
    }
}
