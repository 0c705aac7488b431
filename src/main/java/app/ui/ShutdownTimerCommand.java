/*
 * Subcommand that asks for a delay in minutes, schedules a shutdown that far from now and writes
 * the scheduler's reply.
 */
package app.ui;

import java.io.IOException;
import java.util.Date;

final class ShutdownTimerCommand extends AbstractCommand {

  private ShutdownCommand shutdownCommand;

  ShutdownTimerCommand(ShutdownCommand shutdownCommand, String name, String description) {
    super(name, description);
    this.shutdownCommand = shutdownCommand;
  }

  @Override
  public final void execute(ShellSession session) throws IOException {
    Integer delay = null;
    // Loops until an integer is parsed. Blank input cancels, and unparsable input is reported and
    // asked for again.
    while (delay == null) {
      String response = session.readLine("shutdown delay in minutes [enter to cancel]: ");
      if (!Values.isNotBlank(response)) {
        session.writeLine("operation cancelled");
        return;
      }

      try {
        delay = Integer.parseInt(response);
      } catch (Exception ex) {
        session.writeLine("invalid delay entered: " + response);
      }
    }

    // Minutes become milliseconds: a delay of 5 schedules the shutdown 5 * 60 * 1000 = 300000 ms
    // after the current time.
    session.writeLine(ShutdownScheduler.getInstance()
        .schedule(new Date(System.currentTimeMillis() + delay * 60 * 1_000)));
  }
}
