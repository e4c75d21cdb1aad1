/*
 * Builds the study-list section of the item-details screen from the WordEntry records that the
 * fragment loads. run loads the entries on the IO dispatcher into the shared lists holder, then
 * switches to Main to inflate views, so the views are built only after the IO block has returned.
 * When completeList is null, consecutive entries with the same reading are merged into one,
 * characters of the current study are highlighted, and the rows are sorted and cut off after five
 * behind a "view more" button. The entry that matches the current study is taken out of the rows
 * and shown as tags at the top. Clicks on rows and on the button go back to the fragment through a
 * one-second debounce on fragment.lastClickTime.
 */
package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.Log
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
import database.Trie
import app.database.WordEntry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import views.ViewHelper

/**
 * lists is a holder shared with the caller: run writes the loaded entries into it, and when
 * completeList is non-null that same list object becomes activeLists, so removing the selected
 * entry also changes the caller's list. A null completeList selects the grouped, truncated summary
 * mode. separatorParams and centeredButtonParams are reused for every separator and button added.
 */
class ActiveListsSetup(
    private val completeList: List<WordEntry>?,
    private val lists: Ref.ObjectRef<MutableList<WordEntry>>,
    private val fragment: ItemDetailsFragment,
    private val context: Context,
    private val view: View,
    private val studyListsLayout: LinearLayout,
    private val separatorParams: LinearLayout.LayoutParams,
    private val centeredButtonParams: LinearLayout.LayoutParams
) {
    /**
     * buildStudyLists reads lists.element, so it must run after the IO block, and the two
     * sequential withContext calls keep that order.
     */
    suspend fun run() {
        withContext(Dispatchers.IO) {
            // toMutableList stores a new list, so the removals made later in this class do not
            // touch the list handed to the callback.
            fragment.loadActiveLists(completeList) { lists.element = it.toMutableList() }
        }
        withContext(Dispatchers.Main) {
            buildStudyLists()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun buildStudyLists() {
        // Starts empty; in summary mode it is filled from lists.element below, and otherwise it
        // becomes lists.element itself.
        var activeLists: MutableList<WordEntry> = ArrayList()
        try {
            if (lists.element.isNotEmpty()) {
                if (completeList != null) {
                    activeLists = lists.element
                } else {
                    // newItem is the head of the current run of equal readings; a fresh WordEntry
                    // is the starting head, so the first item is compared against that entry's
                    // reading.
                    var newItem: WordEntry
                    newItem = WordEntry()
                    //to remove/replace items with equal ref
                    val duplicates: MutableList<WordEntry> = ArrayList()
                    // Only neighbouring entries merge, because the head changes whenever a reading
                    // differs: for readings kau, kau, kami the second kau joins the first, and
                    // kami starts a new group.
                    for (item in lists.element) {
                        if (newItem.reading
                            == item.reading
                        ) {
                            duplicates.add(item)
                            // The merged entry is also kept in the head's siblings map under its
                            // extraNote; a later sibling with the same extraNote replaces it.
                            newItem.siblings[item.extraNote] = item
                            // A tag line is the bold glossSelectedB plus " (glossSelected)" when
                            // that is not blank, and a line already present in logTag is not added
                            // again, so an identical meaning appears once.
                            if (!newItem.logTag.contains("<b>" + item.glossSelectedB + "</b>" + (if (item.glossSelected != "") " (" + item.glossSelected + ")" else ""))) {
                                // Lines are joined with \r, and the next statement appends |1 or
                                // |0 from hasSpecial; for example, gloss eat (not special) merged
                                // with drink and note v (special) gives <b>eat</b>|0\r<b>drink</b>
                                // (v)|1.
                                newItem.logTag = (
                                    newItem.logTag
                                            + (if (newItem.logTag.isEmpty()) "" else "\r")
                                            + "<b>" + item.glossSelectedB + "</b>"
                                            + (if (item.glossSelected != "") " (" + item.glossSelected + ")" else "")
                                )
                                newItem.logTag = newItem.logTag + "|" + (if (item.hasSpecial) "1" else "0")
                            }
                        } else {
                            // A different reading starts a new group: the item itself becomes the
                            // head, and its logTag is reset to just its own tag line.
                            newItem = item
                            newItem.siblings[item.extraNote] = item
                            newItem.logTag =
                                "<b>" + item.glossSelectedB + "</b>" + (if (item.glossSelected != "") " (" + item.glossSelected + ")" else "")
                            newItem.logTag =
                                newItem.logTag + "|" + (if (item.hasSpecial) "1" else "0")
                        }
                    }
                    // Merged entries are removed only after the loop, because removing from
                    // lists.element while iterating over it would throw
                    // ConcurrentModificationException.
                    for (duplicate in duplicates) lists.element.remove(duplicate)

                    // The current study's romajiCached is used here as a sequence of characters to
                    // look for inside each entry's kanji.
                    val selected = fragment.currentDrawingStudy.romajiCached
                    for (item in lists.element) {
                        // Each character of selected that appears in kanji and is not yet in
                        // highlightTag is appended; for example, selected "ab" with kanji "xb"
                        // gives highlightTag "b".
                        for (s in selected) {
                            if (item.kanji.contains(s.toString() + "") && !item.highlightTag
                                    .contains(s.toString() + "")
                            ) item.highlightTag = item.highlightTag + s
                        }
                        activeLists.add(item)
                    }

                    // An exact match gets label 0 and passes the whole kanji to setMeaningEn2.
                    // Kanji containing all of selected gets label 1 and its first character.
                    // Otherwise, the first character of selected found in kanji, at index i, gives
                    // label i + 2 (index 2 gives "4"). An empty selected reaches the last branch
                    // for any non-empty kanji, so selected[0] throws and the outer catch logs it.
                    for (item in activeLists) {
                        if (item.kanji == selected) {
                            item.tagLabel = "0"
                            item.setMeaningEn2(item.kanji)
                        } else if (!item.kanji.contains(selected)) {
                            var n = 0
                            for (i in selected.indices) {
                                if (item.kanji.contains(selected[i].toString() + "")) {
                                    item.setMeaningEn2(selected[i].toString() + "")

                                    //save order
                                    n += 2
                                    item.tagLabel = n.toString() + ""
                                    break
                                }
                                n++
                            }
                        } else {
                            item.tagLabel = "1"
                            item.setMeaningEn2(selected[0].toString() + "")
                        }
                        item.markDone()
                        // The label is then replaced by extraText followed by kana, and the sort
                        // below compares that string.
                        item.tagLabel = "${item.extraText}${item.kana}"
                    }
                    // sortedWith is stable, so entries with equal labels keep the order they had
                    // after the grouping pass.
                    activeLists = activeLists.toList().sortedWith(compareBy<WordEntry> { it.tagLabel }).toMutableList()
                }

                // Takes the first entry whose romajiCached equals the current study's; its tags
                // fill the top box, and it gets no row of its own.
                var selectedItem: WordEntry? = null
                for (item in activeLists) {
                    if (item.romajiCached == fragment.currentDrawingStudy.romajiCached) {
                        selectedItem = item
                        break
                    }
                }
                val inflater = LayoutInflater.from(context)
                val selected = view.findViewById<LinearLayout>(R.id.active_tags_box)
                if (selectedItem != null) {
                    // The "view more" handler puts this entry back at index 0 before passing the
                    // full list to the fragment.
                    activeLists.remove(selectedItem)

                    //selected groups & specifics
                    selected.removeAllViews()
                    // Makes sure logTag contains a \r before splitting, and the trim check skips
                    // any blank piece the split produces.
                    if (!selectedItem.logTag.contains("\r"))
                        selectedItem.logTag = selectedItem.logTag + "\r"
                    for (line in selectedItem.logTag.split("\r")) {
                        if (line.trim().length > 0) {
                            // e[0] is the HTML gloss and e.last() is the hasSpecial flag. A line
                            // containing the manual_tags string gets the green frame before the
                            // flag is checked, a flag of 1 gives the aqua frame, and otherwise the
                            // template's background stays.
                            val e = line.split("|")
                            val tagItem = inflater.inflate(R.layout.tag_template, null, false)
                            tagItem.findViewById<TextView>(R.id.tag_text).text = Utils.fromHtml(e[0])
                            val outView =
                                tagItem.findViewById<FrameLayout>(R.id.tag_layout)
                            if (line.contains(Utils.getString(context, R.string.manual_tags))) {
                                outView.setBackgroundResource(R.drawable.green_tag_frame)
                            } else if (e.last() == "1") {
                                outView.setBackgroundResource(R.drawable.aqua_tag_frame)
                            }
                            ViewHelper.setElevation(
                                outView,
                                if (Utils.isDarkMode(context)) 14f else 2f
                            )
                            selected.addView(tagItem)
                        }
                    }
                    // Hidden when every line was blank and no tag was added.
                    selected.visibility = if (selected.childCount == 0) View.GONE else View.VISIBLE
                } else {
                    selected.visibility = View.GONE
                }

                //active lists (show/hide vs at limit)
                if (Trie.contains(fragment.currentDrawingStudy.romajiCached)) activeLists.clear()
                for ((count, item) in activeLists.withIndex()) {
                    // A separator goes before every row except the first, so n rows get n-1
                    // separators.
                    if (count > 0) {
                        //line separator
                        val separator = View(context)
                        val params = separatorParams
                        separator.setBackgroundResource(R.drawable.separator)
                        separator.layoutParams = params
                        studyListsLayout.addView(separator)
                    }

                    //study item
                    val itemTemplate = inflater.inflate(R.layout.study_item_template, null, false)
                    // Each occurrence of highlightTag in the trimmed romajiCached is wrapped in a
                    // redTag font element and every $ is stripped; for example, "abc" with tag "b"
                    // shows a, a red b, then c.
                    val title: String =
                        item.romajiCached.trim().replace(item.highlightTag,
                            "<font color='" + Utils.getHexColor(context, R.color.redTag) + "'>" + item.highlightTag + "</font>"
                        ).replace("$", "")
                    val titleView = itemTemplate.findViewById<TextView>(R.id.study_item_title)
                    titleView.text = Utils.fromHtml(title)
                    if (item.isFlagSet2()) titleView.setTextColor(
                        Utils.getColor(context, R.color.yellowTag)
                    ) else titleView.setTextColor(
                        Utils.getColor(context, R.color.blackColor)
                    )
                    val kanjiTitle =
                        itemTemplate.findViewById<TextView>(R.id.study_item_kanji_title)

                    // The spelling line appears only when the romaji equals kana and the
                    // kanjiTitleMode setting is 1.
                    if (item.romajiCached == item.kana && ApplicationController.instance.settings.kanjiTitleMode == 1) {
                        kanjiTitle.text = item.spelling
                        kanjiTitle.visibility = View.VISIBLE
                    } else kanjiTitle.visibility = View.GONE
                    itemTemplate.findViewById<TextView>(R.id.study_item_meaning).text =
                        Utils.fromHtml(item.buildHtmlSummary(context))

                    // Row tags use the same line format and frame rules as the top box above.
                    val group = itemTemplate.findViewById<LinearLayout>(R.id.active_tags_box)
                    if (!item.logTag.contains("\r"))
                        item.logTag = item.logTag + "\r"
                    for (line in item.logTag.split("\r")) {
                        if (line.trim().length > 0) {
                            val e = line.split("|")
                            val tagItem = inflater.inflate(R.layout.tag_template, null, false)
                            tagItem.findViewById<TextView>(R.id.tag_text).text = Utils.fromHtml(e[0])
                            val outView =
                                tagItem.findViewById<FrameLayout>(R.id.tag_layout)
                            if (line.contains(Utils.getString(context, R.string.manual_tags))) {
                                outView.setBackgroundResource(R.drawable.green_tag_frame)
                            } else if (e.last() == "1") {
                                outView.setBackgroundResource(R.drawable.aqua_tag_frame)
                            }
                            ViewHelper.setElevation(
                                outView,
                                if (Utils.isDarkMode(context)) 14f else 2f
                            )
                            group.addView(tagItem)
                        }
                    }
                    val skillProgressBar =
                        itemTemplate.findViewById<CircularProgressBar>(R.id.progress_circular_skill)
                    skillProgressBar.progress = item.normalizedMeaningRaw.toFloat()
                    if (ApplicationController.instance.settings.skillProgressEnabled || ApplicationController.instance.settings
                            .skillLevelEnabled
                    ) {
                        skillProgressBar.visibility = View.VISIBLE
                        skillProgressBar.progressBarColor =
                            Utils.getColor(context, R.color.pTMediumGreen)
                    } else skillProgressBar.visibility = View.GONE
                    val trustedProgressBar =
                        itemTemplate.findViewById<CircularProgressBar>(R.id.progress_circular_trusted)
                    // With trusted progress on, averageRate goes to the second bar if the skill
                    // bar is visible; otherwise the skill bar itself shows averageRate in
                    // deepSkyBlue, so one bar can carry either value.
                    if (ApplicationController.instance.settings.trustedProgressEnabled) {
                        if (skillProgressBar.visibility == View.VISIBLE) {
                            trustedProgressBar.visibility = View.VISIBLE
                            trustedProgressBar.progress = item.averageRate.toFloat()
                        } else {
                            skillProgressBar.visibility = View.VISIBLE
                            skillProgressBar.progress = item.averageRate.toFloat()
                            skillProgressBar.progressBarColor =
                                Utils.getColor(
                                    context,
                                    R.color.deepSkyBlue
                                )
                        }
                    } else trustedProgressBar.visibility = View.GONE
                    // The track colours are replaced only in light mode; in dark mode the
                    // template's colours stay.
                    if (!Utils.isDarkMode(context)) {
                        skillProgressBar.backgroundProgressBarColor =
                            Utils.getColor(context, R.color.trackMediumGreen)
                        trustedProgressBar.backgroundProgressBarColor =
                            Utils.getColor(context, R.color.trackMediumGreen)
                    }
                    // Alpha 0 hides the bars but keeps their space, so rows with no test data, or
                    // disabled rows, still line up with the others.
                    if (item.hasTestData() && item.isEnabled()) {
                        skillProgressBar.alpha = 1f
                        trustedProgressBar.alpha = 1f
                    } else {
                        skillProgressBar.alpha = 0f
                        trustedProgressBar.alpha = 0f
                    }
                    if (item.isSpecial) itemTemplate.findViewById<CardView>(R.id.card_word_type).visibility =
                        View.VISIBLE
                    itemTemplate.setOnClickListener {
                        onStudyItemClick(
                            fragment,
                            itemTemplate,
                            item,
                            it
                        )
                    }
                    studyListsLayout.addView(itemTemplate)
                    //show more
                    if (completeList == null && activeLists.size > 5 && count >= 4) {
                        val separator = View(context)
                        val params = separatorParams
                        separator.setBackgroundColor(
                            Utils.getColor(context, R.color.whiteTranslucent2)
                        )
                        separator.layoutParams = params
                        studyListsLayout.addView(separator)
                        val moreButton = MaterialButton(context)
                        val bParams = centeredButtonParams
                        moreButton.setBackgroundColor(
                            Utils.getColor(
                                context,
                                R.color.oBlackShadowColor
                            )
                        )
                        moreButton.setTextColor(
                            Utils.getColor(
                                context,
                                R.color.blackColor
                            )
                        )
                        moreButton.text =
                            Utils.getString(context, R.string.view_more) + " (" + (activeLists.size - (count + 1)) + ")"
                        val pixels = context.resources.getDimension(R.dimen.buttonRadius).toInt()
                        moreButton.cornerRadius = pixels
                        moreButton.layoutParams = bParams
                        moreButton.setOnClickListener {
                            // fragment.lastClickTime is shared with the row clicks, so any
                            // accepted click blocks the others for one second.
                            if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
                                fragment.lastClickTime = SystemClock.elapsedRealtime()
                                moreButton.isEnabled = false
                                fragment.progressBar.visibility = View.VISIBLE
                                studyListsLayout.removeView(moreButton)
                                studyListsLayout.removeView(separator)
                                if (selectedItem != null)
                                    activeLists.add(0, selectedItem)
                                // Posting puts off the rebuild until after this click handler has
                                // returned.
                                view.post {
                                    refreshActiveLists(
                                        fragment,
                                        view,
                                        activeLists
                                    )
                                }
                            }
                            moreButton.setEnabled(true)
                        }
                        studyListsLayout.addView(moreButton)
                        break
                    }
                }
                // study_lists_layout is made visible even when no rows remain; only the scroll
                // view is hidden in that case.
                if (activeLists.isEmpty())
                    (view.findViewById<View>(R.id.study_lists_scroll_view) as FrameLayout).visibility =
                        View.GONE
                (view.findViewById<View>(R.id.study_lists_layout) as LinearLayout).visibility =
                    View.VISIBLE
            } else {
                (view.findViewById<View>(R.id.study_lists_layout) as LinearLayout).visibility =
                    View.GONE
            }
        } catch (e: Exception) {
            // A failure while building is only logged; views already added stay, and the progress
            // bar is still hidden below.
            Log.e("ActiveListsSetup", "Failed to build study lists", e)
        }
        fragment.progressBar.visibility = View.GONE
    }

    /**
     * Opens the tapped entry by key through loadDetails, guarded by the shared 1000 ms debounce; a
     * failed load is reported through Utils.logError with the key, and the row is enabled again in
     * either case.
     */
    private fun onStudyItemClick(
        fragment: ItemDetailsFragment,
        mView: View,
        item: WordEntry,
        view: View
    ) {
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
            fragment.lastClickTime = SystemClock.elapsedRealtime()
            mView.isEnabled = false
            try {
                fragment.loadDetails(item.key)
            } catch (ex: Exception) {
                Utils.logError(item.key)
            }
        }
        mView.isEnabled = true
    }

    private fun refreshActiveLists(fragment: ItemDetailsFragment, view: View, items: List<WordEntry>) {
        fragment.setActiveLists(view, items)
    }
}
