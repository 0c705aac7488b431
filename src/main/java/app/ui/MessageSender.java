/*
 * Sender thread that repeatedly sends a freshly timestamped copy of one random payload to every
 * client in the panel's list, sleeping for the spinner's millisecond value between rounds.
 */
package app.ui;

final class MessageSender extends Thread
{
	private SendTestPanel owner;

	MessageSender( SendTestPanel p, String s )
	{
		super( s );
		owner = p;
	}

	@Override
	public final void run()
	{
		long time = owner.startTime;
		try
		{
			int msgSize = (Integer) owner.sendSizeSpinner.getValue();
			// The payload size is read once, so later spinner changes affect only senders started
			// afterwards.
			byte[] buffer = TestClient.randomBytes( msgSize );
			// The loop keeps running only while the panel's startTime equals the value captured at
			// start; changing startTime ends this thread after its current round or sleep.
			while( time == owner.startTime )
			{
				// Each round works on an array copy of the list, so clients added mid-round are
				// picked up in the next round.
				TestClient[] duplicate = (TestClient[]) owner.messages.toArray( new TestClient[ 0 ] );
				for( TestClient message : duplicate )
					message.send( TestClient.stampTimestamp( buffer ) );

				long interval = (Integer) owner.sendMsSpinner.getValue();
				if( interval > 0 )
					Thread.sleep( interval );
			}
		}
		catch( Exception ex )
		{
			SendTestPanel.logger.error( ex.getMessage(), ex );
		}
		SendTestPanel.logger.info( "sender shutdown: " + getName() );
	}
}
