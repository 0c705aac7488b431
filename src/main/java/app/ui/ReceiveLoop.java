package app.ui;

import java.util.concurrent.BlockingQueue;

final class ReceiveLoop implements Runnable
{
	private AbstractHttpConnection owner;

	ReceiveLoop(final AbstractHttpConnection req)
	{
		this.owner = req;
	}

	/* (non-Javadoc)
	 * @see Runnable#run()
	 */
	@Override
	public final void run()
	{
		final BlockingQueue receiveQueue = this.owner.receiveQueue;

		while (this.owner.monitor.isRunning())
		{
			try
			{
				// blocks until a message arrives or the thread is interrupted
				byte[] data = (byte[])receiveQueue.take();

				this.owner.listener.onMessage(data);
			}
			catch (Exception e)
			{
				// Errors from the user's listener are only logged, so one bad message does not
				// stop delivery.
				this.owner.logger.error(e.getMessage(), e);
			}
		}
	}
}
