package app.ui;

public interface MessageListener {
    /**
     * Delivers a named message with its text and raw byte payloads.
     */
    void onMessage(String name, String text, byte[][] data);

    void onError(String message);
}
