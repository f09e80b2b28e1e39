/*
 * Shows a scrolling agenda of calendar events that arrive as serializable extras of the launching
 * intent. showEvents reads the extras and turns each CalendarEvent into an EventItem, plus a copy
 * starting at the next midnight when extendsBeyondDay(today) holds. It then sorts the items, finds
 * the entry covering the click time, and hands the rows from buildItems to an AgendaAdapter.
 * buildItems inserts a date header before each new date and moves scrollPosition past inserted
 * headers so it still points at the same event. The click handlers show or hide a row's location
 * and description and switch text between one line and full length.
 */
package com.prirozo.wearable.agenda12hwatchface;

import android.content.Intent;
import android.os.Bundle;
import android.support.wear.widget.WearableLinearLayoutManager;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prirozo.wearable.agenda12hwatchface.free.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AgendaActivity extends WearableActivity {

    /**
     * Set from the "isRound" extra; when false, showEvents removes the recycler view's padding.
     */
    private boolean isRound = false;
    /**
     * Re-read from the system setting in both onCreate and onNewIntent, so formatTime follows
     * changes between launches.
     */
    private boolean use24HourFormat = true;
    /**
     * Index of the event covering the click time, or -1. findCurrentIndex sets it in the list
     * without headers; buildItems then shifts it to the matching row.
     */
    private int scrollPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        use24HourFormat = android.text.format.DateFormat.is24HourFormat(getApplicationContext());
        showEvents(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // showEvents calls setContentView again, so a new intent rebuilds the whole list rather
        // than updating it.
        super.onNewIntent(intent);
        use24HourFormat = android.text.format.DateFormat.is24HourFormat(getApplicationContext());
        showEvents(intent);
    }

    /**
     * Returns the last index whose non-all-day event runs strictly across now, or whose
     * zero-length event lies within one minute either side of now. If there is none, it returns
     * the last all-day event covering now, and otherwise -1. Example: an event with start == end
     * at 10:00 matches a now of 10:00:30.
     */
    private int findCurrentIndex(long now, List<EventItem> list){
        int index = -1;
        int allDayIndex = -1;
        for(int i = 0; i < list.size(); i++){
            long start = list.get(i).start;
            long end = list.get(i).end;
            if(start < now && end > now ){
                if(list.get(i).allDay == 1) {
                    allDayIndex = i;
                    continue; //All day events are only used if no other event matches
                }
            }else if((start == end) && ((start - DateUtils.MINUTE_IN_MILLIS) < now) && ((end + DateUtils.MINUTE_IN_MILLIS) > now)) {
                //an event with zero duration
            } else{
                continue;
            }
            // Only timed events covering now and zero-length events near now reach this line.
            // Later matches overwrite earlier ones, so the last one in list order wins.
            index = i;
        }
        if(index >= 0)
            return index;
        if(allDayIndex >= 0)
            return allDayIndex;
        return -1;
    }

    /**
     * Counts date runs the way buildItems places headers: events already started count under
     * today's date. The result sizes the row array in buildItems, so both must agree.
     */
    private int countDays(List<EventItem> list){
        // Starts at 0, which dayKey never produces, so the first event always opens a new date.
        int day = 0;
        int count = 0;
        Calendar c = Calendar.getInstance();

        long now = System.currentTimeMillis();

        for(int i = 0; i < list.size(); i++){
            if(list.get(i).start < now)
                c.setTimeInMillis(now);
            else
                c.setTimeInMillis(list.get(i).start);

            // Sorting keeps each date in one run.
            if(day != dayKey(c)) {
                count++;
                day = dayKey(c);
            }
        }
        return count;
    }

    /** Year and day of year as one number, so that countDays and buildItems tell dates apart alike. */
    private static int dayKey(Calendar time){
        // Day of year is at most 366, so adding it to year*1000 never collides across years: day
        // 36 of year Y gives Y*1000+36.
        return time.get(Calendar.YEAR) * 1000 + time.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * In 12-hour mode the hour is taken modulo 12 with 0 shown as 12, plus the locale's AM/PM
     * string, indexed 0 before noon and 1 from noon on. Example: 00:05 gives "12:05" with the AM
     * string; 13:30 gives "1:30" with the PM string.
     */
    private String formatTime(Calendar time){
        String tmp = "";
        if(use24HourFormat) {
            tmp += String.format(Locale.getDefault(), "%02d:%02d",
                    time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        }else{
            int amPmIndex = time.get(Calendar.HOUR_OF_DAY) >= 12 ? 1 : 0;
            int hour = time.get(Calendar.HOUR_OF_DAY) % 12;
            if (hour == 0)
                hour = 12;

            DateFormatSymbols symbols = DateFormatSymbols.getInstance();
            String amPm = symbols.getAmPmStrings()[amPmIndex];

            tmp += String.format(Locale.getDefault(), "%d:%02d",
                    hour, time.get(Calendar.MINUTE));
            tmp += " " + amPm;
        }
        return tmp;
    }

    /**
     * Default date style of the default locale; used only in time ranges that span dates.
     */
    private String formatDate(Calendar time){
        DateFormat dateFormat = DateFormat.getDateInstance();
        return dateFormat.format(time.getTime());
    }

    /**
     * Builds one header row per date run and one row per event, with event i at slot i plus the
     * number of headers placed so far. With no events it returns a single message row instead.
     */
    private AgendaItem[] buildItems(List<EventItem> eventList){
        int day = 0;
        int lastday = -1;
        int dayheadercount = 0;
        int daycount = countDays(eventList);

        //Create item array in the right size to avoid empty items
        AgendaItem items[] = new AgendaItem[eventList.size() + daycount];

        Calendar now = Calendar.getInstance();
        Calendar beginDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar showTime;
        long nowMs = System.currentTimeMillis();
        now.setTimeInMillis(nowMs);

        //Round down to the last full hour
        nowMs -= now.get(Calendar.MINUTE) * DateUtils.MINUTE_IN_MILLIS + now.get(Calendar.SECOND) * DateUtils.SECOND_IN_MILLIS;
        now.setTimeInMillis(nowMs);

        for(int i = 0; i < eventList.size(); i++) {
            startDate.setTimeInMillis(eventList.get(i).start);
            beginDate.setTimeInMillis(eventList.get(i).begin);
            String title;
            String location = eventList.get(i).location;
            String description = eventList.get(i).description;
            String timestring;

            //Events that already started are listed under the current day
            if (eventList.get(i).start < nowMs) {
                // The header for an event that has already started uses the rounded current time,
                // so it shows today's weekday and date.
                showTime = now;
                day = dayKey(now);
            }else {
                showTime = startDate;
                day = dayKey(startDate);
            }

            if (eventList.get(i).isAllDay()){
                // An all-day end is moved back one millisecond, so an end that falls exactly at
                // midnight is formatted as the day before.
                endDate.setTimeInMillis(eventList.get(i).end-1);
            }else{
                endDate.setTimeInMillis(eventList.get(i).end);
            }

            //One header for each new date in the list
            if (lastday != day ) {
                // getWeekdays is indexed by DAY_OF_WEEK values 1 to 7. The header holds the
                // weekday name and the date on two lines.
                String header = DateFormatSymbols.getInstance().getWeekdays()[showTime.get(Calendar.DAY_OF_WEEK)];
                header += "\n";
                header += DateFormat.getDateInstance().format(showTime.getTime());
                items[i + dayheadercount] = new AgendaItem(header, null, null, null, null);
                // Each header inserted at or before the target slot pushes the event one slot
                // down. Example: with scrollPosition 2 and headers before events 0 and 2, the
                // first header at slot 0 makes it 3; the second lands at slot 3 and makes it 4,
                // which is event 2's slot. A value of -1 never changes.
                if( (i+dayheadercount) <= scrollPosition ){
                    //shift scrollposition down to point to the event, if needed
                    ++scrollPosition;
                }
                lastday = day;
                dayheadercount++;
            }

            if(eventList.get(i).isAllDay()){
                if(!eventList.get(i).spansMultipleDays()) {
                    //All day Event
                    timestring = this.getResources().getString(R.string.all_day);
                }else{
                    //Print only dates
                    timestring = formatDate(beginDate);
                    timestring += " - ";
                    timestring += formatDate(endDate);
                }
            }else{
                if(!eventList.get(i).hasDuration()){
                    //Show only the start time
                    timestring = formatTime(startDate);
                }else{
                    if(!eventList.get(i).endsOnOtherDay()){
                        //Single day, normal event
                        timestring = formatTime(startDate);
                        timestring += " - ";
                        timestring += formatTime(endDate);
                    }else{
                        //Multi day event which is not an all day event
                        timestring = formatTime(beginDate) + " " + formatDate(beginDate);
                        timestring += " - ";
                        timestring += formatTime(endDate) + " " + formatDate(endDate);
                    }
                }
            }

            title = eventList.get(i).title;

            // The event row lands right after the header placed for it, if any.
            items[i+dayheadercount] = new AgendaItem(null, timestring, title, location, description);

            //Clock icon for the time, event color, and icons for location and description if present
            items[i+dayheadercount].setTimeIcon(R.drawable.ic_access_time_white_24dp);
            items[i+dayheadercount].setColor(eventList.get(i).color);
            // Location and description icons are set only for non-empty text; null and "" both get
            // none.
            if(location != null && location.length()>0)
                items[i+dayheadercount].setLocationIcon(R.drawable.ic_place_white_24dp);
            if(description != null && description.length()>0)
                items[i+dayheadercount].setDescriptionIcon(R.drawable.ic_event_note_white_24dp);
            }

        //Return a text if the list is empty
        if(eventList.size() == 0 ){
            AgendaItem[] noEvents = new AgendaItem[1];
            String title = getResources().getString(R.string.no_events);
            String secret = getResources().getString(R.string.secret_message);
            String rate = getResources().getString(R.string.rate_and_review);
            // Same argument order as the event rows: the no_events text in the header slot,
            // secret_message as title and rate_and_review as description.
            noEvents[0] = new AgendaItem(title, null, secret, null, rate);
            return noEvents;
        }
        return items;
    }

    /**
     * Works on the clicked row's view holder. Each of location and description becomes visible
     * only if it is hidden and has text; any other state hides it, so a click on an open row
     * closes both.
     */
    public void onClickToggleLocationDescription(View view) {
        WearableRecyclerView recyclerView = findViewById(R.id.recyclerView);

        AgendaAdapter.AgendaViewHolder vh = (AgendaAdapter.AgendaViewHolder)recyclerView.getChildViewHolder(view);
        if (vh == null)
            return;
        TextView locationView = vh.locationText;
        TextView descView = vh.descriptionText;

        if(locationView.getVisibility() == View.GONE && locationView.getText().length()>0){
            locationView.setVisibility(View.VISIBLE);
        }else{
            locationView.setVisibility(View.GONE);
        }
        if(descView.getVisibility() == View.GONE && descView.getText().length()>0){
            descView.setVisibility(View.VISIBLE);
        }else{
            descView.setVisibility(View.GONE);
        }
    }

    public void onClickToggleLongDescription(View view) {
        TextView descView = (TextView) view;
        // Any line limit other than 1 counts as expanded, so the first click on a row with a
        // different limit collapses it.
        if (descView.getMaxLines() != 1) {
            descView.setMaxLines(1);
        } else {
            descView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    public void onClickToggleLongLocation(View view) {
        TextView locationView = (TextView) view;
        if (locationView.getMaxLines() != 1) {
            locationView.setMaxLines(1);
        } else {
            locationView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    private void showEvents(Intent intent){
        // Inflated before the extras check, so a launch without extras still shows the empty
        // layout, with no adapter attached.
        setContentView(R.layout.activity_agenda);

        Bundle extras = intent.getExtras();

        if(extras == null){
            Log.d("AgendaActivity","intent.getExtras() returned null");
            return;
        }

        Set<String> keys = extras.keySet();
        // Stays 0 when "clickTimeMs" is missing, and then only events covering that time could be
        // selected.
        long current = 0;
        List<CalendarEvent> eventList = new ArrayList<>();

        // Every key other than "isRound" and "clickTimeMs" is read as a CalendarEvent. Key order
        // does not matter, since the items are sorted later.
        for (String key : keys) {
            switch (key) {
                case "isRound":
                    isRound = (boolean) extras.getSerializable(key);
                    break;
                case "clickTimeMs":
                    current = (long) extras.getSerializable(key);
                    break;
                default:
                    eventList.add((CalendarEvent) extras.getSerializable(key));
                    break;
            }
        }

        List<EventItem> items = new ArrayList<>();

        Calendar today = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        Calendar start = Calendar.getInstance();

        long now = System.currentTimeMillis();
        today.setTimeInMillis(now);

        for(int i = 0; i < eventList.size(); i++) {
            // The event's begin fills both the begin and start arguments. buildItems places a row
            // by start but prints ranges from begin.
            items.add(new EventItem(eventList.get(i).title,
                    eventList.get(i).location,
                    eventList.get(i).description,
                    eventList.get(i).begin,
                    eventList.get(i).begin,
                    eventList.get(i).end,
                    eventList.get(i).allDay,
                    eventList.get(i).status,
                    eventList.get(i).color));
            // The copy keeps the original begin but starts at the next midnight, so buildItems
            // also lists the event under the following date.
            if(eventList.get(i).extendsBeyondDay(today)){
                date.setTimeInMillis(now);
                start.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                        0, 0, 0);
                // That midnight is today's 00:00:00 moved on one calendar day.
                start.add(Calendar.DAY_OF_MONTH, 1);
                long midnight = start.getTimeInMillis();
                //add a copy of the event starting at the next midnight
                items.add(new EventItem(eventList.get(i).title,
                eventList.get(i).location,
                eventList.get(i).description,
                eventList.get(i).begin,
                        midnight,
                eventList.get(i).end,
                eventList.get(i).allDay,
                eventList.get(i).status,
                eventList.get(i).color));
            }
        }

        // Sorting must precede findCurrentIndex and buildItems: scrollPosition is an index into
        // this order, and countDays needs each date in one run.
        Collections.sort(items);

        // The scroll target follows the time passed in the intent, not the current time.
        scrollPosition = findCurrentIndex(current, items);
        AgendaItem[] agenda = buildItems(items);

        WearableRecyclerView recyclerView = findViewById(R.id.recyclerView);
        if(!isRound )
            recyclerView.setPadding(0,0,0,0);
        recyclerView.setLayoutManager(new WearableLinearLayoutManager(this));
        recyclerView.setAdapter(new AgendaAdapter(agenda));

        // 0 and -1 leave the list at the top; only a positive index needs scrolling.
        if(scrollPosition > 0) /*Open the agenda scrolled*/
            recyclerView.scrollToPosition(scrollPosition);
    }
}
