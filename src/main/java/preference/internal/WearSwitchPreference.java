/*
 * Holds one switch's preference key and title string resource id. WearPreferenceActivity reads the
 * boolean stored under key, defaulting to false.
 */
package preference.internal;

import java.io.Serializable;

/** A SwitchPreference read from preference XML: a boolean under key, off by default. */
public class WearSwitchPreference implements Serializable {
    public final String key;
    public final int titleResId;

    WearSwitchPreference(String key, int titleResId) {
        this.key = key;
        this.titleResId = titleResId;
    }
}
