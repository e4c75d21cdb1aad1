/*
 * Fills a study item's decomposition panel with one card per component character. For each
 * non-verb WordEntry in the shared list, it first rebuilds the reading strings that the cards
 * display. It then orders the entries by the first position of their romaji in the decomposition
 * string, and drops the entry for the item being drawn. Ready-made word views from wordViews are
 * placed ahead of the components they contain, with coloured separators. The include and viewName
 * flags carry that word group from one iteration to the next and decide each card's margins. Each
 * card is inflated from component_item, filled with text, progress rings and a stroke figure, and
 * opens that entry's details when tapped.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import app.database.KanaClassifier
import app.database.WordEntry
import com.google.android.material.button.MaterialButton
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import kotlin.jvm.internal.Ref

/**
 * The list and the string are read through .element when applyDecomposition runs, so the values
 * the caller stored last are the ones used. The seven LayoutParams objects are shared, and each
 * one is assigned as-is to every separator or card that needs it, so changing one of them changes
 * all those views.
 */
class DecompositionCoroutine(
    private val decompositionCharacters: Ref.ObjectRef<List<WordEntry>>,
    private val decomposition: Ref.ObjectRef<String>,
    private val fragment: ItemDetailsFragment,
    private val wordViews: Map<String, View>,
    private val decompositionLayout: LinearLayout,
    private val context: Context,
    private val inflater: LayoutInflater,
    private val frameParams: LinearLayout.LayoutParams,
    private val marginFrameParams: LinearLayout.LayoutParams,
    private val lastFrameParams: LinearLayout.LayoutParams,
    private val marginLastFrameParams: LinearLayout.LayoutParams,
    private val titleSeparatorParams: LinearLayout.LayoutParams,
    private val verticalSeparatorParams: LinearLayout.LayoutParams
) {

    /**
     * Adds views to decompositionLayout and never removes any, so a second call appends a second
     * copy of the panel unless the caller clears it first. It touches Android views, so it has to
     * run on the UI thread.
     */
    fun applyDecomposition() {
        val utils = Utils
        // Any exception ends the whole build with nothing logged, and the views added up to that
        // point stay in the layout.
        try {
            val charactersList = decompositionCharacters.element
            for (kanjis in charactersList) {
                if (!kanjis.isVerb()) {
                    // extraNote is copied into typeflags here, before the next steps overwrite it
                    // with the romaji text; swapping the two steps would put the romaji into
                    // typeflags.
                    kanjis.setTypeflags(kanjis.getExtraNote())
                    kanjis.setMeaningRawCached(kanjis.getMeaningRawC())

                    kanjis.setExtraNote(kanjis.getRomajiText())
                    kanjis.setTypeflagAuxBCached(kanjis.getTypeflag_aux_b())

                    kanjis.setTypeflagAuxCCached(kanjis.getTypeflag_aux_c())
                    kanjis.typeflagAuxDCached = kanjis.getTypeflag_aux_d()
                    kanjis.meaningTextCached = kanjis.getMeaningText()
                    kanjis.readingTextCached = kanjis.getReadingText()
                    kanjis.noteTextCached = kanjis.getNoteText()
                    kanjis.exampleTextCached = kanjis.getExampleText()

                    // meaningRawB becomes the trimmed, upper-cased auxText joined to the untouched
                    // auxTextC by ", ", and the separator is added only when both parts are
                    // non-blank.
                    kanjis.setMeaningRawB(kanjis.auxText.trim().uppercase())
                    if (kanjis.getMeaningRawB().length > 0 && kanjis.auxTextC.trim().length > 0) {
                        kanjis.setMeaningRawB(kanjis.getMeaningRawB() + ", ")
                    }
                    kanjis.setMeaningRawB(kanjis.getMeaningRawB() + kanjis.auxTextC)

                    if (!kanjis.getMeaningRawB().contains(",")) kanjis.setMeaningRawB(kanjis.getMeaningRawB() + ",")

                    // Keep only the part before "." and drop "-" markers
                    var extraNoteTemp = ""
                    for (item_spel in kanjis.getMeaningRawB().split(",")) {
                        if (item_spel.contains(".")) extraNoteTemp += "${if (extraNoteTemp.isEmpty()) "" else ", "}" + item_spel.split(".")[0].replace("-", "")
                        else extraNoteTemp += "${if (extraNoteTemp.isEmpty()) "" else ", "}" + item_spel.replace("-", "")
                    }

                    // Each piece is trimmed and then de-duplicated at the join. For example, "KA,
                    // sa.ru" splits into "KA" and " sa.ru", the loop above cuts the second to "
                    // sa", and the result is "KA, sa".
                    val itemsSplitPipes = mutableListOf<String>()
                    for (item_spel in extraNoteTemp.split(",")) {
                        itemsSplitPipes.add(item_spel.trim())
                    }

                    kanjis.setMeaningRawB(itemsSplitPipes.distinct().joinToString(", "))

                    // typeflag_aux is built the same way from auxTextB and auxTextD, except that
                    // nothing is upper-cased and empty pieces are dropped below.
                    kanjis.setTypeflag_aux(kanjis.auxTextB.trim())
                    if (kanjis.getTypeflag_aux().length > 0 && kanjis.auxTextD.trim().length > 0) {
                        kanjis.setTypeflag_aux(kanjis.getTypeflag_aux() + ", ")
                    }
                    kanjis.setTypeflag_aux(kanjis.getTypeflag_aux() + kanjis.auxTextD)

                    // The trailing comma added to a single item leaves an empty piece after the
                    // split. For example, "ka-" becomes "ka-,", then "ka, ", then the pieces "ka"
                    // and "".
                    if (!kanjis.getTypeflag_aux().contains(",")) kanjis.setTypeflag_aux(kanjis.getTypeflag_aux() + ",")

                    extraNoteTemp = ""
                    for (item_spel in kanjis.getTypeflag_aux().split(",")) {
                        if (item_spel.contains(".")) extraNoteTemp += "${if (extraNoteTemp.isEmpty()) "" else ", "}" + item_spel.split(".")[0].replace("-", "")
                        else extraNoteTemp += "${if (extraNoteTemp.isEmpty()) "" else ", "}" + item_spel.replace("-", "")
                    }

                    val itemsSplitPipesB = mutableListOf<String>()
                    for (item_spel in extraNoteTemp.split(",")) {
                        itemsSplitPipesB.add(item_spel.trim())
                    }

                    // Dropping empty pieces is what turns that case back into plain "ka" instead
                    // of leaving a dangling separator.
                    val itemsSplitPipesC = mutableListOf<String>()
                    for (item_spel in itemsSplitPipesB) {
                        if (item_spel.isNotEmpty())
                            itemsSplitPipesC.add(item_spel)
                    }

                    kanjis.setTypeflag_aux(itemsSplitPipesC.distinct().joinToString(", "))
                }
            }

            // Position of each character in the decomposition, first occurrence only
            val drawableIndexes = LinkedHashMap<Int, WordEntry>()
            for (item in charactersList) {
                // indexOf returns -1 for every entry whose romaji is not in the decomposition. All
                // such entries share the key -1, so only the first of them is kept.
                val position = decomposition.element.indexOf(item.romajiCached, 0)
                if (drawableIndexes.containsKey(position)) { }
                else {
                    val splitDecomp = item
                    drawableIndexes[position] = splitDecomp
                    // Only first occurrences register themselves in their own siblings map under
                    // their uniqueKey; skipped duplicates are left untouched.
                    splitDecomp.siblings[splitDecomp.uniqueKey] = splitDecomp
                }
            }

            // Removes the component whose romaji equals the item being drawn, so the item never
            // lists itself among its parts.
            val drawableIndexesCleanedDecomp = LinkedHashMap<Int, WordEntry>()
            for ((key, value) in drawableIndexes) {
                if (value.romajiCached != fragment.currentDrawingStudy.getRomajiCached())
                    drawableIndexesCleanedDecomp[key] = value
            }

            // The keys come out in insertion order, which is charactersList order, not sorted by
            // position. The first() and last() checks below use this list to find the first and
            // last cards.
            val drawableIndexesPositions = drawableIndexesCleanedDecomp.keys.toList()
            // include and viewName live across iterations. They hold the word group that the
            // current component belongs to.
            var include = false
            var viewName = ""

            for (drawableIndex in drawableIndexesPositions) {
                val splitDecomp = drawableIndexes[drawableIndex]
                if (splitDecomp != null && splitDecomp.romajiCached != fragment.currentDrawingStudy.getRomajiCached()) {
                    var foundView: View? = null
                    if (wordViews.isNotEmpty()) {
                        // Picks the first key in wordViews' iteration order that starts with the
                        // component's romaji, with "$" removed. For a component "ab", a key "abc"
                        // would match.
                        val viewKey = wordViews.keys.firstOrNull { it.startsWith(splitDecomp.romajiCached.replace("$", "")) }
                        if (viewKey != null) {
                            foundView = wordViews[viewKey]
                            if (foundView != null) {
                                // A color2nd separator goes between groups only, never before the
                                // first child of the layout.
                                if (decompositionLayout.childCount != 0) {
                                    val separator = View(context)
                                    separator.setBackgroundColor(utils.getColor(context, R.color.color2nd))
                                    separator.layoutParams = titleSeparatorParams
                                    decompositionLayout.addView(separator)
                                }
                                // foundView must have no parent yet; otherwise addView throws, and
                                // the outer catch stops the remaining cards.
                                decompositionLayout.addView(foundView)
                                val horizontalSeparator = View(context)
                                horizontalSeparator.setBackgroundColor(utils.getColor(context, R.color.colorSeparator))
                                horizontalSeparator.layoutParams = verticalSeparatorParams
                                decompositionLayout.addView(horizontalSeparator)

                                // Remembers the word key so that following components contained in
                                // it stay in the same group.
                                viewName = viewKey
                            }
                        }
                    }

                    val wordStudySpec = fragment.source
                    val wordSource = wordStudySpec?.getRomajiCached()?.replace("$", "") ?: ""

                    // Set when the previous word group was just closed by a separator
                    var groupClosed = false
                    // A component joins the group when the source is a single character, or when
                    // its text appears inside the current word key. For example, with viewName
                    // "abc", the component "b" stays included, while a later "x" closes the group
                    // with a color2nd separator and resets viewName.
                    if (wordSource.length == 1 || viewName.contains(splitDecomp.romajiCached.replace("$", ""))) {
                        include = true
                    } else {
                        if (include) {
                            val separator = View(context)
                            separator.setBackgroundColor(utils.getColor(context, R.color.color2nd))
                            separator.layoutParams = verticalSeparatorParams
                            decompositionLayout.addView(separator)
                            groupClosed = true
                        }
                        viewName = ""
                        include = false
                    }

                    // No separators are drawn before the cards when the item being drawn is a
                    // single kana character.
                    if (!(fragment.currentDrawingStudy.getRomajiCached().length == 1
                                && KanaClassifier.isKana(fragment.currentDrawingStudy.getReading()))) {
                        if (foundView == null) {
                            // A separator goes before every card except the first, and also before
                            // the first one when the source is a single character; that leading
                            // separator is color2nd. A separator right after a closed group is
                            // also color2nd.
                            if (wordSource.length == 1
                                || drawableIndex != drawableIndexesPositions.first()) {
                                val horizontalSeparator = View(context)
                                if (wordSource.length == 1
                                    && drawableIndex == drawableIndexesPositions.first())
                                    horizontalSeparator.setBackgroundColor(utils.getColor(context, R.color.color2nd))
                                else horizontalSeparator.setBackgroundColor(utils.getColor(context, R.color.colorSeparator))
                                horizontalSeparator.layoutParams = verticalSeparatorParams
                                if (groupClosed) horizontalSeparator.setBackgroundColor(utils.getColor(context, R.color.color2nd))
                                decompositionLayout.addView(horizontalSeparator)
                            }
                        }
                    }

                    // Inflated with no parent, so the root's XML layout params are not applied;
                    // the CardView built below supplies the params instead.
                    val item_view = inflater.inflate(R.layout.component_item, null, false)
                    // While the item is locked, a visible overlay frame takes the taps and shows
                    // the unlock message. The listener falls back to MainActivity.instance when
                    // fragment.activity is null.
                    if (!fragment.unlocked) {
                        val decompositionLockedFrame = item_view.findViewById<View>(R.id.decompositionLockedFrame) as FrameLayout
                        decompositionLockedFrame.visibility = View.VISIBLE
                        decompositionLockedFrame.setOnClickListener {
                            val message = utils.getString(context, R.string.unlock_required)
                            val activity: CustomActivity = fragment.activity ?: MainActivity.instance!!
                            utils.showMessage(activity, message)
                        }
                    }

                    val containerBtn = item_view.findViewById<View>(R.id.containerBtn) as MaterialButton
                    containerBtn.text = splitDecomp.romajiCached.replace("$", "")
                    // Text colour is colorPrimary when the romaji equals the drawn item's alt
                    // text, colorPrimary2 when isFlagSet2 is false, and colorAccent otherwise.
                    if (splitDecomp.romajiCached == fragment.currentDrawingStudy.getAltText())
                        containerBtn.setTextColor(utils.getColor(context, R.color.colorPrimary))
                    else if (!splitDecomp.isFlagSet2)
                        containerBtn.setTextColor(utils.getColor(context, R.color.colorPrimary2))
                    else containerBtn.setTextColor(utils.getColor(context, R.color.colorAccent))
                    // fragment.lastClickTime is shared by every card button in the fragment, so a
                    // tap on one card also blocks taps on the others for a second. The button is
                    // disabled only while the synchronous loadDetails call runs. Errors from that
                    // call are logged with the itemId, because the outer catch is no longer active
                    // when the click happens.
                    containerBtn.setOnClickListener {
                        // Ignore clicks repeated within one second
                        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L) {
                            fragment.lastClickTime = SystemClock.elapsedRealtime()
                            containerBtn.isEnabled = false
                            try {
                                fragment.loadDetails(splitDecomp.itemId)
                            } catch (e: Exception) {
                                utils.logError("${splitDecomp.itemId}\n$e")
                            }
                        }
                        containerBtn.isEnabled = true
                    }

                    val extraNoteTextView = item_view.findViewById<View>(R.id.extraNote) as TextView
                    // With no selected meaning, the HTML summary built by the entry is shown.
                    // Otherwise the bold reading list (typeflag_aux in display mode 0, meaningRawB
                    // in any other mode) is followed by a bullet and meaningSelected. Both lists
                    // are the strings normalised at the start of this method.
                    if (splitDecomp.meaningSelected.isEmpty()) extraNoteTextView.text =
                        utils.formatHtml(splitDecomp.buildHtmlSummary(context))
                    else extraNoteTextView.text = utils.formatHtml("<font color='" + utils.getText(
                        context,
                        R.color.colorReadings
                    ) + "' size='20em'><b>" + (if (ApplicationController.instance.getStudyPreferences()!!.displayMode == 0)
                        splitDecomp.getTypeflag_aux()
                    else splitDecomp.getMeaningRawB()) + "&nbsp;\u2022</b>&nbsp;</font>" + "<font color='" + utils.getText(
                        context,
                        R.color.text_holo_dark
                    ) + "' size='20em'>" + splitDecomp.meaningSelected + "</font>")

                    val progressBar = item_view.findViewById<View>(
                        R.id.progressBar
                    ) as CircularProgressBar
                    // The main ring's progress is normalizedMeaningRaw.
                    progressBar.progress = splitDecomp.normalizedMeaningRaw.toFloat()

                    // The main ring is hidden when neither reading nor writing is shown.
                    if (!ApplicationController.instance.getStudyPreferences()!!.showRead()
                        && !ApplicationController.instance.getStudyPreferences()!!.showWrite())
                        progressBar.visibility = View.GONE
                    else {
                        progressBar.visibility = View.VISIBLE
                        progressBar.progressBarColor = utils.getColor(context, R.color.colorPrimary)
                    }

                    val progressBarTime = item_view.findViewById<View>(R.id.progressBarTime) as CircularProgressBar
                    // With the timer on, averageRate goes to the second ring if the main ring is
                    // visible. Otherwise the main ring itself shows averageRate, in the disabled
                    // accent colour.
                    if (ApplicationController.instance.getStudyPreferences()!!.showTimer()) {
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBarTime.visibility = View.VISIBLE
                            progressBarTime.progress = splitDecomp.averageRate.toFloat()
                        } else {
                            progressBar.visibility = View.VISIBLE
                            progressBar.progress = splitDecomp.averageRate.toFloat()
                            progressBar.progressBarColor =
                                utils.getColor(context, R.color.colorAccentDisabledB)
                        }
                    } else progressBarTime.visibility = View.GONE

                    // The ring background colour is set only on non-tablet devices.
                    if (!utils.isTablet(context)) {
                        progressBar.setBackgroundProgressBarColor(
                            utils.getColor(
                                context,
                                R.color.circle_progressbar_color
                            )
                        )
                        progressBarTime.setBackgroundProgressBarColor(
                            utils.getColor(
                                context,
                                R.color.circle_progressbar_color
                            )
                        )
                    }

                    // This overrides every visibility set above. Both rings show only when the
                    // entry has test data and is enabled, so the earlier branches decide only
                    // progress values and colours.
                    if (splitDecomp.hasTestData() && splitDecomp.isEnabled) {
                        progressBar.visibility = View.VISIBLE
                        progressBarTime.visibility = View.VISIBLE
                    } else {
                        progressBar.visibility = View.GONE
                        progressBarTime.visibility = View.GONE
                    }

                    val stroke = item_view.findViewById<View>(R.id.stroke) as TextView
                    var ideaStroke = splitDecomp.scoreValue
                    // For a romaji that contains "$" and is three characters long, the figure is
                    // the sum of getKanaMap values of the characters left after removing "$",
                    // counting 0 for any character missing from the map. Every other entry shows
                    // scoreValue.
                    if (splitDecomp.getRomajiCached().contains("$") && splitDecomp.getRomajiCached().length == 3) {
                        val cleanRomaji = splitDecomp.getRomajiCached().replace("$", "")

                        // Sum the stroke counts of each character
                        ideaStroke = 0
                        for (k in 0 until cleanRomaji.length) ideaStroke += KanaClassifier.getKanaMap()[cleanRomaji[k]] ?: 0
                    }
                    stroke.text = ideaStroke.toString()

                    val items = item_view.findViewById<View>(R.id.items) as TextView
                    items.text = splitDecomp.getAltText()
                    // The transliteration row is hidden when the entry has no alt text.
                    if (splitDecomp.getAltText().length == 0)
                        item_view.findViewById<View>(R.id.translit).visibility = View.GONE

                    val translation = item_view.findViewById<View>(R.id.translation) as TextView
                    translation.text = splitDecomp.getSpellingText()

                    val extraNoteSelected = item_view.findViewById<View>(R.id.extraNoteSelected) as TextView
                    // The group summary is shown in corner brackets only when logTag differs from
                    // romanization, coloured colorPrimary2 when isFlagSet2 is set and colorAccent
                    // otherwise.
                    if (splitDecomp.logTag != splitDecomp.romanization) {
                        extraNoteSelected.text = "\u300C"+splitDecomp.getGroupSummary()+"\u300D"
                        if (splitDecomp.isFlagSet2) extraNoteSelected.setTextColor(
                            utils.getColor(
                                context,
                                R.color.colorPrimary2
                            )
                        )
                        else extraNoteSelected.setTextColor(utils.getColor(context, R.color.colorAccent))
                    } else extraNoteSelected.visibility = View.GONE

                    if (splitDecomp.isSpecial)
                        (item_view.findViewById<View>(R.id.specialFrame) as CardView).visibility = View.VISIBLE

                    // Each component card is wrapped in its own CardView, which carries the layout
                    // params chosen below.
                    val frameCardView = CardView(context)
                    frameCardView.setCardBackgroundColor(utils.getColor(context, R.color.colorBg2nd))
                    frameCardView.elevation = 0f; frameCardView.radius =
                        context.resources.getDimension(R.dimen.md_1_margin)

                    // This local shadows the constructor field, which is why the field is reached
                    // as this.frameParams. Margin variants are used only for included cards when
                    // the drawn item is not a single kana character.
                    var frameParams: LinearLayout.LayoutParams? = null
                    if (include)
                        if (fragment.currentDrawingStudy.getRomajiCached().length == 1 && KanaClassifier.isKana(fragment.currentDrawingStudy.getReading()))
                            frameParams = this.frameParams
                        else frameParams = marginFrameParams
                    else frameParams = this.frameParams

                    // The last card swaps in the "last" variant of whichever params were chosen
                    // above.
                    if (drawableIndex == drawableIndexesPositions.last()) {
                        if (include)
                            if (fragment.currentDrawingStudy.getRomajiCached().length == 1 && KanaClassifier.isKana(fragment.currentDrawingStudy.getReading()))
                                frameParams = lastFrameParams
                            else frameParams = marginLastFrameParams
                        else frameParams = lastFrameParams
                    }

                    frameCardView.layoutParams = frameParams
                    // Overrides the zero elevation set above: 14 on tablets, 7 on other devices.
                    ViewCompat.setElevation(frameCardView, if (utils.isTablet(context)) 14f else 7f)
                    frameCardView.addView(item_view)
                    decompositionLayout.addView(frameCardView)
                }
            }
        } catch (ignored: Exception) {
        }
    }

}
