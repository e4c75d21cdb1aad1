/*
 * Builds a list title from the verb's default text plus an optional kana part.
 */
package com.calderix.japaneseguru.ui.study

import app.database.Verb
import helpers.ConjugationTextHelper
import util.SqlAppender

internal object ListTitleFormatter : (Verb) -> CharSequence {
    override fun invoke(element: Verb): CharSequence {
        // Non-blank kana gives the default text followed by " (", kana, ")". Kana that is blank
        // after trimming adds an empty string.
        return SqlAppender.concat(
            element.getDefaultText(), if (element.getKanaDisplay().trim()
                .length <= 0) "" else ConjugationTextHelper.concat(
                " (",
                element.getKanaDisplay(),
                ")"
            )
        )
    }
}
