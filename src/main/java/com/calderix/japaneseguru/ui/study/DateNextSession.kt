/*
 * Pairs a next-session time value with its date text.
 */
package com.calderix.japaneseguru.ui.study

data class DateNextSession(val time : Long, val date: String)
