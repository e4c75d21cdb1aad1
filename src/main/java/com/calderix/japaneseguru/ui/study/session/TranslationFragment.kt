/*
 * Runs one translation step of a study session, either as a four-choice quiz or as a flippable
 * flashcard, for the word passed in the "source" argument. onCreateView binds the views and calls
 * loadItem, which looks the word up in the database, chooses the question direction held in
 * version and fills the card. A post then runs onItemLoaded, which builds the choices off the main
 * thread, sizes the card and may start the answer-delay chronometer. A tap on a choice reaches
 * checkTranslation, which colors the answers and calls preCompleted; the Continue frame then calls
 * completed, which hands error to the host through nextStep. The direction history for the
 * alternating mode is kept in the sessionTranslationThemes setting string, shared across steps.
 */
package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import app.database.KanaClassifier
import app.database.SpecialEffectsUtils
import app.database.WordEntry
import helpers.LogHelper
import graphics.DrawableUtils
import kana.KanaConverter as CharacterFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.random.Random

/**
 * Holds all per-step state in fields: the entry being studied (currentDrawingStudy), the direction
 * flag version, the index of the right choice and the error flags, plus nullable references to
 * every view it touches, so view accesses go through safe calls or !!. The companion's instance
 * field points at the most recently created fragment until that fragment's onDestroy.
 */
class TranslationFragment : CustomFragment() {
    /**
     * Grades the choice at index selectedTranslation (0 to 3) against correctTranslation. The
     * order matters: the delay chronometer stops first so its bar is hidden and stops ticking, the
     * buttons are disabled so no second grade can start, then colors, bold and fading are applied,
     * and only then preCompleted reveals the answer and shows the Continue frame. It runs only
     * after loadChoices has set correctTranslation, because the buttons stay disabled until then.
     */
    private fun checkTranslation(selectedTranslation: Int) {
        var cardView: CardView?
        stopChronometer()
        // In the alternating mode (sessionTranslationType 2) the themes setting is a list of kanji
        // wrapped in "||" marks, and a listed word is asked with its meaning shown (version
        // false). Grading flips its membership so the next review asks the other way: with themes
        // "||A||" and version false for A, the replace leaves "||"; with version true, "||A||" is
        // appended. Words whose source kanji holds "$" take no part, matching setTranslation,
        // which forces version false for them.
        if (!source!!.kanji.contains("$")) {
            if (ApplicationController.instance.settings.sessionTranslationType == 2) {
                if (!version) {
                    ApplicationController.instance.settings.sessionTranslationThemes =
                        ApplicationController.instance.settings.sessionTranslationThemes.replace(
                            "||${currentDrawingStudy.kanji}||",
                            "||"
                        )
                } else {
                    ApplicationController.instance.settings.sessionTranslationThemes =
                        ApplicationController.instance.settings.sessionTranslationThemes + "||" + currentDrawingStudy.kanji + "||"
                }
                // Appending beside an existing entry doubles the marks, as in "||A||" + "||B||" =
                // "||A||||B||"; collapsing "||||" to "||" gives "||A||B||", so each kanji stays
                // wrapped by single marks and the contains check in setTranslation keeps matching.
                // The changed string is then saved through saveSettings.
                ApplicationController.instance.settings.sessionTranslationThemes =
                    ApplicationController.instance.settings.sessionTranslationThemes.replace("||||", "||")
                LogHelper.ConjugationTextHelper.saveSettings()
            }
        }
        // All four choices are disabled together; with the one-second guard in the click handlers
        // this keeps a step from being graded twice.
        button1?.isEnabled = false
        button2?.isEnabled = false
        button3?.isEnabled = false
        button4?.isEnabled = false
        // A right answer only turns its own card colorPrimaryDarkPinkGreen. A wrong one paints the
        // tapped card colorError, greens the card at correctTranslation and sets error. Any index
        // other than 0, 1 or 2 maps to the fourth card in each when.
        if (selectedTranslation == correctTranslation) {
            when (selectedTranslation) {
                0 -> cardView = cardViewButton1
                1 -> cardView = cardViewButton2
                2 -> cardView = cardViewButton3
                else -> cardView = cardViewButton4
            }
            cardView?.setCardBackgroundColor(Utils.getColor(getContext(), R.color.colorPrimaryDarkPinkGreen))
        } else {
            when (selectedTranslation) {
                0 -> cardView = cardViewButton1
                1 -> cardView = cardViewButton2
                2 -> cardView = cardViewButton3
                else -> cardView = cardViewButton4
            }
            cardView?.setCardBackgroundColor(Utils.getColor(getContext(), R.color.colorError))
            when (correctTranslation) {
                0 -> cardView = cardViewButton1
                1 -> cardView = cardViewButton2
                2 -> cardView = cardViewButton3
                else -> cardView = cardViewButton4
            }
            cardView?.setCardBackgroundColor(Utils.getColor(getContext(), R.color.colorPrimaryDarkPinkGreen))
            error = true
        }
        // The four text views are taken with !!, so this expects onCreateView to have bound them.
        // The right text is bolded and every other choice frame is faded to 40% opacity, leaving
        // the right answer the only fully visible option whatever was tapped.
        val listTextView = mutableListOf(textView1!!, textView2!!, textView3!!, textView4!!)
        listTextView.get(correctTranslation).setTypeface(listTextView.get(correctTranslation).typeface, Typeface.BOLD)
        val listFrameLayout = listOf(frameButton1, frameButton2, frameButton3, frameButton4)
        for (i in 0..3) {
            if (i != correctTranslation && listFrameLayout.get(i) != null) {
                listFrameLayout.get(i)!!.alpha = 0.4f
            }
        }
        // A step that ran out of answer time counts as failed even when the tap was right: error
        // stays true after a wrong tap, otherwise it takes delayError, which onDelayExpired sets
        // once the bar is full.
        if (!error) {
            error = delayError
        }
        // Let the user continue to the next step
        preCompleted {
            textViewContinue?.visibility = View.VISIBLE
        }
    }

    /**
     * Reports the step's outcome to the host through nextStep; it is reached from the Continue
     * frame, and a wrong or late answer is passed as true.
     */
    fun completed() {
        nextStep(error)
    }


    //**************************** Flashcards ****************************//
    private fun flip() {
        buttonFlipFlashcard?.isEnabled = false
        flipAnimation?.reverse()
        if (cardViewItem != null) {
            cardViewItem!!.startAnimation(flipAnimation)
        }
    }
    //********************************************************************//

    //** Get the matching item from the database and collect its siblings **//
    fun getItem(word: String): WordEntry {
        // Looks up a word and returns one entry chosen by Utils.pickEntry, with the search's
        // matches stored in its siblings map keyed by extraNote; the containsKey check never
        // replaces an existing key, so of several matches sharing an extraNote the earliest one
        // added stays. The third search argument is true only when the current study word is a
        // single character that CharacterFilter(4) does not match and that has a non-blank
        // selected meaning, the same test that later swaps a summary for the meaning alone. Called
        // from loadChoices on Dispatchers.Default.
        val entrys = ApplicationController.instance.database.searchEntries(
            word, false, currentDrawingStudy.kanji.length == 1 && !CharacterFilter(4).matches(currentDrawingStudy.kanji) && currentDrawingStudy.meaningSelected.trim().length > 0)
        val item = Utils.pickEntry(entrys)
        item.debugMode = true
        for (s in entrys)
            if (!item.siblings.containsKey(s.extraNote))
                item.siblings[s.extraNote] = s
        return item
    }

    /**
     * Fills the four quiz choices. Any earlier loading coroutine is cancelled before a fresh
     * main-thread scope is made, and onDestroy cancels the same scope. The database lookups run on
     * Dispatchers.Default and the view work is then posted to the fragment view. One Random seeded
     * with the current time drives both the shuffle of distractors and the slot of the right
     * answer.
     */
    private fun loadChoices() {
        // Without a context nothing is loaded, and the buttons stay disabled as onCreateView left
        // them.
        val context = getContext() ?: return
        val random = Random(System.currentTimeMillis())
        var item1 = WordEntry()
        var item2 = WordEntry()
        var item3 = WordEntry()
        var item4 = ""
        var item5 = ""
        var item6 = ""
        coroutinScope?.cancel("cancelled")
        coroutinScope = CoroutineScope(Dispatchers.Main)
        coroutinScope?.launch {
            withContext(Dispatchers.Default) {
                // Pick three other words of the session as wrong answers
                val others = availableWords.orEmpty().filter { it.kanji != word }.shuffled(random)
                item4 = others.getOrNull(0)?.kanji ?: ""
                item5 = others.getOrNull(1)?.kanji ?: ""
                item6 = others.getOrNull(2)?.kanji ?: ""
                item1 = getItem(item4)
                item2 = getItem(item5)
                item3 = getItem(item6)
            }
            getCurrentView()?.post {
                val listTextView = mutableListOf(textView1, textView2, textView3, textView4)
                // The right answer goes into a random slot from 0 to 3, and that is the index
                // checkTranslation compares taps with.
                correctTranslation = random.nextInt(listTextView.size)
                // With version true the question card shows the word, so the choices are meanings:
                // each summary from buildHtmlSummary has the word replaced by "~", so the word
                // itself does not appear in a choice. A single-character kanji that
                // CharacterFilter(4) does not match and that has a non-blank meaningSelected shows
                // only that meaning, in colorCrossText inside a font tag.
                if (version) {
                    var summary = currentDrawingStudy.buildHtmlSummary(context).replace(word, "~")
                    if (currentDrawingStudy.kanji.length == 1 && !CharacterFilter(4)
                            .matches(currentDrawingStudy.kanji) && currentDrawingStudy.meaningSelected
                            .trim().length > 0
                    ) {
                        summary = SpecialEffectsUtils.concat5("<font color='",
                          Utils.colorToHex(context, R.color.colorCrossText), "' size='20em'>", currentDrawingStudy.meaningSelected, "</font>"
                        )
                    }
                    // Bullets are counted one position at a time with charMatches; when the
                    // summary holds exactly one "•", it is removed, so a summary with a lone
                    // bullet shows no bullet at all. Two or more bullets are kept as they are.
                    var count = 0
                    run { var i = 0; while (i < summary.length) { if (SpecialEffectsUtils.charMatches(i, summary, "•")) run { count++ }; ++i } }
                    if (count == 1) {
                        summary = summary.replace("•", "")
                    }
                    summary = summary.replace("•", "•")
                    listTextView.get(correctTranslation)?.setText(Utils.fromHtml(summary))
                    // Removing the right slot's view leaves the other three in order, so list
                    // index 0, 1 and 2 map to the first, second and third distractor. Example:
                    // with correctTranslation 1 the list becomes textView1, textView3, textView4,
                    // which show item1, item2 and item3.
                    listTextView.removeAt(correctTranslation)
                    for ((index, textView) in listTextView.withIndex()) {
                        var itemSum: String
                        when (index) {
                            0 -> {
                                itemSum = item1.buildHtmlSummary(context).replace(word, "~")
                                if (item1.kanji.length == 1 && !CharacterFilter(4)
                                        .matches(item1.kanji) && item1.meaningSelected.trim().length > 0
                                ) {
                                    itemSum = SpecialEffectsUtils.concat5("<font color='",
                                        Utils.colorToHex(context, R.color.colorCrossText), "' size='20em'>", item1.meaningSelected, "</font>"
                                    )
                                }
                            }
                            1 -> {
                                itemSum = item2.buildHtmlSummary(context).replace(word, "~")
                                if (item2.kanji.length == 1 && !CharacterFilter(4)
                                        .matches(item2.kanji) && item2.meaningSelected.trim().length > 0
                                ) {
                                    itemSum = SpecialEffectsUtils.concat5("<font color='",
                                        Utils.colorToHex(context, R.color.colorCrossText), "' size='20em'>", item2.meaningSelected, "</font>"
                                    )
                                }
                            }
                            else -> {
                                itemSum = item3.buildHtmlSummary(context).replace(word, "~")
                                if (item3.kanji.length == 1 && !CharacterFilter(4)
                                        .matches(item3.kanji) && item3.meaningSelected.trim().length > 0
                                ) {
                                    itemSum = SpecialEffectsUtils.concat5("<font color='",
                                        Utils.colorToHex(context, R.color.colorCrossText), "' size='20em'>", item3.meaningSelected, "</font>"
                                    )
                                }
                            }
                        }
                        // Each distractor summary gets the same treatment as the right one: the
                        // current word replaced by "~", the single-character meaning rule checked
                        // against that distractor's own entry, and a lone bullet dropped.
                        var count: Int
                        count = 0
                        var i = 0
                        while (i < itemSum.length) {
                            if (SpecialEffectsUtils.charMatches(i, itemSum, "•")) {
                                count++
                            }
                            ++i
                        }
                        if (count == 1) {
                            itemSum = itemSum.replace("•", "")
                        }
                        itemSum = itemSum.replace("•", "•")
                        count = 0
                        i = 0
                        while (i < itemSum.length) {
                            if (SpecialEffectsUtils.charMatches(i, itemSum, "•")) {
                                count++
                            }
                            ++i
                        }
                        if (count == 1) {
                            itemSum = itemSum.replace("•", "")
                        }

                        textView?.setText(Utils.fromHtml(itemSum))
                    }
                } else {
                    // With version false the card asks with the meaning, so the choices are kanji:
                    // "$" marks are stripped and every choice, right or wrong, uses the same bold
                    // font at 28sp, so the right one is styled like the others. Distractors here
                    // are the raw kanji strings picked in the background, not the looked-up
                    // entries.
                    listTextView.get(correctTranslation)?.setText(currentDrawingStudy.kanji.replace("$", ""))

                    listTextView.get(correctTranslation)?.setTypeface(ResourcesCompat.getFont(context, R.font.notosansbold))
                    listTextView.get(correctTranslation)?.setTextSize(28f)
                    listTextView.removeAt(correctTranslation)
                    for ((index, textView) in listTextView.withIndex()) {
                        var itemSum: String = ""
                        when (index) {
                            0 -> {
                                itemSum = item4
                            }
                            1 -> {
                                itemSum = item5
                            }
                            else -> {
                                itemSum = item6
                            }
                        }
                        textView?.setText(Utils.fromHtml(itemSum.replace("$", "")))
                        textView?.setTypeface(ResourcesCompat.getFont(context, R.font.notosansbold))
                        textView?.setTextSize(28f)
                    }
                }
                // Only now are the buttons enabled and readyStep called, so the host is told the
                // step is ready after every choice is filled.
                button1?.isEnabled = true
                button2?.isEnabled = true
                button3?.isEnabled = true
                button4?.isEnabled = true
                readyStep()
            }
        }
    }

    /**
     * Fills the card synchronously, then posts onItemLoaded to the view's queue. The order
     * matters: loadChoices, reached from onItemLoaded, reads word, version and
     * currentDrawingStudy, which setTranslation or setTranslationFlashcard set here, and
     * setViewSize reads the view's width and height, which are zero before layout.
     */
    private fun loadItem() {
        if (!isFlashcards) setTranslation()
        else setTranslationFlashcard()

        getCurrentView()?.post { onItemLoaded() }
    }

    /**
     * Prepares the quiz card: finds the database entries for the source reading, keeps one with
     * its siblings as currentDrawingStudy, sets word to its kanji, works out the transcription and
     * the audio text, decides the direction in version and fills the card for that direction. The
     * third search argument is true when the source kanji has a text length of one. source must be
     * set; the !! throws if the "source" argument was missing.
     */
    private fun setTranslation() {
        val entrys = ApplicationController.instance.database.searchEntries(
            source!!.reading, false, LogHelper.ConjugationTextHelper.textLength(source!!.kanji) == 1)
        currentDrawingStudy = Utils.pickEntry(entrys)
        currentDrawingStudy.debugMode = true
        word = currentDrawingStudy.kanji
        for (s in entrys)
            if (!currentDrawingStudy.siblings.containsKey(s.extraNote))
                currentDrawingStudy.siblings[s.extraNote] = s
        // The transcription is made with the flag set for kana-only kanji or when the
        // transcription setting is 1; it appears on the card here and again through
        // showTranslation after the answer.
        transcription = Utils.getTranscription(currentDrawingStudy, KanaClassifier.isKanaOnly(currentDrawingStudy.kanji) || ApplicationController.instance.settings.transcription == 1)
        if (currentDrawingStudy.reading.contains("$"))
            setTranscriptionAudio(Utils.getTranscription(currentDrawingStudy))
        else
            setTranscriptionAudio(Utils.getTranscription(currentDrawingStudy))

        // For a reading that holds "$" the audio text is the kanji with "$" removed; otherwise
        // Utils.getAudioTranscription gives it. The result is also copied to
        // SessionActivity.transcriptionAudio for the host.
        if (currentDrawingStudy.reading.contains("$"))
            setTranscriptionAudio(currentDrawingStudy.kanji.replace("$", ""))
        else
            setTranscriptionAudio(Utils.getAudioTranscription(currentDrawingStudy))

        SessionActivity.transcriptionAudio = getTranscriptionAudio()
        // Direction rules: a source kanji containing "$" always gives version false. Otherwise
        // type 0 always asks with the word (true), type 1 always with the meaning (false), and
        // type 2 draws at random with even odds for an entry whose updatedTime is 0, recording a
        // false draw in the themes string and saving it; for other entries the word is asked
        // unless its kanji is found wrapped in "||" in the themes.
        if (!source!!.kanji.contains("$")) {
            if (ApplicationController.instance.settings.sessionTranslationType == 0) {
                version = true
            } else if (ApplicationController.instance.settings.sessionTranslationType == 1) {
                version = false
            } else if (currentDrawingStudy.updatedTime == 0L) {
                version = Random(System.currentTimeMillis()).nextInt(2) == 0
                if (!version) {
                    ApplicationController.instance.settings.sessionTranslationThemes =
                        ApplicationController.instance.settings.sessionTranslationThemes + "||" + currentDrawingStudy.kanji + "||"
                    LogHelper.ConjugationTextHelper.saveSettings()
                }
            } else {
                version = !ApplicationController.instance.settings.sessionTranslationThemes.contains("||" + currentDrawingStudy.kanji + "||")
            }
        } else
            version = false
        // With version true the card shows the kanji and, if the setting allows, its
        // transcription; textViewTranslation is only recolored and given font features here and
        // gets its text from showTranslation after the answer.
        if (version) {
            textViewChinese?.setText(currentDrawingStudy.kanji.replace("$", ""))
            textViewChinese?.setTextColor(Utils.getColor(getContext(), R.color.colorTextView))

            textViewTranscription?.setText(Utils.fromHtml(transcription))
            if (ApplicationController.instance.settings.sessionTranslationShowTranscription)
                textViewTranscription?.visibility = View.VISIBLE
            else
                textViewTranscription?.visibility = View.GONE
            textViewTranslation?.setTextColor(Utils.getColor(getContext(), R.color.semi_black_semi_white))
            textViewTranslation?.fontFeatureSettings = "smcp"
        } else {
            // With version false the kanji is hidden behind "?" and the transcription line shows a
            // prompt instead; the meaning summary, built the same way as in loadChoices, becomes
            // the question.
            textViewChinese?.setText("?")
            textViewChinese?.setTextColor(Utils.getColor(getContext(), R.color.colorCrossText))

            textViewTranscription?.setText(Utils.getString(getContext(), R.string.answer_the_following_question))
            textViewTranscription?.setTextColor(Utils.getColor(getContext(), R.color.semi_black_semi_white))
            textViewTranscription?.visibility = View.VISIBLE
            textViewTranscription?.fontFeatureSettings = "smcp"


            var summary = currentDrawingStudy.buildHtmlSummary(getContext()).replace(word, "~")
            if (currentDrawingStudy.kanji.length == 1 && !CharacterFilter(4).matches(currentDrawingStudy.kanji) &&
                currentDrawingStudy.meaningSelected.trim().length > 0
            ) {
                summary = SpecialEffectsUtils.concat5("<font color='",
                    Utils.colorToHex(getContext(), R.color.colorCrossText), "' size='20em'>", currentDrawingStudy.meaningSelected, "</font>")
            }

            var count = 0
            for (i in 0 until summary.length) {
                if (SpecialEffectsUtils.charMatches(i, summary, "•")) count++
            }
            if (count == 1)
                summary = summary.replace("•", "")

            summary = summary.replace("•", "•")
            count = 0
            for (i in 0 until summary.length) {
                if (SpecialEffectsUtils.charMatches(i, summary, "•")) count++
            }
            if (count == 1)
                summary = summary.replace("•", "")

            // User notes are added only if the note is non-empty and the setting shows them. The
            // note has the word replaced by "~" and both "\n" and "\r" turned into "<br>", so
            // "a\r\nb" becomes "a<br><br>b". It goes after a separator line when
            // sessionShowUserNotesFirst is false, or before it otherwise, in colorCrossText.
            if (LogHelper.ConjugationTextHelper.textLength(currentDrawingStudy.note) > 0 && ApplicationController.instance.settings.sessionTranslationShowUserNotes) {
                summary = if (!ApplicationController.instance.settings.sessionShowUserNotesFirst)
                    summary +
                            "<font color='" +
                            Utils.colorToHex(
                              getContext(),
                              R.color.colorCrossText
                            ) + "'><br>⎯⎯⎯⎯⎯<br>" +
                            currentDrawingStudy.note.replace(word, "~").replace("\n", "<br>").replace("\r", "<br>") +
                            "</font>"
                else
                    "<font color='" +
                            Utils.colorToHex(
                              getContext(),
                              R.color.colorCrossText
                            ) + "'>" +
                            currentDrawingStudy.note.replace(word, "~").replace("\n", "<br>").replace("\r", "<br>") +
                            "<br>⎯⎯⎯⎯⎯<br></font>" + summary
            }

            summary = summary.replace("•", "•")

            textViewTranslation?.setText(Utils.fromHtml(summary))
        }
    }

    /**
     * True asks with the word and offers meanings; false asks with the meaning and offers kanji.
     * Set by setTranslation or setTranslationFlashcard and read by loadChoices, checkTranslation
     * and showTranslation, so it must be decided before any of them runs.
     */
    var version = true
    /**
     * HTML text from Utils.getTranscription, always shown through Utils.fromHtml.
     */
    private var transcription: String? = ""

    /**
     * Flashcard counterpart of setTranslation: the same lookup, audio text and direction rules,
     * but the text is split between a recto layout and a verso layout that flip swaps. Flagged
     * entries show their kanji in colorWarning instead of colorTextView on both faces.
     */
    private fun setTranslationFlashcard() {
        val entrys = ApplicationController.instance.database.searchEntries(
            source!!.reading, false, LogHelper.ConjugationTextHelper.textLength(source!!.kanji) == 1)
        currentDrawingStudy = Utils.pickEntry(entrys)
        currentDrawingStudy.debugMode = true
        word = currentDrawingStudy.kanji
        for (s in entrys)
            if (!currentDrawingStudy.siblings.containsKey(s.extraNote))
                currentDrawingStudy.siblings[s.extraNote] = s

        transcription = Utils.getTranscription(currentDrawingStudy, KanaClassifier.isKanaOnly(currentDrawingStudy.kanji) || ApplicationController.instance.settings.transcription == 1)
        setTranscriptionAudio(Utils.getTranscription(currentDrawingStudy))
        if (currentDrawingStudy.reading.contains("$"))
            setTranscriptionAudio(currentDrawingStudy.kanji.replace("$", ""))
        else
            setTranscriptionAudio(Utils.getAudioTranscription(currentDrawingStudy))

        SessionActivity.transcriptionAudio = getTranscriptionAudio()

        if (!source!!.kanji.contains("$")) {
            if (ApplicationController.instance.settings.sessionTranslationType == 0) {
                version = true
            } else if (ApplicationController.instance.settings.sessionTranslationType == 1) {
                version = false
            } else if (currentDrawingStudy.updatedTime == 0L) {
                version = Random(System.currentTimeMillis()).nextInt(2) == 0
                if (!version) {
                    ApplicationController.instance.settings.sessionTranslationThemes =
                        ApplicationController.instance.settings.sessionTranslationThemes + "||" + currentDrawingStudy.kanji + "||"
                    LogHelper.ConjugationTextHelper.saveSettings()
                }
            } else {
                version = !ApplicationController.instance.settings.sessionTranslationThemes.contains("||" + currentDrawingStudy.kanji + "||")
            }
        } else
            version = false
        // Asking with the word: the recto shows kanji and transcription with its translation view
        // hidden, and the verso adds the full translation with any user note through
        // setTranslationFlashcardSetTranslation. The summary passes through DrawableUtils.markWord
        // with the word before that.
        if (version) {
            //** Recto **//
            textViewChineseRectoFlashcard?.setText(currentDrawingStudy.kanji.replace("$", ""))
            if (!currentDrawingStudy.flagged)
                textViewChineseRectoFlashcard?.setTextColor(Utils.getColor(getContext(), R.color.colorTextView))
            else
                textViewChineseRectoFlashcard?.setTextColor(Utils.getColor(getContext(), R.color.colorWarning))
            //** Verso **//
            textViewChineseVersoFlashcard?.setText(currentDrawingStudy.kanji.replace("$", ""))
            if (!currentDrawingStudy.flagged)
                textViewChineseVersoFlashcard?.setTextColor(Utils.getColor(getContext(), R.color.colorTextView))
            else
                textViewChineseVersoFlashcard?.setTextColor(Utils.getColor(getContext(), R.color.colorWarning))
            //Transcription
            textViewTranscriptionVersoFlashcard?.setText(Utils.fromHtml(transcription))
            if (ApplicationController.instance.settings.sessionTranslationShowTranscription)
                textViewTranscriptionVersoFlashcard?.visibility = View.VISIBLE
            else
                textViewTranscriptionVersoFlashcard?.visibility = View.GONE

            textViewTranscriptionRectoFlashcard?.setText(Utils.fromHtml(transcription))
            if (ApplicationController.instance.settings.sessionTranslationShowTranscription)
                textViewTranscriptionRectoFlashcard?.visibility = View.VISIBLE
            else
                textViewTranscriptionRectoFlashcard?.visibility = View.GONE

            //** Verso Translation **//
            textViewTranslationVersoFlashcard?.setText(
                Utils.fromHtml(
                    setTranslationFlashcardSetTranslation(
                        this, DrawableUtils.markWord(currentDrawingStudy.buildHtmlSummary(
                            getContext()
                        ), word)
                    )
                )
            )
            textViewTranslationVersoFlashcard?.textDirection = View.TEXT_DIRECTION_LTR
            textViewTranslationVersoFlashcard?.setTextColor(
                Utils.getColor(
                    getContext(),
                    R.color.semi_black
                )
            )

            //** Recto Translation **//
            textViewTranslationRectoFlashcard?.visibility = View.GONE
        } else {
            //** Recto **//
            textViewChineseRectoFlashcard?.visibility = View.GONE
            textViewTranscriptionRectoFlashcard?.visibility = View.GONE
            //** Verso **//
            textViewChineseVersoFlashcard?.setText(currentDrawingStudy.kanji.replace("$", ""))
            if (!currentDrawingStudy.flagged)
                textViewChineseVersoFlashcard?.setTextColor(Utils.getColor(getContext(), R.color.colorTextView))
            else
                textViewChineseVersoFlashcard?.setTextColor(Utils.getColor(getContext(), R.color.colorWarning))
            //Transcription
            textViewTranscriptionVersoFlashcard?.setText(Utils.fromHtml(transcription))
            if (ApplicationController.instance.settings.sessionTranslationShowTranscription)
                textViewTranscriptionVersoFlashcard?.visibility = View.VISIBLE
            else
                textViewTranscriptionVersoFlashcard?.visibility = View.GONE
            //** Recto Translation **//
            val summary = currentDrawingStudy.buildHtmlSummary(getContext())
            textViewTranslationRectoFlashcard?.setText(
                Utils.fromHtml(
                    setTranslationFlashcardSetQuestion(
                        this, DrawableUtils.markWord(
                            summary, word
                        )
                    )
                )
            )
            textViewTranslationRectoFlashcard?.textDirection = View.TEXT_DIRECTION_LTR
            textViewTranslationRectoFlashcard?.setTextColor(
                Utils.getColor(
                    getContext(),
                    R.color.semi_black
                )
            )

            //** Verso Translation **//
            textViewTranslationVersoFlashcard?.setText(
                Utils.fromHtml(
                    setTranslationFlashcardSetQuestion(
                        this, DrawableUtils.markWord(
                            summary, word
                        )
                    )
                )
            )
            textViewTranslationVersoFlashcard?.textDirection = View.TEXT_DIRECTION_LTR
            textViewTranslationVersoFlashcard?.setTextColor(
                Utils.getColor(
                    getContext(),
                    R.color.semi_black
                )
            )
        }

        // Unlike the quiz, which toggles the themes entry when an answer is graded, flashcards
        // toggle it right after the card is filled, so the next review of this word is asked the
        // other way. The same "||||" collapse keeps every entry wrapped by single marks before
        // saving.
        if (ApplicationController.instance.settings.sessionTranslationType == 2) {
            if (!version) {
                ApplicationController.instance.settings.sessionTranslationThemes =
                    ApplicationController.instance.settings.sessionTranslationThemes.replace(
                        "||${currentDrawingStudy.kanji}||",
                        "||"
                    )
            } else {
                ApplicationController.instance.settings.sessionTranslationThemes =
                    ApplicationController.instance.settings.sessionTranslationThemes + "||" + currentDrawingStudy.kanji + "||"
            }
            ApplicationController.instance.settings.sessionTranslationThemes =
                ApplicationController.instance.settings.sessionTranslationThemes.replace("||||", "||")
            LogHelper.ConjugationTextHelper.saveSettings()
        }
    }

    /**
     * Sizes the card after the first layout pass. In quiz mode it only acts on tablets, narrowing
     * the card and showing the three guideline views; in flashcard mode it turns the grid into a
     * single row so the card fills it. Returns early without a context.
     */
    private fun setViewSize() {
        val context = getContext() ?: return
        if (!isFlashcards) {
            //Calculate the desired re-size dimensions of the CardView
            val viewWidth = if (getCurrentView() != null) getCurrentView()!!.width else 0
            val viewHeight = if (getCurrentView() != null) getCurrentView()!!.height else 0

            // The base width is the shorter side minus a 16dp margin. isTablet needs both
            // Utils.isTablet and a view height over 2048 pixels (height / 2 > 1024 in integer
            // math). Example: a 1600 by 2400 view with a 32px margin gives 1568, divided by 1.5 is
            // 1045, then capped to 1024.
            val margin = Utils.dpToPx(context, 16f).toInt()
            val isTablet: Boolean = Utils.isTablet() && viewHeight / 2 > 1024
            var newViewWidth: Int = if (viewWidth > viewHeight) viewHeight - margin else viewWidth - margin

            if (isTablet) {
                newViewWidth = (newViewWidth / 1.5).toInt()
                if (getCurrentView() != null) {
                    val dimension = getCurrentView()!!.findViewById<View?>(R.id.guidelineCards1)
                    if (dimension != null) {
                        dimension.visibility = View.VISIBLE
                    }
                }
                if (getCurrentView() != null) {
                    val dimension = getCurrentView()!!.findViewById<View?>(R.id.guidelineCards2)
                    if (dimension != null) {
                        dimension.visibility = View.VISIBLE
                    }
                }
                if (getCurrentView() != null) {
                    val dimension = getCurrentView()!!.findViewById<View?>(R.id.guidelineCards3)
                    if (dimension != null) {
                        dimension.visibility = View.VISIBLE
                    }
                }

                newViewWidth = if (newViewWidth > 1024) 1024 else newViewWidth
                newViewWidth = if (viewHeight in 1..1024) newViewWidth - 130 else newViewWidth

                //Change the width of the CardView
                val params = cardViewItem?.layoutParams as? GridLayout.LayoutParams
                params?.width = newViewWidth

                val dimension = getCurrentView()?.findViewById<LinearLayout?>(R.id.cardViewItems)
                val dimension1 = dimension?.layoutParams as? GridLayout.LayoutParams
            }
        } else {
            // The null fallback of 2 means a missing grid still enters the branch, where every
            // call is null-safe. After the first pass rowCount is 1, so later calls change
            // nothing. The card gets height 0 with row weight 1.0, so the single row sizes it,
            // plus 10dp side and bottom margins and a 2dp top margin.
            val layout = getCurrentView()?.findViewById<GridLayout?>(R.id.gridLayoutItems)
            val view = getCurrentView()?.findViewById<LinearLayout?>(R.id.cardViewItems)
            // Flashcards use a single row: the card takes the whole grid
            if ((layout?.rowCount ?: 2) > 1) {
                view?.visibility = View.GONE
                layout?.removeView(view)
                layout?.rowCount = 1
                val params = cardViewItem?.layoutParams as? GridLayout.LayoutParams
                if (params != null) {
                    params.height = 0
                    params.rowSpec = GridLayout.spec(0, 1.0f)
                    val margin = Utils.dpToPx(context, 10f).toInt()
                    params.setMargins(margin, Utils.dpToPx(context, 2f).toInt(), margin, Utils.dpToPx(context, 10f).toInt())
                }
            }
        }
    }

    /**
     * onSingleTapUp returns true, so gestureDetector.onTouchEvent reports a completed single tap,
     * which onTouchMulti turns into a flip.
     */
    private val gestureDetector: GestureDetector = GestureDetector(getActivity(), object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    })

    /**
     * Re-applies settings that may change while the step is open: transcription visibility on the
     * quiz card and both flashcard faces, and the answer delay. The chronometer restarts only when
     * the delay was switched on or off, or its hard mode changed while it is on; a restart resets
     * base to now, so the countdown begins again from zero, and switching off hides the bar.
     */
    fun invalidateDrawingView() {
        if (ApplicationController.instance.settings.sessionTranslationShowTranscription)
            textViewTranscription?.visibility = View.VISIBLE
        else
            textViewTranscription?.visibility = View.GONE

        if (ApplicationController.instance.settings.sessionTranslationShowTranscription) {
            textViewTranscriptionVersoFlashcard?.visibility = View.VISIBLE
            textViewTranscriptionRectoFlashcard?.visibility = View.VISIBLE
        } else {
            textViewTranscriptionVersoFlashcard?.visibility = View.GONE
            textViewTranscriptionRectoFlashcard?.visibility = View.GONE
        }

        if (delayEnabled != ApplicationController.instance.settings.sessionAnswerDelay || (ApplicationController.instance
                .settings.sessionAnswerDelay && delayHard != ApplicationController.instance.settings.sessionAnswerDelayHard)) {
            delayEnabled = ApplicationController.instance.settings.sessionAnswerDelay
            delayHard = ApplicationController.instance.settings.sessionAnswerDelayHard
            if (delayEnabled) {
                stopChronometer()
                startChronometer()
            } else {
                stopChronometer()
            }
        }
    }

    //**************************** Flashcards ****************************//
    private var flipAnimation: FlipAnimation? = null
    //********************************************************************//
    var word: String = ""
    /**
     * True once the step counts as failed, from a wrong tap or an expired delay; passed to
     * preNextStep and nextStep.
     */
    var error = false
    /**
     * The session's word list, taken from SessionActivity in onCreateView; loadChoices picks
     * distractors from it.
     */
    var availableWords: MutableList<WordEntry>? = null
    /**
     * Entry picked in setTranslation or setTranslationFlashcard; it holds an empty WordEntry until
     * loadItem runs.
     */
    var currentDrawingStudy = WordEntry()
    /**
     * -1 until loadChoices sets it to 0..3; checkTranslation indexes lists with it, which only
     * happens once the choice buttons are enabled.
     */
    private var correctTranslation = -1
    /**
     * Read from the "source" argument; setTranslation, setTranslationFlashcard and
     * checkTranslation dereference it with !!.
     */
    private var source: WordEntry? = null
    /**
     * delayEnabled and delayHard are copies of the delay settings as last applied, compared by
     * invalidateDrawingView to tell whether the chronometer must be restarted.
     */
    private var delayEnabled = false
    private var delayHard = false
    /**
     * Set when the answer time ran out; it stays true for the step, and onItemLoaded will not
     * start the chronometer while it is set.
     */
    private var delayError = false
    private var chronometer: Chronometer? = null
    private var progressBarDelay: RoundCornerProgressBar? = null

    //Translations Frames
    private var cardViewTranslations: FrameLayout? = null
    //Translation
    private var cardViewContinue: CardView? = null
    /**
     * The Continue frame: made visible by preCompleted's callback in checkTranslation and hidden
     * again by onContinueClick.
     */
    var textViewContinue: FrameLayout? = null
    //Translation Buttons
    private var frameTranslationButtons: FrameLayout? = null
    private var frameButton1: FrameLayout? = null
    private var frameButton2: FrameLayout? = null
    private var frameButton3: FrameLayout? = null
    private var frameButton4: FrameLayout? = null
    private var cardViewButton1: CardView? = null
    private var cardViewButton2: CardView? = null
    private var cardViewButton3: CardView? = null
    private var cardViewButton4: CardView? = null
    /**
     * Clickable TextViews over the four choices; disabled from creation until loadChoices fills
     * them. Slot n uses buttonN, textViewN, cardViewButtonN and frameButtonN together.
     */
    private var button1: TextView? = null
    private var button2: TextView? = null
    private var button3: TextView? = null
    private var button4: TextView? = null
    private var textView1: TextView? = null
    private var textView2: TextView? = null
    private var textView3: TextView? = null
    private var textView4: TextView? = null
    //Card Item
    private var cardViewItem: CardView? = null
    private var textViewChinese: TextView? = null
    private var textViewTranscription: TextView? = null
    private var textViewTranslation: TextView? = null

    //View
    private var frameBackgroundTranslation1: FrameLayout? = null
    private var frameBackgroundTranslation2: FrameLayout? = null
    private var frameTranslation: FrameLayout? = null
    private var separatorTranslation: View? = null
    private var separatorTranslationVerso: View? = null
    private var frameBackgroundButtons1: FrameLayout? = null
    private var frameBackgroundButtons2: FrameLayout? = null
    private var frameBackgroundButtons3: FrameLayout? = null
    private var frameBackgroundButtons4: FrameLayout? = null

    //*** Flashcard ***//
    private var frameBackgroundTranslation2Flashcard: FrameLayout? = null
    private var frameFlashcards: LinearLayout? = null
    private var layoutFlashcardRecto: ScrollView? = null
    private var textViewChineseRectoFlashcard: TextView? = null
    private var textViewTranscriptionRectoFlashcard: TextView? = null
    private var textViewTranslationRectoFlashcard: TextView? = null
    private var layoutFlashcardVerso: LinearLayout? = null
    private var textViewChineseVersoFlashcard: TextView? = null
    private var textViewTranscriptionVersoFlashcard: TextView? = null
    private var textViewTranslationVersoFlashcard: TextView? = null
    private var frameFlashcardButtons: LinearLayout? = null
    private var buttonFlipFlashcard: MaterialButton? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * From the "isFlashcards" argument; picks between the quiz path and the flashcard path in
     * loadItem, onItemLoaded, setViewSize and onCreateView.
     */
    private var isFlashcards = false

    /**
     * Scope of the current choice-loading coroutine, replaced by each loadChoices call and
     * cancelled in onDestroy.
     */
    private var coroutinScope: CoroutineScope? = null

    /**
     * Binds the views, wires the listeners and ends with setColors and loadItem, which need the
     * views bound. cardViewContinue and the four choice cards are read with !! for setElevation,
     * so the layout must hold them; elevation is 14 on large screens and 7 otherwise. word is set
     * from the source kanji here and then replaced by the picked entry's kanji in loadItem.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The companion keeps the fragment created last, until it is destroyed.
        instance = this
        // Missing or mistyped arguments give a null source and a false isFlashcards through the
        // safe casts.
        source = arguments?.getSerializable("source") as? WordEntry
        isFlashcards = arguments?.getSerializable("isFlashcards") as? Boolean ?: false
        availableWords = SessionActivity.availableWords
        word = if (source != null) source!!.kanji else ""

        Utils.logEvent("translation", "word", word)
        setCurrentView(inflater.inflate(R.layout.session_translation_view, container, false))

        progressBarDelay = getCurrentView()!!.findViewById(R.id.progressBarDelay)
        chronometer = getCurrentView()?.findViewById(R.id.chronometer)
        chronometer?.setOnChronometerTickListener { onChronometerTick(it) }
        cardViewItem = getCurrentView()?.findViewById(R.id.cardViewItem)
        cardViewTranslations = getCurrentView()?.findViewById(R.id.frameTranslations)
        //Translation
        textViewContinue = getCurrentView()?.findViewById(R.id.frameTranslationButtonsButton)
        textViewContinue?.setOnClickListener { onContinueClick(it) }
        cardViewContinue = getCurrentView()?.findViewById(R.id.cardViewContinue)
        ViewCompat.setElevation(cardViewContinue!!, if (Utils.isLargeScreen(
                getContext()
            )
        ) 14f else 7f
        )
        //Translation Buttons
        frameTranslationButtons = getCurrentView()!!.findViewById(R.id.frameTranslationButtons)
        cardViewButton1 = getCurrentView()!!.findViewById(R.id.cardViewTranslation1)
        ViewCompat.setElevation(cardViewButton1!!, if (Utils.isLargeScreen(
                getContext()
            )
        ) 14f else 7f
        )
        cardViewButton2 = getCurrentView()!!.findViewById(R.id.cardViewTranslation2)
        ViewCompat.setElevation(cardViewButton2!!, if (Utils.isLargeScreen(
                getContext()
            )
        ) 14f else 7f
        )
        cardViewButton3 = getCurrentView()!!.findViewById(R.id.cardViewTranslation3)
        ViewCompat.setElevation(cardViewButton3!!, if (Utils.isLargeScreen(
                getContext()
            )
        ) 14f else 7f
        )
        cardViewButton4 = getCurrentView()!!.findViewById(R.id.cardViewTranslation4)
        ViewCompat.setElevation(cardViewButton4!!, if (Utils.isLargeScreen(
                getContext()
            )
        ) 14f else 7f
        )
        frameButton1 = getCurrentView()!!.findViewById(R.id.frameButton1)
        frameButton2 = getCurrentView()!!.findViewById(R.id.frameButton2)
        frameButton3 = getCurrentView()!!.findViewById(R.id.frameButton3)
        frameButton4 = getCurrentView()!!.findViewById(R.id.frameButton4)
        // Choices start disabled; loadChoices enables them after filling the text, so no tap is
        // graded before correctTranslation is set.
        button1 = getCurrentView()!!.findViewById(R.id.button1)
        button1?.isEnabled = false
        button2 = getCurrentView()!!.findViewById(R.id.button2)
        button2?.isEnabled = false
        button3 = getCurrentView()!!.findViewById(R.id.button3)
        button3?.isEnabled = false
        button4 = getCurrentView()!!.findViewById(R.id.button4)
        button4?.isEnabled = false
        textView1 = getCurrentView()!!.findViewById(R.id.textView1)
        textView2 = getCurrentView()!!.findViewById(R.id.textView2)
        textView3 = getCurrentView()!!.findViewById(R.id.textView3)
        textView4 = getCurrentView()!!.findViewById(R.id.textView4)
        button1?.setOnClickListener { onChoice1Click(it) }
        button2?.setOnClickListener { onChoice2Click(it) }
        button3?.setOnClickListener { onChoice3Click(it) }
        button4?.setOnClickListener { onChoice4Click(it) }
        //Card Item
        textViewChinese = getCurrentView()!!.findViewById(R.id.textViewChinese)
        textViewTranscription = getCurrentView()!!.findViewById(R.id.textViewTranscription)
        textViewTranslation = getCurrentView()!!.findViewById(R.id.textViewTranslation)
        //View
        frameBackgroundTranslation1 = getCurrentView()!!.findViewById(R.id.frameBackgroundTranslation)
        frameBackgroundTranslation2 = getCurrentView()!!.findViewById(R.id.frameBackgroundTranslation2)
        frameTranslation = getCurrentView()!!.findViewById(R.id.frameTranslation)
        separatorTranslation = getCurrentView()!!.findViewById(R.id.separatorTranslation)
        frameBackgroundButtons1 = getCurrentView()!!.findViewById(R.id.frameBackgroundButtons1)
        frameBackgroundButtons2 = getCurrentView()!!.findViewById(R.id.frameBackgroundButtons2)
        frameBackgroundButtons3 = getCurrentView()!!.findViewById(R.id.frameBackgroundButtons3)
        frameBackgroundButtons4 = getCurrentView()!!.findViewById(R.id.frameBackgroundButtons4)
        frameBackgroundTranslation2Flashcard = getCurrentView()!!.findViewById(R.id.frameBackgroundTranslationFlashcard2)
        separatorTranslationVerso = getCurrentView()!!.findViewById(R.id.separatorTranslationVerso)
        frameFlashcards = getCurrentView()!!.findViewById(R.id.frameFlashcards)


        layoutFlashcardRecto = getCurrentView()!!.findViewById(R.id.layoutFlashcardRecto)
        // The recto is a ScrollView; onTouchMulti flips on a single tap but returns false, so the
        // ScrollView still receives the touch.
        layoutFlashcardRecto?.setOnTouchListener { view, motionEvent -> onTouchMulti(view, motionEvent) }

        textViewChineseRectoFlashcard = getCurrentView()!!.findViewById(R.id.textViewFlashcardChineseRecto)
        textViewTranscriptionRectoFlashcard = getCurrentView()!!.findViewById(R.id.textViewFlashcardTranscriptionRecto)
        textViewTranslationRectoFlashcard = getCurrentView()!!.findViewById(R.id.textViewFlashcardTranslationRecto)
        layoutFlashcardVerso = getCurrentView()!!.findViewById(R.id.layoutFlashcardVerso)
        textViewChineseVersoFlashcard = getCurrentView()!!.findViewById(R.id.textViewFlashcardChineseVerso)
        textViewTranscriptionVersoFlashcard = getCurrentView()!!.findViewById(R.id.textViewFlashcardTranscriptionVerso)
        textViewTranslationVersoFlashcard = getCurrentView()!!.findViewById(R.id.textViewFlashcardTranslationVerso)
        frameFlashcardButtons = getCurrentView()!!.findViewById(R.id.frameFlashcardButtons)
        buttonFlipFlashcard = getCurrentView()!!.findViewById(R.id.buttonFlipFlashcard)
        val textViewKanjiTestQuestion = getCurrentView()!!.findViewById<TextView?>(R.id.textViewTest)
        textViewKanjiTestQuestion?.setText("?")

        // Flashcard mode shows the flashcard frame and its buttons and hides the choices row.
        if (isFlashcards) {
            frameFlashcards?.visibility = View.VISIBLE
            frameFlashcardButtons?.visibility = View.VISIBLE

            val cardView = getCurrentView()!!.findViewById<LinearLayout?>(R.id.frameChoices)
            cardView?.visibility = View.GONE
        }

        //**************************** Flashcards ****************************//
        buttonFlipFlashcard = getCurrentView()!!.findViewById(R.id.buttonFlipFlashcard)
        // The FlipAnimation callback swaps which face is visible and retitles the button: on the
        // verso it shows the last_hint text, on the recto the reveal_the_translation text. The
        // listener below enables the button that flip disabled once the animation ends.
        flipAnimation = FlipAnimation { isVerso ->
            if (isVerso) {
                layoutFlashcardRecto?.visibility = View.GONE
                layoutFlashcardVerso?.visibility = View.VISIBLE
                buttonFlipFlashcard?.setText(Utils.getString(getContext(), R.string.last_hint))
            } else {
                layoutFlashcardRecto?.visibility = View.VISIBLE
                layoutFlashcardVerso?.visibility = View.GONE
                buttonFlipFlashcard?.setText(Utils.getString(getContext(), R.string.reveal_the_translation))
            }
        }
        flipAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                buttonFlipFlashcard?.isEnabled = true
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        buttonFlipFlashcard?.setOnClickListener { onFlipFlashcard(it) }

        // Only in flashcard mode do the card and both translation texts flip on click.
        if (isFlashcards) {
            cardViewItem?.setOnClickListener { onCardItemClick(it) }
            textViewTranslationRectoFlashcard?.setOnClickListener { onFlashcardRectoClick(it) }
            textViewTranslationVersoFlashcard?.setOnClickListener { onFlashcardVersoClick(it) }
        }
        setColors()
        loadItem()
        return getCurrentView()
    }

    /**
     * Callbacks set by the host: preNextStep(error) fires when the answer is revealed,
     * nextStep(error) when Continue is tapped, and readyStep once the choices are usable. They
     * start as no-ops, and onDestroy resets them so late calls do nothing.
     */
    var nextStep: (Boolean) -> Unit = {}
    var preNextStep: (Boolean) -> Unit = {}
    var readyStep: () -> Unit = {}

    /**
     * Runs on each chronometer tick and expects both chronometer and progressBarDelay bound.
     * seconds is the whole seconds since base, wrapped at 60, and is handed to
     * Utils.updateProgress for the bar.
     */
    private fun onChronometerTickHandler() {
        val elapsedMillis = SystemClock.elapsedRealtime() - chronometer!!.base
        val seconds = (elapsedMillis / 1000 % 60).toInt()
        Utils.updateProgress(progressBarDelay!!, seconds)

        // The bar turns colorPrimaryDarkError from max / 2.5 and colorPrimaryError from max / 1.5.
        // With max 6 that is from 3 s (2.4 is passed only at the next whole second) and from 4 s;
        // with max 4, from 2 s and from 3 s.
        if (seconds.toDouble() >= (progressBarDelay?.max ?: 0.0f) / 1.5) {
            val drawableBackground = R.color.colorPrimaryError
            progressBarDelay?.progressColor = Utils.getColor(
                getContext(), drawableBackground
            )
        } else if (seconds.toDouble() >= (progressBarDelay?.max ?: 0.0f) / 2.5) {
            val drawableBackground = R.color.colorPrimaryDarkError
            progressBarDelay?.progressColor = Utils.getColor(
                getContext(), drawableBackground
            )
        }

        // Each tick posts onDelayExpired 300 ms later to check whether the bar is full.
        getCurrentView()?.postDelayed({ onDelayExpired() }, 300L)
    }

    /**
     * Clears the companion reference only when it still points at this fragment, so a newer
     * instance is kept. The chronometer stops, the host callbacks are reset to no-ops and the
     * loading coroutine is cancelled, so later calls to nextStep, preNextStep or readyStep do
     * nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) {
            instance = null
        }
        stopChronometer()
        nextStep = {}
        preNextStep = {}
        readyStep = {}
        coroutinScope?.cancel(null)
    }

    /**
     * The countdown halts when the fragment stops; invalidateDrawingView starts it again only when
     * the delay settings changed.
     */
    override fun onStop() {
        super.onStop()
        stopChronometer()
    }

    override fun onSaveInstanceState(outState: Bundle) {}


    /**
     * Starts the answer countdown with a max of 4 seconds in hard mode and 6 otherwise, resets
     * progress and color, and sets base to now, which onChronometerTickHandler measures from.
     */
    private fun startChronometer() {
        val maxTime =
            2.0f + if (ApplicationController.instance.settings.sessionAnswerDelayHard) 2.0f
            else 4.0f
        progressBarDelay?.visibility = View.VISIBLE
        progressBarDelay?.max = maxTime
        progressBarDelay?.progress = 0.0f

        progressBarDelay?.progressColor = Utils.getColor(
            getContext(), R.color.semi_black_semi_white
        )
        chronometer?.base = SystemClock.elapsedRealtime()
        chronometer?.start()
    }


    /**
     * Hides the bar and stops ticks; startChronometer sets a new base, so a restart counts from
     * zero.
     */
    private fun stopChronometer() {
        progressBarDelay?.visibility = View.GONE
        chronometer?.stop()
    }

    /**
     * Switches between the colored card style, which shows the background frames and draws the
     * separators as faint white lines at 10% opacity, and the plain style, which hides those
     * frames and uses the gray card and bordered separator drawables at full opacity.
     * setBackgroundResource(0) clears a drawable before the color is set.
     */
    fun setColors() {
        if (ApplicationController.instance.settings.sessionCardColored) {
            frameBackgroundTranslation1?.visibility = View.VISIBLE
            frameBackgroundTranslation2?.visibility = View.VISIBLE
            frameTranslation?.setBackgroundResource(0)
            separatorTranslation?.setBackgroundResource(0)
            separatorTranslation?.setBackgroundColor(Utils.getColor(getContext(), R.color.white_alpha_light))
            separatorTranslation?.alpha = 0.1f
            separatorTranslationVerso?.setBackgroundResource(0)
            separatorTranslationVerso?.setBackgroundColor(Utils.getColor(getContext(), R.color.white_alpha_light))
            separatorTranslationVerso?.alpha = 0.1f
            frameBackgroundButtons1?.visibility = View.VISIBLE
            frameBackgroundButtons2?.visibility = View.VISIBLE
            frameBackgroundButtons3?.visibility = View.VISIBLE
            frameBackgroundButtons4?.visibility = View.VISIBLE
        } else {
            frameBackgroundTranslation1?.visibility = View.GONE
            frameBackgroundTranslation2?.visibility = View.GONE
            frameTranslation?.setBackgroundResource(R.drawable.card_text_background_gray)
            separatorTranslation?.setBackgroundResource(R.drawable.line_separator_with_border)
            separatorTranslation?.alpha = 1f
            separatorTranslationVerso?.setBackgroundResource(R.drawable.line_separator_with_border)
            separatorTranslationVerso?.alpha = 1f
            frameBackgroundButtons1?.visibility = View.GONE
            frameBackgroundButtons2?.visibility =  View.GONE
            frameBackgroundButtons3?.visibility =  View.GONE
            frameBackgroundButtons4?.visibility =  View.GONE
        }
    }

    /**
     * Turns a summary into the verso translation text: a lone "•" is removed, then the user note
     * of fragmentTranslation's entry is added before or after it as in setTranslation, with the
     * word replaced by "~" and line breaks turned into "<br>". It reads the entry, word and
     * context from the fragment passed in, which callers pass as this.
     */
    private fun setTranslationFlashcardSetTranslation(fragmentTranslation: TranslationFragment, text: String): String {
        var count = 0
        for (i in 0 until text.length) {
            if (SpecialEffectsUtils.charMatches(i, text, "•")) count++
        }
        var kanji = (if (count == 1) text.replace("•", "") else text).replace("•", "•")
        if (LogHelper.ConjugationTextHelper.textLength(
            fragmentTranslation.currentDrawingStudy.note
        ) > 0 && ApplicationController.instance.settings
                .sessionTranslationShowUserNotes
        ) {
            kanji = if (!ApplicationController.instance.settings.sessionShowUserNotesFirst)
                kanji + "<font color='" +
                        Utils.colorToHex(
                            fragmentTranslation.getContext(),
                            R.color.colorCrossText
                        ) + "'><br>⎯⎯⎯⎯⎯<br>" +
                        fragmentTranslation.currentDrawingStudy.note.replace(fragmentTranslation.word, "~")
                            .replace("\n", "<br>").replace("\r", "<br>") +
                        "</font>"
            else
                "<font color='" +
                        Utils.colorToHex(
                            fragmentTranslation.getContext(),
                            R.color.colorCrossText
                        ) + "'>" +
                        fragmentTranslation.currentDrawingStudy.note.replace(fragmentTranslation.word, "~")
                            .replace("\n", "<br>").replace("\r", "<br>") +
                        "<br>⎯⎯⎯⎯⎯<br></font>" + kanji
        }
        return kanji
    }

    /**
     * Builds the question text for a flashcard asked with the meaning by the same steps: drop a
     * lone bullet, then add the user note with the word shown as "~".
     */
    private fun setTranslationFlashcardSetQuestion(fragmentTranslation: TranslationFragment, text: String): String {
        var count = 0
        for (i in 0 until text.length) {
            if (SpecialEffectsUtils.charMatches(i, text, "•")) count++
        }
        var kanji = (if (count == 1) text.replace("•", "") else text).replace("•", "•")
        if (LogHelper.ConjugationTextHelper.textLength(fragmentTranslation.currentDrawingStudy.note) > 0 && ApplicationController.instance.settings.sessionTranslationShowUserNotes) {
            kanji = if (!ApplicationController.instance.settings.sessionShowUserNotesFirst)
                kanji + "<font color='" +
                        Utils.colorToHex(
                            fragmentTranslation.getContext(),
                            R.color.colorCrossText
                        ) + "'><br>⎯⎯⎯⎯⎯<br>" +
                        fragmentTranslation.currentDrawingStudy.note.replace(fragmentTranslation.word, "~")
                            .replace("\n", "<br>").replace("\r", "<br>") +
                        "</font>"
            else
                "<font color='" +
                        Utils.colorToHex(
                            fragmentTranslation.getContext(),
                            R.color.colorCrossText
                        ) + "'>" +
                        fragmentTranslation.currentDrawingStudy.note.replace(fragmentTranslation.word, "~")
                            .replace("\n", "<br>").replace("\r", "<br>") +
                        "<br>⎯⎯⎯⎯⎯<br></font>" + kanji
        }
        return kanji
    }

    /**
     * Reveals the answer after grading. With version true the card gains its translation text;
     * with version false the "?" and prompt are replaced by the kanji and transcription. Each
     * revealed view fades in with alpha_in over 200 ms, and clearAnimation first drops any
     * animation still set on the view.
     */
    private fun showTranslation() {

        val context = getContext() ?: return
        if (version) {
            var summary = currentDrawingStudy.buildHtmlSummary(context)

            // Here any non-blank meaningSelected replaces the summary, with no single-character
            // test as in loadChoices, and the note keeps the word as written rather than "~".
            if (currentDrawingStudy.meaningSelected.trim().length > 0) {
                summary = SpecialEffectsUtils.concat5("<font color='",
                    Utils.colorToHex(
                              context,
                              R.color.colorCrossText
                            ),
                            "' size='20em'>",
                            currentDrawingStudy.meaningSelected,
                            "</font>")
            }
            var count = 0
            var i = 0
            while ((i < summary.length)) {
                if (SpecialEffectsUtils.charMatches(i, summary, "•")) {
                    count++
                }
                i += 1
            }
            if (count == 1) {
                summary = summary.replace("•", "")
            }
            summary = summary.replace("•", "•")
            if ((LogHelper.ConjugationTextHelper.textLength(currentDrawingStudy.note) > 0 && ApplicationController.instance.settings.sessionTranslationShowUserNotes)) {
                if (!ApplicationController.instance.settings.sessionShowUserNotesFirst) {
                    summary = summary +
                            "<font color='" +
                            Utils.colorToHex(
                                context,
                                R.color.colorCrossText
                            ) +
                            "'><br>⎯⎯⎯⎯⎯<br>" +
                            currentDrawingStudy.note.replace("\n", "<br>").replace("\r", "<br>") +
                            "</font>"
                } else
                    summary = ("<font color='" +
                            Utils.colorToHex(
                                context,
                                R.color.colorCrossText
                            ) + "'>" +
                            currentDrawingStudy.note.replace("\n", "<br>").replace("\r", "<br>") +
                            "<br>⎯⎯⎯⎯⎯<br></font>") + summary

            }
            textViewTranslation?.setText(Utils.fromHtml(summary))
            // The text color becomes the view's own default color, falling back to colorCrossText
            // when it has no color list; the size becomes 16sp and the font feature settings set
            // in setTranslation are cleared.
            textViewTranslation?.let {
                val textColors: ColorStateList? = it.textColors
                it.setTextColor(
                    textColors?.defaultColor ?: Utils.getColor(
                        context,
                        R.color.colorCrossText
                    )
                )
            }
            textViewTranslation?.textSize = 16f
            textViewTranslation?.fontFeatureSettings = null
            textViewTranslation?.clearAnimation()

            val animation = AnimationUtils.loadAnimation(context, R.anim.alpha_in)
            animation.duration = 200
            textViewTranslation?.startAnimation(animation)
        } else {
            //Chinese character
            textViewChinese?.setText(currentDrawingStudy.kanji.replace("$", ""))
            textViewChinese?.setAlpha(1.0f)
            textViewChinese?.setTextColor(Utils.getColor(context, R.color.colorTextView))
            //Transcription
            textViewTranscription?.setText(Utils.fromHtml(transcription))
            textViewTranscription?.setTextColor(Utils.getColor(context, R.color.semi_black))
            textViewTranscription?.fontFeatureSettings = null
            if (ApplicationController.instance.settings.sessionTranslationShowTranscription)
                textViewTranscription?.visibility = View.VISIBLE
            else
                textViewTranscription?.visibility = View.GONE

            //Chinese character
            textViewChinese?.clearAnimation()
            var animation = AnimationUtils.loadAnimation(context, R.anim.alpha_in)
            animation.duration = 200
            textViewChinese?.startAnimation(animation)

            //Transcription
            textViewTranscription?.clearAnimation()
            animation = AnimationUtils.loadAnimation(context, R.anim.alpha_in)
            animation.duration = 200
            textViewTranscription?.startAnimation(animation)
        }
    }

    /**
     * Shows the answer, then reports it with preNextStep(error) and runs next. With auto-play on
     * and listening not disabled in the session, both wait for Utils.speakText to finish the audio
     * text; otherwise they run at once. error must be final before this call, which
     * checkTranslation ensures by merging delayError first.
     */
    private fun preCompleted(next: () -> Unit = {}) {
        showTranslation()
        if (ApplicationController.instance.settings.sessionAutoPlayAudio && !SessionActivity.listenDisabled) {
            // Read the answer aloud before moving on
            Utils.speakText(getTranscriptionAudio()) {
                preNextStep(error)
                next()
            }
        } else {
            preNextStep(error)
            next()
        }
    }

    /**
     * With text-to-speech on, speaks the audio text with "$" removed, QUEUE_FLUSH dropping
     * anything still queued, and returns.
     */
    private fun playAudio(automatic: Boolean = false) {
        if (ApplicationController.instance.useTextToSpeech) {
            ApplicationController.instance.textToSpeech?.speak(
                getTranscriptionAudio().replace("$", ""), TextToSpeech.QUEUE_FLUSH, null, ""
            )
            return
        }
        // Otherwise the download message is shown only for a manual request (automatic false) and
        // only once, tracked by audioDownloadMessageShown on ApplicationController.
        if (!automatic && !ApplicationController.instance.audioDownloadMessageShown) {
            ApplicationController.instance.audioDownloadMessageShown = true
            Utils.showMessage(getString(R.string.downloadAudio), R.drawable.ic_download)
        }
    }

    /**
     * Hides the Continue frame before completed hands the result to nextStep, so it cannot be
     * tapped again to report the step twice.
     */
    fun onContinueClick(view: View?) {
        textViewContinue?.visibility = View.GONE
        completed()
    }

    /**
     * Shared by the four choice handlers: a tap within 1000 ms of the previous accepted tap on any
     * choice is ignored. Example: taps at 5000 and 5600 ms elapsed accept only the first; a tap at
     * 6000 is accepted.
     */
    private var lastClickTime = 0L
    /**
     * Each handler plays the click animation on its own card and grades its slot index, 0 for the
     * first through 3 for the fourth.
     */
    fun onChoice1Click(view: View?) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        Utils.animateClick(cardViewButton1)
        checkTranslation(0)
    }

    fun onChoice2Click(view: View?) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        Utils.animateClick(cardViewButton2)
        checkTranslation(1)
    }

    fun onChoice3Click(view: View?) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        Utils.animateClick(cardViewButton3)
        checkTranslation(2)
    }

    fun onChoice4Click(view: View?) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        Utils.animateClick(cardViewButton4)
        checkTranslation(3)
    }


    //** Flashcards **//
    fun onTouchMulti(view: View?, motionEvent: MotionEvent?): Boolean {
        // Feeds every touch to gestureDetector and flips when it reports a single tap; returning
        // false in every case leaves the event to the view's own handling.
        if (motionEvent != null && gestureDetector.onTouchEvent(motionEvent)) {
            flip()
        }
        return false
    }

    /**
     * The flip button, both translation texts and the card all flip the card the same way.
     */
    fun onFlipFlashcard(view: View?) {
        flip()
    }

    fun onFlashcardRectoClick(view: View?) {
        flip()
    }

    fun onFlashcardVersoClick(view: View?) {
        flip()
    }

    fun onCardItemClick(view: View?) {
        flip()
    }

    fun onChronometerTick(chronometer: Chronometer?) {
        onChronometerTickHandler()
    }

    /**
     * Posted by loadItem after the card is filled. Quiz mode loads the choices; both modes size
     * the view. The delay settings are copied and the countdown started only while delayError is
     * false, so a step that already timed out starts no new countdown.
     */
    fun onItemLoaded() {
        if (!isFlashcards) loadChoices()
        setViewSize()

        if (!delayError) {
            delayHard = ApplicationController.instance.settings.sessionAnswerDelayHard
            delayEnabled = ApplicationController.instance.settings.sessionAnswerDelay
            if (ApplicationController.instance.settings.sessionAnswerDelay) startChronometer()
        }
    }


    /**
     * Runs 300 ms after each tick. When the delay is on and the bar's progress, as set by
     * Utils.updateProgress, has reached its max, the step is marked late, the chronometer stops
     * and all four choice cards turn colorPrimaryDarkError. The choices stay enabled, and
     * checkTranslation later folds delayError into error.
     */
    fun onDelayExpired() {
        if (delayEnabled && (progressBarDelay?.progress ?: 0.0f) >= (progressBarDelay?.max ?: 0.0f)) {
            delayError = true
            chronometer?.stop()

            val drawableBackground = R.color.colorPrimaryDarkError
            cardViewButton1?.setCardBackgroundColor(Utils.getColor(
                getContext(),
                drawableBackground
            ))

            cardViewButton2?.setCardBackgroundColor(Utils.getColor(
                getContext(),
                drawableBackground
            ))
            cardViewButton3?.setCardBackgroundColor(Utils.getColor(
                getContext(),
                drawableBackground
            ))
            cardViewButton4?.setCardBackgroundColor(Utils.getColor(
                getContext(),
                drawableBackground
            ))
        }
    }

    /**
     * instance holds the most recently created fragment, set in onCreateView and cleared in
     * onDestroy only if unchanged; the lint suppression covers keeping a view-owning object in a
     * static field.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: TranslationFragment? = null

    }
}
