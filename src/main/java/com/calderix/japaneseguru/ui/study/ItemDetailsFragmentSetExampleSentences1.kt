/*
 * Fills the shared examples holder from the database on the IO dispatcher, then renders it on the
 * main dispatcher through updateExampleSentences. Both steps share the one Ref, so the render step
 * sees whatever the load step stored. If the load throws, the holder keeps its previous list. The
 * optional example is a sentence already on display, which the render step removes before choosing
 * a new one.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.view.View
import app.database.ReferenceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal object ItemDetailsFragmentSetExampleSentences1 {
        // Loads the example sentences in the background, then shows them on the main thread
        suspend fun execute(
            examples: Ref.ObjectRef<MutableList<ReferenceItem>>,
            fragment: ItemDetailsFragment,
            example: ReferenceItem?,
            context: Context,
            view: View,
        ) {
                withContext(Dispatchers.IO) {
                    ItemDetailsFragmentSetExampleSentences11.execute(
                        examples,
                        fragment
                    )
                }
                // This starts only after the IO block has returned, because each withContext
                // suspends until its block completes.
                withContext(Dispatchers.Main) {
                    ItemDetailsFragmentSetExampleSentences12.updateExampleSentences(
                        example,
                        examples,
                        fragment,
                        context,
                        view
                    )
                }
        }
}
