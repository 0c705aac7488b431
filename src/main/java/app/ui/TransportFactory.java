/*
 * Builds the server for a shell protocol, but only for protocols whose configuration has Enabled
 * set. The static initializer reads the enabled flag once for every ShellProtocol value. Any
 * failure there becomes an ExceptionInInitializerError, and the class cannot be used.
 * createTransport installs the session factory first and returns null for a disabled protocol.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;
import java.util.HashMap;
import java.util.Map;

public final class TransportFactory {

    private static final Map<ShellProtocol, Boolean> enabledTransports;
    private static final boolean anyEnabled;

    static {
        try {
            enabledTransports = new HashMap<>();
            boolean found = false;

            for (final ShellProtocol type : ShellProtocol.values()) {
                final Configuration2 configuration = ShellServer.configurationFor(type);
                // A missing setting counts as disabled.
                final boolean enabled = configuration.getValue(Boolean.class, "Enabled", Boolean.FALSE);
                enabledTransports.put(type, enabled);

                if (enabled) {
                    found = true;
                }
            }

            anyEnabled = found;
        } catch (final Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static ShellServer createTransport(final ShellProtocol type, final ShellHost settings) {
        AppUtils.requireNonNull(type);

        ShellServer server = null;

        // Installed even when the protocol is disabled and null is returned.
        ShellSession.setSessionFactory(settings);

        if (enabledTransports.get(type)) {
            switch (type) {
                case TELNET:
                    server = new TelnetTransport(settings);
                    break;
                case SSH:
                    server = new SshServerShell(settings);
                    break;
                // Reached only by an enabled protocol other than TELNET and SSH.
                default:
                    throw new IllegalArgumentException("unknown type: " + type);
            }
        }

        return server;
    }

    public static boolean isAnyEnabled() {
        return anyEnabled;
    }
}
