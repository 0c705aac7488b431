/*
 * Adapts a SessionHandle to PacketHandler: each packet goes straight to the handle's receive, and
 * any IOException or InterruptedException reaches the caller.
 */
package app.ui;

import java.io.IOException;

final class DelegatingHandler implements PacketHandler {
    private SessionHandle sessionHandle;

    DelegatingHandler(HttpSessionHandler handler, SessionHandle sessionHandle) {
        this.sessionHandle = sessionHandle;
    }

    @Override
    public final void handle(Packet packet) throws IOException, InterruptedException {
        sessionHandle.receive(packet);
    }
}
