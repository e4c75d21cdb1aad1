/*
 * Keeps entries whose levelIndex, "@@" and lemma concatenated equal section, e.g. "3@@x".
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.WordEntry

class LoadItemsSectionFilter(
    private val section: String
) : (WordEntry) -> Boolean {

    override fun invoke(it: WordEntry): Boolean =
        section == it.levelIndex.toString() + "@@" + it.lemma
}
