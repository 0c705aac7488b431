package app.ui;

import java.util.Properties;

import net.wimpi.telnetd.BootException;
import net.wimpi.telnetd.TelnetD;

import com.obvevex.ostp.configuration.Configuration2;

/**
 * Telnet console: one telnetd listener whose connections each get a TelnetShell running the
 * settings' command shell. Settings come from the "Telnet" section of the shell configuration,
 * the port defaulting to the settings' console port.
 */
public final class TelnetTransport extends ShellServer
{
    public TelnetTransport(final ShellHost settings)
    {
        super(ShellProtocol.TELNET, settings);
    }

    /** {@inheritDoc} */
    @Override
    public final void start() throws BootException
    {
        final Configuration2 configuration = getConfiguration();
        final int port = configuration.getValue(Integer.class, "ListenPort", this.settings.getPort());
        final int maxConnections = configuration.getValue(Integer.class, "MaxConnections", 3);

        final Properties properties = new Properties();
        properties.setProperty("terminals", "vt100");
        properties.setProperty("term.vt100.class", "net.wimpi.telnetd.io.terminal.vt100");
        properties.setProperty("term.vt100.aliases", "default,vt100-am,vt102,dec-vt100,xterm,ansi");
        properties.setProperty("shells", "console");
        properties.setProperty("shell.console.class", TelnetShell.class.getName());
        properties.setProperty("listeners", "console");
        properties.setProperty("console.port", String.valueOf(port));
        properties.setProperty("console.floodprotection", "5");
        properties.setProperty("console.maxcon", String.valueOf(maxConnections));
        properties.setProperty("console.time_to_warning", "3600000");
        properties.setProperty("console.time_to_timedout", "60000");
        properties.setProperty("console.housekeepinginterval", "1000");
        properties.setProperty("console.inputmode", "character");
        properties.setProperty("console.loginshell", "console");
        properties.setProperty("console.connectionfilter", "none");

        log.info("starting telnet console on port: " + port);
        TelnetD.createTelnetD(properties).start();
    }
}
