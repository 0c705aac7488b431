package app.ui;

import static app.ui.AppUtils.requireNonNull;

import com.sshtools.daemon.terminal.BufferOverflowException;
import com.sshtools.daemon.terminal.Editline;
import com.sshtools.daemon.terminal.TerminalIO;

import java.io.IOException;

/** Buffers a single line being typed in a terminal. */
public final class TerminalEditBuffer extends HistoryBuffer
{
    private final TerminalIO terminal;
    /**
     * Null until setEditline is called; getValue and setValue need it set first. History lives in
     * HistoryBuffer and survives across lines because this buffer outlives each editline.
     */
    private Editline editline;

    public TerminalEditBuffer(final TerminalIO terminal)
    {
        super();
        requireNonNull(terminal);
        this.terminal = terminal;
    }

    /** Assigns the editline whose value this buffer reads and writes. The assignment cannot be made from the
        constructor because a new editline is created for every input line. */
    public final void setEditline(final Editline editline)
    {
        this.editline = editline;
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
        return editline.getValue();
    }

    /** {@inheritDoc} */
    @Override
    public final void setValue(final String value) throws BufferOverflowException, IOException
    {
        editline.setValue(value);
    }
}
