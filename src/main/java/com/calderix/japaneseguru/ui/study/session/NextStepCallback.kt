/*
 * Step callback that ignores its Boolean argument and does nothing.
 */
package com.calderix.japaneseguru.ui.study.session

val NextStepCallback: (Boolean) -> Unit = { _ -> }
