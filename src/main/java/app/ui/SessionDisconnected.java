/*
 * Packet reporting that the session with a given number has been disconnected, optionally with a
 * DisconnectInfo giving the cause. It encodes as a StreamMessage whose info field is set only when
 * that DisconnectInfo is present.
 */
package app.ui;

import com.google.protobuf.Message;

public final class SessionDisconnected implements Packet {

    private final Integer sessionNo;
    private final DisconnectInfo disconnectInfo;

    public SessionDisconnected(final Integer sessionNo, final DisconnectInfo disconnectInfo) {
        AppUtils.requireNonNull(sessionNo);
        this.sessionNo = sessionNo;
        // disconnectInfo may be null; only sessionNo is checked.
        this.disconnectInfo = disconnectInfo;
    }

    @Override
    public MessageType getType() {
        return MessageType.SESSION_DISCONNECTED;
    }

    public Integer getSessionNo() {
        return this.sessionNo;
    }

    public DisconnectInfo getDisconnectInfo() {
        return this.disconnectInfo;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Equality and hash consider only the session number, so two notices for the same session
        // match even when their disconnect details differ.
        result = prime * result + this.sessionNo.hashCode();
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
        final SessionDisconnected other = (SessionDisconnected) obj;
        return this.sessionNo.equals(other.sessionNo);
    }

    @Override
    public String toString() {
        // A missing DisconnectInfo prints as the word null.
        return "sessionNo: " + this.sessionNo.toString() + " - disconnectInfo: " + this.disconnectInfo;
    }

    @Override
    public Message toMessage() {
        final SessionMessageBuilder builder = StreamMessage.newBuilder();
        // Safe to unbox because the constructor guarantees a non-null number.
        builder.setSessionId(this.sessionNo.intValue());
        if (this.disconnectInfo != null) {
            builder.setInfo(this.disconnectInfo.toProto());
        }
        return builder.build();
    }

}
