/*
 * Posts PronunciationRunnable with code 0 to the fragment's current view, when one exists.
 */
package com.calderix.japaneseguru.ui.study.session

class CheckScoreSpeakFirst(private val fragment: PronunciationFragment) : () -> Unit {
    override fun invoke() {
        fragment.currentView?.post(PronunciationRunnable(fragment, 0))
    }
}
