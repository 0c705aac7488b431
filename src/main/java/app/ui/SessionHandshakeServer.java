/*
 * Handshake packet carrying a long utcOffset, an optional DisconnectInfo and an optional session
 * id; its constructor checks nothing, so either reference may be null. It encodes as an Envelope,
 * writing the offset to the id field and setting the header and label fields only when their
 * values are present.
 */
package app.ui;

import com.google.protobuf.Message;

public final class SessionHandshakeServer implements Packet {

    private final long utcOffset;
    private final DisconnectInfo disconnectInfo;
    private final String sessionId;

    public SessionHandshakeServer(final long utcOffset, final DisconnectInfo disconnectInfo, final String sessionId) {
        this.utcOffset = utcOffset;
        this.disconnectInfo = disconnectInfo;
        this.sessionId = sessionId;
    }

    @Override
    public MessageType getType() {
        return MessageType.SESSION_HANDSHAKE_SERVER;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public DisconnectInfo getDisconnectInfo() {
        return this.disconnectInfo;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The reference fields are null-guarded because neither is validated at construction.
        result = prime * result + (this.disconnectInfo == null ? 0 : this.disconnectInfo.hashCode());
        result = prime * result + (this.sessionId == null ? 0 : this.sessionId.hashCode());
        // Folds the long the same way as Long.hashCode: an offset of 3600000 fits in the low 32
        // bits and contributes 3600000 unchanged.
        result = prime * result + (int) (this.utcOffset ^ (this.utcOffset >>> 32));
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
        final SessionHandshakeServer other = (SessionHandshakeServer) obj;
        // equalsNullSafe handles the two nullable references; the offset is compared by value.
        return Values.equalsNullSafe(this.disconnectInfo, other.disconnectInfo) && this.utcOffset == other.utcOffset
                && Values.equalsNullSafe((Object) this.sessionId, (Object) other.sessionId);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(", utcOffset: ").append(this.utcOffset);
        builder.append(", disconnectInfo: ").append(this.disconnectInfo);
        builder.append(", sessionId: ").append(this.sessionId);
        return builder.toString();
    }

    @Override
    public Message toMessage() {
        final EnvelopeBuilder builder = Envelope.newBuilder();
        builder.setId(this.utcOffset);
        // Java protobuf setters throw on null, so absent values are left unset instead of being
        // passed to the builder.
        if (this.disconnectInfo != null) {
            builder.setHeader(this.disconnectInfo.toProto());
        }
        if (this.sessionId != null) {
            builder.setLabel(this.sessionId);
        }
        return builder.build();
    }

}
