package com.calderix.japaneseguru.ui.reference.fragments

import kotlin.jvm.internal.Ref

/**
 * Reloads the reference list if the parameters were changed while the
 * dialog was open.
 */
internal class ShowParametersAction(
    private val updated: Ref.BooleanRef,
    private val fragment: ReferenceListFragment
) : () -> Unit {
    override fun invoke() {
        // The shared flag is read at call time, so changes made while the dialog was open count.
        if (updated.element) {
            fragment.load(true)
        }
    }
}
