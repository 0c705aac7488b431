/*
 * Connects completion cycling to a telnetd terminal: the bell goes to BasicTerminalIO, and the
 * value is read from and written to the Editfield, so each completion replaces the line the user
 * sees. EditfieldInputFilter creates one instance per edit field and calls reset and complete from
 * its key handling.
 */
package app.ui;

import static app.ui.AppUtils.requireNonNull;

import java.io.IOException;

import net.wimpi.telnetd.io.BasicTerminalIO;
import net.wimpi.telnetd.io.toolkit.BufferOverflowException;
import net.wimpi.telnetd.io.toolkit.Editfield;

public final class TelnetEditBuffer extends CompletionBuffer
{
    private final BasicTerminalIO terminal;
    private final Editfield editfield;

    public TelnetEditBuffer(final BasicTerminalIO terminal, final Editfield editfield)
    {
        super();
        requireNonNull(terminal);
        requireNonNull(editfield);
        this.terminal = terminal;
        this.editfield = editfield;
    }

    /** {@inheritDoc} */
    @Override
    public final void ringBell() throws IOException
    {
        terminal.bell();
    }

    /** {@inheritDoc} */
    @Override
    public final String getValue()
    {
        return editfield.getValue();
    }

    /** {@inheritDoc} */
    @Override
    public final void setValue(final String value) throws IOException, BufferOverflowException
    {
        // May throw telnetd's BufferOverflowException, which CompletionBuffer catches and answers
        // with the bell.
        editfield.setValue(value);
    }
}
