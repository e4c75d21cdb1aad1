/*
 * Renders the first sentence of a shared example list into the study details view. It highlights
 * the study word, shows the translation and reading, and adds a row of buttons for the sentence's
 * words that exist in the database. It also adds buttons to open all sentences or to show another
 * one. The list lives in a Ref holder shared with the loader and with the next-example handler:
 * when a sentence already shown is passed in, it is removed and the rest are shuffled, so index 0
 * becomes a different sentence. The click handlers call back into the fragment and are gated by
 * its unlocked flag or by a one-second debounce on lastClickTime.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.reference.ReferenceDetailsActivity
import com.calderix.japaneseguru.ui.reference.ReferenceDetailsPopupActivity
import com.calderix.japaneseguru.classes.ApplicationController as AppContainer
import app.database.ReferenceItem
import app.database.StudyCategory
import kotlin.jvm.internal.Ref

internal class ItemDetailsFragmentSetExampleSentences12 {
        companion object {
                /**
                 * It touches views, so it must run on the main thread, as its caller arranges.
                 * When the list is empty, or example sentences are disabled in preferences,
                 * sentencesLayout is hidden and nothing else is built.
                 */
                fun updateExampleSentences(
                    example: ReferenceItem?,
                    examples: Ref.ObjectRef<MutableList<ReferenceItem>>,
                    fragment: ItemDetailsFragment,
                    context: Context,
                    view: View
                ) {
                        val tags = Utils
                        // Any exception stops the rest of the setup silently. The loading spinner
                        // is still hidden afterwards, because that step sits after the try.
                        try {
                            if (example !== null) {
                                // Drop the sentence already shown, then show the others in random order
                                examples.element.removeAll(ItemDetailsFragmentSetExampleSentences121(example))
                                // The shuffled copy replaces the holder's list, so later readers
                                // of examples.element see the new order; for example, with A, B
                                // and C loaded and A passed as shown, removal leaves B and C, and
                                // either one can land at index 0.
                                val shuffledExamples = examples.element.toMutableList()
                                shuffledExamples.shuffle()
                                examples.element = shuffledExamples.toMutableList()
                            }
                            if (examples.element.isNotEmpty()) {
                                if (AppContainer.current().getPreferences().isExampleSentencesEnabled) {
                                    // The fragment records which sentence is now on display.
                                    fragment.exampleSentence = examples.element[0].sentence
                                    val kanji: String = fragment.currentDrawingStudy.word
                                    // Every occurrence of the study word is wrapped in a font tag
                                    // with the primaryText color, and toSpanned turns the markup
                                    // into styled text; for example, "xWy" with study word "W"
                                    // becomes "x<font color='…'>W</font>y".
                                    val sentence: String = examples.element[0].sentence.replace(
                                        kanji,
                                        "<font color='" + tags.getHexColor(
                                            context,
                                            R.color.primaryText
                                        ) + "'>" + kanji.toString() + "</font>"
                                    )
                                    (view.findViewById<TextView?>(R.id.exampleSentence) as  TextView).text = tags.toSpanned(sentence)
                                    (view.findViewById<TextView?>(R.id.transcriptionSentence) as TextView).text = tags.toSpanned(examples.element[0].translation)
                                    (view.findViewById<TextView?>(R.id.meaningSentence) as TextView).text = tags.toSpanned(tags.formatReading(examples.element[0].reading))
                                    (view.findViewById<TextView?>(R.id.sentencePreviewText) as TextView).gravity = Gravity.START
                                    view.findViewById<LinearLayout>(R.id.sentencesLayout).visibility = View.VISIBLE
                                    val wordsSearch: MutableList<String> = ArrayList<String>()
                                    // The appended space is written back into the item held in the
                                    // shared list, so it persists across later renders of the same
                                    // item.
                                    if (!examples.element[0].words.contains(" ")) examples.element[0].words =
                                        examples.element[0].words + " "
                                    // Only tokens that are keys of the database's byId map get a
                                    // button; for example, "a b c" with only a and c known yields
                                    // buttons for a and c.
                                    for (word in examples.element[0].words.split(" ")) {
                                        if (AppContainer.current().getDatabase().byId
                                                .containsKey(word)
                                        ) wordsSearch.add(word)
                                    }
                                    val decompositionWordSearchScroll =
                                        view.findViewById<HorizontalScrollView>(
                                            R.id.decompositionWordsScrollView
                                        )
                                    // The word row is shown only when at least one token matched
                                    // and hidden otherwise, so a row left from an earlier sentence
                                    // does not stay visible.
                                    if (wordsSearch.isNotEmpty()) {
                                        decompositionWordSearchScroll.visibility = View.VISIBLE
                                        val decompositionStudyWordsButtonsLayout =
                                            view.findViewById<LinearLayout>(R.id.decompositionStudyWordsButtonsLayout)
                                        // Clearing first keeps buttons from an earlier call on the
                                        // same view from piling up next to the new ones.
                                        decompositionStudyWordsButtonsLayout.removeAllViews()
                                        val decompositionButtonLayoutParams = LinearLayout.LayoutParams(
                                            WRAP_CONTENT,
                                            WRAP_CONTENT
                                        )
                                        // These margins are raw pixel values, whereas the first
                                        // button's left margin below is converted from 20dp.
                                        decompositionButtonLayoutParams.setMargins(8, 0, 8, 0)
                                        val decompositionButtonLayoutParamsFirst = LinearLayout.LayoutParams(
                                            WRAP_CONTENT,
                                            WRAP_CONTENT
                                        )
                                        decompositionButtonLayoutParamsFirst.setMargins(
                                            tags.dpToPx(
                                                context,
                                                20f
                                            ).toInt(), 0, 8, 0
                                        )
                                        // distinct gives one button per word even when the
                                        // sentence repeats it.
                                        for (word in wordsSearch.distinct()) {
                                            val wordFromSearch = word
                                            val wordsSearchButton = MaterialButton(
                                                context,
                                                null
                                            )
                                            wordsSearchButton.setTextColor(
                                                tags.getColor(
                                                    context,
                                                    R.color.sentenceOrangeTranscription
                                                )
                                            )
                                            wordsSearchButton.setBackgroundColor(
                                                tags.getColor(
                                                    context,
                                                    R.color.sentenceOrange
                                                )
                                            )
                                            wordsSearchButton.text = wordFromSearch
                                            wordsSearchButton.typeface = ResourcesCompat.getFont(
                                                context, R.font.rounded_mplus
                                            )
                                            wordsSearchButton.textSize = 18f
                                            wordsSearchButton.cornerRadius = context.resources.getDimension(
                                                R.dimen.cornerRadiusNormalButton
                                            ).toInt()
                                            // Only the first child gets the wider left margin;
                                            // every later button gets 8 pixels on each side.
                                            wordsSearchButton.layoutParams = if (decompositionStudyWordsButtonsLayout.getChildCount() == 0) decompositionButtonLayoutParamsFirst else decompositionButtonLayoutParams
                                            // Each listener captures its own word, so a click
                                            // loads details for the word shown on that button.
                                            wordsSearchButton.setOnClickListener { onDetailsClick(fragment, wordsSearchButton, wordFromSearch) }
                                            decompositionStudyWordsButtonsLayout.addView(wordsSearchButton)
                                        }
                                    } else {
                                        decompositionWordSearchScroll.visibility = View.GONE
                                    }
                                    val button = view.findViewById<MaterialButton>(R.id.detailsSentences)
                                    // The button shows when another sentence remains or one was
                                    // shown before; for example, a single loaded sentence with no
                                    // earlier example hides both this button and the next-example
                                    // button.
                                    if (examples.element.size > 1 || example !== null) {
                                        button.visibility = View.VISIBLE
                                        button.setOnClickListener { onSentencesClick(fragment, context) }
                                    } else {
                                        button.visibility = View.GONE
                                    }
                                    val nextExampleButton =
                                        view.findViewById<MaterialButton>(R.id.nextExampleButton)
                                    if (examples.element.size > 1 || example !== null) {
                                        nextExampleButton.visibility = View.VISIBLE
                                        // The listener reads examples.element when clicked, so it
                                        // sees whatever list the holder has at that moment.
                                        nextExampleButton.setOnClickListener { onNextExampleClick(fragment, view, examples, context) }
                                    } else {
                                        nextExampleButton.visibility = View.GONE
                                    }
                                    // Elevation is 14 on tablets and 7 otherwise;
                                    // ViewCompat.setElevation takes the value in pixels.
                                    ViewCompat.setElevation(
                                        view.findViewById<CardView>(R.id.sentenceNested),
                                        (if (tags.isTablet(context)) 14 else 7).toFloat()
                                    )
                                } else {
                                    view.findViewById<LinearLayout>(R.id.sentencesLayout).visibility =
                                        View.GONE
                                }
                            } else {
                                view.findViewById<LinearLayout>(R.id.sentencesLayout).visibility =
                                    View.GONE
                            }
                        } catch (ignored: Exception) {
                        }
                        // The spinner is hidden on every path: rendered, hidden section, or
                        // exception.
                        view.findViewById<ProgressBar>(R.id.sentencesLoading).visibility = View.GONE
                }

                /**
                 * It passes the sentence now at index 0 as the one to exclude, so the next render
                 * removes it and shuffles the rest. A locked fragment gets a toast built from a
                 * string resource instead.
                 */
                fun onNextExampleClick(
                    fragment: ItemDetailsFragment,
                    view: View,
                    examples: Ref.ObjectRef<MutableList<ReferenceItem>>,
                    context: Context
                ) {
                        if (fragment.unlocked) {
                            fragment.setExampleSentences(view, examples.element[0])
                        } else {
                            val message = Utils.getString(context, 2132017334)
                            // It falls back to MainActivity.instance when the fragment has no
                            // activity; the !! throws if that is null as well.
                            Utils.showToast(fragment.activity ?: MainActivity.instance!!, message)
                        }
                }

                /**
                 * A click within 1000 ms of the previous one loads nothing, but the button is
                 * still re-enabled at the end.
                 */
                fun onDetailsClick(fragment: ItemDetailsFragment, button: MaterialButton, word: String) {
                    // Ignores clicks that follow the previous one within a second
                    if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
                        fragment.lastClickTime = SystemClock.elapsedRealtime()
                        // The button is disabled while loadDetails runs. A thrown exception shows
                        // an error naming the word instead of propagating to the click dispatcher.
                        button.isEnabled = false
                        try {
                            fragment.loadDetails(word)
                        } catch (e: Exception) {
                            Utils.showError(word)
                        }
                    }
                    button.isEnabled = true
                }

                /**
                 * It opens the sentences reference screen, searched by the study word, as either
                 * the popup or the full activity depending on Utils.usePopupActivity. A locked
                 * fragment shows a toast instead.
                 */
                fun onSentencesClick(fragment: ItemDetailsFragment, context: Context) {
                    if (fragment.unlocked) {
                        val fragmentActivity: Context = fragment.activity ?: MainActivity.instance!!
                        val detailsSentencesIntent: Intent
                        if (!Utils.usePopupActivity()) detailsSentencesIntent =  Intent(
                            fragmentActivity, ReferenceDetailsActivity::class.java
                        )
                        else detailsSentencesIntent = Intent(
                            fragmentActivity, ReferenceDetailsPopupActivity::class.java
                        )
                        // The category and the search word travel as the "type" and "search"
                        // extras of the intent.
                        detailsSentencesIntent.putExtra("type", StudyCategory.Sentences)
                        detailsSentencesIntent.putExtra(
                            "search",
                            fragment.currentDrawingStudy.word
                        )
                        fragmentActivity.startActivity(detailsSentencesIntent)
                    } else {
                        val message = Utils.getString(context, 2132018694)
                        Utils.showToast(fragment.activity ?: MainActivity.instance!!, message)
                    }
                }
        }


}
