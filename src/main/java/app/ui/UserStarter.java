/*
 * Creates one test client, adds it to the panel's shared list and connects it, logging any
 * failure.
 */
package app.ui;

import java.util.List;

final class UserStarter implements Runnable
{
	private SendTestPanel owner;
	private List users;
	private int index;
	private int digits;
	private String label;
	private String groupName;

	UserStarter( SendTestPanel p, List users, int num, int digits, String label, String groupName )
	{
		owner = p;
		this.users = users;
		this.index = num;
		this.digits = digits;
		this.label = label;
		this.groupName = groupName;
	}

	@Override
	public final void run()
	{
		try
		{
			// Transport types are assigned round-robin, so with 3 types in the list, index 4 gets
			// the type at position 1.
			TransportType clientType = (TransportType) users.get( index % users.size() );
			// The index is zero-padded to the given digit count, for example 7 with 3 digits gives
			// user-007; label is passed as the password.
			TestClient c = new TestClient( "user-" + Strings.padLeft( String.valueOf( index ), digits, '0' ), label, groupName, clientType, owner.observer );
			// The client joins the list before connect, so sender rounds include it at once; its
			// send drops messages until the state is LOGICAL_CONNECTED.
			owner.messages.add( c );
			c.connect();
		}
		catch( Exception ex )
		{
			SendTestPanel.logger.error( ex.getMessage(), ex );
		}
	}
}
