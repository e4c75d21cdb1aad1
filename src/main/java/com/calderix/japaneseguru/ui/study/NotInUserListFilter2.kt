/*
 * Keeps entries whose kanji is not in the cached userListKanji, which is fetched again on every
 * call.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController as AppContainer
import app.database.WordEntry

object NotInUserListFilter2 : Function1<WordEntry, Boolean> {
    override fun invoke(it: WordEntry): Boolean {
        return !AppContainer.getInstance().getModelCache().userListKanji.contains(it.kanji)
    }
}
