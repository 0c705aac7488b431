/*
 * Shell subcommand that cancels the scheduled shutdown and writes the scheduler's reply string to
 * the session.
 */
package app.ui;

import java.io.IOException;

final class ShutdownCancelCommand extends AbstractCommand {

  ShutdownCancelCommand(ShutdownCommand shutdownCommand, String name, String description) {
    super(name, description);
  }

  @Override
  public final void execute(ShellSession session) throws IOException {
    session.writeLine(ShutdownScheduler.getInstance().cancelSchedule());
  }
}
