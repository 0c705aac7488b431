/*
 * Polling variant of the HTTP transport. It accepts only HTTP_POLL_SECURE, tags message posts as
 * REQUEST_POLL, and once the first session id arrives it starts a thread that keeps posting POLL
 * requests.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

public final class HttpPollConnection extends AbstractHttpConnection
{
    public HttpPollConnection(Configuration2 configuration, SessionConfig session, TransportType type, TransportListener transportListener)
    {
        super(configuration, session, type, transportListener);
    }

	@Override
	protected final MessageType2 getRequestType()
	{
		return MessageType2.REQUEST_POLL;
	}

	@Override
	public final TransportType[] getSupportedTypes()
	{
		return new TransportType[] { TransportType.HTTP_POLL_SECURE };
	}

	@Override
	protected final void onSessionId()
	{
		// we're in poll mode
		final Thread t = new Thread(new PollLoop(this), "poll-thread-" + this.session.getHostName());
		// onSessionId runs inside sendHttp on the send thread; the poll loop stops once the
		// watchdog is no longer running.
		t.start();
	}
}
