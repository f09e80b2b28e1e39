/*
 * Shows one nested preference screen taken from the serializable "preference_screen" extra, using
 * that screen's title as the activity title. Starting it without the extra throws
 * IllegalStateException in onCreate.
 */
package preference.internal;

import android.os.Bundle;

import preference.WearPreferenceActivity;

public class PreferenceScreenActivity extends WearPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().hasExtra("preference_screen")) {
            throw new IllegalStateException("Missing required extra EXTRA_SCREEN");
        }
        WearPreferenceScreen screen = (WearPreferenceScreen) getIntent().getSerializableExtra("preference_screen");
        setTitle(screen.getTitle(this));
        setPreferenceScreen(screen);
    }
}
