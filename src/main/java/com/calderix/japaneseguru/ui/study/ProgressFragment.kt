/*
 * Shows the user's study progress, either over every studied item or over the one list passed in
 * the "source" argument. onCreateView reads the arguments, binds the views and calls load. load
 * cancels any earlier scope and calls setValues on the IO dispatcher, which returns a fresh
 * ProgressValues snapshot. Back on the main thread it posts ProgressRunnable work and loads the
 * calendar; populate later copies the snapshot into the cards. The calendar's day binder reads the
 * shared dates map and selectedDate each time a cell is bound. The companion's static handlers
 * take the fragment as an argument, so listeners and runnables can reach it without holding other
 * state.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ContentLoadingProgressBar
import app.binding.CalendarScreenBinding
import app.database.HistoryData
import app.database.StreakData
import app.database.Verb
import app.database.WordEntry
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.settings.HelpActivity
import com.calderix.japaneseguru.ui.settings.HelpPopupActivity
import com.google.android.material.card.MaterialCardView
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.MonthDayBinder
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * The progress of the user, for all the items or for the list in the "source" argument: the
 * current and best streaks, today's answers, the items studied and mastered, the progress of the
 * writing, reading and listening studies, the days studied this month, and a calendar of the days
 * studied with their answers and time. With "calendar" the screen opens on the calendar.
 */
class ProgressFragment : CustomFragment() {
    /**
     * lateinit: every path through binding.calendarView (the binders, month navigation,
     * selectToday, returnToToday) throws UninitializedPropertyAccessException if it runs before
     * this is assigned.
     */
    lateinit var binding: CalendarScreenBinding
    /**
     * The day binder looks up study history by a key formatted "dd/MM/yyyy", which is zero-padded
     * day and month and a four-digit year. A key in any other format never matches, and that day
     * shows as not studied.
     */
    val dates = LinkedHashMap<String, HistoryData>()
    /**
     * The day drawn with the frame, or null when no day is selected. selectToday rebinds both the
     * old and the new date so that only one cell keeps the frame.
     */
    var selectedDate: LocalDate? = null
    var layoutCalendarData: View? = null
    var layoutCalendarEmpty: View? = null
    var textViewCalendarTime: TextView? = null
    var textViewCalendarCorrect: TextView? = null
    var textViewCalendarIncorrect: TextView? = null
    lateinit var cardViewCalendar: MaterialCardView
    lateinit var progressBar: ProgressBar
    lateinit var scrollView: ScrollView
    lateinit var toolbar: Toolbar
    /**
     * The host activity cast in onCreateView. It is null when the host is not a CustomActivity,
     * and then showInfoDialog returns without opening anything.
     */
    var activity: CustomActivity? = null
    /**
     * The list from the "source" argument. Null makes setValues query every item added or with any
     * level above zero.
     */
    var drawingList: Verb? = null
    /**
     * When true, load posts ProgressRunnable code 4 once loadCalendar has returned.
     */
    var showCalendar = false
    /**
     * Replaced as a whole by each load; populate reads only this snapshot and never the database.
     */
    private var values = ProgressValues()
    /**
     * One scope per load, replaced on each call and cancelled in onDestroy. populateCalendar
     * reuses it when it exists.
     */
    private var coroutineScope: CoroutineScope? = null

    /** What the cards show, read off the main thread. */
    class ProgressValues {
        /**
         * Already filtered and sorted by setValues; populate shows its first five entries.
         */
        var items: List<WordEntry> = emptyList()
        var mastered = 0
        var writing = 0
        var reading = 0
        var listening = 0
        /**
         * The sum of all six correct and incorrect counters (lessons, reviews, quizzes) for
         * today's streak entry.
         */
        var todayAnswers = 0L
        var todaySeconds = 0L
        var monthDays = 0
        var streak: StreakData? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // as? turns a missing argument or one of another type into null, so the screen falls back
        // to all items instead of throwing.
        drawingList = arguments?.getSerializable("source") as? Verb
        // A missing or non-Boolean "calendar" argument means false.
        showCalendar = arguments?.getSerializable("calendar") as? Boolean ?: false
        val view = inflater.inflate(R.layout.fragment_progress, container, false)
        currentView = view
        activity = requireActivity() as? CustomActivity
        progressBar = view.findViewById(R.id.progress_bar)
        scrollView = view.findViewById(R.id.scroll_view_progress)
        cardViewCalendar = view.findViewById(R.id.card_view_calendar)
        layoutCalendarData = view.findViewById(R.id.layout_calendar_data)
        layoutCalendarEmpty = view.findViewById(R.id.layout_calendar_empty)
        textViewCalendarTime = view.findViewById(R.id.text_calendar_time)
        textViewCalendarCorrect = view.findViewById(R.id.text_calendar_correct)
        textViewCalendarIncorrect = view.findViewById(R.id.text_calendar_incorrect)
        toolbar = view.findViewById(R.id.toolbar)
        // The list's name is used unless it is null or empty; otherwise the generic progress label
        // is shown.
        toolbar.title = drawingList?.getName()?.takeIf { it.isNotEmpty() } ?: Utils.getString(context, R.string.label_progress)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationOnClickListener(ProgressClickListener(this, 2))
        // The header image and the settings card get the same code 3, so both taps run one action.
        view.findViewById<View>(R.id.calendar_header_image).setOnClickListener(ProgressClickListener(this, 3))
        view.findViewById<View>(R.id.card_view_settings).setOnClickListener(ProgressClickListener(this, 3))
        // The year is read once when the view is created.
        view.findViewById<TextView>(R.id.text_year).text = Calendar.getInstance().get(Calendar.YEAR).toString()
        cardViewCalendar.isEnabled = false
        view.post(ProgressRunnable(this, 2))
        // Called after currentView is assigned, because load returns at once while currentView is
        // null.
        load()
        return view
    }

    override fun onDestroy() {
        // Cancelling stops a pending load from assigning values or posting runnables to a view
        // that is being destroyed.
        coroutineScope?.cancel()
        super.onDestroy()
    }

    /** Reads the values and the calendar again, as after a session or a reset. */
    fun load() {
        val view = currentView ?: return
        // Cancelling the previous scope means only the latest load assigns values, even when two
        // reads overlap.
        coroutineScope?.cancel()
        coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope!!.launch {
            // The read runs on the IO dispatcher; the assignment and everything after it resume on
            // the Main dispatcher of this scope.
            values = withContext(Dispatchers.IO) { setValues() }
            view.post(ProgressRunnable(this@ProgressFragment, 1))
            // An empty holder whose element starts as null; loadCalendar receives it.
            val streakData = Ref.ObjectRef<StreakData>()
            loadCalendar(view, streakData)
            // Posted only after loadCalendar has returned, so it runs after the calendar work of
            // this load.
            if (showCalendar) view.post(ProgressRunnable(this@ProgressFragment, 4))
        }
    }

    /**
     * The items studied (the list's items, or every item added to the study), less the ignored
     * kanji and most practised first, with today's answers and the days studied this month.
     */
    private fun setValues(): ProgressValues {
        val result = ProgressValues()
        val database = ApplicationController.instance.database
        try {
            val list = drawingList
            // With a list, its studies come from getDrawingStudies. Without one, the raw query
            // keeps rows that are added or have any drawing, translated or reading level above
            // zero.
            val rows: List<WordEntry> = if (list != null) database.getDrawingStudies(list, false)
            else database.readableDatabase.rawQuery(
                " SELECT " + database.columns + " FROM DRAWING_STUDY DS WHERE DS.ADDED = 1 OR DS.DRAWING_LEVEL > 0 OR DS.TRANSLATED_LEVEL > 0 OR DS.READING_LEVEL > 0 ",
                arrayOf()
            ).use { cursor ->
                val items = ArrayList<WordEntry>()
                // use closes the cursor even when reading a row throws; the exception then reaches
                // the catch below.
                while (cursor.moveToNext()) items.add(Utils.readDrawingStudy(cursor, false))
                items
            }
            result.items = rows.filter(ProgressFragmentSetValues9).sortedWith(ProgressFragmentSetValuesSortedByDescending1())
            // Counts items at or above 100.0. Example: progress values 100.0, 99.9 and 120.0 count
            // as 2.
            result.mastered = result.items.count { it.getProgress() >= 100.0 }
            // The guard keeps the divisions below from dividing by zero; with no items the three
            // percentages stay 0.
            if (result.items.isNotEmpty()) {
                // Each level is capped at 10 and scaled by 10, then averaged with integer
                // division. Example: levels 10, 4 and 15 are capped to 10, 4 and 10; the sum 24
                // becomes 240, and 240 / 3 = 80%.
                result.writing = (result.items.sumOf { Math.min(it.getDrawingLevel(), 10) } * 10 / result.items.size)
                result.reading = (result.items.sumOf { Math.min(it.getReadingLevel(), 10) } * 10 / result.items.size)
                result.listening = (result.items.sumOf { Math.min(it.getTranslatedLevel(), 10) } * 10 / result.items.size)
            }
        } catch (e: Exception) {
            // Any failure is logged. The result keeps whatever was already set, and the streak
            // below is still read.
            Utils.logError("ProgressFragment.setValues", e)
        }
        // Read outside the try, so the streak and today's figures still show when the item query
        // fails.
        result.streak = Utils.getStreakData()
        val today = Utils.todayStart()
        val month = YearMonth.now()
        // The !! requires getStreakData to return non-null; a null here throws on the IO thread.
        for (day in result.streak!!.days) {
            // Matches only an entry stored with the exact start-of-day value that todayStart
            // returns. If several entries match, the last one wins because the fields are
            // assigned, not added.
            if (day.day == today) {
                result.todayAnswers = day.correctLessons + day.incorrectLessons + day.correctReviews + day.incorrectReviews + day.correctQuizzes + day.incorrectQuizzes
                result.todaySeconds = day.time
            }
        }
        for (date in result.streak!!.dates) {
            // Each stored date is a Number of epoch milliseconds. It is converted to a local date
            // in the device's time zone, so a Long and a Double are both accepted.
            val local = java.time.Instant.ofEpochMilli((date as Number).toLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
            // Each entry in this month adds one, so two entries on the same day count twice.
            if (YearMonth.from(local) == month) result.monthDays++
        }
        return result
    }

    /** Fills the cards with the values read and shows them with a fade. */
    private fun populate() {
        val view = currentView ?: return
        // Returns once the fragment is detached, because the strings and animations need a
        // context.
        val context = context ?: return
        val streak = values.streak
        view.findViewById<TextView>(R.id.text_streak).text = (streak?.currentStreak ?: 0).toString()
        view.findViewById<TextView>(R.id.text_best_streak).text = (streak?.longestStreak ?: 0).toString()
        view.findViewById<TextView>(R.id.text_streak_unit).text = Utils.getString(context, R.string.progress_days)
        view.findViewById<TextView>(R.id.text_best_streak_unit).text = Utils.getString(context, R.string.progress_days)
        view.findViewById<TextView>(R.id.text_today).text = values.todayAnswers.toString()
        view.findViewById<TextView>(R.id.text_today_unit).text = getTime(values.todaySeconds)
        view.findViewById<TextView>(R.id.text_total).text = values.items.size.toString()
        view.findViewById<TextView>(R.id.text_total_unit).text = Utils.getString(context, R.string.progress_items)
        view.findViewById<TextView>(R.id.text_levels_done).text = values.mastered.toString()
        view.findViewById<TextView>(R.id.text_levels_total).text = "/ " + values.items.size
        // Integer percentage of mastered items. Example: 3 of 8 gives 300 / 8 = 37%. With no items
        // it is 0, which avoids dividing by zero.
        val levelsPercent = if (values.items.isEmpty()) 0 else values.mastered * 100 / values.items.size
        view.findViewById<TextView>(R.id.progress_text_levels).text = "$levelsPercent%"
        Utils.setProgressValue(view.findViewById<RoundCornerProgressBar>(R.id.progress_bar_levels), levelsPercent)
        setModule(view, R.id.progress_bar_writing, R.id.text_writing_percent, values.writing, ApplicationController.instance.preferences.learnWriting, R.id.layout_progress_writing)
        setModule(view, R.id.progress_bar_reading, R.id.text_reading_percent, values.reading, ApplicationController.instance.preferences.learnReading, R.id.layout_progress_reading)
        setModule(view, R.id.progress_bar_listening, R.id.text_listening_percent, values.listening, ApplicationController.instance.preferences.learnTranslation, R.id.layout_progress_listening)
        val daysInMonth = YearMonth.now().lengthOfMonth()
        view.findViewById<TextView>(R.id.text_month_days).text = values.monthDays.toString()
        view.findViewById<TextView>(R.id.progress_text_month).text = values.monthDays.toString() + "/" + daysInMonth
        // The month ring is the share of days studied. Example: 12 of 30 days gives 1200 / 30 =
        // 40.
        Utils.animateProgressBar(view.findViewById<CircularProgressBar>(R.id.progress_circle_month), values.monthDays * 100 / daysInMonth, true)
        // The view looked up by R.id.progress_bar is the same one the progressBar field holds.
        view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        // The items most practised, at most five.
        val top = values.items.take(5).joinToString("  ") { it.kanji.ifEmpty { it.getStudyId() }.replace("$", "") }
        view.findViewById<TextView>(R.id.text_view_progress).text = top
        // Hidden when there are no items, so no empty line is left.
        view.findViewById<TextView>(R.id.text_view_progress).visibility = if (top.isEmpty()) View.GONE else View.VISIBLE
        scrollView.visibility = View.VISIBLE
        // The scroll view is made visible before the animation starts, otherwise the fade would
        // run on a hidden view.
        scrollView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
    }

    private fun setModule(view: View, barId: Int, textId: Int, percent: Int, studied: Boolean, layoutId: Int) {
        // The whole block is hidden when that kind of study is turned off in preferences; its
        // values are still set.
        view.findViewById<View>(layoutId).visibility = if (studied) View.VISIBLE else View.GONE
        val bar = view.findViewById<ContentLoadingProgressBar>(barId)
        // max is set before progress so the percent is measured against 100 and not against a
        // previous maximum.
        bar.max = 100
        bar.progress = percent
        view.findViewById<TextView>(textId).text = "$percent%"
    }

    /** A time in seconds as "1 h 05 min", "12 min" or "40 s". */
    fun getTime(seconds: Long): String {
        // Example: 3900 s gives hours 1 and minutes (300) / 60 = 5, so the result is "1 h 05 min".
        // 720 s gives "12 min". 125 s gives "2 min" because the remaining seconds are dropped.
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        return when {
            hours > 0 -> String.format("%d h %02d min", hours, minutes)
            minutes > 0 -> "$minutes min"
            else -> "$seconds s"
        }
    }

    /**
     * The day cells show the day number, a mark on the days studied, today in the accent colour
     * and the selected day framed; the month headers show the week days.
     */
    fun configureBinders(daysOfWeek: List<DayOfWeek>) {
        val context = requireContext()
        // A font that fails to load leaves the typeface null, and the text views then use their
        // default font.
        val typeFace = try {
            ResourcesCompat.getFont(context, R.font.main)
        } catch (e: Exception) {
            null
        }
        binding.calendarView.dayBinder = object : MonthDayBinder<ProgressFragmentDayViewContainer> {
            override fun create(view: View) = ProgressFragmentDayViewContainer(this@ProgressFragment, view)

            override fun bind(container: ProgressFragmentDayViewContainer, data: CalendarDay) {
                container.day = data
                val dayBinding = container.binding
                dayBinding.dayText.text = data.date.dayOfMonth.toString()
                dayBinding.dayText.typeface = typeFace
                // Must use the same format as the keys of the dates map, or no day is marked.
                val key = data.date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                val stats = dates[key]
                // A day counts as studied only when it has an entry and its six counters add up to
                // more than zero.
                val studied = stats != null && stats.correctLessons + stats.incorrectLessons + stats.correctReviews +
                        stats.incorrectReviews + stats.correctQuizzes + stats.incorrectQuizzes > 0L
                // Only days of the shown month get marks and colours; leading and trailing days of
                // other months are dimmed.
                if (data.position == DayPosition.MonthDate) {
                    dayBinding.rootView.visibility = View.VISIBLE
                    dayBinding.dayText.alpha = 1f
                    dayBinding.dayImage.visibility = if (studied) View.VISIBLE else View.INVISIBLE
                    // The small text is the number of correct answers only. Example: 4 lessons, 2
                    // reviews and 1 quiz correct shows "7".
                    dayBinding.secondText.text = if (studied) (stats!!.correctLessons + stats.correctReviews + stats.correctQuizzes).toString() else ""
                    dayBinding.dayText.setTextColor(Utils.getColor(context, if (data.date == LocalDate.now()) R.color.colorAccent else R.color.primaryText))
                    // Resource 0 removes the frame. Cells are reused across dates, so it has to be
                    // cleared explicitly.
                    dayBinding.dayLayout.setBackgroundResource(if (data.date == selectedDate) R.drawable.aqua_tag_frame else 0)
                } else {
                    // Reused cells may carry a mark, text or frame from a month date, so this
                    // branch clears each of them.
                    dayBinding.dayText.alpha = 0.3f
                    dayBinding.dayImage.visibility = View.INVISIBLE
                    dayBinding.secondText.text = ""
                    dayBinding.dayLayout.setBackgroundResource(0)
                }
            }
        }
        // The month headers get the same typeface as the day cells.
        binding.calendarView.monthHeaderBinder = ProgressFragmentConfigureBinders2(daysOfWeek, this, typeFace)
    }

    companion object {
        @JvmStatic
        fun goBack(fragment: ProgressFragment, view: View) {
            // requireActivity throws when the fragment is not attached; the exception is ignored,
            // so the tap does nothing.
            try {
                fragment.requireActivity().finish()
            } catch (ignored: Exception) {
            }
        }

        /** The help page of the progress. */
        @JvmStatic
        fun showInfoDialog(fragment: ProgressFragment, view: View) {
            val host = fragment.activity ?: return
            // Phones open HelpActivity and tablets open the popup variant. Both receive the extras
            // type 2 and back true.
            val intent = Intent(host, if (!Utils.isTablet()) HelpActivity::class.java else HelpPopupActivity::class.java)
            intent.putExtra("type", 2)
            intent.putExtra("back", true)
            host.startActivity(intent)
        }

        @JvmStatic
        fun populateAndAnimate(fragment: ProgressFragment) {
            fragment.populate()
        }

        @JvmStatic
        fun showProgressBar(fragment: ProgressFragment) {
            fragment.progressBar.visibility = View.VISIBLE
        }

        /** After a change of the progress elsewhere: read again, or close when the host is gone. */
        @JvmStatic
        fun refreshAndFinish(fragment: ProgressFragment) {
            // A fragment that is no longer added only finishes its host, and only if activity was
            // set.
            if (fragment.isAdded) fragment.load() else fragment.activity?.finish()
        }

        @JvmStatic
        fun scrollToCalendar(fragment: ProgressFragment) {
            // cardViewCalendar.top is its offset inside the scroll content. It is 0 before layout,
            // and the view then scrolls to the start.
            fragment.scrollView.smoothScrollTo(0, fragment.cardViewCalendar.top)
        }

        @JvmStatic
        fun showNextMonth(fragment: ProgressFragment, view: View) {
            // findFirstVisibleMonth returns null before the calendar has laid out a month, and
            // then the tap does nothing.
            fragment.binding.calendarView.findFirstVisibleMonth()?.let {
                fragment.binding.calendarView.smoothScrollToMonth(it.yearMonth.plusMonths(1))
            }
        }

        @JvmStatic
        fun showPreviousMonth(fragment: ProgressFragment, view: View) {
            fragment.binding.calendarView.findFirstVisibleMonth()?.let {
                fragment.binding.calendarView.smoothScrollToMonth(it.yearMonth.minusMonths(1))
            }
        }

        /** Selects today in the calendar. */
        @JvmStatic
        fun selectToday(fragment: ProgressFragment) {
            // The old date is kept before reassigning, so both the newly framed cell and the
            // previously framed one are rebound.
            val old = fragment.selectedDate
            fragment.selectedDate = LocalDate.now()
            fragment.binding.calendarView.notifyDateChanged(LocalDate.now())
            old?.let { fragment.binding.calendarView.notifyDateChanged(it) }
        }

        /** Back to the current month, with today selected. */
        @JvmStatic
        fun returnToToday(fragment: ProgressFragment, calendarView: View, view: View) {
            // scrollToMonth jumps without animation; the posted runnable runs after that scroll
            // has been queued.
            fragment.binding.calendarView.scrollToMonth(YearMonth.now())
            calendarView.post(ProgressRunnable(fragment, 0))
        }

        /** A tap on a day cell, as the cell's own listener handles it. */
        @JvmStatic
        fun onDayClick(fragment: ProgressFragment, container: ProgressFragmentDayViewContainer, view: View) {
            // performClick runs whatever click listener the cell's view has.
            container.view.performClick()
        }

        /** Reads the streaks and days again and redraws the calendar. */
        @JvmStatic
        fun populateCalendar(view: View, streakData: Ref.ObjectRef<*>, fragment: ProgressFragment) {
            // The unchecked cast needs the caller's holder to contain a StudyData or null. The
            // existing scope is reused, or a new one is stored on the fragment so that onDestroy
            // cancels it too.
            @Suppress("UNCHECKED_CAST")
            val data = streakData as Ref.ObjectRef<StreakData>
            (fragment.coroutineScope ?: CoroutineScope(Dispatchers.Main).also { fragment.coroutineScope = it }).launch { fragment.loadCalendar(view, data) }
        }
    }
}
