/*
 * This fragment shows the study pages of the list held in the shared companion field drawingList,
 * using a ViewPager whose tabs hide a spacer on the selected tab. When it returns from the back
 * stack it rebinds every page, and for online-list categories it also rebinds the words through
 * refreshWords. loadOnlineListResponse posts a JSON body on a connection, parses the returned
 * "list" object, and then does one of two things: it builds a fresh Verb for a callback, or it
 * copies words and descriptions into onlineWords and drawingList. UI changes from that path are
 * posted to the fragment's view. launchProgress opens a progress activity with a copy of the list,
 * at most once per second.
 */
package com.calderix.japaneseguru.ui.study

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.database.Verb
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection

class StudyContentsFragment : CustomFragment() {

    /**
     * Set in onAttach by casting the context, so attaching to a host that is not a CustomActivity
     * throws ClassCastException.
     */
    internal var activity: CustomActivity? = null

    /**
     * Only loadOnlineListResponse fills this, and only when no callback is given; setAdapterWords
     * checks it when called with online set to true.
     */
    internal var onlineWords: List<String> = ArrayList()
    /**
     * Holds a SystemClock.elapsedRealtime value in milliseconds; launchProgress compares against
     * it to ignore clicks closer than 1000 ms apart.
     */
    private var lastClickTime: Long = 0

    /**
     * This view and the two below are only toggled through null-safe calls, so the toggles do
     * nothing while they are null.
     */
    private var emptyView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var noResultsOnline: LinearLayout? = null
    /**
     * onPopBackPush and launchProgress read this without a check, so it must be initialised before
     * either runs or an UninitializedPropertyAccessException is thrown.
     */
    internal lateinit var floatingActionButtonProgress: FloatingActionButton


    override fun onAttach(context: Context) {
        // The fragment is stored in the companion before super runs.
        instance = this
        super.onAttach(context)
        activity = context as CustomActivity
    }

    /**
     * Progress is synced before the rebind so pages draw current data; currentView!! throws if the
     * view has already been destroyed.
     */
    override fun onPopBackPush() {
        if (activity != null) {
            activity?.updateTitle(0,"")
        }
        if (drawingList != null) drawingList!!.syncProgress()

        setAdapter(currentView!!, false)

        if (activity?.drawingSettingsMenu != null) activity?.drawingSettingsMenu?.isVisible = false

        // Online lists hide the progress button and re-bind their words with online set to true;
        // every other category shows the button again.
        if (drawingList?.category == Utils.Companion.CATEGORY_ONLINE_LISTS) {
            floatingActionButtonProgress.hide()

            refreshWords(this)
        } else {
            floatingActionButtonProgress.show()
        }
    }

    override fun loadAssetData() {
        // do nothing
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The locale is configured before the layout is inflated; inflater!! throws if the system
        // passes null.
        setupLocale()
        return onCreateViewClick(this@StudyContentsFragment, inflater!!.inflate(R.layout.fragment_study_contents, container, false))
    }

    /**
     * Rebinds every existing page without creating an adapter; it returns early when the fragment
     * is not added, because findViewById and child pages need a live host.
     */
    internal fun setAdapter(view: View, animate: Boolean) {
        if (!isAdded) {
            return
        }
        val pagerStudyPager: ViewPager = view.findViewById(R.id.pagerStudyPager)
        val pagerAdapter = pagerStudyPager.adapter as StudyPagerAdapter?
        if (pagerAdapter != null) {
            if (!pagerAdapter.entries.isNullOrEmpty()) {
                pagerAdapter.entries?.forEach {
                    // In Kotlin the sign of % follows the dividend, so only negative keys can
                    // equal POSITION_NONE (-2): a key of -12 gives -2 and passes true, while 8 or
                    // 18 give 8 and pass false.
                    if (it.key % 10 == PagerAdapter.POSITION_NONE) {
                        it.value.setAdapter(this, animate, true)
                    } else {
                        it.value.setAdapter(this, animate, false)
                    }
                }
            }

            var currentPosition = pagerStudyPager.currentItem
            // A negative currentItem is clamped to 0 so the first tab counts as selected.
            if (currentPosition < 0) currentPosition = 0

            val tabLayoutStudyPager: TabLayout = view.findViewById(R.id.tabLayoutStudyPager)
            var spaceInvisible: View
            // With three tabs and current item 1, the spacer of tab 1 becomes GONE and those of
            // tabs 0 and 2 become VISIBLE; tabs without a custom view or without the spacer child
            // are skipped.
            for (index in 0 until tabLayoutStudyPager.tabCount) {
                if (tabLayoutStudyPager.getTabAt(index)?.customView != null) {
                    spaceInvisible = tabLayoutStudyPager.getTabAt(index)?.customView?.findViewById(R.id.spaceInvisible)
                            ?: continue
                    if (index == currentPosition) spaceInvisible.visibility = View.GONE
                    else spaceInvisible.visibility = View.VISIBLE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun setAdapterWords(view: View, online : Boolean) {
        if (!isAdded) {
            return
        }
        val pagerStudyPager: ViewPager = view.findViewById(R.id.pagerStudyPager)
        var pagerAdapter: StudyPagerAdapter? = pagerStudyPager.adapter as StudyPagerAdapter?
        if (pagerAdapter == null && drawingList != null && drawingList?.category != Utils.Companion.CATEGORY_ONLINE_LISTS) {
            pagerAdapter = StudyPagerAdapter(childFragmentManager, drawingList!!.category, drawingList?.isSpecialLevel?.contains("ja") == true)
            pagerStudyPager.adapter = pagerAdapter
            pagerAdapter.setEntries(pagerStudyPager, drawingList!!.category)
        }
        if (pagerAdapter != null) {
            // drawingList!! throws here if online is true while drawingList is null.
            if (online) activity?.updateTitle(0,drawingList!!.getName(false))

            if (!pagerAdapter.entries.isNullOrEmpty()) {
                pagerAdapter.entries?.forEach {
                    // When the list has no words, and an online refresh fetched none either, no page is rebound.
                    if (!drawingList?.words.isNullOrEmpty() || (online && onlineWords.isNotEmpty())) {
                        // Uses the same key % 10 against POSITION_NONE rule as setAdapter to pick
                        // the flag.
                        if (it.key % 10 == PagerAdapter.POSITION_NONE) {
                            it.value.setAdapterWords(this, true)
                        } else {
                            it.value.setAdapterWords(this, false)
                        }
                    }
                }
            }

            // The tab spacer handling below repeats setAdapter's, so both paths leave the tabs in
            // the same state.
            var currentPosition = pagerStudyPager.currentItem
            if (currentPosition < 0) currentPosition = 0

            val tabLayoutStudyPager: TabLayout = view.findViewById(R.id.tabLayoutStudyPager)
            var spaceInvisible: View
            for (index in 0 until tabLayoutStudyPager.tabCount) {
                if (tabLayoutStudyPager.getTabAt(index)?.customView != null) {
                    spaceInvisible = tabLayoutStudyPager.getTabAt(index)?.customView?.findViewById(R.id.spaceInvisible)
                            ?: continue
                    if (index == currentPosition) spaceInvisible.visibility = View.GONE
                    else spaceInvisible.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The companion state is shared by all instances: instance and drawingList outlive any single
     * fragment view.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance : StudyContentsFragment? = null

        /**
         * This is the list currently shown; loadOnlineListResponse changes it in place, and
         * launchProgress sends only a copy.
         */
        internal var drawingList: Verb? = null

        /**
         * A non-null onlineListType selects callback mode, which builds a new Verb; null selects
         * sync mode, which updates the fragment and drawingList. This method does blocking network
         * I/O and posts every UI change to the fragment's view.
         */
        private fun loadOnlineListResponse(
                connection: HttpURLConnection,
                onlineListType: ((Verb) -> Unit )?,
                fragment: StudyContentsFragment,
                json: String
        ) {
            try {
                // The body is written as UTF-8, and the stream is closed by use before
                // responseCode is read, which completes the request.
                connection.outputStream.use { os ->
                    val input: ByteArray = json.toByteArray(charset("utf-8"))
                    os.write(input, 0, input.size)
                }
                val status = connection.responseCode
                // Only sync mode reacts to a 4xx status; callback mode gets no call at all. For a
                // status of 500 or above, HttpURLConnection's inputStream throws an IOException,
                // which lands in the catch below.
                if (status in 400..499) {
                    if (onlineListType == null) fragment.currentView?.post { resetOnlineViews(fragment) }
                } else {
                    BufferedReader(InputStreamReader(connection.inputStream, "utf-8")).use { br ->
                        val response = StringBuilder()
                        var responseLine: String?
                        while (br.readLine().also { responseLine = it } != null) {
                            // Each line is trimmed of characters up to ' ' and joined with no
                            // separator, so line breaks are removed before parsing.
                            response.append(responseLine?.trim { it <= ' ' })
                        }
                        // A top-level value that is not a JSON object throws ClassCastException
                        // here, which the catch handles.
                        val results = JsonParser.parseString(response.toString()) as JsonObject
                        // If "list" or "words" is missing, nothing is updated, but sync mode still
                        // refreshes at the end.
                        if (results.get("list") != null && results.get("list").asJsonObject.get("words") != null) {

                            val entryList = results.get("list").asJsonObject
                            val words = entryList.get("words").asJsonArray
                            if (onlineListType != null) {

                                //for user list sync - update level
                                var category = drawingList?.category ?: 0
                                // For level 13 the category comes from the StudyListsFragment
                                // entry with the same key, when one exists; otherwise it is
                                // drawingList's category, or 0 when drawingList is null.
                                if ((drawingList?.level ?: 0) == 13) {
                                    val drawingListOld = StudyListsFragment.instance?.adapter?.dataset?.firstOrNull { it.key == drawingList?.key }
                                    if (drawingListOld != null) category = drawingListOld.category
                                }

                                // title, group, description, date_maj and date_creation are read
                                // without a has check, so a missing one throws and no callback
                                // runs; the translated fields fall back to "".
                                val list = Verb().apply {
                                    key = drawingList?.key ?: ""

                                    //flag online list
                                    this.category = category

                                    //update data
                                    isCorrect = entryList.get("title").asString
                                    isSpecialLevel = if (entryList.has("title_french")) entryList.get("title_french").asString else ""
                                    textCustomF = if (entryList.has("title_spanish")) entryList.get("title_spanish").asString else ""
                                    textCustomG = if (entryList.has("title_german")) entryList.get("title_german").asString else ""
                                    textCustomH = if (entryList.has("title_russian")) entryList.get("title_russian").asString else ""
                                    kanaDefault = entryList.get("group").asString
                                    kanaCustom = if (entryList.has("group_french")) entryList.get("group_french").asString else ""
                                    kanaQ = if (entryList.has("group_spanish")) entryList.get("group_spanish").asString else ""
                                    kanaSecond = if (entryList.has("group_german")) entryList.get("group_german").asString else ""
                                    kanaRussian = if (entryList.has("group_russian")) entryList.get("group_russian").asString else ""
                                    textEnglish = entryList.get("description").asString
                                    textSecondary = if (entryList.has("description_french")) entryList.get("description_french").asString else ""
                                    textTertiary = if (entryList.has("description_spanish")) entryList.get("description_spanish").asString else ""
                                    textLast = if (entryList.has("description_german")) entryList.get("description_german").asString else ""
                                    textAlt = if (entryList.has("description_russian")) entryList.get("description_russian").asString else ""
                                    dateUpdated = Utils.convertDate(entryList.get("date_maj").asLong, true)
                                    dateCreated = Utils.convertDate(entryList.get("date_creation").asLong, true)
                                    // elapsedTime is filled from date_maj, the same source as
                                    // dateUpdated.
                                    elapsedTime = Utils.convertDate(entryList.get("date_maj").asLong, true)
                                    this.words = words.map { it.asString }.toMutableList()

                                    //update user preferences
                                    isFavorite = drawingList?.isFavorite ?: false
                                }

                                // The callback runs only if currentView is non-null when posting.
                                fragment.currentView?.post { invokeCallback(onlineListType, list) }
                            } else {
                                // Sync mode replaces onlineWords and updates only the date and
                                // descriptions of drawingList in place; titles and groups are left
                                // as they are.
                                fragment.onlineWords = words.map { it.asString }.toMutableList()

                                //sync data
                                drawingList?.apply {
                                    dateUpdated = Utils.convertDate(entryList.get("date_maj").asLong, true)
                                    textEnglish = entryList.get("description").asString
                                    textSecondary = if (entryList.has("description_french")) entryList.get("description_french").asString else ""
                                    textTertiary = if (entryList.has("description_spanish")) entryList.get("description_spanish").asString else ""
                                    textLast = if (entryList.has("description_german")) entryList.get("description_german").asString else ""
                                    textAlt = if (entryList.has("description_russian")) entryList.get("description_russian").asString else ""
                                }
                            }
                        }
                        // This refresh is posted even when the response had no list or words, so
                        // the pages rebind with whatever data is present.
                        if (onlineListType == null) fragment.currentView?.post { refreshWords(fragment) }
                    }
                }
            } catch (e: Exception) {
                // Any failure, including parse errors and missing fields, shows the no-results
                // views in sync mode and stays silent in callback mode.
                if (onlineListType == null) fragment.currentView?.post { showNoResultsOnlineViews(fragment) }
            }
        }

        internal fun onProgressButtonClick(fragment : StudyContentsFragment, view: View) {
            launchProgress(fragment, view)
        }

        private fun launchProgress(fragment : StudyContentsFragment, view: View) {
            // Clicks at 5000 ms and then 5600 ms differ by 600, which is under 1000, so the second
            // click starts nothing.
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
                fragment.lastClickTime = SystemClock.elapsedRealtime()

                fragment.floatingActionButtonProgress.isEnabled = false
                // Falls back to MainActivity.instance!!, which throws if the fragment has no
                // activity and that instance is null too.
                val dialogActivity: Context = fragment.activity ?: MainActivity.instance!!
                val intent = if (!Utils.usePopupActivity()) Intent(dialogActivity, ProgressActivity::class.java) else Intent(dialogActivity, ProgressPopupActivity::class.java)
                val drawingList = drawingList?.copy()
                if (drawingList != null) {
                    //clear the session data of the copy
                    drawingList.sessionWords?.clear()
                    drawingList.sessionWordsAlt?.clear()

                    intent.putExtra("source", drawingList)
                    dialogActivity.startActivity(intent)
                }
            }

            // This runs on every call, throttled ones included, so the button is always re-enabled
            // right after the click is handled.
            fragment.floatingActionButtonProgress.isEnabled = true
        }

        private fun invokeCallback(onlineListType: (Verb) -> Unit, list: Verb) {
            onlineListType(list)
        }

        /**
         * It sets the same visibility as showNoResultsOnlineViews: the progress and empty views
         * are hidden and the no-results layout is shown.
         */
        private fun resetOnlineViews(fragment: StudyContentsFragment) {
            fragment.progressBar?.visibility = View.GONE
            fragment.emptyView?.visibility = View.GONE
            fragment.noResultsOnline?.visibility = View.VISIBLE
        }

        /**
         * Lets other code in the module show the no-results state through the private helper.
         */
        internal fun showNoResultsOnline(fragment: StudyContentsFragment) {
            showNoResultsOnlineViews(fragment)
        }

        private fun refreshWords(fragment: StudyContentsFragment) {
            // currentView!! throws if the view is gone by the time the posted refresh runs.
            fragment.setAdapterWords(fragment.currentView!!, true)
        }

        private fun showNoResultsOnlineViews(fragment: StudyContentsFragment) {
            fragment.progressBar?.visibility = View.GONE
            fragment.emptyView?.visibility = View.GONE
            fragment.noResultsOnline?.visibility = View.VISIBLE
        }
    }
}
