package app.database;

/**
 * One row of DRAWING_HISTORY_DAY, DRAWING_HISTORY_MONTH or DRAWING_HISTORY_YEAR, as
 * StudyDatabaseHelper.getHistoryData2 reads it. day is set on day rows and month on month rows;
 * time is the time studied in the period, in seconds.
 */
public final class HistoryData {
    public int year;
    public long day;
    public long month;
    public long time;
    public long readingRight;
    public long readingWrong;
    public long drawnRight;
    public long drawnWrong;
    public long translatedRight;
    public long translatedWrong;
    public long masteredDrawing;

    /**
     * The year of the row. Rows without one are 0.
     */
    public final int getPeriod() {
        return year;
    }

    public final long getStartTime() {
        return time;
    }

    // ANCHOR Names of the progress calendar: a day row of the writing, translation and reading studies
    /** The start of the day, in epoch milliseconds. */
    public final long getDate() {
        return day;
    }

    public final long getCorrectLessons() {
        return drawnRight;
    }

    public final long getIncorrectLessons() {
        return drawnWrong;
    }

    public final long getCorrectReviews() {
        return translatedRight;
    }

    public final long getIncorrectReviews() {
        return translatedWrong;
    }

    public final long getCorrectQuizzes() {
        return readingRight;
    }

    public final long getIncorrectQuizzes() {
        return readingWrong;
    }
}
