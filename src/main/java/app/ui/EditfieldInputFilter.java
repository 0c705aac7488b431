package app.ui;

import static app.ui.AppUtils.requireNonNull;

import java.io.IOException;
import java.util.List;

import net.wimpi.telnetd.io.BasicTerminalIO;
import net.wimpi.telnetd.io.toolkit.Editfield;
import net.wimpi.telnetd.io.toolkit.InputFilter;

/**
 * A filter that passes non-text keyboard input to the
 * history and completion buffers.
 */
public final class EditfieldInputFilter implements InputFilter
{
    private final TelnetLineBuffer lineBuffer;
    private final TelnetEditBuffer editBuffer;

    /**
     * Both buffers wrap the same editfield: one handles up/down history and the other handles tab
     * completion.
     */
    public EditfieldInputFilter(final BasicTerminalIO terminal, final Editfield editfield)
    {
        super();
        requireNonNull(terminal);
        requireNonNull(editfield);

        this.editBuffer = new TelnetEditBuffer(terminal, editfield);
        this.lineBuffer = new TelnetLineBuffer(terminal, editfield);
    }

    /** {@inheritDoc} */
    @Override
    public final int filterInput(final int key) throws IOException
    {
        int result;

        // protect tab key for repeated completion
        if (key != 1301) editBuffer.reset();

        // The line is committed while the field still holds it. Returning the key unchanged lets
        // the editfield handle it; -2000 stops the editfield from processing it.
        switch (key)
        {
            case 10 : // line feed
                lineBuffer.commitLine();
                result = key;
                break;

            case 1002 : // cursor down
                lineBuffer.nextHistory();
                result = -2000; // key consumed
                break;

            case 1001 : // cursor up
                lineBuffer.previousHistory();
                result = -2000; // key consumed
                break;

            case 1301 : // tab
                editBuffer.complete();
                result = -2000; // key consumed
                break;

            default :
                result = key;
                break;
        }
        return result;
    }

    /** Sets the list of completions. */
    public final void setHistory(final List options)
    {
        editBuffer.setCompletions(options);
    }
}
