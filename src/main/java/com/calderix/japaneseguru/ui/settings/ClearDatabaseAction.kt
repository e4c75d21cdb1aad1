/*
 * Acts as a no-argument settings callback that shows a progress dialog, runs SQLite VACUUM on a
 * new worker thread, and hides the dialog only after that finishes.
 */
package com.calderix.japaneseguru.ui.settings

import android.content.Context
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import app.dialog.ImageMessageDialog

internal class ClearDatabaseAction(
    private val context: Context,
    private val holder: SettingsFragment.SettingsItemAdapter.ItemViewHolder,
) : () -> Unit {
    override fun invoke() {
        ImageMessageDialog.instance = null
        MainActivity.instance!!.showProgressDialog(R.drawable.ic_action_transfer, Utils.getLocalizedString(context, R.string.hard_database_reset), true, false)
        // Runs VACUUM off the main thread, then clears the progress dialog on the UI thread
        Thread {
            ApplicationController.instance.database.writableDatabase.execSQL("VACUUM")
            // Posting through the row's view returns to the main thread, since the dialog must not
            // be touched from the worker thread.
            holder.textView.post {
                MainActivity.instance!!.showProgressDialog(0, "", false, false)
            }
        }.start()
    }
}
