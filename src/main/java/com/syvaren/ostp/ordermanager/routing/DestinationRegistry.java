package com.syvaren.ostp.ordermanager.routing;

import app.ui.AppUtils;
import app.ui.ItemFilter;
import app.ui.Values;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routing destination registry, matching destinations by type.
 */
public final class DestinationRegistry {
    private static final Logger logger = LoggerFactory.getLogger(DestinationRegistry.class);

    /**
     * Raw collections: listeners holds DestinationListener; both maps are keyed by RoutingType or
     * by name respectively.
     */
    private final List listeners; 

    /** For each routing type, List of destinations that provide the type. */
    private final Map destinationsByType;

    private final Map destinationsByName;

    public DestinationRegistry() {
        destinationsByType = new HashMap();
        destinationsByName = new HashMap();
        this.listeners = new ArrayList();

        initTypeLists();
    }

    /**
     * Adds routing destinations to registry. Replaces all.
     *
     * @param dests destinations to set
     * @param acceptLimitation filter deciding which destinations are registered
     */
    public synchronized void setDestinations(final RoutingDestination[] dests, final ItemFilter acceptLimitation) {
        // The old destinations are cleared and listeners notified before validation, so a
        // duplicate exception below leaves the registry partly filled and with no final
        // notification.
        reset();

        if (!Values.isNotEmpty(dests)) {
            logger.warn("set called with empty destinations");
            return;
        }

        // Check that names and alias are unique
        final Set names = new HashSet();
        final Set aliases = new HashSet();
        for (final RoutingDestination dest: dests) {
            // Uniqueness is case-insensitive and covers filtered-out destinations as well. A null
            // name or alias throws a NullPointerException.
            checkUnique("name", dest.getName(), names);
            checkUnique("alias", dest.getAlias(), aliases);

            if (acceptLimitation.accept(dest)) {
                final List destinations = (List) destinationsByType.get(dest.getType());
                destinations.add(dest);

                destinationsByName.put(dest.getName(), dest);
            } else {
                logger.info(new StringBuilder("routing destination filtered: ").append(dest.toDetailString()).toString());
            }

        }

        notifyListeners();

        logger.info(new StringBuilder("routing destinations set: ").append(destinationsByName.keySet()).toString());
    }

    public synchronized void reset() {
        // New lists are created rather than cleared in place, so lists held elsewhere are not
        // changed.
        initTypeLists();
        destinationsByName.clear();

        notifyListeners();
    }

    /**
     * Returns all destinations that route according to the given criteria.
     * @param typeOfRouting Type of routing
     * @param contractInfo contractInfo. If null, no match will be found
     * @param dest The initial destination in the order
     * @param strict if false, the destination named like dest matches without the instrument code criteria
     * @return list of all destinations that route according to the given criteria.
     */
    public synchronized RoutingDestination[] findDestinations(final RoutingType typeOfRouting, final GLContractInfo contractInfo, final String dest, final boolean strict) {
        final List matchedDestinations = collectMatchingDestinations(typeOfRouting, contractInfo, dest, strict);
        return (RoutingDestination[]) matchedDestinations.toArray(new RoutingDestination[matchedDestinations.size()]);
    }

    private synchronized List collectMatchingDestinations(final RoutingType typeOfRouting, final GLContractInfo contractInfo, final String dest, final boolean strict) {
        AppUtils.requireNonNull(typeOfRouting);

        List matched = new ArrayList();

        final List destinations = (List) destinationsByType.get(typeOfRouting);
        for (Iterator iterator = destinations.iterator(); iterator.hasNext();) {
            RoutingDestination dest2;
            // The type was already chosen by the list lookup, so the matcher's type check always
            // passes here.
            if (RoutingMatcher.matchesDestination(dest2 = (RoutingDestination) iterator.next(), typeOfRouting, contractInfo, dest, strict)) {
                matched.add(dest2);
            }
        }

        // Sorted by the natural ordering, so the first element is the preferred destination:
        // lowest priority within the lowest firm name.
        Collections.sort(matched);
        return matched;
    }

    /**
     * Returns the best found matching destination.
     * @param typeOfRouting Type of routing
     * @param contractInfo contractInfo. If null, no match will be found
     * @return the best found matching destination
     */
    public synchronized RoutingDestination findDestination(final RoutingType typeOfRouting, final GLContractInfo contractInfo) {
        // Strict with no current destination, so the instrument code filter always applies.
        final List matchedDestinations = collectMatchingDestinations(typeOfRouting, contractInfo, null, true);

        if (Values.isNotEmpty(matchedDestinations)) {
            return (RoutingDestination) matchedDestinations.get(0);
        } else {
            return null;
        }
    }

    /**
     * Gets destination by its name. Exact match.
     * @param destinationName name of destination to match
     * @return destination by its name. Exact match.
     */
    public synchronized RoutingDestination getDestinationByName(final String destinationName) {
        return (RoutingDestination) destinationsByName.get(destinationName);
    }

    /**
     * Gets the destination alias.
     * @param name destination's name
     * @return destination's alias
     */
    public synchronized String resolveAlias(final String name) {
        RoutingDestination dest;
        if ((dest = (RoutingDestination) destinationsByName.get(name)) != null) {
            return dest.getAlias();
        }
        // An unknown name is returned as is, so callers cannot tell whether it was resolved.
        return name;
    }

    public synchronized void addListener(final DestinationListener listener) {
        AppUtils.requireNonNull(listener);
        listeners.add(listener);
    }

    public synchronized void removeListener(final DestinationListener listener) {
        AppUtils.requireNonNull(listener);
        listeners.remove(listener);
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    /**
     * Runs while holding the registry lock, so a listener that calls back into the registry on
     * another thread would deadlock. A listener that modifies the list during the loop throws
     * ConcurrentModificationException.
     */
    private synchronized void notifyListeners() {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            DestinationListener listener;
            (listener = (DestinationListener) iterator.next()).onDestinationsChanged();
        }
    }

    private static void checkUnique(final String name, final String value, final Set set) {
        // toUpperCase uses the default locale, which can change how case-insensitive comparison
        // behaves.
        if (!set.add(value.toUpperCase())) {
            throw new IllegalArgumentException(new StringBuilder("duplicate ").append(name).append(" in routing destination: ").append(value).toString());
        }
    }

    private void initTypeLists() {
        for (RoutingType type: RoutingType.values()) {
            destinationsByType.put(type, new ArrayList());
        }
    }
}
