/*
 * Loads the words available for the session and then updates the title area. run queries drawing
 * studies for the activity's list and characters on Dispatchers.Default, filters and orders them
 * with Utils.arrangeWords, and stores them in IntensiveWritingActivity's shared availableWords and
 * availableWordsWithSections. It then posts updateTitleAndButton, which sets the titles and
 * start-button icon, refreshes the settings view and finally builds the items list.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.View
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import app.database.StudyDatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import graphics.DrawableUtils

internal class LoadItemsCoroutine(private val activity: IntensiveWritingActivity, private val context: IntensiveWritingActivity) {
    suspend fun run() {
        withContext(Dispatchers.Default) {
            IntensiveWritingActivity.availableWords = StudyDatabaseHelper.getDrawingStudies(ApplicationController.getInstance().database,
                    activity.drawingList, activity.characters, 4).filter { it.enabled2 && it.kanji != "々" }.toMutableList()
            IntensiveWritingActivity.availableWords = Utils.arrangeWords(IntensiveWritingActivity.availableWords)
            // A separate copy, so later changes to one list leave the other as it is.
            IntensiveWritingActivity.availableWordsWithSections = IntensiveWritingActivity.availableWords.toMutableList()
        }
        activity.currentView?.post { updateTitleAndButton(activity, context) }
    }

    companion object {
        @JvmStatic fun updateTitleAndButton(activity: IntensiveWritingActivity, context: IntensiveWritingActivity) {
            activity.textViewTitle2?.text = Utils.getStringResource(context, 2132018391)
            activity.textViewTitle2?.visibility = View.VISIBLE
            // Both branches hide the description; only type 10 also sets its text first.
            if (activity.drawingList.type == 10) {
                activity.textViewTitle?.text = activity.drawingList.title
                activity.textViewDescription?.text = activity.drawingList.description
                activity.textViewDescription?.visibility = View.GONE
            } else {
                activity.textViewTitle?.text = activity.drawingList.title
                activity.textViewDescription?.visibility = View.GONE
            }
            activity.buttonStart?.setIcon(DrawableUtils.getIcon(context, R.drawable.ic_animation_white_24px))
            activity.settings?.refresh()
            activity.buildItemsList()
        }
    }
}
