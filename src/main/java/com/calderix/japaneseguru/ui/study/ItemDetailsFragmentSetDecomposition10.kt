/*
 * Looks up the word entries for the characters of a decomposition string on the IO dispatcher and
 * fills in their reading texts. It stores the list in a shared Ref holder, then switches to the
 * main dispatcher. There it hands the same holders and layout parameters to
 * DecompositionCoroutine, whose applyDecomposition builds the views. Each withContext suspends
 * until its block completes, so the view step always starts after the load has written
 * decompositionCharacters. A null result from loadDecompositionCharacters becomes an empty list,
 * so the view step never receives null.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.database.WordEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal object ItemDetailsFragmentSetDecomposition10 {
        // Loads the decomposition in the background, then builds its views on the main thread
        suspend fun execute(
            decompositionCharacters: Ref.ObjectRef<List<WordEntry>>,
            decomposition: Ref.ObjectRef<String>,
            fragment: ItemDetailsFragment,
            wordViews: Map<String, View>,
            decompositionLayout: LinearLayout,
            context: Context,
            inflater: LayoutInflater,
            frameParams: LinearLayout.LayoutParams,
            marginFrameParams: LinearLayout.LayoutParams,
            lastFrameParams: LinearLayout.LayoutParams,
            marginLastFrameParams: LinearLayout.LayoutParams,
            titleSeparatorParams: LinearLayout.LayoutParams,
            verticalSeparatorParams: LinearLayout.LayoutParams,
        ) {
                // The entries of the decomposition's characters are read off the main thread. The
                // Ref holders are the only way the results reach the next step.
                withContext(Dispatchers.IO) {
                    // onEach calls fillReadingTexts on every entry and returns the same list, so
                    // the list stored in the holder already has its readings filled.
                    decompositionCharacters.element = (loadDecompositionCharacters(decomposition.element) ?: emptyList()).onEach { it.fillReadingTexts() }
                }
                withContext(Dispatchers.Main) {
                    // It runs on the main dispatcher because it works with decompositionLayout and
                    // the inflater. It reads the entries that the IO block just placed in
                    // decompositionCharacters.
                    DecompositionCoroutine(
                        decompositionCharacters,
                        decomposition,
                        fragment,
                        wordViews,
                        decompositionLayout,
                        context,
                        inflater,
                        frameParams,
                        marginFrameParams,
                        lastFrameParams,
                        marginLastFrameParams,
                        titleSeparatorParams,
                        verticalSeparatorParams
                    ).applyDecomposition()
                }
        }
}
