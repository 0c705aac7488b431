package app.ui;

import java.util.concurrent.BlockingQueue;

final class SendLoop implements Runnable
{
	private AbstractHttpConnection owner;

	SendLoop(final AbstractHttpConnection req)
	{
		this.owner = req;
	}

	/* (non-Javadoc)
	 * @see Runnable#run()
	 */
	@Override
	public final void run()
	{
		final BlockingQueue sendQueue = this.owner.sendQueue;

		// The flag is checked only between messages; stopTransport interrupts take so the loop can
		// exit.
		while (this.owner.monitor.isRunning())
		{
			try
			{
				// blocks until a message arrives or the thread is interrupted
				byte[] data = (byte[])sendQueue.take();
				this.owner.sendHttp(data);
			}
			catch (Exception e)
			{
				// Errors go to the watchdog, and the loop keeps running while the monitor does.
				this.owner.monitor.onError(e);
			}
		}
	}
}
