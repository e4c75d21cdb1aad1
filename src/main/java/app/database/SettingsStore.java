/*
 * Loads a large set of app settings from one private SharedPreferences file into public fields
 * when constructed, and writes them all back through saveSettings. The constructor reads each key
 * with a default and adjusts a few values. It then saves at once, so the file holds every field's
 * key from the first instance on. Callers read and change the fields directly or through many
 * accessor methods, most of them second names that point several method names at the same field. A
 * field change reaches the file only when save or saveSettings runs afterwards, while a separate
 * group of accessors reads and writes extra keys in the same file immediately.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.calderix.japaneseguru.classes.ApplicationController;

import kotlin.text.StringsKt;

/**
 * One instance owns the SharedPreferences handle in prefs; the ApplicationController argument is
 * used only to open the file. The value written beside each field declaration is replaced by the
 * constructor for every field it reads, so the first-run defaults are the second arguments of the
 * getter calls there. Some of them differ from the declarations: referencePinyinSelection is
 * declared 2 but starts at 0, and readingFont is declared true but starts false.
 */
public final class SettingsStore {

    // ANCHOR App state
    public int appLaunchCount = 1;
    /**
     * Neither read by the constructor nor written by saveSettings, so it lives only in memory and
     * is 1 on every new instance.
     */
    public int launchState = 1;
    public int backupWarning = 0;
    /**
     * -1 is both the declared value and the getter default, so it reads -1 until something stores
     * another value. getDictionaryLanguageSetting, setDictionaryLanguageSetting and
     * getMeaningLanguage all read or write this same field.
     */
    public int dictionaryLanguage = -1;
    /**
     * Stored under its own key, apart from dictionaryLanguage; assigning one does not change the
     * other.
     */
    public boolean setDictionaryLanguage = false;
    public boolean tutorialShown = false;
    /**
     * Returned by getActiveSubscription, isSubscribed, isPremium, getPremium, getHasPremium,
     * isFlag, getHideKnown, getCanReset and isUnrestricted. Changing this one field changes all
     * nine answers at once.
     */
    public boolean activeSubscription = false;
    /**
     * Loaded right after activeSubscription from its own key with default 0, and saved next to it.
     */
    public int subscriptionType = 0;
    /**
     * The constructor replaces a null from getString with an empty string, so this field is
     * non-null right after construction. The same pattern is used for most String fields below.
     */
    public String dailyWord = "";
    public boolean dailyWordKnown = false;
    public String dailyWordDate = "";
    public boolean showNotificationsUser = true;
    /**
     * Like launchState, kept only in memory: no key backs it, so it is empty on every new
     * instance.
     */
    public String userCode = "";

    // ANCHOR Main
    public int selectedTab = 0;

    // ANCHOR Dictionary
    public final int dictionarySelection;
    /**
     * The dictionary fields here are loaded with neutral defaults (0 or an empty string) and saved
     * under keys equal to their names.
     */
    public int dictionarySearchType = 0;
    public String dictionarySearch = "";
    public String dictionaryDrawingHistory = "";
    /**
     * Final, so nothing can change it after the constructor reads it. saveSettings writes the
     * loaded value straight back, which keeps the stored value as it was. dictionarySelection
     * above follows the same rule.
     */
    public final boolean dictionaryCharacters;

    // ANCHOR List content data
    public boolean listContentShowState = true;
    /**
     * Read under four names, getShowHsk, getShowThirdIndicator, getShowKanjiContentsIndicator and
     * getShowStatus, and written through setShowThirdIndicator.
     */
    public boolean listContentShowLevel = true;
    /**
     * Read through getShowFavorites, getShowFavorite (which calls it), getShowFirstIndicator and
     * getShowRootIndicator; setShowFirstIndicator writes it.
     */
    public boolean listContentShowFavorite = true;
    /**
     * Read through getShowFourthIndicator and getShowStudyPlanIndicator, and written through
     * setShowFourthIndicator.
     */
    public boolean listContentShowTranscription = true;
    /**
     * Read through getShowGlosses, getShowFifthIndicator, getShowVerbsTreeIndicator and
     * getShowTranslations; setShowFifthIndicator writes it.
     */
    public boolean listContentShowTranslations = true;

    // ANCHOR List content settings
    public boolean learnKanas = true;
    /**
     * Fourteen accessors return this field, including getWritingEnabled, isWriting,
     * getStudyWriting, showWrite, getTrackA, getShowProgressBars and studyDrawing. Setting it
     * through setWritingEnabled or setStudyWriting changes what every one of them returns.
     */
    public boolean learnWriting = true;
    /**
     * Shared by many names: getTranslationEnabled, getSessionSM2, getWritingProgressB,
     * isTranslation, getStudyTranslation, showRead, getTrackB, studyTranslation and more. Three
     * setters write it: setTranslationEnabled, setSessionSM2 and setStudyTranslation.
     */
    public boolean learnTranslation = true;
    /**
     * Returned by getReadingEnabled, getOralProgress, getSpeechEnabled, isReading,
     * getStudyReading, showTimer, getTrackC, getShowTone, studyReading and others.
     * setReadingEnabled and setStudyReading both write it.
     */
    public boolean learnReading = true;
    /**
     * Four getter and setter pairs all touch this one field: AutoPlayAudio, AutoplayAudio, Faster
     * and ReadingsEnabled. For example, setFaster(false) makes getAutoPlayAudio return false.
     */
    public boolean playAudio = true;
    /**
     * Read by getShowExamples, getFlashCardsN5 and isExampleSentencesEnabled, and written by
     * setShowExamples and setFlashCardsN5.
     */
    public boolean showExample = true;
    public boolean showGrammar = true;
    public boolean showHSK = true;
    public boolean showCompleteReading = true;
    /**
     * Declared true, but the constructor loads it with default false, so a fresh install starts
     * with it off. getShowCompleteReadings and getShowCompleteReadingsAlt both return it.
     */
    public boolean showCompleteReadingSession = true;
    /**
     * Final: loaded once with default false and written back unchanged by every save.
     */
    public final boolean combineProgression;
    /**
     * Read as a boolean by getTextTertiary, getSortByReading and getAlternateSort. getTextMode
     * maps it to 1 for true and 0 for false. setTextTertiary and setAlternateSort both write it.
     */
    public boolean sortWordsByKana = true;
    /**
     * Returned by getStudyFavoriteList, getShowLastRating, getCustomListEnabled and
     * includeFavorites; setCustomListEnabled writes it.
     */
    public boolean studyFavoriteList = true;
    /**
     * Read by getTranscription, getWritingForm, getKanjiTitleMode and getScriptMode; this class
     * gives it only getters.
     */
    public int transcription = 0;

    public String messageEmail = "";

    // ANCHOR Settings
    public int settingsTheme = 0;
    /**
     * getLanguage and setLanguage read and write this field; settingsTheme above is reached the
     * same way through getTheme and setTheme.
     */
    public int settingsLanguage = 0;
    /**
     * The export flags load with default true and save under their own names. Five of them have
     * writing-sheet names further down, getPdfShowMeaning, getPdfShowTraceCharacters and the Pdf
     * third to fifth options; exportPinyin, exportVerticalSeparator, exportChinese and
     * exportTranscription are reached only as fields.
     */
    public boolean exportPinyin = true;
    public boolean exportModel = true;
    public boolean exportHeader = true;
    public boolean exportFooter = true;
    public boolean exportHorizontalSeparator = true;
    public boolean exportVerticalSeparator = true;
    public boolean exportChinese = true;
    public boolean exportTranscription = true;
    public boolean exportTranslation = true;

    // ANCHOR Reading
    public String readingText = "";
    public boolean readingAudio = true;
    public boolean readingColor = true;
    public boolean readingColorHSK = true;
    public boolean readingShowTranscription = true;
    /**
     * Declared true but loaded with default false, like readingColorHSK, readingTraditional and
     * readingFontBig nearby.
     */
    public boolean readingFont = true;
    public boolean readingSpace = true;
    /**
     * getListUuids returns this string as stored, with no parsing.
     */
    public String readingDone = "";
    /**
     * Also exposed as an int by getNewCharacters and setNewCharacters, which invert it: true here
     * reads as 0 there.
     */
    public boolean readingTraditional = true;
    /**
     * Its getter default depends on appLaunchCount, which the constructor has already incremented
     * by the time this key is read.
     */
    public boolean readingNotification = true;
    /**
     * Final: loaded with default false and written back unchanged by each save, so nothing in this
     * class can change it.
     */
    public final boolean readingSmall;
    /**
     * Loaded after readingSpace, but the check on readingSpace tests whether this key exists, not
     * its value, so the order of the two loads does not matter.
     */
    public boolean readingJustified = true;
    public boolean readingFontBig = true;
    /**
     * readingRate and speechRate both default to 1 and are stored as plain ints with no range
     * check here.
     */
    public int readingRate = 1;

    public int speechRate = 1;

    // ANCHOR Session
    public long sessionStartedDate = 0;
    /**
     * sessionStartedDate and this field are longs defaulting to 0. getSessionStartTime,
     * getSessionEndTime and their setters read and write them without conversion.
     */
    public long sessionEndedDate = 0;
    public String sessionCompletedDate = "";
    /**
     * Also returned by getNewItemsPerDay; defaults to 10 when the key is absent.
     */
    public int sessionDailyLimitCount = 10;
    /**
     * Returned under three more names: getDelayExtraBuffer, getAutoContinue and
     * isAutoNextSettings.
     */
    public boolean sessionNextAutomatic = true;
    /**
     * Read by getDelayLevel, getAutoContinueDelay and getNextDelaySettings; defaults to 0.
     */
    public int sessionNextDelay = 0;
    public boolean sessionAnswerDelay = false;
    public boolean sessionAnswerDelayHard = false;
    /**
     * Five getters return this field, including getCountNew, getShowLearning and
     * getCanLearnReading, and sessionShowCardError below has five of its own. Neither field has a
     * setter here.
     */
    public boolean sessionShowCardNew = true;
    /**
     * Returned by five differently named getters, among them getShowLearningReviewed and
     * getCanLearnWriting.
     */
    public boolean sessionShowCardError = true;
    /**
     * getNoteFirst, getNotesFirst and getHideNotes all return this same value, not its negation.
     */
    public boolean sessionShowUserNotesFirst = true;
    public boolean sessionJlptOnly = true;
    public boolean sessionSettingsExpanded = false;
    /**
     * Read by getSessionCustom, getShowCustomSession, getSessionInclusion and
     * getCustomSessionActive, and written by setSessionInclusion. getCustomSessionInclusion,
     * despite its name, reads the separate drawingSections key instead.
     */
    public boolean sessionCustom = true;
    public int sessionProceed = 0;
    /**
     * getSessionSections and getSessionSectionsEnabled return it, and getAllowUntagged returns its
     * negation.
     */
    public boolean sessionSections = true;
    public String sessionCurrentSection = "";
    public String sessionListsOrder = "";
    /**
     * setSessionSectionsSelection assigns its argument as given. If that is null, saveSettings
     * passes null to putString, which removes the key, and the next construction loads an empty
     * string.
     */
    public String sessionSectionsSelection = "";
    public String sessionSectionsSelectionSession = "";
    /**
     * getHideSortType, getOrderChapters and getListOrderEnabled return it as is; isRandomOrder
     * returns the negation, so setOrderChapters(true) makes isRandomOrder false.
     */
    public boolean sessionListOrder = false;
    public boolean sessionByItems = true;
    /**
     * getShowThumbs, getPracticeMode and getDisableProgress return it, and setDisableProgress
     * writes it. The noProgress key used by getNoProgress is a separate stored value with default
     * true.
     */
    public boolean sessionNoScore = false;
    /**
     * getFlashcardsAll and getFlashcards return it; setFlashcardsAll writes it.
     */
    public boolean sessionFlashcards = false;
    public boolean sessionCustomType = false;
    /**
     * Writing, Translation and Pronunciation here are reached through the Flashcards option A, B
     * and C accessors respectively, plus getFlashcardsWriting, getFlashcardsTranslation and
     * getFlashcardsPronunciation. The Tones flag has no accessor.
     */
    public boolean sessionCustomFlashcardsWriting = false;
    public boolean sessionCustomFlashcardsTranslation = false;
    public boolean sessionCustomFlashcardsTones = false;
    public boolean sessionCustomFlashcardsPronunciation = false;
    public boolean sessionCardColored = true;
    /**
     * Returned by getAutoFlipEnabled. A true assigned at run time is saved, but the next
     * construction sets it back to false.
     */
    public boolean sessionFlashcardsAutomaticValidation = false;
    /**
     * Five getters return this field: getHideMastered, getListExclusions,
     * getListExclusionsEnabled, getHiddenExclusionsAvailable and getForcedExclusions.
     * getForcedExclusions reads this field, not sessionExcludeMasteredForced.
     */
    public boolean sessionExcludeMastered = false;
    /**
     * Read by getHideOlder, getListExclusionsForced and getListExclusionsForcedEnabled, and
     * written by setListExclusionsForced.
     */
    public boolean sessionExcludeMasteredForced = false;
    /**
     * Returned by getSessionMaxCards, isSessionLimited, getSessionOptionEnabled,
     * getNextLevelExclusionsAvailable and getResultsExclusionsAvailable, and written through
     * setSessionOptionEnabled.
     */
    public boolean sessionMaxCards = false;
    /**
     * getSessionLimit and getScoreLimit return it and setScoreLimit writes it; the default is 500
     * cards.
     */
    public int sessionMaxCardsCount = 500;
    public boolean sessionStudyAllItems = true;
    /**
     * Final: loaded with default false and saved back unchanged every time.
     */
    public final boolean sessionStudyOnly;
    public int sessionExclusions = 0;
    /**
     * Five getters (getSessionListSortType, getListSortType, getSortType, getSortMode,
     * getOptionMode) return this one int; setListSortType writes it.
     */
    public int sessionListSortType = 0;
    /**
     * getListSortOrder and getSortOrder return it as is, and getLevelOption reduces it to a
     * boolean that is true for any value but 0.
     */
    public int sessionListSortOrder = 0;
    /**
     * Five getters and two setters (setIncludeAdded, setListAdded) share this field, so
     * getIncludeAdded and isAddedList always agree.
     */
    public boolean sessionAddedOnly = true;
    /**
     * Read through getSessionForceScore, getForceScore, getSessionOptionA and
     * getForceScoreWhenNew, and written through setForceScore and setSessionOptionA.
     * getForceScoreWhenOther instead reads the listForceScore key.
     */
    public boolean sessionForceScore = false;
    public boolean sessionForceScoreWriting = false;

    /**
     * Also read and written as getRangeForLists and setRangeForLists; defaults to 20.
     */
    public int sessionDailyGoal = 20;
    public boolean sessionCancelScore = true;

    // ANCHOR Writing
    public int sessionWritingStrokeCount = 10;
    public boolean sessionWritingShowUserStrokes = false;
    public int sessionWritingStrokeSize = 1;
    /**
     * Defaults to 2 and is returned unchanged by getDrawingGrid.
     */
    public int sessionWritingGridStyle = 2;
    public boolean sessionWritingHearAudio = true;
    public boolean sessionWritingShowTranscriptionTraining = true;
    public boolean sessionWritingShowTranscription = true;
    public boolean sessionWritingDetectionAutomatic = true;
    public int sessionWritingDetectionLevel = 1;
    /**
     * Returned by getPromptWriting and getCanVerifyWritingAgain.
     */
    public boolean sessionWritingRepeat = false;
    public boolean sessionWritingShowUserNotes = true;

    // Help
    public boolean sessionWritingHelp = true;
    public boolean sessionWritingHelpTraining = true;
    public boolean sessionWritingRepeatNew = true;

    // ANCHOR Translations
    public boolean sessionTranslationHearAudio = true;
    public boolean sessionTranslationShowTranscription = true;
    /**
     * Defaults to 2 both here and in the constructor.
     */
    public int sessionTranslationType = 2;
    /**
     * The constructor collapses each "||||" in this string to "||" before saving it again.
     */
    public String sessionTranslationThemes = "";
    public boolean sessionTranslationShowUserNotes = true;

    // ANCHOR Tones
    public boolean sessionToneDrawing = true;
    public boolean sessionToneHearAudio = true;
    /**
     * Final: loaded with default true and written back unchanged on every save.
     */
    public final boolean sessionToneShowTranscription;
    public boolean sessionToneShowUserNotes = true;

    // ANCHOR Pronunciation
    public boolean sessionPronunciationHearAudio = true;
    public boolean sessionPronunciationShowTranslation = true;
    public boolean sessionPronunciationShowUserNotes = true;
    /**
     * Defaults to 4 both here and in the constructor.
     */
    public int sessionPronunciationType = 4;
    /**
     * Gets the same "||||" to "||" pass as sessionTranslationThemes on each construction.
     */
    public String sessionPronunciationAudio = "";
    /**
     * saveSettings keeps at least one of Listen, Speak and Transcription true: when all three are
     * false it switches this one back on before writing.
     */
    public boolean sessionPronunciationListen = true;
    public boolean sessionPronunciationSpeak = true;
    public boolean sessionPronunciationTranscription = true;
    public int sessionPronunciationListenStyle = 2;

    // ANCHOR Intensive writing
    public boolean intensiveWritingWriting = true;
    public boolean intensiveWritingTones = false;
    /**
     * getIntensiveWritingAddedOnly returns it as is, and getUseAllWords returns its negation.
     */
    public boolean intensiveWritingAddeOnly = true;
    public boolean intensiveWritingGroup = true;

    // ANCHOR Progress
    public boolean sessionProgressEnabled1 = true;
    public boolean sessionProgressEnabled2 = true;
    public boolean sessionProgressEnabled3 = true;
    public boolean sessionProgressEnabled4 = true;
    public boolean sessionProgressEnabled5 = true;
    /**
     * The only one of the six progress flags whose default is false.
     */
    public boolean sessionProgressEnabled6 = false;

    // ANCHOR Association
    public int associationGroupCount = 6;
    /**
     * The association fields are reached through their own names further down, such as
     * getOnlyAdded and getExcludeMastered. Those are not the session fields with similar names.
     */
    public boolean associationAddedOnly = false;
    public boolean associationKanaOnly = false;
    public boolean associationExcludeMastered = false;
    public boolean associationListOrder = true;
    /**
     * Read and written as getPronunciation and setPronunciation.
     */
    public boolean associationHearAudio = false;
    public boolean associationValidate = true;
    public boolean associationSelection = true;
    public boolean associationShowTranscription = false;
    public boolean associationChineseTranslation = true;
    public boolean associationAudioTranslation = false;
    public boolean associationTranscriptionTranslation = false;
    public boolean associationAudioChinese = false;
    public boolean associationTranscriptionChinese = false;
    public boolean associationChineseTranscription = false;

    // ANCHOR Reference
    public int referencePinyinSelection = 2;
    /**
     * getShowKanjiLevel, getShowLevel and setShowKanjiLevel read and write this field.
     */
    public boolean referenceShowLevel = true;
    public boolean referenceShowPinyin = true;
    public boolean referenceShowTranslation = true;

    // ANCHOR Widget data
    public String widgetData = "";

    // ANCHOR General and session screens
    public int appLanguage = 1;
    /**
     * rateAlertShow and rateAlertLevel have no accessors here; they are loaded and saved like the
     * rest.
     */
    public boolean rateAlertShow = true;
    public int rateAlertLevel = 0;
    /**
     * Also reached as getShowDrawings and setShowDrawings, one of the drawer names further down
     * that point at these general fields.
     */
    public boolean isSoundEnabled = true;
    public boolean showFuriganaUnderlined = true;
    public boolean showJapanese = true;
    public boolean showEnglish = true;
    public boolean isVibration = false;
    public boolean onlyKana = false;
    public boolean onlyKatakana = false;
    public boolean showAnswers = true;
    public boolean showAudioOnFlashcards = true;
    public boolean isShouldShuffle = false;
    public boolean isReminderSoonForReviews = false;
    public boolean isDailyNotice = true;
    public boolean showPinyin = true;
    public boolean isShouldPlayKanjiVG = true;
    public boolean isShowHandwritingPractice = true;
    public boolean isNightMode = false;
    public boolean isKeepScreenOn = false;
    public boolean isWordOfTheDay = true;
    public boolean isSync = false;
    public boolean isStudyReminderNotification = false;
    public boolean isConfirmOnExitPage = false;
    /**
     * From here to kanjiMode, most booleans also have drawer names below, for example
     * englishEnabled as getTestMode and frenchEnabled as getLongPressToReveal.
     */
    public boolean typesEnabled = true;
    public int lessonType = 0;
    public int squareStyle = 0;
    public int circleStyle = 0;
    public int optionsMode = 0;
    public int answerMode = 0;
    public boolean writingModesEnabled = true;
    public boolean kanjiModesEnabled = true;
    public boolean sentenceModesEnabled = true;
    public boolean testWritingModesEnabled = true;
    public boolean englishEnabled = true;
    public boolean frenchEnabled = true;
    public boolean audioEnabled = true;
    public boolean bothTranslationsEnabled = false;
    public boolean hintsEnabled = true;
    public boolean strokeOrderEnabled = true;
    public boolean gridEnabled = true;
    public boolean firstQuestionEnabled = true;
    public int repeatCount = 1;
    public int sessionLength = 10;
    public int sizeLevel = 10;
    /**
     * Like repeatCount, sessionLength and sizeLevel, this int is loaded and saved with no range
     * check.
     */
    public int kanjiMode = 0;

    // ANCHOR Session options and conjugation forms
    public boolean csRootForms = true;
    /**
     * Several conjugation flags are shared with drawer names below: csRootForms with
     * getAutoCheckEnabled, csOppositeForms with getThirdFieldEnabled and psiNegativeForms with
     * getFirstFieldEnabled.
     */
    public boolean csOppositeForms = true;
    public boolean csNegativeForms = true;
    public boolean csCausativeForms = true;
    public boolean csPassiveForms = true;
    public boolean psiCausativePassiveForms = true;
    public boolean psiNegativeForms = true;
    public boolean psiCausativeForms = true;
    public boolean multipleReadings = true;
    public boolean showKanjiDBreakdowns = true;
    public boolean showVerbConjugations = true;
    public boolean showVerbReadings = true;
    public boolean showAdjConjugations = true;
    public boolean sessionGuideGrammarReadings = true;
    public boolean sessionGuideMeaningReadings = true;
    public boolean sessionUserExample = true;
    public boolean showSessionTimer = true;
    public boolean sessionShowUsefulWord = true;
    public boolean sessionOppositesDetail = true;
    public boolean getStudyDrawListsFromCSV = false;
    /**
     * Read as getRomajiMode, getDisplayMode, getViewOPTION, getRomanizationStyle and
     * getRomajiStyle; setViewOPTION is its only setter.
     */
    public int displayOption = 0;
    public boolean generalOption = false;
    public boolean sessionOption = false;
    public boolean sessionExtraOption = false;

    // ANCHOR Placeholder
    public String placeholderText = "";

    /**
     * Must run before anything reads a field. It loads every field from disk, applies the
     * adjustments below and ends by saving, so the call writes to the settings file as a side
     * effect.
     */
    public SettingsStore(ApplicationController applicationController) {
        // The file name is the app's package name followed by ".settings"; for a package p the
        // file is p.settings, opened in private mode.
        SharedPreferences sharedPreferences = applicationController.getSharedPreferences(applicationController.getPackageName() + ".settings", Context.MODE_PRIVATE);
        // prefs is final and is assigned first, because saveSettings at the end of this
        // constructor and the accessors that read or write their own keys all go through it.
        this.prefs = sharedPreferences;
        // Adds one to the stored count: a missing key gives 0 + 1 = 1, and a stored 5 becomes 6,
        // which the save below writes back. Each new instance adds one, so two instances in one
        // run raise 5 to 7.
        this.appLaunchCount = sharedPreferences.getInt("appLaunchCount", 0) + 1;
        // The default -1 matches the field declaration, so a file without this key keeps -1.
        this.dictionaryLanguage = sharedPreferences.getInt("dictionaryLanguage", -1);
        this.setDictionaryLanguage = sharedPreferences.getBoolean("setDictionaryLanguage", false);
        this.backupWarning = sharedPreferences.getInt("backupWarning", 0);
        this.tutorialShown = sharedPreferences.getBoolean("tutorialShown", false);
        this.activeSubscription = sharedPreferences.getBoolean("activeSubscription", false);
        this.subscriptionType = sharedPreferences.getInt("subscriptionType", 0);
        if (StringsKt.contains("google", "huawei", false)) {
            this.subscriptionType = 4;
            this.activeSubscription = true;
        }
        // The stored string or an empty one; the next lines follow the same null-replacing pattern
        // for the other strings.
        String storedDailyWord = sharedPreferences.getString("dailyWord", "");
        this.dailyWord = storedDailyWord == null ? "" : storedDailyWord;
        this.dailyWordKnown = sharedPreferences.getBoolean("dailyWordKnown", false);
        String storedDailyWordDate = sharedPreferences.getString("dailyWordDate", "");
        this.dailyWordDate = storedDailyWordDate == null ? "" : storedDailyWordDate;
        this.showNotificationsUser = sharedPreferences.getBoolean("showNotificationsUser", true);
        this.selectedTab = sharedPreferences.getInt("selectedTab", 0);
        // dictionarySelection is final, so this assignment is the only one it ever gets.
        this.dictionarySelection = sharedPreferences.getInt("dictionarySelection", 0);
        this.dictionarySearchType = sharedPreferences.getInt("dictionarySearchType", 0);
        String storedDictionarySearch = sharedPreferences.getString("dictionarySearch", "");
        this.dictionarySearch = storedDictionarySearch == null ? "" : storedDictionarySearch;
        String storedDictionaryDrawingHistory = sharedPreferences.getString("dictionaryDrawingHistory", "");
        this.dictionaryDrawingHistory = storedDictionaryDrawingHistory == null ? "" : storedDictionaryDrawingHistory;
        String dictionaryFilterValue = sharedPreferences.getString("dictionaryFilter", "");
        this.dictionaryFilter = dictionaryFilterValue == null ? "" : dictionaryFilterValue;
        this.dictionarySort = sharedPreferences.getInt("dictionarySort", 0);
        this.lastDayKey = sharedPreferences.getString("lastDayKey", "");
        // lastDayKey and sessionCount are declared near the study-plan accessors but are loaded
        // here and saved by saveSettings like the dictionary keys.
        this.sessionCount = sharedPreferences.getInt("sessionCount", 0);
        this.expandEntries = sharedPreferences.getBoolean("expandEntries", true);
        // Final like dictionarySelection; assigned here once and saved back unchanged.
        this.dictionaryCharacters = sharedPreferences.getBoolean("dictionaryCharacters", false);
        this.listContentShowState = sharedPreferences.getBoolean("listContentShowState", true);
        this.listContentShowLevel = sharedPreferences.getBoolean("listContentShowLevel", true);
        this.listContentShowFavorite = sharedPreferences.getBoolean("listContentShowFavorite", true);
        this.listContentShowTranscription = sharedPreferences.getBoolean("listContentShowTranscription", true);
        this.listContentShowTranslations = sharedPreferences.getBoolean("listContentShowTranslations", true);
        this.learnKanas = sharedPreferences.getBoolean("learnKanas", true);
        this.learnWriting = sharedPreferences.getBoolean("learnWriting", true);
        this.learnTranslation = sharedPreferences.getBoolean("learnTranslation", true);
        this.learnReading = sharedPreferences.getBoolean("learnReading", true);
        this.playAudio = sharedPreferences.getBoolean("playAudio", true);
        this.showExample = sharedPreferences.getBoolean("showExample", true);
        this.showGrammar = sharedPreferences.getBoolean("showGrammar", true);
        this.showHSK = sharedPreferences.getBoolean("showHSK", true);
        this.showCompleteReading = sharedPreferences.getBoolean("showCompleteReading", true);
        // Loads with default false even though the field is declared true; a fresh install
        // therefore stores false.
        this.showCompleteReadingSession = sharedPreferences.getBoolean("showCompleteReadingSession", false);
        // The only assignment of the final combineProgression.
        this.combineProgression = sharedPreferences.getBoolean("combineProgression", false);
        this.sortWordsByKana = sharedPreferences.getBoolean("sortWordsByKana", true);
        this.studyFavoriteList = sharedPreferences.getBoolean("studyFavoriteList", true);
        this.transcription = sharedPreferences.getInt("transcription", 0);
        String storedMessageEmail = sharedPreferences.getString("messageEmail", "");
        this.messageEmail = storedMessageEmail == null ? "" : storedMessageEmail;
        this.settingsTheme = sharedPreferences.getInt("settingsTheme", 0);
        this.settingsLanguage = sharedPreferences.getInt("settingsLanguage", 0);
        this.exportPinyin = sharedPreferences.getBoolean("exportPinyin", true);
        this.exportModel = sharedPreferences.getBoolean("exportModel", true);
        this.exportHeader = sharedPreferences.getBoolean("exportHeader", true);
        this.exportFooter = sharedPreferences.getBoolean("exportFooter", true);
        this.exportHorizontalSeparator = sharedPreferences.getBoolean("exportHorizontalSeparator", true);
        this.exportVerticalSeparator = sharedPreferences.getBoolean("exportVerticalSeparator", true);
        this.exportChinese = sharedPreferences.getBoolean("exportChinese", true);
        this.exportTranscription = sharedPreferences.getBoolean("exportTranscription", true);
        this.exportTranslation = sharedPreferences.getBoolean("exportTranslation", true);
        // The getString default is used when the key is absent. After the first save the key
        // exists, so later loads return the stored text.
        String storedReadingText = sharedPreferences.getString("readingText",
                "\u97f3\u697d\u3084\u7f8e\u8853\u3001\u5f6b\u523b\u306a\u3069\u306e\u82b8\u8853\u30a2\u30fc\u30c8\u306f\u3001\u8074\u304f\u4eba\u3001\u89b3\u307f\u308b\u4eba\u306e\u6279\u8a55\u306b\u3088\u3063\u3066\u80b2\u3066\u3089\u308c\u308b\u3002\u60aa\u3044\u6f14\u594f\u3092\u3057\u305f\u3089\u3001\u826f\u304f\u306a\u3044\u4f5c\u54c1\u3092\u51fa\u54c1\u3057\u305f\u3089\u3001\u305d\u306e\u82b8\u8853\u5bb6\u306f\u6b21\u306b\u8868\u821e\u53f0\u306b\u51fa\u308b\u6a5f\u4f1a\u3092\u5931\u3046\u3002 \u3068\u3053\u308d\u304c\u3001\u533b\u5e2b\u3084\u770b\u8b77\u5a66\u304c\u884c\u3046\u533b\u7642\u306e\u5b9f\u8df5\u30a2\u30fc\u30c8\u3092\u8a55\u4fa1\u3067\u304d\u308b\u60a3\u8005\u306f\u4f5c\u3089\u308c\u3066\u3053\u306a\u304b\u3063\u305f\u3002\u4e00\u822c\u306e\u4eba\u306b\u77e5\u8b58\u3092\u4e0e\u3048\u305a\u3001\u533b\u7642\u306b\u3064\u3044\u3066\u8a55\u4fa1\u3067\u304d\u308b\u60a3\u8005\u304c\u3044\u306a\u3044\u3002\u3060\u304b\u3089\u533b\u306e\u30a2\u30fc\u30c8\u304c\u767a\u5c55\u3057\u306a\u3044\u306e\u3067\u3042\u308b\u3002 \u3053\u308c\u306f\u60a3\u8005\u306b\u3068\u3063\u3066\u306f\u3082\u3068\u3088\u308a\u3001\u533b\u7642\u8005\u306b\u3068\u3063\u3066\u3082\u4e0d\u5e78\u306a\u3053\u3068\u3067\u306f\u306a\u3044\u304b\u3002\n\uff08\u65e5\u91ce\u539f\u91cd\u660e\u300e\u3044\u306e\u3061\u306e\u8a00\u8449\u300f\u306b\u3088\u308b\uff09");
        // The same literal serves as the default and as the fallback for a null result, so both
        // paths give identical text.
        this.readingText = storedReadingText != null ? storedReadingText
                : "\u97f3\u697d\u3084\u7f8e\u8853\u3001\u5f6b\u523b\u306a\u3069\u306e\u82b8\u8853\u30a2\u30fc\u30c8\u306f\u3001\u8074\u304f\u4eba\u3001\u89b3\u307f\u308b\u4eba\u306e\u6279\u8a55\u306b\u3088\u3063\u3066\u80b2\u3066\u3089\u308c\u308b\u3002\u60aa\u3044\u6f14\u594f\u3092\u3057\u305f\u3089\u3001\u826f\u304f\u306a\u3044\u4f5c\u54c1\u3092\u51fa\u54c1\u3057\u305f\u3089\u3001\u305d\u306e\u82b8\u8853\u5bb6\u306f\u6b21\u306b\u8868\u821e\u53f0\u306b\u51fa\u308b\u6a5f\u4f1a\u3092\u5931\u3046\u3002 \u3068\u3053\u308d\u304c\u3001\u533b\u5e2b\u3084\u770b\u8b77\u5a66\u304c\u884c\u3046\u533b\u7642\u306e\u5b9f\u8df5\u30a2\u30fc\u30c8\u3092\u8a55\u4fa1\u3067\u304d\u308b\u60a3\u8005\u306f\u4f5c\u3089\u308c\u3066\u3053\u306a\u304b\u3063\u305f\u3002\u4e00\u822c\u306e\u4eba\u306b\u77e5\u8b58\u3092\u4e0e\u3048\u305a\u3001\u533b\u7642\u306b\u3064\u3044\u3066\u8a55\u4fa1\u3067\u304d\u308b\u60a3\u8005\u304c\u3044\u306a\u3044\u3002\u3060\u304b\u3089\u533b\u306e\u30a2\u30fc\u30c8\u304c\u767a\u5c55\u3057\u306a\u3044\u306e\u3067\u3042\u308b\u3002 \u3053\u308c\u306f\u60a3\u8005\u306b\u3068\u3063\u3066\u306f\u3082\u3068\u3088\u308a\u3001\u533b\u7642\u8005\u306b\u3068\u3063\u3066\u3082\u4e0d\u5e78\u306a\u3053\u3068\u3067\u306f\u306a\u3044\u304b\u3002\n\uff08\u65e5\u91ce\u539f\u91cd\u660e\u300e\u3044\u306e\u3061\u306e\u8a00\u8449\u300f\u306b\u3088\u308b\uff09";
        this.readingAudio = sharedPreferences.getBoolean("readingAudio", true);
        this.readingColor = sharedPreferences.getBoolean("readingColor", true);
        this.readingColorHSK = sharedPreferences.getBoolean("readingColorHSK", false);
        this.readingShowTranscription = sharedPreferences.getBoolean("readingShowTranscription", true);
        this.readingFont = sharedPreferences.getBoolean("readingFont", false);
        this.readingSpace = sharedPreferences.getBoolean("readingSpace", false);
        // Without a stored justification setting, spacing starts disabled
        if (!sharedPreferences.contains("readingJustified")) {
            // saveSettings at the end of this constructor writes readingJustified, so this reset
            // happens only on the first load of a file without that key. A stored readingSpace of
            // true is then loaded as false and saved as false; later loads keep whatever is
            // stored.
            this.readingSpace = false;
        }
        String storedReadingDone = sharedPreferences.getString("readingDone", "");
        this.readingDone = storedReadingDone == null ? "" : storedReadingDone;
        this.readingTraditional = sharedPreferences.getBoolean("readingTraditional", false);
        // On a first run appLaunchCount is 1, so the default is false and the save stores false.
        // Only a file that already had a launch count but no readingNotification key gets the
        // default true: a stored count of 3 makes appLaunchCount 4.
        this.readingNotification = sharedPreferences.getBoolean("readingNotification", this.appLaunchCount > 1);
        this.readingSmall = sharedPreferences.getBoolean("readingSmall", false);
        // Loaded after the presence check on this key, so that check still sees the state of the
        // file before this constructor's save.
        this.readingJustified = sharedPreferences.getBoolean("readingJustified", true);
        this.readingFontBig = sharedPreferences.getBoolean("readingFontBig", false);
        this.readingRate = sharedPreferences.getInt("readingRate", 1);
        this.speechRate = sharedPreferences.getInt("speechRate", 1);
        // The session dates are read as longs with default 0L, matching putLong in saveSettings;
        // reading these keys as ints would fail if the stored type were different.
        this.sessionStartedDate = sharedPreferences.getLong("sessionStartedDate", 0L);
        this.sessionEndedDate = sharedPreferences.getLong("sessionEndedDate", 0L);
        String storedSessionCompletedDate = sharedPreferences.getString("sessionCompletedDate", "");
        this.sessionCompletedDate = storedSessionCompletedDate == null ? "" : storedSessionCompletedDate;
        this.sessionDailyLimitCount = sharedPreferences.getInt("sessionDailyLimitCount", 10);
        this.sessionNextAutomatic = sharedPreferences.getBoolean("sessionNextAutomatic", true);
        this.sessionNextDelay = sharedPreferences.getInt("sessionNextDelay", 0);
        this.sessionAnswerDelay = sharedPreferences.getBoolean("sessionAnswerDelay", false);
        this.sessionAnswerDelayHard = sharedPreferences.getBoolean("sessionAnswerDelayHard", false);
        this.sessionShowCardNew = sharedPreferences.getBoolean("sessionShowCardNew", true);
        this.sessionShowCardError = sharedPreferences.getBoolean("sessionShowCardError", true);
        this.sessionShowUserNotesFirst = sharedPreferences.getBoolean("sessionShowUserNotesFirst", true);
        this.sessionJlptOnly = sharedPreferences.getBoolean("sessionJlptOnly", true);
        this.sessionSettingsExpanded = sharedPreferences.getBoolean("sessionSettingsExpanded", false);
        this.sessionCustom = sharedPreferences.getBoolean("sessionCustom", true);
        this.sessionProceed = sharedPreferences.getInt("sessionProceed", 0);
        this.sessionSections = sharedPreferences.getBoolean("sessionSections", true);
        String storedSessionCurrentSection = sharedPreferences.getString("sessionCurrentSection", "");
        this.sessionCurrentSection = storedSessionCurrentSection == null ? "" : storedSessionCurrentSection;
        String storedSessionListsOrder = sharedPreferences.getString("sessionListsOrder", "");
        this.sessionListsOrder = storedSessionListsOrder == null ? "" : storedSessionListsOrder;
        String storedSessionSectionsSelection = sharedPreferences.getString("sessionSectionsSelection", "");
        this.sessionSectionsSelection = storedSessionSectionsSelection == null ? "" : storedSessionSectionsSelection;
        String storedSessionSectionsSelectionSession = sharedPreferences.getString("sessionSectionsSelectionSession", "");
        this.sessionSectionsSelectionSession = storedSessionSectionsSelectionSession == null ? "" : storedSessionSectionsSelectionSession;
        this.sessionListOrder = sharedPreferences.getBoolean("sessionListOrder", false);
        this.sessionByItems = sharedPreferences.getBoolean("sessionByItems", true);
        this.sessionNoScore = sharedPreferences.getBoolean("sessionNoScore", false);
        this.sessionFlashcards = sharedPreferences.getBoolean("sessionFlashcards", false);
        this.sessionCustomType = sharedPreferences.getBoolean("sessionCustomType", false);
        this.sessionCustomFlashcardsWriting = sharedPreferences.getBoolean("sessionCustomFlashcardsWriting", false);
        this.sessionCustomFlashcardsTranslation = sharedPreferences.getBoolean("sessionCustomFlashcardsTranslation", false);
        this.sessionCustomFlashcardsTones = sharedPreferences.getBoolean("sessionCustomFlashcardsTones", false);
        this.sessionCustomFlashcardsPronunciation = sharedPreferences.getBoolean("sessionCustomFlashcardsPronunciation", false);
        this.sessionCardColored = sharedPreferences.getBoolean("sessionCardColored", true);
        // The stored value is read but the option always stays off
        sharedPreferences.getBoolean("sessionFlashcardsAutomaticValidation", false);
        this.sessionFlashcardsAutomaticValidation = false;
        this.sessionExcludeMastered = sharedPreferences.getBoolean("sessionExcludeMastered", false);
        this.sessionExcludeMasteredForced = sharedPreferences.getBoolean("sessionExcludeMasteredForced", false);
        this.sessionMaxCards = sharedPreferences.getBoolean("sessionMaxCards", false);
        // A stored value replaces the default of 500 even when sessionMaxCards is false.
        this.sessionMaxCardsCount = sharedPreferences.getInt("sessionMaxCardsCount", 500);
        this.sessionStudyAllItems = sharedPreferences.getBoolean("sessionStudyAllItems", true);
        // The only assignment of the final sessionStudyOnly.
        this.sessionStudyOnly = sharedPreferences.getBoolean("sessionStudyOnly", false);
        this.sessionExclusions = sharedPreferences.getInt("sessionExclusions", 0);
        this.sessionListSortType = sharedPreferences.getInt("sessionListSortType", 0);
        this.sessionListSortOrder = sharedPreferences.getInt("sessionListSortOrder", 0);
        this.sessionAddedOnly = sharedPreferences.getBoolean("sessionAddedOnly", true);
        this.sessionForceScore = sharedPreferences.getBoolean("sessionForceScore", false);
        this.sessionForceScoreWriting = sharedPreferences.getBoolean("sessionForceScoreWriting", false);
        this.sessionDailyGoal = sharedPreferences.getInt("sessionDailyGoal", 20);
        this.sessionCancelScore = sharedPreferences.getBoolean("sessionCancelScore", true);
        this.sessionWritingStrokeCount = sharedPreferences.getInt("sessionWritingStrokeCount", 10);
        this.sessionWritingShowUserStrokes = sharedPreferences.getBoolean("sessionWritingShowUserStrokes", false);
        this.sessionWritingStrokeSize = sharedPreferences.getInt("sessionWritingStrokeSize", 1);
        this.sessionWritingGridStyle = sharedPreferences.getInt("sessionWritingGridStyle", 2);
        this.sessionWritingHearAudio = sharedPreferences.getBoolean("sessionWritingHearAudio", true);
        this.sessionWritingShowTranscriptionTraining = sharedPreferences.getBoolean("sessionWritingShowTranscriptionTraining", true);
        this.sessionWritingShowTranscription = sharedPreferences.getBoolean("sessionWritingShowTranscription", true);
        this.sessionWritingDetectionAutomatic = sharedPreferences.getBoolean("sessionWritingDetectionAutomatic", true);
        this.sessionWritingDetectionLevel = sharedPreferences.getInt("sessionWritingDetectionLevel", 1);
        this.sessionWritingRepeat = sharedPreferences.getBoolean("sessionWritingRepeat", false);
        this.sessionWritingShowUserNotes = sharedPreferences.getBoolean("sessionWritingShowUserNotes", true);
        this.sessionWritingHelp = sharedPreferences.getBoolean("sessionWritingHelp", true);
        this.sessionWritingHelpTraining = sharedPreferences.getBoolean("sessionWritingHelpTraining", true);
        this.sessionWritingRepeatNew = sharedPreferences.getBoolean("sessionWritingRepeatNew", true);
        this.sessionTranslationHearAudio = sharedPreferences.getBoolean("sessionTranslationHearAudio", true);
        this.sessionTranslationShowTranscription = sharedPreferences.getBoolean("sessionTranslationShowTranscription", true);
        this.sessionTranslationType = sharedPreferences.getInt("sessionTranslationType", 2);
        String storedSessionTranslationThemes = sharedPreferences.getString("sessionTranslationThemes", "");
        // Worked example of the replace that follows: a stored "a||||b" becomes "a||b". Six bars
        // in a row become four, because the scan resumes after each match, and those four become
        // two on the next launch, since every construction runs the pass again.
        this.sessionTranslationThemes = (storedSessionTranslationThemes == null ? "" : storedSessionTranslationThemes);
        // The string read from storage is passed through StringsKt.replace with these two literals, and the
        // result replaces the field. Because the constructor then saves, the stored value becomes
        // that result too.
        this.sessionTranslationThemes = StringsKt.replace(sessionTranslationThemes, "||||", "||", false);
        this.sessionTranslationShowUserNotes = sharedPreferences.getBoolean("sessionTranslationShowUserNotes", true);
        this.sessionToneDrawing = sharedPreferences.getBoolean("sessionToneDrawing", true);
        this.sessionToneHearAudio = sharedPreferences.getBoolean("sessionToneHearAudio", true);
        // The only assignment of the final sessionToneShowTranscription.
        this.sessionToneShowTranscription = sharedPreferences.getBoolean("sessionToneShowTranscription", true);
        this.sessionToneShowUserNotes = sharedPreferences.getBoolean("sessionToneShowUserNotes", true);
        this.sessionPronunciationHearAudio = sharedPreferences.getBoolean("sessionPronunciationHearAudio", true);
        this.sessionPronunciationShowTranslation = sharedPreferences.getBoolean("sessionPronunciationShowTranslation", true);
        this.sessionPronunciationShowUserNotes = sharedPreferences.getBoolean("sessionPronunciationShowUserNotes", true);
        this.sessionPronunciationType = sharedPreferences.getInt("sessionPronunciationType", 4);
        String storedSessionPronunciationAudio = sharedPreferences.getString("sessionPronunciationAudio", "");
        this.sessionPronunciationAudio = (storedSessionPronunciationAudio == null ? "" : storedSessionPronunciationAudio);
        // Handled as sessionTranslationThemes is: the result of StringsKt.replace replaces the field and,
        // after the save at the end of the constructor, the stored value.
        this.sessionPronunciationAudio = StringsKt.replace(sessionPronunciationAudio, "||||", "||", false);
        this.sessionPronunciationListen = sharedPreferences.getBoolean("sessionPronunciationListen", true);
        this.sessionPronunciationSpeak = sharedPreferences.getBoolean("sessionPronunciationSpeak", true);
        this.sessionPronunciationTranscription = sharedPreferences.getBoolean("sessionPronunciationTranscription", true);
        this.sessionPronunciationListenStyle = sharedPreferences.getInt("sessionPronunciationListenStyle", 2);
        this.intensiveWritingWriting = sharedPreferences.getBoolean("intensiveWritingWriting", true);
        this.intensiveWritingTones = sharedPreferences.getBoolean("intensiveWritingTones", false);
        this.intensiveWritingAddeOnly = sharedPreferences.getBoolean("intensiveWritingAddeOnly", true);
        this.intensiveWritingGroup = sharedPreferences.getBoolean("intensiveWritingGroup", true);
        this.sessionProgressEnabled1 = sharedPreferences.getBoolean("sessionProgressEnabled1", true);
        this.sessionProgressEnabled2 = sharedPreferences.getBoolean("sessionProgressEnabled2", true);
        this.sessionProgressEnabled3 = sharedPreferences.getBoolean("sessionProgressEnabled3", true);
        this.sessionProgressEnabled4 = sharedPreferences.getBoolean("sessionProgressEnabled4", true);
        this.sessionProgressEnabled5 = sharedPreferences.getBoolean("sessionProgressEnabled5", true);
        this.sessionProgressEnabled6 = sharedPreferences.getBoolean("sessionProgressEnabled6", false);
        this.associationGroupCount = sharedPreferences.getInt("associationGroupCount", 6);
        this.associationAddedOnly = sharedPreferences.getBoolean("associationAddedOnly", false);
        this.associationKanaOnly = sharedPreferences.getBoolean("associationKanaOnly", false);
        this.associationExcludeMastered = sharedPreferences.getBoolean("associationExcludeMastered", false);
        this.associationListOrder = sharedPreferences.getBoolean("associationListOrder", true);
        this.associationHearAudio = sharedPreferences.getBoolean("associationHearAudio", false);
        this.associationValidate = sharedPreferences.getBoolean("associationValidate", true);
        this.associationSelection = sharedPreferences.getBoolean("associationSelection", true);
        this.associationShowTranscription = sharedPreferences.getBoolean("associationShowTranscription", false);
        this.associationChineseTranslation = sharedPreferences.getBoolean("associationChineseTranslation", true);
        this.associationAudioTranslation = sharedPreferences.getBoolean("associationAudioTranslation", false);
        this.associationTranscriptionTranslation = sharedPreferences.getBoolean("associationTranscriptionTranslation", false);
        this.associationAudioChinese = sharedPreferences.getBoolean("associationAudioChinese", false);
        this.associationTranscriptionChinese = sharedPreferences.getBoolean("associationTranscriptionChinese", false);
        this.associationChineseTranscription = sharedPreferences.getBoolean("associationChineseTranscription", false);
        // The getter default is 0, while the declaration says 2, so a file without this key starts
        // at 0.
        this.referencePinyinSelection = sharedPreferences.getInt("referencePinyinSelection", 0);
        this.referenceShowPinyin = sharedPreferences.getBoolean("referenceShowPinyin", true);
        this.referenceShowLevel = sharedPreferences.getBoolean("referenceShowLevel", true);
        this.referenceShowTranslation = sharedPreferences.getBoolean("referenceShowTranslation", true);
        String storedWidgetData = sharedPreferences.getString("widgetData", "");
        this.widgetData = storedWidgetData != null ? storedWidgetData : "";
        // Defaults to 1 and is stored as given; settingsLanguage is loaded separately above.
        this.appLanguage = sharedPreferences.getInt("appLanguage", 1);
        this.rateAlertShow = sharedPreferences.getBoolean("rateAlertShow", true);
        this.rateAlertLevel = sharedPreferences.getInt("rateAlertLevel", 0);
        this.isSoundEnabled = sharedPreferences.getBoolean("isSoundEnabled", true);
        this.showFuriganaUnderlined = sharedPreferences.getBoolean("showFuriganaUnderlined", true);
        this.showJapanese = sharedPreferences.getBoolean("showJapanese", true);
        this.showEnglish = sharedPreferences.getBoolean("showEnglish", true);
        this.isVibration = sharedPreferences.getBoolean("isVibration", false);
        this.onlyKana = sharedPreferences.getBoolean("onlyKana", false);
        this.onlyKatakana = sharedPreferences.getBoolean("onlyKatakana", false);
        this.showAnswers = sharedPreferences.getBoolean("showAnswers", true);
        this.showAudioOnFlashcards = sharedPreferences.getBoolean("showAudioOnFlashcards", true);
        this.isShouldShuffle = sharedPreferences.getBoolean("isShouldShuffle", false);
        this.isReminderSoonForReviews = sharedPreferences.getBoolean("isReminderSoonForReviews", false);
        this.isDailyNotice = sharedPreferences.getBoolean("isDailyNotice", true);
        this.showPinyin = sharedPreferences.getBoolean("showPinyin", true);
        this.isShouldPlayKanjiVG = sharedPreferences.getBoolean("isShouldPlayKanjiVG", true);
        this.isShowHandwritingPractice = sharedPreferences.getBoolean("isShowHandwritingPractice", true);
        this.isNightMode = sharedPreferences.getBoolean("isNightMode", false);
        this.isKeepScreenOn = sharedPreferences.getBoolean("isKeepScreenOn", false);
        this.isWordOfTheDay = sharedPreferences.getBoolean("isWordOfTheDay", true);
        this.isSync = sharedPreferences.getBoolean("isSync", false);
        this.isStudyReminderNotification = sharedPreferences.getBoolean("isStudyReminderNotification", false);
        this.isConfirmOnExitPage = sharedPreferences.getBoolean("isConfirmOnExitPage", false);
        this.typesEnabled = sharedPreferences.getBoolean("typesEnabled", true);
        this.lessonType = sharedPreferences.getInt("lessonType", 0);
        this.squareStyle = sharedPreferences.getInt("squareStyle", 0);
        this.circleStyle = sharedPreferences.getInt("circleStyle", 0);
        this.optionsMode = sharedPreferences.getInt("optionsMode", 0);
        this.answerMode = sharedPreferences.getInt("answerMode", 0);
        this.writingModesEnabled = sharedPreferences.getBoolean("writingModesEnabled", true);
        this.kanjiModesEnabled = sharedPreferences.getBoolean("kanjiModesEnabled", true);
        this.sentenceModesEnabled = sharedPreferences.getBoolean("sentenceModesEnabled", true);
        this.testWritingModesEnabled = sharedPreferences.getBoolean("testWritingModesEnabled", true);
        this.englishEnabled = sharedPreferences.getBoolean("englishEnabled", true);
        this.frenchEnabled = sharedPreferences.getBoolean("frenchEnabled", true);
        this.audioEnabled = sharedPreferences.getBoolean("audioEnabled", true);
        this.bothTranslationsEnabled = sharedPreferences.getBoolean("bothTranslationsEnabled", false);
        this.hintsEnabled = sharedPreferences.getBoolean("hintsEnabled", true);
        this.strokeOrderEnabled = sharedPreferences.getBoolean("strokeOrderEnabled", true);
        this.gridEnabled = sharedPreferences.getBoolean("gridEnabled", true);
        this.firstQuestionEnabled = sharedPreferences.getBoolean("firstQuestionEnabled", true);
        this.repeatCount = sharedPreferences.getInt("repeatCount", 1);
        this.sessionLength = sharedPreferences.getInt("sessionLength", 10);
        this.sizeLevel = sharedPreferences.getInt("sizeLevel", 10);
        this.kanjiMode = sharedPreferences.getInt("kanjiMode", 0);
        this.csRootForms = sharedPreferences.getBoolean("csRootForms", true);
        this.csOppositeForms = sharedPreferences.getBoolean("csOppositeForms", true);
        this.csNegativeForms = sharedPreferences.getBoolean("csNegativeForms", true);
        this.csCausativeForms = sharedPreferences.getBoolean("csCausativeForms", true);
        this.csPassiveForms = sharedPreferences.getBoolean("csPassiveForms", true);
        this.psiCausativePassiveForms = sharedPreferences.getBoolean("psiCausativePassiveForms", true);
        this.psiNegativeForms = sharedPreferences.getBoolean("psiNegativeForms", true);
        this.psiCausativeForms = sharedPreferences.getBoolean("psiCausativeForms", true);
        this.multipleReadings = sharedPreferences.getBoolean("multipleReadings", true);
        this.showKanjiDBreakdowns = sharedPreferences.getBoolean("showKanjiDBreakdowns", true);
        this.showVerbConjugations = sharedPreferences.getBoolean("showVerbConjugations", true);
        this.showVerbReadings = sharedPreferences.getBoolean("showVerbReadings", true);
        this.showAdjConjugations = sharedPreferences.getBoolean("showAdjConjugations", true);
        this.sessionGuideGrammarReadings = sharedPreferences.getBoolean("sessionGuideGrammarReadings", true);
        this.sessionGuideMeaningReadings = sharedPreferences.getBoolean("sessionGuideMeaningReadings", true);
        this.sessionUserExample = sharedPreferences.getBoolean("sessionUserExample", true);
        this.showSessionTimer = sharedPreferences.getBoolean("showSessionTimer", true);
        this.sessionShowUsefulWord = sharedPreferences.getBoolean("sessionShowUsefulWord", true);
        this.sessionOppositesDetail = sharedPreferences.getBoolean("sessionOppositesDetail", true);
        this.getStudyDrawListsFromCSV = sharedPreferences.getBoolean("getStudyDrawListsFromCSV", false);
        this.displayOption = sharedPreferences.getInt("displayOption", 0);
        this.generalOption = sharedPreferences.getBoolean("generalOption", false);
        this.sessionOption = sharedPreferences.getBoolean("sessionOption", false);
        this.sessionExtraOption = sharedPreferences.getBoolean("sessionExtraOption", false);
        // Writing everything back right away persists the incremented launch count, the
        // subscription override and the results of the StringsKt.replace calls. It also makes every key below
        // exist after the first run, so the getter defaults in the constructor only matter for
        // keys missing before this call.
        saveSettings();
    }
    /**
     * Set once in the constructor; saveSettings and every accessor that writes its own key edit
     * this same file.
     */
    public final SharedPreferences prefs;

    /**
     * Writes every persisted field to the file in one batch. Setters in this class only change
     * fields, so their changes reach disk only when this method (or save) runs. It never touches
     * the extra keys that other accessors write directly, so those survive any call.
     */
    public final void saveSettings() {
        // A fresh editor collects every put below. apply at the end updates the shared in-memory
        // values at once and writes to disk in the background.
        SharedPreferences.Editor editor = this.prefs.edit();
        // Writes the count incremented in the constructor, so the increment is kept only once a
        // save has run.
        editor.putInt("appLaunchCount", this.appLaunchCount);
        editor.putInt("dictionaryLanguage", this.dictionaryLanguage);
        editor.putBoolean("setDictionaryLanguage", this.setDictionaryLanguage);
        editor.putInt("backupWarning", this.backupWarning);
        editor.putBoolean("tutorialShown", this.tutorialShown);
        editor.putBoolean("activeSubscription", this.activeSubscription);
        editor.putInt("subscriptionType", this.subscriptionType);
        // Passing a null string to putString removes the key, so a field set to null loads as an
        // empty string on the next construction.
        editor.putString("dailyWord", this.dailyWord);
        editor.putBoolean("dailyWordKnown", this.dailyWordKnown);
        editor.putString("dailyWordDate", this.dailyWordDate);
        editor.putBoolean("showNotificationsUser", this.showNotificationsUser);
        editor.putInt("selectedTab", this.selectedTab);
        // Final fields such as dictionarySelection are written back with the value loaded at
        // construction, leaving the stored value as it was.
        editor.putInt("dictionarySelection", this.dictionarySelection);
        editor.putInt("dictionarySearchType", this.dictionarySearchType);
        editor.putString("dictionarySearch", this.dictionarySearch);
        editor.putString("dictionaryDrawingHistory", this.dictionaryDrawingHistory);
        editor.putString("dictionaryFilter", this.dictionaryFilter);
        editor.putInt("dictionarySort", this.dictionarySort);
        editor.putString("lastDayKey", this.lastDayKey);
        editor.putInt("sessionCount", this.sessionCount);
        editor.putBoolean("expandEntries", this.expandEntries);
        // Another final field written back as loaded.
        editor.putBoolean("dictionaryCharacters", this.dictionaryCharacters);
        editor.putBoolean("listContentShowState", this.listContentShowState);
        editor.putBoolean("listContentShowLevel", this.listContentShowLevel);
        editor.putBoolean("listContentShowFavorite", this.listContentShowFavorite);
        editor.putBoolean("listContentShowTranscription", this.listContentShowTranscription);
        editor.putBoolean("listContentShowTranslations", this.listContentShowTranslations);
        editor.putBoolean("learnKanas", this.learnKanas);
        editor.putBoolean("learnWriting", this.learnWriting);
        editor.putBoolean("learnTranslation", this.learnTranslation);
        editor.putBoolean("learnReading", this.learnReading);
        editor.putBoolean("playAudio", this.playAudio);
        editor.putBoolean("showExample", this.showExample);
        editor.putBoolean("showGrammar", this.showGrammar);
        editor.putBoolean("showHSK", this.showHSK);
        editor.putBoolean("showCompleteReading", this.showCompleteReading);
        editor.putBoolean("showCompleteReadingSession", this.showCompleteReadingSession);
        // combineProgression is final, so this put always writes the value read at construction.
        editor.putBoolean("combineProgression", this.combineProgression);
        editor.putBoolean("sortWordsByKana", this.sortWordsByKana);
        editor.putBoolean("studyFavoriteList", this.studyFavoriteList);
        editor.putInt("transcription", this.transcription);
        editor.putString("messageEmail", this.messageEmail);
        editor.putInt("settingsTheme", this.settingsTheme);
        editor.putInt("settingsLanguage", this.settingsLanguage);
        editor.putInt("settingsTheme", this.settingsTheme);
        editor.putBoolean("exportPinyin", this.exportPinyin);
        editor.putBoolean("exportModel", this.exportModel);
        editor.putBoolean("exportHeader", this.exportHeader);
        editor.putBoolean("exportFooter", this.exportFooter);
        editor.putBoolean("exportHorizontalSeparator", this.exportHorizontalSeparator);
        editor.putBoolean("exportVerticalSeparator", this.exportVerticalSeparator);
        editor.putBoolean("exportChinese", this.exportChinese);
        editor.putBoolean("exportTranscription", this.exportTranscription);
        editor.putBoolean("exportTranslation", this.exportTranslation);
        // Writes the reading text whether or not it equals the default literal, so after the first
        // save the key always exists.
        editor.putString("readingText", this.readingText);
        editor.putBoolean("readingAudio", this.readingAudio);
        editor.putBoolean("readingColor", this.readingColor);
        editor.putBoolean("readingColorHSK", this.readingColorHSK);
        editor.putBoolean("readingShowTranscription", this.readingShowTranscription);
        editor.putBoolean("readingFont", this.readingFont);
        editor.putBoolean("readingSpace", this.readingSpace);
        editor.putString("readingDone", this.readingDone);
        editor.putBoolean("readingTraditional", this.readingTraditional);
        editor.putBoolean("readingNotification", this.readingNotification);
        editor.putBoolean("readingSmall", this.readingSmall);
        editor.putBoolean("readingJustified", this.readingJustified);
        editor.putBoolean("readingFontBig", this.readingFontBig);
        editor.putInt("readingRate", this.readingRate);
        editor.putInt("speechRate", this.speechRate);
        editor.putLong("sessionStartedDate", this.sessionStartedDate);
        editor.putLong("sessionEndedDate", this.sessionEndedDate);
        editor.putString("sessionCompletedDate", this.sessionCompletedDate);
        editor.putInt("sessionDailyLimitCount", this.sessionDailyLimitCount);
        editor.putBoolean("sessionNextAutomatic", this.sessionNextAutomatic);
        editor.putInt("sessionNextDelay", this.sessionNextDelay);
        editor.putBoolean("sessionAnswerDelay", this.sessionAnswerDelay);
        editor.putBoolean("sessionAnswerDelayHard", this.sessionAnswerDelayHard);
        editor.putBoolean("sessionShowCardNew", this.sessionShowCardNew);
        editor.putBoolean("sessionShowCardError", this.sessionShowCardError);
        editor.putBoolean("sessionShowUserNotesFirst", this.sessionShowUserNotesFirst);
        editor.putBoolean("sessionJlptOnly", this.sessionJlptOnly);
        editor.putBoolean("sessionSettingsExpanded", this.sessionSettingsExpanded);
        editor.putBoolean("sessionCustom", this.sessionCustom);
        editor.putInt("sessionProceed", this.sessionProceed);
        editor.putBoolean("sessionSections", this.sessionSections);
        editor.putString("sessionCurrentSection", this.sessionCurrentSection);
        editor.putString("sessionListsOrder", this.sessionListsOrder);
        editor.putString("sessionSectionsSelection", this.sessionSectionsSelection);
        editor.putString("sessionSectionsSelectionSession", this.sessionSectionsSelectionSession);
        editor.putBoolean("sessionListOrder", this.sessionListOrder);
        editor.putBoolean("sessionByItems", this.sessionByItems);
        editor.putBoolean("sessionNoScore", this.sessionNoScore);
        editor.putBoolean("sessionFlashcards", this.sessionFlashcards);
        editor.putBoolean("sessionCustomType", this.sessionCustomType);
        editor.putBoolean("sessionCustomFlashcardsWriting", this.sessionCustomFlashcardsWriting);
        editor.putBoolean("sessionCustomFlashcardsTranslation", this.sessionCustomFlashcardsTranslation);
        editor.putBoolean("sessionCustomFlashcardsTones", this.sessionCustomFlashcardsTones);
        editor.putBoolean("sessionCustomFlashcardsPronunciation", this.sessionCustomFlashcardsPronunciation);
        editor.putBoolean("sessionCardColored", this.sessionCardColored);
        // Always false here unless something assigned true since construction, because the
        // constructor forces it off.
        editor.putBoolean("sessionFlashcardsAutomaticValidation", this.sessionFlashcardsAutomaticValidation);
        editor.putBoolean("sessionExcludeMastered", this.sessionExcludeMastered);
        editor.putBoolean("sessionExcludeMasteredForced", this.sessionExcludeMasteredForced);
        editor.putBoolean("sessionMaxCards", this.sessionMaxCards);
        editor.putInt("sessionMaxCardsCount", this.sessionMaxCardsCount);
        editor.putBoolean("sessionStudyAllItems", this.sessionStudyAllItems);
        editor.putBoolean("sessionStudyOnly", this.sessionStudyOnly);
        editor.putInt("sessionExclusions", this.sessionExclusions);
        editor.putInt("sessionListSortType", this.sessionListSortType);
        editor.putInt("sessionListSortOrder", this.sessionListSortOrder);
        editor.putBoolean("sessionAddedOnly", this.sessionAddedOnly);
        editor.putBoolean("sessionForceScore", this.sessionForceScore);
        editor.putBoolean("sessionForceScoreWriting", this.sessionForceScoreWriting);
        editor.putInt("sessionDailyGoal", this.sessionDailyGoal);
        editor.putBoolean("sessionCancelScore", this.sessionCancelScore);
        editor.putInt("sessionWritingStrokeCount", this.sessionWritingStrokeCount);
        editor.putBoolean("sessionWritingShowUserStrokes", this.sessionWritingShowUserStrokes);
        editor.putInt("sessionWritingStrokeSize", this.sessionWritingStrokeSize);
        editor.putInt("sessionWritingGridStyle", this.sessionWritingGridStyle);
        editor.putBoolean("sessionWritingHearAudio", this.sessionWritingHearAudio);
        editor.putBoolean("sessionWritingShowTranscriptionTraining", this.sessionWritingShowTranscriptionTraining);
        editor.putBoolean("sessionWritingShowTranscription", this.sessionWritingShowTranscription);
        editor.putBoolean("sessionWritingDetectionAutomatic", this.sessionWritingDetectionAutomatic);
        editor.putInt("sessionWritingDetectionLevel", this.sessionWritingDetectionLevel);
        editor.putBoolean("sessionWritingRepeat", this.sessionWritingRepeat);
        editor.putBoolean("sessionWritingShowUserNotes", this.sessionWritingShowUserNotes);
        editor.putBoolean("sessionWritingHelp", this.sessionWritingHelp);
        editor.putBoolean("sessionWritingHelpTraining", this.sessionWritingHelpTraining);
        editor.putBoolean("sessionWritingRepeatNew", this.sessionWritingRepeatNew);
        editor.putBoolean("sessionTranslationHearAudio", this.sessionTranslationHearAudio);
        editor.putBoolean("sessionTranslationShowTranscription", this.sessionTranslationShowTranscription);
        editor.putInt("sessionTranslationType", this.sessionTranslationType);
        // Writes the value after the "||||" collapse, so the file keeps the collapsed string.
        editor.putString("sessionTranslationThemes", this.sessionTranslationThemes);
        editor.putBoolean("sessionTranslationShowUserNotes", this.sessionTranslationShowUserNotes);
        editor.putBoolean("sessionToneDrawing", this.sessionToneDrawing);
        editor.putBoolean("sessionToneHearAudio", this.sessionToneHearAudio);
        editor.putBoolean("sessionToneShowTranscription", this.sessionToneShowTranscription);
        editor.putBoolean("sessionToneShowUserNotes", this.sessionToneShowUserNotes);
        editor.putBoolean("sessionPronunciationHearAudio", this.sessionPronunciationHearAudio);
        editor.putBoolean("sessionPronunciationShowTranslation", this.sessionPronunciationShowTranslation);
        editor.putBoolean("sessionPronunciationShowUserNotes", this.sessionPronunciationShowUserNotes);
        editor.putInt("sessionPronunciationType", this.sessionPronunciationType);
        editor.putString("sessionPronunciationAudio", this.sessionPronunciationAudio);
        // Worked example: Listen, Speak and Transcription all false sets Listen to true, and the
        // puts below write true, false, false. Listen false with Speak true is left untouched. The
        // field itself changes too, so getters see the corrected value after the save.
        if (!this.sessionPronunciationListen && !this.sessionPronunciationSpeak && !this.sessionPronunciationTranscription) {
            this.sessionPronunciationListen = true;
        }
        // Must follow the check above, or the corrected Listen value would not be written.
        editor.putBoolean("sessionPronunciationListen", this.sessionPronunciationListen);
        editor.putBoolean("sessionPronunciationSpeak", this.sessionPronunciationSpeak);
        editor.putBoolean("sessionPronunciationTranscription", this.sessionPronunciationTranscription);
        editor.putInt("sessionPronunciationListenStyle", this.sessionPronunciationListenStyle);
        editor.putBoolean("intensiveWritingWriting", this.intensiveWritingWriting);
        editor.putBoolean("intensiveWritingTones", this.intensiveWritingTones);
        editor.putBoolean("intensiveWritingAddeOnly", this.intensiveWritingAddeOnly);
        editor.putBoolean("intensiveWritingGroup", this.intensiveWritingGroup);
        editor.putBoolean("sessionProgressEnabled1", this.sessionProgressEnabled1);
        editor.putBoolean("sessionProgressEnabled2", this.sessionProgressEnabled2);
        editor.putBoolean("sessionProgressEnabled3", this.sessionProgressEnabled3);
        editor.putBoolean("sessionProgressEnabled4", this.sessionProgressEnabled4);
        editor.putBoolean("sessionProgressEnabled5", this.sessionProgressEnabled5);
        editor.putBoolean("sessionProgressEnabled6", this.sessionProgressEnabled6);
        editor.putInt("associationGroupCount", this.associationGroupCount);
        editor.putBoolean("associationAddedOnly", this.associationAddedOnly);
        editor.putBoolean("associationKanaOnly", this.associationKanaOnly);
        editor.putBoolean("associationExcludeMastered", this.associationExcludeMastered);
        editor.putBoolean("associationListOrder", this.associationListOrder);
        editor.putBoolean("associationHearAudio", this.associationHearAudio);
        editor.putBoolean("associationValidate", this.associationValidate);
        editor.putBoolean("associationSelection", this.associationSelection);
        editor.putBoolean("associationShowTranscription", this.associationShowTranscription);
        editor.putBoolean("associationChineseTranslation", this.associationChineseTranslation);
        editor.putBoolean("associationAudioTranslation", this.associationAudioTranslation);
        editor.putBoolean("associationTranscriptionTranslation", this.associationTranscriptionTranslation);
        editor.putBoolean("associationAudioChinese", this.associationAudioChinese);
        editor.putBoolean("associationTranscriptionChinese", this.associationTranscriptionChinese);
        editor.putBoolean("associationChineseTranscription", this.associationChineseTranscription);
        editor.putInt("referencePinyinSelection", this.referencePinyinSelection);
        editor.putBoolean("referenceShowLevel", this.referenceShowLevel);
        editor.putBoolean("referenceShowPinyin", this.referenceShowPinyin);
        editor.putBoolean("referenceShowTranslation", this.referenceShowTranslation);
        editor.putString("widgetData", this.widgetData);
        editor.putInt("appLanguage", this.appLanguage);
        editor.putBoolean("rateAlertShow", this.rateAlertShow);
        editor.putInt("rateAlertLevel", this.rateAlertLevel);
        editor.putBoolean("isSoundEnabled", this.isSoundEnabled);
        editor.putBoolean("showFuriganaUnderlined", this.showFuriganaUnderlined);
        editor.putBoolean("showJapanese", this.showJapanese);
        editor.putBoolean("showEnglish", this.showEnglish);
        editor.putBoolean("isVibration", this.isVibration);
        editor.putBoolean("onlyKana", this.onlyKana);
        editor.putBoolean("onlyKatakana", this.onlyKatakana);
        editor.putBoolean("showAnswers", this.showAnswers);
        editor.putBoolean("showAudioOnFlashcards", this.showAudioOnFlashcards);
        editor.putBoolean("isShouldShuffle", this.isShouldShuffle);
        editor.putBoolean("isReminderSoonForReviews", this.isReminderSoonForReviews);
        editor.putBoolean("isDailyNotice", this.isDailyNotice);
        editor.putBoolean("showPinyin", this.showPinyin);
        editor.putBoolean("isShouldPlayKanjiVG", this.isShouldPlayKanjiVG);
        editor.putBoolean("isShowHandwritingPractice", this.isShowHandwritingPractice);
        editor.putBoolean("isNightMode", this.isNightMode);
        editor.putBoolean("isKeepScreenOn", this.isKeepScreenOn);
        editor.putBoolean("isWordOfTheDay", this.isWordOfTheDay);
        editor.putBoolean("isSync", this.isSync);
        editor.putBoolean("isStudyReminderNotification", this.isStudyReminderNotification);
        editor.putBoolean("isConfirmOnExitPage", this.isConfirmOnExitPage);
        editor.putBoolean("typesEnabled", this.typesEnabled);
        editor.putInt("lessonType", this.lessonType);
        editor.putInt("squareStyle", this.squareStyle);
        editor.putInt("circleStyle", this.circleStyle);
        editor.putInt("optionsMode", this.optionsMode);
        editor.putInt("answerMode", this.answerMode);
        editor.putBoolean("writingModesEnabled", this.writingModesEnabled);
        editor.putBoolean("kanjiModesEnabled", this.kanjiModesEnabled);
        editor.putBoolean("sentenceModesEnabled", this.sentenceModesEnabled);
        editor.putBoolean("testWritingModesEnabled", this.testWritingModesEnabled);
        editor.putBoolean("englishEnabled", this.englishEnabled);
        editor.putBoolean("frenchEnabled", this.frenchEnabled);
        editor.putBoolean("audioEnabled", this.audioEnabled);
        editor.putBoolean("bothTranslationsEnabled", this.bothTranslationsEnabled);
        editor.putBoolean("hintsEnabled", this.hintsEnabled);
        editor.putBoolean("strokeOrderEnabled", this.strokeOrderEnabled);
        editor.putBoolean("gridEnabled", this.gridEnabled);
        editor.putBoolean("firstQuestionEnabled", this.firstQuestionEnabled);
        editor.putInt("repeatCount", this.repeatCount);
        editor.putInt("sessionLength", this.sessionLength);
        editor.putInt("sizeLevel", this.sizeLevel);
        editor.putInt("kanjiMode", this.kanjiMode);
        editor.putBoolean("csRootForms", this.csRootForms);
        editor.putBoolean("csOppositeForms", this.csOppositeForms);
        editor.putBoolean("csNegativeForms", this.csNegativeForms);
        editor.putBoolean("csCausativeForms", this.csCausativeForms);
        editor.putBoolean("csPassiveForms", this.csPassiveForms);
        editor.putBoolean("psiCausativePassiveForms", this.psiCausativePassiveForms);
        editor.putBoolean("psiNegativeForms", this.psiNegativeForms);
        editor.putBoolean("psiCausativeForms", this.psiCausativeForms);
        editor.putBoolean("multipleReadings", this.multipleReadings);
        editor.putBoolean("showKanjiDBreakdowns", this.showKanjiDBreakdowns);
        editor.putBoolean("showVerbConjugations", this.showVerbConjugations);
        editor.putBoolean("showVerbReadings", this.showVerbReadings);
        editor.putBoolean("showAdjConjugations", this.showAdjConjugations);
        editor.putBoolean("sessionGuideGrammarReadings", this.sessionGuideGrammarReadings);
        editor.putBoolean("sessionGuideMeaningReadings", this.sessionGuideMeaningReadings);
        editor.putBoolean("sessionUserExample", this.sessionUserExample);
        editor.putBoolean("showSessionTimer", this.showSessionTimer);
        editor.putBoolean("sessionShowUsefulWord", this.sessionShowUsefulWord);
        editor.putBoolean("sessionOppositesDetail", this.sessionOppositesDetail);
        editor.putBoolean("getStudyDrawListsFromCSV", this.getStudyDrawListsFromCSV);
        editor.putInt("displayOption", this.displayOption);
        editor.putBoolean("generalOption", this.generalOption);
        editor.putBoolean("sessionOption", this.sessionOption);
        editor.putBoolean("sessionExtraOption", this.sessionExtraOption);
        // apply is asynchronous and reports no failure; the values are visible to later reads of
        // prefs right away even if the disk write has not finished.
        editor.apply();
    }

    // ANCHOR Accessors
    public final boolean getActiveSubscription() {
        // The first of many plain getters; none of them reads the file, so they return the values
        // loaded at construction or assigned since.
        return this.activeSubscription;
    }

    public final boolean getLearnReading() {
        return this.learnReading;
    }

    public final boolean getLearnTranslation() {
        return this.learnTranslation;
    }

    public final boolean getLearnWriting() {
        return this.learnWriting;
    }

    public final boolean getSessionAddedOnly() {
        return this.sessionAddedOnly;
    }

    public final boolean getSessionByItems() {
        return this.sessionByItems;
    }

    public final boolean getSessionCancelScore() {
        return this.sessionCancelScore;
    }

    public final boolean getSessionCustom() {
        return this.sessionCustom;
    }

    public final int getSessionDailyLimitCount() {
        return this.sessionDailyLimitCount;
    }

    public final int getSessionExclusions() {
        return this.sessionExclusions;
    }

    public final boolean getSessionForceScore() {
        return this.sessionForceScore;
    }

    public final boolean getSessionForceScoreWriting() {
        return this.sessionForceScoreWriting;
    }

    public final boolean getSessionJlptOnly() {
        return this.sessionJlptOnly;
    }

    public final int getSessionListSortType() {
        return this.sessionListSortType;
    }

    public final boolean getSessionMaxCards() {
        return this.sessionMaxCards;
    }

    public final boolean getSessionPronunciationListen() {
        return this.sessionPronunciationListen;
    }

    public final boolean getSessionPronunciationSpeak() {
        return this.sessionPronunciationSpeak;
    }

    public final boolean getSessionPronunciationTranscription() {
        return this.sessionPronunciationTranscription;
    }

    public final boolean getSessionSections() {
        return this.sessionSections;
    }

    public final boolean getSessionSettingsExpanded() {
        return this.sessionSettingsExpanded;
    }

    public final boolean getShowNotificationsUser() {
        return this.showNotificationsUser;
    }

    public final boolean getStudyFavoriteList() {
        return this.studyFavoriteList;
    }

    public final int getTranscription() {
        return this.transcription;
    }

    public final void setSessionExclusions(int selection) {
        this.sessionExclusions = selection;
    }

    public final void setSessionSectionsSelection(String str) {
        this.sessionSectionsSelection = str;
    }

    /**
     * Same effect as saveSettings; callers that changed fields through setters call one of the two
     * to keep the changes.
     */
    public final void save() {
        saveSettings();
    }

    // ANCHOR Subscription: only BillingManager sets activeSubscription, from the purchases it finds
    public final boolean isSubscribed() {
        return this.activeSubscription;
    }

    public final boolean isPremium() {
        return this.activeSubscription;
    }

    public final boolean getPremium() {
        return this.activeSubscription;
    }

    public final boolean getHasPremium() {
        return this.activeSubscription;
    }

    public final boolean isFlag() {
        return this.activeSubscription;
    }

    // ANCHOR Other names of stored settings
    /**
     * The interface language as the settings list shows it: the index chosen in the language
     * dialog (0 follows the system). MainActivity derives the language code, appLanguage, from it.
     */
    public final int getLanguage() {
        return this.settingsLanguage;
    }

    /**
     * Changes only the field; the new language index is kept only after a save.
     */
    public final void setLanguage(int settingsLanguage) {
        this.settingsLanguage = settingsLanguage;
    }

    public final int getDictionaryLanguageSetting() {
        return this.dictionaryLanguage;
    }

    public final void setDictionaryLanguageSetting(int setting) {
        this.dictionaryLanguage = setting;
    }

    public final boolean getWritingEnabled() {
        return this.learnWriting;
    }

    public final void setWritingEnabled(boolean enabled) {
        this.learnWriting = enabled;
    }

    public final boolean getTranslationEnabled() {
        return this.learnTranslation;
    }

    public final void setTranslationEnabled(boolean enabled) {
        this.learnTranslation = enabled;
    }

    public final boolean getReadingEnabled() {
        return this.learnReading;
    }

    public final void setReadingEnabled(boolean enabled) {
        this.learnReading = enabled;
    }

    public final boolean getAutoPlayAudio() {
        return this.playAudio;
    }

    public final void setAutoPlayAudio(boolean enabled) {
        this.playAudio = enabled;
    }

    public final boolean getAutoplayAudio() {
        return this.playAudio;
    }

    public final void setAutoplayAudio(boolean enabled) {
        this.playAudio = enabled;
    }

    public final boolean getShowExamples() {
        return this.showExample;
    }

    public final void setShowExamples(boolean enabled) {
        this.showExample = enabled;
    }

    public final int getRangeForLists() {
        // getRangeForLists returns sessionDailyGoal, so setRangeForLists(30) changes the daily
        // goal to 30.
        return this.sessionDailyGoal;
    }

    public final void setRangeForLists(int goal) {
        this.sessionDailyGoal = goal;
    }

    public final int getWritingForm() {
        // Returns transcription, not referencePinyinSelection; getWritingMode further down returns
        // referencePinyinSelection instead.
        return this.transcription;
    }

    public final boolean isLevelFilterEnabled() {
        // Another name for sessionJlptOnly.
        return this.sessionJlptOnly;
    }

    // The reference screens show the reading and the translation, and the reading in the form
    // chosen by referencePinyinSelection.
    public final boolean getShowTranscription() {
        return this.referenceShowPinyin;
    }

    public final void setShowTranscription(boolean showTranscription) {
        this.referenceShowPinyin = showTranscription;
    }

    public final boolean getShowTranslation() {
        return this.referenceShowTranslation;
    }

    public final void setShowTranslation(boolean showTranslation) {
        this.referenceShowTranslation = showTranslation;
    }

    public final int getReadingMode() {
        // getReadingMode, getTranscriptionMode, getRomanizationMode, getReferenceCharacterType and
        // getWritingMode all return referencePinyinSelection. A call to any of their setters
        // changes what all five return.
        return this.referencePinyinSelection;
    }

    public final void setReadingMode(int readingMode) {
        this.referencePinyinSelection = readingMode;
    }

    public final int getTranscriptionMode() {
        return this.referencePinyinSelection;
    }

    public final void setTranscriptionMode(int transcriptionMode) {
        this.referencePinyinSelection = transcriptionMode;
    }

    public final int getRomanizationMode() {
        return this.referencePinyinSelection;
    }

    public final void setRomanizationMode(int romanizationMode) {
        this.referencePinyinSelection = romanizationMode;
    }

    // English meanings are always in the dictionary; French ones are read only when the
    // translation language is French.
    public final boolean getEnglishAvailable() {
        // A constant: the result does not depend on any setting.
        return true;
    }

    public final boolean getFrenchAvailable() {
        // Reads the dictionary language from the application controller each time, not from the
        // dictionaryLanguage field of this class; true only when that value is 2.
        return ApplicationController.instance.getDictionaryLanguage() == 2;
    }

    // ANCHOR Settings screen and backup names
    /**
     * The theme chosen on the settings screen: 0 follows the system, 1 is light and 2 is dark.
     */
    public final int getTheme() {
        return this.settingsTheme;
    }

    public final void setTheme(int theme) {
        // Stores the index as given, with no check that it is 0, 1 or 2.
        this.settingsTheme = theme;
    }

    public final boolean getUseKanas() {
        return this.learnKanas;
    }

    public final boolean getIntensiveWritingAddedOnly() {
        // Returns the field spelled intensiveWritingAddeOnly.
        return this.intensiveWritingAddeOnly;
    }

    /**
     * Whether the help screen shows its language row.
     */
    public boolean enabled = true;

    // ANCHOR Dictionary and reading names
    /** True with a subscription: then no dictionary result is shown locked. */
    public final boolean getHideKnown() {
        return this.activeSubscription;
    }

    /** Kun readings are shown with their okurigana marked. */
    public final boolean getKanaFirst() {
        // Delegates to getOkurigana, which returns isConfirmOnExitPage, so this value changes
        // through setOkurigana. getUseAlternateReadings and getIsFlagged go through this method
        // and read the same field.
        return getOkurigana();
    }

    /** 0 shows readings in kana, 1 in romaji. */
    public final int getRomajiMode() {
        // The same field is returned by getDisplayMode, getViewOPTION, getRomanizationStyle and
        // getRomajiStyle.
        return this.displayOption;
    }

    public final boolean getShowGlosses() {
        // Returns listContentShowTranslations, like getShowFifthIndicator and getShowTranslations.
        return this.listContentShowTranslations;
    }

    public final boolean getShowFavorites() {
        return this.listContentShowFavorite;
    }

    public final boolean getShowProgress() {
        return this.listContentShowState;
    }

    public final boolean getShowHsk() {
        return this.listContentShowLevel;
    }

    /** The writing ring counts the writing study. */
    public final boolean getWritingProgress() {
        // getWritingProgress and getWritingProgressB read learnWriting and learnTranslation;
        // getWritingEnabledA and getWritingEnabledB further down call these two.
        return this.learnWriting;
    }

    /** The writing ring counts the translation study. */
    public final boolean getWritingProgressB() {
        return this.learnTranslation;
    }

    /** The oral ring shows the reading study. */
    public final boolean getOralProgress() {
        return this.learnReading;
    }

    /** Reading texts are shown in their traditional form. */
    public final boolean getUseTraditional() {
        return this.readingTraditional;
    }

    /** The reading lists read to the end, each id padded with spaces: " a  b ". */
    public final String getListUuids() {
        // The string is returned as stored, with no parsing or trimming.
        return this.readingDone;
    }

    // ANCHOR Association names
    public final boolean getChineseTranslationEnabled() {
        // The association accessors in this group each read and write one association field and
        // nothing else.
        return this.associationChineseTranslation;
    }

    public final void setChineseTranslationEnabled(boolean enabled) {
        this.associationChineseTranslation = enabled;
    }

    public final boolean getAudioTranslationEnabled() {
        return this.associationAudioTranslation;
    }

    public final void setAudioTranslationEnabled(boolean enabled) {
        this.associationAudioTranslation = enabled;
    }

    public final boolean getTranscriptionTranslationEnabled() {
        return this.associationTranscriptionTranslation;
    }

    public final void setTranscriptionTranslationEnabled(boolean enabled) {
        this.associationTranscriptionTranslation = enabled;
    }

    public final boolean getOnlyAdded() {
        // Reads associationAddedOnly, not sessionAddedOnly; the session screens use the other
        // field.
        return this.associationAddedOnly;
    }

    public final void setOnlyAdded(boolean onlyAdded) {
        this.associationAddedOnly = onlyAdded;
    }

    public final boolean getExcludeMastered() {
        // Reads associationExcludeMastered, which is separate from sessionExcludeMastered.
        return this.associationExcludeMastered;
    }

    public final void setExcludeMastered(boolean exclude) {
        this.associationExcludeMastered = exclude;
    }

    public final boolean getListOrderAlpha() {
        return this.associationListOrder;
    }

    public final void setListOrderAlpha(boolean alphabetical) {
        this.associationListOrder = alphabetical;
    }

    public final boolean getTranscriptionEnabled() {
        return this.associationShowTranscription;
    }

    public final void setTranscriptionEnabled(boolean enabled) {
        this.associationShowTranscription = enabled;
    }

    /** The complete readings of a single kanji, in the session screens. */
    public final boolean getShowCompleteReadings() {
        // Both getShowCompleteReadings and getShowCompleteReadingsAlt return
        // showCompleteReadingSession, not showCompleteReading.
        return this.showCompleteReadingSession;
    }

    public final void setShowCompleteReadings(boolean show) {
        this.showCompleteReadingSession = show;
    }

    public final boolean getShowCompleteReadingsAlt() {
        return this.showCompleteReadingSession;
    }

    /** The association plays the word of a tapped row. */
    public final boolean getPronunciation() {
        // Returns associationHearAudio.
        return this.associationHearAudio;
    }

    public final void setPronunciation(boolean hearAudio) {
        this.associationHearAudio = hearAudio;
    }

    /** A group is checked once each of its rows has an answer. */
    public final boolean getCheckMode() {
        return this.associationValidate;
    }

    public final void setCheckMode(boolean validate) {
        this.associationValidate = validate;
    }

    /** After an answer the next row of the group is selected. */
    public final boolean getSelectionMode() {
        return this.associationSelection;
    }

    public final void setSelectionMode(boolean selection) {
        this.associationSelection = selection;
    }

    // ANCHOR Sections: the six kinds of section ("0#..." to "5#...") studied or left out
    public final boolean getSectionOne() {
        // getSectionOne to getSectionSix read sessionProgressEnabled1 to 6. isSection0Enabled to
        // isSection5Enabled further down read separate keys of their own, so the two sets can
        // disagree.
        return this.sessionProgressEnabled1;
    }

    public final boolean getSectionTwo() {
        return this.sessionProgressEnabled2;
    }

    public final boolean getSectionThree() {
        return this.sessionProgressEnabled3;
    }

    public final boolean getSectionFour() {
        return this.sessionProgressEnabled4;
    }

    public final boolean getSectionFive() {
        return this.sessionProgressEnabled5;
    }

    public final boolean getSectionSix() {
        return this.sessionProgressEnabled6;
    }

    public final boolean getIntensiveSection0() {
        // The intensive names are offset by one: section 0 maps to sessionProgressEnabled1, so
        // setIntensiveSection0(false) also makes getSectionOne return false.
        return this.sessionProgressEnabled1;
    }

    public final void setIntensiveSection0(boolean enabled) {
        this.sessionProgressEnabled1 = enabled;
    }

    public final boolean getIntensiveSection1() {
        return this.sessionProgressEnabled2;
    }

    public final void setIntensiveSection1(boolean enabled) {
        this.sessionProgressEnabled2 = enabled;
    }

    public final boolean getIntensiveSection2() {
        return this.sessionProgressEnabled3;
    }

    public final void setIntensiveSection2(boolean enabled) {
        this.sessionProgressEnabled3 = enabled;
    }

    public final boolean getIntensiveSection3() {
        return this.sessionProgressEnabled4;
    }

    public final void setIntensiveSection3(boolean enabled) {
        this.sessionProgressEnabled4 = enabled;
    }

    public final boolean getIntensiveSection4() {
        return this.sessionProgressEnabled5;
    }

    public final void setIntensiveSection4(boolean enabled) {
        this.sessionProgressEnabled5 = enabled;
    }

    public final boolean getIntensiveSection5() {
        return this.sessionProgressEnabled6;
    }

    public final void setIntensiveSection5(boolean enabled) {
        this.sessionProgressEnabled6 = enabled;
    }

    public final boolean getSessionSectionsEnabled() {
        // Another name for sessionSections, alongside getSessionSections.
        return this.sessionSections;
    }

    // ANCHOR Intensive writing names
    public final boolean getIntensiveWriting() {
        return this.intensiveWritingWriting;
    }

    public final void setIntensiveWriting(boolean writing) {
        this.intensiveWritingWriting = writing;
    }

    public final boolean getIntensiveTone() {
        return this.intensiveWritingTones;
    }

    public final void setIntensiveTone(boolean tones) {
        this.intensiveWritingTones = tones;
    }

    public final boolean getIntensiveGrouped() {
        return this.intensiveWritingGroup;
    }

    public final void setIntensiveGrouped(boolean grouped) {
        this.intensiveWritingGroup = grouped;
    }

    /** Every word of the list, rather than only the words added to the study. */
    public final boolean getUseAllWords() {
        // Negates the stored flag: intensiveWritingAddeOnly true gives false here, and the default
        // true therefore starts this getter at false.
        return !this.intensiveWritingAddeOnly;
    }

    public final boolean getWritingAudio() {
        return this.sessionWritingHearAudio;
    }

    /** A written item is asked again until it is drawn without help. */
    public final boolean getPromptWriting() {
        return this.sessionWritingRepeat;
    }

    /** Learning cards seen before count in the progress of a session. */
    public final boolean getCountReviewed() {
        // Returns sessionShowCardError; the New counterpart below returns sessionShowCardNew.
        return this.sessionShowCardError;
    }

    /** New learning cards count in the progress of a session. */
    public final boolean getCountNew() {
        return this.sessionShowCardNew;
    }

    public final boolean getShowReviewed() {
        return this.sessionShowCardError;
    }

    public final boolean getShowLearning() {
        return this.sessionShowCardNew;
    }

    // ANCHOR Tone names
    /** The tone is answered by drawing it rather than with the tone buttons. */
    public final boolean getDrawingOnly() {
        return this.sessionToneDrawing;
    }

    /** A timer limits the time to answer. */
    public final boolean getDelayEnabled() {
        return this.sessionAnswerDelay;
    }

    /** The timer gives less time. */
    public final boolean getDelayHard() {
        return this.sessionAnswerDelayHard;
    }

    /** The pause before the next step: 0 short, 1 normal, 2 long. */
    public final int getDelayLevel() {
        // Returns the raw int; no mapping to a duration happens here.
        return this.sessionNextDelay;
    }

    /** The next step follows by itself after the pause. */
    public final boolean getDelayExtraBuffer() {
        return this.sessionNextAutomatic;
    }

    public final boolean getShowExtraNote() {
        return this.sessionToneShowUserNotes;
    }

    public final boolean getNoteFirst() {
        return this.sessionShowUserNotesFirst;
    }

    /** 0 shows readings in kana, 1 in romaji. */
    public final int getDisplayMode() {
        return this.displayOption;
    }

    // ANCHOR Study plan, kept in the settings file as they change
    /** Whether the list of all words is part of the study plan. */
    public final boolean isStudyPlanEnabled() {
        // Read from the file on every call, with default true, rather than from a field;
        // saveSettings never writes this key.
        return this.prefs.getBoolean("studyPlanEnabled", true);
    }

    public final void setStudyPlanEnabled(boolean enabled) {
        // Writes at once with apply, independently of saveSettings.
        this.prefs.edit().putBoolean("studyPlanEnabled", enabled).apply();
    }

    /** The order of the lists of the study plan: "listId#order|listId#order|...". */
    public final String getStudyPlanListOrder() {
        // Null from getString is turned into an empty string, so callers always get a string.
        String order = this.prefs.getString("studyPlanListOrder", "");
        return order == null ? "" : order;
    }

    public final void setStudyPlanListOrder(String order) {
        // Stores the order string as given; a null removes the key, and the getter then returns an
        // empty string.
        this.prefs.edit().putString("studyPlanListOrder", order).apply();
    }

    /** The JLPT levels the dictionary keeps, each padded with spaces: " 5  4 "; empty keeps all. */
    public String dictionaryFilter = "";
    /** The order of the dictionary results: 0 by match, 1 by match then kana. */
    public int dictionarySort = 0;

    /** The day key (Utils.getDayKey) of the day whose session counters are kept. */
    public String lastDayKey = "";

    /** Sessions started on that day. */
    public int sessionCount = 0;

    /** Dictionary results show their entries expanded; when off, each entry starts collapsed. */
    public boolean expandEntries = true;

    // ANCHOR Session drawer switches: each one shows and stores the setting its listener writes
    public final boolean getOptionsEnabled() {
        // These drawer names point at fields whose own names differ: getOptionsEnabled reads
        // sessionUserExample and getLessonTypesEnabled reads showSessionTimer.
        return this.sessionUserExample;
    }

    public final void setOptionsEnabled(boolean enabled) {
        this.sessionUserExample = enabled;
    }

    public final boolean getLessonTypesEnabled() {
        return this.showSessionTimer;
    }

    public final void setLessonTypesEnabled(boolean enabled) {
        this.showSessionTimer = enabled;
    }

    public final boolean getSessionEnabled() {
        return this.sessionShowUsefulWord;
    }

    public final void setSessionEnabled(boolean enabled) {
        this.sessionShowUsefulWord = enabled;
    }

    public final boolean getFuriganaEnabled() {
        return this.sessionOppositesDetail;
    }

    public final void setFuriganaEnabled(boolean enabled) {
        this.sessionOppositesDetail = enabled;
    }

    // ANCHOR Disable-progress dialog: the answer to each of its three questions, kept in the
    // preferences file as soon as it is given.
    public final boolean getDisableProgressFirstChoice() {
        // Each of the three answers is its own key with default false, read and written directly
        // on the file, not through saveSettings.
        return this.prefs.getBoolean("disableProgressFirstChoice", false);
    }

    public final void setDisableProgressFirstChoice(boolean choice) {
        this.prefs.edit().putBoolean("disableProgressFirstChoice", choice).apply();
    }

    public final boolean getDisableProgressSecondChoice() {
        return this.prefs.getBoolean("disableProgressSecondChoice", false);
    }

    public final void setDisableProgressSecondChoice(boolean choice) {
        this.prefs.edit().putBoolean("disableProgressSecondChoice", choice).apply();
    }

    public final boolean getDisableProgressThirdChoice() {
        return this.prefs.getBoolean("disableProgressThirdChoice", false);
    }

    public final void setDisableProgressThirdChoice(boolean choice) {
        this.prefs.edit().putBoolean("disableProgressThirdChoice", choice).apply();
    }

    // ANCHOR The names the settings listeners write, each stored with the setting its drawer switch shows

    public final boolean getShowDrawings() {
        // Each get and set pair in this group is a second name for an existing field. The value is
        // saved by saveSettings under that field's key and shared with every other accessor of
        // that field.
        return this.isSoundEnabled;
    }

    public final void setShowDrawings(boolean value) {
        this.isSoundEnabled = value;
    }

    public final boolean getShowDrawFurigana() {
        return this.isVibration;
    }

    public final void setShowDrawFurigana(boolean value) {
        this.isVibration = value;
    }

    public final boolean getFaster() {
        // Shares playAudio with getAutoPlayAudio, getAutoplayAudio and getReadingsEnabled.
        return this.playAudio;
    }

    public final void setFaster(boolean value) {
        this.playAudio = value;
    }

    public final boolean getAdjectivalVerbsAsAdjectives() {
        return this.onlyKana;
    }

    public final void setAdjectivalVerbsAsAdjectives(boolean value) {
        this.onlyKana = value;
    }

    public final boolean getContraction() {
        return this.onlyKatakana;
    }

    public final void setContraction(boolean value) {
        this.onlyKatakana = value;
    }

    public final boolean getFlashCardsDictionaryItems() {
        return this.showAnswers;
    }

    public final void setFlashCardsDictionaryItems(boolean value) {
        this.showAnswers = value;
    }

    public final boolean getFlashCardsN5() {
        // Shares showExample with getShowExamples and isExampleSentencesEnabled.
        return this.showExample;
    }

    public final void setFlashCardsN5(boolean value) {
        this.showExample = value;
    }

    public final boolean getFlashCardsN4() {
        return this.showAudioOnFlashcards;
    }

    public final void setFlashCardsN4(boolean value) {
        this.showAudioOnFlashcards = value;
    }

    public final boolean getFlashCardsN3() {
        return this.isShouldShuffle;
    }

    public final void setFlashCardsN3(boolean value) {
        this.isShouldShuffle = value;
    }

    public final boolean getFlashCardsN2() {
        return this.isReminderSoonForReviews;
    }

    public final void setFlashCardsN2(boolean value) {
        this.isReminderSoonForReviews = value;
    }

    public final boolean getFlashCardsN1() {
        return this.isDailyNotice;
    }

    public final void setFlashCardsN1(boolean value) {
        this.isDailyNotice = value;
    }

    public final boolean getExcludeIndependentGodanVerbsForM() {
        return this.showPinyin;
    }

    public final void setExcludeIndependentGodanVerbsForM(boolean value) {
        this.showPinyin = value;
    }

    public final boolean getShowRomajiCommentsFurigana() {
        return this.isShouldPlayKanjiVG;
    }

    public final void setShowRomajiCommentsFurigana(boolean value) {
        this.isShouldPlayKanjiVG = value;
    }

    public final boolean getKanaReading() {
        return this.isShowHandwritingPractice;
    }

    public final void setKanaReading(boolean value) {
        this.isShowHandwritingPractice = value;
    }

    public final boolean getKanaConjugation() {
        return this.isNightMode;
    }

    public final void setKanaConjugation(boolean value) {
        this.isNightMode = value;
    }

    public final boolean getActiveVoice() {
        return this.isKeepScreenOn;
    }

    public final void setActiveVoice(boolean value) {
        this.isKeepScreenOn = value;
    }

    public final boolean getCopulasForImperfectFormNai() {
        return this.isWordOfTheDay;
    }

    public final void setCopulasForImperfectFormNai(boolean value) {
        this.isWordOfTheDay = value;
    }

    public final boolean getCausativePassiveForCausativePassi() {
        return this.isSync;
    }

    public final void setCausativePassiveForCausativePassi(boolean value) {
        this.isSync = value;
    }

    public final boolean getMasu() {
        // isStudyReminderNotification is also read by getNotifications, isNotifications and
        // getNotificationsEnabled, and written by setNotifications.
        return this.isStudyReminderNotification;
    }

    public final void setMasu(boolean value) {
        this.isStudyReminderNotification = value;
    }

    public final boolean getOkurigana() {
        // getKanaFirst, getUseAlternateReadings and getIsFlagged all end up calling this, so
        // setOkurigana changes all of them.
        return this.isConfirmOnExitPage;
    }

    public final void setOkurigana(boolean value) {
        this.isConfirmOnExitPage = value;
    }

    public final boolean getSessionSM2() {
        // Shares learnTranslation with the study and progress accessors, so setSessionSM2(false)
        // also turns off getStudyTranslation.
        return this.learnTranslation;
    }

    public final void setSessionSM2(boolean value) {
        this.learnTranslation = value;
    }

    public final boolean getLongPressToGroup() {
        return this.bothTranslationsEnabled;
    }

    public final void setLongPressToGroup(boolean value) {
        this.bothTranslationsEnabled = value;
    }

    public final boolean getSessionAudioVisibleBtns() {
        return this.firstQuestionEnabled;
    }

    public final void setSessionAudioVisibleBtns(boolean value) {
        this.firstQuestionEnabled = value;
    }

    public final boolean getTestMode() {
        return this.englishEnabled;
    }

    public final void setTestMode(boolean value) {
        this.englishEnabled = value;
    }

    public final boolean getLongPressToReveal() {
        return this.frenchEnabled;
    }

    public final void setLongPressToReveal(boolean value) {
        this.frenchEnabled = value;
    }

    public final boolean getShowUnderscore() {
        return this.audioEnabled;
    }

    public final void setShowUnderscore(boolean value) {
        this.audioEnabled = value;
    }

    public final boolean getReadingsEnabled() {
        // A fourth name for playAudio.
        return this.playAudio;
    }

    public final void setReadingsEnabled(boolean value) {
        this.playAudio = value;
    }

    public final boolean getAutoPlayPronunciation() {
        return this.hintsEnabled;
    }

    public final void setAutoPlayPronunciation(boolean value) {
        this.hintsEnabled = value;
    }

    public final boolean getShowGuideLines() {
        return this.strokeOrderEnabled;
    }

    public final void setShowGuideLines(boolean value) {
        this.strokeOrderEnabled = value;
    }

    public final boolean getHandwritingCorrectionEnabled() {
        return this.gridEnabled;
    }

    public final void setHandwritingCorrectionEnabled(boolean value) {
        this.gridEnabled = value;
    }

    public final boolean getAutoCheckEnabled() {
        // From here the drawer names map onto the conjugation and reading flags, one field each.
        return this.csRootForms;
    }

    public final void setAutoCheckEnabled(boolean value) {
        this.csRootForms = value;
    }

    public final boolean getThirdFieldEnabled() {
        return this.csOppositeForms;
    }

    public final void setThirdFieldEnabled(boolean value) {
        this.csOppositeForms = value;
    }

    public final boolean getQuestionHintsEnabled() {
        return this.csNegativeForms;
    }

    public final void setQuestionHintsEnabled(boolean value) {
        this.csNegativeForms = value;
    }

    public final boolean getSecondQuestionEnabled() {
        return this.csCausativeForms;
    }

    public final void setSecondQuestionEnabled(boolean value) {
        this.csCausativeForms = value;
    }

    public final boolean getOthersEnabled() {
        return this.csPassiveForms;
    }

    public final void setOthersEnabled(boolean value) {
        this.csPassiveForms = value;
    }

    public final boolean getExtraToggleEnabled() {
        return this.psiCausativePassiveForms;
    }

    public final void setExtraToggleEnabled(boolean value) {
        this.psiCausativePassiveForms = value;
    }

    public final boolean getPrimaryOptionEnabled() {
        // multipleReadings, showKanjiDBreakdowns, showVerbConjugations, showVerbReadings and
        // showAdjConjugations are reached through the Primary, Secondary and Tertiary option and
        // detail names.
        return this.multipleReadings;
    }

    public final void setPrimaryOptionEnabled(boolean value) {
        this.multipleReadings = value;
    }

    public final boolean getSecondaryOptionEnabled() {
        return this.showKanjiDBreakdowns;
    }

    public final void setSecondaryOptionEnabled(boolean value) {
        this.showKanjiDBreakdowns = value;
    }

    public final boolean getPrimaryDetailEnabled() {
        return this.showVerbConjugations;
    }

    public final void setPrimaryDetailEnabled(boolean value) {
        this.showVerbConjugations = value;
    }

    public final boolean getSecondaryDetailEnabled() {
        return this.showVerbReadings;
    }

    public final void setSecondaryDetailEnabled(boolean value) {
        this.showVerbReadings = value;
    }

    public final boolean getFirstFieldEnabled() {
        return this.psiNegativeForms;
    }

    public final void setFirstFieldEnabled(boolean value) {
        this.psiNegativeForms = value;
    }

    public final boolean getTertiaryDetailEnabled() {
        return this.showAdjConjugations;
    }

    public final void setTertiaryDetailEnabled(boolean value) {
        this.showAdjConjugations = value;
    }

    public final boolean getSecondFieldEnabled() {
        return this.psiCausativeForms;
    }

    public final void setSecondFieldEnabled(boolean value) {
        this.psiCausativeForms = value;
    }

    public final boolean getAskQuestions() {
        return this.sessionGuideGrammarReadings;
    }

    public final void setAskQuestions(boolean value) {
        this.sessionGuideGrammarReadings = value;
    }

    public final boolean getRomajiEnabled() {
        return this.sessionGuideMeaningReadings;
    }

    public final void setRomajiEnabled(boolean value) {
        this.sessionGuideMeaningReadings = value;
    }

    public final int getViewOPTION() {
        // The only setter for displayOption; the other getters of that field see the change.
        return this.displayOption;
    }

    public final void setViewOPTION(int value) {
        this.displayOption = value;
    }

    // ANCHOR Reference screen names
    /** The form of the readings on the reference screens: 0 kana, other values romaji. */
    public final int getReferenceCharacterType() {
        // Shares referencePinyinSelection with getReadingMode and its other names.
        return this.referencePinyinSelection;
    }

    public final void setReferenceCharacterType(int type) {
        this.referencePinyinSelection = type;
    }

    public final int getWritingMode() {
        return this.referencePinyinSelection;
    }

    public final void setWritingMode(int mode) {
        this.referencePinyinSelection = mode;
    }

    public final boolean getShowKanjiLevel() {
        return this.referenceShowLevel;
    }

    public final void setShowKanjiLevel(boolean show) {
        this.referenceShowLevel = show;
    }

    public final boolean getShowLevel() {
        return this.referenceShowLevel;
    }

    public final boolean getShowJapaneseCopy() {
        return this.referenceShowPinyin;
    }

    public final void setShowJapaneseCopy(boolean show) {
        this.referenceShowPinyin = show;
    }

    public final boolean getDisplayPinyin() {
        return this.referenceShowPinyin;
    }

    public final void setDisplayPinyin(boolean show) {
        this.referenceShowPinyin = show;
    }

    public final boolean getShowEnglishCopy() {
        return this.referenceShowTranslation;
    }

    public final void setShowEnglishCopy(boolean show) {
        this.referenceShowTranslation = show;
    }

    public final boolean getDisplayTranslation() {
        return this.referenceShowTranslation;
    }

    public final void setDisplayTranslation(boolean show) {
        this.referenceShowTranslation = show;
    }

    /** 1 shows the characters in their new forms, 0 in their traditional forms. */
    public final int getNewCharacters() {
        // Maps the boolean to an int: readingTraditional true gives 0, false gives 1.
        return this.readingTraditional ? 0 : 1;
    }

    public final void setNewCharacters(int newCharacters) {
        // Only the value 1 clears readingTraditional; 0, 2 or any other int sets it to true.
        this.readingTraditional = newCharacters != 1;
    }

    public final boolean getUseAlternateReadings() {
        // Chained through getKanaFirst and getOkurigana to isConfirmOnExitPage.
        return getKanaFirst();
    }

    public final int getRomanizationStyle() {
        return getRomajiMode();
    }

    public final boolean getShowFavorite() {
        return getShowFavorites();
    }

    public final boolean getWritingEnabledA() {
        return getWritingProgress();
    }

    public final boolean getWritingEnabledB() {
        return getWritingProgressB();
    }

    public final boolean getOralEnabled() {
        return getOralProgress();
    }

    // ANCHOR Session screen names: the session welcome screen and its steps, each kept in the
    // setting it shows, or in the settings file where no field holds it
    public final int getListSortOrder() {
        // The session welcome names map onto the session fields, and a few onto keys of their own
        // in the file.
        return this.sessionListSortOrder;
    }

    public final void setListSortOrder(int value) {
        this.sessionListSortOrder = value;
    }

    public final int getSortOrder() {
        return this.sessionListSortOrder;
    }

    public final int getListSortType() {
        return this.sessionListSortType;
    }

    public final void setListSortType(int value) {
        this.sessionListSortType = value;
    }

    public final int getSortType() {
        return this.sessionListSortType;
    }

    public final int getSortMode() {
        return this.sessionListSortType;
    }

    public final int getOptionMode() {
        // Returns sessionListSortType, the same as getSortType and getSortMode.
        return this.sessionListSortType;
    }

    public final boolean getFlashcardsMixed() {
        // Reads sessionCustomType.
        return this.sessionCustomType;
    }

    public final void setFlashcardsMixed(boolean value) {
        this.sessionCustomType = value;
    }

    public final boolean getFlashcardsAll() {
        return this.sessionFlashcards;
    }

    public final void setFlashcardsAll(boolean value) {
        this.sessionFlashcards = value;
    }

    public final boolean getFlashcards() {
        return this.sessionFlashcards;
    }

    public final boolean getFlashcardsOptionA() {
        // OptionA, OptionB and OptionC map to the Writing, Translation and Pronunciation custom
        // flashcard fields.
        return this.sessionCustomFlashcardsWriting;
    }

    public final void setFlashcardsOptionA(boolean value) {
        this.sessionCustomFlashcardsWriting = value;
    }

    public final boolean getFlashcardsOptionB() {
        return this.sessionCustomFlashcardsTranslation;
    }

    public final void setFlashcardsOptionB(boolean value) {
        this.sessionCustomFlashcardsTranslation = value;
    }

    public final boolean getFlashcardsOptionC() {
        return this.sessionCustomFlashcardsPronunciation;
    }

    public final void setFlashcardsOptionC(boolean value) {
        this.sessionCustomFlashcardsPronunciation = value;
    }

    public final boolean getFlashcardsWriting() {
        return this.sessionCustomFlashcardsWriting;
    }

    public final boolean getFlashcardsTranslation() {
        return this.sessionCustomFlashcardsTranslation;
    }

    public final boolean getFlashcardsPronunciation() {
        return this.sessionCustomFlashcardsPronunciation;
    }

    public final boolean getIncludeAdded() {
        // Shares sessionAddedOnly with getListAdded, isAddedList and getAddedItemsOption.
        return this.sessionAddedOnly;
    }

    public final void setIncludeAdded(boolean value) {
        this.sessionAddedOnly = value;
    }

    public final boolean getListAdded() {
        return this.sessionAddedOnly;
    }

    public final void setListAdded(boolean value) {
        this.sessionAddedOnly = value;
    }

    public final boolean isAddedList() {
        return this.sessionAddedOnly;
    }

    public final boolean getAddedItemsOption() {
        return this.sessionAddedOnly;
    }

    public final boolean getShowThumbs() {
        // getShowThumbs, getPracticeMode and getDisableProgress all return sessionNoScore.
        return this.sessionNoScore;
    }

    public final boolean getPracticeMode() {
        return this.sessionNoScore;
    }

    public final boolean getDisableProgress() {
        return this.sessionNoScore;
    }

    public final void setDisableProgress(boolean value) {
        this.sessionNoScore = value;
    }

    public final boolean getShowCustomSession() {
        // Returns sessionCustom.
        return this.sessionCustom;
    }

    public final boolean getSessionInclusion() {
        return this.sessionCustom;
    }

    public final void setSessionInclusion(boolean value) {
        this.sessionCustom = value;
    }

    public final boolean getCustomSessionActive() {
        return this.sessionCustom;
    }

    public final boolean getCustomSessionInclusion() {
        // Reads the drawingSections key directly, with default true. getCustomSessionInactive,
        // getShowSectionsExtra and getDrawingSections return the same key, so none of them is the
        // negation of another.
        return this.prefs.getBoolean("drawingSections", true);
    }

    public final void setCustomSessionInclusion(boolean value) {
        this.prefs.edit().putBoolean("drawingSections", value).apply();
    }

    public final boolean getCustomSessionInactive() {
        return this.prefs.getBoolean("drawingSections", true);
    }

    public final boolean getShowSectionsExtra() {
        return this.prefs.getBoolean("drawingSections", true);
    }

    public final boolean getDrawingSections() {
        return this.prefs.getBoolean("drawingSections", true);
    }

    public final int getNextSectionMode() {
        // Returns sessionProceed as a raw int.
        return this.sessionProceed;
    }

    public final boolean getHideSortType() {
        // getHideSortType returns sessionListOrder itself, not its negation.
        return this.sessionListOrder;
    }

    public final boolean getOrderChapters() {
        return this.sessionListOrder;
    }

    public final void setOrderChapters(boolean value) {
        this.sessionListOrder = value;
    }

    public final boolean getListOrderEnabled() {
        return this.sessionListOrder;
    }

    public final boolean getOrderSentences() {
        // A key of its own, with default false, read and written immediately.
        return this.prefs.getBoolean("orderSentences", false);
    }

    public final void setOrderSentences(boolean value) {
        this.prefs.edit().putBoolean("orderSentences", value).apply();
    }

    public final boolean isSection0Enabled() {
        // Six keys, section0Enabled to section5Enabled, each defaulting to true; they are apart
        // from the sessionProgressEnabled fields.
        return this.prefs.getBoolean("section0Enabled", true);
    }

    public final void setSection0Enabled(boolean value) {
        this.prefs.edit().putBoolean("section0Enabled", value).apply();
    }

    public final boolean isSection1Enabled() {
        return this.prefs.getBoolean("section1Enabled", true);
    }

    public final void setSection1Enabled(boolean value) {
        this.prefs.edit().putBoolean("section1Enabled", value).apply();
    }

    public final boolean isSection2Enabled() {
        return this.prefs.getBoolean("section2Enabled", true);
    }

    public final void setSection2Enabled(boolean value) {
        this.prefs.edit().putBoolean("section2Enabled", value).apply();
    }

    public final boolean isSection3Enabled() {
        return this.prefs.getBoolean("section3Enabled", true);
    }

    public final void setSection3Enabled(boolean value) {
        this.prefs.edit().putBoolean("section3Enabled", value).apply();
    }

    public final boolean isSection4Enabled() {
        return this.prefs.getBoolean("section4Enabled", true);
    }

    public final void setSection4Enabled(boolean value) {
        this.prefs.edit().putBoolean("section4Enabled", value).apply();
    }

    public final boolean isSection5Enabled() {
        return this.prefs.getBoolean("section5Enabled", true);
    }

    public final void setSection5Enabled(boolean value) {
        this.prefs.edit().putBoolean("section5Enabled", value).apply();
    }

    public final long getSessionStartTime() {
        // The session time accessors pass the long values through unchanged.
        return this.sessionStartedDate;
    }

    public final void setSessionStartTime(long value) {
        this.sessionStartedDate = value;
    }

    public final long getSessionEndTime() {
        return this.sessionEndedDate;
    }

    public final void setSessionEndTime(long value) {
        this.sessionEndedDate = value;
    }

    public final String getSessionCompletedDay() {
        return this.sessionCompletedDate;
    }

    public final void setSessionCompletedDay(String value) {
        this.sessionCompletedDate = value;
    }

    public final boolean getShowLearningReviewed() {
        // Four more names for the card-new and card-error fields follow.
        return this.sessionShowCardError;
    }

    public final boolean getShowLearningNew() {
        return this.sessionShowCardNew;
    }

    public final boolean getCountReviewedLearning() {
        return this.sessionShowCardError;
    }

    public final boolean getCountNewLearning() {
        return this.sessionShowCardNew;
    }

    public final boolean getCanLearnWriting() {
        return this.sessionShowCardError;
    }

    public final boolean getCanLearnReading() {
        return this.sessionShowCardNew;
    }

    public final int getNewItemsPerDay() {
        // Returns sessionDailyLimitCount.
        return this.sessionDailyLimitCount;
    }

    public final boolean getHideMastered() {
        return this.sessionExcludeMastered;
    }

    public final boolean getHideOlder() {
        return this.sessionExcludeMasteredForced;
    }

    public final boolean getListExclusions() {
        return this.sessionExcludeMastered;
    }

    public final void setListExclusions(boolean value) {
        this.sessionExcludeMastered = value;
    }

    public final boolean getListExclusionsEnabled() {
        return this.sessionExcludeMastered;
    }

    public final boolean getForcedExclusions() {
        // Returns sessionExcludeMastered, the same value as getHideMastered.
        return this.sessionExcludeMastered;
    }

    public final boolean getHiddenExclusionsAvailable() {
        return this.sessionExcludeMastered;
    }

    public final boolean getListExclusionsForced() {
        return this.sessionExcludeMasteredForced;
    }

    public final void setListExclusionsForced(boolean value) {
        this.sessionExcludeMasteredForced = value;
    }

    public final boolean getListExclusionsForcedEnabled() {
        return this.sessionExcludeMasteredForced;
    }

    public final boolean getStudyDrawing() {
        return this.sessionByItems;
    }

    public final boolean isTestEnabled() {
        return this.sessionStudyAllItems;
    }

    public final boolean getUseSearchFilter() {
        // Read-only here: no setter in this class writes useSearchFilter, so it reads false until
        // the key is stored.
        return this.prefs.getBoolean("useSearchFilter", false);
    }

    public final boolean isSessionLimited() {
        // isSessionLimited and getSessionOptionEnabled share sessionMaxCards.
        return this.sessionMaxCards;
    }

    public final boolean getSessionOptionEnabled() {
        return this.sessionMaxCards;
    }

    public final void setSessionOptionEnabled(boolean value) {
        this.sessionMaxCards = value;
    }

    public final boolean getNextLevelExclusionsAvailable() {
        return this.sessionMaxCards;
    }

    public final boolean getResultsExclusionsAvailable() {
        return this.sessionMaxCards;
    }

    public final int getSessionLimit() {
        return this.sessionMaxCardsCount;
    }

    public final int getScoreLimit() {
        // Returns sessionMaxCardsCount, like getSessionLimit.
        return this.sessionMaxCardsCount;
    }

    public final void setScoreLimit(int value) {
        this.sessionMaxCardsCount = value;
    }

    public final boolean getForceScore() {
        return this.sessionForceScore;
    }

    public final void setForceScore(boolean value) {
        this.sessionForceScore = value;
    }

    public final boolean getSessionOptionA() {
        return this.sessionForceScore;
    }

    public final void setSessionOptionA(boolean value) {
        this.sessionForceScore = value;
    }

    public final boolean getForceScoreWhenNew() {
        // Another name for sessionForceScore.
        return this.sessionForceScore;
    }

    public final boolean getWelcomeOptionA() {
        // The listForceScore key defaults to false and is read directly on each call;
        // getForceScoreWhenOther reads the same key.
        return this.prefs.getBoolean("listForceScore", false);
    }

    public final void setWelcomeOptionA(boolean value) {
        this.prefs.edit().putBoolean("listForceScore", value).apply();
    }

    public final boolean getForceScoreWhenOther() {
        return this.prefs.getBoolean("listForceScore", false);
    }

    public final boolean getSessionOptionB() {
        // The noProgress key defaults to true, unlike most direct keys here. getSessionOptionB,
        // getNoProgress and isNoProgress all read it, and both setters write it.
        return this.prefs.getBoolean("noProgress", true);
    }

    public final void setSessionOptionB(boolean value) {
        this.prefs.edit().putBoolean("noProgress", value).apply();
    }

    public final boolean getNoProgress() {
        return this.prefs.getBoolean("noProgress", true);
    }

    public final void setNoProgress(boolean value) {
        this.prefs.edit().putBoolean("noProgress", value).apply();
    }

    public final boolean isNoProgress() {
        return this.prefs.getBoolean("noProgress", true);
    }

    public final boolean getListOptionEnabled() {
        // getListOptionEnabled and getModuleOption read the same key, with default false.
        return this.prefs.getBoolean("listOptionEnabled", false);
    }

    public final void setListOptionEnabled(boolean value) {
        this.prefs.edit().putBoolean("listOptionEnabled", value).apply();
    }

    public final boolean getModuleOption() {
        return this.prefs.getBoolean("listOptionEnabled", false);
    }

    public final boolean getNotifications() {
        // Returns isStudyReminderNotification, the field also behind getMasu.
        return this.isStudyReminderNotification;
    }

    public final void setNotifications(boolean value) {
        this.isStudyReminderNotification = value;
    }

    public final boolean isNotifications() {
        return this.isStudyReminderNotification;
    }

    public final boolean getNotificationsEnabled() {
        return this.isStudyReminderNotification;
    }

    public final boolean getPronunciationListen() {
        // The Pronunciation names read and write the same three fields the saveSettings check
        // covers, so setting all three false here is undone by the next save.
        return this.sessionPronunciationListen;
    }

    public final void setPronunciationListen(boolean value) {
        this.sessionPronunciationListen = value;
    }

    public final boolean getPronunciationSpeak() {
        return this.sessionPronunciationSpeak;
    }

    public final void setPronunciationSpeak(boolean value) {
        this.sessionPronunciationSpeak = value;
    }

    public final boolean getPronunciationTranscription() {
        return this.sessionPronunciationTranscription;
    }

    public final void setPronunciationTranscription(boolean value) {
        this.sessionPronunciationTranscription = value;
    }

    public final boolean isPronunciationListen() {
        return this.sessionPronunciationListen;
    }

    public final boolean isPronunciationSpeak() {
        return this.sessionPronunciationSpeak;
    }

    public final boolean isPronunciationTranscription() {
        return this.sessionPronunciationTranscription;
    }

    public final boolean getSpeechEnabled() {
        // Returns learnReading.
        return this.learnReading;
    }

    public final boolean isWriting() {
        return this.learnWriting;
    }

    public final boolean isTranslation() {
        return this.learnTranslation;
    }

    public final boolean isReading() {
        return this.learnReading;
    }

    public final boolean getStudyWriting() {
        return this.learnWriting;
    }

    public final void setStudyWriting(boolean value) {
        this.learnWriting = value;
    }

    public final boolean getStudyTranslation() {
        return this.learnTranslation;
    }

    public final void setStudyTranslation(boolean value) {
        this.learnTranslation = value;
    }

    public final boolean getStudyReading() {
        return this.learnReading;
    }

    public final void setStudyReading(boolean value) {
        this.learnReading = value;
    }

    public final boolean isOptionGroupVisible() {
        // Returns sessionSettingsExpanded.
        return this.sessionSettingsExpanded;
    }

    public final boolean getTranslationAudio() {
        return this.sessionTranslationHearAudio;
    }

    public final String getLevelOrderSetting() {
        // Returns the stored order string as is.
        return this.sessionListsOrder;
    }

    public final boolean getSkipCleanup() {
        // Read-only key with default false.
        return this.prefs.getBoolean("skipCleanup", false);
    }

    public final boolean getCanVerifyWritingAgain() {
        return this.sessionWritingRepeat;
    }

    // ANCHOR Item screens: details, progress rings and calendar
    /** The item details show every reading, the rare ones too. */
    public final boolean getGlossB() {
        // Kept in its own key, itemDetailsRareReadings, with default false.
        return this.prefs.getBoolean("itemDetailsRareReadings", false);
    }

    public final void setGlossB(boolean show) {
        this.prefs.edit().putBoolean("itemDetailsRareReadings", show).apply();
    }

    public final boolean isExampleSentencesEnabled() {
        return this.showExample;
    }

    /** The kanji left out of the study, which the progress does not count. */
    public final java.util.List<String> getIgnoredKanji() {
        // Asks the application's database on every call; the result is not cached in this class.
        return com.calderix.japaneseguru.classes.ApplicationController.getInstance().getDatabase().getExcludedKanji();
    }

    /** 1 shows the romaji under a word written in kana, as the readings are shown in romaji. */
    public final int getKanjiTitleMode() {
        // Returns transcription, like getTranscription and getScriptMode.
        return this.transcription;
    }

    // The first ring of an item counts the writing and translation studies, the second ring the
    // reading study; each shows while its studies are learned.
    public final boolean getShowProgressBars() {
        // These progress and timer names return learnWriting, learnTranslation and learnReading in
        // that order.
        return this.learnWriting;
    }

    public final boolean getShowRateBars() {
        return this.learnTranslation;
    }

    public final boolean getShowExtraInfo() {
        return this.learnReading;
    }

    public final boolean getSkillProgressEnabled() {
        return this.learnWriting;
    }

    public final boolean getSkillLevelEnabled() {
        return this.learnTranslation;
    }

    public final boolean getTrustedProgressEnabled() {
        return this.learnReading;
    }

    public final boolean showWrite() {
        return this.learnWriting;
    }

    public final boolean showRead() {
        return this.learnTranslation;
    }

    public final boolean showTimer() {
        return this.learnReading;
    }

    /** Resetting the progress of an item is part of the subscription. */
    public final boolean getCanReset() {
        // Returns activeSubscription.
        return this.activeSubscription;
    }

    /** The items are studied in a random order unless the sections are studied in order. */
    public final boolean isRandomOrder() {
        // Negates sessionListOrder: the default false makes this true.
        return !this.sessionListOrder;
    }

    /** Opening the details of an item cancels the score of its answer. */
    public final boolean getShowWrongAnswersInReading() {
        return this.sessionCancelScore;
    }

    /** An order other than the first one is chosen for the items. */
    public final boolean getLevelOption() {
        // True for any stored order but 0, so 2 and 1 give the same answer.
        return this.sessionListSortOrder != 0;
    }

    public final boolean getSessionAutoPlayAudio() {
        return this.sessionTranslationHearAudio;
    }

    // ANCHOR Study lists, their contents and the writing sheet (lists area)
    /** The search text of the study lists. */
    public final String getDefaultWidgetData() {
        // Reads the studyListsSearch key, not the widgetData field, despite the name; a null
        // result becomes an empty string.
        String value = this.prefs.getString("studyListsSearch", "");
        return value == null ? "" : value;
    }

    public final void setDefaultWidgetData(String value) {
        this.prefs.edit().putString("studyListsSearch", value).apply();
    }

    /** The search text of a list's contents. */
    public final String getSearchText() {
        // getSearchText and getFilterText read the same studyContentsSearch key, so setting either
        // changes both.
        String value = this.prefs.getString("studyContentsSearch", "");
        return value == null ? "" : value;
    }

    public final void setSearchText(String value) {
        this.prefs.edit().putString("studyContentsSearch", value).apply();
    }

    public final String getFilterText() {
        // Same key as getSearchText.
        String value = this.prefs.getString("studyContentsSearch", "");
        return value == null ? "" : value;
    }

    public final void setFilterText(String value) {
        this.prefs.edit().putString("studyContentsSearch", value).apply();
    }

    /** Readings in a list's contents are shown and sorted in kana rather than romaji. */
    public final boolean getTextTertiary() {
        return this.sortWordsByKana;
    }

    public final void setTextTertiary(boolean value) {
        this.sortWordsByKana = value;
    }

    /** 0 shows the romaji of a list's contents, 1 their kana. */
    public final int getTextMode() {
        // Maps sortWordsByKana to an int: true gives 1, false gives 0.
        return this.sortWordsByKana ? 1 : 0;
    }

    /** Every list and character is open: a subscription is active. */
    public final boolean isUnrestricted() {
        return this.activeSubscription;
    }

    public final boolean getSortByReading() {
        return this.sortWordsByKana;
    }

    /** The indicators of a list's contents: favorite, progress, status, reading and translations, then the components. */
    public final boolean getShowFirstIndicator() {
        // The indicator names map onto the list-content fields; only the sixth keeps its own key.
        return this.listContentShowFavorite;
    }

    public final void setShowFirstIndicator(boolean value) {
        this.listContentShowFavorite = value;
    }

    public final boolean getShowRootIndicator() {
        return this.listContentShowFavorite;
    }

    public final boolean getShowSecondIndicator() {
        return this.listContentShowState;
    }

    public final void setShowSecondIndicator(boolean value) {
        this.listContentShowState = value;
    }

    public final boolean getShowLeechesIndicator() {
        return this.listContentShowState;
    }

    public final boolean getShowThirdIndicator() {
        return this.listContentShowLevel;
    }

    public final void setShowThirdIndicator(boolean value) {
        this.listContentShowLevel = value;
    }

    public final boolean getShowKanjiContentsIndicator() {
        return this.listContentShowLevel;
    }

    public final boolean getShowFourthIndicator() {
        return this.listContentShowTranscription;
    }

    public final void setShowFourthIndicator(boolean value) {
        this.listContentShowTranscription = value;
    }

    public final boolean getShowStudyPlanIndicator() {
        return this.listContentShowTranscription;
    }

    public final boolean getShowFifthIndicator() {
        return this.listContentShowTranslations;
    }

    public final void setShowFifthIndicator(boolean value) {
        this.listContentShowTranslations = value;
    }

    public final boolean getShowVerbsTreeIndicator() {
        return this.listContentShowTranslations;
    }

    public final boolean getShowSixthIndicator() {
        // Reads listContentShowComponents directly from the file, with default false; saveSettings
        // does not write this key.
        return this.prefs.getBoolean("listContentShowComponents", false);
    }

    public final void setShowSixthIndicator(boolean value) {
        this.prefs.edit().putBoolean("listContentShowComponents", value).apply();
    }

    public final boolean getShowKanjiComponentsIndicator() {
        // Delegates to getShowSixthIndicator, so both names read the same key.
        return getShowSixthIndicator();
    }

    public final boolean getShowStatus() {
        return this.listContentShowLevel;
    }

    public final boolean getShowTranslations() {
        return this.listContentShowTranslations;
    }

    /** The favorites are part of the study plan. */
    public final boolean getShowLastRating() {
        return this.studyFavoriteList;
    }

    public final boolean getCustomListEnabled() {
        return this.studyFavoriteList;
    }

    public final void setCustomListEnabled(boolean value) {
        this.studyFavoriteList = value;
    }

    public final boolean getTrackA() {
        return this.learnWriting;
    }

    public final boolean getTrackB() {
        return this.learnTranslation;
    }

    public final boolean getTrackC() {
        return this.learnReading;
    }

    public final boolean getShowCountA() {
        return this.learnWriting;
    }

    public final boolean getShowCountB() {
        return this.learnTranslation;
    }

    public final boolean getShowCountC() {
        return this.learnReading;
    }

    public final boolean getShowWritingProgress() {
        return this.learnWriting;
    }

    public final boolean getShowWritingProgressAlt() {
        return this.learnTranslation;
    }

    public final boolean getShowOralProgress() {
        return this.learnReading;
    }

    /** Lists may be edited. */
    public final boolean getEditingEnabled() {
        // Kept in its own key, with default true, written at once.
        return this.prefs.getBoolean("listEditingEnabled", true);
    }

    public final void setEditingEnabled(boolean value) {
        this.prefs.edit().putBoolean("listEditingEnabled", value).apply();
    }

    /** The items of the study lists keep the order of their lists; off, they are sorted by writing. */
    public final boolean getSortEnabled() {
        // Another direct key, with default true.
        return this.prefs.getBoolean("studyListsSortEnabled", true);
    }

    public final void setSortEnabled(boolean value) {
        this.prefs.edit().putBoolean("studyListsSortEnabled", value).apply();
    }

    /** Items outside any section count in the study plan when it is not split into sections. */
    public final boolean getAllowUntagged() {
        // Negates sessionSections: false there gives true here.
        return !this.sessionSections;
    }

    public final int getRomajiStyle() {
        return this.displayOption;
    }

    public final boolean getIsFlagged() {
        // Chained through getUseAlternateReadings to isConfirmOnExitPage.
        return getUseAlternateReadings();
    }

    /** A list's contents are sorted by meaning rather than by reading. */
    public final boolean getSortByMeaning() {
        return this.prefs.getBoolean("studyContentsSortByMeaning", false);
    }

    public final void setSortByMeaning(boolean value) {
        this.prefs.edit().putBoolean("studyContentsSortByMeaning", value).apply();
    }

    /** The options of the writing sheet. */
    public final boolean getPdfShowMeaning() {
        // The writing-sheet names read and write the export fields, which saveSettings persists.
        return this.exportTranslation;
    }

    public final void setPdfShowMeaning(boolean value) {
        this.exportTranslation = value;
    }

    public final boolean getPdfShowTraceCharacters() {
        return this.exportModel;
    }

    public final void setPdfShowTraceCharacters(boolean value) {
        this.exportModel = value;
    }

    public final boolean getPdfThirdOption() {
        return this.exportHeader;
    }

    public final void setPdfThirdOption(boolean value) {
        this.exportHeader = value;
    }

    public final boolean getPdfFourthOption() {
        return this.exportFooter;
    }

    public final void setPdfFourthOption(boolean value) {
        this.exportFooter = value;
    }

    public final boolean getPdfFifthOption() {
        return this.exportHorizontalSeparator;
    }

    public final void setPdfFifthOption(boolean value) {
        this.exportHorizontalSeparator = value;
    }

    /** The writing sheet keeps the order of the list rather than sorting by writing. */
    public final boolean getPdfSortByOrder() {
        // A direct key with default false, written at once.
        return this.prefs.getBoolean("pdfSortByOrder", false);
    }

    public final void setPdfSortByOrder(boolean value) {
        this.prefs.edit().putBoolean("pdfSortByOrder", value).apply();
    }

    public final int getMeaningLanguage() {
        // Returns dictionaryLanguage, which is -1 until one is stored.
        return this.dictionaryLanguage;
    }

    public final boolean getPronunciationEnabled() {
        // A fourth name for sessionPronunciationSpeak; it takes part in the saveSettings rule that
        // keeps one pronunciation mode on.
        return this.sessionPronunciationSpeak;
    }

    public final void setPronunciationEnabled(boolean value) {
        this.sessionPronunciationSpeak = value;
    }

    public final boolean getAutoContinue() {
        return this.sessionNextAutomatic;
    }

    public final int getAutoContinueDelay() {
        return this.sessionNextDelay;
    }

    public final int getScriptMode() {
        return this.transcription;
    }

    public final boolean isAutoNextSettings() {
        return this.sessionNextAutomatic;
    }

    public final int getNextDelaySettings() {
        return this.sessionNextDelay;
    }

    public final boolean getShowTranscriptionsTraining() {
        return this.sessionWritingShowTranscriptionTraining;
    }

    public final boolean getShowTranscriptions() {
        return this.sessionWritingShowTranscription;
    }

    public final boolean getWritingDelay() {
        return this.sessionAnswerDelay;
    }

    public final boolean getWritingDelayHard() {
        return this.sessionAnswerDelayHard;
    }

    public final boolean getWritingHints() {
        return this.sessionWritingHelp;
    }

    public final boolean getTrainingHints() {
        return this.sessionWritingHelpTraining;
    }

    public final int getTrainingRepetitions() {
        // getTrainingRepetitions and getWritingTrainingThreshold read the same key; both return 3
        // while it is absent.
        return this.prefs.getInt("writingTrainingRepetitions", 3);
    }

    public final int getWritingTrainingThreshold() {
        return this.prefs.getInt("writingTrainingRepetitions", 3);
    }

    public final boolean getRepeatNewWords() {
        return this.sessionWritingRepeatNew;
    }

    public final boolean getShowNotes() {
        return this.sessionWritingShowUserNotes;
    }

    public final boolean getNotesFirst() {
        // getNotesFirst and getHideNotes both return sessionShowUserNotesFirst.
        return this.sessionShowUserNotesFirst;
    }

    public final boolean getHideNotes() {
        return this.sessionShowUserNotesFirst;
    }

    public final boolean getColoredBackgrounds() {
        return this.sessionCardColored;
    }

    public final boolean getAutoFlipEnabled() {
        // Returns false after each construction until something assigns true.
        return this.sessionFlashcardsAutomaticValidation;
    }

    public final boolean getShowWriting() {
        return this.learnWriting;
    }

    public final boolean getShowTone() {
        return this.learnReading;
    }


    /** The readings of a list's contents are in kana (the sort dialog's second choice). */
    public final boolean getAlternateSort() {
        return this.sortWordsByKana;
    }

    public final void setAlternateSort(boolean value) {
        this.sortWordsByKana = value;
    }

    /** 1 draws only the straight lines of the writing grid; other styles add the diagonals. */
    public final int getDrawingGrid() {
        // Returns the raw style int; the default is 2.
        return this.sessionWritingGridStyle;
    }


    /** The favorites are part of the study plan, besides the studied lists. */
    public final boolean includeFavorites() {
        // includeFavorites and the study methods below read the same fields as the plan and
        // progress accessors above.
        return this.studyFavoriteList;
    }

    /** The modules of the study plan: writing, translation and reading. */
    public final boolean studyDrawing() {
        // studyDrawing returns learnWriting.
        return this.learnWriting;
    }

    public final boolean studyTranslation() {
        return this.learnTranslation;
    }

    public final boolean studyReading() {
        return this.learnReading;
    }

}
