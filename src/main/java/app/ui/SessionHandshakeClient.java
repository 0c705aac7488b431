/*
 * Holds a client handshake: the client's session configuration, the secure transport it requests
 * and a protocol version object, all required to be non-null. toProto maps the TransportType onto
 * the SecureTransportType of the same name and nests the configuration and version protos in a
 * SessionInfo. fromProto reverses the transport mapping and rebuilds the other two parts from
 * their nested messages. SessionHandshakeConfirm embeds this object and calls toProto when it
 * encodes itself.
 */
package app.ui;

import com.google.protobuf.Message;

/**
 * Initial message passed to the server to indicate how communication should
 * proceed.
 */
public final class SessionHandshakeClient implements Packet {

    private final SessionConfig clientInfo;
    private final TransportType transport;
    /**
     * Handshakes built locally always take SerializerProvider.registry; only fromProto supplies a
     * value read from a message.
     */
    private final ProtocolVersion encoding;

    public SessionHandshakeClient(final SessionConfig clientInfo, final TransportType transport) {
        this(clientInfo, transport, SerializerProvider.registry);
    }

    /**
     * Called directly by fromProto so that the version read from the message is kept instead of
     * the local default.
     */
    private SessionHandshakeClient(final SessionConfig clientInfo, final TransportType transport, final ProtocolVersion encoding) {
        AppUtils.requireNonNull(clientInfo);
        AppUtils.requireNonNull(transport);
        AppUtils.requireNonNull(encoding);
        this.clientInfo = clientInfo;
        this.transport = transport;
        this.encoding = encoding;
    }

    @Override
    public MessageType getType() {
        return MessageType.SESSION_HANDSHAKE_CLIENT;
    }

    public SessionInfo toProto() {
        final SecureTransportType type;
        // A TransportType constant without a case here falls to the default and throws
        // IllegalArgumentException, so adding a transport needs matching cases here and in
        // fromProto.
        switch (this.transport) {
            case HTTP_POLL_SECURE:
                type = SecureTransportType.HTTP_POLL_SECURE;
                break;
            case HTTP_STREAMING_SECURE:
                type = SecureTransportType.HTTP_STREAMING_SECURE;
                break;
            case HTTP_STREAMING2_SECURE:
                type = SecureTransportType.HTTP_STREAMING2_SECURE;
                break;
            case SOCKET_SECURE:
                type = SecureTransportType.SOCKET_SECURE;
                break;
            case WEBSOCKET_SECURE:
                type = SecureTransportType.WEBSOCKET_SECURE;
                break;
            case WEBSOCKET2_SECURE:
                type = SecureTransportType.WEBSOCKET2_SECURE;
                break;
            default:
                throw new IllegalArgumentException("unknown type: " + this.transport);
        }

        final ConfigBuilder builder = SessionInfo.newBuilder();
        builder.setEndpoint(this.clientInfo.buildMessage());
        builder.setMode(type);
        builder.setAuth(this.encoding.buildProto());
        return builder.build();
    }

    public static SessionHandshakeClient fromProto(SessionInfo proto) {
        final TransportType transport;
        // Mirrors the switch in toProto; an unrecognized mode in the incoming message throws
        // instead of building a partial handshake.
        switch (proto.getMode()) {
            case HTTP_POLL_SECURE:
                transport = TransportType.HTTP_POLL_SECURE;
                break;
            case HTTP_STREAMING_SECURE:
                transport = TransportType.HTTP_STREAMING_SECURE;
                break;
            case HTTP_STREAMING2_SECURE:
                transport = TransportType.HTTP_STREAMING2_SECURE;
                break;
            case SOCKET_SECURE:
                transport = TransportType.SOCKET_SECURE;
                break;
            case WEBSOCKET_SECURE:
                transport = TransportType.WEBSOCKET_SECURE;
                break;
            case WEBSOCKET2_SECURE:
                transport = TransportType.WEBSOCKET2_SECURE;
                break;
            default:
                throw new IllegalArgumentException("unknown type: " + proto.getMode());
        }

        // SessionConfig.fromMessage and ProtocolVersion.fromProto do the nested decoding, and the
        // private constructor's null checks then apply to what they return.
        return new SessionHandshakeClient(
                SessionConfig.fromMessage(proto.getEndpoint()), transport, ProtocolVersion.fromProto(proto.getTrailer()));
    }

    public SessionConfig getClientInfo() {
        return this.clientInfo;
    }

    public TransportType getTransport() {
        return this.transport;
    }

    public ProtocolVersion getEncoding() {
        return this.encoding;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // No null guards are needed because the constructor rejects null for all three fields.
        result = prime * result + (this.clientInfo.hashCode());
        result = prime * result + (this.transport.hashCode());
        result = prime * result + (this.encoding.hashCode());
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
        final SessionHandshakeClient other = (SessionHandshakeClient) obj;
        // transport is an enum, so a reference comparison is enough; the other two fields use
        // their own equals.
        return this.transport == other.transport && this.clientInfo.equals(other.clientInfo)
                && this.encoding.equals(other.encoding);
    }

    @Override
    public String toString() {
        // Shows only the version's identity rather than its full toString.
        return this.clientInfo.toString() + ", " + this.transport + ", " + this.encoding.getIdentity();
    }

    @Override
    public Message toMessage() {
        return toProto();
    }

}
