/*
 * Gives the same key as DefaultTextSortKey, a Verb's defaultText passed through Utils.sortKey, as
 * a separate function object.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.Utils
import app.database.Verb

internal object DefaultTextSortKeyAlt : Function1<Verb, Comparable<*>?> {
	override fun invoke(verb: Verb): Comparable<*>? {
		return Utils.sortKey(verb.defaultText)
	}
}
