/*
 * Shell command that ends every session through the session manager with a shutdown disconnect. It
 * then lists the terminated sessions in full and reports how many there were.
 */
package app.ui;

import java.io.IOException;

final class TerminateAllCommand implements Command
{
	private SessionManager4 sessions;
	private SessionCommand owner;

	TerminateAllCommand(SessionCommand sessionCommand, SessionManager4 sessions)
	{
		owner = sessionCommand;
		this.sessions = sessions;
	}

	@Override
	public final String getName()
	{
		return "terminateall";
	}

	@Override
	public final String getDescription()
	{
		return "terminate all user sessions";
	}

	@Override
	public final void execute(ShellSession shell) throws IOException
	{
		String application = "admin console";
		String message = "administrator requested shutdown";
		DisconnectType reason = DisconnectType.SHUTDOWN;
		// The reason string "admin console" is logged at INFO level, sendDisconnect is true, and
		// the returned array holds the sessions that were closed.
		SessionControl[] adapters = sessions.terminateAll(
				LogLevel.INFO,
				application,
				true,
				new DisconnectInfo(message, reason, null)
		);
		StringBuilder buf = new StringBuilder();
		if (Values.isNotEmpty(adapters))
		{
			// printSessions writes the sorted list and its own count line; the terminated count
			// follows on a separate line.
			owner.printSessions(shell, true, adapters);
			buf.append("\n");
			buf.append(adapters.length).append(" user session(s) terminated");
		}
		else
		{
			buf.append("no active user sessions");
		}

		shell.writeLine(buf.toString());
	}
}
