/*
 * Status event carrying one ConnectionState, fixed at construction and printed as state=VALUE.
 */
package app.ui;

public final class ConnectionStateEvent extends StatusEvent
{
	private final ConnectionState state;

	public ConnectionStateEvent( ConnectionState state )
	{
		this.state = state;
	}

	public final ConnectionState getState()
	{
		return state;
	}

	@Override
	public final String toString()
	{
		return "state=" + state;
	}
}
