/*
 * Keeps a list of committed lines and moves an edit line back and forth through it with
 * previousHistory and nextHistory. It rings the bell at either end of the list or when a value
 * cannot be set. The list always ends with a blank entry. commitLine inserts each non-blank line
 * just before that entry and parks the index on it, so moving down past the newest line shows an
 * empty line.
 */
package app.ui;

import com.sshtools.daemon.terminal.BufferOverflowException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class HistoryBuffer
{
    private static Logger logger = LoggerFactory.getLogger(HistoryBuffer.class);

    /**
     * For example, after committing ls and pwd the list holds ls, pwd and a blank entry with the
     * index at 2; one previousHistory then shows pwd.
     */
    private final List history = new ArrayList();
    private int historyIndex;

    public HistoryBuffer()
    {
        super();
        history.add("");
    }

    public final void previousHistory() throws IOException
    {
        // At index 0 nothing older exists, so only the bell sounds.
        if (historyIndex - 1 >= 0)
        {
            final String targetValue = (String)history.get(--historyIndex);

            try
            {
                setValue(targetValue);
            }
            catch (final Exception ex)
            {
                // The index has already moved, so the next step continues from the entry that
                // could not be shown.
                ringBell();
            }
        }
        else
        {
            ringBell();
        }
    }

    public final void nextHistory() throws IOException
    {
        if (historyIndex + 1 < history.size())
        {
            final String targetValue = (String)history.get(++historyIndex);

            try
            {
                setValue(targetValue);
            }
            catch (final Exception ex)
            {
                ringBell();
            }
        }
        else
        {
            ringBell();
        }
    }

    public final void commitLine()
    {
        // commit the newly-entered line to history
        final String line = getValue();

        if (Values.isNotBlank(line))
        {
            // Inserting before the trailing blank entry keeps it last; blank input is not stored,
            // but the index below is still reset to the end.
            history.add(history.size() - 1, line);
        }

        historyIndex = history.size() - 1;
    }

    public abstract void setValue(final String value) throws BufferOverflowException, IOException, net.wimpi.telnetd.io.toolkit.BufferOverflowException;
    public abstract String getValue();
    public abstract void ringBell() throws IOException;
}
