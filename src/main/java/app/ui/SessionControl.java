/*
 * Minimal view of a session, for describing it and closing it.
 */
package app.ui;

public interface SessionControl {
    String describe();

    boolean close(LogLevel messageLogLevel, String disconnectText, boolean logout, DisconnectInfo disconnectInfo);
}
