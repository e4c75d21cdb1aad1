/*
 * Returns a list's defaultText as a sort key, usable as a compareBy selector.
 */
package com.calderix.japaneseguru.ui.study.session

import app.database.Verb as DrawingList

internal object UpdateDataDefaultTextKey : (DrawingList) -> Comparable<*>? {
    override fun invoke(list: DrawingList): Comparable<*>? {
        return list.defaultText
    }
}
