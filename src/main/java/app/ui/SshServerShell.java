/*
 * SSH flavour of the shell server. The constructor builds a ConfigCredentialChecker from the SSH
 * configuration and installs it into NativeAuthenticationProvider2, a static setting that any
 * later instance replaces. start first writes the generated XML files, then loads the server and
 * platform context, then the API and automation context, and only then creates and starts the
 * server.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import com.sshtools.common.configuration.XmlConfigurationContext;
import com.sshtools.daemon.configuration.XmlServerConfigurationContext;
import com.sshtools.j2ssh.configuration.ConfigurationLoader;

import java.io.IOException;

public final class SshServerShell extends ShellServer
{
    public SshServerShell(final ShellHost serverSettings)
    {
        super(ShellProtocol.SSH, serverSettings);

        final Configuration2 configuration = ShellServer.configurationFor(ShellProtocol.SSH);
        final ConfigCredentialChecker credentialChecker = new ConfigCredentialChecker(configuration);
        // A static setter, so this checker applies to every authentication the provider handles
        // until another shell replaces it.
        NativeAuthenticationProvider2.setCredentialChecker(credentialChecker);
    }

    /** {@inheritDoc} */
    @Override
    public final void start() throws IOException
    {
        // Must come before loading, because the default resource names below are the file names
        // this call writes.
        ServerFiles.writeConfigFiles(getConfiguration(), this.settings);

        final XmlServerConfigurationContext serverContext = new XmlServerConfigurationContext();
        serverContext.setServerConfigurationResource(ConfigurationLoader.checkAndGetProperty("sshtools.server", "server.xml"));
        // Unlike the other names, this one comes straight from System.getProperty rather than from
        // checkAndGetProperty.
        serverContext.setPlatformConfigurationResource(System.getProperty("sshtools.platform", "platform.xml"));

        ConfigurationLoader.initialize(false, serverContext);

        final XmlConfigurationContext apiContext2 = new XmlConfigurationContext();
        // Errors in the API or automation files are not treated as failures for this context.
        apiContext2.setFailOnError(false);
        apiContext2.setAPIConfigurationResource(ConfigurationLoader.checkAndGetProperty("sshtools.config", "sshtools.xml"));
        apiContext2.setAutomationConfigurationResource(ConfigurationLoader.checkAndGetProperty("sshtools.automate", "automation.xml"));

        ConfigurationLoader.initialize(false, apiContext2);

        final SshServerImpl sshServer = new SshServerImpl(this);
        // Created only after both contexts have been initialised.
        sshServer.startServer();
    }
}
