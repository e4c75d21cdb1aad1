/*
 * Runs only when auto-flip is enabled and a flip animation exists that is not moving forward. On
 * the last placeholder it flips the card; otherwise it calls flashcardButton(false).
 */
package com.calderix.japaneseguru.ui.study.session

import com.calderix.japaneseguru.classes.ApplicationController

class WritingFragmentSetDrawingView32(private val fragment: WritingFragment) : Function0<Unit> {
    override fun invoke() {
        if (ApplicationController.get().settings().autoFlipEnabled) {
            if (fragment.flipAnimation != null && !fragment.flipAnimation!!.forward) {
                if (fragment.characterIndex >= fragment.placeholders.size - 1) {
                    fragment.flip()
                } else {
                    fragment.flashcardButton(false)
                }
            }
        }
    }

}
