/*
 * Status event carrying one ConnectionState3, fixed at construction and printed as
 * sessionStatus=VALUE.
 */
package app.ui;

public final class SessionStatusEvent extends StatusEvent
{
	private final ConnectionState3 sessionStatus;

	public SessionStatusEvent( ConnectionState3 sessionStatus )
	{
		this.sessionStatus = sessionStatus;
	}

	public final ConnectionState3 getSessionStatus()
	{
		return sessionStatus;
	}

	@Override
	public final String toString()
	{
		return "sessionStatus=" + sessionStatus;
	}
}
