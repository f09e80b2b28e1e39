/*
 * Shows the watch face settings built from the preferences XML resource, and keeps a
 * PrefSyncService.PrefSyncHelper listening only while the screen is resumed.
 */
package com.prirozo.wearable.agenda12hwatchface;

import android.os.Bundle;

import com.prirozo.wearable.agenda12hwatchface.free.R;

public class Agenda12hWearPreferenceActivity extends preference.WearPreferenceActivity {
    /**
     * Created in onCreate before any onResume, so start and stop calls always come in pairs on the
     * same helper.
     */
    PrefSyncService.PrefSyncHelper prefSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefSync = new PrefSyncService.PrefSyncHelper(getApplicationContext());
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected void onPause() {
        super.onPause();
        prefSync.stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefSync.startListening();
    }

}
