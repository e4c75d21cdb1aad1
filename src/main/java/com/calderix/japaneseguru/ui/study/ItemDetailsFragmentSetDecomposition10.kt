package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal object ItemDetailsFragmentSetDecomposition10 {
        // Loads the decomposition in the background, then builds its views on the main thread
        suspend fun execute(
            decompositionCharacters: Ref.ObjectRef<ArrayList<String>>,
            decomposition: Ref.ObjectRef<ArrayList<String>?>,
            fragment: ItemDetailsFragment,
            wordViews: MutableMap<String?, View?>,
            decompositionLayout: LinearLayout?,
            context: Context,
            inflater: LayoutInflater,
            frameParams: LinearLayout.LayoutParams,
            marginFrameParams: LinearLayout.LayoutParams,
            lastFrameParams: LinearLayout.LayoutParams,
            marginLastFrameParams: LinearLayout.LayoutParams,
            titleSeparatorParams: LinearLayout.LayoutParams,
            verticalSeparatorParams: LinearLayout.LayoutParams,
        ) {
                // ItemDetailsFragmentSetDecomposition101 fills decompositionCharacters and
                // decomposition off the main thread. The Ref holders are the only way its results
                // reach the next step.
                withContext(Dispatchers.IO) {
                    ItemDetailsFragmentSetDecomposition101.execute(
                        decompositionCharacters,
                        decomposition
                    )
                }
                // Runs only after the IO step has returned. Views are created here because they
                // must be built on the main thread from the filled Ref values.
                withContext(Dispatchers.Main) {
                    ItemDetailsFragmentSetDecomposition102.execute(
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
                    )
                }
        }
}
