/*
 * Generates the five XML files the SSH server setup loads and writes them under a relative temp
 * directory. writeConfigFiles reads the port, connection limits and key file location from the
 * given configuration. It builds each document as a string wrapped in a ConfigFile, then deletes,
 * recreates and writes every file and schedules it for removal when the JVM exits. It also points
 * the sshtools.home system property at that same directory, so it runs before SshServerShell loads
 * the configuration.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ServerFiles
{
    private static Logger logger = LoggerFactory.getLogger(ServerFiles.class);

    /**
     * Only static members exist, and the private constructor prevents instantiation.
     */
    private ServerFiles()
    {
        super();
    }

    /**
     * Lombok's SneakyThrows lets checked IOExceptions from path resolution, file creation and
     * writing leave the method without a throws clause.
     */
    @SneakyThrows
    public static void writeConfigFiles(Configuration2 properties, ShellHost serverSettings)
    {
        // Relative to the working directory; the result of mkdir is ignored, so an existing
        // directory is simply reused.
        final File tempDir = new File("temp");
        tempDir.mkdir();

        // Uses the same relative name as the directory above, so the library home and the written
        // files agree as long as the working directory stays the same.
        System.setProperty("sshtools.home", "temp");

        final List<ConfigFile> configFiles = new ArrayList<ConfigFile>();

        // Resolved through PathValidator with config/server.key as the default; the key file is
        // not read here, only its path goes into server.xml.
        final File keyFile = new PathValidator().getConfiguredFile(properties, "KeyFile", Optional.of("config/server.key"), true, "key");

        // Each value falls back to a default when unset: the port to the host settings' port and
        // the two counts to 3, each checked with Validators.greaterThanZero.
        final int port = properties.getValue(Integer.class, Validators.greaterThanZero, "ListenPort", serverSettings.getPort());
        final int maxConnections = properties.getValue(Integer.class, Validators.greaterThanZero, "MaxConnections", 3);
        final int maxAuthentications = properties.getValue(Integer.class, Validators.greaterThanZero, "MaxAuthentications", 3);

        // server
        {
            final StringBuilder server = new StringBuilder();

            server.append("<?xml version=\"1.0\"?>\n");
            server.append("<ServerConfiguration>\n");
            server.append("<!-- this key needs generating by the provided keygen tool -->\n");
            // A canonical path keeps the key locatable even though server.xml itself lives in
            // temp; getCanonicalPath can throw IOException.
            server.append("<ServerHostKey PrivateKeyFile=\"" + keyFile.getCanonicalPath() + "\"/>\n");
            server.append("<Port>" + port + "</Port>\n");
            server.append("<MaxConnections>" + maxConnections + "</MaxConnections>\n");
            server.append("<MaxAuthentications>" + maxAuthentications + "</MaxAuthentications>\n");
            // TCP forwarding is switched off, and only password and keyboard-interactive logins
            // are listed.
            server.append("<AllowTcpForwarding>false</AllowTcpForwarding>\n");
            server.append("<!-- add other authentication methods as desired -->\n");
            server.append("<AllowedAuthentication>password</AllowedAuthentication>\n");
            server.append("<AllowedAuthentication>keyboard-interactive</AllowedAuthentication>\n");
            server.append("</ServerConfiguration>\n");

            configFiles.add(new ConfigFile("server.xml", server.toString()));
        }

        // platform
        {
            final StringBuilder platform = new StringBuilder();

            platform.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            platform.append("<!-- \n");
            platform.append("Platform configuration file - Determines the behaviour of platform specific services\n");
            platform.append("-->\n");
            platform.append("<PlatformConfiguration>\n");
            platform.append("   <!-- The process provider for executing and redirecting a process -->\n");
            // The class names come from class literals, so the generated entries follow any rename
            // of the provider classes.
            platform.append("   <NativeProcessProvider>" + NativeProcessProvider2.class.getName() + "</NativeProcessProvider>\n");
            platform.append("   <!-- The authentication provider for authenticating users and obtaining user information -->\n");
            platform.append("   <NativeAuthenticationProvider>" + NativeAuthenticationProvider2.class.getName() + "</NativeAuthenticationProvider>\n");
            platform.append("</PlatformConfiguration>\n");

            configFiles.add(new ConfigFile("platform.xml", platform.toString()));
        }

        // authorization
        {
            final StringBuilder authorization = new StringBuilder();

            authorization.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            authorization.append("<!-- Sshtools User Authorization File -->\n");
            authorization.append("<AuthorizedKeys>\n");
            authorization.append("<!-- Enter authorized public key elements here -->\n");
            // No key is listed, because the single Key element is left inside an XML comment.
            authorization.append("<!--<Key>dsa.pub</Key> -->\n");
            authorization.append("</AuthorizedKeys>\n");

            configFiles.add(new ConfigFile("authorization.xml", authorization.toString()));
        }

        // automation
        {
            final StringBuilder automation = new StringBuilder();

            automation.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            automation.append("<!-- SSHTools automation file, defines mappings for automated configuration -->\n");
            automation.append("<Automation>\n");
            // Fixed identification rules that map remote software strings to authorized-key
            // formats and default paths; nothing in this block depends on the configuration.
            automation.append("    <RemoteIdentification defaultName=\"OpenSSH\">\n");
            automation.append("        <Rule startsWith=\"OpenSSH\"/>\n");
            automation.append("        <Rule startsWith=\"OpenSSH\" contains=\"3.4\" name=\"OpenSSH 3.4\" priority=\"1\"/>\n");
            automation.append("        <AuthorizedKeysFormat implementationClass=\"com.sshtools.common.automate.OpenSSHAuthorizedKeysFormat\"\n");
            automation.append("                              defaultPath=\".ssh/authorized_keys\"/>\n");
            automation.append("</RemoteIdentification>\n");
            automation.append("<RemoteIdentification defaultName=\"SSHTools\">\n");
            automation.append("    <Rule startsWith=\"http://www.sshtools.com\"/>\n");
            automation.append("    <AuthorizedKeysFormat implementationClass=\"com.sshtools.common.automate.SshtoolsAuthorizedKeysFormat\"\n");
            automation.append("                          defaultPath=\".ssh2/authorization.xml\"/>\n");
            automation.append("</RemoteIdentification>\n");
            automation.append("<RemoteIdentification defaultName=\"SSH2\">\n");
            automation.append("    <Rule contains=\"SSH Secure Shell\"/>\n");
            automation.append("    <AuthorizedKeysFormat implementationClass=\"com.sshtools.common.automate.SSH2AuthorizedKeysFormat\"\n");
            automation.append("                          defaultPath=\".ssh2/authorization\"/>\n");
            automation.append("</RemoteIdentification>\n");
            automation.append("\n");
            automation.append("</Automation>\n");

            configFiles.add(new ConfigFile("automation.xml", automation.toString()));
        }

        // sshtools
        {
            final StringBuilder sshtools = new StringBuilder();

            sshtools.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            sshtools.append("<!-- The Java SSH API Configuration file -->\n");
            sshtools.append("<SshAPIConfiguration>\n");
            sshtools.append("\n");
            sshtools.append("    <!-- The Cipher configuration, add or overide default cipher implementations -->\n");
            sshtools.append("    <CipherConfiguration>\n");
            // Fixed default algorithms for cipher, MAC, compression, public key and key exchange;
            // none of them is taken from the configuration.
            sshtools.append("        <DefaultAlgorithm>blowfish-cbc</DefaultAlgorithm>\n");
            sshtools.append("    </CipherConfiguration>\n");
            sshtools.append("    <!-- The Message Authentication Code configuration, add or overide default mac implementations -->\n");
            sshtools.append("    <MacConfiguration>\n");
            sshtools.append("        <DefaultAlgorithm>hmac-md5</DefaultAlgorithm>\n");
            sshtools.append("    </MacConfiguration>\n");
            sshtools.append("    <!-- The Compression configuration, add or overide default compression implementations -->\n");
            sshtools.append("    <CompressionConfiguration>\n");
            sshtools.append("        <DefaultAlgorithm>none</DefaultAlgorithm>\n");
            sshtools.append("    </CompressionConfiguration>\n");
            sshtools.append("    <!-- The Public Key configuration, add or overide default public key implementations -->\n");
            sshtools.append("    <PublicKeyConfiguration>\n");
            sshtools.append("        <DefaultAlgorithm>ssh-dss</DefaultAlgorithm>\n");
            sshtools.append("        <DefaultPublicFormat>SECSH-PublicKey-Base64Encoded</DefaultPublicFormat>\n");
            sshtools.append("        <DefaultPrivateFormat>SSHTools-PrivateKey-Base64Encoded</DefaultPrivateFormat>\n");
            sshtools.append("    </PublicKeyConfiguration>\n");
            sshtools.append("    <!-- The Authentication configuration, add or overide default authentication implementations  -->\n");
            sshtools.append("    <AuthenticationConfiguration>\n");
            sshtools.append("    </AuthenticationConfiguration>\n");
            sshtools.append("    <!-- The Key Exchange configuration, add or overide default Key Exchange implementations -->\n");
            sshtools.append("    <KeyExchangeConfiguration>\n");
            sshtools.append("        <DefaultAlgorithm>diffie-hellman-group1-sha1</DefaultAlgorithm>\n");
            sshtools.append("    </KeyExchangeConfiguration>\n");
            sshtools.append("</SshAPIConfiguration>\n");

            configFiles.add(new ConfigFile("sshtools.xml", sshtools.toString()));
        }

        // save configuration files...
        for (ConfigFile configFile : configFiles)
        {
            final String name = configFile.getName();
            final String content = configFile.getContent();
            // The path is built from the same relative temp name as the directory created above.
            final File file = new File("temp/" + name);
            // Deleting and recreating replaces any file left over from an earlier run before the
            // new content is written.
            file.delete();
            file.createNewFile();

            // FileWriter uses the platform default charset, and try-with-resources closes the
            // writer even if the write fails.
            try (final BufferedWriter bw = new BufferedWriter(new FileWriter(file)))
            {
                bw.write(content);
                bw.flush();
            }

            // The files are removed when the JVM exits normally, so they exist only while this
            // process runs.
            file.deleteOnExit();
        }
    }
}
