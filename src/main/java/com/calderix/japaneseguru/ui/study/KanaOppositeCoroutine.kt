/*
 * Fills a holder with the entries for a decomposition string on the IO dispatcher, then on the
 * Main dispatcher turns them into cards inside decompositionLayout. The two withContext blocks run
 * in order, so the Main phase reads the holder only after the IO phase has written it. Entries are
 * reduced to one per position in the decomposition, and those matching the current study's kanji
 * are skipped. Each remaining entry is inflated from kana_opposite_item, filled in, wrapped in a
 * CardView and appended. Exceptions in either phase are silently dropped, so cards already added
 * stay on screen.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.button.MaterialButton
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import app.database.KanaClassifier
import app.database.WordEntry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * decompositionCharacters is the shared holder written by the fragment and read here;
 * lastFrameParams is assigned to every wrapper card.
 */
class KanaOppositeCoroutine(private val decompositionCharacters: Ref.ObjectRef<Any?>, private val decomposition: String, private val fragment: ItemDetailsFragment, private val inflater: LayoutInflater, private val context: Context, private val lastFrameParams: LinearLayout.LayoutParams, private val decompositionLayout: LinearLayout, private val rootView: View) {
    suspend fun invokeSuspend() {
        // If this phase fails and leaves the holder's element null, the List cast below throws and
        // the whole Main phase is skipped, so no cards appear.
        withContext(Dispatchers.IO) {
            try {
                fragment.setKanaOppositeDecomposition(decompositionCharacters as Ref.ObjectRef<MutableList<WordEntry>?>, decomposition)
            } catch (_: Exception) {
            }
        }
        withContext(Dispatchers.Main) {
            try {
                // One item per position in the decomposition
                val sortedListMap = LinkedHashMap<Int, WordEntry>()
                for (entry in decompositionCharacters.element as List<WordEntry>) {
                    val tempKanji = entry.kanji
                    // indexOf gives the first occurrence. With decomposition "ABA" and entries A,
                    // B, A, the keys are 0, 1, 0, so the second A is dropped. Entries whose kanji
                    // is absent all get key -1, so only the first of them is kept.
                    val indexTempKanji = decomposition.indexOf(tempKanji, 0)
                    if (!sortedListMap.containsKey(indexTempKanji)) {
                        sortedListMap[indexTempKanji] = entry
                        // Only kept entries register themselves in their own itemsByNote, under
                        // extraNote.
                        entry.itemsByNote[entry.extraNote] = entry
                    }
                }
                val toRemove = LinkedHashMap<Int, WordEntry>()
                // LinkedHashMap keeps insertion order, so cards are added in the order in which
                // entries first claimed each position.
                for (entry in sortedListMap.entries) {
                    if (entry.value.kanji != fragment.currentDrawingStudy.kanji) toRemove[entry.key] = entry.value
                }
                var requestLayout = false
                // Iterates over a snapshot of the keys and reads each entry back from
                // sortedListMap.
                for (position in toRemove.keys.toList()) {
                    val word = sortedListMap[position] ?: continue
                    if (word.kanji != fragment.currentDrawingStudy.kanji) {
                        requestLayout = true
                        val itemCardView = inflater.inflate(R.layout.kana_opposite_item, null, false)
                        // The lock overlay is shown only while the fragment is not unlocked;
                        // tapping it shows the info message rather than loading details.
                        if (!fragment.unlocked) {
                            val lockCard = itemCardView.findViewById<FrameLayout>(R.id.lock_card)
                            lockCard.visibility = View.VISIBLE
                            lockCard.setOnClickListener { view -> KanaOppositeClickHandlers.showInfoOnClick(context, fragment, view) }
                        }
                        val buttonText = itemCardView.findViewById<MaterialButton>(R.id.button_text)
                        // "$" characters are stripped from the displayed text only; comparisons
                        // and the click handler still use the raw kanji.
                        buttonText.text = word.kanji.replace("$", "")
                        // A match with the study's altText wins; otherwise flagged chooses
                        // menu_background over card_text_color.
                        if (word.kanji == fragment.currentDrawingStudy.altText) {
                            buttonText.setTextColor(Utils.s(context, R.color.answer_green))
                        } else if (!word.flagged) buttonText.setTextColor(Utils.s(context, R.color.card_text_color)) else buttonText.setTextColor(Utils.s(context, R.color.menu_background))
                        buttonText.setOnClickListener { view -> KanaOppositeClickHandlers.loadDetailsOnClick(fragment, buttonText, word, view) }
                        val spellingText = itemCardView.findViewById<TextView>(R.id.spelling_text)
                        var isKana = true
                        val kanji = KanaClassifier.kanaList
                        for (c in fragment.currentDrawingStudy.kanji) {
                            if (!KanaClassifier.isKana(c)) {
                                isKana = false
                                break
                            }
                        }
                        val content = StringBuilder()
                        if (isKana) content.append(word.buildHtmlSummary(context)) else content.append(word.buildHtmlSummary(context))
                        spellingText.text = Utils.m(content.toString())
                        val progressBar1 = itemCardView.findViewById<CircularProgressBar>(R.id.progressBar1)
                        // progressBar1 starts with normalizedMeaningRaw and is hidden only when
                        // both showProgressBars and showRateBars are off.
                        progressBar1.progress = word.normalizedMeaningRaw.toFloat()
                        val settings = ApplicationController.instance.settings
                        if (!settings.showProgressBars && !settings.showRateBars) progressBar1.visibility = View.GONE else {
                            progressBar1.visibility = View.VISIBLE
                            progressBar1.setProgressBarColor(Utils.s(context, R.color.answer_green))
                        }
                        val progressBar2 = itemCardView.findViewById<CircularProgressBar>(R.id.progressBar2)
                        // With showExtraInfo on, averageRate goes to progressBar2 when
                        // progressBar1 is visible. Otherwise progressBar1 is reused, turned blue,
                        // and its earlier progress is replaced by averageRate.
                        if (settings.showExtraInfo) {
                            if (progressBar1.visibility == View.VISIBLE) {
                                progressBar2.visibility = View.VISIBLE
                                progressBar2.progress = word.averageRate.toFloat()
                            } else {
                                progressBar1.visibility = View.VISIBLE
                                progressBar1.progress = word.averageRate.toFloat()
                                progressBar1.setProgressBarColor(Utils.s(context, R.color.blue))
                            }
                        } else progressBar2.visibility = View.GONE
                        // The light_gray track is applied only when Utils.Y(context) is false.
                        if (!Utils.Y(context)) {
                            progressBar1.setBackgroundProgressBarColor(Utils.s(context, R.color.light_gray))
                            progressBar2.setBackgroundProgressBarColor(Utils.s(context, R.color.light_gray))
                        }
                        // This check can only hide the bars: the visibility set above is kept only
                        // when hasTestData and enabled2 are both true.
                        if (!word.hasTestData || !word.enabled2) {
                            progressBar1.visibility = View.GONE
                            progressBar2.visibility = View.GONE
                        }
                        val grade = itemCardView.findViewById<TextView>(R.id.grade)
                        var points = word.readingScore
                        // The length is measured before "$" is removed. For "$xy", temp is "xy"
                        // and points is kanaValueMap['x'] plus kanaValueMap['y'], with unmapped
                        // characters adding 0. Any other length shows readingScore.
                        if (word.kanji.length == 3) {
                            points = 0
                            val temp = word.kanji.replace("$", "")
                            for (element in temp) {
                                val value = KanaClassifier.kanaValueMap[element]
                                if (value != null) points += value
                            }
                        }
                        grade.text = points.toString()
                        itemCardView.findViewById<TextView>(R.id.alt_text).text = word.altText
                        // Only the label is hidden; alt_text still receives the empty string.
                        if (word.altText.isEmpty()) itemCardView.findViewById<TextView>(R.id.alt_text_label).visibility = View.GONE
                        itemCardView.findViewById<TextView>(R.id.definition_text).text = word.spellingText
                        val kanaType = itemCardView.findViewById<TextView>(R.id.label_text)
                        // The bracketed groupSummary label appears only when logTag differs from
                        // romanization, and its color follows flagged, the reverse of the button's
                        // rule.
                        if (word.logTag != word.romanization) {
                            kanaType.text = "「${word.groupSummary}」"
                            if (word.flagged) kanaType.setTextColor(Utils.s(context, R.color.card_text_color)) else kanaType.setTextColor(Utils.s(context, R.color.menu_background))
                        } else kanaType.visibility = View.GONE
                        // When showCard is false, the card keeps whatever visibility the layout
                        // gives it.
                        if (word.showCard) itemCardView.findViewById<CardView>(R.id.card).visibility = View.VISIBLE
                        // Every wrapper receives this same LayoutParams instance.
                        val frame = lastFrameParams
                        val topLayout1 = CardView(context, null)
                        topLayout1.setCardBackgroundColor(Utils.s(context, R.color.card_background))
                        topLayout1.elevation = 0f
                        topLayout1.radius = context.resources.getDimension(R.dimen.cardview_default_radius)
                        topLayout1.layoutParams = frame
                        // Elevation is zero, so the stacking order comes from Z alone: 14 when
                        // Utils.Y(context) is true, otherwise 7.
                        val moveZ = if (Utils.Y(context)) 14f else 7f
                        topLayout1.setZ(moveZ)
                        topLayout1.addView(itemCardView)
                        decompositionLayout.addView(topLayout1)
                    }
                }
                // The section and textView3 are revealed only once at least one card was added;
                // nothing here hides them again.
                if (requestLayout) {
                    decompositionLayout.visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.textView3).visibility = View.VISIBLE
                }
            } catch (_: Exception) {
            }
        }
    }
}
