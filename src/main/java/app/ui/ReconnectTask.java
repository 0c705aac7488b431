/*
 * Waits one second, then reconnects the session's transport; any exception, including an
 * interrupted sleep, is only logged.
 */
package app.ui;

final class ReconnectTask implements Runnable
{
	private ClientSession session;

	ReconnectTask(final ClientSession session)
	{
		this.session = session;
	}

	@Override
	public final void run()
	{
		try
		{
			Thread.sleep(1000);
			session.transport.connect();
		}
		catch(Exception e)
		{
			ClientSession.log.error(e.getMessage(), e);
		}
	}
}
