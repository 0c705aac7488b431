package app.ui;

/** Socket status update listener interface.
 *  Also see SocketStatus.
 *
 */
public interface SocketListener2 {

    /**
     * Callback for new message arrived.
     * @param msg Message.
     */
    void onMessage(final byte[] msg);

    /**
     * Callback for socket status update.
     * @param status Current socket status.
     */
    void onStatusChanged(final SocketStatus status);
}
