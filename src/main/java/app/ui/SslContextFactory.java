/*
 * Builds and caches the SSL contexts: a key-store context from the SSL configuration section, with
 * key managers and trust managers, and a separate provider context with trust managers only. Class
 * initialisation reads the cipher-suite and protocol lists and filters each against what the
 * key-store context supports. As a result, the first use of the class already builds that context,
 * and it fails with ExceptionInInitializerError if either list ends up empty. createEngine then
 * hands out server-mode engines from that context with the filtered lists and the cipher-order
 * setting applied. Trust decisions and key-store loading come from SslTrustConfig.
 */
package app.ui;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

final public class SslContextFactory {

   final static private Logger log = LoggerFactory.getLogger(SslContextFactory.class);

   /**
    * Built once by buildContext under the class lock and reused on every later call, whatever
    * configuration those calls read.
    */
   private static SSLContext defaultContext;

   /**
    * Cached separately from defaultContext, and it carries no key managers.
    */
   private static SSLContext providerContext;

   /**
    * Filled by the static block below, so they are set before any createEngine call.
    */
   private static final String[] enabledCipherSuites;
   private static final String[] enabledProtocols;
   private static final boolean useCipherSuitesOrder;

   /**
    * Lets createEngine log the supported suites and protocols on its first call only.
    */
   private static final AtomicBoolean firstEngineCall = new AtomicBoolean(true);

   static {
      // Order matters here. selectEnabledValues calls getContext, so the cipher-suite lookup is
      // the call that builds defaultContext, and both lists are ready before the class can be
      // used.
      try {
         Configuration2 config = loadConfig();
         useCipherSuitesOrder = config.getValueOrDefault(boolean.class, "UseCipherSuitesOrder", true);
         enabledCipherSuites = selectEnabledValues(config, false);
         enabledProtocols = selectEnabledValues(config, true);
      }
      catch (Exception ex) {
         log.error(new StringBuilder().append("Error during SSLContextFactory initialization: ").append(ex.getMessage())
               .toString(), ex);
         // Any failure here, including an empty enabled list, leaves the class uninitialised, so
         // later uses of it fail too.
         throw new ExceptionInInitializerError(ex);
      }
   }

   private SslContextFactory() {
      // Utility class
   }

   private static com.obvevex.ostp.configuration.Configuration2 loadConfig() {
      return ConfigManager.getInstance().getConfiguration("SSL");
   }

   public static SSLContext getContext() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableKeyException {
      // The section is reread on each call, but only the first call's values reach the cached
      // context.
      final com.obvevex.ostp.configuration.Configuration2 config = loadConfig();
      return buildContext(config);
   }

   private static synchronized SSLContext buildContext(final com.obvevex.ostp.configuration.Configuration2 config)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException {
      // Holding the class lock across the null check and the assignment stops concurrent first
      // calls from building two contexts.
      if (defaultContext == null) {
         String protocol = getProtocol(config);

         String provider = SslTrustConfig.getProvider(config);
         // The same key store supplies the key material and, outside trust-all mode, the trust
         // anchors.
         KeyStore keyStore = SslTrustConfig.loadKeyStore(config);

         String keyPassword = config.getValue(String.class, "KeyPassword");

         String keyManagerAlgorithm = config.getValueOrDefault(String.class, "KeyManagerAlgorithm",
                  KeyManagerFactory.getDefaultAlgorithm());

         final KeyManagerFactory kmf;
         // A null Provider key uses the JVM's provider search order. A named provider must be
         // installed, or NoSuchProviderException is thrown.
         if (provider == null) {
            kmf = KeyManagerFactory.getInstance(keyManagerAlgorithm);
         }
         else {
            kmf = KeyManagerFactory.getInstance(keyManagerAlgorithm, provider);
         }
         kmf.init(keyStore, keyPassword.toCharArray());

         // In trust-all mode SslTrustConfig returns a LoggingTrustManager here instead of
         // factory-built managers.
         final TrustManager[] trustManagers = SslTrustConfig.getInstance().createTrustManagers(keyStore, provider, config);

         defaultContext = initContext(provider, protocol, trustManagers, kmf.getKeyManagers());
      }
      return defaultContext;
   }

   /**
    * Creates a server-mode engine from the shared key store context.
    *
    * @return a new SSLEngine instance
    * @throws KeyManagementException
    * @throws KeyStoreException
    * @throws NoSuchAlgorithmException
    * @throws NoSuchProviderException
    * @throws UnrecoverableKeyException
    */

   public static synchronized SSLEngine createEngine() throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException {
      // getContext also locks the class, and Java monitors are reentrant, so this nested call does
      // not block.
      final SSLEngine sslEngine = getContext().createSSLEngine();

      if (firstEngineCall.getAndSet(false)) {
         log.info(new StringBuilder()
               .append("SupportedCipherSuites: ")
               .append(Arrays.toString(sslEngine.getSupportedCipherSuites()))
               .toString());
         log.info(new StringBuilder().append("SupportedProtocols: ")
               .append(Arrays.toString(sslEngine.getSupportedProtocols()))
               .toString());
      }

      // getSSLParameters returns a copy, so the cipher-order change only applies once it is
      // written back with setSSLParameters.
      SSLParameters sslParameters = sslEngine.getSSLParameters();
      sslParameters.setUseCipherSuitesOrder(useCipherSuitesOrder);
      sslEngine.setSSLParameters(sslParameters);

      // Every engine from this method starts in server mode.
      sslEngine.setUseClientMode(false);
      // An empty array would leave the engine's own defaults in place. The static block already
      // refuses empty lists.
      if (Values.isNotEmpty(enabledCipherSuites)) {
         sslEngine.setEnabledCipherSuites(enabledCipherSuites);
      }
      if (Values.isNotEmpty(enabledProtocols)) {
         sslEngine.setEnabledProtocols(enabledProtocols);
      }

      return sslEngine;
   }

   /**
    * Builds a context without key managers. Outside trust-all mode, the null key store makes the
    * trust manager factory use the JVM default trust store. Only the first call's config is used.
    */
   public static synchronized SSLContext getProviderContext(final com.obvevex.ostp.configuration.Configuration2 config)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
      if (providerContext == null) {
         String protocol = getProtocol(config);
         String provider = config.getValueOrDefault(String.class, "Provider", null);

         final TrustManager[] trustManagers = SslTrustConfig.getInstance().createTrustManagers(null, provider, config);

         providerContext = initContext(provider, protocol, trustManagers, null);
      }
      return providerContext;
   }

   private static String getProtocol(final com.obvevex.ostp.configuration.Configuration2 config) {
      return config.getValueOrDefault(String.class, "Protocol", "TLS");
   }

   /**
    * Null keyManagers gives a context with no local key material, and the null SecureRandom lets
    * the context pick its default source.
    */
   private static SSLContext initContext(String provider, String protocol, final TrustManager[] trustManagers,
            final KeyManager[] keyManagers) throws KeyManagementException, NoSuchAlgorithmException,
            NoSuchProviderException {
      final SSLContext sslContext;
      if (provider == null) {
         sslContext = SSLContext.getInstance(protocol);
      }
      else {
         sslContext = SSLContext.getInstance(protocol, provider);
      }
      sslContext.init(keyManagers, trustManagers, null);
      return sslContext;
   }

   /**
    * Returns the configured protocols or cipher suites that the default context supports.
    */
   private static String[] selectEnabledValues(Configuration2 config, boolean protocol) throws Exception {
      String valueName;
      String[] defaultValues;

      // The flag picks both the configuration key and the fallback list used when that key is
      // absent.
      if (protocol) {
         valueName = "Protocols";
         defaultValues = new String[] { "TLSv1.1", "TLSv1.2" };
      }
      else {
         valueName = "CipherSuites";
         defaultValues = new String[] { "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384",
               "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256", "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
               "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA", "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
               "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256", "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
               "TLS_RSA_WITH_AES_256_CBC_SHA256", "TLS_RSA_WITH_AES_256_CBC_SHA", "TLS_RSA_WITH_AES_128_CBC_SHA256",
               "TLS_RSA_WITH_AES_128_CBC_SHA" };

      }

      // For example, with no Protocols key, configuredValues is the two-entry default list.
      String[] configuredValues = config.getValueOrDefault(String[].class, valueName, defaultValues);

      // Supported values come from the key-store context, which the first call builds as a side
      // effect.
      SSLParameters sslParams = SslContextFactory.getContext().getSupportedSSLParameters();

      final String[] supportedValues = protocol ? sslParams.getProtocols() : sslParams.getCipherSuites();

      List<String> enabledValues = new ArrayList<>();

      // Keeps the configured order. For example, configured [TLSv1.2, TLSv1.2, TLSv1.3] against
      // supported [TLSv1.2, TLSv1.3] adds TLSv1.2, warns about the duplicate, then adds TLSv1.3.
      // Duplicates are found only among values already enabled, so a repeated unsupported value is
      // reported as unsupported each time.
      for (final String configuredValue : configuredValues) {
         if (enabledValues.contains(configuredValue)) {
            log.warn(new StringBuilder().append("duplicate ")
                  .append(valueName)
                  .append(" configured: ")
                  .append(LogSanitizer.sanitizeString(configuredValue))
                  .toString());
         }
         else if (Values.containsElement(supportedValues, configuredValue)) {
            enabledValues.add(configuredValue);
         }
         else if (Values.containsElement(defaultValues, configuredValue)) {
            // unsupported default values are skipped without a warning
         }
         else {
            log.warn(new StringBuilder().append("unsupported ")
                  .append(valueName)
                  .append(" configured: ")
                  .append(LogSanitizer.sanitizeString(configuredValue))
                  .toString());
         }
      }
      // All three lists are logged before the empty check, so a failed start-up still shows what
      // was supported and configured.
      String[] result = enabledValues.toArray(new String[enabledValues.size()]);
      logValues("Supported", valueName, supportedValues);
      logValues("Configured", valueName, configuredValues);
      logValues("Enabled", valueName, result);
      // Thrown during class initialisation, this surfaces as ExceptionInInitializerError.
      if (!Values.isNotEmpty(result)) {
         throw new Exception(new StringBuilder().append("No Enabled")
               .append(valueName)
               .append(" (none in common) for SSL - supported: ")
               .append(Arrays.toString(supportedValues))
               .append(" / configured: ")
               .append(Arrays.toString(configuredValues))
               .toString());
      }
      return result;
   }

   /**
    * The label is joined directly to the value name, so lines start like SupportedProtocols, and
    * each part passes through LogSanitizer.
    */
   private static void logValues(String s, String valueName, String[] values) {
      log.info(new StringBuilder().append(LogSanitizer.sanitizeString(s))
            .append(LogSanitizer.sanitizeString(valueName))
            .append(" [")
            .append(Values.arrayLength(values))
            .append("]: ")
            .append(LogSanitizer.sanitizeString(Arrays.toString(values)))
            .toString());
   }
}
