package com.syvaren.ostp.ordermanager.routing;

import app.ui.AppUtils;
import app.ui.Values;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routing matcher. Check if order matches the criteria of routing destination.
 */
public final class RoutingMatcher {
    private static final Logger logger = LoggerFactory.getLogger(RoutingMatcher.class);

    private RoutingMatcher() {}

    /**
     * Checks if order matches the criteria of routing destination.
     * @param destination destination
     * @param type routing type of order
     * @param contractInfo contract info. If null, no match will be found
     * @param dest current destination name of the order, may be null
     * @param strict if false, a destination named like dest matches without checking the instrument code criteria
     * @return true if order matches destination. 
     */
    public static boolean matchesDestination(final RoutingDestination destination, final RoutingType type, final GLContractInfo contractInfo, final String dest, final boolean strict) {
        AppUtils.requireNonNull(destination);
        AppUtils.requireNonNull(type);

        if (contractInfo == null) {
            return false;
        }

        // Compared by identity, which is sound because RoutingType is an enum.
        if (destination.getType() != type) {
            return false;
        }

        if (destination.getExchanges() != null) {
            if (!Values.containsElement(destination.getExchanges(), contractInfo.getOracleExchange())) {
                return false;
            }
        }

        if (destination.getSleCode() != null) {
            // A contract with no SLE code is compared as '0', so a destination configured with '0'
            // also matches contracts that have none.
            final Character sleCode = contractInfo.getSleCode() == null ? '0' : contractInfo.getSleCode();
            if (!Values.equalsNullSafe(destination.getSleCode(), sleCode)) {
                return false;
            }
        }

        // Check include/exclude just for the type = "Exchange" & non sent on destination.
        if (Values.equalsNullSafe(destination.getType(), RoutingType.EXCHANGE)) {
            // When not strict, the order's current destination bypasses the instrument code filter
            // so it keeps matching even if the filter would reject it.
            if (Values.equalsNullSafe(dest, destination.getName()) && !strict) {
                // Do not check Include/Exclude if it's the order's current destination
                logger.warn(new StringBuilder("Order sent on the destination : ").append(destination.getName()).toString());
                return true;
            } else {
                // Include takes precedence over exclude. A null array, from an invalid pattern,
                // counts as empty here, so everything passes.
                if (Values.isNotEmpty(destination.getIncludedInstrumentCodeRegex())) {
                    // Filter with include criteria
                    return matchesInstrumentCode(destination.getIncludedInstrumentCodeRegex(), contractInfo);
                } else if (Values.isNotEmpty(destination.getExcludedInstrumentCodeRegex())) {
                    // Filter with exclude criteria
                    return !matchesInstrumentCode(destination.getExcludedInstrumentCodeRegex(), contractInfo);
                }
            }
        }

        return true;
    }

    private static boolean matchesInstrumentCode(final String[] regexList, final GLContractInfo contractInfo) {
        AppUtils.requireNonNull(contractInfo);
        final String instrumentCode = contractInfo.getInstrumentCode();
        AppUtils.requireNonNull(regexList);
        // String.matches needs the whole code to match, not just part of it, and recompiles the
        // pattern on every call. A null instrument code would throw here.
        return Arrays.stream(regexList).anyMatch(regex -> instrumentCode.matches(regex)); // At least one element should match the instrumentCode
    }
}
