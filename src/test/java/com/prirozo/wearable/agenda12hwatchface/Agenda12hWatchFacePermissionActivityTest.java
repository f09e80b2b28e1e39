/*
 * Robolectric tests of Agenda12hWatchFacePermissionActivity, driven through its intent extras.
 * They check which permission it requests and with which request code, and that any answer
 * finishes it. They also check that asking for both permissions chains the second request after
 * the first, and that its button repeats the last request. The start helper runs the full create,
 * start and resume cycle, so the request has already been made when a test looks.
 */
package com.prirozo.wearable.agenda12hwatchface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.prirozo.wearable.agenda12hwatchface.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class Agenda12hWatchFacePermissionActivityTest {

    static Agenda12hWatchFacePermissionActivity start(Intent intent) {
        return Robolectric.buildActivity(Agenda12hWatchFacePermissionActivity.class, intent).setup().get();
    }

    @Test
    public void asksForEachRequestedPermissionAndAnyAnswerCloses() {
        // Arrays are indexed by request code: 1 is the calendar permission, 2 is the location
        // permission, and index 0 is padding.
        String[] permissions = {null, Manifest.permission.READ_CALENDAR, Manifest.permission.ACCESS_COARSE_LOCATION};
        String[] extras = {null, "RequestCalendarPermission", "RequestLocationPermission"};
        for (int code = 1; code <= 2; code++) {
            Agenda12hWatchFacePermissionActivity activity = start(new Intent().putExtra(extras[code], true));
            PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(code, request.requestCode);
            assertEquals(permissions[code], request.requestedPermissions[0]);
            // code - 2 yields -1 (PERMISSION_DENIED) for code 1 and 0 (PERMISSION_GRANTED) for
            // code 2. The activity must finish after a denial as well as after a grant.
            activity.onRequestPermissionsResult(code, request.requestedPermissions, new int[] {code - 2});
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void bothPermissionsAreAskedInTurn() {
        Agenda12hWatchFacePermissionActivity activity = start(new Intent()
                .putExtra("RequestCalendarPermission", true).putExtra("RequestLocationPermission", true));
        // Answers the intermediate activity with -1, which is Activity.RESULT_OK. Only after that
        // answer is the location request, code 2, made, while the activity stays open.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, -1, null);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void buttonAsksAgainFromTheLastFlags() {
        // The first launch records a calendar request. The second launch has no extras, yet its
        // button must still ask again with code 1, and as a new request object.
        start(new Intent().putExtra("RequestCalendarPermission", true));
        Agenda12hWatchFacePermissionActivity activity = start(new Intent());
        PermissionsRequest fromIntent = shadowOf(activity).getLastRequestedPermission();
        activity.findViewById(R.id.enable_permission).performClick();
        PermissionsRequest fromButton = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(fromIntent, fromButton);
        assertEquals(1, fromButton.requestCode);
    }
}
