/*
 * Builds a reference screen of twelve sign entries: a large character, a reading, a translation
 * and a year-group label for each. It also shows the current year's sign at the top. onCreateView
 * inflates the layout, sets up the toolbar in one of two modes, finds the views and fills allSigns
 * through setData. It then posts setYearSign and setShapes so they run once the view is attached.
 * Display choices come from the app-wide SettingsStore through the private extension properties.
 * showParameters writes those settings and rebuilds the rows, and the nested FlexboxAdapter binds
 * the same ReferenceShape data into a RecyclerView.
 */
package com.calderix.japaneseguru.ui.reference.fragments

import kotlin.collections.toList as S
import kotlin.collections.toList as U
import kotlin.collections.last as Y
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import app.dialog.OptionDialog
import kotlin.text.split as L
import kotlin.text.contains as u
import androidx.core.content.res.ResourcesCompat as FontLoader
import kana.KanaConverter as HiraganaHelper
import menus.MenuHelper as StudyListFactory
import app.database.KanaClassifier
import app.database.ReferenceShape
import app.database.StudyCategory
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Locale
import app.database.SettingsStore

// The reference settings under the names this screen gives them.
private var SettingsStore.BooleanShowPronounciation: Boolean
    get() = referenceShowPinyin
    set(value) {
        // Reading and writing go straight to the store, so every screen that reads
        // referenceShowPinyin sees a change made here.
        referenceShowPinyin = value
    }

/**
 * Controls whether each cell's translation line is visible, in setShapes and in FlexboxAdapter.
 */
private var SettingsStore.BooleanShowTranslation: Boolean
    get() = referenceShowTranslation
    set(value) {
        referenceShowTranslation = value
    }

/**
 * Selects how readings are labelled; this screen only ever writes 0 or 1 (see showParameters), and
 * setShapes treats any value other than 0 as "convert".
 */
private var SettingsStore.IntLabelTranscriptions: Int
    get() = referencePinyinSelection
    set(value) {
        referencePinyinSelection = value
    }

/**
 * The isDetails flag decides in onCreateView whether the fragment takes over the host activity's
 * action bar (false) or drives its own toolbar and menu (true).
 */
class ReferenceSignsFragment(private val type: StudyCategory? = null, isDetails: Boolean = false) : CustomFragment() {

    /**
     * These four views are looked up in onCreateView and stay null if the layout lacks them, so
     * later code reaches them only through safe calls.
     */
    private var layoutSigns: LinearLayout? = null
    private var tabLayout: TabLayout? = null
    private var textViewYearSign: TextView? = null
    private var imageViewSign: ImageView? = null

    private var referenceType: StudyCategory = StudyCategory.None

    private var isDetails: Boolean = isDetails

    private var allSigns: List<ReferenceShape> = listOf()

    lateinit var mainLayout: FrameLayout

    lateinit var progressBar: ProgressBar

    lateinit var toolbar: Toolbar

    /**
     * Assigned only when isDetails is false; in details mode it stays null, so back handling in
     * onBackClick does nothing and showParameters falls back to MainActivity.instance.
     */
    private var activity: CustomActivity? = null

    private fun setData() {
        // The order of this list is significant: setShapes pairs entry n with
        // Utils.zodiacYearGroups[n], so reordering entries here shifts every year-group label.
        // Each entry supplies a non-null drawable, which setShapes relies on. The list must stay
        // even in length because rows take two entries at a time.
        allSigns = arrayListOf(
            ReferenceShape(
                "\u7533", "\u3055\u308b", Utils.getStringResource(context, R.string.reference_sings_2), R.drawable.ic_monkey
            ), ReferenceShape(
                "\u9149", "\u3068\u308a", Utils.getStringResource(context, R.string.reference_sings_5), R.drawable.ic_rooster
            ), ReferenceShape(
                "\u620c", "\u3044\u306c", Utils.getStringResource(context, R.string.reference_sings), R.drawable.ic_dog
            ), ReferenceShape(
                "\u732a", "\u3044\u306e\u3057\u3057", Utils.getStringResource(context, R.string.reference_sings_3), R.drawable.ic_boar
            ), ReferenceShape(
                "\u9f20", "\u306d\u305a\u307f", Utils.getStringResource(context, R.string.reference_sings_6), R.drawable.ic_rat
            ), ReferenceShape(
                "\u725b", "\u3046\u3057", Utils.getStringResource(context, R.string.reference_sings_1), R.drawable.ic_bull
            ), ReferenceShape(
                "\u5bc5", "\u3068\u3089", Utils.getStringResource(context, R.string.reference_sings_7), R.drawable.ic_tiger
            ), ReferenceShape(
                "\u514e", "\u3046\u3055\u304e", Utils.getStringResource(context, R.string.reference_sings_4), R.drawable.ic_rabbit
            ), ReferenceShape(
                "\u8fb0", "\u305f\u3064", Utils.getStringResource(context, R.string.reference_sings_8), R.drawable.ic_dragon
            ), ReferenceShape(
                "\u86c7", "\u3078\u3073", Utils.getStringResource(context, R.string.reference_sings_9), R.drawable.ic_snake
            ), ReferenceShape(
                "\u5348", "\u3046\u307e", Utils.getStringResource(context, R.string.reference_sings_10), R.drawable.ic_horse
            ), ReferenceShape(
                "\u672a", "\u3072\u3064\u3058", Utils.getStringResource(context, R.string.reference_sings_11), R.drawable.ic_sheep
            )
        )
    }

    @SuppressLint("SetTextI18n")
    fun setShapes() {

        // Clearing first makes the method safe to call again after a settings change without
        // stacking duplicate rows; if the context is gone, the screen is left empty.
        layoutSigns?.removeAllViews()

        val context = context ?: return

        // This one params object is shared by every cell. Weight 1 with zero width splits each row
        // evenly between its two cells, and the dp margins are converted to pixels for the current
        // screen density.
        val paramsRow = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(
                Utils.convertDpToPixel(context, 20f).toInt(), Utils.convertDpToPixel(context, 10f).toInt(),
                Utils.convertDpToPixel(context, 20f).toInt(), Utils.convertDpToPixel(context, 10f).toInt()
            )
            weight = 1f
            gravity = Gravity.CENTER_VERTICAL
        }

        val paramsImage = LinearLayout.LayoutParams(
            Utils.convertDpToPixel(context, 60f).toInt(), Utils.convertDpToPixel(context, 60f).toInt()
        ).apply {
            setMargins(
                Utils.convertDpToPixel(context, 20f).toInt(), Utils.convertDpToPixel(context, 20f).toInt(),
                Utils.convertDpToPixel(context, 20f).toInt(), Utils.convertDpToPixel(context, 0f).toInt()
            )
            gravity = Gravity.CENTER
        }

        val paramsText = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }

        // Index of the sign over all rows, used for the matching year group
        var j = 0
        // Rows are built only on even indices, and each row takes entries i and i+1, so twelve
        // entries give six rows (i = 0, 2, …, 10). An odd-sized list would index past the end on
        // the last row.
        for (i in 0..allSigns.size - 1) {
            if (i % 2 == 0) {
                val linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.HORIZONTAL
                for (sign in arrayListOf(
                    allSigns[i], allSigns[i + 1]
                )) {
                    val layoutView = LinearLayout(context)
                    layoutView.orientation = LinearLayout.VERTICAL
                    layoutView.layoutParams = paramsRow
                    // Clicking anywhere in a cell opens the details for that cell's character.
                    layoutView.setOnClickListener {
                        showChineseDetails(sign.chinese)
                    }
                    val imageView = ImageView(context)
                    // Requires imageId to be non-null; every entry created in setData provides
                    // one.
                    imageView.setImageResource(sign.imageId!!)
                    imageView.layoutParams = paramsImage
                    layoutView.addView(imageView)

                    val viewText = TextView(context)
                    viewText.text = sign.chinese
                    viewText.setTextColor(Utils.getColorFromResource(context, R.color.white))
                    viewText.typeface = FontLoader.getFont(
                        context,
                        R.font.kanji
                    )
                    viewText.textSize = 42f
                    viewText.setShadowLayer(2f, 0f, 0f, Utils.getColorFromResource(context, R.color.red_500))
                    viewText.layoutParams = paramsText
                    layoutView.addView(viewText)

                    val mirror = ApplicationController.instance
                    // A setting of 0 shows the stored reading as is; any other value passes it
                    // through the converter.
                    val transcription =
                        if (mirror.appSettings().IntLabelTranscriptions == 0) sign.transcription else HiraganaHelper(4).convert(
                            sign.transcription, true
                        )
                    // With setting 1, a kana character gets a second line with its converted form.
                    // For example, reading "r" and a kana character "c" give
                    // "convert(r)\nconvert(c)". A non-kana character gets only the converted
                    // reading.
                    val text =
                        if (mirror.appSettings().IntLabelTranscriptions == 1 && KanaClassifier.isKana(sign.chinese)) {
                            transcription + "\n" + HiraganaHelper(4).convert(
                                sign.chinese, true
                            )
                        } else transcription
                    val readingText = TextView(context)
                    readingText.text = text
                    readingText.setTextColor(Utils.getColorFromResource(context, R.color.gray_400))
                    readingText.textSize = 13f
                    readingText.layoutParams = paramsText
                    // Visibility is decided at build time, so a settings change is only seen after
                    // setShapes runs again, as showParameters arranges.
                    readingText.visibility = if (mirror.appSettings().BooleanShowPronounciation) View.VISIBLE else View.GONE
                    layoutView.addView(readingText)

                    val meaningText = TextView(context)
                    meaningText.text = sign.translation
                    meaningText.setTextColor(
                        Utils.getColorFromResource(
                            context, R.color.gray_1000
                        )
                    )
                    meaningText.textSize = 16f
                    meaningText.layoutParams = paramsText
                    meaningText.visibility = if (mirror.appSettings().BooleanShowTranslation) View.VISIBLE else View.GONE
                    layoutView.addView(meaningText)

                    val yearGroupText = TextView(context)
                    // j counts cells across all rows (0 to 11 for twelve entries), so it matches
                    // the entry's index in allSigns and keeps the label aligned with setData's
                    // order.
                    yearGroupText.text = Utils.zodiacYearGroups[j]
                    yearGroupText.setTextColor(
                        Utils.getColorFromResource(
                            context, R.color.gray_500
                        )
                    )
                    yearGroupText.textSize = 11f
                    yearGroupText.setTypeface(null, Typeface.BOLD)
                    yearGroupText.layoutParams = paramsText
                    layoutView.addView(yearGroupText)

                    linearLayout.addView(layoutView)
                    j++
                }
                layoutSigns?.addView(linearLayout)
            }
        }
    }

    companion object {
        /**
         * Held on the companion, so a value stored here would be shared by every instance of this
         * fragment.
         */
        var colors: List<ReferenceShape>? = null

        @JvmStatic
        fun onBackClick(fragment: ReferenceSignsFragment, view: View) {
            // Does nothing in details mode, because activity is never assigned there.
            fragment.activity?.onBackPressed()
        }

        @JvmStatic
        fun onMenuItemClick(fragment: ReferenceSignsFragment, item: MenuItem): Boolean {
            fragment.showParameters()
            return true
        }

        @JvmStatic
        fun onSignClick(fragment: ReferenceSignsFragment, sign: ReferenceShape, view: View) {
            fragment.showChineseDetails(sign.chinese)
        }

        /** Shows this year's sign and the rows of signs once the view is attached. */
        @JvmStatic
        fun onViewReady(fragment: ReferenceSignsFragment) {
            fragment.setYearSign()
            fragment.setShapes()
            fragment.progressBar.visibility = View.GONE
        }
    }

    private fun setYearSign() {
        try {
            val currentYear =
                Calendar.getInstance(Locale.ENGLISH).get(Calendar.YEAR)

            // The year's remainder by 12 picks the same index in the icon and branch arrays. For
            // example, a year whose remainder is 4 shows zodiacIconIdsAlt[4] and
            // zodiacBranches[4].
            val zodiacIndex = (currentYear) % 12
            val imageId = Utils.zodiacIconIdsAlt[zodiacIndex]
            imageViewSign?.setImageResource(imageId)
            val transcription = Utils.zodiacBranches[zodiacIndex]

            // The branch text is wrapped in a font tag coloured from red_100 and rendered through
            // Utils.fromHtml, so only that word stands out within the fixed sentence.
            textViewYearSign?.text = Utils.fromHtml(
                "\u4eca\u5e74\u306f<font color='${Utils.getHexColor(context, R.color.red_100)}'>$transcription</font>\u5e74\u3067\u3059"
            )
        } catch (e: Exception) {
            // Any failure above, such as an array too short for the index or a missing context for
            // the colour lookup, hides both header views instead of showing a partial header.
            imageViewSign?.visibility = View.GONE
            textViewYearSign?.visibility = View.GONE
        }
    }

    /**
     * Only reached when setHasOptionsMenu(true) was called, which happens solely in non-details
     * mode; the parameters item is then handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.toolbar_search, menu)
        StudyListFactory.setupMenu(menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Falls back to Astrology when there are no arguments or the "type" value is not a
        // StudyCategory.
        referenceType = arguments?.getSerializable("type") as? StudyCategory ?: StudyCategory.Astrology
        val root = inflater.inflate(
            R.layout.fragment_reference_signs, container, false
        )
        currentView = root

        toolbar = root.findViewById(R.id.toolbar)

        // In non-details mode the fragment claims the host activity's action bar and lets the
        // framework drive the menu.
        if (!isDetails) {
            activity = (requireActivity() as CustomActivity)
            activity?.setSupportActionBar(toolbar)
            activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

            activity?.title = Utils.getStringResource(context, R.string.reference_sings_12)
            toolbar.title = Utils.getStringResource(context, R.string.reference_sings_12)
            toolbar.setNavigationIcon(R.drawable.ic_back)
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            setHasOptionsMenu(true)
        } else {
            // In details mode no options-menu callbacks fire, so the menu is inflated onto the
            // toolbar directly and the parameters item is wired by hand.
            toolbar.navigationIcon = null
            toolbar.title = Utils.getStringResource(context, R.string.reference_sings_12)
            toolbar.inflateMenu(R.menu.toolbar_search)
            val item = toolbar.menu?.findItem(R.id.action_parameters)
            item?.setOnMenuItemClickListener {
                showParameters()
                return@setOnMenuItemClickListener true
            }
        }

        layoutSigns = currentView?.findViewById(R.id.layoutSings)
        textViewYearSign = currentView?.findViewById(R.id.textViewYearSign)
        imageViewSign = currentView?.findViewById(R.id.imageViewSign)
        // progressBar must be assigned here, before the posted block below runs, because that
        // block reads it.
        progressBar = currentView!!.findViewById(R.id.progress_bar)
        // Must run before the posted block, because setShapes iterates allSigns.
        this.setData()

        // Posting defers the header and rows until the view is attached, and the progress bar is
        // hidden only after both are built.
        currentView?.post {
            setYearSign()
            setShapes()
            progressBar.visibility = View.GONE
        }

        return root
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showParameters() {

        // The order of these labels defines the indices the callback checks: 0 is reading, 1 is
        // translation, 2 is the transcription mode.
        val items = arrayOf(
            Utils.getStringResource(context, R.string.word_details_pronunciation),
            Utils.getStringResource(context, R.string.word_details_translation),
            Utils.getStringResource(context, R.string.reference_sings_13),

            )
        // Initial checks mirror the current settings; the third box is checked only when the mode
        // is exactly 1.
        val checked = booleanArrayOf(
            ApplicationController.instance.appSettings().BooleanShowPronounciation,
            ApplicationController.instance.appSettings().BooleanShowTranslation,
            ApplicationController.instance.appSettings().IntLabelTranscriptions == 1
        )

        // Shared by both callbacks: the first sets it on any toggle, and the second uses it to
        // skip rebuilding the rows when nothing changed.
        var update = false

        // When activity is null (details mode), the dialog is anchored to MainActivity.instance,
        // which must then be non-null. S and U are the toList aliases imported above.
        OptionDialog().showWithCheckType(
            activity
                ?: MainActivity.instance!!,
            R.drawable.ic_parameters,
            Utils.getStringResource(context, R.string.settings_13),
            items.S(),
            1,
            checked.U(),
            { i, b ->
                if (i == 0) {
                    ApplicationController.instance.appSettings().BooleanShowPronounciation = b
                }
                if (i == 1) {
                    ApplicationController.instance.appSettings().BooleanShowTranslation = b
                }
                if (i == 2) {
                    ApplicationController.instance.appSettings().IntLabelTranscriptions =
                        if (b) 1 else 0
                }
                // Called after every individual toggle, not once per dialog.
                ApplicationController.parametersChanged()

                update = true
            }, {
                // Rebuilding clears and recreates every cell, so new visibility and reading
                // choices take effect.
                if (update) {
                    setShapes()
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, so all menu selections are consumed here, even ones other
        // than parameters.
        if (item.itemId == R.id.action_parameters) showParameters()
        return true
    }

    /**
     * Binds a list of ReferenceShape into item_view_shape rows. It honours the same reading and
     * translation settings as setShapes and opens details through the owning fragment.
     */
    class FlexboxAdapter(
        var context: Context, var arrayList: List<ReferenceShape>,
        var fragment: ReferenceSignsFragment
    ) : RecyclerView.Adapter<FlexboxAdapter.ViewHolder>() {

        /**
         * Shared by every row of this adapter, so the one-second guard applies across different
         * items, not just repeated taps on one row.
         */
        var lastClickTime: Long = 0

        override fun getItemCount(): Int {
            return arrayList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = arrayList[position]
            val imageResource = item.imageId!!
            holder.imageView.setImageResource(imageResource)
            val title = item.chinese
            // A character holding "|" shows only its last segment; for example, "a|b|c" shows "c".
            holder.textViewChinese.text = (
                    if (title.u("|"))
                        title.L("|").Y() else title)
            val mirror = ApplicationController.instance
            if (mirror.appSettings().BooleanShowPronounciation) {
                holder.textViewTranscription.text = item.transcription
                holder.textViewTranscription.visibility = View.VISIBLE
            } else {
                holder.textViewTranscription.visibility = View.GONE
            }

            if (mirror.appSettings().BooleanShowTranslation) {
                val translation = item.translation
                val text =
                    if (translation.u("|")) translation.L("|")[1] else translation
                holder.textViewTranslation.text = text
                holder.textViewTranslation.visibility = View.VISIBLE
            } else {
                holder.textViewTranslation.visibility = View.GONE
            }

            holder.layout.setOnClickListener {
                // Taps within 1000 ms of the last accepted one are ignored. For example, a tap
                // accepted at 5000 and the next at 5600 gives 600 < 1000, so the second tap is
                // dropped.
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    holder.layout.isEnabled = false

                    fragment.showChineseDetails(item.chinese)
                }

                holder.layout.isEnabled = true
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): ViewHolder {
            val inflater = LayoutInflater.from(context)
            val contactView = inflater.inflate(R.layout.item_view_shape, parent, false)

            return ViewHolder(contactView)
        }

        /**
         * Each view is looked up once per inflated row, so rebinding a recycled row skips the
         * lookups.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val layout: LinearLayout
            val imageView: ImageView
            val textViewChinese: TextView
            val textViewTranscription: TextView
            val textViewTranslation: TextView

            init {
                layout = itemView.findViewById(R.id.layout)
                imageView = itemView.findViewById(R.id.imageview)
                textViewChinese = itemView.findViewById(R.id.textview_chinese)
                textViewTranscription = itemView.findViewById(R.id.textview_transcription)
                textViewTranslation = itemView.findViewById(R.id.textview_translation)
            }
        }
    }
}
