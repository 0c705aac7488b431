package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

/**
 * The web viewers (archive, audit, position) of one VFix service, one factory per viewer type.
 * Every factory registered here gets the service's base URL and configuration.
 */
public final class ModuleRegistry {

    private final String name;
    private final Configuration2 configuration;
    /**
     * Holds at most one factory per viewer type.
     */
    private final Map<ViewerType, ViewerFactory> factories = new EnumMap<>(ViewerType.class);

    /**
     * @param name the base URL of the service, handed to each viewer it builds
     */
    public ModuleRegistry(final String name, final Configuration2 configuration) {
        this.name = name;
        this.configuration = configuration;
    }

    /**
     * Registers the factory under its viewer type, replacing any earlier one, and returns it for
     * further settings such as the title.
     */
    public final ViewerFactory register(final ViewerFactory factory) {
        // Changes the factory passed in, overwriting any name and configuration it already had.
        factory.withName(this.name).withConfig(this.configuration);
        this.factories.put(factory.getType(), factory);
        return factory;
    }

    /**
     * Builds a new viewer of the type; a type that was never registered throws
     * IllegalArgumentException.
     */
    public final ViewerPage getService(final ViewerType type) {
        final ViewerFactory factory = this.factories.get(type);
        if (factory == null) {
            throw new IllegalArgumentException("no viewer registered for " + type);
        }
        // Builds a new viewer on every call; nothing is cached.
        return factory.create();
    }

    /**
     * True when first falls on an earlier calendar day than second, in the local time zone; two
     * times on the same day give false.
     */
    public static boolean isBeforeDay(final Date first, final Date second) {
        // The zone is read on each call, so a change to the system default zone changes the answer
        // for the same two times.
        final ZoneId zone = ZoneId.systemDefault();
        final LocalDate firstDay = Instant.ofEpochMilli(first.getTime()).atZone(zone).toLocalDate();
        final LocalDate secondDay = Instant.ofEpochMilli(second.getTime()).atZone(zone).toLocalDate();
        // For example, 23:59 and 00:01 on the next day give true even though they are two minutes
        // apart. A null date throws.
        return firstDay.isBefore(secondDay);
    }
}
