/*
 * The two states a managed connection's status check can report.
 */
package app.ui;

public enum ConnectionStatus {CONNECTED, DISCONNECTED}
