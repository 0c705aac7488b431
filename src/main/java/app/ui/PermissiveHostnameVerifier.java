/*
 * Host name verifier for HttpsURLConnection. It logs a warning naming the requested host and the
 * session's peer host, then returns whatever the default verifier captured at construction
 * decides.
 */
package app.ui;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PermissiveHostnameVerifier implements HostnameVerifier {
   /**
    * Captured before setupHttpTrustAll installs this instance, which avoids the verifier calling
    * itself.
    */
   private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

   /**
    * Warns on every call, even when the two hosts match. The result comes only from
    * defaultVerifier.
    */
   @Override
   public boolean verify(final String host, final SSLSession sslSession) {
      SslTrustConfig.log.warn(new StringBuilder().append("Warning: URL Host: ")
            .append(host)
            .append(" vs. ")
            .append(sslSession.getPeerHost())
            .toString());
      return defaultVerifier.verify(host, sslSession);
   }
}
