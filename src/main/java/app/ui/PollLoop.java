/*
 * Keeps posting POLL requests while the watchdog is running, reads the frames in each response and
 * queues them for the receive thread. Any failure ends the loop and is passed to the watchdog's
 * onError.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class PollLoop implements Runnable
{
	private HttpPollConnection owner;

	PollLoop(final HttpPollConnection req)
	{
		this.owner = req;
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
				final HttpPollConnection poll = this.owner;
				final HttpURLConnection conn = poll.postRequest(MessageType2.POLL);

				// create an input stream for the response
				try (final InputStream in = new BufferedInputStream(conn.getInputStream()))
				{
					// Each frame's length is subtracted from the content length, which must end at
					// exactly zero. With 30 bytes, frames of 10 and 20 end at 0, while frames of
					// 10 and 25 end at -5 and raise an error; a length of 0 reads nothing, and an
					// unknown length (-1) fails the same check.
					int messagesRemaining = conn.getContentLength();
					while (messagesRemaining > 0)
					{
						// read the next message and queue it for the receive thread
						byte[] message = this.owner.encoder.readFrame(in);
						this.owner.queueReceived(message);
						messagesRemaining -= message.length;
					}
					if (messagesRemaining != 0)
					{
						throw new Exception("invalid message content received: " + messagesRemaining);
					}
				}
				// Clears the reference so that cleanup does not disconnect a finished poll.
				this.owner.activeConnection = null;
			}
		}
		catch (Exception e)
		{
			this.owner.monitor.onError(e);
		}
	}
}
