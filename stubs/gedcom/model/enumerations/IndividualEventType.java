// Stand-in for gedcom4j 4.0.1's IndividualEventType: one instance per gedcom4j constant, display text public.
package gedcom.model.enumerations;

import java.util.EnumMap;
import java.util.Map;

/**
 * Unlike gedcom4j's enum, this class cannot be used in a switch.
 */
public final class IndividualEventType {
    private static final Map<org.gedcom4j.model.enumerations.IndividualEventType, IndividualEventType> ALL =
            new EnumMap<>(org.gedcom4j.model.enumerations.IndividualEventType.class);

    public static final IndividualEventType BIRTH = of(org.gedcom4j.model.enumerations.IndividualEventType.BIRTH);
    public static final IndividualEventType DEATH = of(org.gedcom4j.model.enumerations.IndividualEventType.DEATH);

    public final String display;

    private IndividualEventType(String display) {
        this.display = display;
    }

    /** The instance for a gedcom4j type; null for null. */
    public static synchronized IndividualEventType of(org.gedcom4j.model.enumerations.IndividualEventType type) {
        return type == null ? null : ALL.computeIfAbsent(type, t -> new IndividualEventType(t.getDisplay()));
    }
}
