package app.ui;

/**
 * Listens for state changes on a Connection object.
 *
 */
public interface ConnectionStateListener {
    /**
     * Callback for state change event.
     * <p>
     * Note that this method is called in the thread that changes the
     * connection state. You can either handle the event on the same thread,
     * queue the event for later processing, or use
     * javax.swing.SwingUtilities.invokeLater() if you need to update the UI
     * from this method.
     *
     * @param state
     *            new state.
     */
    void onStateChanged(ConnectionState3 state);
}
