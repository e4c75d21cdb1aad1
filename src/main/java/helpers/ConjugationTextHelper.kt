package helpers

import com.calderix.japaneseguru.classes.ApplicationController

/**
 * Small text joins shared by the query builders and descriptions, the text lengths the screens
 * test, and the one call that writes the settings back after a screen changed a preference.
 */
object ConjugationTextHelper {

    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    @JvmStatic
    fun concat(prefix: String, text: String, suffix: String): String = prefix + text + suffix

    @JvmStatic
    fun wrap(prefix: String, text: String, suffix: String): String = prefix + text + suffix

    @JvmStatic
    fun join(prefix: String, text: String, suffix: String): String = prefix + text + suffix

    @JvmStatic
    fun wrapBuilder(builder: StringBuilder, text: String, suffix: String): String {
        builder.append(text)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Int, suffix: String): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun length(text: CharSequence?): Int = text?.length ?: 0

    @JvmStatic
    fun lengthOf(text: CharSequence?): Int = text?.length ?: 0

    @JvmStatic
    fun textLength(text: CharSequence?): Int = text?.length ?: 0

    @JvmStatic
    fun count(text: CharSequence?): Int = text?.length ?: 0

    @JvmStatic
    fun countChars(text: CharSequence?): Int = text?.length ?: 0

    @JvmStatic
    fun countLines(text: CharSequence?): Int = text?.length ?: 0

    @JvmStatic
    fun saveSettings() {
        ApplicationController.instance.preferences.saveSettings()
    }

    @JvmStatic
    fun save() = saveSettings()

    @JvmStatic
    fun savePreferences() = saveSettings()

    @JvmStatic
    fun update() = saveSettings()

    @JvmStatic
    fun refresh() = saveSettings()

    @JvmStatic
    fun reset() = saveSettings()

    @JvmStatic
    fun onSettingsChanged() = saveSettings()

    @JvmStatic
    fun onSessionStarted() = saveSettings()

    @JvmStatic
    fun onSettingChanged() = saveSettings()

    /** Called after a display option changed, before the screens that show it are rebuilt. */
    @JvmStatic
    fun dropCaches() = saveSettings()

    @JvmStatic
    fun concat(first: String, second: String, third: String, fourth: String): String = first + second + third + fourth
}
