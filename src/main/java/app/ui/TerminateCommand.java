/*
 * Shell command that lists sessions briefly, asks for a user, shows that session in full and
 * closes it with a shutdown disconnect. When there are no sessions, it prints only "no sessions"
 * and does not prompt.
 */
package app.ui;

import java.io.IOException;

final class TerminateCommand implements Command
{
	private SessionCommand owner;

	TerminateCommand(SessionCommand sessionCommand)
	{
		owner = sessionCommand;
	}

	@Override
	public final String getName()
	{
		return "terminate";
	}

	@Override
	public final String getDescription()
	{
		return "terminate specific user session";
	}

	@Override
	public final void execute(ShellSession shell) throws IOException
	{
		if (owner.printSessions(shell, false))
		{
			String userPrompt = owner.sessions.getUserPrompt();
			String user = shell.readLine(userPrompt);
			// A name that matches no session only prints a not-found line; nothing is closed.
			SessionControl adapter = owner.sessions.findSession(user);
			if (adapter == null)
			{
				String msg = "session not found for user: " + user;
				shell.writeLine(msg);
			}
			else
			{
				String line = adapter.toString();
				shell.writeLine(line);
			}

			if (adapter != null)
			{
				String adminConsole = "admin console";
				DisconnectInfo info = new DisconnectInfo("administrator requested shutdown", DisconnectType.SHUTDOWN, null);
				// The details printed above are taken before the close; sendDisconnect is true
				// here as in the terminate-all command.
				adapter.close(LogLevel.INFO, adminConsole, true, info);
				String message = "session terminated for user";
				shell.writeLine(message);
			}
		}
	}
}
