package app.ui;

/** Socket status.
 *
 */
public enum SocketStatus {
    /** Physically connected. */
    CONNECTED,

    /** Physically disconnected. */
    DISCONNECTED;
}
