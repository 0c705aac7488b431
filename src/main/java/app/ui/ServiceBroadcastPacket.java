package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;

import java.util.List;

/**
 * A message a back-end service sends to clients (SERVICE_BROADCAST): to the listed sessions, or to
 * every session of the service when none is listed.
 */
public final class ServiceBroadcastPacket implements Packet {

    private final Integer[] sessionIds;
    private final byte[] data;
    private final ChunkInfo2 chunkInfo;

    public ServiceBroadcastPacket(final Integer[] sessionIds, final byte[] data, final ChunkInfo2 chunkInfo) {
        AppUtils.requireNonNull(sessionIds);
        AppUtils.requireNonNull(data);
        this.sessionIds = sessionIds;
        this.data = data;
        this.chunkInfo = chunkInfo;
    }

    @Override
    public MessageType getType() {
        return MessageType.SERVICE_BROADCAST;
    }

    public Integer[] getSessionIds() {
        return this.sessionIds;
    }

    public byte[] getDataBytes() {
        return this.data;
    }

    public ChunkInfo2 getChunkInfo() {
        return this.chunkInfo;
    }

    public static ServiceBroadcastPacket fromProto(final IntListMessage proto) {
        final List<Integer> ids = proto.getIntsList();
        return new ServiceBroadcastPacket(ids.toArray(new Integer[ids.size()]), proto.getBytes().toByteArray(),
                proto.hasMessage() ? ChunkInfo2.fromProto(proto.getMessage()) : null);
    }

    @Override
    public Message toMessage() {
        final IntListBuilder builder = IntListMessage.newBuilder();
        for (final Integer sessionId : this.sessionIds) {
            builder.addInts(sessionId.intValue());
        }
        builder.setBytes(ByteString.copyFrom(this.data));
        if (this.chunkInfo != null) {
            builder.setMessage(this.chunkInfo.toProto());
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return "sessions: " + this.sessionIds.length + " - service broadcast [" + this.data.length + "]"
                + (this.chunkInfo == null ? "" : " - chunk: " + this.chunkInfo);
    }
}
