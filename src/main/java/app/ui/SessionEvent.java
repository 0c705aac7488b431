package app.ui;

/** Custom connection event. */
public enum SessionEvent {

    /** Custom connect event. */
    CONNECTED("Connected"),

    /** Custom disconnect event. */
    DISCONNECTED("Disconnected"),

    /** Shutdown event. */
    SHUTDOWN("Shutdown"),

    /** Session recreated event. */
    SESSION_RECREATED("Session recreated");


    /** Constructor. */
    private SessionEvent(final String description) {
        // The description is stored on each constant but no accessor reads it here.
        this.description = description;
    }

    /** Description of a connection event. */
    private final String description;

}
