/*
 * Opens the export screen for the current drawing list, choosing the popup activity when
 * Utils.isPopupMode() is true. It passes a copy of the list with both item lists cleared, together
 * with WritingSheet as the export type.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Intent
import com.calderix.japaneseguru.classes.Utils
import app.database.ExportTarget

internal class StudyContentsFragmentExportCompleted3Completed1(private val fragment: StudyContentsFragment) : () -> Unit {
    override fun invoke() {

        // A fragment with no context cannot start an activity, so nothing happens.
        val context = fragment.context ?: return

        val intent = if (!Utils.isPopupMode()) {
            Intent(context, StudyListExportActivity::class.java)
        } else {
            Intent(context, StudyListExportPopupActivity::class.java)
        }

        // No activity starts when drawingList is null.
        StudyContentsFragment.drawingList?.copy()?.let { source ->
            source.primaryItems?.clear()
            source.secondaryItems?.clear()

            intent.putExtra("source", source)
            intent.putExtra("type", ExportTarget.WritingSheet)
            context.startActivity(intent)
        }
    }
}
