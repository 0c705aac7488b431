/*
 * Runs a shell session over plain input and output streams, using the SSH library's TerminalIO
 * with a fixed 80 by 40 terminal. readInput creates a new Editline for every line and hands it to
 * a TerminalEditBuffer for history and to a LineEditorTerminal for completion. It then loops over
 * the key codes Editline returns until a line feed commits the line. Once the ShellSession loop
 * ends, run notifies waiters on the process provider.
 */
package app.ui;

import static app.ui.AppUtils.requireNonNull;

import com.sshtools.daemon.terminal.Editline;
import com.sshtools.daemon.terminal.TerminalIO;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class TerminalShell extends ShellSession
{
    /**
     * Buffered wrapper used by write; TerminalIO is given the unwrapped stream, so both write to
     * the same underlying output.
     */
    private final BufferedOutputStream output;
    private final NativeProcessProvider2 processProvider;
    private final TerminalIO terminalIO;
    private final TerminalEditBuffer lineBuffer;
    private final LineEditorTerminal historyHelper;

    public TerminalShell(final NativeProcessProvider2 processProvider, final InputStream input, final OutputStream output) throws IOException
    {
        super();

        requireNonNull(processProvider);
        requireNonNull(input);
        requireNonNull(output);

        this.processProvider = processProvider;

        this.output = new BufferedOutputStream(output);

        // terminal of 80 columns and 40 rows
        this.terminalIO = new TerminalIO(input, output, this.processProvider.getDefaultTerminalProvider(), 80, 40);
        this.lineBuffer = new TerminalEditBuffer(this.terminalIO);
        this.historyHelper = new LineEditorTerminal(this.terminalIO);
    }

    /** {@inheritDoc} */
    @Override
    public void run()
    {
        super.run();
        // Reached only when super.run returns normally.
        processProvider.notifyWaiters();
    }

    /** {@inheritDoc} */
    @Override
    protected final void flush() throws IOException
    {
        // As in the telnet shell, flushing sounds the bell instead of flushing output.
        terminalIO.bell();
    }

    /** {@inheritDoc} */
    @Override
    protected final void showOptions(final List options)
    {
        // The options become completion candidates for the tab key.
        historyHelper.setCompletions(options);
    }

    /** {@inheritDoc} */
    @Override
    protected final String readInput() throws IOException
    {
        String result;

        // A fresh Editline is made for each line, so both helpers must receive it before editing
        // starts, or they would keep working on the previous line's editor.
        final Editline editline = new Editline(this.terminalIO);
        historyHelper.setEditline(editline);
        this.lineBuffer.setEditline(editline);

        // editline now will contain the user's input...

        boolean done = false;
        int b;

        while (!done)
        {
            // Returns the key code handled by the switch below; any key other than tab then clears
            // the completion state, so the next tab starts again from the current text.
            b = editline.run();

            // protect tab key for repeated completion
            if (b != 1301) historyHelper.reset();

            switch (b)
            {
                case 10 : // line feed
                    // Committing before the loop exits stores the line in history and returns the
                    // history index to the blank end entry.
                    lineBuffer.commitLine();
                    done = true;
                    break;

                case 1002 : // cursor down
                    lineBuffer.nextHistory();
                    break;

                case 1001 : // cursor up
                    lineBuffer.previousHistory();
                    break;

                case 1301 : // tab
                    historyHelper.complete();
                    break;

                default :
                    break;
            }
        }

        result = editline.getValue();
        // Ends the echoed input with CR LF before the caller processes the line.
        write("", true);
        return result;
    }

    /** {@inheritDoc} */
    @Override
    protected final void write(final String s, final boolean newline) throws IOException
    {
        // getBytes uses the platform default charset, and flushing after every call pushes the
        // buffered text out before TerminalIO writes anything further.
        output.write(s.getBytes());

        if (newline) output.write("\r\n".getBytes());

        output.flush();
    }
}
