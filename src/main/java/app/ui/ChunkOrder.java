/*
 * Orders Chunk objects by comparing their chunk indexes with AppUtils.compareInts; ChunkedMessage
 * sorts its chunks with it before they are joined.
 */
package app.ui;

import java.util.Comparator;

final class ChunkOrder implements Comparator {

	@Override
	public final int compare(final Object lhs, final Object rhs) {
		Chunk c1 = (Chunk) lhs;
		Chunk c2 = (Chunk) rhs;

		ChunkInfo2 cr1 = c1.getInfo();
		ChunkInfo2 cr2 = c2.getInfo();

		int chunkIndex1 = cr1.getChunkIndex();
		int chunkIndex2 = cr2.getChunkIndex();

		return AppUtils.compareInts(chunkIndex1, chunkIndex2);
	}
}
