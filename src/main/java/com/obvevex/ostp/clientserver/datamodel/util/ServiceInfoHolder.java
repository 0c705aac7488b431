/*
 * Serializable carrier for an array of routing destinations plus an optional set of string
 * properties. The properties are created on the first setValue and read back with getValue, both
 * under the instance lock.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.AppUtils;

import com.syvaren.ostp.ordermanager.routing.RoutingDestination;

import java.io.Serializable;
import java.util.Properties;

public class ServiceInfoHolder implements Serializable {

    public static final String HUB = "HUB";
    public static final String SUB_HUB = "SUB_HUB";
    private static final long serialVersionUID = 2623468678611858191L;
    private RoutingDestination[] destinations;
    private Properties props;

    /**
     * Leaves destinations null; the array constructor is the one that checks for null.
     */
    @Deprecated
    public ServiceInfoHolder() {}

    public ServiceInfoHolder(RoutingDestination[] destinationArray) {
        AppUtils.requireNonNullWithMessage(destinationArray, "routing destinations null");
        this.destinations = destinationArray;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it are seen by this holder.
     */
    public RoutingDestination[] getRoutingDestinations() {
        return destinations;
    }

    /**
     * Properties rejects a null key or value with NullPointerException.
     */
    public synchronized void setValue(final String key, final String value) {
        if (props == null) {
            props = new Properties();
        }
        props.setProperty(key, value);
    }

    public synchronized String getValue(final String key) {
        if (props == null) {
            return null;
        }
        return props.getProperty(key);
    }

    @Override
    public String toString() {
        // Prints null until the first setValue.
        return String.valueOf(props);
    }
}
