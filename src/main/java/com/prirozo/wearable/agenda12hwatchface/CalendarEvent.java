/*
 * Serializable value object for one calendar event, so it can travel as an Intent extra, with
 * begin and end in milliseconds. extendsBeyondDay tests, in the default time zone, whether the
 * event is still running when the given day ends.
 */
package com.prirozo.wearable.agenda12hwatchface;

import java.io.Serializable;
import java.util.Calendar;

/** A calendar event as the watch face hands it to AgendaActivity; allDay is 1 or 0. */
public class CalendarEvent implements Serializable {
    final String title;
    final String location;
    final String description;
    final long begin;
    final long end;
    final int allDay;
    final int status;
    final int color;

    public CalendarEvent(String title, String location, String description, long begin, long end,
                         int allDay, int status, int color) {
        this.title = title;
        this.location = location;
        this.description = description;
        this.begin = begin;
        this.end = end;
        this.allDay = allDay;
        this.status = status;
        this.color = color;
    }

    /** True when the event begins before the midnight that ends the given day and ends after it. */
    public boolean extendsBeyondDay(Calendar day) {
        Calendar midnight = Calendar.getInstance();
        // Uses only the year, month and day fields of day, so the time of day in the argument does
        // not matter. For any instant on day D, midnight first becomes D 00:00.
        midnight.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Rolls midnight forward to D+1 00:00. Both comparisons are strict, so an event that ends
        // exactly at that midnight does not extend, and neither does one that starts there.
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        return begin < midnight.getTimeInMillis() && end > midnight.getTimeInMillis();
    }
}
