package app.ui;

/**
 * The signed-on user and the session the sign-on opened; handed from the sign-on to the start-up
 * handler, which logs in to the gateway services with both.
 */
public final class Credentials {
    private final String username;
    private final String sessionId;

    public Credentials(String username, String sessionId) {
        // Both values are checked before either field is set, so a rejected value leaves no
        // half-built instance.
        AppUtils.requireVisibleText(username);
        AppUtils.requireVisibleText(sessionId);
        this.username = username;
        this.sessionId = sessionId;
    }

    public final String getUsername() {
        return username;
    }

    public final String getSessionId() {
        return sessionId;
    }

    @Override
    public final String toString() {
        // The session id is left out so it does not reach the logs.
        return "Credentials[" + username + "]";
    }
}
