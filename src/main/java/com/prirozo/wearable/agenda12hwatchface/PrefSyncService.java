/*
 * Keeps the default SharedPreferences in step with the paired device over the Wearable Data Layer.
 * While PrefSyncHelper is registered, it turns every local change into one urgent data item at
 * PATH holding all current settings. onDataChanged takes changed data items and writes each typed
 * value back into the local preferences. Both directions copy only boolean, int, long, float and
 * string values, so any other preference type never syncs.
 */
package com.prirozo.wearable.agenda12hwatchface;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.Map;

/** Writes the settings that arrive on PATH; PrefSyncHelper sends local changes there. */
public class PrefSyncService extends WearableListenerService {
    /**
     * A single path carries every setting. Each put replaces the whole item at this path, so the
     * helper always sends the full set rather than just the changed key.
     */
    static final String PATH = "/settings";

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // One editor serves the whole buffer and is applied once at the end. Values from all
        // events therefore land in a single asynchronous write, and a later event's value for a
        // key overwrites an earlier one's.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        for (DataEvent event : dataEvents) {
            // Deleted items are skipped, and their keys are not removed locally. SettingsTest
            // sends a deleted item holding false and expects the earlier true to stay.
            if (event.getType() != DataEvent.TYPE_CHANGED) {
                continue;
            }
            // Rebuilds the DataMap from the item's bytes. Every key in it is then written with the
            // Java type it arrived with.
            DataMap map = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
            for (String key : map.keySet()) {
                Object value = map.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                }
            }
        }
        editor.apply();
    }

    /** While listening, sends all settings whenever one changes. */
    public static class PrefSyncHelper implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Used only to obtain the data client each time settings are sent.
         */
        private final Context context;
        private final SharedPreferences preferences;

        public PrefSyncHelper(Context context) {
            this.context = context;
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        /**
         * Pair with stopListening. SharedPreferences keeps registered listeners only weakly, so
         * the caller must hold a reference to this helper while it listens. SettingsTest expects
         * nothing to be sent once the settings screen is paused.
         */
        public void startListening() {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

        public void stopListening() {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey) {
            // A fresh map on every change makes the sent item mirror the current preferences
            // exactly. A key removed locally is simply absent from the next item.
            PutDataMapRequest request = PutDataMapRequest.create(PATH);
            DataMap map = request.getDataMap();
            for (Map.Entry<String, ?> setting : sharedPreferences.getAll().entrySet()) {
                String key = setting.getKey();
                Object value = setting.getValue();
                if (value instanceof Boolean) {
                    map.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    map.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    map.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    map.putFloat(key, (Float) value);
                } else if (value instanceof String) {
                    map.putString(key, (String) value);
                }
            }
            // setUrgent asks the Data Layer to deliver the item without its usual batching delay.
            Wearable.getDataClient(context).putDataItem(request.asPutDataRequest().setUrgent());
        }
    }
}
