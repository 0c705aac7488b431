/*
 * Bundles a SessionHandshakeClient with a session number, a token string and a ConnectionInfo, all
 * required to be non-null. It encodes as a TransportInfo message that nests the client handshake's
 * SessionInfo as its header and the ConnectionInfo proto as its options.
 */
package app.ui;

import com.google.protobuf.Message;

public final class SessionHandshakeConfirm implements Packet {

    private final SessionHandshakeClient clientHandshake;
    private final Integer sessionNo;
    private final String token;

    /**
     * Has no getter; code outside this class sees it only through equals, hashCode, toString and
     * the encoded message.
     */
    private final ConnectionInfo authInfo;

    public SessionHandshakeConfirm(final SessionHandshakeClient clientHandshake, final Integer sessionNo,
            final String token, final ConnectionInfo authInfo) {
        AppUtils.requireNonNull(clientHandshake);
        AppUtils.requireNonNull(sessionNo);
        AppUtils.requireNonNull((Object) token);
        AppUtils.requireNonNull(authInfo);
        this.clientHandshake = clientHandshake;
        this.sessionNo = sessionNo;
        this.token = token;
        this.authInfo = authInfo;
    }

    @Override
    public MessageType getType() {
        return MessageType.SESSION_HANDSHAKE_CLIENT2;
    }

    public SessionHandshakeClient getClientHandshake() {
        return this.clientHandshake;
    }

    public Integer getSessionNo() {
        return this.sessionNo;
    }

    public String getToken() {
        return this.token;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // All four fields feed the hash and are compared in equals, with no null guards needed
        // after the constructor's checks.
        result = prime * result + this.authInfo.hashCode();
        result = prime * result + this.clientHandshake.hashCode();
        result = prime * result + this.token.hashCode();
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
        final SessionHandshakeConfirm other = (SessionHandshakeConfirm) obj;
        return this.sessionNo.equals(other.sessionNo) && this.token.equals(other.token)
                && this.authInfo.equals(other.authInfo) && this.clientHandshake.equals(other.clientHandshake);
    }

    @Override
    public String toString() {
        // The token is included as is, so this string contains its full value.
        return this.clientHandshake + ", " + this.sessionNo + ", " + this.token + ", " + this.authInfo;
    }

    @Override
    public Message toMessage() {
        // The session number is written to the port field and the token to the host field; any
        // reader of the TransportInfo must take them from those fields.
        final ConfigBuilder2 builder = TransportInfo.newBuilder();
        builder.setHeader(this.clientHandshake.toProto());
        builder.setPort(this.sessionNo.intValue());
        builder.setHost(this.token);
        builder.setOptions(this.authInfo.toProto());
        return builder.build();
    }

}
