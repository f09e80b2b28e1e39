/*
 * A CalendarEvent plus start, the instant at which it is listed. This lets one event appear under
 * several days with different start values. compareTo orders items by start alone. The helpers
 * classify how the event's time should read: all-day, multi-day, zero-length, or crossing a date.
 */
package com.prirozo.wearable.agenda12hwatchface;

import android.text.format.DateUtils;

import java.util.Calendar;

/** An agenda entry listed at start: begin, or the next midnight for an event's copy. */
public class EventItem extends CalendarEvent implements Comparable<EventItem> {
    final long start;

    public EventItem(String title, String location, String description, long begin, long start,
                     long end, int allDay, int status, int color) {
        super(title, location, description, begin, end, allDay, status, color);
        this.start = start;
    }

    @Override
    public int compareTo(EventItem other) {
        // Long.compare avoids the overflow that subtracting two longs could cause. Items with
        // equal start compare as 0, so their relative order depends on the sort used.
        return Long.compare(start, other.start);
    }

    public boolean isAllDay() {
        return allDay == 1;
    }

    /** For an all-day event: whether it covers more than one day. */
    public boolean spansMultipleDays() {
        // The comparison is strict, so an all-day event lasting exactly one day is single-day. In
        // AgendaActivityTest, Holiday (one day) reads "All day", while Trip (two days) gets a date
        // range.
        return end - begin > DateUtils.DAY_IN_MILLIS;
    }

    public boolean hasDuration() {
        // False for zero-length events, such as "Meet" in AgendaActivityTest, whose row shows only
        // its begin time.
        return end != begin;
    }

    /** Whether begin and end fall on different dates. */
    public boolean endsOnOtherDay() {
        // Both instants are read in the default time zone, and the dates are compared rather than
        // the millisecond gap. An event from 23:00 to 01:00 therefore ends on another day even
        // though it lasts two hours.
        Calendar beginDay = Calendar.getInstance();
        Calendar endDay = Calendar.getInstance();
        beginDay.setTimeInMillis(begin);
        endDay.setTimeInMillis(end);
        return beginDay.get(Calendar.YEAR) != endDay.get(Calendar.YEAR)
                || beginDay.get(Calendar.DAY_OF_YEAR) != endDay.get(Calendar.DAY_OF_YEAR);
    }
}
