/*
 * A predicate that returns true only when the word's kanji is not in the preferences' ignoredKanji
 * list.
 */
package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

import com.calderix.japaneseguru.classes.ApplicationController

object ProgressFragmentSetValues9 : Function1<WordEntry, Boolean> {
    override fun invoke(it: WordEntry): Boolean {
        return !ApplicationController.getInstance().getPreferences().ignoredKanji.contains(it.kanji)
    }
}
