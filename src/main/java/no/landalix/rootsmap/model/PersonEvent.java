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

    /**
     * Returns null without a name, or when there is no date, description, place, notes or
     * citations.
     */
    public static PersonEvent add(final String name, final String date, final String descr, final String place,
                                  final List<String> notes, final List<String> citations,
                                  final Double lat, final Double lng) {

        if (name == null) {
            return null;
        }
        if (date == null && descr == null && place == null && notes == null && citations == null) {
            return null;
        }

        final PersonEvent pe = new PersonEvent();
        pe.name = name;
        pe.date = date;
        pe.descr = descr;
        pe.place = place;
        pe.notes = notes;
        pe.citations = citations;


        // Coordinates only when both are given
        if (lng != null && lat != null) {
            pe.lng = lng;
            pe.lat = lat;
        }

        return pe;
    }

    /** To sort by date. */
    @Override
    public int compareTo(final Object o) {
        final PersonEvent p = (PersonEvent) o;
        // Undated events (-1) sort first; equal years count as equal.
        return Person.getSortableDate(date) - Person.getSortableDate(p.date);
    }
}
