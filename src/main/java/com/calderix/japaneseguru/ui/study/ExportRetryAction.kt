/*
 * Invoking this re-runs the fragment's export, passing true.
 */
package com.calderix.japaneseguru.ui.study

class ExportRetryAction(private val fragment: StudyContentsFragment) : () -> Unit {
    override fun invoke() {
        fragment.export(true)
    }
}
