package app.ui;

/**
 * Position of one chunk in a message sent in several chunks: the message id shared by all its
 * chunks, the chunk's index (from 0) and the number of chunks.
 */
public final class ChunkInfo2 {

    private final String messageId;
    private final int chunkIndex;
    private final int chunkCount;

    public ChunkInfo2(final String messageId, final int chunkIndex, final int chunkCount) {
        // The message id must be non-blank.
        AppUtils.requireVisibleText(messageId);
        // The index must lie in [0, chunkCount), so chunkCount is at least 1.
        AppUtils.requireTrue(chunkIndex >= 0 && chunkIndex < chunkCount);
        this.messageId = messageId;
        this.chunkIndex = chunkIndex;
        this.chunkCount = chunkCount;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public int getChunkIndex() {
        return this.chunkIndex;
    }

    public int getChunkCount() {
        return this.chunkCount;
    }

    /**
     * Null stands for a message sent in one piece, both ways.
     */
    public static ChunkInfo2 fromProto(final ChunkInfo proto) {
        // A null proto gives null, meaning an unchunked message.
        return proto == null ? null : new ChunkInfo2(proto.getMessageId(), proto.getChunkIndex(), proto.getChunkCount());
    }

    public ChunkInfo toProto() {
        final ItemBuilder builder = ChunkInfo.newBuilder();
        builder.setText(this.messageId);
        builder.setCount(this.chunkIndex);
        builder.setLimit(this.chunkCount);
        return builder.build();
    }

    @Override
    public String toString() {
        // The index is shown from 1; index 0 of 3 prints "id [1/3]".
        return this.messageId + " [" + (this.chunkIndex + 1) + "/" + this.chunkCount + "]";
    }
}
