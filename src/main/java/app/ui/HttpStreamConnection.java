/*
 * Streaming variant of the HTTP transport. It accepts only HTTP_STREAMING_SECURE, tags message
 * posts as REQUEST_STREAM, and once the session id arrives it opens one long-lived STREAM request
 * whose body a dedicated thread reads frame by frame.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import com.obvevex.ostp.configuration.Configuration2;

public final class HttpStreamConnection extends AbstractHttpConnection
{
    public HttpStreamConnection(Configuration2 configuration, SessionConfig session, TransportType type, TransportListener transportListener)
    {
        super(configuration, session, type, transportListener);
    }

    @Override
    protected final MessageType2 getRequestType() {
        return MessageType2.REQUEST_STREAM;
    }

	@Override
	public final TransportType[] getSupportedTypes()
	{
		return new TransportType[] { TransportType.HTTP_STREAMING_SECURE };
	}

	@Override
	protected final void onSessionId() throws IOException
	{
		// we're in streaming mode
		final HttpURLConnection conn = postRequest(MessageType2.STREAM);
		// The STREAM request has no read timeout, and its buffered body is handed to StreamLoop,
		// which reads it from here on. Because onSessionId runs inside the synchronized sendHttp,
		// this request is open before the send thread posts again.
		final InputStream in = new BufferedInputStream(conn.getInputStream());
		final Thread t = new Thread(new StreamLoop(this, in), "stream-thread-" + this.session.getHostName());
		t.start();
	}
}
