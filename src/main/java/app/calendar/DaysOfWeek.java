/*
 * Shared Kotlin EnumEntries view of all seven java.time DayOfWeek values.
 */
package app.calendar;

import java.time.DayOfWeek;

import kotlin.enums.EnumEntriesKt;

public abstract class DaysOfWeek {
    public static final kotlin.enums.EnumEntries DAYS_OF_WEEK = EnumEntriesKt.enumEntries(DayOfWeek.values());
}
