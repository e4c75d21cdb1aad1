/*
 * Finishes showing a parsed text by appending footer rows and any explanations to readingItems and
 * building a new FlexboxLayoutManager and FlexboxAdapter for the recycler view. It fills in the
 * character and word counts, hides the progress bar and keyboard, and records the selected reading
 * list as done. showChineseBlock runs it and then updates the done button and badges. run catches
 * any exception, logs it and skips whatever steps remain.
 */
package com.calderix.japaneseguru.ui.reading

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.flexbox.FlexboxLayoutManager
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import kotlin.jvm.internal.Ref

class ParseChineseUiUpdate(
    val readingFragment: ReadingFragment,
    val context: Context?,
    val adapterFragment: ReadingFragment,
    val characterCount: Ref.IntRef,
    val itemCount: Ref.IntRef,
    val currentText: String,
) {
    fun run() {
        try {
            // Needs currentView to be set: a null view throws here, and the catch below then skips
            // every later step.
            readingFragment.recyclerView = readingFragment.currentView!!.findViewById(R.id.recycler_view)
            val fakeItem = ReadingFragment.ReadingItem().apply {
                chinese = "                                                                       "
                footer = true
            }

            // blank footer lines
            readingFragment.readingItems.add(fakeItem)
            // The same item instance is added twice, so both blank footer rows share one object.
            readingFragment.readingItems.add(fakeItem)

            // With no explanations the list ends at the two blank rows; otherwise a separator row,
            // the explanations in their own order and a closing footer item follow.
            if (readingFragment.explanations.isNotEmpty()) {
                val sampleLine = ReadingFragment.ReadingItem().apply {
                    wrapBefore = true
                    title = true
                    chinese = "\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af"
                    chineseDisplay = chinese
                    footer = true
                }
                readingFragment.readingItems.add(sampleLine)
                readingFragment.readingItems.addAll(readingFragment.explanations)

                // add footer
                val footerItem = ReadingFragment.ReadingItem().apply {
                    explanation = true
                    footer = true
                }
                readingFragment.readingItems.add(footerItem)
            }
            // Each run replaces the previous layout manager and adapter rather than updating them.
            readingFragment.layoutManager = FlexboxLayoutManager(context)
            readingFragment.layoutManager?.setFlexDirection(0)

            if (ApplicationController.instance.preferences.readingJustified) {
                // setJustifyContent lays the list out again only when the value actually changes.
                readingFragment.layoutManager?.setJustifyContent(3)
            } else {
                readingFragment.layoutManager?.setJustifyContent(0)
            }

            readingFragment.layoutManager?.setAlignItems(0)
            readingFragment.recyclerView?.layoutManager=readingFragment.layoutManager
            readingFragment.adapter = ReadingFragment.FlexboxAdapter(
                context,
                readingFragment.readingItems,
                adapterFragment
            )

            readingFragment.recyclerView?.adapter = readingFragment.adapter
            if (readingFragment.textViewCount != null) {
                // Counts are shown as HTML with bold numbers: with characterCount 120, itemCount
                // 45 and readingTraditional off, the text reads 字: 120, 词: 45 with both numbers
                // bold.
                readingFragment.textViewCount!!.text = Utils.fromHtml(
                    "字: <b>" + characterCount.element + "</b>, " +
                            (if (!ApplicationController.instance.preferences
                                    .readingTraditional
                            ) "词" else "詞") + ": <b>" + itemCount.element + "</b>")
            }

            if (readingFragment.progressBar != null) {
                readingFragment.progressBar!!.visibility = View.GONE
            }

            if (readingFragment.floatingActionButtonCreateList != null) {
                readingFragment.floatingActionButtonCreateList!!.isEnabled = true
            }

            //hide soft keyboard
            val currentView = readingFragment.currentView!!
            // The nullable cast means a missing service skips hiding the keyboard instead of
            // throwing.
            val imm: InputMethodManager? = currentView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(currentView.windowToken, 0)
            if (readingFragment.editText != null) {
                readingFragment.editText!!.clearFocus()
            }

            // Empty text and the list with this fixed uuid are never recorded as done.
            if (!currentText.isEmpty() && ReadingFragment.selectedReadingList?.uuid != "6527ed60-4105-44da-9e69-6d63b774f4aa") {
                // readingDone is one string of space-padded uuids tested with contains: marking
                // list abc turns an empty string into " abc ", and a later def gives " abc  def ".
                if (!ApplicationController.instance.preferences.readingDone.contains(ReadingFragment.selectedReadingList?.uuid ?: "")) {
                    ApplicationController.instance.preferences.readingDone =
                        ApplicationController.instance.preferences.readingDone + " " + (ReadingFragment.selectedReadingList?.uuid ?: "") + " "
                    // Saved straight away, and the lists adapter is notified so the new done state
                    // shows.
                    ApplicationController.instance.preferences.saveSettings()
                    if (readingFragment.adapterLists != null) {
                        readingFragment.adapterLists!!.notifyDataSetChanged()
                    }
                }
            }

            if (Utils.isDevBuild && !readingFragment.readingItems.isEmpty()) {
                val hskLevels: MutableMap<String?, String?> = LinkedHashMap()
                val item = readingFragment.readingItems.last()
                val chinese = item.chinese
            }
        } catch (e: Exception) {
            Utils.logException(e)
        }
    }
}

/** Lays out the words parsed, on the main thread. */
internal fun ReadingFragment.showChineseBlock(
    context: Context,
    fragment: ReadingFragment,
    characterCount: Ref.IntRef,
    itemCount: Ref.IntRef,
    currentText: String
) {
    // run logs its own exceptions, so updateDoneButton and setBadges still run after a failed
    // layout; this receiver fills the views, while fragment only reaches the adapter.
    ParseChineseUiUpdate(this, context, fragment, characterCount, itemCount, currentText).run()
    // Loading a text marks it read: its button and the badges follow.
    updateDoneButton()
    setBadges()
}
