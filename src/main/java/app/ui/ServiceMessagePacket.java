package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;

/**
 * A client's message forwarded between the gateway and a back-end service (SERVICE_MESSAGE),
 * addressed by the number of the client's session.
 */
public final class ServiceMessagePacket implements Packet {

    private final Integer sessionId;
    private final byte[] data;
    private final ChunkInfo2 chunkInfo;

    private ServiceMessagePacket(final Integer sessionId, final byte[] data, final ChunkInfo2 chunkInfo) {
        AppUtils.requireNonNull(sessionId);
        AppUtils.requireNonNull(data);
        this.sessionId = sessionId;
        this.data = data;
        this.chunkInfo = chunkInfo;
    }

    /**
     * Wraps a message a client sent on the given session; a chunk stays a chunk.
     */
    public ServiceMessagePacket(final Integer sessionNo, final ClientPacket message) {
        this(sessionNo, message.getDataBytes(), message.getChunkInfo());
    }

    @Override
    public MessageType getType() {
        return MessageType.SERVICE_MESSAGE;
    }

    public Integer getSessionId() {
        return this.sessionId;
    }

    public byte[] getDataBytes() {
        return this.data;
    }

    public ChunkInfo2 getChunkInfo() {
        return this.chunkInfo;
    }

    public static ServiceMessagePacket fromProto(final Record2 proto) {
        return new ServiceMessagePacket(proto.getNumber(), proto.getData().toByteArray(),
                proto.hasDetail() ? ChunkInfo2.fromProto(proto.getDetail()) : null);
    }

    @Override
    public Message toMessage() {
        final RecordBuilder3 builder = Record2.newBuilder();
        builder.setNumber(this.sessionId.intValue());
        builder.setData(ByteString.copyFrom(this.data));
        if (this.chunkInfo != null) {
            builder.setDetail(this.chunkInfo.toProto());
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return "session: " + this.sessionId + " - service message [" + this.data.length + "]"
                + (this.chunkInfo == null ? "" : " - chunk: " + this.chunkInfo);
    }
}
