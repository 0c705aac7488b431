/*
 * Sets the HTTPS parameters for each new connection to the SAML server. It copies the enabled
 * cipher suites, protocols and parameters of a fresh SSLEngine and does not request client
 * certificates.
 */
package app.ui;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

final class SslConfigurator extends HttpsConfigurator {
  private SSLContext sslContext;

  SslConfigurator(SamlServer server, SSLContext sslContext, SSLContext context) {
    super(sslContext);
    this.sslContext = context;
  }

  @Override
  public final void configure(HttpsParameters params) {
    try {
      SSLEngine engine = this.sslContext.createSSLEngine();
      params.setNeedClientAuth(false);
      params.setCipherSuites(engine.getEnabledCipherSuites());
      params.setProtocols(engine.getEnabledProtocols());
      params.setSSLParameters(engine.getSSLParameters());
    } catch (Exception e) {
      SamlServer.log.error("Failed to configure HTTPS", e);
    }
  }
}
