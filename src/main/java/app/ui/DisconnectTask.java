/*
 * Runnable that closes one HTTP connection quietly, so that the close can run on its own thread.
 */
package app.ui;

import static app.ui.HttpUtils.disconnectQuietly;

import java.net.HttpURLConnection;

final class DisconnectTask implements Runnable
{
	private HttpURLConnection conn;

	DisconnectTask(final HttpURLConnection conn)
	{
		this.conn = conn;
	}

	@Override
	public final void run()
	{
		disconnectQuietly(this.conn);
	}
}
