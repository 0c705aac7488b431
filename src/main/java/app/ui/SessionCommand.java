/*
 * Shell command group for managing active user sessions. It registers the short-list, full-list,
 * info, terminate and terminate-all subcommands, each of which calls back into this object.
 * printSessions sorts the sessions by short description, writes one line per session followed by a
 * count, and returns whether any session was listed. The info and terminate commands use that
 * result to decide whether to prompt for a user.
 */
package app.ui;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public final class SessionCommand extends CommandShell
{

	final SessionManager4 sessions;

	public SessionCommand(SessionManager4 sessions)
	{
		super("vs-sessions", "manage active user sessions");
		AppUtils.requireNonNull(sessions);
		this.sessions = sessions;
		setRepeating(true);
		addCommand(new ActiveShortCommand(this));
		addCommand(new ActiveFullCommand(this));
		addCommand(new UserInfoCommand(this));
		addCommand(new TerminateCommand(this));
		addCommand(new TerminateAllCommand(this, sessions));
	}

	public final boolean printSessions(ShellSession shell, boolean fullInfo) throws IOException
	{
		SessionControl[] adapters = sessions.getSessions();
		return printSessions(shell, fullInfo, adapters);
	}

	public final boolean printSessions(ShellSession shell, boolean fullInfo, SessionControl[] adapters)
			throws IOException
	{
		boolean requested;
		StringBuilder buf = new StringBuilder();
		// With no sessions, only "no sessions" is written and false is returned, so callers skip
		// their user prompt.
		if (Values.isNotEmpty(adapters))
		{
			Comparator comparator = new SessionComparator(this);
			// Sorts the caller's array in place, so an array passed in, such as the one from
			// terminateAll, comes back reordered.
			Arrays.sort(adapters, comparator);
			SessionControl[] adapterArr = adapters;
			int count = adapters.length;

			for (int i = 0; i < count; ++i)
			{
				SessionControl user = adapterArr[i];
				// Full mode prints toString() for each session; short mode prints describe(),
				// which is also the sort key.
				String name = fullInfo ? user.toString() : user.describe();
				buf.append(name).append("\n");
			}

			// The count follows the last session line with no trailing newline; writeLine ends the
			// whole block.
			buf.append("session count: ").append(adapters.length);
			requested = true;
		}
		else
		{
			buf.append("no sessions");
			requested = false;
		}

		String line = buf.toString();
		shell.writeLine(line);
		return requested;
	}

}
