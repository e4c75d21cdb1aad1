/*
 * Predicate accepting a WordEntry only when its kanji is absent from ApplicationController's
 * data.listsWords.
 */
package com.calderix.japaneseguru.ui.study.session

import com.calderix.japaneseguru.classes.ApplicationController
import app.database.WordEntry

object NotInListFilter : (WordEntry) -> Boolean {

    override fun invoke(it: WordEntry): Boolean {
        return !ApplicationController.instance.data.listsWords.contains(it.kanji)
    }
}
