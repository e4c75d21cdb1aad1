/*
 * Returns a list's kanaDisplay as a sort key, usable as a compareBy selector.
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.Verb as DrawingList

internal object UpdateDataKanaDisplayKey : (DrawingList) -> Comparable<*>? {
    override fun invoke(list: DrawingList): Comparable<*>? {
        return list.kanaDisplay
    }
}
