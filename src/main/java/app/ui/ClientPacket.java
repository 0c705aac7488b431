package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;

/**
 * Application data between a client and the gateway (CLIENT_MESSAGE): the bytes of one message, or
 * of one chunk of it when the chunk info is set.
 */
public final class ClientPacket implements Packet {

    /**
     * Kept by reference, not copied; toMessage copies it into a ByteString.
     */
    private final byte[] data;
    private final ChunkInfo2 chunkInfo;

    public ClientPacket(final byte[] data, final ChunkInfo2 chunkInfo) {
        // Data is required; a null chunk info means the message was sent in one piece.
        AppUtils.requireNonNull(data);
        this.data = data;
        this.chunkInfo = chunkInfo;
    }

    /**
     * Hands a service's broadcast on to a client; the data and its chunk info are kept as they are.
     */
    public ClientPacket(final ServiceBroadcastPacket broadcast) {
        // Shares the broadcast's byte array.
        this(broadcast.getDataBytes(), broadcast.getChunkInfo());
    }

    @Override
    public MessageType getType() {
        return MessageType.CLIENT_MESSAGE;
    }

    public byte[] getDataBytes() {
        return this.data;
    }

    public ChunkInfo2 getChunkInfo() {
        return this.chunkInfo;
    }

    public static ClientPacket fromProto(final Envelope2 proto) {
        return new ClientPacket(proto.getPayload().toByteArray(), proto.hasItem() ? ChunkInfo2.fromProto(proto.getItem()) : null);
    }

    @Override
    public Message toMessage() {
        final RecordBuilder2 builder = Envelope2.newBuilder();
        // copyFrom copies the bytes, so later changes to data do not reach the built message.
        builder.setData(ByteString.copyFrom(this.data));
        if (this.chunkInfo != null) {
            builder.setInfo(this.chunkInfo.toProto());
        }
        return builder.build();
    }

    @Override
    public String toString() {
        // Shows only the length of the data, never its contents.
        return "client message [" + this.data.length + "]" + (this.chunkInfo == null ? "" : " - chunk: " + this.chunkInfo);
    }
}
