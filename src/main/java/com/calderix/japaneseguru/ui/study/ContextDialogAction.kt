/*
 * Invoking this shows the progress bar and starts StudyContentsSelectionRunnable with argument 1
 * on a new thread. The companion helpers either post the same runnable with argument 0 to the
 * fragment's current view, or hide the progress bar and dismiss the dialog.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import app.dialog.OptionDialog

class ContextDialogAction(
    private val fragment: StudyContentsFragment,
    private val dialog: OptionDialog
) : () -> Unit {

    companion object {
        fun showDialogOnView(fragment: StudyContentsFragment, dialog: OptionDialog) {
            // Nothing is posted when currentView is null.
            fragment.currentView?.post(
                StudyContentsSelectionRunnable(fragment, dialog, 0)
            )
        }

        fun hideProgressAndDismiss(fragment: StudyContentsFragment, dialog: OptionDialog) {
            fragment.progressBar?.visibility = View.GONE

            dialog.dismiss()
        }
    }


    override fun invoke() {
        fragment.progressBar?.let {
            it.visibility = View.VISIBLE
        }

        // The progress bar is made visible before the thread starts, so it is already showing
        // while the runnable works.
        Thread(StudyContentsSelectionRunnable(fragment, dialog, 1)).start()
    }
}
