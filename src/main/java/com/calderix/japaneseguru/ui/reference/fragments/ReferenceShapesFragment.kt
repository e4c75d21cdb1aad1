/*
 * Shows a reference page of ten geometric shape names, each with an icon, its written form, a
 * reading and a translation, laid out two per row. onCreateView inflates the layout and sets up
 * the toolbar for either standalone or embedded (isDetails) use. It then fills allShapes through
 * setData and posts setShapes, which builds the rows. showParameters opens a settings dialog that
 * toggles reading, translation and transcription mode in the shared app preferences, saves them,
 * and rebuilds the rows when anything changed. Tapping a shape passes its written form to
 * showChineseDetails, and a RecyclerView adapter and static companion forwarders reach the same
 * actions.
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
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils

import app.database.KanaClassifier
import app.database.ReferenceShape
import app.database.StudyCategory
import app.dialog.OptionDialog
import androidx.core.content.res.ResourcesCompat as FontLoader
import menus.MenuHelper as StudyListFactory
import kana.KanaConverter
import helpers.ConjugationTextHelper

/**
 * isDetails chooses between driving the host activity's action bar and using the fragment's own
 * toolbar menu.
 */
class ReferenceShapesFragment(private val type: StudyCategory? = null, private var isDetails : Boolean = false) : CustomFragment() {

    /**
     * Filled by setData and read by setShapes; it stays empty until onCreateView runs setData, so
     * an earlier setShapes call builds no rows.
     */
    private var allShapes : List<ReferenceShape> = emptyList()
    private var referenceType = StudyCategory.None
    lateinit var toolbar : Toolbar
    lateinit var mainLayout : FrameLayout
    lateinit var progressBar : ProgressBar
    /**
     * Container that receives one horizontal row per pair of shapes; while it is null, setShapes
     * adds nothing.
     */
    private var layoutShapes : LinearLayout? = null
    /**
     * Set only in the standalone (non-details) path; when it is null, showParameters falls back to
     * MainActivity.instance.
     */
    private var activity : CustomActivity? = null
    private var tabLayout: TabLayout? = null

    /**
     * Builds the fixed list of ten shapes, each with a written form, a reading, a localized
     * translation and an icon. Translations are looked up through the context, so this must run
     * while the fragment is attached. Entries with a newline, such as the circle, show two
     * alternative names on separate lines.
     */
    private fun setData(){

            allShapes = listOf(
                ReferenceShape("三角形", "さんかっけい ", Utils.getString(this@ReferenceShapesFragment.context, R.string.glossary_alt_triangle), R.drawable.round_play_arrow_24),
                ReferenceShape("菱形", "ひしがた", Utils.getString(context, R.string.glossary_alt_quadrangle_rhombus), R.drawable.round_stop_24),
                ReferenceShape("五角形", "ごかっけい", Utils.getString(context, R.string.glossary_alt_pentagon), R.drawable.ic_baseline_fullscreen_24),
                ReferenceShape("六角形", "ろっかくけい", Utils.getString(context, R.string.glossary_alt_hexagon), R.drawable.ic_baseline_hexagon_24),
                ReferenceShape("八角形", "はっかっけい", Utils.getString(context, R.string.glossary_alt_octagon), R.drawable.ic_baseline_rounded_corner_24),
                ReferenceShape("多角形", "たかっけい", Utils.getString(context, R.string.glossary_alt_polygon), R.drawable.ic_baseline_category_24),
                ReferenceShape("円形\n丸",  "えんけい\nまる", Utils.getString(context, R.string.glossary_alt_circle), R.drawable.ic_baseline_circle_24),
                ReferenceShape("楕円形" , "だえんけい", Utils.getString(context, R.string.glossary_alt_ellipse), R.drawable.ic_baseline_lens_24),
                ReferenceShape("四角形" , "しかくけい", Utils.getString(context, R.string.glossary_alt_quadrilateral), R.drawable.round_crop_landscape_24),
                ReferenceShape("長四角\n長方形" , "ながしかく\nちょうほうけい", Utils.getString(context, R.string.glossary_alt_oblong), R.drawable.ic_baseline_aspect_ratio_24),
                )

    }

    @SuppressLint("SetTextI18n")
    fun setShapes(){
        // Clearing first lets the settings dialog call this again without duplicating rows.
        layoutShapes?.removeAllViews()

        // Without a context nothing is built, and the layout stays empty.
        val ctx = context ?: return

        // Zero width with weight 1 makes the two columns of a row share its width equally, with 20
        // dp side margins and 10 dp vertical margins.
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(Utils.convertDpToPixel(ctx, 20f).toInt(), Utils.convertDpToPixel(ctx, 10f).toInt(),Utils.convertDpToPixel(ctx, 20f).toInt(),Utils.convertDpToPixel(ctx, 10f).toInt())
        params.weight = 1f
        params.gravity = Gravity.CENTER_VERTICAL

        // Icons are a fixed 70 dp square with a 20 dp margin on every side.
        val paramsImage = LinearLayout.LayoutParams(Utils.convertDpToPixel(ctx, 70f).toInt(), Utils.convertDpToPixel(ctx, 70f).toInt())
        paramsImage.setMargins(Utils.convertDpToPixel(ctx, 20f).toInt(), Utils.convertDpToPixel(ctx, 20f).toInt(), Utils.convertDpToPixel(ctx, 20f).toInt(), Utils.convertDpToPixel(ctx, 20f).toInt())
        paramsImage.gravity = Gravity.CENTER

        val paramsCenter = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        paramsCenter.gravity = Gravity.CENTER_HORIZONTAL

        // Two shapes per row
        for (i in 0..allShapes.lastIndex step 2 ) {
            // With ten shapes, i takes the values 0, 2, 4, 6 and 8, giving five rows; each row
            // reads allShapes[i] and allShapes[i + 1], so the list length must be even.
            val horizontalLayout = LinearLayout(ctx)
            horizontalLayout.orientation = LinearLayout.HORIZONTAL

            for (item in listOf(allShapes[i], allShapes[i + 1])) {
                val verticalLayout = LinearLayout(ctx)
                verticalLayout.orientation = LinearLayout.VERTICAL
                verticalLayout.layoutParams = params
                // Captures this item's written form, so each column opens its own details.
                verticalLayout.setOnClickListener { showChineseDetails(item.chinese) }

                // Image View
                val image = ImageView(ctx)
                image.setImageResource(item.icon)
                // Tints every icon the same blue, whatever colours its drawable has.
                image.setColorFilter(Utils.getColor(ctx, R.color.color_blue))
                image.layoutParams = paramsImage
                verticalLayout.addView(image)

                val character = TextView(ctx)
                character.text = item.chinese
                character.setTextColor(Utils.getColor(ctx, R.color.color_black))
                character.typeface = FontLoader.getFont(ctx, R.font.shippori_regular)
                character.textSize = 32f
                character.gravity = Gravity.CENTER_HORIZONTAL
                // A zero-offset shadow gives the characters a soft grey outline.
                character.setShadowLayer(2f, 0f, 0f, Utils.getColor(ctx, R.color.color_grey_fog))
                character.layoutParams = paramsCenter
                verticalLayout.addView(character)

                // Any non-zero transcriptionMode passes the stored reading through KanaConverter;
                // mode 0 shows the reading as stored.
                val transcriptionText = if (settings.AppContainer.instance().preferences.transcriptionMode != 0) {
                    KanaConverter(4).convert(item.transcription, true)
                } else {
                    item.transcription
                }

                // Only mode 1 adds a second line, and only when the written form contains kanji.
                // For example, 三角形 gives the reading line followed by its converted written form,
                // while a kana-only name gets just the reading.
                val textToUse = if (settings.AppContainer.instance().preferences.transcriptionMode == 1 && KanaClassifier.containsKanji(item.chinese)) {
                    val furigana = KanaConverter(4).convert(item.chinese, true)
                    "$transcriptionText\n$furigana"
                } else {
                    transcriptionText
                }

                // Transcription TextView
                val transcription = TextView(ctx)
                transcription.text = textToUse
                transcription.setTextColor(Utils.getColor(ctx, R.color.color_grey_light))
                transcription.textSize = 13f
                transcription.gravity = Gravity.CENTER_HORIZONTAL
                transcription.layoutParams = paramsCenter
                // Hidden views use GONE, so they take no space and the column shrinks.
                transcription.visibility = if (settings.AppContainer.instance().preferences.showTranscription) View.VISIBLE else View.GONE
                verticalLayout.addView(transcription)

                // Translation TextView
                val translation = TextView(ctx)
                translation.text = item.translation
                translation.setTextColor(Utils.getColor(ctx, R.color.color_text_primary))
                translation.textSize = 16f
                translation.layoutParams = paramsCenter
                translation.visibility = if (settings.AppContainer.instance().preferences.showTranslation) View.VISIBLE else View.GONE
                verticalLayout.addView(translation)

                horizontalLayout.addView(verticalLayout)
            }
            layoutShapes?.addView(horizontalLayout)
        }
    }

    /**
     * Opens a checkbox dialog for reading visibility, translation visibility and romaji mode,
     * seeded from the current preferences in the same order as the labels.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showParameters() {

        val options = arrayOf(
            Utils.getString(context, R.string.settings_transcription),
            Utils.getString(context, R.string.settings_translation),
            Utils.getString(context, R.string.romaji),
        )
        val checked = booleanArrayOf(
            settings.AppContainer.instance().preferences.showTranscription,
            settings.AppContainer.instance().preferences.showTranslation,
            settings.AppContainer.instance().preferences.transcriptionMode == 1,
        )

        // Set by any toggle, so the second callback rebuilds the rows only when something changed.
        var updated = false

        val dialog = OptionDialog()
            dialog.showWithCheckType(
                activity ?: MainActivity.instance!!, R.drawable.ic_baseline_settings_24, Utils.getString(getContext(),
                    R.string.reference_settings
                ),
                options.toList(),
                1, checked.toList(),
                { position: Int, isChecked: Boolean ->
                        if(position == 0)
                            // Position matches the option order: 0 is the reading, 1 is the
                            // translation and 2 is the transcription mode.
                            settings.AppContainer.instance().preferences.showTranscription = isChecked
                        if(position == 1)
                            settings.AppContainer.instance().preferences.showTranslation = isChecked
                        if(position == 2) {
                            // Checking romaji sets mode 1 and unchecking sets 0, so any other
                            // stored mode value is replaced by 0 on uncheck.
                            val newValue = if (isChecked) 1 else 0

                            settings.AppContainer.instance().preferences.transcriptionMode = newValue
                        }
                        // Each toggle is saved immediately, so no separate save is needed when the
                        // dialog ends.
                        ConjugationTextHelper.savePreferences()
                        updated = true
                },

                {
                        // Rebuilding the rows picks up the new preference values for visibility
                        // and transcription.
                        if (updated) {
                            setShapes()
                        }
                }
        )

    }

    /**
     * Used in the standalone path, where setHasOptionsMenu is enabled; the filter menu is inflated
     * and then adjusted by StudyListFactory.setupMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            inflater.inflate(R.menu.menu_filter, menu)
            StudyListFactory.setupMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Falls back to Shapes when there is no "type" argument or it is not a StudyCategory.
        referenceType = arguments?.getSerializable("type") as? StudyCategory ?: StudyCategory.Shapes

        val view = inflater.inflate(R.layout.fragment_reference_list, container, false)
        // currentView is stored so that later lookups and the posted build can reach the inflated
        // view.
        currentView = view

        toolbar = view.findViewById(R.id.toolbar)

        // Standalone use takes over the activity's action bar and back navigation. Embedded use
        // keeps the toolbar local, with no navigation icon and its own menu.
        if(!isDetails) {

            activity = requireActivity() as CustomActivity
            activity!!.setSupportActionBar(toolbar)
            activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity?.setTitle(Utils.getString(context, R.string.glossary_shapes))
            toolbar.setTitle(Utils.getString(context, R.string.glossary_shapes))
            toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24)
            // The back arrow delegates to the activity's back handling.
            toolbar.setNavigationOnClickListener { v: View? ->
                if (activity != null)
                    activity!!.onBackPressed()
            }
            setHasOptionsMenu(true)
        } else {
            toolbar.setNavigationIcon(null)
            toolbar.setTitle(Utils.getString(context, R.string.glossary_shapes))

            // The toolbar's own menu stands in for the options menu, so the settings item is wired
            // directly here rather than through onOptionsItemSelected.
            toolbar.inflateMenu(R.menu.menu_filter)
            val menu = toolbar.getMenu()
            val menuItem = menu?.findItem(R.id.settings_menu_item)
            menuItem?.setOnMenuItemClickListener {

                showParameters()

                true
            }
        }

        layoutShapes = currentView?.findViewById(R.id.layout_shapes)
        progressBar = currentView!!.findViewById(R.id.progress_bar)

        // Must run before setShapes, since the rows are built from allShapes.
        setData()

        // Building the rows is posted to the view's queue, so the inflated view is returned first;
        // the progress bar is hidden once the rows exist.
        currentView?.post {
            setShapes()
            progressBar.visibility = View.GONE
        }

        return view
    }

    /**
     * Only the settings item has an action, but every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings_menu_item -> {
                showParameters()
            }
        }
        return true
    }

    companion object {
        var colors: List<ReferenceShape>? = null

        @JvmStatic
        fun onBackClick(fragment: ReferenceShapesFragment, view: View) {
            if (fragment.activity != null) fragment.activity!!.onBackPressed()
        }

        @JvmStatic
        fun onMenuItemClick(fragment: ReferenceShapesFragment, item: MenuItem): Boolean {
            fragment.showParameters()
            return true
        }

        @JvmStatic
        fun onShapeClick(fragment: ReferenceShapesFragment, shape: ReferenceShape, view: View) {
            fragment.showChineseDetails(shape.chinese)
        }

        /** Builds the rows of shapes once the view is attached, then hides the progress bar. */
        @JvmStatic
        fun onLayoutPosted(fragment: ReferenceShapesFragment) {
            fragment.setShapes()
            fragment.progressBar.visibility = View.GONE
        }
    }

    /**
     * Displays the same shapes through the item_view_shape layout. Each bind reads the shared
     * preferences, so rebinding reflects changed settings.
     */
    class FlexboxAdapter(var context: Context, var arrayList: List<ReferenceShape>, var fragment: ReferenceShapesFragment) : RecyclerView.Adapter<FlexboxAdapter.ViewHolder>() {

        /**
         * Time of the last accepted click on the elapsedRealtime clock, shared by every row of
         * this adapter.
         */
        var lastClickTime: Long = 0

        override fun getItemCount(): Int {
            return arrayList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val item = arrayList[position]

            val icon  = item.icon
            holder.imageView.setImageResource(icon)

            val textChinese  : String = item.chinese
            // Text containing "|" shows only its first part, so "a|b" shows "a"; plain text is
            // shown whole.
            val chinese = if (textChinese.contains("|")) textChinese.split("|").first() else textChinese
            holder.textViewChinese.text = chinese

                if (settings.AppContainer.instance().preferences.showTranscription) {
                    // Unlike setShapes, the reading is shown as stored, without transcription-mode
                    // conversion.
                    holder.textViewTranscription.text = item.transcription
                    holder.textViewTranscription.visibility = View.VISIBLE
                } else {
                    holder.textViewTranscription.visibility = View.GONE
                }

                if (settings.AppContainer.instance().preferences.showTranslation) {
                    val textTrans : String = item.translation
                    // Here the second part after "|" is shown, so "a|b" gives "b"; text without
                    // "|" is used whole.
                    val trans = if (textTrans.contains("|")) textTrans.split("|")[1] else textTrans
                    holder.textViewTranslation.text = trans
                    holder.textViewTranslation.visibility = View.VISIBLE
                } else {
                    holder.textViewTranslation.visibility = View.GONE
                }

            holder.layout.setOnClickListener { v: View ->

                // Ignore clicks that follow the previous one within a second
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {

                    // The timestamp changes only on accepted clicks, so rapid taps stay ignored
                    // until a full second has passed since the last accepted one.
                    lastClickTime = SystemClock.elapsedRealtime()

                    holder.layout.isEnabled = false

                    // Passes the full written form, including any "|" part, not the trimmed text
                    // shown on screen.
                    fragment.showChineseDetails(item.chinese)
                }
                holder.layout.isEnabled = true
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflates with the adapter's own context rather than the parent's.
            val view = LayoutInflater.from(context).inflate(R.layout.item_view_shape, parent, false)
            return ViewHolder(view)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Child views are looked up once per holder and reused across binds.
             */
            val layout: LinearLayout = itemView.findViewById(R.id.layout)
            val imageView: ImageView = itemView.findViewById(R.id.imageview)
            val textViewChinese: TextView = itemView.findViewById(R.id.textview_chinese)
            val textViewTranscription: TextView = itemView.findViewById(R.id.textview_transcription)
            val textViewTranslation: TextView = itemView.findViewById(R.id.textview_translation)
        }
    }

}
