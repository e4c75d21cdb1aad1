/*
 * Holds a flat set of mutable properties with default values and has no methods, so any code that
 * has an instance can read or overwrite every field directly. Every default is a literal except
 * learnKanas, which reads AppContainer's settingsData.useKanas each time an instance is
 * constructed.
 */
package com.calderix.japaneseguru.ui.settings.classes

import settings.AppContainer

class CloudData {
    var xamarin = true
    var device = ""
    var date = ""

    var freeListEnabled = true
    /**
     * Each of these six lists starts as its own empty ArrayList per instance, so adding to one
     * instance's list never changes another instance's list.
     */
    var lists: MutableList<DrawingListDocument> = ArrayList()
    var studies: MutableList<DrawingStudyDocument> = ArrayList()
    var historyDays: MutableList<HistoryDocument> = ArrayList()
    var historyMonths: MutableList<HistoryDocument> = ArrayList()
    var historyYears: MutableList<HistoryDocument> = ArrayList()
    var sessionFiles: MutableList<SessionFile> = ArrayList()

    var addedDate: String = ""
    var addedWords: String = ""

    /**
     * These three Long fields default to 0 rather than null, so code reading them never has to
     * handle a missing value.
     */
    var lastStudyDate: Long = 0
    var sessionStartedDate: Long = 0
    var sessionEndedDate: Long = 0
    var sessionCompletedDate: String = ""

    var decompositionExpanded: Boolean = false
    var dictionaryForm: Int = 0
    var dictionaryDrawingHistory: String = ""
    var charactersInActiveList: Boolean = false

    var elapsedTimeDate: String = ""
    var elapsedTime: Long = 0
    var elapsedTimeTotal: Long = 0

    var selectedSearch: Int = 0
    /**
     * Because the Boolean value is copied during construction, later changes to
     * settingsData.useKanas do not update an instance that already exists.
     */
    var learnKanas: Boolean = AppContainer.getInstance().settingsData.useKanas
    var lastCharacters: String = ""
    var learnTranslation: Boolean = true
    var learnReading: Boolean = true
    var learnWriting: Boolean = true
    var learnPronunciation: Boolean = true
    var sessionFlashcards: Boolean = false

    var sessionSettingsExpanded: Boolean = false

    var sessionForceScore: Boolean = false
    var sessionExcludeMastered: Boolean = false
    var sessionListOrder: Boolean = false
    var sessionProceed: Int = 0
    var sessionCustomType: Boolean = false

    var intensiveWritingTones: Boolean = false

    var sessionTranslationThemes: String = ""
    var associationChineseTranscription: Boolean = false
    var associationShowTranscription: Boolean = false
    var associationAudioChinese: Boolean = false
    var associationHearAudio: Boolean = false
    var messageEmail: String = ""
    var studyFavoriteList: Boolean = true
    /**
     * This field and others declared without a type get Boolean or Int from their literal default,
     * so assigning a different type does not compile.
     */
    var sessionExcludeMasteredForced = false
    var readingText: String = ""
    var associationChineseTranslation = true
    var associationAudioTranslation = true
    var associationTranscriptionChinese = false
    var associationTranscriptionTranslation = false
    var sessionCustom = true
    var sessionForceScoreWriting = false
    var sessionNoScore = false

    var sessionSections: Boolean = true
    var sessionCustomFlashcardsTranslation = false
    var sessionCustomFlashcardsPronunciation = false
    var sessionCustomFlashcardsTones = false
    var sessionCustomFlashcardsWriting = false
    var sessionCurrentSection: String = ""
    var sessionListsOrder: String = ""
    var sessionSectionsSelection: String = ""
    var sessionSectionsSelectionSession: String = ""

    var sessionByItems: Boolean = true
    var sessionCardColored: Boolean = true
    var intensiveWritingWriting: Boolean = true
    var intensiveWritingAddeOnly: Boolean = true
    var intensiveWritingGroup: Boolean = true
    /**
     * The six numbered progress flags default differently: flags 1 through 5 start true and flag 6
     * starts false.
     */
    var sessionProgressEnabled1: Boolean = true
    var sessionProgressEnabled2: Boolean = true
    var sessionProgressEnabled3: Boolean = true
    var sessionProgressEnabled4: Boolean = true
    var sessionProgressEnabled5: Boolean = true
    var sessionProgressEnabled6: Boolean = false
    /**
     * This is the only Int field with a non-zero default apart from sessionDailyGoal.
     */
    var associationGroupCount: Int = 6
    var associationListOrder: Boolean = true
    var associationValidate: Boolean = true
    var associationSelection: Boolean = true
    var associationAddedOnly: Boolean = false
    var associationExcludeMastered: Boolean = false

    /**
     * sessionDailyGoal is an Int with a default of 20.
     */
    var sessionDailyGoal = 20
    var sessionCancelScore: Boolean = true
}
