/*
 * Gathers the app's shared static helpers in one companion object, so Java and Kotlin callers use
 * the same code. Most public names are thin aliases that forward to a single implementation per
 * concern. A null Context falls back to the application, and settings are read from
 * ApplicationController.instance.preferences. Study progress moves between the DRAWING_STUDY table
 * and WordEntry objects through one name-driven column mapper, fillStudy. A study left midway is
 * kept in per-list text files under filesDir, and streaks are rebuilt on each call from
 * DRAWING_HISTORY_DAY.
 */
package com.calderix.japaneseguru.classes

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.speech.tts.TextToSpeech
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.database.BaseEntry
import app.database.BaseItem
import app.database.DrawableImageGetter
import app.database.GlossaryTags
import app.database.SessionData
import app.database.StreakData
import app.database.StudyModule
import app.database.StudySession
import app.database.TtsProgressListener
import app.database.Verb as DrawingList
import app.database.WordEntry
import app.database.WordEntry as DrawingStudy
import kana.KanaConverter
import com.akexorcist.roundcornerprogressbar.common.BaseRoundCornerProgressBar
import com.calderix.japaneseguru.BuildConfig
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.ui.settings.classes.SessionFile
import com.google.android.material.snackbar.Snackbar
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import java.io.File
import java.net.URLEncoder
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TreeSet

/**
 * Shared helpers: resources for the current theme and language, screen and theme checks, HTML,
 * logging, dialogs, dates, numerals, the study schedule and the files that keep a study session
 * in progress.
 */
class Utils {
    companion object {
        /**
         * Tag of every Log call in this object, so its output can be filtered under one name.
         */
        private const val TAG = "Utils"
        /**
         * 86,400,000 ms. It sets the review waits, the step back into the previous week, and the
         * day-to-day step of the streak count.
         */
        private const val DAY = 24L * 60L * 60L * 1000L
        /**
         * 3,600,000 ms. It is the shortest review wait (two of them) and the extra hour that keeps
         * day steps on the right calendar day when a day is 23 or 25 hours long.
         */
        private const val HOUR = 60L * 60L * 1000L

        /** .NET ticks (100 ns since 0001-01-01) at the Unix epoch. */
        private const val TICKS_AT_EPOCH = 621355968000000000L

        /** Highest level counted per study module. */
        private const val MODULE_MAX_LEVEL = 10

        /** Category of the lists downloaded from the online catalogue. */
        const val CATEGORY_ONLINE_LISTS = 13

        /**
         * A null context resolves resources through the application. The result then follows the
         * application's configuration, not any activity's own overrides.
         */
        private fun appContext(context: Context?): Context = context ?: ApplicationController.instance

        // ---------------------------------------------------------------- strings

        @JvmStatic
        fun getString(context: Context?, resId: Int): String = appContext(context).getString(resId)

        /**
         * This alias and every string helper down to R forward to getString unchanged. Only the
         * names differ, for the call sites that use them.
         */
        @JvmStatic
        fun getStringRes(context: Context?, resId: Int): String = getString(context, resId)

        @JvmStatic
        fun getStringResource(context: Context?, resId: Int): String = getString(context, resId)

        @JvmStatic
        fun getResourceString(context: Context?, resId: Int): String = getString(context, resId)

        @JvmStatic
        fun getResString(context: Context?, resId: Int): String = getString(context, resId)

        @JvmStatic
        fun getLocalizedString(context: Context?, resId: Int): String = getString(context, resId)

        @JvmStatic
        fun localizedString(context: Context?, resId: Int): String = getString(context, resId)

        @JvmStatic
        fun getLocalizedText(context: Context?, resId: Int): String = getString(context, resId)

        @JvmStatic
        fun resolveString(context: Context?, resId: Int): String = getString(context, resId)

        @JvmStatic
        fun getLabel(context: Context?, resId: Int): String = getString(context, resId)

        @JvmStatic
        fun R(context: Context?, resId: Int): String = getString(context, resId)

        // ---------------------------------------------------------------- colours

        /** Colour of a resource as the current theme (day or night) resolves it. */
        @JvmStatic
        fun getColor(context: Context?, colorRes: Int): Int = ContextCompat.getColor(appContext(context), colorRes)

        /**
         * Every colour helper down to getThemeColor forwards to getColor. Each one resolves the
         * colour for the theme active in the given context, or in the application when the context
         * is null.
         */
        @JvmStatic
        fun s(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

        @JvmStatic
        fun res(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

        @JvmStatic
        fun color(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

        @JvmStatic
        fun colorOf(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

        @JvmStatic
        fun getColorWrapper(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

        @JvmStatic
        fun resolveColor(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

        @JvmStatic
        fun getColorFromResource(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

        @JvmStatic
        fun getColorInt(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

        @JvmStatic
        fun getColorCompat(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

        @JvmStatic
        fun getCurrentAttrColor(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

        @JvmStatic
        fun getThemeColor(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

        /** The holder's instance resolves the colour, as getColor does. */
        @JvmStatic
        fun getTintColor(utils: Companion, context: Context?, colorRes: Int): Int = utils.getColor(context, colorRes)

        /** "#RRGGBB" of a colour resource, for <font color='...'> in HTML text. */
        @JvmStatic
        fun getColorHex(context: Context?, colorRes: Int): String =
            String.format(Locale.ROOT, "#%06X", 0xFFFFFF and getColor(context, colorRes))

        /**
         * These aliases return getColorHex's text. A colour 0x80336699 loses its alpha byte to the
         * 0xFFFFFF mask and becomes "#336699". %06X pads with zeros, so 0xFF0000FF gives
         * "#0000FF".
         */
        @JvmStatic
        fun colorToHex(context: Context?, colorRes: Int): String = getColorHex(context, colorRes)

        @JvmStatic
        fun hexColor(context: Context?, colorRes: Int): String = getColorHex(context, colorRes)

        @JvmStatic
        fun getHexColor(context: Context?, colorRes: Int): String = getColorHex(context, colorRes)

        @JvmStatic
        fun colorHex(context: Context?, colorRes: Int): String = getColorHex(context, colorRes)

        /**
         * getText also returns the hex text of a colour resource, not a string resource.
         */
        @JvmStatic
        fun getText(context: Context?, colorRes: Int): String = getColorHex(context, colorRes)

        // ---------------------------------------------------------------- dimensions

        @JvmStatic
        fun dpToPx(context: Context?, dp: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, appContext(context).resources.displayMetrics)

        /**
         * These aliases return dpToPx's value, scaled by the display density. At density 2.0, 12
         * dp gives 24.0 px; callers that need whole pixels truncate it, as showMessage does with
         * toInt().
         */
        @JvmStatic
        fun convertDpToPixel(context: Context?, dp: Float): Float = dpToPx(context, dp)

        @JvmStatic
        fun toPx(context: Context?, dp: Float): Float = dpToPx(context, dp)

        @JvmStatic
        fun dpToPixels(context: Context?, dp: Float): Float = dpToPx(context, dp)

        @JvmStatic
        fun I(context: Context?, dp: Float): Float = dpToPx(context, dp)

        // ---------------------------------------------------------------- screen

        /** A tablet has a large or extra-large screen layout. */
        @JvmStatic
        fun isTablet(context: Context?): Boolean {
            // screenLayout packs several traits into one int. The mask keeps only the size class:
            // SMALL, NORMAL, LARGE or XLARGE.
            val layout = appContext(context).resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            // The size constants rise in order, so one comparison covers both LARGE and XLARGE.
            // NORMAL and SMALL, as on phones, give false.
            return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }

        /**
         * Without a context the check reads the application's configuration.
         */
        @JvmStatic
        fun isTablet(): Boolean = isTablet(null)

        /**
         * A Kotlin property named isTablet would get a JVM getter called isTablet(), the same
         * signature as the function above. The JvmName avoids that clash, so Java sees
         * isTabletDevice().
         */
        @get:JvmName("isTabletDevice")
        val isTablet: Boolean
            get() = isTablet(null)

        @JvmStatic
        fun isLargeScreen(context: Context?): Boolean = isTablet(context)

        /**
         * Renamed for the same reason as isTabletDevice: without it, the getter's JVM name would
         * collide with no other member but would read as a plain screen check. It returns the same
         * answer as isTablet(null).
         */
        @get:JvmName("isLargeScreenDevice")
        val isLargeScreen: Boolean
            get() = isTablet(null)

        /**
         * From here down to shouldRefreshStudyList, each function answers its screen's question
         * with isTablet(), or with its negation in isCompactScreen. Changing isTablet changes all
         * of them at once.
         */
        @JvmStatic
        fun isTabletLayout(): Boolean = isTablet()

        @JvmStatic
        fun isTwoPane(): Boolean = isTablet()

        @JvmStatic
        fun isWideLayout(): Boolean = isTablet()

        @JvmStatic
        fun isLargeLayout(): Boolean = isTablet()

        @JvmStatic
        fun isCompactScreen(): Boolean = !isTablet()

        /** Only tablets may rotate; phones stay in portrait. */
        @JvmStatic
        fun canRotate(): Boolean = isTablet()

        @JvmStatic
        fun b0(): Boolean = isTablet()

        @JvmStatic
        fun usePopup(): Boolean = isTablet()

        @JvmStatic
        fun usePopupActivities(): Boolean = isTablet()

        @JvmStatic
        fun usePopupActivity(): Boolean = isTablet()

        @JvmStatic
        fun usePopupDetails(): Boolean = isTablet()

        @JvmStatic
        fun isPopupMode(): Boolean = isTablet()

        @JvmStatic
        fun shouldUsePopup(): Boolean = isTablet()

        @JvmStatic
        fun showSubscriptionsPopup(): Boolean = isTablet()

        @JvmStatic
        fun useMainActivity(): Boolean = isTablet()

        /** The study contents live beside the lists (two panes), with their own toolbar menu. */
        @JvmStatic
        fun isPremium(): Boolean = isTablet()

        @JvmStatic
        fun isMenuReady(): Boolean = isTablet()

        @JvmStatic
        fun isDrawingMode(): Boolean = isTablet()

        @JvmStatic
        fun shouldRefreshStudyList(): Boolean = isTablet()

        /**
         * Returns Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE, taken from the
         * given context or the application.
         */
        @JvmStatic
        fun getOrientation(context: Context?): Int = appContext(context).resources.configuration.orientation

        /**
         * Both aliases read the same configuration field as getOrientation.
         */
        @JvmStatic
        fun getDeviceOrientation(context: Context?): Int = getOrientation(context)

        @JvmStatic
        fun K(context: Context?): Int = getOrientation(context)

        /** Size of the activity's display in pixels, or null when it cannot be read. */
        @JvmStatic
        fun getScreenSize(context: Context?, activity: Activity?): Size? {
            // Metrics are taken from the explicit activity first, then from the context when it is
            // an activity, and last from any context. Only a null context with no activity gives
            // null.
            val metrics = (activity ?: context as? Activity)?.resources?.displayMetrics
                ?: context?.resources?.displayMetrics ?: return null
            // Width comes first and height second, in pixels, as the display metrics report them
            // for the current orientation.
            return Size(metrics.widthPixels, metrics.heightPixels)
        }

        /** Word lists are kept in memory unless the device reports little memory. */
        @JvmStatic
        fun isCachingEnabled(): Boolean {
            // The safe cast yields null when the service is missing.
            val manager = ApplicationController.instance.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // Comparing with true treats a missing manager as not low on memory, so caching stays
            // on.
            return manager?.isLowRamDevice != true
        }

        /**
         * True only in debug builds, from the generated BuildConfig.
         */
        @JvmStatic
        val isDevBuild: Boolean
            get() = BuildConfig.DEBUG

        // ---------------------------------------------------------------- theme

        @JvmStatic
        fun isDarkMode(context: Context?): Boolean =
            (appContext(context).resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        /**
         * The dark-theme aliases down to hasLargeCorners return isDarkMode's answer. isDayTheme
         * returns its negation.
         */
        @JvmStatic
        fun isDarkTheme(context: Context?): Boolean = isDarkMode(context)

        @JvmStatic
        fun isNightMode(context: Context?): Boolean = isDarkMode(context)

        @JvmStatic
        fun Y(context: Context?): Boolean = isDarkMode(context)

        /**
         * True whenever night mode is not on, including when the configuration reports an
         * undefined night mode.
         */
        @JvmStatic
        fun isDayTheme(context: Context?): Boolean = !isDarkMode(context)

        /** Cards are raised higher in the dark theme, where shadows show less. */
        @JvmStatic
        fun useLargeElevation(context: Context?): Boolean = isDarkMode(context)

        /**
         * Same answer as useLargeElevation, and so as isDarkMode.
         */
        @JvmStatic
        fun useHighElevation(context: Context?): Boolean = isDarkMode(context)

        /**
         * Also isDarkMode's answer.
         */
        @JvmStatic
        fun hasLargeCorners(context: Context?): Boolean = isDarkMode(context)

        /**
         * Applies the theme setting (0 follows the system, 1 light, 2 dark) to the whole app and,
         * unless only the global theme is asked for, to this activity as well.
         */
        @JvmStatic
        @JvmOverloads
        fun applyTheme(context: Context?, isOnlyGlobalTheme: Boolean = true) {
            // The stored theme number decides the mode: 1 gives light, 2 or any higher value gives
            // dark, and 0 or a negative value follows the system.
            val theme = ApplicationController.instance.preferences.settingsTheme
            // Checking theme == 1 before theme > 1 keeps 1 light, while 2 and 3 both become dark.
            val mode = when {
                theme == 1 -> AppCompatDelegate.MODE_NIGHT_NO
                theme > 1 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
            // The global default is written only when it differs from the current default. Calling
            // with the stored mode again leaves AppCompat untouched.
            if (AppCompatDelegate.getDefaultNightMode() != mode) AppCompatDelegate.setDefaultNightMode(mode)
            // The local mode overrides the global mode for this activity alone. A context that is
            // not an AppCompatActivity gets only the global change.
            if (!isOnlyGlobalTheme && context is AppCompatActivity) context.delegate.localNightMode = mode
        }

        /**
         * Each of these activity aliases forwards isOnlyGlobalTheme as given. Passing false
         * therefore also sets the activity's local night mode.
         */
        @JvmStatic
        fun setupWindow(activity: Activity, isOnlyGlobalTheme: Boolean) = applyTheme(activity, isOnlyGlobalTheme)

        @JvmStatic
        fun applyWindowSettings(activity: Activity, isOnlyGlobalTheme: Boolean) = applyTheme(activity, isOnlyGlobalTheme)

        @JvmStatic
        fun setupActivity(activity: Activity, isOnlyGlobalTheme: Boolean) = applyTheme(activity, isOnlyGlobalTheme)

        @JvmStatic
        fun applyWindowFlags(activity: Activity, isOnlyGlobalTheme: Boolean) = applyTheme(activity, isOnlyGlobalTheme)

        @JvmStatic
        fun configureActivity(activity: Activity, isOnlyGlobalTheme: Boolean) = applyTheme(activity, isOnlyGlobalTheme)

        @JvmStatic
        fun prepareActivity(activity: Activity, isOnlyGlobalTheme: Boolean) = applyTheme(activity, isOnlyGlobalTheme)

        @JvmStatic
        fun applyStatusBarMode(activity: Activity, isOnlyGlobalTheme: Boolean) = applyTheme(activity, isOnlyGlobalTheme)

        // ---------------------------------------------------------------- HTML and text

        @JvmStatic
        fun fromHtml(text: String?): Spanned = Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_LEGACY)

        /** Images named in <img src='...'> are taken from the app's drawables. */
        @JvmStatic
        fun fromHtml(context: Context?, text: String?): Spanned =
            Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_LEGACY, DrawableImageGetter(appContext(context)), null)

        /**
         * These aliases call the one-argument fromHtml. A null text gives an empty Spanned, and
         * legacy mode separates block elements with blank lines.
         */
        @JvmStatic
        fun formatText(text: String?): Spanned = fromHtml(text)

        @JvmStatic
        fun toSpanned(text: String?): Spanned = fromHtml(text)

        @JvmStatic
        fun formatHeader(text: String?): Spanned = fromHtml(text)

        @JvmStatic
        fun toHtml(text: String?): Spanned = fromHtml(text)

        @JvmStatic
        fun m(text: String?): Spanned = fromHtml(text)

        @JvmStatic
        fun formatHtml(text: String?): Spanned = fromHtml(text)

        /**
         * htmlEncode turns <, >, &, and quote characters into entities; "a<b" gives "a&lt;b". A
         * null text gives an empty string.
         */
        @JvmStatic
        fun escape(text: String?): String = TextUtils.htmlEncode(text ?: "")

        /**
         * Form encoding in UTF-8: "a b&c" gives "a+b%26c". A space becomes "+", not "%20".
         */
        @JvmStatic
        fun encode(text: String?): String = URLEncoder.encode(text ?: "", "UTF-8")

        /**
         * Only the first character changes: "hello world" gives "Hello world". An empty or null
         * text gives "", and a text starting with an upper-case letter or a digit is returned as
         * is.
         */
        @JvmStatic
        fun capitalize(text: String?): String =
            (text ?: "").replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

        /**
         * Same as capitalize.
         */
        @JvmStatic
        fun formatSentence(text: String?): String = capitalize(text)

        /** Text without accents or tone marks, e.g. "Tōkyō" gives "Tokyo". */
        @JvmStatic
        fun normalize(text: String?): String =
            Normalizer.normalize(text ?: "", Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")

        /**
         * These aliases strip marks as normalize does. NFD also splits voiced kana into base and
         * mark, so が becomes か, and ぱ becomes は.
         */
        @JvmStatic
        fun normalizeText(text: String?): String = normalize(text)

        @JvmStatic
        fun normalizeSearchText(text: String?): String = normalize(text)

        @JvmStatic
        fun removeTones(text: String?): String = normalize(text)

        /**
         * Marks removed, then lower case in the root locale, then trimmed: "  Tōkyō " gives
         * "tokyo". Locale.ROOT keeps the result independent of the device language.
         */
        @JvmStatic
        fun normalizeSearch(text: String?): String = normalize(text).lowercase(Locale.ROOT).trim()

        /**
         * Same key as normalizeSearch.
         */
        @JvmStatic
        fun prepareTextSearch(text: String?): String = normalizeSearch(text)

        /**
         * The same as normalizeSearch but without trimming. sortedByOrder sorts readings by this
         * key.
         */
        @JvmStatic
        fun sortKey(text: String?): String = normalize(text).lowercase(Locale.ROOT)

        /** A kana reading, in romaji when the transcription setting asks for it. */
        @JvmStatic
        fun formatReading(text: String?): String =
            if (ApplicationController.instance.preferences.transcription == 1) KanaConverter(4).toRomaji(text ?: "", false) else text ?: ""

        /** Katakana written as hiragana, the form the dictionary is searched with. */
        @JvmStatic
        fun convertWord(text: String?): String = KanaConverter.katakanaToHiragana(text ?: "")

        /** The first limit parts of text cut at separator, blank parts left out. */
        @JvmStatic
        fun limitParts(limit: Int, text: String?, separator: String): String =
            (text ?: "").split(separator).map { it.trim() }.filter { it.isNotEmpty() }.take(limit).joinToString(separator)

        // ---------------------------------------------------------------- numerals

        @JvmStatic
        fun japaneseNumerals(): List<String> = GlossaryTags.kanaNumeralReadings

        /**
         * Each numeral getter below hands out GlossaryTags' collection directly, without copying
         * it.
         */
        @JvmStatic
        fun romajiNumerals(): List<String> = GlossaryTags.romajiNumeralReadings

        /**
         * The unchecked casts are not verified at runtime for generic types. A map with other key
         * or value types would fail only when an element is read as a String.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        val daijiNumerals: Map<String, String>
            get() = GlossaryTags.daijiNumerals as Map<String, String>

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        val numeralReadings: Map<String, String>
            get() = GlossaryTags.numeralReadings as Map<String, String>

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        val numeralKanaReadings: Map<String, String>
            get() = GlossaryTags.numeralKanaReadings as Map<String, String>

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        val numeralRomajiReadings: Map<String, String>
            get() = GlossaryTags.numeralRomajiReadings as Map<String, String>

        /**
         * The zodiac lists also come straight from GlossaryTags.
         */
        @JvmStatic
        val zodiacBranches: List<String>
            get() = GlossaryTags.zodiacBranches

        @JvmStatic
        val zodiacIconIds: List<Int>
            get() = GlossaryTags.zodiacIconIds

        @JvmStatic
        val zodiacIconIdsAlt: List<Int>
            get() = GlossaryTags.zodiacIconIdsAlt

        @JvmStatic
        val zodiacYearGroups: List<String>
            get() = GlossaryTags.zodiacYearGroups

        /**
         * A number in kanji numerals, grouped by 万 and 億: 1 gives 一, 10 gives 十, 800 gives 八百,
         * 2024 gives 二千二十四 and 0 gives 〇.
         */
        @JvmStatic
        fun toDigits(number: Int): String {
            // Zero needs its own answer, because the loop below only runs while rest is positive.
            if (number == 0) return "〇"
            // A digit's value is its index in this text: digits[7] is 七.
            val digits = "〇一二三四五六七八九"
            val result = StringBuilder()
            // The sign is written once up front, and the rest works on the absolute value.
            // Converting to Long first keeps the absolute value of Int.MIN_VALUE positive.
            if (number < 0) result.append("マイナス")
            var rest = Math.abs(number.toLong())
            // Groups of four decimal digits: ones, 万 (10^4) and 億 (10^8). The largest Int, about
            // 2.1 × 10^9, needs only three groups, so the loop always ends with rest at zero.
            val groups = listOf("", "万", "億")
            val parts = ArrayList<String>()
            var index = 0
            // Tracing 12345: the first pass takes group 2345, giving 二千三百四十五, and the second pass
            // takes group 1, giving 一万.
            while (rest > 0 && index < groups.size) {
                // The lowest four digits of what is left, from 0 to 9999.
                val group = (rest % 10000).toInt()
                // An empty group writes nothing, not even its unit. For 100000000 the first two
                // groups are 0, and only the third gives 一億.
                if (group > 0) {
                    val text = StringBuilder()
                    val units = listOf(1000 to "千", 100 to "百", 10 to "十")
                    var value = group
                    for ((size, unit) in units) {
                        val digit = value / size
                        if (digit > 0) {
                            // A leading 1 before 千, 百 or 十 is left out: 1000 gives 千 and 10 gives
                            // 十. A 1 in the ones place is written, so 10000 gives 一万.
                            if (digit > 1) text.append(digits[digit])
                            text.append(unit)
                        }
                        value %= size
                    }
                    // What remains after the tens is the ones digit. For 2024 this appends 四 after
                    // 二千 and 二十; the zero hundreds were skipped.
                    if (value > 0) text.append(digits[value])
                    // Each new group is inserted at the front, so higher groups come first. 12345
                    // gives 一万二千三百四十五.
                    parts.add(0, text.toString() + groups[index])
                }
                // Drops the four digits just handled. index moves to the next unit name in step.
                rest /= 10000
                index++
            }
            parts.forEach { result.append(it) }
            return result.toString()
        }

        /**
         * A year in kanji numerals: 2024 gives 二千二十四.
         */
        @JvmStatic
        fun getYearName(year: Int): String = toDigits(year)

        /** A day or month number in kanji with its reading, in kana or romaji as set. */
        @JvmStatic
        fun getDayData(number: Int): WordEntry {
            // The kanji comes from toDigits. The reading is built from it one character at a time.
            val entry = WordEntry()
            entry.kanji = toDigits(number)
            // The transcription setting 1 picks romaji readings; every other value picks kana.
            val readings = if (ApplicationController.instance.preferences.transcription == 1) numeralRomajiReadings else numeralKanaReadings
            // Each character is looked up alone: 十二 joins the readings of 十 and 二. A character
            // missing from the map adds nothing to the reading.
            entry.reading = entry.kanji.map { readings[it.toString()] ?: "" }.joinToString("")
            return entry
        }

        // ---------------------------------------------------------------- logging

        @JvmStatic
        fun log(message: Any?) {
            // A null message is logged as the text "null", through Kotlin's toString on Any?.
            Log.d(TAG, message.toString())
        }

        /**
         * These aliases all log at debug level through log.
         */
        @JvmStatic
        fun d0(message: Any?) = log(message)

        @JvmStatic
        fun debugLog(message: Any?) = log(message)

        @JvmStatic
        fun logDebug(message: Any?) = log(message)

        @JvmStatic
        fun logStep(message: Any?) = log(message)

        @JvmStatic
        fun logMessage(message: Any?) = log(message)

        /**
         * Logs the count with a fixed prefix: 12 gives "ROWS: 12".
         */
        @JvmStatic
        fun logRowCount(count: Int) = log("ROWS: $count")

        @JvmStatic
        fun logError(message: Any?) {
            // A Throwable is passed to Log.e as well, so its stack trace is printed. Anything else
            // logs only its text.
            if (message is Throwable) Log.e(TAG, message.toString(), message) else Log.e(TAG, message.toString())
        }

        @JvmStatic
        fun logError(message: String, error: Throwable?) {
            // The error is appended to the message as text. A null error appends "null" and logs
            // no stack trace.
            Log.e(TAG, message + error, error)
        }

        /** Logs a failed database call (the exception or its text) with its method and SQL. */
        @JvmStatic
        fun logError(error: Any?, method: String, query: String?) {
            // Method and SQL are split by CRLF. The stack trace is kept only when error is a
            // Throwable; a plain message logs without one.
            Log.e(TAG, "$method: $error\r\n$query", error as? Throwable)
        }

        /**
         * The logException, logSqlError, logDatabaseError and handleException aliases below
         * forward to the matching logError overload.
         */
        @JvmStatic
        fun logException(error: Throwable) = logError(error)

        @JvmStatic
        fun logException(message: String, error: Throwable?) = logError(message, error)

        @JvmStatic
        fun logException(error: Any?, method: String, query: String?) = logError(error, method, query)

        @JvmStatic
        fun logSqlError(error: Any?, method: String, query: String?) = logError(error, method, query)

        @JvmStatic
        fun logDatabaseError(error: Any?, method: String, query: String?) = logError(error, method, query)

        @JvmStatic
        fun handleException(error: Throwable) = logError(error)

        /**
         * reportError, showError and reportLoadError only write to the error log, with the item's
         * text after "ERROR LOADING: ". Nothing is shown on screen.
         */
        @JvmStatic
        fun reportError(item: Any?) = logError("ERROR LOADING: $item")

        @JvmStatic
        fun showError(item: Any?) = logError("ERROR LOADING: $item")

        @JvmStatic
        fun reportLoadError(item: Any?) = logError("ERROR LOADING: $item")

        /** Keeps the last searched text on the application. */
        @JvmStatic
        fun recordSearch(text: String) {
            // The query is stored before it is logged, so lastQuery holds it even if logging
            // fails.
            ApplicationController.instance.lastQuery = text
            log("SEARCH: $text")
        }

        /** Usage events go to the log: category, action and label. */
        @JvmStatic
        fun logEvent(category: String, action: String, label: String?) {
            // A null label is logged as an empty text.
            Log.i(TAG, "EVENT $category/$action: ${label ?: ""}")
        }

        /**
         * The two aliases log the same event line.
         */
        @JvmStatic
        fun trackEvent(category: String, action: String, label: String?) = logEvent(category, action, label)

        @JvmStatic
        fun e0(category: String, action: String, label: String?) = logEvent(category, action, label)

        /**
         * Reads the subscription flag on each call: "premium" when it is set, "free" otherwise.
         */
        @JvmStatic
        fun currentStatus(): String = if (ApplicationController.instance.preferences.activeSubscription) "premium" else "free"

        /**
         * Both aliases return currentStatus's text.
         */
        @JvmStatic
        fun subscriptionStatus(): String = currentStatus()

        @JvmStatic
        fun getSubscriptionType(): String = currentStatus()

        // ---------------------------------------------------------------- messages and dialogs

        private fun dialogContext(activity: Context?): Context? =
            if (activity is Activity && (activity.isFinishing || activity.isDestroyed)) null else activity

        /** A short message; inside an activity it is a dialog, elsewhere a toast. */
        @JvmStatic
        fun showMessage(context: Context?, message: CharSequence?) {
            // dialogContext drops an activity that is finishing or destroyed. The message then
            // falls back to a toast instead of a dialog on a window that is going away.
            val host = dialogContext(context)
            if (host is Activity) {
                // The OK button has no listener; pressing it only dismisses the dialog.
                AlertDialog.Builder(host)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            } else {
                // Any non-activity context, or none, shows a long toast through the application
                // context.
                Toast.makeText(appContext(context), message, Toast.LENGTH_LONG).show()
            }
        }

        /** A toast with an icon beside the message. */
        @JvmStatic
        fun showMessage(message: CharSequence?, iconRes: Int) {
            // The application context lets this toast be built from anywhere, even when no
            // activity exists.
            val context: Context = ApplicationController.instance
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.gravity = Gravity.CENTER_VERTICAL
            // 12 dp of padding on each side, truncated to pixels: at density 3.0 this is 36 px.
            val padding = dpToPx(context, 12f).toInt()
            layout.setPadding(padding, padding, padding, padding)
            val icon = ImageView(context)
            icon.setImageResource(iconRes)
            // The icon is a square of 24 dp, for example 72 px at density 3.0.
            val size = dpToPx(context, 24f).toInt()
            layout.addView(icon, LinearLayout.LayoutParams(size, size))
            val text = TextView(context)
            text.text = message
            text.setPadding(padding, 0, 0, 0)
            layout.addView(text)
            val toast = Toast(context)
            // Toast.setView is deprecated. From Android 11 the platform does not show custom-view
            // toasts posted while the app is in the background.
            @Suppress("DEPRECATION")
            toast.view = layout
            toast.duration = Toast.LENGTH_LONG
            toast.show()
        }

        /**
         * A dialog with an icon, the message (HTML) and a title. defaults is the default-argument
         * mask some callers pass and changes nothing.
         */
        @JvmStatic
        @JvmOverloads
        fun showMessage(message: String?, iconRes: Int, title: String?, activity: Activity? = null, defaults: Int = 0) {
            // Without a live activity the text becomes an icon toast, and the title is not shown.
            val host = dialogContext(activity)
            if (host == null) {
                showMessage(fromHtml(message), iconRes)
                return
            }
            // The message is parsed as HTML, so markup in it is rendered in the dialog.
            AlertDialog.Builder(host)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(fromHtml(message))
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }

        @JvmStatic
        fun showToast(context: Context?, message: CharSequence?) = showMessage(context, message)

        @JvmStatic
        fun showToast(message: CharSequence?, iconRes: Int) = showMessage(message, iconRes)

        @JvmStatic
        fun x0(context: Context?, message: CharSequence?) = showMessage(context, message)

        @JvmStatic
        @JvmOverloads
        fun showAlert(message: String?, iconRes: Int, title: String?, activity: Activity?, defaults: Int = 0) =
            showMessage(message, iconRes, title, activity, defaults)

        /** A dialog whose button, labelled buttonText or OK, runs onClose. */
        @JvmStatic
        fun showAlert(activity: Activity?, onClose: () -> Unit, iconRes: Int, buttonText: String?, message: String?, title: String?) {
            // Without a live activity, onClose runs at once, so the caller's next step still
            // happens.
            val host = dialogContext(activity)
            if (host == null) {
                onClose()
                return
            }
            // The dialog cannot be cancelled, so back or an outside tap cannot close it without
            // onClose.
            val builder = AlertDialog.Builder(host)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(fromHtml(message))
                .setCancelable(false)
            // A null buttonText falls back to the platform OK label. Both buttons run the same
            // onClose.
            if (buttonText != null) builder.setPositiveButton(buttonText) { _, _ -> onClose() }
            else builder.setPositiveButton(android.R.string.ok) { _, _ -> onClose() }
            builder.show()
        }

        /**
         * showInfo and showPopupWarning are the icon dialog of showMessage with defaults left at
         * 0.
         */
        @JvmStatic
        fun showInfo(message: String?, iconRes: Int, title: String?, activity: Activity?) =
            showMessage(message, iconRes, title, activity)

        @JvmStatic
        fun showPopupWarning(message: String?, iconRes: Int, title: String?, activity: Activity?) =
            showMessage(message, iconRes, title, activity)

        /**
         * Forwards every argument, defaults included, to the icon dialog.
         */
        @JvmStatic
        @JvmOverloads
        fun showNotification(message: String?, iconRes: Int, title: String?, activity: Activity?, defaults: Int = 0) =
            showMessage(message, iconRes, title, activity, defaults)

        /** Tells that the feature named by title needs a subscription. */
        @JvmStatic
        fun showPremiumMessage(context: Context, title: String?) {
            // Only a live activity gets the dialog with the feature title.
            val host = dialogContext(context)
            if (host is Activity) {
                AlertDialog.Builder(host)
                    .setTitle(title)
                    .setMessage(getString(context, R.string.premium_feature))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            } else {
                // Here the context is not a live activity, so showMessage shows a toast, and the
                // title is lost.
                showMessage(context, getString(context, R.string.premium_feature))
            }
        }

        @JvmStatic
        fun showSnackbar(view: View, message: CharSequence?) {
            // A null message shows an empty snackbar. make searches up from view for a suitable
            // parent to attach to.
            Snackbar.make(view, message ?: "", Snackbar.LENGTH_LONG).show()
        }

        /**
         * Builds the dialog but does not show it. showDialog adds the icon and shows it.
         */
        @JvmStatic
        fun buildDialog(context: Context?, messageRes: Int): AlertDialog.Builder =
            AlertDialog.Builder(appContext(context))
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)

        @JvmStatic
        fun showDialog(builder: AlertDialog.Builder, iconRes: Int) {
            // setIcon returns the same builder, so the icon is set before show creates the dialog.
            builder.setIcon(iconRes).show()
        }

        @JvmStatic
        fun openUrl(context: Context?, url: String) {
            // An ACTION_VIEW intent lets the system choose the app for the URL's scheme.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. A
            // null context counts as such, because it falls back to the application.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // With no app for the URL, the exception is logged and nothing is shown to the user.
            try {
                appContext(context).startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                logError(e)
            }
        }

        @JvmStatic
        fun showKeyboard(view: View?) {
            if (view == null) return
            // Focus comes first, because the input method shows itself only for the focused view.
            view.requestFocus()
            val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            manager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        @JvmStatic
        fun hideSoftKeyboard(view: View?) {
            if (view == null) return
            val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // The view's window token tells the input method which window to close the keyboard
            // for. Flags 0 means no special conditions.
            manager?.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Lists the section headers of a list (rows flagged enabled, named by title); choosing one
         * scrolls the list to it.
         */
        @JvmStatic
        @JvmOverloads
        fun showSectionPicker(context: Context?, activity: Activity, recyclerView: RecyclerView?, items: List<*>, title: String? = null) {
            // positions and titles are kept parallel. The dialog choice at index n scrolls to
            // positions[n].
            val positions = ArrayList<Int>()
            val titles = ArrayList<CharSequence>()
            // For the items [header A, word, word, header B], positions become [0, 3] and titles
            // [A, B].
            items.forEachIndexed { index, item ->
                if ((item is BaseItem && item.enabled) || (item is BaseEntry && item.isHeader)) {
                    positions.add(index)
                    // The titles go through fromHtml, so markup in section titles shows as
                    // formatting in the dialog.
                    titles.add(fromHtml(if (item is BaseItem) item.title else (item as BaseEntry).title))
                }
            }
            // With no sections, or with the activity finishing, no dialog is shown.
            if (titles.isEmpty() || dialogContext(activity) == null) return
            // The builder uses the activity, because a dialog needs an activity window. context is
            // not used here.
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(titles.toTypedArray()) { _, which ->
                    val position = positions[which]
                    // A LinearLayoutManager with offset 0 puts the chosen header at the top of the
                    // list. Other managers only scroll until the row is visible.
                    val manager = recyclerView?.layoutManager
                    if (manager is LinearLayoutManager) manager.scrollToPositionWithOffset(position, 0)
                    else recyclerView?.scrollToPosition(position)
                }
                .show()
        }

        /**
         * Note the order of the arguments: showHeaderList takes title before items.
         */
        @JvmStatic
        fun showHeaderList(context: Context?, activity: Activity, recyclerView: RecyclerView?, title: String?, items: List<*>) =
            showSectionPicker(context, activity, recyclerView, items, title)

        /**
         * This alias and the three below call the picker with no title.
         */
        @JvmStatic
        fun onHeaderClicked(context: Context?, activity: Activity, recyclerView: RecyclerView?, items: List<*>) =
            showSectionPicker(context, activity, recyclerView, items)

        @JvmStatic
        fun showCharacterPopup(context: Context?, activity: Activity, recyclerView: RecyclerView?, items: List<*>) =
            showSectionPicker(context, activity, recyclerView, items)

        @JvmStatic
        fun showCharacterPicker(context: Context?, activity: Activity, recyclerView: RecyclerView?, items: List<*>) =
            showSectionPicker(context, activity, recyclerView, items)

        @JvmStatic
        fun showSortMenu(context: Context?, activity: Activity, recyclerView: RecyclerView?, items: List<*>) =
            showSectionPicker(context, activity, recyclerView, items)

        // ---------------------------------------------------------------- views

        /** Tints the item's icon and colours its title. */
        @JvmStatic
        fun tintMenuItem(color: Int, item: MenuItem) {
            // mutate gives this item its own drawable state, so the tint does not spread to other
            // users of the same icon resource.
            item.icon?.mutate()?.setTint(color)
            // An item without a title gets only its icon tinted.
            val title = item.title ?: return
            val text = SpannableString(title)
            // The colour span covers the whole title. INCLUSIVE_INCLUSIVE also extends it to text
            // later inserted at either end.
            text.setSpan(ForegroundColorSpan(color), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            item.title = text
        }

        @JvmStatic
        fun setIconTint(color: Int, item: MenuItem) = tintMenuItem(color, item)

        @JvmStatic
        fun setMenuItemColor(color: Int, item: MenuItem) = tintMenuItem(color, item)

        /** A short press-down and release of the view. */
        @JvmStatic
        fun animateClick(view: View?) {
            // A null view does nothing.
            view ?: return
            // The view shrinks to 92% in 80 ms. The end action then restores full size in another
            // 80 ms, about 160 ms in all.
            view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80).withEndAction {
                view.animate().scaleX(1f).scaleY(1f).setDuration(80).start()
            }.start()
        }

        @JvmStatic
        fun setProgressValue(bar: BaseRoundCornerProgressBar, value: Int) {
            // The Int is passed as a Float. Its meaning depends on the bar's own maximum.
            bar.progress = value.toFloat()
        }

        @JvmStatic
        fun setProgressValue(bar: CircularProgressBar, value: Int) {
            bar.progress = value.toFloat()
        }

        /**
         * The round-corner aliases below set the value without animation, animateProgress
         * included.
         */
        @JvmStatic
        fun setRoundProgressValue(bar: BaseRoundCornerProgressBar, value: Int) = setProgressValue(bar, value)

        @JvmStatic
        fun animateProgress(bar: BaseRoundCornerProgressBar, value: Int) = setProgressValue(bar, value)

        @JvmStatic
        fun updateProgress(bar: BaseRoundCornerProgressBar, value: Int) = setProgressValue(bar, value)

        @JvmStatic
        fun setProgress(bar: BaseRoundCornerProgressBar, value: Int) = setProgressValue(bar, value)

        @JvmStatic
        fun setProgressBarValue(bar: BaseRoundCornerProgressBar, value: Int) = setProgressValue(bar, value)

        /**
         * Both circular aliases set the value at once, without animation.
         */
        @JvmStatic
        fun setCircularProgress(bar: CircularProgressBar, value: Int) = setProgressValue(bar, value)

        @JvmStatic
        fun setLevelProgress(bar: CircularProgressBar, value: Int) = setProgressValue(bar, value)

        @JvmStatic
        fun animateProgressBar(bar: CircularProgressBar, value: Int, animate: Boolean) {
            // With animate set, the bar moves to the value over 1000 ms. Otherwise it jumps there.
            if (animate) bar.setProgressWithAnimation(value.toFloat(), 1000L) else bar.progress = value.toFloat()
        }

        /** Outline of a width x height rectangle with corners of the given radii. */
        @JvmStatic
        fun roundedRectPath(width: Int, height: Int, radiusX: Float, radiusY: Float): Path {
            val path = Path()
            // The rectangle starts at the origin and spans width by height, so the path fits a
            // view drawn at (0, 0).
            path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radiusX, radiusY, Path.Direction.CW)
            return path
        }

        @JvmStatic
        fun r0(width: Int, height: Int, radiusX: Float, radiusY: Float): Path = roundedRectPath(width, height, radiusX, radiusY)

        /** The drawable drawn into a bitmap at its own size. */
        @JvmStatic
        fun getBitmapDrawable(context: Context, drawableRes: Int, resources: Resources): Drawable? {
            // A drawable the context cannot supply gives null.
            val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
            // A bitmap drawable is returned as it is, not copied into a new bitmap.
            if (drawable is BitmapDrawable) return drawable
            // Vector and colour drawables can report -1 or 0 as intrinsic size. The minimum of 1
            // keeps createBitmap from rejecting the size.
            val width = Math.max(1, drawable.intrinsicWidth)
            val height = Math.max(1, drawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
            // The bitmap is wrapped with the given resources, which set the density it is drawn
            // at.
            return BitmapDrawable(resources, bitmap)
        }

        // ---------------------------------------------------------------- dates

        @JvmStatic
        fun formatDate(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(Date(time))

        /**
         * Day and month padded to two digits, day first, in the device time zone. The English
         * locale keeps the digits Western on every device.
         */
        @JvmStatic
        fun getTodayString(): String = formatDate(System.currentTimeMillis(), "dd/MM/yyyy")

        /**
         * Each of these aliases returns getTodayString's text.
         */
        @JvmStatic
        fun getToday(): String = getTodayString()

        @JvmStatic
        fun todayDate(): String = getTodayString()

        @JvmStatic
        fun currentDate(): String = getTodayString()

        @JvmStatic
        fun currentDay(): String = getTodayString()

        /**
         * Year, month, day without separators. Such keys sort as text in date order.
         */
        @JvmStatic
        fun getDayKey(): String = formatDate(System.currentTimeMillis(), "yyyyMMdd")

        /**
         * Both aliases wrap the milliseconds in a Date, without conversion.
         */
        @JvmStatic
        fun toDate(time: Long): Date = Date(time)

        @JvmStatic
        fun dateFromMillis(time: Long): Date = toDate(time)

        @JvmStatic
        fun getCurrentDate(): Date = Date()

        /** Midnight today, local time. */
        @JvmStatic
        fun todayStart(): Long = dayStart(System.currentTimeMillis())

        /**
         * Same value as todayStart.
         */
        @JvmStatic
        fun recentThreshold(): Long = todayStart()

        private fun dayStart(time: Long): Long {
            // The calendar uses the device's time zone and locale.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            // Clearing every field from the hour down to the millisecond gives local midnight of
            // that day.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }

        private fun weekStart(time: Long): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = dayStart(time)
            // The first day of the week depends on the locale, for example Sunday or Monday.
            // Setting it can move the date forward past time.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
            // If the move went forward past time, one week back gives the start of the week time
            // falls in.
            if (calendar.timeInMillis > time) calendar.add(Calendar.WEEK_OF_YEAR, -1)
            return calendar.timeInMillis
        }

        /**
         * Two times share a week when their week starts are equal.
         */
        @JvmStatic
        fun isThisWeek(date: Date): Boolean = weekStart(date.time) == weekStart(System.currentTimeMillis())

        /**
         * One day before this week's start falls in the previous week. Its week start is compared
         * with the date's.
         */
        @JvmStatic
        fun isLastWeek(date: Date): Boolean = weekStart(date.time) == weekStart(weekStart(System.currentTimeMillis()) - DAY)

        /**
         * Dates of the former version of the app are .NET ticks; with convert set they become
         * milliseconds since 1970. Zero (never) and values already in milliseconds are kept.
         */
        @JvmStatic
        fun convertTime(time: Long, convert: Boolean): Long =
            if (convert && time > TICKS_AT_EPOCH) (time - TICKS_AT_EPOCH) / 10000L else time

        /**
         * Tracing convertTime: TICKS_AT_EPOCH + 10,000,000 ticks (one second) gives 1000 ms. A
         * value of 1000 is far below the threshold and is kept as it is, as is 0.
         */
        @JvmStatic
        fun toTimestamp(time: Long, convert: Boolean): Long = convertTime(time, convert)

        @JvmStatic
        fun toUnixTime(time: Long, convert: Boolean): Long = convertTime(time, convert)

        @JvmStatic
        fun convertDate(time: Long, convert: Boolean): Long = convertTime(time, convert)

        // ---------------------------------------------------------------- study levels

        private fun tracked(module: StudyModule): Boolean {
            // Modules count toward the maximum only while their learn setting is on.
            val settings = ApplicationController.instance.preferences
            // Modules other than writing, translation and reading never count.
            return when (module) {
                StudyModule.Writing -> settings.learnWriting
                StudyModule.Translation -> settings.learnTranslation
                StudyModule.Reading -> settings.learnReading
                else -> false
            }
        }

        /**
         * With writing and reading on and translation off, getMaxPoints is 20, getProgressMax is
         * 10 and getProgressMaxC is 10.
         */
        private fun maxLevel(vararg modules: StudyModule): Int = modules.count { tracked(it) } * MODULE_MAX_LEVEL

        /** Points an item can reach over every studied module. */
        @JvmStatic
        fun getMaxPoints(): Int = maxLevel(StudyModule.Writing, StudyModule.Translation, StudyModule.Reading)

        /**
         * These aliases all return getMaxPoints.
         */
        @JvmStatic
        fun maxLevelAll(): Int = getMaxPoints()

        @JvmStatic
        fun getMaxLevel(): Int = getMaxPoints()

        @JvmStatic
        fun getMaxLearningLevel(): Int = getMaxPoints()

        @JvmStatic
        fun getReviewThreshold(): Int = getMaxPoints()

        /** Points over writing and translation. */
        @JvmStatic
        fun getProgressMax(): Int = maxLevel(StudyModule.Writing, StudyModule.Translation)

        /**
         * Both aliases count only writing and translation.
         */
        @JvmStatic
        fun maxLevelTracksAB(): Int = getProgressMax()

        @JvmStatic
        fun maxCountAB(): Int = getProgressMax()

        /** Points of reading. */
        @JvmStatic
        fun getProgressMaxC(): Int = maxLevel(StudyModule.Reading)

        /**
         * Both aliases count only reading.
         */
        @JvmStatic
        fun maxLevelTrackC(): Int = getProgressMaxC()

        @JvmStatic
        fun maxCountC(): Int = getProgressMaxC()

        /** Time to wait after an answer before the next review, by level. */
        private fun reviewInterval(level: Int): Long = when {
            // The bands are checked from the top down, so the first match decides. Level 15 waits
            // 20 days, level 3 one day, and levels 0 and 1 two hours.
            level >= 14 -> 20 * DAY
            level >= 12 -> 14 * DAY
            level >= 10 -> 10 * DAY
            level >= 8 -> 6 * DAY
            level >= 6 -> 4 * DAY
            level >= 4 -> 2 * DAY
            level >= 2 -> DAY
            else -> 2 * HOUR
        }

        /**
         * A module is due for an item never answered in it, whose last answer was wrong, or whose
         * last answer is older than the wait of its level.
         */
        @JvmStatic
        fun isModuleDue(module: StudyModule, item: WordEntry): Boolean {
            // Each module keeps its own level and its own last right and last wrong times on the
            // item.
            val level: Int
            val lastRight: Long
            val lastWrong: Long
            when (module) {
                // Writing uses countA, maxA and maxB. Translation uses countB, maxC and maxD.
                // Reading uses countC, maxE and maxF.
                StudyModule.Writing -> { level = item.countA; lastRight = item.maxA; lastWrong = item.maxB }
                StudyModule.Translation -> { level = item.countB; lastRight = item.maxC; lastWrong = item.maxD }
                StudyModule.Reading -> { level = item.countC; lastRight = item.maxE; lastWrong = item.maxF }
                else -> return false
            }
            // Both times at zero means the module has never been answered, so it is due at once.
            if (lastRight == 0L && lastWrong == 0L) return true
            // A wrong answer newer than the last right one makes the module due again, whatever
            // the level.
            if (lastWrong > lastRight) return true
            // The wait runs from the later of the two times. Level 5 answered 3 days ago waits 2
            // days and is due; level 8 waits 6 days and is not.
            return System.currentTimeMillis() - Math.max(lastRight, lastWrong) >= reviewInterval(level)
        }

        /** A right answer raises the level only when the module was due. */
        @JvmStatic
        fun canIncreaseLevel(module: StudyModule, item: WordEntry, isSession: Boolean): Boolean = isModuleDue(module, item)

        /**
         * Same answer as canIncreaseLevel, and so as isModuleDue.
         */
        @JvmStatic
        fun canScore(module: StudyModule, item: WordEntry, isSession: Boolean): Boolean = canIncreaseLevel(module, item, isSession)

        // ---------------------------------------------------------------- entries

        @JvmStatic
        fun pickEntry(entries: List<WordEntry>): WordEntry = entries.firstOrNull() ?: WordEntry()

        /**
         * pickEntry never returns null: an empty list gives a new, empty WordEntry. These aliases
         * return the first entry.
         */
        @JvmStatic
        fun pickFirst(entries: List<WordEntry>): WordEntry = pickEntry(entries)

        @JvmStatic
        fun pickPrimary(entries: List<WordEntry>): WordEntry = pickEntry(entries)

        @JvmStatic
        fun selectStudy(entries: List<WordEntry>): WordEntry = pickEntry(entries)

        @JvmStatic
        fun getBestWordEntry(entries: List<WordEntry>): WordEntry = pickEntry(entries)

        /** The reading of the entry, or its romaji when asked. */
        @JvmStatic
        @JvmOverloads
        fun getTranscription(item: WordEntry, romaji: Boolean = false): String =
            if (romaji) KanaConverter(4).toRomaji(item.reading, false) else item.reading

        /**
         * romaji is false by default. Of these aliases only transcriptionFor can ask for romaji;
         * the others return the stored reading.
         */
        @JvmStatic
        @JvmOverloads
        fun transcriptionFor(item: WordEntry, romaji: Boolean = false): String = getTranscription(item, romaji)

        @JvmStatic
        fun transcriptionOf(item: WordEntry): String = getTranscription(item)

        @JvmStatic
        fun readingOf(item: WordEntry): String = getTranscription(item)

        @JvmStatic
        fun romajiFor(item: WordEntry): String = getTranscription(item)

        @JvmStatic
        fun getAudioTranscription(item: WordEntry): String = getTranscription(item)

        @JvmStatic
        fun buildSpeechText(item: WordEntry): String = getTranscription(item)

        /** The reading shown after the word, unless the word is already written that way. */
        @JvmStatic
        fun buildSuffix(kanji: String, transcription: String): String {
            // The "$" marks are removed before comparing. buildSuffix("食$べる", "たべる") gives "食べる
            // (たべる)".
            val word = kanji.replace("$", "")
            val reading = transcription.replace("$", "").trim()
            // A blank reading, or one equal to the word, adds nothing: buildSuffix("すし", "すし")
            // gives "すし".
            return if (reading.isEmpty() || reading == word) word else "$word ($reading)"
        }

        /**
         * Keeps the first word of each kanji, in the original order, as a new mutable list.
         */
        @JvmStatic
        fun distinctWords(words: List<WordEntry>): MutableList<WordEntry> = words.distinctBy { it.kanji }.toMutableList()

        /**
         * Both aliases remove duplicates as distinctWords does.
         */
        @JvmStatic
        fun arrangeWords(words: List<WordEntry>): MutableList<WordEntry> = distinctWords(words)

        @JvmStatic
        fun prepareWords(words: List<WordEntry>): MutableList<WordEntry> = distinctWords(words)

        /** Alphabetical order of the readings. */
        @JvmStatic
        fun sortedByOrder(words: List<WordEntry>): MutableList<WordEntry> = words.sortedBy { sortKey(it.reading) }.toMutableList()

        /** Keeps the words included for study in the list. */
        @JvmStatic
        fun filterByDrawingList(words: List<WordEntry>, drawingList: DrawingList?): MutableList<WordEntry> =
            words.filter { it.enabled2 }.toMutableList()

        // ---------------------------------------------------------------- audio

        private const val AUDIO_FOLDER = "audio"

        /** Whether a recorded clip named text exists among the assets. */
        @JvmStatic
        fun hasAudio(text: String?): Boolean = try {
            // The names in the audio folder are compared without their last extension, so "ねこ.mp3"
            // matches "ねこ". Any error from the asset manager gives false.
            ApplicationController.instance.assets.list(AUDIO_FOLDER)?.any { it.substringBeforeLast('.') == text } == true
        } catch (e: Exception) {
            false
        }

        /**
         * An empty name means no clip was found for the reading.
         */
        @JvmStatic
        fun getAudioName(item: WordEntry): String = if (hasAudio(item.reading)) item.reading else ""

        /** Speaks text with the app's speech engine; completed runs when it ends. */
        @JvmStatic
        @JvmOverloads
        fun playAudio(text: String?, completed: (() -> Unit)? = null) {
            // The speech engine belongs to the application and is shared by every caller.
            val tts = ApplicationController.instance.tts
            // No engine, or nothing to say, runs completed at once, so callers waiting for the end
            // of speech still go on.
            if (tts == null || text.isNullOrEmpty()) {
                completed?.invoke()
                return
            }
            // The listener is replaced on each call. A null completed clears the previous
            // listener, so an earlier callback does not fire for this text.
            tts.setOnUtteranceProgressListener(completed?.let { TtsProgressListener(it) })
            // QUEUE_FLUSH drops any speech still pending. The "$" marks are removed from what is
            // spoken, while the raw text serves as the utterance id.
            tts.speak(text.replace("$", ""), TextToSpeech.QUEUE_FLUSH, null, text)
        }

        /**
         * These aliases speak through playAudio. playAudioFile does not use defaults.
         */
        @JvmStatic
        fun playSound(text: String?) = playAudio(text)

        @JvmStatic
        fun speakText(text: String?, completed: () -> Unit) = playAudio(text, completed)

        @JvmStatic
        fun playAudioFile(text: String?, completed: () -> Unit, defaults: Int) = playAudio(text, completed)

        // ---------------------------------------------------------------- database rows

        private val STUDY_COLUMNS = listOf(
            "STUDY_ID", "LAST_READING", "READING_LEVEL", "READING_RIGHT", "READING_WRONG", "LAST_READING_RIGHT",
            "LAST_READING_WRONG", "LAST_DRAWN", "DRAWING_LEVEL", "ADDED", "ADDED_DATE", "DRAWN_RIGHT", "DRAWN_WRONG",
            "LAST_DRAWN_RIGHT", "LAST_DRAWN_WRONG", "INCLUDED", "FAVORITE", "FAVORITE_DATE", "HISTORY", "HISTORY_DATE",
            "IS_TMP", "LAST_TRANSLATED", "TRANSLATED_LEVEL", "LAST_TRANSLATED_RIGHT", "LAST_TRANSLATED_WRONG",
            "TRANSLATED_RIGHT", "TRANSLATED_WRONG", "IS_CURRENT_DRAWING", "IS_CURRENT_TRANSLATED", "IS_CURRENT_READING",
            "IS_KANA"
        )

        /**
         * The order matters: fillStudy reads cursor column i as the name at index i. A query read
         * with this list must select the same columns in the same order, starting at column 0.
         */
        private val ALL_STUDY_COLUMNS = listOf(
            "STUDY_ID", "ADDED", "ADDED_DATE", "LAST_DRAWN", "DRAWING_LEVEL", "LAST_DRAWN_RIGHT", "LAST_DRAWN_WRONG",
            "DRAWN_RIGHT", "DRAWN_WRONG", "LAST_READING", "READING_LEVEL", "LAST_READING_RIGHT", "LAST_READING_WRONG",
            "READING_RIGHT", "READING_WRONG", "FAVORITE", "FAVORITE_DATE", "HISTORY", "HISTORY_DATE", "INCLUDED",
            "LAST_TRANSLATED", "TRANSLATED_LEVEL", "LAST_TRANSLATED_RIGHT", "LAST_TRANSLATED_WRONG", "TRANSLATED_RIGHT",
            "TRANSLATED_WRONG", "IS_CURRENT_DRAWING", "IS_CURRENT_TRANSLATED", "IS_CURRENT_READING", "IS_KANA"
        )

        /**
         * These are the columns, in this order, that entryFromCursor expects at the start of a
         * row.
         */
        private val ENTRY_COLUMNS = listOf(
            "IS_KANA", "STUDY_ID", "READING_LEVEL", "DRAWING_LEVEL", "INCLUDED", "FAVORITE", "FAVORITE_DATE", "HISTORY",
            "HISTORY_DATE", "TRANSLATED_LEVEL", "ADDED", "IS_CURRENT_DRAWING", "IS_CURRENT_TRANSLATED", "IS_CURRENT_READING"
        )

        /** Copies the DRAWING_STUDY columns, selected in the given order, into study. */
        private fun fillStudy(study: DrawingStudy, cursor: Cursor, columns: List<String>) {
            // The index is both the list position and the cursor column. The cursor's own column
            // names are never checked, and names not handled below are skipped.
            columns.forEachIndexed { i, column ->
                when (column) {
                    "STUDY_ID" -> {
                        // A null id becomes "". The kanji and the lookup key copy it, so all three
                        // always match after a read.
                        study.studyId = cursor.getString(i) ?: ""
                        study.kanji = study.studyId
                        study.lookupKey = study.studyId
                    }
                    "ADDED" -> study.added = cursor.getInt(i) == 1
                    "ADDED_DATE" -> study.addedDate = cursor.getLong(i)
                    "LAST_DRAWN" -> study.lastDrawn = cursor.getLong(i)
                    "DRAWING_LEVEL" -> study.drawingLevel = cursor.getInt(i)
                    "LAST_DRAWN_RIGHT" -> study.lastDrawnRight = cursor.getLong(i)
                    "LAST_DRAWN_WRONG" -> study.lastDrawnWrong = cursor.getLong(i)
                    "DRAWN_RIGHT" -> study.drawnRight = cursor.getLong(i)
                    "DRAWN_WRONG" -> study.drawnWrong = cursor.getLong(i)
                    "LAST_READING" -> study.lastReading = cursor.getLong(i)
                    "READING_LEVEL" -> study.readingLevel = cursor.getInt(i)
                    "LAST_READING_RIGHT" -> study.lastReadingRight = cursor.getLong(i)
                    "LAST_READING_WRONG" -> study.lastReadingWrong = cursor.getLong(i)
                    "READING_RIGHT" -> study.readingRight = cursor.getLong(i)
                    "READING_WRONG" -> study.readingWrong = cursor.getLong(i)
                    "FAVORITE" -> study.favorite = cursor.getInt(i) == 1
                    "FAVORITE_DATE" -> study.favoriteDate = cursor.getLong(i)
                    "HISTORY" -> study.history = cursor.getInt(i) == 1
                    "HISTORY_DATE" -> study.historyDate = cursor.getLong(i)
                    "INCLUDED" -> study.included = cursor.getInt(i) == 1
                    "LAST_TRANSLATED" -> study.lastTranslated = cursor.getLong(i)
                    "TRANSLATED_LEVEL" -> study.translatedLevel = cursor.getInt(i)
                    "LAST_TRANSLATED_RIGHT" -> study.lastTranslatedRight = cursor.getLong(i)
                    "LAST_TRANSLATED_WRONG" -> study.lastTranslatedWrong = cursor.getLong(i)
                    "TRANSLATED_RIGHT" -> study.translatedRight = cursor.getLong(i)
                    "TRANSLATED_WRONG" -> study.translatedWrong = cursor.getLong(i)
                    "IS_CURRENT_DRAWING" -> study.isCurrentDrawing = cursor.getInt(i) == 1
                    "IS_CURRENT_TRANSLATED" -> study.isCurrentTranslated = cursor.getInt(i) == 1
                    "IS_CURRENT_READING" -> study.isCurrentReading = cursor.getInt(i) == 1
                    "IS_KANA" -> study.isKana = cursor.getInt(i) == 1
                }
            }
        }

        /**
         * A study from a row that starts with the study columns: StudyDatabaseHelper.columns, or
         * allStudyColumns when allColumns is set.
         */
        @JvmStatic
        fun drawingStudyFromCursor(cursor: Cursor, allColumns: Boolean): DrawingStudy {
            val study = DrawingStudy()
            // The flag picks which column order the cursor is read with.
            fillStudy(study, cursor, if (allColumns) ALL_STUDY_COLUMNS else STUDY_COLUMNS)
            return study
        }

        /**
         * These aliases all build the study through drawingStudyFromCursor.
         */
        @JvmStatic
        fun readDrawingStudy(cursor: Cursor, allColumns: Boolean): DrawingStudy = drawingStudyFromCursor(cursor, allColumns)

        @JvmStatic
        fun getDrawingStudy(cursor: Cursor, allColumns: Boolean): DrawingStudy = drawingStudyFromCursor(cursor, allColumns)

        @JvmStatic
        fun studyFromCursor(cursor: Cursor, allColumns: Boolean): DrawingStudy = drawingStudyFromCursor(cursor, allColumns)

        /** An entry from a row that starts with StudyDatabaseHelper.columns2. */
        @JvmStatic
        fun entryFromCursor(cursor: Cursor): WordEntry {
            // Only the level, flag and date columns of ENTRY_COLUMNS are filled. Every other field
            // keeps its WordEntry default.
            val entry = WordEntry()
            fillStudy(entry, cursor, ENTRY_COLUMNS)
            return entry
        }

        /**
         * Same as entryFromCursor.
         */
        @JvmStatic
        fun drawingStudyFromEntryCursor(cursor: Cursor): DrawingStudy = entryFromCursor(cursor)

        /**
         * Reloads the study's progress from DRAWING_STUDY: the shared columns always, and the
         * columns of writing, translation and reading when asked.
         */
        @JvmStatic
        fun prepareItem(context: Context?, study: DrawingStudy, drawingList: DrawingList?, writing: Boolean, translation: Boolean, reading: Boolean) {
            // One list sets both the SELECT order and the names fillStudy reads, so the indices
            // always match.
            val wanted = ArrayList<String>()
            wanted.addAll(listOf("ADDED", "ADDED_DATE", "INCLUDED", "FAVORITE", "FAVORITE_DATE", "HISTORY", "HISTORY_DATE"))
            if (writing) wanted.addAll(listOf("LAST_DRAWN", "DRAWING_LEVEL", "LAST_DRAWN_RIGHT", "LAST_DRAWN_WRONG", "DRAWN_RIGHT", "DRAWN_WRONG", "IS_CURRENT_DRAWING"))
            if (translation) wanted.addAll(listOf("LAST_TRANSLATED", "TRANSLATED_LEVEL", "LAST_TRANSLATED_RIGHT", "LAST_TRANSLATED_WRONG", "TRANSLATED_RIGHT", "TRANSLATED_WRONG", "IS_CURRENT_TRANSLATED"))
            if (reading) wanted.addAll(listOf("LAST_READING", "READING_LEVEL", "LAST_READING_RIGHT", "LAST_READING_WRONG", "READING_RIGHT", "READING_WRONG", "IS_CURRENT_READING"))
            // The STUDY_ID is bound as a parameter, not written into the SQL.
            val query = "SELECT " + wanted.joinToString(", ") + " FROM DRAWING_STUDY WHERE STUDY_ID = ?"
            try {
                // use closes the cursor. Only the first row is read, and no row leaves the study
                // as it was.
                ApplicationController.instance.ado.readableDatabase.rawQuery(query, arrayOf(study.kanji)).use { cursor ->
                    if (cursor.moveToFirst()) fillStudy(study, cursor, wanted)
                }
            } catch (e: Exception) {
                // On failure the study keeps its earlier values, and the SQL is logged with the
                // kanji.
                logError(e, "prepareItem(${study.kanji})", query)
            }
        }

        /**
         * Same reload as prepareItem.
         */
        @JvmStatic
        fun updateStudy(context: Context?, study: DrawingStudy, drawingList: DrawingList?, writing: Boolean, translation: Boolean, reading: Boolean) =
            prepareItem(context, study, drawingList, writing, translation, reading)

        // ---------------------------------------------------------------- sections

        /** Display name of a section key: the text after "#", as in "3#Verbs". */
        @JvmStatic
        fun getSectionName(section: String?): String {
            val value = section ?: ""
            // "3#Verbs" gives "Verbs" and "a#b#c" gives "b". A text without "#" is returned whole,
            // and null gives "".
            return if (value.contains("#")) value.split("#")[1] else value
        }

        /**
         * Words are grouped by their trimmed primary tag, so tags differing only in spaces share a
         * section.
         */
        private fun sectionOf(word: WordEntry): String = word.tagPrimary.trim()

        /**
         * Splits the words into their sections, in order. The current section is the first one
         * with words not yet added; the items are the words up to it, progress and total count
         * its added words and all its words, and the next section opens once it is complete.
         */
        @JvmStatic
        fun getSessionData(words: List<WordEntry>): SessionData {
            // LinkedHashMap keeps the sections in the order their first word appears.
            val sections = LinkedHashMap<String, MutableList<WordEntry>>()
            for (word in words) sections.getOrPut(sectionOf(word)) { ArrayList() }.add(word)
            val names = sections.keys.toList()
            // The first section that holds a word without test data becomes the current one.
            var current = names.indexOfFirst { name -> sections[name]!!.any { !it.hasTestData } }
            // When every section is done, the last section is current. With no words at all,
            // current is 0.
            if (current == -1) current = Math.max(0, names.size - 1)
            val items = ArrayList<WordEntry>()
            // Sections A (all done), B (2 of 5 done) and C give current B, items A+B, progress 2
            // and total 5. With no sections the range 0..-1 is empty.
            for (i in 0..Math.min(current, names.size - 1)) items.addAll(sections[names[i]]!!)
            // No sections give an empty current section, so progress and total are both 0.
            val currentWords = if (names.isEmpty()) emptyList() else sections[names[current]]!!
            val progress = currentWords.count { it.hasTestData }
            val currentName = names.getOrNull(current) ?: ""
            val nextName = names.getOrNull(current + 1) ?: ""
            // For the example above, the current name is B and the next is C, and the last flag is
            // false.
            return SessionData(progress, currentWords.size, currentName, nextName, items, nextName.isNotEmpty() && progress >= currentWords.size)
        }

        /**
         * Both aliases return getSessionData's result.
         */
        @JvmStatic
        fun filterWords(words: List<WordEntry>): SessionData = getSessionData(words)

        @JvmStatic
        fun getWordSelection(words: List<WordEntry>): SessionData = getSessionData(words)

        /** Stored selection of switched-off sections: "listId#section@section@|...". */
        private fun sectionSelection(session: Boolean): List<Pair<String, List<String>>> {
            val settings = ApplicationController.instance.preferences
            // The session flag picks which of the two stored selections is read.
            val text = if (session) settings.sessionSectionsSelectionSession else settings.sessionSectionsSelection
            // "12#A@B|7#C" gives [("12", [A, B]), ("7", [C])]. Parts without "#" and blank section
            // names are dropped.
            return text.split("|").filter { it.contains("#") }.map { entry ->
                val listId = entry.substringBefore("#")
                listId to entry.substringAfter("#").split("@").map { it.trim() }.filter { it.isNotEmpty() }
            }
        }

        /** Keys "listId@@section" of the sections switched off for the list. */
        @JvmStatic
        fun getStudyPlanKeys(drawingList: DrawingList?, fromStudyPlan: Boolean): List<String> {
            // The list's tertiary value is its id in the stored text. No list gives no keys.
            val listId = drawingList?.tertiary?.toString() ?: return emptyList()
            // With the text above and list 12, the keys are ["12@@A", "12@@B"]. distinct removes
            // repeats when the list appears in several parts.
            return sectionSelection(fromStudyPlan).filter { it.first == listId }.flatMap { entry -> entry.second.map { "$listId@@$it" } }.distinct()
        }

        /** Sections switched off for the list, or for every list when there is none. */
        @JvmStatic
        fun getSections(drawingList: DrawingList?, isSession: Boolean): List<String> {
            // A null id matches every part of the selection.
            val listId = drawingList?.tertiary?.toString()
            // With no list, the text above gives ["A", "B", "C"]. Each name is kept once.
            return sectionSelection(isSession).filter { listId == null || it.first == listId }.flatMap { it.second }.distinct()
        }

        private fun localizedSection(word: WordEntry): String {
            // Languages 2, 4, 6 and 7 read their own section column. Every other language uses the
            // default one.
            val section = when (ApplicationController.instance.currentLanguage) {
                2 -> word.sectionFrench
                4 -> word.sectionSpanish
                6 -> word.sectionGerman
                7 -> word.sectionRussian
                else -> word.section
            }
            // A blank translated section falls back to the default section, trimmed. No section at
            // all gives "".
            return (if (section.isNullOrBlank()) word.section ?: "" else section).trim()
        }

        /**
         * Marks each item with its section ("digit#name") and keeps the items of the sections
         * switched on; returns them with every section and its state.
         */
        private fun groupBySection(items: List<StudySession>, enabled: (Char) -> Boolean): Pair<List<StudySession>, Map<String, Boolean>> {
            // Each section's on or off state, in the order the sections first appear.
            val sections = LinkedHashMap<String, Boolean>()
            val result = ArrayList<StudySession>()
            for (item in items) {
                val section = localizedSection(item.drawingStudy)
                // Items without a section are always kept, and their note is left unchanged.
                if (section.isEmpty()) {
                    result.add(item)
                    continue
                }
                // The note holds the section text, even for items whose section is switched off.
                item.note = section
                // The state is decided once per section, from its first character: "3#Verbs" asks
                // for digit '3'. Later items of that section reuse the stored answer.
                val on = sections.getOrPut(section) { enabled(section[0]) }
                if (on) result.add(item)
            }
            return result to sections
        }

        @JvmStatic
        fun buildSections(context: Context?, drawingList: DrawingList, items: List<StudySession>): Pair<List<StudySession>, Map<String, Boolean>> {
            // Sections 0 to 5 follow the isSectionNEnabled settings. Any other first character
            // counts as switched on.
            val settings = ApplicationController.instance.preferences
            return groupBySection(items) { digit ->
                when (digit) {
                    '0' -> settings.isSection0Enabled
                    '1' -> settings.isSection1Enabled
                    '2' -> settings.isSection2Enabled
                    '3' -> settings.isSection3Enabled
                    '4' -> settings.isSection4Enabled
                    '5' -> settings.isSection5Enabled
                    else -> true
                }
            }
        }

        @JvmStatic
        fun groupSessionItems(context: Context?, drawingList: DrawingList?, items: List<StudySession>): Pair<List<StudySession>, Map<String, Boolean>> {
            // The same grouping as buildSections, but decided by the intensive section settings.
            val settings = ApplicationController.instance.preferences
            return groupBySection(items) { digit ->
                when (digit) {
                    '0' -> settings.intensiveSection0
                    '1' -> settings.intensiveSection1
                    '2' -> settings.intensiveSection2
                    '3' -> settings.intensiveSection3
                    '4' -> settings.intensiveSection4
                    '5' -> settings.intensiveSection5
                    else -> true
                }
            }
        }

        // ---------------------------------------------------------------- sessions in progress

        /**
         * A study left midway is kept in filesDir as <kind><listId>.txt (kind "list", "writing" or
         * "association", with "_characters" for character lists), one "module|key" line per item
         * already done.
         */
        private fun progressFile(kind: String, drawingList: DrawingList, characters: Boolean): File {
            // Kind "list", a characters list and id 42 give "list_characters42.txt". Without
            // characters the name is "list42.txt".
            val name = kind + (if (characters) "_characters" else "") + drawingList.id + ".txt"
            // The files live in the app's private files folder.
            return File(ApplicationController.instance.filesDir, name)
        }

        private fun readProgress(file: File): MutableList<StudySession> {
            // A missing file means nothing is in progress and gives an empty list.
            val result = ArrayList<StudySession>()
            if (!file.exists()) return result
            try {
                for (line in file.readLines(Charsets.UTF_8)) {
                    val row = line.trim()
                    if (row.isEmpty()) continue
                    // The module is matched by its enum name before "|". An unknown name, or a
                    // line without "|", falls back to Writing.
                    val module = if (row.contains("|")) StudyModule.values().firstOrNull { it.name == row.substringBefore("|") } else null
                    val key = if (row.contains("|")) row.substringAfter("|") else row
                    // A key the database does not know still gets a study, with the key as its
                    // kanji.
                    val study = ApplicationController.instance.ado.getStudyById(key)
                    if (study.kanji.isEmpty()) study.kanji = key
                    result.add(StudySession(module ?: StudyModule.Writing, study))
                }
            } catch (e: Exception) {
                // On a read error the items read so far are returned.
                logError("ERROR READING SESSION FILE: ", e)
            }
            return result
        }

        private fun writeProgress(file: File, items: Collection<StudySession>) {
            // One "module|kanji" line per item. Repeated pairs are written once, in the order of
            // their first appearance.
            val content = items.map { it.module.name + "|" + it.drawingStudy.kanji }.distinct().joinToString("\n")
            try {
                // An empty list deletes the file instead of writing an empty one, so readProgress
                // later finds nothing.
                if (content.isEmpty()) file.delete() else file.writeText(content, Charsets.UTF_8)
            } catch (e: Exception) {
                logError("ERROR WRITING SESSION FILE: ", e)
            }
        }

        private fun clearProgress(file: File) {
            // A failed delete is only logged. The file then stays and is read again next time.
            if (file.exists() && !file.delete()) log("SESSION FILE NOT DELETED: ${file.name}")
        }

        /**
         * Reads the "list" file. defaults does not change the result.
         */
        @JvmStatic
        fun loadSessionInProgress(drawingList: DrawingList, characters: Boolean, defaults: Int): MutableList<StudySession> =
            readProgress(progressFile("list", drawingList, characters))

        @JvmStatic
        fun refreshDrawingList(drawingList: DrawingList?, finished: List<StudySession>, inProgress: List<StudySession>) {
            drawingList ?: return
            // Items still in progress are written before finished ones. This write always uses the
            // file without "_characters".
            writeProgress(progressFile("list", drawingList, false), inProgress + finished)
        }

        /**
         * Deletes the "list" file for the given characters flag.
         */
        @JvmStatic
        fun cancelPendingSession(drawingList: DrawingList, characters: Boolean, defaults: Int) =
            clearProgress(progressFile("list", drawingList, characters))

        @JvmStatic
        fun cancelListSession(drawingList: DrawingList) = clearProgress(progressFile("list", drawingList, false))

        /** The list was studied to the end, so nothing stays in progress. */
        @JvmStatic
        fun updateDrawingList(drawingList: DrawingList) = clearProgress(progressFile("list", drawingList, false))

        /**
         * The writing files use the kind "writing", with the same naming rule.
         */
        @JvmStatic
        fun loadProgress(drawingList: DrawingList, characters: Boolean): MutableList<StudySession> =
            readProgress(progressFile("writing", drawingList, characters))

        @JvmStatic
        fun saveProgress(drawingList: DrawingList, characters: Boolean, finished: List<StudySession>, inProgress: List<StudySession>) =
            writeProgress(progressFile("writing", drawingList, characters), inProgress + finished)

        @JvmStatic
        fun resetProgress(drawingList: DrawingList, characters: Boolean) = clearProgress(progressFile("writing", drawingList, characters))

        /**
         * Both helpers delete the "association" file of the list.
         */
        @JvmStatic
        fun resetDrawing(level: DrawingList, characters: Boolean) = clearProgress(progressFile("association", level, characters))

        @JvmStatic
        fun markComplete(drawingList: DrawingList, characters: Boolean) = clearProgress(progressFile("association", drawingList, characters))

        /** Writes back the session files restored from a backup. */
        @JvmStatic
        fun saveSessionFiles(files: List<SessionFile>) {
            for (sessionFile in files) {
                // Only the last part of the stored name is kept, so "dir/x.txt" is written as
                // "x.txt" directly in filesDir.
                val name = File(sessionFile.file_name).name
                // An entry without a usable name is skipped.
                if (name.isEmpty()) continue
                try {
                    // An existing file of the same name is overwritten. Surrounding spaces and
                    // blank lines are trimmed away.
                    File(ApplicationController.instance.filesDir, name).writeText(sessionFile.file_content.trim(), Charsets.UTF_8)
                } catch (e: Exception) {
                    // A failed file is logged and the remaining files are still written.
                    logError("ERROR WRITING SESSION FILE $name: ", e)
                }
            }
        }

        // ---------------------------------------------------------------- streaks

        /**
         * Days with at least one answer, from DRAWING_HISTORY_DAY. The current streak counts the
         * days in a row up to today (or up to yesterday while today has none yet).
         */
        @JvmStatic
        fun computeStreakData(): StreakData {
            // The TreeSet keeps each day's midnight once, in ascending order, which the run count
            // below relies on.
            val days = TreeSet<Long>()
            // A day counts when it has at least one answer in any module. IFNULL turns missing
            // counts into 0.
            val query = "SELECT HISTORY_DAY FROM DRAWING_HISTORY_DAY WHERE IFNULL(DRAWN_RIGHT, 0) + IFNULL(DRAWN_WRONG, 0) + " +
                    "IFNULL(READING_RIGHT, 0) + IFNULL(READING_WRONG, 0) + IFNULL(TRANSLATED_RIGHT, 0) + IFNULL(TRANSLATED_WRONG, 0) > 0"
            try {
                // Each HISTORY_DAY is reduced to its local midnight before it is stored.
                ApplicationController.instance.ado.readableDatabase.rawQuery(query, arrayOf()).use { cursor ->
                    while (cursor.moveToNext()) days.add(dayStart(cursor.getLong(0)))
                }
            } catch (e: Exception) {
                logError(e, "computeStreakData()", query)
            }
            var longest = 0
            var run = 0
            var previous = Long.MIN_VALUE
            for (day in days) {
                // A run continues only when the day is the calendar day after the previous one.
                // Days D, D+1 and D+3 give runs 1, 2 and 1, so longest is 2.
                run = if (previous != Long.MIN_VALUE && dayStart(previous + DAY + HOUR) == day) run + 1 else 1
                longest = Math.max(longest, run)
                previous = day
            }
            // Local midnight of today.
            val today = todayStart()
            var current = 0
            // An hour before midnight falls on yesterday, and dayStart moves it to yesterday's
            // midnight. The streak therefore survives until today's first answer.
            var day = if (days.contains(today)) today else dayStart(today - HOUR)
            // Counts back day by day while each day has answers, and stops at the first gap.
            while (days.contains(day)) {
                current++
                day = dayStart(day - HOUR)
            }
            // Today's state picks the marker and the colour code passed to StreakData.
            val studiedToday = days.contains(today)
            // The arguments are current, longest, marker, colour, the sorted days, and a record
            // flag. The record flag is set when a current streak matches or beats the longest run.
            return StreakData(
                current, longest,
                if (studiedToday) "\u25b2" else "\u25bc",
                if (studiedToday) "#4CAF50" else "#F44336",
                ArrayList(days), current > 0 && current >= longest
            ).also {
                try {
                    // The days list is replaced by getHistory(1). If that fails, the days from the
                    // query above stay.
                    it.days = ApplicationController.instance.ado.getHistory(1)
                } catch (e: Exception) {
                    logError("computeStreakData() history", e)
                }
            }
        }

        /**
         * Recomputed on every call. Nothing is cached.
         */
        @JvmStatic
        fun getStreakData(): StreakData = computeStreakData()

        /** The information dialog: an icon, a title and the message (HTML). */
        @JvmStatic
        @JvmOverloads
        fun showInfoDialog(message: String?, iconRes: Int, title: String?, activity: Activity?, defaults: Int = 0) =
            showMessage(message, iconRes, title, activity, defaults)
    }
}
