/*
 * Startable component that also exposes its session registry.
 */
package app.ui;

public interface Lifecycle2 {
    void start();

    SessionRegistry getSessions();
}
