/*
 * Posts PronunciationRunnable with code 1 to the fragment's current view, when one exists.
 */
package com.calderix.japaneseguru.ui.study.session

class CheckScoreSpeakSecond(private val fragment: PronunciationFragment) : () -> Unit {
    override fun invoke() {
        fragment.currentView?.post(PronunciationRunnable(fragment, 1))
    }
}
