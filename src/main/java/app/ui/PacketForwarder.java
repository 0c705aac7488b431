package app.ui;

import java.io.IOException;

/**
 * Delivers paged packets through its owning ClientSession by way of sendWhenConnected. The cast
 * holds because PagedChunkedSender always creates ClientPacket instances.
 */
final class PacketForwarder extends PagedChunkedSender {
    private ClientSession owner;

    PacketForwarder(ClientSession owner) {
        this.owner = owner;
    }

    @Override
    protected final void transmit(Packet packet) throws IOException, InterruptedException {
        ClientPacket packet2 = (ClientPacket) packet;
        ClientSession.sendWhenConnected(this.owner, packet2);
    }
}
