// Stand-in for gedcom4j 4.0.1's IndividualAttributeType: one instance per gedcom4j constant, display text public.
package gedcom.model.enumerations;

import java.util.EnumMap;
import java.util.Map;

/**
 * Unlike gedcom4j's enum, this class cannot be used in a switch.
 */
public final class IndividualAttributeType {
    private static final Map<org.gedcom4j.model.enumerations.IndividualAttributeType, IndividualAttributeType> ALL =
            new EnumMap<>(org.gedcom4j.model.enumerations.IndividualAttributeType.class);

    public final String display;

    private IndividualAttributeType(String display) {
        this.display = display;
    }

    /** The instance for a gedcom4j type; null for null. */
    public static synchronized IndividualAttributeType of(org.gedcom4j.model.enumerations.IndividualAttributeType type) {
        return type == null ? null : ALL.computeIfAbsent(type, t -> new IndividualAttributeType(t.getDisplay()));
    }
}
