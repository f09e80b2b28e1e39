/*
 * Shows a preference tree on a watch. A subclass calls addPreferencesFromResource, which parses
 * the XML into a WearPreferenceScreen, and setPreferenceScreen fills the heading and list of the
 * preference_list layout from that tree. Switch rows read and write booleans in the default
 * SharedPreferences. Screen rows start PreferenceScreenActivity with the nested screen as a
 * Serializable extra. onCreate must run before setPreferenceScreen, because setPreferenceScreen
 * looks up views that setContentView creates.
 */
package preference;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Serializable;

import preference.internal.PreferenceScreenActivity;
import preference.internal.WearPreferenceScreen;
import preference.internal.WearSwitchPreference;
import wear.preference.resources.R;

/** Lists a WearPreferenceScreen under the activity's title; a tap flips a switch or opens a screen. */
public class WearPreferenceActivity extends WearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide R.id.heading and android.R.id.list, which setPreferenceScreen
        // casts to TextView and WearableListView.
        setContentView(R.layout.preference_list);
    }

    public void addPreferencesFromResource(int preferencesResId) {
        // XmlResourceParser is AutoCloseable, so the parser is closed however parsing ends.
        try (XmlResourceParser parser = getResources().getXml(preferencesResId)) {
            // Skips START_DOCUMENT and anything else before the root element, because
            // WearPreferenceScreen.inflate expects the parser to sit on the root's start tag.
            while (parser.next() != XmlPullParser.START_TAG) {
                // up to the root PreferenceScreen
            }
            setPreferenceScreen(WearPreferenceScreen.inflate(parser));
        } catch (XmlPullParserException | IOException e) {
            // XML or IO failures surface as an unchecked IllegalArgumentException from this call.
            throw new IllegalArgumentException(e);
        }
    }

    public void setPreferenceScreen(WearPreferenceScreen screen) {
        ((TextView) findViewById(R.id.heading)).setText(getTitle());
        // The same default preferences that PrefSyncService writes and PrefSyncHelper watches, so
        // a switch tap here is what triggers a sync.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ((WearableListView) findViewById(android.R.id.list)).setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The row
                // layout must contain R.id.state and R.id.title.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.preference_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Serializable entry = screen.entries.get(position);
                Switch state = holder.itemView.findViewById(R.id.state);
                TextView title = holder.itemView.findViewById(R.id.title);
                // Visibility is set on every bind because a recycled row may have shown the other
                // kind of entry before.
                state.setVisibility(entry instanceof WearSwitchPreference ? View.VISIBLE : View.GONE);
                if (entry instanceof WearSwitchPreference) {
                    String key = ((WearSwitchPreference) entry).key;
                    title.setText(((WearSwitchPreference) entry).titleResId);
                    // A key never written reads as false, which matches a switch's off default.
                    state.setChecked(preferences.getBoolean(key, false));
                    // The click listener is replaced on each bind, so it always acts on the entry
                    // now in this row.
                    holder.itemView.setOnClickListener(view -> {
                        // Flips the stored value rather than the Switch view. notifyItemChanged
                        // then rebinds the row so the Switch shows the new value.
                        // getAdapterPosition is used because the row's position can differ from
                        // the one captured when it was bound.
                        preferences.edit().putBoolean(key, !preferences.getBoolean(key, false)).apply();
                        notifyItemChanged(holder.getAdapterPosition());
                    });
                } else {
                    title.setText(((WearPreferenceScreen) entry).getTitle(WearPreferenceActivity.this));
                    // entry is a nested WearPreferenceScreen, so the extra carries that screen's
                    // whole subtree.
                    holder.itemView.setOnClickListener(view -> startActivity(
                            new Intent(WearPreferenceActivity.this, PreferenceScreenActivity.class)
                                    .putExtra("preference_screen", entry)));
                }
            }

            @Override
            public int getItemCount() {
                return screen.entries.size();
            }
        });
    }
}
