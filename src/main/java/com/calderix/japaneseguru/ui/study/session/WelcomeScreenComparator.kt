/*
 * Orders nullable strings naturally through compareValues, placing null first.
 */
package com.calderix.japaneseguru.ui.study.session

class WelcomeScreenComparator : Comparator<String?> {
    override fun compare(string: String?, item: String?): Int = compareValues(string, item)
}
