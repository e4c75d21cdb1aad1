/*
 * Sort key for a Verb: its kanaDisplay value, returned unchanged.
 */
package com.calderix.japaneseguru.ui.study

import app.database.Verb

internal object KanaDisplaySortKey : Function1<Verb, Comparable<*>?> {
	override fun invoke(verb: Verb): Comparable<*>? {
		return verb.kanaDisplay
	}
}
