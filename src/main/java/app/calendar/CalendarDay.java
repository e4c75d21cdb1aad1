/*
 * Immutable, serializable pairing of a date with its DayPosition; equality and hashing use both
 * fields.
 */
package app.calendar;

import java.time.LocalDate;

import java.io.Serializable;

import com.kizitonwose.calendar.core.DayPosition;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarDay implements Serializable {
    public final LocalDate date;

    public final DayPosition position;
    public CalendarDay(LocalDate date, DayPosition position) {
        this.date = date;
        this.position = position;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CalendarDay)) {
            return false;
        }
        CalendarDay calendarDay = (CalendarDay) other;

        LocalDate localDate = calendarDay.date;
        if (!Intrinsics.areEqual(this.date, localDate)) {
            return false;
        }
        // The dates were already compared with null-tolerant Intrinsics.areEqual, and the position
        // is compared by reference.
        return this.position == calendarDay.position;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as position + 31 * date, so days that are equal under equals hash
        // the same.
        return this.position.hashCode() + this.date.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "CalendarDay(date=" + this.date + ", position=" + this.position + ")";
    }
}
