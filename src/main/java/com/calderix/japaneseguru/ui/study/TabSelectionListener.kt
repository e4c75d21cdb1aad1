/*
 * Switches the study screen between its words tab (position 0) and characters tab (any other
 * position) when ApplicationController state is 0. The listener records the tab and hides both
 * layouts. If the chosen list is empty or its RecyclerView is missing, it builds that list's
 * adapter. Then it shows that layout and the scroll-to-top button when the list is scrolled past
 * 1000 pixels. A posted selectTab then reapplies the saved filter text, refreshes header item 0
 * and recomputes spans. Reselecting or unselecting a tab does nothing.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import com.calderix.japaneseguru.classes.ApplicationController
import com.google.android.material.tabs.TabLayout

class TabSelectionListener(private val fragment: StudyContentsFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
        // Do nothing
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // When state is not 0, the selection is ignored entirely and tabSelection keeps its old
        // value.
        if (ApplicationController.getInstance().state == 0) {
            StudyContentsFragment.tabSelection = tab.position
            fragment.wordsLayout?.visibility = View.GONE
            fragment.charactersLayout?.visibility = View.GONE
            if (tab.position == 0) {
                if (fragment.words.isEmpty() || fragment.recyclerViewWords == null) {
                    // The second argument is true only when the list's level is 13.
                    fragment.setAdapterWords(fragment.currentView!!, StudyContentsFragment.drawingList?.level == 13)
                }
                fragment.wordsLayout?.visibility = View.VISIBLE
                // A missing RecyclerView counts as offset 0, so the button stays hidden.
                if (fragment.recyclerViewWords?.computeVerticalScrollOffset() ?: 0 > 1000) {
                    fragment.floatingActionButtonTop.visibility = View.VISIBLE
                } else {
                    fragment.floatingActionButtonTop.visibility = View.GONE
                }
            } else {
                if (fragment.characters.isEmpty() || fragment.recyclerViewCharacters == null) {
                    fragment.setAdapterCharacters(
                        fragment.currentView!!,
                        StudyContentsFragment.drawingList?.level == 13
                    )
                }
                fragment.charactersLayout?.visibility = View.VISIBLE
                if (fragment.recyclerViewCharacters?.computeVerticalScrollOffset() ?: 0 > 1000) {
                    fragment.floatingActionButtonTop.visibility = View.VISIBLE
                } else {
                    fragment.floatingActionButtonTop.visibility = View.GONE
                }
            }

            // Posting defers filtering until the visibility and adapter changes above have been
            // applied.
            fragment.currentView!!.post { selectTab(tab, fragment) }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Do nothing
    }

    companion object {
        /**
         * Any position other than 0 refers to the characters adapter; a null adapter leaves only
         * setSpans to run.
         */
        fun selectTab(tab: TabLayout.Tab, fragment: StudyContentsFragment) {
            if (tab.position == 0) {
                fragment.adapterWords?.filter?.filter(ApplicationController.getInstance().getSettings().filterText)
                fragment.adapterWords?.notifyItemChanged(0)
                fragment.setSpans()
            } else {
                fragment.adapterCharacters?.filter?.filter(ApplicationController.getInstance().getSettings().filterText)
                fragment.adapterCharacters?.notifyItemChanged(0)
                fragment.setSpans()
            }
        }
    }
}
