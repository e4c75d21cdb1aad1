/*
 * Picks a random word as the daily word and stores it, with the given date, in the app settings.
 * When listAll has entries, the word comes from that list; without an active subscription, only
 * entries whose kanji appears in database.elementNames are eligible. When listAll is empty, a
 * random id is drawn instead (from elementNames for non-subscribers, otherwise from database.items
 * minus the KanaClassifier exclusions) and looked up through getStudyById. Any exception anywhere
 * in this path ends the function silently.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController
import app.database.KanaClassifier
import app.database.WordEntry
import java.util.Random

fun StudyListsFragment.setDailyWordTask(date: String) {

    try {

        // The `!!` throws when listAll is null, which the catch below absorbs, so no daily word is
        // written.
        val allList = listAll!!.toMutableList()
        // newAllList starts as the same list as allList and is replaced only in the non-subscriber
        // branch.
        var newAllList = allList

        // Set random word
        val studyWord = if (allList.isNotEmpty()) {

            // If user is not a subscriber
            if (!ApplicationController.instance.settings.activeSubscription) {
                // Order is preserved and duplicates are kept, so a word listed twice is twice as
                // likely to be drawn. If nothing matches, nextInt(0) throws and the catch ends the
                // function without saving.
                val filteredList = ArrayList<WordEntry>()
                for (i in allList.indices) {
                    if (ApplicationController.instance.database.elementNames
                            .contains(allList[i].kanji)) {
                        filteredList += allList[i]
                    }
                }
                newAllList = filteredList.toMutableList()
            }

            // Get daily word from list
            newAllList[Random().nextInt(newAllList.size)]

        } else {

            if (!ApplicationController.instance.settings.activeSubscription) {

                // Uniform pick over elementNames; the chosen name is then used as the id for
                // getStudyById.
                val randomKana = ApplicationController.instance.database.elementNames[
                        Random().nextInt(ApplicationController.instance.database.elementNames.size)]
                ApplicationController.instance.database.getStudyById(randomKana)

            } else {

                val allElements = ApplicationController.instance.database.items

                val allElementsNew = ArrayList<String>()
                // An item is dropped if it appears in either exclusion collection.
                for (i in allElements.indices) {
                    // Filter some words
                    if (!KanaClassifier.excludedKanaSet.contains(allElements[i]) &&
                        !KanaClassifier.excludedKanaList.contains(allElements[i])
                    ) {
                        // The cast throws for any non-String item, which ends the function through
                        // the catch.
                        allElementsNew += allElements[i] as String
                    }
                }

                // Get word from database
                val randomKanji = allElementsNew[Random().nextInt(allElementsNew.size)]
                ApplicationController.instance.database.getStudyById(randomKanji)
            }
        }

        // Add selected word to settings
        if (studyWord.kanji.isNotEmpty()) {
            // A word is stored only when its kanji is non-empty; otherwise dailyWord keeps its old
            // value.
            ApplicationController.instance.settings.dailyWord = studyWord.kanji
            ApplicationController.instance.settings.dailyWordDate = date

            // Marked as known when totalCount is positive, e.g. 1 gives true and 0 gives false.
            ApplicationController.instance.settings.dailyWordKnown = studyWord.totalCount > 0L

        } else {
            // An empty kanji clears the stored date while leaving dailyWord unchanged.
            ApplicationController.instance.settings.dailyWordDate = ""
        }
        // Saved in both branches, so a cleared date is persisted as well.
        ApplicationController.instance.settings.saveSettings()

    } catch (ignored: java.lang.Exception) {
    }
}
