package com.calderix.japaneseguru.ui.reference.fragments

import android.view.View
import app.dialog.OptionDialog

/**
 * Shows the Chinese details for [word], then after a short delay hides the
 * dialog's progress bar and re-enables its buttons.
 */
internal class ShowChineseWordsAction(
    private val fragment: ReferenceListFragment,
    private val word: String,
    private val dialog: OptionDialog
) : () -> Unit {
    override fun invoke() {
        fragment.showChineseDetails(word)

        // The 500 ms delay gives the details time to show before the dialog is usable again. With
        // no current view, the controls stay disabled.
        fragment.currentView?.postDelayed({ hideDialogControls(dialog) }, 500)
    }

    companion object {
        @JvmStatic
        fun hideDialogControls(dialog: OptionDialog) {
            dialog.progressBar?.visibility = View.GONE

            for (b in dialog.buttons){
                b.alpha = 1.0f
                b.isEnabled = true
            }
            dialog.button?.also {
                it.isEnabled = true
            }
        }
    }
}
