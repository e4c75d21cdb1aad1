/*
 * No-op callback for any place that needs a () -> Unit.
 */
package com.calderix.japaneseguru.ui.study.session

val OnDestroyAction: () -> Unit = { }
