/*
 * Shell command that prints every active session in short form, by calling the owning
 * SessionCommand's printSessions with the full-info flag set to false.
 */
package app.ui;

import java.io.IOException;

final class ActiveShortCommand implements Command
{

	private SessionCommand owner;

	ActiveShortCommand(SessionCommand sessionCommand)
	{
		owner = sessionCommand;
	}

	@Override
	public final String getName()
	{
		return "active-short";
	}

	@Override
	public final String getDescription()
	{
		return "print active user sessions - short info";
	}

	@Override
	public final void execute(ShellSession shell) throws IOException
	{
		owner.printSessions(shell, false);
	}
}
