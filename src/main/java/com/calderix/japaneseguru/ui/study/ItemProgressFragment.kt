/*
 * Shows one study item's progress screen, covering overall points, success rates, status icons
 * and, for each active module (writing, translation, reading), its counts, last study date and
 * next-session text. The item arrives serialized under "source" and is then re-read from the study
 * database. onCreateView wires the toolbar and list button, then calls setValues, setPanda and
 * setAnimations in that order, because the later two read the item that setValues refreshes. The
 * options menu offers a reset that zeroes the item's progress columns; companion helpers then
 * refresh other open screens and close the activity. Animation steps are chained with posted and
 * delayed callbacks on the root view.
 */
package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import app.database.StudyDatabaseHelper as DBGlossaryHelper
import app.database.WordEntry as DrawingStudy
import app.database.StudyModule
import com.calderix.japaneseguru.classes.Utils
import app.database.Verb
import com.calderix.japaneseguru.ui.settings.HelpActivity
import com.calderix.japaneseguru.ui.settings.HelpPopupActivity
import app.dialog.OptionDialog
import menus.MenuHelper as StudyListFactory
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Keeps the item being shown in drawingStudy. Almost every method reads it with a non-null
 * assertion, so they assume onCreateView has already set it.
 */
class ItemProgressFragment : CustomFragment() {

    /**
     * Also installed as the activity's support action bar, so the items inflated in
     * onCreateOptionsMenu appear on it.
     */
    lateinit var toolbar: Toolbar
    lateinit var mainLayout: FrameLayout
    /**
     * Hidden at the end of onCreateView, shown while a reset runs, and hidden again in
     * finishAfterReset.
     */
    lateinit var progressBar: ProgressBar
    /**
     * Each module card is hidden in setValues when its module is inactive, yet setAnimations still
     * starts its entrance animation.
     */
    lateinit var cardViewWriting: MaterialCardView
    lateinit var cardViewTranslation: MaterialCardView
    lateinit var cardViewPinyin: MaterialCardView
    lateinit var floatingActionButtonLists: FloatingActionButton
    /**
     * Host activity cast to CustomActivity in onCreateView. It is used for the action bar, for
     * starting other screens, and to finish after a reset.
     */
    lateinit var activity: CustomActivity
    /**
     * Starts as the serialized copy from the arguments and is replaced in setValues by the row
     * fetched from the database by its key.
     */
    private var drawingStudy: DrawingStudy? = null
    /**
     * Elapsed-realtime timestamp of the last accepted tap on the lists button; zero before any
     * tap.
     */
    private var lastClickTime: Long = 0

    /**
     * Builds the next-session text and timestamp for one module. It copies that module's fields
     * from the item into shared locals, then applies a level-based interval table. The returned
     * date is HTML with a bold part, rendered by Utils.fromHtml in setValues. The returned time is
     * now, or now plus the remaining days when an interval applies, and setValues uses it to pick
     * the nearest session.
     */
    private fun getNextDate(studyModule: StudyModule, drawingStudy: DrawingStudy): DateNextSession {
        val lastDrawn: Long
        val drawnRight: Int
        val drawnWrong: Long
        val lastReading: Long
        val readingWrong: Long
        val readingRight: Long
        val isCurrentDrawing: Boolean
        // Each module branch fills the same locals: drawnRight gets the module's level, drawnWrong
        // its lastXRight value, readingRight its lastXWrong value, readingWrong its right count,
        // lastReading its wrong count, and lastDrawn its last-study time.
        when (studyModule) {
            StudyModule.Writing -> {
                lastDrawn = drawingStudy.lastDrawn
                drawnRight = drawingStudy.drawingLevel
                drawnWrong = drawingStudy.lastDrawnRight
                readingRight = drawingStudy.lastDrawnWrong
                readingWrong = drawingStudy.drawnRight
                lastReading = drawingStudy.drawnWrong
                isCurrentDrawing = drawingStudy.isCurrentDrawing
            }
            StudyModule.Translation -> {
                lastDrawn = drawingStudy.lastTranslated
                drawnRight = drawingStudy.translatedLevel
                drawnWrong = drawingStudy.lastTranslatedRight
                readingRight = drawingStudy.lastTranslatedWrong
                readingWrong = drawingStudy.translatedRight
                lastReading = drawingStudy.translatedWrong
                isCurrentDrawing = drawingStudy.isCurrentTranslated
            }
            StudyModule.Reading -> {
                lastDrawn = drawingStudy.lastReading
                drawnRight = drawingStudy.readingLevel
                drawnWrong = drawingStudy.lastReadingRight
                readingRight = drawingStudy.lastReadingWrong
                readingWrong = drawingStudy.readingRight
                lastReading = drawingStudy.readingWrong
                isCurrentDrawing = drawingStudy.isCurrentReading
            }
            else -> {
                // For any other module every value is zero and isCurrentDrawing is false. The
                // interval test below then fails (0 is not greater than 0), so the
                // add-to-study-list text is returned with the current time.
                lastDrawn = 0
                drawnRight = 0
                drawnWrong = 0
                readingRight = 0
                readingWrong = 0
                lastReading = 0
                isCurrentDrawing = false
            }
        }
        // Whole days since the last study; the conversion truncates, so 47 hours gives 1.
        var dif =
            TimeUnit.DAYS.convert(
                Utils.getCurrentDate().time - Utils.dateFromMillis(lastDrawn).time,
                TimeUnit.MILLISECONDS
            )
        // The same span in whole hours, read only by the two-hour row of the table below.
        val difCurrent =
            TimeUnit.HOURS.convert(
                Utils.getCurrentDate().time - Utils.dateFromMillis(lastDrawn).time,
                TimeUnit.MILLISECONDS
            )
        // Defaults to now, so a module with no remaining interval sorts as due immediately in
        // setValues.
        var nextTime = System.currentTimeMillis()
        var date: String
        // The default text depends only on whether the item is current in this module: an
        // invitation to add it, or a note to continue daily study. The interval block below may
        // replace it.
        date = if (!isCurrentDrawing) {
            Utils.getString(
                context,
                R.string.card_study_add
            ) + " <b>" + Utils.getString(context, R.string.card_study_add_to_study_list) + "</b>"
        } else {
            Utils.getString(
                context,
                R.string.card_study_in_list
            ) + " <b>" + Utils.getString(context, R.string.card_study_continue_daily_study)
                .lowercase(Locale.ROOT) + "</b>"
        }
        // The interval applies only when the module's lastXRight value, halved from level 8
        // upward, exceeds its lastXWrong value, the right count is at least the wrong count, and
        // the item is not current in this module. For example, level 9 with lastXRight 100 and
        // lastXWrong 40 gives 100 / 2 = 50 > 40, which passes.
        if (drawnWrong / (if (drawnRight >= 8) 2 else 1) > readingRight && readingWrong >= lastReading && !isCurrentDrawing) {
            // The singular or plural word is picked from the elapsed days, before dif is replaced
            // by the remaining days below; 1 elapsed day picks the singular.
            val daysText: String =
                if (dif > 1) Utils.getString(
                    context,
                    R.string.card_study_days
                ) else Utils.getString(
                    context,
                    R.string.card_study_day
                )
            // Remaining days until the next session, depending on the reached level
            var hasNextSession = true
            // Rows are tested top-down and the first match wins, so higher levels must stay first.
            // Level 9 with 3 elapsed days skips the 14, 12 and 10 rows and matches the level-8
            // row: dif = 6 - 3 = 3. Level 14 with 25 elapsed days matches no interval row and, at
            // 600 hours, fails the two-hour row too, so hasNextSession becomes false. A negative
            // level also reaches the else.
            when {
                drawnRight >= 14 && dif < 20 -> dif = 20 - dif
                drawnRight >= 12 && dif < 14 -> dif = 14 - dif
                drawnRight >= 10 && dif < 10 -> dif = 10 - dif
                drawnRight >= 8 && dif < 6 -> dif = 6 - dif
                drawnRight >= 6 && dif < 4 -> dif = 4 - dif
                drawnRight >= 4 && dif < 2 -> dif = 2 - dif
                drawnRight >= 2 && dif < 1 -> dif = 1 - dif
                drawnRight >= 0 && difCurrent < 2 -> {}
                else -> hasNextSession = false
            }
            // When the remaining count is zero, as with the two-hour row and dif 0, the default
            // text and time are kept.
            if (hasNextSession && dif > 0) {
                date = Utils.getString(
                    context,
                    R.string.card_study_in_list
                ) + " <b>" + dif + " " + daysText + "</b>"
                // Shifts the timestamp by the same whole days shown in the text; for example, 3
                // days adds 259,200,000 ms.
                nextTime += TimeUnit.DAYS.toMillis(dif)
            }
        }
        return DateNextSession(nextTime, date)
    }

    /**
     * Opens list management for the current item, full-screen on phones and as a popup on tablets.
     * The item is passed under the same "source" key this fragment reads its own argument from.
     */
    private fun manageLists() {
        if (activity != null) {
            val intent = if (!Utils.isTablet()) {
                Intent(activity, StudyListManagementActivity::class.java)
            } else {
                Intent(activity, StudyListManagementPopupActivity::class.java)
            }
            intent.putExtra("source", drawingStudy)
            activity.startActivity(intent)
        }
    }

    /**
     * Wires views and listeners, then fills and animates them. setValues must run before setPanda,
     * which dereferences the refreshed item without a null check. setAnimations then works on
     * views that setValues has already filled or hidden.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The arguments must carry a serializable item under "source"; the cast is to a non-null
        // type, so an absent entry throws here.
        drawingStudy = arguments?.getSerializable("source") as DrawingStudy
        currentView = inflater.inflate(R.layout.fragment_item_progress, container, false)
        activity = requireActivity() as CustomActivity
        // The toolbar becomes the activity's action bar, which is where the menu from
        // onCreateOptionsMenu appears.
        activity.setSupportActionBar(currentView!!.findViewById(R.id.toolbar))
        toolbar = currentView!!.findViewById(R.id.toolbar)
        toolbar.title = requireContext().resources.getString(R.string.item_progress)
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        activity.title = toolbar.title
        mainLayout = currentView!!.findViewById(R.id.main_layout)
        progressBar = currentView!!.findViewById(R.id.progress_bar)
        cardViewWriting = currentView!!.findViewById(R.id.cardview_writing)
        cardViewTranslation = currentView!!.findViewById(R.id.cardview_translation)
        cardViewPinyin = currentView!!.findViewById(R.id.cardview_pinyin)
        floatingActionButtonLists = currentView!!.findViewById(R.id.fab_lists)
        // Taps within one second of the last accepted tap are dropped, so a quick double tap opens
        // list management only once.
        floatingActionButtonLists.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                floatingActionButtonLists.isEnabled = true
                return@setOnClickListener
            }
            lastClickTime = SystemClock.elapsedRealtime()
            manageLists()
            // Disabling and re-enabling at once leaves the button enabled after each accepted tap.
            floatingActionButtonLists.isEnabled = false
            floatingActionButtonLists.isEnabled = true
        }
        val tvTitre = currentView!!.findViewById<TextView>(R.id.item_progress_title)
        // Dollar signs are removed from the item text before display, so "a$b" shows as "ab"; a
        // null item shows an empty title.
        tvTitre.text =
            (drawingStudy?.drawing ?: "").replace("$", "")
        // An inactive item gets a black title; an active or null item gets a white one.
        if (drawingStudy != null && !drawingStudy!!.isActive) {
            tvTitre.setTextColor(Utils.getColor(context, R.color.black))
        } else {
            tvTitre.setTextColor(Utils.getColor(context, R.color.white))
        }
        // On tablets the scroll content gets 100 px of side and bottom padding and no vertical
        // scrollbar.
        if (Utils.isTablet()) {
            val scrollView = currentView?.findViewById<ScrollView>(R.id.scrollViewItem)
            scrollView?.setPadding(100, 0, 100, 100)
            scrollView?.isVerticalScrollBarEnabled = false
        }
        setValues()
        setPanda()
        setAnimations()
        progressBar.visibility = View.GONE
        floatingActionButtonLists.isEnabled = true
        // Logs the view using the title as displayed, after the dollar signs were stripped.
        Utils.logEvent("item_progress", "word", tvTitre.text?.toString() ?: "")
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true)
        return currentView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Zeroes the item's progress columns in one UPDATE keyed by STUDY_ID, framed by two posted
     * callbacks. The first callback shows the progress bar; the second refreshes other screens and
     * finishes the activity. Posted runnables run in posting order, so the bar is shown before the
     * finish step. A database error is logged with the query and not rethrown, so the finish step
     * still runs.
     */
    private fun reset() {
        if (drawingStudy != null) {
            // RESET BUTTON HAS BEEN CLICKED
            currentView!!.post { showProgressAfterReset(this) }

            val dbHelper: DBGlossaryHelper =
                ApplicationController.instance().getDatabaseHelper()
            val query =
                " UPDATE DRAWING_STUDY SET  ADDED = 0,  ADDED_DATE = 0,  LAST_DRAWN = 0,  DRAWING_LEVEL = 0,  LAST_DRAWN_RIGHT = 0,  LAST_DRAWN_WRONG = 0,  DRAWN_RIGHT = 0,  DRAWN_WRONG = 0,  LAST_READING = 0,  LAST_READING_RIGHT = 0,  LAST_READING_WRONG = 0,  READING_LEVEL = 0,  READING_RIGHT = 0,  READING_WRONG = 0,  IS_CURRENT_DRAWING = 0,  IS_CURRENT_TRANSLATED = 0,  IS_CURRENT_READING = 0,  LAST_TRANSLATED = 0,  TRANSLATED_LEVEL = 0,  LAST_TRANSLATED_RIGHT = 0,  LAST_TRANSLATED_WRONG = 0,  TRANSLATED_RIGHT = 0,  TRANSLATED_WRONG = 0 WHERE  STUDY_ID = ? "
            val study = drawingStudy!!
            val writableDatabase = dbHelper.writableDatabase
            try {
                // The study id is bound as a parameter rather than concatenated into the SQL text.
                writableDatabase.execSQL(query, arrayOf(study.studyId))
            } catch (e: Exception) {
                Utils.logError(e, "resetDrawingStudy()", query)
            }
            currentView!!.post { finishAfterReset(this) }
        }
    }

    /**
     * Returns true for every item, so this handler consumes all menu selections, including ones it
     * does not match.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_reset) {
            // Reset is offered only when the preference allows it. Otherwise a message with the
            // reset string is shown and nothing changes.
            if (ApplicationController.instance().getPreferences().canReset) {
                // reset() runs only from the dialog's confirm callback.
                OptionDialog().showSimple(
                    activity,
                    R.drawable.warning,
                    drawingStudy?.drawing ?: "",
                    Utils.getString(context, R.string.reset_progress),
                    R.drawable.reset_png,
                    Utils.getString(context, R.string.reset),
                    isCancelable = true,
                    isReversed = true
                ) { reset() }
            } else {
                Utils.showMessage(
                    activity,
                    Utils.getString(context, R.string.reset)
                )
            }
        } else if (item.itemId == R.id.action_help) {
            if (!Utils.isTablet()) {
                val intent = Intent(activity, HelpActivity::class.java)
                // Both help screens get the same type 5 extra; only the activity class differs by
                // device size.
                intent.putExtra("type", 5)
                activity.startActivity(intent)
            } else {
                val intent = Intent(activity, HelpPopupActivity::class.java)
                intent.putExtra("type", 5)
                activity.startActivity(intent)
            }
        }
        return true
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_item_progress, menu)
        // Runs after inflation so the helper works on the inflated items.
        StudyListFactory.prepareMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Chooses one of five panda images; the checks run in priority order and each match returns.
     * The analysis image needs all three modules enabled at level 10 or more, so one disabled
     * module rules it out.
     */
    private fun setPanda() {
        val imageView = currentView!!.findViewById<ImageView>(R.id.study_analysis_img)
        if ((ApplicationController.instance().getPreferences().writingEnabled
                    && drawingStudy!!.drawingLevel >= 10
                    && ApplicationController.instance().getPreferences().translationEnabled
                    && drawingStudy!!.translatedLevel >= 10
                    && ApplicationController.instance().getPreferences().readingEnabled
                    && drawingStudy!!.readingLevel >= 10)
        ) {
            imageView.setImageResource(R.drawable.panda_analysis)
            return
        }
        // A started item gets an image here when its status color is blue or red, or when any
        // enabled module's lastXRight is below its lastXWrong. It gets the suggested image when
        // the status color is blue and the start image otherwise.
        if (drawingStudy!!.studyStarted && (
                    drawingStudy!!.getStatusColor() == R.color.blue || drawingStudy!!.getStatusColor() == R.color.red
                            || (ApplicationController.instance().getPreferences().writingEnabled
                            && drawingStudy!!.lastDrawnRight < drawingStudy!!.lastDrawnWrong)
                            || (ApplicationController.instance().getPreferences().translationEnabled
                            && drawingStudy!!.lastTranslatedRight < drawingStudy!!.lastTranslatedWrong)
                            || (ApplicationController.instance().getPreferences().readingEnabled
                            && drawingStudy!!.lastReadingRight < drawingStudy!!.lastReadingWrong))
        ) {
            if (drawingStudy!!.getStatusColor() == R.color.blue) {
                imageView.setImageResource(R.drawable.panda_suggested)
                return
            }
            imageView.setImageResource(R.drawable.panda_start)
            return

        }
        // Falls through to the sad image when any enabled module has a positive lastXRight value,
        // and to the pointing image when none does.
        if ((ApplicationController.instance().getPreferences().writingEnabled
                    && drawingStudy!!.lastDrawnRight > 0)
            || (ApplicationController.instance().getPreferences().translationEnabled
                    && drawingStudy!!.lastTranslatedRight > 0)
            || (ApplicationController.instance().getPreferences().readingEnabled
                    && drawingStudy!!.lastReadingRight > 0)
        ) {
            imageView.setImageResource(R.drawable.panda_sad)
            return
        }
        imageView.setImageResource(R.drawable.panda_pointing)
    }

    /**
     * Reloads the item from the database and fills every progress view. The body runs only for
     * non-empty content, while the subtitle hiding at the end runs either way. The three module
     * blocks repeat one pattern, and an inactive module hides its card instead.
     */
    @SuppressLint("SetTextI18n")
    private fun setValues() {
        val dbHelper = ApplicationController.instance().getDatabaseHelper()
        // A null item falls back to an empty key for the lookup. The result replaces drawingStudy,
        // which every later method reads.
        drawingStudy = dbHelper.getStudyById(drawingStudy?.getKey() ?: "")
        if ((drawingStudy!!.getContent() ?: "").length > 0) {
            val llTest = currentView?.findViewById<View>(R.id.ll_test)
            // Highlighted items show the test overlay at 80% opacity; others make it fully
            // transparent, though it stays in the layout.
            if (drawingStudy!!.isHighlighted()) {
                llTest?.alpha = 0.8f
            } else {
                llTest?.alpha = 0.0f
            }
            // Points are summed only over active modules, so disabling a module lowers the shown
            // total.
            var modulesSum = 0
            if (ApplicationController.isWritingActive()) modulesSum += drawingStudy!!.writingPoints()
            if (ApplicationController.isReadingActive()) modulesSum += drawingStudy!!.readingPoints()
            if (ApplicationController.isTranslationActive()) modulesSum += drawingStudy!!.translationPoints()
            val tvPtsText: TextView? = currentView?.findViewById(R.id.item_progress_pts)
            // The shown number is capped at the maximum; for example, a maximum of 30 and a sum of
            // 34 reads 30/30.
            tvPtsText?.text =
                Utils.fromHtml(
                    "<big>" + Math.min(
                        Utils.getMaxPoints().toInt(),
                        modulesSum
                    ) + "</big><small>/" + Utils.getMaxPoints().toInt() + "</small>"
                )
            // Percent of the maximum, truncated and capped at 100: a sum of 12 out of 30 gives 40.
            var progress = (modulesSum * 1.0 / Utils.getMaxPoints() * 100.0).toInt()
            progress = Math.min(100, progress)
            Utils.animateProgressBar(
                currentView!!.findViewById<View>(R.id.item_progress_pts_progress_bar) as CircularProgressBar,
                progress, true
            )
            val tvStudyRepetitions =
                currentView?.findViewById<TextView>(R.id.item_progress_study_repetitions)
            tvStudyRepetitions?.text = drawingStudy?.getRepetitions()?.toString() ?: "0"
            val tvStudyType = currentView?.findViewById<TextView>(R.id.item_progress_study_type)
            // An item with no type name or with zero repetitions shows the never-studied text
            // instead of its type name and info.
            if (drawingStudy?.getStudyTypeName().isNullOrEmpty() || drawingStudy?.getRepetitions() == 0L) {
                tvStudyType?.text = Utils.getString(context, R.string.item_progress_never_studied)
            } else {
                tvStudyType?.text =
                    drawingStudy?.getStudyTypeName() + " " + drawingStudy?.getStudyTypeInfo()
            }
            val drawingStudyWritingProgress: LinearLayout? =
                currentView?.findViewById(R.id.ll_details)
            val ivStudyWriteToday =
                currentView?.findViewById<ImageView>(R.id.item_progress_study_write_today_iv)
            val tvStudyWriteToday =
                currentView?.findViewById<TextView>(R.id.item_progress_study_write_today_tv)
            drawingStudyWritingProgress?.visibility = View.VISIBLE
            // Items not added, or with status color 0 or halfBlack, show a plain check or uncheck
            // driven by the repetition count. All other items show their status icon tinted in the
            // status color.
            if (!drawingStudy!!.isAdded() || drawingStudy!!.getStatusColor() == 0
                || drawingStudy!!.getStatusColor() == R.color.halfBlack
            ) {
                if (drawingStudy?.getRepetitions() ?: 0L > 0) {
                    tvStudyWriteToday?.text =
                        activity.getText(R.string.item_progress_item_written_today)
                    ivStudyWriteToday?.setImageResource(R.drawable.check)
                    ivStudyWriteToday?.setColorFilter(
                        Utils.getColor(
                            context, R.color.textSuccess
                        )
                    )
                    tvStudyWriteToday?.setTextColor(
                        Utils.getColor(
                            context, R.color.textSuccess
                        )
                    )

                } else {
                    tvStudyWriteToday?.text =
                        Utils.getString(context, R.string.item_progress_not_written_today)
                    ivStudyWriteToday?.setImageResource(R.drawable.uncheck)
                    ivStudyWriteToday?.setColorFilter(
                        Utils.getColor(
                            context, R.color.black
                        )
                    )
                    tvStudyWriteToday?.setTextColor(
                        Utils.getColor(
                            context, R.color.black
                        )
                    )

                }
            } else {
                ivStudyWriteToday?.setImageResource(drawingStudy!!.getStatusIcon())
                ivStudyWriteToday?.setColorFilter(
                    Utils.getColor(
                        context,
                        drawingStudy!!.getStatusColor()
                    )
                )
                tvStudyWriteToday?.setTextColor(
                    Utils.getColor(
                        context,
                        drawingStudy!!.getStatusColor()
                    )
                )

                // Only blue, gray and red have a label here; any other status color gets the icon
                // and tint but leaves the text unchanged.
                if (drawingStudy!!.getStatusColor() == R.color.blue) {
                    tvStudyWriteToday?.text =
                        activity.getText(R.string.item_progress_mastered)
                } else if (drawingStudy!!.getStatusColor() == R.color.gray) {
                    tvStudyWriteToday?.text =
                        activity.getText(R.string.item_progress_ignored)
                } else if (drawingStudy!!.getStatusColor() == R.color.red) {
                    tvStudyWriteToday?.text = activity.getText(R.string.item_progress_difficult)
                }
            }
            val writeTodayWarning =
                currentView?.findViewById<ImageView>(R.id.item_progress_item_write_today_warning)
            // Shows a red info icon when any active module has more failures than successes on an
            // added item. Failing that, it shows a gray icon when any active module has at least
            // one success; otherwise the icon is hidden.
            if ((ApplicationController.isWritingActive() && drawingStudy!!.writingSuccesses() < drawingStudy!!.writingFailures() && drawingStudy!!.isAdded())
                || (ApplicationController.isTranslationActive() && drawingStudy!!.translationSuccesses() < drawingStudy!!.translationFailures() && drawingStudy!!.isAdded())
                || (ApplicationController.isReadingActive() && drawingStudy!!.readingSuccesses() < drawingStudy!!.readingFailures() && drawingStudy!!.isAdded())
            ) {
                writeTodayWarning?.visibility = View.VISIBLE
                writeTodayWarning?.setColorFilter(
                    Utils.getColor(
                        context, R.color.red
                    )
                )
                writeTodayWarning?.setImageResource(R.drawable.info)
            } else if ((ApplicationController.isWritingActive() && drawingStudy!!.writingSuccesses() > 0)
                || (ApplicationController.isTranslationActive() && drawingStudy!!.translationSuccesses() > 0)
                || (ApplicationController.isReadingActive() && drawingStudy!!.readingSuccesses() > 0)
            ) {
                writeTodayWarning?.visibility = View.VISIBLE
                writeTodayWarning?.setColorFilter(
                    Utils.getColor(
                        context, R.color.gray
                    )
                )
                writeTodayWarning?.setImageResource(R.drawable.error)
            } else {
                writeTodayWarning?.visibility = View.GONE
            }
            // Overall correct rate across active modules is correct divided by attempted,
            // truncated and capped at 100. For example, 7 correct out of 9 gives 77%, and no
            // attempts leaves 0%.
            var totalStudies = 0
            var orderedStudies = 0L
            if (ApplicationController.isWritingActive()) {
                orderedStudies += drawingStudy!!.writingSuccesses() + drawingStudy!!.writingFailures()
            }
            if (ApplicationController.isTranslationActive()) {
                orderedStudies += drawingStudy!!.translationSuccesses() + drawingStudy!!.translationFailures()
            }
            if (ApplicationController.isReadingActive()) {
                orderedStudies += drawingStudy!!.readingSuccesses() + drawingStudy!!.readingFailures()
            }
            var correctStudies = 0L
            if (ApplicationController.isWritingActive()) correctStudies += drawingStudy!!.writingSuccesses()
            if (ApplicationController.isTranslationActive()) correctStudies += drawingStudy!!.translationSuccesses()
            if (ApplicationController.isReadingActive()) correctStudies += drawingStudy!!.readingSuccesses()
            if (orderedStudies > 0) {
                totalStudies = min(
                    100, (correctStudies * 1.0 / orderedStudies * 100).toInt()
                )
            }

            val tvSubtitle =
                currentView?.findViewById<TextView>(R.id.study_list_item_word_subtitle)

            if (tvSubtitle != null) {
                // Written before the module blocks below reuse totalStudies, so their overwrites
                // do not change this text.
                tvSubtitle.text = "$totalStudies%"
            }
            var nextDateTest: DateNextSession? = null
            if (ApplicationController.isWritingActive()) {

                // Each active module's result is kept so the nearest session can be chosen after
                // all three blocks.
                nextDateTest = getNextDate(StudyModule.Writing, drawingStudy!!)
                val nextDrawing =
                    currentView?.findViewById<TextView>(R.id.item_progress_drawing_next_session)
                nextDrawing?.text = Utils.fromHtml(nextDateTest.date)
                val totalDrawing =
                    currentView?.findViewById<TextView>(R.id.item_progress_total_drawing)
                totalDrawing?.text =
                    ((drawingStudy?.writingSuccesses()
                        ?: 0L) + (drawingStudy?.writingFailures() ?: 0L)).toString()
                val againDrawing =
                    currentView?.findViewById<TextView>(R.id.item_progress_item_studied_today_again)
                againDrawing?.text = (drawingStudy?.writingSuccesses().toString())
                val incorrectDrawing =
                    currentView?.findViewById<TextView>(R.id.item_progress_item_studied_today_incorrectly)
                incorrectDrawing?.text = (drawingStudy?.writingFailures().toString())
                // Module points are out of 10, so 7 points gives 70% and anything from 10 up gives
                // 100%; the text also caps the number at 10.
                var progressDrawingPercent = (drawingStudy!!.writingPoints() * 1.0 / 10.0 * 100.0).toInt()
                progressDrawingPercent = Math.min(100, progressDrawingPercent)
                Utils.animateProgressBar(
                    currentView!!.findViewById<View>(R.id.item_progress_writing_progress_bar) as CircularProgressBar,
                    progressDrawingPercent, true
                )
                val drawingPoints =
                    currentView?.findViewById<TextView>(R.id.item_progress_writing_pts)
                drawingPoints?.text = (Utils.fromHtml(
                    "<big>" + Math.min(
                        10,
                        drawingStudy!!.writingPoints()
                    ) + "</big><small>/10</small>"
                ))
                val drawingNextSessionWarning =
                    currentView?.findViewById<ImageView>(R.id.item_progress_writing_next_session_warning)
                // Red when the item is added, has writing attempts, and either has more failures
                // than successes or a failure newer than its last success. Gray when there are
                // successes but the red test fails, which includes items not added. Hidden
                // otherwise.
                if ((drawingStudy!!.writingSuccesses() > 0 || drawingStudy!!.writingFailures() > 0) &&
                    drawingStudy!!.isAdded() && !(drawingStudy!!.writingSuccesses() >= drawingStudy!!.writingFailures() && drawingStudy!!.lastWritingFailureDate() <= drawingStudy!!.lastWritingSuccessDate())
                ) {
                    drawingNextSessionWarning?.visibility = View.VISIBLE
                    drawingNextSessionWarning?.setColorFilter(
                        Utils.getColor(
                            context, R.color.red
                        )
                    )
                    drawingNextSessionWarning?.setImageResource(R.drawable.info)
                } else if (drawingStudy!!.writingSuccesses() > 0) {
                    drawingNextSessionWarning?.visibility = View.VISIBLE
                    drawingNextSessionWarning?.setColorFilter(
                        Utils.getColor(
                            context, R.color.gray
                        )
                    )
                    drawingNextSessionWarning?.setImageResource(R.drawable.error)
                } else {
                    drawingNextSessionWarning?.visibility = View.GONE
                }

                val drawingLast =
                    currentView?.findViewById<TextView>(R.id.item_progress_writing_last)
                // A date is shown only when the last writing date is positive and there was at
                // least one attempt. It is red if the last failure is newer than the last success
                // and gray otherwise.
                if ((drawingStudy?.lastWritingDate() ?: 0) > 0 && (drawingStudy!!.writingSuccesses() > 0 || drawingStudy!!.writingFailures() > 0)) {
                    drawingLast?.text = Utils.formatDate(
                        drawingStudy!!.lastWritingDate(),
                        "dd/MM/yyyy HH:mm"
                    )
                    if (drawingStudy!!.lastWritingFailureDate() > drawingStudy!!.lastWritingSuccessDate()) {
                        drawingLast?.setTextColor(
                            Utils.getColor(context, R.color.red)
                        )
                    } else {
                        drawingLast?.setTextColor(
                            Utils.getColor(context, R.color.gray)
                        )
                    }
                } else {
                    drawingLast?.text =
                        Utils.getString(context, R.string.item_progress_never_studied)
                }
                val drawingCorrect =
                    currentView?.findViewById<TextView>(R.id.item_progress_writing_correct)
                // Writing correct rate: 3 successes and 1 failure give 75%, and zero attempts give
                // 0%.
                totalStudies = if (drawingStudy!!.writingSuccesses() + drawingStudy!!.writingFailures() > 0) {
                    min(100,
                        (drawingStudy!!.writingSuccesses() * 1.0 / (drawingStudy!!.writingSuccesses() + drawingStudy!!.writingFailures()) * 100).toInt()
                    )
                } else 0
                drawingCorrect?.text =  "$totalStudies%"
            } else {
                // With writing inactive its card is hidden and nextDateTest stays null, which the
                // nearest-session search treats as no session.
                cardViewWriting.visibility = View.GONE
            }
            var nextDateWrite: DateNextSession? = null
            if (ApplicationController.isTranslationActive()) {
                // The translation block follows the writing block step for step, with its own
                // fields and view ids.
                nextDateWrite = getNextDate(StudyModule.Translation, drawingStudy!!)
                val nextTranslation =
                    currentView?.findViewById<TextView>(R.id.item_progress_translation_next_session)
                nextTranslation?.text = Utils.fromHtml(nextDateWrite.date)
                val totalTranslation =
                    currentView?.findViewById<TextView>(R.id.item_progress_total_translation)
                totalTranslation?.text =
                    ((drawingStudy?.translationSuccesses() ?: 0L) + (drawingStudy?.translationFailures() ?: 0L)).toString()
                val againTranslation =
                    currentView?.findViewById<TextView>(R.id.item_progress_translation_again)
                againTranslation?.text =
                    (drawingStudy?.translationSuccesses().toString())
                val incorrectTranslation =
                    currentView?.findViewById<TextView>(R.id.item_progress_translation_incorrectly)
                incorrectTranslation?.text =
                    (drawingStudy?.translationFailures().toString())
                var progressTranslationPercent = (drawingStudy!!.translationPoints() * 1.0 / 10.0 * 100.0).toInt()
                progressTranslationPercent = Math.min(100, progressTranslationPercent)
                Utils.animateProgressBar(
                    currentView!!.findViewById<View>(R.id.item_progress_translation_progress_bar) as CircularProgressBar,
                    progressTranslationPercent, true
                )
                val translationPoints =
                    currentView?.findViewById<TextView>(R.id.item_progress_translation_pts)
                translationPoints?.text = (Utils.fromHtml(
                    "<big>" + Math.min(
                        10,
                        drawingStudy!!.translationPoints()
                    ) + "</big><small>/10</small>"
                ))
                val translationNextSessionWarning =
                    currentView?.findViewById<ImageView>(R.id.item_progress_translation_next_session_warning)
                if ((drawingStudy!!.translationSuccesses() > 0 || drawingStudy!!.translationFailures() > 0)
                    && drawingStudy!!.isAdded() && !(drawingStudy!!.translationSuccesses() >= drawingStudy!!.translationFailures() && drawingStudy!!.lastTranslationFailureDate() <= drawingStudy!!.lastTranslationSuccessDate())
                ) {
                    translationNextSessionWarning?.visibility = View.VISIBLE
                    translationNextSessionWarning?.setColorFilter(
                        Utils.getColor(
                            context, R.color.red
                        )
                    )
                    translationNextSessionWarning?.setImageResource(R.drawable.info)
                } else if (drawingStudy!!.translationSuccesses() > 0) {
                    translationNextSessionWarning?.visibility = View.VISIBLE
                    translationNextSessionWarning?.setColorFilter(
                        Utils.getColor(
                            context, R.color.gray
                        )
                    )
                    translationNextSessionWarning?.setImageResource(R.drawable.error)
                } else {
                    translationNextSessionWarning?.visibility = View.GONE
                }
                val translationLast =
                    currentView?.findViewById<TextView>(R.id.item_progress_translation_last)
                if ((drawingStudy?.lastTranslationDate() ?: 0) > 0 && (drawingStudy!!.translationSuccesses() > 0 || drawingStudy!!.translationFailures() > 0)) {
                    translationLast?.text = (Utils.formatDate(
                        drawingStudy!!.lastTranslationDate(),
                        "dd/MM/yyyy HH:mm"
                    ))
                    if (drawingStudy!!.lastTranslationFailureDate() > drawingStudy!!.lastTranslationSuccessDate()) {
                        translationLast?.setTextColor(
                            Utils.getColor(context, R.color.red)
                        )
                    } else {
                        translationLast?.setTextColor(
                            Utils.getColor(context, R.color.gray)
                        )
                    }
                } else {
                    translationLast?.text =
                        Utils.getString(context, R.string.item_progress_never_studied)
                }
                val translationCorrect =
                    currentView?.findViewById<TextView>(R.id.item_progress_translation_correct)
                totalStudies = if (drawingStudy!!.translationSuccesses() + drawingStudy!!.translationFailures() > 0) {
                    min(100,
                        (drawingStudy!!.translationSuccesses() * 1.0 / (drawingStudy!!.translationSuccesses() + drawingStudy!!.translationFailures()) * 100).toInt()
                    )
                } else 0
                translationCorrect?.text = "$totalStudies%"
            } else {
                cardViewTranslation.visibility = View.GONE
            }
            var nextDatePinyin: DateNextSession? = null
            if (ApplicationController.isReadingActive()) {
                // The reading block follows the same pattern again, writing into the pinyin views.
                nextDatePinyin = getNextDate(StudyModule.Reading, drawingStudy!!)
                val nextPinyin =
                    currentView?.findViewById<TextView>(R.id.item_progress_pinyin_next_session)
                nextPinyin?.text = (Utils.fromHtml(nextDatePinyin.date))
                val totalPinyin = currentView?.findViewById<TextView>(R.id.item_progress_total_pinyin)
                totalPinyin?.text = ((drawingStudy?.readingSuccesses()
                    ?: 0L) + (drawingStudy?.readingFailures() ?: 0L)).toString()
                val againPinyin =
                    currentView?.findViewById<TextView>(R.id.item_progress_pinyin_again)
                againPinyin?.text = (drawingStudy?.readingSuccesses().toString())
                val incorrectPinyin =
                    currentView?.findViewById<TextView>(R.id.item_progress_pinyin_incorrectly)
                incorrectPinyin?.text = (drawingStudy?.readingFailures().toString())
                var progressPinyinPercent = (drawingStudy!!.readingPoints() * 1.0 / 10.0 * 100.0).toInt()
                progressPinyinPercent = Math.min(100, progressPinyinPercent)
                Utils.animateProgressBar(
                    currentView!!.findViewById<View>(R.id.item_progress_pinyin_progress_bar) as CircularProgressBar,
                    progressPinyinPercent, true
                )
                val pinyinPoints = currentView?.findViewById<TextView>(R.id.item_progress_pinyin_pts)
                pinyinPoints?.text = (Utils.fromHtml(
                    "<big>" + Math.min(
                        10,
                        drawingStudy!!.readingPoints()
                    ) + "</big><small>/10</small>"
                ))
                val pinyinNextSessionWarning =
                    currentView?.findViewById<ImageView>(R.id.item_progress_pinyin_next_session_warning)
                if ((drawingStudy!!.readingSuccesses() > 0 || drawingStudy!!.readingFailures() > 0) &&
                    drawingStudy!!.isAdded() && !(drawingStudy!!.readingSuccesses() >= drawingStudy!!.readingFailures() && drawingStudy!!.lastReadingFailureDate() <= drawingStudy!!.lastReadingSuccessDate())
                ) {
                    pinyinNextSessionWarning?.visibility = View.VISIBLE
                    pinyinNextSessionWarning?.setColorFilter(
                        Utils.getColor(
                            context, R.color.red
                        )
                    )
                    pinyinNextSessionWarning?.setImageResource(R.drawable.info)
                } else if (drawingStudy!!.readingSuccesses() > 0) {
                    pinyinNextSessionWarning?.visibility = View.VISIBLE
                    pinyinNextSessionWarning?.setColorFilter(
                        Utils.getColor(
                            context, R.color.gray
                        )
                    )
                    pinyinNextSessionWarning?.setImageResource(R.drawable.error)
                } else {
                    pinyinNextSessionWarning?.visibility = View.GONE
                }
                val pinyinLast = currentView?.findViewById<TextView>(R.id.item_progress_pinyin_last)
                if ((drawingStudy?.lastReadingDate()
                        ?: 0) > 0 && (drawingStudy!!.readingSuccesses() > 0 || drawingStudy!!.readingFailures() > 0)
                ) {
                    pinyinLast?.text = Utils.formatDate(
                        drawingStudy!!.lastReadingDate(),
                        "dd/MM/yyyy HH:mm"
                    )
                    if (drawingStudy!!.lastReadingFailureDate() > drawingStudy!!.lastReadingSuccessDate()) {
                        pinyinLast?.setTextColor(
                            Utils.getColor(context, R.color.red)
                        )
                    } else {
                        pinyinLast?.setTextColor(
                            Utils.getColor(context, R.color.gray)
                        )
                    }
                } else {
                    pinyinLast?.text = Utils.getString(context, R.string.item_progress_never_studied)
                }
                val pinyinCorrect =
                    currentView?.findViewById<TextView>(R.id.item_progress_pinyin_correct)
                totalStudies = if (drawingStudy!!.readingSuccesses() + drawingStudy!!.readingFailures() > 0) {
                    min(100,
                        (drawingStudy!!.readingSuccesses() * 1.0 / (drawingStudy!!.readingSuccesses() + drawingStudy!!.readingFailures()) * 100).toInt()
                    )
                } else 0
                pinyinCorrect?.text =  "$totalStudies%"
            } else {
                cardViewPinyin.visibility = View.GONE
            }
            // Picks the module with the smallest next-session time. The strict comparison keeps
            // the earlier module on a tie, and a null entry counts as Long.MAX_VALUE so it never
            // wins. For example, writing at now plus 2 days and reading at now plus 1 day shows
            // the reading text.
            var nextDate = nextDateTest?.time ?: Long.MAX_VALUE
            var nextDelay: DateNextSession? = nextDateTest
            for ( study in arrayOf(nextDateTest, nextDateWrite, nextDatePinyin) ) {
                if (nextDate > (study?.time ?: Long.MAX_VALUE)) {
                    nextDate = study?.time ?: Long.MAX_VALUE
                    nextDelay = study
                }
            }
            // nextDelay is null only when no module is active, in which case the whole delay card
            // is hidden.
            if (nextDelay != null) {
                val itemDate = currentView?.findViewById<TextView>(R.id.card_study_next_session)
                itemDate?.text = (Utils.fromHtml(nextDelay.date))
            } else {
                val cardStudyDelay = currentView?.findViewById<FrameLayout>(R.id.card_study_delay)
                cardStudyDelay?.visibility = View.GONE
            }
        }
        // These subtitles are hidden based on the active modules alone, even when the content
        // check above skipped everything else.
        if (!ApplicationController.isWritingActive() && !ApplicationController.isTranslationActive()) {
            currentView!!.findViewById<TextView>(R.id.item_progress_study_write_subtitle).visibility =
                View.GONE
        }
        if (!ApplicationController.isReadingActive()) {
            currentView!!.findViewById<TextView>(R.id.item_progress_pinyin_subtitle).visibility =
                View.GONE
        }
    }

    /**
     * Raises and animates each section, with elevation 14 in the dark theme and 7 otherwise, and
     * each card enters from its own side. The hidden layout is revealed 500 ms later through
     * showLayoutAnimated, which starts the panda fade 1200 ms after that. The panda therefore
     * starts fading about 1.7 s after setup and the fade itself takes 500 ms.
     */
    private fun setAnimations() {
        val llDetails = currentView?.findViewById<LinearLayout>(R.id.ll_details)
        if (llDetails != null) {
            ViewCompat.setElevation(llDetails, if (Utils.isDarkTheme(context)) 14f else 7f)
            setAnimation(llDetails, R.anim.animation_bubble_in_right)
        }
        val llTest = currentView?.findViewById<MaterialCardView>(R.id.cardview_progress)
        if (llTest != null) {
            ViewCompat.setElevation(llTest, if (Utils.isDarkTheme(context)) 14f else 7f)
            setAnimation(llTest, R.anim.animation_bubble_in_bottom)
        }
        ViewCompat.setElevation(cardViewWriting, if (Utils.isDarkTheme(context)) 14f else 7f)
        setAnimation(cardViewWriting, R.anim.animation_bubble_in_top)
        ViewCompat.setElevation(cardViewTranslation, if (Utils.isDarkTheme(context)) 14f else 7f)
        setAnimation(cardViewTranslation, R.anim.animation_bubble_in_left)
        ViewCompat.setElevation(cardViewPinyin, if (Utils.isDarkTheme(context)) 14f else 7f)
        setAnimation(cardViewPinyin, R.anim.animation_bubble_in_top)
        val hiddenLayout = currentView?.findViewById<FrameLayout>(R.id.hidden_layout)
        if (hiddenLayout != null) {
            ViewCompat.setElevation(hiddenLayout, if (Utils.isDarkTheme(context)) 14f else 7f)
            currentView?.postDelayed({ showLayoutAnimated(hiddenLayout, this) }, 500)
        }
    }

    /**
     * Loads the animation resource, overrides its interpolator and duration (600 ms unless given),
     * and starts it. A detached fragment has no context, so nothing is animated then.
     */
    private fun setAnimation(viewToAnimate: View, anim: Int, duration: Long = 600, force: Boolean = false) {
        context?.let {
            val animation = AnimationUtils.loadAnimation(it, anim)
            animation.interpolator = OvershootInterpolator()
            animation.duration = duration
            viewToAnimate.startAnimation(animation)
        } ?: return
    }

    /**
     * Fades the image out over 500 ms and then sets it GONE. A view animation does not change the
     * view's own alpha, so without the listener the image would reappear when the animation ends.
     */
    private fun fadeOutAndHideImage(img: ImageView) {
        val fadeOut: Animation =
            AlphaAnimation(1f, 0f)
        fadeOut.interpolator = AccelerateInterpolator()
        fadeOut.duration = 500
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                img.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}
        })
        img.startAnimation(fadeOut)
    }

    /**
     * These static helpers take the fragment explicitly, so posted callbacks can reach its views
     * and state.
     */
    companion object {
        @JvmStatic
        fun showProgressAfterReset(itemProgressFragment: ItemProgressFragment) {
            itemProgressFragment.progressBar.visibility = View.VISIBLE
        }

        @JvmStatic
        fun showLayoutAnimated(hiddenLayout: FrameLayout, itemProgressFragment: ItemProgressFragment) {
            hiddenLayout.visibility = View.VISIBLE
            itemProgressFragment.setAnimation(hiddenLayout, R.anim.animation_bubble_in_right, 600, true)
            itemProgressFragment.currentView?.postDelayed(
                { fadeOutPanda(itemProgressFragment) }, 1200
            )
        }

        @JvmStatic
        fun fadeOutPanda(itemProgressFragment: ItemProgressFragment) {
            // The root view is asserted non-null here; this runs from a delayed callback started
            // by setAnimations.
            val img = itemProgressFragment.currentView!!.findViewById<ImageView>(R.id.panda)
            itemProgressFragment.fadeOutAndHideImage(img)
        }

        @JvmStatic
        fun finishAfterReset(itemProgressFragment: ItemProgressFragment) {
            val studyListsFragment: StudyListsFragment? = StudyListsFragment.getInstance()
            studyListsFragment?.load(true)
            itemProgressFragment.progressBar.visibility = View.GONE
            // Matching is by item text, so every details fragment whose text equals this item's
            // text is refreshed.
            CustomActivity.detailsFragments.forEach { detailsFragment: ItemDetailsFragment ->
                if (detailsFragment.currentDrawingStudy.drawing.equals(
                        itemProgressFragment.drawingStudy?.drawing ?: ""
                    )
                ) {
                    detailsFragment.refreshProgress()
                }
            }
            ItemDetailsFragment.getDictionaryContents()?.refreshProgress()
            ItemDetailsFragment.getReadingContents()?.refreshProgress()
            // The static list is checked here, before the assertion two lines below.
            if (StudyContentsFragment.drawingList != null) {
                val studyContentsFragment: StudyContentsFragment? = StudyContentsFragment.instance
                val drawingList: Verb? = StudyContentsFragment.drawingList
                studyContentsFragment?.refresh(drawingList!!)
            }
            itemProgressFragment.activity.finish()
        }

        @JvmStatic
        fun onBackClick(itemProgressFragment: ItemProgressFragment, view: View) {
            itemProgressFragment.activity.onBackPressed()
        }

        @JvmStatic
        fun onManageListsClick(itemProgressFragment: ItemProgressFragment, view: View) {
            itemProgressFragment.manageLists()
        }
    }
}
