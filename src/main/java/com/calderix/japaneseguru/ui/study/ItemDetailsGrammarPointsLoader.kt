/*
 * Loads grammar points in two sequential phases, a step on Dispatchers.IO and then view building
 * on the main thread. Because of this order, addGrammarPointItems reads grammarPoints only after
 * the IO step has returned.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.database.ReferenceItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ItemDetailsFragment.loadGrammarPoints(
	grammarPoints: Ref.ObjectRef<List<ReferenceItem>?>,
	completeList: List<ReferenceItem?>?,
	separatorParams: Ref.ObjectRef<LinearLayout.LayoutParams?>,
	context: Context,
	grammarLayout: LinearLayout,
	view: View,
	centeredButtonParams: LinearLayout.LayoutParams
) {
	// Initialize grammar points off main thread
	withContext(Dispatchers.IO) {
		// Null entries are stripped from the complete list before it is handed over with the
		// shared reference and the fragment.
		ItemDetailsFragmentSetGrammarPoints21.execute(grammarPoints, completeList?.filterNotNull(), this@loadGrammarPoints)
	}

	// Add views to layout on the main thread
	withContext(Dispatchers.Main) {
		addGrammarPointItems(
			grammarPoints,
			separatorParams,
			context,
			grammarLayout,
			completeList,
			view,
			centeredButtonParams
		)
	}
}
