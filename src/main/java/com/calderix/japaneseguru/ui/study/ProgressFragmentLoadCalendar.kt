/*
 * Loads streak data and sets up the progress calendar on a ProgressFragment. The data is fetched
 * on the IO dispatcher into the shared Ref, and the UI work is then posted to the view. That UI
 * work fills the streak texts and the per-day dates map that day cells read on tap. It then binds
 * the calendar, wires the navigation buttons and enables the card. If anything fails during setup,
 * the calendar card is hidden instead.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils

import app.binding.CalendarScreenBinding as CalendarBinding

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.WeekFields

import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.withContext

import app.database.StreakData
import kotlinx.coroutines.Dispatchers

suspend fun ProgressFragment.loadCalendar(currentView: View?, streakData: Ref.ObjectRef<StreakData>) {
    withContext(Dispatchers.IO) {
        streakData.element = Utils.getStreakData()
    }

    // If currentView is null, only the fetch runs and the fragment's UI is left untouched.
    currentView?.post {
        try {
            currentView.findViewById<TextView>(R.id.streaksCount)?.text = streakData.element.streakCount.toString()
            currentView.findViewById<TextView>(R.id.tvStreakRatio)?.text = streakData.element.streakRatio.toString()

            // Index the statistics of each day by its date
            dates.clear()
            // Each visit is keyed by its local date in the system zone. Two visits on the same
            // local day leave only the later one in the list.
            streakData.element.days.forEach { visit ->
                val d = Instant.ofEpochMilli(visit.date).atZone(ZoneId.systemDefault()).toLocalDate()
                    .format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                this.dates[d] = visit
            }

            binding = CalendarBinding.bind(currentView)

            // Returns the calendar to the current month. When a date is selected, that cell is
            // re-notified, and selectedDate is set to today in a later posted step.
            currentView.findViewById<ImageView>(R.id.backlog)?.setOnClickListener {
                binding.calendarView.scrollToMonth(YearMonth.now())
                selectedDate?.let { date ->
                    binding.calendarView.scrollToMonth(YearMonth.now())
                    binding.calendarView.notifyDateChanged(date)
                    currentView.post { selectedDate = LocalDate.now() }
                }
            }

            val firstDayOfWeek =
                WeekFields.of(Locale.getDefault()).firstDayOfWeek
            val daysOfWeek = DayOfWeek.entries.let { daysOfWeek ->
                // Order the days so that the locale's first day of the week comes first
                val amountRemoved = 7 - firstDayOfWeek.ordinal
                val removedDays = daysOfWeek.takeLast(amountRemoved)
                removedDays + daysOfWeek.dropLast(amountRemoved)
            }

            val currentMonth = YearMonth.now()
            // The scrollable range covers the 200 months before now, and ends at the current
            // month.
            val startMonth = currentMonth.minusMonths(200)
            val endMonth = currentMonth.plusMonths(0)

            // The binders are configured before setup, so the first months drawn already use them.
            configureBinders(daysOfWeek)
            binding.calendarView.setup(startMonth, endMonth, daysOfWeek.first())
            binding.calendarView.scrollToMonth(currentMonth)

            // The title shows the full month name followed by the year.
            binding.calendarView.monthScrollListener = { month ->
                binding.textViewMonth.text = month.yearMonth.month.getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + month.yearMonth.year
                selectedDate?.let {
                    // If we have a selected date, clear it when calendar page changes
                    selectedDate = null
                    binding.calendarView.notifyDateChanged(it)
                }
            }

            binding.buttonNextMonth.setOnClickListener {
                // Both buttons step one month from the first visible month, and do nothing if none
                // is visible.
                binding.calendarView.findFirstVisibleMonth()?.let {
                    binding.calendarView.smoothScrollToMonth(it.yearMonth.plusMonths(1))
                }
            }

            binding.buttonPreviousMonth.setOnClickListener {
                binding.calendarView.findFirstVisibleMonth()?.let {
                    binding.calendarView.smoothScrollToMonth(it.yearMonth.minusMonths(1))
                }
            }

            // The card is enabled only when every step above has finished without throwing.
            cardViewCalendar.isEnabled = true
        } catch (e: Exception) {
            cardViewCalendar.visibility = View.GONE
        }
    }
}
