/*
 * Sort key for a Verb: its stored sortIndex, returned unchanged.
 */
package com.calderix.japaneseguru.ui.study

import app.database.Verb

internal object SortIndexKey : Function1<Verb, Comparable<*>?> {
	override fun invoke(verb: Verb): Comparable<*>? {
		return verb.sortIndex
	}
}
