/*
 * Common write, liveness and close contract shared by the channel, buffering and polling
 * transports.
 */
package app.ui;

public abstract interface Outbound {

	public abstract void write(Object message);

	public abstract boolean isActive();
	
	public abstract void close();
	
	public abstract void writeAndClose(Object message);

}
