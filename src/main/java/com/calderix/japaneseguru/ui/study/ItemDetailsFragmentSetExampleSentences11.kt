/*
 * Looks up example sentences for the current study word, passing -1 as the first argument, and
 * stores a new mutable list in the shared holder. Any exception is swallowed, which leaves the
 * holder's earlier list in place.
 */
package com.calderix.japaneseguru.ui.study

import com.calderix.japaneseguru.classes.ApplicationController as AppContainer
import app.database.ReferenceItem
import kotlin.jvm.internal.Ref

internal object ItemDetailsFragmentSetExampleSentences11 {
        fun execute(
            examples: Ref.ObjectRef<MutableList<ReferenceItem>>,
            fragment: ItemDetailsFragment,
        ) {
                try {
                    examples.element = AppContainer.current().getDatabase().getExamples(
                        -1, fragment.currentDrawingStudy.word
                    ).toMutableList()
                } catch (ignored: Exception) {
                }
        }


}
