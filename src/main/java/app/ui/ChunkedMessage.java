package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects the chunks of one message id as they arrive and tracks their combined byte length.
 */
public final class ChunkedMessage {

	private static final Comparator chunkOrder = new ChunkOrder();

	private final int connectionId;

	private final String messageId;

	private final List chunks;

	/**
	 * Wall-clock time of the first chunk; the assembler expires incomplete messages from it.
	 */
	private final long creationTime;

	/**
	 * Sum of the data lengths of all added chunks; sizes the reassembly buffer.
	 */
	private int totalSize;


	public ChunkedMessage(final int connectionId, final byte[] chunk, final ChunkInfo2 chunkInfo) {
		AppUtils.requireNonNull(chunk);
		AppUtils.requireNonNull(chunkInfo);

		this.connectionId = connectionId;
		this.creationTime = System.currentTimeMillis();
		// Presized to the announced chunk count.
		this.chunks = new ArrayList(chunkInfo.getChunkCount());
		this.messageId = chunkInfo.getMessageId();
		// The first chunk goes through addChunk, so the count starts at one.
		this.addChunk(chunk, chunkInfo);
	}


	public final int getConnectionId() {
		return this.connectionId;
	}


	public final String getMessageId() {
		return this.messageId;
	}


	public final long getCreationTime() {
		return this.creationTime;
	}


	public final int getTotalSize() {
		return this.totalSize;
	}


	/**
	 * Add a Chunk to a list of existing chunks.
	 */
	public final void addChunk(final byte[] data, final ChunkInfo2 chunkInfo) {
		this.chunks.add(new Chunk(data, chunkInfo));
		this.totalSize += data.length;
	}


	/**
	 * The number of chunks received so far.
	 */
	public final int getChunkCount() {
		return this.chunks.size();
	}


	/**
	 * Delivers the chunks received so far.
	 */
	public final List getChunks() {
		// Returns the live list, not a copy.
		return this.chunks;
	}


	/**
	 * Orders the list of chunks (e.g. as we received them from the wire) by increasing chunk index.
	 */
	public final void sortChunks() {
		Collections.sort(this.chunks, chunkOrder);
	}
}
