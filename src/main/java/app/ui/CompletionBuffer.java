/*
 * Cycles an edit line through a list of completions whose start matches the text the user had
 * typed before the first completion request. complete reads that text once through getValue. Each
 * later call walks the list from where the previous call stopped, writes the next match through
 * setValue, and rings the bell when nothing fits. reset drops the captured text so the next call
 * starts over, and subclasses supply the bell and the line value.
 */
package app.ui;

import com.sshtools.daemon.terminal.BufferOverflowException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CompletionBuffer
{
    private static Logger logger = LoggerFactory.getLogger(CompletionBuffer.class);

    /**
     * Own copy of the candidates; setCompletions replaces its contents, but the list object itself
     * never changes.
     */
    private final List completions;
    private String currentText;
    /**
     * Next position to test, kept within 0..size-1 by the modulo in complete and set back to 0 by
     * setCompletions and reset.
     */
    private int completionIndex;

    public CompletionBuffer()
    {
        super();
        this.completions = new ArrayList();
        this.currentText = null;
        this.completionIndex = 0;
    }

    public final void complete() throws IOException
    {
        // Captured only once until reset, so repeated tabs keep matching the originally typed
        // prefix rather than the completion just written into the line.
        if (this.currentText == null) this.currentText = getValue();

        boolean found = false;
        final int start = this.completionIndex;

        // Tests at most one full lap of the list; an empty list skips the loop entirely, leaving
        // found false so the bell rings.
        for (int i = 0, size = this.completions.size(); i < size; i++)
        {
            final String targetValue = (String)completions.get(this.completionIndex);

            this.completionIndex++;
            // Advance before testing so the next call resumes after this entry; for example, with
            // size 3, index 2 wraps to 0.
            this.completionIndex %= size;

            if (Values.startsWithIgnoreCase(targetValue, this.currentText, true))
            {
                try
                {
                    setValue(targetValue);
                    found = true;
                    break;
                }
                catch (final Exception ex)
                {
                    // A value the line rejects is skipped, and the search goes on to the next
                    // matching entry.
                    ringBell();
                }
            }
        }

        // With a single completion the index returns to its start after the match, so the bell
        // also sounds when that entry is applied.
        if (!found || start == this.completionIndex) ringBell();
    }

    public final void setCompletions(final List completions)
    {
        this.completions.clear();
        if (completions != null) this.completions.addAll(completions);
        this.completionIndex = 0;
    }

    public final void reset()
    {
        currentText = null;
        completionIndex = 0;
    }

    public abstract void ringBell() throws IOException;
    public abstract String getValue();
    public abstract void setValue(final String value) throws IOException, BufferOverflowException, net.wimpi.telnetd.io.toolkit.BufferOverflowException;
}
