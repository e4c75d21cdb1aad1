/*
 * Runs a tone quiz over each character of a word. For every character the learner either taps one
 * of five tone buttons or, when drawingOnly is set, works in a DrawingView, and the answer is
 * checked against the tone digits of that character's reading. onCreateView loads the word's
 * entries, builds one CharacterToneView placeholder per character and starts the first character.
 * After that, checkTone or the drawing view's callbacks go through preCompleted and then
 * completed, which either advance characterIndex and reload or report the word to the host through
 * preNextStep and nextStep. The error flags, the placeholders list and characterIndex are shared
 * across these steps, an optional chronometer marks answers as late, and the word's audio is
 * played from raw resources with TTS for some readings.
 */
package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.reading.PlaybackHelper
import com.calderix.japaneseguru.ui.study.classes.DrawingView
import com.calderix.japaneseguru.ui.study.classes.WriterCharacter
import app.database.EasingInterpolator
import app.database.WordEntry
import graphics.DrawableUtils
import helpers.ConjugationTextHelper
import org.json.JSONObject
import kotlin.jvm.internal.Ref

class ToneFragment : CustomFragment() {
    /**
     * Called by completed() once the last character is finished, with true if any character had a
     * wrong tone, drawing errors or a late answer; onDestroy resets it to a no-op.
     */
    var nextStep: (error: Boolean) -> Unit = { }
    /**
     * Called by preCompleted() for the last character, before the answer delay runs out, with the
     * same accumulated error flag that nextStep later gets.
     */
    var preNextStep: (error: Boolean) -> Unit = { }
    /**
     * Starts as the source entry's kanji and is replaced in setTranslation by the kanji of the
     * entry Utils.selectStudy picks, which the per-character loops then use.
     */
    private var word: String = ""
    private var sourceItem: WordEntry = WordEntry()
    private var source: WordEntry? = null
    private var characterIndex: Int = 0
    /**
     * For a word of several characters this holds one entry per character, with a blank WordEntry
     * where no study was found, so characterIndex indexes it directly; for a one-character word it
     * holds every study found for that character.
     */
    private var characters: MutableList<WordEntry>? = null
    private var character: WriterCharacter? = null
    private var drawingView: DrawingView? = null
    /**
     * One view per character of word, in order, filled by setTranslation; characterIndex indexes
     * this list as well.
     */
    private val placeholders: ArrayList<CharacterToneView> = ArrayList()

    /**
     * Sticky for the whole word: once set by a wrong tone, a drawing error or a late answer, it
     * stays true, because loadCharacter recomputes it from the error flags already stored on the
     * placeholders.
     */
    private var error: Boolean = false
    private var frameToneButtons: FrameLayout? = null
    private var buttonTone1: Button? = null
    private var frameButtonTone1: FrameLayout? = null
    private var buttonTone2: Button? = null
    private var frameButtonTone2: FrameLayout? = null
    private var buttonTone3: Button? = null
    private var frameButtonTone3: FrameLayout? = null
    private var buttonTone4: Button? = null
    private var frameButtonTone4: FrameLayout? = null
    private var buttonTone5: MaterialButton? = null
    private var currentDrawingStudy: WordEntry = WordEntry()
    /**
     * Tone digits 1 to 5 of the current character's transcription, in order, for example "3" for
     * one reading or "34" for two; set in loadCharacter.
     */
    private var correctToneNumber: String = ""
    private var frameDrawTone: LinearLayout? = null
    private var textViewContinue: TextView? = null
    private var cardViewTranslation: CardView? = null
    private var cardViewDrawing: CardView? = null

    private var delayHard = false
    private var delayEnabled = false
    private var progressBarDelay: RoundCornerProgressBar? = null
    private var chronometer: Chronometer? = null
    /**
     * Set when the timer bar fills; while it is true, loadCharacter does not restart the
     * chronometer for later characters.
     */
    private var delayError = false
    /**
     * Result of the latest tone tap only, unlike error, which covers the whole word.
     */
    private var currentError = false
    /**
     * Time of the last accepted tone tap; taps that come within 1000 ms of it are ignored.
     */
    private var lastClickTime = 0L

    private var layoutMain: FrameLayout? = null

    /**
     * Disables all five buttons first so that a second tap can't be graded while the answer is
     * shown.
     */
    private fun checkTone(tone: Int, buttonColor: Button) {
        buttonTone1?.isEnabled = false
        buttonTone2?.isEnabled = false
        buttonTone3?.isEnabled = false
        buttonTone4?.isEnabled = false
        buttonTone5?.isEnabled = false
        // A tap counts as correct if its digit is any of the reading's tone digits, so with
        // correctToneNumber "34" both tone 3 and tone 4 pass.
        val correct: Boolean = correctToneNumber.contains(tone.toString())
        if (correct) {
            // The view that gets coloured is the frame around buttons 1 to 4, but for tone 5 it is
            // the MaterialButton itself.
            val button: View =
                when (tone) {
                    1 -> frameButtonTone1
                    2 -> frameButtonTone2
                    3 -> frameButtonTone3
                    4 -> frameButtonTone4
                    else -> buttonTone5
                } as View
            button.setBackgroundColor(Utils.resolveColor(context, R.color.success))
            currentError = false
        } else {
            val button: View =
                when (tone) {
                    1 -> frameButtonTone1
                    2 -> frameButtonTone2
                    3 -> frameButtonTone3
                    4 -> frameButtonTone4
                    else -> buttonTone5
                } as View
            button.setBackgroundColor(Utils.resolveColor(context, R.color.failure))
            // On a wrong tap, the button for the last tone digit is marked as the right one: with
            // "34" and a tap on 1, frame 1 turns the failure colour and frame 4 the success
            // colour.
            val correctButton: View =
                when (correctToneNumber.last().toString()) {
                    "1" -> frameButtonTone1
                    "2" -> frameButtonTone2
                    "3" -> frameButtonTone3
                    "4" -> frameButtonTone4
                    else -> buttonTone5
                } as View
            correctButton.setBackgroundColor(Utils.resolveColor(context, R.color.success))
            error = true
            currentError = true
        }

        // Maps the last tone digit to a position in the buttons list below; any digit other than 1
        // to 4 lands on tone 5.
        val index: Int =
            when (correctToneNumber.last().toString()) {
                "1" -> 0
                "2" -> 1
                "3" -> 2
                "4" -> 3
                else -> 4
            }
        val buttons: List<View?> =
            listOf(
                frameButtonTone1,
                frameButtonTone2,
                frameButtonTone3,
                frameButtonTone4,
                buttonTone5,
            )
        // Every button except the one for the last tone digit is dimmed to 40% alpha; completed()
        // restores alpha to 1 for the next character.
        for ((i, btn) in buttons.withIndex()) {
            if (i != index) {
                btn?.alpha = 0.4f
            }
        }

        // preCompleted() records the result and updates the placeholders at once, while
        // completed() runs only after the delay below, so the coloured answer stays on screen in
        // the meantime.
        preCompleted()
        textViewContinue?.visibility = View.GONE

        // Delay level 0 gives 500 ms, 2 gives 1500 ms, and anything else 1000 ms. The extra
        // buffer adds 300 ms: level 2 plus buffer waits 1800 ms, and without the buffer
        // completed() waits the base delay.
        val baseDelay: Long =
            when (ApplicationController.instance.preferences.delayLevel) {
                0 -> 500
                2 -> 1500
                else -> 1000
            }
        val fadeOutDelay: Long =
            if (ApplicationController.instance.preferences.delayExtraBuffer) baseDelay + 300 else baseDelay
        currentView?.postDelayed({ completed() }, fadeOutDelay)
    }

    /**
     * The word ends when characterIndex reaches the last position of the source entry's kanji; for
     * a three-character source that is index 2, and nextStep then gets the accumulated error flag.
     */
    private fun completed() {
        if (characterIndex == (source?.kanji ?: "").length - 1) {
            nextStep(error)
        } else {
            // Moving on reloads the next character; loadCharacter skips entries whose kanji is
            // empty by advancing again.
            characterIndex++
            loadCharacter()
            // In drawing mode the tone buttons are hidden, so only button mode needs this reset.
            if (!ApplicationController.instance.preferences.drawingOnly) {
                // Buttons 1 and 3 get button_selector_1 and buttons 2 and 4 get button_selector,
                // replacing the solid success or failure colour set in checkTone; tone 5 goes back
                // to colorGray.
                frameButtonTone1?.background = DrawableUtils.getDrawable(requireContext(), R.drawable.button_selector_1)
                frameButtonTone1?.alpha = 1.0f
                frameButtonTone2?.background = DrawableUtils.getDrawable(requireContext(), R.drawable.button_selector)
                frameButtonTone2?.alpha = 1.0f
                frameButtonTone3?.background = DrawableUtils.getDrawable(requireContext(), R.drawable.button_selector_1)
                frameButtonTone3?.alpha = 1.0f
                frameButtonTone4?.background = DrawableUtils.getDrawable(requireContext(), R.drawable.button_selector)
                frameButtonTone4?.alpha = 1.0f
                buttonTone5?.setBackgroundColor(Utils.resolveColor(context, R.color.colorGray))
                buttonTone5?.alpha = 1.0f

                // Re-enables the five buttons that checkTone disabled.
                buttonTone1?.isEnabled = true
                buttonTone2?.isEnabled = true
                buttonTone3?.isEnabled = true
                buttonTone4?.isEnabled = true
                buttonTone5?.isEnabled = true
            }
        }
    }

    /**
     * firstTime is true only for the call from onCreateView, where setting up the drawing view has
     * to wait for layout.
     */
    private fun loadCharacter(firstTime: Boolean = false) {
        // An entry with empty kanji, such as the blank entry loadCharacters adds for a character
        // with no study, is skipped by moving to the next index and returning.
        if (characters!![characterIndex].kanji.isEmpty()) {
            characterIndex++
            loadCharacter()
            return
        }
        // Recomputes the word's error from the placeholders already marked, so errors from earlier
        // characters carry over to this one.
        error = placeholders.any { it.error }
        updatePlaceholders(characterIndex)
        // The focus request is posted, so it runs after the highlight update and asks the
        // placeholder's parent to bring the current placeholder into view.
        currentView?.post {
            placeholders[characterIndex]
                .parent
                ?.requestChildFocus(placeholders[characterIndex], placeholders[characterIndex])
        }
        // The character's data comes from meaningText parsed as JSON; a JSONException here
        // propagates out of loadCharacter.
        character =
            WriterCharacter(characters!![characterIndex].kanji, JSONObject(characters!![characterIndex].meaningText))

        // Once the timer has run out, the settings are not reread and the chronometer is not
        // restarted for the rest of the word.
        if (!delayError) {
            delayHard = ApplicationController.instance.preferences.delayHard
            delayEnabled = ApplicationController.instance.preferences.delayEnabled
            if (ApplicationController.instance.preferences.delayEnabled) {
                startChronometer()
            }
        }

        // Keeps only the digits 1 to 5 from the placeholder's tone transcription, in order: "hao3"
        // gives "3", and the two readings "hao3" and "hao4" give "34".
        val transcriptionNumbers: String = placeholders[characterIndex].transcriptionToneNumber
        var transcriptionNumbersTone = ""
        for (i in transcriptionNumbers.indices) {
            val character: Char = transcriptionNumbers[i]
            if (character.toString() == "1") {
                transcriptionNumbersTone += "1"
            } else if (character.toString() == "2") {
                transcriptionNumbersTone += "2"
            } else if (character.toString() == "3") {
                transcriptionNumbersTone += "3"
            } else if (character.toString() == "4") {
                transcriptionNumbersTone += "4"
            } else if (character.toString() == "5") {
                transcriptionNumbersTone += "5"
            }
        }

        correctToneNumber = transcriptionNumbersTone

        // In onCreateView the view has not been laid out yet, so setDrawingView, which sizes
        // itself from currentView's width and height, is delayed by 100 ms; exceptions from
        // setting up the drawing view are ignored in both branches.
        if (firstTime) {
            currentView?.postDelayed(
                {
                    try {
                        setDrawingView(character)
                    } catch (_: Exception) {
                    }
                },
                100L,
            )
        } else {
            try {
                setDrawingView(character)
            } catch (_: Exception) {
            }
        }

        // Resets the drawing view's error count so that preCompleted judges this character alone.
        drawingView?.errors = 0
        // Rewires the drawing callbacks to this fragment each time a character is loaded.
        setCompleted()
    }

    /**
     * For a one-character word every study from searchStudies is kept; for a longer word each
     * character is searched on its own and only its first match is kept.
     */
    private fun loadCharacters() {
        if (word.length == 1) {
            characters =
                ApplicationController.instance.database
                    .searchStudies(word, false, true)
                    .toMutableList()
        } else {
            characters = ArrayList()
            for (i in word.indices) {
                val studyDrawing: List<WordEntry> =
                    ApplicationController.instance.database.searchStudies(word[i].toString(), false, true)
                if (studyDrawing.isNotEmpty()) {
                    characters?.add(studyDrawing.first())
                } else {
                    // A blank entry keeps the list the same length as word, so characters[i] still
                    // matches word[i].
                    characters?.add(WordEntry())
                }
            }
        }

        // setTranslation gets the list only for a one-character word; for longer words it searches
        // again with the source kanji.
        setTranslation(currentView!!, if (word.length == 1) characters else null)
    }

    /**
     * Runs on each chronometer tick: the whole seconds since the chronometer base, modulo 60,
     * drive the delay bar.
     */
    private fun onChronometerTickHandler() {
        val time: Long = SystemClock.elapsedRealtime()
        val seconds: Long = (time - chronometer!!.base) / 1000
        val displaySeconds: Int = (seconds % 60).toInt()
        Utils.animateProgress(progressBarDelay!!, displaySeconds)
        // The colour steps up as the bar fills. With a max of 4, warning starts at 1.6 s, so at
        // the 2 s tick, and warning2 at about 2.67 s, so at the 3 s tick. With a max of 3 the bar
        // goes straight to warning2 at 2 s.
        if (displaySeconds.toDouble() >= (progressBarDelay?.max ?: 0f) / 1.5) {
            progressBarDelay?.setProgressColor(Utils.resolveColor(context, R.color.warning2))
        } else if (displaySeconds.toDouble() >= (progressBarDelay?.max ?: 0f) / 2.5) {
            progressBarDelay?.setProgressColor(Utils.resolveColor(context, R.color.warning))
        }
        // The full-bar check runs 300 ms after the tick and only while delayEnabled; when progress
        // has reached max, delayError is set and the chronometer stops, which also stops further
        // ticks.
        currentView?.postDelayed({
            if (delayEnabled) {
                if ((progressBarDelay?.progress ?: 0f) >= (progressBarDelay?.max ?: 0f)) {
                    delayError = true
                    chronometer?.stop()
                }
            }
        }, 300L)
    }

    /**
     * Reapplies the display settings: the placeholders update their transcription visibility, the
     * drawing view updates its stroke width, and the answer area is sized again.
     */
    fun invalidateDrawingView() {
        placeholders.forEach {
            it.transcriptionVisibility()
        }
        drawingView?.setStrokeWidth()
        setDrawingView(character)
        // Read as: delayEnabled changed, or the delay is on and delayHard changed. In either case
        // the timer restarts from zero with the new max, or is hidden when the delay is now off.
        if (delayEnabled != ApplicationController.instance.preferences.delayEnabled ||
            ApplicationController.instance.preferences.delayEnabled &&
            delayHard != ApplicationController.instance.preferences.delayHard
        ) {
            delayEnabled = ApplicationController.instance.preferences.delayEnabled
            delayHard = ApplicationController.instance.preferences.delayHard
            if (delayEnabled) {
                stopChronometer()
                startChronometer()
            } else {
                stopChronometer()
            }
        }
        // Posted so that the drawing view redraws after the layout changes above.
        currentView?.post { drawingView?.invalidate() }
    }

    /**
     * Static entry points for Java callers; each one forwards to members of the fragment it is
     * given.
     */
    companion object {
        /**
         * Set in onCreateView and cleared in onDestroy only if it still points at the same
         * fragment, so an older fragment being destroyed does not clear a newer one's reference.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: ToneFragment? = null

        @JvmStatic
        fun onChronometerTick(fragment: ToneFragment, chronometer: Chronometer) {
            fragment.onChronometerTickHandler()
        }

        // Java click listeners reach the tone buttons through their own handlers.
        @JvmStatic
        fun onToneOneClick(fragment: ToneFragment, view: View) {
            fragment.buttonTone1?.performClick()
        }

        @JvmStatic
        fun onToneTwoClick(fragment: ToneFragment, view: View) {
            fragment.buttonTone2?.performClick()
        }

        @JvmStatic
        fun onToneThreeClick(fragment: ToneFragment, view: View) {
            fragment.buttonTone3?.performClick()
        }

        @JvmStatic
        fun onToneFourClick(fragment: ToneFragment, view: View) {
            fragment.buttonTone4?.performClick()
        }

        @JvmStatic
        fun onToneFiveClick(fragment: ToneFragment, view: View) {
            fragment.buttonTone5?.performClick()
        }

        /** The next character, or the next step after the last one. */
        @JvmStatic
        fun completeAfterTone(fragment: ToneFragment) {
            fragment.completed()
        }

        @JvmStatic
        fun invalidateDrawing(fragment: ToneFragment) {
            fragment.drawingView?.invalidate()
        }

        /** A full timer bar marks the answer as too late and stops the timer. */
        @JvmStatic
        fun checkDelayExpired(fragment: ToneFragment) {
            // Same check as the one onChronometerTickHandler posts after each tick.
            if (fragment.delayEnabled) {
                if ((fragment.progressBarDelay?.progress ?: 0f) >= (fragment.progressBarDelay?.max ?: 0f)) {
                    fragment.delayError = true
                    fragment.chronometer?.stop()
                }
            }
        }

        /** Brings the placeholder of the current character into view. */
        @JvmStatic
        fun requestPlaceholderFocus(fragment: ToneFragment) {
            // Expects placeholders to already hold an entry at characterIndex, as setTranslation
            // builds them.
            val placeholder = fragment.placeholders[fragment.characterIndex]
            placeholder.parent?.requestChildFocus(placeholder, placeholder)
        }

        @JvmStatic
        fun setDrawingViewPosted(fragment: ToneFragment) {
            try {
                // Exceptions from setting up the drawing view are ignored here, as they are in
                // loadCharacter.
                fragment.setDrawingView(fragment.character)
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        fun applyCharacterToDrawing(character: WriterCharacter, fragment: ToneFragment) {
            fragment.setDrawingView(character)
        }

        /** Fades a placeholder in. */
        @JvmStatic
        fun animatePlaceholderIn(study: CharacterToneView, context: Context) {
            // Same fade that setTranslation uses: alpha goes back to 1, any running animation is
            // cleared, then fade_in runs for 300 ms with EasingInterpolator(0).
            study.alpha = 1.0f
            study.clearAnimation()
            val fadeIn: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            fadeIn.duration = 300
            fadeIn.interpolator = EasingInterpolator(0)
            study.startAnimation(fadeIn)
        }

        /**
         * A reading spoken by text to speech is done: the chain of clips goes on with the next
         * clip, and the listener is removed.
         */
        @JvmStatic
        fun onUtteranceDone(currentAudio: Ref.IntRef, audio: List<*>, fragment: ToneFragment, utteranceId: String?) {
            // currentAudio is a shared Ref.IntRef, so the increment is visible to whoever passed
            // it in; the chain stops at the end of the list or at a clip named de5 or le5.
            currentAudio.element += 1
            if (currentAudio.element < audio.size && audio[currentAudio.element] != "de5" && audio[currentAudio.element] != "le5") {
                fragment.playSound(audio.map { it.toString() }, currentAudio.element)
            }
            ApplicationController.instance.tts?.setOnUtteranceCompletedListener(null)
        }

        @JvmStatic
        fun onPlaySoundCompleted(currentAudio: Ref.IntRef, audio: List<*>, fragment: ToneFragment, utteranceId: String?) =
            onUtteranceDone(currentAudio, audio, fragment, utteranceId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        instance = this
        // A missing "source" argument, or one that is not a WordEntry, gives an empty WordEntry,
        // and its kanji becomes the word.
        sourceItem = (arguments?.getSerializable("source") as? WordEntry) ?: WordEntry()
        source = sourceItem
        word = sourceItem.kanji ?: ""
        Utils.logEvent("tones", "word", word)
        val view: View = inflater.inflate(R.layout.fragment_tone, container, false)
        currentView = view
        progressBarDelay = view.findViewById(R.id.progressBarDelay)
        // Each chronometer tick updates the delay bar through onChronometerTickHandler.
        chronometer =
            currentView
                ?.findViewById<Chronometer>(R.id.chrono)
                ?.apply { setOnChronometerTickListener { onChronometerTickHandler() } }

        cardViewTranslation = currentView?.findViewById(R.id.cardTranslation)
        cardViewDrawing = currentView?.findViewById(R.id.cardDrawing)
        drawingView = view.findViewById(R.id.drawingView)
        textViewContinue = view.findViewById(R.id.textViewContinue)
        frameDrawTone = view.findViewById(R.id.frameDrawTone)
        frameToneButtons = view.findViewById(R.id.frameToneButtons)
        buttonTone1 = view.findViewById(R.id.buttonTone1)
        frameButtonTone1 = view.findViewById(R.id.frameButtonTone1)
        buttonTone2 = view.findViewById(R.id.buttonTone2)
        frameButtonTone2 = view.findViewById(R.id.frameButtonTone2)
        buttonTone3 = view.findViewById(R.id.buttonTone3)
        frameButtonTone3 = view.findViewById(R.id.frameButtonTone3)
        buttonTone4 = view.findViewById(R.id.buttonTone4)
        frameButtonTone4 = view.findViewById(R.id.frameButtonTone4)
        buttonTone5 = view.findViewById(R.id.buttonTone5)
        // All five tone buttons share the same listener shape: a tap within 1000 ms of the last
        // accepted tap is ignored, otherwise the press is animated and checkTone grades that tone
        // digit.
        buttonTone1?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                Utils.animateClick(it)
                checkTone(1, buttonTone1!!)
            }
        }
        buttonTone2?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                Utils.animateClick(it)
                checkTone(2, buttonTone2!!)
            }
        }
        buttonTone3?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                Utils.animateClick(it)
                checkTone(3, buttonTone3!!)
            }
        }
        buttonTone4?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                Utils.animateClick(it)
                checkTone(4, buttonTone4!!)
            }
        }
        buttonTone5?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                Utils.animateClick(it)
                checkTone(5, buttonTone5!!)
            }
        }

        // loadCharacters must run first, because it builds characters and, through setTranslation,
        // the placeholders that loadCharacter indexes.
        loadCharacters()
        loadCharacter(true)

        return view
    }

    /**
     * Stops the timer and frees the media player, with stop and release errors ignored; the host
     * callbacks become no-ops, so any later completed() or preCompleted() call reaches no host.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) {
            instance = null
        }
        stopChronometer()
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (_: Exception) {
        }
        mediaPlayer = null
        nextStep = { }
        preNextStep = { }
    }

    override fun onStop() {
        super.onStop()
        // Hides the bar and stops the chronometer while the fragment is not visible; it starts
        // again only through loadCharacter or invalidateDrawingView.
        stopChronometer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    private var mediaPlayer: MediaPlayer? = null

    /**
     * isAutoplay is true when preCompleted plays the audio by itself; in that case no prompt is
     * shown when audio is unavailable.
     */
    private fun playAudio(isAutoplay: Boolean = false) {
        if (!ApplicationController.instance.audioAvailable) {
            // The download prompt is shown at most once, tracked by audioPromptShown on the
            // application controller, and never for autoplay.
            if (!isAutoplay && !ApplicationController.instance.audioPromptShown) {
                ApplicationController.instance.audioPromptShown = true
                Utils.showToast(getString(R.string.downloadAudio), R.drawable.ic_volume_off)
            }
            return
        }

        try {
            val words = ApplicationController.instance.database.searchStudies(word)
            var text = word
            // extraH ends up as the word's readings joined by "|". With several entries, or a
            // comma or "|" in a single entry, readings from all entries are merged without
            // duplicates, so for example "hao3,hao4" becomes "hao3|hao4".
            val extraH: String =
                when {
                    words.size > 1 ||
                        (words.size == 1 && (words[0].extraH.contains("|") || words[0].extraH.contains(","))) -> {
                        var extras = ""
                        words.forEach {
                            var extra = it.extraH.replace(",", "|")
                            // A trailing "|" is added to a single reading so that splitting always
                            // gives a list; the empty piece this leaves is skipped by the contains
                            // and trim checks.
                            extra = if (!extra.contains("|")) "$extra|" else extra
                            extra.split('|').forEach { x ->
                                if (!extras.contains(x)) {
                                    extras += if (extras.isEmpty()) x else "|$x"
                                }
                            }
                        }
                        extras = if (!extras.contains("|")) "$extras|" else extras
                        // text is rebuilt for TTS. For each reading, the first study found by
                        // findByPinyin adds its logTag followed by the escaped mark; if none is
                        // found, text is reset to the word plus that mark; de5 appends the word
                        // and the mark.
                        text = ""
                        extras.split("|").forEach { x ->
                            if (x.trim().isEmpty()) {
                                return@forEach
                            }
                            text =
                                if (x != "de5") {
                                    val studyDrawing =
                                        ApplicationController.instance.database.findByPinyin(x.trim())
                                    if (studyDrawing.isNotEmpty()) {
                                        text + " " + studyDrawing[0].logTag + "\u3002"
                                    } else {
                                        "$word\u3002"
                                    }
                                } else {
                                    "$text$word\u3002"
                                }
                        }
                        extras
                    }

                    else -> currentDrawingStudy.extraH + "|"
                }

            // For a word of several characters whose joined readings have no audio according to
            // Utils.hasAudio, the built text is spoken with TTS instead; in audio names "u:" is
            // written as "v".
            if (word.length != 1 && !Utils.hasAudio(extraH.replace("|", "").replace("u:", "v").trim())) {
                ApplicationController.instance.tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "")
                return
            }
            val audios = ArrayList<String>()
            // Each non-blank reading becomes one clip name, for example "hao3|hao4|" gives
            // ["hao3", "hao4"].
            extraH.split("|").forEach { if (it.trim().isNotEmpty()) audios.add(it.replace("u:", "v").trim()) }
            playSound(audios)
        } catch (e: Exception) {
            // Any failure, whether from the database or TTS, is logged and no audio plays.
            Utils.logError(e.toString())
        }
    }

    /**
     * Plays audio[index] and chains on to later clips through listeners, calling itself again with
     * the next index.
     */
    private fun playSound(
        audio: List<String>,
        index: Int = 0,
    ) {
        val playAudio: String = audio[index]
        var currentAudio: Int = index

        if (audio[index] != "de5" && audio[currentAudio] != "le5") {
            try {
                // Stops and releases the previous player before a new one is created; errors while
                // releasing are ignored.
                mediaPlayer?.stop()
                mediaPlayer?.release()
            } catch (_: Exception) {
            }

            try {
                mediaPlayer = MediaPlayer()
                // Only a list of more than one clip gets a completion listener. It plays the next
                // clip through playSound, or for de5 or le5 speaks through TTS and resumes the
                // chain from the utterance listener.
                if (audio.size > 1) {
                    mediaPlayer?.setOnCompletionListener {
                        currentAudio += 1
                        if (currentAudio < audio.size) {
                            if (audio[currentAudio] != "de5" && audio[currentAudio] != "le5") {
                                playSound(audio, currentAudio)
                            } else {
                                val speakText: String =
                                    if (audio[currentAudio] != "le5") {
                                        word
                                    } else {
                                        "\u9979"
                                    }
                                ApplicationController.instance.tts?.speak(speakText, TextToSpeech.QUEUE_FLUSH, null, "")

                                ApplicationController.instance.tts?.setOnUtteranceCompletedListener { _ ->
                                    currentAudio += 1
                                    if (currentAudio < audio.size &&
                                        audio[currentAudio] != "de5" &&
                                        audio[currentAudio] != "le5"
                                    ) {
                                        playSound(audio, currentAudio)
                                    }

                                    // The utterance listener removes itself after one call, so a
                                    // later utterance does not restart this chain.
                                    ApplicationController.instance.tts?.setOnUtteranceCompletedListener(null)
                                }
                            }
                        }
                    }
                }

                // Playback starts only after asynchronous preparation finishes. On Android M and
                // later the playback params are adjusted by PlaybackHelper, and failures there are
                // ignored.
                mediaPlayer?.setOnPreparedListener {
                    mediaPlayer?.setVolume(1.0f, 1.0f)
                    val player = mediaPlayer
                    if (player != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            player.playbackParams = PlaybackHelper.adjustParams(player.playbackParams)
                        } catch (_: Exception) {
                        }
                    }
                    mediaPlayer?.start()
                }

                // Clips are raw resources named after the reading with spaces removed; without a
                // context nothing is prepared and nothing plays.
                context?.let { c ->
                    mediaPlayer?.setDataSource(
                        c.applicationContext,
                        Uri.parse("android.resource://${c.packageName}/raw/${playAudio.replace(" ", "")}"),
                    )
                    mediaPlayer?.prepareAsync()
                }
            } catch (e: Exception) {
                Utils.logError(e)
            }
        } else {
            // de5 and le5 are spoken with TTS
            val speakText: String =
                if (audio[currentAudio] != "le5") {
                    word
                } else {
                    "\u9979"
                }
            ApplicationController.instance.tts?.speak(speakText, TextToSpeech.QUEUE_FLUSH, null, "")

            // After the TTS utterance the chain goes on with the next clip unless it is de5 or
            // le5, then the listener removes itself.
            ApplicationController.instance.tts?.setOnUtteranceCompletedListener { _ ->
                currentAudio += 1
                if (currentAudio < audio.size && audio[currentAudio] != "de5" && audio[currentAudio] != "le5") {
                    playSound(audio, currentAudio)
                }

                ApplicationController.instance.tts?.setOnUtteranceCompletedListener(null)
            }
        }
    }

    /**
     * Folds the current character's drawing errors, wrong tone and late answer into the sticky
     * error flag.
     */
    private fun preCompleted() {
        if (!error) {
            error = drawingView!!.errors != 0 || currentError || delayError
        }
        if (characterIndex == (source?.kanji ?: "").length - 1) {
            preNextStep(error)
            // Last character: the last placeholder gets this character's own result rather than
            // the sticky flag and is shown with animation, drawing is disabled, and audio plays if
            // autoPlayAudio is on.
            placeholders.last().error = drawingView!!.errors != 0 || currentError || delayError
            placeholders.last().showAnimate = true
            drawingView?.isEnabled = false
            if (ApplicationController.instance.preferences.autoPlayAudio) {
                playAudio(true)
            }
        } else {
            // Otherwise the current placeholder gets its own result, and
            // updatePlaceholders(characterIndex + 1) reveals it before completed() moves on.
            placeholders[characterIndex].error = drawingView!!.errors != 0 || currentError || delayError
            updatePlaceholders(characterIndex + 1)
        }
    }

    /**
     * The drawing view reports through these callbacks: finishing the scoring stops the timer,
     * then preCompleted and completed follow the same path that checkTone uses.
     */
    private fun setCompleted() {
        drawingView?.scoreCompleted = { stopChronometer() }
        drawingView?.preCompleted = { preCompleted() }
        drawingView?.completed = { completed() }
    }

    /**
     * Sizes the answer area, either the drawing view or the tone buttons, as a square from the
     * shorter side of the root view, and gives the translation card the height that is left.
     */
    private fun setDrawingView(character: WriterCharacter? = null) {
        // Returns without any change if the fragment is not attached to a context.
        val context: Context = context ?: return

        val view: View?
        val params: ViewGroup.LayoutParams?
        if (ApplicationController.instance.preferences.drawingOnly) {
            view = drawingView
            params = view?.layoutParams
        } else {
            view = frameToneButtons
            params = view?.layoutParams
        }
        val widthView: Int = currentView?.width ?: 0
        val heightView: Int = currentView?.height ?: 0
        val margin: Int = Utils.dpToPx(context, 16f).toInt()
        // Example: a 1080 x 1920 view with a 48 px margin gives a size of 1032.
        var size: Int =
            if (widthView > heightView) {
                heightView - margin
            } else {
                widthView - margin
            }

        val linearDrawing = currentView?.findViewById<LinearLayout>(R.id.linearDrawing)
        // On a tablet the square is divided by 1.5 and the three measureButton views are shown.
        if (Utils.isTablet()) {
            size = (size / 1.5).toInt()
            currentView?.findViewById<View>(R.id.measureButton1)?.visibility = View.VISIBLE
            currentView?.findViewById<View>(R.id.measureButton2)?.visibility = View.VISIBLE
            currentView?.findViewById<View>(R.id.measureButton3)?.visibility = View.VISIBLE
        }

        // The square is capped at 1024 px and linearDrawing gets the same width, so the 1032 from
        // the example becomes 1024.
        if (size > 1024) {
            linearDrawing?.layoutParams?.apply { width = 1024 }
            size = 1024
        }

        // A view height of 1 to 1024 px takes another 130 px off the square; a height of 0 skips
        // this step.
        if (heightView in 1..1024) {
            size -= 130
        }

        // The translation card gets the square's width and, as its height, the view height minus
        // the square, minus 40 dp, minus a further 150 dp on tablets: at 3 px per dp, 1920 - 1024
        // - 120 gives 776 px.
        val params2 =
            GridLayout.LayoutParams(
                GridLayout.spec(0, 0f),
                GridLayout.spec(GridLayout.UNDEFINED, 0f),
            ).apply {
                width = size
                height = heightView - size - Utils.dpToPx(context, 40f).toInt() -
                         (if (Utils.isTablet()) Utils.dpToPx(context, 150f).toInt() else 0)
                setGravity(Gravity.CENTER_HORIZONTAL)
            }
        cardViewTranslation?.layoutParams = params2

        // The same LayoutParams object is made square and applied to whichever of the two views is
        // shown.
        params?.width = size
        params?.height = size
        if (!ApplicationController.instance.preferences.drawingOnly) {
            frameToneButtons?.layoutParams = params
            frameToneButtons?.visibility = View.VISIBLE
            drawingView?.visibility = View.GONE
        } else {
            frameToneButtons?.visibility = View.GONE
            drawingView?.visibility = View.VISIBLE
            drawingView?.layoutParams = params
        }

        cardViewTranslation?.apply {
            // Both cards get elevation 14 in a dark theme and 7 otherwise.
            ViewCompat.setElevation(this, if (Utils.isDarkTheme(context)) 14f else 7f)
        }

        cardViewDrawing?.apply {
            ViewCompat.setElevation(this, if (Utils.isDarkTheme(context)) 14f else 7f)
        }

        // In drawing mode the character is handed to the drawing view after its layout pass,
        // together with the tone digits and views it uses; with a null character nothing is
        // passed.
        if (ApplicationController.instance.preferences.drawingOnly) {
            drawingView?.post {
                if (character != null) {
                    frameDrawTone?.visibility = View.VISIBLE
                    drawingView?.tones = true
                    drawingView?.correctToneNumber = correctToneNumber
                    drawingView?.textViewContinue = textViewContinue
                    drawingView?.frameDrawTone = frameDrawTone
                    drawingView?.layoutMain = layoutMain
                    drawingView?.setCurrentCharacter(character, word, characterIndex)
                }
            }
        } else {
            frameDrawTone?.visibility = View.GONE
        }
    }

    /**
     * Fills the translation card and builds the placeholders; it is called once, from
     * loadCharacters.
     */
    private fun setTranslation(
        view: View,
        drawingStudies: List<WordEntry>?,
    ) {
        val context: Context = context ?: return

        val studies: List<WordEntry> =
            drawingStudies ?: ApplicationController.instance.database.searchStudies(source!!.kanji)

        // word is replaced by the selected study's kanji, which the per-character loops below and
        // later code use.
        currentDrawingStudy = Utils.selectStudy(studies)
        currentDrawingStudy.debugMode = true
        word = currentDrawingStudy.kanji
        // Each study takes the source's flagged state and is added to siblings under its
        // extraNote; the first study for a key is kept.
        studies.forEach {
            it.flagged = source != null && source!!.flagged
            if (!currentDrawingStudy.siblings.containsKey(it.extraNote)) {
                currentDrawingStudy.siblings[it.extraNote] = it
            }
        }
        // In the summary, the word is replaced by "~".
        val summary: String =
            currentDrawingStudy
                .buildHtmlSummary(context)
                .replace(word, "~")
        // Counts the escaped marker character; if it occurs exactly once it is removed, and two or
        // more are kept.
        var matchCount = 0
        for (i in summary.indices) {
            if (summary[i].toString() == "\u2022") {
                matchCount++
            }
        }
        val summaryRegex = if (matchCount == 1) summary.replace("\u2022", "") else summary
        val originalString = summaryRegex.replace("\u2022", "\u2022")
        var summaryFormat = originalString
        // A non-blank meaningSelected replaces the whole summary with that text in the liteBlue
        // font.
        if (currentDrawingStudy.meaningSelected.trim().isNotEmpty()) {
            summaryFormat =
                buildString {
                    append("<font color='")
                    append(Utils.colorHex(context, R.color.liteBlue))
                    append("' size='20em'>")
                    append(currentDrawingStudy.meaningSelected)
                    append("</font>")
                }
        }

        // When the note has lines and showExtraNote is on, the note goes before or after the
        // summary according to noteFirst, with the word replaced by "~" and line breaks turned
        // into <br>, separated by a row of the escaped characters.
        if (ConjugationTextHelper.countLines(currentDrawingStudy.note) > 0) {
            if (ApplicationController.instance.preferences.showExtraNote) {
                val linesString =
                    if (ApplicationController.instance.preferences.noteFirst) {
                        currentDrawingStudy.note
                            .replace(word, "~")
                            .replace("\n", "<br>")
                            .replace("\r", "<br>") +
                            "<br>\u23af\u23af\u23af\u23af\u23af<br>" +
                            summaryFormat
                    } else {
                        summaryFormat +
                            "<br>\u23af\u23af\u23af\u23af\u23af<br>" +
                            currentDrawingStudy.note
                                .replace(word, "~")
                                .replace("\n", "<br>")
                                .replace("\r", "<br>")
                    }
                summaryFormat = linesString
            }
        }
        val textView: TextView = view.findViewById(R.id.textViewTranslation)
        textView.text = Utils.fromHtml(summaryFormat)
        // The text is left-aligned when the full summary contains the escaped numbering character.
        if (currentDrawingStudy.buildHtmlSummary(context).contains('\u2460')) {
            textView.gravity = Gravity.START
        }
        val placeholdersLayout: LinearLayout? = currentView?.findViewById(R.id.placeholders)
        val meaningPinyin = ArrayList<String>()
        val meaningEnglish = ArrayList<String>()
        val extraH = ArrayList<String>()
        // Collects readings from each sibling into meaningPinyin, meaningEnglish (with tones
        // removed) and extraH, each without duplicates; displayMode 0 picks meaningCached and any
        // other mode cachedMeaning.
        @Suppress("UNCHECKED_CAST")
        (currentDrawingStudy.siblings as Map<String, WordEntry>).forEach {
            var meaningText: String =
                (
                    if (ApplicationController.instance.preferences.displayMode ==
                        0
                    ) {
                        it.value.meaningCached
                    } else {
                        it.value.cachedMeaning
                    }
                ).trim()
            var extraHText: String = it.value.extraH.trim()
            // With a single sibling whose meaning lists readings as " , ", and a kanji without the
            // escaped comma, the readings are turned into a "|" separated list so they split
            // below.
            if (currentDrawingStudy.siblings.size == 1 &&
                meaningText.contains(" , ") && !meaningText.contains("|") &&
                !currentDrawingStudy.kanji.contains("\uff0c")
            ) {
                meaningText = meaningText.replace(" , ", "|")
                extraHText = extraHText.replace(" , ", "|")
            }
            // A single reading adds one entry to each of the three lists, but only when the
            // reading is new; a "|" list adds each new part, and extraH parts are checked for
            // duplicates on their own.
            if (!meaningText.contains("|")) {
                if (!meaningPinyin.contains(meaningText)) {
                    meaningPinyin.add(meaningText)
                    meaningEnglish.add(
                        Utils.removeTones(meaningText),
                    )
                    extraH.add(extraHText)
                }
            } else {
                meaningText.split("|").forEach { x ->
                    val meaningTrim = x.trim()
                    if (!meaningPinyin.contains(meaningTrim)) {
                        meaningPinyin.add(meaningTrim)
                        meaningEnglish.add(
                            Utils.removeTones(x.trim()),
                        )
                    }
                }
                extraHText.split("|").forEach { x ->
                    val extraHTrim = x.trim()
                    if (!extraH.contains(extraHTrim)) {
                        extraH.add(extraHTrim)
                    }
                }
            }
        }
        // For a one-character word several readings are joined with ", "; for longer words they
        // are joined with a line break.
        val breakPinyin = if (word.length == 1) ", " else "\n"

        // Each character of word gets its own readings: a reading with spaces is split and the
        // part at this character's index is taken, so "ni3 hao3" gives "ni3" for index 0 and
        // "hao3" for index 1; a reading without spaces is used whole.
        word.forEachIndexed { index, text ->
            var textPinyin = ""
            meaningPinyin.forEach {
                if (it.contains(" ")) {
                    val split = it.split(" ")
                    if (!textPinyin.contains(split[index])) {
                        textPinyin +=
                            (if (textPinyin.isNotEmpty()) breakPinyin else "") + split[index]
                    }
                } else {
                    if (!textPinyin.contains(it)) {
                        textPinyin += if (textPinyin.isNotEmpty()) "$breakPinyin$it" else it
                    }
                }
            }
            var textEnglishAndMeaning = ""
            meaningEnglish.forEach {
                if (it.contains(" ")) {
                    val split = it.split(" ")
                    if (!textEnglishAndMeaning.contains(split[index])) {
                        textEnglishAndMeaning +=
                            (if (textEnglishAndMeaning.isNotEmpty()) breakPinyin else "") + split[index]
                    }
                } else {
                    if (!textEnglishAndMeaning.contains(it)) {
                        textEnglishAndMeaning += if (textEnglishAndMeaning.isNotEmpty()) "$breakPinyin$it" else it
                    }
                }
            }
            var textExtraH = ""
            extraH.forEach {
                if (it.contains(" ")) {
                    val split = it.split(" ")
                    if (!textExtraH.contains(split[index])) {
                        textExtraH += (if (textExtraH.isNotEmpty()) breakPinyin else "") + split[index]
                    }
                } else {
                    if (!textExtraH.contains(it)) {
                        textExtraH += if (textExtraH.isNotEmpty()) "$breakPinyin$it" else it
                    }
                }
            }
            // A reading that is a substring of the listed punctuation string, including an empty
            // reading, is cleared, so punctuation characters get no transcription.
            var textPinyinAfter = if ("\u00b7\uff0c\uff1f\uff01\u3002.,:;?!%-_+*\uff0f/\u300a\u300b\u2026\uff08\uff09()\u3001\u3001\u201c\u2018\u2019\u201d\"'\uff1b\uff1a\u300c\u300e\u300f\u300d\u3010\u3011\uff3b\uff3d\u3008\u3009\u3014\u3015\ufe41\ufe42\u2026\u2014\uff5e\n".contains(textPinyin)) "" else textPinyin
            var textEnglishAndMeaningAfter =
                if ("\u00b7\uff0c\uff1f\uff01\u3002.,:;?!%-_+*\uff0f/\u300a\u300b\u2026\uff08\uff09()\u3001\u3001\u201c\u2018\u2019\u201d\"'\uff1b\uff1a\u300c\u300e\u300f\u300d\u3010\u3011\uff3b\uff3d\u3008\u3009\u3014\u3015\ufe41\ufe42\u2026\u2014\uff5e\n".contains(textEnglishAndMeaning)) {
                    ""
                } else {
                    textEnglishAndMeaning
                }
            val textExtraHAfter = if ("\u00b7\uff0c\uff1f\uff01\u3002.,:;?!%-_+*\uff0f/\u300a\u300b\u2026\uff08\uff09()\u3001\u3001\u201c\u2018\u2019\u201d\"'\uff1b\uff1a\u300c\u300e\u300f\u300d\u3010\u3011\uff3b\uff3d\u3008\u3009\u3014\u3015\ufe41\ufe42\u2026\u2014\uff5e\n".contains(textExtraH)) "" else textExtraH
            // Each placeholder starts out invisible and is added both to placeholders and to the
            // placeholders layout.
            val study =
                CharacterToneView(
                    requireContext(),
                    text.toString(),
                    textPinyinAfter,
                    textEnglishAndMeaningAfter,
                    textExtraHAfter,
                    false,
                    currentDrawingStudy.flagged,
                    currentDrawingStudy,
                )
            study.alpha = 0f
            placeholders.add(study)
            placeholdersLayout?.addView(study)
        }

        // If any transcription spans two lines, a newline is appended to every other one, and to
        // its no-tone version as well, so all of them contain a line break.
        if (placeholders.any { it.transcription.contains("\n") }) {
            placeholders.filter { !it.transcription.contains("\n") }.forEach {
                it.transcription = "${it.transcription}\n"
                it.transcriptionNoTones = "${it.transcriptionNoTones}\n"
            }
        }

        // Placeholders fade in one after another: the first at 200 ms, then one every 150 ms, so
        // the third starts at 500 ms.
        var delay: Long = 200L
        placeholders.forEach { study ->
            currentView?.postDelayed({
                study.alpha = 1.0f
                study.clearAnimation()
                val fadeIn: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                fadeIn.duration = 300
                fadeIn.interpolator = EasingInterpolator(0)
                study.startAnimation(fadeIn)
            }, delay)
            delay += 150
        }
    }

    /**
     * Example with four characters and characterIndex 2: placeholder 0 is shown, 1 is shown with
     * animation, 2 and 3 have showAnimate cleared at 0 and 100 ms, and only 2 gets the accent
     * indicator.
     */
    private fun updatePlaceholders(characterIndex: Int) {
        var delay = 0L
        for (i in word.indices) {
            if (i < characterIndex) {
                if (i == characterIndex - 1) {
                    placeholders[i].showAnimate = true
                } else {
                    placeholders[i].show = true
                }
            } else {
                currentView?.postDelayed(
                    {
                        placeholders[i].showAnimate = false
                    },
                    delay,
                )
                delay += 100
            }
            if (i == characterIndex) {
                placeholders[i].indicator.setCardBackgroundColor(Utils.resolveColor(context, R.color.colorAccent))
            } else {
                placeholders[i].indicator.setCardBackgroundColor(Utils.resolveColor(context, R.color.grayChkQuizSoft))
            }

            // At index 0 every placeholder is also reset, after its indicator colour has been set.
            if (characterIndex == 0) {
                placeholders[i].reset()
            }
        }
    }

    /**
     * The bar's max is 3 seconds with delayHard and 4 otherwise; the chronometer counts from now,
     * and onChronometerTickHandler fills the bar.
     */
    private fun startChronometer() {
        val delay: Float =
            if (ApplicationController.instance.preferences.delayHard) {
                1f
            } else {
                2f
            }
        val delayFinal: Float = delay + 2f
        progressBarDelay?.visibility = View.VISIBLE
        progressBarDelay?.max = delayFinal
        progressBarDelay?.progress = 0f
        progressBarDelay?.setProgressColor(Utils.resolveColor(context, R.color.colorAccent))
        chronometer?.base = SystemClock.elapsedRealtime()
        chronometer?.start()
    }

    /**
     * Hides the bar and stops the ticks; delayError is left as it is.
     */
    private fun stopChronometer() {
        progressBarDelay?.visibility = View.GONE
        chronometer?.stop()
    }
}
