/*
 * Selector that gives each verb's sortKey as its comparison value.
 */
package com.calderix.japaneseguru.ui.study

import app.database.Verb

internal object SortBySortKey : (Verb) -> Comparable<*> {
    override fun invoke(element: Verb): Comparable<*> {
        return element.sortKey
    }
}
