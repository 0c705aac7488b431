/*
 * Shell command named config that prints the application configuration one trimmed line at a time,
 * followed by a blank line.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ConfigManager;

import java.io.IOException;

public final class ConfigCommand extends AbstractCommand
{
    public ConfigCommand()
    {
        super("config", "print configuration");
    }

    /** {@inheritDoc} */
    @Override
    public final void execute(final ShellSession shell) throws IOException
    {
        final Configuration2 properties = ConfigManager.getInstance();

        final String text = properties.toText();
        // Splitting on newline and trimming removes each line's indentation and any trailing
        // carriage return before the line is written.
        final String[] lines = text.split("\n");

        for (String line : lines)
        {
            shell.writeLine(line.trim());
        }
        shell.writeLine("");
    }
}
