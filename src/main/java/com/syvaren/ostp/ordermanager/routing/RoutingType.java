/*
 * The routing kinds a destination may serve.
 */
package com.syvaren.ostp.ordermanager.routing;

/**
 * All routing types.
 */
public enum RoutingType {
    EXCHANGE,
    SOM,
    ALLOC,
    ATS;

    /**
     * A null or unknown name gives null rather than an exception.
     */
    public static RoutingType fromString(final String strRoutingType) {
        RoutingType value;
        try {
            value = valueOf(strRoutingType);
        } catch (Exception e) {
            value = null;
        }

        return value;
    }
}
