package app.ui;

/**
 * A ChunkedSender that sends client packets and limits the page size 
 * to at most 39321 bytes.
 */
public abstract class PagedChunkedSender extends ChunkedSender {

    @Override
	protected final int computePageSize() {
		// Caps the page size; with default limits 70000 is lowered to 39321.
		return Math.min(super.computePageSize(), 39321);
	}

	@Override
	protected final Packet createPacket(Integer[] sessionIds, byte[] data, ChunkInfo2 chunkInfo) {
		return new ClientPacket(data, chunkInfo);
	}
}
