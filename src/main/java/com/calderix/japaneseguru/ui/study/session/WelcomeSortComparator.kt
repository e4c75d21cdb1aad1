/*
 * Orders strings by their natural compareTo order via compareValues.
 */
package com.calderix.japaneseguru.ui.study.session

internal class WelcomeSortComparator : Comparator<String> {
    override fun compare(s1: String, s2: String): Int {
      return compareValues(s1, s2)
    }
}
