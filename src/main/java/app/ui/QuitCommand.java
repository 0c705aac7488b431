/*
 * Does nothing; CommandShell ends its loop on q before any lookup.
 */
package app.ui;

final class QuitCommand extends AbstractCommand {

    QuitCommand(CommandShell shell, final String name, final String description) {
        super(name, description);
    }

    @Override
    public final void execute(final ShellSession shell) {
        // nothing to do
    }
}
