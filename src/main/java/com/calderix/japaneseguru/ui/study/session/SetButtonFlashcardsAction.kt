/*
 * Callback that calls the static setButtonFlashcards helper for its activity.
 */
package com.calderix.japaneseguru.ui.study.session

class SetButtonFlashcardsAction(val activity: SessionActivity) : () -> Unit{
    override fun invoke() {
        SessionActivity.setButtonFlashcards(activity)
    }
}
