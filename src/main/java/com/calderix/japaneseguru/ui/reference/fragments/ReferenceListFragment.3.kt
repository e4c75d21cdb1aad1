package com.calderix.japaneseguru.ui.reference.fragments

import app.database.StudyCategory as ReferenceType
import app.database.WordEntry
import com.google.android.material.tabs.TabLayout
import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils

class ReferenceListFragment : CustomFragment() {

    lateinit var titleLabel: String
    var useCache = false
    private var adapterDictionary: DictionaryItemAdapter? = null
    private var searchView: SearchView? = null
    private var searchViewFocused = false
    private var examplesLimit = 0
    private var searchString = ""

    var referenceType: ReferenceType? = null
    private var isSearch = false

    private fun setSearchView() {
        searchView?.findViewById<EditText>(R.id.search_src_text)?.setHintTextColor(Utils.color(context, R.color.dark_surface_background))
        searchView?.queryHint = titleLabel
        searchView?.clearFocus()
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                searchView?.clearFocus()
                if (referenceType == ReferenceType.Sentences) {
                    // Both branches clear the loaded examples and reload from page 1. A blank
                    // query also drops search mode, so the full example list comes back.
                    if (s.trim().length > 0) {
                        isSearch = true
                        searchString = s.trim()
                        examples = ArrayList()
                        examplesLimit = 0
                        setExamples(1)
                    } else {
                        isSearch = false
                        searchString = ""
                        examples = ArrayList()
                        examplesLimit = 0
                        setExamples(1)
                    }
                } else {
                    // These types are shown through adapterDictionary and the rest through
                    // adapter. The same list appears in onQueryTextChange, so both must change
                    // together.
                    if (referenceType == ReferenceType.Expressions
                        || referenceType == ReferenceType.Standard || referenceType == ReferenceType.Frequency || referenceType == ReferenceType.Radicals
                        || referenceType == ReferenceType.Adjectives || referenceType == ReferenceType.Adverbs || referenceType == ReferenceType.Classifiers
                        || referenceType == ReferenceType.Conjunctions || referenceType == ReferenceType.Interjections || referenceType == ReferenceType.LinkingWords
                        || referenceType == ReferenceType.Particles || referenceType == ReferenceType.Pronouns
                        || referenceType == ReferenceType.Verbs || referenceType == ReferenceType.AuxiliaryVerbs
                    ) {
                        adapterDictionary?.filter?.filter(s.trim())
                    } else {
                        adapter?.filter?.filter(s.trim())
                    }
                }
                return true
            }

            override fun onQueryTextChange(s: String?): Boolean {
                if (referenceType == ReferenceType.Sentences) {
                    // For sentences, typing does not search; only clearing the text to blank
                    // resets the list. A search runs only on submit.
                    if (s != null && s.trim().isEmpty()) {
                        isSearch = false
                        searchString = ""
                        examples = ArrayList()
                        examplesLimit = 0
                        setExamples(1)
                    }
                } else {
                    if (referenceType == ReferenceType.Expressions
                        || referenceType == ReferenceType.Standard || referenceType == ReferenceType.Frequency || referenceType == ReferenceType.Radicals
                        || referenceType == ReferenceType.Adjectives || referenceType == ReferenceType.Adverbs || referenceType == ReferenceType.Classifiers
                        || referenceType == ReferenceType.Conjunctions || referenceType == ReferenceType.Interjections || referenceType == ReferenceType.LinkingWords
                        || referenceType == ReferenceType.Particles || referenceType == ReferenceType.Pronouns
                        || referenceType == ReferenceType.Verbs || referenceType == ReferenceType.AuxiliaryVerbs
                    ) {
                        adapterDictionary?.filter?.filter(s?.trim())
                    } else {
                        adapter?.filter?.filter(s?.trim())
                    }
                }
                return true
            }
        })
        searchView?.setOnQueryTextFocusChangeListener { view, hasFocus: Boolean ->
            searchViewFocused = hasFocus
            if (hasFocus) {
                // Posted so the soft keyboard is hidden only after the focus change finishes; the
                // search field keeps its focus.
                currentView?.post { clearFocusOf(view) }
            }
        }

        (searchView?.findViewById<View>(androidx.appcompat.R.id.search_close_btn) as? ImageView)?.setOnClickListener { v -> resetSearch(this, v) }
    }

    private fun clearFocusOf(view: View?) {
        // A failure while hiding the keyboard is ignored, so a focus glitch never crashes the
        // fragment.
        try {
            view?.findFocus()?.let { f ->
                Utils.hideSoftKeyboard(f)
            }
        } catch (_: Exception) {
        }
    }

    private fun resetSearch(fragment: ReferenceListFragment, v: View) {
        // Passing true submits the empty query. onQueryTextChange and onQueryTextSubmit then run
        // with a blank string, which resets the sentence search or clears the list filter.
        fragment.searchView?.setQuery("", true)
        // Focus is given back only if the field had it before the close button was tapped.
        if (fragment.searchViewFocused) {
            fragment.searchView?.requestFocus()
        }
    }


    private fun setStandard() {
        var list: MutableList<WordEntry> = ArrayList()
        // When a non-empty cached list exists, list stays empty and the cache is used below. The
        // query runs only when the cache is null or empty.
        if (standard == null || standard!!.isEmpty()) {
            val comparator = compareBy<WordEntry>({ it.reading }, { it.word })
            list = ApplicationController.instance.db()
                .searchEntries("", 7, 3, 11, 3, true, true, 1, 0).toMutableList()
                .distinct().sortedWith(comparator).toMutableList()
            for (item in list) {
                // Every entry gets the same sortOrder value.
                item.sortOrder = 2131558680
            }
            if (useCache) {
                standard = list
            }
        }

        if (useCache) {
            adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, standard!!)
        } else {
            adapterDictionary = DictionaryItemAdapter(this, recyclerView!!, list)
        }
        // The most recently added decoration is removed first, so repeated calls replace the
        // header decoration instead of stacking a new one.
        if (recyclerView!!.itemDecorationCount > 0) recyclerView?.let { it.removeItemDecorationAt(it.itemDecorationCount - 1) }
        recyclerView?.let {
            it.addItemDecoration(
                DictionaryHeaderItemDecoration(
                    it,
                    adapterDictionary!!,
                    adapterDictionary!!
                )
            )
        }
        recyclerView?.adapter = adapterDictionary
    }

    private var adapter: ReferenceListItemAdapter? = null


    private fun setTabLayout() {
        val tabLayout = currentView?.findViewById<TabLayout>(R.id.tabLayout)
        if (referenceType == ReferenceType.Adjectives || referenceType == ReferenceType.Verbs) {
            tabLayout?.visibility = View.VISIBLE
            val tab1 = tabLayout?.newTab()
            tabLayout?.addTab(tab1!!)
            tab1?.text = titleLabel

            val tab2 = tabLayout?.newTab()
            tabLayout?.addTab(tab2!!)
            if (referenceType == ReferenceType.Adjectives) {
                tab2?.text = Utils.localizedString(context, R.string.adjectives)
            } else {
                tab2?.text = "GODAN (五段)"
            }

            val tab3 = tabLayout?.newTab()
            tabLayout?.addTab(tab3!!)
            if (referenceType == ReferenceType.Adjectives) {
                tab3?.text = Utils.localizedString(context, R.string.na_adjectives)
            } else {
                tab3?.text = "ICHIDAN (一段)"
            }

            // The first tab is selected before the listener is attached, so this selection does
            // not swap the dataset.
            tabLayout?.selectTab(tabLayout.getTabAt(0))
            tabSelectedListener = object : TabLayout.OnTabSelectedListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tab 0 shows the full list. Tabs 1 and 2 split it by comment text: adjectives
                    // without and with "quasi-adjectives", and verbs containing "Godan" or
                    // "Ichidan". A verb with neither word appears only in tab 0.
                    when (tab.position) {
                        0 -> if (referenceType == ReferenceType.Adjectives) {
                            // adjectives and verbs must be filled before a tab is selected, or the
                            // !! throws.
                            adapterDictionary?.setDataset(adjectives!!)
                        } else {
                            adapterDictionary?.setDataset(verbs!!)
                        }

                        1 -> if (referenceType == ReferenceType.Adjectives) {
                            adapterDictionary?.setDataset(adjectives!!.filter { !it.comment.contains("quasi-adjectives") }.toMutableList())
                        } else {
                            adapterDictionary?.setDataset(verbs!!.filter { it.comment.contains("Godan") }.toMutableList())
                        }

                        2 -> if (referenceType == ReferenceType.Adjectives) {
                            adapterDictionary?.setDataset(adjectives!!.filter { it.comment.contains("quasi-adjectives") }.toMutableList())
                        } else {
                            adapterDictionary?.setDataset(verbs!!.filter { it.comment.contains("Ichidan") }.toMutableList())
                        }

                    }
                    adapterDictionary?.filter?.filter("")
                    // The whole dataset was replaced, so a full refresh is used instead of
                    // item-level notifications.
                    adapterDictionary?.notifyDataSetChanged()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            }

            tabLayout?.addOnTabSelectedListener(tabSelectedListener!!)
        } else {
            tabLayout?.visibility = View.GONE
        }
    }

    /**
     * These lists are shared by every instance of this fragment and outlive any single one.
     */
    companion object {

        var adjectives: List<WordEntry>? = null
        private var standard: List<WordEntry>? = null
        var verbs: List<WordEntry>? = null

    }

    private var recyclerView: RecyclerView? = null

}
