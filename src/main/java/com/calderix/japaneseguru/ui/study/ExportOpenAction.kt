/*
 * Invoking this opens the study list export screen, as a popup activity when
 * Utils.usePopupActivities() is true and as a normal activity otherwise. The intent carries a new
 * Verb under "source" and ExportTarget.WritingSheet under "type". The fragment's activity is used
 * when it is attached; otherwise MainActivity.instance is used, and the !! throws if that is also
 * null.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Intent
import app.database.ExportTarget
import app.database.Verb
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.classes.Utils

class ExportOpenAction(private val fragment: StudyContentsFragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.activity ?: MainActivity.instance!!

        val requiresPopup = Utils.usePopupActivities()

        val intent = if (!requiresPopup) {
            Intent(activity, StudyListExportActivity::class.java)
        } else {
            Intent(activity, StudyListExportPopupActivity::class.java)
        }

        intent.putExtra("source", Verb())
        intent.putExtra("type", ExportTarget.WritingSheet)

        activity.startActivity(intent)
    }
}
