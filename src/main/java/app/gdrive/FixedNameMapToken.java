package app.gdrive;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import no.landalix.rootsmap.model.FixedNameV2;

/**
 * Keeps HashMap<String, FixedNameV2> in the class signature. FixesLoader passes its b field as the
 * parse type.
 */
public class FixedNameMapToken extends TypeToken<HashMap<String, FixedNameV2>> {
    public FixedNameMapToken(final DriveFileLoader.FixesLoader loader) {
    }
}
