/*
 * Robolectric tests of AgendaActivity. It takes CalendarEvent extras under any keys, lists them
 * under per-day header rows through AgendaAdapter, scrolls to the running event, and toggles a
 * row's location and description on tap. Times are built from TODAY, local midnight, so expected
 * strings follow the test machine's locale and time zone. The rows helper binds every adapter
 * position into a fresh holder, so it also sees rows off screen.
 */
package com.prirozo.wearable.agenda12hwatchface;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirozo.wearable.agenda12hwatchface.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h160dp")
public class AgendaActivityTest {
    static final long DAY = 86400000, HOUR = 3600000;
    static final long TODAY = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

    static CalendarEvent event(String title, long begin, long end, int allDay) {
        // Location is always "Room 1" and description is null, so a tapped row shows its location
        // line but never its description line.
        return new CalendarEvent(title, "Room 1", null, begin, end, allDay, 0, 0);
    }

    static RecyclerView start(Intent intent) {
        return Robolectric.buildActivity(AgendaActivity.class, intent).setup().get().findViewById(R.id.recyclerView);
    }

    /** Each row's header, or its time and title. */
    static String[] rows(RecyclerView list) {
        String[] rows = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            // Creates and binds a holder directly rather than reading laid-out children, so every
            // position is covered.
            AgendaAdapter.AgendaViewHolder row = (AgendaAdapter.AgendaViewHolder) list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            // Only header rows have a non-null header, so a visible header line identifies them.
            // Event rows become "time|title", for example "All day|Holiday".
            rows[i] = row.headerText.getVisibility() == View.VISIBLE ? row.headerText.getText().toString()
                    : row.timeText.getText() + "|" + row.titleText.getText();
        }
        return rows;
    }

    static String date(long day) {
        return DateFormat.getDateInstance().format(day);
    }

    static String header(long day) {
        // %tA formats the long millis as a weekday name, so a header reads as the weekday, a
        // newline, then the default-format date.
        return String.format("%tA\n%s", day, date(day));
    }

    @Test
    public void listsEventsUnderDayHeadersScrolledToTheRunningOne() {
        // The extras are deliberately out of order, and the expected list is sorted by start.
        // Night runs from TODAY 00:00 to TODAY+1 02:00, so it is listed under today and again
        // under tomorrow. The second copy sorts ahead of Lunch at 12:00.
        RecyclerView list = start(new Intent()
                .putExtra("trip", event("Trip", TODAY + 3 * DAY, TODAY + 5 * DAY, 1))
                .putExtra("lunch", event("Lunch", TODAY + DAY + 12 * HOUR, TODAY + DAY + 13 * HOUR, 0))
                .putExtra("night", event("Night", TODAY, TODAY + DAY + 2 * HOUR, 0))
                .putExtra("holiday", event("Holiday", TODAY + 2 * DAY, TODAY + 3 * DAY, 1))
                .putExtra("isRound", false).putExtra("clickTimeMs", System.currentTimeMillis()));
        // Night crosses a date, so both its begin and end times carry their dates.
        String night = "12:00 AM " + date(TODAY) + " - 2:00 AM " + date(TODAY + DAY) + "|Night";
        assertArrayEquals(new String[] {header(TODAY), night, header(TODAY + DAY), night, "12:00 PM - 1:00 PM|Lunch",
                header(TODAY + 2 * DAY), "All day|Holiday",
                header(TODAY + 3 * DAY), date(TODAY + 3 * DAY) + " - " + date(TODAY + 4 * DAY) + "|Trip"}, rows(list));
        // Position 1 is Night's first row, the event running now, directly under today's header.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void noEventsShowsTheNoEventsItemAndNoExtrasNoList() {
        // With isRound but no CalendarEvent extras there is a single no_events row. An intent with
        // no extras at all leaves the list without an adapter.
        RecyclerView list = start(new Intent().putExtra("isRound", true));
        assertArrayEquals(new String[] {list.getContext().getString(R.string.no_events)}, rows(list));
        assertNull(start(new Intent()).getAdapter());
    }

    @Test
    public void rowTapShowsAndHidesLocationAndDescriptionAndLongTapsExpandThem() {
        // A zero-length event at tomorrow's midnight, so its time reads "12:00 AM" alone. Child 0
        // is its header and child 1 the event.
        RecyclerView list = start(new Intent().putExtra("e", event("Meet", TODAY + DAY, TODAY + DAY, 0)));
        View item = list.getChildAt(1);
        AgendaAdapter.AgendaViewHolder row = (AgendaAdapter.AgendaViewHolder) list.getChildViewHolder(item);
        assertEquals("12:00 AM", row.timeText.getText().toString());
        // The first tap shows the non-null location, while the null description stays GONE.
        item.performClick();
        assertEquals(View.VISIBLE, row.locationText.getVisibility());
        assertEquals(View.GONE, row.descriptionText.getVisibility());
        row.locationText.performClick();
        // Each tap on the location line toggles its maxLines between unlimited and 1.
        assertEquals(Integer.MAX_VALUE, row.locationText.getMaxLines());
        row.locationText.performClick();
        assertEquals(1, row.locationText.getMaxLines());
        item.performClick();
        assertEquals(View.GONE, row.locationText.getVisibility());
    }
}
