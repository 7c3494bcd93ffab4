package app.gdrive;

import java.util.HashMap;

import no.landalix.rootsmap.model.Person;

/**
 * The concrete type argument HashMap<String, Person> is kept in the class signature. Its b field
 * is the Type passed to queryFile.
 */
public class PersonMapToken extends d.c.c.c.a_2<HashMap<String, Person>> {
    public PersonMapToken(final DriveFileLoader.PersonMapLoader loader) {
    }
}
