package com.calderix.japaneseguru.ui.study.session

import android.app.NotificationManager
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.ApplicationController as AppContainer
import app.database.GlossaryTags
import app.database.StudyModule
import app.database.StudyModule.Learning
import app.database.StudyModule.Reading
import app.database.StudyModule.Translation
import app.database.StudyModule.Writing
import app.database.StudySession
import app.database.Verb
import app.database.WordEntry
import java.util.concurrent.TimeUnit

/**
 * Activity for a study session: scores each answer, writes the result to DRAWING_STUDY and updates
 * the progress bar, level ring and menu.
 */
@Suppress("MemberVisibilityCanBePrivate", "DEPRECATION")
class SessionActivity : CustomActivity() {
    companion object {
        /**
         * Held in the companion, so this list is shared by every instance of the activity and
         * outlives any one of them.
         */
        private var availableWords: MutableList<WordEntry> = ArrayList()
    }

    var drawingList = Verb()
    var items: MutableList<WordEntry> = ArrayList()
    var sessionItems: MutableList<StudySession> = ArrayList()
    private var finishedSessionItems: MutableList<StudySession> = ArrayList()
    var currentSessionItem = StudySession()
    private var sessionInProgressItems: MutableList<StudySession> = ArrayList()

    private var textViewProgress: TextView? = null
    private var progressLevel: CircularProgressBar? = null
    var progressBar: RoundCornerProgressBar? = null
    private var layoutWelcome: FrameLayout? = null
    private var imageState: ImageView? = null

    private var menuItemAudio: MenuItem? = null
    private var menuItemDetails: MenuItem? = null
    private var menuItemAddItem: MenuItem? = null
    var isSession: Boolean = false

    
    /**
     * Shows the current item's state badge and sets its level ring; Writing, Translation and
     * Reading use a maximum of 10, while Learning uses the maximum learning level.
     */
    private fun setItemLevelAction(activity: SessionActivity?) {
        val study = activity!!.currentSessionItem.drawingStudy
        activity?.imageState?.visibility = View.GONE
        if (study.hasTestData && study.iconRes != 0 && study.iconRes != 2131100641) {
            activity?.imageState?.setImageResource(study.badgeRes)
            activity?.imageState?.setColorFilter(GlossaryTags.utils.getColor(activity, study.iconRes))
        } else if (study.totalCount > 0) {
            activity?.imageState?.setColorFilter(GlossaryTags.utils.getColor(activity, R.color.accent_material_dark))
            activity?.imageState?.setImageResource(R.drawable.sync)
        } else {
            activity?.imageState?.setImageResource(R.drawable.square_o)
            activity?.imageState?.setColorFilter(GlossaryTags.utils.getColor(activity, R.color.Bold_red_textColor))
        }
        activity?.progressLevel?.visibility = View.VISIBLE

        if (activity?.currentSessionItem!!.module === Learning) {
            activity.progressLevel?.setProgressBarColor(GlossaryTags.utils.getColor(activity, R.color.set_red))
            activity.progressLevel?.progressMax = GlossaryTags.utils.getMaxLearningLevel().toFloat()
            GlossaryTags.utils.setLevelProgress(activity.progressLevel!!, study.countSum)
        } else if (activity.currentSessionItem!!.module === StudyModule.Writing) {
            activity.progressLevel?.progressMax = 10f
            GlossaryTags.utils.setLevelProgress(activity.progressLevel!!, study.countA)
            activity.progressLevel?.setProgressBarColor(GlossaryTags.utils.getColor(activity, R.color.color_write))
        } else if (activity.currentSessionItem!!.module === StudyModule.Translation) {
            activity.progressLevel?.progressMax = 10f
            GlossaryTags.utils.setLevelProgress(activity.progressLevel!!, study.countB)
            activity.progressLevel?.setProgressBarColor(GlossaryTags.utils.getColor(activity, R.color.color_translate))
        } else if (activity.currentSessionItem!!.module === StudyModule.Reading) {
            activity.progressLevel?.progressMax = 10f
            GlossaryTags.utils.setLevelProgress(activity.progressLevel!!, study.countC)
            activity.progressLevel?.setProgressBarColor(GlossaryTags.utils.getColor(activity, R.color.color_r))
        }
    }

    /**
     * The bar's count depends on the Learning settings, but the label always counts non-Learning
     * items only. With 10 items, 4 of them Learning and 1 of those reviewed, and only reviewed
     * Learning excluded, the bar gets 9 and the label shows 6.
     */
    private fun setItemsProgress() {
        var count: Int = sessionItems.size
        if (!AppContainer.getInstance().getSettings().countReviewedLearning && !AppContainer.getInstance().getSettings().countNewLearning) {
            count = sessionItems.filter { it.module !== Learning }.size
        } else if (!AppContainer.getInstance().getSettings().countReviewedLearning) {
            count = sessionItems.filter { it.module !== Learning || !it.reviewed }.size
        } else if (!AppContainer.getInstance().getSettings().countNewLearning) {
            count = sessionItems.filter { it.module !== Learning || it.reviewed }.size
        }

        GlossaryTags.utils.setProgressBarValue(progressBar!!, count)

        count = sessionItems.filter { it.module !== Learning }.size
        textViewProgress?.text = count.toString()
    }

    /**
     * Both menu items stay hidden while the welcome layout is showing.
     */
    private fun setMenuItemsVisibility() {
        val score = GlossaryTags.utils.getWordSelection(availableWords)
        if (menuItemAddItem != null) {
            menuItemAddItem?.isVisible = if (layoutWelcome != null && layoutWelcome?.visibility == View.VISIBLE)
                false
            else
                currentSessionItem.module !== Learning && (isSession && score.items.isNotEmpty() && score.items.any { !it.hasTestData && !items.contains(it) })
        }
        menuItemAudio?.isVisible = false
        menuItemDetails?.isVisible = if (layoutWelcome == null || layoutWelcome?.visibility != View.VISIBLE)
            // Details shows for Learning; otherwise the item must be enabled and its level in the
            // current module must be 7 or less.
            currentSessionItem.module === Learning || currentSessionItem.enabled && (currentSessionItem.module !== StudyModule.Writing || currentSessionItem.drawingStudy.countA <= 7) && (currentSessionItem.module !== StudyModule.Translation || currentSessionItem.drawingStudy.countB <= 7) && (currentSessionItem.module !== StudyModule.Reading || currentSessionItem.drawingStudy.countC <= 7)
        else
            false
    }

    /**
     * Clears every pending notification, then schedules 24 and 48 hour reminders; any failure is
     * logged so the caller carries on.
     */
    private fun setNotifications() {
        try {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)!!.cancelAll()
            createNotification(24L, TimeUnit.HOURS, "24" + GlossaryTags.utils.getResourceString(this@SessionActivity, R.string.hours), "WORK_TAG2")
            createNotification(48L, TimeUnit.HOURS, "48" + GlossaryTags.utils.getResourceString(this@SessionActivity, R.string.hours), "WORK_TAG3")
        } catch (e: Exception) {
            GlossaryTags.utils.log("NOTIFICATION CREATION EXCEPTION: $e")
        }
    }

    /**
     * Right and wrong tallies for this activity, kept apart from the per-item totals stored in the
     * database.
     */
    private var readingWrong: Long = 0
    private var translatedWrong = 0L
    private var drawnWrong: Long = 0
    private var readingRight = 0L
    private var translatedRight = 0L
    private var drawnRight = 0L

    /**
     * Scores the current answer at most once per item, then always writes the item's module
     * columns back to the database. force skips the canIncreaseLevel check on a right answer and
     * lowers the wrong-answer reset by one more step.
     */
    private fun setScore(hasError: Boolean, score: Boolean = true, next: Boolean = true, force: Boolean = false) {
        var isScore = score
        // In practice mode outside a session, answers are not scored
        if (!isSession && AppContainer.getInstance().getSettings().practiceMode)
            isScore = false
        val item = currentSessionItem.drawingStudy
        
        if (isScore) {
            // This guard stops repeated calls for the same item from counting twice or moving its
            // level again.
            if (!finishedSessionItems.contains(currentSessionItem)) {
                finishedSessionItems.add(currentSessionItem)
                if (!hasError) {
                    when (currentSessionItem.module) {
                        Writing -> {
                            ++drawnRight
                            if (!force) {
                                if (GlossaryTags.utils.canIncreaseLevel(Writing, item, isSession))
                                    ++item.countA
                            } else
                                ++item.countA
                            // A right answer never takes the level above 14.
                            item.countA = Math.min(14, item.countA)
                            item.firstSeenTime = System.currentTimeMillis()
                            item.maxA = item.firstSeenTime
                            ++item.rateA
                            item.hasCommon = false
                        }
                        Translation -> {
                            ++translatedRight
                            if (!force) {
                                if (GlossaryTags.utils.canIncreaseLevel(Translation, item, isSession))
                                    ++item.countB
                            } else
                                ++item.countB
                            item.countB = Math.min(14, item.countB)
                            item.updatedTime = System.currentTimeMillis()
                            ++item.rateC
                            item.maxC = item.updatedTime
                            item.hasRare = false
                        }
                        Reading -> {
                            ++readingRight
                            if (!force) {
                                if (GlossaryTags.utils.canIncreaseLevel(Reading, item, isSession))
                                    ++item.countC
                            } else
                                ++item.countC
                            item.countC = Math.min(14, item.countC)
                            item.timeB = System.currentTimeMillis()
                            ++item.readingCorrect
                            item.maxE = item.timeB
                            item.hasUncommon = false
                        }
                        else -> {}
                    }
                } else {
                    when (currentSessionItem.module) {
                        Writing -> { // Писане
                            // A level above 10 whose last wrong answer is newer than its last
                            // right one resets to 10 (9 with force) before the usual decrement. So
                            // 13 becomes 9, or 8 with force; 12 with an older wrong answer becomes
                            // 11.
                            if (item.countA > 10 && item.maxB > item.maxA) {
                                item.countA = 10

                                if(force)
                                    item.countA = 9
                            }
                            ++drawnWrong
                            // Levels never go below 0.
                            item.countA = Math.max(0, --item.countA)
                            item.maxB = System.currentTimeMillis()
                            item.firstSeenTime = item.maxB
                            ++item.rateB
                            item.hasCommon = false
                        }
                        Translation -> { // Превеждане
                            if (item.countB > 10 && item.maxD > item.maxC) {
                                item.countB = 10

                                if(force)
                                    item.countB = 9
                            }
                            ++translatedWrong
                            item.countB = Math.max(0, --item.countB)
                            item.maxD = System.currentTimeMillis()
                            item.updatedTime = item.maxD
                            ++item.rateD
                            item.hasRare = false
                        }
                        Reading -> { // Четене
                            if (item.countC > 10 && item.maxF > item.maxE) {
                                item.countC = 10

                                if(force)
                                    item.countC = 9
                            }
                            ++readingWrong
                            item.countC = Math.max(0, --item.countC)
                            item.maxF = System.currentTimeMillis()
                            item.timeB = item.maxF
                            ++item.rateE
                            item.hasUncommon = false
                        }
                        else -> {}
                    }
                }
            }
        }
        else {
            // Practice answers outside a session count towards the tallies but leave levels and
            // per-item totals unchanged.
            if (!isSession && AppContainer.getInstance().getSettings().practiceMode && !finishedSessionItems.contains(currentSessionItem))
                finishedSessionItems.add(currentSessionItem)
            
            when (currentSessionItem.module) {
                Writing -> {
                    if (!isSession && AppContainer.getInstance().getSettings().practiceMode) {
                        if (!hasError)
                            ++drawnRight
                        else
                            ++drawnWrong
                    }
                    item.hasCommon = false
                }
                Translation -> {
                    if (!isSession && AppContainer.getInstance().getSettings().practiceMode) {
                        if (!hasError)
                            ++translatedRight
                        else
                            ++translatedWrong
                    }
                    item.hasRare = false
                }
                Reading -> {
                    if (!isSession && AppContainer.getInstance().getSettings().practiceMode) {
                        if (!hasError)
                            ++readingRight
                        else
                            ++readingWrong
                    }
                    item.hasUncommon = false
                }
                else -> {}
            }
            
            // Only this unscored path starts the score animation here.
            animateScore(hasError, false)
        }

        val db = AppContainer.getInstance().getDatabaseHelper()
        val query = db.writableDatabase
        // The row is written even when the answer was not scored, so it then stores the item's
        // unchanged values. ADDED_DATE is set only when it is still null or 0.
        var backupSql = " UPDATE DRAWING_STUDY SET " +
                " ADDED = 1, " +
                " ADDED_DATE = CASE WHEN COALESCE(ADDED_DATE, 0) = 0 THEN " + System.currentTimeMillis() + " ELSE " +
                "ADDED_DATE END, "

        if (currentSessionItem.module === StudyModule.Writing) {
            // For Writing, firstSeenTime holds the last-drawn time, maxA and maxB the last right
            // and wrong times, and rateA and rateB the right and wrong totals.
            val lastDrawn: Long = item.firstSeenTime
            val drawingLevel: Int = item.countA
            val lastDrawnRight: Long = item.maxA
            val lastDrawnWrong: Long = item.maxB
            val drawnRight: Long = item.rateA
            val drawnWrong: Long = item.rateB
            backupSql += " LAST_DRAWN = $lastDrawn, " +
                    " DRAWING_LEVEL = $drawingLevel, " +
                    " LAST_DRAWN_RIGHT = $lastDrawnRight, " +
                    " LAST_DRAWN_WRONG = $lastDrawnWrong, " +
                    " DRAWN_RIGHT = $drawnRight, " +
                    " DRAWN_WRONG = $drawnWrong ${if (isSession) " ,IS_CURRENT_DRAWING = 0 " else ""}"
        } else if (currentSessionItem.module === StudyModule.Translation) {
            val lastTranslated: Long = item.updatedTime
            val translatedLevel: Int = item.countB
            val lastTranslatedRight: Long = item.maxC
            val lastTranslatedWrong: Long = item.maxD
            val translatedRight: Long = item.rateC
            val translatedWrong: Long = item.rateD
            backupSql += " LAST_TRANSLATED = $lastTranslated, " +
                    " TRANSLATED_LEVEL = $translatedLevel, " +
                    " LAST_TRANSLATED_RIGHT = $lastTranslatedRight, " +
                    " LAST_TRANSLATED_WRONG = $lastTranslatedWrong, " +
                    " TRANSLATED_RIGHT = $translatedRight, " +
                    " TRANSLATED_WRONG = $translatedWrong ${if (isSession) " ,IS_CURRENT_TRANSLATED = 0 " else ""}"
        } else if (currentSessionItem.module === StudyModule.Reading) {
            val lastReading: Long = item.timeB
            val readingLevel: Int = item.countC
            val lastReadingRight: Long = item.maxE
            val lastReadingWrong: Long = item.maxF
            val readingRight: Long = item.readingCorrect
            val readingWrong: Long = item.rateE
            backupSql += " LAST_READING = $lastReading, " +
                    " READING_LEVEL = $readingLevel, " +
                    " LAST_READING_RIGHT = $lastReadingRight, " +
                    " LAST_READING_WRONG = $lastReadingWrong, " +
                    " READING_RIGHT = $readingRight, " +
                    " READING_WRONG = $readingWrong ${if (isSession) " ,IS_CURRENT_READING = 0 " else ""}"
        }
        // Only the study id is a bound parameter; every other value is a number written into the
        // SQL text.
        backupSql += " WHERE STUDY_ID = ? "

        try {
            query.execSQL(backupSql, arrayOf(item.reading))

        } catch (e: Exception) {
            // A failed write is logged and not rethrown, so the in-memory item keeps its new
            // values.
            GlossaryTags.utils.logException(e, "saveScore()", backupSql)
        }

        // The drawing list is refreshed only outside a session, after a right answer that was
        // scored or given in practice mode.
        if (!isSession) {
            if (isScore || AppContainer.getInstance().getSettings().practiceMode) {
                if (!hasError) {
                    GlossaryTags.utils.refreshDrawingList(
                        drawingList,
                        finishedSessionItems,
                        sessionInProgressItems
                    )
                }
            }
        }

        setItemLevel()

        // next is false when the caller wants to stay on the current item.
        if (next)
            loadItem(true)
    }
}
