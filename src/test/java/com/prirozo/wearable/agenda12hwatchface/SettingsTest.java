/*
 * Robolectric tests of the settings screens built on WearPreferenceActivity, and of their sync
 * through PrefSyncService in both directions. The top screen lists a switch and a nested Location
 * screen: a tap flips and shows the stored boolean, the nested screen opens in
 * PreferenceScreenActivity, and scrolling moves the heading. Wearable's data client is replaced by
 * a Mockito static mock, so nothing leaves the process. Preference-writing tests read and write
 * the default SharedPreferences shared by all these screens.
 */
package com.prirozo.wearable.agenda12hwatchface;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Checkable;
import android.widget.TextView;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.prirozo.wearable.agenda12hwatchface.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import preference.internal.PreferenceScreenActivity;

/** The settings screen, its sub-screen and its sync with the paired device. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static RecyclerView list(Activity activity) {
        // Runs queued main-thread work first, so pending layout passes and notifyItemChanged
        // rebinds have finished before children are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(android.R.id.list);
    }

    static TextView heading(Activity activity) {
        return activity.findViewById(R.id.heading);
    }

    @Test
    public void switchTapStoresTheFlippedValueAndShowsIt() {
        Activity activity = Robolectric.setupActivity(Agenda12hWearPreferenceActivity.class);
        // The heading shows the activity's title.
        assertEquals("Settings", heading(activity).getText());
        // Two entries: the show_calendar_events switch and the nested Location screen.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        list(activity).getChildAt(0).performClick();
        // The key starts unset, which reads as false, so one tap must store true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_calendar_events", false));
        // The list is fetched again after idling so the rebound row is read, and its switch must
        // now be checked.
        assertTrue(((Checkable) list(activity).getChildAt(0).findViewById(R.id.state)).isChecked());
    }

    @Test
    public void nestedScreenOpensInPreferenceScreenActivity() {
        Activity activity = Robolectric.setupActivity(Agenda12hWearPreferenceActivity.class);
        list(activity).getChildAt(1).performClick();
        Activity screen = Robolectric.buildActivity(PreferenceScreenActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Location", heading(screen).getText());
        assertEquals("Use location", ((TextView) list(screen).getChildAt(0).findViewById(R.id.title)).getText());
        // Started without that extra, PreferenceScreenActivity must throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> Robolectric.setupActivity(PreferenceScreenActivity.class));
    }

    @Test
    @Config(qualifiers = "h110dp")
    public void scrollingTheListMovesTheHeadingUp() {
        Activity activity = Robolectric.setupActivity(Agenda12hWearPreferenceActivity.class);
        list(activity).scrollBy(0, 10);
        // The heading must move up by exactly the 10 pixels scrolled.
        assertEquals(-10, heading(activity).getY(), 0);
    }

    @Test
    public void changesAreSentOnlyWhileTheSettingsScreenIsResumed() {
        DataClient client = mock(DataClient.class);
        // The static mock is active only inside this block, and closing it restores Wearable.
        try (MockedStatic<Wearable> wearable = mockStatic(Wearable.class)) {
            wearable.when(() -> Wearable.getDataClient(any(Context.class))).thenReturn(client);
            ActivityController<Agenda12hWearPreferenceActivity> controller =
                    Robolectric.buildActivity(Agenda12hWearPreferenceActivity.class).setup();
            list(controller.get()).getChildAt(0).performClick();
            // One tap while resumed produces exactly one send.
            verify(client).putDataItem(any(PutDataRequest.class));
            controller.pause();
            PreferenceManager.getDefaultSharedPreferences(controller.get()).edit().putBoolean("use_location", true).apply();
            // After pause, PrefSyncHelper has stopped listening, so this write must not reach the
            // data client.
            verifyNoMoreInteractions(client);
        }
    }

    /**
     * getData returns the map's serialized bytes, from which DataMapItem.fromDataItem rebuilds the
     * DataMap. freeze returns the same mock.
     */
    static DataEvent event(int type, DataMap settings) {
        DataItem item = mock(DataItem.class);
        when(item.getData()).thenReturn(settings.toByteArray());
        when(item.freeze()).thenReturn(item);
        DataEvent event = mock(DataEvent.class);
        when(event.getType()).thenReturn(type);
        when(event.getDataItem()).thenReturn(item);
        return event;
    }

    @Test
    public void changedSettingsFromThePairedDeviceLandWithTheirTypes() {
        DataMap settings = new DataMap();
        settings.putBoolean("use_location", true);
        settings.putString("name", "x");
        DataMap deleted = new DataMap();
        deleted.putBoolean("use_location", false);
        // The deleted event carries use_location false and must be skipped, so the true from the
        // changed event stays.
        List<DataEvent> list = List.of(event(DataEvent.TYPE_CHANGED, settings), event(DataEvent.TYPE_DELETED, deleted));
        DataEventBuffer events = mock(DataEventBuffer.class);
        // onDataChanged walks the buffer with for-each, which calls iterator() once and uses up
        // this list iterator.
        when(events.iterator()).thenReturn(list.iterator());
        PrefSyncService service = Robolectric.setupService(PrefSyncService.class);
        service.onDataChanged(events);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
        assertTrue(preferences.getBoolean("use_location", false));
        // The string value must land as a string, showing that each type is kept.
        assertEquals("x", preferences.getString("name", null));
    }
}
