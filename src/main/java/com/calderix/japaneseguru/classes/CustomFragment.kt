/*
 * Serves as the base of the main tab screens, holding each screen's root view, header view and
 * title. It fits MainActivity's shared toolbar header to the concrete subclass and stores the
 * chosen bottom-navigation tab in the settings. It also opens the details screen for a dictionary
 * word. Every method reaches the app through the static MainActivity.instance and
 * ApplicationController.instance, so both must be set before any of them runs. saveSelection also
 * needs currentView, since it posts its work on that view.
 */
package com.calderix.japaneseguru.classes

import com.google.android.material.tabs.TabLayout.OnTabSelectedListener as d_2

import app.database.WordEntry

import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.reference.ReferenceFragment
import com.calderix.japaneseguru.ui.settings.SettingsFragment
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsPopupActivity
import com.calderix.japaneseguru.ui.study.StudyListsFragment

abstract class CustomFragment : Fragment() {

    /**
     * Does nothing here; subclasses override it to set their own toolbar title.
     */
    open fun setMenuBarTitle() {

    }

    /**
     * Index 0 to 4 stands for study, dictionary, reading, reference and settings. For example,
     * saveSelection(2) stores selectedTab 2 only if the reading item is still selected a second
     * later, so a quick switch away records no tab. With currentView null nothing is posted, and
     * any failure inside the delayed task, such as MainActivity.instance being null, is swallowed.
     */
    fun saveSelection(index : Int){
        // Stores the selected tab a second later, only if it is still the one shown
        currentView?.postDelayed({
            try{
                if (index == 0
                    && MainActivity.instance!!.bottomNavigationView.selectedItemId == R.id.navigation_study) {
                    ApplicationController.instance.preferences.selectedTab = 0
                } else if(index == 1
                    && MainActivity.instance!!.bottomNavigationView.selectedItemId == R.id.navigation_dictionary) {
                    ApplicationController.instance.preferences.selectedTab = 1
                } else if(index == 2
                        && MainActivity.instance!!.bottomNavigationView.selectedItemId == R.id.navigation_reading) {
                    ApplicationController.instance.preferences.selectedTab = 2
                    // Opening the reading tab consumes its pending notification once: the flag is
                    // cleared and saved, and the badge is hidden.
                    if(ApplicationController.instance.preferences.readingNotification){
                        ApplicationController.instance.preferences.readingNotification = false
                        ApplicationController.instance.preferences.saveSettings()
                        MainActivity.instance!!.bottomNavigationView.getOrCreateBadge(R.id.navigation_reading).setVisible(false)
                    }
                } else if(index == 3
                        && MainActivity.instance!!.bottomNavigationView.selectedItemId == R.id.navigation_reference) {
                    ApplicationController.instance.preferences.selectedTab = 3
                } else if(index == 4
                    && MainActivity.instance!!.bottomNavigationView.selectedItemId == R.id.navigation_settings) {
                    ApplicationController.instance.preferences.selectedTab = 4
                }
                // Runs even when no branch matched, so the settings are written on every delayed
                // run.
                ApplicationController.instance.preferences.saveSettings()
            }catch (e: Exception){

            }
        }, 1000)
    }
    var tabSelectedListener: d_2? = null
    /**
     * The JvmName renames keep the property's generated accessors from clashing with the explicit
     * getCurrentView and setCurrentView below; the same holds for headerView and
     * transcriptionAudio.
     */
    @get:JvmName("currentViewValue") @set:JvmName("currentViewValue")
    var currentView: View? = null
    @get:JvmName("headerViewValue") @set:JvmName("headerViewValue")
    var headerView: View? = null

    var title: String = ""

    @get:JvmName("transcriptionAudioValue") @set:JvmName("transcriptionAudioValue")
    var transcriptionAudio: String = ""

    /**
     * The title is stored even when there is no support action bar, in which case nothing else
     * changes; an empty title shows app_name instead.
     */
    fun setActivityTitle(title : String){

        this.title = title

        if(MainActivity.instance!!.supportActionBar != null) {
            if(title.isNotEmpty()){
                MainActivity.instance!!.supportActionBar?.setTitle(title)
            }else{
                MainActivity.instance!!.supportActionBar?.setTitle(resources.getString(R.string.app_name))
            }
            // Elevation 10 is the default, and the study branch below may lower it to 0
            // afterwards, so this order matters.
            MainActivity.instance!!.toolbar.elevation = 10F
            MainActivity.instance!!.appBarLayout.elevation = 10F
            // Each branch shows exactly one header view. The fallback hides all four, including
            // the search bar, and leaves the title to the action bar.
            MainActivity.instance!!.supportActionBar?.setDisplayShowTitleEnabled(this !is ReadingFragment && this !is ReferenceFragment && this !is SettingsFragment)
            when (this) {
                is DictionaryFragment -> {
                    MainActivity.instance!!.textViewTitleSettings.visibility = View.GONE
                    MainActivity.instance!!.frameTitleReading.visibility = View.GONE
                    MainActivity.instance!!.textViewTitleReference.visibility = View.GONE
                    MainActivity.instance!!.searchBarLayout.visibility = View.VISIBLE
                }
                is ReadingFragment -> {
                    MainActivity.instance!!.searchBarLayout.visibility = View.GONE
                    MainActivity.instance!!.textViewTitleSettings.visibility = View.GONE
                    MainActivity.instance!!.textViewTitleReference.visibility = View.GONE
                    MainActivity.instance!!.frameTitleReading.visibility = View.VISIBLE
                    MainActivity.instance!!.textViewTitleReading.text = title
                }
                is ReferenceFragment -> {
                    MainActivity.instance!!.searchBarLayout.visibility = View.GONE
                    MainActivity.instance!!.textViewTitleSettings.visibility = View.GONE
                    MainActivity.instance!!.frameTitleReading.visibility = View.GONE
                    MainActivity.instance!!.textViewTitleReference.visibility = View.VISIBLE
                    MainActivity.instance!!.textViewTitleReference.text = title
                }
                is SettingsFragment -> {
                    MainActivity.instance!!.searchBarLayout.visibility = View.GONE
                    MainActivity.instance!!.frameTitleReading.visibility = View.GONE
                    MainActivity.instance!!.textViewTitleReference.visibility = View.GONE
                    MainActivity.instance!!.textViewTitleSettings.visibility = View.VISIBLE
                    MainActivity.instance!!.textViewTitleSettings.text = title
                }
                else -> {
                    MainActivity.instance!!.searchBarLayout.visibility = View.GONE
                    MainActivity.instance!!.frameTitleReading.visibility = View.GONE
                    MainActivity.instance!!.textViewTitleReference.visibility = View.GONE
                    MainActivity.instance!!.textViewTitleSettings.visibility = View.GONE

                    // With the study lists on tab 1, the toolbar and app bar lose their shadow.
                    if(StudyListsFragment.tabSelection == 1){
                        MainActivity.instance!!.toolbar.elevation = 0F
                        MainActivity.instance!!.appBarLayout.elevation = 0F
                    }
                }
            }
        }
    }

    fun showChineseDetails(search: String){

        var cleanItem = search

        if(cleanItem.contains("<") || cleanItem.contains("/") || cleanItem.contains("\n")){
            cleanItem = cleanItem.split("<", "/", "\n").first().trim()
        }

        if(!ApplicationController.instance.ado.byId.containsKey(cleanItem)){
            if(!ApplicationController.instance.ado.byId.containsKey(cleanItem.replace("色", "").replace("\uff5e", ""))){
                return
            }
            cleanItem = cleanItem.replace("色", "").replace("\uff5e", "")
        }

        // The cleaned word travels in a new WordEntry set through setMeaningDe, both into the
        // history and as the "source" extra.
        var newSentencesSparseArray = WordEntry()
        newSentencesSparseArray.setMeaningDe(cleanItem)

        // A failure to record history is ignored so the details still open.
        try {
            ApplicationController.instance.ado.markHistory(newSentencesSparseArray)
        } catch (e : Exception){
        }

        // When the fragment is detached, activity is null and no screen opens.
        activity?.let{
            val i : Intent =
                if(!Utils.usePopupDetails())
                    Intent(it, ItemDetailsActivity::class.java)
                else
                    Intent(it, ItemDetailsPopupActivity::class.java)

            i.putExtra("source", newSentencesSparseArray)
            it.startActivity(i)
        }
    }

    fun getCurrentView(): View? = currentView

    fun setCurrentView(view: View?) {
        currentView = view
    }

    fun getHeaderView(): View? = headerView

    fun setHeaderView(view: View?) {
        headerView = view
    }

    fun getTranscriptionAudio(): String = transcriptionAudio

    fun setTranscriptionAudio(text: String) {
        transcriptionAudio = text
    }
}
