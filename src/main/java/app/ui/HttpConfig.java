/*
 * Holds the request settings applied to each HttpURLConnection, each read from a configuration key
 * with an overridable default as the fallback. The constructor calls the default methods while a
 * subclass is still being built, so an override must not read that subclass's fields. The Direct
 * and Proxy variants return constants. A null setting makes applyTo leave the connection's own
 * default in place, and the base class returns null for every default.
 */
package app.ui;

import java.net.HttpURLConnection;

import com.obvevex.ostp.configuration.Configuration2;

public class HttpConfig {
   private Boolean useCachesEnabled;
   private Boolean cacheControlEnabled;
   private Boolean keepAliveEnabled;
   private Boolean proxyKeepAliveEnabled;
   private Boolean followRedirects;
   private Boolean allowUserInteraction;
   private Integer connectionTimeoutMillis;
   private Integer soTimeoutMillis;
   private String userAgent;

   public HttpConfig(Configuration2 config) {
      AppUtils.requireNonNull(config);
      this.useCachesEnabled = config.getValue(Boolean.class, "UseCachesEnabled", this.defaultUseCaches());
      this.cacheControlEnabled = config.getValue(Boolean.class, "CacheControlEnabled", this.defaultCacheControl());
      this.keepAliveEnabled = config.getValue(Boolean.class, "KeepAliveEnabled", this.defaultKeepAlive());
      this.proxyKeepAliveEnabled = config.getValue(Boolean.class, "ProxyKeepAliveEnabled", this.defaultProxyKeepAlive());
      this.followRedirects = config.getValue(Boolean.class, "FollowRedirects", this.defaultFollowRedirects());
      this.allowUserInteraction = config.getValue(Boolean.class, "AllowUserInteraction", this.defaultAllowUserInteraction());
      this.connectionTimeoutMillis = config.getValue(Integer.class, "ConnectionTimeout", this.defaultConnectionTimeout());
      this.soTimeoutMillis = config.getValue(Integer.class, "ResponseTimeout", this.defaultSoTimeout());
      // The user agent is the only setting with a fixed fallback rather than an overridable one.
      this.userAgent = config.getValue(String.class, "UserAgent", "VTL");
   }

   /**
    * Every base default is null, so a plain HttpConfig changes only what the configuration names,
    * plus the user agent.
    */
   public Boolean defaultUseCaches() {
      return null;
   }

   public Boolean defaultCacheControl() {
      return null;
   }

   public Boolean defaultKeepAlive() {
      return null;
   }

   public Boolean defaultProxyKeepAlive() {
      return null;
   }

   public Boolean defaultFollowRedirects() {
      return null;
   }

   public Boolean defaultAllowUserInteraction() {
      return null;
   }

   public Integer defaultConnectionTimeout() {
      return null;
   }

   public Integer defaultSoTimeout() {
      return null;
   }

   /**
    * usingProxy gates only the Proxy-Connection header; every other setting applies either way.
    */
   public final void applyTo(HttpURLConnection connection, boolean usingProxy) {
      AppUtils.requireNonNull(connection);
      if(this.useCachesEnabled != null) {
         connection.setUseCaches(this.useCachesEnabled.booleanValue());
      }

      // Unlike useCaches, FALSE acts the same as null here: the no-cache headers are only ever
      // added, never removed.
      if(Values.equalsNullSafe(Boolean.TRUE, this.cacheControlEnabled)) {
         connection.setRequestProperty("Pragma", "no-cache");
         connection.setRequestProperty("Cache-Control", "no-cache");
      }

      // Connection is a restricted header that HttpURLConnection drops unless
      // sun.net.http.allowRestrictedHeaders is set, which HttpConnector's static block does.
      if(Values.equalsNullSafe(Boolean.TRUE, this.keepAliveEnabled)) {
         connection.setRequestProperty("Connection", "keep-alive");
      }

      if(usingProxy && Values.equalsNullSafe(Boolean.TRUE, this.proxyKeepAliveEnabled)) {
         connection.setRequestProperty("Proxy-Connection", "keep-alive");
      }

      if(this.followRedirects != null) {
         connection.setInstanceFollowRedirects(this.followRedirects.booleanValue());
      }

      if(this.allowUserInteraction != null) {
         connection.setAllowUserInteraction(this.allowUserInteraction.booleanValue());
      }

      // Both timeouts are in milliseconds. Zero makes HttpURLConnection wait indefinitely, and a
      // negative value makes it throw IllegalArgumentException.
      if(this.connectionTimeoutMillis != null) {
         connection.setConnectTimeout(this.connectionTimeoutMillis.intValue());
      }

      if(this.soTimeoutMillis != null) {
         connection.setReadTimeout(this.soTimeoutMillis.intValue());
      }

      // A blank user agent skips the header and leaves the JDK's own.
      if(Values.isNotBlank(this.userAgent)) {
         connection.setRequestProperty("User-Agent", this.userAgent);
      }

   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("[").append("isUseCachesEnabled: ").append(this.useCachesEnabled);
      sb.append(", isCacheControlEnabled: ").append(this.cacheControlEnabled);
      sb.append(", isKeepAliveEnabled: ").append(this.keepAliveEnabled);
      sb.append(", isProxyKeepAliveEnabled: ").append(this.proxyKeepAliveEnabled);
      sb.append(", isFollowRedirects: ").append(this.followRedirects);
      sb.append(", isAllowUserInteraction: ").append(this.allowUserInteraction);
      sb.append(", connectionTimeoutMillis: ").append(this.connectionTimeoutMillis);
      sb.append(", soTimeoutMillis: ").append(this.soTimeoutMillis);
      sb.append(", userAgent: ").append(this.userAgent);
      sb.append("]");
      return sb.toString();
   }
}
