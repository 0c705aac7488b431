package app.ui;

public interface MessageListener {
    /**
     * Delivers a named message with its text and raw byte payloads.
     */
    void onMessage(String name, String text, byte[][] data);

    /**
     * Asks for every order of the given firm user.
     */
    void requestAllOrders(String id);
}
