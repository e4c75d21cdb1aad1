/*
 * After a translation is checked, either schedules the fragment's completion on its current view,
 * when auto-next is on and the fragment reports no error, or shows the continue button after 150
 * ms.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.View
import com.calderix.japaneseguru.classes.ApplicationController

internal class CheckTranslationAction(
    val fragment: TranslationFragment,
) : () -> Unit {
    override fun invoke()
    {
        if (ApplicationController.instance.settings.isAutoNextSettings && !fragment.error)
        {
            // Setting 0, 1 and 2 give 500, 1000 and 1500 ms, and any other value gives 1000 ms;
            // 300 ms more is added when posting.
            val delay = when ( ApplicationController.instance.settings.nextDelaySettings)
            {
                0 -> 500L
                1 -> 1000L
                2 -> 1500L
                else -> 1000L
            }

            // Auto-next: move on to the next item once the delay has passed
            fragment.currentView?.postDelayed(Runnable {
                completeTranslation(fragment);
            }, if (ApplicationController.instance.settings.isAutoNextSettings) delay + 300L else 0L)
        }
        else
        {
            // When currentView is null, neither branch posts anything and nothing happens.
            fragment.currentView?.postDelayed(Runnable {
                showContinueButton(fragment);
            }, 150)
        }
    }

    fun showContinueButton(fragment: TranslationFragment)
    {
        fragment.textViewContinue?.visibility = View.VISIBLE
    }

    private fun completeTranslation(fragment: TranslationFragment)
    {
        fragment.completed()
    }
}
