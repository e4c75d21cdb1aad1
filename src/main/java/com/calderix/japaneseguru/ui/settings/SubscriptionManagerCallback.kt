/*
 * Relays a subscription-manager callback to the fragment's UI thread. Its helper ends the loading
 * state: it hides the progress bar, restores full opacity, and reloads the plans and free-trial
 * state.
 */
package com.calderix.japaneseguru.ui.settings

import android.view.View

internal class SubscriptionManagerCallback(private val fragment: SubscriptionsFragment) :
    Function0<Unit> {
    override fun invoke() {
        fragment.currentView?.post(
            SettingsTaskRunnable(
                fragment,
                1
            )
        )
    }

    companion object {
        fun hideProgressAndReload(fragment: SubscriptionsFragment) {
            fragment.progressBar?.visibility = View.GONE
            fragment.layoutSubscriptions?.alpha = 1.0f
            fragment.load()
            fragment.setFreeTrial()
        }
    }
}
