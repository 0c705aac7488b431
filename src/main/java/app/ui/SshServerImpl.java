/*
 * SSH server subclass that registers only a session channel factory on each connection and, when
 * asked to shut down, just logs the message.
 */
package app.ui;

import com.sshtools.daemon.SshServer;
import com.sshtools.daemon.session.SessionChannelFactory;
import com.sshtools.j2ssh.connection.ConnectionProtocol;

import java.io.IOException;

final class SshServerImpl extends SshServer
{
    SshServerImpl(final SshServerShell parentShell) throws IOException
    {
        super();
    }

    /** {@inheritDoc} */
    @Override
    public final void configureServices(final ConnectionProtocol connection) throws IOException
    {
        // Register the supported channels
        connection.addChannelFactory("session", new SessionChannelFactory());
    }

    /** {@inheritDoc} */
    @Override
    public final void shutdown(final String message)
    {
        // Logs through SshServerShell's static logger and passes the message text through
        // unchanged.
        SshServerShell.log.info("shutdown called: " + message);
    }
}
