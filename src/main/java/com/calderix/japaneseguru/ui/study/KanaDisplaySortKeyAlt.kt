/*
 * Same sort key as KanaDisplaySortKey: a Verb's kanaDisplay, returned unchanged.
 */
package com.calderix.japaneseguru.ui.study

import app.database.Verb

internal object KanaDisplaySortKeyAlt : Function1<Verb, Comparable<*>?> {
	override fun invoke(verb: Verb): Comparable<*>? {
		return verb.kanaDisplay
	}
}
