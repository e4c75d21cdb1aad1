/*
 * Predicate matching items whose sentence text equals the given example's, used to drop the
 * sentence already shown.
 */
package com.calderix.japaneseguru.ui.study

import app.database.ReferenceItem

internal class ItemDetailsFragmentSetExampleSentences121(private val example: ReferenceItem) :
            (ReferenceItem) -> Boolean {
            override fun invoke(it: ReferenceItem): Boolean {
                return it.sentence == example.sentence
            }
        }
