// Stand-in for gedcom4j 4.0.1's FamilyEventType: one instance per gedcom4j constant, display text public.
package gedcom.model.enumerations;

import java.util.EnumMap;
import java.util.Map;

/**
 * Unlike gedcom4j's enum, this class cannot be used in a switch.
 */
public final class FamilyEventType {
    private static final Map<org.gedcom4j.model.enumerations.FamilyEventType, FamilyEventType> ALL =
            new EnumMap<>(org.gedcom4j.model.enumerations.FamilyEventType.class);

    public final String display;

    private FamilyEventType(String display) {
        this.display = display;
    }

    /** The instance for a gedcom4j type; null for null. */
    public static synchronized FamilyEventType of(org.gedcom4j.model.enumerations.FamilyEventType type) {
        return type == null ? null : ALL.computeIfAbsent(type, t -> new FamilyEventType(t.getDisplay()));
    }
}
