package app.ui;

/**
 * One received chunk of a message together with its chunk info.
 */
public final class Chunk {
	private final byte[] data;

	private final ChunkInfo2 info;

	/**
	 * Keeps the given array reference as is; the payload is not copied here.
	 */
	Chunk(final byte[] data, final ChunkInfo2 info) {
		this.data = data;
		this.info = info;
	}


	public final byte[] getData() {
		return this.data;
	}


	public final ChunkInfo2 getInfo() {
		return this.info;
	}
}
