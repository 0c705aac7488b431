/*
 * Opens an HttpURLConnection for a URL, optionally through a proxy, and applies one HttpConfig to
 * it. It returns the connection not yet connected, for the caller to read, for example with
 * HttpUtils.readBytes.
 */
package app.ui;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;

import com.obvevex.ostp.configuration.Configuration2;

public final class HttpConnectionOpener {
   private final HttpConfig config;

   public HttpConnectionOpener(HttpConfig config) {
      AppUtils.requireNonNull(config);
      this.config = config;
   }

   public final HttpURLConnection openConnection(URI url, Proxy proxy) throws IOException {
      // toURL throws IllegalArgumentException when the URI is not absolute.
      return this.openConnection(url.toURL(), proxy);
   }

   public final HttpURLConnection openConnection(URL url, Proxy proxy) throws IOException {
      HttpConfig config = this.config;
      Proxy proxy2 = proxy;
      URL url2 = url;
      AppUtils.requireNonNull(config);
      HttpURLConnection connection;
      // With no proxy given, the JDK picks the route itself, including through its ProxySelector.
      if(proxy2 == null) {
         connection = (HttpURLConnection)url2.openConnection();
      } else {
         connection = (HttpURLConnection)url2.openConnection(proxy2);
      }

      // Proxy.NO_PROXY means a direct connection, so it counts as no proxy and gets no
      // Proxy-Connection header.
      config.applyTo(connection, proxy2 != null && !Proxy.NO_PROXY.equals(proxy2));
      return connection;
   }

   /**
    * Uses the DirectHttpConfig defaults, which follow redirects.
    */
   public static HttpConnectionOpener create(Configuration2 config) {
      Configuration2 config2 = config;
      DirectHttpConfig httpConfig = new DirectHttpConfig(config2);
      return new HttpConnectionOpener(httpConfig);
   }
}
