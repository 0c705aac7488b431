/*
 * Runs one shell session over a telnetd connection. telnetd calls createShell and then run, which
 * registers this shell for connection events, prints a banner, and closes any connection that does
 * not come from a loopback address. Otherwise run builds an Editfield whose input filter handles
 * the history and completion keys, then hands control to the ShellSession loop, which reads
 * through readInput and writes through write. The editfield and filter are set only in run, so the
 * other overrides depend on run having reached that point.
 */
package app.ui;

import java.io.IOException;
import java.util.List;

import net.wimpi.telnetd.io.BasicTerminalIO;
import net.wimpi.telnetd.io.toolkit.Editfield;
import net.wimpi.telnetd.net.Connection;
import net.wimpi.telnetd.net.ConnectionData;
import net.wimpi.telnetd.net.ConnectionEvent;
import net.wimpi.telnetd.shell.Shell;

/**
 * Telnet-specific implementation of a shell.
 */
public class TelnetShell extends ShellSession implements Shell
{
    /**
     * Kept so that connectionTimedOut can close the connection.
     */
    private Connection con;
    private BasicTerminalIO terminal;
    private Editfield editfield;
    private EditfieldInputFilter inputFilter;

    /**
     * Called (by reflection) by telnetd's ShellManager for each new connection.
     */
    public static Shell createShell()
    {
        // Each call returns a fresh instance, so no session state is shared between connections.
        return new TelnetShell();
    }

    /** {@inheritDoc} */
    @Override
    protected final String readInput() throws IOException
    {
        String result;
        // Blocks while the user edits the line; keys pass through the input filter registered in
        // run, which commits the line to history on line feed.
        editfield.run();
        result = editfield.getValue();
        terminal.write("\r\n");
        // Cleared after reading so the next line starts with an empty field.
        editfield.clear();
        return result;
    }

    /** {@inheritDoc} */
    @Override
    protected final void showOptions(final List options)
    {
        // The options become tab completions; EditfieldInputFilter hands them to its edit buffer,
        // which also resets the cycling index.
        inputFilter.setHistory(options);
    }

    /** {@inheritDoc} */
    @Override
    protected final void flush() throws IOException
    {
        // Flushing is implemented here as a terminal bell, not as an output flush.
        terminal.bell();
    }

    /** {@inheritDoc} */
    @Override
    protected final void write(final String s, final boolean newline) throws IOException
    {
        terminal.write(s);
        // Line endings are written as CR LF, matching the other terminal writes in this class.
        if (newline) terminal.write("\r\n");
        terminal.flush();
    }

    /** {@inheritDoc} */
    @Override
    public void run(final Connection con)
    {
        try
        {
            this.con = con;
            terminal = con.getTerminalIO();
            // Registering the listener lets telnetd deliver the timeout, idle, logout and break
            // events handled below.
            con.addConnectionListener(this);

            // clear the screen
            terminal.eraseScreen();
            terminal.homeCursor();

            final ConnectionData cd = con.getConnectionData();

            terminal.write("\r\n");

            // disconnect non-loopback interfaces
            if (cd.getInetAddress().isLoopbackAddress() == false)
            {
                terminal.setBackgroundColor(BasicTerminalIO.RED);
                terminal.write(new StringBuilder("Connected from: ").append(cd.getHostName()).append("[").append(cd.getHostAddress()).append(":").append(cd.getPort()).append("]\r\n").append("\r\n").toString());

                terminal.setBackgroundColor(BasicTerminalIO.RED);
                terminal.write("Only connections on loopback address are allowed!\r\n\r\n");

                terminal.setBackgroundColor(BasicTerminalIO.RED);
                terminal.write("Connection attempt has been logged.\r\n");

                terminal.write("\r\n");
                terminal.flush();
                Thread.sleep(5000);
                con.close();
                return;
            }

            terminal.write(new StringBuilder("Connected from: ").append(cd.getHostName()).append("[").append(cd.getHostAddress()).append(":").append(cd.getPort()).append("]\r\n").toString());

            terminal.write("\r\n");
            terminal.setBackgroundColor(BasicTerminalIO.BLUE);
            terminal.write(new StringBuilder("[ ").append(rootCommand.getName()).append(" ]").toString());

            terminal.write("\r\n");
            terminal.flush();

            // Created per connection after the banner; the filter must be registered before
            // super.run starts reading input.
            editfield = new Editfield(terminal, "line", 100);
            inputFilter = new EditfieldInputFilter(terminal, editfield);
            editfield.registerInputFilter(inputFilter);

            // Enters the shared ShellSession loop, which returns when that loop ends.
            super.run();
        }
        catch (final Exception ex)
        {
            // Any failure, including an interrupted sleep, is logged and ends this method.
            LOG.error(ex.getMessage(), ex);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void connectionTimedOut(final ConnectionEvent ce)
    {
        try
        {
            // Of the four connection events, only the timeout closes the connection; the other
            // three just print a marker.
            terminal.write("CONNECTION_TIMEDOUT");
            terminal.flush();
            con.close();
        }
        catch (final IOException ex)
        {
            LOG.error(ex.getMessage(), ex);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void connectionIdle(final ConnectionEvent ce)
    {
        try
        {
            terminal.write("CONNECTION_IDLE");
            terminal.flush();
        }
        catch (final IOException ex)
        {
            LOG.error(ex.getMessage(), ex);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void connectionLogoutRequest(final ConnectionEvent ce)
    {
        try
        {
            terminal.write("CONNECTION_LOGOUTREQUEST");
            terminal.flush();
        }
        catch (final IOException ex)
        {
            LOG.error(ex.getMessage(), ex);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void connectionSentBreak(final ConnectionEvent ce)
    {
        try
        {
            terminal.write("CONNECTION_BREAK");
            terminal.flush();
        }
        catch (final IOException ex)
        {
            LOG.error(ex.getMessage(), ex);
        }
    }
}
