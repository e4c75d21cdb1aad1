/*
 * Shows one word or character during a study session. It reads the entry passed in the arguments,
 * looks up the best-matching database entry, and fills several cards: a translation card, a
 * stroke-order card for single characters, component cards for longer words, and badges for skills
 * that still lack practice. onCreateView binds the views, then loadCharacters runs setTranslation
 * first, because it replaces currentDrawingStudy and word, which the stroke, component and points
 * steps all read. The translation step also stores the speech text on SessionActivity and may
 * speak it. The continue button accepts one press a second, hides itself and calls the nextStep
 * callback set by the host, while the static instance points at the fragment until onDestroy.
 */
package com.calderix.japaneseguru.ui.study.session

import widget.ExtendedLayoutParams
import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Bundle
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import app.database.KanaClassifier
import app.database.StudySession
import app.database.WordEntry
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.classes.CharacterStrokeView
import com.calderix.japaneseguru.ui.study.classes.WriterCharacter
import org.json.JSONObject
import settings.AppContainer

class LearningFragment : CustomFragment() {

    /**
     * Holds the fragment whose view was created most recently; onCreateView sets it and onDestroy
     * clears it only when it still points at that fragment.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: LearningFragment? = null
    }

    /**
     * Time of the last accepted continue press from SystemClock.elapsedRealtime. The button
     * listener and onContinueClicked share it, so both honour one one-second window; starting at 0
     * lets the first press through.
     */
    private var lastClickTime: Long = 0
    /**
     * Callback the host assigns to advance the session; an accepted continue press runs it, and
     * onDestroy resets it to a no-op.
     */
    var nextStep: () -> Unit = { }

    /**
     * Word text as stored, which may contain "$" markers that are stripped wherever it is shown;
     * setTranslation replaces it with the chosen entry's kanji.
     */
    private var word = ""

    /**
     * Starts as an empty entry and is replaced by setTranslation before the stroke, component and
     * points steps read it.
     */
    private var currentDrawingStudy = WordEntry()
    private var sourceItem: WordEntry? = null
    private var sessionItem: StudySession? = null

    private var textViewWord: TextView? = null
    private var textViewTranslations: TextView? = null
    private var badgeNew: LinearLayout? = null
    private var badgeWriting: LinearLayout? = null
    private var badgeTranslation: LinearLayout? = null
    private var badgeTone: LinearLayout? = null
    private var textViewNew: TextView? = null
    private var cardViewTranslation: CardView? = null
    private var layoutMain: ScrollView? = null
    private var cardViewStrokes: CardView? = null
    private var layoutCharacterStrokes: FlexboxLayout? = null
    private var layoutComponents: LinearLayout? = null
    private var cardViewPoints: CardView? = null
    private var framePoints: LinearLayout? = null
    private var buttonContinue: MaterialButton? = null

    private var mediaPlayer: MediaPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        instance = this

        // A missing or non-WordEntry "source" argument yields an empty entry, so sourceItem is
        // never null afterwards, which the !! uses in setTranslation and setComponents rely on.
        sourceItem = (arguments?.getSerializable("source") as? WordEntry) ?: WordEntry()
        sessionItem = arguments?.getSerializable("sessionItem") as? StudySession

        word = sourceItem?.kanji ?: ""
        Utils.logEvent("learning", "word", word)

        val view = inflater.inflate(R.layout.fragment_learning, container, false).apply {
            // currentView is set first so later lookups through it, including those in
            // setTranslation, find the views of this layout.
            currentView = this
            layoutMain = findViewById<ScrollView>(R.id.layout_main)
            if (Utils.isTablet())
                layoutMain?.setPadding(
                    Utils.dpToPx(requireContext(), 50f).toInt(), 0,
                    Utils.dpToPx(requireContext(), 50f).toInt(), 0
                )
            cardViewTranslation = findViewById<CardView>(R.id.cardView_translation)
                .apply {
                    // Cards get elevation 14 on large screens and 7 otherwise; the strokes and
                    // points cards below use the same rule.
                    ViewCompat.setElevation(this, if (Utils.isLargeScreen(this@LearningFragment.context)) 14f else 7f)
                }
            textViewWord = findViewById(R.id.textView_word)
            textViewTranslations = findViewById(R.id.textView_translations)
            cardViewStrokes = findViewById<CardView>(R.id.cardView_strokes)
                .apply {
                    ViewCompat.setElevation(this, if (Utils.isLargeScreen(this@LearningFragment.context)) 14f else 7f)
                }
            layoutCharacterStrokes = findViewById(R.id.layout_characterStrokes)
            layoutComponents = findViewById(R.id.layout_components)
            cardViewPoints = findViewById<CardView>(R.id.cardView_points)
                .apply {
                    ViewCompat.setElevation(this, if (Utils.isLargeScreen(this@LearningFragment.context)) 14f else 7f)
                }
            framePoints = findViewById(R.id.frame_points)
            badgeNew = findViewById(R.id.badge_new)
            textViewNew = findViewById<TextView?>(R.id.textView_new)
                ?.apply {
                    // The length counts "$" markers and treats a missing kanji as 1, so only a
                    // one-character entry is labelled a new character; "A$" has length 2 and gets
                    // the new-word text.
                    text = Utils.fromHtml(
                        Utils.getLocalizedText(
                            this@LearningFragment.context,
                            if ((sourceItem?.kanji?.length ?: 1) == 1)
                                R.string.new_character
                            else
                                R.string.new_word
                        )
                    )
                }
            badgeWriting = findViewById(R.id.badge_writing)
            badgeTranslation = findViewById(R.id.badge_translation)
            badgeTone = findViewById(R.id.badge_tone)
            buttonContinue = findViewById<MaterialButton?>(R.id.button_continue)?.apply {
                setOnClickListener {
                    // Ignore repeated clicks within one second
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                        lastClickTime = SystemClock.elapsedRealtime()
                        // Hiding the button before calling nextStep keeps it from being pressed
                        // again while the next step runs.
                        buttonContinue?.visibility = View.GONE
                        nextStep()
                    }
                }
            }

            // Tablets make the info, writing, translation, tone and score sections visible; on
            // phones they keep the visibility the layout gives them.
            if (Utils.isTablet()) {
                currentView?.findViewById<View?>(R.id.layout_frame_info)?.visibility =
                    View.VISIBLE
                currentView?.findViewById<View?>(R.id.layout_writing)?.visibility =
                    View.VISIBLE
                currentView?.findViewById<View?>(R.id.layout_translation)?.visibility =
                    View.VISIBLE
                currentView?.findViewById<View?>(R.id.layout_tone)?.visibility = View.VISIBLE
                currentView?.findViewById<View?>(R.id.layout_score)?.visibility = View.VISIBLE
            }
        }
        loadCharacters()
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Intentionally saves nothing and does not call super
    }

    /**
     * setTranslation must run first, since it chooses currentDrawingStudy and rewrites word, and
     * every step after it reads both.
     */
    private fun loadCharacters() {
        setTranslation()
        // The stroke card shows only when the word is one character once "$" markers are removed,
        // so "A$" counts as one here.
        if (word.replace("$", "").length == 1) {
            cardViewStrokes?.visibility = View.VISIBLE
            setCharacterStrokes(layoutCharacterStrokes!!, currentDrawingStudy)
        }
        else
            cardViewStrokes?.visibility = View.GONE
        // Unlike the check above, this length includes "$" markers, so "A$" also gets component
        // cards.
        if (word.length > 1)
            setComponents()
        setPoints()
    }

    /**
     * Adds to layoutStrokes one square card per stroke, each drawing the character up to that
     * stroke, preceded by a whole-character card when showCharacter is true. Entries longer than
     * one character after removing "$" are skipped, and stroke data comes from meaningText parsed
     * as a JSON object.
     */
    private fun setCharacterStrokes(layoutStrokes: FlexboxLayout, character: WordEntry, showCharacter: Boolean = false) {
        if (character.kanji.replace("$", "").length > 1)
            return

        val context = context ?: return
        val swStudy = WriterCharacter(
            character.kanji.replace("$", ""),
            JSONObject(character.meaningText)
        )

        // Phones use 40 dp plus 4 dp, then divide by 1.2, while tablets use 58 dp plus 4 dp; if
        // the conversions yield 80 and 8 pixels, a phone card is 88 / 1.2 = 73 pixels square.
        var itemSize = ((if (!Utils.isTablet()) Utils.dpToPx(context, 40f) else Utils.dpToPx(context, 58f))
            .toInt() + Utils.dpToPx(context, 4f).toInt())
        if (!Utils.isTablet())
            itemSize = (itemSize / 1.2).toInt()
        val margin = Utils.dpToPx(context, 4f).toInt()
        val layoutStroke = ExtendedLayoutParams().apply {
            setMargins(margin, margin, margin, margin)
            width = itemSize
            height = itemSize
        }
        val strokeParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        val layoutCharacter = ExtendedLayoutParams().apply {
            height = itemSize / 2
            width = itemSize / 2
        }

        // The whole-character card uses stroke index -1 and accent coloring, and is added only
        // when the character has strokes.
        if (showCharacter) {
            val characterView = CharacterStrokeView(
                context,
                swStudy,
                -1,
                _isKana = KanaClassifier.isKana(swStudy.symbol)
            ).apply {
                forceAccentColor = true
            }

            if (swStudy.strokes.isNotEmpty()) {
                // Corner radius is the drawer corner dimension, halved on phones.
                var innerRadius = context.resources.getDimension(R.dimen.drawer_corner_size)
                if (!Utils.isTablet())
                    innerRadius /= 2
                val frame = CardView(requireContext(), null).apply {
                    setCardBackgroundColor(Utils.colorOf(context, R.color.backgroundSlight))
                    elevation = 0f
                    radius = innerRadius
                    layoutParams = layoutStroke
                    addView(characterView)
                }
                layoutStrokes.addView(frame)
            }
        }

        // Indices run from 1 to the stroke count, so three strokes give cards 1, 2 and 3, and zero
        // strokes give an empty range and no cards.
        for (strokeIndex in 1..swStudy.strokes.size) {
            val characterView = CharacterStrokeView(
                context,
                swStudy,
                strokeIndex,
                _isKana = KanaClassifier.isKana(swStudy.symbol)
            )

            if (swStudy.strokes.isNotEmpty()) {
                var innerRadius = context.resources.getDimension(R.dimen.drawer_corner_size)
                innerRadius = if (!Utils.isTablet()) (innerRadius / 2f) else innerRadius
                val frame = CardView(requireContext(), null).apply {
                    setCardBackgroundColor(Utils.colorOf(context, R.color.backgroundSlight))
                    elevation = 0f
                    radius = innerRadius
                    layoutParams = layoutStroke
                    addView(characterView)
                }
                layoutStrokes.addView(frame)
            }
        }
    }

    /**
     * Builds a comma-separated component list and looks it up in the database, then groups the
     * results per component and adds one card for each group to layoutComponents, skipping entries
     * equal to the word itself.
     */
    private fun setComponents() {
        val context = context ?: return

        val components = kotlin.run {
            // For a single character, its alternate text goes in front unless the components text
            // already contains it, the character itself is removed, and Utils.limitParts is
            // applied with 1 and ",".
            if (sourceItem?.kanji?.length == 1) {
                var componentsVal = (if (!currentDrawingStudy.getComponentsText()
                        .contains(currentDrawingStudy.altText)
                ) currentDrawingStudy.altText else "") +
                        currentDrawingStudy.getComponentsText()
                componentsVal = componentsVal.replace(sourceItem!!.kanji, "")
                Utils.limitParts(
                    1,
                    componentsVal,
                    ","
                )
            }
            else {
                // Split word into a list of kanjis
                if (!currentDrawingStudy.isVerb()) {
                    // Characters accepted by KanaClassifier.isSmallKana get a "$" after them, and
                    // a comma is placed before every character except the first, "$" and the
                    // listed characters, so "AB" with neither special becomes "A,B". Verbs take
                    // the other branch, where each character is followed by "$,", so "AB" becomes
                    // "A$,B$,".
                    currentDrawingStudy.kanji.toList()
                        .joinToString("") { if (KanaClassifier.isSmallKana(it)) "$it\$" else "$it" }
                        .toCharArray().map { it.toString() }
                        .fold("") { cur, next ->
                            if (next.isEmpty())
                                cur
                            else (cur +
                                if (cur.isNotEmpty() && !"\u3083\u3085\u3087\u30a1\u30a3\u30a5\u30a7\u30a9".contains(next) && next != "$")
                                    "," + next
                                else next)
                        }.let {
                            // Join small kana to the preceding character
                            var result = it
                            "\u3083\u3085\u3087\u30a1\u30a3\u30a5\u30a7\u30a9".forEach { char ->
                                result = result.replace("\$$char", "$char")
                            }
                            // Once this block is done, one fixed character is removed from the
                            // whole string, so it never becomes a component of its own.
                            result
                        }.replace("\u3005", "")
                }
                else
                    currentDrawingStudy.kanji.toCharArray().map { it.toString() }
                        .fold("") { cur, next ->
                            cur + next + "\$,"
                        }
            }
        }
        // Each component card fills the width with 8 dp margins on every side.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            Utils.dpToPx(context, 8f).toInt(),
            Utils.dpToPx(context, 8f).toInt(),
            Utils.dpToPx(context, 8f).toInt(),
            Utils.dpToPx(context, 8f).toInt()
        )

        var items = AppContainer.current().database().findEntries(
            components,
            true,
            true
        )
        items.forEach { item ->
            if (!item.isVerb()) {
                item.meaning = item.meaningEnFallback
                item.meaningA = item.meaningDeFallback
                item.meaningB = item.meaningRuFallback
                item.meaningC = item.meaningTrFallback
                item.meaningD = item.meaningPtFallback
                item.meaningE = item.meaningNlFallback
                item.meaningF = item.meaningSvFallback

                item.kanaT = item.meaningFrFallback
                item.kanaAlt = item.meaningEsFallback
                item.kanaK = item.meaningItFallback

                // Spelling joins the uppercased meaningCustom and meaningCustomT with ", ", keeps
                // only the text before the first "." of each part, strips "-", then trims and
                // removes duplicates; "ab.c" and "d-e" give "AB.C, d-e", then "AB,  de", then "AB,
                // de".
                item.spelling = item.meaningCustom.trim().uppercase()
                if (item.spelling.isNotEmpty() && item.meaningCustomT.trim().isNotEmpty())
                    item.spelling = item.spelling + ", "
                item.spelling += item.meaningCustomT
                if (!item.spelling.contains(","))
                    item.spelling += ","
                var result = ""
                item.spelling.split(",").forEach {
                    if (it.contains(".")) {
                        result += if (result.isEmpty()) "" else ", "
                        result += it.split(".")[0].replace("-", "")
                    }
                    else
                        result += (if (result.isEmpty()) "" else ", ") + it.replace("-", "")
                }
                item.spelling =
                    result.split(",").map { j -> j.trim() }.distinct().joinToString(", ")

                // Kana follows the same steps from meaningCustomK and meaningCustomK2, without
                // uppercasing.
                item.kana = item.meaningCustomK.trim()
                if (item.kana.isNotEmpty() && item.meaningCustomK2.trim().isNotEmpty())
                    item.kana = item.kana + ", "
                item.kana += item.meaningCustomK2
                if (!item.kana.contains(","))
                    item.kana += ","
                var result2 = ""
                item.kana.split(",").forEach {
                    if (it.contains(".")) {
                        result2 += if (result2.isEmpty()) "" else ", "
                        result2 += it.split(".")[0].replace("-", "")
                    }
                    else
                        result2 += (if (result2.isEmpty()) "" else ", ") + it.replace("-", "")
                }
                item.kana = result2.split(",").map { it.trim() }.distinct().joinToString(", ")
            }
        }

        // The key is the position of the entry's kanji in the components string. The first entry
        // at a position becomes the card and lists itself in its own siblings by extraId, and
        // later entries there join those siblings, with a repeated extraId replacing the earlier
        // one. Entries whose kanji is not found all share key -1.
        var totalDeckItems = mutableMapOf<Int, WordEntry>()
        items.forEach { item ->
            val index = components.indexOf(item.kanji)
            if (!totalDeckItems.containsKey(index)) {
                totalDeckItems.put(index, item)
                item.siblings.put(item.extraId, item)
            } else {
                totalDeckItems[index]!!.siblings[item.extraId] = item
            }
        }

        // mutableMapOf and filterValues keep insertion order, so cards follow the order in which
        // entries first reached each key, not their position in the word.
        totalDeckItems = totalDeckItems.filterValues { s ->
            s.kanji != currentDrawingStudy.kanji
        }.toMutableMap()
        val totalDeckItemsKeys = totalDeckItems.keys.toList()
        val myInflater = LayoutInflater.from(context)
        for (index in totalDeckItemsKeys) {
            val item = totalDeckItems[index] ?: continue
            if (item.kanji == currentDrawingStudy.kanji)
                continue

            val v = myInflater.inflate(R.layout.item_session, null, false)
            // The summary HTML is the default text; when a meaning is selected it is replaced by a
            // colored heading with the kana (reading mode 0) or the spelling, a bullet, then the
            // meaning.
            var result = item.buildHtmlSummary(
                context
            )
            if (item.getMeaningSelected().isNotEmpty())
                result = "<font color='${Utils.hexColor(context, R.color.drawerItem)}' size='20em'><b>" +
                        (if (AppContainer.current().preferences().readingMode == 0) item.kana else item.spelling) +
                        "&nbsp;•</b>&nbsp;</font><font color='${Utils.hexColor(context, R.color.font_light)}' size='20em'>" + item.getMeaningSelected() + "</font>"
            if (item.note.trim().isNotEmpty())
                // Line breaks become <br> one character at a time, so "\r\n" turns into two
                // breaks.
                result += "<br>\u23af\u23af\u23af\u23af\u23af<br>" + item.note.replace("\n", "<br>").replace("\r", "<br>")

            v.findViewById<TextView>(R.id.textView_translations).apply {
                text = Utils.fromHtml(result)
                if (Utils.isTablet()) {
                    textSize = 16f
                }
            }

            // Component stroke cards appear only when the studied word has more than one character
            // without "$"; setCharacterStrokes still skips components longer than one character.
            if ((sourceItem?.kanji?.replace("$", "")?.length ?: 0) > 1) {
                val layoutStrokes = v.findViewById<FlexboxLayout>(R.id.layout_characterStrokes)
                setCharacterStrokes(layoutStrokes, item, true)
            }
            else
                v.findViewById<LinearLayout>(R.id.layout_drawerCharacterStrokes).visibility =
                    View.GONE

            // The elevation of 0 set here is overridden by the ViewCompat call below, so the card
            // ends at 14 or 7 like the main cards.
            val frame = CardView(context, null).apply {
                setCardBackgroundColor(Utils.colorOf(context, R.color.backgroundSlight))
                elevation = 0f
                radius = context.resources.getDimension(R.dimen.drawer_corner_size)
                this.layoutParams = layoutParams
                ViewCompat.setElevation(this, if (Utils.isLargeScreen(context)) 14f else 7f)
                addView(v)
            }
            layoutComponents?.addView(frame)
        }
    }

    /**
     * Decides which practice badges show and reveals the points frame when at least one does; it
     * only makes views visible and never hides any.
     */
    private fun setPoints() {
        var showPoints = false

        // && binds tighter than ||, so the entry counts as new when it has no test data, or when
        // both its max score and total count are zero. In that case only the new badge shows and
        // the skill checks are skipped.
        if (currentDrawingStudy.getMaxScore() == 0L && currentDrawingStudy.getTotalCount() == 0L
            || !currentDrawingStudy.hasTestData
        ) {
            badgeNew?.visibility = View.VISIBLE
            showPoints = true
        }
        else {
            // Writing
            if (AppContainer.current().preferences().showWriting) {
                // A skill badge shows in three cases: the skill has no maxima and no rate, the
                // B-side maximum exceeds the A-side, or else the B-side rate does. maxA 3 and maxB
                // 5 show it, as do maxA 5, maxB 3, rateA 1 and rateB 2. The C/D and E/F checks
                // below follow the same pattern.
                if (currentDrawingStudy.maxA == 0L
                    && currentDrawingStudy.maxB == 0L
                    && currentDrawingStudy.rateA + currentDrawingStudy.rateB == 0L
                ) {
                    showPoints = true
                    badgeWriting?.visibility = View.VISIBLE
                }
                else if (currentDrawingStudy.maxB > currentDrawingStudy.maxA) {
                    showPoints = true
                    badgeWriting?.visibility = View.VISIBLE
                }
                else if (currentDrawingStudy.rateB > currentDrawingStudy.rateA) {
                    showPoints = true
                    badgeWriting?.visibility = View.VISIBLE
                }
            }

            // Translation
            if (AppContainer.current().preferences().showTranslation) {
                if (currentDrawingStudy.maxC == 0L
                    && currentDrawingStudy.maxD == 0L
                    && currentDrawingStudy.rateC + currentDrawingStudy.rateD == 0L
                ) {
                    showPoints = true
                    badgeTranslation?.visibility = View.VISIBLE
                }
                else if (currentDrawingStudy.maxD > currentDrawingStudy.maxC) {
                    showPoints = true
                    badgeTranslation?.visibility = View.VISIBLE
                }
                else if (currentDrawingStudy.rateD > currentDrawingStudy.rateC) {
                    showPoints = true
                    badgeTranslation?.visibility = View.VISIBLE
                }
            }

            // Tone
            if (AppContainer.current().preferences().showTone) {
                if (currentDrawingStudy.maxE == 0L
                    && currentDrawingStudy.maxF == 0L
                    && currentDrawingStudy.rateE + currentDrawingStudy.rateF == 0L
                ) {
                    showPoints = true
                    badgeTone?.visibility = View.VISIBLE
                }
                else if (currentDrawingStudy.maxF > currentDrawingStudy.maxE) {
                    showPoints = true
                    badgeTone?.visibility = View.VISIBLE
                }
                else if (currentDrawingStudy.rateF > currentDrawingStudy.rateE) {
                    showPoints = true
                    badgeTone?.visibility = View.VISIBLE
                }
            }
        }

        if (showPoints) {
            framePoints?.visibility = View.VISIBLE
        }
    }

    /**
     * Looks up entries for the source word, passing true as the last argument when it is one
     * character without "$", and makes the best one the current entry.
     */
    private fun setTranslation() {

        var itemList =
            AppContainer.current().database().findEntries(sourceItem!!.kanji, false, sourceItem!!.kanji.replace("$", "").length == 1)

        // Main word data
        currentDrawingStudy = Utils.getBestWordEntry(itemList)
        currentDrawingStudy.debugMode = false
        // word now follows the chosen entry, so the length checks in loadCharacters use its kanji
        // rather than the argument's.
        word = currentDrawingStudy.kanji
        textViewWord?.text = word.replace("$", "")
        textViewWord?.setTextColor(Utils.colorOf(context, R.color.font))

        // Each entry found takes the source's flagged state and is added to the current entry's
        // siblings under its extraId unless that id is already present.
        itemList.forEach {
            it.flagged = sourceItem?.flagged ?: false
            if (!currentDrawingStudy.siblings.containsKey(it.extraId)) {
                currentDrawingStudy.siblings[it.extraId] = it
            }
        }

        // Sound
        transcriptionAudio = Utils.transcriptionOf(currentDrawingStudy)
        // When the reading contains "$", the speech text is the kanji without "$"; otherwise it
        // comes from Utils.readingOf, and the result is also stored on SessionActivity.
        if (currentDrawingStudy.reading.contains("$"))
            transcriptionAudio = currentDrawingStudy.kanji.replace("$", "")
        else
            transcriptionAudio = Utils.readingOf(currentDrawingStudy)
        SessionActivity.transcriptionAudio = transcriptionAudio

        // Translations
        var result = currentDrawingStudy.buildHtmlSummary(context)

        // With a selected meaning, the summary is replaced by that meaning alone in the light
        // color and the learn_kana view shows the transcription.
        if (currentDrawingStudy.getMeaningSelected().trim().isNotEmpty()) {
            result = "<font color='${Utils.hexColor(context, R.color.font_light)}' size='20em'>" +
                    currentDrawingStudy.getMeaningSelected() +
                    "</font>"

            currentView?.findViewById<TextView?>(R.id.learn_kana)?.apply {
                text = Utils.fromHtml(
                    Utils.transcriptionOf(
                        currentDrawingStudy
                    ))
                visibility = View.VISIBLE
            }
        }

        // Remove a lone bullet point
        var bulletCount = 0
        result.forEachIndexed { index, _ ->
            if (result[index].toString() == "•")
                bulletCount += 1
        }
        // Only a lone bullet is removed: in "X • Y" it goes, while with two bullets both stay.
        if (bulletCount == 1) {
            result = (result.replace("•", ""))
        }

        // When hideNotes is set the note is not dropped but moved above the translation with the
        // separator after it; otherwise it follows the translation.
        if (currentDrawingStudy.note.trim().isNotEmpty() && !AppContainer.current().preferences().hideNotes) {
            result += "<font color='${Utils.hexColor(context, R.color.font_light)}'><br>\u23af\u23af\u23af\u23af\u23af<br>" +
                    currentDrawingStudy.note.replace("\n", "<br>").replace("\r", "<br>") + "</font>"
        }
        else if (currentDrawingStudy.note.trim().isNotEmpty()) {
            result = "<font color='${Utils.hexColor(context, R.color.font_light)}'>" +
                    currentDrawingStudy.note.replace("\n", "<br>").replace("\r", "<br>") +
                    "<br>\u23af\u23af\u23af\u23af\u23af<br>" +
                    "</font>" + result
        }

        textViewTranslations?.apply {
            text = Utils.fromHtml(result)
        }

        // The check reads the full summary even when the shown text is only the selected meaning.
        if (currentDrawingStudy.buildHtmlSummary(context).contains('①'))
            textViewTranslations?.gravity = Gravity.START

        // Passing true means this automatic call never shows the download prompt.
        if (!SessionActivity.listenDisabled)
            playAudio(true)
    }

    /**
     * With speech enabled, the text without "$" is spoken, and QUEUE_FLUSH drops anything still
     * queued. Otherwise a manual call shows the download message once, since downloadPrompted
     * stays set on AppContainer, and automatic calls show nothing.
     */
    private fun playAudio(automatic: Boolean = false) {
        if (AppContainer.current().speechEnabled) {
            AppContainer.current().tts?.speak(transcriptionAudio.replace("$", ""),
                TextToSpeech.QUEUE_FLUSH, null, "")
            return
        }
        if (!automatic && !AppContainer.current().downloadPrompted) {
            AppContainer.current().downloadPrompted = true
            Utils.showMessage(
                getString(R.string.downloadAudio),
                R.drawable.ic_info_24dp
            )
        }
    }

    /** The continue button, as its click listener handles it: one click a second runs nextStep. */
    fun onContinueClicked(view: View?) {
        // The check uses the same lastClickTime as the button listener, so a press through either
        // path blocks the other for a second.
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            buttonContinue?.visibility = View.GONE
            nextStep()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A continue press arriving after destruction now runs a no-op instead of the host's
        // callback.
        nextStep = { }
        // Cleared only if it still points here, since a newer fragment may already have replaced
        // it.
        if (instance === this)
            instance = null
    }

}
