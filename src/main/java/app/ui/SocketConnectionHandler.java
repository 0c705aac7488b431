/*
 * Adapts the ConnectionBase lifecycle hooks to a SocketConnection2 by reading and writing the
 * owner's package-visible fields directly. doConnect resolves the address, connects the owner's
 * transport with its socket options, stamps the connect time and sets status CONNECTED, which
 * notifies the listener and wakes threads waiting in awaitConnected. doDisconnect and
 * doCheckStatus defer to the owner's onDisconnect and status field.
 */
package app.ui;

import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Connection handler for SocketConnection2 objects.
 *
 */
final class SocketConnectionHandler extends ConnectionBase {

    /** Containing SocketConnection2. */
    private SocketConnection2 owner;

    SocketConnectionHandler(final SocketConnection2 owner, final String name, final boolean autoReconnect,
            final boolean autoStart) {

        super(name, autoReconnect, autoStart);
        this.owner = owner;
    }

    @Override
    protected final void doConnect() {

        // A paused owner skips the attempt without changing its status.
        if (owner.paused) {
            SocketConnection2.log.info(LogSanitizer.sanitizeString(owner.name) + " - connect called while paused");
            return;
        }

        try {
            // Resolving on each attempt picks up address changes; an unresolved address throws
            // IllegalArgumentException, which the generic catch below logs with its stack trace.
            owner.resolveAddress();
            owner.handler.connect(owner.config, owner.remoteAddress);

            owner.connectTime = System.currentTimeMillis();

            owner.setStatus(SocketStatus.CONNECTED);
        } catch (SocketTimeoutException e) {
            if (SocketConnection2.debugEnabled || owner.reportErrors) {
                SocketConnection2.log.error(LogSanitizer.sanitizeString(owner.name) + " - failed to connect to "
                        + LogSanitizer.sanitizeAddress(owner.remoteAddress) + ", err: " + e.getMessage());
            }
            // Only the first failure is logged unless debug logging is on, since reportErrors is
            // never set back to true here.
            owner.reportErrors = false;
        } catch (SocketException e) {
            if (SocketConnection2.debugEnabled || owner.reportErrors) {
                SocketConnection2.log.error(LogSanitizer.sanitizeString(owner.name) + " - failed to connect to "
                        + LogSanitizer.sanitizeAddress(owner.remoteAddress) + ", err: " + e.getMessage());
            }
            owner.reportErrors = false;
        } catch (Exception e) {
            SocketConnection2.log.error(e.getMessage(), e);
        }
    }

    @Override
    protected final void doDisconnect() {
        owner.onDisconnect();
    }

    /**
     * Checks status of underlying socket to see if it's fine.
     * @return status - CONNECTED or DISCONNECTED
     */
    @Override
    public final ConnectionStatus doCheckStatus() {
        // A null status, before any setStatus call, maps to DISCONNECTED.
        if (owner.status == SocketStatus.CONNECTED) {
            return ConnectionStatus.CONNECTED;
        } else {
            return ConnectionStatus.DISCONNECTED;
        }
    }


}
