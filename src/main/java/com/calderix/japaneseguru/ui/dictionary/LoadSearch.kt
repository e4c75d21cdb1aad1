/*
 * Stores searchDictionary's results for the search text and level in drawingStudies.
 */
package com.calderix.japaneseguru.ui.dictionary

fun DictionaryFragment.loadSearch(
    search: String,
    hskLevel: Int,
) {
    drawingStudies = searchDictionary(search, hskLevel = hskLevel).toMutableList()
}
