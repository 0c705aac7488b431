package com.syvaren.ostp.ordermanager.routing;

/**
 * Listens to destinations changes.
 */
public interface DestinationListener {
    /**
     * Called when destinations have changed.
     */
    void onDestinationsChanged();
}
