/*
 * Binds an array of AgendaItem rows into RecyclerView rows inflated from agenda_item.
 * onCreateViewHolder inflates a row, and the holder looks up its six child views once.
 * onBindViewHolder then copies one item's texts, icons and color into those views through show.
 * Header, time and title appear whenever their text is non-null. Location and description are
 * bound hidden on every bind, so a row that is rebound or recycled comes back collapsed.
 */
package com.prirozo.wearable.agenda12hwatchface;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirozo.wearable.agenda12hwatchface.free.R;

/** Shows AgendaItems; location and description start hidden until the row is tapped. */
public class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.AgendaViewHolder> {

    /**
     * Held as passed in, not copied; getItemCount and onBindViewHolder index it directly by
     * adapter position.
     */
    private final AgendaItem[] items;

    public AgendaAdapter(AgendaItem[] items) {
        this.items = items;
    }

    public static class AgendaViewHolder extends RecyclerView.ViewHolder {
        final TextView headerText;
        final TextView timeText;
        final View colorView;
        final TextView titleText;
        public final TextView locationText;
        public final TextView descriptionText;

        AgendaViewHolder(View view) {
            super(view);
            headerText = view.findViewById(R.id.header);
            timeText = view.findViewById(R.id.time);
            colorView = view.findViewById(R.id.color);
            titleText = view.findViewById(R.id.title);
            locationText = view.findViewById(R.id.location);
            descriptionText = view.findViewById(R.id.description);
        }
    }

    @Override
    public AgendaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The activity's context, so that the row's android:onClick handlers reach AgendaActivity.
        return new AgendaViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agenda_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AgendaViewHolder holder, int position) {
        AgendaItem item = items[position];
        // A date-header item has only header set, so its time, title, location and description
        // lines all go GONE. An event item has a null header, so only its event lines can show.
        show(holder.headerText, item.header, 0, true);
        show(holder.timeText, item.time, item.timeIcon, true);
        holder.colorView.setBackgroundColor(item.color);
        show(holder.titleText, item.title, 0, true);
        // Passes false even when the text is set, so a tapped-open location or description closes
        // again whenever the row is rebound.
        show(holder.locationText, item.location, item.locationIcon, false);
        show(holder.descriptionText, item.description, item.descriptionIcon, false);
    }

    /** Sets the text and icon; the line shows only when it has text and visible is true. */
    private static void show(TextView view, String text, int icon, boolean visible) {
        view.setText(text);
        // Icon 0 sets no drawable, which clears an icon left behind by the item this recycled view
        // showed before.
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        // The text is set even on hidden lines, so a later change to VISIBLE shows this item's
        // text and not stale text from another item.
        view.setVisibility(visible && text != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
