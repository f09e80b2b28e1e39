/*
 * Holds one row's texts, fixed at construction, plus icons and a color set afterwards through
 * setters. AgendaAdapter reads all of these fields directly.
 */
package com.prirozo.wearable.agenda12hwatchface;

/** One agenda row: a date header, or an event. Unset texts are null and unset icons 0. */
public class AgendaItem {
    final String header;
    final String time;
    final String title;
    final String location;
    final String description;
    int timeIcon;
    /**
     * Stays 0 unless setColor is called, and AgendaAdapter paints it anyway; 0 is a fully
     * transparent ARGB color.
     */
    int color;
    int locationIcon;
    int descriptionIcon;

    public AgendaItem(String header, String time, String title, String location, String description) {
        this.header = header;
        this.time = time;
        this.title = title;
        this.location = location;
        this.description = description;
    }

    public void setTimeIcon(int timeIcon) {
        this.timeIcon = timeIcon;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLocationIcon(int locationIcon) {
        this.locationIcon = locationIcon;
    }

    public void setDescriptionIcon(int descriptionIcon) {
        this.descriptionIcon = descriptionIcon;
    }
}
