/*
 * Command group named shutdown that registers four subcommands, now, cancel, timer and status,
 * each built with this group.
 */
package app.ui;

public final class ShutdownCommand extends CommandShell {

  public ShutdownCommand() {
    super("shutdown", "shutdown this application");

    addCommand(new ShutdownNowCommand(this, "now", "shutdown application now"));
    addCommand(
        new ShutdownCancelCommand(this, "cancel", "cancel shutdown timer"));
    addCommand(new ShutdownTimerCommand(this, "timer", "initiate shutdown timer"));
    addCommand(new ShutdownStatusCommand(this, "status", "shutdown timer status"));
  }
}
