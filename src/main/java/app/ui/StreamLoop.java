/*
 * Reads frames from the single stream response while the watchdog is running and queues each one
 * for the receive thread; a read error or an interrupt ends the loop and is passed to the
 * watchdog's onError.
 */
package app.ui;

import java.io.InputStream;

final class StreamLoop implements Runnable
{
	private InputStream stream;
	private HttpStreamConnection owner;

	StreamLoop(final HttpStreamConnection req, final InputStream in)
	{
		this.owner = req;
		this.stream = in;
	}

	/* (non-Javadoc)
	 * @see Runnable#run()
	 */
	@Override
	public final void run()
	{
		try
		{
			while (this.owner.monitor.isRunning())
			{
				byte[] message = this.owner.encoder.readFrame(this.stream);
				this.owner.queueReceived(message);
			}
		}
		catch (Exception e)
		{
			this.owner.monitor.onError(e);
		}
	}
}
