/*
 * Adds Java-bean-style setter and getter extension functions to the backup documents CloudData,
 * DrawingListDocument, DrawingStudyDocument, HistoryDocument and SessionFile. Each function does
 * one plain assignment or read and has no other logic, so a value is stored exactly as passed in.
 * Kotlin compiles these extensions to static methods that take the document as their first
 * argument. Every parameter has a non-null type, so a Java caller that passes null fails at the
 * call, before the property changes. Lists and maps are only ever set or read whole, never merged.
 */
package com.calderix.japaneseguru.ui.settings.classes

/*
 * The backup code fills these documents through setter and getter calls; each one reads or
 * writes the property of the same name.
 */

// CloudData

fun CloudData.setXamarin(value: Boolean) {
    // A Boolean flag stored as given; the caller decides where it comes from.
    xamarin = value
}

fun CloudData.setDevice(value: String) {
    device = value
}

fun CloudData.setDate(value: String) {
    // date is held as a String, while the session start and end dates further down are Long.
    date = value
}

fun CloudData.setFreeListEnabled(value: Boolean) {
    freeListEnabled = value
}

/**
 * The whole list of DrawingListDocument entries is replaced in one assignment.
 */
fun CloudData.setLists(value: MutableList<DrawingListDocument>) {
    lists = value
}

/**
 * Returns the property's current value; the backup code can read the lists back through this call.
 */
fun CloudData.getLists(): MutableList<DrawingListDocument> = lists

fun CloudData.setStudies(value: MutableList<DrawingStudyDocument>) {
    studies = value
}

fun CloudData.getStudies(): MutableList<DrawingStudyDocument> = studies

/**
 * Days, months and years share the element type HistoryDocument; each granularity has its own list
 * and setter.
 */
fun CloudData.setHistoryDays(value: MutableList<HistoryDocument>) {
    historyDays = value
}

fun CloudData.getHistoryDays(): MutableList<HistoryDocument> = historyDays

fun CloudData.setHistoryMonths(value: MutableList<HistoryDocument>) {
    historyMonths = value
}

fun CloudData.getHistoryMonths(): MutableList<HistoryDocument> = historyMonths

fun CloudData.setHistoryYears(value: MutableList<HistoryDocument>) {
    historyYears = value
}

fun CloudData.getHistoryYears(): MutableList<HistoryDocument> = historyYears

/**
 * Holds SessionFile entries, each a file name with its content as a String.
 */
fun CloudData.setSessionFiles(value: MutableList<SessionFile>) {
    sessionFiles = value
}

/**
 * sessionStartedDate and sessionEndedDate are Long, while sessionCompletedDate is a String.
 */
fun CloudData.setSessionStartedDate(value: Long) {
    sessionStartedDate = value
}

fun CloudData.setSessionEndedDate(value: Long) {
    sessionEndedDate = value
}

fun CloudData.setSessionCompletedDate(value: String) {
    sessionCompletedDate = value
}

fun CloudData.setDictionaryDrawingHistory(value: String) {
    dictionaryDrawingHistory = value
}

fun CloudData.setLearnKanas(value: Boolean) {
    learnKanas = value
}

fun CloudData.setLearnTranslation(value: Boolean) {
    learnTranslation = value
}

fun CloudData.setLearnReading(value: Boolean) {
    learnReading = value
}

fun CloudData.setLearnWriting(value: Boolean) {
    learnWriting = value
}

fun CloudData.setSessionFlashcards(value: Boolean) {
    sessionFlashcards = value
}

fun CloudData.setSessionSettingsExpanded(value: Boolean) {
    sessionSettingsExpanded = value
}

fun CloudData.setSessionForceScore(value: Boolean) {
    sessionForceScore = value
}

fun CloudData.setSessionExcludeMastered(value: Boolean) {
    sessionExcludeMastered = value
}

fun CloudData.setSessionListOrder(value: Boolean) {
    sessionListOrder = value
}

/**
 * sessionProceed is an Int, unlike the Boolean session switches around it.
 */
fun CloudData.setSessionProceed(value: Int) {
    sessionProceed = value
}

fun CloudData.setSessionCustomType(value: Boolean) {
    sessionCustomType = value
}

fun CloudData.setIntensiveWritingTones(value: Boolean) {
    intensiveWritingTones = value
}

/**
 * The translation themes are kept in a single String.
 */
fun CloudData.setSessionTranslationThemes(value: String) {
    sessionTranslationThemes = value
}

fun CloudData.setAssociationChineseTranscription(value: Boolean) {
    associationChineseTranscription = value
}

fun CloudData.setAssociationShowTranscription(value: Boolean) {
    associationShowTranscription = value
}

fun CloudData.setAssociationAudioChinese(value: Boolean) {
    associationAudioChinese = value
}

fun CloudData.setAssociationHearAudio(value: Boolean) {
    associationHearAudio = value
}

/**
 * The same messageEmail that MessageFragment saves in settings before sending a message.
 */
fun CloudData.setMessageEmail(value: String) {
    messageEmail = value
}

fun CloudData.setStudyFavoriteList(value: Boolean) {
    studyFavoriteList = value
}

fun CloudData.setSessionExcludeMasteredForced(value: Boolean) {
    sessionExcludeMasteredForced = value
}

fun CloudData.setReadingText(value: String) {
    readingText = value
}

fun CloudData.setAssociationChineseTranslation(value: Boolean) {
    associationChineseTranslation = value
}

fun CloudData.setAssociationAudioTranslation(value: Boolean) {
    associationAudioTranslation = value
}

fun CloudData.setAssociationTranscriptionChinese(value: Boolean) {
    associationTranscriptionChinese = value
}

fun CloudData.setAssociationTranscriptionTranslation(value: Boolean) {
    associationTranscriptionTranslation = value
}

fun CloudData.setSessionCustom(value: Boolean) {
    sessionCustom = value
}

fun CloudData.setSessionForceScoreWriting(value: Boolean) {
    sessionForceScoreWriting = value
}

fun CloudData.setSessionNoScore(value: Boolean) {
    sessionNoScore = value
}

fun CloudData.setSessionSections(value: Boolean) {
    sessionSections = value
}

fun CloudData.setSessionCustomFlashcardsTranslation(value: Boolean) {
    sessionCustomFlashcardsTranslation = value
}

fun CloudData.setSessionCustomFlashcardsPronunciation(value: Boolean) {
    sessionCustomFlashcardsPronunciation = value
}

fun CloudData.setSessionCustomFlashcardsTones(value: Boolean) {
    sessionCustomFlashcardsTones = value
}

fun CloudData.setSessionCustomFlashcardsWriting(value: Boolean) {
    sessionCustomFlashcardsWriting = value
}

fun CloudData.setSessionCurrentSection(value: String) {
    sessionCurrentSection = value
}

fun CloudData.setSessionListsOrder(value: String) {
    sessionListsOrder = value
}

fun CloudData.setSessionSectionsSelection(value: String) {
    sessionSectionsSelection = value
}

fun CloudData.setSessionSectionsSelectionSession(value: String) {
    sessionSectionsSelectionSession = value
}

fun CloudData.setSessionByItems(value: Boolean) {
    sessionByItems = value
}

fun CloudData.setSessionCardColored(value: Boolean) {
    sessionCardColored = value
}

fun CloudData.setIntensiveWritingWriting(value: Boolean) {
    intensiveWritingWriting = value
}

/**
 * The function name is kept exactly as the property name intensiveWritingAddeOnly.
 */
fun CloudData.setIntensiveWritingAddeOnly(value: Boolean) {
    intensiveWritingAddeOnly = value
}

fun CloudData.setIntensiveWritingGroup(value: Boolean) {
    intensiveWritingGroup = value
}

/**
 * Six separate flags numbered 1 to 6, each with its own setter; none of them depends on another.
 */
fun CloudData.setSessionProgressEnabled1(value: Boolean) {
    sessionProgressEnabled1 = value
}

fun CloudData.setSessionProgressEnabled2(value: Boolean) {
    sessionProgressEnabled2 = value
}

fun CloudData.setSessionProgressEnabled3(value: Boolean) {
    sessionProgressEnabled3 = value
}

fun CloudData.setSessionProgressEnabled4(value: Boolean) {
    sessionProgressEnabled4 = value
}

fun CloudData.setSessionProgressEnabled5(value: Boolean) {
    sessionProgressEnabled5 = value
}

fun CloudData.setSessionProgressEnabled6(value: Boolean) {
    sessionProgressEnabled6 = value
}

/**
 * An Int count, unlike the Boolean association options next to it.
 */
fun CloudData.setAssociationGroupCount(value: Int) {
    associationGroupCount = value
}

fun CloudData.setAssociationListOrder(value: Boolean) {
    associationListOrder = value
}

fun CloudData.setAssociationValidate(value: Boolean) {
    associationValidate = value
}

fun CloudData.setAssociationSelection(value: Boolean) {
    associationSelection = value
}

fun CloudData.setAssociationAddedOnly(value: Boolean) {
    associationAddedOnly = value
}

fun CloudData.setAssociationExcludeMastered(value: Boolean) {
    associationExcludeMastered = value
}

/**
 * sessionDailyGoal is an Int.
 */
fun CloudData.setSessionDailyGoal(value: Int) {
    sessionDailyGoal = value
}

fun CloudData.setSessionCancelScore(value: Boolean) {
    sessionCancelScore = value
}

// DrawingListDocument

fun DrawingListDocument.setList_id(value: Int) {
    // list_id is an Int, while uuid below is a String.
    list_id = value
}

/**
 * Names, group names and descriptions each have five language variants, each written by its own
 * setter.
 */
fun DrawingListDocument.setName_english(value: String) {
    name_english = value
}

fun DrawingListDocument.setName_french(value: String) {
    name_french = value
}

fun DrawingListDocument.setName_spanish(value: String) {
    name_spanish = value
}

fun DrawingListDocument.setName_german(value: String) {
    name_german = value
}

fun DrawingListDocument.setName_russian(value: String) {
    name_russian = value
}

fun DrawingListDocument.setGroup_name_english(value: String) {
    group_name_english = value
}

fun DrawingListDocument.setGroup_name_french(value: String) {
    group_name_french = value
}

fun DrawingListDocument.setGroup_name_spanish(value: String) {
    group_name_spanish = value
}

fun DrawingListDocument.setGroup_name_german(value: String) {
    group_name_german = value
}

fun DrawingListDocument.setGroup_name_russian(value: String) {
    group_name_russian = value
}

fun DrawingListDocument.setDescription_english(value: String) {
    description_english = value
}

fun DrawingListDocument.setDescription_french(value: String) {
    description_french = value
}

fun DrawingListDocument.setDescription_spanish(value: String) {
    description_spanish = value
}

fun DrawingListDocument.setDescription_german(value: String) {
    description_german = value
}

fun DrawingListDocument.setDescription_russian(value: String) {
    description_russian = value
}

fun DrawingListDocument.setStudy(value: Boolean) {
    study = value
}

/**
 * studies maps String keys to Int values; getStudies below reads it back.
 */
fun DrawingListDocument.setStudies(value: MutableMap<String, Int>) {
    studies = value
}

fun DrawingListDocument.getStudies(): MutableMap<String, Int> = studies

/**
 * sections maps the other way, from Int keys to String values.
 */
fun DrawingListDocument.setSections(value: MutableMap<Int, String>) {
    sections = value
}

/**
 * The name drops the is prefix: set_kanji writes is_kanji.
 */
fun DrawingListDocument.set_kanji(value: Boolean) {
    is_kanji = value
}

fun DrawingListDocument.setUuid(value: String) {
    uuid = value
}

/**
 * date_creation and date_update are Long values.
 */
fun DrawingListDocument.setDate_creation(value: Long) {
    date_creation = value
}

fun DrawingListDocument.setDate_update(value: Long) {
    date_update = value
}

// DrawingStudyDocument

fun DrawingStudyDocument.setStudy_id(value: String) {
    // study_id is a String, unlike list_id in DrawingListDocument.
    study_id = value
}

fun DrawingStudyDocument.setCustom_text(value: String) {
    custom_text = value
}

fun DrawingStudyDocument.setFavorite(value: Boolean) {
    favorite = value
}

fun DrawingStudyDocument.setHistory(value: Boolean) {
    history = value
}

fun DrawingStudyDocument.setAdded(value: Boolean) {
    added = value
}

fun DrawingStudyDocument.setIncluded(value: Boolean) {
    included = value
}

fun DrawingStudyDocument.setFavorite_date(value: Long) {
    favorite_date = value
}

fun DrawingStudyDocument.setHistory_date(value: Long) {
    history_date = value
}

fun DrawingStudyDocument.setAdded_date(value: Long) {
    added_date = value
}

/**
 * As with set_kanji, set_current_reading writes is_current_reading; the same holds for the
 * translation and drawing variants below.
 */
fun DrawingStudyDocument.set_current_reading(value: Boolean) {
    is_current_reading = value
}

/**
 * Levels are Int, while the right, wrong and last counters that follow are Long.
 */
fun DrawingStudyDocument.setReading_level(value: Int) {
    reading_level = value
}

fun DrawingStudyDocument.setReading_right(value: Long) {
    reading_right = value
}

fun DrawingStudyDocument.setReading_wrong(value: Long) {
    reading_wrong = value
}

fun DrawingStudyDocument.setLast_reading_right(value: Long) {
    last_reading_right = value
}

fun DrawingStudyDocument.setLast_reading_wrong(value: Long) {
    last_reading_wrong = value
}

fun DrawingStudyDocument.setLast_reading(value: Long) {
    last_reading = value
}

/**
 * The translation fields follow the same pattern as the reading fields: a current flag, an Int
 * level and Long counters.
 */
fun DrawingStudyDocument.set_current_translation(value: Boolean) {
    is_current_translation = value
}

fun DrawingStudyDocument.setTranslated_level(value: Int) {
    translated_level = value
}

fun DrawingStudyDocument.setTranslated_right(value: Long) {
    translated_right = value
}

fun DrawingStudyDocument.setTranslated_wrong(value: Long) {
    translated_wrong = value
}

fun DrawingStudyDocument.setLast_translated_right(value: Long) {
    last_translated_right = value
}

fun DrawingStudyDocument.setLast_translated_wrong(value: Long) {
    last_translated_wrong = value
}

fun DrawingStudyDocument.setLast_translated(value: Long) {
    last_translated = value
}

/**
 * The drawing fields follow that pattern too, under the names drawing_level, drawn_right,
 * drawn_wrong, last_drawn_right, last_drawn_wrong and last_drawn.
 */
fun DrawingStudyDocument.set_current_drawing(value: Boolean) {
    is_current_drawing = value
}

fun DrawingStudyDocument.setDrawing_level(value: Int) {
    drawing_level = value
}

fun DrawingStudyDocument.setDrawn_right(value: Long) {
    drawn_right = value
}

fun DrawingStudyDocument.setDrawn_wrong(value: Long) {
    drawn_wrong = value
}

fun DrawingStudyDocument.setLast_drawn_right(value: Long) {
    last_drawn_right = value
}

fun DrawingStudyDocument.setLast_drawn_wrong(value: Long) {
    last_drawn_wrong = value
}

fun DrawingStudyDocument.setLast_drawn(value: Long) {
    last_drawn = value
}

// HistoryDocument

fun HistoryDocument.setTime(value: Long) {
    // time and every counter in HistoryDocument are Long.
    time = value
}

fun HistoryDocument.setReading_right(value: Long) {
    reading_right = value
}

fun HistoryDocument.setReading_wrong(value: Long) {
    reading_wrong = value
}

fun HistoryDocument.setTranslated_right(value: Long) {
    translated_right = value
}

fun HistoryDocument.setTranslated_wrong(value: Long) {
    translated_wrong = value
}

/**
 * The mastered counts for reading, translation and drawing are three separate Long fields.
 */
fun HistoryDocument.setMastered_reading(value: Long) {
    mastered_reading = value
}

fun HistoryDocument.setMastered_translated(value: Long) {
    mastered_translated = value
}

fun HistoryDocument.setMastered_drawing(value: Long) {
    mastered_drawing = value
}

fun HistoryDocument.setDrawn_right(value: Long) {
    drawn_right = value
}

fun HistoryDocument.setDrawn_wrong(value: Long) {
    drawn_wrong = value
}

/**
 * day is a Long, while month and year below are Int.
 */
fun HistoryDocument.setDay(value: Long) {
    day = value
}

fun HistoryDocument.setMonth(value: Int) {
    month = value
}

fun HistoryDocument.setYear(value: Int) {
    year = value
}

// SessionFile

fun SessionFile.setFile_name(value: String) {
    // file_name and file_content are both Strings, set one at a time.
    file_name = value
}

fun SessionFile.setFile_content(value: String) {
    file_content = value
}
