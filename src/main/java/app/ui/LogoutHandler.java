package app.ui;

/**
 * Callback run when a logout should happen.
 */
public interface LogoutHandler {

    /**
     * Called when the user is to be logged out.
     */
    void onLogout();
}
