/*
 * Fills the given reference with the read helper's setupStatements result for a decomposition
 * string. If the call throws, the reference keeps its previous value.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController
import kotlin.jvm.internal.Ref
import app.database.WordEntry as Search_KanjiList

fun ItemDetailsFragment.setKanaOppositeDecomposition(
	decompositionCharacters: Ref.ObjectRef<MutableList<Search_KanjiList>?>,
	decomposition: String
) {
	try {
		decompositionCharacters.element =
			ApplicationController.instance.dbAccessHelperRead.setupStatements(decomposition, true, true)
	} catch (_: Exception) {
	}
}
