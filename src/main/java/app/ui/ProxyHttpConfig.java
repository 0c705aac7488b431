/*
 * Supplies HttpConnector's defaults: caching off, no-cache headers, keep-alive to server and
 * proxy, and user interaction allowed. It matches DirectHttpConfig except that redirects are not
 * followed, so a redirect response comes back to the caller.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

final class ProxyHttpConfig extends HttpConfig {
   ProxyHttpConfig(HttpConnector connector, Configuration2 config) {
      super(config);
   }

   @Override
   public final Boolean defaultUseCaches() {
      return Boolean.FALSE;
   }

   @Override
   public final Boolean defaultCacheControl() {
      return Boolean.TRUE;
   }

   @Override
   public final Boolean defaultKeepAlive() {
      return Boolean.TRUE;
   }

   @Override
   public final Boolean defaultProxyKeepAlive() {
      return Boolean.TRUE;
   }

   @Override
   public final Boolean defaultFollowRedirects() {
      return Boolean.FALSE;
   }

   @Override
   public final Boolean defaultAllowUserInteraction() {
      return Boolean.TRUE;
   }

   @Override
   public final Integer defaultConnectionTimeout() {
      // Same timeout literals as DirectHttpConfig, read by applyTo as milliseconds.
      return Integer.valueOf('\u7530');
   }

   @Override
   public final Integer defaultSoTimeout() {
      return Integer.valueOf('\u9c40');
   }
}
