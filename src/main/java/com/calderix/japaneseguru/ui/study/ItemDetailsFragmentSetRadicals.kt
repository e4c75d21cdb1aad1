/*
 * Fills the radicals section of an item details screen. The suspend extension loads the radical
 * characters of a WordEntry on the IO dispatcher, then switches to the main thread to build one
 * 48dp MaterialButton tile per character in the radicalsList FlexboxLayout. When complete is
 * false, the tiles are capped at max, and a separator plus a counted button are appended to
 * radicalsInnerFrame. That button opens the full radicals list, or shows a message while not
 * unlocked. Tile and button clicks share the fragment's lastClickTime for a one-second debounce,
 * and an empty list hides radicalsFrame.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.ItemQueries
import com.calderix.japaneseguru.classes.Utils
import app.database.WordEntry
import com.calderix.japaneseguru.classes.ApplicationController as ControllerAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ItemDetailsFragment.setRadicals(radical: WordEntry, radicalsFrame: LinearLayout, view: View, context: Context, complete: Boolean, max: Int, progressBar: ProgressBar) {
        // Filled on the IO dispatcher and read on Main; withContext suspends until the IO block
        // returns, so the Main block sees the loaded list.
        var characters: List<String> = emptyList()
        withContext(Dispatchers.IO) {
            characters = radical.loadRadicalCharacters()
        }
        withContext(Dispatchers.Main) {
        try {
            if (characters.isNotEmpty()) {
                radicalsFrame.visibility = View.VISIBLE

                // Clearing first means a repeated call replaces the tiles instead of appending a
                // second set.
                val container = view.findViewById<View>(R.id.radicalsList) as FlexboxLayout
                container.removeAllViews()
                // 48dp converted to pixels for the display density gives square tiles; this single
                // params object is assigned to every tile.
                val params = LinearLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, context.resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, context.resources.displayMetrics).toInt()
                )
                params.setMargins(Utils.dpToPx(context, 2f).toInt(), Utils.dpToPx(context, 2f).toInt(), Utils.dpToPx(context, 2f).toInt(), Utils.dpToPx(context, 2f).toInt())
                val separatorParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.dpToPx(context, 1f).toInt()
                )
                separatorParams.gravity = Gravity.FILL_HORIZONTAL
                separatorParams.setMargins(0, Utils.dpToPx(context, 4f).toInt(), 0, Utils.dpToPx(context, 8f).toInt())
                val radicalButtonParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                radicalButtonParams.setMargins(Utils.dpToPx(context, 8f).toInt(), Utils.dpToPx(context, 2f).toInt(), Utils.dpToPx(context, 8f).toInt(), Utils.dpToPx(context, 5f).toInt())
                radicalButtonParams.gravity = Gravity.CENTER_HORIZONTAL
                // Tiles use half the large corner radius; the counted button below reassigns the
                // variable to the full radius.
                var cRadius = (context.resources.getDimension(R.dimen.corner_radius_large) / 2).toInt()

                characters.withIndex().forEach { item ->
                    if (!complete) {
                        // return@forEach skips only this element, like continue. With max = 6 and
                        // 10 characters, indices 6 to 9 are skipped, leaving 6 tiles.
                        if (item.index >= max) {
                            return@forEach
                        }
                    }
                    val kid = MaterialButton(context)
                    kid.setTextColor(Utils.getColor(context, R.color.white))
                    kid.setBackgroundColor(Utils.getColor(context, R.color.purpleExtraLight))
                    kid.text = item.value
                    kid.typeface = ResourcesCompat.getFont(context, R.font.kanji)
                    kid.textSize = 36f
                    kid.setPadding(0, 0, 0, 0)
                    kid.layoutParams = params
                    kid.cornerRadius = cRadius
                    // The tile equal to the source kanji gets no listener, so tapping the item
                    // already shown does nothing; a null source is compared as "".
                    val sourceKanji = source?.kanji ?: ""
                    if (item.value != sourceKanji) {
                        kid.setOnClickListener {
                            // Ignore clicks within one second of the previous one
                            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000L) {
                                // lastClickTime is a fragment field shared with the counted
                                // button, so a tap on either blocks both for 1000 ms.
                                lastClickTime = SystemClock.elapsedRealtime()
                                try {
                                    loadDetails(item.value)
                                } catch (e: Exception) {
                                    // A failing loadDetails is reported with the tapped character
                                    // instead of propagating.
                                    Utils.reportError(item.value)
                                }
                                kid.isEnabled = false
                            }
                            kid.isEnabled = true
                        }
                    }
                    container.addView(kid)
                }
                // Reached only on the non-empty path, after every tile has been added.
                progressBar.visibility = View.GONE
                if (!complete) {
                    // The child count falls below characters.size only when the max cap dropped
                    // tiles; when all fit, no separator or button is added.
                    if (view.findViewById<FlexboxLayout>(R.id.radicalsList).children.count() < characters.size) {
                        val complexView = view.findViewById<View>(R.id.radicalsInnerFrame) as LinearLayout
                        // Drop the separator and button added by a previous call
                        if (complexView.children.count() > 1) {
                            complexView.removeView(complexView.children.last())
                            complexView.removeView(complexView.children.last())
                        }
                        var v = View(context)
                        v.setBackgroundColor(Utils.getColor(context, R.color.divider))
                        v.layoutParams = separatorParams
                        complexView.addView(v)
                        val kid = MaterialButton(context)
                        kid.setBackgroundColor(Utils.getColor(context, R.color.purpleExtraLight))
                        kid.setTextColor(Utils.getColor(context, R.color.purpleNoAlpha))
                        // The count is characters.size minus the tiles shown: with 10
                        // characters and 6 tiles the label ends in "(4)".
                        kid.setText(getString(R.string.Radicals) + " (" + (characters.size - view.findViewById<FlexboxLayout>(R.id.radicalsList).children.count()) + ")")
                        cRadius = context.resources.getDimension(R.dimen.corner_radius_large).toInt()
                        kid.cornerRadius = cRadius
                        kid.layoutParams = radicalButtonParams
                        // While not unlocked, the button carries an unlock icon, and a tap shows a
                        // message instead of opening the list.
                        if (!unlocked) {
                            kid.setIconResource(R.drawable.ic_unlock_fill)
                            kid.setIconTintResource(R.color.pink)
                            kid.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                        }
                        kid.setOnClickListener {
                            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000L) {
                                lastClickTime = SystemClock.elapsedRealtime()
                                if (unlocked) {
                                    // The list opens only when ItemQueries.findItems for
                                    // currentDrawingStudy.kanji returns at least one item;
                                    // otherwise the tap just updates lastClickTime.
                                    if (ItemQueries.findItems(ControllerAccess.getController().database, currentDrawingStudy.kanji, false, false, false, 30).isNotEmpty()) {
                                        try {
                                            // Speech is stopped before leaving this view; any
                                            // failure while stopping is ignored.
                                            ControllerAccess.getController().textToSpeech?.stop()
                                        } catch (e: Exception) {
                                        }
                                        // Falls back to MainActivity.instance when the fragment
                                        // has no activity; the !! throws if that is null too.
                                        val currentActivity: CustomActivity = activity ?: MainActivity.instance!!
                                        // Outside details mode, the current activity builds the
                                        // radicals components itself. In details mode,
                                        // CharactersPopupActivity is started with the source, a
                                        // title and the radicals flag.
                                        if (!isDetails) {
                                            currentActivity.createRadicalsComponents(currentDrawingStudy, Utils.getLocalizedString(context, 2132017881), true)
                                        } else {
                                            val intent = Intent(currentActivity, CharactersPopupActivity::class.java)
                                            intent.putExtra("source", currentDrawingStudy)
                                            intent.putExtra("title", Utils.getLocalizedString(context, 2132017881))
                                            intent.putExtra("radicals", true)
                                            currentActivity.startActivity(intent)
                                        }
                                    }
                                } else {
                                    val message = Utils.getLocalizedString(context, 2132018812)
                                    val currentActivity: CustomActivity = activity ?: MainActivity.instance!!
                                    Utils.showMessage(currentActivity, message)
                                }
                            }
                            kid.isEnabled = true
                        }
                        complexView.addView(kid)
                    }
                }
            } else {
                // An empty character list hides the whole radicals frame.
                radicalsFrame.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
        }

}
