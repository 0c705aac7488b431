/*
 * Wraps the platform's default X.509 trust manager so that each client or server certificate check
 * can first be written to the shared SslTrustConfig logger, and is then decided by that default
 * manager. The constructor looks up the delegate once. Every check overload calls logCheck and
 * then the matching delegate overload, so a rejected chain is logged before the delegate's
 * exception surfaces. SslTrustConfig builds instances for its trust-all mode and passes its debug
 * flag as the logging switch.
 */
package app.ui;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

import lombok.SneakyThrows;

final class LoggingTrustManager extends X509ExtendedTrustManager {
   /**
    * Fixed at construction. When false, logCheck adds no output, but getAcceptedIssuers still logs
    * every call.
    */
   private boolean loggingEnabled;
   private final X509ExtendedTrustManager delegate;

   LoggingTrustManager(final boolean loggingEnabled) {
      super();
      this.loggingEnabled = loggingEnabled;
      // Resolved once per instance, so every check below goes to the same platform manager.
      this.delegate = platformTrustManager();
   }

   /**
    * Initialising the factory with a null KeyStore makes it use the JVM default trust store. The
    * first X509ExtendedTrustManager among its managers is returned.
    */
   private static X509ExtendedTrustManager platformTrustManager() {
      try {
         TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         factory.init((KeyStore) null);
         for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509ExtendedTrustManager) {
               return (X509ExtendedTrustManager) tm;
            }
         }
      }
      catch (NoSuchAlgorithmException | KeyStoreException e) {
         // Checked lookup failures become unchecked, so the constructor declares no exceptions.
         throw new IllegalStateException(e);
      }
      // Reached when the default factory offers no X509ExtendedTrustManager.
      throw new IllegalStateException("no default X509ExtendedTrustManager available");
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      SslTrustConfig.log.info("called: public java.security.cert.X509Certificate[] getAcceptedIssuers()");
      return delegate.getAcceptedIssuers();
   }

   @Override
   @SneakyThrows
   public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
      // Logging before delegating means a chain that fails validation is still recorded.
      logCheck("checkClientTrusted", chain, authType, null);
      delegate.checkClientTrusted(chain, authType);
   }

   @Override
   @SneakyThrows
   public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
      logCheck("checkServerTrusted", chain, authType, null);
      delegate.checkServerTrusted(chain, authType);
   }

   @Override
   @SneakyThrows
   public void checkClientTrusted(final X509Certificate[] chain, final String authType, final Socket socket) {
      // The label only names which overload ran; the socket itself is not logged.
      logCheck("checkClientTrusted", chain, authType, "Socket");
      delegate.checkClientTrusted(chain, authType, socket);
   }

   @Override
   @SneakyThrows
   public void checkServerTrusted(final X509Certificate[] chain, final String authType, final Socket socket) {
      logCheck("checkServerTrusted", chain, authType, "Socket");
      delegate.checkServerTrusted(chain, authType, socket);
   }

   @Override
   @SneakyThrows
   public void checkClientTrusted(final X509Certificate[] chain, final String authType, final SSLEngine engine) {
      logCheck("checkClientTrusted", chain, authType, "SSLEngine");
      delegate.checkClientTrusted(chain, authType, engine);
   }

   @Override
   @SneakyThrows
   public void checkServerTrusted(final X509Certificate[] chain, final String authType, final SSLEngine engine) {
      logCheck("checkServerTrusted", chain, authType, "SSLEngine");
      delegate.checkServerTrusted(chain, authType, engine);
   }

   /**
    * param is the overload label. For the two-argument overloads it is null, and StringBuilder
    * prints it as the text null.
    */
   private void logCheck(final String method, final X509Certificate[] chain, final String authType, String param) {
      if (loggingEnabled) {
         StringBuilder stringBuilder = new StringBuilder();
         stringBuilder.append("===============\n");
         stringBuilder.append("method called: ").append(method).append("\n");
         stringBuilder.append("authType: ").append(authType).append("\n");
         // With logging on, a null chain throws NullPointerException here before the delegate is
         // reached.
         for (X509Certificate cert : chain) {
            stringBuilder.append("cert: ").append(cert).append("\n");
         }
         stringBuilder.append("param: ").append(param);
         stringBuilder.append("===============\n");
         SslTrustConfig.log.info(stringBuilder.toString());
      }
   }
}
