package app.ui;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

/**
 * Listener to report SSL Handshake events.
 *
 */
final class HandshakeLogger implements HandshakeCompletedListener {

    /**
     * Constructor.
     * @param outer the outer SocketOptions instance
     */
    HandshakeLogger(final SocketOptions outer) {
    }

    /**
     * Callback for SSL handshake completion.
     * @param event HandshakeCompletedEvent.
     */
    @Override
    public final void handshakeCompleted(final HandshakeCompletedEvent event) {
        // The SocketOptions instance passed to the constructor is not kept; output goes to the
        // SocketOptions logger.
        SocketOptions.log.info("SSL handshake completed: " + event);
    }

}
