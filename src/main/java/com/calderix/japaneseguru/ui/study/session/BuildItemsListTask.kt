/*
 * Loads the session items off the main thread, then restores and configures the welcome-screen
 * controls. buildItemsListTask runs loadItemsSafely on Dispatchers.IO with a shared BooleanRef
 * that is set on failure; a failed load stops there, otherwise finishBuildItemsList is posted to
 * currentView. That function enables the controls, sets frame visibility and exclusion texts,
 * sizes the progress bar and finally calls completed.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.View
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import app.database.StudyModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Loads items inside withContext(Dispatchers.IO), then finishes through a post on currentView.
 */
internal suspend fun SessionActivity.buildItemsListTask(
    error: Boolean, completed: (() -> Unit)?, currentActivity: SessionActivity
) {
    // A Ref lets the IO block report failure back to this scope.
    val hasError = Ref.BooleanRef()
    withContext(Dispatchers.IO) {
        loadItemsSafely(hasError, error, completed)
    }
    // On failure loadItemsSafely may already have restarted buildItemsList with completed, so this
    // pass neither posts nor calls it.
    if (hasError.element) return
    currentView?.post { finishBuildItemsList(this, currentActivity, completed) }
}

internal fun finishBuildItemsList(
    activity: SessionActivity, currentActivity: SessionActivity, completed: (() -> Unit)?
) {
    activity.fillWelcomeScreen()
    activity.switchWriting?.isEnabled = true
    activity.switchTranslation?.isEnabled = true
    activity.switchReading?.isEnabled = true
    activity.switchListExclusions?.isEnabled = true
    activity.switchListExclusionsForced?.isEnabled = true
    activity.switchListAdded?.isEnabled = true
    activity.toggleListSortType?.isEnabled = true
    activity.toggleListSortOrderLevel?.isEnabled = true
    activity.toggleListSortOrderDate?.isEnabled = true
    activity.frameResetSettings?.isEnabled = true
    activity.frameCancelSession?.isEnabled = true

    // Hides the added-items frame outside a session when items were added and listType is 4, 10 or
    // 12.
    if (!activity.isSession && activity.hasAddedItems && (
            activity.drawingList.listType == 10 ||
                activity.drawingList.listType == 12 ||
                activity.drawingList.listType == 4)
    ) {
        activity.frameListAdded?.visibility = View.GONE
    }

    if (activity.isSession && activity.items.isNotEmpty() && activity.sessionPending) {
        activity.frameCancelSession?.visibility = View.VISIBLE
    } else if (activity.layoutSessionPending?.let { it.visibility != View.GONE } != false) {
        activity.frameCancelSession?.visibility = View.VISIBLE
    } else {
        activity.frameCancelSession?.visibility = View.GONE
    }

    if (activity.sessionExclusions > 0 && (
            ApplicationController.instance.settings.hiddenExclusionsAvailable ||
                ApplicationController.instance.settings.nextLevelExclusionsAvailable)
    ) {
        activity.frameTotalExclusion?.visibility = View.VISIBLE
        // The count replaces "$" in the resource, singular for 1 and plural above 1.
        activity.textViewTotalExclusions?.text = Utils.getString(
            currentActivity,
            if (activity.sessionExclusions > 1) R.string.excluded_items else R.string.excluded_item
        ).replace("\$", activity.sessionExclusions.toString())
        if (ApplicationController.instance.settings.hiddenExclusionsAvailable ||
            ApplicationController.instance.settings.resultsExclusionsAvailable
        ) {
            activity.frameTotalExclusionResults?.visibility = View.VISIBLE
            activity.textViewTotalExclusionsResults?.text = Utils.getString(
                currentActivity,
                if (activity.sessionExclusions > 1) R.string.excluded_items else R.string.excluded_item
            ).replace("\$", activity.sessionExclusions.toString())
        }
    }

    // Progress maximum: with writing and reading learning both off, Learning items are dropped;
    // with only writing off, reviewed Learning items; with only reading off, unreviewed ones. E.g.
    // 10 items, 4 Learning, 1 reviewed, writing off gives 9.
    var nr = activity.sessionItems.size
    if (!ApplicationController.instance.settings.canLearnWriting &&
        !ApplicationController.instance.settings.canLearnReading
    ) {
        nr = activity.sessionItems.filter { it.module != StudyModule.Learning }.size
    } else if (!ApplicationController.instance.settings.canLearnWriting) {
        nr = activity.sessionItems.filter { it.module != StudyModule.Learning || !it.reviewed }.size
    } else if (!ApplicationController.instance.settings.canLearnReading) {
        nr = activity.sessionItems.filter { it.module != StudyModule.Learning || it.reviewed }.size
    }
    activity.progressBar?.progress = 0f
    activity.progressBar?.max = nr.toFloat()

    completed?.invoke()
}
