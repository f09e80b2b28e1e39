/*
 * Asks the user for calendar and then coarse location access, one prompt at a time, as chosen by
 * two boolean extras of the launching intent. onCreate starts the first prompt,
 * onRequestPermissionsResult either chains to the location prompt or finishes, and the button
 * handler repeats whichever prompt is pending. The choice sits in static fields shared by every
 * instance of the activity.
 */
package com.prirozo.wearable.agenda12hwatchface;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.wearable.activity.WearableActivity;
import android.view.View;

import com.prirozo.wearable.agenda12hwatchface.free.R;

public class Agenda12hWatchFacePermissionActivity extends WearableActivity {

    /**
     * Static, so both flags outlast the activity instance; when a later intent carries no extras,
     * onCreate reuses the values left by the previous launch.
     */
    private static boolean calendarPermissionRequested = false;
    private static boolean locationPermissionRequested = false;

    /**
     * Button handler that repeats the same prompt onCreate made, calendar first; with neither flag
     * set it does nothing.
     */
    public void onClickEnablePermission(View view){
        if(calendarPermissionRequested)
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CALENDAR}, 1);
        else if(locationPermissionRequested)
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // getBoolean yields false for a missing key, so an absent extra means that permission
            // is not asked for.
            calendarPermissionRequested = extras.getBoolean("RequestCalendarPermission");
            locationPermissionRequested = extras.getBoolean("RequestLocationPermission");
        }
        // Request codes 1 (calendar) and 2 (location) are the values onRequestPermissionsResult
        // tells apart.
        if(calendarPermissionRequested)
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CALENDAR}, 1);
        else if(locationPermissionRequested)
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A calendar result hands on to the location prompt when that is asked for too, as only one
        // request can run at a time. Otherwise any result finishes the activity, granted or not.
        if(requestCode == 1) {
            if(locationPermissionRequested)
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
            else
                finish();
        }
        if(requestCode == 2) {
            finish();
        }
    }
}
