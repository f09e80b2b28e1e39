/*
 * A walkthrough rather than a check: one Robolectric test starts the settings, agenda and
 * permission screens in turn with sample extras. It prints each window's visible text to standard
 * output under an "== name" line. Nothing is asserted, so it fails only if a screen throws while
 * starting.
 */
package com.prirozo.wearable.agenda12hwatchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: starts each screen and prints its text. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    static void print(String screen, Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Robolectric's innerText collects the text of the visible views under the window's decor
        // view.
        System.out.println("== " + screen + "\n" + shadowOf(activity.getWindow().getDecorView()).innerText());
    }

    @Test
    public void launch() {
        long now = System.currentTimeMillis();
        print("Settings", Agenda12hWearPreferenceActivity.class, new Intent());
        print("Agenda", AgendaActivity.class, new Intent()
                .putExtra("event1", new CalendarEvent("Meeting", "Room 2", "Weekly", now, now + 3600000, 0, 0, 0xff2196f3))
                .putExtra("event2", new CalendarEvent("Dentist", "Main St", "", now + 86400000, now + 90000000, 0, 0, 0xffe91e63))
                .putExtra("isRound", true).putExtra("clickTimeMs", now));
        print("Permission prompt", Agenda12hWatchFacePermissionActivity.class,
                new Intent().putExtra("RequestCalendarPermission", true));
    }
}
