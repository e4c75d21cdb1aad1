/*
 * Shows one time of day as a clock face, a zero-padded digital time and Japanese readings, and
 * lists time vocabulary. onCreateView binds the views, builds the tabs and the phrase list, then
 * in a posted block sizes the clock, loads the device time, wires the hour and minute pickers and
 * adds the vocabulary rows. The shared hours and minutes fields hold the shown time, and every
 * change from the pickers, the now menu item or the settings dialog goes through setTime, which
 * turns the hands, writes the digital text and calls setChineseTime for the analog and then the
 * digital reading. The writingMode preference selects kana or romaji readings, and the companion
 * functions speak through the shared TextToSpeech only when it reports ready.
 */
package com.calderix.japaneseguru.ui.reference.fragments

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
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.travijuu.numberpicker.library.NumberPicker
import com.travijuu.numberpicker.library.Enums.ActionEnum
import kotlin.jvm.internal.Ref
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.views.SimpleAnalogClock
import kana.KanaConverter
import app.dialog.OptionDialog
import menus.MenuHelper as StudyListFactory
import app.database.Phrase
import app.database.StudyCategory
import java.util.Calendar
import java.util.Locale

/**
 * When isDetails is false the fragment installs its toolbar as the host activity's action bar and
 * uses the options-menu callbacks; when true it inflates the menu straight into its own toolbar
 * and wires only the now item there.
 */
class ReferenceTimeFragment(
    private val type: StudyCategory? = null,
    private var isDetails: Boolean = false
) : CustomFragment() {

    /**
     * Replaced in onCreateView by the "type" argument, or StudyCategory.Time when that argument is
     * missing or is not a StudyCategory.
     */
    private var referenceType: StudyCategory = StudyCategory.None
    /**
     * Assigned in onCreateView and hidden once the posted layout block has shown the first time;
     * reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var progressBar: ProgressBar
    lateinit var mainLayout: FrameLayout
    lateinit var toolbar: Toolbar
    /**
     * Gets two tabs in setTabLayout, with the first one selected.
     */
    private var tabLayout: TabLayout? = null

    /**
     * The view references below are filled by findViewById in onCreateView; access goes through ?.
     * so an id missing from the layout leaves the field null and skips that update, except for the
     * cards that onCreateView forces with !! to set their elevation.
     */
    private var layoutTime: LinearLayout? = null
    private var layoutAnalogClock: FrameLayout? = null
    private var cardViewAnalogClock: MaterialCardView? = null
    private var analogClock: SimpleAnalogClock? = null
    private var cardViewDigitalClock: MaterialCardView? = null
    private var textViewTime: TextView? = null
    /**
     * The first analog pair always receives the analog reading; the second pair is made visible
     * only at 0:00 and 12:00 and stays GONE at every other time.
     */
    private var textViewChineseTimeAnalog1: TextView? = null
    private var textViewPinyinTimeAnalog1: TextView? = null
    private var textViewChineseTimeAnalog2: TextView? = null
    private var textViewPinyinTimeAnalog2: TextView? = null
    /**
     * The digital pair shows the hour already folded to 1–12, without the 午前 or 午後 prefix that the
     * analog pair carries.
     */
    private var textViewChineseTimeDigital: TextView? = null
    private var textViewPinyinTimeDigital: TextView? = null
    private var cardViewVocabulary: MaterialCardView? = null
    private var layoutVocabulary: LinearLayout? = null
    private var cardViewMenu: MaterialCardView? = null
    private var cardViewAnalogTime: MaterialCardView? = null
    private var cardViewDigitalTime: MaterialCardView? = null

    /**
     * The hour picker runs 0–23 and the minute picker 0–59, wrapping at both ends through their
     * limit-exceeded listeners.
     */
    private var hourPicker: NumberPicker? = null
    private var minutePicker: NumberPicker? = null

    /**
     * Filled once by setData and rendered into layoutVocabulary by setVocabulary; stays empty
     * until setData runs.
     */
    private var timeVocabulary: List<Phrase> = emptyList()

    /**
     * The shown time in 24-hour form (0–23 and 0–59); written by setTimeNow and the picker
     * listeners, and read by setTime to redraw everything.
     */
    private var hours: Int = 0
    private var minutes: Int = 0

    private var scrollView: ScrollView? = null

    /**
     * Set only when isDetails is false; when it is null, showParameters falls back to
     * MainActivity.instance and the companion's back handler does nothing.
     */
    private var activity: CustomActivity? = null

    /**
     * Writes the reading of one time into either the analog views (isAnalogClock true) or the
     * digital views. It folds the 24-hour value to 1–12, builds kanji from a digit string and
     * readings from Utils.japaneseNumerals() or Utils.romajiNumerals(), then attaches a click
     * listener that speaks the plain kanji. Example: 14:45 on the analog side reads 午後三時十五分前,
     * while the digital side reads 二時四十五分. Each call replaces the previous text and listeners of
     * the views it touches.
     */
    @SuppressLint("SetTextI18n")
    private fun setChineseTime(hours: Int, minutes: Int, isAnalogClock: Boolean) {
        var hours2 = hours
        var minutes2 = minutes

        // Hours 0–11 take 午前 and 12–23 take 午後; the string holds the kanji and the kana reading
        // separated by "|".
        val midDayAudio: String = if (hours2 in 0..11) {
            "午前|ごぜん"
        } else {
            "午後|ごご"
        }
        // Despite its name, hour holds the 午前 or 午後 kanji and is used as the coloured prefix of
        // the analog line and in the on-the-hour speech; dayTime holds its reading.
        val hour: String = midDayAudio.split("|")[0]
        var dayTime: String = midDayAudio.split("|")[1]

        // Only writingMode 1 passes the reading through KanaConverter(4); writingMode 0 keeps the
        // kana as written.
        if (ApplicationController.instance.preferences().writingMode == 1)
            dayTime = KanaConverter(4).convert(dayTime)

        // Folds to a 12-hour clock: 13 becomes 1, 23 becomes 11, 0 becomes 12 and 12 stays 12, so
        // hours2 is always 1–12 from here on.
        if (hours2 > 12)
            hours2 -= 12
        if (hours2 == 0)
            hours2 = 12
        // Opening font tags built from colour resources; the composed strings close them with
        // </font> before Utils.fromHtml renders the markup.
        val openHourColor: String =
            "<font color='" + Utils.getColorHex(context, R.color.standard_800) + "'>"
        Utils.getColorHex(context, R.color.green_800)
        val openMinuteColor: String =
            "<font color='" + Utils.getColorHex(context, R.color.blue_800) + "'>"
        val openZenColor: String =
            "<font color='" + Utils.getColorHex(context, R.color.red_800) + "'>"
        // Stays empty unless the analog reading is past the half hour, where it becomes 前 and is
        // appended to the spoken text; すぎ is shown but never spoken.
        var beforeAfterAudio = ""
        var hourChinese: String
        var minuteChinese: String
        var hourPinyin: String
        var minutePinyin: String
        var zen: String
        var zen2: String
        // Digital reading: the folded hour and the minutes as they stand, with no 前, すぎ or 半.
        if (!isAnalogClock) {
            // Hours up to 10 index the ten-numeral string directly; 11 and 12 take 十, a space,
            // then the numeral of the second decimal digit, so 12 gives 十 and 二.
            hourChinese = if (hours2 < 11) {
                "〇一二三四五六七八九十"[hours2].toString()
            } else {
                "十 " + "〇一二三四五六七八九十"[hours2.toString()[1].toString().toInt()]
            }
            // Minutes 0–10 index the numeral string directly, so 10 yields 十 and 0 yields 〇.
            if (minutes2 < 11) {
                minuteChinese = if (minutes2 < 10) {
                    "〇一二三四五六七八九十"[minutes2].toString()
                } else {
                    "〇一二三四五六七八九十"[minutes2].toString()
                }
            } else if (minutes2 < 20) {
                // Minutes 11–19 are 十 plus the ones numeral: 15 gives 十五.
                minuteChinese = "十" + "〇一二三四五六七八九十"[minutes2.toString()[1].toString().toInt()].toString()
            } else {
                // Minutes 20–59 are the tens numeral, 十, then the ones numeral, which is dropped
                // when it is 〇: 40 gives 四十 and 47 gives 四十七.
                val number: String = "〇一二三四五六七八九十"[minutes2.toString()[1].toString().toInt()].toString()
                val ones: String = if (number == "〇") "" else number
                minuteChinese =
                    "〇一二三四五六七八九十"[minutes2.toString()[0].toString().toInt()].toString() + "十" + ones
            }
            // writingMode 0 reads from Utils.japaneseNumerals() and any other mode from
            // Utils.romajiNumerals(); values up to 10 are indices, and 11 or 12 join element 10
            // with the element of the ones digit.
            if (hours2 < 11) {
                hourPinyin = if (ApplicationController.instance.preferences().writingMode == 0)
                    Utils.japaneseNumerals()[hours2] as String
                else
                    Utils.romajiNumerals()[hours2] as String
            } else if (ApplicationController.instance.preferences().writingMode == 0) {
                hourPinyin = "${Utils.japaneseNumerals()[10]} ${Utils.japaneseNumerals()[hours2.toString()[1].toString().toInt()]}"
            } else {
                hourPinyin = "${Utils.romajiNumerals()[10]} ${Utils.romajiNumerals()[hours2.toString()[1].toString().toInt()]}"
            }
            // After spaces are removed, every よん, なな and きゅう (or yon, nana, kyuu) is rewritten to
            // よ, しち and く, so whatever the numeral lists return for 4, 7 and 9 is read in the hour
            // form used before じ.
            hourPinyin = hourPinyin.replace(" ", "")
            if (ApplicationController.instance.preferences().writingMode == 0) {
                hourPinyin =
                    hourPinyin.replace("よん", "よ").replace("なな", "しち").replace("きゅう", "く")
            } else hourPinyin =
                hourPinyin.replace("yon", "yo").replace("nana", "shichi").replace("kyuu", "ku")
            // The minute reading follows the same ranges as the minute kanji: direct index up to
            // 10, element 10 plus the ones element for 11–19, tens, ten and ones for 20–59.
            if (minutes2 < 11) {
                minutePinyin =
                    if (minutes2 < 10) {
                        if (ApplicationController.instance.preferences().writingMode == 0) Utils.japaneseNumerals()[minutes2] as String else Utils.romajiNumerals()[minutes2] as String
                    } else {
                        if (ApplicationController.instance.preferences().writingMode == 0) Utils.japaneseNumerals()[minutes2] as String else Utils.romajiNumerals()[minutes2] as String
                    }
            } else if (minutes2 < 20) {
                minutePinyin = if (ApplicationController.instance.preferences().writingMode == 0) {
                    "${Utils.japaneseNumerals()[10]} ${Utils.japaneseNumerals()[minutes2.toString()[1].toString().toInt()]}"
                } else {
                    "${Utils.romajiNumerals()[10]} ${Utils.romajiNumerals()[minutes2.toString()[1].toString().toInt()]}"
                }
            } else if (ApplicationController.instance.preferences().writingMode == 0) {
                val ones = Utils.japaneseNumerals()[minutes2.toString()[1].toString().toInt()] as String
                // A ones reading equal to "ゼロ" is dropped, so a round value such as 30 ends with
                // the ten element instead of a trailing zero.
                val onesReading = if (ones == "ゼロ") "" else ones
                minutePinyin =
                    "${Utils.japaneseNumerals()[minutes2.toString()[0].toString().toInt()]} ${Utils.japaneseNumerals()[10]} $onesReading"
            } else {
                val ones = Utils.romajiNumerals()[minutes2.toString()[1].toString().toInt()] as String
                val onesReading = if (ones == "ゼロ") "" else ones
                minutePinyin =
                    "${Utils.romajiNumerals()[minutes2.toString()[0].toString().toInt()]} ${Utils.romajiNumerals()[10]} $onesReading"
            }
            // Spaces are removed and ふん is appended; the replacements then turn endings such as
            // いちふん into いっぷん and じゅうふん into じゅっぷん wherever they occur. If the lists return those
            // forms, 21 becomes にじゅういちふん and then にじゅういっぷん, and 20 becomes にじゅっぷん.
            minutePinyin = minutePinyin.replace(" ", "")
            if (ApplicationController.instance.preferences().writingMode == 0) {
                minutePinyin = minutePinyin.plus("ふん")
                    .replace("じゅうふん", "じゅっぷん")
                    .replace("いちふん", "いっぷん")
                    .replace("ろくふん", "ろっぷん")
                    .replace("はちふん", "はっぷん")
                    .replace("さんふん", "さんぷん")
                    .replace("よんふん", "よんぷん")
            } else minutePinyin = minutePinyin.plus("fun")
                .replace("juufun", "juppun")
                .replace("ichifun", "ippun")
                .replace("rokufun", "roppun")
                .replace("hachifun", "happun")
                .replace("sanfun", "sanpun")
                .replace("yonfun", "yonpun")
            // With minutes the line is hour, 時, then the minute part coloured; at zero minutes
            // only hour and 時 are shown.
            if (minutes2 > 0) {
                textViewChineseTimeDigital?.text =
                    Utils.fromHtml(hourChinese + "時" + openMinuteColor + minuteChinese + "分</font>")
                if (ApplicationController.instance.preferences().writingMode == 0) textViewPinyinTimeDigital?.text =
                    Utils.fromHtml(hourPinyin.trim() + "じ " + minutePinyin.trim()) else textViewPinyinTimeDigital?.text =
                    Utils.fromHtml(hourPinyin.trim() + "ji " + minutePinyin.trim())

                // A new listener replaces the old one on each call; it speaks the kanji without
                // the font markup, and QUEUE_FLUSH cuts off any speech still playing.
                textViewChineseTimeDigital?.setOnClickListener {
                    if (ApplicationController.instance.textToSpeechReady) {
                        ApplicationController.instance.textToSpeech?.speak(
                            hourChinese + "時" + minuteChinese + "分", TextToSpeech.QUEUE_FLUSH, null, ""
                        )
                    }
                }
            } else {
                // On the hour the digital line is just the hour and 時, with じ or ji in the reading
                // line.
                textViewChineseTimeDigital?.text = Utils.fromHtml(hourChinese + "時")
                if (ApplicationController.instance.preferences().writingMode == 0) textViewPinyinTimeDigital?.text =
                    Utils.fromHtml(hourPinyin.trim() + "じ") else textViewPinyinTimeDigital?.text =
                    Utils.fromHtml(hourPinyin.trim() + "ji")

                textViewChineseTimeDigital?.setOnClickListener {
                    if (ApplicationController.instance.textToSpeechReady) {
                        ApplicationController.instance.textToSpeech?.speak(
                            hourChinese + "時", TextToSpeech.QUEUE_FLUSH, null, ""
                        )
                    }
                }
            }
        } else {
            // Past the half hour the analog reading counts down to the next hour
            if (minutes > 30) {
                // The hour moves to the next one, 12 wrapping to 1, and minutes2 counts what is
                // left of the hour: at 14:45 hours2 goes from 2 to 3 and minutes2 becomes 15, read
                // later as 三時十五分前. The test uses the unchanged minutes argument, so minutes2 ends
                // up 1–29 here.
                hours2 = if (hours2 < 12) {
                    hours2++
                    hours2
                } else {
                    1
                }
                minutes2 = 60 - minutes
            }
            hourChinese = if (hours2 < 11) {
                "〇一二三四五六七八九十"[hours2].toString()
            } else {
                "十 " + "〇一二三四五六七八九十"[hours2.toString()[1].toString().toInt()]
            }
            // Analog minute kanji use the same ranges as the digital ones, applied to the possibly
            // counted-down minutes2.
            if (minutes2 < 11) {
                minuteChinese = "〇一二三四五六七八九十"[minutes2].toString()
            } else if (minutes2 < 20) {
                minuteChinese = "十" + "〇一二三四五六七八九十"[minutes2.toString()[1].toString().toInt()].toString()
            } else {
                val number: String = "〇一二三四五六七八九十"[minutes2.toString()[1].toString().toInt()].toString()
                val ones: String = if (number == "〇") "" else number
                minuteChinese =
                    "〇一二三四五六七八九十"[minutes2.toString()[0].toString().toInt()].toString() + "十" + ones
            }
            // Hour readings are built exactly as in the digital branch, but from the hour that may
            // have moved forward.
            if (hours2 < 11) {
                hourPinyin = if (ApplicationController.instance.preferences().writingMode == 0)
                    Utils.japaneseNumerals()[hours2] as String
                else
                    Utils.romajiNumerals()[hours2] as String
            } else if (ApplicationController.instance.preferences().writingMode == 0) {
                hourPinyin = "${Utils.japaneseNumerals()[10]} ${Utils.japaneseNumerals()[hours2.toString()[1].toString().toInt()]}"
            } else {
                hourPinyin = "${Utils.romajiNumerals()[10]} ${Utils.romajiNumerals()[hours2.toString()[1].toString().toInt()]}"
            }
            // Same よ, しち and く rewrites as the digital hour reading.
            hourPinyin = hourPinyin.replace(" ", "")
            if (ApplicationController.instance.preferences().writingMode == 0) {
                hourPinyin =
                    hourPinyin.replace("よん", "よ").replace("なな", "しち").replace("きゅう", "く")
            } else hourPinyin =
                hourPinyin.replace("yon", "yo").replace("nana", "shichi").replace("kyuu", "ku")
            if (minutes2 < 11) {
                minutePinyin =
                    if (minutes2 < 10) {
                        if (ApplicationController.instance.preferences().writingMode == 0) Utils.japaneseNumerals()[minutes2] as String else Utils.romajiNumerals()[minutes2] as String
                    } else {
                        if (ApplicationController.instance.preferences().writingMode == 0) Utils.japaneseNumerals()[minutes2] as String else Utils.romajiNumerals()[minutes2] as String
                    }
            } else if (minutes2 < 20) {
                minutePinyin = if (ApplicationController.instance.preferences().writingMode == 0) {
                    "${Utils.japaneseNumerals()[10]} ${Utils.japaneseNumerals()[minutes2.toString()[1].toString().toInt()]}"
                } else {
                    "${Utils.romajiNumerals()[10]} ${Utils.romajiNumerals()[minutes2.toString()[1].toString().toInt()]}"
                }
            } else if (ApplicationController.instance.preferences().writingMode == 0) {
                val ones = Utils.japaneseNumerals()[minutes2.toString()[1].toString().toInt()] as String
                val onesReading = if (ones == "ゼロ") "" else ones
                minutePinyin =
                    "${Utils.japaneseNumerals()[minutes2.toString()[0].toString().toInt()]} ${Utils.japaneseNumerals()[10]} $onesReading"
            } else {
                val ones = Utils.romajiNumerals()[minutes2.toString()[1].toString().toInt()] as String
                val onesReading = if (ones == "ゼロ") "" else ones
                minutePinyin =
                    "${Utils.romajiNumerals()[minutes2.toString()[0].toString().toInt()]} ${Utils.romajiNumerals()[10]} $onesReading"
            }
            // Same ふん or fun suffix and sound changes as the digital minute reading.
            minutePinyin = minutePinyin.replace(" ", "")
            if (ApplicationController.instance.preferences().writingMode == 0) minutePinyin = minutePinyin.plus("ふん")
                .replace("じゅうふん", "じゅっぷん")
                .replace("いちふん", "いっぷん")
                .replace("ろくふん", "ろっぷん")
                .replace("はちふん", "はっぷん")
                .replace("さんふん", "さんぷん")
                .replace("よんふん", "よんぷん")
            else minutePinyin = minutePinyin.plus("fun")
                .replace("juufun", "juppun")
                .replace("ichifun", "ippun")
                .replace("rokufun", "roppun")
                .replace("hachifun", "happun")
                .replace("sanfun", "sanpun")
                .replace("yonfun", "yonpun")
            // minutes2 can equal 30 only when minutes is exactly 30, since the count-down leaves
            // at most 29; the half hour is then shown as 半 / はん or han instead of a minute count.
            if (minutes2 == 30) {
                minuteChinese = "半"
                minutePinyin = if (ApplicationController.instance.preferences().writingMode == 0) "はん" else "han"
            }

            // Up to the half hour a red (すぎ) is shown after the minutes, except for the 半 reading,
            // which gets no suffix; past it a red 前 and まえ or mae follow, and 前 also joins the
            // spoken text.
            if (minutes < 31) {
                if (minuteChinese != "半") {
                    zen2 = openZenColor + "(すぎ)</font>"
                    zen = if (ApplicationController.instance.preferences().writingMode == 0) "(すぎ)" else "(sugi)"
                } else {
                    zen2 = ""
                    zen = ""
                }
            } else {
                zen2 = openZenColor + "前</font>"
                zen = if (ApplicationController.instance.preferences().writingMode == 0) "まえ" else "mae"
                beforeAfterAudio = "前"
            }
            // The second pair starts hidden on every analog call; only the on-the-hour branch for
            // 0 and 12 can make it visible again.
            textViewChineseTimeAnalog2?.visibility = View.GONE
            textViewPinyinTimeAnalog2?.visibility = View.GONE
            // A time with minutes that are not the half hour is hour, 時, minutes and 分 followed by
            // すぎ or 前; collapsing double spaces tidies the gap left when zen is empty.
            if (minutes2 > 0) {
                if (minutes2 != 30) {
                    val chineseText: String =
                        hourChinese + "時" + openMinuteColor + minuteChinese + "分" + zen2 + "</font>"
                    val pinyinText: String = if (ApplicationController.instance.preferences().writingMode == 0) {
                        hourPinyin.trim() + "じ " + minutePinyin.trim() + "  " + zen
                    } else {
                        hourPinyin.trim() + "ji " + minutePinyin.trim() + "  " + zen
                    }
                    // The analog line starts with the coloured 午前 or 午後: 14:45 shows 午後 and then
                    // 三時十五分前, while 9:10 shows 午前 and then 九時十分(すぎ).
                    textViewChineseTimeAnalog1?.text = Utils.fromHtml(
                        openHourColor + hour + "</font>" + chineseText.replace("  ", " ")
                    )
                    textViewPinyinTimeAnalog1?.text = Utils.fromHtml(
                        dayTime + " " + pinyinText.replace("  ", " ")
                    )
                    textViewChineseTimeAnalog1?.setOnClickListener {
                        if (ApplicationController.instance.textToSpeechReady) {
                            ApplicationController.instance.textToSpeech?.speak(
                                hourChinese + "時" + minuteChinese + "分" + beforeAfterAudio,
                                TextToSpeech.QUEUE_FLUSH, null, ""
                            )
                        }
                    }
                    // Past the half hour the second pair also receives the same time and a
                    // listener, but both views are set to GONE again right after, so they stay
                    // hidden.
                    if (minutes > 30) {
                        val chineseText2: String =
                            hourChinese + "時" + openMinuteColor + minuteChinese + "分</font>" + zen2
                        val pinyinText2: String = if (ApplicationController.instance.preferences().writingMode == 0) {
                            " " + hourPinyin.trim() + "じ " + minutePinyin.trim() + "  " + zen + " "
                        } else {
                            hourPinyin.trim() + "ji " + minutePinyin.trim() + "  " + zen
                        }
                        textViewChineseTimeAnalog2?.text = Utils.fromHtml(
                            openHourColor + hour + "</font>" + chineseText2.replace("  ", " ")
                        )
                        textViewPinyinTimeAnalog2?.text = Utils.fromHtml(
                            dayTime + " " + pinyinText2.replace("  ", " ")
                        )

                        textViewChineseTimeAnalog2?.visibility = View.GONE
                        textViewPinyinTimeAnalog2?.visibility = View.GONE
                        textViewChineseTimeAnalog2?.setOnClickListener {
                            if (ApplicationController.instance.textToSpeechReady) {
                                ApplicationController.instance.textToSpeech?.speak(
                                    hourChinese + "時" + minuteChinese + "分" + beforeAfterAudio,
                                    TextToSpeech.QUEUE_FLUSH, null, ""
                                )
                            }
                        }
                    }
                } else {
                    // The half-hour line has no 分, because 半 already names the minutes: 14:30
                    // reads 午後二時半.
                    val chineseText: String =
                        hourChinese + "時" + openMinuteColor + minuteChinese + "</font>" + zen2
                    val pinyinText: String = if (ApplicationController.instance.preferences().writingMode == 0) {
                        hourPinyin.trim() + "じ " + minutePinyin.trim() + " " + zen
                    } else {
                        hourPinyin.trim() + "ji " + minutePinyin.trim() + " " + zen
                    }
                    textViewChineseTimeAnalog1?.text = Utils.fromHtml(
                        openHourColor + hour + "</font>" + chineseText.replace("  ", " ")
                    )
                    textViewPinyinTimeAnalog1?.text = Utils.fromHtml(
                        dayTime + " " + pinyinText.replace("  ", " ")
                    )
                    textViewChineseTimeAnalog1?.setOnClickListener {
                        if (ApplicationController.instance.textToSpeechReady) {
                            ApplicationController.instance.textToSpeech?.speak(
                                hourChinese + "時" + minuteChinese + beforeAfterAudio,
                                TextToSpeech.QUEUE_FLUSH, null, ""
                            )
                        }
                    }
                    if (minutes > 30) {
                        val chineseText2: String =
                            hourChinese + "時" + openMinuteColor + minuteChinese + "</font>" + zen2
                        val pinyinText2: String = if (ApplicationController.instance.preferences().writingMode == 0) {
                            hourPinyin.trim() + "じ " + minutePinyin.trim() + " " + zen
                        } else {
                            hourPinyin.trim() + "ji " + minutePinyin.trim() + " " + zen
                        }
                        textViewChineseTimeAnalog2?.text = Utils.fromHtml(
                            openHourColor + hour + "</font>" + chineseText2.replace("  ", " ")
                        )
                        textViewPinyinTimeAnalog2?.text = Utils.fromHtml(
                            dayTime + " " + pinyinText2.replace("  ", " ")
                        )
                        textViewChineseTimeAnalog2?.setOnClickListener {
                            if (ApplicationController.instance.textToSpeechReady) {
                                ApplicationController.instance.textToSpeech?.speak(
                                    hourChinese + "時" + minuteChinese + beforeAfterAudio,
                                    TextToSpeech.QUEUE_FLUSH, null, ""
                                )
                            }
                        }
                        textViewChineseTimeAnalog2?.visibility = View.GONE
                        textViewPinyinTimeAnalog2?.visibility = View.GONE
                    }
                }
            } else {
                // On the hour the line is 午前 or 午後, the hour and 時, and the speech includes the 午前
                // or 午後 kanji, unlike the other analog speech.
                textViewChineseTimeAnalog1?.text = Utils.fromHtml(
                    openHourColor + hour + "</font>" + hourChinese + "時"
                )
                if (ApplicationController.instance.preferences().writingMode == 0) textViewPinyinTimeAnalog1?.text = Utils.fromHtml(
                    dayTime + " " + hourPinyin.trim() + "じ"
                ) else textViewPinyinTimeAnalog1?.text = Utils.fromHtml(
                    dayTime + " " + hourPinyin.trim() + "ji"
                )
                textViewChineseTimeAnalog1?.setOnClickListener {
                    if (ApplicationController.instance.textToSpeechReady) {
                        ApplicationController.instance.textToSpeech?.speak(
                            hour + hourChinese + "時", TextToSpeech.QUEUE_FLUSH, null, ""
                        )
                    }
                }

                // Only 0:00 and 12:00 fill and show the second pair: 12:00 adds 正午 with its
                // reading, and 0:00 adds 〇時; any other full hour leaves the second pair hidden.
                if (hours != 0) {
                    if (hours2 == 12) {
                        zen = if (ApplicationController.instance.preferences().writingMode == 0) "しょうご" else "shoogo"
                        textViewChineseTimeAnalog2?.text = Utils.fromHtml(
                            "正午".replace("  ", " ")
                        )
                        textViewPinyinTimeAnalog2?.text = Utils.fromHtml(
                            zen.replace("  ", " ")
                        )
                        textViewChineseTimeAnalog2?.setOnClickListener {
                            if (ApplicationController.instance.textToSpeechReady) {
                                ApplicationController.instance.textToSpeech?.speak(
                                    "正午", TextToSpeech.QUEUE_FLUSH, null, ""
                                )
                            }
                        }
                        textViewChineseTimeAnalog2?.visibility = View.VISIBLE
                        textViewPinyinTimeAnalog2?.visibility = View.VISIBLE
                    }
                } else {
                    // hours is the original 24-hour value here, so this branch runs only for
                    // midnight, while hours2 has already been folded to 12.
                    zen = if (ApplicationController.instance.preferences().writingMode == 0) "レイじ" else "reeji"
                    textViewChineseTimeAnalog2?.text = Utils.fromHtml(
                        "〇時".replace("  ", " ")
                    )
                    textViewPinyinTimeAnalog2?.text = Utils.fromHtml(
                        zen.replace("  ", " ")
                    )
                    textViewChineseTimeAnalog2?.setOnClickListener {
                        if (ApplicationController.instance.textToSpeechReady) {
                            ApplicationController.instance.textToSpeech?.speak(
                                "〇時", TextToSpeech.QUEUE_FLUSH, null, ""
                            )
                        }
                    }
                    textViewChineseTimeAnalog2?.visibility = View.VISIBLE
                    textViewPinyinTimeAnalog2?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Redraws everything from the hours and minutes fields: the title readings for the current
     * writingMode, the scroll position, the clock hands, the HH:MM text and both readings.
     * Rewriting the titles on each call is what lets a writingMode change from showParameters take
     * effect.
     */
    @SuppressLint("SetTextI18n")
    private fun setTime() {
        val textViewChineseTitle: TextView? = currentView?.findViewById(R.id.tvChineseTitle)
        // The title speaks its own current text; a null text is spoken as an empty string.
        textViewChineseTitle?.setOnClickListener {
            if (ApplicationController.instance.textToSpeechReady) {
                ApplicationController.instance.textToSpeech?.speak(
                    textViewChineseTitle?.text?.toString() ?: "", TextToSpeech.QUEUE_FLUSH, null, ""
                )
            }
        }

        val textViewReadingTitle: TextView? = currentView?.findViewById(2131363694)
        // writingMode 0 shows the question and header in kana, any other mode in romaji.
        if (ApplicationController.instance.preferences().writingMode == 0) textViewReadingTitle?.text =
            "いまなんじですか" else textViewReadingTitle?.text = "ima nanji desu ka"
        val textViewHeader: TextView? = currentView?.findViewById(R.id.tvHeader)
        if (ApplicationController.instance.preferences().writingMode == 0) textViewHeader?.text =
            "いま ~ (です)" else textViewHeader?.text = "ima ~ (desu)"
        // Scrolls back to the top on every redraw, including each picker step.
        scrollView?.scrollTo(0, 0)
        analogClock?.let { clock ->
            // Hand angles are derived from the elapsed milliseconds of the shown time
            val minuteMillis: Long = minutes * 60000L
            val seconds = 0L
            val millis = 0L
            val secondMillis: Long = 1000L * seconds
            // The factors turn milliseconds into degrees: 0.0001 per ms gives 360 for a 60-minute
            // hour, 0.006 per ms gives 360 for a minute, and 8.3e-06 gives about 358.6 for 12
            // hours. At 14:45 the minute hand turns 2,700,000 × 0.0001 = 270 degrees and the hour
            // hand about 440.7, one full turn plus roughly 80.7. Seconds and millis are fixed at
            // 0, so the second hand always stays at 0 degrees.
            clock.hourHand.setRotation((hours * 3600000L + minuteMillis + secondMillis + millis) * 8.3e-06f)
            clock.minuteHand.setRotation((minuteMillis + secondMillis + millis) * 0.0001f)
            clock.secondHand.setRotation((secondMillis + millis) * 0.006f)
        }

        // Zero padding keeps two digits per part: 9:05 is written 09:05 and 14:45 stays 14:45.
        val zen: String = if (hours < 10) "0" else ""
        val zen2: String = if (minutes < 10) "0" else ""
        textViewTime?.text = zen + hours + ":" + zen2 + minutes

        // Each call writes its own set of views, so both are needed to refresh the analog and
        // digital readings.
        setChineseTime(hours, minutes, true)
        setChineseTime(hours, minutes, false)
    }

    /**
     * Reads the device clock through Calendar (the locale argument does not change the hour),
     * stores the 24-hour hour and the minute, moves both pickers to match, then redraws through
     * setTime.
     */
    fun setTimeNow() {
        val timeNow: Calendar = Calendar.getInstance(Locale.ENGLISH)
        hours = timeNow[Calendar.HOUR_OF_DAY]
        hourPicker?.setValue(hours)
        minutes = timeNow[Calendar.MINUTE]
        minutePicker?.setValue(minutes)
        setTime()
    }

    /**
     * Builds the fixed list of 22 phrases, each with kanji, a kana reading and a translation from
     * string resources. The 時 and 分 translations are lowercased with Locale.ROOT, and the two
     * closing questions share the WhatTimeLabel translation. onCreateView calls it before posting
     * the layout block, so the list is ready when setVocabulary renders it.
     */
    private fun setData() {
        timeVocabulary = listOf(Phrase(
            "今",
            "いま",
            Utils.getStringRes(
                context,
                R.string.ImaItem
            ), null
        ),Phrase(
            "朝",
            "あさ",
            Utils.getStringRes(
                context,
                R.string.Asaitem
            ), null
        ),
            Phrase(
                "正午",
                "しょうご",
                Utils.getStringRes(
                    context,
                    R.string.Shogoitem
                ), null
            ),
            Phrase(
                "午後",
                "ごご",
                Utils.getStringRes(
                    context,
                    R.string.G_Gitem
                ), null
            ),
            Phrase(
                "晩",
                "ばん",
                Utils.getStringRes(
                    context,
                    R.string.Banitem
                ), null
            ),
            Phrase(
                "夜",
                "よる",
                Utils.getStringRes(
                    context,
                    R.string.Yoruitem
                ), null
            ),
            Phrase(
                "半",
                "はん",
                Utils.getStringRes(
                    context,
                    R.string.Hanitem
                ), null
            ),
            Phrase(
                "すぎ",
                "すぎ",
                Utils.getStringRes(
                    context,
                    R.string.Sugiitem
                ), null
            ),
            Phrase(
                "前",
                "まえ",
                Utils.getStringRes(
                    context,
                    R.string.Maeitem
                ), null
            ),
            Phrase(
                "時",
                "じ",
                Utils.getStringRes(
                    context,
                    R.string.Hourslabel
                ).lowercase(Locale.ROOT), null
            ),
            Phrase(
                "一時",
                "いちじ",
                Utils.getStringRes(
                    context,
                    R.string.OneHourLabel
                ), null
            ),
            Phrase(
                "二時半",
                "にじはん",
                Utils.getStringRes(
                    context,
                    R.string.TwoHourHalfnLabel
                ), null
            ),
            Phrase(
                "分",
                "ふん",
                Utils.getStringRes(
                    context,
                    R.string.Minutes
                ).lowercase(Locale.ROOT), null
            ),
            Phrase(
                "二分",
                "にふん",
                Utils.getStringRes(
                    context,
                    R.string.TwoMinots
                ), null
            ),
            Phrase(
                "一分半",
                "いっぷんはん",
                Utils.getStringRes(
                    context,
                    R.string.OneMinuteHalfLabel
                ), null
            ),
            Phrase(
                "半分",
                "はんぷん",
                Utils.getStringRes(
                    context,
                    R.string.HalfMinuteLabel
                ), null
            ),
            Phrase(
                "秒",
                "びょう",
                Utils.getStringRes(
                    context,
                    R.string.SecondsLabel
                ), null
            ),
            Phrase(
                "三秒",
                "さんびょう",
                Utils.getStringRes(context, R.string.Three_SecondsLabel
                ), null
            ),
            Phrase(
                "四秒半",
                "よんびょうはん",
                Utils.getStringRes(
                    context,
                    R.string.FourSecondHalfnLabel
                ), null
            ),
            Phrase(
                "半秒",
                "はんびょう",
                Utils.getStringRes(
                    context,
                    R.string.HalfLabel
                ), null
            ),
            Phrase("今何時ですか。",
                "いま なんじ です か。",
                Utils.getStringRes(
                    context,
                    R.string.WhatTimeLabel
                ), null
            ),
            Phrase(
                "今何時？",
                "いま なんじ？",
                Utils.getStringRes(
                    context,
                    R.string.WhatTimeLabel
                ), null
            )
        )
    }

    /**
     * Appends one vertical row per phrase to layoutVocabulary: the kanji in a large custom font,
     * then the reading coloured, a dash and the translation. It returns without doing anything
     * when the fragment has no context. Nothing is cleared first, so each call adds another full
     * set of rows.
     */
    @SuppressLint("SetTextI18n")
    private fun setVocabulary() {
        val context = context ?: return
        // One dp in pixels, used as the height of each divider.
        val size: Int = Utils.dpToPx(context, 1f).toInt()
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            size
        )
        // One LayoutParams object is shared by every row, so a change to it would affect all of
        // them.
        val vocabularyParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        vocabularyParams.setMargins(
            Utils.dpToPx(context, 20f).toInt(),
            Utils.dpToPx(context, 5f).toInt(),
            Utils.dpToPx(context, 10f).toInt(),
            Utils.dpToPx(context, 5f).toInt()
        )
        vocabularyParams.gravity = Gravity.CENTER_VERTICAL
        val textViewParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textViewParams.gravity = Gravity.START
        // A 1 dp divider goes before each row except the first entry.
        for (v in timeVocabulary) {
            if (v != timeVocabulary.first()) {
                val viewSeparator = View(context)
                viewSeparator.layoutParams = params
                viewSeparator.setBackgroundResource(R.drawable.recyclerview_divider_standard)
                layoutVocabulary?.addView(viewSeparator)
            }

            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.layoutParams = vocabularyParams
            // Tapping a row passes the phrase's kanji to showChineseDetails.
            layout.setOnClickListener { showChineseDetails(v.japanese) }

            val viewChinese = TextView(context)
            viewChinese.text = v.japanese
            viewChinese.setTextColor(
                Utils.getColorInt(
                    context,
                    R.color.standard_300
                )
            )
            viewChinese.typeface = ResourcesCompat.getFont(context, R.font.mashanzheng_regular)
            viewChinese.setTextSize(26f)
            viewChinese.layoutParams = textViewParams
            layout.addView(viewChinese)

            // The script is chosen when the rows are built; showParameters only calls setTime, so
            // later writingMode changes leave existing rows in their old script.
            val writingMode: Int = ApplicationController.instance.preferences().writingMode
            var japanese: String = v.reading
            // Any mode other than 0 passes the kana through KanaConverter(4).convert with true as
            // its second argument.
            if (writingMode != 0) {
                japanese = KanaConverter(4).convert(japanese, true)
            }
            val viewOtherScript = TextView(context)
            val readingColor: String = Utils.getColorHex(context, R.color.green_800)
            val translationColor: String = Utils.getColorHex(context, 2131099946)
            // The reading and the dash get their own colours, while the translation takes the
            // view's standard_800 text colour.
            viewOtherScript.text = Utils.fromHtml(
                "<font color='" + readingColor + "'>" + japanese + "</font> <font color='" +
                        translationColor + "'>—</font> " + v.translation
            )
            viewOtherScript.setTextColor(
                Utils.getColorInt(
                    context,
                    R.color.standard_800
                )
            )
            viewOtherScript.setTextSize(16f)
            viewOtherScript.layoutParams = textViewParams
            layout.addView(viewOtherScript)

            layoutVocabulary?.addView(layout)
        }
    }

    /**
     * Shows one checkbox whose state is writingMode == 1; toggling it stores 1 or 0 and saves the
     * preferences. The closing callback redraws through setTime only when a change happened, which
     * the captured parameterChanged flag records.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showParameters() {
        val labels: Array<String> = arrayOf(Utils.getStringRes(context, R.string.Locale))
        val checks: BooleanArray = booleanArrayOf(ApplicationController.instance.preferences().writingMode == 1)
        var parameterChanged: Boolean = false

        // When no activity was stored (the isDetails case), MainActivity.instance is used and must
        // not be null, or !! throws.
        OptionDialog().showWithCheckType(
            activity ?: MainActivity.instance!!,
            R.drawable.ic_ambil,
            Utils.getStringRes(context, R.string.Parameters),
            labels.toList(),
            1,
            checks.toList(),
            { index: Int, checked: Boolean ->
                if (index == 0) {
                    ApplicationController.instance.preferences().writingMode =
                        if (checked) 1 else 0
                }
                // Preferences are saved for any index reported by the dialog, though only index 0
                // changes a value.
                ApplicationController.instance.preferences().save()
                parameterChanged = true
            }
        ) {
            if (parameterChanged) setTime()
        }
    }

    /**
     * Runs only when setHasOptionsMenu(true) was called, that is when isDetails is false; the
     * study-list items are added after the toolbar menu is inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.activity_toolbar, menu)
        StudyListFactory.addItems(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Inflates and binds the layout, sets up the toolbar for the chosen mode, applies card
     * elevations and margins, builds tabs and data, then posts the rest until the view has a
     * measured width.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        referenceType = arguments?.getSerializable("type") as? StudyCategory ?: StudyCategory.Time
        val view: View = layoutInflater.inflate(R.layout.content_reference_time, viewGroup, false)
        currentView = view
        // Kept invisible until the posted block has set the time and then sets alpha back to 1, so
        // the half-built screen is not shown.
        currentView?.alpha = 0f
        toolbar = view.findViewById(R.id.toolbar)
        if (!isDetails) {
            // requireActivity throws if the fragment is not attached, and the cast fails if the
            // host is not a CustomActivity.
            val customActivity = requireActivity() as CustomActivity
            activity = customActivity
            customActivity.setSupportActionBar(toolbar)
            activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity?.setTitle(Utils.getStringRes(context, R.string.Time))
            toolbar.setTitle(Utils.getStringRes(context, R.string.Time))
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            setHasOptionsMenu(true)
        } else {
            // In details mode there is no back arrow, and the now item is the only menu item that
            // gets a listener.
            toolbar.setNavigationIcon(null)
            toolbar.setTitle(Utils.getStringRes(context, R.string.Time))
            toolbar.inflateMenu(R.menu.activity_toolbar)
            val menu: Menu? = toolbar.menu
            val menuNow: MenuItem? = menu?.findItem(R.id.menuNow)
            menuNow?.setOnMenuItemClickListener {
                setTimeNow()
                true
            }
        }

        cardViewAnalogTime = currentView?.findViewById(R.id.cardViewAnalogTime)
        // Cards get elevation 14 on large screens and 7 otherwise; !! throws a
        // NullPointerException if the layout lacks one of these cards.
        ViewCompat.setElevation(cardViewAnalogTime!!, if (Utils.isLargeScreen(context)) 14f else 7f)
        cardViewDigitalTime = currentView?.findViewById(R.id.cardViewDigitalTime)
        ViewCompat.setElevation(cardViewDigitalTime!!, if (Utils.isLargeScreen(context)) 14f else 7f)
        scrollView = currentView?.findViewById(R.id.nestedScrollView)
        layoutTime = currentView?.findViewById(R.id.layoutTime)
        layoutAnalogClock = currentView?.findViewById(R.id.layoutAnalogClock)
        cardViewAnalogClock = currentView?.findViewById(R.id.cardViewAnalogClock)
        ViewCompat.setElevation(cardViewAnalogClock!!, if (Utils.isLargeScreen(context)) 14f else 7f)
        analogClock = currentView?.findViewById(R.id.analogClockView)
        cardViewDigitalClock = currentView?.findViewById(R.id.cardViewClockDigital)
        ViewCompat.setElevation(cardViewDigitalClock!!, if (Utils.isLargeScreen(context)) 14f else 7f)
        textViewTime = currentView?.findViewById(R.id.tv_time)
        textViewChineseTimeAnalog1 = currentView?.findViewById(R.id.tvChineseTimeAnalog1)
        textViewPinyinTimeAnalog1 = currentView?.findViewById(R.id.tvPinyinAnalog1)
        textViewChineseTimeAnalog2 = currentView?.findViewById(R.id.tvChineseTimeAnalog2)
        textViewPinyinTimeAnalog2 = currentView?.findViewById(R.id.tvPinyinAnalog2)
        textViewChineseTimeDigital = currentView?.findViewById(R.id.tvChineseTimeDigital)
        textViewPinyinTimeDigital = currentView?.findViewById(R.id.tvPinyinDigital)
        cardViewVocabulary = currentView?.findViewById(R.id.cardViewVocabulary)
        ViewCompat.setElevation(cardViewVocabulary!!, if (Utils.isLargeScreen(context)) 14f else 7f)
        layoutVocabulary = currentView?.findViewById(R.id.layoutVocabulary)

        cardViewMenu = currentView?.findViewById(R.id.cardViewMenu)
        val cardViewMenuLayoutParams: LinearLayout.LayoutParams? =
            cardViewMenu?.layoutParams as? LinearLayout.LayoutParams
        // On tablets the menu card keeps an elevation and 10 dp side and bottom margins; elsewhere
        // it runs edge to edge with square corners.
        if (Utils.isTablet()) {
            ViewCompat.setElevation(cardViewMenu!!, if (Utils.isLargeScreen(context)) 14f else 7f)
            cardViewMenuLayoutParams?.setMargins(
                Utils.dpToPx(requireContext(), 10f).toInt(),
                0,
                Utils.dpToPx(requireContext(), 10f).toInt(),
                Utils.dpToPx(requireContext(), 10f).toInt()
            )
        } else {
            cardViewMenuLayoutParams?.setMargins(0, 0, 0, 0)
            cardViewMenu?.radius = 0f
        }
        hourPicker = currentView?.findViewById(R.id.hour_picker)
        minutePicker = currentView?.findViewById(R.id.minute_picker)
        progressBar = currentView!!.findViewById(R.id.progress_bar)
        setTabLayout()
        // The phrase list must exist before the posted block calls setVocabulary.
        setData()
        // Posting waits until the view has been laid out, so its width is known: a 1080 px phone
        // gives a 360 px square clock and a 1600 px tablet an 800 px one. The card radius is set
        // to that same width.
        currentView?.post {
            val layoutAnalogWidth: Int =
                if (Utils.isTablet()) currentView!!.width / 2 else currentView!!.width / 3
            layoutAnalogClock?.layoutParams?.width = layoutAnalogWidth
            layoutAnalogClock?.layoutParams?.height = layoutAnalogWidth
            cardViewAnalogClock?.radius = layoutAnalogWidth.toFloat()
            setTimeNow()
            progressBar.visibility = View.GONE
            // Each picker step stores the new hour and redraws the whole screen through setTime.
            hourPicker?.setValueChangedListener { value, _ ->
                hours = value
                setTime()
            }
            // The hour picker wraps around between 0 and 23
            hourPicker?.setLimitExceededListener { _, exceededValue ->
                if (exceededValue == 24) hourPicker?.setValue(0)
                else if (exceededValue < 0) hourPicker?.setValue(23)
            }
            minutePicker?.setValueChangedListener { value, _ ->
                minutes = value
                setTime()
            }
            // The minute picker wraps around between 0 and 59
            minutePicker?.setLimitExceededListener { _, exceededValue ->
                if (exceededValue == 60) minutePicker?.setValue(0)
                else if (exceededValue < 0) minutePicker?.setValue(59)
            }
            currentView?.alpha = 1f
            // Rows are added after the content is made visible, and only from here on the
            // onCreateView path.
            setVocabulary()
        }
        return view
    }

    /**
     * Adds two tabs titled from the RusTab and JpnTab strings and selects the first. The listener
     * assigned to the inherited tabSelectedListener has empty callbacks, so switching tabs changes
     * nothing on this screen.
     */
    private fun setTabLayout() {
        tabLayout = currentView?.findViewById(R.id.tabLayout)
        val firstTab: TabLayout.Tab? = tabLayout?.newTab()
        tabLayout?.addTab(firstTab!!)
        firstTab?.setText(Utils.getStringRes(context, R.string.RusTab))
        val twoTab: TabLayout.Tab? = tabLayout?.newTab()
        tabLayout?.addTab(twoTab!!)
        twoTab?.setText(
            Utils.getStringRes(
                context,
                R.string.JpnTab
            )
        )

        tabLayout?.let { it.selectTab(it.getTabAt(0)) }
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }

        tabLayout?.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * now resets to the device time and settings opens the writingMode dialog; true is returned
     * for every item, including ones it does not handle.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.menuNow)
            setTimeNow()
        else if (menuItem.itemId == R.id.action_settings)
            showParameters()

        return true
    }

    companion object {
        /**
         * Speaks only when the shared engine reports ready; QUEUE_FLUSH drops anything still
         * queued, and the utterance id is an empty string.
         */
        private fun speak(text: String) {
            if (ApplicationController.instance.textToSpeechReady) {
                ApplicationController.instance.textToSpeech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "")
            }
        }

        /**
         * Speaks the view's current text, with an empty string when the text is null.
         */
        @JvmStatic
        fun speakTextView(textView: TextView, view: View) = speak(textView.text?.toString() ?: "")

        /** Midnight is read 〇時 on the analog clock. */
        @JvmStatic
        fun playZeroHourSpeech(view: View) = speak("〇時")

        /** Noon is read 正午 on the analog clock. */
        @JvmStatic
        fun playNoonSpeech(view: View) = speak("正午")

        /** A digital time on the hour: the hour and 時. */
        @JvmStatic
        fun speakHourOnClick(hour: Ref.ObjectRef<*>, view: View) = speak("${hour.element}時")

        /** A digital time: the hour with 時 and the minutes with 分. */
        @JvmStatic
        fun speakFullTime(hour: Ref.ObjectRef<*>, minute: Ref.ObjectRef<*>, view: View) = speak("${hour.element}時${minute.element}分")

        /** An analog time on the hour: the part of the day (午前 or 午後), the hour and 時. */
        @JvmStatic
        fun speakMomentAndHour(moment: String, hour: Ref.ObjectRef<*>, view: View) = speak("$moment${hour.element}時")

        /** An analog time with its minutes and 分, then 前 or 過ぎ. */
        @JvmStatic
        fun speakTimeWithFenOnClick(hour: Ref.ObjectRef<*>, minute: Ref.ObjectRef<*>, suffix: String, view: View) = speak("${hour.element}時${minute.element}分$suffix")

        /**
         * Builds the same text as speakTimeWithFenOnClick: hour, 時, minute, 分, then the suffix, so
         * 三, 十五 and 前 are spoken as 三時十五分前.
         */
        @JvmStatic
        fun speakTimeWithFen(hour: Ref.ObjectRef<*>, minute: Ref.ObjectRef<*>, suffix: String, view: View) = speak("${hour.element}時${minute.element}分$suffix")

        /** An analog time whose minute word carries its own ending, such as 半, then 前 or 過ぎ. */
        @JvmStatic
        fun speakTimeWithSuffix(hour: Ref.ObjectRef<*>, minute: Ref.ObjectRef<*>, suffix: String, view: View) = speak("${hour.element}時${minute.element}$suffix")

        /**
         * Builds the same text as speakTimeWithSuffix, with no 分 between the minute and the
         * suffix: 二, 半 and an empty suffix give 二時半.
         */
        @JvmStatic
        fun speakTimeWithAudio(hour: Ref.ObjectRef<*>, minute: Ref.ObjectRef<*>, suffix: String, view: View) = speak("${hour.element}時${minute.element}$suffix")

        /**
         * Does nothing when the fragment's activity field is null, as it is in details mode.
         */
        @JvmStatic
        fun onNavigateBackClicked(fragment: ReferenceTimeFragment, view: View) {
            fragment.activity?.onBackPressed()
        }

        /**
         * Resets the shown time to the device clock and returns true to mark the item as handled.
         */
        @JvmStatic
        fun onMenuNowClicked(fragment: ReferenceTimeFragment, item: MenuItem): Boolean {
            fragment.setTimeNow()
            return true
        }

        @JvmStatic
        fun onVocabularyClicked(fragment: ReferenceTimeFragment, phrase: Phrase, view: View) {
            // Same action as tapping a row that setVocabulary built.
            fragment.showChineseDetails(phrase.japanese)
        }

        @JvmStatic
        fun onHourPicked(fragment: ReferenceTimeFragment, value: Int, action: ActionEnum) {
            // Same effect as the inline hour listener in onCreateView: store the value, then
            // redraw through setTime.
            fragment.hours = value
            fragment.setTime()
        }

        @JvmStatic
        fun onMinutePicked(fragment: ReferenceTimeFragment, value: Int, action: ActionEnum) {
            // Same effect as the inline minute listener: store the value, then redraw through
            // setTime.
            fragment.minutes = value
            fragment.setTime()
        }

        /** The hour picker wraps around between 0 and 23. */
        @JvmStatic
        fun onHourLimitExceeded(fragment: ReferenceTimeFragment, limit: Int, exceededValue: Int) {
            // Only 24 and negative values are handled; any other exceeded value leaves the picker
            // as it is.
            if (exceededValue == 24) fragment.hourPicker?.setValue(0)
            else if (exceededValue < 0) fragment.hourPicker?.setValue(23)
        }

        /** The minute picker wraps around between 0 and 59. */
        @JvmStatic
        fun onMinuteLimitExceeded(fragment: ReferenceTimeFragment, limit: Int, exceededValue: Int) {
            // Only 60 and negative values are handled; any other exceeded value leaves the picker
            // as it is.
            if (exceededValue == 60) fragment.minutePicker?.setValue(0)
            else if (exceededValue < 0) fragment.minutePicker?.setValue(59)
        }

        /**
         * Once the view has its width: the clock is made square, half the width on tablets and a
         * third on phones, the current time is shown, the pickers are wired and the words added.
         */
        @JvmStatic
        fun initLayout(fragment: ReferenceTimeFragment) {
            // Returns early when the fragment has no view; before the first layout the width is 0,
            // which would give a clock of size 0.
            val view = fragment.currentView ?: return
            val layoutAnalogWidth: Int = if (Utils.isTablet()) view.width / 2 else view.width / 3
            fragment.layoutAnalogClock?.layoutParams?.width = layoutAnalogWidth
            fragment.layoutAnalogClock?.layoutParams?.height = layoutAnalogWidth
            fragment.cardViewAnalogClock?.radius = layoutAnalogWidth.toFloat()
            // The listeners are attached only after setTimeNow has moved the pickers to the device
            // time.
            fragment.setTimeNow()
            fragment.progressBar.visibility = View.GONE
            fragment.hourPicker?.setValueChangedListener { value, action -> onHourPicked(fragment, value, action) }
            fragment.hourPicker?.setLimitExceededListener { limit, value -> onHourLimitExceeded(fragment, limit, value) }
            fragment.minutePicker?.setValueChangedListener { value, action -> onMinutePicked(fragment, value, action) }
            fragment.minutePicker?.setLimitExceededListener { limit, value -> onMinuteLimitExceeded(fragment, limit, value) }
            view.alpha = 1f
            // Appends rows again, so calling this as well as the posted block in onCreateView
            // would list every phrase twice.
            fragment.setVocabulary()
        }
    }
}
