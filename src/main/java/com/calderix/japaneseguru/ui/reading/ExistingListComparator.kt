/*
 * Orders Verb objects by defaultText through compareValues, so a null text sorts first; a non-Verb
 * argument throws ClassCastException.
 */
package com.calderix.japaneseguru.ui.reading

import app.database.Verb

internal class ExistingListComparator : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues(
            (o1 as Verb).defaultText,
            (o2 as Verb).defaultText
        )
    }
}
