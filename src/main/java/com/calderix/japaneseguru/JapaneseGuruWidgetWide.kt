/*
 * Refreshes each instance of this widget with WidgetUpdater, giving it the stored options of that
 * widget and this class's own layout value. It refreshes on periodic updates and after the host
 * changes a widget's options, and it does nothing when the first widget is added or the last
 * removed.
 */
package com.calderix.japaneseguru

import widget.WidgetUpdater

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

class JapaneseGuruWidgetWide : AppWidgetProvider() {

    /**
     * Without a context only the super call runs.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle?) {

        if(context != null){
            val layout = 2131558559
            // The options are read again from the manager rather than taken from newOptions.
            val widgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId)

            WidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId, widgetOptions, layout)
        }
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val layout = 2131558559

        // Every listed id is redrawn separately; an empty list does nothing.
        for (appWidgetId in appWidgetIds) {

            val widgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId)

            WidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId, widgetOptions, layout)
        }
    }

    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {
    }
}
