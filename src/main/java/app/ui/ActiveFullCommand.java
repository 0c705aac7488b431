/*
 * Shell command that prints every active session with full details, by calling the owning
 * SessionCommand's printSessions with the full-info flag set to true.
 */
package app.ui;

import java.io.IOException;

final class ActiveFullCommand implements Command
{
	private SessionCommand owner;

	ActiveFullCommand(SessionCommand sessionCommand)
	{
		owner = sessionCommand;
	}

	@Override
	public final String getName()
	{
		return "active-full";
	}

	@Override
	public final String getDescription()
	{
		return "print active user sessions - full info";
	}

	@Override
	public final void execute(ShellSession shell) throws IOException
	{
		owner.printSessions(shell, true);
	}
}
