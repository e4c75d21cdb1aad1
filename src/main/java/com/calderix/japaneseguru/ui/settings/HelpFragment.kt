/*
 * Shows a help screen with nine tabbed pages of cards that are built in code rather than from
 * per-page layouts. Selecting a tab, whether by tap, swipe, link button, the statistics card or a
 * back step, runs the tab listener, which clears the container and rebuilds the cards for that
 * position. A pipe-separated history of visited positions is kept in `navigation`, and
 * `navigateBack` replays it. The helpful and unhelpful buttons send a JSON message over HTTP on a
 * background thread. The result is posted back to the UI thread, which re-enables the view and
 * shows an alert. `onCreateView` must run first, because it sets `activity` and, through
 * `setTabLayout`, `tabLayout`.
 */
package com.calderix.japaneseguru.ui.settings

import app.database.FeedbackEmailHandler as ShareCallback
import app.database.SwipeTouchListener
import com.jaredrummler.android.device.DeviceName

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import androidx.appcompat.content.res.AppCompatResources
import com.google.gson.Gson

class HelpFragment : CustomFragment() {

    /**
     * Assigned in `onCreateView`. `onBackClick`, `onShareClick` and `onHelpfulResponse` read it,
     * so calling any of them before the view exists throws an uninitialized-property exception.
     */
    lateinit var activity: CustomActivity
    private var toolbar: Toolbar? = null
    private var progressBar: ProgressBar? = null
    /**
     * Stays null until `setTabLayout` runs. The swipe handlers then fall back to position 0, and
     * `navigateBack` selects nothing.
     */
    private var tabLayout: TabLayout? = null
    /**
     * Tab position taken from the "type" argument. -1 means none was given, and tab 0 is shown
     * instead.
     */
    private var helpType: Int = -1

    // Pipe-separated history of the visited tab positions
    private var navigation: String = ""

    /**
     * Describes one icon row on an icon card. `color` is a color resource id that `imageView`
     * resolves through `Utils.getColor`. The two-argument constructor stores 0 there, and the
     * three-argument one puts `type` into the `color` slot.
     */
    class ImageItem(val image: Int, val color: Int, val imageText: String) {
        constructor(image: Int, imageText: String) : this(image, 0, imageText)

        constructor(image: Int, imageText: String, type: Int) : this(image, type, imageText)
    }

    /**
     * One button on the links card. `position` is the tab index that the button selects.
     */
    class LinkItem(val text: String, val icon: Int, val position: Int)

    /**
     * Returns true when the history holds more than one entry and the back step was handled by
     * switching tabs. Returns false when the caller should handle it, which includes an empty
     * history. The newest entry is dropped and the tab at the last remaining entry is selected:
     * "0|3|5" becomes "0|3" and tab 3 is selected.
     */
    fun navigateBack(): Boolean {
        /**
         * A pipe only appears once the history holds two or more entries. A single entry such as
         * "0" therefore returns false and leaves the history unchanged.
         */
        if (navigation.contains("|")) {
            val navigationArray = navigation.split("|")
            val oldPosition = navigationArray.dropLast(1) // Remove last element of the array
            navigation = oldPosition.joinToString("|")
            // Selecting the tab fires the tab listener, which re-renders the page.
            // `checkTabLayoutPosition` does not append the position again, because it is still in
            // the history: "0|3" already contains "3".
            tabLayout?.selectTab(tabLayout!!.getTabAt(oldPosition.last().toInt()))

            return true
        }

        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both arguments are read with a safe cast. A missing or wrongly typed "type" gives -1,
        // and a missing or wrongly typed "back" gives false.
        helpType = arguments?.getSerializable("type") as? Int ?: -1
        val back = arguments?.getSerializable("back") as? Boolean ?: false
        // The view is not attached to `container` here, because the fragment framework attaches
        // the view this method returns.
        val v = inflater.inflate(R.layout.help_fragment, container, false)
        currentView = v
        // Resets the history on each new view, so entries from an earlier view do not survive.
        // `setTabLayout` then adds the first entry through `checkTabLayoutPosition`.
        navigation = ""

        activity = requireActivity() as CustomActivity
        // The toolbar must become the support action bar before the next lines. Until then
        // `supportActionBar` is null and the up button would not be enabled.
        activity.setSupportActionBar(v.findViewById(R.id.toolbar))
        toolbar = v.findViewById(R.id.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.title = requireContext().resources.getString(R.string.lblHelpText)
        // Mirrors the toolbar title into the activity title. If the toolbar is missing, an empty
        // title is used.
        activity.title = toolbar?.title ?: ""

        // A back arrow is shown when the caller set "back", and a close icon otherwise. Either
        // way, a tap goes through `onBackClick`.
        toolbar?.setNavigationIcon(if (back) R.drawable.ic_back_arrow else R.drawable.ic_close)
        toolbar?.setNavigationOnClickListener { v1 -> onBackClick(v1) }

        // When the shared settings report `enabled` as false, the language holder is removed from
        // the layout with GONE, so it takes up no space.
        if (!ApplicationController.instance.settings.enabled) {
            val layoutHolder = currentView?.findViewById<LinearLayout>(R.id.language_holder)
            layoutHolder?.visibility = GONE
        }

        // The share, helpful and unhelpful buttons each forward to a private handler. A button
        // missing from the layout is skipped through the safe call.
        val btnShare = currentView?.findViewById<MaterialButton>(R.id.btn_share)
        btnShare?.setOnClickListener { v1 -> onShareClick(v1) }

        val btnHelpful = currentView?.findViewById<MaterialButton>(R.id.btn_helpful)
        btnHelpful?.setOnClickListener { v1 -> onHelpfulClick(v1) }

        val btnUnhelpful = currentView?.findViewById<MaterialButton>(R.id.btn_unhelpful)
        btnUnhelpful?.setOnClickListener { v1 -> onUnhelpfulClick(v1) }

        // Creates the tabs, renders the starting page and registers the tab listener. `tabLayout`
        // is non-null after this if the layout has the tab view.
        setTabLayout()

        val layoutContainer = currentView?.findViewById<LinearLayout>(R.id.layout_container)

        // A horizontal swipe on the page container moves one tab, clamped at both ends. The
        // resulting selection re-renders the page through the tab listener.
        layoutContainer?.setOnTouchListener(
            object : SwipeTouchListener(activity) {
                override fun onSwipeLeft() {
                    var currentPos = tabLayout?.selectedTabPosition ?: 0
                    // This holds the last valid index, not the count: with 9 tabs it is 8. If
                    // `tabLayout` is null it becomes -1, and no step happens.
                    val tabCount = (tabLayout?.tabCount ?: 0) - 1

                    // Example: from position 8 with last index 8 there is no increment, so tab 8
                    // is selected again. That is a reselect and does not rebuild the page.
                    if (currentPos < tabCount) currentPos++

                    tabLayout?.selectTab(tabLayout?.getTabAt(currentPos))
                }

                override fun onSwipeRight() {
                    var currentPos = tabLayout?.selectedTabPosition ?: 0

                    // Stops at 0, so a right swipe on the first tab reselects tab 0 and leaves the
                    // page as it is.
                    if (currentPos > 0) currentPos--

                    tabLayout?.selectTab(tabLayout?.getTabAt(currentPos))
                }
            }
        )

        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true)

        return v
    }

    /**
     * Builds the nine tabs, renders the starting page and registers the listener. The order
     * matters: tabs are added while no listener is attached, so adding them triggers no rendering.
     */
    private fun setTabLayout() {
        // Stops when the fragment is not attached to a context. No tabs are created, and
        // `tabLayout` stays null.
        if (context == null) return

        tabLayout = currentView?.findViewById(R.id.tab_layout)

        // Tabs sorted by their position key
        val tabs =
            sortedMapOf(
                0 to ImageItem(R.drawable.icon_question, Utils.getString(context, R.string.lnkHelpGeneralText)),
                1 to ImageItem(R.drawable.icon_compass, Utils.getString(context, R.string.lnkToursText)),
                2 to ImageItem(R.drawable.icon_help, Utils.getString(context, R.string.lnkInformation)),
                5 to ImageItem(R.drawable.icon_bookmark_empty, Utils.getString(context, R.string.lnkBookmarksText)),
                6 to ImageItem(R.drawable.icon_sound_on, Utils.getString(context, R.string.lnkSimpleOrPlusText)),
                7 to ImageItem(R.drawable.icon_lightning, Utils.getString(context, R.string.lnkImmersionText)),
                8 to ImageItem(R.drawable.icon_check, Utils.getString(context, R.string.lnkBlocksText)),
                4 to ImageItem(R.drawable.icon_two_peoples, Utils.getString(context, R.string.lnkSupportText)),
                3 to ImageItem(R.drawable.icon_person, Utils.getString(context, R.string.lnkKanjiDetailText)),
            )

        for ((_, tab) in tabs) {
            val tabLayoutTab = tabLayout?.newTab()

            // A new TabLayout selects the first tab added to it. Because the listener is
            // registered only later, that selection produces no callback.
            tabLayout?.addTab(tabLayoutTab!!)

            tabLayoutTab?.setIcon(AppCompatResources.getDrawable(requireContext(), tab.image))
            tabLayoutTab?.setText(tab.imageText)
        }

        // Posted so that it runs after this method returns, when the listener is registered. If
        // `helpType` differs from the selected tab 0, the listener renders it. Selecting tab 0
        // again is a reselect and does nothing.
        currentView?.post { selectInitialTab() }

        // Renders the starting page directly, because the listener does not exist yet. It also
        // writes the first history entry, such as "0".
        checkTabLayoutPosition(if (helpType != -1) helpType else 0)

        // Only `onTabSelected` renders a page. Reselecting the current tab leaves its cards and
        // history untouched.
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                checkTabLayoutPosition(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }

        tabLayout?.addOnTabSelectedListener(tabSelectedListener)
    }

    private fun selectInitialTab() {
        val tabLayoutTab = tabLayout?.getTabAt(if (helpType == -1) 0 else helpType)
        tabLayout?.selectTab(tabLayoutTab)
    }

    /**
     * Rebuilds the page for `position` inside the container. It is called for every tab selection
     * and once directly at startup.
     */
    private fun checkTabLayoutPosition(position: Int) {
        val scrollView = currentView?.findViewById<ScrollView>(R.id.scroll_view)
        // Scrolls back to the top, so a newly shown page does not open at the previous page's
        // scroll offset.
        scrollView?.scrollTo(0, 0)

        // Appends a position only if it is new. Example: "" gives "3", then selecting 5 gives
        // "3|5", and selecting 3 again leaves "3|5". The check is a substring test, which works
        // here because every position is a single digit.
        if (!navigation.contains(position.toString())) navigation += (if (navigation.isNotEmpty()) "|" else "") + position
        val layoutContainer = currentView?.findViewById<LinearLayout>(R.id.layout_container)
        // Clears the previous page's cards before adding new ones. Without this, the pages would
        // stack.
        layoutContainer?.removeAllViews()

        // There is no else branch, so any position outside 0 to 8 adds no content cards.
        when (position) {
            0 -> {
                val view =
                    helpView(
                        Utils.getString(context, R.string.lnkHelpGeneralText),
                        Utils.getString(context, R.string.lblHelpGeneralDescription),
                    )

                // Only pages 0, 1, 4 and 7 fill the first card's sub-description. On those pages
                // the separator is made visible too, so it separates the sub-text from the
                // description.
                val subTextView = view.findViewById<TextView>(R.id.subDescription)
                subTextView.text =
                    Utils.fromHtml(
                        context,
                        Utils.getString(context, R.string.lblHelpGeneralSubDescription),
                    )
                view.findViewById<LinearLayout>(R.id.layout_separator).visibility = VISIBLE

                layoutContainer?.addView(view)
                // Each page follows the same order: text cards from `helpView`, then icon cards
                // from `iconView`, then the links card built after this block.
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblHelpGeneralTitle2),
                        Utils.getString(context, R.string.lblHelpGeneralDescription2)
                    ),
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour3InfoTitle),
                        listOf(
                            ImageItem(R.drawable.icon_two_peoples, R.color.primary_500, Utils.getString(context, R.string.lblHelpGeneralIcon1)),
                            ImageItem(R.drawable.ic_hotkey, R.color.primary_500, Utils.getString(context, R.string.lblHelpGeneralIcon2)),
                            ImageItem(R.drawable.ic_audio, R.color.text_500, Utils.getString(context, R.string.lblHelpGeneralIcon3)),
                            ImageItem(R.drawable.icon_bookmark_empty, R.color.secondary_500, Utils.getString(context, R.string.lblHelpGeneralIcon4)),
                            ImageItem(R.drawable.ic_lock, R.color.primary_500, Utils.getString(context, R.string.lblHelpGeneralIcon6)),
                            ImageItem(R.drawable.ic_locked, R.color.accent, Utils.getString(context, R.string.lblHelpGeneralIcon7)),
                            ImageItem(R.drawable.ic_o, R.color.primaryDark_500, Utils.getString(context, R.string.lblHelpGeneralIcon5))
                        )
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour4InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_dot, R.color.text_500, Utils.getString(context, R.string.lblHelpGeneralIcon8)),
                            ImageItem(R.drawable.ic_i, R.color.primaryDark_400, Utils.getString(context, R.string.lblHelpGeneralIcon9)),
                            ImageItem(R.drawable.ic_book_marked, R.color.secondary_500, Utils.getString(context, R.string.lblHelpGeneralIcon10)),
                            ImageItem(R.drawable.ic_star_empty, R.color.secondary_700, Utils.getString(context, R.string.lblHelpGeneralIcon11)),
                        )
                    )
                )
            }

            1 -> {
                val view =
                    helpView(
                        Utils.getString(context, R.string.lblToursTitle),
                        Utils.getString(context, R.string.lblToursDescription),
                    )

                val descView = view.findViewById<TextView>(R.id.subDescription)
                descView.text =
                    Utils.fromHtml(
                        context,
                        Utils.getString(context, R.string.lblToursSubDescription),
                    )
                view.findViewById<LinearLayout>(R.id.layout_separator).visibility = VISIBLE

                layoutContainer?.addView(view)
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblToursTitle2),
                        Utils.getString(context, R.string.lblToursDescription2),
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour3InfoTitle),
                        listOf(
                            ImageItem(R.drawable.icon_check, R.color.primary_500, Utils.getString(context, R.string.lblToursIcon1)),
                            ImageItem(R.drawable.icon_sound_on, R.color.primaryDark_500, Utils.getString(context, R.string.lblToursIcon2)),
                            ImageItem(R.drawable.ic_alphabet, R.color.primaryDark_500, Utils.getString(context, R.string.lblToursIcon3)),
                            ImageItem(R.drawable.ic_typing, R.color.primaryDark_500, Utils.getString(context, R.string.lblToursIcon4)),
                            ImageItem(R.drawable.ic_search, R.color.primaryDark_500, Utils.getString(context, R.string.lblToursIcon5)),
                            ImageItem(R.drawable.ic_font, R.color.primaryDark_500, Utils.getString(context, R.string.lblToursIcon6)),
                        )
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour4InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_dot, R.color.text_500, Utils.getString(context, R.string.lblHelpGeneralIcon8)),
                            ImageItem(R.drawable.ic_book_marked, R.color.secondary_500, Utils.getString(context, R.string.lblHelpGeneralIcon10)),
                            ImageItem(R.drawable.ic_sound_off, R.color.text_300, Utils.getString(context, R.string.lblToursIcon7)),
                            ImageItem(R.drawable.ic_menu, R.color.secondary_500, Utils.getString(context, R.string.lblToursIcon8)),
                            ImageItem(R.drawable.ic_pencil_kanji, R.color.primaryDark_400, Utils.getString(context, R.string.lblToursIcon9)),
                            ImageItem(R.drawable.ic_pencil, R.color.text_600, Utils.getString(context, R.string.lblToursIcon10)),
                            ImageItem(R.drawable.ic_book_marked, R.color.text_500, Utils.getString(context, R.string.lblToursIcon11)),
                            ImageItem(R.drawable.ic_book_marked, R.color.text_400, Utils.getString(context, R.string.lblToursIcon12))
                        )
                    )
                )
            }

            2 -> {
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblInformationTitle),
                        Utils.getString(context, R.string.lblInformationDescription),
                    ),
                )
                val statsView =
                    helpView(
                        Utils.getString(context, R.string.lblInformationTitle2),
                        Utils.getString(context, R.string.lblInformationDescription2),
                    )
                // Tapping the statistics card selects tab 5, the bookmarks page, by the same route
                // as the companion's `onHelpTabClick`.
                statsView.setOnClickListener { navigateItemClick(5, null) }
                layoutContainer?.addView(statsView)
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblInformationTitle3),
                        Utils.getString(context, R.string.lblInformationDescription3),
                    ),
                )
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblInformationTitle4),
                        Utils.getString(context, R.string.lblInformationDescription4),
                    ),
                )
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblInformationTitle5),
                        Utils.getString(context, R.string.lblInformationDescription5),
                    ),
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour3InfoTitle),
                        listOf(
                            ImageItem(R.drawable.icon_sound_on, R.color.primaryDark_500, Utils.getString(context, R.string.lblInformationIcon1)),
                            ImageItem(R.drawable.ic_stats, R.color.primaryDark_500, Utils.getString(context, R.string.lblInformationIcon2)),
                            ImageItem(R.drawable.ic_bookmark_marked, R.color.primaryDark_500, Utils.getString(context, R.string.lblInformationIcon3)),
                            ImageItem(R.drawable.ic_text, R.color.primaryDark_500, Utils.getString(context, R.string.lblInformationIcon4)),
                            ImageItem(R.drawable.ic_about, R.color.text_300, Utils.getString(context, R.string.lblInformationIcon5)),
                            ImageItem(R.drawable.ic_lock, R.color.primary_500, Utils.getString(context, R.string.lblInformationIcon9)),
                            ImageItem(R.drawable.ic_audio, R.color.text_300, Utils.getString(context, R.string.lblInformationIcon6)),
                            ImageItem(R.drawable.icon_person, R.color.text_500, Utils.getString(context, R.string.lblInformationIcon7)),
                            ImageItem(R.drawable.icon_bookmark_empty, R.color.secondary_500, Utils.getString(context, R.string.lblInformationIcon8))
                        )
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour4InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_pie_chart, R.color.secondary_700, Utils.getString(context, R.string.lblInformationIcon10)),
                            ImageItem(R.drawable.ic_graph, R.color.secondary_600, Utils.getString(context, R.string.lblInformationIcon11)),
                            ImageItem(R.drawable.ic_menu, R.color.secondary_500, Utils.getString(context, R.string.lblToursIcon8)),
                            ImageItem(R.drawable.ic_pencil_kanji, R.color.primaryDark_400, Utils.getString(context, R.string.lblToursIcon9)),
                            ImageItem(R.drawable.ic_pencil, R.color.text_600, Utils.getString(context, R.string.lblToursIcon10)),
                            ImageItem(R.drawable.ic_sound_off, R.color.text_300, Utils.getString(context, R.string.lblToursIcon7)),
                            ImageItem(R.drawable.ic_book_marked, R.color.text_500, Utils.getString(context, R.string.lblToursIcon11)),
                            ImageItem(R.drawable.ic_book_marked, R.color.text_400, Utils.getString(context, R.string.lblToursIcon12)),
                            ImageItem(R.drawable.ic_star_empty, R.color.secondary_700, Utils.getString(context, R.string.lblHelpGeneralIcon11))
                        )
                    )
                )
            }

            // Page 3 gets no links card, because the links block below has no branch for 3, and
            // its empty list is not added.
            3 -> {
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblKanjiDetailTitle),
                        Utils.getString(context, R.string.lblKanjiDetailDescription),
                    )
                )
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblKanjiDetailTitle2),
                        Utils.getString(context, R.string.lblKanjiDetailDescription2),
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour3InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_bookmark_book, R.color.primaryDark_500, Utils.getString(context, R.string.lblKanjiDetailIcon1)),
                            ImageItem(R.drawable.ic_stats, R.color.primaryDark_500, Utils.getString(context, R.string.lblKanjiDetailIcon2)),
                            ImageItem(R.drawable.ic_font, R.color.primaryDark_500, Utils.getString(context, R.string.lblKanjiDetailIcon3)))
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour4InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_book_marked, R.color.secondary_500, Utils.getString(context, R.string.lblKanjiDetailIcon4)),
                            ImageItem(R.drawable.ic_book_marked, R.color.text_600, Utils.getString(context, R.string.lblKanjiDetailIcon5))
                        )
                    )
                )
            }

            4 -> {
                val view =
                    helpView(
                        Utils.getString(context, R.string.lblSupportTitle),
                        Utils.getString(context, R.string.lblSupportDescription),
                    )

                val descTextView = view.findViewById<TextView>(R.id.subDescription)
                descTextView.text =
                    Utils.fromHtml(
                        context,
                        Utils.getString(context, R.string.lblSupportSubDescription),
                    )
                view.findViewById<LinearLayout>(R.id.layout_separator).visibility = VISIBLE

                layoutContainer?.addView(view)
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblSupportTitle2),
                        Utils.getString(context, R.string.lblSupportDescription2),
                    )
                )
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblSupportTitle3),
                        Utils.getString(context, R.string.lblSupportDescription3),
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour3InfoTitle),
                        listOf(
                            ImageItem(R.drawable.icon_help, R.color.primaryDark_500, Utils.getString(context, R.string.lblSupportIcon1)),
                            ImageItem(R.drawable.ic_stats, R.color.primaryDark_500, Utils.getString(context, R.string.lblSupportIcon2)),
                            ImageItem(R.drawable.ic_color, R.color.primaryDark_500, Utils.getString(context, R.string.lblSupportIcon3)),
                            ImageItem(R.drawable.ic_font, R.color.primaryDark_500, Utils.getString(context, R.string.lblSupportIcon4)),
                            ImageItem(R.drawable.ic_settings, R.color.secondary_500, Utils.getString(context, R.string.lblSupportIcon5)),
                            ImageItem(R.drawable.ic_pom, R.color.primary_500, Utils.getString(context, R.string.lblSupportIcon6)),
                            ImageItem(R.drawable.ic_game_controller, R.color.text_600, Utils.getString(context, R.string.lblSupportIcon7)),
                        )
                    )
                )
            }

            5 -> {
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblBookmarksTitle),
                        Utils.getString(context, R.string.lblBookmarksDescription),
                    )
                )
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblBookmarksTitle2),
                        Utils.getString(context, R.string.lblBookmarksDescription2),
                    )
                )
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblBookmarksTitle3),
                        Utils.getString(context, R.string.lblBookmarksDescription3),
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour3InfoTitle),
                        listOf(ImageItem(R.drawable.ic_category_filled, R.color.primaryDark_500, Utils.getString(context, R.string.lblBookmarksIcon1)),)
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour4InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_media, R.color.secondary_500, Utils.getString(context, R.string.lblBookmarksIcon2)),
                            ImageItem(R.drawable.ic_icon_japanese, R.color.text_600, Utils.getString(context, R.string.lblBookmarksIcon3))
                        )
                    )
                )
            }

            6 -> {
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblSimpleOrPlusTitle),
                        Utils.getString(context, R.string.lblSimpleOrPlusDescription),
                    )
                )
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblSimpleOrPlusTitle2),
                        Utils.getString(context, R.string.lblSimpleOrPlusDescription2),
                    )
                )
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblSimpleOrPlusTitle3),
                        Utils.getString(context, R.string.lblSimpleOrPlusDescription3),
                    )
                )
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblSimpleOrPlusTitle4),
                        Utils.getString(context, R.string.lblSimpleOrPlusDescription4),
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour3InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_picture, R.color.primary_500, Utils.getString(context, R.string.lblSimpleOrPlusIcon1)),
                            ImageItem(R.drawable.icon_person, R.color.primary_500, Utils.getString(context, R.string.lblSimpleOrPlusIcon2)),
                            ImageItem(R.drawable.icon_sound_on, R.color.primary_500, Utils.getString(context, R.string.lblSimpleOrPlusIcon3)),
                            ImageItem(R.drawable.ic_photo, R.color.primary_500, Utils.getString(context, R.string.lblSimpleOrPlusIcon4)),
                            ImageItem(R.drawable.ic_about, R.color.primary_500, Utils.getString(context, R.string.lblSimpleOrPlusIcon5)),
                            ImageItem(R.drawable.ic_o, R.color.primaryDark_500, Utils.getString(context, R.string.lblHelpGeneralIcon5)),
                        )
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour4InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_sound_off, R.color.text_300, Utils.getString(context, R.string.lblToursIcon7)),
                            ImageItem(R.drawable.ic_book_marked, R.color.text_500, Utils.getString(context, R.string.lblToursIcon11)),
                            ImageItem(R.drawable.ic_book_marked, R.color.text_400, Utils.getString(context, R.string.lblToursIcon12)),
                            ImageItem(R.drawable.ic_star_empty, R.color.secondary_700, Utils.getString(context, R.string.lblHelpGeneralIcon11)),
                        )
                    )
                )
            }

            7 -> {
                val view =
                    helpView(
                        Utils.getString(context, R.string.lblImmersionTitle),
                        Utils.getString(context, R.string.lblImmersionDescription),
                    )

                val descTextView = view.findViewById<TextView>(R.id.subDescription)
                descTextView.text =
                    Utils.fromHtml(
                        context,
                        Utils.getString(context, R.string.lblImmersionSubDescription),
                    )
                view.findViewById<LinearLayout>(R.id.layout_separator).visibility = VISIBLE

                layoutContainer?.addView(view)
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour3InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_step_forward, R.color.text_500, Utils.getString(context, R.string.lblImmersionIcon1)),
                            ImageItem(R.drawable.icon_check, R.color.primary_500, Utils.getString(context, R.string.lblImmersionIcon2)),
                            ImageItem(R.drawable.ic_step_forward_filled, R.color.text_600, Utils.getString(context, R.string.lblImmersionIcon3)),
                            ImageItem(R.drawable.ic_about, R.color.text_300, Utils.getString(context, R.string.lblImmersionIcon4)),
                            ImageItem(R.drawable.ic_menu, R.color.primary_500, Utils.getString(context, R.string.lblImmersionIcon5)),
                        )
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour4InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_dot, R.color.text_500, Utils.getString(context, R.string.lblImmersionIcon6)),
                            ImageItem(R.drawable.ic_i, R.color.primaryDark_400, Utils.getString(context, R.string.lblImmersionIcon7)),
                        )
                    )
                )
            }

            8 -> {
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblBlocksTitle),
                        Utils.getString(context, R.string.lblBlocksDescription),
                    )
                )
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblBlocksTitle2),
                        Utils.getString(context, R.string.lblBlocksDescription2),
                    )
                )
                layoutContainer?.addView(
                    helpView(
                        Utils.getString(context, R.string.lblBlocksTitle3),
                        Utils.getString(context, R.string.lblBlocksDescription3),
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour3InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_star_outline, R.color.primary_500, Utils.getString(context, R.string.lblBlocksIcon1)),
                            ImageItem(R.drawable.ic_star_half, R.color.text_600, Utils.getString(context, R.string.lblBlocksIcon2)),
                            ImageItem(R.drawable.ic_star_filled, R.color.secondary_500, Utils.getString(context, R.string.lblBlocksIcon3)),
                            ImageItem(R.drawable.ic_step_forward, R.color.primary_500, Utils.getString(context, R.string.lblBlocksIcon7)),
                            ImageItem(R.drawable.ic_icon_kotoba, R.color.primaryDark_500, Utils.getString(context, R.string.lblBlocksIcon4)),
                            ImageItem(R.drawable.ic_category_filled, R.color.primaryDark_500, Utils.getString(context, R.string.lblBlocksIcon5)),
                            ImageItem(R.drawable.ic_step_forward_filled, R.color.primaryDark_500, Utils.getString(context, R.string.lblBlocksIcon6)),
                        )
                    )
                )
                layoutContainer?.addView(
                    iconView(
                        Utils.getString(context, R.string.lblTour4InfoTitle),
                        listOf(
                            ImageItem(R.drawable.ic_dot, R.color.text_500, Utils.getString(context, R.string.lblHelpGeneralIcon8)),
                        )
                    )
                )
            }
        }

        // The links card reuses the same card layout as `helpView`. It keeps the title, hides the
        // description, and fills `info_layout` with buttons.
        val inflater = LayoutInflater.from(context)
        val newCardView = inflater.inflate(R.layout.view_help, null, false)
        val cardView = newCardView.findViewById<CardView>(R.id.card)
        // `ViewCompat.setElevation` takes pixels, so 14 or 7 is applied as a raw pixel value, not
        // converted from dp. Tablets get double the elevation.
        val cardElevation =
            if (Utils.isTablet(context)) 14 else 7
        ViewCompat.setElevation(
            cardView,
            cardElevation.toFloat()
        )

        val titleView = newCardView.findViewById<TextView>(R.id.info_title)
        titleView.text = Utils.getString(context, R.string.lblLinksText)

        val descriptionTextView = newCardView.findViewById<TextView>(R.id.info_description)
        descriptionTextView?.visibility = GONE

        val viewToAdd = newCardView.findViewById<LinearLayout>(R.id.info_layout)
        // Each position maps to the tabs it links to. Positions 3 and any value outside 0 to 8 map
        // to an empty list.
        val items = when (position) {
                0 ->
                    listOf(
                        LinkItem(
                            Utils.getString(context, R.string.lnkToursText),
                            R.drawable.icon_compass,
                            1
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkSupportText),
                            R.drawable.icon_two_peoples,
                            4
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkBookmarksText),
                            R.drawable.icon_bookmark_empty,
                            5
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lblImmersionText),
                            R.drawable.ic_audio,
                            7
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkBlocksText),
                            R.drawable.icon_check,
                            8
                        ),
                    )
                1 ->
                    listOf(
                        LinkItem(
                            Utils.getString(context, R.string.lblInformationTitle),
                            R.drawable.icon_help,
                            2
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkBookmarksText),
                            R.drawable.icon_bookmark_empty,
                            5
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkHelpGeneralText),
                            R.drawable.icon_question,
                            0
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkBlocksText),
                            R.drawable.icon_check,
                            8
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkSupportText),
                            R.drawable.icon_two_peoples,
                            4
                        ),
                    )
                2 ->
                    listOf(
                        LinkItem(
                            Utils.getString(context, R.string.lnkBookmarksText),
                            R.drawable.icon_bookmark_empty,
                            5
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lblImmersionText),
                            R.drawable.ic_audio,
                            7
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkKanjiDetailText),
                            R.drawable.icon_person,
                            3
                        ),
                    )
                4 ->
                    listOf(
                        LinkItem(
                            Utils.getString(context, R.string.lnkHelpGeneralText),
                            R.drawable.icon_question,
                            0
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lblImmersionText),
                            R.drawable.ic_audio,
                            7
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lblInformationTitle),
                            R.drawable.icon_help,
                            2
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkBookmarksText),
                            R.drawable.icon_bookmark_empty,
                            5
                        ),
                    )

                5 ->
                    listOf(
                        LinkItem(
                            Utils.getString(context, R.string.lnkHelpGeneralText),
                            R.drawable.icon_question,
                            0
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkSupportText),
                            R.drawable.icon_two_peoples,
                            4
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkToursText),
                            R.drawable.icon_compass,
                            1
                        ),
                    )
                6 ->
                    listOf(
                        LinkItem(
                            Utils.getString(context, R.string.lnkToursText),
                            R.drawable.icon_compass,
                            1
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lblInformationTitle),
                            R.drawable.icon_question,
                            2
                        ),
                    )
                7 ->
                    listOf(
                        LinkItem(
                            Utils.getString(context, R.string.lnkBlocksText),
                            R.drawable.icon_check,
                            8
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lnkBookmarksText),
                            R.drawable.icon_bookmark_empty,
                            5
                        ),
                    )
                8 ->
                    listOf(
                        LinkItem(
                            Utils.getString(context, R.string.lnkHelpGeneralText),
                            R.drawable.icon_question,
                            0
                        ),
                        LinkItem(
                            Utils.getString(context, R.string.lblImmersionText),
                            R.drawable.ic_audio,
                            7
                        ),
                    )
                else -> emptyList()
            }

        // The card is added only when there is at least one link, so no empty links card is shown.
        if (items.isNotEmpty()) {
            for (link in items) {
                viewToAdd?.addView(
                    linkButton(
                        link.text,
                        link.icon,
                        link.position,
                        link == items.first(),
                        link == items.last()
                    )
                )
            }

            layoutContainer?.addView(newCardView)
        }
    }

    /**
     * Builds a text-only card: a plain title, and a description parsed as HTML by
     * `Utils.fromHtml`. The inner `info_layout` is hidden because this card holds no rows.
     */
    private fun helpView(
        title: String,
        description: String,
    ): View {
        val inflater = LayoutInflater.from(context)
        val newCardView = inflater.inflate(R.layout.view_help, null, false)
        val cardView = newCardView.findViewById<CardView>(R.id.card)
        val cardElevation = if (Utils.isTablet(context)) 14 else 7

        ViewCompat.setElevation(cardView, cardElevation.toFloat())

        val titleTextView = newCardView.findViewById<TextView>(R.id.info_title)
        titleTextView.text = title

        val descriptionTextView = newCardView.findViewById<TextView>(R.id.info_description)
        descriptionTextView?.text = Utils.fromHtml(context, description)

        val viewToAdd = newCardView.findViewById<LinearLayout>(R.id.info_layout)
        // Uses GONE rather than INVISIBLE, so the empty inner layout does not add height to the
        // card.
        viewToAdd.visibility = GONE

        return newCardView
    }

    /**
     * Builds a card that lists icon rows, with a separator between rows but none after the last.
     * Example: 3 items give 5 children, row-sep-row-sep-row, and 1 item gives a single row.
     */
    private fun iconView(
        title: String,
        items: List<ImageItem>,
    ): View {
        val inflater = LayoutInflater.from(context)
        val newCardView = inflater.inflate(R.layout.view_help, null, false)
        val cardView = newCardView.findViewById<CardView>(R.id.card)
        val cardElevation = if (Utils.isTablet(context)) 14 else 7

        ViewCompat.setElevation(cardView, cardElevation.toFloat())

        val titleView = newCardView.findViewById<TextView>(R.id.info_title)
        // Unlike in `helpView`, the title here also goes through `Utils.fromHtml`, and the
        // description is hidden instead of filled.
        titleView?.text = Utils.fromHtml(context, title)

        val descriptionTextView = newCardView.findViewById<TextView>(R.id.info_description)
        descriptionTextView?.visibility = GONE

        val viewToAdd = newCardView.findViewById<LinearLayout>(R.id.info_layout)
        viewToAdd.visibility = VISIBLE

        for (item in items) {
            viewToAdd.addView(imageView(item.image, item.color, item.imageText))

            // The comparison is between `ImageItem` instances, not by value. Items that share a
            // drawable, such as the repeated `ic_book_marked` entries, are still told apart.
            if (item != items.last()) {
                viewToAdd.addView(separatorView())
            }
        }

        return newCardView
    }

    /**
     * Builds one row: a tinted square icon on the left, and HTML text beside it. Sizes and margins
     * are converted from dp with `Utils.dpToPx`.
     */
    private fun imageView(
        image: Int,
        color: Int,
        imageText: String,
    ): View {
        // The row gets 5 dp margins on the left and right, and 10 dp margins on the top and
        // bottom. The value named `padding` is used here as the vertical margin.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = Utils.dpToPx(requireContext(),5f).toInt()
        val padding = Utils.dpToPx(requireContext(), 10f).toInt()
        layoutParams.setMargins(margin, padding, margin, padding)

        val linearLayout = LinearLayout(requireContext())
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.layoutParams = layoutParams

        val imageSize: Float
        val leftMargin: Int
        val rightMargin: Int
        when (image) {
            // These three glyphs are drawn at 22 dp with 7/12 dp side margins. Every other icon is
            // drawn at 25 dp with 5/10 dp margins.
            R.drawable.ic_dot, R.drawable.ic_i, R.drawable.ic_o -> {
                imageSize = 22f
                leftMargin = Utils.dpToPx(requireContext(),7f).toInt()
                rightMargin = Utils.dpToPx(requireContext(), 12f).toInt()
            }

            else -> {
                imageSize = 25f
                leftMargin = Utils.dpToPx(requireContext(),5f).toInt()
                rightMargin = Utils.dpToPx(requireContext(), 10f).toInt()
            }
        }

        // Width and height both use `imageSize`, so the icon area is square, for example 25 dp by
        // 25 dp.
        val imageParams = LinearLayout.LayoutParams(Utils.dpToPx(requireContext(),imageSize).toInt(), Utils.dpToPx(requireContext(),imageSize).toInt())

        imageParams.setMargins(leftMargin, margin, rightMargin, margin)
        // Top gravity keeps the icon level with the first line when the text wraps onto several
        // lines.
        imageParams.gravity = android.view.Gravity.TOP

        val textParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        textParams.gravity = android.view.Gravity.CENTER_VERTICAL
        textParams.setMargins(margin, margin, margin, margin)

        val imageViewNew = ImageView(requireContext()).apply {
            setImageResource(image)
            // The color filter tints the whole drawable with the item's color resource, replacing
            // its own colors.
            setColorFilter(Utils.getColor(requireContext(), color))
            this.layoutParams = imageParams
        }

        linearLayout.addView(imageViewNew)

        val textViewNew = TextView(requireContext()).apply {
            // The text is wrapped in a body tag that carries a justify style before it goes to
            // `Utils.fromHtml`. All rows share the `secondary_400` text color.
            text = Utils.fromHtml(context, " <body style='text-align:justify'>$imageText</body>")
            setTextColor(Utils.getColor(requireContext(), R.color.secondary_400))
            this.layoutParams = textParams
        }

        linearLayout.addView(textViewNew)

        return linearLayout
    }

    private fun separatorView(): View {
        val separatorHeight = Utils.dpToPx(requireContext(), 1f).toInt()
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, separatorHeight)

        layoutParams.gravity = android.view.Gravity.FILL_HORIZONTAL
        val horizontalMargin = Utils.dpToPx(requireContext(), 0f).toInt()
        layoutParams.setMargins(0, horizontalMargin, 0, horizontalMargin)

        val context = requireContext()
        val updatedSeparatorView = View(context)
        updatedSeparatorView.setBackgroundResource(R.drawable.bg_separator)
        updatedSeparatorView.layoutParams = layoutParams

        return updatedSeparatorView
    }

    /**
     * Builds one link button, tinted with the primary color, with its icon at the start of the
     * text. A tap selects the tab `pageValue`.
     */
    private fun linkButton(
        linkText: String,
        imageResId: Int,
        pageValue: Int,
        isFirstChild: Boolean,
        isLastChild: Boolean
    ): MaterialButton {
        val context = requireContext()
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The first button gets a 12 dp top margin, and the last gets a 12 dp bottom margin. If
        // there is only one link, it counts as first, so it gets only the top margin.
        if (isFirstChild) {
            layoutParams.setMargins(
                Utils.dpToPx(requireContext(), 15f).toInt(),
                Utils.dpToPx(requireContext(), 12f).toInt(),
                Utils.dpToPx(requireContext(), 12f).toInt(),
                0
            )
        } else if (isLastChild) {
            layoutParams.setMargins(
                Utils.dpToPx(requireContext(), 15f).toInt(),
                0,
                Utils.dpToPx(requireContext(), 12f).toInt(),
                Utils.dpToPx(requireContext(), 12f).toInt()
            )
        } else {
            layoutParams.setMargins(
                Utils.dpToPx(requireContext(), 15f).toInt(),
                0,
                Utils.dpToPx(requireContext(), 12f).toInt(),
                0
            )
        }

        layoutParams.gravity = android.view.Gravity.START
        val materialButton = MaterialButton(requireContext(), null).apply {
            setTextColor(Utils.getColor(context, R.color.primary_500))
            setBackgroundColor(Utils.getColor(context, R.color.secondary_200))
            text = linkText
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            setIconTintResource(R.color.primary_500)
            icon = AppCompatResources.getDrawable(requireContext(), imageResId)
            // Uses the `btn_corner_radius` dimension, converted to whole pixels. It falls back to
            // 10 pixels only if that lookup yields null.
            this.cornerRadius = context?.resources?.getDimension(R.dimen.btn_corner_radius)?.toInt() ?: 10
            this.layoutParams = layoutParams
            setOnClickListener { navigateItemClick(pageValue, null) }
        }

        return materialButton
    }

    /**
     * Selecting the tab lets the listener render it and append the position to the history.
     * Passing the tab that is already selected is a reselect and re-renders nothing.
     */
    private fun navigateItemClick(
        position: Int,
        v: View?,
    ) {
        val tab = tabLayout?.getTabAt(position)
        tabLayout?.selectTab(tab)
    }

    // Click events
    private fun onBackClick(v: View) {
        // Clears the history before leaving, so no back steps remain recorded. Then it hands the
        // back press to the activity.
        navigation = ""
        activity.onBackPressed()
    }

    private fun onShareClick(v: View) {
        val context: Context? = activity
        if (context != null) {
            // Asks the DeviceName library to look up the device name, using the application
            // context. The lookup result goes to `ShareCallback`, which is built with the
            // activity.
            DeviceName.with(context.applicationContext).request(ShareCallback(context))
        }
    }

    private fun onHelpfulClick(v: View) {
        sendHelpful(true)
    }

    private fun onUnhelpfulClick(v: View) {
        sendHelpful(false)
    }

    /**
     * Sends a feedback message for the current tab. The subject combines the selected tab's text
     * with a helpful or unhelpful suffix, and the message code is 0 or 2. The network work runs on
     * a new thread.
     */
    private fun sendHelpful(isHelpful: Boolean) {
        var subject: String

        if (isHelpful) {
            // If the selected tab has no text, the subject contains an empty name instead of
            // failing.
            val activeTabName = tabLayout?.getTabAt(tabLayout!!.selectedTabPosition)?.text ?: ""
            subject = "Aide - $activeTabName : utile"
        } else {
            val activeTabName = tabLayout?.getTabAt(tabLayout!!.selectedTabPosition)?.text ?: ""
            subject = "Aide - $activeTabName : inutile"
        }

        progressBar?.visibility = VISIBLE
        // Stays disabled until the request ends and it is re-enabled on the UI thread.
        currentView?.isEnabled = false

        // Appends a fixed service path to the configured help-desk base URL. `openConnection` only
        // creates the connection object; nothing is sent yet.
        val url = URL(ApplicationController.instance.helpDeskUrl + "/wcf/service/sendmessage")
        // The connection is wrapped for Firebase Performance monitoring, so this request is
        // measured. The result is cast back to `HttpURLConnection` to set the HTTP options.
        val http = (FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection).apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "text/plain")
                setRequestProperty("Accept", "application/json")
                // `doOutput` must be true before `outputStream` can be used to write the POST body
                // in `sendHelpfulRequest`.
                doOutput = true
            }

        var json: String

        val platform =
            if ("google".contains("google")) "Android" else "Huawei"
        // Gson serializes `JsonMessage`, with the address and subject trimmed and passed through
        // `Utils.escape`. The message code is 0 for helpful and 2 for unhelpful. The build string
        // comes from `ApplicationController`.
        json =
            Gson().toJson(
                JsonMessage(
                    Utils.escape("contact@helpdesk.example".trim()),
                    Utils.escape(subject.trim()),
                    "japanese",
                    if (isHelpful) 0 else 2,
                    ApplicationController.instance.buildString,
                    "N/A",
                    platform
                )
            )

        progressBar?.visibility = VISIBLE
        // The request runs on its own thread because Android rejects network I/O on the main
        // thread. This method returns at once, with the view still disabled.
        val task = Runnable { sendHelpfulRequest(http, json) }
        val th = Thread(task)
        th.start()
    }

    /**
     * Runs on the background thread started by `sendHelpful`. Every view change it causes is
     * posted back to the UI thread.
     */
    fun sendHelpfulRequest(http: HttpURLConnection, jsonParam: String,) {
        try {
        // `use` closes the stream after the UTF-8 body is written. The request is only fully sent
        // once the stream is closed.
        http.outputStream.use {
            val input = jsonParam.toByteArray(charset("utf-8"))
            it.write(input, 0, input.size)
        }

        // Reading the input stream waits for the server's reply. `HttpURLConnection` throws an
        // IOException here for error status codes, which sends control to the catch block.
        BufferedReader(InputStreamReader(http.inputStream, "utf-8")).use { br ->
            var responseLine: String?
            while (br.readLine().also { responseLine = it } != null) {
                responseLine!!.trim { it <= ' ' }
            }

            // Posted back because the handler changes views, which must happen on the UI thread.
            // If writing or reading throws, this line is not reached: the catch below re-enables
            // the view and no alert is shown.
            currentView?.post { sendHelpfulRequest_Response() }
        }
        } catch (e: IOException) {
            // On failure the view is only re-enabled, on the UI thread. The user sees no alert.
            currentView?.post {
                progressBar?.visibility = GONE
                currentView?.isEnabled = true
            }
        }
    }

    /**
     * Runs on the UI thread through `post` and passes straight to `onHelpfulResponse`.
     */
    private fun sendHelpfulRequest_Response() {
        onHelpfulResponse()
    }

    /**
     * Ends a successful send: it re-enables the view that `sendHelpful` disabled, then shows an
     * alert built from the help strings and the default overlay drawable.
     */
    private fun onHelpfulResponse() {
        progressBar?.visibility = GONE
        currentView?.isEnabled = true

        Utils.showAlert(
            Utils.getString(context, R.string.lblHelpInfoText),
            R.drawable.overlay_default,
            Utils.getString(context, R.string.lblHelpText),
            activity,
            16
        )
    }

    /**
     * Static wrappers that let callers outside the class reach private handlers on a given
     * fragment instance. Each one simply forwards its arguments.
     */
    companion object {
        /**
         * The information page's statistics card leads to the bookmarks page (tab 5).
         */
        @JvmStatic
        fun onHelpTabClick(fragment: HelpFragment, v: View?) = fragment.navigateItemClick(5, v)

        /**
         * Same as the toolbar navigation button: clears the history and calls the activity's
         * `onBackPressed`.
         */
        @JvmStatic
        fun onBackClick(fragment: HelpFragment, v: View) = fragment.onBackClick(v)

        @JvmStatic
        fun onShareClick(fragment: HelpFragment, v: View) = fragment.onShareClick(v)

        @JvmStatic
        fun onHelpfulClick(fragment: HelpFragment, v: View) = fragment.onHelpfulClick(v)

        @JvmStatic
        fun onUnhelpfulClick(fragment: HelpFragment, v: View) = fragment.onUnhelpfulClick(v)

        /**
         * Repeats the starting selection from `helpType`, or tab 0 when it is -1.
         */
        @JvmStatic
        fun selectInitialTab(fragment: HelpFragment) = fragment.selectInitialTab()

        /**
         * Runs the success handling directly. The caller must be on the UI thread, since it
         * changes views and shows an alert.
         */
        @JvmStatic
        fun onHelpfulResponse(fragment: HelpFragment) = fragment.onHelpfulResponse()

        /**
         * A link button opens the page of its tab position.
         */
        @JvmStatic
        fun selectLinkTab(fragment: HelpFragment, position: Int, v: View?) = fragment.navigateItemClick(position, v)
    }
}
