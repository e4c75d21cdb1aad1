/*
 * Hands a free-trial flag from a callback over to the UI thread, and toggles the three plan
 * description labels from it: true shows all three, and false removes them from the layout.
 */
package com.calderix.japaneseguru.ui.settings

import android.view.View

internal class FreeTrialDescriptionCallback(private val fragment: SubscriptionsFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(has: Boolean) {
        // Posting queues the work on the view's UI thread. When currentView is null, nothing is
        // posted and the flag is dropped.
        fragment.currentView?.post(SettingsBooleanRunnable(1, fragment, has))
    }

    companion object {
        fun updateDescriptionVisibility(has: Boolean, fragment: SubscriptionsFragment) {
            // GONE is used rather than INVISIBLE, so the hidden labels take no space in the
            // layout.
            if (has) {
                fragment.textViewDescriptionMonthly?.visibility = View.VISIBLE
                fragment.textViewDescriptionSixMonthly?.visibility = View.VISIBLE
                fragment.textViewDescriptionYearly?.visibility = View.VISIBLE
            } else {
                fragment.textViewDescriptionMonthly?.visibility = View.GONE
                fragment.textViewDescriptionSixMonthly?.visibility = View.GONE
                fragment.textViewDescriptionYearly?.visibility = View.GONE
            }
        }
    }
}
