/*
 * Help entry that CommandShell registers on first use; running it writes the owning shell's record
 * banner to the session.
 */
package app.ui;

import java.io.IOException;

final class HelpCommand extends AbstractCommand {

    private CommandShell shell;

    HelpCommand(final CommandShell shell, final String name, final String description) {
        super(name, description);

        this.shell = shell;
    }

    @Override
    public final void execute(final ShellSession shell) throws IOException {
        AppUtils.writeRecordBanner(shell, this.shell);
    }
}
