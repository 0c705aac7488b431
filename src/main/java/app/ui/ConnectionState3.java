package app.ui;

/** Type of connection state. */
public enum ConnectionState3 {
    /** Physically connected. */
    PHYSICALLY_CONNECTED,

    /** Physically disconnected. */
    PHYSICALLY_DISCONNECTED,

    /** Logged in. */
    LOGICALLY_CONNECTED,

    /** Logged out. */
    LOGICALLY_DISCONNECTED,

    /** Shutdown. */
    SHUTDOWN;
}
