/*
 * Supplies a sort key for a Verb by passing its defaultText through Utils.sortKey.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.Utils
import app.database.Verb

internal object DefaultTextSortKey : Function1<Verb, Comparable<*>?> {
	override fun invoke(verb: Verb): Comparable<*>? {
		return Utils.sortKey(verb.defaultText)
	}
}
