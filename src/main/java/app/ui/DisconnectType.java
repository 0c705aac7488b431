/*
 * Kinds of disconnect, each fixed with a flag saying whether it should shut the client down; only
 * INVALID_CREDENTIALS_SHUTDOWN and SHUTDOWN set that flag.
 */
package app.ui;

public enum DisconnectType {

    INVALID_CREDENTIALS_SHUTDOWN(true),

    ALREADY_LOGGED_IN_SHUTDOWN(false),

    ERROR_PROCESSING_MESSAGE(false),

    SERVICE(false),

    SHUTDOWN(true),

    OTHER(false);

    /**
     * Whether the disconnect should shut down the client.
     */
    private final boolean shouldShutdown;

    private DisconnectType(final boolean shouldShutdown) {
        this.shouldShutdown = shouldShutdown;
    }

    public boolean getShouldShutdown() {
        return this.shouldShutdown;
    }

    @Override
    public String toString() {
        // Appends the flag, as in SHUTDOWN [true]; use name() to get the bare constant.
        return name() + " [" + this.shouldShutdown + "]";
    }

}
