/*
 * Gson type token that keeps the full type, a HashMap from String to Extra, available at runtime.
 */
package app.gdrive;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import no.landalix.rootsmap.model.Extra;

public class ExtraMapType extends TypeToken<HashMap<String, Extra>> {
    public ExtraMapType(DriveFileLoader.ExtrasLoader loader) {}
}
