/*
 * Clears a list's pending flag and redraws the whole adapter, if one exists.
 */
package com.calderix.japaneseguru.ui.study

import app.database.Verb

internal class ResetPendingAction(

    private val drawingList: Verb,
    private val fragment: StudyListManagementFragment
) : () -> Unit {
    override fun invoke() {
        this.drawingList.isPending = false
        this.fragment.adapter?.notifyDataSetChanged()
    }
}
