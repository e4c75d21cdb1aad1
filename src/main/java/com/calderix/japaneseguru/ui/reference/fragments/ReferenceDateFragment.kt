/*
 * Displays a chosen day, month and year in several forms: a long locale-formatted date, a
 * kanji-numeral line and a digit line, each of the two lines with a kana or romaji reading, plus
 * three cards of date words, weekdays and months. onCreateView binds the views and posts a block
 * that sets today's date and hooks the three number pickers, so that each change stores the value
 * in the day, month or year field and calls setDate. The same block then fills the word lists with
 * setData and builds the cards from them. Those three fields are the state that the redraw, the
 * speech listeners and the companion handlers all read, while the referenceCharacterType setting
 * picks the script of the date readings and of the today question. The companion object repeats
 * the inline listeners as static handlers that take the fragment as an argument.
 */
package com.calderix.japaneseguru.ui.reference.fragments

import app.database.GlossaryTags
import app.database.Phrase
import app.database.StudyCategory
import app.dialog.OptionDialog
import kana.KanaConverter as Conjugation
import helpers.ConjugationTextHelper as SettingsHelper
import menus.MenuHelper as StudyListFactory
import com.travijuu.numberpicker.library.NumberPicker
import com.travijuu.numberpicker.library.Enums.ActionEnum
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import android.annotation.SuppressLint
import android.os.Bundle
import android.speech.tts.TextToSpeech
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
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Shows one date in several written forms above cards of date vocabulary. When isDetails is false,
 * the toolbar becomes the activity's action bar and the options menu is used. When it is true, the
 * toolbar keeps its own inflated menu and no activity is stored.
 */
class ReferenceDateFragment(private val type: StudyCategory? = null, private var isDetails: Boolean = false) :
        CustomFragment() {
    lateinit var mainLayout: FrameLayout
    /**
     * Set only in onCreateView when isDetails is false and null otherwise. While it is null, back
     * navigation through onBackClick does nothing and showParameters falls back to
     * MainActivity.instance.
     */
    private var activity: CustomActivity? = null
    lateinit var toolbar: Toolbar
    private var tabLayout: TabLayout? = null
    /**
     * Starts as StudyCategory.None and is replaced in onCreateView from the arguments bundle.
     */
    private var referenceType: StudyCategory = StudyCategory.None
    lateinit var progressBar: ProgressBar
    /**
     * The word lists stay empty until setData fills them inside the posted block of onCreateView.
     * The card builders read them only after that.
     */
    private var dateVocabulary: List<Phrase> = emptyList()
    private var days1Vocabulary: List<Phrase> = emptyList()
    private var days2Vocabulary: List<Phrase> = emptyList()
    /**
     * Starts as the same empty list as days2Vocabulary. setData replaces it with twelve entries,
     * so a setMonths call made before setData builds no rows.
     */
    private var monthsVocabulary: List<Phrase> = days2Vocabulary
    private var scrollView: ScrollView? = null
    private var layoutTime: LinearLayout? = null
    private var cardViewDate: MaterialCardView? = null
    private var textViewDate: TextView? = null
    private var cardViewChinese: MaterialCardView? = null
    private var textViewChineseDate1: TextView? = null
    private var textViewPinyinDate1: TextView? = null
    private var textViewChineseDate2: TextView? = null
    private var textViewPinyinDate2: TextView? = null
    private var cardViewDays: MaterialCardView? = null
    private var layoutDays1: LinearLayout? = null
    private var cardViewMonths: MaterialCardView? = null
    private var layoutMonths: LinearLayout? = null
    private var cardViewVocabulary: MaterialCardView? = null
    private var layoutVocabulary: LinearLayout? = null
    private var cardViewMenu: MaterialCardView? = null
    private var dayPicker: NumberPicker? = null
    private var monthPicker: NumberPicker? = null
    private var yearPicker: NumberPicker? = null
    /**
     * The chosen date, with the month counted from 1 as the month picker shows it. All three are 0
     * until setDateToday runs, and setDate reads them fresh on every redraw.
     */
    private var day = 0
    private var month = 0
    private var year = 0

    /**
     * Builds the three lists, with each translation looked up through GlossaryTags.utils for the
     * fragment's context. Every call creates new lists that replace the old ones, and every entry
     * passes null as its fourth Phrase argument.
     */
    private fun setData() {
        val u = GlossaryTags.utils
        dateVocabulary = listOf(
                Phrase("暦", "こよみ", u.getResString(context, R.string.ref_date_calendar), null),
                Phrase("カレンダー", "カレンダー", u.getResString(context, R.string.ref_date_calendar_), null),
                Phrase("年", "ねん", u.getResString(context, R.string.ref_date_year), null),
                Phrase("今年", "ことし", u.getResString(context, R.string.ref_date_this_year), null),
                Phrase("来年", "らいねん", u.getResString(context, R.string.ref_date_next_year), null),
                Phrase("去年", "きょねん", u.getResString(context, R.string.ref_date_last_year), null),
                Phrase("西暦紀元前", "せいれききげんぜん", u.getResString(context, R.string.ref_date_bc), null),
                Phrase("何年？", "なんねん", u.getResString(context, R.string.ref_date_question_year), null),
                Phrase("月", "つき", u.getResString(context, R.string.ref_date_month), null),
                Phrase("今月", "こんげつ", u.getResString(context, R.string.ref_date_this_month), null),
                Phrase("来月", "らいげつ", u.getResString(context, R.string.ref_date_next_month), null),
                Phrase("先月", "せんげつ", u.getResString(context, R.string.ref_date_last_month), null),
                Phrase("何月？", "なんがつ", u.getResString(context, R.string.ref_date_question_month), null),
                Phrase("週", "しゅう", u.getResString(context, R.string.ref_date_week), null),
                Phrase("今週", "こんしゅう", u.getResString(context, R.string.ref_date_this_week), null),
                Phrase("来週", "らいしゅう", u.getResString(context, R.string.ref_date_next_week), null),
                Phrase("先週", "せんしゅう", u.getResString(context, R.string.ref_date_last_week), null),
                Phrase("週末", "しゅうまつ", u.getResString(context, R.string.ref_date_weekend), null),
                Phrase("日", "ひ", u.getResString(context, R.string.ref_date_day), null),
                Phrase("何日？", "なんにち", u.getResString(context, R.string.ref_date_question_day), null),
                Phrase("先一昨日", "さきおととい", u.getResString(context, R.string.ref_date_day_before_day_before_yesterday), null),
                Phrase("一昨日", "おととい", u.getResString(context, R.string.ref_date_day_before_yesterday), null),
                Phrase("昨日", "きのう / さくじつ", u.getResString(context, R.string.ref_date_yesterday), null),
                Phrase("今日", "きょう / こんいち", u.getResString(context, R.string.ref_date_today), null),
                Phrase("明日", "あしたあす / みょうにち", u.getResString(context, R.string.ref_date_tomorrow), null),
                Phrase("明後日", "あさって / みょうごにち", u.getResString(context, R.string.ref_date_day_after_tomorrow), null),
                Phrase("明々後日", "しあさって", u.getResString(context, R.string.ref_date_day_after_day_after_tomorrow), null),
                Phrase("半年", "はんとし", u.getResString(context, R.string.ref_date_half_year), null)
        )

        // Seven weekdays starting with Monday. setWeeks lays out seven entries as three pairs
        // followed by a single cell.
        days1Vocabulary = listOf(
                Phrase("月曜日", "げつようび", u.getResString(context, R.string.ref_date_monday), null),
                Phrase("火曜日", "かようび", u.getResString(context, R.string.ref_date_tuesday), null),
                Phrase("水曜日", "すいようび", u.getResString(context, R.string.ref_date_wednesday), null),
                Phrase("木曜日", "もくようび", u.getResString(context, R.string.ref_date_thursday), null),
                Phrase("金曜日", "きんようび", u.getResString(context, R.string.ref_date_friday), null),
                Phrase("土曜日", "どようび", u.getResString(context, R.string.ref_date_saturday), null),
                Phrase("日曜日", "にちようび", u.getResString(context, R.string.ref_date_sunday), null)
        )

        // Twelve entries, an even count that setMonths depends on because each of its rows reads
        // index row + 1.
        monthsVocabulary = listOf(
                Phrase("一月", "いちがつ", u.getResString(context, R.string.ref_date_january), null),
                Phrase("二月", "にがつ", u.getResString(context, R.string.ref_date_february), null),
                Phrase("三月", "さんがつ", u.getResString(context, R.string.ref_date_march), null),
                Phrase("四月", "しがつ", u.getResString(context, R.string.ref_date_april), null),
                Phrase("五月", "ごがつ", u.getResString(context, R.string.ref_date_may), null),
                Phrase("六月", "ろくがつ", u.getResString(context, R.string.ref_date_june), null),
                Phrase("七月", "しちがつ", u.getResString(context, R.string.ref_date_july), null),
                Phrase("八月", "はちがつ", u.getResString(context, R.string.ref_date_august), null),
                Phrase("九月", "くがつ", u.getResString(context, R.string.ref_date_september), null),
                Phrase("十月", "じゅうがつ", u.getResString(context, R.string.ref_date_october), null),
                Phrase("十一月", "じゅういちがつ", u.getResString(context, R.string.ref_date_november), null),
                Phrase("十二月", "じゅうにがつ", u.getResString(context, R.string.ref_date_december), null)
        )
    }

    /**
     * Redraws every date view from the day, month and year fields: the long date comes from
     * Calendar, then the kanji-numeral line, the digit line and a reading under each. It scrolls
     * back to the top first and re-sets both click listeners on every call. Those listeners read
     * the fields when tapped, so speech always follows the latest date.
     */
    @SuppressLint("SetTextI18n")
    private fun setDate() {
        scrollView?.scrollTo(0, 0)
        val u = GlossaryTags.utils
        // These opening font tags colour only the numbers. Each is closed with </font> before its
        // 年, 月 or 日, so those characters keep the view's own colour.
        val chineseColor: String =
                "<font color='${u.getColorHex(context, R.color.chinese_color)}'>"
        val pinyinColor: String =
                "<font color='${u.getColorHex(context, R.color.text_secondary)}'>"
        // getDayData is called for the day here and for the month below. Its reading feeds the
        // reading lines and its kanji feeds the first kanji line.
        val dayData = u.getDayData(day)
        var dayChinese = dayData.reading
        // This starting value is never shown, because both month branches below overwrite
        // dayPinyin with dayChinese.
        var dayPinyin = "しち"
        // Days 1 to 10 get their own readings. For 0 or a negative day no case matches, so the
        // reading from getDayData is kept as it is.
        if (day < 11) {
            when (day) {
                1 -> dayChinese = "ついたち"
                2 -> dayChinese = "ふつか"
                3 -> dayChinese = "みっか"
                4 -> dayChinese = "よっか"
                5 -> dayChinese = "いつか"
                6 -> dayChinese = "むいか"
                7 -> dayChinese = "なのか"
                8 -> dayChinese = "ようか"
                9 -> dayChinese = "ここのか"
                10 -> dayChinese = "とおか"
            }
            // Only a setting of exactly 1 converts here, and the conversion runs after the special
            // reading is chosen. Day 3, for example, becomes the getRomanji_hepburn form of みっか.
            if (ApplicationController.getInstance().settings.referenceCharacterType == 1)
                dayChinese = Conjugation(4).getRomanji_hepburn(dayChinese, false)
        } else {
            // In the default case a reading such as じゅうなな becomes じゅうしちにち after the replacements,
            // and a reading containing きゅう has that part shortened to く before にち.
            dayChinese = if (ApplicationController.getInstance().settings.referenceCharacterType == 0)
                when (day) {
                    14 -> "じゅうよっか"
                    20 -> "はつか"
                    24 -> "にじゅうよっか"
                    else -> (dayChinese + "にち").replace("なな", "しち").replace("きゅう", "く")
                }
            else {
                // The romaji words for 14, 20 and 24 are written out as literals rather than
                // converted. Every other day converts the same kana string that the kana branch
                // builds.
                when (day) {
                    14 -> "jyuuyokka"
                    20 -> "hatsuka"
                    24 -> "nijyuuyokka"
                    else -> Conjugation(4).getRomanji_hepburn((dayChinese + "にち").replace("なな", "しち").replace("きゅう", "く"), false)
                }
            }
        }

        // The month number is looked up through getDayData as well. Its kanji supplies the month
        // in the first kanji line.
        val monthData = u.getDayData(month)
        var monthPinyin: String
        // Month 4 is read し and month 7 しち in place of getDayData's reading, and every other month
        // uses that reading. In each case the result is converted when the setting is 1, and
        // dayPinyin then takes the finished day reading.
        if (month == 4) {
            monthPinyin = "し"
            if (ApplicationController.getInstance().settings.referenceCharacterType == 1) monthPinyin =
                    Conjugation(4).getRomanji_hepburn("し", false)
            dayPinyin = dayChinese
        } else {
            monthPinyin = if (month == 7) "しち" else monthData.reading
            if (ApplicationController.getInstance().settings.referenceCharacterType == 1) monthPinyin =
                    Conjugation(4).getRomanji_hepburn(monthPinyin, false)
            dayPinyin = dayChinese
        }

        // getYearName supplies the kanji-numeral year, which appears as-is in the first line and
        // is read one character at a time below.
        val yearChinese = u.getYearName(year)
        var yearPinyin: String = ""
        // Each character is looked up on its own in the map for the current script. Characters
        // that are missing from the map add nothing, and each reading that is found is followed by
        // a space so the replacements below can match across two neighbouring readings.
        for (i in 0 until yearChinese.length) {
            if (ApplicationController.getInstance().settings.referenceCharacterType == 0) {
                if (GlossaryTags.numeralKanaReadings.containsKey(yearChinese.substring(i, i + 1))) yearPinyin +=
                        GlossaryTags.numeralKanaReadings[yearChinese.substring(i, i + 1)].toString() + " "
            } else {
                if (GlossaryTags.numeralRomajiReadings.containsKey(yearChinese.substring(i, i + 1))) yearPinyin +=
                        GlossaryTags.numeralRomajiReadings[yearChinese.substring(i, i + 1)].toString() + " "
            }
        }
        // Sound changes for hundreds and thousands, then the separating spaces are dropped
        yearPinyin = yearPinyin.replace("はち ひゃく", "はっ ぴゃく")
        yearPinyin = yearPinyin.replace("さん ひゃく", "さん びゃく")
        yearPinyin = yearPinyin.replace("ろく ひゃく", "ろっ ぴゃく")
        yearPinyin = yearPinyin.replace("さん せん", "さん ぜん")
        yearPinyin = yearPinyin.replace("はち せん", "はっ せん")
        // These are the romaji counterparts of the kana changes above. Both sets run whatever the
        // setting, and a set whose script is absent from the string simply matches nothing.
        yearPinyin = yearPinyin.replace("hachi hyaku", "hap pyaku").replace("san hyaku", "san byaku").replace("roku hyaku", "rop pyaku").replace("san sen", "san zen").replace("hachi sen", "has sen")
        // Spaces are removed only after the replacements, because each pattern needs the space
        // between its two readings. For example, はち ひゃく becomes はっ ぴゃく and then はっぴゃく.
        yearPinyin = yearPinyin.replace(" ", "")

        // The calendar starts at the current moment. Setting the three fields leaves the time of
        // day as it was.
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        // Calendar counts months from 0, so the 1-based month field is reduced by one. Month 4 is
        // stored as 3.
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.YEAR, year)

        // Calendar is lenient by default, so a day the month lacks rolls forward: day 31 in month
        // 4 is formatted as the first day of month 5, while the lines below still read 4月31日. The
        // long style follows the device's default locale, not the ENGLISH locale given to
        // Calendar.
        textViewDate?.text =
                DateFormat.getDateInstance(DateFormat.LONG).format(Date(calendar.timeInMillis))

        // The first line joins the kanji-numeral year with getDayData's kanji for the month and
        // the day, each followed by 年, 月 or 日.
        textViewChineseDate1?.text =
                u.toHtml(chineseColor + yearChinese + "</font>年" + chineseColor + monthData.kanji + "</font>月" + chineseColor + dayData.kanji + "</font>日")
        // Both reading lines receive the same text; only the joining words change with the
        // setting, ねん and がつ for 0, nen and gatsu otherwise. No separate word follows the day,
        // because dayPinyin already holds the whole day reading.
        if (ApplicationController.getInstance().settings.referenceCharacterType == 0) textViewPinyinDate1?.text =
                u.toHtml(pinyinColor + yearPinyin.trim() + "</font> ねん " + pinyinColor + monthPinyin.trim() + "</font>がつ " + pinyinColor + dayPinyin.trim() + "</font>")
        else textViewPinyinDate1?.text =
                u.toHtml(pinyinColor + yearPinyin.trim() + "</font> nen " + pinyinColor + monthPinyin.trim() + "</font>gatsu " + pinyinColor + dayPinyin.trim() + "</font>")

        // The second line uses the plain field digits, so month 4 and day 9 give 4月9日 after the
        // year's digits.
        textViewChineseDate2?.text =
                u.toHtml(chineseColor + year + "</font>年" + chineseColor + month + "</font>月" + chineseColor + day + "</font>日")
        if (ApplicationController.getInstance().settings.referenceCharacterType == 0) textViewPinyinDate2?.text =
                u.toHtml(pinyinColor + yearPinyin.trim() + "</font> ねん " + pinyinColor + monthPinyin.trim() + "</font>がつ " + pinyinColor + dayPinyin.trim() + "</font>")
        else textViewPinyinDate2?.text =
                u.toHtml(pinyinColor + yearPinyin.trim() + "</font> nen " + pinyinColor + monthPinyin.trim() + "</font>gatsu " + pinyinColor + dayPinyin.trim() + "</font>")

        // The spoken text is always the digit form, whichever line is tapped. QUEUE_FLUSH cuts off
        // anything still being spoken, and nothing is said until textToSpeechReady is true.
        textViewChineseDate1?.setOnClickListener {
            if (ApplicationController.getInstance().textToSpeechReady) {
                ApplicationController.getInstance().textToSpeech?.speak(
                        "$year" + "年" + month + "月" + day + "日", TextToSpeech.QUEUE_FLUSH, null, "")
            }
        }

        // Each setDate call replaces these listeners instead of adding more, because a view holds
        // a single click listener.
        textViewChineseDate2?.setOnClickListener {
            if (ApplicationController.getInstance().textToSpeechReady) {
                ApplicationController.getInstance().textToSpeech?.speak(
                        "$year" + "年" + month + "月" + day + "日", TextToSpeech.QUEUE_FLUSH, null, "")
            }
        }
    }

    /**
     * Moves the pickers and fields to the current day, month and year and redraws through setDate.
     * It also rewrites the today question in the current script, which is why a settings change
     * goes through this method.
     */
    private fun setDateToday() {
        // Tapping the arrow speaks whatever text the arrow holds, or an empty string if it holds
        // none.
        val rightArrow = this.currentView?.findViewById<TextView>(R.id.right_arrow)
        rightArrow?.setOnClickListener {
            if (ApplicationController.getInstance().textToSpeechReady) {
                ApplicationController.getInstance().textToSpeech?.speak(
                        rightArrow?.text?.toString() ?: "", TextToSpeech.QUEUE_FLUSH, null, "")
            }
        }

        val todayName = this.currentView?.findViewById<TextView>(R.id.todayName)
        if (ApplicationController.getInstance().settings.referenceCharacterType == 0)
            todayName?.text = "きょうはなんようびですか"
        else
            todayName?.text = "kyou wa nanyoubi desu ka"
        val calendar = Calendar.getInstance(Locale.ENGLISH)

        // On the first call, from the posted block, the pickers have no listeners yet, so only the
        // final setDate redraws.
        day = calendar.get(Calendar.DAY_OF_MONTH)
        dayPicker?.setValue(day)
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month that setDate and the
        // month picker use.
        month = calendar.get(Calendar.MONTH) + 1
        monthPicker?.setValue(month)
        year = calendar.get(Calendar.YEAR)
        yearPicker?.setValue(year)
        setDate()
    }

    @SuppressLint("SetTextI18n")
    private fun setVocabulary() {
        val context = context ?: return
        val utils = GlossaryTags.utils
        // A full-width divider, 1dp tall, with the dp value converted to pixels for this context.
        val lineParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            utils.dpToPx(context, 1f).toInt()
        )
        val itemParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Items get a left margin of 20dp, top and bottom margins of 5dp, and a right margin of
        // 10dp.
        itemParams.setMargins(
            utils.dpToPx(context, 20f).toInt(),
            utils.dpToPx(context, 5f).toInt(),
            utils.dpToPx(context, 10f).toInt(),
            utils.dpToPx(context, 5f).toInt()
        )
        itemParams.gravity = Gravity.CENTER_VERTICAL
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textParams.gravity = Gravity.START
        for (phrase in dateVocabulary) {
            // A divider is added above every phrase except the one equal to the first, so the
            // divider sits before the item, not after it.
            if (phrase != dateVocabulary.first()) {
                val line = View(context)
                line.layoutParams = lineParams
                line.setBackgroundResource(R.drawable.line_horizontal_light)
                layoutVocabulary?.addView(line)
            }
            val itemLayout = LinearLayout(context)
            itemLayout.orientation = LinearLayout.VERTICAL
            itemLayout.layoutParams = itemParams
            // The listener captures this loop's phrase, so each item opens its own word.
            itemLayout.setOnClickListener {
                // Show the last of several spellings, or the word without a question mark
                val word = if (phrase.japanese.contains("/")) {
                    // Splitting on the slash keeps the text after the last one, spaces included: a
                    // text such as きのう / さくじつ yields " さくじつ". A text like 何年？ falls to the else
                    // branch and passes 何年.
                    phrase.japanese.split("/").last()
                } else {
                    phrase.japanese.replace("？", "")
                }
                showChineseDetails(word)
            }
            val japaneseView = TextView(context)
            japaneseView.text = phrase.japanese
            japaneseView.setTextColor(
                utils.getColorInt(
                    context,
                    R.color.text_primary
                )
            )
            japaneseView.typeface =
                ResourcesCompat.getFont(context, R.font.m_plus_rounded_ct_bold)
            japaneseView.textSize = 26f
            japaneseView.layoutParams = textParams
            itemLayout.addView(japaneseView)
            val detailsView = TextView(context)
            // The reading and the dash each get their own colour through HTML, while the
            // translation after the dash takes the view's text_secondary colour.
            val readingColor =
                utils.getColorHex(context, R.color.category_pronunciation)
            val separatorColor =
                utils.getColorHex(context, R.color.category_syllables)
            val detailsHtml = StringBuilder()
                .append("<font color='")
                .append(readingColor)
                .append("'>")
                .append(phrase.reading)
                .append("</font> <font color='")
                .append(separatorColor)
                .append("'>—</font> ")
                .append(phrase.translation)
                .toString()
            detailsView.text = utils.toHtml(detailsHtml)
            detailsView.setTextColor(
                utils.getColorInt(
                    context,
                    R.color.text_secondary
                )
            )
            detailsView.textSize = 16f
            detailsView.layoutParams = textParams
            itemLayout.addView(detailsView)
            layoutVocabulary?.addView(itemLayout)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setWeeks() {
        val context = context ?: return
        // Width 0 with weight 1 gives each cell an equal share of its row, so the lone last cell
        // spans the whole row.
        val cellParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        val utils = GlossaryTags.utils
        cellParams.setMargins(
            utils.dpToPx(context, 20f).toInt(),
            utils.dpToPx(context, 10f).toInt(),
            utils.dpToPx(context, 20f).toInt(),
            utils.dpToPx(context, 10f).toInt()
        )
        cellParams.weight = 1f
        cellParams.gravity = Gravity.CENTER_VERTICAL
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textParams.gravity = Gravity.CENTER_HORIZONTAL
        // With seven days lastIndex is 6, and rows start at 0, 2, 4 and 6. Only 0, 2 and 4 are
        // below 5, so they hold the pairs 0-1, 2-3 and 4-5, and row 6 holds index 6 alone. An
        // empty list gives the range 0..-1 and no rows.
        val lastIndex = days1Vocabulary.size - 1
        for (row in 0..lastIndex step 2) {
            val rowLayout = LinearLayout(context)
            rowLayout.orientation = LinearLayout.HORIZONTAL
            // Two days per row; the last row holds the remaining day alone
            val pair = if (row < lastIndex - 1) {
                listOf(days1Vocabulary[row], days1Vocabulary[row + 1])
            } else {
                listOf(days1Vocabulary[row])
            }
            for (phrase in pair) {
                val cell = LinearLayout(context)
                cell.orientation = LinearLayout.VERTICAL
                cell.layoutParams = cellParams
                cell.setOnClickListener { showChineseDetails(phrase.japanese) }
                val japaneseView = TextView(context)
                japaneseView.text = phrase.japanese
                japaneseView.setTextColor(
                    utils.getColorInt(
                        context,
                        R.color.text_primary
                    )
                )
                japaneseView.typeface =
                    ResourcesCompat.getFont(context, R.font.m_plus_rounded_ct_bold)
                japaneseView.textSize = 26f
                japaneseView.layoutParams = textParams
                cell.addView(japaneseView)
                val readingView = TextView(context)
                readingView.text = phrase.reading
                readingView.setTextColor(
                    utils.getColorInt(
                        context,
                        R.color.category_pronunciation
                    )
                )
                readingView.textSize = 13f
                readingView.layoutParams = textParams
                cell.addView(readingView)
                val translationView = TextView(context)
                translationView.text = phrase.translation
                translationView.setTextColor(
                    utils.getColorInt(
                        context,
                        R.color.text_secondary
                    )
                )
                translationView.textSize = 16f
                translationView.layoutParams = textParams
                cell.addView(translationView)
                rowLayout.addView(cell)
            }
            layoutDays1?.addView(rowLayout)
        }
    }

    /**
     * Uses the same cell layout as setWeeks, for monthsVocabulary, except that every row takes two
     * entries and there is no single-cell case. It also only appends to layoutMonths.
     */
    private fun setMonths() {
        val context = context ?: return
        val cellParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        val utils = GlossaryTags.utils
        cellParams.setMargins(
            utils.dpToPx(context, 20f).toInt(),
            utils.dpToPx(context, 10f).toInt(),
            utils.dpToPx(context, 20f).toInt(),
            utils.dpToPx(context, 10f).toInt()
        )
        cellParams.weight = 1f
        cellParams.gravity = Gravity.CENTER_VERTICAL
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textParams.gravity = Gravity.CENTER_HORIZONTAL
        // Each row reads both row and row + 1, so the list needs an even length. Twelve months
        // give rows at 0, 2 and so on up to 10, with 10-11 as the last pair. Before setData the
        // list is empty and no rows are built.
        val lastIndex = monthsVocabulary.size - 1
        for (row in 0..lastIndex step 2) {
            val rowLayout = LinearLayout(context)
            rowLayout.orientation = LinearLayout.HORIZONTAL
            for (phrase in listOf(monthsVocabulary[row], monthsVocabulary[row + 1])) {
                val cell = LinearLayout(context)
                cell.orientation = LinearLayout.VERTICAL
                cell.layoutParams = cellParams
                cell.setOnClickListener { showChineseDetails(phrase.japanese) }
                val japaneseView = TextView(context)
                japaneseView.text = phrase.japanese
                japaneseView.setTextColor(
                    utils.getColorInt(
                        context,
                        R.color.text_primary
                    )
                )
                japaneseView.typeface =
                    ResourcesCompat.getFont(context, R.font.m_plus_rounded_ct_bold)
                japaneseView.textSize = 26f
                japaneseView.layoutParams = textParams
                cell.addView(japaneseView)
                val readingView = TextView(context)
                readingView.text = phrase.reading
                readingView.setTextColor(
                    utils.getColorInt(
                        context,
                        R.color.category_pronunciation
                    )
                )
                readingView.textSize = 13f
                readingView.layoutParams = textParams
                cell.addView(readingView)
                val translationView = TextView(context)
                translationView.text = phrase.translation
                translationView.setTextColor(
                    utils.getColorInt(
                        context,
                        R.color.text_secondary
                    )
                )
                translationView.textSize = 16f
                translationView.layoutParams = textParams
                cell.addView(translationView)
                rowLayout.addView(cell)
            }
            layoutMonths?.addView(rowLayout)
        }
    }

    /**
     * Adds two labelled tabs and selects the first. The listener stored in tabSelectedListener has
     * empty callbacks, so switching tabs changes nothing else on screen.
     */
    private fun setTabLayout() {
        this.tabLayout = currentView?.findViewById(R.id.tabs)
        val firstTab = this.tabLayout?.newTab()
        // If the layout has no R.id.tabs, the safe calls skip their arguments as well, so the !!
        // is never evaluated on a null tab.
        tabLayout?.addTab(firstTab!!)
        firstTab?.setText(
                GlossaryTags.utils.getResString(getContext(), R.string.cat_date)
        )
        val secondTab = this.tabLayout?.newTab()
        tabLayout?.addTab(secondTab!!)
        secondTab?.setText(
                GlossaryTags.utils.getResString(getContext(), R.string.cat_time)
        )
        this.tabLayout?.let { it.selectTab(it.getTabAt(0)) }
        this.tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        }
        this.tabLayout?.addOnTabSelectedListener(this.tabSelectedListener)
    }

    /**
     * Reached only in the non-details mode, where setHasOptionsMenu(true) is called. The details
     * mode inflates the same menu into its own toolbar instead.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_reference, menu)
        StudyListFactory.styleMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showParameters() {
        val u = GlossaryTags.utils
        val options = listOf(
            u.getResString(this.context, R.string.opt_general_reference_type)
        )
        val defaultOptions = listOf(
            ApplicationController.getInstance().settings.referenceCharacterType == 1
        )

        // Set whenever the item callback runs, even if the value ends up unchanged, so the redraw
        // does not depend on an actual change.
        var referenceChanged = false
        OptionDialog().showWithCheckType(
            this@ReferenceDateFragment.activity ?: MainActivity.instance!!,
            R.drawable.dark_cog_men,
            u.getResString(this.context, R.string.title_settings),
            options,
            1,
            defaultOptions,
            listOf<(Int, Boolean) -> Unit>({ item, checked ->
                if (item == 0) ApplicationController.getInstance().settings
                        .referenceCharacterType = if (checked) 1 else 0
                SettingsHelper.saveSettings()
                referenceChanged = true
            }),
            {
                if (referenceChanged) {
                    setDateToday()
                }
            }
        )
    }

    /**
     * Returns true for every item, handled or not, so no selection reaches the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.todayMenuItem) {
            setDateToday()
        } else if (item.itemId == R.id.menu_settings) {
            showParameters()
        }
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // A missing "type" argument, or one that is not a StudyCategory, leaves
        // StudyCategory.Date.
        referenceType = arguments?.getSerializable("type") as? StudyCategory ?: StudyCategory.Date
        val view: View = inflater.inflate(
            R.layout.fragment_reference_date,
            container,
            false
        )
        this.currentView = view
        // The view stays invisible until the posted block has set the date and wired the pickers.
        // That block then restores alpha to 1 and builds the word cards.
        this.currentView?.alpha = 0f

        this.toolbar = view.findViewById(R.id.toolbar)

        // In the normal mode the toolbar becomes the activity's action bar. requireActivity must
        // return a CustomActivity here, or the cast throws.
        if (!isDetails) {
            this.activity = requireActivity() as CustomActivity
            this.activity?.setSupportActionBar(this.toolbar)
            this.activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            this.activity?.setTitle(
                    GlossaryTags.utils.getResString(getContext(), R.string.cat_reference)
            )
            this.toolbar.setTitle(
                    GlossaryTags.utils.getResString(getContext(), R.string.cat_reference)
            )
            this.toolbar.setNavigationIcon(R.drawable.dark_back)
            this.toolbar.setNavigationOnClickListener { this.activity?.onBackPressed() }
            setHasOptionsMenu(true)
        } else {
            // In details mode no action bar is set and no activity is stored. The toolbar's own
            // menu items are wired directly to setDateToday and showParameters, the same actions
            // onOptionsItemSelected uses.
            toolbar.setNavigationIcon(null)
            toolbar.setTitle(
                    GlossaryTags.utils.getResString(getContext(), R.string.cat_reference)
            )
            toolbar.inflateMenu(R.menu.menu_reference)

            val menu = toolbar.menu
            menu?.findItem(R.id.todayMenuItem)?.setOnMenuItemClickListener {
                setDateToday()
                true
            }
            menu?.findItem(R.id.menu_settings)?.setOnMenuItemClickListener {
                showParameters()
                true
            }
        }
        scrollView = this.currentView?.findViewById(R.id.scrollView)

        this.layoutTime = this.currentView?.findViewById(R.id.layoutTime)

        this.cardViewDate = this.currentView?.findViewById(R.id.cardViewDate)
        // Each card gets elevation 14 on large screens and 7 otherwise. The !! calls require every
        // card id to be present in the layout.
        val elevationDate = if (GlossaryTags.utils.isLargeScreen(getContext())) 14f else 7f
        ViewCompat.setElevation(this.cardViewDate!!, elevationDate)
        this.textViewDate = this.currentView?.findViewById(R.id.textViewDate)

        this.cardViewChinese = this.currentView?.findViewById(R.id.cardViewChinese)
        val elevationChinese = if (GlossaryTags.utils.isLargeScreen(getContext())) 14f else 7f
        ViewCompat.setElevation(this.cardViewChinese!!, elevationChinese)
        this.textViewChineseDate1 = this.currentView?.findViewById(R.id.textViewChineseDate1)
        this.textViewPinyinDate1 = this.currentView?.findViewById(R.id.textViewPinyinDate1)
        this.textViewChineseDate2 = this.currentView?.findViewById(R.id.textViewChineseDate2)
        this.textViewPinyinDate2 = this.currentView?.findViewById(R.id.textViewPinyinDate2)

        this.cardViewDays = this.currentView?.findViewById(R.id.cardViewDays)
        val elevationDays = if (GlossaryTags.utils.isLargeScreen(getContext())) 14f else 7f
        ViewCompat.setElevation(this.cardViewDays!!, elevationDays)
        this.layoutDays1 = this.currentView?.findViewById(R.id.layoutDays1)

        this.cardViewMonths = this.currentView?.findViewById(R.id.cardViewMonths)
        val elevationMonths = if (GlossaryTags.utils.isLargeScreen(getContext())) 14f else 7f
        ViewCompat.setElevation(this.cardViewMonths!!, elevationMonths)
        this.layoutMonths = this.currentView?.findViewById(R.id.layoutMonths)

        this.cardViewVocabulary = this.currentView?.findViewById(R.id.cardViewVocabulary)
        val elevationVocabulary = if (GlossaryTags.utils.isLargeScreen(getContext())) 14f else 7f
        ViewCompat.setElevation(this.cardViewVocabulary!!, elevationVocabulary)
        this.layoutVocabulary = this.currentView?.findViewById(R.id.layoutVocabulary)

        this.cardViewMenu = this.currentView?.findViewById(R.id.cardViewMenu)
        // The margin changes take effect only when the card carries LinearLayout.LayoutParams.
        // Otherwise the cast yields null and they are skipped.
        val cardViewMenuParams = this.cardViewMenu?.layoutParams as? LinearLayout.LayoutParams
        // On tablets the menu card keeps elevation with 10dp side and bottom margins. Elsewhere it
        // loses its margins and its corner radius.
        if (GlossaryTags.utils.isTablet()) {
            val elevationMenu = if (GlossaryTags.utils.isLargeScreen(getContext())) 14f else 7f
            ViewCompat.setElevation(this.cardViewMenu!!, elevationMenu)
            cardViewMenuParams?.setMargins(
                    GlossaryTags.utils.dpToPx(this.requireContext(), 10f).toInt(),
                    0,
                    GlossaryTags.utils.dpToPx(this.requireContext(), 10f).toInt(),
                    GlossaryTags.utils.dpToPx(this.requireContext(), 10f).toInt()
            )
        } else {
            cardViewMenuParams?.setMargins(0, 0, 0, 0)
            this.cardViewMenu?.setRadius(0f)
        }

        this.dayPicker = this.currentView?.findViewById(R.id.dayPicker)
        this.monthPicker = this.currentView?.findViewById(R.id.monthPicker)
        this.yearPicker = this.currentView?.findViewById(R.id.yearPicker)

        // progressBar is lateinit and fetched with !!, so the layout must contain progress_bar
        // before the posted block hides it.
        this.progressBar = this.currentView!!.findViewById(R.id.progress_bar)

        setTabLayout()

        // The block runs later, after this method has returned the view. setDateToday runs before
        // the picker listeners are attached, and setData must come before setVocabulary, setWeeks
        // and setMonths, which render only what it has filled.
        this.currentView?.post {
            setDateToday()
            progressBar.visibility = View.GONE
            // The pickers wrap around when the value goes past either end
            dayPicker?.setValueChangedListener { value, _ ->
                day = value
                // The value has to be stored first, because setDate reads only the fields and
                // never the pickers.
                setDate()
            }
            // An exceeded value of exactly 32 goes to 1 and any negative value goes to 31. Every
            // other exceeded value, 0 included, leaves the picker unchanged.
            dayPicker?.setLimitExceededListener { _, exceededValue ->
                if (exceededValue == 32) {
                    dayPicker?.setValue(1)
                } else if (exceededValue < 0) {
                    dayPicker?.setValue(31)
                }
            }
            monthPicker?.setValueChangedListener { value, _ ->
                month = value
                setDate()
            }
            // Exactly 13 goes to 1 and any negative value goes to 12.
            monthPicker?.setLimitExceededListener { _, exceededValue ->
                if (exceededValue == 13) {
                    monthPicker?.setValue(1)
                } else if (exceededValue < 0) {
                    monthPicker?.setValue(12)
                }
            }
            yearPicker?.setValueChangedListener { value, _ ->
                year = value
                setDate()
            }
            // Exactly 4001 goes to 1 and any negative value goes to 4000.
            yearPicker?.setLimitExceededListener { _, exceededValue ->
                if (exceededValue == 4001) {
                    yearPicker?.setValue(1)
                } else if (exceededValue < 0) {
                    yearPicker?.setValue(4000)
                }
            }
            currentView?.alpha = 1f
            setData()
            setVocabulary()
            setWeeks()
            setMonths()
        }

        return view
    }

    /**
     * Static entry points that repeat the fragment's inline listeners. Every handler except
     * speakTextView takes the fragment explicitly and reaches its private members. None of them
     * reads its view, item, action or limit parameter.
     */
    companion object {
        /** Speaks the date shown, with its digits, once the speech engine is ready. */
        private fun speakDate(fragment: ReferenceDateFragment) {
            // Reads the fields at the moment of the call, so it speaks the digit form of the date
            // setDate last drew.
            if (ApplicationController.getInstance().textToSpeechReady) {
                ApplicationController.getInstance().textToSpeech?.speak(
                        "${fragment.year}" + "年" + fragment.month + "月" + fragment.day + "日", TextToSpeech.QUEUE_FLUSH, null, "")
            }
        }

        @JvmStatic
        fun speakDateFirst(fragment: ReferenceDateFragment, view: View) = speakDate(fragment)

        @JvmStatic
        fun speakDateSecond(fragment: ReferenceDateFragment, view: View) = speakDate(fragment)

        @JvmStatic
        fun speakTextView(textView: TextView, view: View) {
            // Speaks the text view's current text, or an empty string when it has none.
            if (ApplicationController.getInstance().textToSpeechReady) {
                ApplicationController.getInstance().textToSpeech?.speak(
                        textView.text?.toString() ?: "", TextToSpeech.QUEUE_FLUSH, null, "")
            }
        }

        @JvmStatic
        fun onBackClick(fragment: ReferenceDateFragment, view: View) {
            // activity is null in details mode, so this does nothing there.
            fragment.activity?.onBackPressed()
        }

        @JvmStatic
        fun onTodayMenuItem(fragment: ReferenceDateFragment, item: MenuItem): Boolean {
            // Resets pickers, fields and views to today, then reports the item as handled.
            fragment.setDateToday()
            return true
        }

        @JvmStatic
        fun onDayChanged(fragment: ReferenceDateFragment, value: Int, action: ActionEnum) {
            // Matches the inline picker listener: the value is stored first and setDate then
            // redraws from the fields.
            fragment.day = value
            fragment.setDate()
        }

        @JvmStatic
        fun onMonthChanged(fragment: ReferenceDateFragment, value: Int, action: ActionEnum) {
            fragment.month = value
            fragment.setDate()
        }

        @JvmStatic
        fun onYearChanged(fragment: ReferenceDateFragment, value: Int, action: ActionEnum) {
            fragment.year = value
            fragment.setDate()
        }

        /** The pickers wrap around: one past the top restarts at the bottom, below zero at the top. */
        @JvmStatic
        fun handleDayLimit(fragment: ReferenceDateFragment, limit: Int, exceededValue: Int) {
            // Exactly 32 goes to 1 and any negative value goes to 31. An exceeded value of 0
            // matches neither case.
            if (exceededValue == 32) fragment.dayPicker?.setValue(1) else if (exceededValue < 0) fragment.dayPicker?.setValue(31)
        }

        @JvmStatic
        fun handleMonthLimit(fragment: ReferenceDateFragment, limit: Int, exceededValue: Int) {
            // Exactly 13 goes to 1 and any negative value goes to 12.
            if (exceededValue == 13) fragment.monthPicker?.setValue(1) else if (exceededValue < 0) fragment.monthPicker?.setValue(12)
        }

        @JvmStatic
        fun handleYearLimit(fragment: ReferenceDateFragment, limit: Int, exceededValue: Int) {
            // Exactly 4001 goes to 1 and any negative value goes to 4000.
            if (exceededValue == 4001) fragment.yearPicker?.setValue(1) else if (exceededValue < 0) fragment.yearPicker?.setValue(4000)
        }

        /** Opens the details of a date word: the last of several spellings, without a question mark. */
        @JvmStatic
        fun onVocabularyClick(phrase: Phrase, fragment: ReferenceDateFragment, view: View) {
            // Unlike the listener in setVocabulary, which strips the full-width ？, this strips the
            // ASCII ?.
            val word = if (phrase.japanese.contains("/")) phrase.japanese.split("/").last() else phrase.japanese.replace("?", "")
            fragment.showChineseDetails(word)
        }

        @JvmStatic
        fun onMonthItemClick(phrase: Phrase, fragment: ReferenceDateFragment, view: View) {
            // Passes the text unchanged, with none of the slash or question-mark handling in
            // onVocabularyClick.
            fragment.showChineseDetails(phrase.japanese)
        }

        @JvmStatic
        fun onWeekItemClick(phrase: Phrase, fragment: ReferenceDateFragment, view: View) {
            // Passes the text unchanged, like onMonthItemClick.
            fragment.showChineseDetails(phrase.japanese)
        }

        /** Sets today's date, wires the pickers, shows the screen and builds the word cards. */
        @JvmStatic
        fun initPickers(fragment: ReferenceDateFragment) {
            // Follows the posted block in onCreateView, but routes each listener through the
            // companion handlers. setData must run before the three builders, and because the
            // builders append, calling this after the posted block has run adds a second copy of
            // every card's rows.
            fragment.setDateToday()
            fragment.progressBar.visibility = View.GONE
            fragment.dayPicker?.setValueChangedListener { value, action -> onDayChanged(fragment, value, action) }
            fragment.dayPicker?.setLimitExceededListener { limit, exceededValue -> handleDayLimit(fragment, limit, exceededValue) }
            fragment.monthPicker?.setValueChangedListener { value, action -> onMonthChanged(fragment, value, action) }
            fragment.monthPicker?.setLimitExceededListener { limit, exceededValue -> handleMonthLimit(fragment, limit, exceededValue) }
            fragment.yearPicker?.setValueChangedListener { value, action -> onYearChanged(fragment, value, action) }
            fragment.yearPicker?.setLimitExceededListener { limit, exceededValue -> handleYearLimit(fragment, limit, exceededValue) }
            fragment.currentView?.alpha = 1f
            fragment.setData()
            fragment.setVocabulary()
            fragment.setWeeks()
            fragment.setMonths()
        }
    }
}
