/*
 * Shows a reference grid of Chinese locative words or directional verbs, picked by the "type"
 * argument, where each cell gives the hanzi and, optionally, pinyin and a translation.
 * onCreateView sets up the toolbar in one of two modes and posts setValues, which turns one of
 * four hard-coded tables into rows of card views; the table depends on that type and on the app
 * language. The parameters dialog toggles the pinyin and translation preferences held by
 * AppContainer and then rebuilds the grid. playSound plays raw audio clips one after another
 * through a single MediaPlayer and hands "de5" and "le5" entries to the shared text-to-speech
 * engine. The companion object's static entry points forward to these members.
 */
package com.calderix.japaneseguru.ui.reference.fragments

import app.database.GlossaryTags
import app.database.StudyCategory as ReferenceType
import app.dialog.OptionDialog
import helpers.BoxingUtils
import menus.MenuHelper as StudyListFactory
import settings.AppContainer
import com.calderix.japaneseguru.classes.ApplicationController as PreferencesStore
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.ui.reading.StaticLayoutHelper
import kotlin.jvm.internal.Ref

/**
 * isDetails selects the toolbar mode: false makes this fragment own the activity's action bar and
 * options menu, while true keeps the menu on the fragment's own toolbar.
 */
class ReferenceLocativesFragment(private val type: ReferenceType? = null, private var isDetails: Boolean = false) :
    CustomFragment() {

    lateinit var toolbar: Toolbar
    /**
     * Assigned only when isDetails is false, so in details mode it stays null and showParameters
     * falls back to MainActivity.instance.
     */
    private var activity: CustomActivity? = null

    lateinit var progressBar: ProgressBar
    lateinit var mainLayout: FrameLayout

    /**
     * Overwritten in onCreateView from the "type" argument, which falls back to Locatives, so None
     * never reaches setValues.
     */
    private var referenceType: ReferenceType = ReferenceType.None
    /**
     * Container for the rows that setValues builds; it is emptied at the start of each rebuild.
     */
    private var layoutRows: LinearLayout? = null
    /**
     * At most one player is kept: playSound stops and releases the previous one before creating
     * the next, and onDestroy releases the last one.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * The grid is 17 rows by 6 columns. Row 0 is the header of suffixes, and column 0 holds the
     * bare locative with a third "|" part as its translation. Cells are
     * "hanzi|pinyin[|translation]", and an empty string marks a form that does not exist.
     */
    private val locativesFrench = listOf(
        listOf("    ", "边|biān", "面|miàn", "头|tou", "以|yǐ", "之|zhī"),
        listOf("上|shàng|sur", "上边|shàng bian", "上面|shàng miàn", "上头|shàng tou", "以上|yǐ shàng", "之上|zhī shàng"),
        listOf("下|xià|sous", "下边|xià bian", "下面|xià miàn", "下头|xià tou", "以下|yǐ xià", "之下|zhī xià"),
        listOf("前|qián|devant", "前边|qián bian", "前面|qián miàn", "前头|qián tou", "以前|yǐ qián", "之前|zhī qián"),
        listOf("后|hoù|derrière", "后边|hoù bian", "后面|hoù miàn", "后头|hoù tou", "以后|yǐ hoù", "之后|zhī hoù"),
        listOf("里|lǐ|dans", "里边|lǐ bian", "里面|lǐ miàn", "里头|lǐ tou", "", ""),
        listOf("内|nèi|à l'intérieur", "", "", "", "以内|yǐ nèi", "之内|zhī nèi"),
        listOf("外|wài|à l'extérieur", "外边|wài bian", "外面|wài miàn", "外头|wài tou", "以外|yǐ wài", "之外|zhī wài"),
        listOf("间|jiān|entre", "", "", "", "", "之间|zhī jiān"),
        listOf("旁|páng|à côté", "旁边|páng biān", "", "", "", ""),
        listOf("中|zhōng|au milieu", "", "", "", "", "之中|zhī zhōng"),
        listOf("左|zuǒ|à gauche", "左边|zuǒ bian", "左面|zuǒ miàn", "", "", ""),
        listOf("右|yòu|à droite", "右边|yòu bian", "右面|yòu miàn", "", "", ""),
        listOf("东|dōng|à l'est", "东边|dōng bian", "东面|dōng miàn", "东头|dōng tou", "以东|yǐ dōng", "之东|zhī dōng"),
        listOf("南|nán|au sud", "南边|nán bian", "南面|nán miàn", "南头|nán tou", "以南|yǐ nán", "之南|zhī nán"),
        listOf("西|xī|à l'ouest", "西边|xī bian", "西面|xī miàn", "西头|xī tou", "以西|yǐ xī", "之西|zhī xī"),
        listOf("北|běi|au nord", "北边|běi bian", "北面|běi miàn", "北头|běi tou", "以北|yǐ běi", "之北|zhī běi")
    )

    /**
     * Same shape and cells as locativesFrench, with only the column 0 translations in English;
     * setValues picks this table whenever language is not 2.
     */
    private val locativesEnglish = listOf(
        listOf("    ", "边|biān", "面|miàn", "头|tou", "以|yǐ", "之|zhī"),
        listOf("上|shàng|on", "上边|shàng bian", "上面|shàng miàn", "上头|shàng tou", "以上|yǐ shàng", "之上|zhī shàng"),
        listOf("下|xià|under", "下边|xià bian", "下面|xià miàn", "下头|xià tou", "以下|yǐ xià", "之下|zhī xià"),
        listOf("前|qián|in front", "前边|qián bian", "前面|qián miàn", "前头|qián tou", "以前|yǐ qián", "之前|zhī qián"),
        listOf("后|hoù|behind", "后边|hoù bian", "后面|hoù miàn", "后头|hoù tou", "以后|yǐ hoù", "之后|zhī hoù"),
        listOf("里|lǐ|in", "里边|lǐ bian", "里面|lǐ miàn", "里头|lǐ tou", "", ""),
        listOf("内|nèi|inside", "", "", "", "以内|yǐ nèi", "之内|zhī nèi"),
        listOf("外|wài|outside", "外边|wài bian", "外面|wài miàn", "外头|wài tou", "以外|yǐ wài", "之外|zhī wài"),
        listOf("间|jiān|between", "", "", "", "", "之间|zhī jiān"),
        listOf("旁|páng|beside", "旁边|páng biān", "", "", "", ""),
        listOf("中|zhōng|in the middle", "", "", "", "", "之中|zhī zhōng"),
        listOf("左|zuǒ|on the left", "左边|zuǒ bian", "左面|zuǒ miàn", "", "", ""),
        listOf("右|yòu|on the right", "右边|yòu bian", "右面|yòu miàn", "", "", ""),
        listOf("东|dōng|in the east", "东边|dōng bian", "东面|dōng miàn", "东头|dōng tou", "以东|yǐ dōng", "之东|zhī dōng"),
        listOf("南|nán|in the south", "南边|nán bian", "南面|nán miàn", "南头|nán tou", "以南|yǐ nán", "之南|zhī nán"),
        listOf("西|xī|in the west", "西边|xī bian", "西面|xī miàn", "西头|xī tou", "以西|yǐ xī", "之西|zhī xī"),
        listOf("北|běi|in the north", "北边|běi bian", "北面|běi miàn", "北头|běi tou", "以北|yǐ běi", "之北|zhī běi")
    )

    /**
     * The grid is 8 rows by 3 columns. Row 0 holds the two heads, each with its own translation,
     * and column 0 the base verbs; an empty cell means no compound.
     */
    private val directionalVerbsFrench = listOf(
        listOf("    ", "来|lái|venir", "去|qù|aller"),
        listOf("上|shàng|monter", "上来|shàng lái", "上去|shàng qù"),
        listOf("下|xià|descendre", "下来|xià lái", "下去|xià qù"),
        listOf("进|jìn|entrer", "进来|jìn lái", "进去|jìn qù"),
        listOf("出|chū|sortir", "出来|chū lái", "出去|chū qù"),
        listOf("回|huí|revenir", "回来|huí lái", "回去|huí qù"),
        listOf("过|guò|passer", "过来|guò lái", "过去|guò qù"),
        listOf("起|qǐ|lever", "起来|qǐ lái", "")
    )

    /**
     * English counterpart of directionalVerbsFrench, cell for cell.
     */
    private val directionalVerbsEnglish = listOf(
        listOf("    ", "来|lái|come", "去|qù|go"),
        listOf("上|shàng|up", "上来|shàng lái", "上去|shàng qù"),
        listOf("下|xià|down", "下来|xià lái", "下去|xià qù"),
        listOf("进|jìn|into", "进来|jìn lái", "进去|jìn qù"),
        listOf("出|chū|out of", "出来|chū lái", "出去|chū qù"),
        listOf("回|huí|return", "回来|huí lái", "回去|huí qù"),
        listOf("过|guò|pass", "过来|guò lái", "过去|guò qù"),
        listOf("起|qǐ|up, lift", "起来|qǐ lái", "")
    )


    /**
     * Used only when isDetails is false, since only that branch calls setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_menu, menu)
        StudyListFactory.prepareMenu(menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The argument overrides the field default. A missing or wrongly typed "type" falls back
        // to Locatives, so any other category shows the directional-verb title and tables.
        referenceType = arguments?.getSerializable("type") as? ReferenceType ?: ReferenceType.Locatives

        currentView = inflater.inflate(R.layout.fragment_reference_locatives, container, false)

        toolbar = currentView!!.findViewById(R.id.toolbar)
        val title = if (referenceType == ReferenceType.Locatives) requireContext().resources.getString(R.string.references_locatives) else requireContext().resources.getString(R.string.references_directional_verbs)
        // Standalone mode: the toolbar becomes the activity's support action bar, with a back
        // arrow that triggers the activity's back handling.
        if (!isDetails) {
            toolbar.title = title
            activity?.title = toolbar.title

            activity = requireActivity() as CustomActivity
            activity?.setSupportActionBar(currentView!!.findViewById(R.id.toolbar))
            val actionBar = activity?.supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
            toolbar.apply {
                setNavigationIcon(R.drawable.ic_back)
                setNavigationOnClickListener { activity?.onBackPressed() }
            }
            setHasOptionsMenu(true)
        } else {
            toolbar.navigationIcon = null
            toolbar.title = title
            toolbar.inflateMenu(R.menu.fragment_menu)
            toolbar.menu?.findItem(R.id.action_parameters)
                ?.setOnMenuItemClickListener {
                    showParameters()
                    true
                }
        }

        progressBar = currentView!!.findViewById(R.id.progress_bar)
        mainLayout = currentView!!.findViewById(R.id.main_layout)
        layoutRows = currentView?.findViewById(R.id.activity_reference_hanzi_content_layout)
        // The grid is built in a posted runnable, after the view is attached; the progress bar
        // stays visible until setValues returns.
        currentView?.post {
            setValues()
            progressBar.visibility = View.GONE
        }

        return currentView as View
    }

    /**
     * Frees the native player before the fragment goes away; the field is nulled so that no later
     * call reuses a released player.
     */
    override fun onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_parameters) {
            showParameters()
        }
        return true
    }

    /**
     * Plays audios[_index], and then the later entries. Entries equal to "de5" or "le5" are spoken
     * by TTS, and the others are raw resources. For example, ["ni3","de5","hao3"]: ni3 plays, its
     * completion moves index to 1 and speaks de5, and the utterance callback moves index to 2 and
     * calls playSound for hao3.
     */
    private fun playSound(audios: List<String>, _index: Int = 0) {
        val sound = audios[_index]
        var index = _index
        // The TTS branch starts the sequence when the first requested entry is itself "de5" or
        // "le5".
        if (audios[_index] == "de5" || audios[index] == "le5") {
            val text =  if (audios[index]=="de5") "\u7684" else "\u9979"
            val tts=AppContainer.getInstance().tts
            if (tts != null) {
                tts.speak(text, 0, null, "")
            }
            val listener=AppContainer.getInstance().tts
            if (listener != null) {
                // After the utterance, playback goes on only if the next entry is a plain clip. A
                // second "de5"/"le5" in a row ends the chain, and the listener clears itself
                // either way.
                listener.setOnUtteranceCompletedListener {
                    if (++index < audios.size && audios[index] != "de5" && audios[index] != "le5") playSound(audios, index)
                    AppContainer.getInstance().tts?.setOnUtteranceCompletedListener(null)
                }
            }
        } else {
            // Stopping a player in the wrong state throws; the exception is swallowed so that a
            // fresh player can still be created.
            try {
                if (mediaPlayer != null) {
                    mediaPlayer!!.stop()
                    mediaPlayer?.release()
                }
            } catch (e: Exception) {
            }

            try {
                mediaPlayer = MediaPlayer()

                // A single clip needs no completion listener. For longer lists the listener
                // advances the captured index and either speaks the next entry or recurses.
                if (audios.size > 1) {
                    if (mediaPlayer != null) {
                        mediaPlayer!!.setOnCompletionListener {// IF MULTIPLE SOUNDS, PLAY THE NEXT ONE
                            if (++index < audios.size) {
                                if (audios[index]=="de5" || audios[index]=="le5"){
                                    val text =  if (audios[index]=="de5") "\u7684" else "\u9979"
                                    AppContainer.getInstance().tts?.speak(text, 0, null,"")
                                    AppContainer.getInstance().tts?.setOnUtteranceCompletedListener {
                                        if (++index < audios.size && audios[index] != "de5" && audios[index] != "le5") playSound(audios, index)
                                        AppContainer.getInstance().tts?.setOnUtteranceCompletedListener(null)
                                    }
                                }
                                else playSound(audios, index)
                            }
                        }
                    }
                }

                if (mediaPlayer != null) {
                    // prepareAsync below returns at once, so volume, speed and start are applied
                    // here, once the source is ready.
                    mediaPlayer!!.setOnPreparedListener {
                        if (mediaPlayer != null) {
                            mediaPlayer!!.setVolume(1.0f, 1.0f)
                        }
                        // PlaybackParams exist only from API 23 (M). The params go through
                        // StaticLayoutHelper.applyDoubleSpeed, and any failure there still lets
                        // the clip start.
                        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                val playbackParams = mediaPlayer!!.playbackParams
                                val t = StaticLayoutHelper.applyDoubleSpeed(playbackParams)
                                mediaPlayer!!.setPlaybackParams(t)
                            } catch (e: Exception) {

                            }
                        }

                        if (mediaPlayer != null) {
                            mediaPlayer!!.start()
                        }
                    }
                }
                // With no attached context the method returns before a data source is set, so the
                // new player never starts.
                val context = this.context
                if(context == null) return

                if (mediaPlayer != null) {
                    // The clip is looked up in res/raw by the entry with spaces removed, so "ab c"
                    // maps to raw/abc. A missing resource throws and is logged below.
                    mediaPlayer!!.setDataSource(context.applicationContext, Uri.parse("android.resource://${context.packageName}/raw/${sound.replace(" ", "")}"))
                }
                if (mediaPlayer != null) {
                    mediaPlayer!!.prepareAsync()
                }
            } catch (e: Exception) {
                GlossaryTags.utils.logException(e)
            }
        }
    }

    /**
     * Rebuilds the whole grid from scratch. It is called on first display and again after the
     * display options change, so it first clears the old rows.
     */
    @SuppressLint("SetTextI18n")
    internal fun setValues() {
        try {
            if (layoutRows != null) layoutRows!!.removeAllViews()

            val reso = GlossaryTags.utils
            // The first column is 100dp wide and every text view 80dp. Other columns size to their
            // content, and margins of 8 are raw pixels.
            val baseWidth = reso.dpToPx(requireContext(), 100f).toInt()
            val narrowWidth = reso.dpToPx(requireContext(), 80f).toInt()
            val paddingPx = reso.dpToPx(requireContext(), 0f).toInt()

            // Layout Params
            val paramsLetter = LinearLayout.LayoutParams(baseWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            paramsLetter.setMargins(8, 8, 8, 8)
            paramsLetter.gravity = Gravity.CENTER

            val paramsRemaining = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            paramsRemaining.setMargins(8, 8, 8, 8)
            paramsRemaining.gravity = Gravity.CENTER

            val paramsText = LinearLayout.LayoutParams(narrowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            paramsText.gravity = Gravity.CENTER_HORIZONTAL


            // Language 2 selects the French tables; every other value gets English.
            val items = if (referenceType == ReferenceType.Locatives) {
                if (AppContainer.getInstance().language == 2) locativesFrench else locativesEnglish
            } else {
                if (AppContainer.getInstance().language == 2) directionalVerbsFrench else directionalVerbsEnglish
            }

            // i is the row and j the column; row 0 and column 0 are headers and get white bold
            // text.
            items.forEachIndexed { i, row ->
                val rowLayout = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.HORIZONTAL
                }
                row.forEachIndexed { j, letter ->
                    val text = letter.split("|")
                    // Splitting on "|" gives up to three parts. "上|shàng|on" yields hanzi 上,
                    // pinyin shàng, translation on, while "上边|shàng bian" leaves the translation
                    // empty and "" leaves all three empty.
                    val hanzi = if (text.isNotEmpty()) text[0] else ""
                    val pinyin = if (text.isNotEmpty() && text.size > 1) text[1] else ""
                    val translation = if (text.size > 2) text[2] else ""

                    val letterLayout = LinearLayout(requireContext()).apply {
                        orientation = LinearLayout.VERTICAL
                        // Only the first column gets the fixed-width params, so the header column
                        // lines up across rows.
                        layoutParams = if (j == 0) paramsLetter else paramsRemaining
                        val isTablet = reso.isTablet(this.context)
                        ViewCompat.setElevation(this, if (isTablet) 14f else 7f)
                        // Blank cells, meaning the "    " corner and the empty strings, get
                        // neither a background nor a click handler.
                        if (hanzi.trim().isNotEmpty()) {
                            // Body cells use the button shadow; header cells use the letter
                            // shadow.
                            if (i > 0 && j > 0) setBackgroundResource(R.drawable.shadow_button)
                            else setBackgroundResource(R.drawable.shadow_letter)

                            // Tapping passes only the hanzi part of the cell to
                            // showChineseDetails.
                            setOnClickListener { showChineseDetails(hanzi) }
                        }
                    }

                    val hanziTextView = TextView(requireContext()).apply {
                        this.text = hanzi
                        textSize = 26f
                        setTextColor(reso.getColor(context, R.color.dark))
                        typeface = ResourcesCompat.getFont(context, R.font.noto_serif_sc_medium)
                        gravity = Gravity.CENTER
                        setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                        layoutParams = paramsText
                        // Header styling applies when the cell is in row 0 or column 0.
                        if (i <= 0 || j <= 0) {
                            setTextColor(reso.getColor(context, R.color.white))
                            setTypeface(typeface, Typeface.BOLD)
                        }
                    }
                    letterLayout.addView(hanziTextView)

                    // Pinyin
                    if (AppContainer.getInstance().preferences.displayPinyin) {
                        // Only added when the preference is on, so turning it off removes the line
                        // instead of leaving an empty gap.
                        val pinyinTextView = TextView(requireContext()).apply {
                            this.text = pinyin
                            textSize = 14f
                            setTextColor(reso.getColor(context, R.color.normal_dark))
                            gravity = Gravity.CENTER
                            setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                            layoutParams = paramsText
                            if (i <= 0 || j <= 0) {
                                setTextColor(reso.getColor(context, R.color.white))
                                setTypeface(typeface, Typeface.BOLD)
                            }
                        }
                        letterLayout.addView(pinyinTextView)
                    }

                    // Translation
                    if (AppContainer.getInstance().preferences.displayTranslation) {
                        // Added even when the translation is empty, as it is for every cell
                        // outside column 0 except the directional header row.
                        val translationTextView = TextView(requireContext()).apply {
                            this.text = translation
                            textSize = 10f
                            setTextColor(reso.getColor(context, R.color.light))
                            gravity = Gravity.CENTER
                            setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                            layoutParams = paramsText
                            if (i <= 0 || j <= 0) {
                                setTextColor(reso.getColor(context, R.color.white))
                                setTypeface(typeface, Typeface.BOLD)
                            }
                        }
                        letterLayout.addView(translationTextView)
                    }

                    rowLayout.addView(letterLayout)
                }
                // The row is added once all its cells are built; layoutRows is null-checked
                // because its lookup in onCreateView is nullable.
                layoutRows?.addView(rowLayout)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Opens a checkbox dialog for the pinyin and translation preferences, seeded with their
     * current values in the same order as the labels.
     */
    private fun showParameters() {
        val reso = GlossaryTags.utils
        val menuItems = arrayListOf(reso.getString(context, R.string.choose_display_pinyin), reso.getString(context, R.string.choose_display_translation))
        val selected =     arrayListOf(AppContainer.getInstance().preferences.displayPinyin, AppContainer.getInstance().preferences.displayTranslation)

        val dialog = OptionDialog()
        var updated = false
        // In details mode activity is never assigned, so the dialog is shown on
        // MainActivity.instance.
        val appActivity = activity ?: MainActivity.instance!!
        dialog.showWithCheckType(
            appActivity,
            R.drawable.ic_choose,
            reso.getString(context, R.string.studylists_display_x),
            menuItems.toList(),
            1,
            selected.toList(),
            BoxingUtils.wrap<Int, Boolean, Unit> { i, isChecked ->
                if(i==0) AppContainer.getInstance().preferences.displayPinyin = isChecked
                if(i==1) AppContainer.getInstance().preferences.displayTranslation = isChecked
                // Each toggle is saved at once, and the flag tells the close callback that
                // something changed.
                PreferencesStore.save()
                updated = true
            },
            {
                // The grid is rebuilt once, when the dialog closes, and only if at least one
                // option was toggled.
                if (updated) setValues()
            }
        )

    }

    /**
     * Static entry points that take the fragment explicitly and forward to its members.
     */
    companion object {
        @JvmStatic
        fun onLocativesClick(fragment: ReferenceLocativesFragment, view: View) {
            // Does nothing in details mode, where activity is null.
            fragment.activity?.onBackPressed()
        }

        @JvmStatic
        fun onLocativesMenuItemClick(fragment: ReferenceLocativesFragment, item: MenuItem): Boolean {
            // Always reports the item as handled.
            fragment.showParameters()
            return true
        }

        /** Builds the grid once the view is attached, then hides the progress bar. */
        @JvmStatic
        fun onLocativesReady(fragment: ReferenceLocativesFragment) {
            fragment.setValues()
            fragment.progressBar.visibility = View.GONE
        }

        @JvmStatic
        fun onLocativeClick(fragment: ReferenceLocativesFragment, hanzi: String, view: View) {
            fragment.showChineseDetails(hanzi)
        }

        /**
         * After a spoken "de5" or "le5" the sounds go on with the next entry, unless it is spoken
         * too; the listener then clears itself.
         */
        @Suppress("UNCHECKED_CAST")
        private fun onUtterance(index: Ref.IntRef, audios: List<*>, fragment: ReferenceLocativesFragment) {
            if (++index.element < audios.size && audios[index.element] != "de5" && audios[index.element] != "le5") fragment.playSound(audios as List<String>, index.element)
            AppContainer.getInstance().tts?.setOnUtteranceCompletedListener(null)
        }

        /**
         * Both utterance variants ignore utteranceId and share one step; the IntRef carries the
         * index between callbacks.
         */
        @JvmStatic
        fun onUtteranceFirst(index: Ref.IntRef, audios: List<*>, fragment: ReferenceLocativesFragment, utteranceId: String?) = onUtterance(index, audios, fragment)

        @JvmStatic
        fun onUtteranceSecond(index: Ref.IntRef, audios: List<*>, fragment: ReferenceLocativesFragment, utteranceId: String?) = onUtterance(index, audios, fragment)
    }
}
