/*
 * Holds the process-wide SSL trust settings read from the SSLSocket configuration section, plus
 * the socket factory derived from them. Creating the single instance also copies selected keys
 * from that section into JVM system properties, so the first getInstance call changes global
 * state. When TrustAllEnabled is set, socket factories and the trust managers handed to
 * SslContextFactory use LoggingTrustManager. In that mode, installHttpSslTrust can also replace
 * HttpsURLConnection's default socket factory and host name verifier. Otherwise the JVM default
 * socket factory or a key-store-based trust manager factory is used. The class also loads the
 * configured key store and supplies the provider name for SslContextFactory.
 */
package app.ui;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import lombok.SneakyThrows;

final public class SslTrustConfig {

   /**
    * Package-private so LoggingTrustManager and PermissiveHostnameVerifier log through it.
    */
   final static Logger log = LoggerFactory.getLogger(SslTrustConfig.class);

   private final boolean trustAllEnabled;
   private final boolean debugEnabled;

   private final SSLSocketFactory socketFactory;
   /**
    * Created lazily by getInstance and then reused, so configuration changes made after that point
    * are not seen.
    */
   private static SslTrustConfig instance;
   /**
    * Set only after a successful install, so an attempt that throws is tried again on the next
    * installHttpSslTrust call.
    */
   private static boolean httpTrustInstalled = false;

   private SslTrustConfig() throws KeyManagementException, NoSuchAlgorithmException {
      super();
      final com.obvevex.ostp.configuration.Configuration2 config = loadSocketConfig();

      trustAllEnabled = config.getValueOrDefault(boolean.class, "TrustAllEnabled", false);
      debugEnabled = config.getValueOrDefault(boolean.class, "DebugEnabled", false);
      // javax.net.debug is applied only with debugging on, and defaults to ssl when the section
      // gives no value for it.
      if (debugEnabled) {
         applySystemProperty(config, "javax.net.debug", "ssl");
      }

      // These calls pass no default, so each property is set only when the section gives a
      // non-blank value under the same name.
      applySystemProperty(config, "java.protocol.handler.pkgs", null);

      applySystemProperty(config, "javax.net.ssl.keyStore", null);
      applySystemProperty(config, "javax.net.ssl.keyStorePassword", null);
      applySystemProperty(config, "javax.net.ssl.trustStore", null);
      applySystemProperty(config, "javax.net.ssl.trustStorePassword", null);
      applySystemProperty(config, "sun.security.ssl.allowUnsafeRenegotiation", null);
      applySystemProperty(config, "sun.security.ssl.allowLegacyHelloMessages", null);

      // In trust-all mode the factory comes from a fresh context whose only trust manager is a
      // LoggingTrustManager. Otherwise the JVM default factory is used.
      socketFactory = trustAllEnabled ? createSocketFactory(getProtocol(config), debugEnabled) :
               (SSLSocketFactory) SSLSocketFactory.getDefault();
   }

   private static com.obvevex.ostp.configuration.Configuration2 loadSocketConfig() {
      return ConfigManager.getInstance().getConfiguration("SSLSocket");
   }

   /**
    * Defaults to SSL, unlike SslContextFactory's TLS, because it reads the SSLSocket section.
    */
   private static String getProtocol(final com.obvevex.ostp.configuration.Configuration2 config) {
      return config.getValueOrDefault(String.class, "Protocol", "SSL");
   }

   public static SslTrustConfig getInstance() throws KeyManagementException, NoSuchAlgorithmException {
      if (instance == null) {
         instance = new SslTrustConfig();
      }
      return instance;
   }

   /**
    * The first call here also creates the instance, with its system-property side effects.
    */
   public static SSLSocketFactory getSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
      return getInstance().socketFactory;
   }

   /**
    * In trust-all mode this returns a one-element LoggingTrustManager array. Otherwise it returns
    * a factory's managers initialised with keyStore, where a null keyStore means the JVM default
    * trust store.
    */
   public final TrustManager[] createTrustManagers(final KeyStore keyStore, final String provider,
            final com.obvevex.ostp.configuration.Configuration2 config) throws KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException {
      final TrustManager[] trustManagers;

      if (trustAllEnabled) {
         trustManagers = trustAllManagers(debugEnabled);
      } else {
         final String trustManagerAlgorithm = config.getValueOrDefault(String.class, "TrustManagerAlgorithm",
                  TrustManagerFactory.getDefaultAlgorithm());

         final TrustManagerFactory trustManagerFactory;
         if (provider == null) {
            trustManagerFactory = TrustManagerFactory.getInstance(trustManagerAlgorithm);
         } else {
            trustManagerFactory = TrustManagerFactory.getInstance(trustManagerAlgorithm, provider);
         }
         trustManagerFactory.init(keyStore);
         trustManagers = trustManagerFactory.getTrustManagers();
      }

      return trustManagers;
   }

   /**
    * Builds a new manager on each call, which logs only when debugEnabled is true.
    */
   private static TrustManager[] trustAllManagers(final boolean debugEnabled) {
      final TrustManager[] trustManagers;
      final LoggingTrustManager trustManager = new LoggingTrustManager(debugEnabled);
      trustManagers = new TrustManager[] { trustManager };
      return trustManagers;
   }

   /**
    * Builds a new context on each call. The protocol name must be known to the JVM, or
    * NoSuchAlgorithmException is thrown.
    */
   private static SSLSocketFactory createSocketFactory(final String protocol, final boolean logInvocations)
            throws KeyManagementException, NoSuchAlgorithmException {
      SSLContext sslContext = SSLContext.getInstance(protocol);
      sslContext.init(null, trustAllManagers(logInvocations), new SecureRandom());
      SSLSocketFactory factory = sslContext.getSocketFactory();
      return factory;
   }

   /**
    * Does nothing unless trust-all mode is on. Exceptions are logged and not rethrown.
    */
   public static synchronized void installHttpSslTrust() {
      log.info(new StringBuilder().append("called - setupHttpSslTrust() - ").append(httpTrustInstalled).toString());
      try {
         if (!httpTrustInstalled) {
            SslTrustConfig sslTrust = getInstance();
            if (sslTrust.trustAllEnabled) {
               log.info(new StringBuilder().append("start - setupHttpSslTrust() - ").
                  append(httpTrustInstalled).toString());
               final Configuration2 config = loadSocketConfig();
               // Reads the SSLSocket section again for the protocol, the same key the instance's
               // own socket factory used.
               SslTrustConfig.setupHttpTrustAll(getProtocol(config), sslTrust.debugEnabled);
               httpTrustInstalled = true;

               log.info(new StringBuilder().append("end - setupHttpSslTrust() - ").
                  append(httpTrustInstalled).toString());
            }
         }
      }
      // Catch all exceptions and log them as Errors.
      catch (Exception e) {
         log.error(e.getMessage(), e);
      }
   }

   /**
    * Replaces the JVM-wide defaults for every HttpsURLConnection created afterwards.
    */
   public static synchronized void setupHttpTrustAll(final String protocol, final boolean logInvocations)
            throws KeyManagementException, NoSuchAlgorithmException {
      log.info(new StringBuilder().append("called - setupHttpTrustAll() - ").append(protocol).append(" - ").
         append(logInvocations).toString());
      SSLSocketFactory sslContext = createSocketFactory(protocol, logInvocations);

      if (sslContext == null) {
         throw new IllegalArgumentException(new StringBuilder().append("unknown protocol: ").append(protocol).toString());
      }

      HttpsURLConnection.setDefaultSSLSocketFactory(sslContext);
      // The new verifier captures the current default in its field initialiser before this setter
      // replaces it, so it defers to the previous verifier.
      HttpsURLConnection.setDefaultHostnameVerifier(new PermissiveHostnameVerifier());
   }

   /**
    * A null or blank value leaves the property untouched. Names ending in Password are logged as
    * ****.
    */
   private static void applySystemProperty(final Configuration2 config, final String name, final String defaultValue) {

      final String value = config.getValueOrDefault(String.class, name, defaultValue);
      if (Values.isNotBlank(value)) {
         log.info(new StringBuilder().append("setting system property: [")
               .append(name)
               .append("=")
               .append(name.endsWith("Password") ? "****" : LogSanitizer.sanitizeString(value))
               .append("]")
               .toString());
         System.setProperty(name, value);
      }
   }

   /**
    * Returns null when no Provider key is set, which callers treat as the default provider search.
    */
   static String getProvider(final com.obvevex.ostp.configuration.Configuration2 config) {
      return config.getValueOrDefault(String.class, "Provider", null);
   }

   /**
    * Opens the key store file as configured.
    *
    * @param config where to read the file configuration
    * @return the opened keystore.
    * @throws KeyStoreException
    * @throws NoSuchProviderException
    * @throws NoSuchAlgorithmException
    * @throws IOException
    * @throws CertificateException
    */

   @SneakyThrows
   public static KeyStore loadKeyStore(Configuration2 config) {
      // @SneakyThrows lets the key-store and I/O checked exceptions escape undeclared.
      final String provider = getProvider(config);

      final String keyStorePassword = config.getValue(String.class, "KeyStorePassword");
      final File keyStoreFile = new PathValidator().getConfiguredFile(config, "KeyStoreFile", null, true, "jks");
      final String keyStoreType = config.getValueOrDefault(String.class, "KeyStoreType", KeyStore.getDefaultType());

      final KeyStore keyStore;
      if (provider == null) {
         keyStore = KeyStore.getInstance(keyStoreType);
      }
      else {
         keyStore = KeyStore.getInstance(keyStoreType, provider);
      }

      // try-with-resources closes the file whether or not load succeeds. A wrong KeyStorePassword
      // makes load throw.
      try (FileInputStream rootKeyStoreInputStream = new FileInputStream(keyStoreFile)) {
         keyStore.load(rootKeyStoreInputStream, keyStorePassword.toCharArray());
      }
      return keyStore;
   }

}
