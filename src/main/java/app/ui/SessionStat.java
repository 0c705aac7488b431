package app.ui;

/**
 * Keys for per-session statistics, each with a display label returned by toString. Their
 * declaration order decides the print order in SessionStats.
 */
public enum SessionStat 
{
	SEND_DETAILS("Send Details"), RECEIVE_DETAILS("Receive Details"), URI("URL"), CONNECT_LAST_TIME(
			"Connected Last Time"), DISCONNECT_LAST_TIME("Disconnected Last Time"), HANDSHAKE(
					"Handshake"), HEARTBEAT_LAST_SENT("Heartbeat Last Sent"), HEARTBEAT_LAST_RECEIVED(
							"Heartbeat Last Received"), CLIENT_DETAILS("Client Details");


	private SessionStat(String value) 
	{
		// Runs while the enum class is initialized, so a blank label would make the class fail to
		// load.
		AppUtils.requireVisibleText(value);
		desc = value;
	}
	private final String desc;

	@Override
	public final String toString() 
	{
		return desc;
	}
}
