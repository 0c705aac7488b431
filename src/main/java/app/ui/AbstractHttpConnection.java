/*
 * Implements the HTTP transport shared by the polling and streaming connections. Outgoing bytes
 * from send go onto a bounded send queue, which the send thread drains through sendHttp with one
 * POST per message. The first response body decodes to a session id, and onSessionId then lets the
 * subclass open its receive channel. Received frames go onto the receive queue, and the receive
 * thread delivers them to the listener. The connector is created in connectTransport and must
 * exist before any request, while cleanup and stopTransport clear the queues, close open HTTP
 * connections and wake the threads.
 */
package app.ui;

import static app.ui.LineFileReader.closeQuietly;
import static app.ui.AppUtils.readBytesExactly;
import static app.ui.HttpUtils.disconnectQuietly;
import static app.ui.HttpUtils.readBytes;
import static app.ui.LogSanitizer.sanitizeString;
import static app.ui.MessageQueues.clearQueue;
import static app.ui.MessageQueues.enqueue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import org.slf4j.Logger;

import com.obvevex.ostp.configuration.Configuration2;

public abstract class AbstractHttpConnection extends AbstractConnection
{
	/**
	 * Both queues hold at most 1000 entries; enqueue and queueReceived decide what happens when a
	 * queue is full.
	 */
	final BlockingQueue sendQueue = new ArrayBlockingQueue<>(1000);
	final BlockingQueue receiveQueue = new ArrayBlockingQueue<>(1000);
	private final Thread sendThread;
	private final Thread receiveThread;
	private volatile HttpConnector connector;
	private volatile String sessionId;
	/**
	 * Kept so that cleanup can close them: lastConnection is the message POST in flight, and
	 * activeConnection is the current poll or stream request.
	 */
	private volatile HttpURLConnection lastConnection;
	protected volatile HttpURLConnection activeConnection;


    public AbstractHttpConnection(Configuration2 configuration, SessionConfig session, TransportType type, TransportListener transportListener)
    {
        super(configuration, session, type, transportListener);
        this.sendThread = new Thread(new SendLoop(this), "send-thread-" + session.getHostName());
        this.receiveThread = new Thread(new ReceiveLoop(this), "receive-thread-" + session.getHostName());
    }

	@Override
	public final void connect()
	{
		super.connect();
		this.sendThread.start();
		this.receiveThread.start();
	}

	/**
	 * Synchronized so that the send thread and a final message sent during disconnect never post
	 * at the same time.
	 */
	final synchronized void sendHttp(final byte[] data)
	{
		try
		{
			// Recorded before sending and cleared only after success, so after a failure cleanup
			// still finds this connection and disconnects it.
			HttpURLConnection conn = this.lastConnection = createConnection();
			int responseCode;
			MessageType2 messageType = getRequestType();
			final TransportMessage message = new TransportMessage(messageType, this.sessionId, data);
			final byte[] output = this.encoder.encodeMessage(message);
			conn.setRequestProperty("Content-length", Integer.toString(output.length));

			// send the message, then wait for a response
			conn.setDoOutput(true);
			conn.setDoInput(true);

			try(OutputStream out = conn.getOutputStream())
			{
				out.write(output);
				out.flush();
			}
			responseCode = conn.getResponseCode();
			logger.info("resp: " + responseCode);

			int responseLength = conn.getContentLength();
			if (responseLength > 0)
			{
				try (InputStream in = conn.getInputStream())
				{
					// Only the first body with a positive length sets the session id,
					// Base64-decoded, and starts the subclass receive path; later bodies are read
					// and discarded.
					byte[] idData = readBytesExactly(in, responseLength);
					if (this.sessionId == null)
					{
						this.sessionId = Base64Codec.decodeToString(idData);
						onSessionId();
					}
				}
			}
			else
			{
				// A content length of zero or unknown (-1) leaves nothing to read, so the
				// connection is closed straight away.
				disconnectQuietly(conn);
			}
			this.lastConnection = null;
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	@Override
	public final void stopTransport() {
            // Clearing each queue before interrupting its thread drops pending messages, and the
            // interrupt wakes a thread blocked in take.
            clearQueue(this.sendQueue);
            this.sendThread.interrupt();

            clearQueue(this.receiveQueue);
            this.receiveThread.interrupt();
	}

	@Override
	protected final void sendFinalMessage(final byte[] finalMessage) {
		clearQueue(this.sendQueue);
		// Pending queued messages are dropped, and the final message is posted directly on the
		// calling thread instead of being queued as the base send would do.
		sendHttp(finalMessage);
	}

	private HttpURLConnection createConnection() throws IOException
	{
		// Needs the connector created by connectTransport; calling this earlier fails.
		HttpURLConnection conn = this.connector.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-type", "text/xml");
		conn.setRequestProperty("Stream2", "xx");
		return conn;
	}

	@Override
	protected final int doSend(final byte[] data) throws InterruptedException
	{
		// Only queues the bytes; the POST happens later on the send thread, so the returned 0 does
		// not reflect bytes written.
		enqueue(this.sendQueue, data);
		return 0;
	}

	protected final HttpURLConnection postRequest(final MessageType2 messageType)
	{
		try
		{
			HttpURLConnection conn = this.activeConnection = createConnection();
			if (messageType == MessageType2.STREAM)
			{
				// A read timeout of zero waits without limit, which a stream response needs
				// because it stays open.
				conn.setReadTimeout(0);
			}
			// Control requests carry the session id but no payload.
			final TransportMessage message = new TransportMessage(messageType, this.sessionId, null);
			final byte[] data = this.encoder.encodeMessage(message);
			conn.setRequestProperty("Content-length", Integer.toString(data.length));

			try(OutputStream out = conn.getOutputStream())
			{
				out.write(data);
				out.flush();
			}
			int status = conn.getResponseCode();
			if (this.debugEnabled)
			{
				this.logger.debug("resp: " + status);
			}
			// The response code has already been read, so the caller can go straight to the body.
			return conn;
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	@Override
	protected final void loadInitData() throws ConfigurationException, IOException {
		super.loadInitData();
	}

	@Override
	protected final void connectTransport() throws IOException
	{
		try
		{
			// Uses the main URI set by loadInitData together with the watchdog's configuration.
			this.connector = new HttpConnector(uri.toURL(), this.monitor.getConfig());
			HttpURLConnection conn = createConnection();
			int responseCode;

			// create a test message
			final TransportMessage message = new TransportMessage(MessageType2.TEST, null, null);
			// The test message has no session id, so it checks the server before any session
			// exists.
			final byte[] output = this.encoder.encodeMessage(message);
			conn.setRequestProperty("Content-length", Integer.toString(output.length));

			// send the message, then wait for a response
			conn.setDoOutput(true);
			conn.setDoInput(true);

			OutputStream out = null;
			try
			{
				out = conn.getOutputStream();
				out.write(output);
				out.flush();

				// The reply body is read before the response code.
				readBytes(conn);

				responseCode = conn.getResponseCode();
				logger.info("resp: " + responseCode);
			}
			catch (ConnectException c)
			{
				// Connect and SSL handshake failures are rewrapped with the target URL in the
				// message.
				String errorMsg = "Connect error: " + conn.getURL();
				logger.error(errorMsg, c);
				throw new Exception(errorMsg, c);
			}
			catch (SSLHandshakeException ssl)
			{
				String errorMsg = "SSL handshake error (maybe invalid ssl certificate): " + conn.getURL();
				logger.error(errorMsg, ssl);
				throw new Exception(errorMsg, ssl);
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw e;
			}
			finally
			{
				closeQuietly(out);
			}

			// everything must be ok to get here - dispatch a connected message
			this.listener.onStatus(TransportStatus.CONNECTED);
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	@Override
	protected final void cleanup()
	{
		// Clearing the session id means the first response after the next connection sets a new
		// one and starts the receive path again.
		this.sessionId = null;
		clearQueue(this.receiveQueue);
		clearQueue(this.sendQueue);

		disconnectHttp(this.lastConnection, this.session, this.logger);
		this.lastConnection = null;

		disconnectHttp(this.activeConnection, this.session, this.logger);
		this.activeConnection = null;
	}

	static void disconnectHttp(final HttpURLConnection conn, SessionConfig session, Logger logger)
	{
		if (conn != null)
		{
			try
			{
				// The disconnect runs on its own thread and is waited for at most one second; a
				// timeout or failure is only logged, and the helper thread may keep running.
				DisconnectTask task0 = new DisconnectTask(conn);
				FutureTask task = new FutureTask(task0, null);
				Thread t = new Thread(task, "http-disconnect-thread-" + session.getHostName());
				t.start();
				task.get(1, TimeUnit.SECONDS);
				logger.info("http connection disconnected: " + sanitizeString(session.getHostName()));
			}
			catch (Exception e)
			{
				logger.error("failed to shutdown http connection: " + sanitizeString(session.getHostName()), e);
			}
		}
	}

	protected abstract MessageType2 getRequestType();

	protected abstract void onSessionId() throws IOException;

	protected final void queueReceived(final byte[] message) throws InterruptedException {
		BlockingQueue queue = this.receiveQueue;
		// Retries every second while the queue is full, blocking the poll or stream reader until
		// the receive thread makes room; an interrupt ends the wait with InterruptedException.
		while (!queue.offer(message, 1L, TimeUnit.SECONDS))
		{
			this.logger.warn("waiting to queue message: " + Arrays.toString(message));
		}
	}
}
