/*
 * Opens connections to one fixed URL with ProxyHttpConfig defaults, through the HTTP proxy that
 * ProxyResolver finds for that URL at construction. Loading the class sets JVM-wide networking
 * properties that affect every HttpURLConnection in the process.
 */
package app.ui;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import com.obvevex.ostp.configuration.Configuration2;

public final class HttpConnector {
   private final URL url;
   private final InetSocketAddress proxyAddress;
   private final HttpConnectionOpener opener;

   static {
      // Read by the JDK as the most idle keep-alive connections it keeps per destination.
      System.setProperty("http.maxConnections", "500");
      // Lets HttpURLConnection send restricted headers, such as the Connection header that
      // HttpConfig sets.
      System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
      SslTrustConfig.installHttpSslTrust();
   }

   public HttpConnector(String url, Configuration2 config) throws MalformedURLException {
      this(new URL(url), config);
   }

   public HttpConnector(URL url, Configuration2 config) {
      AppUtils.requireNonNull(url);
      AppUtils.requireNonNull(config);
      this.url = url;
      this.proxyAddress = ProxyResolver.findProxy(config, url.toString());
      HttpConfig httpConfig = new ProxyHttpConfig(this, config);
      this.opener = new HttpConnectionOpener(httpConfig);
   }

   public final HttpURLConnection openConnection() throws IOException {
      // A new Proxy is built on each call; a null address means no explicit proxy.
      Proxy proxy = this.proxyAddress == null?null:new Proxy(Proxy.Type.HTTP, this.proxyAddress);
      return this.opener.openConnection(this.url, proxy);
   }
}
