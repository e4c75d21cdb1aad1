/*
 * Builds an interactive Japanese numbers reference screen with three live conversion cards (a
 * typed number, a fraction and a percentage), a vocabulary list and a table of numerals.
 * onCreateView inflates the layout, binds the views and wires the number field's text watcher,
 * then posts a runnable that draws random values, attaches the picker listeners, reveals the view
 * and builds the vocabulary list and the numeral table. The fields number, fraction1, fraction2
 * and percentage hold the current inputs; every input path writes one of them and then calls
 * setNumbers, which rebuilds all three result cards from them. Readings are shown as kana or as
 * romaji depending on ApplicationController.instance.preferences.romanizationMode. The companion
 * object repeats the listener logic as static helpers that take the fragment as an explicit
 * argument.
 */
package com.calderix.japaneseguru.ui.reference.fragments

import app.database.Phrase
import app.database.StudyCategory
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.travijuu.numberpicker.library.NumberPicker
import com.travijuu.numberpicker.library.Enums.ActionEnum
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import compat.TextViewApi26
import app.dialog.OptionDialog
import kana.KanaConverter
import menus.MenuHelper as StudyListFactory
import java.util.Random
import kotlin.math.abs
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

/**
 * When isDetails is false the fragment drives the host activity's action bar and options menu;
 * when true it uses its own toolbar menu and leaves the activity field null.
 */
class ReferenceNumbersFragment(
    private val type: StudyCategory? = null,
    private var isDetails: Boolean = false) : CustomFragment() {

    /**
     * Overwritten in onCreateView from the "type" argument, falling back to StudyCategory.Numbers
     * when the argument is missing or is not a StudyCategory.
     */
    private var referenceType = StudyCategory.None

    lateinit var toolbar: Toolbar
    /**
     * Assigned only when isDetails is false, so in details mode every activity?. call in this
     * class does nothing.
     */
    private var activity: CustomActivity? = null

    private var cardViewNumbers: MaterialCardView? = null
    private var cardViewNumber1: MaterialCardView? = null
    private var cardViewNumber2: MaterialCardView? = null
    private var cardViewFractions1: MaterialCardView? = null
    private var cardViewFractions2: MaterialCardView? = null
    private var cardViewFractions: MaterialCardView? = null
    private var cardViewPercentage1: MaterialCardView? = null
    private var cardViewPercentage: MaterialCardView? = null
    private var cardViewVocabulary: MaterialCardView? = null

    private var layoutNumbers: LinearLayout? = null
    private var layoutTime: LinearLayout? = null
    private var layoutVocabulary: LinearLayout? = null

    private var textViewChineseNumber1: TextView? = null
    private var textViewPinyinNumber1: TextView? = null
    private var textViewChineseNumber2: TextView? = null
    private var textViewChineseFraction: TextView? = null
    private var textViewPinyinFraction: TextView? = null
    private var textViewChinesePercentage: TextView? = null
    private var textViewPinyinPercentage: TextView? = null

    /**
     * Empty until setData runs; setVocabulary builds one row per element, so it must run after
     * setData.
     */
    private var numberVocabulary: List<Phrase> = emptyList()

    private var percentage1Picker: NumberPicker? = null
    /**
     * Current percentage, written by setRandomNumbers and the percentage picker and read by
     * setNumbers.
     */
    private var percentage = 0

    private var fraction1Picker: NumberPicker? = null
    /**
     * Numerator of the fraction; setNumbers writes it after "分の", following fraction2.
     */
    private var fraction1 = 0
    private var fraction2Picker: NumberPicker? = null
    /**
     * Denominator of the fraction; setNumbers writes it first, before "分の".
     */
    private var fraction2 = 0

    private var editTextNumber: EditText? = null
    /**
     * Current number, written by setRandomNumbers and by the text watcher, which falls back to 0
     * when the field does not parse as an Int.
     */
    private var number = 0

    private var scrollView: ScrollView? = null;

    lateinit var mainLayout: FrameLayout
    lateinit var progressBar: ProgressBar

    private var tabLayout: TabLayout? = null

    /**
     * Fills numberVocabulary with 21 fixed phrases whose meanings come from string resources, so
     * it needs a context and is called from onCreateView before the posted runnable builds the
     * list.
     */
    private fun setData() {
        numberVocabulary = arrayListOf(
            Phrase("数学",
                "すうがく",
                Utils.getString(context, R.string.numbers_table_math_meaning),
                null),

            Phrase("算術",
                "さんじゅつ",
                Utils.getString(context, R.string.numbers_table_calculation_meaning),
                null),

            Phrase("代数",
                "だいすう",
                Utils.getString(context, R.string.numbers_table_algebra_meaning),
                null),

            Phrase("幾何学",
                "きかがく",
                Utils.getString(context, R.string.numbers_table_geometry_meaning),
                null),

            Phrase("積",
                "せき",
                Utils.getString(context, R.string.numbers_table_product_meaning),
                null),

            Phrase("量",
                "りょう",
                Utils.getString(context, R.string.numbers_table_quantity_meaning),
                null),

            Phrase("商",
                "しょう",
                Utils.getString(context, R.string.numbers_table_quotient_meaning),
                null),

            Phrase("和",
                "わ",
                Utils.getString(context, R.string.numbers_table_sum_meaning),
                null),

            Phrase("三角法",
                "さんかくほう",
                Utils.getString(context, R.string.numbers_table_triangle_meaning),
                null),

            Phrase("は",
                "は",
                Utils.getString(context, R.string.numbers_table_phrase_ha_meaning),
                null),

            Phrase("小数点",
                "しょうすうてん",
                Utils.getString(context, R.string.numbers_table_decimal_places_meaning),
                null),

            Phrase("数字",
                "すうじ",
                Utils.getString(context, R.string.numbers_table_digit_meaning),
                null),

            Phrase("奇数",
                "きすう",
                Utils.getString(context, R.string.numbers_table_odd_meaning),
                null),

            Phrase("偶数",
                "ぐうすう",
                Utils.getString(context, R.string.numbers_table_even_meaning),
                null),

            Phrase("加法",
                "かほう",
                Utils.getString(context, R.string.numbers_table_addition_meaning),
                null),

            Phrase("減法",
                "げんぽう",
                Utils.getString(context, R.string.numbers_table_subtraction_meaning),
                null),

            Phrase("乗法",
                "じょうほう",
                Utils.getString(context, R.string.numbers_table_multiplication_meaning),
                null),

            Phrase("除法",
                "じょほう",
                Utils.getString(context, R.string.numbers_table_division_meaning),
                null),

            Phrase("差",
                "さ",
                Utils.getString(context, R.string.numbers_table_difference_meaning),
                null),

            Phrase("分数",
                "ぶんすう",
                Utils.getString(context, R.string.numbers_table_fraction_meaning),
                null),

            Phrase("パーセント",
                "パーセント",
                Utils.getString(context, R.string.numbers_table_percentage_meaning),
                null))
    }

    /**
     * Appends a heading row and then one row per entry of Utils.numeralReadings to layoutNumbers,
     * with a 1 dp divider above each row. Each row shows the row's value, the numeral key, its
     * daiji form and its reading. It adds views without clearing the layout first, so it must run
     * only once per view.
     */
    @SuppressLint("SetTextI18n")
    private fun setNumberTable() {
        val context = context ?: return

        val marginLeft = Utils.dpToPx(context, 10f).toInt()
        val marginRight = Utils.dpToPx(context, 0f).toInt()
        val marginTop = Utils.dpToPx(context, 5f).toInt()
        val marginBottom = Utils.dpToPx(context, 5f).toInt()

        val viewLineHeight = Utils.dpToPx(context, 1f).toInt()

        // These LayoutParams objects are shared by every row and heading cell, so a change to one
        // of them affects the whole table.
        val viewLineLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, viewLineHeight
        )

        // Width 0 together with a weight makes the columns split the row by weight: 0.5, 0.7, 0.7
        // and 1.4 give the number column about 0.5/3.3, or 15%, of the width.
        val textViewNumberLayoutParams = LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textViewNumberLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom)
        textViewNumberLayoutParams.weight = 0.5f

        val textViewReadingLayoutParams = LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textViewReadingLayoutParams.weight = 1.4f

        val textViewCharactersLayoutParams = LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textViewCharactersLayoutParams.setMargins(Utils.dpToPx(context, 0f).toInt(), marginTop,
            Utils.dpToPx(context, 0f).toInt(), marginBottom)
        textViewCharactersLayoutParams.weight = 0.7f

        // ***** Table heading *****
        val linearLayoutColumns = LinearLayout(context)
        linearLayoutColumns.orientation = LinearLayout.HORIZONTAL
        // The heading is added before the loop, so it stays the first child of layoutNumbers.
        layoutNumbers?.addView(linearLayoutColumns)

        val textViewNumber1 = TextView(context)
        textViewNumber1.layoutParams = textViewNumberLayoutParams
        linearLayoutColumns.addView(textViewNumber1)

        val textViewCharacters1 = TextView(context)
        textViewCharacters1.text = ""
        textViewCharacters1.setTextColor(
            Utils.getColor(context, R.color.colorTextDarkGreen))
        textViewCharacters1.typeface =
            ResourcesCompat.getFont(context, R.font.sawarabi_mincho)
        textViewCharacters1.textSize = 22f
        textViewCharacters1.gravity = Gravity.CENTER_HORIZONTAL
        textViewCharacters1.layoutParams = textViewCharactersLayoutParams
        // The empty heading cell still passes " " to showChineseDetails when tapped.
        textViewCharacters1.setOnClickListener { view: View? -> showChineseDetails(" ") }
        linearLayoutColumns.addView(textViewCharacters1)

        val textViewCharacters2 = TextView(context)
        textViewCharacters2.text = "大字"
        textViewCharacters2.setTextColor(
            Utils.getColor(context, R.color.colorTextDarkGreen))
        textViewCharacters2.typeface =
            ResourcesCompat.getFont(context, R.font.sawarabi_mincho)
        textViewCharacters2.textSize = 22f
        textViewCharacters2.gravity = Gravity.CENTER_HORIZONTAL
        textViewCharacters2.layoutParams = textViewCharactersLayoutParams
        textViewCharacters2.setOnClickListener { view: View? -> showChineseDetails("大字") }
        linearLayoutColumns.addView(textViewCharacters2)

        val textViewReading = TextView(context)
        textViewReading.layoutParams = textViewReadingLayoutParams
        linearLayoutColumns.addView(textViewReading)

        // Row index, used only to derive the value shown in the first column; it assumes the map
        // iterates in the order the rows are meant to appear.
        var i = 0
        for ((key, value) in Utils.numeralReadings.entries) {
            val viewLine = View(context)
            viewLine.layoutParams = viewLineLayoutParams
            viewLine.setBackgroundResource(R.drawable.conjugation_bottom_border)
            layoutNumbers?.addView(viewLine)

            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.HORIZONTAL

            // rows 0-10 are the digits, the rest are the powers of ten
            val number = if (i < 11) i else when (i) {
                11 -> 100
                12 -> 1000
                13 -> 10000
                else -> 100000000
            }

            val textViewNumber = TextView(context)
            // For example, i = 12 gives 1000 and is shown as "1000", while any row from 14 on maps
            // to 100000000 and is shown with the fixed label instead of its digits.
            val numberText = if (number != 100000000) number.toString() else "10\u2078"
            textViewNumber.text = numberText
            textViewNumber.setTextColor(
                Utils.getColor(context, R.color.colorTextDarkGreen))
            textViewNumber.textSize = 14f
            textViewNumber.layoutParams = textViewNumberLayoutParams
            textViewNumber.setPadding(22, 5, 0, 5)
            // TextViewApi26.configure is called only on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TextViewApi26.configure(textViewNumber)
            }
            linearLayout.addView(textViewNumber)

            val textViewCharacters1 = TextView(context)
            // A key containing "零/〇" is displayed as "〇" alone, but the unchanged key is still
            // what the click listener passes on.
            textViewCharacters1.text = key.replace("零/〇", "〇")
            textViewCharacters1.setTextColor(
                Utils.getColor(context, R.color.textColorPrimary))
            textViewCharacters1.typeface =
                ResourcesCompat.getFont(context, R.font.sawarabi_mincho)
            textViewCharacters1.textSize = 26f
            textViewCharacters1.gravity = Gravity.CENTER_HORIZONTAL
            textViewCharacters1.layoutParams = textViewCharactersLayoutParams
            textViewCharacters1.setOnClickListener { view: View? -> showChineseDetails(key) }
            linearLayout.addView(textViewCharacters1)

            val textViewCharacters2 = TextView(context)
            // A key with no daiji entry yields null, which leaves this cell empty.
            textViewCharacters2.text = Utils.daijiNumerals[key]
            textViewCharacters2.setTextColor(
                Utils.getColor(context, R.color.colorAccent))
            textViewCharacters2.typeface =
                ResourcesCompat.getFont(context, R.font.sawarabi_mincho)
            textViewCharacters2.textSize = 26f
            textViewCharacters2.gravity = Gravity.CENTER_HORIZONTAL
            textViewCharacters2.layoutParams = textViewCharactersLayoutParams
            // The lookup is repeated inside the listener so that tapping an empty daiji cell does
            // nothing instead of failing on the !! below.
            textViewCharacters2.setOnClickListener { view: View? ->
                if (Utils.daijiNumerals.containsKey(key)) {
                    showChineseDetails(Utils.daijiNumerals[key]!!)
                }
            }
            linearLayout.addView(textViewCharacters2)

            val textViewRomaji = TextView(context)
            // Mode 0 shows the stored kana reading as is; any other mode converts it to romaji
            // with KanaConverter.
            val romaji = if (ApplicationController.instance.
                    preferences.romanizationMode == 0
            ) value
            else KanaConverter(4).toRomaji(value, true)
            textViewRomaji.text = romaji
            textViewRomaji.setTextColor(
                Utils.getColor(context, R.color.colorTextEdited))
            textViewRomaji.textSize = 16f
            textViewRomaji.gravity = Gravity.CENTER_HORIZONTAL
            textViewRomaji.setPadding(0, 5, 10, 5)
            textViewRomaji.layoutParams = textViewReadingLayoutParams
            linearLayout.addView(textViewRomaji)

            layoutNumbers?.addView(linearLayout)
            i++
        }
    }

    /**
     * Rebuilds the number, fraction and percentage cards from the current field values. Each value
     * goes through Utils.toDigits, and each resulting character is looked up in the kana or romaji
     * reading map. The readings are joined with spaces and then corrected for sound changes. It is
     * called after every input change and rereads romanizationMode each time, so a mode change
     * shows on the next call.
     */
    @SuppressLint("SetTextI18n")
    fun setNumbers() {
        // Jumps back to the top so the updated cards are in view.
        scrollView?.scrollTo(0, 0)

        // ***** Numbers *****
        val numberCharacters = Utils.toDigits(number)
        var numberRomaji = ""
        var numberReading = ""
        // Characters with no entry in the active reading map add nothing to the reading, but every
        // character still goes into the daiji string.
        for (i in 0 until numberCharacters.length) {
            val ch = numberCharacters[i]

            if (ApplicationController.instance.
                    preferences.romanizationMode == 0
            ) {
                if (Utils.numeralKanaReadings.containsKey(ch.toString())) {
                    numberRomaji += "${Utils.numeralKanaReadings[ch.toString()]} "
                }
            } else {
                if (Utils.numeralRomajiReadings.containsKey(ch.toString())) {
                    numberRomaji += "${Utils.numeralRomajiReadings[ch.toString()]} "
                }
            }

            // Characters with a daiji form are replaced by it; all others are copied through
            // unchanged.
            if (Utils.daijiNumerals.containsKey(ch.toString())) {
                numberReading += Utils.daijiNumerals[ch.toString()]
            } else {
                numberReading += ch
            }
        }

        // These replacements work on the space-joined readings, so they depend on the single
        // trailing space added per character. For example, 800 joined as "はち ひゃく" becomes "はっ
        // ぴゃく". Only the set matching the current mode can match, because the other set is in a
        // different script.
        numberRomaji = numberRomaji.replace("はち ひゃく", "はっ ぴゃく")
        numberRomaji = numberRomaji.replace("さん ひゃく", "さん びゃく")
        numberRomaji = numberRomaji.replace("ろく ひゃく", "ろっ ぴゃく")
        numberRomaji = numberRomaji.replace("さん せん", "さん ぜん")
        numberRomaji = numberRomaji.replace("はち せん", "はっ せん")
        numberRomaji = numberRomaji.replace("hachi hyaku", "hap pyaku")
        numberRomaji = numberRomaji.replace("san hyaku", "san byaku")
        numberRomaji = numberRomaji.replace("roku hyaku", "rop pyaku")
        numberRomaji = numberRomaji.replace("san sen", "san zen")
        numberRomaji = numberRomaji.replace("hachi sen", "has sen")

        // view (number, japanese)
        textViewChineseNumber1?.text = numberCharacters
        // A new listener replaces the previous one on each call, so tapping always speaks the
        // latest value, and only when TTS is enabled.
        textViewChineseNumber1?.setOnClickListener {
            if (ApplicationController.instance.ttsEnabled) {
                ApplicationController.instance.
                    tts?.speak(numberCharacters, TextToSpeech.QUEUE_FLUSH, null, "")
            }
        }
        // view (number, romaji)
        textViewPinyinNumber1?.text = numberRomaji.trim()
        // view (number, daiji)
        textViewChineseNumber2?.text = numberReading

        // ***** Fraction *****
        val fraction1Numbers = Utils.toDigits(fraction1)
        val fraction2Numbers = Utils.toDigits(fraction2)
        // The denominator comes first. With fraction1 = 3 and fraction2 = 4, the text is the
        // digits for 4, then "分の", then the digits for 3.
        val fractionCharacters = fraction2Numbers + "分の" + fraction1Numbers

        var fraction1Romaji = ""
        for (i in 0 until fraction1Numbers.length) {
            val ch = fraction1Numbers[i]

            if (ApplicationController.instance.
                    preferences.romanizationMode == 0
            ) {
                if (Utils.numeralKanaReadings.containsKey(ch.toString())) {
                    fraction1Romaji += "${Utils.numeralKanaReadings[ch.toString()]} "
                }
            } else {
                if (Utils.numeralRomajiReadings.containsKey(ch.toString())) {
                    fraction1Romaji += "${Utils.numeralRomajiReadings[ch.toString()]} "
                }
            }
        }

        var fraction2Romaji = ""
        for (i in 0 until fraction2Numbers.length) {
            val ch = fraction2Numbers[i]

            if (ApplicationController.instance.
                    preferences.romanizationMode == 0
            ) {
                if (Utils.numeralKanaReadings.containsKey(ch.toString())) {
                    fraction2Romaji += "${Utils.numeralKanaReadings[ch.toString()]} "
                }
            } else {
                if (Utils.numeralRomajiReadings.containsKey(ch.toString())) {
                    fraction2Romaji += "${Utils.numeralRomajiReadings[ch.toString()]} "
                }
            }
        }

        // Built as denominator reading, "ぶんの" or "bunno", then numerator reading, each part
        // trimmed, so the parts are separated by single spaces.
        var fraction = fraction2Romaji.trim()
        fraction += " " + if (ApplicationController.instance.
            preferences.romanizationMode == 0) "ぶんの"
        else "bunno"
        fraction += " ${fraction1Romaji.trim()}"
        val fractionRomaji = fraction

        // view (fraction, japanese)
        textViewChineseFraction?.text = fractionCharacters
        textViewChineseFraction?.setOnClickListener {
            if (ApplicationController.instance.ttsEnabled) {
                ApplicationController.instance.
                    tts?.speak(fractionCharacters, TextToSpeech.QUEUE_FLUSH, null, "")
            }
        }
        // view (fraction, romaji)
        textViewPinyinFraction?.text = fractionRomaji

        // ***** Percentage *****
        val percentageNumbers = Utils.toDigits(percentage)
        val percentageCharacters = percentageNumbers + "パーセント"
        var percentageRomaji = ""
        for (i in 0 until percentageNumbers.length) {
            val ch = percentageNumbers[i]

            if (ApplicationController.instance.
                    preferences.romanizationMode == 0
            ) {
                if (Utils.numeralKanaReadings.containsKey(ch.toString())) {
                    percentageRomaji += "${Utils.numeralKanaReadings[ch.toString()]} "
                }
            } else {
                if (Utils.numeralRomajiReadings.containsKey(ch.toString())) {
                    percentageRomaji += "${Utils.numeralRomajiReadings[ch.toString()]} "
                }
            }
        }

        // In kana mode "パーセント" is joined to the digits with no space; in romaji mode a space and
        // the romanized word are added.
        percentageRomaji = percentageRomaji.trim() + if (ApplicationController.instance.
            preferences.romanizationMode == 0) "パーセント"
        else " " + KanaConverter(4).toRomaji("パーセント", false)

        // view (percentage, japanese)
        textViewChinesePercentage?.text = percentageCharacters
        textViewChinesePercentage?.setOnClickListener {
            if (ApplicationController.instance.ttsEnabled) {
                ApplicationController.instance.tts?.speak(
                    percentageCharacters, TextToSpeech.QUEUE_FLUSH, null, "")
            }
        }
        // view (percentage, romaji)
        textViewPinyinPercentage?.text = percentageRomaji.trim()

    }

    /**
     * Draws new values for all four inputs, pushes them into the input views and redraws the
     * cards. With start = true, the default used by every caller here, number falls in 0 to 1999.
     * fraction1 and fraction2 fall in 1 to 21 and percentage in 0 to 100.
     */
    private fun setRandomNumbers(start: Boolean = true) {
        // Seeded from the clock, so each call gives a different draw unless two calls happen in
        // the same millisecond.
        val r = Random(System.currentTimeMillis())

        number = if (!start) {
            abs(r.nextInt())
        } else {
            abs(r.nextInt(2000))
        }
        // nextInt(21) returns 0 to 20, and adding 1 gives 1 to 21, so a fraction never has 0 as
        // numerator or denominator.
        fraction1 = abs(r.nextInt(20 + 1) + 1)
        fraction2 = abs(r.nextInt(20 + 1) + 1)
        percentage = abs(r.nextInt(100 + 1))

        // reset values
        editTextNumber?.setText(number.toString(), TextView.BufferType.EDITABLE)
        fraction1Picker?.value = fraction1
        fraction2Picker?.value = fraction2
        percentage1Picker?.value = percentage

        setNumbers()
    }

    /**
     * Adds a meaning tab and a reading tab, selects the first one and registers a listener.
     */
    private fun setTabLayout() {
        tabLayout = currentView?.findViewById(R.id.htab_tabs)

        val tabMeaning = tabLayout?.newTab()
        // When tabLayout is null, the safe call skips evaluating its argument, so tabMeaning!! is
        // never reached.
        tabLayout?.addTab(tabMeaning!!)
        tabMeaning?.setText(Utils.getString(context, R.string.common_meaning))

        val tabReading = tabLayout?.newTab()
        tabLayout?.addTab(tabReading!!)
        tabReading?.setText(Utils.getString(context, R.string.common_reading))

        tabLayout?.let { it.selectTab(it.getTabAt(0)) }

        // All three callbacks are empty, so switching tabs changes nothing in this fragment's
        // views.
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        }

        tabLayout?.addOnTabSelectedListener(tabSelectedListener)

    }

    /**
     * Appends one clickable block per phrase to layoutVocabulary, each holding the word and a line
     * with its reading and translation. Like setNumberTable, it adds views without clearing the
     * layout, so it relies on being called once.
     */
    @SuppressLint("SetTextI18n")
    private fun setVocabulary() {
        val context = context ?: return

        val viewLineHeight = Utils.dpToPx(context, 1f).toInt()

        val viewLineLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            viewLineHeight
        )

        // Left, top, right and bottom margins of 20, 5, 10 and 5 dp indent each block from the
        // card edge.
        val linearLayoutLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        linearLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL
        linearLayoutLayoutParams.setMargins(Utils.dpToPx(context, 20f).toInt(),
            Utils.dpToPx(context, 5f).toInt(), Utils.dpToPx(context, 10f).toInt(),
            Utils.dpToPx(context, 5f).toInt())

        val textViewLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textViewLayoutParams.gravity = Gravity.START

        for (i in numberVocabulary) {
            // No divider is added before the first element, so the lines sit between blocks
            // instead of above the list.
            if (i != numberVocabulary.first()) {
                val viewLine = View(context)
                viewLine.layoutParams = viewLineLayoutParams
                viewLine.setBackgroundResource(R.drawable.conjugation_bottom_border)
                layoutVocabulary?.addView(viewLine)
            }

            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.layoutParams = linearLayoutLayoutParams
            // Tapping anywhere in the block passes the phrase's japanese text to
            // showChineseDetails.
            linearLayout.setOnClickListener { showChineseDetails(i.japanese) }

            // word (japanese)
            val textViewJapanese = TextView(context)
            textViewJapanese.text = i.japanese
            textViewJapanese.setTextColor(
                Utils.getColor(context, R.color.textColorPrimary))
            textViewJapanese.typeface =
                ResourcesCompat.getFont(context, R.font.sawarabi_mincho)
            textViewJapanese.textSize = 26f
            textViewJapanese.layoutParams = textViewLayoutParams
            linearLayout.addView(textViewJapanese)

            // reading and meaning
            val textViewRomaji = TextView(context)
            var text = i.reading
            // The reading is converted with the same mode rule as the numeral table.
            text = if (ApplicationController.
                instance.preferences.romanizationMode ==
                0) text
                else KanaConverter(4).toRomaji(text, true)
            // The reading is colored with colorTextEdited and the dash with colorDivider; the
            // translation gets the view's own color, colorTextDarkGreen.
            textViewRomaji.text = Utils.fromHtml(
                "<font color='" +
                Utils.getColorHex(context, R.color.colorTextEdited) + "'>"
                + text + "</font>" +
                " <font color='" +
                 Utils.getColorHex(context, R.color.colorDivider) + "'>—</font> " +
                i.translation)
            textViewRomaji.setTextColor(
                Utils.getColor(context, R.color.colorTextDarkGreen))
            textViewRomaji.textSize = 16f
            textViewRomaji.layoutParams = textViewLayoutParams
            linearLayout.addView(textViewRomaji)

            layoutVocabulary?.addView(linearLayout)
        }
    }

    /**
     * Opens a settings dialog with a single checkbox for the reading mode. Ticking it sets
     * romanizationMode to 1, and clearing it sets it to 0. When the dialog closes, only the three
     * result cards are redrawn, and only if the box was toggled at least once.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showParameters() {
        val readingMode = arrayOf(
            Utils.getString(context, R.string.main_settings_po_reading))

        // The checkbox starts checked only when romanization mode is 1.
        val checkedItem = booleanArrayOf(ApplicationController.instance.
            preferences.romanizationMode == 1)

        // Captured by both lambdas; set by the option callback and read by the closing callback.
        var changed = false

        val optionsDialog = OptionDialog()
        // In details mode activity is null, so MainActivity.instance is used and must be non-null
        // at that point.
        optionsDialog.showWithCheckType(
            activity ?: MainActivity.instance!!,
            R.drawable.icon_settings,
            Utils.getString(context, R.string.common_settings),
            readingMode.toList(), 1,
            checkedItem.toList(),
            { option, isChecked ->
                when (option) {
                    // Index 0 is the only option in readingMode.
                    0 -> {
                        ApplicationController.instance.
                            preferences.romanizationMode = if (isChecked) 1 else 0
                    }
                }

                ApplicationController.refresh()
                changed = true
            }) {
            // setNumbers rereads romanizationMode, so the cards switch script immediately.
            if (changed) {
                setNumbers()
            }
        }
    }

    /**
     * Binds all views and chooses between action bar and toolbar modes, then defers random values,
     * picker wiring and list building to a posted runnable. Every card view is dereferenced with
     * !!, so the layout must contain each of those IDs.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // getSerializable returns null when there are no arguments or no "type" key, which leads
        // to the Numbers default.
        val bundle = arguments
        val bundleType = bundle?.getSerializable("type")
        referenceType = if (bundleType is StudyCategory) bundleType
                        else StudyCategory.Numbers

        val view = inflater.inflate(R.layout.fragment_base, container, false)
        currentView = view
        // The view stays transparent until the posted runnable has filled it in, and the progress
        // bar shows in the meantime.
        currentView?.alpha = 0f
        toolbar = view.findViewById(R.id.toolbar)

        // Standalone mode: the toolbar becomes the activity's action bar and the menu comes from
        // onCreateOptionsMenu.
        if (!isDetails) {
            activity = requireActivity() as CustomActivity
            activity?.setSupportActionBar(toolbar)
            // show back button
            activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity?.title = Utils.getString(context, R.string.main_reference_numbers)
            toolbar.title = Utils.getString(context, R.string.main_reference_numbers)
            toolbar.setNavigationIcon(R.drawable.icon_back_dark)
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
            this.setHasOptionsMenu(true)
        } else {
            // Details mode: the toolbar has no back icon, its own menu is inflated, and only
            // action_new is handled, so there is no settings entry.
            toolbar.navigationIcon = null
            toolbar.title = Utils.getString(context, R.string.main_reference_numbers)
            toolbar.inflateMenu(R.menu.menu_reference)

            val menuItem = toolbar.menu?.findItem(R.id.action_new)
            menuItem?.setOnMenuItemClickListener {
                setRandomNumbers()
                true
            }
        }

        // Only afterTextChanged does anything: it reparses the field and redraws after every edit.
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // An empty field, a non-digit or a value beyond the Int range throws, and number
                // becomes 0. For example, "" gives 0 and "12a" gives 0.
                number = try {
                    editTextNumber?.text.toString().toInt()
                } catch (e: Exception) {
                    0
                }
                setNumbers()
            }
        }

        scrollView = currentView?.findViewById(R.id.reference_numbers_scrollview)
        // The scroll listener exists only on API 23 and above; on older devices the field keeps
        // focus while scrolling.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            scrollView?.setOnScrollChangeListener { view: View, one: Int, two: Int, three: Int, four: Int ->
                editTextNumber?.clearFocus()
            }
        }

        layoutTime = currentView?.findViewById(R.id.reference_numbers_layout_time)

        // ***** Numbers *****
        cardViewNumber1 = currentView?.findViewById(R.id.reference_numbers_cardview_number1)
        // Every card gets an elevation of 14 on tablets and 7 otherwise.
        ViewCompat.setElevation(cardViewNumber1!!,
            if (Utils.isTablet(context)) 14f else 7f)

        cardViewNumber2 = currentView?.findViewById(R.id.reference_numbers_cardview_number2)

        // EditText
        editTextNumber = currentView?.findViewById(R.id.reference_numbers_number_edit)
        // The watcher is attached here, before the posted runnable, so the setText inside
        // setRandomNumbers already goes through it.
        editTextNumber?.addTextChangedListener(textWatcher)

        ViewCompat.setElevation(cardViewNumber2!!,
            if (Utils.isTablet(context)) 14f else 7f)

        // number (japanese)
        textViewChineseNumber1 = currentView?.findViewById(
            R.id.reference_numbers_textview_number1_chinese)
        // number (romaji)
        textViewPinyinNumber1 = currentView?.findViewById(
            R.id.reference_numbers_textview_number1_romaji)
        // number (daiji)
        textViewChineseNumber2 = currentView?.findViewById(
            R.id.reference_numbers_textview_number2_chinese)

        // ***** Fractions *****
        cardViewFractions1 = currentView?.findViewById(R.id.reference_numbers_cardview_fraction1)
        ViewCompat.setElevation(cardViewFractions1!!,
            if (Utils.isTablet(context)) 14f else 7f)

        // Number picker for fraction
        fraction1Picker = currentView?.findViewById(R.id.reference_numbers_fraction1_picker)

        cardViewFractions2 = currentView?.findViewById(R.id.reference_numbers_cardview_fraction2)
        ViewCompat.setElevation(cardViewFractions2!!,
            if (Utils.isTablet(context)) 14f else 7f)

        // Number picker for fraction
        fraction2Picker = currentView?.findViewById(R.id.reference_numbers_fraction2_picker)

        cardViewFractions = currentView?.findViewById(R.id.reference_numbers_cardview_fractions)
        ViewCompat.setElevation(cardViewFractions!!,
            if (Utils.isTablet(context)) 14f else 7f)

        // fraction (fraction, japanese)
        textViewChineseFraction = currentView?.findViewById(
            R.id.reference_numbers_textview_fractions_chinese)
        // fraction (fraction, romaji)
        textViewPinyinFraction = currentView?.findViewById(
            R.id.reference_numbers_textview_fractions_romaji)

        // ***** Percentage *****
        cardViewPercentage1 = currentView?.findViewById(R.id.reference_numbers_cardview_percentage1)
        ViewCompat.setElevation(cardViewPercentage1!!,
            if (Utils.isTablet(context)) 14f else 7f)

        // Number picker for percentage
        percentage1Picker = currentView?.findViewById(R.id.reference_numbers_percentage1_picker)

        cardViewPercentage = currentView?.findViewById(R.id.reference_numbers_cardview_percentage)
        ViewCompat.setElevation(cardViewPercentage!!,
            if (Utils.isTablet(context)) 14f else 7f)

        // percentage (japanese)
        textViewChinesePercentage = currentView?.findViewById(
            R.id.reference_numbers_textview_percentage_chinese)
        // percentage (romaji)
        textViewPinyinPercentage = currentView?.findViewById(
            R.id.reference_numbers_textview_percentage_romaji)

        // ***** Vocabulary *****
        cardViewVocabulary = currentView?.findViewById(R.id.reference_numbers_cardview_vocabulary)
        ViewCompat.setElevation(cardViewVocabulary!!,
            if (Utils.isTablet(context)) 14f else 7f)

        layoutVocabulary = currentView?.findViewById(
            R.id.reference_numbers_vocabulary_layout)

        // ***** Table *****
        cardViewNumbers = currentView?.findViewById(R.id.reference_numbers_cardview_numbers)
        ViewCompat.setElevation(cardViewNumbers!!,
            if (Utils.isTablet(context)) 14f else 7f)
        layoutNumbers = currentView?.findViewById(
            R.id.reference_numbers_numbers_layout)

        // Hidden once the posted runnable finishes its setup.
        progressBar = currentView!!.findViewById(R.id.progress_bar)

        // setData must run before setVocabulary, which happens later in the posted runnable.
        setTabLayout()
        setData()

        // finish the setup in a posted runnable
        currentView?.post {

            // Called before the picker listeners are attached, so assigning the initial picker
            // values does not go through them.
            setRandomNumbers()

            progressBar.visibility = View.GONE

            // Each picker writes its own field and redraws all cards.
            fraction1Picker?.setValueChangedListener { value, _ ->
                this.fraction1 = value
                setNumbers()
            }
            // The value a picker reports past its limit wraps: 101 jumps to 0 and anything below 0
            // jumps to 100, so pressing up at 100 lands on 0.
            fraction1Picker?.setLimitExceededListener { _, value ->
                if (value == 101) {
                    fraction1Picker?.value = 0
                } else if (value < 0) {
                    fraction1Picker?.value = 100
                }
            }

            fraction2Picker?.setValueChangedListener { value, _ ->
                this.fraction2 = value
                setNumbers()
            }
            fraction2Picker?.setLimitExceededListener { _, value ->
                if (value == 101) {
                    fraction2Picker?.value = 0
                } else if (value < 0) {
                    fraction2Picker?.value = 100
                }
            }

            percentage1Picker?.setValueChangedListener { value, _ ->
                this.percentage = value
                setNumbers()
            }
            percentage1Picker?.setLimitExceededListener { _, value ->
                if (value == 101) {
                    percentage1Picker?.value = 0
                } else if (value < 0) {
                    percentage1Picker?.value = 100
                }
            }

            // Revealed before the vocabulary and table are built; those two run in the same
            // runnable, so they are added before the next frame is drawn.
            currentView?.alpha = 1f
            setVocabulary()
            setNumberTable()
        }
        return view
    }

    /**
     * Used only when setHasOptionsMenu(true) was called, which is the standalone mode.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_reference, menu)
        StudyListFactory.setupMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returns true for every item, including IDs it does not handle, so no other handler receives
     * a selection from this menu.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_new -> setRandomNumbers()
            R.id.action_parameters -> showParameters()
        }
        return true
    }

    /**
     * Static versions of the listeners above, each taking the fragment explicitly. As members of
     * the companion they can reach the fragment's private fields and methods.
     */
    companion object {
        @JvmStatic
        fun onBackNavigationClick(fragment: ReferenceNumbersFragment, view: View) {
            // Does nothing in details mode, because activity is null there.
            fragment.activity?.onBackPressed()
        }

        /** The head of the daiji column opens the details of "大字". */
        @JvmStatic
        fun onBigNumberClick(fragment: ReferenceNumbersFragment, view: View) {
            fragment.showChineseDetails("大字")
        }

        /** The head of the numeral column. */
        @JvmStatic
        fun onZeroNumberClick(fragment: ReferenceNumbersFragment, view: View) {
            fragment.showChineseDetails(" ")
        }

        /** A numeral of the table opens its details. */
        @JvmStatic
        fun onNumberEntryClick(fragment: ReferenceNumbersFragment, entry: Map.Entry<*, *>, view: View) {
            // The raw key is passed as is, without the "零/〇" replacement applied to the displayed
            // text.
            fragment.showChineseDetails(entry.key.toString())
        }

        /** The daiji form of a numeral opens its details, when the numeral has one. */
        @JvmStatic
        fun onNumberEntryDetailClick(fragment: ReferenceNumbersFragment, entry: Map.Entry<*, *>, view: View) {
            // Same guard as the table's daiji cell: keys without a daiji form are ignored.
            val key = entry.key.toString()
            if (Utils.daijiNumerals.containsKey(key)) {
                fragment.showChineseDetails(Utils.daijiNumerals[key]!!)
            }
        }

        @JvmStatic
        fun onVocabularyItemClick(fragment: ReferenceNumbersFragment, phrase: Phrase, view: View) {
            fragment.showChineseDetails(phrase.japanese)
        }

        /** Scrolling takes the focus from the number field. */
        @JvmStatic
        fun onScrollChangeClearFocus(fragment: ReferenceNumbersFragment, view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            // Clears focus from the field on every scroll change.
            fragment.editTextNumber?.clearFocus()
        }

        @JvmStatic
        fun onRandomMenuItemClick(fragment: ReferenceNumbersFragment, item: MenuItem): Boolean {
            // Returns true to mark the menu click as handled.
            fragment.setRandomNumbers()
            return true
        }

        /**
         * QUEUE_FLUSH drops any speech still playing or queued, so the newest tap is heard at
         * once; nothing happens when TTS is off or tts is null.
         */
        private fun speak(text: String) {
            if (ApplicationController.instance.ttsEnabled) {
                ApplicationController.instance.tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "")
            }
        }

        /**
         * The view is ignored; only the given text is spoken.
         */
        @JvmStatic
        fun speakNumberOnClick(view: View, text: String) = speak(text)

        @JvmStatic
        fun speakFractionOnClick(view: View, text: String) = speak(text)

        @JvmStatic
        fun speakPercentageOnClick(view: View, text: String) = speak(text)

        @JvmStatic
        fun onFraction1ValueChanged(fragment: ReferenceNumbersFragment, value: Int, action: ActionEnum) {
            fragment.fraction1 = value
            fragment.setNumbers()
        }

        @JvmStatic
        fun onFraction2ValueChanged(fragment: ReferenceNumbersFragment, value: Int, action: ActionEnum) {
            fragment.fraction2 = value
            fragment.setNumbers()
        }

        @JvmStatic
        fun onPercentageValueChanged(fragment: ReferenceNumbersFragment, value: Int, action: ActionEnum) {
            fragment.percentage = value
            fragment.setNumbers()
        }

        /** The pickers wrap around: past the top (101) they go to 0, below 0 to 100. */
        private fun wrap(picker: NumberPicker?, exceededValue: Int) {
            if (exceededValue == 101) picker?.value = 0 else if (exceededValue < 0) picker?.value = 100
        }

        /**
         * The limit argument is ignored; only the exceeded value decides the wrap.
         */
        @JvmStatic
        fun onFraction1LimitExceeded(fragment: ReferenceNumbersFragment, limit: Int, exceededValue: Int) = wrap(fragment.fraction1Picker, exceededValue)

        @JvmStatic
        fun onFraction2LimitExceeded(fragment: ReferenceNumbersFragment, limit: Int, exceededValue: Int) = wrap(fragment.fraction2Picker, exceededValue)

        @JvmStatic
        fun onPercentageLimitExceeded(fragment: ReferenceNumbersFragment, limit: Int, exceededValue: Int) = wrap(fragment.percentage1Picker, exceededValue)

        /** Draws random numbers, wires the pickers, shows the screen and builds the tables. */
        @JvmStatic
        fun setupNumberPickers(fragment: ReferenceNumbersFragment) {
            // Same order as the posted runnable: random values first, then listeners, reveal,
            // vocabulary and table.
            fragment.setRandomNumbers()
            fragment.progressBar.visibility = View.GONE
            fragment.fraction1Picker?.setValueChangedListener { value, action -> onFraction1ValueChanged(fragment, value, action) }
            fragment.fraction1Picker?.setLimitExceededListener { limit, value -> onFraction1LimitExceeded(fragment, limit, value) }
            fragment.fraction2Picker?.setValueChangedListener { value, action -> onFraction2ValueChanged(fragment, value, action) }
            fragment.fraction2Picker?.setLimitExceededListener { limit, value -> onFraction2LimitExceeded(fragment, limit, value) }
            fragment.percentage1Picker?.setValueChangedListener { value, action -> onPercentageValueChanged(fragment, value, action) }
            fragment.percentage1Picker?.setLimitExceededListener { limit, value -> onPercentageLimitExceeded(fragment, limit, value) }
            fragment.currentView?.alpha = 1f
            fragment.setVocabulary()
            fragment.setNumberTable()
        }
    }
}
