/*
 * Runs one handwriting exercise for a single word. It looks up stroke data for each character of
 * the word, builds a translation card with one placeholder per character, and passes the
 * characters one by one to a DrawingView for tracing. onCreateView binds the views and reads the
 * arguments, then calls setColors, loadCharacters (which calls setTranslation and then readyStep)
 * and loadCharacter(true), in that order. The callbacks that completed() installs on the
 * DrawingView record errors, move the highlight to the next placeholder and, at the last
 * character, update training progress or the repeat count before handing off to preNextStep or
 * WritingFragmentCompleted3. In flashcard mode the same placeholders drive a browsable card with
 * stroke-order tiles, and in the Writing module a Chronometer can time each character.
 */
package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Path
import android.media.MediaPlayer
import android.os.Bundle
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import app.database.EasingInterpolator
import app.database.KanaClassifier
import app.database.StudyModule as Modules
import com.calderix.japaneseguru.classes.Utils
import app.database.WordEntry
import com.calderix.japaneseguru.ui.study.classes.CharacterStrokeView
import com.calderix.japaneseguru.ui.study.classes.DrawingView
import com.calderix.japaneseguru.ui.study.classes.WriterCharacter
import com.calderix.japaneseguru.views.SettingsSession
import widget.ExtendedLayoutParams
import menus.MenuHelper as ActionBarHelper
import org.json.JSONObject
import kana.KanaConverter as TextMatcher

/**
 * All session state lives in mutable fields. characterIndex is used as an index into characters,
 * placeholders and the characters of word at the same time, so those three must stay the same
 * length once setTranslation has run.
 */
@Suppress("DEPRECATION")
class WritingFragment : CustomFragment() {
    companion object {
        /**
         * Holds the fragment whose onCreateView ran most recently. onDestroy clears it only while
         * it still points at that fragment, so destroying an older fragment does not drop a newer
         * one.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: WritingFragment? = null

        /** A tap on the placeholder at position shows that character's flashcard. */
        @JvmStatic
        fun onTranslationClicked(fragment: WritingFragment, position: Int, view: View) {
            // updateFlashcard only acts when isFlashcards is set, so outside flashcard mode this
            // call changes nothing except the index.
            fragment.characterIndex = position
            fragment.updateFlashcard()
        }
    }

    private var activity: CustomActivity? = null
    private var buttonCancelStrokes: MaterialButton? = null
    private var buttonClearStrokes: MaterialButton? = null
    private var buttonCorrect: MaterialButton? = null
    private var buttonFlipFlashcard: MaterialButton? = null
    private var buttonIncorrect: MaterialButton? = null
    private var buttonNextFlashcard: MaterialButton? = null
    private var buttonPreviousFlashcard: MaterialButton? = null
    private var cardViewDrawing: CardView? = null
    private var cardViewTranslation: CardView? = null
    /**
     * Stroke data for the character at characterIndex. loadCharacter rebuilds it, and
     * startChronometer requires it to be non-null.
     */
    private var character: WriterCharacter? = null
    var characterIndex: Int = 0
    /**
     * One WordEntry per character of word, with an empty WordEntry wherever the lookup found
     * nothing. For a one-character word it holds the database results for its reading instead.
     */
    private var characters: MutableList<WordEntry>? = null
    private var chronometer: Chronometer? = null
    /**
     * delayEnabled and delayHard mirror the writingDelay preferences while the timer runs.
     * invalidateDrawingView compares them with the live preferences to decide whether to restart
     * the timer.
     */
    private var delayEnabled: Boolean = false
    /**
     * Becomes true when the timer reaches its maximum. preCompleted then counts the character as
     * failed even if the drawing had no errors.
     */
    private var delayError: Boolean = false
    private var delayHard: Boolean = false
    private var drawerLayout: DrawerLayout? = null
    var drawingView: DrawingView? = null
    /**
     * Error flag for the whole word. Once preCompleted sets it to true it stays true, and
     * loadCharacter rebuilds it from the placeholders' error states.
     */
    var error: Boolean = false
    private var flashcardStrokes: FlexboxLayout? = null
    var flipAnimation: FlipAnimation? = null
    private var frameBackgroundDrawing: FrameLayout? = null
    private var frameBackgroundTranslation1: FrameLayout? = null
    private var frameBackgroundTranslation2: FrameLayout? = null
    private var frameDetectionButtons: LinearLayout? = null
    private var frameFlashcardButtons: LinearLayout? = null
    private var frameFlashcards: FrameLayout? = null
    private var frameTranslation: FrameLayout? = null
    private var imageRight: ImageView? = null
    private var imageViewHand: ImageView? = null
    /**
     * When true, applyDrawingSettings hides both hint modes and setTranslation forces writingMax
     * to 0.
     */
    var intensiveWriting: Boolean = false
    private var isFlashcards: Boolean = false
    private var layoutMain: FrameLayout? = null
    private var layoutProgress: FrameLayout? = null
    private var layoutProgressCount: FrameLayout? = null
    private var layoutProgressErrors: FrameLayout? = null
    private var mediaPlayer: MediaPlayer? = null
    var progressBar: CircularProgressBar? = null
    private var progressBarCount: CircularProgressBar? = null
    private var progressBarDelay: RoundCornerProgressBar? = null
    private var progressBarErrors: CircularProgressBar? = null
    private var separatorTranslation: View? = null
    private var settings: SettingsSession? = null
    var source: WordEntry? = null
    private var textViewContinue: TextView? = null
    private var textViewHelp: TextView? = null
    private var textViewProgress: TextView? = null
    private var textViewProgressCount: TextView? = null
    private var textViewProgressErrors: TextView? = null
    private var textViewTranscriptions: TextView? = null
    private var toolbar: Toolbar? = null
    /**
     * writingCount counts full completions of the word in the Writing module. Once it reaches
     * writingMax, preNextStep fires. A writingMax of 0 means the first completion already
     * satisfies it.
     */
    var writingCount: Int = 0
    var writingMax: Int = 0
    var module: Modules = Modules.Writing
    /**
     * Starts as the source kanji with the "$" markers removed. setTranslation then replaces it
     * with the chosen entry's kanji, and updatePlaceholders uses its length to bound its loop.
     */
    private var word: String = ""
    private var currentDrawingStudy: WordEntry = WordEntry()
    /**
     * One view per character of currentDrawingStudy.kanji, filled by setTranslation and never
     * cleared in this class.
     */
    var placeholders: MutableList<CharacterTranscriptionView> = ArrayList()
    /**
     * Callbacks supplied by the host. readyStep runs at the end of loadCharacters and preNextStep
     * receives the word's error flag. onDestroy resets all three to no-ops.
     */
    var readyStep: () -> Unit = {}
    var nextStep: (Boolean) -> Unit = {}
    var preNextStep: (Boolean) -> Unit = {}

    /**
     * Dims the previous and next buttons to half alpha at the ends of the range. For example, with
     * three placeholders, index 0 dims previous and index 2 dims next.
     */
    private fun checkFlashcardButtons() {
        if (this.characterIndex == 0) {
            this.buttonPreviousFlashcard?.setAlpha(0.5f)
        } else {
            this.buttonPreviousFlashcard?.setAlpha(1.0f)
        }
        if (this.characterIndex >= this.placeholders.size - 1) {
            this.buttonNextFlashcard?.setAlpha(0.5f)
        } else {
            this.buttonNextFlashcard?.setAlpha(1.0f)
        }

        // The focus request is posted so it runs after the current layout pass has positioned the
        // placeholder.
        getCurrentView()?.post { requestPlaceholderFocus() }
    }

    /**
     * Installs the three DrawingView callbacks. loadCharacter calls this for every character, and
     * the lambdas read fields such as characterIndex and error when they run, not when they are
     * created.
     */
    private fun completed() {
        // A detached fragment installs no callbacks.
        getContext() ?: return

        // Runs when scoring finishes. The delay timer only runs in the Writing module, so only
        // that module stops it here.
        this.drawingView?.setScoreCompleted {
            if (module == Modules.Writing) {
                stopChronometer()
            }
        }

        // Fires once a character is finished. It is also fired directly by the correct and
        // incorrect buttons and by loadCharacter when it skips an iteration mark or catches an
        // exception.
        this.drawingView?.setPreCompleted {
            // Keeps an earlier error: the flag is only recomputed while it is still false.
            if (!error) {
                error = drawingView!!.getErrors() != 0 || delayError
            }
            // The "$" markers are removed before measuring length, so a word stored as "あ$い$"
            // counts as two characters.
            val word_ = source?.kanji ?: ""
            val word2 = word_.replace("$", "")
            // Only the last character ends the word. In a three-character word, indexes 0 and 1
            // take the else branch below and index 2 enters here.
            if (characterIndex >= word2.length - 1) {
                if (module == Modules.WritingTraining) {
                    if (ApplicationController.getInstance().preferences.showTranscriptionsTraining) {
                        textViewTranscriptions?.setAlpha(1.0f)
                    }
                    // The progress bar counts in steps of 10 per repetition, and onCreateView sets
                    // its max to trainingRepetitions × 10. With 3 repetitions the max is 30, and a
                    // clean write moves 10 to 20.
                    var progress = progressBar!!.progress.toInt()
                    if (drawingView!!.getErrors() == 0) {
                        placeholders.get(characterIndex).setError(false)
                        progress = progress + 10
                    } else {
                        placeholders.get(characterIndex).setError(true)
                        // Progress is only reduced, and the error only recorded, while progress is
                        // above zero, so a failed first attempt leaves it at 0.
                        if (progressBar!!.progress > 0) {
                            progress = progress - 10
                            error = true
                        }
                    }
                    Utils.setProgressValue(progressBar!!, progress)
                    setTitle(progress)
                    // The last placeholder is revealed and drawing is switched off until
                    // setCompleted re-enables it or reset runs.
                    placeholders.last().setShowAnimate(true)
                    drawingView?.setEnabled(false)

                    if (ApplicationController.getInstance().preferences.autoPlayAudio) {
                        playAudio(true)
                    }
                } else {
                    if (ApplicationController.getInstance().preferences.showTranscriptions) {
                        textViewTranscriptions?.setAlpha(1.0f)
                    }
                    // Each full pass over the word counts as one completion toward writingMax.
                    writingCount++
                    placeholders.last()
                        .setError(drawingView!!.getErrors() != 0 || delayError)
                    placeholders.last().setShowAnimate(true)
                    drawingView?.setEnabled(false)

                    // With writingMax 4 this fires on the fourth completion. With writingMax 0 it
                    // fires on the first. finished is set before preNextStep so the DrawingView
                    // knows the word is done.
                    if (writingCount >= writingMax) {
                        drawingView?.finished = true
                        preNextStep.invoke(error)
                    }
                    // The counter is only updated when more than one repetition is required, which
                    // matches when setTranslation makes it visible.
                    if (writingMax > 1 && progressBarCount != null) {
                        Utils.setProgressValue(progressBarCount!!, writingCount)
                        textViewProgressCount?.setText(writingCount.toString() + "/" + writingMax)
                    }
                }
            } else {
                // For a character that is not the last, this records its error state and
                // highlights the next placeholder. It does not change characterIndex itself.
                placeholders[characterIndex].setError(
                    drawingView!!.getErrors() != 0 || delayError
                )
                updatePlaceholders(characterIndex + 1)
            }
        }

        // Fires after preCompleted. Outside flashcard mode it disables drawing and runs
        // WritingFragmentCompleted3 500 ms later. In the Writing module drawing is re-enabled
        // after that step, while training leaves it disabled until reset. In flashcard mode it
        // only refreshes the stroke tiles.
        this.drawingView?.setCompleted {
            error = drawingView!!.getErrors() != 0 || error
            if (!isFlashcards) {
                drawingView!!.setEnabled(false)
                if (module == Modules.WritingTraining) {
                    drawingView!!.postDelayed({
                        // The context is read inside the delayed block, so a fragment detached
                        // during the 500 ms delay skips the step instead of crashing.
                        WritingFragmentCompleted3(this, getContext() ?: return@postDelayed).invoke()
                    }, 500)
                } else {
                    drawingView!!.postDelayed({
                        WritingFragmentCompleted3(this, getContext() ?: return@postDelayed).invoke()
                        drawingView!!.setEnabled(true)
                    }, 500)
                }
            } else {
                setCharacterStrokes(flashcardStrokes!!, characters!![characterIndex], false)
            }
        }
    }

    /**
     * Moves characterIndex one step, recursing to step past iteration marks. For example, stepping
     * forward from index 0 in a three-character word whose index 1 is a mark ends on index 2. At
     * either end it does not move but still refreshes the button alphas.
     */
    fun flashcardButton(previous: Boolean) {
        if (previous) {
            if (this.characterIndex > 0) {
                this.characterIndex--
                val recriate: Array<String> = arrayOf("\u3005", "\u3006") // 々, 〆
                // Iteration marks have no strokes of their own, so they are skipped
                if (!recriate.contains(placeholders.get(this.characterIndex).getChinese())) {
                    updateFlashcard()
                } else {
                    flashcardButton(true)
                }
            }
        } else {
            if (this.characterIndex < placeholders.size - 1) {
                this.characterIndex++
                val recriate: Array<String> = arrayOf("\u3005", "\u3006") // 々, 〆
                if (!recriate.contains(placeholders.get(this.characterIndex).getChinese())) {
                    updateFlashcard()
                } else {
                    flashcardButton(false)
                }
            }
        }
        checkFlashcardButtons()
    }

    fun flip() {
        // The button stays disabled until the listener set in onCreateView reports the animation's
        // end, so a second tap cannot start an overlapping flip.
        buttonFlipFlashcard?.setEnabled(false)
        flipAnimation?.reverse()
        cardViewTranslation?.startAnimation(flipAnimation)
    }

    /**
     * Prepares the character at characterIndex. It resolves skips, rebuilds the WriterCharacter,
     * refreshes placeholders, starts the timer and sizes the DrawingView. firstTime delays sizing
     * by 50 ms instead of doing it immediately.
     */
    fun loadCharacter(firstTime: Boolean = false) {
        // 8 is View.GONE and 0 is View.VISIBLE, as used in all the setVisibility calls in this
        // class.
        frameDetectionButtons?.setVisibility(8)

        textViewHelp?.setVisibility(8)
        // Transcriptions are shown only if the module's own preference allows it and the selected
        // meaning is not blank after trimming.
        if (module != Modules.WritingTraining && ApplicationController.getInstance().preferences.showTranscriptions || module == Modules.WritingTraining && ApplicationController.getInstance().preferences.showTranscriptionsTraining) {
            if (currentDrawingStudy.getMeaningSelected().trim().length > 0) {
                textViewTranscriptions?.setAlpha(1.0f)
            } else {
                textViewTranscriptions?.setAlpha(0.0f)
            }
        } else {
            textViewTranscriptions?.setAlpha(0.0f)
        }

        // Any exception in this block, such as an index past the end or stroke data that is not
        // valid JSON, fires both completion callbacks so the session moves on. The message goes to
        // the debug log.
        try {
            // An iteration mark in the last position has nothing to draw, so the word is finished
            // at once. In any other position the code falls through and treats it like other
            // characters.
            if (currentDrawingStudy.kanji.get(characterIndex)
                    .toString() == "\u3005" || currentDrawingStudy.kanji.get(characterIndex)
                    .toString() == "\u3006"
            ) {
                if (characterIndex == word.replace("$", "").length - 1) {
                    this.drawingView?.getPreCompleted()?.invoke()
                    this.drawingView?.getCompleted()?.invoke()
                    return
                }
            }

            // An empty entry comes from a failed lookup in loadCharacters and is skipped by
            // recursing with the next index. A run of empty entries recurses once per entry, and
            // running past the end throws into the catch above.
            if (characters!!.get(characterIndex).kanji.length == 0) {
                characterIndex = characterIndex + 1
                loadCharacter(true)
            } else {
                // Rebuilds the word's error flag from the placeholders, so earlier mistakes
                // survive loading the next character.
                error = placeholders.any { holder -> holder.error == true }
                updatePlaceholders(characterIndex)

                // Posted so the placeholder is scrolled into view after the updated layout pass.
                this.getCurrentView()?.post {
                    val mParent = placeholders.get(characterIndex).getParent()
                    if (mParent != null) {
                        mParent.requestChildFocus(
                            placeholders.get(characterIndex),
                            placeholders.get(characterIndex)
                        )
                    }
                }

                // Strokes come from parsing meaningText as a JSONObject. A JSONException here
                // lands in the outer catch.
                character = WriterCharacter(
                    characters!![characterIndex].kanji.replace(
                        "$",
                        ""
                    ), JSONObject(characters!![characterIndex].meaningText)
                )

                val htmlContainer = getCurrentView()?.findViewById<TextView>(R.id.text_view_kana)
                try {
                    if (KanaClassifier.isKana(
                            character?.symbol ?: ""
                        ) || currentDrawingStudy.kanji.get(characterIndex).toString() == "\u30fc"
                    ) {
                        if (htmlContainer != null) {
                            htmlContainer.setVisibility(0)
                        }
                    } else {
                        if (htmlContainer != null) {
                            htmlContainer.setVisibility(8)
                        }
                    }
                } catch (ignored: Exception) {
                }

                // The timer only applies to the Writing module, and only while delayError is
                // false. Preferences are re-read here so each character uses the current delay
                // settings.
                if (module == Modules.Writing) {
                    if (!delayError) {
                        delayHard = ApplicationController.getInstance().preferences.writingDelayHard
                        delayEnabled = ApplicationController.getInstance().preferences.writingDelay
                        if (ApplicationController.getInstance().preferences.writingDelay) {
                            startChronometer()
                        }
                    }
                }

                // setDrawingView reads the root view's width and height, which are zero before the
                // first layout pass. The 50 ms delay on first load gives layout a chance to run
                // before applyDrawingSettings sizes the drawing area.
                if (firstTime) {
                    getCurrentView()?.postDelayed({
                        applyDrawingSettings()
                    }, 50)
                } else {
                    try {
                        setDrawingView(character)
                    } catch (ex: Exception) {
                    }
                }

                // The error count is cleared for the new character, then completed() re-installs
                // the callbacks.
                drawingView?.setErrors(0)
                if (isFlashcards) {
                    getCurrentView()?.post {
                        updateFlashcard()
                    }
                }
                completed()
            }
        } catch (ex: Exception) {
            this.drawingView?.getPreCompleted()?.invoke()
            this.drawingView?.getCompleted()?.invoke()
            Utils.debugLog("WRITING ERROR: " + ex.message)
        }
    }

    private fun loadCharacters() {
        textViewHelp?.setVisibility(8)
        if (word.length == 1) {
            characters = ApplicationController.getInstance().database.getDrawingStudies(
                source!!.reading.replace("\u30fc", "\u4e00"),
                false, true
            ).toMutableList()
        } else {
            characters = ArrayList()
            for (i in word.indices) {
                var character = word[i].toString()

                if (character == "\u30fc") {
                    character = "\u4e00"
                } else {
                    if (KanaClassifier.isKana(character)) {
                        // Kana are looked up with a "$" suffix. loadCharacter and
                        // setCharacterStrokes strip that suffix again before building a
                        // WriterCharacter.
                        character += "$"
                    }
                }
                val item = ApplicationController.getInstance().database.getDrawingStudies(
                    character,
                    false, true
                )
                // A failed lookup still adds an empty WordEntry, so index i in characters keeps
                // matching character i of word.
                if (!item.isEmpty()) {
                    characters?.add(item.first())
                } else {
                    characters?.add(WordEntry())
                }
            }
        }

        // A one-character word passes its results so setTranslation reuses them. Otherwise null
        // makes setTranslation query by the source reading. getCurrentView must already be set,
        // which onCreateView ensures.
        setTranslation(this.getCurrentView()!!, if (word.length == 1) characters else null)
        readyStep.invoke()
    }

    /**
     * Runs on every chronometer tick. The elapsed time is counted in whole seconds modulo 60, so
     * 75 s shows as 15. With a max of 6, the colour turns to app_main at 2.4 s and to the tertiary
     * colour at 4 s.
     */
    fun onChronometerTickHandler() {
        val time = SystemClock.elapsedRealtime()
        val chronometer = this.chronometer
        val delay_ = (((time - chronometer!!.base) / 1000) % 60).toInt()
        Utils.setRoundProgressValue(progressBarDelay!!, delay_)
        if (delay_ >= (progressBarDelay?.max ?: 0f) / 1.5) {
            progressBarDelay?.setProgressColor(
                Utils.getColor(
                    getContext(),
                    R.color.app_main_tertiary
                )
            )
        } else if (delay_ >= (progressBarDelay?.max ?: 0f) / 2.5) {
            progressBarDelay?.setProgressColor(Utils.getColor(getContext(), R.color.app_main))
        }

        // The timeout check is deferred by 300 ms, after the progress value has been set on this
        // tick.
        getCurrentView()?.postDelayed(
            { checkDelayTimeout() },
            300
        )
    }

    /**
     * Once the delay bar's progress reaches its max, the character is marked late and the
     * chronometer stops, so no further ticks arrive. The late mark is applied when preCompleted
     * runs.
     */
    fun checkDelayTimeout() {
        if (delayEnabled) {
            if ((progressBarDelay?.progress ?: 0f) >= (progressBarDelay?.max ?: 0f)) {
                this.delayError = true
                this.chronometer?.stop()
            }
        }
    }

    /**
     * Manual grading sets the error count to 0 or 1, runs preCompleted as if the character had
     * been drawn, then resets the canvas. The buttons' frame is handed to the DrawingView in
     * setDrawingView.
     */
    fun onCorrectClicked(it_: WritingFragment) {
        it_.frameDetectionButtons?.setVisibility(8)
        it_.drawingView?.setErrors(0)
        it_.drawingView?.getPreCompleted()?.invoke()
        it_.drawingView?.reset()
    }

    fun onIncorrectClicked(it_: WritingFragment) {
        it_.frameDetectionButtons?.setVisibility(8)
        it_.drawingView?.setErrors(1)
        it_.drawingView?.getPreCompleted()?.invoke()
        it_.drawingView?.reset()
    }

    fun onPreviousFlashcardClicked(it_: WritingFragment) {
        it_.flashcardButton(true)
    }

    fun onNextFlashcardClicked(it_: WritingFragment) {
        it_.flashcardButton(false)
    }

    fun onFlipButtonClicked(it_: WritingFragment) {
        it_.flip()
    }

    fun onClearStrokesClicked(it_: WritingFragment) {
        it_.drawingView?.clearStrokes()
    }

    fun onCancelStrokesClicked(it_: WritingFragment) {
        it_.drawingView?.cancelStroke()
    }

    /**
     * Asks the placeholder's parent to bring it into view, which lets a scrolling container follow
     * characterIndex.
     */
    fun requestPlaceholderFocus() {
        val mParent = placeholders.get(characterIndex).getParent()
        if (mParent != null) {
            mParent.requestChildFocus(
                placeholders.get(characterIndex),
                placeholders.get(characterIndex)
            )
        }
    }

    /**
     * Reapplies preferences after a settings change: placeholder transcriptions, stroke width and
     * the progress title.
     */
    fun invalidateDrawingView() {
        placeholders.forEach { holder -> holder.transcriptionVisibility() }
        drawingView?.setStrokeWidth()
        progressBar?.let { setTitle(it.progress.toInt()) }

        // The timer restarts when the delay was switched on or off, or when hard mode changed
        // while the delay is on. For example, switching hard mode on restarts it with the stroke
        // allowance halved. Switching the delay off only stops it.
        if (delayEnabled != ApplicationController.getInstance().preferences.writingDelay || (ApplicationController.getInstance().preferences.writingDelay && delayHard != ApplicationController.getInstance().preferences.writingDelayHard)) {
            delayEnabled = ApplicationController.getInstance().preferences.writingDelay
            delayHard = ApplicationController.getInstance().preferences.writingDelayHard
            if (delayEnabled) {
                stopChronometer()
                startChronometer()
            } else {
                stopChronometer()
            }
        }

        getCurrentView()?.post { drawingView?.invalidate() }
    }

    /**
     * Chooses hint modes for the Writing module from countA, maxA and maxB. With countA 3, maxA 2
     * and maxB 5, help is shown without writing. With countA 3, maxA 2 and maxB 1, both are
     * hidden. With countA 0 or less, the DrawingView keeps its current hint settings.
     */
    fun applyDrawingSettings() {
        try {
            setDrawingView(character)
            if (module == Modules.Writing) {
                if (ApplicationController.getInstance().preferences.writingHints == true) {
                    if (currentDrawingStudy.countA != 1 && (currentDrawingStudy.maxB <= currentDrawingStudy.maxA || currentDrawingStudy.countA >= 5 || currentDrawingStudy.countA <= 0)) {
                        if (currentDrawingStudy.countA > 1) {
                            drawingView?.setShowWriting(false)
                            drawingView?.setShowHelp(false)
                        }
                    } else {
                        drawingView?.setShowWriting(false)
                        drawingView?.setShowHelp(true)
                    }
                } else {
                    drawingView?.setShowWriting(false)
                    drawingView?.setShowHelp(false)
                }
            } else {
                // In training, hints are only switched off when trainingHints is false. Otherwise
                // the DrawingView keeps its current hint settings.
                if (ApplicationController.getInstance().preferences.trainingHints == false) {
                    drawingView?.setShowWriting(false)
                    drawingView?.setShowHelp(false)
                }
            }

            // intensiveWriting overrides both branches. Exceptions in this method, including from
            // setDrawingView, are swallowed.
            if (intensiveWriting) {
                drawingView?.setShowWriting(false)
                drawingView?.setShowHelp(false)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Shows all placeholders before index, animating the one just finished if it has a value.
     * Placeholders from index onward are reset, each one 100 ms after the previous. For index 2 in
     * a four-character word, position 0 shows, 1 animates, and 2 and 3 reset after 0 ms and 100
     * ms.
     */
    private fun updatePlaceholders(index: Int) {
        var delay: Long = 0

        for (i in 0 until word.length) {
            if (i < index) {
                if (i == index - 1 && placeholders.get(i).hasValue) {
                    placeholders.get(i).setShowAnimate(true)
                } else {
                    placeholders.get(i).setShow(true)
                }
            } else {
                if (placeholders.get(i).hasValue) {
                    getCurrentView()?.postDelayed(
                        {
                            resetPlaceholderAnimation(
                                i
                            )
                        },
                        delay
                    )
                    delay += 100
                }
            }

            // Only the current position gets the tertiary indicator colour. The others are grey.
            if (i == index) {
                placeholders.get(i).getIndicator()
                    .setCardBackgroundColor(Utils.getColor(getContext(), R.color.md_theme_light_tertiary))
            } else {
                placeholders.get(i).getIndicator()
                    .setCardBackgroundColor(Utils.getColor(getContext(), R.color.hair_color_grey))
            }

            // Index 0 means the word is starting again, so every placeholder is reset.
            if (index == 0) {
                placeholders.get(i).reset()
            }
        }

        updateFlashcard()
    }

    private fun resetPlaceholderAnimation(i: Int) {
        placeholders.get(i).setShowAnimate(false)
    }

    /**
     * Fills layoutStrokes with one tile per stroke count from 1 to n, plus an optional tile
     * showing the whole character (index -1). The layout is cleared first, so repeated calls
     * replace the tiles instead of adding to them.
     */
    private fun setCharacterStrokes(
        layoutStrokes: FlexboxLayout,
        character: WordEntry,
        showCharacter: Boolean = false
    ) {
        val context_ = getContext() ?: return
        layoutStrokes.removeAllViews()
        val character_ = WriterCharacter(character.kanji.replace("$", ""), JSONObject(character.meaningText))
        // Tile size on phones is (40 dp + 4 dp) / 1.2, and on tablets 58 dp + 4 dp. At density 2 a
        // phone tile is 88 / 1.2, which is 73 px, with 4 dp margins on each side.
        var width = Utils.toPx(
            context_,
            if (!Utils.isTablet()) 40f else 58f
        ).toInt() + Utils.toPx(context_, 4f).toInt()
        width = if (!Utils.isTablet()) (width / 1.2).toInt() else width
        val space_ = (Utils.toPx(context_, 4f)).toInt()
        val layoutParams = ExtendedLayoutParams()
        layoutParams.setMargins(space_, space_, space_, space_)
        layoutParams.width = width
        layoutParams.height = width
        val translationParamsBack = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        translationParamsBack.gravity = Gravity.CENTER

        val translationParams = ExtendedLayoutParams()
        translationParams.width = width / 2
        translationParams.height = width / 2

        if (showCharacter) {
            val kana = KanaClassifier.isKana(character_.symbol)
            val strokeFriendly = CharacterStrokeView(
                context_,
                character_,
                -1,
                0,
                false,
                null,
                kana
            )
            strokeFriendly.setForceAccentColor(true)
            if (character_.strokes.isNotEmpty()) {
                val compounds = context_.resources.getDimension(R.dimen.app_edit_corner_radius)
                val card = CardView(
                    requireContext(),
                    null
                )
                card.setCardBackgroundColor(
                    Utils.getColor(
                        context_,
                        R.color.black_smooth
                    )
                )
                card.elevation = 0f
                card.radius = if (!Utils.isTablet()) compounds / 2f else compounds
                card.layoutParams = layoutParams
                card.addView(strokeFriendly)
                layoutStrokes.addView(card)
            }
        }

        // A character with no strokes produces no loop passes and leaves the layout empty.
        for (i in 1..character_.strokes.size) {
            val kana = KanaClassifier.isKana(character_.symbol)
            val stroke = CharacterStrokeView(
                context_,
                character_,
                i,
                0,
                false,
                null,
                kana
            )

            if (character_.strokes.isNotEmpty()) {
                val compounds = context_.resources.getDimension(R.dimen.app_edit_corner_radius)
                val card = CardView(
                    requireContext(),
                    null
                )
                card.setCardBackgroundColor(
                    Utils.getColor(
                        context_,
                        R.color.black_smooth
                    )
                )
                card.elevation = 0f
                card.radius = if (!Utils.isTablet()) compounds / 2f else compounds
                card.layoutParams = layoutParams
                card.addView(stroke)
                layoutStrokes.addView(card)
            }
        }
    }

    /**
     * Sizes the drawing area and translation card from the root view, then hands the DrawingView
     * its collaborator views and, if given, the character. Without a character, as from
     * setActionBarVisibility, it only resizes.
     */
    fun setDrawingView(character: WriterCharacter? = null) {
        val context = getContext() ?: return
        if (!isFlashcards) {
            val layoutParams = drawingView?.getLayoutParams()
            val availableWidth = getCurrentView()?.width ?: 0
            val availableHeight = (getCurrentView()?.height ?: 0) - (toolbar?.height ?: 0)
            val viewOffset = (Utils.toPx(requireContext(), 16f)).toInt()
            // The square's side starts as the smaller of the width and the height below the
            // toolbar, minus 16 dp. A root of 1080 by 1780 px below the toolbar at density 2 gives
            // 1080 − 32 = 1048.
            var width_ = if (availableWidth > availableHeight)
                availableHeight - viewOffset
            else
                availableWidth - viewOffset

            val frameCompound = getCurrentView()?.findViewById<LinearLayout>(R.id.layout_writing)
            // Large tablets get a smaller drawing area and the extra buttons
            val tablet = Utils.isTablet() && availableHeight / 2 > 1024
            if (tablet) {
                width_ = (width_ / 1.5).toInt()
                getCurrentView()?.findViewById<View>(R.id.button_keyboard)?.setVisibility(0)
                getCurrentView()?.findViewById<View>(R.id.button_redo)?.setVisibility(0)
                getCurrentView()?.findViewById<View>(R.id.button_undo)?.setVisibility(0)
            }

            // The square is capped at 1024 px. In the example, 1048 is over the cap, so the square
            // becomes 1024 and the writing layout is fixed at 1024 wide.
            var height_ = 1024
            if (width_ > 1024) {
                frameCompound?.layoutParams?.width = 1024
            } else {
                frameCompound?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                height_ = width_
            }
            // Short screens, with a positive height up to 1024 px, lose 130 px from the square.
            if (availableHeight in 1..1024) {
                height_ -= 130
            }

            // completionHeight is what remains for the translation card. In the example it is 1780
            // − 1024 − 80 = 676.
            val completionHeight = availableHeight - height_ - (Utils.toPx(
                context,
                40f
            )).toInt() - (if (tablet) (Utils.toPx(context, 150f)).toInt() else 0)

            val completionSize: Int
            val drawingSize: Int
            // When less than a third of the root height would remain on a non-tablet, the screen
            // is split in half between card and square. In the example 676 is not below 640, so
            // both sizes stay at -1 and the card gets 676 − 4 = 672.
            if (!tablet && completionHeight < (getCurrentView()?.height ?: 0) / 3f) {
                completionSize = (getCurrentView()?.height ?: 0) / 2 - (toolbar?.height
                    ?: 0) - (Utils.toPx(context, 40f)).toInt()
                drawingSize = (getCurrentView()?.height ?: 0) / 2 - (toolbar?.height ?: 0) / 4
            } else {
                completionSize = -1
                drawingSize = -1
            }

            val compoundHorizontal = GridLayout.LayoutParams(
                GridLayout.spec(
                    0,
                    0f
                ), GridLayout.spec(GridLayout.UNDEFINED, 0f)
            )
            val compoundsDimen = (Utils.toPx(context, 2f)).toInt()
            compoundHorizontal.width = height_
            if (completionSize == -1) {
                compoundHorizontal.height = completionHeight - compoundsDimen
            } else {
                compoundHorizontal.height = completionSize - viewOffset - compoundsDimen
            }
            compoundHorizontal.setMargins(0, compoundsDimen, 0, 0)
            compoundHorizontal.setGravity(Gravity.CENTER_HORIZONTAL)

            cardViewTranslation?.setLayoutParams(compoundHorizontal)
            if (completionSize == -1) {
                if (layoutParams != null) {
                    layoutParams.width = height_
                }
                if (layoutParams != null) {
                    layoutParams.height = height_
                }
            } else {
                val frame = getCurrentView()?.findViewById<LinearLayout>(R.id.layout_keyboard)
                val layoutParamsExisting = frame?.getLayoutParams()
                if (layoutParamsExisting is GridLayout.LayoutParams) {
                    layoutParamsExisting.setGravity(Gravity.CENTER_HORIZONTAL)
                }
                if (layoutParams != null) {
                    layoutParams.width = drawingSize
                }
                if (layoutParams != null) {
                    layoutParams.height = drawingSize
                }
            }

            drawingView?.setLayoutParams(layoutParams)
            drawingView?.setVisibility(0)

            // Posted so the new layout params are applied before elevations are set and the
            // DrawingView receives its progress, continue, detection and hand views.
            drawingView?.post {
                if (cardViewTranslation != null) {
                    ViewCompat.setElevation(
                        cardViewTranslation!!,
                        if (Utils.hasLargeCorners(context)) 14f else 7f
                    )
                }
                if (cardViewDrawing != null) {
                    ViewCompat.setElevation(
                        cardViewDrawing!!,
                        if (Utils.hasLargeCorners(context)) 14f else 7f
                    )
                }

                if (character != null) {
                    drawingView?.setSession(module == Modules.Writing)
                    drawingView?.setKana(
                        KanaClassifier.isKana(
                            character.symbol
                        )
                    )
                    drawingView?.setProgressBarErrors(progressBarErrors)
                    drawingView?.setTextViewProgressErrors(textViewProgressErrors)
                    drawingView?.setTextViewContinue(textViewContinue)
                    drawingView?.setLayoutMain(layoutMain)
                    drawingView?.setFrameDetectionButtons(frameDetectionButtons)
                    drawingView?.setAudioString(
                        getTranscriptionAudio().toString().replace(
                            "$",
                            ""
                        )
                    )
                    drawingView?.setImageViewHand(imageViewHand)
                    drawingView?.setCurrentCharacter(character, word, characterIndex)
                }
            }
        } else {
            // Flashcard layout. The keyboard row is removed only while the grid has more than one
            // row, so repeated calls skip this block. The translation card then fills row 0 with
            // weight 1 and height 0.
            drawingView?.flashcard = true
            drawingView?.setSession(true)
            val frameCompound: GridLayout? = getCurrentView()?.findViewById<GridLayout>(R.id.layout_writing_grid)
            if ((frameCompound?.rowCount ?: 2) > 1) {
                val frame = getCurrentView()?.findViewById<LinearLayout>(R.id.layout_keyboard)
                frame?.setVisibility(8)
                frameCompound?.removeView(frame)
                frameCompound?.rowCount = 1

                val p11 = frameCompound?.getLayoutParams()
                if (p11 is LinearLayout.LayoutParams) {
                    p11.width = ViewGroup.LayoutParams.MATCH_PARENT
                }

                val pa1 = cardViewTranslation?.getLayoutParams()
                if (pa1 is GridLayout.LayoutParams) {
                    pa1.width = ViewGroup.LayoutParams.MATCH_PARENT
                    pa1.height = 0
                    pa1.rowSpec = GridLayout.spec(0, 1f)
                    val marg = (Utils.toPx(context, 10f)).toInt()
                    pa1.setMargins(
                        marg,
                        (Utils.toPx(context, 2f)).toInt(),
                        marg,
                        (Utils.toPx(context, 10f)).toInt()
                    )
                }
            }

            // After layout, the drawing square becomes the view's width minus 16 dp, capped at
            // half the root height. At density 2, a width of 1000 and a root of 1600 give min(968,
            // 800), which is 800. The flashcard buttons are given the same width.
            drawingView?.post {
                val margin_ = (Utils.toPx(context, 10f)).toInt()
                val space_ = (Utils.toPx(context, 2f)).toInt()
                val bottom_ = (Utils.toPx(context, 10f)).toInt()
                val translation = cardViewTranslation!!
                if (translation.getLayoutParams() is ViewGroup.MarginLayoutParams) {
                    val translationParams = translation.getLayoutParams() as ViewGroup.MarginLayoutParams
                    translationParams.setMargins(margin_, space_, margin_, bottom_)
                    translation.requestLayout()
                }

                val layoutParams_ = drawingView?.getLayoutParams()
                if (layoutParams_ is FrameLayout.LayoutParams) {
                    var drawingWidth =
                        drawingView!!.getWidth() - (Utils.toPx(context, 16f)).toInt()
                    if (drawingWidth > getCurrentView()!!.height / 2) {
                        drawingWidth = getCurrentView()!!.height / 2
                    }
                    layoutParams_.height = drawingWidth
                    layoutParams_.width = drawingWidth
                    layoutParams_.gravity = Gravity.CENTER_HORIZONTAL
                    drawingView?.requestLayout()

                    val layoutParamsExisting = frameFlashcardButtons?.getLayoutParams()
                    var layoutParams_flashcardButtons: LinearLayout.LayoutParams? = null
                    if (layoutParamsExisting is LinearLayout.LayoutParams) {
                        layoutParams_flashcardButtons = layoutParamsExisting
                    }
                    if (layoutParams_flashcardButtons != null) {
                        layoutParams_flashcardButtons.width = drawingWidth
                        layoutParams_flashcardButtons.gravity = Gravity.CENTER_HORIZONTAL
                    }
                }

                if (cardViewTranslation != null) {
                    ViewCompat.setElevation(
                        cardViewTranslation!!,
                        if (Utils.hasLargeCorners(context)) 14f else 7f
                    )
                }

                if (character != null) {
                    drawingView?.setImageViewHand(imageViewHand)
                    // In flashcard mode, finishing a drawing refreshes the stroke tiles for the
                    // current character.
                    drawingView?.setFlashcardCompleted {
                        setCharacterStrokes(
                            flashcardStrokes!!,
                            characters!![characterIndex],
                            false
                        )
                    }
                }
            }
        }
    }

    /**
     * Writes training progress as repetitions out of trainingRepetitions. With 3 repetitions,
     * progress 20 gives "2/3". The "progress / 10 + 1" form is used only when progress is from 1
     * to trainingRepetitions − 1. Any exception, such as requireContext on a detached fragment, is
     * swallowed.
     */
    private fun setTitle(progress: Int) {
        try {
            val title = requireContext().getResources().getString(R.string.writing)
            if (textViewProgress != null) {
                val progress_ = if (progress >= 1 && progress < ApplicationController.getInstance().preferences.trainingRepetitions) "" + (progress / 10 + 1) + "/" + ApplicationController.getInstance().preferences.trainingRepetitions else "" + (progress / 10) + "/" + ApplicationController.getInstance().preferences.trainingRepetitions
                textViewProgress?.setText(progress_)
            }
            toolbar?.setTitle(title)
            activity?.setTitle(title)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Picks the entry to study, sets word from it and builds the translation card and
     * placeholders. Entries whose extraNote is already a key in the siblings map are not added
     * again, so the first entry for each key wins.
     */
    private fun setTranslation(view: View, characters_: List<WordEntry>?) {
        val context_ = getContext() ?: return
        var drawingStudies = characters_
        if (drawingStudies == null) {
            drawingStudies = ApplicationController.getInstance().database.getDrawingStudies(
                source!!.reading,
                false,
                source!!.kanji.length == 1
            )
        }

        val item = drawingStudies!!
        currentDrawingStudy = Utils.pickFirst(item)
        currentDrawingStudy.kanji = currentDrawingStudy.kanji.replace("$", "")
        currentDrawingStudy.debugMode = true
        word = currentDrawingStudy.kanji

        for (s in item) {
            if (!currentDrawingStudy.getSiblings().containsKey(s.extraNote)) {
                currentDrawingStudy.getSiblings().put(s.extraNote, s)
            }
        }
        // The transcription audio ends up as the marker-free kanji when the reading contains "$",
        // and otherwise as Utils.romajiFor's result. It is then shared with SessionActivity.
        setTranscriptionAudio(Utils.transcriptionFor(currentDrawingStudy))
        if (currentDrawingStudy.reading.contains("$")) {
            setTranscriptionAudio(currentDrawingStudy.kanji.replace("$", ""))
        } else {
            setTranscriptionAudio(Utils.romajiFor(currentDrawingStudy))
        }

        SessionActivity.Companion.setTranscriptionAudio(getTranscriptionAudio())

        // In the Writing module an entry with countA 0 must be written four times when
        // repeatNewWords is on. Otherwise writingMax is 0. The counter is shown before
        // intensiveWriting forces writingMax back to 0.
        if (module == Modules.Writing) {
            if (currentDrawingStudy.countA == 0) {
                writingMax =
                    if (ApplicationController.getInstance().preferences.repeatNewWords) 4 else 0
            } else {
                writingMax = 0
            }

            if (writingMax > 1 && !intensiveWriting) {
                layoutProgressCount?.setVisibility(0)
                textViewProgressCount?.setText(writingCount.toString() + "/" + writingMax)
            }
            if (intensiveWriting) {
                writingMax = 0
            }
        } else {
            layoutProgressCount?.setVisibility(8)
        }
        if (module != Modules.WritingTraining && !ApplicationController.getInstance().preferences.showTranscriptions || module == Modules.WritingTraining && !ApplicationController.getInstance().preferences.showTranscriptionsTraining) {
            textViewTranscriptions?.setAlpha(0.0f)
            textViewTranscriptions?.setVisibility(8)
        }

        // Occurrences of the word in the summary are replaced with "~". A single-character entry
        // that TextMatcher(4) does not match and that has a non-blank selected meaning shows only
        // that meaning in a larger font.
        var summary = currentDrawingStudy.buildHtmlSummary(context_).replace(word, "~")
        if (currentDrawingStudy.kanji.length == 1 && !TextMatcher(4).matches(currentDrawingStudy.kanji) && currentDrawingStudy.getMeaningSelected().trim().length > 0) {
            summary =
                "<font color='" + Utils.getHexColor(
                    context_,
                    R.color.black_light
                ) + "' size='20em'>" + currentDrawingStudy.getMeaningSelected() + "</font>"
            if (module != Modules.WritingTraining && ApplicationController.getInstance().preferences.showTranscriptions || module == Modules.WritingTraining && ApplicationController.getInstance().preferences.showTranscriptionsTraining) {
                textViewTranscriptions?.setAlpha(1f)
                textViewTranscriptions?.setVisibility(0)
            }
        }

        // A single bullet marks no list, so it is removed
        var count = 0
        for (j in summary.indices) {
            if (summary[j].toString() == "\u2022") {
                count++
            }
        }

        var summaryClone =
            (if (count == 1) summary.replace("\u2022", "") else summary).replace("\u2022", "\u2022")
        var counter = 0
        for (j in summaryClone.indices) {
            if (summaryClone[j].toString() == "\u2022") {
                counter++
            }
        }

        if (counter == 1) {
            summaryClone = summaryClone.replace("\u2022", "")
        }

        if (currentDrawingStudy.note.length > 0) {
            if (ApplicationController.getInstance().preferences.showNotes) {
                val noteHtml = currentDrawingStudy.note.replace(word, "~")
                    .replace("\n", "<br>")
                    .replace("\r", "<br>")
                if (!ApplicationController.getInstance().preferences.notesFirst) {
                    summaryClone = summaryClone + "<font color='" +
                            Utils.getHexColor(context_, R.color.black_light) +
                            "'><br>\u23af\u23af\u23af\u23af\u23af<br>" + noteHtml + "</font>"
                } else {
                    summaryClone = "<font color='" +
                            Utils.getHexColor(context_, R.color.black_light) +
                            "'>" + noteHtml + "<br>\u23af\u23af\u23af\u23af\u23af<br></font>" + summaryClone
                }
            }
        }

        val summaryText = view.findViewById<TextView>(R.id.text_view_translation)
        summaryText.text = Utils.toSpanned(summaryClone)
        if (currentDrawingStudy.buildHtmlSummary(context_).contains('\u2460')) {
            summaryText.gravity = Gravity.START
        }

        val container = getCurrentView()?.findViewById<LinearLayout>(R.id.frame_translation_buttons)
        // A reading without "$" uses Utils.transcriptionFor, with its flag set for kana or for
        // transcriptionMode 1. Otherwise the first space-separated token of isLocked() is passed
        // to Utils.buildSuffix.
        if (!currentDrawingStudy.reading.contains("$")) {
            textViewTranscriptions?.setText(
                Utils.toSpanned(
                    Utils.transcriptionFor(
                        currentDrawingStudy,
                        KanaClassifier.isKana(
                            currentDrawingStudy.kanji
                        ) || ApplicationController.getInstance().preferences.transcriptionMode == 1
                    )
                )
            )
        } else {
            val textList: List<String> =
                currentDrawingStudy.isLocked().split(" ")

            val transcription: String = textList.first()
            val mText: String =
                Utils.buildSuffix(currentDrawingStudy.kanji, transcription)
            textViewTranscriptions?.setText(mText)
        }

        for (i in currentDrawingStudy.kanji.indices) {
            val character = currentDrawingStudy.kanji.get(i).toString()
            // The third constructor argument is false for any character in the literal list (which
            // includes ASCII punctuation such as . , ? ! and a newline) and for iteration marks.
            // It is true for all other characters.
            val recriate = !("\u00b7\uff0c\uff1f\uff01\u3002.,:;?!%-_+*\uff0f/\u300a\u300b\u2026\uff08\uff09()\u3001\u3001\u201c\u2018\u2019\u201d\"'\uff1b\uff1a\u300c\u300e\u300f\u300d\u3010\u3011\uff3b\uff3d\u3008\u3009\u3014\u3015\ufe41\ufe42\u2026\u2014\uff5e\n".contains(
                character
            )) && (character != "\u3005") && (character != "\u3006")
            val holder = CharacterTranscriptionView(
                requireContext(),
                character,
                recriate, false, module, isFlashcards
            )
            // Placeholders start transparent and are faded in by animatePlaceholderIn.
            holder.setAlpha(0.0f)

            placeholders.add(holder)
            container?.addView(holder)
        }

        if (isFlashcards) {
            textViewTranscriptions?.setAlpha(0.0f)
            textViewTranscriptions?.setVisibility(8)
        }

        // Each placeholder appears 150 ms after the previous one: at 200, 350, 500 ms and so on.
        var delay: Long = 200
        placeholders.forEachIndexed { i, it ->
            getCurrentView()?.postDelayed({
                animatePlaceholderIn(it, context_)
            }, delay)
            delay += 150

            // Only placeholders whose isShowing is true when this runs get a tap listener that
            // selects them.
            if (isFlashcards && it.isShowing) {
                it.setOnClickListener {
                    characterIndex = i
                    updateFlashcard()
                }
            }
        }
    }

    /**
     * Makes the holder visible, cancels any running animation and plays item_in for 300 ms with
     * EasingInterpolator(0).
     */
    fun animatePlaceholderIn(holder: CharacterTranscriptionView, context: Context) {
        holder.setAlpha(1f)
        holder.clearAnimation()
        val animation: Animation = AnimationUtils.loadAnimation(
            context,
            R.anim.item_in
        )
        animation.setDuration(300)
        animation.setInterpolator(
            EasingInterpolator(
                0
            )
        )
        holder.startAnimation(animation)
    }

    /**
     * Allows 1.5 s plus one second per stroke, or half a second per stroke in hard mode. Eight
     * strokes give 9.5 s, or 5.5 s in hard mode. character must already be set.
     */
    private fun startChronometer() {
        val time = character!!.strokes.size.toFloat()

        progressBarDelay?.setVisibility(0)
        progressBarDelay?.setMax(
            time * (if (ApplicationController.getInstance().preferences.writingDelayHard) 0.5f else 1f) + 1.5f
        )
        progressBarDelay?.setProgress(0f)
        progressBarDelay?.setProgressColor(
            Utils.getColor(
                getContext(),
                R.color.md_theme_light_tertiary
            )
        )

        chronometer?.setBase(SystemClock.elapsedRealtime())
        chronometer?.start()
    }

    private fun stopChronometer() {
        progressBarDelay?.setVisibility(8)
        chronometer?.stop()
    }

    /**
     * In flashcard mode, copies the selected placeholder's own drawing path and points into the
     * main DrawingView so it shows what was drawn for that character. The stroke tiles and button
     * alphas are then refreshed.
     */
    fun updateFlashcard() {
        if (isFlashcards) {
            drawingView?.flashcard = true
            drawingView?.currentPlaceholder = placeholders.get(characterIndex)

            placeholders.forEach { holder -> holder.setIsSelected(false) }
            placeholders.get(characterIndex).setIsSelected(true)

            // Posted so the placeholder's drawing view exists after layout. placeholders and
            // characters must both have an entry at characterIndex.
            getCurrentView()?.post {
                val placeholder = placeholders.get(characterIndex)
                val flashcardDrawingView = placeholder.getDrawingView()
                if (flashcardDrawingView != null) {
                    val currentCharacter = character
                    if (currentCharacter != null) {
                        drawingView?.setCurrentCharacter(currentCharacter, word, characterIndex)
                    }
                    drawingView?.setDrawPath(flashcardDrawingView.getOriginalDrawPath() ?: Path())
                    drawingView?.setCurrentPoints(flashcardDrawingView.getCurrentPoints())
                    drawingView?.setPoints(flashcardDrawingView.getPoints())
                    drawingView?.invalidate()
                }
                setCharacterStrokes(flashcardStrokes!!, characters!![characterIndex], false)
                checkFlashcardButtons()
            }
        }
    }

    /**
     * Speaks the marker-free transcription through the shared Japanese TTS, flushing anything
     * queued. Without TTS, the download message is shown only for a manual request and only once
     * per ApplicationController instance.
     */
    private fun playAudio(automatic: Boolean = false) {
        if (ApplicationController.getInstance().japaneseTtsAvailable == true) {
            val japaneseTts = ApplicationController.getInstance().tts
            japaneseTts?.speak(
                getTranscriptionAudio().toString().replace(
                    "$",
                    ""
                ), TextToSpeech.QUEUE_FLUSH, null, ""
            )
        } else {
            if (!automatic && !ApplicationController.getInstance().downloadPromptShown) {
                ApplicationController.getInstance().downloadPromptShown = true
                Utils.showMessage(getString(R.string.downloadAudio), R.drawable.oops)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (module == Modules.WritingTraining) {
            menu.clear()
            inflater.inflate(R.menu.study_writing_action_menu, menu)
            val itemSound = menu.findItem(R.id.action_audio)
            itemSound.isVisible = !(source?.kanji ?: "")
                .equals("\u3093") && !(source?.kanji ?: "")
                .equals("\u30f3")

            ActionBarHelper.styleMenu(menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Expects the arguments "source", "module" and "isFlashcards". "module" must be present
     * because its cast is not nullable, while a missing "isFlashcards" defaults to false.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        instance = this
        source = arguments?.getSerializable("source") as? WordEntry
        module = arguments?.getSerializable("module") as Modules
        isFlashcards = arguments?.getSerializable("isFlashcards") as? Boolean ?: false
        word = (source?.kanji ?: "").replace("$", "")

        if (module == Modules.WritingTraining) {
            Utils.logEvent("item_writing", "word", word)
        } else {
            Utils.logEvent("writing", "word", word)
        }
        setCurrentView(inflater.inflate(R.layout.study_writing, container, false))
        activity = requireActivity() as CustomActivity
        drawerLayout = getCurrentView()?.findViewById(R.id.drawer_layout)
        settings = getCurrentView()?.findViewById(R.id.settings)
        settings?.setDrawerLayout(drawerLayout)
        settings?.setFor(1)
        progressBarDelay = getCurrentView()?.findViewById(R.id.progress_bar_delay)

        chronometer = getCurrentView()?.findViewById(R.id.chronometer)
        chronometer?.setOnChronometerTickListener {
            onChronometerTickHandler()
        }
        cardViewTranslation = getCurrentView()?.findViewById(R.id.card_view_translation)
        cardViewDrawing = getCurrentView()?.findViewById(R.id.card_view_drawing)

        drawingView = getCurrentView()?.findViewById(if (!isFlashcards) R.id.drawing_view else R.id.drawing_view_flashcard)
        layoutMain = getCurrentView()?.findViewById(R.id.layout_main)
        layoutProgress = getCurrentView()?.findViewById(R.id.layout_progress)
        textViewProgress = getCurrentView()?.findViewById(R.id.text_view_progress)
        progressBar = getCurrentView()?.findViewById(R.id.progress_bar)
        // Ten progress units per repetition, matching the steps of 10 in preCompleted and the
        // division in setTitle.
        progressBar?.progressMax = (ApplicationController.getInstance().preferences.trainingRepetitions * 10).toFloat()
        textViewContinue = getCurrentView()?.findViewById(R.id.label_continue)
        layoutProgressErrors = getCurrentView()?.findViewById(R.id.layout_progress_errors)
        textViewProgressErrors =
            getCurrentView()?.findViewById(R.id.text_view_progress_errors)
        progressBarErrors = getCurrentView()?.findViewById(R.id.progress_bar_errors)
        layoutProgressCount = getCurrentView()?.findViewById(R.id.layout_progress_count)
        textViewProgressCount = getCurrentView()?.findViewById(R.id.text_view_progress_count)
        progressBarCount = getCurrentView()?.findViewById(R.id.progress_bar_count)
        textViewTranscriptions = getCurrentView()?.findViewById(R.id.text_view_transcriptions)

        frameDetectionButtons = getCurrentView()?.findViewById(R.id.frame_detection_buttons)
        buttonCorrect = getCurrentView()?.findViewById(R.id.button_correct)
        ViewCompat.setElevation(
            buttonCorrect!!,
            if (Utils.hasLargeCorners(getContext())) 14f else 7f
        )
        buttonCorrect?.setOnClickListener { onCorrectClicked(this) }

        buttonIncorrect = getCurrentView()?.findViewById(R.id.button_incorrect)
        ViewCompat.setElevation(
            buttonIncorrect!!,
            if (Utils.hasLargeCorners(getContext())) 14f else 7f
        )
        buttonIncorrect?.setOnClickListener { onIncorrectClicked(this) }

        imageRight = getCurrentView()?.findViewById(R.id.image_view_audio)
        textViewHelp = getCurrentView()?.findViewById(R.id.text_view_help)
        frameBackgroundTranslation1 =
            getCurrentView()?.findViewById(R.id.frame_background_translation_1)
        frameBackgroundTranslation2 =
            getCurrentView()?.findViewById(R.id.frame_background_translation_2)
        frameTranslation = getCurrentView()?.findViewById(R.id.frame_translation)
        separatorTranslation = getCurrentView()?.findViewById(R.id.separator_translation)
        frameBackgroundDrawing = getCurrentView()?.findViewById(R.id.frame_background_drawing)

        imageViewHand = getCurrentView()?.findViewById(
            if (!isFlashcards) R.id.image_view_hand else R.id.image_view_hand_flashcard
        )
        imageViewHand?.setVisibility(8)

        frameFlashcards = getCurrentView()?.findViewById(R.id.frame_flashcards)
        frameFlashcardButtons =
            getCurrentView()?.findViewById(R.id.frame_flashcard_buttons)
        flashcardStrokes = getCurrentView()?.findViewById(R.id.flashcard_strokes)
        if (isFlashcards) {
            frameFlashcards?.setVisibility(0)
            frameFlashcardButtons?.setVisibility(0)
        }

        buttonPreviousFlashcard =
            getCurrentView()?.findViewById(R.id.button_previous_flashcard)
        buttonPreviousFlashcard?.setOnClickListener { onPreviousFlashcardClicked(this) }
        buttonPreviousFlashcard?.setAlpha(0.5f)

        buttonNextFlashcard = getCurrentView()?.findViewById(R.id.button_next_flashcard)
        buttonNextFlashcard?.setOnClickListener { onNextFlashcardClicked(this) }
        // A one-character word has nothing to step to, so the next button starts dimmed.
        if (word.length == 1) {
            buttonNextFlashcard?.setAlpha(0.5f)
        }

        buttonFlipFlashcard =
            getCurrentView()?.findViewById(R.id.button_flip_flashcard)
        // When front_ is true, the card shows the back side: the characters, the stroke tiles, the
        // "back" label and transcriptions as set by showTranscriptions. Otherwise it restores the
        // question side with transcriptions hidden.
        flipAnimation = FlipAnimation { front_: Boolean ->
            if (front_) {
                frameFlashcards?.setVisibility(8)
                placeholders.forEach { holder -> holder.setShowChinese(true) }

                flashcardStrokes?.setVisibility(0)
                buttonFlipFlashcard?.setText(
                    Utils.getLabel(
                        getContext(),
                        R.string.study_back
                    )
                )

                if (ApplicationController.getInstance().preferences.showTranscriptions) {
                    textViewTranscriptions?.setAlpha(1.0f)
                    textViewTranscriptions?.setVisibility(0)
                } else {
                    textViewTranscriptions?.setAlpha(0.0f)
                    textViewTranscriptions?.setVisibility(8)
                }
            } else {
                frameFlashcards?.setVisibility(0)
                placeholders.forEach { holder -> holder.setShowChinese(false) }

                flashcardStrokes?.setVisibility(8)
                buttonFlipFlashcard?.setText(
                    Utils.getLabel(
                        getContext(),
                        R.string.study_flip
                    )
                )

                textViewTranscriptions?.setAlpha(0.0f)
                textViewTranscriptions?.setVisibility(8)
            }
        }
        flipAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                buttonFlipFlashcard?.setEnabled(true)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        buttonFlipFlashcard?.setOnClickListener { onFlipButtonClicked(this) }
        // In flashcard mode, tapping the card or its text also flips it.
        if (isFlashcards) {
            textViewTranscriptions?.setAlpha(0.0f)
            textViewTranscriptions?.setVisibility(8)

            cardViewTranslation?.setOnClickListener { onFlipButtonClicked(this) }
            getCurrentView()?.findViewById<TextView>(R.id.text_view_translation)
                ?.setOnClickListener { onFlipButtonClicked(this) }
        }

        buttonCancelStrokes = getCurrentView()?.findViewById(R.id.button_cancel_strokes)
        ViewCompat.setBackgroundTintList(
            buttonCancelStrokes!!,
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.transparent
            )
        )
        ViewCompat.setElevation(buttonCancelStrokes!!, 0f)
        buttonCancelStrokes?.setOnClickListener { onCancelStrokesClicked(this) }
        buttonClearStrokes = getCurrentView()?.findViewById(R.id.button_clear_strokes)

        ViewCompat.setBackgroundTintList(
            buttonClearStrokes!!,
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.transparent
            )
        )
        ViewCompat.setElevation(buttonClearStrokes!!, 0f)
        buttonClearStrokes?.setOnClickListener { onClearStrokesClicked(this) }

        // Training gets its own toolbar as the action bar, and its close icon finishes the
        // activity. Other modules hide the toolbar and progress and lock the settings drawer
        // closed.
        if (module == Modules.WritingTraining) {
            activity?.setSupportActionBar(getCurrentView()?.findViewById(R.id.toolbar))
            toolbar = getCurrentView()?.findViewById(R.id.toolbar)
            toolbar?.setTitle(requireContext().getResources().getString(R.string.writing))

            val actionBar = activity?.getSupportActionBar()
            actionBar?.setDisplayHomeAsUpEnabled(true)
            activity?.setTitle(toolbar?.title ?: "")

            toolbar?.setNavigationIcon(R.drawable.ic_close_filled)
            toolbar?.setNavigationOnClickListener { activity?.finish() }

            setTitle(0)
        } else {
            getCurrentView()?.findViewById<AppBarLayout>(R.id.toolbar_layout)
                ?.setVisibility(8)
            layoutProgress?.setVisibility(8)
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        // loadCharacters must run before loadCharacter, since it fills characters and, through
        // setTranslation, placeholders and word.
        setColors()
        loadCharacters()
        loadCharacter(true)

        // Training adjusts the action bar for the current orientation, which also resizes the
        // drawing area, then enables the options menu.
        if (module == Modules.WritingTraining) {
            if (activity != null) {
                val configuration = requireActivity().getResources().configuration
                setActionBarVisibility(configuration)
            }
            setHasOptionsMenu(true)
        }

        return getCurrentView()!!
    }

    /**
     * Logs and handles reset, settings and audio. It returns true for every item, including ones
     * it does not handle.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.action_reset) {
            Utils.logEvent("item_writing", "reset", source?.kanji ?: "")
            reset()
        } else if (item.itemId == R.id.action_settings) {
            Utils.logEvent("item_writing", "settings", "")
            drawerLayout?.openDrawer(Gravity.RIGHT)
        } else if (item.itemId == R.id.action_audio) {
            Utils.logEvent("item_writing", "audio", currentDrawingStudy.kanji)
            playAudio(false)
        }
        return true
    }

    override fun onSaveInstanceState(bundle: Bundle) {
    }

    /**
     * Stops the timer and replaces the host callbacks with no-ops, so delayed runnables that still
     * fire after destruction call nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) {
            instance = null
        }
        this.stopChronometer()
        this.readyStep = {}
        this.nextStep = {}
        this.preNextStep = {}
    }

    /**
     * Stopping the timer here keeps the chronometer from ticking while the fragment is not
     * visible.
     */
    override fun onStop() {
        super.onStop()
        this.stopChronometer()
    }

    /**
     * Restarts a training run: progress 0, drawing re-enabled and reset, index 0.
     * loadCharacter(false) then sizes the drawing view immediately, since layout has already
     * happened.
     */
    fun reset() {
        this.progressBar?.let { Utils.setProgressValue(it, 0) }
        setTitle(0)
        this.drawingView?.let { it.setShowWriting(ApplicationController.getInstance().preferences.showTranscriptionsTraining) }
        this.drawingView?.setEnabled(true)
        this.drawingView?.reset(false, this.word.length > 1, true)
        this.characterIndex = 0
        loadCharacter(false)
    }

    /**
     * Portrait shows the translation card. Landscape hides it and, on phones only, hides the
     * action bar and goes fullscreen. Both then resize the drawing area without passing a
     * character.
     */
    fun setActionBarVisibility(newConfig: Configuration) {
        this.activity?.getSupportActionBar()?.show()
        this.activity?.getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val compounds = this.getCurrentView()?.findViewById<CardView>(R.id.card_view_translation)
            compounds?.setVisibility(0)
            setDrawingView()
        } else {
            if (!Utils.isTablet()) {
                activity?.getSupportActionBar()?.hide()
                activity?.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            val compounds = this.getCurrentView()?.findViewById<CardView>(R.id.card_view_translation)
            compounds?.setVisibility(8)
            setDrawingView()
        }
    }

    /**
     * With coloredBackgrounds on, the decorative frames are shown and the translation area uses
     * plain colours. With it off, the frames are hidden and drawables are used. Drawing refresh
     * errors are only logged.
     */
    fun setColors() {
        if (ApplicationController.getInstance().preferences.coloredBackgrounds == true) {
            frameBackgroundTranslation1?.setVisibility(0)
            frameBackgroundTranslation2?.setVisibility(0)

            frameTranslation?.setBackgroundResource(0)
            separatorTranslation?.setBackgroundResource(0)
            separatorTranslation?.setBackgroundColor(
                Utils.getColor(
                    getContext(),
                    R.color.md_theme_light_tertiary
                )
            )
            separatorTranslation?.setAlpha(0.1f)

            frameBackgroundDrawing?.setVisibility(0)
        } else {
            frameBackgroundTranslation1?.setVisibility(8)
            frameBackgroundTranslation2?.setVisibility(8)

            frameTranslation?.setBackgroundResource(R.drawable.background_translation_white)
            separatorTranslation?.setBackgroundResource(R.drawable.separator_translation)
            separatorTranslation?.setAlpha(1.0f)

            frameBackgroundDrawing?.setVisibility(8)
        }

        try {
            drawingView?.setBackgroundColor()
            invalidateDrawingView()
        } catch (ex: Exception) {
            Utils.debugLog("SET COLORS WRITING FRAGMENT: " + ex.message)
        }
    }

    /**
     * Toggles a text view showing the current character's symbol. loadCharacter hides it again for
     * each new character.
     */
    fun showHelp() {
        Utils.debugLog("SHOWING HELP")
        val character = this.character
        if (character != null) {
            Utils.debugLog("SHOWING HELP: " + character.symbol)
            textViewHelp?.setText(character.symbol)
            if (textViewHelp != null && textViewHelp?.getVisibility() == 0) {
                textViewHelp?.setVisibility(8)
            } else {
                textViewHelp?.setVisibility(0)
            }
        }
    }
}
