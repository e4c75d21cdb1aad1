package com.calderix.japaneseguru.classes

import app.database.AuthHelper
import core.AuthStateObserver
import app.database.ControllerInitListener
import app.database.SettingsStore
import app.database.StudyDatabaseHelper

import android.app.Application
import android.content.pm.PackageManager
import android.speech.tts.TextToSpeech

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

/**
 * instance is assigned in init, before onCreate, so the companion reference is valid before any
 * other component starts.
 */
class ApplicationController : Application() {

    init {
        instance = this
    }

    var tts: TextToSpeech? = null

    /**
     * Sets Japanese and applies the stored speech rate as side effects of a check. Any thrown
     * exception, including preferences not yet set, returns false.
     */
    fun isJapaneseTtsAvailable(): Boolean {
        var exists: Int?

        try {
            exists = tts?.setLanguage(Locale.JAPAN)

            // speechRate 0 gives 0.6, 1 gives 0.8, and 2 or any other value keeps 1.
            var speed = 1f
            when (preferences.speechRate) {
                0 -> {
                    speed = 0.6f
                }
                1 -> {
                    speed = 0.8f
                }
                2 -> {
                    speed = 1f
                }
            }

            tts?.setSpeechRate(speed)

            // Any error status returned by setLanguage means Japanese cannot be spoken
            return (exists != TextToSpeech.LANG_MISSING_DATA
                    && (exists != TextToSpeech.LANG_NOT_SUPPORTED)
                    && (exists != TextToSpeech.ERROR)
                    && (exists != TextToSpeech.ERROR_NETWORK)
                    && (exists != TextToSpeech.ERROR_SYNTHESIS)
                    && (exists != TextToSpeech.ERROR_SERVICE)
                    && (exists != TextToSpeech.ERROR_NOT_INSTALLED_YET)
                    && (exists != TextToSpeech.ERROR_NETWORK_TIMEOUT))
        } catch (e: Exception) {
            Utils.logError("checkLanguageAvailable Error: ", e)
        }
        return false
    }

    /**
     * The old engine is shut down before it is replaced, so only one stays bound. When googleTts
     * is false, the engine is pinned to the com.google.android.tts package.
     */
    fun initTextToSpeech(googleTts: Boolean) {
        tts?.shutdown()

        tts = if (googleTts) {
            TextToSpeech(this, ControllerInitListener(this, 1))
        } else {
            TextToSpeech(this, ControllerInitListener(this, 0), "com.google.android.tts")
        }
    }

    override fun onCreate() {
        super.onCreate()

        // This runs before the asset loading, so the engine's asynchronous init overlaps it.
        initTextToSpeech(false)

        val connection = AuthHelper()
        FirebaseAuth.getInstance().addAuthStateListener(AuthStateObserver())
        userConnection = connection

        preferences = SettingsStore(this)
        ado = StudyDatabaseHelper(this)

        // Each block seeds one collection from a semicolon-separated asset, only when that
        // collection is empty. Lines with another field count are skipped.
        if (ado.elementNames.isEmpty()) {
            val inputStream = ado.appController.assets.open("basic_japanese.txt")

            val map = LinkedHashMap<String, Int>()

            BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).forEachLine { line ->
                val parts = line.split(";")
                if (parts.size == 2) {
                    val word = parts[0].trim()
                    ado.elementNames.add(word)
                    // A non-numeric second field throws NumberFormatException and aborts onCreate.
                    // A duplicate word keeps its first position and its last number.
                    map[word] = parts[1].trim().toInt()
                }
            }

            inputStream.close()
            // These two words go into elementNames only, not into entries.
            ado.elementNames.add("歓迎")
            ado.elementNames.add("ようこそ")
            ado.entries.addAll(map.keys)
        }

        if (ado.items.isEmpty()) {
            val allKanjiReadings: MutableList<String> = mutableListOf()
            // listsById is filled by loadAssetData. Every character of every key becomes one item,
            // deduplicated: keys "日本" and "本屋" give 日, 本, 屋.
            ado.loadAssetData()
            for (entry in ado.listsById.entries) {
                val kanji = entry.key
                for (character in kanji) {
                    allKanjiReadings.add(character.toString())
                }
            }

            ado.items.addAll(allKanjiReadings.toSet())


        }

        if (ado.byId.isEmpty()) {
            val japaneseWordsFile = ado.appController.assets.open("all_words.txt")
            // Exactly five fields are expected; Kotlin's bufferedReader reads UTF-8 by default.
            japaneseWordsFile.bufferedReader().forEachLine {
                val parts = it.split(";")
                if (parts.size == 5) {
                    val kanji = parts[0]
                    val pronunciation = parts[1]
                    val reference = parts[2]
                    val translation = parts[3]
                    val wordGroup = parts[4]
                    ado.insertWordIndex(kanji, pronunciation, reference, translation, wordGroup)
                }
            }
            japaneseWordsFile.close()
        }


        if (ado.entryMap.isEmpty()) {
            val japaneseCharsFile = ado.appController.assets.open("kanas.txt")
            japaneseCharsFile.bufferedReader().forEachLine {
                val parts = it.split(";")
                // Exactly seven fields are expected. The last is passed on as text, unparsed.
                if (parts.size == 7) {
                    val kana = parts[0]
                    val reading = parts[1]
                    val englishTranslation = parts[2]
                    val germanTranslation = parts[3]
                    val frenchTranslation = parts[4]
                    val exampleSentence = parts[5]
                    val sentenceStartIndex = parts[6]
                    ado.insertCharacter(kana, reading, englishTranslation, germanTranslation, frenchTranslation, exampleSentence, sentenceStartIndex)
                }
            }
            japaneseCharsFile.close()
        }

        val wordTranscription = ado.translations

        if (wordTranscription.isEmpty()) {
            val inputStream = ado.appController.assets.open("common_readings_translations.txt")
            var currentKanji = ""

            BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).forEachLine { line ->
                val parts = line.split(";")
                if (parts.size == 4) {
                    currentKanji = parts[0].trim()
                    // Only fields two and three are kept, so "a;b;c;d" stores "b;c" under "a". A
                    // repeated key keeps its last line.
                    ado.translations[currentKanji] = parts[1].trim() + ";" + parts[2].trim()
                }
            }

            inputStream.close()
        }

        // This runs every time, even when the items block above already called it.
        ado.loadAssetData()

        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            // If the lookup fails, appVersion keeps its initial value.
            appVersion = pInfo.versionName ?: appVersion
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        @get:JvmName("instanceValue")
        lateinit var instance: ApplicationController

        @JvmStatic
        fun getInstance(): ApplicationController = instance

        @JvmStatic
        fun current(): ApplicationController = instance

        @JvmStatic
        fun get(): ApplicationController = instance

        @JvmStatic
        fun getApplication(): ApplicationController = instance

        fun getApplicationController(): ApplicationController = instance

        @get:JvmName("controllerValue")
        val controller: ApplicationController
            get() = instance

        fun getController(): ApplicationController = instance

        /** Writes the settings of the running application to its preferences file. */
        @JvmStatic
        fun saveSettings() = instance.preferences.saveSettings()

        fun save() = saveSettings()

        fun savePreferences() = saveSettings()

        fun refresh() = saveSettings()

        fun parametersChanged() = saveSettings()

        fun isWritingActive(): Boolean = instance.preferences.learnWriting

        fun isTranslationActive(): Boolean = instance.preferences.learnTranslation

        fun isReadingActive(): Boolean = instance.preferences.learnReading

        fun logError(message: String, error: Throwable?) = Utils.logError(message, error)

        /** The length of a text, 0 for none. */
        fun textLength(text: CharSequence?): Int = text?.length ?: 0
    }

    lateinit var ado: StudyDatabaseHelper

    @get:JvmName("preferencesValue")
    lateinit var preferences: SettingsStore

    lateinit var userConnection: AuthHelper

    var isReady = false

    var counter: Int = 0

    var isLoading: Boolean = false

    var isUpdating = false

    var isActive = false

    var currentPage = 1

    var currentLevel = 1

    var appVersion: String = ""

    var lastQuery: String = ""

    operator fun invoke(): ApplicationController = this

    /** Set by ControllerInitListener once the speech engine has started. */
    @JvmField
    var japaneseTtsAvailable = false

    val textToSpeech: TextToSpeech?
        get() = tts

    val textToSpeechReady: Boolean
        get() = japaneseTtsAvailable

    val ttsReady: Boolean
        get() = japaneseTtsAvailable

    val ttsEnabled: Boolean
        get() = japaneseTtsAvailable

    val isTtsEnabled: Boolean
        get() = japaneseTtsAvailable

    val useTextToSpeech: Boolean
        get() = japaneseTtsAvailable

    val speechEnabled: Boolean
        get() = japaneseTtsAvailable

    val audioAvailable: Boolean
        get() = japaneseTtsAvailable

    val kanaPronunciation: Boolean
        get() = japaneseTtsAvailable

    /** The message about the missing Japanese voice is shown once per run of the application. */
    var ttsWarningShown = false

    var audioPromptShown: Boolean
        get() = ttsWarningShown
        set(value) {
            ttsWarningShown = value
        }

    var audioDownloadMessageShown: Boolean
        get() = ttsWarningShown
        set(value) {
            ttsWarningShown = value
        }

    var downloadPrompted: Boolean
        get() = ttsWarningShown
        set(value) {
            ttsWarningShown = value
        }

    var downloadPromptShown: Boolean
        get() = ttsWarningShown
        set(value) {
            ttsWarningShown = value
        }

    fun preferences(): SettingsStore = preferences

    fun getPreferences(): SettingsStore = preferences

    @get:JvmName("settingsValue")
    val settings: SettingsStore
        get() = preferences

    fun settings(): SettingsStore = preferences

    fun getSettings(): SettingsStore = preferences

    fun studySettings(): SettingsStore = preferences

    fun appSettings(): SettingsStore = preferences

    fun getStudyPreferences(): SettingsStore = preferences

    @get:JvmName("databaseValue")
    val database: StudyDatabaseHelper
        get() = ado

    fun database(): StudyDatabaseHelper = ado

    fun getDatabase(): StudyDatabaseHelper = ado

    fun getDatabaseHelper(): StudyDatabaseHelper = ado

    val appDatabase: StudyDatabaseHelper
        get() = ado

    val dataBase: StudyDatabaseHelper
        get() = ado

    @get:JvmName("dbValue")
    val db: StudyDatabaseHelper
        get() = ado

    fun db(): StudyDatabaseHelper = ado

    val studyDatabase: StudyDatabaseHelper
        get() = ado

    val dbAccessHelperRead: StudyDatabaseHelper
        get() = ado

    /** Code of the interface language: 1 English, 2 French, 4 Spanish, 6 German, 7 Russian, 17 Portuguese, 14 Turkish, 15 Indonesian, 9 Thai, 10 Vietnamese. */
    var currentLanguage = 1

    /** Code of the language of the translations, with the same codes as currentLanguage. */
    var dictionaryLanguage = 1

    val language: Int
        get() = dictionaryLanguage

    val lang: Int
        get() = dictionaryLanguage

    val languageId: Int
        get() = dictionaryLanguage

    val mode: Int
        get() = dictionaryLanguage

    val level: Int
        get() = dictionaryLanguage

    val readingIndex: Int
        get() = dictionaryLanguage

    val studyMode: Int
        get() = dictionaryLanguage

    val studyKind: Int
        get() = dictionaryLanguage

    fun getTranslationLanguage(): Int = dictionaryLanguage

    fun translationLanguage(): Int = dictionaryLanguage

    fun getMeaningLanguage(): Int = dictionaryLanguage

    fun sectionLanguage(): Int = dictionaryLanguage

    val versionName: String
        get() = appVersion

    val buildString: String
        get() = appVersion

    /** Index of the bottom navigation tab shown last. */
    var selectedNav = 0

    /** Full access follows the purchase state that BillingManager keeps in activeSubscription. */
    var hasFullAccess = false
        private set

    fun checkFullAccess(saveState: Boolean) {
        hasFullAccess = preferences.activeSubscription
        if (saveState) {
            preferences.saveSettings()
        }
    }

    /** The sign-in and storage connection; it keeps the running cloud upload. */
    val cloudManager: AuthHelper
        get() = userConnection

    /** Connects again to the sign-in and storage services before an account or cloud step. */
    fun initAuth() {
        val connection = AuthHelper()
        connection.storage = FirebaseStorage.getInstance()
        connection.uploadTask = if (this::userConnection.isInitialized) userConnection.uploadTask else null
        userConnection = connection
    }

    /** A cloud restore reads the signed-in user through a fresh connection. */
    fun prepareRestore() = initAuth()

    /** The database that imports and exports the backup data. */
    fun dataManager(): StudyDatabaseHelper = ado

    val settingsData: SettingsStore
        get() = preferences

    /** Base address of the help desk's message service; tests point it at a local stand-in. */
    var helpDeskUrl = "https://www.helpdesk.example"

    /** Base address of the receipt-validation service; tests point it at a local stand-in. */
    var receiptServiceUrl = "https://api.example"

    /** The words added to the study, oldest first. */
    fun studyList(): StudyList {
        val names = ArrayList<String>()
        val query = "SELECT STUDY_ID FROM DRAWING_STUDY WHERE ADDED != 0 ORDER BY ADDED_DATE"
        try {
            ado.readableDatabase.rawQuery(query, arrayOf()).use { cursor ->
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(0)) names.add(cursor.getString(0))
                }
            }
        } catch (e: Exception) {
            Utils.logError(e, "studyList()", query)
        }
        return StudyList(names)
    }

    /** Base address of the maker's web service (the online study lists); tests point it at a local stand-in. */
    var webServiceUrl = "https://www.vendor.example"

    /** The main tab shown last: study 0, dictionary 1, reading 2, reference 3, settings 4. */
    val currentSection: Int
        get() = selectedNav

    /** The greeting the split tablet layout shows beside the lists until one is opened. */
    val welcomeText: String
        get() = getString(com.calderix.japaneseguru.R.string.notification_welcomeMessage)

    /** Writes the settings back after a display option changed. */
    val conjTextHelper: helpers.ConjugationTextHelper
        get() = helpers.ConjugationTextHelper

    /** The word and kana data read from the assets, kept by the database helper. */
    val vocabularyData: StudyDatabaseHelper
        get() = ado

    /** Base address of the audio of the reading texts; tests point it at a local stand-in. */
    var audioServiceUrl = "https://www.audio-lessons.example"

    /** The kanji and words of the JLPT lists, and the words of the dictionary, a reading text is marked with. */
    class ReadingDictionary(
        val hskCharacters: Map<Any?, Any?>,
        val hskWords: Map<Any?, Any?>,
        val vocabulary: Map<Any?, Any?>
    )

    val chineseDictionary: ReadingDictionary
        get() = ReadingDictionary(ado.jlptKanji, ado.jlptVocabulary, ado.byId)

    /** Reads the JLPT lists from the assets when they are not read yet. */
    fun prepareChineseDictionary() {
        ado.loadJlptLists()
    }

    /** The components of each character (the item details read them as its meanings). */
    val customMeanings: StudyDatabaseHelper
        get() = ado

    /** The user's plan: whether every list is open, and how readings are shown. */
    fun getPlan(): SettingsStore = preferences

    /** 0 while no data load or update runs; a list's contents switch tabs only then. */
    val state: Int
        get() = if (isLoading || isUpdating) 1 else 0

    /** The data the lists filter by: the items of the user's lists. */
    fun getModelCache(): StudyDatabaseHelper = ado

    val data: StudyDatabaseHelper
        get() = ado
}
