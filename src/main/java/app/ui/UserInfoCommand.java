/*
 * Shell command that lists sessions briefly, prompts for a user and prints that user's full
 * session details, or a not-found line. When there are no sessions, it prints only "no sessions"
 * and does not prompt.
 */
package app.ui;

import java.io.IOException;

final class UserInfoCommand implements Command
{
	private SessionCommand owner;

	UserInfoCommand(SessionCommand sessionCommand)
	{
		owner = sessionCommand;
	}

	@Override
	public final String getName()
	{
		return "info";
	}

	@Override
	public final String getDescription()
	{
		return "info for user session";
	}

	@Override
	public final void execute(ShellSession shell) throws IOException
	{
		if (owner.printSessions(shell, false))
		{
			String userPrompt = owner.sessions.getUserPrompt();
			String user = shell.readLine(userPrompt);
			SessionControl adapter = owner.sessions.findSession(user);
			if (adapter == null)
			{
				String line = "session not found for user: " + user;
				shell.writeLine(line);
			}
			else
			{
				String line = adapter.toString();
				shell.writeLine(line);
			}
		}
	}
}
