package widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController

/**
 * Draws the word of the day into a home-screen widget: the word, its reading and its meaning,
 * from the dictionary index. Until a word has been picked, the widget shows the app name. A tap
 * opens the app.
 */
object WidgetUpdater {

    /** Below this height (dp) a widget shows the word and its reading only. */
    private const val MIN_HEIGHT_FOR_MEANING = 100

    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, options: Bundle?, layout: Int) {
        val views = RemoteViews(context.packageName, layout)
        views.setTextViewText(R.id.widget_title, context.getString(R.string.daily_word_list_title))

        val storedWord = ApplicationController.instance.settings.dailyWord
        val word = storedWord.replace("$", "")
        if (word.isEmpty()) {
            views.setTextViewText(R.id.widget_word, context.getString(R.string.app_name))
            views.setViewVisibility(R.id.widget_reading, View.GONE)
            views.setViewVisibility(R.id.widget_meaning, View.GONE)
        } else {
            // "reading|reference|translation|group", see StudyDatabaseHelper.insertWordIndex
            val words = ApplicationController.instance.database.words
            val fields = (words[storedWord] ?: words[word])?.split("|")
            val reading = fields?.getOrNull(0) ?: ""
            val meaning = fields?.getOrNull(2) ?: ""
            views.setTextViewText(R.id.widget_word, word)
            views.setTextViewText(R.id.widget_reading, reading)
            views.setViewVisibility(R.id.widget_reading, if (reading.isEmpty() || reading == word) View.GONE else View.VISIBLE)
            views.setTextViewText(R.id.widget_meaning, meaning)
            val minHeight = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0) ?: 0
            val roomForMeaning = minHeight == 0 || minHeight >= MIN_HEIGHT_FOR_MEANING
            views.setViewVisibility(R.id.widget_meaning, if (meaning.isEmpty() || !roomForMeaning) View.GONE else View.VISIBLE)
        }

        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(context, 0, intent, flags))

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
