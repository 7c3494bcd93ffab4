/*
 * Serializable event, attribute or fact with date, place, description, notes, citations and
 * optional coordinates. It is made through the add factory and ordered by the year in its date.
 */
package no.landalix.rootsmap.model;

import java.io.Serializable;
import java.util.List;

/** Contains all other events. */
@SuppressWarnings("ALL")
public class PersonEvent implements Comparable, Serializable {

    public static final long serialVersionUID = 747218176600270913L;

    public String name;
    public String date;     // As given
    public String descr;
    public String place;
    public List<String> citations;
    public List<String> notes;
    public Double lng;
    public Double lat;

    public static PersonEvent add(final String name, final String date, final String descr, final String place,
                                  final List<String> notes, final List<String> citations,
                                  final Double lat, final Double lng) {

        // Returns null for a nameless event, or for one with no date, description, place, notes or
        // citations; coordinates alone are not enough.
        if (name == null) {
            return null;
        }
        if (date == null && descr == null && place == null && notes == null && citations == null) {
            return null;
        }

        final PersonEvent event = new PersonEvent();
        event.name = name;
        event.date = date;
        event.descr = descr;
        event.place = place;
        event.notes = notes;
        event.citations = citations;


        // Coordinates only when both are given
        if (lng != null && lat != null) {
            // Coordinates are kept only as a pair; one without the other leaves both null.
            event.lng = lng;
            event.lat = lat;
        }

        return event;
    }

    /** To sort by date. */
    @Override
    public int compareTo(final Object o) {
        final PersonEvent other = (PersonEvent) o;
        // Compares the years from getSortableDate, so undated events (-1) come first; e.g. "12 MAY
        // 1850" against "1849" gives 1850 - 1849 = 1, placing it after.
        return Person.getSortableDate(date) - Person.getSortableDate(other.date);
    }
}
