package no.landalix.rootsmap.model;

import java.io.Serializable;
import java.util.List;

/** Contains all attributes that are not part of the basic person list (name, birthdate, death date, photos) */
@SuppressWarnings("ALL")
public class Extra implements Serializable {
    /**
     * Each list may be null when the person has no entries of that kind.
     */
    public List<String> personNotes;
    public List<String> personCitations;
    public List<PersonEvent> personEvents;
    /**
     * Attributes reuse PersonEvent, the same form as events.
     */
    public List<PersonEvent> attributes;
    public List<PersonEvent> familyEvents;
}
