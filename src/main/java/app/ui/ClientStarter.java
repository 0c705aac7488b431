/*
 * Runnable that calls stop on one given client and logs any exception through the panel's logger
 * instead of rethrowing it.
 */
package app.ui;

final class ClientStarter implements Runnable
{
	private TestClient client;

	ClientStarter( SendTestPanel p, TestClient q )
	{
		client = q;
	}

	@Override
	public final void run()
	{
		try
		{
			client.stop();
		}
		catch( Exception ex )
		{
			SendTestPanel.logger.error( ex.getMessage(), ex );
		}
	}
}
