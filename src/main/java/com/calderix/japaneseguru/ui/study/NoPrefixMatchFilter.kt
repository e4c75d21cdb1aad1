/*
 * Keeps an entry only when no element of the cached userListKanji contains its kanji. An empty
 * user list keeps every entry.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController as AppContainer
import app.database.WordEntry

object NoPrefixMatchFilter : Function1<WordEntry, Boolean> {
    override fun invoke(it: WordEntry): Boolean {
        val s = it.kanji
        val userList = AppContainer.getInstance().getModelCache().userListKanji

        val hasMatch = userList.any {
            it.contains(s)
        }

        return !hasMatch
    }
}
