/*
 * Shows the reference menu: a RecyclerView of category rows in groups, with sticky section headers
 * supplied by the nested ReferenceItemAdapter. onCreateView either returns the view held by the
 * static instance or inflates a new one and posts load. load builds the rows, sets each row's lock
 * from the app settings and installs a fresh adapter. A tap on an unlocked row either starts
 * ReferenceDetailsActivity with the row's kind as the "type" extra or, when Utils.b0() is true,
 * calls setSelection to mark the row and put the matching screen into reference_container. The
 * static instance, its currentView and the adapter's lastClickTime are shared across these calls.
 */
package com.calderix.japaneseguru.ui.reference

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import app.database.QuizItem as CustomMenuItem
import app.database.StudyCategory as ReferenceType
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceColorsFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceDateFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceKanaFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceListFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceLocativesFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceMeasureFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceNumbersFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceShapesFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceSignsFragment
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceTimeFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Lifecycle hooks, list building and action-bar setup all reach MainActivity.instance through !!,
 * so this fragment may only be attached while that static activity reference is set; otherwise a
 * NullPointerException is thrown.
 */
class ReferenceFragment : CustomFragment() {
    var navigationView: TabLayout? = null
    /**
     * Looked up by onCreateView only on the inflate path; it stays null when the view is reused
     * from the earlier fragment.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * A new ReferenceItemAdapter replaces this on every load; it is null until the first load has
     * run, so updateSelection and notifyAdapterChanged do nothing before then.
     */
    private var adapter: ReferenceItemAdapter? = null
    /**
     * Set from Utils.Y(context) when the view is created; the reuse check in onCreateView compares
     * the stored instance's value with a fresh Utils.Y(context) call and inflates a new view when
     * they differ.
     */
    var isDark = false
    /**
     * Passes 3 to showFragmentContainer on every attach, the same number onCreateView passes to
     * saveSelection; the !! throws when MainActivity.instance is null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = MainActivity.instance
        activity!!.showFragmentContainer(3)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Read first, so this fragment holds the value even when the view is reused below.
        isDark = Utils.Y(context)
        // Runs before the reuse check, so the drawer lock, action bar and title are set on both
        // the reuse and the inflate path.
        setMenuBarTitle()
        // Reuse needs a stored instance whose isDark still matches; a change in the
        // Utils.Y(context) result since that view was built forces a fresh inflate.
        if (instance != null && instance!!.isDark == Utils.Y(
                context
            )
        ) {
            // Any exception here is swallowed and control falls through to inflating a new view.
            try {
                // Reuse the previous view only while it is not attached to a parent
                if (instance?.currentView?.parent == null) {
                    instance?.setActivityTitle(Utils.R(context, R.string.title_reference))
                    // On reuse, instance keeps pointing to the earlier fragment, whose adapter, if
                    // its load ran, still backs the returned view; this fragment only borrows
                    // currentView.
                    currentView = instance?.currentView
                    return instance?.currentView
                }
            } catch (ex: Exception) {
            }
        }
        // Only a freshly inflated view replaces the static instance, so the view returned on reuse
        // is always the one that the stored instance inflated.
        instance = this
        currentView = inflater.inflate(R.layout.fragment_reference, container, false)
        // The same Utils.b0() check decides later whether a tap opens its screen in
        // reference_container or in ReferenceDetailsActivity.
        if (Utils.b0()) {
            currentView?.findViewById<View>(R.id.navigationList)?.visibility = GONE
        }
        val activity = MainActivity.instance
        val actionBar = activity!!.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)
        val floatingActionButton = currentView?.findViewById<FloatingActionButton>(R.id.fab)
        floatingActionButton?.visibility = GONE
        recyclerView = currentView?.findViewById(R.id.listView)
        // While the database reports isUpdating, load is not scheduled here and the list has no
        // adapter until refreshUserRights or reload calls load. The post defers load until the
        // view is attached, after this method has returned it.
        if (!ApplicationController.instance.database().isUpdating) {
            currentView?.post {
                load()
            }
        }
        setHasOptionsMenu(true)
        saveSelection(3)
        return currentView
    }

    fun onCreateOptionsMenu(menu: Menu): Boolean {
        return false
    }
    /**
     * Acts only when Utils.b0() is true: each row is marked selected exactly when it equals item,
     * by CustomMenuItem's equality, and the rebind is posted so the backgrounds chosen in
     * onBindViewHolder follow the new mark. With no adapter the loop runs over an empty list and
     * the posted call does nothing.
     */
    @SuppressLint("NotifyDataSetChanged") fun updateSelection(item: CustomMenuItem) {
        if (Utils.b0()) {
            for (i in if (adapter != null) adapter!!.dataset else emptyList()) {
                i.selected = (i == item)
            }
            currentView?.post {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Rebuilding through load reads settings().isFlag again, so the lock icons and the tap
     * behavior follow its current value.
     */
    @SuppressLint("NotifyDataSetChanged") fun refreshUserRights() {
        load()
    }

    /**
     * Builds all rows in display order, attaches a new adapter and, when Utils.b0() is true, opens
     * the Hiragana screen. Rows made with the two-argument constructor use
     * R.color.colorDarkerTransparent and come before each group; the others carry a ReferenceType
     * kind, an icon (a drawable id or a short text), a label and a group color. Index 1 must stay
     * the Hiragana row, because the selection code at the end uses items[1].
     */
    fun load() {
        val items = ArrayList<CustomMenuItem>()
        var yi = CustomMenuItem(
            Utils.R(context, R.string.title_syllabary),
            Utils.s(
                context, R.color.colorDarkerTransparent
            )
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Hiragana, "平", Utils.R(
                context, R.string.title_hiragana
            ), R.color.colorReference
        )
        // Pre-marks Hiragana, so the first bind already draws it as selected, before the posted
        // updateSelection runs.
        if (Utils.b0()) yi.selected = true
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Katakana, "片", Utils.R(
                context,
                R.string.title_katakana
            ), R.color.colorReference
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.KanaHard, R.drawable.ic_list, Utils.R(
                context, R.string.acl_three_kana
            ), R.color.colorReference
        )
        items.add(yi)
        yi = CustomMenuItem(
            Utils.R(context, R.string.title_numbers), Utils.s(
                context, R.color.colorDarkerTransparent
            )
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Colors, R.drawable.ic_color_lens, Utils.R(
                context, R.string.kanji_color
            ), R.color.colorNumbers
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Shapes, R.drawable.ic_shapes, Utils.R(
                context, R.string.title_shapes
            ), R.color.colorNumbers
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Numbers, R.drawable.ic_looks_one, Utils.R(
                context,
                R.string.title_numbers1
            ), R.color.colorNumbers
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Time, R.drawable.ic_clock, Utils.R(
                context, R.string.title_day_time
            ), R.color.colorNumbers
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Date, R.drawable.ic_calendar, Utils.R(
                context, R.string.title_date
            ), R.color.colorNumbers
        )
        items.add(yi)
        // The year mod 12 gives an index from 0 to 11 into Utils.zodiacIconIds; a year one above a
        // multiple of 12 picks index 1. Any exception from the lookup or the Int cast falls back
        // to the fixed ic_zodiac drawable, so the row is added either way.
        try {
            // Locale.ENGLISH yields a Gregorian calendar, so the year is not numbered by a
            // locale-specific calendar.
            val currentYear = Calendar.getInstance(Locale.ENGLISH)[Calendar.YEAR]
            val modulo = currentYear % 12
            val zodiacId = (Utils.zodiacIconIds[modulo] as Int)
            yi = CustomMenuItem(
                ReferenceType.Astrology, zodiacId, Utils.R(
                    context, R.string.title_zodiac
                ), R.color.colorNumbers
            )
            items.add(yi)
        } catch (e: Exception) {
            yi = CustomMenuItem(
                ReferenceType.Astrology, R.drawable.ic_zodiac, Utils.R(
                    context, R.string.title_zodiac
                ), R.color.colorNumbers
            )
            items.add(yi)
        }
        yi = CustomMenuItem(
            Utils.R(context, R.string.title_measures), Utils.s(
                context, R.color.colorDarkerTransparent
            )
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Measures, R.drawable.ic_scales, Utils.R(
                context, R.string.title_measure
            ), R.color.colorMeasures
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.VariousUnits, R.drawable.ic_watch, Utils.R(
                context, R.string.title_units
            ), R.color.colorMeasures
        )
        items.add(yi)
        yi = CustomMenuItem(
            Utils.R(
                context, R.string.title_comparators
            ), Utils.s(context, R.color.colorDarkerTransparent)
        )
        items.add(yi)
        // The only row whose label is a literal string rather than a value from Utils.R.
        yi = CustomMenuItem(
            ReferenceType.WaseiEigo, R.drawable.ic_alphabetical, "Gairaigo (外来語)/Wasei-Eigo (和製英語)", R.color.colorComparators
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Expressions, R.drawable.ic_expression, Utils.R(
                context, R.string.title_expressions
            ), R.color.colorComparators
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Standard, R.drawable.ic_distribution, Utils.R(
                context, R.string.title_jlpt_comparator
            ), R.color.colorComparators
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Frequency, R.drawable.ic_number, Utils.R(
                context, R.string.title_frequency
            ), R.color.colorComparators
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Radicals, R.drawable.ic_radical, Utils.R(
                context, R.string.title_radicals
            ), R.color.colorComparators
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Sentences, R.drawable.ic_sentences, Utils.R(
                context, R.string.title_sentence_reference
            ), R.color.colorComparators
        )
        items.add(yi)
        yi = CustomMenuItem(
            Utils.R(context, R.string.title_grammar), Utils.s(
                context, R.color.colorDarkerTransparent
            )
        )
        items.add(yi)

        yi = CustomMenuItem(
            ReferenceType.JlptGrammar, R.drawable.ic_jlpt, Utils.R(
                context, R.string.title_reference_jlpt_grammar
            ), R.color.colorJlpt
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Adjectives, "ADJ", Utils.R(
                context, R.string.title_adjectives
            ), R.color.colorJlpt
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Adverbs, "ADV", Utils.R(
                context, R.string.alphabet_adverbs
            ), R.color.colorJlpt
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Classifiers, "CLA", Utils.R(
                context, R.string.title_counter
            ), R.color.colorJlpt
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Conjunctions, "CON", Utils.R(
                context, R.string.alphabet_conjunctions
            ), R.color.colorJlpt
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Interjections, "INT", Utils.R(
                context, R.string.alphabet_interjections1
            ), R.color.colorJlpt
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.LinkingWords, "EXP", Utils.R(
                context, R.string.title_linking_words
            ), R.color.colorJlpt
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Particles, "PAR", Utils.R(
                context, R.string.alphabet_particles
            ), R.color.colorJlpt
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Pronouns, "PRO", Utils.R(
                context, R.string.alphabet_personal_pronouns
            ), R.color.colorJlpt
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.Verbs, "VER", Utils.R(
                context, R.string.title_verbs
            ), R.color.colorJlpt
        )
        items.add(yi)
        yi = CustomMenuItem(
            ReferenceType.AuxiliaryVerbs, "AUX", Utils.R(
                context,
                R.string.alphabet_auxiliary_verbs
            ), R.color.colorJlpt
        )
        items.add(yi)

        // Every row except Hiragana, the two-argument rows included, gets isFlag true and isActive
        // equal to the negation of settings().isFlag; Hiragana is never flagged. Since isActive is
        // true only on rows where isFlag is also true, the click handlers, which test isActive
        // alone, agree with the lock icon, which needs both.
        for (i in items) {
            if (i.kind != ReferenceType.Hiragana) {
                i.isFlag = true
                i.isActive = !ApplicationController.instance.settings().isFlag
            } else {
                i.isFlag = false
                i.isActive = false
            }
        }
        // currentView!! throws if load runs before onCreateView has set the view. Each call
        // discards the previous adapter together with its selection marks and lastClickTime.
        adapter = ReferenceItemAdapter(this, currentView!!, items)
        recyclerView?.adapter = adapter
        // items[1] is the Hiragana row already marked above. The post waits until the adapter is
        // attached; setSelection itself calls updateSelection, so the second call only repeats
        // that marking.
        if (Utils.b0()) {
            items[1].selected = true
            currentView?.post {
                setSelection(items[1])
                updateSelection(items[1])
            }
        }
    }

    /**
     * Refreshes the selection marks and shows the screen for the row's kind in
     * R.id.reference_container; a null item does nothing.
     */
    private fun setSelection(item: CustomMenuItem?) {
        if (item != null) {
            updateSelection(item)
            // Kana kinds map to ReferenceKanaFragment, the list kinds to ReferenceListFragment and
            // the rest to their own screen class, each built with the kind and true. The chain
            // also covers kinds that load never creates, such as Kana, Prepositions, Currency and
            // Locatives.
            var fragment: CustomFragment? =
                if (item.kind == ReferenceType.Kana) ReferenceKanaFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Hiragana) ReferenceKanaFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Katakana) ReferenceKanaFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.KanaHard) ReferenceKanaFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.WaseiEigo) ReferenceListFragment(
                    item.kind, true
                ) else if (item.kind == ReferenceType.Expressions) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Standard) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Frequency) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Radicals) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Sentences) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.JlptGrammar) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Adjectives) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Adverbs) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Classifiers) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Conjunctions) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Interjections) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.LinkingWords) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Particles) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Pronouns) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Verbs) ReferenceListFragment(
                    item.kind, true
                ) else if (item.kind == ReferenceType.AuxiliaryVerbs) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Prepositions) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.ChinaPlaces) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.ChinaChronology) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.ChinaDynasties) ReferenceListFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Colors) ReferenceColorsFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Time) ReferenceTimeFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Date) ReferenceDateFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Numbers) ReferenceNumbersFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Measures) ReferenceMeasureFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Currency) ReferenceMeasureFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.VariousUnits) ReferenceMeasureFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Shapes) ReferenceShapesFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Astrology) ReferenceSignsFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.Locatives) ReferenceLocativesFragment(
                    item.kind,
                    true
                ) else if (item.kind == ReferenceType.DirectionalVerbs) ReferenceLocativesFragment(
                    item.kind,
                    true
                ) else null
            // This !! sits outside the try, so a missing activity throws instead of being ignored.
            val main = MainActivity.instance!!
            try {
                if (fragment == null) fragment =
                    ReferenceKanaFragment(ReferenceType.Hiragana, true) // We should never have a null fragment
                // A back-stack pop is requested before the new fragment replaces any in the
                // container under the tag "reference". This replace is not placed on the back
                // stack. Exceptions from either call are ignored.
                main.supportFragmentManager.popBackStack()
                main.supportFragmentManager.beginTransaction()
                    .replace(R.id.reference_container, fragment, "reference")
                    .commit()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Scrolls only when the list is not already at offset 0.
     */
    fun scrollToTop() {
        if (recyclerView == null || recyclerView!!.computeVerticalScrollOffset() != 0) recyclerView?.scrollToPosition(
            0
        )
    }

    /**
     * Puts the activity bar into this screen's state: drawer locked closed, no home-up arrow and
     * no built-in title, options menu on, and the StudyListsFragment navigation view hidden.
     * Errors from refreshCurrentFragment are ignored, so the title is still set afterwards.
     */
    override fun setMenuBarTitle() {
        val main = MainActivity.instance
        main!!.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val actionBar = main.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)
        main.supportActionBar?.setDisplayShowTitleEnabled(false)
        this.setHasOptionsMenu(true)
        StudyListsFragment.instance?.navigationView?.visibility = GONE
        try {
            MainActivity.instance!!.refreshCurrentFragment()
        } catch (ex: Exception) {
        }
        setActivityTitle(Utils.R(context, R.string.title_reference))
    }

    /**
     * First restores the normal state (bar shown, fullscreen cleared, bottom navigation shown),
     * then undoes all three when Utils.b0() is false and Utils.K(context) equals
     * Configuration.ORIENTATION_LANDSCAPE. A null context keeps the normal state.
     */
    fun setActionBarVisibility() {
        val main = MainActivity.instance
        main!!.supportActionBar?.show()
        MainActivity.instance!!.window
            .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        MainActivity.instance!!.bottomNavigationView.visibility = VISIBLE
        if (!Utils.b0() && context != null && Utils.K(
                context
            ) == Configuration.ORIENTATION_LANDSCAPE
        ) {
            MainActivity.instance!!.supportActionBar?.hide()
            MainActivity.instance!!.window
                .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            MainActivity.instance!!.bottomNavigationView.visibility = GONE
        }
    }

    /**
     * Binds the row list and gives ReferenceHeaderItemDecoration header positions and views
     * through StickyHeaderInterface. The view type is the layout id itself, so onCreateViewHolder
     * inflates it directly and ItemViewHolder uses it to choose which views to look up. fragment
     * receives setSelection calls from taps.
     */
    class ReferenceItemAdapter(private val fragment: ReferenceFragment, private val parentView: View, dataset: List<CustomMenuItem>) : RecyclerView.Adapter<ReferenceItemAdapter.ItemViewHolder>(), Filterable,
        ReferenceHeaderItemDecoration.StickyHeaderInterface {
        /**
         * Replaced as a whole by publishResults; every method here indexes into it, so positions
         * must match what the RecyclerView was last notified of.
         */
        var dataset: List<CustomMenuItem>
        /**
         * Elapsed-realtime milliseconds of the last accepted tap, shared by the inline click
         * listener and onItemClick.
         */
        private var lastClickTime: Long = 0

        init {
            this.dataset = dataset
        }

        override fun getItemViewType(position: Int): Int {
            // A header row, or a position at or past dataset.size, gives
            // cell_reference_column_header; every other row gives cell_reference_item.
            return if (position < dataset.size) if (dataset[position].isHint) R.layout.cell_reference_column_header else R.layout.cell_reference_item else R.layout.cell_reference_column_header
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(viewType, parent, false)
            return ItemViewHolder(view, viewType)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = dataset[position]
            // Category rows fill the icon, label, lock and rounded background; header rows only
            // set their title text.
            if (!item.isHint) {
                holder.imageViewChecked.visibility = GONE
                holder.cellLayout.visibility = VISIBLE
                holder.infoLayout.visibility = GONE
                holder.iconFrame.setCardBackgroundColor(
                    Utils.s(holder.itemView.context, item.weight)
                )
                // item.position holds a drawable id here; -1 means the row shows item.source as
                // text instead.
                val iconId = item.position
                if (iconId != -1) {
                    holder.imageView.visibility = VISIBLE
                    holder.textViewIcon.visibility = GONE
                    holder.imageView.setImageResource(iconId)
                } else {
                    holder.imageView.visibility = GONE
                    holder.textViewIcon.visibility = VISIBLE
                    val source = item.source
                    holder.textViewIcon.text = source
                    // A one-character text such as 平 gets 16sp, a longer one such as ADJ gets 9sp.
                    if (source.length == 1) holder.textViewIcon.textSize =
                        16f else holder.textViewIcon.textSize = 9f
                }
                holder.textView.text = item.note
                holder.textViewDescripton.visibility = GONE
                holder.imageViewNotification.visibility = GONE
                // The lock shows only when both flags are set; with rows from load that is every
                // row but Hiragana while settings().isFlag is false.
                if (item.isFlag && item.isActive) holder.imageViewLocked.visibility =
                    VISIBLE else holder.imageViewLocked.visibility = GONE
                // Rounded corners depend on whether the item starts or ends its section
                var backgroundId = if (item.selected) R.drawable.middle_background_selected else R.drawable.middle_background_item
                // With a header at 4, rows at 5 to 10 and the next header at 11: position 5 gets
                // first_item_background, 6 to 9 a middle background, 10 last_item_background; a
                // row at size - 1 always gets a last background. Because of position > 1,
                // positions 0 and 1 are always treated as a section start.
                if (position > 1 && !dataset[position - 1].isHint) {
                    if (position < dataset.size - 1) {
                        backgroundId = if (dataset[position + 1].isHint) if (!item.selected) R.drawable.last_item_background else R.drawable.last_background_selected
                        else if (!item.selected) R.drawable.middle_background_item
                        else R.drawable.middle_background_selected
                    } else if (position >= dataset.size - 1) {
                        backgroundId = if (!item.selected) R.drawable.last_item_background else R.drawable.last_background_selected
                    }
                } else if (position < dataset.size - 1) {
                    backgroundId = if (!dataset[position + 1].isHint) if (!item.selected) R.drawable.first_item_background else R.drawable.first_background_selected
                    else if (item.selected) R.drawable.first_last_background_selected else R.drawable.first_last_background_item
                } else if (position >= dataset.size - 1) {
                    backgroundId = if (item.selected) R.drawable.first_last_background_selected else R.drawable.first_last_background_item
                }
                // The separator is drawn only when another category row follows in the same group.
                if (position < dataset.size - 1) {
                    if (dataset[position + 1].isHint) holder.separator.visibility = GONE else holder.separator.visibility = VISIBLE
                } else if (position >= dataset.size - 1) holder.separator.visibility = GONE
                // The drawable is loaded through MainActivity.instance rather than the row's
                // context, so this throws if that static reference is null.
                holder.layout.background = ContextCompat.getDrawable(MainActivity.instance!!, backgroundId)
                val context = holder.itemView.context
                // A new listener is set on every bind and captures that bind's item, so a recycled
                // view acts on the row it currently shows.
                holder.cellLayout.setOnClickListener {
                    // Taps less than 500 ms after the last accepted one are dropped; with taps at
                    // 1000 and 1300 ms elapsed only the first is accepted, while a third at 1500
                    // ms is accepted again.
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 500) {
                        lastClickTime = SystemClock.elapsedRealtime()
                        holder.layout.setEnabled(false)
                        val isFlag = item.isActive
                        val title = item.note
                        if (isFlag && !"google".equals("debug", ignoreCase = true)) Utils.x0(
                            context,
                            title
                        ) else {
                            Utils.e0("reference", "type", title)
                            // When Utils.b0() is false the kind travels to
                            // ReferenceDetailsActivity as the "type" extra, and with a null
                            // context nothing opens; otherwise the screen is shown through
                            // setSelection inside the fragment's container.
                            if (!Utils.b0()) {
                                if (context != null) {
                                    val intent = Intent(context, ReferenceDetailsActivity::class.java)
                                    intent.putExtra("type", item.kind)
                                    context.startActivity(intent)
                                }
                            } else
                                fragment.setSelection(item)
                        }
                    }
                    // The layout is disabled and enabled again within the same listener call,
                    // dropped taps included.
                    holder.layout.setEnabled(true)
                }
            } else {
                // An empty title hides the header text.
                if (item.title.length > 0) {
                    holder.textViewHeader.visibility = VISIBLE
                    holder.textViewHeader.text = item.title
                } else holder.textViewHeader.visibility = GONE
            }
        }

        override fun getItemCount(): Int {
            return dataset.size
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * Copies every row into a new list whatever the constraint is; Filter runs this
                 * off the main thread and passes the result to publishResults on the main thread.
                 */
                public override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val filterResults = FilterResults()
                    val results = ArrayList<CustomMenuItem>()
                    for (item in this@ReferenceItemAdapter.dataset) {
                        results.add(item)
                    }
                    filterResults.values = results
                    return filterResults
                }

                @SuppressLint("NotifyDataSetChanged")
                public override fun publishResults(constraint: CharSequence?, filterResults: FilterResults) {
                    // Replaces the dataset with that copy and rebinds all rows.
                    dataset = filterResults.values as List<CustomMenuItem>
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Indexes dataset directly, so itemPosition must be within 0 until dataset.size.
         */
        override fun isHeader(itemPosition: Int): Boolean {
            return dataset[itemPosition].isHint
        }

        /**
         * Walks backward from itemPosition to the nearest header row, the row itself included;
         * with headers at 0 and 4, position 7 returns 4 and position 4 returns 4. If no header is
         * found the result is 0.
         */
        override fun getHeaderPositionForItem(itemPosition: Int): Int {
            var itemPosition = itemPosition
            var headerPosition = 0
            do {
                if (this.isHeader(itemPosition)) {
                    headerPosition = itemPosition
                    break
                }
                itemPosition -= 1
            } while (itemPosition >= 0)
            return headerPosition
        }

        /**
         * Every section uses the same sticky header layout; only its text changes in
         * bindHeaderData.
         */
        override fun getHeaderLayout(headerPosition: Int): Int {
            return R.layout.cell_reference_sticky_header
        }

        override fun bindHeaderData(header: View?, headerPosition: Int) {
            // headerPosition comes from getHeaderPositionForItem, so it names the row whose title
            // becomes the sticky text.
            if (header != null && !dataset.isEmpty()) {
                val yi = dataset[headerPosition]
                (header.findViewById<View>(R.id.characterHeaderTextView) as TextView).text = yi.title
            }
        }

        companion object {
            /**
             * A tap on a menu row: a locked row only tells so; otherwise the screen of the row
             * opens, in its own activity on phones and beside the menu on large screens. Taps
             * within 500 ms of the last one are ignored.
             */
            @JvmStatic
            fun onItemClick(adapter: ReferenceItemAdapter, holder: ItemViewHolder, item: CustomMenuItem, context: Context?, view: View) {
                // lastClickTime belongs to the adapter and is shared with the inline listener, so
                // a tap through either path starts the same 500 ms window.
                if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 500) {
                    adapter.lastClickTime = SystemClock.elapsedRealtime()
                    holder.layout.setEnabled(false)
                    if (item.isActive) Utils.x0(context, item.note) else {
                        Utils.e0("reference", "type", item.note)
                        if (!Utils.b0()) {
                            if (context != null) {
                                val intent = Intent(context, ReferenceDetailsActivity::class.java)
                                intent.putExtra("type", item.kind)
                                context.startActivity(intent)
                            }
                        } else
                            adapter.fragment.setSelection(item)
                    }
                }
                holder.layout.setEnabled(true)
            }
        }

        /**
         * Only the views of the layout named by viewType are looked up; reading a field of the
         * other layout throws UninitializedPropertyAccessException.
         */
        class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            lateinit var layout: FrameLayout
            lateinit var cellLayout: LinearLayout
            lateinit var infoLayout: LinearLayout
            lateinit var iconFrame: CardView
            lateinit var imageView: ImageView
            lateinit var textViewIcon: TextView
            lateinit var textView: TextView
            lateinit var textViewDescripton: TextView
            lateinit var separator: View
            lateinit var textViewHeader: TextView
            lateinit var textViewVersion: TextView
            lateinit var imageViewChecked: ImageView
            lateinit var imageViewNotification: ImageView
            lateinit var imageViewLocked: ImageView
            lateinit var buttonSourcesCEDICT: MaterialButton

            init {
                if (viewType == R.layout.cell_reference_item) {
                    layout = view.findViewById(R.id.menu_item_layout)
                    // Elevation is 14 when Utils.Y(view.context) is true and 7 otherwise, the same
                    // call that sets the fragment's isDark.
                    ViewCompat.setElevation(layout, if (Utils.Y(view.context)) 14f else 7f)
                    cellLayout = view.findViewById(R.id.cell_layout)
                    infoLayout = view.findViewById(R.id.info_layout)
                    iconFrame = view.findViewById(R.id.icon_frame)
                    imageView = view.findViewById(R.id.menu_item_image)
                    textViewIcon = view.findViewById(R.id.textview_icon)
                    textView = view.findViewById(R.id.menu_item_text)
                    // Labels wrap to at most two lines.
                    textView.maxLines = 2
                    textViewDescripton = view.findViewById(R.id.menu_item_description)
                    separator = view.findViewById(R.id.separator)
                    textViewVersion = view.findViewById(R.id.program_version)
                    imageViewChecked = view.findViewById(R.id.menu_item_checked)
                    imageViewNotification = view.findViewById(R.id.menu_item_notification)
                    imageViewLocked = view.findViewById(R.id.menu_item_locked)
                } else {
                    textViewHeader = view.findViewById(R.id.characterHeaderTextView)
                }
            }
        }
    }

    companion object {
        /**
         * Outlives the fragment that set it and keeps its view for reuse by later onCreateView
         * calls; it is assigned only when a view is inflated.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: ReferenceFragment? = null

        /** Rebinds the rows, so that they show the selection again. */
        @SuppressLint("NotifyDataSetChanged")
        @JvmStatic
        fun notifyAdapterChanged(fragment: ReferenceFragment) {
            // Does nothing before the first load has created an adapter.
            fragment.adapter?.notifyDataSetChanged()
        }

        /** Builds the menu again, with the locks of the user's current rights. */
        @JvmStatic
        fun reload(fragment: ReferenceFragment) {
            // Discards the current adapter and its selection; when Utils.b0() is true the Hiragana
            // screen is shown again.
            fragment.load()
        }
    }
}
