package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsPopupActivity
import app.database.StudyModule
import app.database.StudySession
import java.util.Calendar
import java.util.Locale

class SessionActivity : CustomActivity() {

	var currentSessionItem = StudySession()
	var scoreCancelled = false
	private var drawnRight: Long = 0
	private var drawnWrong: Long = 0
	private var readingRight = 0L
	private var readingWrong = 0L
	private var translatedRight = 0L
	private var translatedWrong = 0L

	/**
	 * Adds this session's counters to the totals of the current day, month and year. Each period
	 * is read, summed and written back with INSERT OR REPLACE, so the new row carries the full
	 * total, not just this session's part.
	 */
	private fun setScoreHistory(seconds_study: Long) {
		// Nothing to save when no answer was given in this session
		if (!(drawnRight > 0L || drawnWrong > 0L || translatedRight > 0L || translatedWrong > 0L
				|| readingRight > 0L || readingWrong > 0L)
		) {
			return
		}
		val rv = ApplicationController.instance!!.database
		val db = rv!!.getWritableDatabase()
		var score_drawing_r = drawnRight
		var score_drawing_w = drawnWrong
		var score_write_r = translatedRight
		var score_write_w = translatedWrong
		var score_reading_r = readingRight
		var score_reading_w = readingWrong
		var seconds_exec = seconds_study

		// Today's local midnight in the device time zone. The locale does not move the time zone.
		// A session at 15:42 gives 00:00:00.000 of the same date, so every session on one calendar
		// day shares the same HISTORY_DAY key.
		var ca = Calendar.getInstance(Locale.ENGLISH)
		ca[Calendar.HOUR_OF_DAY] = 0
		ca[Calendar.MINUTE] = 0
		ca[Calendar.SECOND] = 0
		ca[Calendar.MILLISECOND] = 0
		var history_day = ca.timeInMillis
		// Pattern "M" has no leading zero (March gives 3), so the value is spliced into the SQL as
		// a plain number.
		var history_month = Utils.formatDate(System.currentTimeMillis(), "M")
		var history_year = Utils.formatDate(System.currentTimeMillis(), "yyyy")


		//DAY
		var sql: String
		var cursor1: Cursor? = db.rawQuery(
			" SELECT  HISTORY_TIME," +
				"  DRAWN_RIGHT," +
				"  DRAWN_WRONG," +
				"  TRANSLATED_RIGHT," +
				"  TRANSLATED_WRONG," +
				"  READING_RIGHT," +
				"  READING_WRONG" +
				"  FROM DRAWING_HISTORY_DAY" +
				"  WHERE HISTORY_YEAR = $history_year" +
				" AND HISTORY_DAY = $history_day" +
				" ", arrayOf()
		)

		// Every matching row is added in. With no stored row, the session values are written as
		// they are.
		while (cursor1 != null && cursor1.moveToNext()) {
			// A NULL column counts as 0, and the sum is clamped at 0 so a negative value is never
			// written back. For example, a stored 7 plus a session 3 writes 10.
			seconds_exec = Math.max(0L, (if (cursor1.isNull(0)) 0L else cursor1.getLong(0)) + seconds_exec)
			score_drawing_r = Math.max(0L, (if (cursor1.isNull(1)) 0L else cursor1.getLong(1)) + score_drawing_r)
			score_drawing_w = Math.max(0L, (if (cursor1.isNull(2)) 0L else cursor1.getLong(2)) + score_drawing_w)
			score_write_r = Math.max(0L, (if (cursor1.isNull(3)) 0L else cursor1.getLong(3)) + score_write_r)
			score_write_w = Math.max(0L, (if (cursor1.isNull(4)) 0L else cursor1.getLong(4)) + score_write_w)
			score_reading_r = Math.max(0L, (if (cursor1.isNull(5)) 0L else cursor1.getLong(5)) + score_reading_r)
			score_reading_w = Math.max(0L, (if (cursor1.isNull(6)) 0L else cursor1.getLong(6)) + score_reading_w)
		}
		sql = " INSERT OR REPLACE INTO DRAWING_HISTORY_DAY (" +
			"  HISTORY_YEAR," +
			"  HISTORY_DAY," +
			"  HISTORY_TIME," +
			"  DRAWN_RIGHT," +
			"  DRAWN_WRONG," +
			"  TRANSLATED_RIGHT," +
			"  TRANSLATED_WRONG," +
			"  READING_RIGHT," +
			"  READING_WRONG" +
			"  ) VALUES (" +
			"  " + history_year +
			",  " + history_day +
			",  " + seconds_exec +
			",  " + score_drawing_r +
			",  " + score_drawing_w +
			",  " + score_write_r +
			",  " + score_write_w +
			",  " + score_reading_r +
			",  " + score_reading_w +
			"  ) "
		// A failed write is only logged. The month and year totals are still updated afterwards.
		try {
			db.execSQL(sql)
		} catch (e: Exception) {
			Utils.logError(e, "saveScoreHistory()", sql)
		}
		// Closed only after the write, because the same database is written while the cursor is
		// still open.
		if (cursor1 != null) {
			cursor1.close()
		}

		//MONTH
		// Each period starts again from this session's values
		seconds_exec = seconds_study
		score_drawing_r = drawnRight
		score_drawing_w = drawnWrong
		score_write_r = translatedRight
		score_write_w = translatedWrong
		score_reading_r = readingRight
		score_reading_w = readingWrong
		val cursor2: Cursor? = db.rawQuery(
			" SELECT  HISTORY_TIME," +
				"  DRAWN_RIGHT," +
				"  DRAWN_WRONG," +
				"  TRANSLATED_RIGHT," +
				"  TRANSLATED_WRONG," +
				"  READING_RIGHT," +
				"  READING_WRONG" +
				"  FROM DRAWING_HISTORY_MONTH" +
				"  WHERE HISTORY_YEAR = $history_year" +
				" AND HISTORY_MONTH = $history_month" +
				" ", arrayOf()
		)
		while (cursor2 != null && cursor2.moveToNext()) {
			seconds_exec = Math.max(0L, (if (cursor2.isNull(0)) 0L else cursor2.getLong(0)) + seconds_exec)
			score_drawing_r = Math.max(0L, (if (cursor2.isNull(1)) 0L else cursor2.getLong(1)) + score_drawing_r)
			score_drawing_w = Math.max(0L, (if (cursor2.isNull(2)) 0L else cursor2.getLong(2)) + score_drawing_w)
			score_write_r = Math.max(0L, (if (cursor2.isNull(3)) 0L else cursor2.getLong(3)) + score_write_r)
			score_write_w = Math.max(0L, (if (cursor2.isNull(4)) 0L else cursor2.getLong(4)) + score_write_w)
			score_reading_r = Math.max(0L, (if (cursor2.isNull(5)) 0L else cursor2.getLong(5)) + score_reading_r)
			score_reading_w = Math.max(0L, (if (cursor2.isNull(6)) 0L else cursor2.getLong(6)) + score_reading_w)
		}

		sql = " INSERT OR REPLACE INTO DRAWING_HISTORY_MONTH (" +
			"  HISTORY_YEAR," +
			"  HISTORY_MONTH," +
			"  HISTORY_TIME," +
			"  DRAWN_RIGHT," +
			"  DRAWN_WRONG," +
			"  TRANSLATED_RIGHT," +
			"  TRANSLATED_WRONG," +
			"  READING_RIGHT," +
			"  READING_WRONG" +
			"  ) VALUES (" +
			"  " + history_year +
			",  " + history_month +
			",  " + seconds_exec +
			",  " + score_drawing_r +
			",  " + score_drawing_w +
			",  " + score_write_r +
			",  " + score_write_w +
			",  " + score_reading_r +
			",  " + score_reading_w +
			"  ) "
		try {
			db.execSQL(sql)
		} catch (e: Exception) {
			Utils.logError(e, "saveScoreHistory()", sql)
		}
		if (cursor2 != null) {
			cursor2.close()
		}

		//YEAR
		seconds_exec = seconds_study
		score_drawing_r = drawnRight
		score_drawing_w = drawnWrong
		score_write_r = translatedRight
		score_write_w = translatedWrong
		score_reading_r = readingRight
		score_reading_w = readingWrong
		// The year row is keyed by HISTORY_YEAR alone, unlike the day and month queries.
		var cursor: Cursor? = db.rawQuery(
			" SELECT  HISTORY_TIME," +
				"  DRAWN_RIGHT," +
				"  DRAWN_WRONG," +
				"  TRANSLATED_RIGHT," +
				"  TRANSLATED_WRONG," +
				"  READING_RIGHT," +
				"  READING_WRONG" +
				"  FROM DRAWING_HISTORY_YEAR" +
				"  WHERE HISTORY_YEAR = $history_year" +
				" ", arrayOf()
		)

		while (cursor != null && cursor.moveToNext()) {
			seconds_exec = Math.max(0L, (if (cursor.isNull(0)) 0L else cursor.getLong(0)) + seconds_exec)
			score_drawing_r = Math.max(0L, (if (cursor.isNull(1)) 0L else cursor.getLong(1)) + score_drawing_r)
			score_drawing_w = Math.max(0L, (if (cursor.isNull(2)) 0L else cursor.getLong(2)) + score_drawing_w)
			score_write_r = Math.max(0L, (if (cursor.isNull(3)) 0L else cursor.getLong(3)) + score_write_r)
			score_write_w = Math.max(0L, (if (cursor.isNull(4)) 0L else cursor.getLong(4)) + score_write_w)
			score_reading_r = Math.max(0L, (if (cursor.isNull(5)) 0L else cursor.getLong(5)) + score_reading_r)
			score_reading_w = Math.max(0L, (if (cursor.isNull(6)) 0L else cursor.getLong(6)) + score_reading_w)
		}

		sql = " INSERT OR REPLACE INTO DRAWING_HISTORY_YEAR (" +
			"  HISTORY_YEAR," +
			"  HISTORY_TIME," +
			"  DRAWN_RIGHT," +
			"  DRAWN_WRONG," +
			"  TRANSLATED_RIGHT," +
			"  TRANSLATED_WRONG," +
			"  READING_RIGHT," +
			"  READING_WRONG" +
			"  ) VALUES (" +
			"  " + history_year +
			",  " + seconds_exec +
			",  " + score_drawing_r +
			",  " + score_drawing_w +
			",  " + score_write_r +
			",  " + score_write_w +
			",  " + score_reading_r +
			",  " + score_reading_w +
			"  ) "
		try {
			db.execSQL(sql)
		} catch (e: Exception) {
			Utils.logError(e, "saveScoreHistory()", sql)
		}
		if (cursor != null) {
			cursor.close()
		}
	}

	/**
	 * Opens the details of the current item. For some answers the setting marks this session's
	 * score as cancelled.
	 */
	private fun showItemDetails() {
		detailsShown = true
		scoreCancelled = false
		// Learning items never cancel the score. scoreCancelled stays false for them.
		if (currentSessionItem.module !== StudyModule.Learning) {
			val settingsViewModel = ApplicationController.instance!!.settings
			val showWrongAnswersInReading = settingsViewModel!!.showWrongAnswersInReading
			if (showWrongAnswersInReading) {
				// Writing cancels the score only above level 1. Every other module cancels it
				// above level 0.
				if (currentSessionItem.module === StudyModule.Writing) {
					if (currentSessionItem.drawingStudy.getLevel() > 1) {
						scoreCancelled = true
					}
				} else {
					if (currentSessionItem.drawingStudy.getLevel() > 0) {
						scoreCancelled = true
					}
				}
			}
		}

		val intent: Intent
		// Phones get the full-screen details activity, and tablets get the popup variant. Both
		// receive the same extras.
		if (!Utils.isTablet()) {
			intent = Intent(this, ItemDetailsActivity::class.java)
		} else {
			intent = Intent(this, ItemDetailsPopupActivity::class.java)
		}

		intent.putExtra("source", currentSessionItem.drawingStudy)
		intent.putExtra("session", true)
		startActivity(intent)
	}

	companion object {

		/**
		 * Kept in the companion, so the flag is shared by all SessionActivity instances and
		 * outlives a recreated activity within the process.
		 */
		private var detailsShown = false

		@SuppressLint("StaticFieldLeak")
		private var instance: SessionActivity? = null
	}
}
