/*
 * Rebuilds messages that arrive in pieces. Each chunk is filed in a shared concurrent map under
 * its message id. Once the stored chunk count equals the count carried by the chunk just received,
 * the pieces are sorted by index and copied into one array. Packets without chunk info pass
 * straight through. A timer task drops partial messages older than two minutes.
 */
package app.ui;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reassembles messages that were sent in two or more chunks.
 */
public final class ChunkAssembler {

	static final Logger log = LoggerFactory.getLogger(ChunkAssembler.class);

	/**
	 * Maps each message id to the ChunkedMessage collecting its chunks. It is concurrent because
	 * the timer thread scans and removes entries while callers add them.
	 */
	final Map pendingChunks = new ConcurrentHashMap();

	/**
	 * One daemon timer is shared by every instance, so it never keeps the JVM alive; each
	 * constructor adds another task to it.
	 */
	private static final Timer cleanupTimer = new Timer("valdilator-chunk-cleaner", true);


	public ChunkAssembler() {
		CleanupTask ctask = new CleanupTask(this);
		long every = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);
		// The first purge runs one minute after construction, then every 60000 ms.
		cleanupTimer.schedule(ctask, every, every);
	}


	/**
	 * Append the data contained in a client packet. The given connection id is 
	 * ignored; the chunks are stored under connection id -1.
	 */

	public final byte[] reassembleMessage(final int connectionId, final ClientPacket chunk) {
		return appendChunk(-1, chunk.getDataBytes(), chunk.getChunkInfo());
	}

	
	public final byte[] reassembleChunk(final int connectionId, final ServiceMessagePacket chunk) {
		return appendChunk(connectionId, chunk.getDataBytes(), chunk.getChunkInfo());
	}

	
	/**
	 * Returns the whole message when this chunk completes it, otherwise null; a payload without
	 * chunk info is returned unchanged.
	 */
	private byte[] appendChunk(final int connectionId, byte[] payload, final ChunkInfo2 chunkInfo) {
	    if (chunkInfo == null) {
	        return payload;
	    }

		String messageId = chunkInfo.getMessageId();
		
		ChunkedMessage message = (ChunkedMessage) this.pendingChunks.get(messageId);
		
		if (message == null) {
			message = new ChunkedMessage(connectionId, payload, chunkInfo);
			this.pendingChunks.put(messageId, message);
		} else {
			// Chunks for a known message id are only added when they come from the connection that
			// started it; on a mismatch the chunk is logged and dropped.
			if (connectionId == message.getConnectionId()) {
				message.addChunk(payload, chunkInfo);
			} else {
				log.error("received chunk [" + messageId + "] with wrong connection id: " + connectionId
						+ " / " + message.getConnectionId());
			}
		}

		// Example: with a chunk count of 3, the first two calls return null, and the third removes
		// the entry, sorts the chunks and concatenates them.
		if (message.getChunkCount() == chunkInfo.getChunkCount()) {
			this.pendingChunks.remove(chunkInfo.getMessageId());
			message.sortChunks();

			// Total size is the sum of the stored chunk lengths, so each copy lands right after
			// the previous one.
			byte[] buf = new byte[message.getTotalSize()];
			int pos = 0;
			for (Chunk c : (List<Chunk>) message.getChunks()) {
				byte[] data = c.getData();
				System.arraycopy(data, 0, buf, pos, data.length);
				pos += data.length;
			}
			return buf;
		} else {
			return null;
		}
	}


	/**
	 * Purge chunked messages that were created more than two minutes ago.
	 */
	static void cleanupExpired(ChunkAssembler assembler) {
		if (Values.isNotEmpty(assembler.pendingChunks)) {
			ChunkedMessage[] messages = (ChunkedMessage[]) assembler.pendingChunks.values().toArray(new ChunkedMessage[0]);
			long ttlMs = TimeUnit.MILLISECONDS.convert(2, TimeUnit.MINUTES);
			long now = System.currentTimeMillis();

			ChunkedMessage[] array = messages;
			int count = messages.length;
			for (int i = 0; i < count; ++i) {
				ChunkedMessage message = array[i];
				long creationTime = message.getCreationTime();
				boolean tooOld = (creationTime + ttlMs) < now;

				if (tooOld) {
					String messageId = message.getMessageId();
					log.info("cleanup expired messageId: " + messageId);
					ChunkedMessage tmp = (ChunkedMessage) assembler.pendingChunks.remove(messageId);
					// A different or null result means the entry was already removed, for example
					// because the message completed between the snapshot and this call.
					if (tmp != message) {
						log.error("cleanup expired messageId [COULD NOT FIND IN MAP]: " + messageId);
					}
				}
			}
		}
	}
}
