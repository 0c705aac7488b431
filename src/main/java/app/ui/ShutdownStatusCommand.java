package app.ui;

import java.io.IOException;

/**
 * user command to provide status about active scheduled shutdowns
 */
final class ShutdownStatusCommand extends AbstractCommand {
	/**
	 * The shutdown command argument is not used; status comes from the ShutdownScheduler
	 * singleton.
	 */
	ShutdownStatusCommand(ShutdownCommand shutdownCommand, String commandName, String helpText) {
		super(commandName, helpText);
	}

	/**
	 * provides status about scheduled shutdowns
	 * @throws IOException
	 */
	public final void execute(ShellSession session) throws IOException {
		session.writeLine(ShutdownScheduler.getInstance().describeSchedule());
	}
}
