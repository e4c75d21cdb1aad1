/*
 * Value object behind a streak display: studied dates, current and longest streak lengths, an
 * arrow string with its colour, and a longest-streak flag. The six constructor fields drive
 * equals, hashCode and toString, while the mutable days list is left out of all three, so
 * instances with different days still compare equal. getStreakRatio treats each date as epoch
 * milliseconds.
 */
package app.database;

import java.util.ArrayList;

import util.SqlAppender;

public final class StreakData {
    /**
     * Each element must be a Number for getStreakRatio, which casts every one; the list must be
     * non-null, since equals, hashCode, toString and the ratio call into it.
     */
    public final ArrayList dates;
    public final int currentStreak;
    public final int longestStreak;
    public final String streakArrow;
    public final String streakArrowColor;
    public final boolean streakLongest;

    public StreakData(int currentStreak, int longestStreak, String streakArrow, String streakArrowColor, ArrayList dates, boolean streakLongest) {
        this.dates = dates;
        this.currentStreak = currentStreak;
        this.longestStreak = longestStreak;
        this.streakArrow = streakArrow;
        this.streakArrowColor = streakArrowColor;
        this.streakLongest = streakLongest;
    }

    @Override
	public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreakData)) {
            return false;
        }
        StreakData streakData = (StreakData) obj;
        if (!this.dates.equals(streakData.dates)) {
            return false;
        }
        if (this.currentStreak != streakData.currentStreak) {
            return false;
        }
        if (this.longestStreak != streakData.longestStreak) {
            return false;
        }
        // Both strings are compared by calling equals on this instance's value, so they must be
        // non-null here.
        if (!this.streakArrow.equals(streakData.streakArrow)) {
            return false;
        }
        if (!this.streakArrowColor.equals(streakData.streakArrowColor)) {
            return false;
        }
        return this.streakLongest == streakData.streakLongest;
    }

    @Override
	public final int hashCode() {
        boolean z = this.streakLongest;
        // Folds dates, currentStreak and longestStreak with factor 31, passes the two strings
        // through SqlAppender.mixHash, then adds 1 or 0 for the flag without a final multiply.
        return SqlAppender.mixHash(SqlAppender.mixHash(((((this.dates.hashCode() * 31) + this.currentStreak) * 31) + this.longestStreak) * 31, 31, this.streakArrow), 31, this.streakArrowColor) + (z ? 1 : z ? 1 : 0);
    }

    @Override
	public final String toString() {
        StringBuilder sb = new StringBuilder("StreakData(dates=");
        sb.append(this.dates);
        sb.append(", currentStreak=");
        sb.append(this.currentStreak);
        sb.append(", longestStreak=");
        sb.append(this.longestStreak);
        sb.append(", streakArrow=");
        sb.append(this.streakArrow);
        sb.append(", streakArrowColor=");
        sb.append(this.streakArrowColor);
        sb.append(", streakLongest=");
        sb.append(this.streakLongest);
        sb.append(")");
        return sb.toString();
    }

    // ANCHOR Names of the progress calendar
    /** The rows of the studied days, filled by Utils.computeStreakData. */
    public ArrayList<HistoryData> days = new ArrayList<>();

    /**
     * Returns the list itself, so changes made by callers show up in this object.
     */
    public final ArrayList<HistoryData> getDays() {
        return days;
    }

    public final int getStreakCount() {
        return currentStreak;
    }

    /**
     * The share of days studied since the first studied day, in percent: 10 days studied over 20
     * days give 50.
     */
    public final int getStreakRatio() {
        // An empty list returns 0 before first could stay at Long.MAX_VALUE and reach the
        // subtraction.
        if (dates.isEmpty()) {
            return 0;
        }
        long first = Long.MAX_VALUE;
        for (Object date : dates) {
            first = Math.min(first, ((Number) date).longValue());
        }
        // Whole days since the earliest date, plus one so that day counts: a first date 36 hours
        // ago gives 1 + 1 = 2.
        long elapsed = (System.currentTimeMillis() - first) / 86400000L + 1;
        // Math.max keeps the divisor at least 1 when the earliest date lies in the future;
        // repeated dates count separately, and 3 dates within 2 days give 150, capped to 100.
        return (int) Math.min(100L, dates.size() * 100L / Math.max(1L, elapsed));
    }
}
