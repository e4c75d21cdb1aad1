/*
 * Holds the views of one calendar day cell and handles taps on it. Tapping a day of the shown
 * month records it as the fragment's selected date. The calendar then redraws the old and new
 * cells, and the fragment's summary panel shows that day's totals from fragment.dates. If the day
 * has no activity, the empty panel is shown instead.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.ViewContainer

import databinding.CalendarDayBinding

import java.time.format.DateTimeFormatter

import statistics.calculateStudyTime

class ProgressFragmentDayViewContainer(fragment: ProgressFragment, view: View) : ViewContainer(view) {
    /**
     * Must be assigned before the first tap, since the click listener reads it. An unset lateinit
     * throws UninitializedPropertyAccessException.
     */
    lateinit var day: CalendarDay
    val binding: CalendarDayBinding

    init {
        val layout = view as ConstraintLayout
        // Each required child is looked up by id. A missing one throws at construction, with the
        // resource name in the message.
        val textView = ViewBindings.findChildViewById<TextView>(view, 2131363535)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363535))
        val secondTextView = ViewBindings.findChildViewById<TextView>(view, 2131363799)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363799))
        val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131363804)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363804))
        binding = CalendarDayBinding(layout, layout, textView, secondTextView, imageView)

        view.setOnClickListener {
            // Resetting to the empty panel first means every path below that finds no activity
            // leaves the empty panel showing.
            fragment.layoutCalendarData?.visibility = View.GONE
            fragment.layoutCalendarEmpty?.visibility = View.VISIBLE
            // In-dates and out-dates that belong to neighbouring months are ignored apart from the
            // panel reset.
            if (day.position == DayPosition.MonthDate) {
                if (fragment.selectedDate != day.date) {
                    val oldDate = fragment.selectedDate
                    fragment.selectedDate = day.date
                    val calendarBinding = fragment.binding
                    // Both the new and the previous date are re-notified so the calendar re-binds
                    // both cells, drawing the new selection and clearing the old one.
                    calendarBinding.calendarView.notifyDateChanged(day.date)
                    oldDate?.let { calendarBinding.calendarView.notifyDateChanged(it) }
                }
                // This key format must match the one loadCalendar uses to fill dates, or lookups
                // will never hit.
                val dateString = day.date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                if (fragment.dates.containsKey(dateString)) {
                    val stats = fragment.dates[dateString]!!
                    // A day is shown only if at least one of the six counters is positive; an
                    // entry with all zeros counts as empty.
                    if (stats.correctLessons + stats.incorrectLessons + stats.correctReviews + stats.incorrectReviews +
                        stats.correctQuizzes + stats.incorrectQuizzes > 0L
                    ) {
                        fragment.layoutCalendarData?.visibility = View.VISIBLE
                        fragment.layoutCalendarEmpty?.visibility = View.GONE
                        val time = fragment.getTime(calculateStudyTime(stats))
                        fragment.textViewCalendarTime?.text = time
                        // For example, 3 correct lessons, 1 correct review and 2 incorrect quizzes
                        // show "4" correct and "2" incorrect.
                        fragment.textViewCalendarCorrect?.text =
                            (stats.correctLessons + stats.correctReviews + stats.correctQuizzes).toString()
                        fragment.textViewCalendarIncorrect?.text =
                            (stats.incorrectLessons + stats.incorrectReviews + stats.incorrectQuizzes).toString()
                    }
                }
            }
        }
    }
}
