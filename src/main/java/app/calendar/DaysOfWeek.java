package app.calendar;

import j$.time.DayOfWeek;

import p1.k_2;

public abstract class DaysOfWeek {
    /**
     * Built once from DayOfWeek.values(), which runs MONDAY through SUNDAY in declaration order.
     */
    public static final d7.b_2 DAYS_OF_WEEK = k_2.f(DayOfWeek.values());
}
