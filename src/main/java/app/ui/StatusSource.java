/*
 * Exposes an order cache session and whether the source is connected.
 */
package app.ui;

public interface StatusSource {
    OrderCache getSession();
    boolean isConnected();
}
