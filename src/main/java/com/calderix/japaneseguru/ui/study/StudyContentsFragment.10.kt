package com.calderix.japaneseguru.ui.study

import androidx.core.math.MathUtils.clamp
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.database.Verb
import app.database.WordEntry
import dialog.DialogCallback
import dialog.DialogResult
import app.dialog.OptionDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.CoroutineScope as z_2
import kotlin.math.min

class StudyContentsFragment : CustomFragment() {
    @JvmField
    var screenHeight: Int = 0
    @JvmField
    var screenWidth: Int = 0
    var onlineWords: MutableList<String?> = mutableListOf<String?>()
    var itemsOnline: MutableList<WordEntry?> = mutableListOf<WordEntry?>()
    var itemsWords: MutableList<WordEntry> = mutableListOf<WordEntry>()
    var itemsCharacters: MutableList<WordEntry?> = mutableListOf<WordEntry?>()
    var words: MutableList<WordEntry> = mutableListOf<WordEntry>()
    var wordsCreationOrder: MutableList<WordEntry?> = mutableListOf<WordEntry?>()
    var characters: MutableList<WordEntry> = mutableListOf<WordEntry>()
    var scrollPosition = -1
    var wordStates: MutableMap<String?, Boolean?> = mutableMapOf<String?, Boolean?>()

    var adapterWords: DrawingStudyItemAdapter? = null
    var adapterCharacters: DrawingStudyItemAdapter? = null
    var headerItemDecorationWords: DrawingStudyHeaderItemDecoration? = null
    var headerItemDecorationCharacters: DrawingStudyHeaderItemDecoration? = null

    @JvmField
    var activity: CustomActivity? = null

    var badgeWords: TextView? = null

    var badgeCharacters: TextView? = null
    var badgeCharacters2: TextView? = null

    var wordsLayout: FrameLayout? = null
    var charactersLayout: FrameLayout? = null
    var charactersBadgeLayout: LinearLayout? = null

    var emptyView: TextView? = null
    var studyWordsHeader: WordEntry? = null
    var isDark = false
    var studyCharactersHeader: WordEntry? = null
    var navigationView: TabLayout? = null
    var searchViewBar: FrameLayout? = null
    var searchViewLayout: CardView? = null
    var noResultsOnline: LinearLayout? = null
    var charactersCount = 0
    lateinit var floatingActionButtonProgress: FloatingActionButton

    var toolbar: Toolbar? = null
    var toolbarLayout: FrameLayout? = null

    var progressBar: ProgressBar? = null
    var refreshOnline: MaterialButton? = null
    var isEditing = false
    var isSelection = false
    var charactersOnly = false
    var kanjisOnly = false

    var recyclerViewWords: RecyclerView? = null
    var recyclerViewCharacters: RecyclerView? = null

    var choiceDialog: OptionDialog? = null

    var coroutinScopeWords: z_2? = null
    var coroutinScopeCharacters: z_2? = null
    var coroutinScopeSelection: z_2? = null

    /**
     * Failures are swallowed, so a missing header or list leaves the header partly updated instead
     * of crashing.
     */
    fun updateProgress() {
        try {
            studyWordsHeader?.tagSet?.title = drawingList?.defaultText ?: ""
            studyWordsHeader?.tagSet?.description = drawingList?.displayText ?: ""
            // Level 12 takes status visibility from the showLastRating preference, other levels
            // from whether the list is active.
            studyWordsHeader?.tagSet?.showStatus = if ((drawingList?.level
                    ?: 0) == 12
            ) ApplicationController.instance.preferences.showLastRating else (drawingList != null && drawingList!!.isActive)
            // Levels 4, 5, 7, 8, 9 and 11 always show status, overriding the value set above.
            if ((drawingList?.level ?: 0) == 4 || (drawingList?.level
                    ?: 0) == 5 || (drawingList?.level ?: 0) == 7 || (drawingList?.level
                    ?: 0) == 8 || (drawingList?.level ?: 0) == 9 || (drawingList?.level
                    ?: 0) == 11
            ) {
                studyWordsHeader?.tagSet?.showStatus = true
            }

            // A level 12 list is never marked online; otherwise the list needs a non-empty listId
            // that appears in the online lists adapter.
            if ((drawingList?.level
                    ?: 0) == 12
            ) studyWordsHeader?.tagSet?.isOnlineList =
                false
            else studyWordsHeader?.tagSet?.isOnlineList = !drawingList?.listId.isNullOrEmpty() &&
                    StudyListsFragment.instance?.adapterOnline
                        ?.getDataset()?.any { it.listId == drawingList?.listId } == true

            studyWordsHeader?.tagSet?.isLocked = drawingList != null && drawingList!!.isLocked

            studyCharactersHeader?.tagSet?.title = drawingList?.defaultText ?: ""
            studyCharactersHeader?.tagSet?.description = drawingList?.displayText ?: ""
            // Only enabled2 words count, but percentages below divide by all words, so disabled
            // words lower the percentage.
            val count = words.filter { it.enabled2 }.count { it.hasTestData }
            var showCountA = 0
            var showCountB = 0
            var showCountC = 0
            // Each word adds at most 10 per counter, so one heavily reviewed word cannot fill the
            // bar alone.
            for (word in words.filter { it.enabled2 }) {
                if (ApplicationController.instance.preferences.showCountA) showCountA +=
                    clamp(word.countA, 0, 10)
                if (ApplicationController.instance.preferences.showCountB) showCountB +=
                    clamp(word.countB, 0, 10)
                if (ApplicationController.instance.preferences.showCountC) showCountC +=
                    clamp(word.countC, 0, 10)
            }
            // The size check avoids dividing by zero on an empty list.
            if (words.size > 0) {
                // For example, 3 tested words out of 4 gives 75.
                studyWordsHeader!!.tagSet?.percentDone = ((1.0 * count) / words.size * 100).toInt()
                // A and B share one bar, capped at 100 in case the sums exceed maxCountAB per
                // word.
                studyWordsHeader!!.tagSet?.percentA = min(
                    100,
                    ((1.0 * (showCountA + showCountB)) / (words.size.toDouble() * Utils.maxCountAB()) * 100).toInt()
                )
                studyWordsHeader!!.tagSet?.percentB = min(
                    100,
                    ((1.0 * showCountC) / (words.size.toDouble() * Utils.maxCountC()) * 100).toInt()
                )
            } else {
                studyWordsHeader!!.tagSet?.percentDone = 0
                studyWordsHeader!!.tagSet?.percentA = 0
                studyWordsHeader!!.tagSet?.percentB = 0
            }
        } catch (_: Exception) {
        }
    }

    fun checkProgressButton() {
        // The progress button shows only for an active list at level 10 or 12.
        if (drawingList != null && drawingList!!.isActive) {
            if (drawingList!!.level == 10 || drawingList!!.level == 12) {
                floatingActionButtonProgress.visibility = View.VISIBLE
                return
            }
        }
        floatingActionButtonProgress.visibility = View.GONE
    }

    fun getListSpanCount(): Int {
        var screenWidth = this.screenWidth
        var screenHeight = this.screenHeight
        // In landscape the stored width and height are swapped before the comparison below.
        if (Utils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = this.screenHeight
            screenHeight = this.screenWidth
        }
        // Narrower than tall gives 3 columns on tablets and 2 otherwise, else 5.
        var spanCount = if (screenWidth < screenHeight) {
            if (Utils.isTablet()) {
                3
            } else {
                2
            }
        } else {
            5
        }
        // Columns drop until each gets LIST_WORD_WIDTH, e.g. width 900 goes from 5 to 4 columns;
        // the floor of 2 applies even when two columns do not fit.
        while (LIST_WORD_WIDTH * spanCount > screenWidth) spanCount--
        if (spanCount < 2) spanCount = 2
        // Tab 0 means words; any other tab, or no tab layout, means characters.
        val recyclerView: RecyclerView? =
            if (navigationView != null && navigationView!!.selectedTabPosition == 0) recyclerViewWords else recyclerViewCharacters
        // The selected recycler view must exist and use a GridLayoutManager, or this cast throws.
        val gridLayoutManager: GridLayoutManager =
            recyclerView?.layoutManager as GridLayoutManager
        gridLayoutManager.setSpanCount(spanCount)
        return spanCount
    }

    fun getRecyclerView(): RecyclerView? {
        return if (navigationView != null && navigationView!!.selectedTabPosition == 0) recyclerViewWords else recyclerViewCharacters
    }

    fun load(reset: Boolean) {
        // Posting defers loading until the view's message queue runs it; nothing happens if
        // currentView is null.
        currentView?.post(StudyCustomFragmentRunnable(this, reset, 0))
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Positions come only from the words adapter; if reading one throws, the default handling
        // takes over.
        val itemPosition = try {
            adapterWords?.getItemPosition().let { if (it == null) -1 else it }
        } catch (ex: Exception) {
            return super.onContextItemSelected(item)
        }
        if (itemPosition != -1) {
            val item1 = adapterWords?.getItem(itemPosition)
            // No action runs without a current list, and unmatched ids return false.
            if (drawingList != null) {
                if (item.itemId == R.id.reportIssue) {
                    // When no activity is attached, the main activity instance is used and must
                    // exist.
                    val context: Context = activity ?: MainActivity.instance!!
                    val intent =
                        (if (!Utils.isTablet()) Intent(
                            context,
                            ItemDetailsActivity::class.java
                        ) else Intent(context, ItemDetailsPopupActivity::class.java))
                    intent.putExtra("source", item1)
                    context.startActivity(intent)
                    return true
                }
                if (item.itemId == R.id.progress) {
                    val context: Context = activity ?: MainActivity.instance!!
                    val intent =
                        (if (!Utils.isTablet()) Intent(
                            context,
                            ItemProgressActivity::class.java
                        ) else Intent(context, ItemProgressPopupActivity::class.java))
                    intent.putExtra("source", item1)
                    context.startActivity(intent)
                    return true
                }
                if (item.itemId == R.id.options) {
                    val context: Context = activity ?: MainActivity.instance!!
                    val intent =
                        (if (!Utils.isTablet()) Intent(
                            context,
                            StudyListManagementActivity::class.java
                        ) else Intent(
                            context,
                            StudyListManagementPopupActivity::class.java
                        ))
                    intent.putExtra("source", item1)
                    context.startActivity(intent)
                    return true
                }

                if (item.itemId == R.id.clearSelection) {
                    val dialog = OptionDialog()
                    dialog.showSimple(
                        requireActivity(),
                        R.drawable.info_outline,
                        item1?.kanji ?: "",
                        Utils.getString(context, R.string.study_contents_clear_selection_subtitle),
                        R.drawable.delete_forever, Utils.getString(context, R.string.advice_yes),
                        true,
                        true,
                        ContextDialogCallback(this, dialog)
                    )
                    return true
                }
            }
        }
        return false
    }

    // callBack that if user clicks yes from the context menu it will clear item selections
    private class ContextDialogCallback(
        private val reference: StudyContentsFragment,
        private val dialog: OptionDialog) : DialogCallback {
        /**
         * Only LEFT saves, a failed save is ignored, and the dialog hides for every result.
         */
        override fun onDisplay(result: DialogResult) {
            if (result == DialogResult.LEFT) {
                try {
                    reference.saveSelection()
                } catch (_: Exception) {

                }
            }
            dialog.hide()
        }

    }

    companion object {
        private const val LIST_WORD_WIDTH = 200
        /**
         * Held in the companion, so every instance shares one current list.
         */
        private var drawingList: Verb? = null

        @SuppressLint("StaticFieldLeak")
        private var instance: StudyContentsFragment? = null
    }

}
