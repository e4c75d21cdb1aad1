/*
 * Handles a press on the "more" button of an item view. Nothing opens unless the item is unlocked
 * and the database returns at least one component for the current kanji. When the fragment is in
 * details mode, the component list opens as a separate popup activity. Otherwise the host activity
 * shows it through its own method. Locked items show a message instead, and the button is enabled
 * again on every path.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.classes.ItemQueries as StudyDatabaseHelper
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils
import settings.AppContainer

internal fun onMoreClick(
    fragment: ItemDetailsFragment,
    context: Context,
    button: MaterialButton,
    view: View
) {
    // Presses within 1000 ms of fragment.lastClickTime are ignored. For example, a press 600 ms
    // later fails 600 >= 1000 and only enables the button again.
    if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
        if (fragment.unlocked) {
            // The query only checks for emptiness. It includes non-radicals, partial and inactive
            // components, up to 30.
            if (StudyDatabaseHelper.queryComponents(
                    AppContainer.controller().database,
                    fragment.currentDrawingStudy.kanji,
                    radicals = false,
                    fullOnly = false,
                    activeOnly = false,
                    limit = 30
                ).isNotEmpty()
            ) {
                try {
                    // Any failure while stopping speech is swallowed so that it cannot stop the
                    // list from opening.
                    AppContainer.controller().tts?.stop()
                } catch (_: Exception) {
                }
                // Falls back to MainActivity.instance when the fragment has no activity, and
                // throws if that is null too.
                val mActivity = fragment.activity ?: MainActivity.instance!!
                if (fragment.isDetails) {
                    val radicalsIntent =
                        Intent(mActivity, CharactersPopupActivity::class.java)
                    radicalsIntent.putExtra("source", fragment.currentDrawingStudy)
                    radicalsIntent.putExtra(
                        "title",
                        Utils.getString(
                            context,
                            R.string.radicals_excluded
                        )
                    )
                    radicalsIntent.putExtra("radicals", false)
                    mActivity.startActivity(radicalsIntent)
                } else
                    mActivity.createRadicalsComponents(
                        fragment.currentDrawingStudy,
                        Utils.getString(context, R.string.radicals_excluded),
                        false
                    )
            }
        } else {
            val text =
                Utils.getString(context, R.string.pro_feature_expl)
            val mActivity = fragment.activity ?: MainActivity.instance!!
            Utils.showMessage(mActivity, text)
        }
    }
    // Runs on every path, including ignored presses and empty query results.
    button.isEnabled = true
}
