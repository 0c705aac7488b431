/*
 * Subcommand that asks ShutdownScheduler to shut the application down at once, with no prompt and
 * no output.
 */
package app.ui;

final class ShutdownNowCommand extends AbstractCommand {

  ShutdownNowCommand(ShutdownCommand shutdownCommand, String name, String description) {
    super(name, description);
  }

  @Override
  public final void execute(ShellSession session) {
    ShutdownScheduler.getInstance();
    ShutdownScheduler.shutdownNow();
  }
}
