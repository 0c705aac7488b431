package app.ui;

import java.io.IOException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Splits outgoing byte arrays into pages no larger than a computed page size and hands each page,
 * wrapped by a subclass, to the subclass's transmit. Messages that fit in one page go out with no
 * chunk info. Larger ones share a random message id, and each page carries its index and the page
 * count, which the receiving side uses to rebuild them.
 */
public abstract class ChunkedSender {

	private static Logger log = LoggerFactory.getLogger(ChunkedSender.class);
	
	static {
		int maxReadSize = MessageFrameCodec.getInstance().getMaxReadSize();
		int maxWriteSize = MessageFrameCodec.getInstance().getMaxWriteSize();
	}
	
	private int pageSize;

	protected ChunkedSender() {
		// computePageSize is called from this constructor, so an override runs before the
		// subclass's own fields are set and must not rely on them.
		pageSize = computePageSize();
	}

	/**
	 * Compute the page size, based on the maximum size of pages that can be received or sent.
	 */
	protected int computePageSize() {
		int maxReadSize = MessageFrameCodec.getInstance().getMaxReadSize();
		int maxWriteSize = MessageFrameCodec.getInstance().getMaxWriteSize();
		// Example: with read and write limits of 100000, the page size is 70000; the cast drops
		// any fraction.
		return (int)(Math.min(maxReadSize, maxWriteSize) * 0.7);
	}

	
	protected abstract Packet createPacket(Integer[] sessionIds, byte[] data, ChunkInfo2 chunkInfo);
	
	protected abstract void transmit(Packet packet) throws IOException, InterruptedException;

	
	public final void send(Integer[] sessionIds, byte[] bytes)
			throws IOException, InterruptedException {
		int size = bytes.length;

		// Payloads at or below the page size are sent whole with null chunk info, which the
		// assembler returns as is.
		if (size <= pageSize) {
			transmit(createPacket(sessionIds, bytes, null));
			return;
		}

		final String messageId = UUID.randomUUID().toString();
		Paginator p = new Paginator(size, pageSize);
		while (p.nextPage()) {
		    String name = p.describe();
			byte[] pageData = p.pageBytes(bytes);
			log.info(name + " - sending page [" + pageData.length + "]: " + pageData.length);
			long begin = System.currentTimeMillis();
			transmit(createPacket(sessionIds, pageData, new ChunkInfo2(messageId, p.getPageIndex(), p.getPageCount())));
			long end = System.currentTimeMillis();
			log.info(name + " -  finished sending page (" + (end-begin) + " ms): " + pageData.length);
		}
	}
}
