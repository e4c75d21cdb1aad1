/*
 * Continues a session after an answer by posting onNextStep to currentView. A correct Writing
 * answer reloads with loadItem(false) when canVerifyWritingAgain is on; otherwise, if
 * scoreCancelled, the current item is disabled and appended to sessionItems before loadItem(true).
 */
package com.calderix.japaneseguru.ui.study.session

import com.calderix.japaneseguru.classes.ApplicationController
import app.database.StudyModule

class LoadItemNextStep(
    private val activity: SessionActivity
) : (Boolean) -> Unit {

    override fun invoke(correct: Boolean) {
        activity.currentView?.post { onNextStep(activity, correct) }
    }
}

internal fun onNextStep(activity: SessionActivity, correct: Boolean) {
    if (correct && activity.currentSessionItem.module == StudyModule.Writing &&
        ApplicationController.instance.settings.canVerifyWritingAgain
    ) {
        activity.loadItem(false)
    } else {
        if (activity.scoreCancelled) {
            activity.currentSessionItem.enabled = false
            activity.sessionItems.add(activity.currentSessionItem)
        }
        activity.loadItem(true)
    }
}
