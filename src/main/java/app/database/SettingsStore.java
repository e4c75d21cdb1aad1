package app.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.calderix.japaneseguru.classes.ApplicationController;

import kotlin.text.StringsKt;

/**
 * Holds the user's settings as public fields, backed by one SharedPreferences file. The
 * constructor loads every persisted field and saveSettings writes them back. Changes to the fields
 * stay in memory until saveSettings is called. For a persisted field, the value on a first run
 * comes from the default passed to the getter in the constructor, not from the field initializer.
 * A key must keep the same name and type in both the constructor and saveSettings. A renamed key
 * leaves the old stored value unread, and reading a stored key with a getter of another type
 * throws ClassCastException.
 */
public final class SettingsStore {

    // ANCHOR App state
    public int appLaunchCount = 1;
    /**
     * launchState is never loaded or saved, so every new instance starts with the initializer
     * value. placeholderText below is handled the same way.
     */
    public int launchState = 1;
    public int backupWarning = 0;
    public int dictionaryLanguage = -1;
    public boolean setDictionaryLanguage = false;
    public boolean tutorialShown = false;
    public boolean activeSubscription = false;
    public int subscriptionType = 0;
    public String dailyWord = "";
    public boolean dailyWordKnown = false;
    public String dailyWordDate = "";
    public boolean showNotificationsUser = true;
    public String userCode = "";

    // ANCHOR Main
    public int selectedTab = 0;

    // ANCHOR Dictionary
    public final int dictionarySelection;
    public int dictionarySearchType = 0;
    public String dictionarySearch = "";
    public String dictionaryDrawingHistory = "";
    /**
     * The final fields are dictionarySelection, dictionaryCharacters, combineProgression,
     * readingSmall, sessionStudyOnly and sessionToneShowTranscription. Each is set once in the
     * constructor and saved exactly as read, so this class never changes their stored values.
     */
    public final boolean dictionaryCharacters;

    // ANCHOR List content data
    public boolean listContentShowState = true;
    public boolean listContentShowLevel = true;
    public boolean listContentShowFavorite = true;
    public boolean listContentShowTranscription = true;
    public boolean listContentShowTranslations = true;

    // ANCHOR List content settings
    public boolean learnKanas = true;
    public boolean learnWriting = true;
    public boolean learnTranslation = true;
    public boolean learnReading = true;
    public boolean playAudio = true;
    public boolean showExample = true;
    public boolean showGrammar = true;
    public boolean showHSK = true;
    public boolean showCompleteReading = true;
    public boolean showCompleteReadingSession = true;
    public final boolean combineProgression;
    public boolean sortWordsByKana = true;
    public boolean studyFavoriteList = true;
    public int transcription = 0;

    public String messageEmail = "";

    // ANCHOR Settings
    public int settingsTheme = 0;
    public int settingsLanguage = 0;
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
    public boolean readingFont = true;
    public boolean readingSpace = true;
    public String readingDone = "";
    public boolean readingTraditional = true;
    public boolean readingNotification = true;
    public final boolean readingSmall;
    public boolean readingJustified = true;
    public boolean readingFontBig = true;
    public int readingRate = 1;

    public int speechRate = 1;

    // ANCHOR Session
    public long sessionStartedDate = 0;
    public long sessionEndedDate = 0;
    public String sessionCompletedDate = "";
    public int sessionDailyLimitCount = 10;
    public boolean sessionNextAutomatic = true;
    public int sessionNextDelay = 0;
    public boolean sessionAnswerDelay = false;
    public boolean sessionAnswerDelayHard = false;
    public boolean sessionShowCardNew = true;
    public boolean sessionShowCardError = true;
    public boolean sessionShowUserNotesFirst = true;
    public boolean sessionJlptOnly = true;
    public boolean sessionSettingsExpanded = false;
    public boolean sessionCustom = true;
    public int sessionProceed = 0;
    public boolean sessionSections = true;
    public String sessionCurrentSection = "";
    public String sessionListsOrder = "";
    public String sessionSectionsSelection = "";
    public String sessionSectionsSelectionSession = "";
    public boolean sessionListOrder = false;
    public boolean sessionByItems = true;
    public boolean sessionNoScore = false;
    public boolean sessionFlashcards = false;
    public boolean sessionCustomType = false;
    public boolean sessionCustomFlashcardsWriting = false;
    public boolean sessionCustomFlashcardsTranslation = false;
    public boolean sessionCustomFlashcardsTones = false;
    public boolean sessionCustomFlashcardsPronunciation = false;
    public boolean sessionCardColored = true;
    public boolean sessionFlashcardsAutomaticValidation = false;
    public boolean sessionExcludeMastered = false;
    public boolean sessionExcludeMasteredForced = false;
    public boolean sessionMaxCards = false;
    public int sessionMaxCardsCount = 500;
    public boolean sessionStudyAllItems = true;
    public final boolean sessionStudyOnly;
    public int sessionExclusions = 0;
    public int sessionListSortType = 0;
    public int sessionListSortOrder = 0;
    public boolean sessionAddedOnly = true;
    public boolean sessionForceScore = false;
    public boolean sessionForceScoreWriting = false;

    public int sessionDailyGoal = 20;
    public boolean sessionCancelScore = true;

    // ANCHOR Writing
    public int sessionWritingStrokeCount = 10;
    public boolean sessionWritingShowUserStrokes = false;
    public int sessionWritingStrokeSize = 1;
    public int sessionWritingGridStyle = 2;
    public boolean sessionWritingHearAudio = true;
    public boolean sessionWritingShowTranscriptionTraining = true;
    public boolean sessionWritingShowTranscription = true;
    public boolean sessionWritingDetectionAutomatic = true;
    public int sessionWritingDetectionLevel = 1;
    public boolean sessionWritingRepeat = false;
    public boolean sessionWritingShowUserNotes = true;

    // Help
    public boolean sessionWritingHelp = true;
    public boolean sessionWritingHelpTraining = true;
    public boolean sessionWritingRepeatNew = true;

    // ANCHOR Translations
    public boolean sessionTranslationHearAudio = true;
    public boolean sessionTranslationShowTranscription = true;
    public int sessionTranslationType = 2;
    public String sessionTranslationThemes = "";
    public boolean sessionTranslationShowUserNotes = true;

    // ANCHOR Tones
    public boolean sessionToneDrawing = true;
    public boolean sessionToneHearAudio = true;
    public final boolean sessionToneShowTranscription;
    public boolean sessionToneShowUserNotes = true;

    // ANCHOR Pronunciation
    public boolean sessionPronunciationHearAudio = true;
    public boolean sessionPronunciationShowTranslation = true;
    public boolean sessionPronunciationShowUserNotes = true;
    public int sessionPronunciationType = 4;
    public String sessionPronunciationAudio = "";
    public boolean sessionPronunciationListen = true;
    public boolean sessionPronunciationSpeak = true;
    public boolean sessionPronunciationTranscription = true;
    public int sessionPronunciationListenStyle = 2;

    // ANCHOR Intensive writing
    public boolean intensiveWritingWriting = true;
    public boolean intensiveWritingTones = false;
    public boolean intensiveWritingAddeOnly = true;
    public boolean intensiveWritingGroup = true;

    // ANCHOR Progress
    public boolean sessionProgressEnabled1 = true;
    public boolean sessionProgressEnabled2 = true;
    public boolean sessionProgressEnabled3 = true;
    public boolean sessionProgressEnabled4 = true;
    public boolean sessionProgressEnabled5 = true;
    public boolean sessionProgressEnabled6 = false;

    // ANCHOR Association
    public int associationGroupCount = 6;
    public boolean associationAddedOnly = false;
    public boolean associationKanaOnly = false;
    public boolean associationExcludeMastered = false;
    public boolean associationListOrder = true;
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
    public boolean referenceShowLevel = true;
    public boolean referenceShowPinyin = true;
    public boolean referenceShowTranslation = true;

    // ANCHOR Widget data
    public String widgetData = "";

    // ANCHOR General and session screens
    public int appLanguage = 1;
    public boolean rateAlertShow = true;
    public int rateAlertLevel = 0;
    public boolean isSoundEnabled = true;
    public boolean showFuriganaUnderlined = true;
    public boolean showJapanese = true;
    public boolean showEnglish = true;
    public boolean isVibration = false;
    public int viewOPTION = 0;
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
    public boolean typesEnabled = true;
    public int lessonType = 0;
    public int squareStyle = 0;
    public int circleStyle = 0;
    public int optionsMode = 0;
    public int answerMode = 0;
    public boolean sessionEnabled = true;
    public boolean writingModesEnabled = true;
    public boolean kanjiModesEnabled = true;
    public boolean sentenceModesEnabled = true;
    public boolean testWritingModesEnabled = true;
    public boolean furiganaEnabled = true;
    public boolean lessonTypesEnabled = true;
    public boolean askQuestions = true;
    public boolean romajiEnabled = true;
    public boolean englishEnabled = true;
    public boolean frenchEnabled = true;
    public boolean audioEnabled = true;
    public boolean readingsEnabled = true;
    public boolean bothTranslationsEnabled = false;
    public boolean hintsEnabled = true;
    public boolean strokeOrderEnabled = true;
    public boolean gridEnabled = true;
    public boolean autoCheckEnabled = true;
    public boolean thirdFieldEnabled = true;
    public boolean firstQuestionEnabled = true;
    public boolean secondQuestionEnabled = true;
    public boolean firstFieldEnabled = true;
    public boolean secondFieldEnabled = true;
    public boolean questionHintsEnabled = true;
    public boolean othersEnabled = true;
    public boolean extraToggleEnabled = false;
    public boolean optionsEnabled = true;
    public boolean primaryOptionEnabled = true;
    public boolean secondaryOptionEnabled = true;
    public boolean primaryDetailEnabled = true;
    public boolean secondaryDetailEnabled = true;
    public boolean tertiaryDetailEnabled = true;
    public int repeatCount = 1;
    public int sessionLength = 10;
    public int sizeLevel = 10;
    public int kanjiMode = 0;

    // ANCHOR Session options and conjugation forms
    public boolean csRootForms = true;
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
    public boolean kanaReading = true;
    public boolean kanaConjugation = true;
    public boolean activeVoice = true;
    public boolean copulasForImperfectFormNai = false;
    public boolean causativePassiveForCausativePassi = false;
    public boolean masu = true;
    public boolean okurigana = true;
    public boolean showDrawings = true;
    public boolean getStudyDrawListsFromCSV = false;
    public boolean showDrawFurigana = true;
    public boolean flashCardsDictionaryItems = true;
    public boolean faster = false;
    public boolean adjectivalVerbsAsAdjectives = false;
    public boolean contraction = false;
    public boolean flashCardsN5 = true;
    public boolean flashCardsN4 = true;
    public boolean flashCardsN3 = true;
    public boolean flashCardsN2 = true;
    public boolean flashCardsN1 = true;
    public boolean excludeIndependentGodanVerbsForM = false;
    public boolean showRomajiCommentsFurigana = true;
    public boolean sessionSM2 = false;
    public boolean testMode = false;
    public boolean longPressToGroup = false;
    public boolean longPressToReveal = false;
    public boolean showUnderscore = true;
    public boolean autoPlayPronunciation = true;
    public boolean sessionAudioVisibleBtns = true;
    public boolean showGuideLines = true;
    public boolean handwritingCorrectionEnabled = true;
    public int displayOption = 0;
    public boolean generalOption = false;
    public boolean sessionOption = false;
    public boolean sessionExtraOption = false;

    // ANCHOR Placeholder
    public String placeholderText = "";

    public SettingsStore(ApplicationController applicationController) {
        // One private preferences file per application, named after the package with ".settings"
        // appended; a package a.b uses the file a.b.settings. Every key read and written by this
        // class lives in this file.
        SharedPreferences sharedPreferences = applicationController.getSharedPreferences(applicationController.getPackageName() + ".settings", Context.MODE_PRIVATE);
        // prefs must be set before saveSettings runs at the end of the constructor, because
        // saveSettings reads it.
        this.prefs = sharedPreferences;
        // The stored count plus one, and the constructor saves it, so each new instance adds one
        // launch. A first run reads 0 and gets 1; a stored 4 becomes 5. At Integer.MAX_VALUE the
        // addition wraps to Integer.MIN_VALUE.
        this.appLaunchCount = sharedPreferences.getInt("appLaunchCount", 0) + 1;
        this.dictionaryLanguage = sharedPreferences.getInt("dictionaryLanguage", -1);
        this.setDictionaryLanguage = sharedPreferences.getBoolean("setDictionaryLanguage", false);
        this.backupWarning = sharedPreferences.getInt("backupWarning", 0);
        this.tutorialShown = sharedPreferences.getBoolean("tutorialShown", false);
        this.activeSubscription = sharedPreferences.getBoolean("activeSubscription", false);
        this.subscriptionType = sharedPreferences.getInt("subscriptionType", 0);
        // When the check on these two literals passes, the stored subscription values are replaced
        // with type 4 and active. The saveSettings call at the end of the constructor writes them
        // back, so a later launch reads them even if the check then fails.
        if (StringsKt.contains("google", "huawei", false)) {
            this.subscriptionType = 4;
            this.activeSubscription = true;
        }
        String string = sharedPreferences.getString("dailyWord", "");
        // getString returns the default "" when the key is absent. The null check still keeps the
        // field non-null, and every string field below is loaded with the same pattern.
        this.dailyWord = string == null ? "" : string;
        this.dailyWordKnown = sharedPreferences.getBoolean("dailyWordKnown", false);
        String string2 = sharedPreferences.getString("dailyWordDate", "");
        this.dailyWordDate = string2 == null ? "" : string2;
        this.showNotificationsUser = sharedPreferences.getBoolean("showNotificationsUser", true);
        this.selectedTab = sharedPreferences.getInt("selectedTab", 0);
        // This is the only assignment of this final field, and saveSettings writes the same value
        // back.
        this.dictionarySelection = sharedPreferences.getInt("dictionarySelection", 0);
        this.dictionarySearchType = sharedPreferences.getInt("dictionarySearchType", 0);
        String string3 = sharedPreferences.getString("dictionarySearch", "");
        this.dictionarySearch = string3 == null ? "" : string3;
        String string4 = sharedPreferences.getString("dictionaryDrawingHistory", "");
        this.dictionaryDrawingHistory = string4 == null ? "" : string4;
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
        this.showCompleteReadingSession = sharedPreferences.getBoolean("showCompleteReadingSession", false);
        this.combineProgression = sharedPreferences.getBoolean("combineProgression", false);
        this.sortWordsByKana = sharedPreferences.getBoolean("sortWordsByKana", true);
        this.studyFavoriteList = sharedPreferences.getBoolean("studyFavoriteList", true);
        this.transcription = sharedPreferences.getInt("transcription", 0);
        String string5 = sharedPreferences.getString("messageEmail", "");
        this.messageEmail = string5 == null ? "" : string5;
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
        // The default text applies only when the key is absent. The fallback on the next line
        // repeats it, so the field is never null.
        String string6 = sharedPreferences.getString("readingText",
                "\u97f3\u697d\u3084\u7f8e\u8853\u3001\u5f6b\u523b\u306a\u3069\u306e\u82b8\u8853\u30a2\u30fc\u30c8\u306f\u3001\u8074\u304f\u4eba\u3001\u89b3\u307f\u308b\u4eba\u306e\u6279\u8a55\u306b\u3088\u3063\u3066\u80b2\u3066\u3089\u308c\u308b\u3002\u60aa\u3044\u6f14\u594f\u3092\u3057\u305f\u3089\u3001\u826f\u304f\u306a\u3044\u4f5c\u54c1\u3092\u51fa\u54c1\u3057\u305f\u3089\u3001\u305d\u306e\u82b8\u8853\u5bb6\u306f\u6b21\u306b\u8868\u821e\u53f0\u306b\u51fa\u308b\u6a5f\u4f1a\u3092\u5931\u3046\u3002 \u3068\u3053\u308d\u304c\u3001\u533b\u5e2b\u3084\u770b\u8b77\u5a66\u304c\u884c\u3046\u533b\u7642\u306e\u5b9f\u8df5\u30a2\u30fc\u30c8\u3092\u8a55\u4fa1\u3067\u304d\u308b\u60a3\u8005\u306f\u4f5c\u3089\u308c\u3066\u3053\u306a\u304b\u3063\u305f\u3002\u4e00\u822c\u306e\u4eba\u306b\u77e5\u8b58\u3092\u4e0e\u3048\u305a\u3001\u533b\u7642\u306b\u3064\u3044\u3066\u8a55\u4fa1\u3067\u304d\u308b\u60a3\u8005\u304c\u3044\u306a\u3044\u3002\u3060\u304b\u3089\u533b\u306e\u30a2\u30fc\u30c8\u304c\u767a\u5c55\u3057\u306a\u3044\u306e\u3067\u3042\u308b\u3002 \u3053\u308c\u306f\u60a3\u8005\u306b\u3068\u3063\u3066\u306f\u3082\u3068\u3088\u308a\u3001\u533b\u7642\u8005\u306b\u3068\u3063\u3066\u3082\u4e0d\u5e78\u306a\u3053\u3068\u3067\u306f\u306a\u3044\u304b\u3002\n\uff08\u65e5\u91ce\u539f\u91cd\u660e\u300e\u3044\u306e\u3061\u306e\u8a00\u8449\u300f\u306b\u3088\u308b\uff09");
        this.readingText = string6 != null ? string6
                : "\u97f3\u697d\u3084\u7f8e\u8853\u3001\u5f6b\u523b\u306a\u3069\u306e\u82b8\u8853\u30a2\u30fc\u30c8\u306f\u3001\u8074\u304f\u4eba\u3001\u89b3\u307f\u308b\u4eba\u306e\u6279\u8a55\u306b\u3088\u3063\u3066\u80b2\u3066\u3089\u308c\u308b\u3002\u60aa\u3044\u6f14\u594f\u3092\u3057\u305f\u3089\u3001\u826f\u304f\u306a\u3044\u4f5c\u54c1\u3092\u51fa\u54c1\u3057\u305f\u3089\u3001\u305d\u306e\u82b8\u8853\u5bb6\u306f\u6b21\u306b\u8868\u821e\u53f0\u306b\u51fa\u308b\u6a5f\u4f1a\u3092\u5931\u3046\u3002 \u3068\u3053\u308d\u304c\u3001\u533b\u5e2b\u3084\u770b\u8b77\u5a66\u304c\u884c\u3046\u533b\u7642\u306e\u5b9f\u8df5\u30a2\u30fc\u30c8\u3092\u8a55\u4fa1\u3067\u304d\u308b\u60a3\u8005\u306f\u4f5c\u3089\u308c\u3066\u3053\u306a\u304b\u3063\u305f\u3002\u4e00\u822c\u306e\u4eba\u306b\u77e5\u8b58\u3092\u4e0e\u3048\u305a\u3001\u533b\u7642\u306b\u3064\u3044\u3066\u8a55\u4fa1\u3067\u304d\u308b\u60a3\u8005\u304c\u3044\u306a\u3044\u3002\u3060\u304b\u3089\u533b\u306e\u30a2\u30fc\u30c8\u304c\u767a\u5c55\u3057\u306a\u3044\u306e\u3067\u3042\u308b\u3002 \u3053\u308c\u306f\u60a3\u8005\u306b\u3068\u3063\u3066\u306f\u3082\u3068\u3088\u308a\u3001\u533b\u7642\u8005\u306b\u3068\u3063\u3066\u3082\u4e0d\u5e78\u306a\u3053\u3068\u3067\u306f\u306a\u3044\u304b\u3002\n\uff08\u65e5\u91ce\u539f\u91cd\u660e\u300e\u3044\u306e\u3061\u306e\u8a00\u8449\u300f\u306b\u3088\u308b\uff09";
        this.readingAudio = sharedPreferences.getBoolean("readingAudio", true);
        this.readingColor = sharedPreferences.getBoolean("readingColor", true);
        this.readingColorHSK = sharedPreferences.getBoolean("readingColorHSK", false);
        this.readingShowTranscription = sharedPreferences.getBoolean("readingShowTranscription", true);
        this.readingFont = sharedPreferences.getBoolean("readingFont", false);
        this.readingSpace = sharedPreferences.getBoolean("readingSpace", false);
        // Without a stored justification setting, spacing starts disabled
        if (!sharedPreferences.contains("readingJustified")) {
            this.readingSpace = false;
        }
        String string7 = sharedPreferences.getString("readingDone", "");
        this.readingDone = string7 == null ? "" : string7;
        this.readingTraditional = sharedPreferences.getBoolean("readingTraditional", false);
        // The default for readingNotification depends on appLaunchCount, so appLaunchCount must be
        // loaded before this line. On a first run the count is 1, so the default is false. The
        // save at the end of the constructor stores that false, and later launches read the stored
        // false. The true default applies only when the stored count was already 1 or more but
        // this key was never written. For example, a stored count of 3 becomes 4, and 4 > 1 gives
        // true.
        this.readingNotification = sharedPreferences.getBoolean("readingNotification", this.appLaunchCount > 1);
        this.readingSmall = sharedPreferences.getBoolean("readingSmall", false);
        this.readingJustified = sharedPreferences.getBoolean("readingJustified", true);
        this.readingFontBig = sharedPreferences.getBoolean("readingFontBig", false);
        this.readingRate = sharedPreferences.getInt("readingRate", 1);
        this.speechRate = sharedPreferences.getInt("speechRate", 1);
        this.sessionStartedDate = sharedPreferences.getLong("sessionStartedDate", 0L);
        this.sessionEndedDate = sharedPreferences.getLong("sessionEndedDate", 0L);
        String string8 = sharedPreferences.getString("sessionCompletedDate", "");
        this.sessionCompletedDate = string8 == null ? "" : string8;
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
        String string9 = sharedPreferences.getString("sessionCurrentSection", "");
        this.sessionCurrentSection = string9 == null ? "" : string9;
        String string10 = sharedPreferences.getString("sessionListsOrder", "");
        this.sessionListsOrder = string10 == null ? "" : string10;
        String string11 = sharedPreferences.getString("sessionSectionsSelection", "");
        this.sessionSectionsSelection = string11 == null ? "" : string11;
        String string12 = sharedPreferences.getString("sessionSectionsSelectionSession", "");
        this.sessionSectionsSelectionSession = string12 == null ? "" : string12;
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
        this.sessionMaxCardsCount = sharedPreferences.getInt("sessionMaxCardsCount", 500);
        this.sessionStudyAllItems = sharedPreferences.getBoolean("sessionStudyAllItems", true);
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
        String string13 = sharedPreferences.getString("sessionTranslationThemes", "");
        this.sessionTranslationThemes = (string13 == null ? "" : string13);
        // The string read from storage is passed through StringsKt.replace with these two literals, and the
        // result replaces the field. Because the constructor then saves, the stored value becomes
        // that result too.
        this.sessionTranslationThemes = StringsKt.replace(sessionTranslationThemes, "||||", "||", false);
        this.sessionTranslationShowUserNotes = sharedPreferences.getBoolean("sessionTranslationShowUserNotes", true);
        this.sessionToneDrawing = sharedPreferences.getBoolean("sessionToneDrawing", true);
        this.sessionToneHearAudio = sharedPreferences.getBoolean("sessionToneHearAudio", true);
        this.sessionToneShowTranscription = sharedPreferences.getBoolean("sessionToneShowTranscription", true);
        this.sessionToneShowUserNotes = sharedPreferences.getBoolean("sessionToneShowUserNotes", true);
        this.sessionPronunciationHearAudio = sharedPreferences.getBoolean("sessionPronunciationHearAudio", true);
        this.sessionPronunciationShowTranslation = sharedPreferences.getBoolean("sessionPronunciationShowTranslation", true);
        this.sessionPronunciationShowUserNotes = sharedPreferences.getBoolean("sessionPronunciationShowUserNotes", true);
        this.sessionPronunciationType = sharedPreferences.getInt("sessionPronunciationType", 4);
        String string14 = sharedPreferences.getString("sessionPronunciationAudio", "");
        this.sessionPronunciationAudio = (string14 == null ? "" : string14);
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
        this.referencePinyinSelection = sharedPreferences.getInt("referencePinyinSelection", 0);
        this.referenceShowPinyin = sharedPreferences.getBoolean("referenceShowPinyin", true);
        this.referenceShowLevel = sharedPreferences.getBoolean("referenceShowLevel", true);
        this.referenceShowTranslation = sharedPreferences.getBoolean("referenceShowTranslation", true);
        String string15 = sharedPreferences.getString("widgetData", "");
        this.widgetData = string15 != null ? string15 : "";
        this.appLanguage = sharedPreferences.getInt("appLanguage", 1);
        this.rateAlertShow = sharedPreferences.getBoolean("rateAlertShow", true);
        this.rateAlertLevel = sharedPreferences.getInt("rateAlertLevel", 0);
        this.isSoundEnabled = sharedPreferences.getBoolean("isSoundEnabled", true);
        this.showFuriganaUnderlined = sharedPreferences.getBoolean("showFuriganaUnderlined", true);
        this.showJapanese = sharedPreferences.getBoolean("showJapanese", true);
        this.showEnglish = sharedPreferences.getBoolean("showEnglish", true);
        this.isVibration = sharedPreferences.getBoolean("isVibration", false);
        this.viewOPTION = sharedPreferences.getInt("viewOPTION", 0);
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
        this.sessionEnabled = sharedPreferences.getBoolean("sessionEnabled", true);
        this.writingModesEnabled = sharedPreferences.getBoolean("writingModesEnabled", true);
        this.kanjiModesEnabled = sharedPreferences.getBoolean("kanjiModesEnabled", true);
        this.sentenceModesEnabled = sharedPreferences.getBoolean("sentenceModesEnabled", true);
        this.testWritingModesEnabled = sharedPreferences.getBoolean("testWritingModesEnabled", true);
        this.furiganaEnabled = sharedPreferences.getBoolean("furiganaEnabled", true);
        this.lessonTypesEnabled = sharedPreferences.getBoolean("lessonTypesEnabled", true);
        this.askQuestions = sharedPreferences.getBoolean("askQuestions", true);
        this.romajiEnabled = sharedPreferences.getBoolean("romajiEnabled", true);
        this.englishEnabled = sharedPreferences.getBoolean("englishEnabled", true);
        this.frenchEnabled = sharedPreferences.getBoolean("frenchEnabled", true);
        this.audioEnabled = sharedPreferences.getBoolean("audioEnabled", true);
        this.readingsEnabled = sharedPreferences.getBoolean("readingsEnabled", true);
        this.bothTranslationsEnabled = sharedPreferences.getBoolean("bothTranslationsEnabled", false);
        this.hintsEnabled = sharedPreferences.getBoolean("hintsEnabled", true);
        this.strokeOrderEnabled = sharedPreferences.getBoolean("strokeOrderEnabled", true);
        this.gridEnabled = sharedPreferences.getBoolean("gridEnabled", true);
        this.autoCheckEnabled = sharedPreferences.getBoolean("autoCheckEnabled", true);
        this.thirdFieldEnabled = sharedPreferences.getBoolean("thirdFieldEnabled", true);
        this.firstQuestionEnabled = sharedPreferences.getBoolean("firstQuestionEnabled", true);
        this.secondQuestionEnabled = sharedPreferences.getBoolean("secondQuestionEnabled", true);
        this.firstFieldEnabled = sharedPreferences.getBoolean("firstFieldEnabled", true);
        this.secondFieldEnabled = sharedPreferences.getBoolean("secondFieldEnabled", true);
        this.questionHintsEnabled = sharedPreferences.getBoolean("questionHintsEnabled", true);
        this.othersEnabled = sharedPreferences.getBoolean("othersEnabled", true);
        this.extraToggleEnabled = sharedPreferences.getBoolean("extraToggleEnabled", false);
        this.optionsEnabled = sharedPreferences.getBoolean("optionsEnabled", true);
        this.primaryOptionEnabled = sharedPreferences.getBoolean("primaryOptionEnabled", true);
        this.secondaryOptionEnabled = sharedPreferences.getBoolean("secondaryOptionEnabled", true);
        this.primaryDetailEnabled = sharedPreferences.getBoolean("primaryDetailEnabled", true);
        this.secondaryDetailEnabled = sharedPreferences.getBoolean("secondaryDetailEnabled", true);
        this.tertiaryDetailEnabled = sharedPreferences.getBoolean("tertiaryDetailEnabled", true);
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
        this.kanaReading = sharedPreferences.getBoolean("kanaReading", true);
        this.kanaConjugation = sharedPreferences.getBoolean("kanaConjugation", true);
        this.activeVoice = sharedPreferences.getBoolean("activeVoice", true);
        this.copulasForImperfectFormNai = sharedPreferences.getBoolean("copulasForImperfectFormNai", false);
        this.causativePassiveForCausativePassi = sharedPreferences.getBoolean("causativePassiveForCausativePassi", false);
        this.masu = sharedPreferences.getBoolean("masu", true);
        this.okurigana = sharedPreferences.getBoolean("okurigana", true);
        this.showDrawings = sharedPreferences.getBoolean("showDrawings", true);
        this.getStudyDrawListsFromCSV = sharedPreferences.getBoolean("getStudyDrawListsFromCSV", false);
        this.showDrawFurigana = sharedPreferences.getBoolean("showDrawFurigana", true);
        this.flashCardsDictionaryItems = sharedPreferences.getBoolean("flashCardsDictionaryItems", true);
        this.faster = sharedPreferences.getBoolean("faster", false);
        this.adjectivalVerbsAsAdjectives = sharedPreferences.getBoolean("adjectivalVerbsAsAdjectives", false);
        this.contraction = sharedPreferences.getBoolean("contraction", false);
        this.flashCardsN5 = sharedPreferences.getBoolean("flashCardsN5", true);
        this.flashCardsN4 = sharedPreferences.getBoolean("flashCardsN4", true);
        this.flashCardsN3 = sharedPreferences.getBoolean("flashCardsN3", true);
        this.flashCardsN2 = sharedPreferences.getBoolean("flashCardsN2", true);
        this.flashCardsN1 = sharedPreferences.getBoolean("flashCardsN1", true);
        this.excludeIndependentGodanVerbsForM = sharedPreferences.getBoolean("excludeIndependentGodanVerbsForM", false);
        this.showRomajiCommentsFurigana = sharedPreferences.getBoolean("showRomajiCommentsFurigana", true);
        this.sessionSM2 = sharedPreferences.getBoolean("sessionSM2", false);
        this.testMode = sharedPreferences.getBoolean("testMode", false);
        this.longPressToGroup = sharedPreferences.getBoolean("longPressToGroup", false);
        this.longPressToReveal = sharedPreferences.getBoolean("longPressToReveal", false);
        this.showUnderscore = sharedPreferences.getBoolean("showUnderscore", true);
        this.autoPlayPronunciation = sharedPreferences.getBoolean("autoPlayPronunciation", true);
        this.sessionAudioVisibleBtns = sharedPreferences.getBoolean("sessionAudioVisibleBtns", true);
        this.showGuideLines = sharedPreferences.getBoolean("showGuideLines", true);
        this.handwritingCorrectionEnabled = sharedPreferences.getBoolean("handwritingCorrectionEnabled", true);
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
    public final SharedPreferences prefs;

    /**
     * Writes every persisted field, not only the changed ones, and normalizes the pronunciation
     * modes first. Each call rewrites all keys.
     */
    public final void saveSettings() {
        // All values go through this single editor, so they take effect together at the one apply
        // call at the end.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("appLaunchCount", this.appLaunchCount);
        editor.putInt("dictionaryLanguage", this.dictionaryLanguage);
        editor.putBoolean("setDictionaryLanguage", this.setDictionaryLanguage);
        editor.putInt("backupWarning", this.backupWarning);
        editor.putBoolean("tutorialShown", this.tutorialShown);
        editor.putBoolean("activeSubscription", this.activeSubscription);
        editor.putInt("subscriptionType", this.subscriptionType);
        editor.putString("dailyWord", this.dailyWord);
        editor.putBoolean("dailyWordKnown", this.dailyWordKnown);
        editor.putString("dailyWordDate", this.dailyWordDate);
        editor.putBoolean("showNotificationsUser", this.showNotificationsUser);
        editor.putInt("selectedTab", this.selectedTab);
        editor.putInt("dictionarySelection", this.dictionarySelection);
        editor.putInt("dictionarySearchType", this.dictionarySearchType);
        editor.putString("dictionarySearch", this.dictionarySearch);
        editor.putString("dictionaryDrawingHistory", this.dictionaryDrawingHistory);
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
        // Stays false unless a caller sets the field after construction, because the constructor
        // forces it off.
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
        // At least one of the three pronunciation modes is always stored as on: if all are off,
        // Listen is switched back on. This also changes the in-memory field. It happens only when
        // saveSettings runs, so between a caller's change and the next save all three can read
        // false.
        if (!this.sessionPronunciationListen && !this.sessionPronunciationSpeak && !this.sessionPronunciationTranscription) {
            this.sessionPronunciationListen = true;
        }
        editor.putBoolean("sessionPronunciationListen", this.sessionPronunciationListen);
        editor.putBoolean("sessionPronunciationSpeak", this.sessionPronunciationSpeak);
        editor.putBoolean("sessionPronunciationTranscription", this.sessionPronunciationTranscription);
        editor.putInt("sessionPronunciationListenStyle", this.sessionPronunciationListenStyle);
        editor.putBoolean("intensiveWritingWriting", this.intensiveWritingWriting);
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
        editor.putInt("viewOPTION", this.viewOPTION);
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
        editor.putBoolean("sessionEnabled", this.sessionEnabled);
        editor.putBoolean("writingModesEnabled", this.writingModesEnabled);
        editor.putBoolean("kanjiModesEnabled", this.kanjiModesEnabled);
        editor.putBoolean("sentenceModesEnabled", this.sentenceModesEnabled);
        editor.putBoolean("testWritingModesEnabled", this.testWritingModesEnabled);
        editor.putBoolean("furiganaEnabled", this.furiganaEnabled);
        editor.putBoolean("lessonTypesEnabled", this.lessonTypesEnabled);
        editor.putBoolean("askQuestions", this.askQuestions);
        editor.putBoolean("romajiEnabled", this.romajiEnabled);
        editor.putBoolean("englishEnabled", this.englishEnabled);
        editor.putBoolean("frenchEnabled", this.frenchEnabled);
        editor.putBoolean("audioEnabled", this.audioEnabled);
        editor.putBoolean("readingsEnabled", this.readingsEnabled);
        editor.putBoolean("bothTranslationsEnabled", this.bothTranslationsEnabled);
        editor.putBoolean("hintsEnabled", this.hintsEnabled);
        editor.putBoolean("strokeOrderEnabled", this.strokeOrderEnabled);
        editor.putBoolean("gridEnabled", this.gridEnabled);
        editor.putBoolean("autoCheckEnabled", this.autoCheckEnabled);
        editor.putBoolean("thirdFieldEnabled", this.thirdFieldEnabled);
        editor.putBoolean("firstQuestionEnabled", this.firstQuestionEnabled);
        editor.putBoolean("secondQuestionEnabled", this.secondQuestionEnabled);
        editor.putBoolean("firstFieldEnabled", this.firstFieldEnabled);
        editor.putBoolean("secondFieldEnabled", this.secondFieldEnabled);
        editor.putBoolean("questionHintsEnabled", this.questionHintsEnabled);
        editor.putBoolean("othersEnabled", this.othersEnabled);
        editor.putBoolean("extraToggleEnabled", this.extraToggleEnabled);
        editor.putBoolean("optionsEnabled", this.optionsEnabled);
        editor.putBoolean("primaryOptionEnabled", this.primaryOptionEnabled);
        editor.putBoolean("secondaryOptionEnabled", this.secondaryOptionEnabled);
        editor.putBoolean("primaryDetailEnabled", this.primaryDetailEnabled);
        editor.putBoolean("secondaryDetailEnabled", this.secondaryDetailEnabled);
        editor.putBoolean("tertiaryDetailEnabled", this.tertiaryDetailEnabled);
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
        editor.putBoolean("kanaReading", this.kanaReading);
        editor.putBoolean("kanaConjugation", this.kanaConjugation);
        editor.putBoolean("activeVoice", this.activeVoice);
        editor.putBoolean("copulasForImperfectFormNai", this.copulasForImperfectFormNai);
        editor.putBoolean("causativePassiveForCausativePassi", this.causativePassiveForCausativePassi);
        editor.putBoolean("masu", this.masu);
        editor.putBoolean("okurigana", this.okurigana);
        editor.putBoolean("showDrawings", this.showDrawings);
        editor.putBoolean("getStudyDrawListsFromCSV", this.getStudyDrawListsFromCSV);
        editor.putBoolean("showDrawFurigana", this.showDrawFurigana);
        editor.putBoolean("flashCardsDictionaryItems", this.flashCardsDictionaryItems);
        editor.putBoolean("faster", this.faster);
        editor.putBoolean("adjectivalVerbsAsAdjectives", this.adjectivalVerbsAsAdjectives);
        editor.putBoolean("contraction", this.contraction);
        editor.putBoolean("flashCardsN5", this.flashCardsN5);
        editor.putBoolean("flashCardsN4", this.flashCardsN4);
        editor.putBoolean("flashCardsN3", this.flashCardsN3);
        editor.putBoolean("flashCardsN2", this.flashCardsN2);
        editor.putBoolean("flashCardsN1", this.flashCardsN1);
        editor.putBoolean("excludeIndependentGodanVerbsForM", this.excludeIndependentGodanVerbsForM);
        editor.putBoolean("showRomajiCommentsFurigana", this.showRomajiCommentsFurigana);
        editor.putBoolean("sessionSM2", this.sessionSM2);
        editor.putBoolean("testMode", this.testMode);
        editor.putBoolean("longPressToGroup", this.longPressToGroup);
        editor.putBoolean("longPressToReveal", this.longPressToReveal);
        editor.putBoolean("showUnderscore", this.showUnderscore);
        editor.putBoolean("autoPlayPronunciation", this.autoPlayPronunciation);
        editor.putBoolean("sessionAudioVisibleBtns", this.sessionAudioVisibleBtns);
        editor.putBoolean("showGuideLines", this.showGuideLines);
        editor.putBoolean("handwritingCorrectionEnabled", this.handwritingCorrectionEnabled);
        editor.putInt("displayOption", this.displayOption);
        editor.putBoolean("generalOption", this.generalOption);
        editor.putBoolean("sessionOption", this.sessionOption);
        editor.putBoolean("sessionExtraOption", this.sessionExtraOption);
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure. A save made just before the process ends may not reach disk.
        editor.apply();
    }

    // ANCHOR Accessors
    public final boolean getActiveSubscription() {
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

    /**
     * Stays in memory until saveSettings runs.
     */
    public final void setSessionExclusions(int selection) {
        this.sessionExclusions = selection;
    }

    /**
     * Stays in memory until saveSettings runs. A null here reaches putString, which removes the
     * key, so the next load reads an empty string.
     */
    public final void setSessionSectionsSelection(String str) {
        this.sessionSectionsSelection = str;
    }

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
     * The interface language: chosen as a settingsLanguage index, read back as the language code
     * that MainActivity derives from that choice into appLanguage.
     */
    public final int getLanguage() {
        return this.appLanguage;
    }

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
        return this.sessionDailyGoal;
    }

    public final void setRangeForLists(int goal) {
        this.sessionDailyGoal = goal;
    }

    public final int getWritingForm() {
        return this.transcription;
    }

    public final boolean isLevelFilterEnabled() {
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
        return true;
    }

    public final boolean getFrenchAvailable() {
        return ApplicationController.instance.getDictionaryLanguage() == 2;
    }
}
