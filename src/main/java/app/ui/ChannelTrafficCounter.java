package app.ui;

import io.netty.channel.ChannelDuplexHandler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Netty duplex handler that keeps running totals of bytes read and written; the counters are
 * atomic so any thread may read them.
 */
public final class ChannelTrafficCounter extends ChannelDuplexHandler {
	private AtomicLong readBytes;
	private AtomicLong writeBytes;

	public ChannelTrafficCounter() {
		this.readBytes = new AtomicLong();
		this.writeBytes = new AtomicLong();
		new AtomicLong();
		new AtomicLong();
	}

	/**
	 * Returns the number of bytes read.
	 * 
	 * @return The number of bytes read.
	 */
	public final long getReadBytes() {
		return this.readBytes.get();
	}

	/**
	 * Returns the number of bytes written.
	 * 
	 * @return The number of bytes written.
	 */
	public final long getWriteBytes() {
		return this.writeBytes.get();
	}
}
