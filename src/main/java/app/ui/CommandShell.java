/*
 * Runs a menu of named subcommands in a prompt loop over a ShellSession. Commands are registered
 * with addCommand until the first execute, which appends the built-in help entry and, if
 * quitEnabled is set, a q entry, and then freezes the list. Each pass offers the registered names
 * at the prompt, trims and lowercases the reply, and dispatches it through a case-insensitive map.
 * The loop goes on while repeating is set or the last reply was help.
 */
package app.ui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandShell extends AbstractCommand {

    private final List<Command> commands;
    /**
     * Keyed by the lowercased name, so lookups and duplicate checks ignore case.
     */
    private final Map<String, Command> commandsByName;
    /**
     * Names kept in their original case and offered as the prompt's choices.
     */
    private final List<String> commandNames;
    private final String prompt;

    /**
     * Set by the first execute; after that, addCommand refuses new commands.
     */
    private boolean started;
    private boolean echoEnabled;
    private boolean repeating;
    private boolean quitEnabled;

    public CommandShell(final String name, final String description) {
        super(name, description);

        commands = new ArrayList<>();
        commandsByName = new HashMap<>();
        commandNames = new ArrayList<>();

        started = false;

        echoEnabled = true;
        repeating = false;
        quitEnabled = true;

        // With PromptPrefix "dev" and the name "main", the prompt is "[dev - main] >> "; without
        // the setting it is "[main] >> ".
        final String prefix = ShellBootstrap.getShellConfiguration().getValue(String.class, "PromptPrefix", null);
        final String promptStart = prefix == null ? "" : (prefix + " - ");

        prompt = "[" + promptStart + getName() + "] >> ";
    }

    public final void setRepeating(final boolean repeating) {
        this.repeating = repeating;
    }

    public final List<Command> getCommands() {
        return commands;
    }

    public final void addCommand(final Command command) {
        AppUtils.requireNonNull(command);

        if (started) {
            throw new IllegalStateException("cannot add new commands after this has been used");
        }

        // Names that differ only in case count as duplicates, so a user command named help makes
        // the first execute throw.
        final String commandName = command.getName().toLowerCase();
        if (commandsByName.containsKey(commandName)) {
            throw new IllegalArgumentException("duplicate command: " + command.getName());
        }

        commands.add(command);
        commandsByName.put(commandName, command);
        commandNames.add(command.getName());
    }

    @SuppressWarnings("nls")
    @Override
    public final void execute(final ShellSession shell) throws IOException {
        if (!started) {
            addCommand(new HelpCommand(this, "help", "prints this help"));

            if (quitEnabled) {
                addCommand(new QuitCommand(this, "q", "quits this command"));
            }

            started = true;
        }

        if (echoEnabled) {
            AppUtils.writeRecordBanner(shell, this);
        }

        String input = null;

        // after "help" the prompt is shown again even when not repeating
        do {
            try {
                // Reset before prompting so the catch can tell a failed prompt, where input is
                // still null, from a failed command.
                input = null;
                input = shell.promptChoice(prompt, commandNames, null);
                input = input.trim().toLowerCase();

                // An empty reply runs nothing and, unless repeating is set, ends the loop.
                if (input.length() == 0) {
                } else if (input.equalsIgnoreCase("q")) {
                    break;
                } else {
                    final Command command = commandsByName.get(input);
                    if (command == null) {
                        shell.writeLine("Unknown command: " + input);
                    } else {
                        command.execute(shell);
                    }
                }
            } catch (final Exception e) {
                shell.writeLine("error occured: " + e.getMessage());
                // A failed prompt always ends the loop; a failed command falls through to the
                // normal while condition.
                if (input == null) {
                    break;
                }
            }
        } while (repeating || "help".equalsIgnoreCase(input));

        shell.flush();
    }
}
