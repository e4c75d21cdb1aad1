/*
 * Wraps a calendar month header view and exposes its weekday legend row. A missing legend child
 * throws NullPointerException with the resource name. A root that is not a FrameLayout fails the
 * cast with ClassCastException.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.viewbinding.ViewBindings

import com.kizitonwose.calendar.view.ViewContainer

class ProgressFragmentMonthViewContainer(view: View) : ViewContainer(view) {
    val legendLayout: LinearLayout

    init {
        val child = ViewBindings.findChildViewById<View>(view, 2131362872)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362872))
        val layout = child as LinearLayout
        view as FrameLayout
        legendLayout = layout
    }
}
