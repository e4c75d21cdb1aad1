/*
 * Click handlers for the kana-opposite cards. One passes a string-resource message and a host
 * activity to Utils.x0. The other loads details for the tapped entry, ignoring taps closer than
 * one second apart by using the fragment's shared lastClickTime.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.os.SystemClock
import android.view.View
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils
import app.database.WordEntry

internal object KanaOppositeClickHandlers {
    @JvmStatic
    fun showInfoOnClick(context: Context, fragment: ItemDetailsFragment, view: View) {
        val message = Utils.R(context, R.string.synonym_dialog)
        // Falls back to MainActivity.instance when the fragment is detached; if that is null too,
        // the !! throws.
        Utils.x0(fragment.activity ?: MainActivity.instance!!, message)
    }

    @JvmStatic
    fun loadDetailsOnClick(fragment: ItemDetailsFragment, buttonText: MaterialButton, item: WordEntry, view: View) {
        // A tap at 5600 ms after one accepted at 5000 ms gives 600, so it is ignored and
        // lastClickTime stays 5000.
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
            fragment.lastClickTime = SystemClock.elapsedRealtime()

            buttonText.setEnabled(false)

            try {
                fragment.loadDetails(item.kanji)
            } catch (ex: Exception) {
                Utils.d0(item)
            }
        }

        buttonText.setEnabled(true)
    }
}
