/*
 * Orders WordEntry values ascending by countSum; null arguments throw NullPointerException.
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.WordEntry

class WordEntryCountComparator : Comparator<WordEntry?> {
    override fun compare(o1: WordEntry?, o2: WordEntry?): Int {
        return compareValues(o1!!.countSum, o2!!.countSum)
    }
}
