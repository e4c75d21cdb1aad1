/*
 * Handles tab selection on the study lists screen, acting only while the study item is selected in
 * the bottom navigation. It calls checkTabLayoutPosition(false) and then posts a UI update. Tab 0
 * raises the toolbar, hides the search bar and clears the local filter. Any other tab flattens the
 * toolbar, shows the search bar and filters the online adapter by defaultWidgetData. Both paths
 * end with selectFirst and updateEmptyMessage.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController

class StudyListsTabListener(
    private val fragment: StudyListsFragment
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (MainActivity.instance!!.bottomNavigationView.selectedItemId == R.id.navigation_study) {

            fragment.checkTabLayoutPosition(false)

            // tabSelection is read when the posted block runs, after checkTabLayoutPosition has
            // returned.
            fragment.currentView!!.post {
                fragment.searchViewBar?.visibility = View.GONE
                if (StudyListsFragment.tabSelection == 0) {
                    MainActivity.instance!!.toolbar.elevation = 10f
                    MainActivity.instance!!.appBarLayout.elevation = 10f
                    // An empty filter string is applied to the local adapter.
                    fragment.adapter?.filter?.filter("")
                } else {
                    MainActivity.instance!!.toolbar.elevation = 0f
                    MainActivity.instance!!.appBarLayout.elevation = 0f
                    fragment.searchViewBar?.visibility = View.VISIBLE
                    fragment.adapterOnline?.filter?.filter(ApplicationController.instance.settings.defaultWidgetData)
                }
                fragment.selectFirst()
                fragment.updateEmptyMessage()
            }
        }
    }

    /**
     * Unselect and reselect events are ignored.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
