/*
 * Sends a JSON request over the given connection on the IO dispatcher and collects the answered
 * text in a shared ObjectRef. It then posts a ReadingFragmentTask on the fragment's view to act on
 * that text. handleResult passes the text to parseChinese and hides the progress bar.
 */
package com.calderix.japaneseguru.ui.reading

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

class OnlineTextLoad(
    private val fragment: ReadingFragment,
    private val connection: HttpURLConnection,
    private val json: String,
) {
    suspend fun run() {
        // Starts as an empty string, which is what the task receives when OnlineTextPost returns
        // early on a 4xx code.
        val currentText = Ref.ObjectRef<String>().apply { element = "" }
        withContext(Dispatchers.IO) { OnlineTextPost(connection, json, currentText, fragment).run() }

        val view = fragment.currentView
        // With no view, no task is posted and the loaded text is dropped.
        if (view != null) {
            view.post(ReadingFragmentTask(fragment, currentText, 1))
        }
    }

    companion object {
        fun handleResult(fragment: ReadingFragment, currentText: Ref.ObjectRef<String>) {
            applyResult(fragment, currentText)
        }

        private fun applyResult(fragment: ReadingFragment, currentText: Ref.ObjectRef<String>) {
            fragment.parseChinese(currentText.element as String)
            if (fragment.progressBar != null) {
                fragment.progressBar!!.visibility = View.GONE
            }
        }
    }
}
