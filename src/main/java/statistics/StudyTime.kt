package statistics

import app.database.HistoryData

/** The time studied on the day of [stats], in seconds, as the sessions record it. */
fun calculateStudyTime(stats: HistoryData): Long = Math.max(0L, stats.time)
