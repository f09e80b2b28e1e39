/*
 * Parses one PreferenceScreen element, recursively, into a serializable tree kept in XML order. A
 * child PreferenceScreen becomes a nested WearPreferenceScreen, and every other child element
 * becomes a WearSwitchPreference. Titles are stored as string resource ids and resolved with a
 * Context only when a row is shown.
 */
package preference.internal;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/** A PreferenceScreen read from preference XML: its title, switches and nested screens. */
public class WearPreferenceScreen implements Serializable {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final int titleResId;
    /**
     * Holds only WearPreferenceScreen and WearSwitchPreference objects, in document order.
     */
    public final ArrayList<Serializable> entries = new ArrayList<>();

    private WearPreferenceScreen(int titleResId) {
        this.titleResId = titleResId;
    }

    public String getTitle(Context context) {
        return context.getString(titleResId);
    }

    /** Reads the PreferenceScreen whose start tag the parser is on, up to its end tag. */
    public static WearPreferenceScreen inflate(XmlResourceParser parser) throws XmlPullParserException, IOException {
        WearPreferenceScreen screen = new WearPreferenceScreen(title(parser));
        // Each child consumes its own end tag, so the END_TAG reached here is this screen's own. A
        // nested screen returns on its end tag, and the else branch steps over the switch's end
        // tag. Any element other than PreferenceScreen must therefore have no children.
        while (parser.next() != XmlPullParser.END_TAG) { // aapt drops whitespace text
            if (parser.getName().equals("PreferenceScreen")) {
                screen.entries.add(inflate(parser));
            } else {
                screen.entries.add(new WearSwitchPreference(parser.getAttributeValue(ANDROID, "key"), title(parser)));
                parser.next(); // its end tag
            }
        }
        return screen;
    }

    private static int title(XmlResourceParser parser) {
        // Returns 0 when android:title is missing or is not a resource reference; getTitle then
        // calls getString(0), which throws Resources.NotFoundException.
        return parser.getAttributeResourceValue(ANDROID, "title", 0);
    }
}
