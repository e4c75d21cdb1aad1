/*
 * Handles completion of one written character: it either advances characterIndex to the next
 * character or, at the last one, ends the pass. It reads and changes the fragment's
 * characterIndex, progress bar, writing counters and drawing view. Control returns through
 * loadCharacter, reset, nextStep or finishing the activity.
 */
package com.calderix.japaneseguru.ui.study.session

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import app.database.StudyModule

class WritingFragmentCompleted3(
    private val fragment: WritingFragment, private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        val character = fragment.source?.kanji ?: ""
        // Dollar signs are removed so they do not count toward the length; for example "ab$c"
        // becomes "abc", whose last index is 2.
        val correctAnswer = character.replace("$", "")
        // With an empty or missing source the bound is -1, so any non-negative index takes this
        // branch.
        if (fragment.characterIndex >= correctAnswer.length - 1) {
            if (fragment.module == StudyModule.WritingTraining) {
                val progress: Int = fragment.progressBar!!.progress.toInt()
                // The setting is scaled by 10 before it is compared with the progress value; a
                // threshold of 5 needs progress of 50.
                val frontGoal: Int = ApplicationController.get().settings().writingTrainingThreshold * 10
                if (progress >= frontGoal) {
                    if (fragment.activity != null) {
                        val builder = MaterialAlertDialogBuilder(
                            fragment.activity!!, R.style.AlertDialogTheme
                        )
                        builder.setTitle(R.string.word_writing_completed)
                        builder.setIcon(if (Utils.isDarkMode(context)) 2131231491 else 2131231490)
                        builder.setMessage(
                            context.resources.getString(R.string.word_writing_description)
                        )
                        builder.setPositiveButton(
                            context.resources.getString(R.string.word_writing_try_again)
                        ) { dialog, which -> resetOnClick(fragment, dialog, which) }
                        builder.setNegativeButton(
                            context.resources.getString(R.string.word_writing_finish)
                        ) { dialog, which -> finishActivityOnClick(fragment, dialog, which) }
                        // The dialog is not cancelable, so it closes only through its two buttons.
                        builder.setCancelable(false)
                        builder.create().show()
                    } else {
                        if (fragment.activity != null) fragment.activity!!.finish()
                    }
                } else {
                    // When progress is below the goal, the same item restarts from its first
                    // character and drawing is re-enabled.
                    fragment.characterIndex = 0
                    fragment.loadCharacter()
                    fragment.drawingView?.isEnabled = true
                }
            } else {
                // In other modules the round ends once writingCount reaches writingMax, and
                // fragment.error is passed to nextStep.
                if (fragment.writingCount >= fragment.writingMax) {
                    fragment.nextStep.invoke(fragment.error)
                } else {
                    fragment.characterIndex = 0
                    fragment.loadCharacter()
                    fragment.drawingView?.isEnabled = true
                }
            }
        } else {
            // Drawing enablement is left unchanged while moving to the next character.
            fragment.characterIndex++
            fragment.loadCharacter()
        }
    }

    companion object {
        fun finishActivityOnClick(fragment: WritingFragment, dialog: DialogInterface, which: Int) {
            if (fragment.activity != null) fragment.activity!!.finish()
        }

        fun resetOnClick(fragment: WritingFragment, dialog: DialogInterface, which: Int) {
            fragment.reset()
        }
    }
}
