/*
 * Gson TypeToken subclass that keeps HashMap<String, Person> as the parse type for
 * PersonMapLoader.
 */
package app.gdrive;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import no.landalix.rootsmap.model.Person;

public class PersonMapToken extends TypeToken<HashMap<String, Person>> {
    public PersonMapToken(final DriveFileLoader.PersonMapLoader loader) {
    }
}
