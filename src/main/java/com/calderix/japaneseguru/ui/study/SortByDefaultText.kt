/*
 * Selector that gives each verb's default text as its comparison value.
 */
package com.calderix.japaneseguru.ui.study

import app.database.Verb

internal object SortByDefaultText : (Verb) -> Comparable<*> {
    override fun invoke(element: Verb): Comparable<*> {
        return element.getDefaultText()
    }
}
