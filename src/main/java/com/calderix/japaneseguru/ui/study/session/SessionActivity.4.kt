package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.StudyContentsFragment
import app.database.SessionData
import app.database.StudyModule
import app.database.StudySession
import app.database.Verb
import app.database.WordEntry
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import settings.AppContainer

// loadItemsList rebuilds the study session's item list, the session items and the section data
// from the available words.
// Members used here and declared elsewhere in the class:
//   fun sortItemsByDate(items: MutableList<StudySession>)
//   fun sortItemsByLevel(items: MutableList<StudySession>)
//   fun getSessionItem(list: List<StudySession>, word: WordEntry): StudySession?
class SessionActivity : CustomActivity() {
    private var coroutineScope: CoroutineScope? = null

    var drawingList: Verb? = Verb()

    var items: MutableList<WordEntry> = mutableListOf()
    var sessionItems: MutableList<StudySession> = mutableListOf()
    private var finishedSessionItems: MutableList<StudySession> = mutableListOf()

    private var currentSection: String = "-"
    private var currentSectionId: String = "-"
    private var nextSection: String = "-"
    private var nextEnabled = true


    var forceIncludeMasteredItems = false

    private var sessionInProgressItems: MutableList<StudySession> = mutableListOf()

    private var sessionInProgress = false

    var isSession = false

    private var currentSectionProgress: Int = 0
    private var currentSectionTotal: Int = 0
    private var timeWhenStopped: Long = 0

    var hasAddedItems = false
    private var addedTodayCount: Int = 0

    var sessionExclusions = 0
    var isNewSessionNotStarted = false
    var onlyFreeList = false
    private var sections = mutableMapOf<String, Boolean>()

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: SessionActivity? = null
        private var availableWords: MutableList<WordEntry> = mutableListOf()
        private var availableWordsWithSections: MutableList<WordEntry> = mutableListOf()
    }

    suspend fun loadItemsList() {

        timeWhenStopped = 0

        items.clear()
        sessionItems.clear()
        finishedSessionItems.clear()

        // Only the list is copied, so shuffles and removals leave availableWords alone. Flag and
        // timeA changes below still act on the shared WordEntry objects.
        val unfilteredItemsList: MutableList<WordEntry> = ArrayList(availableWords)

        if (!onlyFreeList) {
            unfilteredItemsList.shuffle()
        }

        var sessionData: SessionData? = null
        var availableList: MutableList<WordEntry> = ArrayList()

        if (isSession) {
            sessionData = Utils.getSessionData(availableWords)
            // A separate copy, so removing selected words here leaves sessionData.items unchanged.
            availableList = ArrayList(sessionData.items)
        }


        // True only when the list mixes words with and without progress. An empty list gives
        // false.
        hasAddedItems =
            unfilteredItemsList.any { it.hasProgress() } && unfilteredItemsList.any { !it.hasProgress() }

        if (isSession) {

            val newItems: MutableList<WordEntry> = java.util.ArrayList()

            val hasCommonMatchItems =
                unfilteredItemsList.any { it.isCommonMatch() }

            // When any common-match word exists, only those words are used. None of the new-item
            // or review rules below run.
            if (hasCommonMatchItems) {
                val priorityItems =
                    unfilteredItemsList.filter { it.isCommonMatch() }.toMutableList()

                priorityItems.forEach {
                    items.add(it)
                }

                if (!onlyFreeList) {
                    items.shuffle()
                }

                sessionExclusions = AppContainer.getInstance().preferences.sessionExclusions

            } else {

                isNewSessionNotStarted = true

                //Add new items session rule
                val addedToday = mutableListOf<WordEntry>()
                unfilteredItemsList.forEach {
                    // The dates are compared as formatted day strings, so any time on the same
                    // calendar day counts as added today.
                    if (Utils.formatDate(it.timeA, "dd/MM/yyyy") == Utils.getTodayString()) {
                        addedToday.add(it)
                    }
                }

                if (addedToday.size < AppContainer.getInstance().preferences.getNewItemsPerDay()) {

                    val itemsToInclude =
                        max(0, AppContainer.getInstance().preferences.getNewItemsPerDay() - addedToday.size)

                    //Keep items not added yet
                    val filtered = mutableListOf<WordEntry>()
                    availableList.forEach {
                        if (!it.hasTestData()) {
                            filtered.add(it)
                        }
                    }

                    //Add new items
                    newItems.addAll(filtered.take(itemsToInclude))

                    //Mark selected items as added and remove them from the source lists
                    newItems.forEach {
                        it.hasTestData = true
                        it.timeA = System.currentTimeMillis()
                        it.hasCommon = true
                        it.hasRare = true
                        it.hasUncommon = true
                        availableList.remove(it)
                        unfilteredItemsList.remove(it)
                    }

                    items.addAll(newItems)

                } else {
                    //Not any news words to add
                    Utils.log("------------------------ NOT ANY NEW WORDS TO ADD")
                }

                val outdatedItems: MutableList<WordEntry> = mutableListOf()
                val needReviewItems: MutableList<WordEntry> = mutableListOf()

                unfilteredItemsList.forEach {

                    //Stop task execution
                    if (coroutineScope != null && coroutineScope?.isActive == false) {
                        return@forEach
                    }

                    val hasCommon: Boolean = if (ApplicationController.instance.preferences.learnWriting) Utils.isModuleDue(StudyModule.Writing, it) else false

                    val hasRare: Boolean = if (ApplicationController.instance.preferences.learnTranslation) Utils.isModuleDue(StudyModule.Translation, it) else false

                    val hasUncommon: Boolean = if (ApplicationController.instance.preferences.learnReading) Utils.isModuleDue(StudyModule.Reading, it) else false

                    //Add flags to the word entry
                    if (hasCommon) {
                        it.hasCommon = true
                    }

                    if (hasRare) {
                        it.hasRare = true
                    }

                    if (hasUncommon) {
                        it.hasUncommon = true
                    }

                    if (it.hasTestData()) {
                        if (hasCommon || hasRare || hasUncommon) {
                            needReviewItems.add(it)
                        }
                    }

                }

                //Add outdated and partial outdated words
                outdatedItems.addAll(needReviewItems)

                if (!onlyFreeList) {
                    outdatedItems.shuffle()
                }

                //Add new
                items.addAll(newItems)

                //Add outdated
                items.addAll(outdatedItems)

                // Example: with 5 new items per day and 25 added words, this gives min(25, 10) =
                // 10 and a target of 20. With 3 added words it gives 5 and a target of 15.
                val itemsToInclude = if (unfilteredItemsList.count { it.hasTestData() } > AppContainer.getInstance().preferences.getNewItemsPerDay()) {
                    min(unfilteredItemsList.count { it.hasTestData() }, 10)
                } else {
                    AppContainer.getInstance().preferences.getNewItemsPerDay()
                }


                if (items.size < 10 + itemsToInclude) {

                    //Collect added items not yet in the list
                    val notHidden = mutableListOf<WordEntry>()
                    unfilteredItemsList.forEach {
                        if (it.hasTestData() && !items.contains(it)) {
                            notHidden.add(it)
                        }
                    }

                    //Order items, oldest first
                    val orderedItems = notHidden.sortedBy { it.maxScore }.toMutableList()

                    //Items whose date is not today
                    val addedYesterday = mutableListOf<WordEntry>()
                    orderedItems.forEach {
                        if (Utils.formatDate(it.maxScore, "dd/MM/yyyy") != Utils.getTodayString()) {
                            addedYesterday.add(it)
                        }
                    }

                    val extendedList = addedYesterday.toMutableList()

                    //Items with a count sum below 3
                    val item4countSum: MutableList<WordEntry> = mutableListOf()
                    orderedItems.forEach {
                        if (it.countSum < 3) {
                            item4countSum.add(it)
                        }
                    }

                    //Check if the limit is exhausted
                    if (extendedList.size < 10 + itemsToInclude){
                        //Fill up with the remaining ordered items
                        extendedList += orderedItems.filter { !extendedList.contains(it) }.take(max(0, 10 + itemsToInclude - extendedList.size))
                    }

                    //Randomize items
                    if (!onlyFreeList) {
                        extendedList.shuffle()
                    }

                    //Finally construct the list of items for the session
                    val combinedList = extendedList.take(max(0, 10 + itemsToInclude)).toMutableList()

                    //Replace the last items with the low count items
                    if (item4countSum.isNotEmpty()) {
                        // Drops as many entries from the end as there are low-count items, then
                        // appends those items. Items already present are repeated, and the
                        // distinctBy on lookupKey below keeps one of each.
                        repeat(item4countSum.size) {
                            if (combinedList.isNotEmpty()) {
                                combinedList.removeLast()
                            }
                        }

                        combinedList += item4countSum

                        if (!onlyFreeList) {
                            combinedList.shuffle()
                        }
                    }

                    combinedList.forEach {
                        // With all three flags set, every enabled module is considered for these
                        // words.
                        it.hasCommon = true
                        it.hasRare = true
                        it.hasUncommon = true
                    }

                    //Add items for review to the section
                    items.addAll(combinedList)
                }

                //Add new items if not any words for study remains
                if (items.size + newItems.size < AppContainer.getInstance().preferences.getNewItemsPerDay() + 5) {

                    //Check for added items below the review threshold
                    val hasWords = availableList.any {
                        if (it.hasTestData()) it.countSum < Utils.getReviewThreshold() else false
                    }

                    // The check above guarantees this is positive. Example: 5 per day gives a
                    // target of 10, and 6 items plus 2 new ones leave 2 to add.
                    val itemsToAdd = AppContainer.getInstance().preferences.getNewItemsPerDay() + 5 - (items.size + newItems.size)

                    // Example: 5 per day gives a target of 10, so fewer than 15 words added today
                    // allow more. The same happens when no added word is below the review
                    // threshold.
                    if (availableList.count { Utils.formatDate(it.timeA, "dd/MM/yyyy") == Utils.getTodayString() } < (AppContainer.getInstance().preferences.getNewItemsPerDay() + 5) * 1.5 || !hasWords) {

                        //Check if any items that are not added yet
                        val hasWordsNotAdded = availableList.any { if (it.hasTestData()) false else it.isEnabled }

                        //Filter enabled items
                        val filtered = mutableListOf<WordEntry>()
                        availableList.forEach {
                            if (hasWordsNotAdded) {
                                if (!it.hasTestData() && it.isEnabled) {
                                    filtered.add(it)
                                }
                            } else {
                                if (it.isEnabled) {
                                    filtered.add(it)
                                }
                            }
                        }

                        //Limit with items to add
                        var newItemsForReview = filtered.take(max(0, itemsToAdd)).toMutableList()

                        //Randomize items
                        if (!onlyFreeList) {
                            newItemsForReview.shuffle()
                        }

                        //Add items to new list
                        newItemsForReview.forEach {
                            it.hasTestData = true
                            it.timeA = System.currentTimeMillis()
                            it.hasCommon = true
                            it.hasRare = true
                            it.hasUncommon = true
                            items.add(it)
                            availableList.remove(it)
                            unfilteredItemsList.remove(it)
                        }

                    }


                }

                if (AppContainer.getInstance().preferences.hideMastered && !this.forceIncludeMasteredItems) {
                    val prev = items.size

                    //Keep items that need review or are not hidden as mastered
                    items = items.filter {

                        val date =
                            LocalDate.ofInstant(
                                Utils.toDate(it.maxScore).toInstant(),
                                ZoneId.systemDefault()
                            )
                        val date2 =
                            LocalDate.ofInstant(Utils.getCurrentDate().toInstant(), ZoneId.systemDefault())

                        // ChronoUnit.MONTHS counts whole months, so anything short of a full month
                        // gives 0.
                        val months = ChronoUnit.MONTHS.between(date, date2)

                        // A word is kept if it needs review. Otherwise it is kept only when
                        // hideOlder is off and its maxScore date is at least one whole month old.
                        // When hideOlder is on, only words needing review stay.
                        it.needsReview() || ((AppContainer.getInstance().preferences.hideOlder || months < 1)).not()

                    }.toMutableList()


                    // Every word hidden by the mastered filter counts as one exclusion.
                    this.sessionExclusions += (prev - items.size)
                }

                // The exclusion count is written to preferences and saved, so it outlasts this
                // screen.
                AppContainer.getInstance().preferences.sessionExclusions = this.sessionExclusions
                AppContainer.getInstance().preferences.save()

            }
        } else {
            items.addAll(unfilteredItemsList)
        }

        //Remove duplicates
        items = items.distinctBy { it.lookupKey }.toMutableList()

        //Apply drawing list filtering to the items
        if (!isSession) {
            if (AppContainer.getInstance().preferences.studyDrawing) {

                if (AppContainer.getInstance().preferences.useSearchFilter) {
                    //Obtain main screen
                    val studyContentsFragment = StudyContentsFragment.getInstance()
                    if (studyContentsFragment != null) {

                        //Obtain list for filtering
                        val itemsWords = studyContentsFragment?.run {
                            if (StudyContentsFragment.tabSelection == 0) {
                                this.itemsWords
                            } else {
                                this.itemsCharacters
                            }
                        }

                        //Fill gloss fields if any
                        if (itemsWords != null) {
                            items.forEach {
                                // Matches by reading and writes extraH on the matching entry of
                                // the fragment's list, not on the session word.
                                val item = itemsWords.firstOrNull { item2 ->
                                    item2.reading == it.reading
                                }
                                if (item != null) {
                                    item.extraH = item.glossHeader
                                }
                            }
                        }

                    }
                }

                items = Utils.filterByDrawingList(items, drawingList)
            }
        }

        var sessionItemsFilteredWritingModule = mutableListOf<StudySession>()
        var sessionItemsFilteredOutdatedModule = mutableListOf<StudySession>()
        var sessionItemsFilteredCompletedModule = mutableListOf<StudySession>()

        val sessionItemsModuleSet = mutableMapOf<String,StudySession>()
        val sessionItemsFilteredWritingModuleSet = mutableMapOf<String,StudySession>()
        val sessionItemsFilteredOutdatedModuleSet = mutableMapOf<String,StudySession>()
        val sessionItemsFilteredCompletedModuleSet = mutableMapOf<String,StudySession>()

        val writingModule = StudyModule.Writing

        //Add session items
        for (item in items) {

            //Stop operation due to scope lifecycle
            if (coroutineScope != null && coroutineScope?.isActive == false) {
                break
            }

            //Create session item to add to session list
            val item1 = StudySession(StudyModule.Learning, item)

            val hasCommon = if (ApplicationController.instance.preferences.learnWriting) (item.maxB > item.maxA || (item.maxA == 0L && item.maxB == 0L)) else false
            val hasRare = if (ApplicationController.instance.preferences.learnTranslation) (item.maxD > item.maxC || (item.maxC == 0L && item.maxD == 0L)) else false
            val hasUncommon = if (ApplicationController.instance.preferences.learnReading) (item.maxF > item.maxE || (item.maxE == 0L && item.maxF == 0L)) else false

            //Add current item also
            var isAdded = false
            var currentItemPosition = -1
            // A word gets a Learning entry if it has no maxScore, no totalCount, or an enabled
            // module whose second max exceeds its first. Both being 0 also counts, so a word never
            // studied qualifies.
            if (item.maxScore == 0L || item.totalCount == 0L || hasCommon || hasRare || hasUncommon) {

                isAdded = false

                if (hasCommon) {
                    item1.markAnswered()
                    // This is assigned rather than OR'ed because it is the first check. The
                    // Translation, Reading and maxScore checks below can only turn it on.
                    isAdded = if (isSession) { item.isMarked } else {true}
                }

                if (hasRare) {
                    item1.markSkipped()
                    if (!isSession || item.isFlagSet) {
                        isAdded = true
                    }
                }

                if (hasUncommon) {
                    item1.markCompleted()
                    if (!isSession || item.isOutdated) {
                        isAdded = true
                    }
                }

                if (item.maxScore == 0L) {
                    item1.markReviewed()
                    if (!isSession || item.hasAnyFlag()) {
                        isAdded = true
                    }
                }

                if (isAdded) {
                    currentItemPosition = sessionItems.size
                    sessionItems.add(item1)
                }

            }

            var isModuleAdded = false

            //Writing module
            if (ApplicationController.instance.preferences.learnWriting) {

                val item2 = StudySession(writingModule, item)

                var hasRare = Utils.isModuleDue(writingModule, item)
                if (!isSession) {
                    hasRare = true
                }

                if ((isSession && item.isMarked || !isSession) && hasRare) {
                    if (isAdded && item1.answered) {
                        sessionItems.add(item2)
                        // The key is the module name plus the reading. The second loop looks it up
                        // built the same way, so both must stay in step.
                        sessionItemsModuleSet[item2.drawingStudy.toString() + item2.module.reading] = item2
                    } else {
                        sessionItemsFilteredWritingModule.add(item2)
                        // This is keyed by reading alone. The second loop uses it to avoid queuing
                        // the same word twice for this module.
                        sessionItemsFilteredWritingModuleSet[item2.module.reading] = item2
                    }
                    isModuleAdded = true

                }
            }


            //Translation module
            if (ApplicationController.instance.preferences.learnTranslation) {

                val item2 = StudySession(StudyModule.Translation, item)

                var hasUncommon = Utils.isModuleDue(StudyModule.Translation, item)
                if (!isSession) {
                    hasUncommon = true
                }

                if ((isSession && item.isFlagSet || !isSession) && hasUncommon) {
                    if (isAdded && item1.skipped) {
                        sessionItems.add(item2)
                        sessionItemsModuleSet[item2.drawingStudy.toString() + item2.module.reading] = item2
                    } else {
                        sessionItemsFilteredOutdatedModule.add(item2)
                        sessionItemsFilteredOutdatedModuleSet[item2.module.reading] = item2
                    }
                    isModuleAdded = true

                }
            }

            //Reading module
            if (ApplicationController.instance.preferences.learnReading) {

                val item2 = StudySession(StudyModule.Reading, item)

                var hasCommon7 = Utils.isModuleDue(StudyModule.Reading, item)
                if (!isSession) {
                    hasCommon7 = true
                }

                if ((isSession && item.isOutdated || !isSession) && hasCommon7) {
                    if (isAdded && item1.completed) {
                        sessionItems.add(item2)
                        sessionItemsModuleSet[item2.drawingStudy.toString() + item2.module.reading] = item2
                    } else {
                        sessionItemsFilteredCompletedModule.add(item2)
                        sessionItemsFilteredCompletedModuleSet[item2.module.reading] = item2
                    }
                    isModuleAdded = true
                }
            }

            //If item is skipped in all modules remove it
            if (isAdded && !isModuleAdded && currentItemPosition != -1) {
                // When no module matched, nothing was appended after the Learning item. Its
                // recorded index therefore still points at it, as the last element.
                sessionItems.removeAt(currentItemPosition)
            }

        }

        // Queues a module entry for each word not already queued or placed. In a session this only
        // happens when the word carries that module's flag.
        for (item in items) {

            //Stop operation due to scope lifecycle
            if (coroutineScope != null && coroutineScope?.isActive == false) {
                break
            }

            //Add items from word for review itself if not added and not some additional module for review
            if (ApplicationController.instance.preferences.learnWriting) {
                val item1 = StudySession(writingModule, item)
                if (isSession && !item.isMarked || sessionItemsFilteredWritingModuleSet[item.reading] != null || sessionItemsModuleSet[writingModule.toString() + item.reading] != null) {

                } else {
                    sessionItemsFilteredWritingModule.add(item1)
                }
            }

            if (ApplicationController.instance.preferences.learnTranslation) {
                val item1 = StudySession(StudyModule.Translation, item)
                if ((isSession && !item.isFlagSet) || sessionItemsFilteredOutdatedModuleSet[item.reading] != null || sessionItemsModuleSet[StudyModule.Translation.toString() + item.reading] != null) {

                } else {
                    sessionItemsFilteredOutdatedModule.add(item1)
                }
            }

            if (ApplicationController.instance.preferences.learnReading) {
                val item1 = StudySession(StudyModule.Reading, item)
                if ((isSession && !item.isOutdated) || sessionItemsFilteredCompletedModuleSet[item.reading] != null || sessionItemsModuleSet[StudyModule.Reading.toString() + item.reading] != null) {

                } else {
                    sessionItemsFilteredCompletedModule.add(item1)
                }
            }
        }

        // This is taken before any placeholder is added, so it measures only the Learning and
        // module items. It is clamped to 0 so an empty list gives 0 rather than -1.
        val maxCountSessionItems = sessionItems.size - 1
        val max = max(maxCountSessionItems, 0)

        var filteredSessionItemsResult: MutableList<StudySession> = mutableListOf()

        if (!isSession && AppContainer.getInstance().preferences.studyDrawing && AppContainer.getInstance().preferences.isTestEnabled()) {

            Utils.log("LOADING: TEST 4.1")

            val allInputLists = listOf(sessionItemsFilteredWritingModule, sessionItemsFilteredOutdatedModule, sessionItemsFilteredCompletedModule)

            // Each word's module entries are visited in a random module order, so the per-word
            // order varies while words keep their order.
            items.forEach { item ->

                val orderedList = listOf(0, 1, 2).shuffled()

                orderedList.forEachIndexed { _, index ->
                    getSessionItem(allInputLists[index], item)?.let {
                        filteredSessionItemsResult.add(it)
                    }
                }
            }



        } else {
            Utils.log("LOADING: TEST 4.2")
            // The result is concatenated by module: all Writing entries, then Translation, then
            // Reading.
            filteredSessionItemsResult = (sessionItemsFilteredWritingModule + sessionItemsFilteredOutdatedModule + sessionItemsFilteredCompletedModule).toMutableList()
        }


        if (isSession || !AppContainer.getInstance().preferences.studyDrawing) {
            if (isSession && !onlyFreeList) {
                filteredSessionItemsResult.shuffle()
            }

            if (AppContainer.getInstance().preferences.isRandomOrder()) {
                if (AppContainer.getInstance().preferences.sortMode == 0) {
                    if (!onlyFreeList) {
                        filteredSessionItemsResult.shuffle()
                    }
                } else if (AppContainer.getInstance().preferences.sortMode == 1) {
                    if (!onlyFreeList) {
                        filteredSessionItemsResult.shuffle()
                    }
                    sortItemsByDate(filteredSessionItemsResult)
                } else if (AppContainer.getInstance().preferences.sortMode == 2) {
                    if (!onlyFreeList) {
                        filteredSessionItemsResult.shuffle()
                    }
                    sortItemsByLevel(filteredSessionItemsResult)
                }
            } else if (!isSession) {
                if (AppContainer.getInstance().preferences.sortMode == 1) {
                    sortItemsByDate(filteredSessionItemsResult)
                } else if (AppContainer.getInstance().preferences.sortMode == 2) {
                    sortItemsByLevel(filteredSessionItemsResult)
                }
            }
        }

        if (isSession && AppContainer.getInstance().preferences.isSessionLimited) {

            if ((filteredSessionItemsResult.size + sessionItems.size) > AppContainer.getInstance().preferences.sessionLimit) {

                val prev2 = items.distinctBy { it.reading }.size

                val filteredItems: MutableList<StudySession> = mutableListOf()

                //Add items to the list for review
                if (AppContainer.getInstance().preferences.sortMode == 0 && !onlyFreeList) {
                    // sortMode 0 keeps the entries with the lowest maxScore, then shuffles them.
                    // Example: a limit of 20 with 8 session items keeps 12.
                    filteredItems.addAll(
                        filteredSessionItemsResult.sortedBy { it.module.maxScore }.take(
                            max(
                                0,
                                AppContainer.getInstance().preferences.sessionLimit - sessionItems.size
                            )
                        )
                    )
                    filteredItems.shuffle()

                } else {
                    filteredItems.addAll(
                        filteredSessionItemsResult.take(
                            max(
                                0,
                                AppContainer.getInstance().preferences.sessionLimit - sessionItems.size
                            )
                        )
                    )
                }

                filteredSessionItemsResult.clear()
                filteredSessionItemsResult.addAll(filteredItems)

                //Clean up items set without selected for the session
                items.removeAll {
                    it !in filteredSessionItemsResult.map {item -> item.module }
                }

                val next2 = items.distinctBy { it.reading }.size

                sessionExclusions += (prev2 - next2)
            }

        }

        filteredSessionItemsResult.forEach {
            if (AppContainer.getInstance().preferences.sortMode == 0 && !onlyFreeList) {
                // One StudyModule.None placeholder per result widens the range used for random
                // insertion below. All placeholders are removed again once the results are placed.
                sessionItems.add(StudySession(StudyModule.None))
            }
        }

        val sessionItemsCount = sessionItems.size
        var current = 0
        val random = Random(System.currentTimeMillis())

        //Add items: 1) appending 2) with randomize order
        filteredSessionItemsResult.forEach {

            if (!isSession && AppContainer.getInstance().preferences.studyDrawing) {
                sessionItems.add(it)
            } else {
                if (AppContainer.getInstance().preferences.sortMode == 0 && !onlyFreeList) {

                    current = if (sessionItemsCount > 0) {
                        // Placeholders added above under the same condition keep the bound
                        // sessionItemsCount - max at least 1. For example, 4 session items and 3
                        // results give a count of 7, max 3 and bound 4. So nextInt never gets a
                        // zero bound, and the insert index never passes sessionItemsCount.
                        val c = random.nextInt(sessionItemsCount - max)
                        c + max
                    } else {
                        0
                    }

                    sessionItems.add(max(current + 1, sessionItemsCount), it)

                } else {
                    //Append: no random, ordering by dates or level predefined (append to the end of list)
                    sessionItems.add(it)
                }
            }
        }

        sessionItemsModuleSet.clear()
        sessionItemsFilteredWritingModuleSet.clear()
        sessionItemsFilteredOutdatedModuleSet.clear()
        sessionItemsFilteredCompletedModuleSet.clear()

        //Remove placeholder items
        sessionItems.removeAll { it.drawingStudy == StudyModule.None }

        if (!isSession) {

            Utils.log("LOADING SESSION FILE 1")

            val drawingList = drawingList

            if (drawingList != null) {
                Utils.log("LOADING SESSION FILE 2")
                sessionInProgressItems =
                    Utils.loadSessionInProgress(drawingList, false, 14)

                Utils.log("LOADING SESSION FILE 3")
                sessionInProgress = sessionInProgressItems.isNotEmpty()

                if (sessionInProgress) {

                    Utils.log("LOADING SESSION FILE 4")
                    var items = sessionItems.toMutableList()

                    // Entries already in progress are dropped when they match on both reading and
                    // module.
                    sessionInProgressItems.forEach { it ->
                        items.removeIf { item ->
                            item.module.reading == it.module.reading && item.drawingStudy == it.drawingStudy
                        }
                    }

                    if (items.isNotEmpty()) {
                        // If only Learning entries would remain, the saved progress is discarded
                        // and the full list is kept.
                        if (items.any { it.drawingStudy != StudyModule.Learning }) {
                            sessionItems = items.toMutableList()
                        } else {
                            sessionInProgress = false
                            sessionInProgressItems.clear()
                        }
                    } else {
                        sessionInProgress = false
                        sessionInProgressItems.clear()
                    }
                }
            }
        }

        // Learning entries alone do not make a session, so such a list is emptied. An empty list
        // stays empty.
        if (sessionItems.none { it.drawingStudy != StudyModule.Learning }) {
            sessionItems.clear()
        }

        if (!isSession && sessionItems.isNotEmpty()) {

            val drawingList = drawingList
            if (drawingList != null) {
                Utils.log("LOADING: TEST 11")

                val items =
                    Utils.buildSections(
                        this@SessionActivity,
                        drawingList, sessionItems
                    )

                sessionItems = items.first.toMutableList()
                sections = items.second.toMutableMap()
            }

            Utils.log("LOADING: TEST 12")
            //Learning items that are not followed by one of their own module items
            val uniqueItems = mutableListOf<StudySession>()
            // A Learning entry is marked for removal unless the next entry is the same word in a
            // module it flagged. That means Writing with answered, Translation with skipped, or
            // Reading with completed. The last entry is never checked, so it stays.
            sessionItems.forEachIndexed { index, item ->
                if (item.drawingStudy == StudyModule.Learning && index < sessionItems.size - 1) {
                    val nextItem = sessionItems[index + 1]
                    if (nextItem.module.reading == item.module.reading) {
                        if ((nextItem.drawingStudy != StudyModule.Writing || !item.answered) && (nextItem.drawingStudy != StudyModule.Translation || !item.skipped) && (nextItem.drawingStudy != StudyModule.Reading || !item.completed)) {
                            uniqueItems.add(item)
                        }
                    } else {
                        uniqueItems.add(item)
                    }
                }
            }

            Utils.log("LOADING: TEST 13")
            sessionItems.removeIf {
                it in uniqueItems
            }
        }

        if (isSession && sessionData != null) {
            currentSection = Utils.getSectionName(sessionData.currentSection)
            currentSectionId = sessionData.currentSection
            nextSection = Utils.getSectionName(sessionData.nextSection)
            nextEnabled = sessionData.isNextEnabled
            // Counts words from availableWordsWithSections whose timeA falls on today's date
            // string.
            addedTodayCount = availableWordsWithSections.filter { it ->
                Utils.formatDate(it.timeA, "dd/MM/yyyy") ==
                        Utils.getTodayString()
            }.size
            currentSectionProgress = sessionData.progress
            currentSectionTotal = sessionData.total
        }

    }

}
