/*
 * Packet naming, by a non-null string id, a session that is disconnecting; it encodes as a Label2
 * message that holds only that id.
 */
package app.ui;

import com.google.protobuf.Message;

public final class SessionDisconnect implements Packet {

    private final String sessionId;

    public SessionDisconnect(final String sessionId) {
        AppUtils.requireNonNull((Object) sessionId);
        this.sessionId = sessionId;
    }

    @Override
    public MessageType getType() {
        return MessageType.SESSION_DISCONNECT;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Needs no null guard here or in equals because the constructor rejects a null id;
        // identity rests on the id alone.
        result = prime * result + this.sessionId.hashCode();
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
        final SessionDisconnect other = (SessionDisconnect) obj;
        return this.sessionId.equals(other.sessionId);
    }

    @Override
    public String toString() {
        // Returns the bare id with no label, so logs show only the session string.
        return this.sessionId;
    }

    @Override
    public Message toMessage() {
        final SessionIdBuilder builder = Label2.newBuilder();
        builder.setSessionId(this.sessionId);
        return builder.build();
    }

}
