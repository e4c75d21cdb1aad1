/*
 * Stores the supplied complete grammar list in the shared holder. When that list is null, it loads
 * the grammar for the trimmed study word from the database instead. Exceptions are swallowed and
 * leave the holder unchanged.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController as AppContainer
import app.database.ReferenceItem
import kotlin.jvm.internal.Ref

internal object ItemDetailsFragmentSetGrammarPoints21 {
        fun execute(
                grammarPoints: Ref.ObjectRef<List<ReferenceItem>?>,
                completeList: List<ReferenceItem>?,
                fragment: ItemDetailsFragment
        ) {
                try {
                    grammarPoints.element =  completeList ?: AppContainer.current().getDatabase().getGrammar(fragment.currentDrawingStudy.word.trim()).toMutableList()
                } catch (ignored: Exception) {
                }
        }
}
