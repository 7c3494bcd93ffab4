package app.gdrive;

import java.util.HashMap;

import no.landalix.rootsmap.model.Extra;

/**
 * Type token so a map of name to Extra can be deserialised with its generic type.
 */
public class ExtraMapType extends d.c.c.c.a_2<HashMap<String, Extra>> {
    public ExtraMapType(DriveFileLoader.ExtrasLoader loader) {}
}
