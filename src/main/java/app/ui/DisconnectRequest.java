/*
 * Packet asking to end a connection; it holds one non-null DisconnectInfo and, when encoded, nests
 * that info's DisconnectNotice as the header of a Node2 message.
 */
package app.ui;

import com.google.protobuf.Message;

public final class DisconnectRequest implements Packet {

    private final DisconnectInfo disconnectInfo;

    public DisconnectRequest(final DisconnectInfo disconnectInfo) {
        AppUtils.requireNonNull(disconnectInfo);
        this.disconnectInfo = disconnectInfo;
    }

    public DisconnectInfo getDisconnectInfo() {
        return this.disconnectInfo;
    }

    @Override
    public MessageType getType() {
        return MessageType.CLIENT_DISCONNECT_REQUEST;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash and equality both delegate to the wrapped DisconnectInfo, so two requests are equal
        // only when their infos match, connection id included.
        result = prime * result + (this.disconnectInfo == null ? 0 : this.disconnectInfo.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DisconnectRequest other = (DisconnectRequest) obj;
        return Values.equalsNullSafe(this.disconnectInfo, other.disconnectInfo);
    }

    @Override
    public String toString() {
        return "diconnect req: " + this.disconnectInfo;
    }

    @Override
    public Message toMessage() {
        // The wrapped info is converted again on every call, and its toProto throws if the
        // disconnect type has no mapped reason.
        final NodeBuilder builder = Node2.newBuilder();
        builder.setHeader(this.disconnectInfo.toProto());
        return builder.build();
    }

}
