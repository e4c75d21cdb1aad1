/*
 * Provides the month-header binder for the progress calendar, filling each header's weekday
 * legend. The calendar calls create to wrap a header view in a ProgressFragmentMonthViewContainer,
 * then calls bind with that container and a month. The day order comes from the caller, so the
 * legend lines up with the calendar's first day of week.
 */
package com.calderix.japaneseguru.ui.study

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.view.children

import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.view.MonthHeaderFooterBinder
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils

import java.time.DayOfWeek
import java.time.format.TextStyle

import java.util.Locale

class ProgressFragmentConfigureBinders2(
    private val daysOfWeek: List<DayOfWeek>,
    private val fragment: ProgressFragment,
    private val typeFace: Typeface?
) : MonthHeaderFooterBinder<ProgressFragmentMonthViewContainer> {

    override fun bind(container: ProgressFragmentMonthViewContainer, data: CalendarMonth) {
        // The legend is filled only once per header view
        if (container.legendLayout.tag == null) {
            // Any non-null tag marks the legend as done, so later binds of the same recycled
            // header skip this block. The labels do not depend on the month.
            container.legendLayout.tag = data.yearMonth
            // Child i gets daysOfWeek[i], so the legend must hold only TextViews (the cast fails
            // otherwise) and no more children than daysOfWeek has entries.
            container.legendLayout.children.map { it as TextView }.forEachIndexed { i, view ->
                view.apply {
                    // For example, MONDAY in an English locale gives the short name "Mon", which
                    // is shown as "MON".
                    text = daysOfWeek[i].getDisplayName(TextStyle.SHORT, Locale.getDefault()).uppercase(Locale.getDefault())
                    setTextColor(Utils.getColor(fragment.context, R.color.grayColorVariant))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    typeface = this@ProgressFragmentConfigureBinders2.typeFace
                }
            }
        }
    }

    override fun create(view: View) = ProgressFragmentMonthViewContainer(view)
}
