/*
 * Returns the text before the first "@", or the whole string otherwise.
 */
package com.calderix.japaneseguru.ui.study

internal object ItemDetailsFragmentSetDecompositionWordsSearch2 : (String) -> CharSequence {
        override fun invoke(it: String): CharSequence {
            return it.split("@").first()
        }
}
