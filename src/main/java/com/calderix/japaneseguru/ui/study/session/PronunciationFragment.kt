/*
 * Runs one pronunciation question at a time for a host screen. onCreateView reads the arguments,
 * binds the views, wires each control to a PronunciationClickListener code and calls loadItem,
 * which looks the word up, draws the way of asking and shows it. Every answer path (a choice tap,
 * a recognised phrase, a skip) ends in checkScore: it sets error, calls preNextStep, plays the
 * word if sound is on, and then a completion object runs. The host must set readyStep, preNextStep
 * and nextStep before they matter; until then they do nothing. The speech model and the disabled
 * flags live on SessionActivity, so every item of the session shares them.
 */
package com.calderix.japaneseguru.ui.study.session

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.database.KanaClassifier
import app.database.StudyModule
import app.database.WordEntry
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.google.android.material.button.MaterialButton
import org.json.JSONObject
import org.vosk.Model
import org.vosk.Recognizer
import org.vosk.android.RecognitionListener
import org.vosk.android.SpeechService
import org.vosk.android.StorageService
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlin.random.Random

/**
 * The pronunciation step of a session, and the speech practice of SpeechActivity. The word is
 * asked in one of three ways, among those switched on for the session:
 * - listen: the word is heard and picked among four written words;
 * - transcription: the word is shown and its reading picked among four;
 * - speak: the word is shown and said aloud, and the speech recogniser's text is compared with
 *   its reading (speech practice always asks this way).
 * In flashcard mode the card shows the word and turns to its reading and meaning, and the answer
 * is given with the session's easy and hard buttons.
 */
class PronunciationFragment : CustomFragment() {

    /**
     * current is the fragment whose view was created last and which has not been destroyed since;
     * getInstance returns it or null.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var current: PronunciationFragment? = null

        fun getInstance(): PronunciationFragment? = current

        /** Folder of the speech model in the assets, and where it is unpacked. */
        private const val MODEL_ASSET = "model-ja"
        private const val MODEL_TARGET = "model"
    }

    /**
     * Host callbacks. readyStep runs when the question can be answered, preNextStep gets error
     * before the word is played, and nextStep gets error once the step completes.
     */
    var readyStep: () -> Unit = {}
    var nextStep: (Boolean) -> Unit = {}
    var preNextStep: (Boolean) -> Unit = {}

    /**
     * Replaced in loadItem by the best database entry for source, with the other entries attached
     * as siblings.
     */
    var currentDrawingStudy = WordEntry()
    var availableWords: List<WordEntry>? = null

    /** The word is heard and picked among written words. */
    var listen = false
    /** The word is said aloud. */
    var speak = false
    /** The choices show meanings rather than words. */
    var translation = false
    /**
     * Derived from the module in onCreateView; speech practice always asks the speak question.
     */
    var isSpeechPractice = false
    var isFlashcards = false
    /**
     * True when the answer was wrong or skipped; checkScore, preNextStep and nextStep all read it.
     */
    var error = false

    /**
     * Non-null only while listening, so onSpeakClicked treats a second tap as stop.
     */
    var speechService: SpeechService? = null
    var buttonSpeechError: MaterialButton? = null

    private var source: WordEntry? = null
    private var module: StudyModule = StudyModule.Reading
    private var answer = ""
    /** The choice that answers the question, in the form of the choices beside it. */
    private var rightChoice = ""
    /**
     * answered stops a second scoring; lastClickTime supports the 500 ms tap debounce.
     */
    private var answered = false
    private var flipped = false
    private var lastClickTime: Long = 0

    private var textViewWord: TextView? = null
    private var textViewReading: TextView? = null
    private var textViewTranslation: TextView? = null
    private var textViewQuestion: TextView? = null
    private var textViewSpeech: TextView? = null
    private var textViewContinue: TextView? = null
    private var buttonListen: MaterialButton? = null
    private var buttonSpeak: MaterialButton? = null
    private var buttonOptions: View? = null
    private var layoutChoices: LinearLayout? = null
    private var layoutSpeak: LinearLayout? = null
    private var cardViewFlashcard: CardView? = null
    private var chronometer: Chronometer? = null
    private val choices: MutableList<MaterialButton> = ArrayList()
    private var gestureDetector: GestureDetector? = null
    private var recognizer: Recognizer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        current = this
        // Missing arguments fall back to an empty entry, the reading module and no flashcards.
        source = arguments?.getSerializable("source") as? WordEntry ?: WordEntry()
        module = arguments?.getSerializable("module") as? StudyModule ?: StudyModule.Reading
        isFlashcards = arguments?.getSerializable("isFlashcards") as? Boolean ?: false
        isSpeechPractice = module == StudyModule.SpeechTraining
        availableWords = SessionActivity.availableWords

        val view = inflater.inflate(R.layout.fragment_pronunciation, container, false)
        currentView = view
        textViewWord = view.findViewById(R.id.textView_word)
        textViewReading = view.findViewById(R.id.textView_reading)
        textViewTranslation = view.findViewById(R.id.textView_translation)
        textViewQuestion = view.findViewById(R.id.textView_question)
        textViewSpeech = view.findViewById(R.id.textView_speech)
        textViewContinue = view.findViewById(R.id.textView_continue)
        buttonListen = view.findViewById(R.id.button_listen)
        buttonSpeak = view.findViewById(R.id.button_speak)
        buttonSpeechError = view.findViewById(R.id.button_speech_error)
        buttonOptions = view.findViewById(R.id.button_options)
        layoutChoices = view.findViewById(R.id.layout_choices)
        layoutSpeak = view.findViewById(R.id.layout_speak)
        cardViewFlashcard = view.findViewById(R.id.cardView_flashcard)
        chronometer = view.findViewById(R.id.chronometer_pronunciation)
        // Cleared first because the view, and these buttons, can be created again for the same
        // fragment.
        choices.clear()
        listOf(R.id.button_choice1, R.id.button_choice2, R.id.button_choice3, R.id.button_choice4).forEach { id ->
            view.findViewById<MaterialButton>(id)?.let { choices.add(it) }
        }
        initListeners()
        loadItem()
        return view
    }

    private fun initListeners() {
        // The choice buttons get the consecutive codes 2 to 5, matching their index in choices.
        buttonListen?.setOnClickListener(PronunciationClickListener(this, 0))
        buttonSpeak?.setOnClickListener(PronunciationClickListener(this, 1))
        choices.forEachIndexed { index, button -> button.setOnClickListener(PronunciationClickListener(this, 2 + index)) }
        buttonSpeechError?.setOnClickListener(PronunciationClickListener(this, 6))
        currentView?.findViewById<View>(R.id.button_skip_speech)?.setOnClickListener(PronunciationClickListener(this, 7))
        textViewContinue?.setOnClickListener(PronunciationClickListener(this, 9))
        cardViewFlashcard?.setOnClickListener(PronunciationClickListener(this, 8))
        buttonOptions?.setOnClickListener(PronunciationClickListener(this, 12))
        chronometer?.onChronometerTickListener = ChronometerTickListener(this, 2)
        gestureDetector = GestureDetector(requireContext(), PronunciationGestureListener())
        cardViewFlashcard?.setOnTouchListener(MultiActivityTouchListener(this, 1))
    }

    /** Looks the word up, picks how it is asked and shows it. */
    fun loadItem() {
        // A fragment without a context loads nothing.
        val context = context ?: return
        // Per-item state is reset before anything is shown, because the same views serve every
        // item.
        answered = false
        flipped = false
        error = false
        textViewContinue?.visibility = View.GONE
        textViewSpeech?.text = ""
        buttonSpeechError?.visibility = View.GONE

        val word = source?.kanji ?: ""
        // The last argument is true for a single character once "$" is removed; for example "$食$"
        // becomes "食", of length 1.
        val entries = ApplicationController.instance.database.findEntries(word, false, word.replace("$", "").length == 1)
        // With no database match the entry passed in is used as it is.
        currentDrawingStudy = if (entries.isEmpty()) source ?: WordEntry() else Utils.getBestWordEntry(entries)
        // Siblings are keyed by extraNote; a key already present keeps its entry, so the first
        // entry found for each note wins.
        for (entry in entries) {
            if (!currentDrawingStudy.siblings.containsKey(entry.extraNote)) currentDrawingStudy.siblings[entry.extraNote] = entry
        }
        answer = readingOf(currentDrawingStudy)
        // The text played aloud: the word without "$" when the reading holds "$", otherwise the
        // reading from Utils. SessionActivity keeps a copy.
        transcriptionAudio = if (currentDrawingStudy.reading.contains("$")) currentDrawingStudy.kanji.replace("$", "")
        else Utils.readingOf(currentDrawingStudy)
        SessionActivity.transcriptionAudio = transcriptionAudio

        // The mode flags must be set before the visibility lines below read them.
        chooseMode()

        textViewWord?.text = currentDrawingStudy.kanji.replace("$", "")
        textViewReading?.text = answer
        textViewTranslation?.text = Utils.fromHtml(currentDrawingStudy.buildHtmlSummary(context))
        textViewReading?.visibility = View.GONE
        textViewTranslation?.visibility = View.GONE
        // Flashcards show the listen button and the card; speak shows the speak panel; every other
        // mode shows the four choices.
        buttonListen?.visibility = if (listen || isFlashcards) View.VISIBLE else View.GONE
        layoutSpeak?.visibility = if (speak && !isFlashcards) View.VISIBLE else View.GONE
        layoutChoices?.visibility = if (!speak && !isFlashcards) View.VISIBLE else View.GONE
        cardViewFlashcard?.isClickable = isFlashcards

        when {
            isFlashcards -> textViewQuestion?.text = Utils.getString(context, R.string.pronunciation_question_flashcard)
            speak -> {
                textViewQuestion?.text = Utils.getString(context, R.string.pronunciation_question_speak)
                // Once speech is marked disabled for the session, only the error button is shown
                // and no model is loaded.
                if (SessionActivity.speechDisabled) {
                    buttonSpeechError?.visibility = View.VISIBLE
                } else {
                    initModel()
                }
            }
            listen -> {
                textViewQuestion?.text = Utils.getString(context, R.string.pronunciation_question_listen)
                // The word is hidden so it cannot be read before answering; checkScore shows it
                // again.
                textViewWord?.visibility = View.INVISIBLE
                loadChoices()
                playAudio()
            }
            else -> {
                textViewQuestion?.text = Utils.getString(context, R.string.pronunciation_question_reading)
                textViewWord?.visibility = View.VISIBLE
                loadChoices()
            }
        }
        // Posted so the step runs after the current layout pass.
        currentView?.post(PronunciationRunnable(this, 5))
    }

    /**
     * Speech practice always speaks. In a session the way is drawn among the switched-on ones:
     * listening needs sound, speaking the microphone; the reading question is the fallback.
     */
    private fun chooseMode() {
        val preferences = ApplicationController.instance.preferences
        listen = false
        speak = false
        translation = false
        if (isSpeechPractice) {
            speak = true
            return
        }
        // Codes 0 listen, 1 speak, 2 transcription. Code 2 is added when no other mode qualifies,
        // so the list is never empty and nextInt cannot fail. Example: listen on, speak on but
        // speakDisabled, transcription off gives [0], so the question is always listen.
        val modes = ArrayList<Int>()
        if (preferences.pronunciationListen && !SessionActivity.listenDisabled) modes.add(0)
        if (preferences.pronunciationSpeak && !SessionActivity.speakDisabled) modes.add(1)
        if (preferences.pronunciationTranscription || modes.isEmpty()) modes.add(2)
        // Code 2 leaves every flag false, which loadItem shows as the reading question.
        when (modes[Random.nextInt(modes.size)]) {
            0 -> listen = true
            1 -> speak = true
        }
    }

    /** The reading the answer is checked against: the kana of the word, or the word itself for kana. */
    private fun readingOf(item: WordEntry): String {
        // Example: kana " たべる " gives "たべる"; with empty kana the word itself is returned without
        // "$".
        val kana = item.kana.replace("$", "").trim()
        return if (kana.isNotEmpty()) kana else item.kanji.replace("$", "")
    }

    private fun loadChoices() {
        // Holders that LoadChoicesWork fills with the three wrong choices; each stays empty if it
        // writes nothing.
        val first = Ref.ObjectRef<String>().apply { element = "" }
        val second = Ref.ObjectRef<String>().apply { element = "" }
        val third = Ref.ObjectRef<String>().apply { element = "" }
        try {
            LoadChoicesWork(this, Random(System.currentTimeMillis()), first, second, third).execute()
        } catch (e: Exception) {
            Utils.logError("loadChoices()", e)
        }
        // LoadChoicesWork draws words in listen mode, kana for a kana character, the readings of
        // other characters for a single kanji, and the readings of other words in the form of
        // WordEntry.extra otherwise.
        val word = currentDrawingStudy.kanji.replace("$", "")
        // Must match the form of the wrong choices exactly, since onChoiceClicked compares button
        // tags with it.
        rightChoice = when {
            listen -> word
            currentDrawingStudy.reading.contains("$") -> answer
            // A single non-kana character is answered by its readings from the database; when that
            // is empty the plain reading is used.
            currentDrawingStudy.kanji.length == 1 && !KanaClassifier.isKana(word) -> ApplicationController.instance.database
                .getCharacterReadings(word, ApplicationController.instance.preferences.scriptMode == 1).ifEmpty { answer }
            else -> currentDrawingStudy.extra.replace(";", "<br>").trim()
        }
        // The right choice and the three drawn ones are shuffled; getOrElse covers a list and a
        // button count that differ.
        val options = mutableListOf(rightChoice, first.element, second.element, third.element).shuffled()
        choices.forEachIndexed { index, button ->
            button.text = Utils.fromHtml(options.getOrElse(index) { "" })
            // The tag keeps the raw string, since the shown text is rendered HTML and cannot be
            // compared.
            button.tag = options.getOrElse(index) { "" }
            // Enabled state and alpha are restored after the dimming of the previous answer.
            button.isEnabled = true
            button.alpha = 1f
        }
    }

    /** The entry of a word, with its siblings, for showing a choice. */
    fun getItem(word: String): WordEntry {
        // The same lookup as loadItem, but with no match it returns a new entry whose kanji is the
        // word.
        val entries = ApplicationController.instance.database.findEntries(word, false, word.replace("$", "").length == 1)
        val item = if (entries.isEmpty()) WordEntry().also { it.kanji = word } else Utils.getBestWordEntry(entries)
        for (entry in entries) if (!item.siblings.containsKey(entry.extraNote)) item.siblings[entry.extraNote] = entry
        return item
    }

    // ANCHOR Answers

    private fun onChoiceClicked(index: Int) {
        // Ignores taps after answering and taps within 500 ms of the last one accepted;
        // elapsedRealtime is used because it never goes backwards.
        if (answered || SystemClock.elapsedRealtime() - lastClickTime < 500) return
        lastClickTime = SystemClock.elapsedRealtime()
        val button = choices.getOrNull(index) ?: return
        error = button.tag != rightChoice
        // Every choice is locked: the right one turns green, a wrong pick turns red and the rest
        // are dimmed.
        choices.forEach { choice ->
            choice.isEnabled = false
            if (choice.tag == rightChoice) choice.setBackgroundColor(Utils.getColor(context, R.color.score_positive))
            else if (choice == button) choice.setBackgroundColor(Utils.getColor(context, R.color.score_error))
            else choice.alpha = 0.5f
        }
        checkScore()
    }

    /** Compares what was said with the reading, leaving out spaces and punctuation. */
    private fun checkSpeech(hypothesis: String) {
        // onResult and onFinalResult can both arrive, so the answered guard keeps the second from
        // scoring again.
        if (answered) return
        val said = textOf(hypothesis)
        textViewSpeech?.text = said
        // An empty recognition leaves the microphone listening.
        if (said.isEmpty()) return
        // Any of the reading, the word or the reading field counts, compared after normalize;
        // empty forms are dropped so an empty field matches nothing.
        val expected = listOf(answer, currentDrawingStudy.kanji.replace("$", ""), currentDrawingStudy.reading.replace("$", ""))
            .map { normalize(it) }.filter { it.isNotEmpty() }
        // Example: "たべる。" normalizes to "たべる", which equals an answer of "たべる", so error is false.
        error = expected.none { normalize(said) == it }
        stopListening()
        checkScore()
    }

    /**
     * Results are read as JSON, from "text" and then from "partial"; text that is not JSON is used
     * trimmed as it is.
     */
    private fun textOf(hypothesis: String): String = try {
        val json = JSONObject(hypothesis)
        json.optString("text", json.optString("partial", "")).trim()
    } catch (e: Exception) {
        hypothesis.trim()
    }

    /**
     * Kana and kanji count as letters and stay; spaces and punctuation go, and lowercase only
     * changes Latin letters.
     */
    private fun normalize(text: String): String =
        text.filter { it.isLetterOrDigit() }.lowercase()

    /**
     * Shows the answer and scores it; with sound on the word is heard first, then the step
     * completes.
     */
    private fun checkScore() {
        // Set first, so taps and speech results that arrive while the audio plays are ignored.
        answered = true
        textViewWord?.visibility = View.VISIBLE
        textViewReading?.visibility = View.VISIBLE
        textViewTranslation?.visibility = View.VISIBLE
        stopChronometer()
        preNextStep(error)
        // The completion object depends on whether the answer was right.
        val completed = if (!error) CheckScoreSpeakFirst(this) else CheckScoreSpeakSecond(this)
        // With sound on, the completion runs when playback ends; without it, at once.
        if (!SessionActivity.listenDisabled && ApplicationController.instance.ttsEnabled) {
            Utils.playAudio(transcriptionAudio, completed)
        } else {
            completed()
        }
    }

    /** Moves on by itself after a right answer when the setting says so, otherwise waits. */
    fun onCompleted() {
        OnCompletedAction(this).invoke()
    }

    fun completed() {
        // Hands the result of the step to the host.
        nextStep(error)
    }

    fun showContinue() {
        textViewContinue?.visibility = View.VISIBLE
    }

    // ANCHOR Speech

    fun initModel() {
        val context = context ?: return
        // Without the microphone, speech stays off for the rest of the session until the error
        // button grants it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            SessionActivity.speechDisabled = true
            buttonSpeechError?.visibility = View.VISIBLE
            return
        }
        // A model loaded for an earlier item is reused rather than unpacked again.
        val model = SessionActivity.model
        if (model != null) {
            onModelLoaded(model)
            return
        }
        // Speaking stays off until onModelLoaded or onModelError runs.
        buttonSpeak?.isEnabled = false
        // Vosk unpacks the asset folder and loads the model in the background, then calls the
        // first callback with the Model or the second with the IOException.
        StorageService.unpack(
            context.applicationContext, MODEL_ASSET, MODEL_TARGET,
            PronunciationStorageCallback(this, 0) as StorageService.Callback<Model>,
            PronunciationStorageCallback(this, 1) as StorageService.Callback<IOException>
        )
    }

    fun onModelLoaded(model: Model) {
        SessionActivity.model = model
        buttonSpeak?.isEnabled = true
        buttonSpeechError?.visibility = View.GONE
    }

    fun onModelError(exception: IOException) {
        Utils.logError("speech model", exception)
        buttonSpeak?.isEnabled = false
        buttonSpeechError?.visibility = View.VISIBLE
    }

    private fun onSpeakClicked() {
        // With no model yet, a tap starts loading it instead of listening, and the user taps again
        // once it is ready.
        val model = SessionActivity.model ?: run {
            initModel()
            return
        }
        if (speechService != null) {
            stopListening()
            return
        }
        try {
            // The recognizer and the service use the same 16000 Hz rate; listening times out after
            // 10000 ms and ends in onTimeout.
            val recognizer = Recognizer(model, 16000.0f).also { this.recognizer = it }
            speechService = SpeechService(recognizer, 16000.0f).also { it.startListening(listener, 10000) }
            // The dimmed button marks that the microphone is on.
            buttonSpeak?.alpha = 0.6f
        } catch (e: IOException) {
            stopListening()
            onModelError(e)
        } catch (e: RuntimeException) {
            stopListening()
            onModelError(IOException(e))
        } catch (e: LinkageError) {
            stopListening()
            onModelError(IOException(e))
        }
    }

    private fun stopListening() {
        // The service is stopped and shut down, then the recognizer closed; all fields are nulled,
        // so the next tap starts fresh and repeated calls do nothing.
        speechService?.stop()
        speechService?.shutdown()
        speechService = null
        recognizer?.close()
        recognizer = null
        buttonSpeak?.alpha = 1f
    }

    private val listener = object : RecognitionListener {
        override fun onPartialResult(hypothesis: String) {
            textViewSpeech?.text = textOf(hypothesis)
        }

        // Both kinds of result are scored, and the answered guard keeps it to one scoring.
        override fun onResult(hypothesis: String) = checkSpeech(hypothesis)

        override fun onFinalResult(hypothesis: String) = checkSpeech(hypothesis)

        override fun onError(exception: Exception) {
            stopListening()
            onModelError(if (exception is IOException) exception else IOException(exception))
        }

        // A timeout stops listening without scoring, so speaking can be tried again.
        override fun onTimeout() = stopListening()
    }

    // ANCHOR Flashcards

    private fun flip() {
        // Turning the card face up plays the word and calls readyStep, the first time it is called
        // for a flashcard, since doItemPost skips it then.
        flipped = !flipped
        textViewReading?.visibility = if (flipped) View.VISIBLE else View.GONE
        textViewTranslation?.visibility = if (flipped) View.VISIBLE else View.GONE
        if (flipped) {
            playAudio()
            readyStep()
        }
    }

    fun onFlashcardTouch(view: View, event: MotionEvent): Boolean {
        // A touch flips the card only when the gesture detector reports a gesture; other touches
        // are passed on.
        if (gestureDetector?.onTouchEvent(event) == true) {
            flip()
            return true
        }
        return false
    }

    // ANCHOR Click handlers, picked by PronunciationClickListener

    fun onPlayClicked(view: View?) = playAudio()

    fun onSpeakButtonClicked(view: View?) = onSpeakClicked()

    fun onChoice1Clicked(view: View?) = onChoiceClicked(0)

    fun onChoice2Clicked(view: View?) = onChoiceClicked(1)

    fun onChoice3Clicked(view: View?) = onChoiceClicked(2)

    fun onChoice4Clicked(view: View?) = onChoiceClicked(3)

    /** The speech error: asks for the microphone again, or loads the model again. */
    fun onSpeechErrorClicked(view: View?) {
        val activity = activity ?: return
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Without the microphone permission it is asked for again; with it, speech is enabled
            // again and the model reloaded.
            activity.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 1)
        } else {
            SessionActivity.speechDisabled = false
            initModel()
        }
    }

    /** Answers without speaking: the word counts as not said. */
    fun onSkipSpeechClicked(view: View?) {
        // Skipping scores the word as wrong and releases the microphone.
        if (answered) return
        error = true
        stopListening()
        checkScore()
    }

    fun onFlashcardClicked(view: View?) = flip()

    fun onContinueClicked(view: View?) {
        textViewContinue?.visibility = View.GONE
        completed()
    }

    fun onShowReadingClicked(view: View?) {
        textViewReading?.visibility = View.VISIBLE
    }

    /** Whether the word is also said aloud in sessions; the step is asked again when it changes. */
    fun onOptionsClicked(view: View?) {
        val context = context ?: return
        // Shared between the toggle and the dismiss action, which uses it to decide whether to ask
        // the step again.
        val updated = Ref.BooleanRef()
        val toggle = PronunciationOptionToggle(updated)
        AlertDialog.Builder(context)
            .setTitle(R.string.Pronunciation)
            .setMultiChoiceItems(
                arrayOf(Utils.getString(context, R.string.session_label_pronunciation_speak)),
                booleanArrayOf(ApplicationController.instance.preferences.pronunciationEnabled)
            ) { _, which, isChecked -> toggle(which, isChecked) }
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { PronunciationOptionReload(updated, this).invoke() }
            .show()
    }

    // ANCHOR Steps posted by PronunciationRunnable

    /** After the layout: the step is ready for the session's buttons. */
    fun doItemPost() {
        // Flashcards are not ready until the card is flipped, so readyStep waits for flip.
        if (!isFlashcards) readyStep()
        if (ApplicationController.instance.preferences.showSessionTimer) startChronometer()
    }

    fun onTick() {
        chronometer?.let { onChronometerTick(it) }
    }

    fun onChronometerTick(chronometer: Chronometer) {
        // Example: 125 seconds since base shows "02:05".
        val seconds = (SystemClock.elapsedRealtime() - chronometer.base) / 1000
        chronometer.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    private fun startChronometer() {
        chronometer?.base = SystemClock.elapsedRealtime()
        chronometer?.start()
    }

    private fun stopChronometer() {
        chronometer?.stop()
    }

    // ANCHOR Screen

    private fun playAudio() {
        // Sound switched off for the session mutes everything except speech practice.
        if (SessionActivity.listenDisabled && !isSpeechPractice) return
        if (ApplicationController.instance.ttsEnabled) {
            Utils.playAudio(transcriptionAudio)
        } else if (!ApplicationController.instance.downloadPrompted) {
            ApplicationController.instance.downloadPrompted = true
            Utils.showMessage(getString(R.string.downloadAudio), R.drawable.ic_info_24dp)
        }
    }

    /**
     * Redrawing here only sets the text colours again.
     */
    fun invalidateDrawingView() {
        setColors()
    }

    fun setColors() {
        val context = context ?: return
        textViewWord?.setTextColor(Utils.getColor(context, R.color.font))
        textViewReading?.setTextColor(Utils.getColor(context, R.color.font_light))
    }

    fun setActionBarVisibility(newConfig: Configuration) {
        val bar = (activity as? AppCompatActivity)?.supportActionBar ?: return
        // The action bar is hidden in landscape on phones and shown otherwise.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !Utils.isTablet()) bar.hide() else bar.show()
    }

    /**
     * Left empty, so the fragment saves no state of its own.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onStop() {
        // The microphone is released whenever the screen stops.
        stopListening()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopListening()
        // Cleared only if no newer fragment has taken current.
        if (current == this) current = null
        // Callbacks are reset so completions that arrive after destruction do not reach the host.
        readyStep = {}
        nextStep = {}
        preNextStep = {}
    }
}
