/*
 * Shows a fixed reference table of colours, where each entry is a swatch card with its written
 * form, a transcription and a translation, laid out two per row. onCreateView sets up the toolbar
 * in one of two ways, fills allColors through setData, then posts setColors so the rows are built
 * after the view is returned, and hides the progress bar. The search item opens showParameters,
 * whose dialog writes the shared preferences and rebuilds the rows when anything changed;
 * setColors reads those same preferences on every build. FlexboxAdapter binds the same
 * ReferenceColor data into a RecyclerView item layout, and the companion offers static entry
 * points into the fragment's private methods.
 */
package com.calderix.japaneseguru.ui.reference.fragments

import android.annotation.SuppressLint
import android.content.Context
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
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment

import kana.KanaConverter as TextConverter
import app.database.KanaClassifier
import app.database.ReferenceColor
import app.database.StudyCategory as ReferenceType
import app.database.UtilsHolder
import app.dialog.OptionDialog
import menus.MenuHelper as StudyListFactory

/**
 * The isDetails constructor flag picks the toolbar mode: false hands the toolbar to the hosting
 * CustomActivity as its action bar, true keeps it local with its own inflated menu.
 */
class ReferenceColorsFragment(private val type: ReferenceType? = null, private var isDetails: Boolean = false) : CustomFragment() {

    /**
     * Set in onCreateView from the "type" argument, defaulting to Colors when the argument is
     * missing or not a ReferenceType.
     */
    private var referenceType : ReferenceType = ReferenceType.None
    lateinit var toolbar: Toolbar
    private var layoutColors: LinearLayout? = null
    /**
     * Only assigned when isDetails is false, so in details mode it stays null; back navigation and
     * showParameters both allow for that.
     */
    private var activity : CustomActivity? = null
    lateinit var mainLayout : FrameLayout
    lateinit var progressBar : ProgressBar

    /**
     * Filled by setData before the posted setColors runs; setColors walks it in pairs.
     */
    private var allColors: List<ReferenceColor> = emptyList()

    /**
     * Only takes effect in the activity-toolbar mode, since setHasOptionsMenu(true) is called only
     * there; the search item it inflates is handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        StudyListFactory.attachMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The safe cast turns a missing or wrong-typed argument into null, so the default applies
        // instead of a cast exception.
        referenceType = arguments?.getSerializable("type") as? ReferenceType ?: ReferenceType.Colors
        val view = inflater.inflate(R.layout.fragment_reference_colors, container, false)
        currentView = view
        toolbar = view.findViewById(R.id.toolbar)
        if(!isDetails) {
            activity = requireActivity() as CustomActivity
            activity!!.setSupportActionBar(toolbar)
            activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity?.title = UtilsHolder.utils.getStringRes(context, R.string.reference_colors)
            toolbar.title = UtilsHolder.utils.getStringRes(context, R.string.reference_colors)
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
            toolbar.setNavigationOnClickListener { if (activity != null) activity!!.onBackPressed() }
            setHasOptionsMenu(true)
        } else {
            // In details mode the toolbar belongs to no activity, so its search item click is
            // wired directly here rather than through onOptionsItemSelected.
            toolbar.navigationIcon = null
            toolbar.title = UtilsHolder.utils.getStringRes(context, R.string.reference_colors)
            toolbar.inflateMenu(R.menu.menu_search)
            val searchViewItem = toolbar.menu?.findItem(R.id.idSearch)
            searchViewItem?.setOnMenuItemClickListener {
                showParameters()
                true
            }
        }

        layoutColors = currentView?.findViewById(R.id.layoutColors)
        progressBar = currentView!!.findViewById(R.id.progress_bar)
        // setData has to run before the posted setColors, which reads allColors; it uses the
        // context, which is attached while onCreateView runs.
        setData()
        // Posting defers building the rows until after the view is returned, so the progress bar
        // can show first; if the fragment has lost its context by then, setColors returns early.
        currentView?.post {
            setColors()
            progressBar.visibility = View.GONE
        }

        return view
    }

    @SuppressLint("SetTextI18n")
    private fun setColors(){
        // Clearing first lets showParameters call this again and replace the rows instead of
        // adding a second copy under the first.
        layoutColors?.removeAllViews()
        val context = context ?: return
        // Width 0 with weight 1 makes the two cells in a row share its width equally, each keeping
        // 5dp side and 10dp top and bottom margins.
        val layoutParamsLayout = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(
                UtilsHolder.utils.dpToPx(context, 5f).toInt(),
                UtilsHolder.utils.dpToPx(context, 10f).toInt(),
                UtilsHolder.utils.dpToPx(context, 5f).toInt(),
                UtilsHolder.utils.dpToPx(context, 10f).toInt()
            )
            weight = 1f
            gravity = Gravity.CENTER_VERTICAL
        }

        // The swatch is a fixed 30dp square with 4dp on every side, centred in its cell.
        val layoutCardParams = LinearLayout.LayoutParams(UtilsHolder.utils.dpToPx(context, 30f).toInt(), UtilsHolder.utils.dpToPx(context, 30f).toInt()).apply {
            setMargins(
                UtilsHolder.utils.dpToPx(context, 4f).toInt(),
                UtilsHolder.utils.dpToPx(context, 4f).toInt(),
                UtilsHolder.utils.dpToPx(context, 4f).toInt(),
                UtilsHolder.utils.dpToPx(context, 4f).toInt()
            )
            gravity = Gravity.CENTER
        }

        val layoutViewParams = LinearLayout.LayoutParams(UtilsHolder.utils.dpToPx(context, 28f).toInt(), UtilsHolder.utils.dpToPx(context, 28f).toInt())
            .apply {
                setMargins(
                    UtilsHolder.utils.dpToPx(context, 0f).toInt(),
                    UtilsHolder.utils.dpToPx(context, 0.5f).toInt(),
                    UtilsHolder.utils.dpToPx(context, 0f).toInt(),
                    UtilsHolder.utils.dpToPx(context, 0f).toInt()
                )
                gravity = Gravity.CENTER
            }

        // Centres each text line horizontally under the swatch; the same params object is reused
        // for all three text views.
        val layoutTextViewChineseParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER_HORIZONTAL }

        // Steps through 0, 2, 4 and reads i and i+1, so allColors needs an even size; setData
        // supplies 20 entries, which gives 10 rows of two.
        for (i in 0..(allColors.size-1) step 2) {
            val layoutRow = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }

            listOf(
                allColors[i], allColors[i+1]
            ).forEach{ color ->
                val currentLayout =  LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = layoutParamsLayout
                    // Tapping anywhere in the cell, swatch or text, opens the details for this
                    // entry's written form.
                    setOnClickListener { showChineseDetails(color.chinese) }
                }

                val cardView = MaterialCardView(context, null).apply {
                    setCardBackgroundColor(color.color)
                    radius = context.resources.getDimension(R.dimen.app_margin_tiny)
                    setStrokeColor(UtilsHolder.utils.getColor(context, R.color.iconInactive))
                    strokeWidth = UtilsHolder.utils.dpToPx(context, 2f).toInt()
                    layoutParams = layoutCardParams
                }
                currentLayout.addView(cardView)

                val currentChinese =  color.chinese
                val textViewChinese = TextView(context).apply {
                    text = currentChinese
                    setTextColor(UtilsHolder.utils.getColor(context, R.color.textColorColor))
                    typeface = ResourcesCompat.getFont(context, R.font.sourcehansans_bold)
                    textSize = 22f
                    setShadowLayer(2f, 0f, 0f, UtilsHolder.utils.getColor(context, R.color.textColorPinyin))
                    layoutParams = layoutTextViewChineseParams
                }
                currentLayout.addView(textViewChinese)

                // readingMode 0 shows the transcription as stored; any other value passes it
                // through TextConverter(4).convert first.
                val mode = ApplicationController.instance.preferences.readingMode
                var currentTranscription = color.transcription
                if (mode != 0) {
                    currentTranscription = TextConverter(4).convert(color.transcription, true)
                }

                // Only mode 1 adds a second line: when the written form itself contains kana, its
                // converted form is appended after a newline, so the cell shows two transcription
                // lines.
                if (ApplicationController.instance.preferences.readingMode == 1 && KanaClassifier.containsKana(currentChinese)) {
                    val transcriptionKana = TextConverter(4).convert(currentChinese, true)
                    currentTranscription = currentTranscription + "\n" + transcriptionKana
                }
                val textViewTranscription = TextView(context).apply {
                    text = currentTranscription
                    setTextColor(UtilsHolder.utils.getColor(context, R.color.textColorVerbForm))
                    textSize = 13f
                    layoutParams = layoutTextViewChineseParams
                    // Visibility is fixed when the row is built, so a changed preference only
                    // shows after setColors runs again, which the dismiss handler in
                    // showParameters does.
                    visibility = if (ApplicationController.instance.preferences.showTranscription) View.VISIBLE else View.GONE
                }
                currentLayout.addView(textViewTranscription)

                var translation = color.translation
                // Only the part before the first "|" is shown here; for example "x|y" displays
                // "x", while FlexboxAdapter shows the part after it.
                if(translation.contains("|")) translation = translation.split("|").first()
                val textViewTranslation = TextView(context).apply {
                    text = translation
                    setTextColor(UtilsHolder.utils.getColor(context, R.color.textColorDescription))
                    textSize = 16f
                    layoutParams = layoutTextViewChineseParams
                    visibility = if (ApplicationController.instance.preferences.showTranslation) View.VISIBLE else View.GONE
                }
                currentLayout.addView(textViewTranslation)

                layoutRow.addView(currentLayout)
            }

            layoutColors?.addView(layoutRow)
        }
    }

    /**
     * Builds the 20 entries in display order, left to right and top to bottom, resolving each
     * swatch colour and translation from resources through the current context.
     */
    private fun setData() {
        allColors = listOf(
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorRed), "\u8d64", "\u3042\u304b", UtilsHolder.utils.getStringRes(context, R.string.aka)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorPink), "\u30d4\u30f3\u30af", " ", UtilsHolder.utils.getStringRes(context, R.string.pinku)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorOrange), "\u30aa\u30ec\u30f3\u30b8", " ", UtilsHolder.utils.getStringRes(context, R.string.orenji)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorYellow), "\u9ec4\u8272", "\u304d\u3044\u308d", UtilsHolder.utils.getStringRes(context, R.string.kiiro)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorGreen), "\u7dd1 / \u30b0\u30ea\u30fc\u30f3", "\u307f\u3069\u308a / \u30b0\u30ea\u30fc\u30f3", UtilsHolder.utils.getStringRes(context, R.string.midori)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorBlue), "\u9752", "\u3042\u304a", UtilsHolder.utils.getStringRes(context, R.string.ao)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorSkyBlue), "\u6c34\u8272", " \u307f\u305a\u3044\u308d", UtilsHolder.utils.getStringRes(context, R.string.mizuiro)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorPurple), "\u7d3a\u8272", "\u3053\u3093\u3044\u308d", UtilsHolder.utils.getStringRes(context, R.string.konnpeki)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorLightPurple), "\u7d2b", "\u3080\u3089\u3055\u304d", UtilsHolder.utils.getStringRes(context, R.string.murasaki)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorLavanderPurple), "\u9ce9\u7fbd\u8272", "\u306f\u3068\u3070\u3044\u308d", UtilsHolder.utils.getStringRes(context, R.string.hatoiro)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorWhite), "\u767d", "\u3057\u308d", UtilsHolder.utils.getStringRes(context, R.string.shiro)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorGrey), "\u7070\u8272 / \u30b0\u30ec\u30fc", "\u306f\u3044\u3044\u308d / \u30b0\u30ec\u30fc", UtilsHolder.utils.getStringRes(context, R.string.haiiro)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorBlack), "\u9ed2", "\u304f\u308d", UtilsHolder.utils.getStringRes(context, R.string.kuro)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorBrown), "\u8336\u8272", "\u3061\u3083\u3044\u308d", UtilsHolder.utils.getStringRes(context, R.string.chairo)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorDarkBrown), "\u9ed2\u8336\u8272", "\u304f\u308d\u3061\u3083\u3044\u308d", UtilsHolder.utils.getStringRes(context, R.string.chairo)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorCoffee), "\u30b3\u30fc\u30d2\u30fc\u30d6\u30e9\u30a6\u30f3", " ", UtilsHolder.utils.getStringRes(context, R.string.kohi_no_cha_iro)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorLightBrown), "\u5c0f\u9ea6\u8272", "\u3053\u3080\u304e\u3044\u308d", UtilsHolder.utils.getStringRes(context, R.string.komuginiro)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorGold), "\u91d1\u8272", "\u304d\u3093\u3044\u308d", UtilsHolder.utils.getStringRes(context, R.string.kiniro)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorSilver), "\u9280\u8272", "\u304e\u3093\u3044\u308d", UtilsHolder.utils.getStringRes(context, R.string.ginniro)),
            ReferenceColor(UtilsHolder.utils.getColor(context, R.color.colorBronze), "\u30d6\u30ed\u30f3\u30ba", " ", UtilsHolder.utils.getStringRes(context, R.string.buronzu)))
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showParameters() {
        // Positions in this list are the option numbers the dialog passes back to the select
        // callback: 0 for transcription, 1 for translation, 2 for reading mode.
        val listParameters = listOf(
            UtilsHolder.utils.getStringRes(context, R.string.show_transcription),
            UtilsHolder.utils.getStringRes(context, R.string.show_translation),
            UtilsHolder.utils.getStringRes(context, R.string.reading_mode_stub)
        )

        // Set by the select callback and read in afterDismiss, so the rows are rebuilt once when
        // the dialog closes rather than after each toggle.
        var updated = false
        val showTranscription1 = ApplicationController.instance.preferences.showTranscription
        val showTranslation1 = ApplicationController.instance.preferences.showTranslation
        // The reading-mode box is ticked only when readingMode is 1, and unticking it writes 0.
        val mode = ApplicationController.instance.preferences.readingMode == 1
        val listSelectedParameters = listOf(showTranscription1, showTranslation1, mode)
        val dialog = OptionDialog()
        // activity is null in details mode, so MainActivity.instance serves as the dialog context
        // there.
        dialog.showWithCheckType(
            context = activity ?: MainActivity.instance!!,
            icon = R.drawable.ic_translate,
            title = UtilsHolder.utils.getStringRes(context, R.string.parameters),
            options = listParameters,
            checkType = 1,
            optionsSelected = listSelectedParameters,
            actionsOnSelect = listOf({ option, isSelected ->
                if (option == 0)
                    ApplicationController.instance.preferences.showTranscription = isSelected
                if (option == 1)
                    ApplicationController.instance.preferences.showTranslation = isSelected
                if (option == 2)
                    ApplicationController.instance.preferences.readingMode = if(isSelected) 1 else 0
                // Each toggle is saved straight away, so the choice is kept even though the
                // rebuild waits until the dialog is dismissed.
                ApplicationController.savePreferences()
                updated = true
            }),
            afterDismiss = {
                if (updated) setColors()
            })
    }

    /**
     * Reached only in the activity-toolbar mode; details mode routes the same search item through
     * the listener set in onCreateView.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.idSearch -> showParameters()
        }
        return true
    }

    /**
     * Binds ReferenceColor entries into recyclerview_color items and reads the display preferences
     * at bind time, so a change shows on the next bind; it holds the fragment so item clicks can
     * open the details view.
     */
    class FlexboxAdapter(
        var context: Context,
        var arrayList: List<ReferenceColor>,
        var fragment: ReferenceColorsFragment
    ) : RecyclerView.Adapter<FlexboxAdapter.ViewHolder>() {

        /**
         * Shared by every item, so the 1000 ms window applies to the whole list rather than to
         * each item separately.
         */
        var lastClickTime: Long = 0 // Переменная для отслеживания времени последнего нажатия

        override fun getItemCount(): Int {
            return arrayList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val color = arrayList[position]
            holder.cardView.setCardBackgroundColor(color.color)
            // The item layout's image is hidden for every colour entry, so only the swatch card
            // shows.
            holder.imageView.visibility = View.GONE

            var chinese = color.chinese
            // For a "|"-separated written form only the last part is displayed, while the click
            // handler still passes the full color.chinese.
            if (chinese.contains("|")) chinese = chinese.split("|").last()
            holder.textViewChinese.text = chinese

            val showTranscription = ApplicationController.instance.preferences.showTranscription
            if (showTranscription) {
                holder.textViewTranscription.text = color.transcription
                holder.textViewTranscription.visibility = View.VISIBLE
            } else {
                holder.textViewTranscription.visibility = View.GONE
            }

            val showTranslation = ApplicationController.instance.preferences.showTranslation
            if (showTranslation) {
                // split("|")[1] takes the second part; for example "x|y" shows "y", the opposite
                // part from the one setColors shows.
                val translation = if (color.translation.contains("|")) {
                    color.translation.split("|")[1]
                } else {
                    color.translation
                }
                holder.textViewTranslation.text = translation
                holder.textViewTranslation.visibility = View.VISIBLE
            } else {
                holder.textViewTranslation.visibility = View.GONE
            }

            holder.layout.setOnClickListener {
                // Проверяем, прошло ли достаточно времени с последнего нажатия
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    // Disable the item temporarily to prevent rapid clicks
                    holder.layout.isEnabled = false
                    fragment.showChineseDetails(color.chinese)
                }
                // Enable the item again
                holder.layout.isEnabled = true
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(context)
            val v = inflater.inflate(R.layout.recyclerview_color, parent, false)
            return ViewHolder(v)
        }

        /**
         * Looks up the item's views once per holder, so binding only has to set values on them.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val layout: LinearLayout = itemView.findViewById(R.id.layout)
            val cardView: MaterialCardView = itemView.findViewById(R.id.cardview_color)
            val imageView: ImageView = itemView.findViewById(R.id.imageview)
            val textViewChinese: TextView = itemView.findViewById(R.id.textview_chinese)
            val textViewTranscription: TextView = itemView.findViewById(R.id.textview_transcription)
            val textViewTranslation: TextView = itemView.findViewById(R.id.textview_translation)

            init {
                // Установите исходную тень или любой другой эффект
                val size = if (UtilsHolder.utils.isLargeScreen(itemView.context)) 14f else 7f
                ViewCompat.setElevation(cardView, size)
            }
        }
    }

    /**
     * Static wrappers that let outside callers reach the fragment's private members; each one
     * forwards to the fragment it is given.
     */
    companion object {

        var colors: List<ReferenceColor>? = null

        @JvmStatic
        fun onBackClick(fragment: ReferenceColorsFragment, view: View) {
            // Does nothing in details mode, where the fragment's activity field stays null.
            if (fragment.activity != null) fragment.activity!!.onBackPressed()
        }

        @JvmStatic
        fun onColorItemClick(fragment: ReferenceColorsFragment, color: ReferenceColor, view: View) {
            // Opens the same details view as tapping a cell built by setColors.
            fragment.showChineseDetails(color.chinese)
        }

        /** Builds the colour rows once the view is laid out, then hides the progress bar. */
        @JvmStatic
        fun onColorsLoaded(fragment: ReferenceColorsFragment) {
            fragment.setColors()
            fragment.progressBar.visibility = View.GONE
        }

        @JvmStatic
        fun onParametersMenuItemClick(fragment: ReferenceColorsFragment, item: MenuItem): Boolean {
            // Opens the parameters dialog and returns true so the menu item counts as handled.
            fragment.showParameters()
            return true
        }
    }
}
