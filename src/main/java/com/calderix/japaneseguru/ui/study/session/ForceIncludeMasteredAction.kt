/*
 * Marks mastered items for inclusion, then rebuilds the item list with a pre-start callback.
 */
package com.calderix.japaneseguru.ui.study.session

class ForceIncludeMasteredAction(val activity: SessionActivity) : () -> Unit{
    override fun invoke() {
        activity.forceIncludeMasteredItems = true
        activity.buildItemsList(PreStartSessionAction(activity))
    }
}
