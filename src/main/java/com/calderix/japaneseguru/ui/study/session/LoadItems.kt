/*
 * Loads the available words off the main thread and then updates the session screen's views from
 * the result. loadItems runs loadAvailableWords on Dispatchers.IO and, once that finishes, posts
 * updateItemsViews to currentView so the view changes run on the UI thread; when currentView is
 * null nothing is posted. updateItemsViews shows either the session layout or the drawing layout,
 * and it ends by refreshing settings and rebuilding the item list.
 */
package com.calderix.japaneseguru.ui.study.session

import android.view.View
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import graphics.DrawableUtils

internal suspend fun SessionActivity.loadItems(instance: SessionActivity) {
    withContext(Dispatchers.IO) { loadAvailableWords() }
    currentView?.post { updateItemsViews(this, instance) }
}

/**
 * Views and flags are changed on instance, while strings and icons are resolved with target as the
 * context.
 */
fun updateItemsViews(instance: SessionActivity, target: SessionActivity) {
    if (instance.isSession) {
        instance.frameListExclusions?.visibility = View.VISIBLE
        if (ApplicationController.instance.preferences.forcedExclusions) {
            instance.frameListExclusionsForced?.visibility = View.VISIBLE
        } else {
            instance.frameListExclusionsForced?.visibility = View.GONE
        }
    } else {
        instance.frameListExclusions?.visibility = View.GONE
    }
    instance.checkDefaultSettings()
    if (instance.isSession) {
        instance.frameAdviceWelcome?.visibility = View.VISIBLE
        instance.textViewDescription?.visibility = View.GONE
        // sessionPending becomes true when any available word has a flag set, and that case also
        // picks the other title and start icon.
        if (SessionActivity.availableWords.any { it.hasAnyFlag() }) {
            instance.textViewTitle?.text = Utils.resolveString(target, 2132018431)
            instance.buttonStart?.icon = DrawableUtils.getIcon(target, 2131230960)
            instance.sessionPending = true
        } else {
            instance.textViewTitle?.text = Utils.resolveString(target, 2132018414)
            instance.buttonStart?.icon = DrawableUtils.getIcon(target, 2131231438)
            instance.sessionPending = false
        }
        instance.textViewTitle2?.text = Utils.resolveString(target, 2132018429)
        instance.textViewTitle2?.visibility = View.VISIBLE
        instance.textViewTitle3?.text = Utils.resolveString(target, 2132018489)
        instance.textViewTitle3?.visibility = View.VISIBLE
        // A count above 1 picks one string and exactly 1 picks another; with 0 the view is left as
        // it was.
        if (instance.listCount > 0) {
            instance.textViewTitle4?.text = instance.listCount.toString() + " " + Utils.resolveString(target, if (instance.listCount > 1) 2132018405 else 2132018408)
            instance.textViewTitle4?.visibility = View.VISIBLE
        }
    } else {
        instance.frameAdviceWelcome?.visibility = View.GONE
        instance.textViewTitle2?.text = Utils.resolveString(target, 2132018496)
        instance.textViewTitle2?.visibility = View.VISIBLE
        instance.textViewTitle3?.text = Utils.resolveString(target, 2132018499).replace(" - ", "\n")
        instance.textViewTitle3?.visibility = View.VISIBLE
        // Both branches title the screen with defaultText, and a level 10 list also stores
        // kanaDisplay in the description, which stays hidden.
        if (instance.drawingList.level == 10) {
            instance.textViewTitle?.text = instance.drawingList.defaultText
            instance.textViewDescription?.text = instance.drawingList.kanaDisplay
            instance.textViewDescription?.visibility = View.GONE
        } else {
            instance.textViewTitle?.text = instance.drawingList.defaultText
            instance.textViewDescription?.visibility = View.GONE
        }
        instance.buttonStart?.icon = DrawableUtils.getIcon(target, 2131231438)
    }
    // Runs after the words are loaded and every view above has been set.
    instance.settings?.refresh()
    instance.buildItemsList()
}
