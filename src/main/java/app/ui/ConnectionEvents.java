/*
 * Callbacks for session messages, connects, disconnects and errors, plus a codec accessor.
 */
package app.ui;

public interface ConnectionEvents {

    public Activatable getCodec();

    public void onMessage(Session session, byte[] data);

    public void onConnect(Session session);

    public void onDisconnect(Session session);

    public void onError(Session session);
}
