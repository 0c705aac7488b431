package app.ui;

import com.google.protobuf.Message;
import com.obvevex.ostp.configuration.Configuration2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Client details sent to the server when a session is established.
 */
public final class SessionConfig implements Packet
{
    private String encryptedUsername;
    private String password;
    private final String appName;
    private final String hostName;
    private final String environment;
    private final String region;
    private final String tag;
    /**
     * LinkedHashMap keeps insertion order, which is the order buildMessage sends the entries in.
     */
    private final Map attributes = new LinkedHashMap<>();

    private String username;

    /**
     * Construct configuration, resolving the host name from the configuration.
     *
     * @param username      The End Client name For Trading
     * @param password      Password for logging into server
     * @param appName       The name the connection will be registered under
     * @param tag           Associated with the connection
     * @param configuration List of configuration items
     */
    public SessionConfig(String username,
                         String password,
                         String appName,
                         String tag,
                         final Configuration2 configuration)
    {
        // The host name is resolved before the other constructor runs, so configuration must hold
        // a section for appName.
        this(username, password, appName, resolveHostName(appName, configuration), tag);
    }

    /**
     * Construction configuration using
     *
     * @param username The End Client name For Trading
     * @param password Password for logging into server
     * @param appName  The name the connection will be registered under
     * @param hostName Hostname associated with the server
     * @param tag      Associated with the connection
     */
    public SessionConfig(String username,
                         String password,
                         String appName,
                         String hostName,
                         String tag)
    {
        // Environment and region are filled from the local host's address description and IP
        // address, not from the arguments.
        this(username, null, password, appName, hostName, LocalHostDetails.getAddressDescription(), LocalHostDetails.getIpAddress(), tag, null);

        // Public callers must give a plain username; an encrypted username alone is allowed only
        // through the private path.
        AppUtils.requireVisibleText(username);

        // Runtime and OS details go into attributes and are sent with the session; an unset
        // property is recorded as "?".
        this.captureSystemProperty("java.version");
        this.captureSystemProperty("java.runtime.version");
        this.captureSystemProperty("java.vm.version");
        this.captureSystemProperty("sun.arch.data.model");
        this.captureSystemProperty("os.name");
        this.captureSystemProperty("os.version");
        this.captureSystemProperty("os.arch");
    }

    /**
     * Copies every field; the attributes map is copied entry by entry into a new map.
     */
    public SessionConfig(SessionConfig that)
    {
        this(that.username, that.encryptedUsername, that.password, that.appName, that.hostName, that.environment,
                that.region, that.tag, that.attributes);
    }

    /**
     * Construct the external API
     *
     * @param username          Name of the user to log in as
     * @param encryptedUsername Encrypted username
     * @param password          Password
     * @param appName           Client name
     * @param hostname          Hostname for the server
     * @param environment       Environment
     * @param region            Region
     * @param tag               Name tag
     * @param attributes        Attributes to copy, may be null
     */
    private SessionConfig(String username,
                          String encryptedUsername,
                          String password,
                          String appName,
                          String hostname,
                          String environment,
                          String region,
                          String tag,
                          Map attributes)
    {
        // At least one form of username must be present; both may be.
        AppUtils.requireTrue(Values.isNotBlank(username) || Values.isNotBlank(encryptedUsername));

        AppUtils.requireVisibleText(password);
        AppUtils.requireVisibleText(appName);
        AppUtils.requireVisibleText(hostname);
        AppUtils.requireVisibleText(environment);
        AppUtils.requireVisibleText(region);
        AppUtils.requireVisibleText(tag);

        this.username = username;
        this.encryptedUsername = encryptedUsername;
        this.password = password;
        this.appName = appName;
        this.hostName = hostname;
        this.environment = environment;
        this.region = region;
        this.tag = tag;

        // Null or empty attributes leave the map empty.
        if (Values.isNotEmpty(attributes))
        {
            this.attributes.putAll(attributes);
        }
    }

    /**
     * Return The Current message type
     *
     * @return type The type of message
     */
    @Override
    public final MessageType getType()
    {
        return MessageType.NONE;
    }

    /**
     * Encrypt account information
     *
     * @param myPublicKeyEncryptor Encryptor for the username
     * @param passwordEncryptor Encryptor for the password
     * @throws InvalidKeyException The security key is invalid
     * @throws NoSuchAlgorithmException No Algorithm could be identified for encryption
     * @throws BadPaddingException Encryption exception
     * @throws IllegalBlockSizeException Encryption block required is larger than the encryption output
     * @throws NoSuchPaddingException Illegal decryption of block
     */
    public final void encrypt(PublicKeyEncryptor myPublicKeyEncryptor, PublicKeyEncryptor passwordEncryptor)

            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException
    {
        // A null encryptor leaves encryptedUsername as it was.
        if (myPublicKeyEncryptor != null)
        {
            AppUtils.requireVisibleText(this.username);
            this.encryptedUsername = myPublicKeyEncryptor.encrypt(this.username);
        }

        // Replaces the plain password with its encrypted form, so calling this twice encrypts it
        // twice. A blank password is left unchanged.
        if (passwordEncryptor != null && Values.isNotBlank(this.password))
        {
            this.password = passwordEncryptor.encrypt(this.password);
        }
    }

    /**
     * Decrypt account information
     *
     * @param service Secret key information
     * @throws InvalidKeyException The security key is invalid
     * @throws NoSuchAlgorithmException No Algorithm could be identified for encryption
     * @throws BadPaddingException Encryption exception
     * @throws IllegalBlockSizeException Encryption block required is larger than the encryption output
     * @throws NoSuchPaddingException Illegal decryption of block
     */
    public final void decrypt(ServerService service)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException
    {
        if (service != null)
        {
            // Needs an encrypted username; a config built by fromMessage has only that until this
            // succeeds.
            AppUtils.requireVisibleText(this.encryptedUsername);
            this.username = service.decryptString(this.encryptedUsername);
        }
    }

    /**
     * Returns The Current Username
     * @return username The name of the currently logged in user
     */
    public final String getUsername()
    {
        // Throws if decrypt has not yet filled the username on a config built from a message.
        AppUtils.requireVisibleText(username);
        return this.username;
    }

    public final String getPassword()
    {
        return this.password;
    }

    public final String getAppName()
    {
        return this.appName;
    }

    public final String getHostName()
    {
        return this.hostName;
    }

    public final String getEnvironment()
    {
        return this.environment;
    }

    /**
     * Record a system property in the attributes, "?" if it is not set
     * @param key System property name
     */
    private void captureSystemProperty(final String key)
    {
        this.attributes.put(key, System.getProperty(key, "?"));
    }

    @Override
    public final int hashCode()
    {
        // Hashes every field, including the password and both username forms, consistent with
        // equals.
        int result = 31 + (this.region == null ? 0 : this.region.hashCode());
        result = result * 31 + (this.environment == null ? 0 : this.environment.hashCode());
        result = result * 31 + (this.password == null ? 0 : this.password.hashCode());
        result = result * 31 + (this.appName == null ? 0 : this.appName.hashCode());
        result = result * 31 + (this.hostName == null ? 0 : this.hostName.hashCode());
        result = result * 31 + (this.username == null ? 0 : this.username.hashCode());
        result = result * 31 + (this.encryptedUsername == null ? 0 : this.encryptedUsername.hashCode());
        result = result * 31 + (this.tag == null ? 0 : this.tag.hashCode());
        return result * 31 + (this.attributes == null ? 0 : this.attributes.hashCode());
    }

    @Override
    public final boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }

        if (object == null)
        {
            return false;
        }

        if (this.getClass() != object.getClass())
        {
            return false;
        }

        SessionConfig that = (SessionConfig) object;
        return Values.equalsNullSafe((Object) this.username, (Object) that.username) && Values.equalsNullSafe((Object) this.encryptedUsername, (Object) that.encryptedUsername) &&
                Values.equalsNullSafe((Object) this.password, (Object) that.password) && Values.equalsNullSafe((Object) this.appName, (Object) that.appName) &&
                Values.equalsNullSafe((Object) this.hostName, (Object) that.hostName) && Values.equalsNullSafe((Object) this.region, (Object) that.region) &&
                Values.equalsNullSafe((Object) this.environment, (Object) that.environment) && Values.equalsNullSafe((Object) this.tag, (Object) that.tag) &&
                Values.equalsNullSafe(this.attributes, that.attributes);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        // Leaves out the password and the encrypted username.
        sb.append(this.username).append(", ").append(this.appName).append(", ").append(this.hostName).append(", ").append(this.tag)
                .append(", ").append(this.region).append(", ").append(this.environment).append(", ").append(this.attributes);
        return sb.toString();
    }

    /**
     * Build the transport message
     * @return The built message
     */
    public final Endpoint buildMessage()
    {
        TransportConfigBuilder xm = Endpoint.newBuilder();
        // Only the encrypted username is sent, so encrypt must have run first.
        AppUtils.requireVisibleText(this.encryptedUsername);
        // Fields go into differently named message slots; fromMessage reads them back in the same
        // order, so both must change together.
        xm.setHostName(this.encryptedUsername);
        xm.setPathName(this.password);
        xm.setAuthToken(this.appName);
        xm.setServerName(this.hostName);
        xm.setUserAgent(this.environment);
        xm.setProxyHost(this.region);
        xm.setCookieValue(this.tag);
        Map attrs = this.attributes;
        List list = new ArrayList();
        if (Values.isNotEmpty(attrs))
        {
            // Every key and value must be a String or the casts fail.
            for (var kvPair : (Set<Map.Entry>)attrs.entrySet())
            {
                StringPairBuilder s = Record.newBuilder();
                s.setFirst((String) kvPair.getKey());
                s.setSecond((String) kvPair.getValue()).build();
                list.add(s.build());
            }

        }
        xm.addAllItems(list);
        return xm.build();
    }

    /**
     * Build the SessionConfig using the transport message
     * @param xm The Transport message to derive the SessionConfig from
     * @return SessionConfig built
     */
    public static SessionConfig fromMessage(final Endpoint xm)
    {
        // The username is null here and comes only from a later decrypt.
        return new SessionConfig(null, xm.getName(), xm.getHost(), xm.getPath(), xm.getToken(), xm.getLabel(),
                xm.getZone(), xm.getVersion(), PacketCodec.toConfigMap(xm.getRoutesList()));
    }

    /**
     * Convert the configuration to transport message
     * @return the built transport message
     */
    @Override
    public final Message toMessage()
    {
        return buildMessage();
    }

    /**
     * Resolve the service name: the section's ServiceName, else name-ServiceNameSuffix, else the name itself
     * @param name Identifier used to look up the configuration section
     * @param configuration Configuration to read
     * @return The resolved hostname
     */
    private static String resolveHostName(String name, final Configuration2 configuration)
    {
        // getSection(name) must not return null. For example, with no ServiceName and a suffix of
        // "prod", name "orders" gives "orders-prod".
        String serviceName = configuration.getSection(name)
                .getValue(String.class, "ServiceName", null);
        if (!Values.isNotBlank(serviceName))
        {
            String serviceNameSuffix = configuration.getValue(String.class, "ServiceNameSuffix", null);
            if (Values.isNotBlank(serviceNameSuffix))
            {
                serviceName = name + "-" + serviceNameSuffix;
            }

        }

        // Only a null is replaced with the name; a blank ServiceName with no suffix is kept blank
        // and then rejected by requireVisibleText.
        if (serviceName == null)
            serviceName = name;

        return serviceName;
    }
}
