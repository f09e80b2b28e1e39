// Stand-in for the Wearable Support Library's WearableActivity, which no registry serves: a plain
// Activity without ambient mode.
package android.support.wearable.activity;

import android.app.Activity;

public class WearableActivity extends Activity {
}
