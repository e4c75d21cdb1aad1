/*
 * Selector that gives each verb's kana display as its comparison value.
 */
package com.calderix.japaneseguru.ui.study

import app.database.Verb

internal object SortByKanaDisplay : (Verb) -> Comparable<*> {
    override fun invoke(element: Verb): Comparable<*> {
        return element.getKanaDisplay()
    }
}
